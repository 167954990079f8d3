/*
 * Shows the users of a business account as a vertical list that loads page by page. onCreate
 * builds the views, attaches an endless-scroll listener that requests further pages and starts the
 * load of page 0. Each loadUsers call sends a GET with the business id from preferences and a page
 * number, and a UserListResponseListener appends the results. The recycler, adapter, empty-text
 * view and users list are static so the add, edit and delete listeners on other screens can change
 * them directly, and onResume re-notifies the adapter so those changes show on return. Tapping a
 * row opens the detail screen, and the floating button opens the add form.
 */
package com.fenleto.expertplus.business_package;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.getbase.floatingactionbutton.FloatingActionButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.RequestCreator;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import models.BusinessUser;

import network.UserListErrorListener;

import app.expert.ui.AppColors;
import app.expert.ui.EndlessScrollListener;
import app.expert.ui.PrefsManager;

/***
 * To display the list of users of the business of organization type
 */
public class User_List_Activity extends AppCompatActivity {
    public Toolbar toolbar;

    public SharedPreferences preferences;

    /**
     * Static so other screens' response listeners can show, hide and refresh this list without a
     * reference to the activity.
     */
    public static RecyclerView usersRecycler;
    public static UserListAdapter userAdapter;
    public static TextView noUsersText;
    /**
     * This is the same list object the adapter displays; every response listener that adds, edits
     * or removes users works on it.
     */
    public static ArrayList<BusinessUser> users;
    public MaterialProgressBar loadingProgress, bottomProgress;
    public int currentPage = 0;
    public EndlessScrollListener scrollListener;

    public SearchView searchView;

    public FloatingActionButton addUserButton;
    public RelativeLayout rootLayout;

    @SuppressLint("NewApi")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.added_users_list);

        toolbar = findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(AppColors.primaryColor);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getWindow().setStatusBarColor(AppColors.statusBarColor);

        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // A fresh list is created on each onCreate, before the first load, so the page 0 reply
        // fills an empty list.
        users = new ArrayList<>();
        rootLayout = findViewById(R.id.root_layout);
        // This throws a NullPointerException when App.getPreferences() returns null. The
        // preferences actually used afterwards come from PrefsManager.preferences.
        Objects.requireNonNull(App.getPreferences());
        preferences = PrefsManager.preferences;
        searchView = findViewById(R.id.search_txt);
        // The search box starts hidden, and its close listener hides it again.
        searchView.setVisibility(View.GONE);
        searchView.setSubmitButtonEnabled(true);

        addUserButton = findViewById(R.id.add_user_btn);
        addUserButton.setColorNormal(AppColors.accentColor);
        addUserButton.setColorPressed(AppColors.accentColor);

        noUsersText = findViewById(R.id.no_users_txt);
        bottomProgress = findViewById(R.id.bottom_progress);
        bottomProgress.setIndeterminateTintList(ColorStateList
                .valueOf(AppColors.primaryColor));
        loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.setIndeterminateTintList(ColorStateList
                .valueOf(AppColors.primaryColor));
        usersRecycler = findViewById(R.id.users_recycler_list);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(User_List_Activity.this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        usersRecycler.setLayoutManager(linearLayoutManager);
        usersRecycler.setHasFixedSize(true);
        usersRecycler.setNestedScrollingEnabled(false);
        noUsersText.setTypeface(App.getTypeface(),Typeface.BOLD);

        // To implement the auto load function for page pagination
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                bottomProgress.setVisibility(View.VISIBLE);
                // currentPage is set one ahead of the page being requested; for page 1 the request
                // carries page_no=1 while currentPage becomes 2.
                currentPage = page + 1;
                loadUsers(page);
            }
        };
        usersRecycler.addOnScrollListener(scrollListener);

        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchView
                .getWindowToken(), 0);

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.setVisibility(View.GONE);
                return false;
            }
        });
        addUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(User_List_Activity.this, AddUsersActivity.class);
                in.putExtra("from","add");
                startActivity(in);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // This replaces the accent color set above, so the button's normal state uses the primary
        // color while its pressed state keeps the accent.
        addUserButton.setColorNormal(AppColors.primaryColor);
        // The load starts before the adapter exists. This works because Volley delivers the reply
        // on the main thread after onCreate has returned, so by then userAdapter has been set.
        loadUsers(0);
        userAdapter = new UserListAdapter(users);
        usersRecycler.setAdapter(userAdapter);
    }

    /**
     * to load the users list from the server
     *
     * @param page -- dependent on this the progress view is changed
     */
    public final void loadUsers(int page) {
        // Page 0 shows the full-screen spinner; later pages show only the bottom spinner below the
        // list.
        if (page == 0) {
            loadingProgress.setVisibility(View.VISIBLE);
            bottomProgress.setVisibility(View.GONE);
        } else {
            loadingProgress.setVisibility(View.GONE);
            bottomProgress.setVisibility(View.VISIBLE);
        }
        // For page 2 the query ends in "&page_no=2", with the business id taken from the stored
        // user_id.
        String url = AppColors.businessUsersUrl
                    + "?business_id=" + preferences.getString("user_id", "") + "&page_no=" + page;
        Request<String> request = new StringRequest(Request.Method.GET, url, new UserListResponseListener(this, page), new UserListErrorListener(User_List_Activity.this));
        App.getApp().getRequestQueue().add(request);
        request.setRetryPolicy(new DefaultRetryPolicy());

    }

    /**
     * Binds BusinessUser entries to rows. It shows each name with a leading capital, the email, an
     * active or inactive label and the user's image.
     */
    public final class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * This is the list passed from onCreate, which is the same object as the static users
         * list.
         */
        public ArrayList<BusinessUser> userList;

        // Purpose -- to display all the popup operations on organisation side

        public UserViewHolder currentHolder;

        // The activity holding this adapter, used by the item click listener
        public final User_List_Activity activity = User_List_Activity.this;

        public UserListAdapter(ArrayList<BusinessUser> userList) {
            this.userList = userList;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            @SuppressLint("InflateParams") View layout = LayoutInflater.from(
                    viewGroup.getContext()).inflate(R.layout.users_list_repeat_item, null);
            return new UserViewHolder(layout);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // currentHolder is overwritten on every bind, so it only ever refers to the row bound
            // most recently.
            currentHolder = (UserViewHolder) viewHolder;
            if (!TextUtils.isEmpty(userList.get(position).userName)) {
                String name = userList.get(position).userName;
                // The first letter is upper-cased and the rest lower-cased; "aNNa" becomes "Anna",
                // and a one-letter name "a" becomes "A" because substring(1) is empty.
                String firstLetter = name.substring(0, 1).toUpperCase();
                String rest = name.substring(1).toLowerCase();
                currentHolder.userName.setText(firstLetter + rest);
            } else {
                currentHolder.userName.setText("");
            }
            currentHolder.userEmail.setText(userList.get(position).email);
            // Only a status of "0" is shown as inactive; any other value, such as "1", is shown as
            // active.
            if (userList.get(position).status.equalsIgnoreCase("0")) {
                currentHolder.activeStatus.setText(getResources().getString(R.string.in_active_txt));
            } else {
                currentHolder.activeStatus.setText(getResources().getString(R.string.active_txt));
            }
            // An empty image URL, as for users added from the add form, shows the default
            // drawable. Otherwise the image is loaded from the URL with that drawable as the
            // placeholder.
            if (TextUtils.isEmpty(userList.get(position).userImage)) {
                currentHolder.userImage.setImageResource(R.drawable.defaul_user_img);
            } else {
                RequestCreator request = App.getImageLoader().load(userList.get(position).userImage);
                request.placeholder(R.drawable.defaul_user_img);
                request.into(currentHolder.userImage, null);

            }
            // The listener keeps the position as it was at bind time.
            currentHolder.mainLayout.setOnClickListener(new UserItemClickListener(this,position));
        }

        @Override
        public final int getItemCount() {
            return userList.size();
        }
    }

    // Purpose --  a holder class for the list position
    public final class UserViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mainLayout;
        public ImageView userImage;
        public TextView userName, userEmail, activeStatus,statusText;

        public UserViewHolder(View layout) {
            super(layout);
            mainLayout = layout.findViewById(R.id.user_main_layout);
            userImage = layout.findViewById(R.id.user_img);
            userName = layout.findViewById(R.id.user_name);
            userEmail = layout.findViewById(R.id.user_email);
            activeStatus = layout.findViewById(R.id.active_status);
            statusText = layout.findViewById(R.id.status_txt);
            activeStatus.setTextColor(AppColors.primaryColor);
            userName.setTypeface(App.getTypeface(),Typeface.BOLD);
            userEmail.setTypeface(App.getTypeface());
            activeStatus.setTypeface(App.getTypeface(),Typeface.BOLD);
            statusText.setTypeface(App.getTypeface(),Typeface.BOLD);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * The adapter is re-notified on every return to this screen, so status edits made on other
     * screens are drawn. onCreate always runs first, so userAdapter has been set by this point.
     */
    @Override
    public final void onResume() {
        super.onResume();
        userAdapter.notifyDataSetChanged();
    }
}
