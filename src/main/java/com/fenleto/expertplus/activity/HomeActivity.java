/*
 * Main screen: shows HomeFragment in container_body, connects the navigation drawer to the
 * toolbar, and runs course search from the toolbar. The search view stays hidden until the search
 * menu item shows it, and submitting a query adds a search CourseListFragment on the back stack.
 * The static instance and needsRefresh let other screens ask for the back stack to be cleared,
 * which happens in the next onResume. searchView is static so that SearchCloseListener can hide
 * it.
 */
package com.fenleto.expertplus.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.fragments.FragmentDrawer;

import app.course.CourseListFragment;
import app.course.DrawerStateListener;
import app.course.DrawerSyncRunnable;
import app.course.HomeFragment;

import app.expert.ui.AppColors;
import app.expert.ui.PrefsManager;

public class HomeActivity extends AppCompatActivity {
    public CourseListFragment searchFragment = null;
    public static SearchView searchView;
    public SharedPreferences userPrefs;
    public Toolbar toolbar;
    /**
     * Set in onCreate and cleared in onDestroy; onResume uses it to reach the fragment manager.
     */
    public static HomeActivity instance;
    public FragmentDrawer drawer;
    /**
     * When true, the next onResume pops every back-stack entry and then resets the flag, so each
     * request clears the stack once.
     */
    public static boolean needsRefresh;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = HomeActivity.this;
        setContentView(R.layout.activity_main);

        getWindow().setStatusBarColor(AppColors.statusBarColor);

        toolbar = findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(AppColors.primaryColor);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        App.getPreferences();
        userPrefs = PrefsManager.preferences;

        searchView = findViewById(R.id.search_txt);
        searchView.setVisibility(View.GONE);
        searchView.setSubmitButtonEnabled(true);

        searchView.setSubmitButtonEnabled(true);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the keyboard down at start, since the search view begins hidden.
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        SearchView.OnCloseListener closeListener = new SearchCloseListener();

        searchView.setOnCloseListener(closeListener);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting hides the search view and adds a new CourseListFragment, with
                // which_list "search" and the query, over the current content. Using add rather
                // than replace keeps the screen below, so two searches leave two back-stack
                // entries and each is undone by one back press.
                searchView.setVisibility(View.GONE);

                Bundle bundle = new Bundle();
                bundle.putString("which_list", "search");
                bundle.putString("search_txt", query);
                searchFragment = new CourseListFragment();
                searchFragment.setArguments(bundle);
                if (null != searchFragment) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft;
                    ft = fm.beginTransaction();
                    ft.add(R.id.container_body, searchFragment, null);
                    ft.addToBackStack(null);
                    ft.commit();
                }
                // Returning false also leaves the query to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });


        drawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // wiring the navigation drawer to the layout and the toolbar
        drawer.drawerView = drawer.requireActivity().findViewById(R.id.fragment_navigation_drawer);
        drawer.drawerLayout = drawerLayout;
        // One DrawerStateListener is stored on the drawer fragment and registered with the layout.
        // The toolbar is passed for both of its toolbar parameters.
        DrawerStateListener drawerToggle = drawer.drawerStateListener = new DrawerStateListener(drawer, drawer.requireActivity(), drawerLayout, toolbar, toolbar);
        drawer.drawerLayout.addDrawerListener(drawerToggle);
        // The sync is posted so it runs on the layout's message queue, after the current setup
        // code finishes.
        drawer.drawerLayout.post(new DrawerSyncRunnable(drawer));
        try {
            // If the drawer is already open, the keyboard is hidden. Any exception, such as no
            // view having focus, is printed and startup continues.
            if (drawer.drawerLayout.isDrawerOpen(drawer.drawerView)) {
                ((InputMethodManager) App.getApp().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(drawer.requireActivity().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HomeFragment fragment = new HomeFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft;
        ft = fm.beginTransaction();
        // replace without addToBackStack makes HomeFragment the base that the full pop in onResume
        // returns to.
        ft.replace(R.id.container_body, fragment);
        ft.commit();
    }

    @Override
    public final void onResume() {
        super.onResume();
        searchView.setVisibility(View.GONE);
        getSupportActionBar().show();
        if (needsRefresh) {
            if (null != instance) {
                FragmentManager fm = instance.getSupportFragmentManager();
                try {
                    // A null name with POP_BACK_STACK_INCLUSIVE pops all entries, removing any
                    // stacked search results.
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            needsRefresh = false;
        }
    }

    @Override
    public final void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only the next press leaves the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        TextUtils.isEmpty(userPrefs.getString("user_id", ""));
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        instance = null;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The context_menu item is consumed without any action.
        if (id == R.id.context_menu) {
            return true;
        } else if (id == R.id.action_search) {

            searchView.setVisibility(View.VISIBLE);
            // setIconified(false) expands the field so the user can type at once.
            searchView.setIconified(false);
            searchView.setSubmitButtonEnabled(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
