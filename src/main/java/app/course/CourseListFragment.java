/*
 * Shows a paged list of courses, picking one of several list modes from the "which_list" argument
 * and fetching each page from the app's API through the shared request classes. onCreateView wires
 * the views, the filter dialog and the my-courses spinner, then requests page 1 of the chosen mode
 * and installs a scroll listener that asks for the next page once the last row becomes visible.
 * Every loader parses its JSON response into CourseItem rows held in the static courses list,
 * which the two nested adapters render; page 1 clears that list and installs a new adapter, while
 * later pages only notify the existing one. pageNumber is reset to 1 by each mode and advanced,
 * together with lastItemCount, by whichever scroll listener is installed. Tapping a row opens a
 * course detail screen, and enrolled rows can toggle a featured flag through a separate request.
 */
package app.course;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.CourseDetailActivity;
import com.fenleto.expertplus.activity.EnrolledCourseDetailActivity;
import com.fenleto.expertplus.activity.HomeActivity;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import api.ApiRequest;
import api.BaseRequestTask;
import api.CourseParamsRequest;
import api.LoadingListener;
import model.Course;
import model.CourseItem;
import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.NetworkReceiver;
import app.expert.ui.PrefsManager;
import com.android.volley.VolleyError;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

/**
 * Fragment that lists courses in one of several modes. Its state lives in public fields that the
 * nested adapters, listeners and callbacks read and write directly; courses, courseAdapter and
 * enrolledAdapter are static, so every instance of this fragment shares them and they stay set
 * after a view is destroyed.
 */
public class CourseListFragment extends Fragment {

    /**
     * Taken from PrefsManager in onCreate; every request built here reads "user_id" from it, with
     * an empty string when the key is absent.
     */
    public SharedPreferences prefs;
    public ListView coursesList;
    /**
     * Adapter for the non-enrolled modes, replaced whenever one of those loaders handles page 1
     * and only notified for later pages; the matching scroll listeners do nothing while it is
     * null.
     */
    public static CourseAdapter courseAdapter;
    public Typeface typeface;
    /**
     * Filled with the default display's metrics in onCreate.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Adapter for the my-courses modes, created by loadMyCourses on page 1; the two my-courses
     * scroll listeners return early while it is null.
     */
    public static EnrolledCourseAdapter enrolledAdapter;
    /**
     * categoryId and courseType come from the arguments of the all_courses, courses and
     * recommended modes; selectedPrice, instructionLevel and sortOrder hold filter values in the
     * form the filter request takes, such as "50-99", "beginner" or "toprated", where an empty
     * string means no filter; searchText and typeFilter feed the search and type_courses modes.
     */
    public String categoryId, courseType, selectedPrice = "", instructionLevel = "", sortOrder = "", searchText, typeFilter = "";
    public Spinner typeSpinner;
    /**
     * Rebuilt in onCreateView: it is cleared first, so a recreated view still holds exactly two
     * labels, the all-courses and the completed-courses string, which the spinner listener matches
     * against.
     */
    public ArrayList<String> spinnerItems = new ArrayList<>();
    /**
     * Paging state shared by every mode: pageNumber is the page most recently requested, and
     * lastItemCount is the row count at the moment the last next-page request fired, which keeps a
     * scroll listener from asking twice while the row count has not changed.
     */
    public int lastItemCount = 0, pageNumber = 1;
    public TextView emptyText, titleText;
    /**
     * Source of the random channels in randomColor, which tints cover image backgrounds.
     */
    public Random random;
    /**
     * The one backing list behind every adapter built in this fragment: page-1 responses clear it
     * and later pages append, so rows from earlier pages stay until a new first page arrives.
     */
    public static ArrayList<CourseItem> courses = new ArrayList<>();
    /**
     * loadingProgress shows while a first page loads and bottomProgress while a later page loads;
     * each request's loading listener hides both when it ends.
     */
    public MaterialProgressBar loadingProgress, bottomProgress;
    /**
     * Set when a scroll listener requests another page and cleared when an attached fragment
     * handles a successful response.
     */
    public boolean loadingMore = false;
    /**
     * The my-courses mode's paging of the "all" list, put back when the spinner returns to it.
     */
    public AbsListView.OnScrollListener myCoursesScroll;
    public CoordinatorLayout rootLayout;
    public FloatingActionButton filterButton;
    /**
     * Built anew on every tap of the filter button; the apply and back handlers dismiss it.
     */
    public Dialog filterDialog;
    public RelativeLayout actionBarLayout;
    public ImageView priceIcon, insLevelIcon, sortByIcon, backButton;
    public LinearLayout priceList, insLevelList, sortByList, priceLayout, insLevelLayout, sortByLayout;
    public TextView priceText, insLevelText, sortByText, applyButton, clearButton;
    /**
     * Dialog widgets, looked up again each time the dialog is built; the apply handler turns the
     * checked radio buttons into the three filter strings.
     */
    public RadioButton freeRadio, lessThanFiftyRadio, fiftyRadio, hundredRadio, twoHundredRadio, fourHundredRadio, appropriateRadio, beginnerRadio,
            intermediateRadio, advancedRadio, featuredRadio, freeCoursesRadio, topRatingRadio, topFreeRadio, topPaidRadio, mostViewedRadio;

    /**
     * Courses shown directly by the recommended mode: when this list is non-empty at that point,
     * each element is converted with toCourseItem and no request is made. It starts out empty.
     */
    public List<Course> recommendedCourses = new ArrayList<>();

    /**
     * Runs before onCreateView and prepares what the view code needs: preferences, the typeface,
     * display metrics and the random generator. The fragment is attached to its activity here, so
     * requireActivity returns it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws NullPointerException when App.getPreferences() returns null, ending onCreate
        // before prefs is read from PrefsManager.
        Objects.requireNonNull(App.getPreferences());
        this.prefs = PrefsManager.prefs;
        // Loaded once per fragment from the app's assets and reused for the list rows, the empty
        // and title text and every label in the filter dialog.
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "OpenSans-Regular.ttf");
        displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        random = new Random();
    }

    /**
     * Inflates the list screen, wires the spinner and the filter button, then starts the mode
     * named by "which_list": each mode sets which controls show, requests page 1 and installs the
     * scroll listener that drives its later pages. The recommended mode installs no scroll
     * listener, so it never pages, and a value that matches no mode leaves the list without an
     * adapter and sends no request.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.view_all_courses, container, false);
        // Falls back to all_courses when there is no bundle or no key, so in every other mode
        // branch below getArguments() is non-null.
        String whichList;
        if (getArguments() != null)
            whichList = getArguments().getString("which_list", "all_courses");
        else
            whichList = "all_courses";

        coursesList = view.findViewById(R.id.all_courses);
        filterButton = view.findViewById(R.id.sort_filter);
        loadingProgress = view.findViewById(R.id.loading_progress);
        // Both progress bars take the app's primary colour; which one shows depends on the page
        // being loaded.
        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
        bottomProgress = view.findViewById(R.id.bottom_progress);
        bottomProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
        // The search field on the home screen is a static view of HomeActivity; it is hidden
        // whenever this view is created, in every mode.
        HomeActivity.searchView.setVisibility(View.GONE);
        emptyText = view.findViewById(R.id.empty_text);
        rootLayout = view.findViewById(R.id.root_layout);
        view.findViewById(R.id.div3);
        titleText = view.findViewById(R.id.title_bar);
        emptyText.setTypeface(typeface);
        titleText.setTypeface(typeface, Typeface.BOLD);

        typeSpinner = view.findViewById(R.id.course_type);
        // Cleared before adding so the labels do not pile up when the view is recreated while this
        // fragment instance, and with it this list, survives.
        spinnerItems.clear();
        spinnerItems.add(getResources().getString(R.string.all_courses));
        spinnerItems.add(getResources().getString(R.string.compl_courses));
        // The floating filter button uses the accent colour both at rest and while pressed.
        filterButton.setColorNormal(AppColors.accentColor);
        filterButton.setColorPressed(AppColors.accentColor);

        // The spinner shows the two labels; the listener below compares the selected text,
        // ignoring letter case, with the same string resources instead of using positions.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, spinnerItems);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(spinnerAdapter);
        // Selecting the all-courses label reloads page 1 of the "all" enrolled list and restores
        // myCoursesScroll; selecting the completed label reloads page 1 of "completed" and
        // installs a new listener that pages that list. The load receives page 1 as its argument,
        // so resetting pageNumber after the call leaves the next scroll request at page 2.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String text = parent.getSelectedItem().toString();
                if (text.equalsIgnoreCase(getResources().getString(R.string.all_courses))) {
                    loadMyCourses("all", 1);
                    // Paging goes back to the "all" list, in place of the completed one.
                    pageNumber = 1;
                    coursesList.setOnScrollListener(myCoursesScroll);
                } else if (text.equalsIgnoreCase(getResources().getString(R.string.compl_courses))) {
                    loadMyCourses("completed", 1);
                    pageNumber = 1;
                    // Pages the completed list with the same end-of-list rule as the other
                    // listeners, testing enrolledAdapter because loadMyCourses fills that adapter.
                    coursesList.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // Nothing happens for an empty list, before an adapter exists, or when
                            // the row count has not grown since the last request. With 20 rows,
                            // the first visible at 14 and 6 visible, 14 + 6 = 20 reaches the end:
                            // lastItemCount becomes 20 and the next page is requested; further
                            // scroll events at 20 rows return early until that page adds rows, and
                            // if it comes back empty the count stays 20 and paging stops.
                            if (totalItemCount == 0 || enrolledAdapter == null || lastItemCount == totalItemCount) return;
                            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                                lastItemCount = totalItemCount;
                                pageNumber++;
                                loadingMore = true;
                                loadMyCourses("completed", pageNumber);
                            }
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Loaded once per view and replayed on the dialog's right pane when the dialog opens and
        // on each tab switch.
        Animation appearAnimation = AnimationUtils.loadAnimation(requireActivity(), R.anim.appear_bottom_right_in);

        // Every tap builds a new full-screen dialog without a title, finds its views, resets the
        // three filter strings and attaches the tab, apply, clear and back handlers before showing
        // it; since each dialog is inflated from filter_layout anew, no radio state carries over
        // from an earlier one.
        filterButton.setOnClickListener(v -> {
            filterDialog = new Dialog(requireActivity(), R.style.DialogAnimation);
            // Window features must be requested before setContentView adds the content, so this
            // call comes before it.
            filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            filterDialog.getWindow().setStatusBarColor(AppColors.statusBarColor);
            // MATCH_PARENT in both directions makes the dialog cover the screen, and the soft
            // input mode set next keeps the keyboard hidden while it is open.
            filterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            filterDialog.setContentView(R.layout.filter_layout);
            filterDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            filterDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            TextView actionBarTxt = filterDialog.findViewById(R.id.action_bar_txt);
            actionBarTxt.setTypeface(typeface);
            RelativeLayout rightLayout = filterDialog.findViewById(R.id.rightLayout);
            rightLayout.startAnimation(appearAnimation);

            final LinearLayout menu = filterDialog.findViewById(R.id.menu);
            menu.setBackgroundColor(AppColors.statusBarColor);
            priceList = filterDialog.findViewById(R.id.price);
            insLevelList = filterDialog.findViewById(R.id.ins_level);
            sortByList = filterDialog.findViewById(R.id.sort_by);
            priceText = filterDialog.findViewById(R.id.price_txt);
            insLevelText = filterDialog.findViewById(R.id.ins_level_txt);
            sortByText = filterDialog.findViewById(R.id.sort_by_txt);
            applyButton = filterDialog.findViewById(R.id.apply);
            clearButton = filterDialog.findViewById(R.id.clear);
            backButton = filterDialog.findViewById(R.id.back_btn);
            priceLayout = filterDialog.findViewById(R.id.price_layout);
            insLevelLayout = filterDialog.findViewById(R.id.ins_layout);
            sortByLayout = filterDialog.findViewById(R.id.sort_layout);
            actionBarLayout = filterDialog.findViewById(R.id.action_bar_layout);
            // The action bar, the apply button and the clear button all take the app's primary
            // colour, and the side menu takes the status bar colour.
            actionBarLayout.setBackgroundColor(AppColors.primaryColor);
            LinearLayout bottomLayout = filterDialog.findViewById(R.id.bottom_layout);
            priceIcon = filterDialog.findViewById(R.id.price_icon);
            insLevelIcon = filterDialog.findViewById(R.id.ins_icon);
            sortByIcon = filterDialog.findViewById(R.id.sort_by_icon);
            applyButton.setBackgroundColor(AppColors.primaryColor);
            clearButton.setBackgroundColor(AppColors.primaryColor);
            // The strings are cleared on every open, so applying this dialog sends only what is
            // checked in it, and an apply with nothing checked leaves all three empty.
            selectedPrice = "";
            instructionLevel = "";
            sortOrder = "";
            freeRadio = filterDialog.findViewById(R.id.free);
            lessThanFiftyRadio = filterDialog.findViewById(R.id.lessthan_fifty);
            fiftyRadio = filterDialog.findViewById(R.id.fifty);
            hundredRadio = filterDialog.findViewById(R.id.hundred);
            twoHundredRadio = filterDialog.findViewById(R.id.two_hundred);
            fourHundredRadio = filterDialog.findViewById(R.id.four_hundred);
            appropriateRadio = filterDialog.findViewById(R.id.appropriate);
            beginnerRadio = filterDialog.findViewById(R.id.beginner);
            intermediateRadio = filterDialog.findViewById(R.id.intermediate);
            advancedRadio = filterDialog.findViewById(R.id.advanced);
            featuredRadio = filterDialog.findViewById(R.id.featured);
            freeCoursesRadio = filterDialog.findViewById(R.id.free_courses);
            topRatingRadio = filterDialog.findViewById(R.id.top_rating);
            topFreeRadio = filterDialog.findViewById(R.id.top_free);
            topPaidRadio = filterDialog.findViewById(R.id.top_paid);
            mostViewedRadio = filterDialog.findViewById(R.id.most_viewed);

            priceText.setTypeface(typeface);
            insLevelText.setTypeface(typeface);
            sortByText.setTypeface(typeface);
            applyButton.setTypeface(typeface);
            clearButton.setTypeface(typeface);
            freeRadio.setTypeface(typeface);
            lessThanFiftyRadio.setTypeface(typeface);
            fiftyRadio.setTypeface(typeface);
            hundredRadio.setTypeface(typeface);
            twoHundredRadio.setTypeface(typeface);
            fourHundredRadio.setTypeface(typeface);
            appropriateRadio.setTypeface(typeface);
            beginnerRadio.setTypeface(typeface);
            intermediateRadio.setTypeface(typeface);
            advancedRadio.setTypeface(typeface);
            featuredRadio.setTypeface(typeface);
            freeCoursesRadio.setTypeface(typeface);
            topRatingRadio.setTypeface(typeface);
            topFreeRadio.setTypeface(typeface);
            topPaidRadio.setTypeface(typeface);
            mostViewedRadio.setTypeface(typeface);
            // Price labels are built at run time around AppColors.currencySymbol: with a symbol X
            // the fifty option reads "X 50 - X 99", and apply sends it as "50-99". The free
            // option's text is not set here.
            lessThanFiftyRadio.setText(getResources().getString(R.string.less_than) + " " + AppColors.currencySymbol + " 50");
            fiftyRadio.setText(AppColors.currencySymbol + " 50" + " - " + AppColors.currencySymbol + " 99");
            hundredRadio.setText(AppColors.currencySymbol + " 100" + " - " + AppColors.currencySymbol + " 199");
            twoHundredRadio.setText(AppColors.currencySymbol + " 200" + " - " + AppColors.currencySymbol + " 299");
            fourHundredRadio.setText(AppColors.currencySymbol + " 400" + " - " + AppColors.currencySymbol + " 499");
            // The three tabs work the same way: the tapped tab shows its option list and hides the
            // other two, paints its own label in the highlight colour and the others white, swaps
            // in its coloured icon while restoring the plain icons of the others, and replays the
            // pane animation.
            priceLayout.setOnClickListener(tab -> {
                priceList.setVisibility(View.VISIBLE);
                insLevelList.setVisibility(View.GONE);
                sortByList.setVisibility(View.GONE);
                priceText.setTextColor(Color.parseColor("#f4b044"));
                insLevelText.setTextColor(Color.parseColor("#ffffff"));
                sortByText.setTextColor(Color.parseColor("#ffffff"));
                priceIcon.setImageResource(R.drawable.price_color);
                insLevelIcon.setImageResource(R.drawable.ins_level_icon);
                sortByIcon.setImageResource(R.drawable.sort_by_icon);
                rightLayout.startAnimation(appearAnimation);
            });
            // Instruction level tab, following the same pattern as the price tab.
            insLevelLayout.setOnClickListener(tab -> {
                priceList.setVisibility(View.GONE);
                insLevelList.setVisibility(View.VISIBLE);
                sortByList.setVisibility(View.GONE);
                priceText.setTextColor(Color.parseColor("#ffffff"));
                insLevelText.setTextColor(Color.parseColor("#f4b044"));
                sortByText.setTextColor(Color.parseColor("#ffffff"));
                priceIcon.setImageResource(R.drawable.price_icon);
                insLevelIcon.setImageResource(R.drawable.ins_color);
                sortByIcon.setImageResource(R.drawable.sort_by_icon);
                rightLayout.startAnimation(appearAnimation);
            });
            // Sort tab, following the same pattern as the price tab.
            sortByLayout.setOnClickListener(tab -> {
                priceList.setVisibility(View.GONE);
                insLevelList.setVisibility(View.GONE);
                sortByList.setVisibility(View.VISIBLE);
                priceText.setTextColor(Color.parseColor("#ffffff"));
                insLevelText.setTextColor(Color.parseColor("#ffffff"));
                sortByText.setTextColor(Color.parseColor("#f4b044"));
                priceIcon.setImageResource(R.drawable.price_icon);
                insLevelIcon.setImageResource(R.drawable.ins_level_icon);
                sortByIcon.setImageResource(R.drawable.sort_color);
                rightLayout.startAnimation(appearAnimation);
            });

            // Dismisses first, then reads the radios. Each group is tested in order with separate
            // ifs, so if two options of one group were checked the later test wins, and a group
            // with nothing checked keeps its empty string.
            applyButton.setOnClickListener(button -> {
                if ((filterDialog != null) && filterDialog.isShowing()) {
                    filterDialog.dismiss();
                }
                // Price options become the range strings the filter request takes: free becomes
                // "0-0" and the below-fifty option starts at 1, giving "1-49".
                if (freeRadio.isChecked()) {
                    selectedPrice = "0-0";
                }
                if (lessThanFiftyRadio.isChecked()) {
                    selectedPrice = "1-49";
                }
                if (fiftyRadio.isChecked()) {
                    selectedPrice = "50-99";
                }
                if (hundredRadio.isChecked()) {
                    selectedPrice = "100-199";
                }
                if (twoHundredRadio.isChecked()) {
                    selectedPrice = "200-299";
                }
                if (fourHundredRadio.isChecked()) {
                    selectedPrice = "400-499";
                }
                // The appropriate option maps to "all"; it is tested after beginner, so it
                // replaces beginner when both are checked.
                if (beginnerRadio.isChecked()) {
                    instructionLevel = "beginner";
                }
                if (appropriateRadio.isChecked()) {
                    instructionLevel = "all";
                }
                if (intermediateRadio.isChecked()) {
                    instructionLevel = "intermediate";
                }
                if (advancedRadio.isChecked()) {
                    instructionLevel = "advanced";
                }
                // Sort options map to single lower-case words such as "freecourses" and
                // "mostviewed".
                if (featuredRadio.isChecked()) {
                    sortOrder = "featured";
                }
                if (freeCoursesRadio.isChecked()) {
                    sortOrder = "freecourses";
                }
                if (topRatingRadio.isChecked()) {
                    sortOrder = "toprated";
                }
                if (topFreeRadio.isChecked()) {
                    sortOrder = "topfree";
                }
                if (topPaidRadio.isChecked()) {
                    sortOrder = "toppaid";
                }
                if (mostViewedRadio.isChecked()) {
                    sortOrder = "mostviewed";
                }
                // With at least one filter chosen, the title is hidden and page 1 of the filtered
                // list is requested with an empty category, so a category from the all_courses
                // mode is not part of this request; the new scroll listener then pages the same
                // filtered list, reading the three fields each time a page is requested.
                if (!TextUtils.isEmpty(selectedPrice) || !TextUtils.isEmpty(instructionLevel) || !TextUtils.isEmpty(sortOrder)) {
                    titleText.setVisibility(View.GONE);
                    loadFilteredCourses("", selectedPrice, instructionLevel, sortOrder, 1);
                    pageNumber = 1;
                    coursesList.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            if (totalItemCount == 0 || courseAdapter == null || lastItemCount == totalItemCount) return;
                            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                                lastItemCount = totalItemCount;
                                pageNumber++;
                                loadingMore = true;
                                loadFilteredCourses("", selectedPrice, instructionLevel, sortOrder, pageNumber);
                            }
                        }
                    });
                } else {
                    // With no filter chosen, the title shows again and the current list keeps its
                    // rows and its scroll listener.
                    titleText.setVisibility(View.VISIBLE);
                }
            });
            // Only unchecks the radio buttons; nothing is requested until apply, and the filter
            // strings were already cleared when this dialog opened.
            clearButton.setOnClickListener(button -> {
                freeRadio.setChecked(false);
                lessThanFiftyRadio.setChecked(false);
                fiftyRadio.setChecked(false);
                hundredRadio.setChecked(false);
                twoHundredRadio.setChecked(false);
                fourHundredRadio.setChecked(false);
                appropriateRadio.setChecked(false);
                beginnerRadio.setChecked(false);
                intermediateRadio.setChecked(false);
                advancedRadio.setChecked(false);
                featuredRadio.setChecked(false);
                freeCoursesRadio.setChecked(false);
                topRatingRadio.setChecked(false);
                topFreeRadio.setChecked(false);
                topPaidRadio.setChecked(false);
                mostViewedRadio.setChecked(false);
            });
            // Closes the dialog without applying anything; the field then holds a new dialog that
            // is never shown, and the next filter tap replaces it again.
            backButton.setOnClickListener(button -> {
                filterDialog.dismiss();
                filterDialog = new Dialog(requireActivity(), R.style.DialogAnimation);
            });

            // Shown only after every handler above is attached.
            filterDialog.show();
        });
        // Wishlist mode: no filter button or spinner, the title from the arguments, and pages
        // fetched through loadWishlist.
        if (whichList.equalsIgnoreCase("wishlist")) {
            filterButton.setVisibility(View.GONE);
            typeSpinner.setVisibility(View.GONE);
            titleText.setText(getArguments().getString("title"));
            // The load call takes page 1 as its argument, so setting pageNumber afterwards does
            // not change this request, and it makes the listener's first increment ask for page 2.
            loadWishlist(1);
            pageNumber = 1;
            coursesList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Same end-of-list rule as the other listeners, calling loadWishlist with the
                    // advanced page number.
                    if (totalItemCount == 0 || courseAdapter == null || lastItemCount == totalItemCount) return;
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        lastItemCount = totalItemCount;
                        pageNumber++;
                        loadingMore = true;
                        loadWishlist(pageNumber);
                    }
                }
            });
        } else if (whichList.equalsIgnoreCase("all_courses")) {
            // Without arguments the title and the category are read from an empty bundle.
            if (getArguments() == null) setArguments(new Bundle());
            // All-courses mode: the filter button is offered and the category comes from
            // "selected_category_id"; a missing key leaves categoryId null, and that null goes to
            // the request unchanged.
            filterButton.setVisibility(View.VISIBLE);
            typeSpinner.setVisibility(View.GONE);
            titleText.setText(getArguments().getString("title"));
            categoryId = getArguments().getString("selected_category_id");
            loadFilteredCourses(categoryId, "", "", "", 1);
            pageNumber = 1;
            coursesList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount == 0 || courseAdapter == null || lastItemCount == totalItemCount) return;
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        lastItemCount = totalItemCount;
                        pageNumber++;
                        loadingMore = true;
                        // Later pages keep the category read at start and send empty price, level
                        // and sort values.
                        loadFilteredCourses(categoryId, "", "", "", pageNumber);
                    }
                }
            });
        } else if (whichList.equalsIgnoreCase("my_courses")) {
            // My-courses mode: the spinner picks between all and completed courses, and the title
            // is set but kept hidden.
            filterButton.setVisibility(View.GONE);
            typeSpinner.setVisibility(View.VISIBLE);
            titleText.setText(getArguments().getString("title"));
            titleText.setVisibility(View.GONE);
            loadMyCourses("all", 1);
            pageNumber = 1;
            // Storing the listener in myCoursesScroll within the same expression lets the spinner
            // reinstall it after the completed list has replaced it.
            coursesList.setOnScrollListener(myCoursesScroll = new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount == 0 || enrolledAdapter == null || lastItemCount == totalItemCount) return;
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        lastItemCount = totalItemCount;
                        pageNumber++;
                        loadingMore = true;
                        loadMyCourses("all", pageNumber);
                    }
                }
            });
        } else if (whichList.equalsIgnoreCase("type_courses")) {
            // Type mode: the "type" argument is sent in the sort position of the filter request,
            // with no category, price or level.
            filterButton.setVisibility(View.GONE);
            typeSpinner.setVisibility(View.GONE);
            typeFilter = getArguments().getString("type");
            loadFilteredCourses("", "", "", typeFilter, 1);
            pageNumber = 1;
            coursesList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount == 0 || courseAdapter == null || lastItemCount == totalItemCount) return;
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        lastItemCount = totalItemCount;
                        pageNumber++;
                        loadingMore = true;
                        loadFilteredCourses("", "", "", typeFilter, pageNumber);
                    }
                }
            });
        } else if (whichList.equalsIgnoreCase("search")) {
            // Search mode: the title is a fixed English text, the query comes from "search_txt",
            // and every later page sends the same query again.
            filterButton.setVisibility(View.GONE);
            typeSpinner.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText("Search Courses");
            searchText = getArguments().getString("search_txt");
            searchCourses(searchText, 1);
            pageNumber = 1;
            coursesList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount == 0 || courseAdapter == null || lastItemCount == totalItemCount) return;
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        lastItemCount = totalItemCount;
                        pageNumber++;
                        loadingMore = true;
                        searchCourses(searchText, pageNumber);
                    }
                }
            });
        } else if (whichList.equalsIgnoreCase("courses")) {
            // Courses mode: pages through loadCourses with the "type" argument; the filter button
            // stays available, and an applied filter switches the list to filtered results with
            // their own scroll listener.
            filterButton.setVisibility(View.VISIBLE);
            typeSpinner.setVisibility(View.GONE);
            titleText.setText(getArguments().getString("title"));
            courseType = getArguments().getString("type");
            loadCourses(courseType, 1);
            pageNumber = 1;
            coursesList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount == 0 || courseAdapter == null || lastItemCount == totalItemCount) return;
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        lastItemCount = totalItemCount;
                        pageNumber++;
                        loadingMore = true;
                        loadCourses(courseType, pageNumber);
                    }
                }
            });
        } else if (whichList.equalsIgnoreCase("recommended")) {
            // Recommended mode shows its courses without paging, since no scroll listener is
            // installed for it.
            filterButton.setVisibility(View.GONE);
            typeSpinner.setVisibility(View.GONE);
            titleText.setText(getArguments().getString("title"));
            courseType = getArguments().getString("type");
            // A non-empty recommendedCourses is copied into the static list through toCourseItem
            // and shown with a new CourseAdapter without any request; otherwise a
            // CourseParamsRequest runs with a CourseListCallback bound to this fragment, but only
            // while NetworkReceiver reports a connection, so offline nothing is loaded here.
            if (recommendedCourses != null && !recommendedCourses.isEmpty()) {
                courses.clear();
                for (Course course : recommendedCourses) {
                    courses.add(course.toCourseItem());
                }
                courseAdapter = new CourseAdapter(requireActivity(), courses);
                coursesList.setAdapter(courseAdapter);
            } else {
                if (NetworkReceiver.isConnected()) {
                    new CourseParamsRequest().execute(new CourseListCallback(CourseListFragment.this));
                }
            }

        } else if (whichList.equalsIgnoreCase("filterBy")) {
            // Filter-by mode: the three filter strings come from the arguments, each defaulting to
            // an empty string, and every page sends them with an empty category.
            filterButton.setVisibility(View.GONE);
            typeSpinner.setVisibility(View.GONE);
            titleText.setText(getArguments().getString("title"));
            selectedPrice = (getArguments() != null) ? getArguments().getString("selected_price", "") : "";
            instructionLevel = (getArguments() != null) ? getArguments().getString("instruction_level", "") : "";
            sortOrder = (getArguments() != null) ? getArguments().getString("sort", "") : "";
            pageNumber = 1;
            loadFilteredCourses("", selectedPrice, instructionLevel, sortOrder, 1);
            coursesList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount == 0 || courseAdapter == null || lastItemCount == totalItemCount) return;
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        lastItemCount = totalItemCount;
                        pageNumber++;
                        loadingMore = true;
                        loadFilteredCourses("", selectedPrice, instructionLevel, sortOrder, pageNumber);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Loads the course list
     */
    public void loadCourses(String type, final int page) {
        // Requests one page of the "COURSE" list for the given type and user, sending the page as
        // a string, so page 3 goes out as "3". The callback parses the response into the static
        // list: page 1 clears it and installs a new CourseAdapter, and later pages append and
        // notify that adapter. The other loaders follow the same steps.
        BaseRequestTask request = new ApiRequest("COURSE", type, prefs.getString("user_id", ""), "" + page);
        request.view = rootLayout;
        // The loading listener picks the indicator by page: the centred bar for page 1 and the
        // bottom bar for later pages; hide clears both.
        request.loadingListener = new LoadingListener() {
            @Override
            public void show() {
                if (page == 1) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    bottomProgress.setVisibility(View.GONE);
                } else {
                    loadingProgress.setVisibility(View.GONE);
                    bottomProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hide() {
                loadingProgress.setVisibility(View.GONE);
                bottomProgress.setVisibility(View.GONE);
            }
        };
        FragmentActivity activity = requireActivity();
        App.getApp().getRequestQueue();
        request.sendRequest(activity, new ApiCallback() {
            @Override
            public void onError(VolleyError error) {
                // On a network error a retry message appears as a snackbar, and the list,
                // pageNumber and lastItemCount are left as they were.
                AppUtils.showSnackbar(rootLayout, App.getApp().getResources().getString(R.string.pls_try));
            }

            @Override
            public void onSuccess(String response) {

                // Skips all handling once the fragment is no longer attached, since
                // requireActivity and getResources below would throw then.
                if (isAdded()) {
                    loadingMore = false;
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        String result;
                        // Only a "status" of "true", in any letter case, is handled, and any other
                        // status leaves the list untouched. The "result" value is read as a string
                        // and parsed again as a JSON array.
                        if (responseJson.getString("status").equalsIgnoreCase("true")) {
                            result = responseJson.getString("result");
                            JSONArray coursesJsonArray = new JSONArray(result);
                            // An empty array shows the no-course text only on page 1; on a later
                            // page it marks the end of the list and the rows already shown stay.
                            if (coursesJsonArray.length() == 0) {
                                if (page == 1) {
                                    emptyText.setVisibility(View.VISIBLE);
                                } else {
                                    emptyText.setVisibility(View.GONE);
                                }
                                emptyText.setText(R.string.no_course);
                            } else {
                                emptyText.setVisibility(View.GONE);
                            }

                            // Clearing only on page 1 makes a first page replace whatever an
                            // earlier load left in the shared list.
                            if (page == 1) {
                                courses.clear();
                            }

                            // getString throws JSONException when a key is missing, which ends the
                            // loop at that row; rows added before it stay in the list and the
                            // adapter step below is skipped.
                            for (int i = 0; i < coursesJsonArray.length(); i++) {
                                JSONObject courseJson = coursesJsonArray.getJSONObject(i);
                                String courseId = courseJson.getString("course_id");
                                String name = courseJson.getString("course_name");
                                String imageUrl = courseJson.getString("course_image");
                                String scorePerFiveRating = courseJson.getString("rating");
                                String price = courseJson.getString("price");
                                String authorName = courseJson.getString("author");
                                String subscribed = courseJson.getString("is_subscribed");
                                String wishlisted = courseJson.getString("is_wishlist");
                                String shareUrl = courseJson.getString("share_url");
                                String description = courseJson.getString("course_description");
                                courses.add(new CourseItem(name, authorName, price, imageUrl, courseId, scorePerFiveRating, subscribed, wishlisted, shareUrl, description));
                            }
                            Context context = requireActivity();
                            // A first page gets a new adapter over the same static list; later
                            // pages only notify the existing adapter, which already refers to that
                            // list.
                            if (page == 1) {
                                courseAdapter = new CourseAdapter(context, courses);
                                coursesList.setAdapter(courseAdapter);
                            } else {
                                courseAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing key is only logged through printStackTrace,
                        // and no message is shown to the user.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads the enrolled course list
     */
    public void loadMyCourses(String type, final int page) {
        // Requests one page of the "MYCOURSE" list with type "all" or "completed", as passed by
        // the spinner and the my-courses listeners. It follows the flow of loadCourses, but builds
        // items that carry progress and featured data and shows them through
        // EnrolledCourseAdapter.
        BaseRequestTask request = new ApiRequest("MYCOURSE", type, prefs.getString("user_id", ""), "" + page);
        request.view = rootLayout;
        request.loadingListener = new LoadingListener() {
            @Override
            public void show() {
                if (page == 1) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    bottomProgress.setVisibility(View.GONE);
                } else {
                    loadingProgress.setVisibility(View.GONE);
                    bottomProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hide() {
                loadingProgress.setVisibility(View.GONE);
                bottomProgress.setVisibility(View.GONE);
            }
        };
        FragmentActivity activity = requireActivity();
        App.getApp().getRequestQueue();
        request.sendRequest(activity, new ApiCallback() {
            @Override
            public void onError(VolleyError error) {
                AppUtils.showSnackbar(rootLayout, App.getApp().getResources().getString(R.string.pls_try));
            }

            @Override
            public void onSuccess(String response) {

                // The same attached check as in loadCourses, since the response can arrive after
                // the fragment has left its activity.
                if (isAdded()) {
                    loadingMore = false;
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        String result;
                        if (responseJson.getString("status").equalsIgnoreCase("true")) {
                            result = responseJson.getString("result");
                            JSONArray coursesJsonArray = new JSONArray(result);
                            if (coursesJsonArray.length() == 0) {
                                if (page == 1) {
                                    emptyText.setVisibility(View.VISIBLE);
                                } else {
                                    emptyText.setVisibility(View.GONE);
                                }
                                emptyText.setText(R.string.no_course);
                            } else {
                                emptyText.setVisibility(View.GONE);
                            }

                            if (page == 1) {
                                courses.clear();
                            }

                            for (int i = 0; i < coursesJsonArray.length(); i++) {
                                JSONObject courseJson = coursesJsonArray.getJSONObject(i);
                                String courseId = courseJson.getString("course_id");
                                String name = courseJson.getString("course_name");
                                String imageUrl = courseJson.getString("course_image");
                                // The progress key is literally "completed %", a space and a
                                // percent sign included.
                                String progress = courseJson.getString("completed %");
                                String authorName = courseJson.getString("author");
                                String wishlisted = courseJson.getString("is_wishlist");
                                String shareUrl = courseJson.getString("share_url");
                                String scorePerFiveRating = courseJson.getString("rating");
                                String description = courseJson.getString("course_description");
                                String featured = courseJson.getString("is_featured");

                                // Uses the eleven-argument CourseItem constructor with progress
                                // third and an empty last argument; EnrolledCourseAdapter later
                                // reads these items through getProgress and the featured field.
                                courses.add(new CourseItem(name, authorName, progress, imageUrl, courseId, wishlisted, shareUrl, scorePerFiveRating, description, featured,""));
                            }

                            Context context = requireActivity();
                            // On page 1 the new enrolledAdapter replaces whatever adapter the list
                            // had, including a CourseAdapter from another mode.
                            if (page == 1) {
                                enrolledAdapter = new EnrolledCourseAdapter(context, courses);
                                coursesList.setAdapter(enrolledAdapter);
                            } else {
                                enrolledAdapter.notifyDataSetChanged();
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads the filtered course list
     */
    public void loadFilteredCourses(String categoryId, String priceRange, String instructionLevel, String sortOrder, final int page) {
        // Requests one page of "FILTER_COURSELIST" with the user id, category, price range, level,
        // sort and page, in that order, each empty when unused; applying the fifty and beginner
        // options, for example, sends "", "50-99", "beginner", "" and "1" after the user id. The
        // parameters shadow the fields of the same names, so only the values passed in are sent.
        // The response is handled as in loadCourses.
        BaseRequestTask request = new ApiRequest("FILTER_COURSELIST", prefs.getString("user_id", ""), categoryId, priceRange, instructionLevel, sortOrder, "" + page);
        request.loadingListener = new LoadingListener() {
            @Override
            public void show() {
                if (page == 1) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    bottomProgress.setVisibility(View.GONE);
                } else {
                    loadingProgress.setVisibility(View.GONE);
                    bottomProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hide() {
                loadingProgress.setVisibility(View.GONE);
                bottomProgress.setVisibility(View.GONE);
            }
        };
        request.view = rootLayout;
        FragmentActivity activity = requireActivity();
        App.getApp().getRequestQueue();
        request.sendRequest(activity, new ApiCallback() {
            @Override
            public void onError(VolleyError error) {
                AppUtils.showSnackbar(rootLayout, App.getApp().getResources().getString(R.string.pls_try));
            }

            @Override
            public void onSuccess(String response) {

                // As in the other loaders, nothing is done once the fragment is detached.
                if (isAdded()) {
                    loadingMore = false;
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        String result;
                        if (responseJson.getString("status").equalsIgnoreCase("true")) {
                            result = responseJson.getString("result");
                            JSONArray coursesJsonArray = new JSONArray(result);
                            if (coursesJsonArray.length() == 0) {
                                if (page == 1) {
                                    emptyText.setVisibility(View.VISIBLE);
                                } else {
                                    emptyText.setVisibility(View.GONE);
                                }
                                emptyText.setText(getResources().getString(R.string.no_course));
                            } else {
                                emptyText.setVisibility(View.GONE);
                            }

                            if (page == 1) {
                                courses.clear();
                            }

                            for (int i = 0; i < coursesJsonArray.length(); i++) {
                                JSONObject courseJson = coursesJsonArray.getJSONObject(i);
                                String courseId = courseJson.getString("course_id");
                                String name = courseJson.getString("course_name");
                                String imageUrl = courseJson.getString("course_image");
                                String scorePerFiveRating = courseJson.getString("rating");
                                String price = courseJson.getString("price");
                                String authorName = courseJson.getString("author");
                                String subscribed = courseJson.getString("is_subscribed");
                                String wishlisted = courseJson.getString("is_wishlist");
                                String shareUrl = courseJson.getString("share_url");
                                String description = courseJson.getString("course_description");
                                courses.add(new CourseItem(name, authorName, price, imageUrl, courseId, scorePerFiveRating, subscribed, wishlisted, shareUrl, description));
                            }

                            Context context = requireActivity();
                            if (page == 1) {
                                courseAdapter = new CourseAdapter(context, courses);
                                coursesList.setAdapter(courseAdapter);
                            } else {
                                courseAdapter.notifyDataSetChanged();
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads the wishlisted course list
     */
    public void loadWishlist(final int page) {
        // Requests one page of "COURSE_WISHLIST"; unlike the other loaders, the page comes before
        // the user id. Rows are built as in loadCourses, except that the wishlist flag does not
        // come from the response.
        BaseRequestTask request = new ApiRequest("COURSE_WISHLIST", "" + page, prefs.getString("user_id", ""));
        request.loadingListener = new LoadingListener() {
            @Override
            public void show() {
                if (page == 1) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    bottomProgress.setVisibility(View.GONE);
                } else {
                    loadingProgress.setVisibility(View.GONE);
                    bottomProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hide() {
                loadingProgress.setVisibility(View.GONE);
                bottomProgress.setVisibility(View.GONE);
            }
        };
        request.view = rootLayout;
        FragmentActivity activity = requireActivity();
        App.getApp().getRequestQueue();
        request.sendRequest(activity, new ApiCallback() {
            @Override
            public void onError(VolleyError error) {
                AppUtils.showSnackbar(rootLayout, App.getApp().getResources().getString(R.string.pls_try));
            }

            @Override
            public void onSuccess(String response) {

                if (isAdded()) {
                    loadingMore = false;
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        String result;
                        if (responseJson.getString("status").equalsIgnoreCase("true")) {
                            result = responseJson.getString("result");
                            JSONArray coursesJsonArray = new JSONArray(result);
                            if (coursesJsonArray.length() == 0) {
                                if (page == 1) {
                                    emptyText.setVisibility(View.VISIBLE);
                                } else {
                                    emptyText.setVisibility(View.GONE);
                                }
                                // This literal text can be replaced right after: the CourseAdapter
                                // installed below for page 1 sets the empty text from the
                                // no_course resource whenever getCount finds the list empty.
                                emptyText.setText("No courses");
                            } else {
                                emptyText.setVisibility(View.GONE);
                            }

                            if (page == 1) {
                                courses.clear();
                            }

                            for (int i = 0; i < coursesJsonArray.length(); i++) {
                                JSONObject courseJson = coursesJsonArray.getJSONObject(i);
                                String courseId = courseJson.getString("course_id");
                                String name = courseJson.getString("course_name");
                                String imageUrl = courseJson.getString("course_image");
                                String scorePerFiveRating = courseJson.getString("rating");
                                String price = courseJson.getString("price");
                                String authorName = courseJson.getString("author");
                                String subscribed = courseJson.getString("is_subscribed");
                                String shareUrl = courseJson.getString("share_url");
                                String description = courseJson.getString("course_description");
                                // Every row is marked wishlisted with "1", as all rows come from
                                // the wishlist request; the response's is_wishlist is not read.
                                courses.add(new CourseItem(name, authorName, price, imageUrl, courseId, scorePerFiveRating, subscribed, "1", shareUrl, description));
                            }
                            Context context = requireActivity();
                            if (page == 1) {
                                courseAdapter = new CourseAdapter(context, courses);
                                coursesList.setAdapter(courseAdapter);
                            } else {
                                courseAdapter.notifyDataSetChanged();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Searches the course list
     */
    public void searchCourses(final String searchText, final int page) {
        // Requests one page of "SEARCH_COURSELIST" for the query and user; the response is parsed
        // as in loadCourses.
        BaseRequestTask request = new ApiRequest("SEARCH_COURSELIST", searchText, prefs.getString("user_id", ""), "" + page);
        request.loadingListener = new LoadingListener() {
            @Override
            public void show() {
                if (page == 1) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    bottomProgress.setVisibility(View.GONE);
                } else {
                    loadingProgress.setVisibility(View.GONE);
                    bottomProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hide() {
                loadingProgress.setVisibility(View.GONE);
                bottomProgress.setVisibility(View.GONE);
            }
        };
        FragmentActivity activity = requireActivity();
        App.getApp().getRequestQueue();
        request.sendRequest(activity, new ApiCallback() {
            @Override
            public void onError(VolleyError error) {
                AppUtils.showSnackbar(rootLayout, App.getApp().getResources().getString(R.string.pls_try));
            }

            @Override
            public void onSuccess(String response) {

                if (isAdded()) {
                    loadingMore = false;
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        String result;
                        if (responseJson.getString("status").equalsIgnoreCase("true")) {
                            result = responseJson.getString("result");
                            JSONArray coursesJsonArray = new JSONArray(result);
                            if (coursesJsonArray.length() == 0) {
                                if (page == 1) {
                                    emptyText.setVisibility(View.VISIBLE);
                                } else {
                                    emptyText.setVisibility(View.GONE);
                                }
                                emptyText.setText(R.string.no_course);
                            } else {
                                emptyText.setVisibility(View.GONE);
                            }

                            if (page == 1) {
                                courses.clear();
                            }

                            for (int i = 0; i < coursesJsonArray.length(); i++) {
                                JSONObject courseJson = coursesJsonArray.getJSONObject(i);
                                String courseId = courseJson.getString("course_id");
                                String name = courseJson.getString("course_name");
                                String imageUrl = courseJson.getString("course_image");
                                String scorePerFiveRating = courseJson.getString("rating");
                                String price = courseJson.getString("price");
                                String authorName = courseJson.getString("author");
                                String subscribed = courseJson.getString("is_subscribed");
                                String wishlisted = courseJson.getString("is_wishlist");
                                String shareUrl = courseJson.getString("share_url");
                                String description = courseJson.getString("course_description");
                                courses.add(new CourseItem(name, authorName, price, imageUrl, courseId, scorePerFiveRating, subscribed, wishlisted, shareUrl, description));
                            }
                            Context context = requireActivity();
                            if (page == 1) {
                                courseAdapter = new CourseAdapter(context, courses);
                                coursesList.setAdapter(courseAdapter);
                            } else {
                                courseAdapter.notifyDataSetChanged();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Renders CourseItem rows for the non-enrolled modes and opens the matching detail screen on
     * tap. It keeps the list it is given, and every construction in this fragment passes the
     * static courses list, so rows appended by a loader show up after notifyDataSetChanged.
     */
    public class CourseAdapter extends BaseAdapter {
        public Context context;
        /**
         * Reassigned on every getView call to the holder of the row being bound.
         */
        public CourseHolder holder;
        public LayoutInflater inflater;
        public ArrayList<CourseItem> courses;

        public CourseAdapter(Context context, ArrayList<CourseItem> courses) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.courses = courses;
        }

        /**
         * Besides counting, shows the no-course text when the list is empty and hides it
         * otherwise, so the empty text follows the list each time the ListView asks for the count.
         */
        @Override
        public int getCount() {
            if (courses.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.no_course);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return courses.get(position);
        }

        /**
         * The row position doubles as the id.
         */
        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // A recycled row already carries its holder as a tag, so findViewById and the typeface
            // setup run only when a row is first inflated.
            if (itemView == null) {
                itemView = inflater.inflate(R.layout.viewall_course_item, parent, false);
                holder = new CourseHolder();
                holder.itemLayout = itemView.findViewById(R.id.item_layout);
                holder.title = itemView.findViewById(R.id.course_title);
                holder.author = itemView.findViewById(R.id.course_author);
                holder.price = itemView.findViewById(R.id.original_price);
                holder.coverImage = itemView.findViewById(R.id.course_cover_image);
                holder.ratingBar = itemView.findViewById(R.id.course_rating);
                holder.author.setTypeface(typeface);
                holder.title.setTypeface(typeface, Typeface.BOLD);
                holder.price.setTypeface(typeface);
                itemView.setTag(holder);
            } else {
                holder = (CourseHolder) itemView.getTag();
            }

            holder.title.setText(courses.get(position).getTitle());
            // A null author is shown as an empty string.
            holder.author.setText(courses.get(position).author == null ? "" : courses.get(position).author);

            // The price is compared as text: "0" and "0.00" show the free label, while "12.5"
            // shows as the currency symbol, a space and "12.5"; any other spelling of zero, such
            // as "0.0", is shown as a price.
            if (courses.get(position).getPrice().equalsIgnoreCase("0") || courses.get(position).getPrice().equalsIgnoreCase("0.00")) {
                holder.price.setText(R.string.free_txt);
            } else {
                holder.price.setText(AppColors.currencySymbol + " " + courses.get(position).getPrice());
            }

            try {
                // The rating string is parsed as a float, so "4.5" gives 4.5 stars; a null or
                // non-numeric value throws, the exception is ignored and the bar is left as it
                // was.
                holder.ratingBar.setRating(Float.parseFloat(CourseListFragment.courses.get(position).getRating()));
            } catch (Exception ignored) {

            }

            // A random dark colour from randomColor fills the cover's background while Picasso
            // loads the image, with fit() scaling it to the view's size; the success callback sets
            // the cover background to null.
            int color = randomColor();
            holder.coverImage.setBackgroundColor(color);
            RequestCreator imageRequest = App.getImageLoader().load(courses.get(position).getImageUrl());
            imageRequest.fit();
            imageRequest.into(holder.coverImage, new Callback() {

                @Override
                public void onSuccess() {
                    holder.coverImage.setBackground(null);
                }

                @Override
                public void onError(Exception e) {

                }
            });
            // The click reads the row's fields again at click time from the list, by the position
            // captured when the row was bound; exceptions from that lookup or from starting the
            // activity are printed, not thrown.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String courseName = courses.get(position).getTitle(), authorName = courses.get(position).getAuthorName(),
                                imageUrl = courses.get(position).getImageUrl(), courseId = courses.get(position).getId(), subscribed = courses.get(position).subscription == null ? "" : courses.get(position).subscription, wishlisted = courses.get(position).getWishlisted(), shareUrl = courses.get(position).getShareUrl(), price = courses.get(position).getPrice();
                        // A subscription of "1" opens EnrolledCourseDetailActivity; anything else,
                        // including a null subscription read as "", opens CourseDetailActivity,
                        // which also receives the position and "others" as page_course. Both
                        // screens open with the same push-up transition.
                        if (subscribed.equalsIgnoreCase("1")) {
                            Intent intent = new Intent(context, EnrolledCourseDetailActivity.class);
                            intent.putExtra("course_name", courseName);
                            intent.putExtra("course_author", authorName);
                            intent.putExtra("course_image", imageUrl);
                            intent.putExtra("course_id", courseId);
                            intent.putExtra("is_wishlisted", wishlisted);
                            intent.putExtra("share_url", shareUrl);
                            intent.putExtra("price", price);
                            context.startActivity(intent);
                            requireActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        } else {
                            Intent intent = new Intent(context, CourseDetailActivity.class);
                            intent.putExtra("is_wishlisted", wishlisted);
                            intent.putExtra("course_id", courseId);
                            intent.putExtra("share_url", shareUrl);
                            intent.putExtra("course_name", courseName);
                            intent.putExtra("course_author", authorName);
                            intent.putExtra("course_image", imageUrl);
                            intent.putExtra("price", price);
                            intent.putExtra("pos", position);
                            intent.putExtra("page_course", "others");
                            context.startActivity(intent);
                            requireActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            return itemView;
        }

        /**
         * View cache kept as the row's tag, one per inflated row.
         */
        public class CourseHolder {
            public RelativeLayout itemLayout;
            public TextView title, author, price;
            public ImageView coverImage;
            public SimpleRatingBar ratingBar;
        }
    }

    /**
     * Renders enrolled courses on the same row layout as CourseAdapter, adding completion text and
     * a featured toggle. Its rows show the enrolled label in place of a price, and tapping a row
     * always opens EnrolledCourseDetailActivity.
     */
    public class EnrolledCourseAdapter extends BaseAdapter {
        public Context context;
        public EnrolledCourseHolder holder;
        public LayoutInflater inflater;
        public ArrayList<CourseItem> courses;

        public EnrolledCourseAdapter(Context context, ArrayList<CourseItem> courses) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.courses = courses;
        }

        /**
         * Unlike CourseAdapter.getCount, this does not touch the empty text.
         */
        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            if (itemView == null) {
                itemView = inflater.inflate(R.layout.viewall_course_item, parent, false);
                holder = new EnrolledCourseHolder();
                holder.itemLayout = itemView.findViewById(R.id.item_layout);
                holder.title = itemView.findViewById(R.id.course_title);
                holder.author = itemView.findViewById(R.id.course_author);
                holder.originalPrice = itemView.findViewById(R.id.original_price);
                holder.coverImage = itemView.findViewById(R.id.course_cover_image);
                holder.ratingBar = itemView.findViewById(R.id.course_rating);
                holder.completionProgress = itemView.findViewById(R.id.completion_progress);
                holder.completionText = itemView.findViewById(R.id.completion_text);
                holder.featuredText = itemView.findViewById(R.id.featured_txt);
                holder.featuredLoading = itemView.findViewById(R.id.featured_loading);
                holder.featuredLoading.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
                itemView.setTag(holder);
            } else {
                holder = (EnrolledCourseHolder) itemView.getTag();
            }
            // the row's own holder, so the click below updates this row's loading indicator
            final EnrolledCourseHolder rowHolder = holder;
            // The toggle label is shown on every row; its text depends on the row's featured flag.
            rowHolder.featuredText.setVisibility(View.VISIBLE);
            String featured;
            // A null featured flag counts as not featured.
            featured = CourseListFragment.courses.get(position).featured == null ? "" : CourseListFragment.courses.get(position).featured;

            // A featured row ("1") offers the unfeature label, and any other value offers the
            // feature label.
            if (featured.equalsIgnoreCase("1")) {

                holder.featuredText.setText(R.string.unfeatured);
            } else {
                holder.featuredText.setText(R.string.featured_txt);
            }
            // On tap the flag and the item are read again from the static list. The request sends
            // the opposite value, shows the row's own small progress bar through
            // ProgressBarListener, and hands this fragment, the previous value and the clicked
            // item to FeaturedToggleCallback.
            holder.featuredText.setOnClickListener(v -> {
                String featuredBefore, itemId = CourseListFragment.courses.get(position).getId();
                featuredBefore = CourseListFragment.courses.get(position).featured == null ? "" : CourseListFragment.courses.get(position).featured;
                CourseItem courseClicked = CourseListFragment.courses.get(position);
                MaterialProgressBar circleLoading = rowHolder.featuredLoading;
                // The two branches differ only in the value sent: "0" for a featured row and "1"
                // otherwise.
                if (featuredBefore.equalsIgnoreCase("1")) {
                    BaseRequestTask request = new ApiRequest("SET_FEAT_UNFEAT", itemId, prefs.getString("user_id", ""), "0");
                    request.loadingListener = new ProgressBarListener(circleLoading);
                    request.requestType = 1;
                    FragmentActivity activity = requireActivity();
                    App.getApp().getRequestQueue();
                    request.sendRequest(activity, new FeaturedToggleCallback(CourseListFragment.this, featuredBefore, courseClicked));
                } else {
                    BaseRequestTask request = new ApiRequest("SET_FEAT_UNFEAT", itemId, prefs.getString("user_id", ""), "1");
                    request.loadingListener = new ProgressBarListener(circleLoading);
                    request.requestType = 1;
                    FragmentActivity activity = requireActivity();
                    App.getApp().getRequestQueue();
                    request.sendRequest(activity, new FeaturedToggleCallback(CourseListFragment.this, featuredBefore, courseClicked));
                }
            });
            try {
                // The same rating parsing as in CourseAdapter, with bad values ignored.
                holder.ratingBar.setRating(Float.parseFloat(CourseListFragment.courses.get(position).getRating()));
            } catch (Exception e) {

            }

            // Progress is compared as text: exactly "100" shows the completed label, and "45"
            // shows "45" followed by the percent-completed string; "100.0" would take the second
            // branch.
            if (courses.get(position).getProgress().equalsIgnoreCase("100")) {
                holder.completionText.setText(R.string.course_completed);
            } else {
                holder.completionText.setText(courses.get(position).getProgress() + getResources().getString(R.string.percent_completed));
            }

            holder.completionProgress.setMax(100);
            holder.title.setText(courses.get(position).getTitle());
            holder.author.setText(courses.get(position).author == null ? "" : courses.get(position).author);

            // The price slot shows the enrolled label in place of a price.
            holder.originalPrice.setText(R.string.enrolled);

            int color = randomColor();
            holder.coverImage.setBackgroundColor(color);
            RequestCreator imageRequest = App.getImageLoader().load(courses.get(position).getImageUrl());
            imageRequest.fit();
            imageRequest.into(holder.coverImage, new Callback() {

                @Override
                public void onSuccess() {
                    holder.coverImage.setBackground(null);
                }

                @Override
                public void onError(Exception e) {

                }
            });

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String courseName = courses.get(position).getTitle(), authorName = courses.get(position).getAuthorName(),
                            imageUrl = courses.get(position).getImageUrl(), courseId = courses.get(position).getId(), wishlisted = courses.get(position).getWishlisted(), shareUrl = courses.get(position).getShareUrl();
                    float progressPercentage;
                    // Progress goes to the detail screen as a float: an empty string becomes 0 and
                    // "45" becomes 45.0.
                    progressPercentage = courses.get(position).getProgress().length() == 0 ? 0 : Float.parseFloat(courses.get(position).getProgress());
                    Intent intent = new Intent(context, EnrolledCourseDetailActivity.class);
                    intent.putExtra("course_name", courseName);
                    intent.putExtra("course_author", authorName);
                    intent.putExtra("course_image", imageUrl);
                    intent.putExtra("course_id", courseId);
                    intent.putExtra("is_wishlisted", wishlisted);
                    intent.putExtra("share_url", shareUrl);
                    intent.putExtra("progress_percentage", progressPercentage);
                    context.startActivity(intent);
                    requireActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            });

            return itemView;
        }

        /**
         * View cache for enrolled rows, adding the completion views and the featured label with
         * its own loading bar.
         */
        public class EnrolledCourseHolder {
            public RelativeLayout itemLayout;
            public TextView title, author, originalPrice, completionText, featuredText;
            public ImageView coverImage;
            public SimpleRatingBar ratingBar;
            public ProgressBar completionProgress;
            public MaterialProgressBar featuredLoading;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * this method is used to generate random color
     */
    public int randomColor() {

        // Mixes white with a random colour: each channel starts at 255 from Color.WHITE, gets a
        // random 0 to 255 added and is divided by 4, so it lands between 63 and 127 and every
        // result is a fairly dark, muted colour.
        int color = Color.WHITE;

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // With integer division, a draw of 0 gives (255 + 0) / 4 = 63, a draw of 255 gives 510 / 4
        // = 127, and a draw of 100 gives 355 / 4 = 88.
        red = (red + random.nextInt(256)) / 4;
        green = (green + random.nextInt(256)) / 4;
        blue = (blue + random.nextInt(256)) / 4;

        return Color.rgb(red, green, blue);
    }
}
