/*
 * onCreate copies the course extras from the launching intent into fields and styles the action
 * bar with AppColors.primaryColor and the OpenSans font. It keeps the certificate button in a
 * static field and gives the ViewPager a five-page EnrolledPagerAdapter, which the tab strip
 * mirrors. Each page fragment receives the tab index, the course id and the progress percentage as
 * arguments; the rest of the course data stays on the activity. The static fields outlive the
 * activity and are overwritten by the next instance. Both back paths finish with the enter/exit
 * animation.
 */
package com.fenleto.expertplus.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.fenleto.expertplus.R;

import app.course.AboutAuthorFragment;
import app.course.CourseAnnouncementsFragment;
import app.course.EnrolledCourseDiscussionFragment;
import app.course.EnrolledCourseFragment;
import app.course.StudentsEnrolledFragment;
import app.expert.ui.AppColors;

/**
 * A course the user is enrolled in: its curriculum with progress, announcements, discussions,
 * enrolled students and its author, one tab each. The certificate button shows once the course is completed.
 */
public class EnrolledCourseDetailActivity extends AppCompatActivity {
    /** Set up by this screen; the curriculum tab shows it and wires its click. */
    public static View certificateButton;
    /** The discussion tab's list and adapter, for posts made from other screens. */
    public static ListView discussionList;
    public static ListAdapter discussionAdapter;

    /**
     * Taken from the intent's string extras; any extra the caller left out is null here.
     */
    public String courseId, courseName, courseImage, courseAuthor, isWishlisted, shareUrl, price;
    public float progressPercentage;
    public Typeface typeface;
    public PagerSlidingTabStrip tabStrip;
    public ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enrolled_course_detail);
        Intent intent = getIntent();
        courseId = intent.getStringExtra("course_id");
        courseName = intent.getStringExtra("course_name");
        courseImage = intent.getStringExtra("course_image");
        courseAuthor = intent.getStringExtra("course_author");
        isWishlisted = intent.getStringExtra("is_wishlisted");
        shareUrl = intent.getStringExtra("share_url");
        price = intent.getStringExtra("price");
        // Defaults to 0 when the caller passed no progress.
        progressPercentage = intent.getFloatExtra("progress_percentage", 0);
        // Loaded from the assets on every onCreate and shared by the title and the tab strip.
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        // Window.setStatusBarColor exists from API 21 on.
        getWindow().setStatusBarColor(AppColors.primaryColor);
        findViewById(R.id.action_bar_layout).setBackgroundColor(AppColors.primaryColor);
        TextView title = findViewById(R.id.actionbar_text);
        title.setTypeface(typeface, Typeface.BOLD);
        title.setText(courseName);
        certificateButton = findViewById(R.id.certificate);
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            finish();
            // Called right after finish so the exit uses these animations instead of the default
            // ones.
            overridePendingTransition(R.anim.enter, R.anim.exit);
        });

        tabStrip = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);
        tabStrip.setTypeface(typeface, Typeface.NORMAL);
        tabStrip.setIndicatorColor(AppColors.primaryColor);
        tabStrip.setTextColor(AppColors.primaryColor);
        pager.setAdapter(new EnrolledPagerAdapter(getSupportFragmentManager()));
        // With 5 pages and a limit of 4, every page is within reach of any other. Once created,
        // all five fragments are kept while switching tabs.
        pager.setOffscreenPageLimit(4);
        // The tab strip takes its titles from the pager's adapter, so the adapter has to be set
        // before this call.
        tabStrip.setViewPager(pager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * The five tabs. The tabs after the curriculum load when first shown (setUserVisibleHint), so
     * the pager keeps that behaviour.
     */
    public final class EnrolledPagerAdapter extends FragmentPagerAdapter {
        /**
         * Resolved through the enclosing activity when the adapter is built in onCreate; their
         * order has to match the order of the branches in getItem.
         */
        public final String[] pageTitles = {getString(R.string.course_curriculum), getString(R.string.enr_announcements),
                getString(R.string.discussions_tab), getString(R.string.msg_stud_enrlled), getString(R.string.abt_instructor)};

        public EnrolledPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
            // After the activity is recreated, restored fragments keep the arguments they were
            // first given.
            Fragment fragment;
            if (position == 0) {
                fragment = new EnrolledCourseFragment();
            } else if (position == 1) {
                fragment = new CourseAnnouncementsFragment();
            } else if (position == 2) {
                fragment = new EnrolledCourseDiscussionFragment();
            } else if (position == 3) {
                fragment = new StudentsEnrolledFragment();
            } else {
                // Position 4, and any higher index, gives the author page.
                fragment = new AboutAuthorFragment();
            }
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putString("course_id", courseId);
            args.putFloat("progress_percentage", progressPercentage);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
