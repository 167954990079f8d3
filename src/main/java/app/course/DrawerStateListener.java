package app.course;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.fragments.FragmentDrawer;

import navigation.DrawerToggleBase;

/**
 * Moves the toggle indicator and fades the toolbar as the drawer slides. When it settles open or
 * closed, it also refreshes the menu and hides the keyboard.
 */
public final class DrawerStateListener extends DrawerToggleBase {
    public final FragmentDrawer drawer;
    public final Toolbar toolbar;

    public DrawerStateListener(FragmentDrawer drawer, Activity activity, DrawerLayout drawerLayout, Toolbar contentToolbar, Toolbar toolbar1) {
        super(activity, drawerLayout, contentToolbar);
        this.drawer = drawer;
        toolbar = toolbar1;
    }

    @Override
    public void onDrawerOpened() {
        setPosition(1.0f);
        if (indicatorEnabled) {
            delegate.setDescription(openDescRes);
        }
        // Any exception in this block, such as a null current focus, is swallowed and skips the
        // steps after it.
        try {
            drawer.b0().invalidateOptionsMenu();
            drawer.drawerLayout.bringToFront();
            ((InputMethodManager) App.getApp().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(drawer.b0().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDrawerSlide(float slideOffset) {
        if (slideAnimationEnabled) {
            // The offset is clamped to 0..1. Without slide animation the indicator stays at the
            // closed position while sliding.
            setPosition(Math.min(1.0f, Math.max(0, slideOffset)));
        } else {
            setPosition(0);
        }
        try {
            // The toolbar fades to half: offset 0 gives alpha 1 and offset 1 gives 0.5. Unlike the
            // indicator, this value is not clamped.
            toolbar.setAlpha(1 - slideOffset / 2.0f);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDrawerClosed() {
        setPosition(0);
        if (indicatorEnabled) {
            delegate.setDescription(closeDescRes);
        }
        try {
            // The drawer content scrolls back to the top, so it reopens at the start.
            drawer.scrollView.scrollTo(0, 0);
            drawer.b0().invalidateOptionsMenu();
            ((InputMethodManager) App.getApp().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(drawer.b0().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
