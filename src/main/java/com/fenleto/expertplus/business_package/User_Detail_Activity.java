/*
 * Shows one business user's profile together with a paged list of the courses assigned to that
 * user, and offers edit, delete and assign-course actions. The business id, user id and pass
 * position come from the launching intent. Each onResume empties the course list and requests page
 * 0 plus the profile again; further pages are requested as the list scrolls, answered through
 * CourseListResponseListener. The profile response is parsed inline to fill the name, email,
 * status and image. The assign button opens a dialog whose course list comes from a separate
 * request and whose rows carry AssignCourseClickListener.
 */
package com.fenleto.expertplus.business_package;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.getbase.floatingactionbutton.FloatingActionButton;

import handlers.CourseListErrorListener;
import handlers.CoursePopupBackListener;
import handlers.DeleteUserErrorListener;
import handlers.DeleteUserRequest;
import handlers.UserCoursesErrorListener;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import model.CourseItem;
import models.AssignedCourse;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import app.expert.ui.AppColors;
import app.expert.ui.EndlessScrollListener;
import app.expert.ui.PrefsManager;

public class User_Detail_Activity extends BaseActivity {
    public Toolbar toolbar;
    /**
     * Both ids come from intent extras; loadPage passes them through Integer.parseInt, so they
     * must hold numeric text before any page is requested.
     */
    public String businessUserId = "", businessId = "";
    public TextView userEmailText, editButton, deleteButton, statusText;
    public TextView activeStatusText,assignedGroupsText;
    public RelativeLayout rootLayout;
    public FloatingActionButton assignCourseButton;
    public CourseAdapter courseAdapter;
    /**
     * The same list object is handed to CourseAdapter, so clearing or filling it here changes the
     * adapter's data directly and only needs a notify call.
     */
    public ArrayList<AssignedCourse> courses;
    public ImageView userImage;
    public RecyclerView courseRecycler;
    public MaterialProgressBar loadingProgress;
    public MaterialProgressBar bottomProgress;
    public EndlessScrollListener scrollListener;
    /**
     * Set by the scroll listener to one more than the page it requests; page 0 comes from
     * onResume.
     */
    public int currentPage = 0;
    public TextView noCoursesText;
    /**
     * Defaults to 1 when the intent lacks the extra, and is passed on unchanged to the edit
     * screen.
     */
    public int passPosition;
    public SharedPreferences prefs;
    public Intent intent;
    public PopupAdapter popupAdapter;
    public RecyclerView popupRecycler;
    public Dialog popupDialog;
    public ImageView popupBackButton;
    public ArrayList<CourseItem> popupItems;
    public RelativeLayout popupParentLayout;
    public MaterialProgressBar popupProgress;
    public TextView userNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_detail_page);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppColors.primaryColor);
        App.getPreferences();
        prefs = PrefsManager.preferences;
        getWindow().setStatusBarColor(AppColors.primaryDarkColor);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        courses = new ArrayList<>();
        intent = getIntent();
        if(intent!=null){
            businessId = intent.getStringExtra("business_id");
            businessUserId = intent.getStringExtra("business_userid");
            passPosition = intent.getIntExtra("pass_position",1);
        }

        RelativeLayout userMainLayout = findViewById(R.id.user_main_layout);
        rootLayout = findViewById(R.id.root_layout);
        userImage = findViewById(R.id.user_img);
        userNameText = findViewById(R.id.user_name);
        userEmailText = findViewById(R.id.user_email);
        activeStatusText = findViewById(R.id.active_status);
        statusText = findViewById(R.id.status_txt);
        assignedGroupsText = findViewById(R.id.assigned_groups_txt);
        assignCourseButton = findViewById(R.id.assign_course_btn);
        editButton = findViewById(R.id.edit_btn);
        editButton.setBackgroundColor(AppColors.secondaryColor);
        deleteButton = findViewById(R.id.delete_btn);
        deleteButton.setBackgroundColor(AppColors.secondaryColor);
        loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
        bottomProgress = findViewById(R.id.bottom_progress);
        bottomProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
        noCoursesText = findViewById(R.id.no_courses_txt);
        activeStatusText.setTextColor(AppColors.primaryColor);
        assignedGroupsText.setTextColor(AppColors.primaryColor);
        assignCourseButton.setBackgroundColor(AppColors.primaryColor);
        assignedGroupsText.setTypeface(App.getTypeface(), Typeface.BOLD);
        userNameText.setTypeface(App.getTypeface(), Typeface.BOLD);
        userEmailText.setTypeface(App.getTypeface());
        activeStatusText.setTypeface(App.getTypeface(), Typeface.BOLD);
        statusText.setTypeface(App.getTypeface(), Typeface.BOLD);
        editButton.setTypeface(App.getTypeface());
        deleteButton.setTypeface(App.getTypeface());
        courseRecycler = findViewById(R.id.assigned_course_recycler_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        courseRecycler.setLayoutManager(layoutManager);
        courseRecycler.setHasFixedSize(true);
        courseAdapter = new CourseAdapter(courses);
        courseRecycler.setAdapter(courseAdapter);
        assignCourseButton.setColorNormal(AppColors.accentColor);
        assignCourseButton.setColorPressed(AppColors.primaryDarkColor);
        // onLoadMore records currentPage as page plus one but requests page itself; for example,
        // page 2 sets currentPage to 3 and fetches page_no=2, with the bottom spinner shown
        // meanwhile.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                bottomProgress.setVisibility(View.VISIBLE);
                currentPage = page+1;
                loadPage(page);
            }
        };
        courseRecycler.addOnScrollListener(scrollListener);
        assignCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog, request and popupItems list are built on each tap, so reopening
                // the popup starts from an empty course list.
                popupDialog = new Dialog(User_Detail_Activity.this, R.style.NewDialog);
                popupDialog.getWindow();
                WindowManager.LayoutParams lp = popupDialog.getWindow().getAttributes();
                // Together with FLAG_DIM_BEHIND this darkens the screen behind the dialog to 70
                // percent, on a scale where 0 means no dimming and 1 means fully dark.
                lp.dimAmount = 0.7f;
                popupDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                popupDialog.setContentView(R.layout.course_list_popup);
                popupRecycler = popupDialog.findViewById(R.id.business_recycler_list);
                popupParentLayout = popupDialog.findViewById(R.id.parent_relative);
                RelativeLayout popupLayout = popupDialog.findViewById(R.id.upper_layout);
                popupLayout.setBackgroundColor(AppColors.primaryColor);
                // The popup's parent background must be a shape drawable, or this cast throws; the
                // 2 px stroke outlines the popup in the primary color.
                GradientDrawable gradientDrawable = (GradientDrawable) popupParentLayout.getBackground();
                gradientDrawable.setStroke(2, AppColors.primaryColor);
                popupProgress = popupDialog.findViewById(R.id.loading_progress);
                popupProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
                popupProgress.setVisibility(View.VISIBLE);
                popupItems = new ArrayList<>();
                RequestQueue coursePopupRequestQueue = App.getApp().getRequestQueue();
                // The popup queries courses using the logged-in account's stored user_id as
                // business_id, not the id of the user being viewed.
                String popupUrl = AppColors.courseListUrl + "?business_id="+ prefs.getString("user_id","");
                // Volley delivers the response on the main thread after this click handler
                // returns, so popupAdapter and the other fields assigned below are already set
                // when the listener runs.
                StringRequest coursePopupRequest = new StringRequest(StringRequest.Method.GET, popupUrl, new CourseGridResponseListener(User_Detail_Activity.this), new CourseListErrorListener());
                coursePopupRequestQueue.add(coursePopupRequest);
                coursePopupRequest.setRetryPolicy(new DefaultRetryPolicy());
                LinearLayoutManager layoutManager = new LinearLayoutManager(User_Detail_Activity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                popupRecycler.setLayoutManager(layoutManager);
                // The adapter wraps the new popupItems list.
                popupAdapter = new PopupAdapter(popupItems);
                popupBackButton = popupDialog.findViewById(R.id.back_btn);
                popupDialog.show();
                // The back listener gets this activity rather than the dialog, so it reaches the
                // dialog through the popupDialog field.
                popupBackButton.setOnClickListener(new CoursePopupBackListener(User_Detail_Activity.this));
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen gets the from flag edit plus the same user id and pass position
                // this screen received; the profile refreshes in onResume on return.
                Intent intent = new Intent(User_Detail_Activity.this,AddUsersActivity.class);
                intent.putExtra("from","edit");
                intent.putExtra("business_userid",businessUserId);
                intent.putExtra("pass_position",passPosition);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full-screen spinner shows until a delete listener acts; both listeners
                // receive this activity so they can update it.
                loadingProgress.setVisibility(View.VISIBLE);
                DeleteUserRequest deleteUserRequest = new DeleteUserRequest(User_Detail_Activity.this, AppColors.deleteUserUrl,
                        new DeleteUserResponseListener(User_Detail_Activity.this), new DeleteUserErrorListener(User_Detail_Activity.this));
                RequestQueue deleteUserRequestQueue = App.getApp().getRequestQueue();
                deleteUserRequestQueue.add(deleteUserRequest);
                deleteUserRequest.setRetryPolicy(new DefaultRetryPolicy());
            }
        });
        // Fills the header immediately on creation; onResume runs right after and requests the
        // profile again.
        loadUserProfile();
    }

    /**
     * Page 0 uses the full-screen spinner and hides the bottom one, and later pages do the
     * reverse, so only one spinner shows at a time.
     */
    public void loadPage(int pageNo) {
        if(pageNo == 0){
            loadingProgress.setVisibility(View.VISIBLE);
            bottomProgress.setVisibility(View.GONE);
        }else{
            loadingProgress.setVisibility(View.GONE);
            bottomProgress.setVisibility(View.VISIBLE);
        }
        // Example: business id 5, user id 12 and page 0 give the query
        // business_id=5&user_id=12&page_no=0; a non-numeric or null id makes parseInt throw before
        // any request is sent.
        String url = AppColors.userListUrl + "?business_id="+Integer.parseInt(businessId)+"&user_id="+Integer.parseInt(businessUserId)+"&page_no="+pageNo;
        StringRequest courseListRequest = new StringRequest(StringRequest.Method.GET, url, new CourseListResponseListener(User_Detail_Activity.this), new UserCoursesErrorListener(this));
        App.getApp().getRequestQueue().add(courseListRequest);
        courseListRequest.setRetryPolicy(new DefaultRetryPolicy());
    }

    /**
     * Binds AssignedCourse entries to assigned-course rows, reading straight from the list passed
     * to the constructor.
     */
    public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<AssignedCourse> items;

        public CourseAdapter(ArrayList<AssignedCourse> courses) {
            this.items = courses;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.assigned_course_list_repeat_item, null);
            RecyclerView.ViewHolder viewHolder = new CourseViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            CourseViewHolder viewHolder = (CourseViewHolder) holder;
            viewHolder.courseName.setText(items.get(position).courseName);
            // The progress number gets a percent sign appended, so 40 shows as 40%.
            viewHolder.progressValue.setText(items.get(position).progress+"%");
            viewHolder.assignedTimeValue.setText(items.get(position).assignedTime);
            viewHolder.descriptionText.setText(items.get(position).description);
            // TextUtils.isEmpty is true for both null and an empty string, so either case shows
            // the default image without a network load; otherwise the default image stays up as a
            // placeholder until the download arrives.
            if(TextUtils.isEmpty(items.get(position).imageUrl)){
                viewHolder.courseImage.setImageResource(R.drawable.defaul_user_img);
            }else{
                RequestCreator courseImageRequest = App.getImageLoader().load(items.get(position).imageUrl);
                courseImageRequest.placeholder(R.drawable.defaul_user_img);
                courseImageRequest.into(viewHolder.courseImage, null);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Colors and typefaces are applied once when the holder is created, so onBindViewHolder only
     * needs to set text and images.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public ImageView courseImage;
        public TextView courseNameLabel,courseName,progressLabel,progressValue,assignedTimeLabel,assignedTimeValue,descriptionText;
        public CourseViewHolder(View view) {
            super(view);
            RelativeLayout mainLayout = view.findViewById(R.id.user_main_layout);
            courseImage = view.findViewById(R.id.course_img);
            courseNameLabel = view.findViewById(R.id.course_name_txt);
            courseName = view.findViewById(R.id.course_name);
            progressLabel = view.findViewById(R.id.progress_txt);
            progressValue = view.findViewById(R.id.progress_value);
            assignedTimeLabel = view.findViewById(R.id.assigned_time_txt);
            assignedTimeValue = view.findViewById(R.id.assigned_time_value);
            descriptionText = view.findViewById(R.id.description_txt);
            progressLabel.setTextColor(AppColors.primaryColor);
            progressValue.setTextColor(AppColors.primaryColor);
            assignedTimeLabel.setTextColor(AppColors.primaryColor);
            assignedTimeValue.setTextColor(AppColors.primaryColor);
            courseNameLabel.setTypeface(App.getTypeface());
            courseName.setTypeface(App.getTypeface());
            progressLabel.setTypeface(App.getTypeface(),Typeface.BOLD);
            progressValue.setTypeface(App.getTypeface(),Typeface.BOLD);
            assignedTimeLabel.setTypeface(App.getTypeface(),Typeface.BOLD);
            assignedTimeValue.setTypeface(App.getTypeface(),Typeface.BOLD);
            descriptionText.setTypeface(App.getTypeface(),Typeface.BOLD);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and notifying before the page 0 request keeps rows from an earlier visit from
        // doubling up with the fresh results.
        courses.clear();
        courseAdapter.notifyDataSetChanged();
        loadPage(0);
        loadUserProfile();
    }

    /**
     * Shows the full-screen spinner and queues a GET for the user's profile. The response is
     * parsed inline: the request updates the views only when status is the string true and every
     * expected key is present.
     */
    public void loadUserProfile(){
        loadingProgress.setVisibility(View.VISIBLE);
        StringRequest userProfileRequest = new StringRequest(StringRequest.Method.GET,"https://learning.example/expertplus/api-droid/user/profileinfo?user_id=" + businessUserId,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any other status value, including a boolean stored as text in a different
                    // form, leaves the views untouched.
                    if (jsonObject.getString("status").equals("true")) {
                        JSONObject user = jsonObject.getJSONObject("result");
                        // These values are discarded, but getString throws when a key is missing,
                        // so a response lacking any of them skips the rest through the catch
                        // below.
                        user.getString("id");
                        user.getString("first_name");
                        user.getString("last_name");
                        String userName = user.getString("username");
                        String email = user.getString("email");
                        String userImage = user.getString("user_image");
                        String activeStatus = user.getString("active_status");
                        if(!TextUtils.isEmpty(userName))
                            userNameText.setText(userName.substring(0, 1).toUpperCase() + userName.substring(1).toLowerCase());
                        else
                            userNameText.setText("");

                        userEmailText.setText(email);
                        // Only the text 1 counts as active; any other value shows Inactive and
                        // hides the assign button, so courses cannot be assigned to an inactive
                        // user.
                        if(activeStatus.equalsIgnoreCase("1")){
                            activeStatusText.setText("Active");
                            assignCourseButton.setVisibility(View.VISIBLE);
                        }

                        else{
                            activeStatusText.setText("Inactive");
                            assignCourseButton.setVisibility(View.GONE);
                        }

                        if(!TextUtils.isEmpty(userImage)){
                            // A non-empty image URL is loaded with the default image as
                            // placeholder; otherwise the default image is set directly.
                            RequestCreator userImageRequest = App.getImageLoader().load(userImage);
                            userImageRequest.placeholder(R.drawable.defaul_user_img);
                            userImageRequest.into(User_Detail_Activity.this.userImage, null);
                        }
                        else
                            User_Detail_Activity.this.userImage.setImageResource(R.drawable.defaul_user_img);

                    }
                }
                catch (Exception e){
                    // JSON parse errors and missing keys end here, leaving the views as they were.
                    e.printStackTrace();
                }
            }
        },new UserProfileErrorListener());
        App.getApp().addToRequestQueue(userProfileRequest);
    }

    /**
     * Lists the courses offered in the assign popup, one tappable row per CourseItem.
     */
    public class PopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<CourseItem> items;

        // The activity holding this adapter, used by the row click listener
        public final User_Detail_Activity activity = User_Detail_Activity.this;

        public PopupAdapter(ArrayList<CourseItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.courselist_popup_items, null);
            RecyclerView.ViewHolder viewHolder = new PopupItemViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            PopupItemViewHolder viewHolder = (PopupItemViewHolder) holder;
            viewHolder.title.setText(items.get(position).title);
            // No placeholder is set here, so a row shows whatever the image view already holds
            // until the download arrives.
            RequestCreator profileImageRequest = App.getImageLoader().load(items.get(position).imageUrl);
            profileImageRequest.into(viewHolder.image, null);
            // The listener captures the adapter and the position at bind time; a fresh listener is
            // attached whenever a holder is rebound to another row.
            viewHolder.layout.setOnClickListener(new AssignCourseClickListener(PopupAdapter.this,position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Holds one popup row; the whole item layout is the click target, not just the title or image.
     */
    public class PopupItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView image;
        public TextView title;
        public PopupItemViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            image = view.findViewById(R.id.course_img);
            title = view.findViewById(R.id.course_title_txt);
            title.setTypeface(App.getTypeface());
        }
    }

}
