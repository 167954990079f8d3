/*
 * Builds the app's navigation drawer: it inflates the drawer layout, styles its icon glyphs and
 * labels, fills three fixed filter lists (price, instruction level, sort order) and asks the
 * server for the category list. Each clickable row first closes the drawer through drawerLayout
 * and drawerView, then either adds a fragment on top of the R.id.container_body container with a
 * back-stack entry, or starts an activity. Preferences loaded in onCreate are read throughout
 * onCreateView and the click handlers to decide what a logged-in or anonymous user sees.
 * verifyMembership fetches the user's membership flags and posts one of four launcher runnables
 * according to them. The collapsible sections (categories and the three filters) share one toggle
 * pattern that flips a list's visibility and swaps its arrow glyph.
 */
package com.fenleto.expertplus.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.Utils.NonScrollListView;
import com.fenleto.expertplus.activity.SigninActivity;
import com.fenleto.expertplus.activity.SignupActivity;
import com.fenleto.expertplus.activity.StartupActivity;
import com.fenleto.expertplus.activity.ViewProfileActivity;
import com.fenleto.expertplus.business_package.BusinessPackage;

import api.ApiRequest;
import api.BaseRequestTask;
import api.UserParamsRequest;

import api2.ApiCallback;

import app.course.CourseListFragment;
import app.course.DrawerProgressListener;
import app.course.DrawerStateListener;
import app.course.HomeFragment;
import app.course.TrendingFragment;

import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.CircleTransformation;
import app.expert.ui.PrefsManager;

import app.qa.listener.QuestionsPagerFragment;

import com.facebook.login.LoginManager;
import com.squareup.picasso.RequestCreator;

import model.Category;
import model.ItemClickCallback;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONObject;

/** Navigation drawer with categories, course filters and account actions. */
public class FragmentDrawer extends Fragment {
    /**
     * Icon TextViews show Font Awesome glyphs, so they only render once iconTypeface is applied in
     * onCreateView; categoryArrow switches between right and down glyphs in toggleCategories.
     */
    public TextView homeIcon, courseIcon, questionIcon, myCourseIcon, wishListIcon, membershipIcon, businessPackageIcon, categoryIcon, categoryArrow;
    public TextView loginButton, signupButton, settingsButton, logoutButton;
    public TextView priceFilterIcon, levelFilterIcon, typeFilterIcon;

    /**
     * Titles and arrows for the three collapsible filter sections; each arrow is rewritten by its
     * toggle method whenever its list opens or closes.
     */
    public TextView priceFilterTitle, levelFilterTitle, typeFilterTitle;
    public TextView priceFilterArrow, levelFilterArrow, typeFilterArrow;

    /**
     * Menu labels that all get the OpenSans typeface; homeText is also recoloured black when a
     * category row is clicked.
     */
    public TextView homeText, courseText, myCourseText, wishListText, membershipPlanText, questionText, businessPackageText;

    /**
     * OpenSans text face loaded in onCreate, so it already exists when onCreateView and
     * CategoryAdapter.getView apply it.
     */
    public Typeface typeface;
    public RelativeLayout homeLayout, courseLayout, membershipPlansLayout, questionLayout, businessPackageLayout;
    public View myCourseLayout, logoutLayout;
    public View wishListLayout;
    public View priceFilterLayout;
    public View levelFilterLayout;
    public View typeFilterLayout;
    public View navHeader;
    public View loginSignupLayout;

    /**
     * Static, so the profile image view is shared across instances and stays reachable after this
     * fragment's view is gone; it is reassigned on every onCreateView.
     */
    public static ImageView profileImage;
    public RecyclerView priceFilterList, levelFilterList, typeFilterList;

    /**
     * Every click handler calls closeDrawer on these two, so both must be assigned before the user
     * can tap anything in the drawer; onCreateView itself never assigns them.
     */
    public DrawerLayout drawerLayout;
    /**
     * Holds the fragment most recently created by a delayed home, trending, questions or category
     * click; each of those overwrites it just before committing.
     */
    public Fragment currentFragment = null;
    /**
     * Font Awesome face loaded in onCreateView and applied to every icon and arrow TextView,
     * including the filter arrows whose text the toggle methods change.
     */
    public Typeface iconTypeface;
    public ArrayList<Category> categories;
    public CategoryAdapter categoryAdapter;
    public DrawerStateListener drawerStateListener;

    public NonScrollListView categoriesList;
    public NestedScrollView scrollView;
    public ProgressBar loadingProgress;

    /**
     * Taken from App.getPreferences() in onCreate; keys such as user_id and IMAGE_URL read from it
     * decide visibility, navigation targets and the avatar source.
     */
    public SharedPreferences prefs;
    /**
     * The drawer's own view, passed to closeDrawer so drawerLayout knows which panel to close.
     */
    public View drawerView;

    /**
     * Runs before onCreateView in the fragment lifecycle, which is what guarantees prefs and
     * typeface are non-null when the view is built.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = App.getPreferences().prefs;
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "OpenSans-Regular.ttf");
    }

    /**
     * Binds every view, applies fonts and colours, fills the filter lists, sets each section's
     * initial open state, starts the category request and wires all click handlers; the return
     * value becomes this fragment's view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        categoriesList = rootView.findViewById(R.id.categoriesList);
        scrollView = rootView.findViewById(R.id.scrollView);
        // Resets the drawer to its top each time the view is created.
        scrollView.smoothScrollTo(0, 0);
        loadingProgress = rootView.findViewById(R.id.loading_progress);
        homeLayout = rootView.findViewById(R.id.home_layout);
        courseLayout = rootView.findViewById(R.id.course_layout);
        businessPackageLayout = rootView.findViewById(R.id.business_package_layout);
        navHeader = rootView.findViewById(R.id.nav_header_container);
        logoutLayout = rootView.findViewById(R.id.layoutSettingsLogout);
        loginButton = rootView.findViewById(R.id.btnLogin);
        signupButton = rootView.findViewById(R.id.btnSignUp);
        settingsButton = rootView.findViewById(R.id.btnSettings);
        logoutButton = rootView.findViewById(R.id.btnLogout);
        categoryArrow = rootView.findViewById(R.id.txtArrowCategory);
        loginSignupLayout = rootView.findViewById(R.id.layoutLoginSignUp);
        iconTypeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/fontawesome-webfont.ttf");
        membershipPlansLayout = rootView.findViewById(R.id.membership_plans_layout);

        if (TextUtils.isEmpty(prefs.getString("user_id", "")))
            membershipPlansLayout.setVisibility(View.GONE);
        else
            membershipPlansLayout.setVisibility(View.GONE);

        // Assigns the static profileImage so its colour filter and image load below act on this
        // inflation's view.
        profileImage = rootView.findViewById(R.id.profile_img);

        navHeader.setBackgroundColor(AppColors.primary);

        // Logged-in users see the settings/logout row; anonymous users see login/sign-up instead,
        // and the two rows are never visible together.
        logoutLayout.setVisibility(App.getPreferences().isLoggedIn() ? View.VISIBLE : View.GONE);
        loginSignupLayout.setVisibility(App.getPreferences().isLoggedIn() ? View.GONE : View.VISIBLE);

        homeIcon = rootView.findViewById(R.id.home_img);
        courseIcon = rootView.findViewById(R.id.course_img);
        questionIcon = rootView.findViewById(R.id.question_img);

        myCourseLayout = rootView.findViewById(R.id.layoutMyCourse);
        wishListLayout = rootView.findViewById(R.id.layoutMyWishList);
        wishListIcon = rootView.findViewById(R.id.imgMyWishList);
        myCourseIcon = rootView.findViewById(R.id.imgMyCourse);
        membershipIcon = rootView.findViewById(R.id.membership_plan_img);
        businessPackageIcon = rootView.findViewById(R.id.business_package_img);
        categoryIcon = rootView.findViewById(R.id.imgCategory);
        homeText = rootView.findViewById(R.id.home);
        TextView txtCategoryTitle = rootView.findViewById(R.id.txtTitleCategory);
        courseText = rootView.findViewById(R.id.course);
        myCourseText = rootView.findViewById(R.id.txtMyCourse);
        wishListText = rootView.findViewById(R.id.txtMyWishList);
        membershipPlanText = rootView.findViewById(R.id.membership_plan);

        questionLayout = rootView.findViewById(R.id.question_layout);
        questionText = rootView.findViewById(R.id.question);

        businessPackageText = rootView.findViewById(R.id.business_package);

        priceFilterLayout = rootView.findViewById(R.id.layoutFilterPrice);
        levelFilterLayout = rootView.findViewById(R.id.layoutFilterLevel);
        typeFilterLayout = rootView.findViewById(R.id.layoutFilterType);

        priceFilterIcon = rootView.findViewById(R.id.imgFilterPrice);
        levelFilterIcon = rootView.findViewById(R.id.imgFilterLevel);
        typeFilterIcon = rootView.findViewById(R.id.imgFilterType);

        priceFilterTitle = rootView.findViewById(R.id.txtTitleFilterPrice);
        levelFilterTitle = rootView.findViewById(R.id.txtTitleFilterLevel);
        typeFilterTitle = rootView.findViewById(R.id.txtTitleFilterType);

        priceFilterArrow = rootView.findViewById(R.id.txtArrowFilterPrice);
        levelFilterArrow = rootView.findViewById(R.id.txtArrowFilterLevel);
        typeFilterArrow = rootView.findViewById(R.id.txtArrowFilterType);

        priceFilterList = rootView.findViewById(R.id.recyclerFilterPrice);
        levelFilterList = rootView.findViewById(R.id.recyclerFilterLevel);
        typeFilterList = rootView.findViewById(R.id.recyclerFilterType);

        // Filter icons take the icon font plus the primary colour, while their titles take the
        // text font below.
        priceFilterIcon.setTypeface(iconTypeface);
        priceFilterIcon.setTextColor(AppColors.primary);

        levelFilterIcon.setTypeface(iconTypeface);
        levelFilterIcon.setTextColor(AppColors.primary);

        typeFilterIcon.setTypeface(iconTypeface);
        typeFilterIcon.setTextColor(AppColors.primary);

        priceFilterArrow.setTypeface(iconTypeface);
        levelFilterArrow.setTypeface(iconTypeface);
        typeFilterArrow.setTypeface(iconTypeface);

        priceFilterTitle.setTypeface(typeface);
        levelFilterTitle.setTypeface(typeface);
        typeFilterTitle.setTypeface(typeface);

        if (TextUtils.isEmpty(prefs.getString("user_id", "")))
            businessPackageLayout.setVisibility(View.GONE);
        else
            businessPackageLayout.setVisibility(View.GONE);

        categoryArrow.setTypeface(iconTypeface);
        homeIcon.setTextColor(AppColors.primary);
        homeIcon.setTypeface(iconTypeface);
        courseIcon.setTextColor(AppColors.primary);
        courseIcon.setTypeface(iconTypeface);
        questionIcon.setTextColor(AppColors.primary);
        questionIcon.setTypeface(iconTypeface);
        myCourseIcon.setTextColor(AppColors.primary);
        myCourseIcon.setTypeface(iconTypeface);
        wishListIcon.setTextColor(AppColors.primary);
        wishListIcon.setTypeface(iconTypeface);
        membershipIcon.setTextColor(AppColors.primary);
        membershipIcon.setTypeface(iconTypeface);
        businessPackageIcon.setTextColor(AppColors.primary);
        businessPackageIcon.setTypeface(iconTypeface);
        categoryIcon.setTextColor(AppColors.primary);
        categoryIcon.setTypeface(iconTypeface);
        homeText.setTypeface(typeface);
        courseText.setTypeface(typeface);
        settingsButton.setTypeface(typeface);
        logoutButton.setTypeface(typeface);
        signupButton.setTypeface(typeface);
        loginButton.setTypeface(typeface);
        businessPackageText.setTypeface(typeface);
        membershipPlanText.setTypeface(typeface);
        questionText.setTypeface(typeface);

        myCourseText.setTypeface(typeface);
        wishListText.setTypeface(typeface);

        // Each of the three filter blocks builds a fixed option list, wraps it in
        // app.adapters.CategoryAdapter (not the inner CategoryAdapter below) and attaches a click
        // callback that opens a filtered course list.
        priceFilterList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        {
            // Each option's id is a "min-max" price range sent unchanged as selected_price; for
            // example tapping "USD 50 - USD 99" sends "50-99" and titles the list "<filter_by> USD
            // 50 - USD 99".
            ArrayList<Category> priceOptions = new ArrayList<>();
            priceOptions.add(new Category("Free", "0-0"));
            priceOptions.add(new Category("Less than USD 50", "1-49"));
            priceOptions.add(new Category("USD 50 - USD 99", "50-99"));
            priceOptions.add(new Category("USD 100 - USD 199", "100-199"));
            priceOptions.add(new Category("USD 200 - USD 299", "200-299"));
            priceOptions.add(new Category("USD 400 - USD 499", "400-499"));
            app.adapters.CategoryAdapter adapter = new app.adapters.CategoryAdapter(priceOptions);
            // The price callback sets selected_price and leaves instruction_level and sort empty,
            // so only one filter dimension is ever applied per click.
            adapter.listener = new ItemClickCallback<Category>() {
                @Override
                public void onItemClick(Category option) {
                    drawerLayout.closeDrawer(drawerView);
                    Bundle bundle = new Bundle();
                    bundle.putString("which_list", "filterBy");
                    // The title is the localised filter_by string, a space, then the option's
                    // display name.
                    bundle.putString("title", getResources().getString(R.string.filter_by) + " " + option.getName());
                    bundle.putString("selected_price", option.getId());
                    bundle.putString("instruction_level", "");
                    bundle.putString("sort", "");
                    // A fresh CourseListFragment is added over whatever is in container_body (not
                    // replacing it), so Back pops it and reveals the previous screen.
                    Fragment fragment = new CourseListFragment();
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fragmentTransaction.add(R.id.container_body, fragment, null);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            };
            priceFilterList.setAdapter(adapter);
        }

        levelFilterList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        {
            ArrayList<Category> instructionLevels = new ArrayList<>();
            // Display names come from string resources but ids are fixed English keys (all,
            // beginner, intermediate, advanced), so translations never change what is sent as
            // instruction_level.
            instructionLevels.add(new Category(AppUtils.getStringSafe(R.string.sort_approp_for_all), "all"));
            instructionLevels.add(new Category(AppUtils.getStringSafe(R.string.sort_beginner), "beginner"));
            instructionLevels.add(new Category(AppUtils.getStringSafe(R.string.sort_intermediate), "intermediate"));
            instructionLevels.add(new Category(AppUtils.getStringSafe(R.string.sort_advancd), "advanced"));
            app.adapters.CategoryAdapter adapter = new app.adapters.CategoryAdapter(instructionLevels);
            adapter.listener = new ItemClickCallback<Category>() {
                @Override
                public void onItemClick(Category option) {
                    drawerLayout.closeDrawer(drawerView);
                    Bundle bundle = new Bundle();
                    bundle.putString("which_list", "filterBy");
                    bundle.putString("title", getResources().getString(R.string.filter_by) + " " + option.getName());
                    // The level callback mirrors the price one but puts the option id in
                    // instruction_level and blanks selected_price and sort.
                    bundle.putString("selected_price", "");
                    bundle.putString("instruction_level", option.getId());
                    bundle.putString("sort", "");
                    Fragment fragment = new CourseListFragment();
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fragmentTransaction.add(R.id.container_body, fragment, null);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            };
            levelFilterList.setAdapter(adapter);
        }

        typeFilterList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        {
            // Sort options; the id of the chosen one (for example "toprated") is sent as the sort
            // argument with both other filters blank.
            ArrayList<Category> sortItems = new ArrayList<>();
            sortItems.add(new Category(AppUtils.getStringSafe(R.string.sort_featured), "featured"));
            sortItems.add(new Category(AppUtils.getStringSafe(R.string.sort_free_courses), "freecourses"));
            sortItems.add(new Category(AppUtils.getStringSafe(R.string.sort_top_rating), "toprated"));
            sortItems.add(new Category(AppUtils.getStringSafe(R.string.sort_top_free), "topfree"));
            sortItems.add(new Category(AppUtils.getStringSafe(R.string.sort_top_paid), "toppaid"));
            sortItems.add(new Category(AppUtils.getStringSafe(R.string.sort_most_viewed), "mostviewed"));
            app.adapters.CategoryAdapter adapter = new app.adapters.CategoryAdapter(sortItems);
            adapter.listener = new ItemClickCallback<Category>() {
                @Override
                public void onItemClick(Category option) {
                    drawerLayout.closeDrawer(drawerView);
                    Bundle bundle = new Bundle();
                    bundle.putString("which_list", "filterBy");
                    bundle.putString("title", getResources().getString(R.string.filter_by) + " " + option.getName());
                    bundle.putString("selected_price", "");
                    bundle.putString("instruction_level", "");
                    bundle.putString("sort", option.getId());
                    Fragment fragment = new CourseListFragment();
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fragmentTransaction.add(R.id.container_body, fragment, null);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            };
            typeFilterList.setAdapter(adapter);
        }

        // My Courses and Wishlist need an account, so they follow the same logged-in check as the
        // logout row.
        wishListLayout.setVisibility(App.getPreferences().isLoggedIn() ? View.VISIBLE : View.GONE);
        myCourseLayout.setVisibility(App.getPreferences().isLoggedIn() ? View.VISIBLE : View.GONE);

        // Toggling once here inverts whatever visibility the layout gave the category list, and
        // sets the arrow glyph to match; the three filter toggles below do the same for their
        // lists.
        toggleCategories();
        // My Courses opens a CourseListFragment with which_list "my_courses" and no filter
        // arguments, pushed with a fade and a back-stack entry like the filter clicks.
        myCourseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerView);
                Bundle bundle = new Bundle();
                bundle.putString("which_list", "my_courses");
                bundle.putString("title", getResources().getString(R.string.my_courses));
                Fragment fragment = new CourseListFragment();
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.add(R.id.container_body, fragment, null);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Called once at creation so each filter list's visibility and arrow agree; a second tap
        // on a header calls the same toggle again.
        toggleLevelFilter();
        togglePriceFilter();
        toggleTypeFilter();

        // Tapping a section header only expands or collapses its list; navigation happens on the
        // list rows, not the header.
        rootView.findViewById(R.id.categories_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentDrawer.this.toggleCategories();
            }
        });

        priceFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentDrawer.this.togglePriceFilter();
            }
        });

        levelFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentDrawer.this.toggleLevelFilter();
            }
        });

        typeFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentDrawer.this.toggleTypeFilter();
            }
        });
        // Login and sign-up close the drawer and start their activity with the
        // open_next/close_main animation pair, leaving the current activity in place.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerView);
                Intent loginIntent = new Intent(requireActivity(), SigninActivity.class);
                // Tells SigninActivity it was opened with from_page "startup".
                loginIntent.putExtra("from_page", "startup");
                startActivity(loginIntent);
                requireActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);
            }
        });
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerView);
                Intent signupIntent = new Intent(requireActivity(), SignupActivity.class);
                // Opens SignupActivity with type "mail".
                signupIntent.putExtra("type", "mail");
                startActivity(signupIntent);
                requireActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);
            }
        });
        // Logout clears the stored account keys, signs out of Facebook, blanks the stored tokens,
        // clears the PrefsManager session and WebView cookies, then restarts at StartupActivity.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerView);
                // First pass removes the account keys through this fragment's prefs; apply()
                // writes them asynchronously.
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("notes");
                editor.remove("user_id");
                editor.remove("email");
                editor.remove("userName");
                editor.remove("IMAGE_URL");
                editor.apply();

                // Ends the Facebook SDK login so a later Facebook sign-in starts from scratch.
                LoginManager.getInstance().logOut();
                // Reuses the same editor after apply(); commit() writes the empty token strings
                // synchronously before the activity switch below.
                editor.putString("ACCESS_TOKEN", "");
                editor.putString("ACCESS_TOKEN_SECRET", "");
                editor.commit();

                // Second pass goes through the static PrefsManager.prefs, removing user_id,
                // userName, IMAGE_URL and email each with its own editor and clearing the session
                // with setSession(null) in between.
                PrefsManager preferences = App.getPreferences();
                SharedPreferences.Editor userIdEditor = PrefsManager.prefs.edit();
                userIdEditor.remove("user_id");
                userIdEditor.apply();
                SharedPreferences.Editor userNameEditor = PrefsManager.prefs.edit();
                userNameEditor.remove("userName");
                userNameEditor.apply();
                preferences.setSession(null);
                SharedPreferences.Editor imageEditor = PrefsManager.prefs.edit();
                imageEditor.remove("IMAGE_URL");
                imageEditor.apply();
                SharedPreferences.Editor emailEditor = PrefsManager.prefs.edit();
                emailEditor.remove("email");
                emailEditor.apply();

                // Removes every WebView cookie; the null callback means the result of the
                // asynchronous removal is not observed.
                CookieManager.getInstance().removeAllCookies(null);

                // CLEAR_TASK together with NEW_TASK discards every activity in the task, so Back
                // cannot return to a logged-in screen; the "logout" page extra tells
                // StartupActivity why it was opened.
                Intent mainIntent = new Intent(requireActivity(), StartupActivity.class);
                mainIntent.putExtra("page", "logout");
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
                requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        // Settings opens the profile screen directly, with no login check, because this button
        // sits in the row shown only to logged-in users.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerView);
                Intent profileIntent = new Intent(requireActivity(), ViewProfileActivity.class);
                startActivity(profileIntent);
                requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // Wishlist uses the same pushed-CourseListFragment pattern as My Courses, with which_list
        // "wishlist".
        wishListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerView);
                Bundle bundle = new Bundle();
                bundle.putString("which_list", "wishlist");
                bundle.putString("title", getResources().getString(R.string.my_wishlist));
                Fragment fragment = new CourseListFragment();
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.add(R.id.container_body, fragment, null);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Requests the category list; DrawerProgressListener receives loading state and
        // DrawerListResponse receives the result, both holding this fragment.
        BaseRequestTask request = new ApiRequest("CATEGORIES_LIST");
        request.loadingListener = new DrawerProgressListener(this);
        FragmentActivity activity = requireActivity();
        App.getApp().getRequestQueue();
        // The request is sent with the hosting activity as its context, so it needs the fragment
        // attached at this point, which onCreateView guarantees.
        request.sendRequest(activity, new DrawerListResponse(this));

        // The avatar tint applies to the default image; it is removed below only when a stored
        // IMAGE_URL is loaded instead.
        profileImage.setColorFilter(AppColors.avatarTint);
        // A non-empty IMAGE_URL is loaded through Picasso: no fade-in, scaled to fit the view,
        // shown with the default user image until loaded, and cropped to a circle by
        // CircleTransformation.
        if (!TextUtils.isEmpty(prefs.getString("IMAGE_URL", ""))) {
            RequestCreator imageRequest = App.getImageLoader().load(prefs.getString("IMAGE_URL", ""));
            imageRequest.noFade();
            imageRequest.fit();
            imageRequest.placeholder(R.drawable.defaul_user_img);
            imageRequest.transform(new CircleTransformation());
            imageRequest.into(profileImage);
            profileImage.setColorFilter(null);
        }

        // The avatar click closes the drawer, then 350 ms later opens the profile if user_id is
        // stored, otherwise restarts at StartupActivity with the same task-clearing flags as
        // logout.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(drawerView);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // user_id is re-read when the delayed runnable fires, not when the avatar
                        // is tapped; requireActivity() there throws if the fragment has been
                        // detached during the delay.
                        if (!TextUtils.isEmpty(prefs.getString("user_id", ""))) {
                            Intent profileIntent = new Intent(requireActivity(), ViewProfileActivity.class);
                            startActivity(profileIntent);
                        } else {
                            Intent mainIntent = new Intent(requireActivity(), StartupActivity.class);
                            mainIntent.putExtra("page", "logout");
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(mainIntent);
                        }
                        requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                }, 350);
            }
        });

        // A stored user_id sends the click through verifyMembership(false), which picks the
        // business-package screen from the server's answer; without one BusinessPackage opens
        // directly.
        businessPackageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerView);
                if (!TextUtils.isEmpty(prefs.getString("user_id", ""))) {
                    verifyMembership(false);
                } else {
                    Intent packageIntent = new Intent(requireActivity(), BusinessPackage.class);
                    startActivity(packageIntent);
                    requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        });

        // Membership plans always go through the server check, with isForMembership true so the
        // membership flag rather than business_plan decides the screen.
        membershipPlansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerView);
                verifyMembership(true);
            }
        });

        // Home, trending and questions share one shape: close the drawer, wait 350 ms on the
        // main-thread Handler, then add a new fragment over container_body with a back-stack
        // entry.
        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerView);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The questions fragment is added with tag "Ques", so it can later be
                        // found with findFragmentByTag.
                        currentFragment = new QuestionsPagerFragment();
                        if (currentFragment != null) {
                            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            fragmentTransaction.add(R.id.container_body, currentFragment, "Ques");
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    }
                }, 350);
            }
        });


        // Home adds a new HomeFragment each time it is tapped rather than popping back to an
        // existing one, so repeated taps stack more entries.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerView);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentFragment = new HomeFragment();
                        if (currentFragment != null) {
                            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            fragmentTransaction.add(R.id.container_body, currentFragment, null);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    }
                }, 350);
            }
        });
        // The trending fragment is added with tag "TrendingFrag".
        courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerView);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentFragment = new TrendingFragment();
                        if (currentFragment != null) {
                            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            fragmentTransaction.add(R.id.container_body, currentFragment, "TrendingFrag");
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    }
                }, 350);
            }
        });

        return rootView;
    }

    /**
     * ListView adapter for the category rows shown in categoriesList; each row shows a category
     * name and opens that category's course list when tapped.
     */
    public final class CategoryAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public ArrayList<Category> categories;
        public ViewHolder holder;

        /**
         * If obtaining the inflater throws, the exception is printed and the adapter is left with
         * null fields, so later getCount or getView calls would fail.
         */
        public CategoryAdapter(Context context, ArrayList<Category> categories) {
            try {
                inflater = LayoutInflater.from(context);
                this.categories = categories;


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Counts straight from the list passed in, so a null list throws here and an empty one
         * shows no rows.
         */
        @Override
        public final int getCount() {
            return categories.size();
        }

        @Override
        public final Object getItem(int i) {
            return categories.get(i);
        }

        /**
         * Uses the row position as its id, since the adapter does not map category ids to longs.
         */
        @Override
        public final long getItemId(int i) {
            return i;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the view's tag, then binds the
         * name and a click listener fresh for the given position.
         */
        @Override
        public final View getView(final int position, View itemView, ViewGroup viewGroup) {

            // Only a newly inflated row runs findViewById; recycled rows take their holder from
            // the tag set here.
            if (itemView == null) {
                itemView = inflater.inflate(R.layout.category_list_item, viewGroup, false);
                holder = new ViewHolder();
                holder.itemLayout = itemView.findViewById(R.id.item_layout);
                holder.categoryName = itemView.findViewById(R.id.catgeory_name);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) itemView.getTag();
            }

            // The font is reapplied on every bind because recycled rows may come from a different
            // position.
            holder.categoryName.setTypeface(typeface);
            holder.categoryName.setText(categories.get(position).name);
            // The listener captures this bind's position, so re-binding a recycled row replaces it
            // with the correct category.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeText.setTextColor(Color.parseColor("#000000"));
                    drawerLayout.closeDrawer(drawerView);

                    // The course list gets the category's id as selected_category_id, which_list
                    // "all_courses" and the category name as its title.
                    final Bundle bundle = new Bundle();
                    bundle.putString("selected_category_id", categories.get(position).id);
                    bundle.putString("which_list", "all_courses");
                    bundle.putString("title", categories.get(position).name);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment is created inside the delayed runnable, 350 ms after
                            // the drawer starts closing, and stored in currentFragment.
                            currentFragment = new CourseListFragment();
                            currentFragment.setArguments(bundle);
                            if (currentFragment != null) {
                                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                // With exactly one back-stack entry (count not 0 and at most 1),
                                // that entry is popped and the new list added without a
                                // transition, so picking a category from a single pushed screen
                                // swaps it instead of stacking; for example count 1 gives pop then
                                // add.
                                if (requireActivity().getSupportFragmentManager().getBackStackEntryCount() != 0 && requireActivity().getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                                    FragmentManager fm = requireActivity().getSupportFragmentManager();
                                    fm.popBackStack();
                                    fragmentTransaction.add(R.id.container_body, currentFragment, null);
                                    fragmentTransaction.addToBackStack(null);
                                } else {
                                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                                    fragmentTransaction.add(R.id.container_body, currentFragment, null);
                                    fragmentTransaction.addToBackStack("category");
                                }

                                fragmentTransaction.commit();
                            }
                        }
                    }, 350);

                }
            });
            return itemView;
        }

        /**
         * Caches the two row views per recycled item so getView skips findViewById after the first
         * inflation.
         */
        public final class ViewHolder {
            public TextView categoryName;
            public RelativeLayout itemLayout;
        }
    }

    /**
     * Shows a blocking loader, asks the server for the user's membership and business_plan flags,
     * and opens one of four screens depending on isForMembership and the flag that applies.
     */
    public final void verifyMembership(final boolean isForMembership) {
        // The dialog uses the shared loader layout with its progress bar tinted in the primary
        // colour and sized to wrap its content.
        final Dialog loaderDialog = new Dialog(requireActivity(), R.style.NewDialog);
        loaderDialog.setContentView(R.layout.loader_layout);
        ((MaterialProgressBar) loaderDialog.findViewById(R.id.loading_progress)).setIndeterminateTintList(ColorStateList.valueOf(AppColors.primary));
        loaderDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so the user cannot dismiss it while the request is running; it closes
        // only through setLoading(false).
        loaderDialog.setCancelable(false);

        // The request reports its progress through setLoading and its body through onSuccess of
        // the callback below.
        final UserParamsRequest request = new UserParamsRequest();
        request.execute(new MembershipCheckCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A response that is not JSON, or lacks status, membership or business_plan,
                    // throws and is caught below, so nothing opens.
                    JSONObject result = new JSONObject(response);
                    // When status is false nothing happens beyond the loader being dismissed by
                    // setLoading.
                    if (result.getBoolean("status")) {
                        String membership = result.getString("membership");
                        String businessPlan = result.getString("business_plan");
                        // The flag is compared as the string "0"; any other value, such as "1",
                        // counts as having that membership or plan.
                        if (isForMembership) {
                            // No membership opens the plan screen with no delay; an existing one
                            // opens the details screen after 350 ms.
                            if (membership.equalsIgnoreCase("0")) {
                                drawerLayout.closeDrawer(drawerView);
                                new Handler().postDelayed(new MembershipPlanLauncher(this), 0);
                            } else {
                                drawerLayout.closeDrawer(drawerView);
                                new Handler().postDelayed(new MembershipDetailsLauncher(this), 350);
                            }
                        } else {
                            // No business plan opens the business package screen; an existing plan
                            // opens the user list screen; both after 350 ms.
                            if (businessPlan.equalsIgnoreCase("0")) {
                                drawerLayout.closeDrawer(drawerView);
                                new Handler().postDelayed(new BusinessPackageLauncher(this), 350);
                            } else {
                                drawerLayout.closeDrawer(drawerView);
                                new Handler().postDelayed(new UserListLauncher(this), 350);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNoConnection() {

            }

            // The request calls this with true before it starts and false when it ends; show and
            // dismiss errors, for example once the activity is gone, are caught and printed.
            @Override
            public void setLoading(boolean status) {
                try {
                    if (status) {
                        loaderDialog.show();
                    } else {
                        loaderDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads current visibility to decide: an open list collapses and its arrow becomes the
     * right-pointing glyph, a closed one expands and gets the down-pointing glyph.
     */
    public final void toggleCategories() {
        boolean isOpen = categoriesList.getVisibility() == View.VISIBLE;
        categoriesList.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        categoryArrow.setText(isOpen ? R.string.fa_angle_right : R.string.fa_angle_down);

    }

    /**
     * Same open/close flip as toggleCategories, applied to the instruction-level filter list and
     * its arrow.
     */
    public final void toggleLevelFilter() {
        boolean isOpen = levelFilterList.getVisibility() == View.VISIBLE;
        levelFilterList.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        levelFilterArrow.setText(isOpen ? R.string.fa_angle_right : R.string.fa_angle_down);
    }

    /**
     * Same open/close flip, applied to the price filter list and its arrow.
     */
    public final void togglePriceFilter() {
        boolean isOpen = priceFilterList.getVisibility() == View.VISIBLE;
        priceFilterList.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        priceFilterArrow.setText(isOpen ? R.string.fa_angle_right : R.string.fa_angle_down);
    }

    /**
     * Same open/close flip, applied to the sort-type filter list and its arrow.
     */
    public final void toggleTypeFilter() {
        boolean isOpen = typeFilterList.getVisibility() == View.VISIBLE;
        typeFilterList.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        typeFilterArrow.setText(isOpen ? R.string.fa_angle_right : R.string.fa_angle_down);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * The membership check's callback; the launchers it posts open their screens from its drawer.
     */
    public abstract class MembershipCheckCallback implements ApiCallback {
        /**
         * Captures the enclosing fragment so the launcher runnables, which receive this callback
         * as their argument, can reach the drawer and its activity through it.
         */
        public final FragmentDrawer drawer = FragmentDrawer.this;
    }
}
