package app.course;

import com.fenleto.expertplus.fragments.FragmentDrawer;

public final class DrawerSyncRunnable implements Runnable {
    public final FragmentDrawer drawer;

    public DrawerSyncRunnable(FragmentDrawer drawer) {
        this.drawer = drawer;
    }

    // Brings the toggle's indicator in line with whether the drawer is open.
    @Override
    public void run() {
        drawer.drawerStateListener.syncState();
    }
}
