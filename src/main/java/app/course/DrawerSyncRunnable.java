package app.course;

import android.util.Log;

import com.fenleto.expertplus.fragments.FragmentDrawer;

import graphics.DrawerIndicatorDelegate;
import navigation.DrawerToggleBase;

public final class DrawerSyncRunnable implements Runnable {
    public final FragmentDrawer drawer;

    public DrawerSyncRunnable(FragmentDrawer drawer) {
        this.drawer = drawer;
    }

    // Brings the toggle's indicator in line with whether the drawer is open.
    @Override
    public void run() {
        DrawerToggleBase toggle = drawer.drawerToggle;
        // 1.0 is the open end and 0 the closed end, the same values the state listener sets on
        // open and close.
        toggle.setPosition(toggle.layout.n() ? 1.0f : 0);
        if (toggle.indicatorEnabled) {
            DrawerIndicatorDelegate indicator = toggle.indicator;
            int contentDescRes = toggle.layout.n() ? toggle.openDescRes : toggle.closeDescRes;
            // The missing-icon warning is logged at most once per toggle, because warnedIndicator
            // stays set afterwards.
            if (!toggle.warnedIndicator && !toggle.delegate.isNavigationVisible()) {
                Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon" + " is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                toggle.warnedIndicator = true;
            }
            toggle.delegate.setIndicator(indicator, contentDescRes);
        }
    }
}
