/*
 * Hosts the question tabs: a ViewPager with a PagerSlidingTabStrip over it. onCreate chooses the
 * tab titles based on whether a user_id is stored, and the number of titles sets the page count of
 * the inner adapter. The adapter creates the list fragments through the child fragment manager.
 * The tab strip hides the soft keyboard whenever a page is selected. Each view creation replaces
 * the static pager field.
 */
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.expert.ui.AppColors;
import app.expert.ui.PrefsManager;

import com.astuetz.PagerSlidingTabStrip;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.QuestionsListFragment;

public class QuestionsPagerFragment extends Fragment {
    public static ViewPager pager;
    public View rootView;
    public Typeface typeface;

    public PagerSlidingTabStrip tabStrip;

    /**
     * Empty until onCreate fills it. The adapter reads it for the count and the titles, so
     * onCreate must run before the pager is built.
     */
    public String[] tabTitles = new String[0];

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // turn on the options menu and refresh it when the fragment is shown
        setHasOptionsMenu(true);
        // A non-empty stored user_id gives two tabs. An empty or missing one gives only the
        // all-questions tab.
        if (!TextUtils.isEmpty(PrefsManager.preferences.getString("user_id", ""))) {
            tabTitles = new String[]{getResources().getString(R.string.all_quest), getResources().getString(R.string.my_ques)};
        } else {
            tabTitles = new String[]{getResources().getString(R.string.all_quest)};
        }

    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = layoutInflater.inflate(R.layout.questions_list_all, viewGroup, false);
        LinearLayout rootLayout = this.rootView.findViewById(R.id.root_view);
        rootLayout.setFocusable(false);
        tabStrip = this.rootView.findViewById(R.id.slidingTabs);
        tabStrip.setIndicatorColor(AppColors.primaryColor);
        tabStrip.setTextColor(AppColors.primaryColor);
        // Only onPageSelected acts. The scroll callbacks are left empty.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int i) {
            }
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            // Hides the keyboard, using the tab strip's window token, each time a different page
            // is selected, for example after switching tabs while a search box had focus.
            @Override
            public final void onPageSelected(int i) {
                ((InputMethodManager) App.getApp().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        tabStrip.getWindowToken(), 0);
            }
        });
        pager = this.rootView.findViewById(R.id.pager);
        // Loaded again on every view creation. createFromAsset throws if no asset with this name
        // exists.
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "OpenSans-Regular.ttf");
        tabStrip.setTypeface(typeface, Typeface.NORMAL);
        // The child fragment manager makes the tab fragments belong to this fragment, not to the
        // activity.
        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // 4 dp converted to pixels for the screen density, for example 8 px at density 2.0, used
        // as the gap between adjacent pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // The strip reads its tabs and titles from the pager's adapter, so the adapter is set
        // first.
        tabStrip.setViewPager(pager);
        return this.rootView;
    }
    /**
     * The page count follows tabTitles, so with a single title only QuestionsListFragment is ever
     * created. Position 1 gives MyQuestionsFragment. getItem returns a new instance on every call.
     */
    public final class TabsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Reporting POSITION_NONE for every item means any notifyDataSetChanged on this adapter
         * removes all current pages and asks getItem for new ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // One or two pages, matching the titles chosen in onCreate.
            return tabTitles.length;
        }

        @Override
        public final Fragment getItem(int position) {
            if (position == 0) {
                return new QuestionsListFragment();
            } else {
                return new MyQuestionsFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position is always below getCount, so it stays within the bounds of tabTitles.
            return tabTitles[position];
        }

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem must find action_search in the menu; otherwise menuItem is null on the next
        // line.
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(false);
    }
}
