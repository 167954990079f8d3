package app.qa.listener;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.fragment.app.d0_2;
import androidx.fragment.app.n_2;
import androidx.fragment.app.y_2;
import androidx.viewpager.widget.ViewPager;

import app.expert.ui.AppColors;
import app.expert.ui.PrefsManager;

import com.astuetz.PagerSlidingTabStrip;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.QuestionsListFragment;

/**
 * Hosts the question tabs. "All" is always shown, and "My questions" only when a user_id is
 * stored. pager is static.
 */
public class QuestionsPagerFragment extends n_2 {
    public static ViewPager pager;
    public View rootView;
    public Typeface typeface;

    public PagerSlidingTabStrip tabStrip;

    public String[] tabTitles = new String[0];

    @Override
    public void F(Bundle bundle) {
        super.F(bundle);
        // turn on the options menu and refresh it when the fragment is shown
        if (!F) {
            F = true;
            if (((B()) && (!B))) {
                v.k();
            }
        }
        // Tab titles are fixed when the fragment is created: two tabs when the stored user_id is
        // non-empty, otherwise one. A later login or logout is not picked up until the fragment is
        // created again.
        if (!TextUtils.isEmpty(PrefsManager.sharedPreferences.getString("user_id", ""))) {
            tabTitles = new String[]{x().getString(R.string.all_quest), x().getString(R.string.my_ques)};
        } else {
            tabTitles = new String[]{x().getString(R.string.all_quest)};
        }

    }
    @Override
    public View G(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        b0().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = layoutInflater.inflate(R.layout.questions_list_all, viewGroup, false);
        LinearLayout rootView = this.rootView.findViewById(R.id.root_view);
        rootView.setFocusable(false);
        tabStrip = this.rootView.findViewById(R.id.slidingTabs);
        tabStrip.setIndicatorColor(AppColors.primaryColor);
        tabStrip.setTextColor(AppColors.primaryColor);
        tabStrip.setOnPageChangeListener(new ViewPager.j_2() {
            @Override
            public final void b(int i) {
            }
            @Override
            public final void a(int position, float positionOffset, int positionOffsetPixels) {
            }
            // Hides the soft keyboard from the tab strip's window each time this callback fires.
            @Override
            public final void c(int i) {
                ((InputMethodManager) App.getApp().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        tabStrip.getWindowToken(), 0);
            }
        });
        pager = this.rootView.findViewById(R.id.pager);
        tabStrip.e(typeface);
        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(n());
        pager.setAdapter(pagerAdapter);
        // 4 dp of gap between pages, converted to pixels for this display. For example, at density
        // 2.0 that is 8 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, x().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabStrip.setViewPager(pager);
        typeface = Typeface.createFromAsset(b0().getAssets(), "OpenSans-Regular.ttf");
        return this.rootView;
    }
    /**
     * The page count follows tabTitles, so with a single title only QuestionsListFragment is ever
     * created. Position 1 gives MyQuestionsFragment. o returns a new instance on every call.
     */
    public final class TabsPagerAdapter extends d0_2 {
        @Override
        public int g() {
            return -2;
        }

        @Override
        public int f() {
            return tabTitles.length;
        }

        @Override
        public final n_2 o(int position) {
            if (position == 0) {
                return new QuestionsListFragment();
            } else {
                return new MyQuestionsFragment();
            }
        }

        @Override
        public CharSequence h(int position) {
            return tabTitles[position];
        }

        public TabsPagerAdapter(y_2 fm) {
            super(fm);
        }
    }

    /**
     * Hides the action_search menu item while this screen is shown, since each tab's fragment has
     * its own SearchView.
     */
    @Override
    public void N(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(false);
    }
}
