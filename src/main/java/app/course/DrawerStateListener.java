/*
 * Runs the drawer toggle on the content toolbar and links drawer movement to other views. While
 * the drawer slides it fades a second toolbar. On open it refreshes the options menu, brings the
 * drawer layout to the front and hides the soft keyboard. On close it scrolls the drawer content
 * back to the top, refreshes the menu and hides the keyboard. Each extra step sits in an empty
 * catch, so an exception silently skips the rest of that callback.
 */
package app.course;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.fragments.FragmentDrawer;

public final class DrawerStateListener extends ActionBarDrawerToggle {
    public final FragmentDrawer drawer;
    public final Toolbar toolbar;

    public DrawerStateListener(FragmentDrawer drawer, Activity activity, DrawerLayout drawerLayout, Toolbar contentToolbar, Toolbar fadedToolbar) {
        // The two strings are the accessibility descriptions that the toggle announces on open and
        // close.
        super(activity, drawerLayout, contentToolbar, R.string.home_drawer_open, R.string.home_drawer_close);
        this.drawer = drawer;
        // Only the faded toolbar is kept here; the content toolbar goes to the superclass for the
        // toggle icon.
        toolbar = fadedToolbar;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The toggle moves its indicator to the open end and announces the open state.
        super.onDrawerOpened(drawerView);
        try {
            drawer.requireActivity().invalidateOptionsMenu();
            drawer.drawerLayout.bringToFront();
            ((InputMethodManager) App.getApp().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(drawer.requireActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The toggle clamps the offset to 0..1 for its indicator.
        super.onDrawerSlide(drawerView, slideOffset);
        try {
            // Fades to half opacity at most: offset 0 gives alpha 1.0, offset 0.5 gives 0.75, and
            // a fully open drawer (1) gives 0.5.
            toolbar.setAlpha(1 - slideOffset / 2.0f);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        try {
            // Resets the drawer's scroll position so it opens again at the top.
            drawer.scrollView.scrollTo(0, 0);
            drawer.requireActivity().invalidateOptionsMenu();
            ((InputMethodManager) App.getApp().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(drawer.requireActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
