/*
 * Shows the navigation drawer's loading spinner while a request runs, then sets it to GONE so it
 * takes up no space.
 */
package app.course;

import android.view.View;

import api.LoadingListener;

import com.fenleto.expertplus.fragments.FragmentDrawer;

public final class DrawerProgressListener implements LoadingListener {
    public final FragmentDrawer drawer;

    public DrawerProgressListener(FragmentDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void show() {
        drawer.loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        drawer.loadingProgress.setVisibility(View.GONE);
    }
}
