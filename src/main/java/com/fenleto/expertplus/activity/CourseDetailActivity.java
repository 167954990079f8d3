/*
 * Shows one course's details in four swipeable tabs and lets a signed-in user enroll in, wishlist
 * or share it. onCreate reads the course values from the launching intent first, because every
 * click handler wired after it uses those fields. It then sets up the tab pager, the wishlist
 * icons and the buy, back and share buttons. A wishlist tap changes the icons at once, and
 * addToWishlist puts them back if the request fails or is refused. The inner pager adapter builds
 * each tab's fragment and pauses the overview's video when the user leaves that tab.
 */
package com.fenleto.expertplus.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import api.ApiCallback;
import api.ApiRequest;
import api.ApiTask;
import api.BaseRequestTask;

import app.callbacks.CourseEnrollListener;

import app.course.AboutAuthorFragment;
import app.course.CourseReviewsFragment;
import app.course.CourseDetailFragment;
import app.course.CourseListFragment;
import app.course.CurriculumFragment;

import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.PrefsManager;
import app.expert.ui.RecommendedView;

import model.Course;
import model.ItemClickCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;

/*Here we display the course full details and we can enroll from here*/
public class CourseDetailActivity extends AppCompatActivity {
    public RelativeLayout toolbarContainer;
    public SharedPreferences userPrefs;
    /**
     * Filled from the intent extras of the same names in onCreate. price and isWishlisted are
     * compared as strings, and all of them are forwarded unchanged when the paid purchase screen
     * is opened.
     */
    public String courseId, price, isWishlisted, shareUrl, courseAuthor, courseImage, courseName;
    public Intent intent;
    /**
     * Static so that the overview fragment gets these same two icons through
     * CourseDetailFragment.newInstance. A signed-in user sees exactly one of them; a signed-out
     * user sees neither.
     */
    public static ImageView addToWishlistIcon, addedToWishlistIcon;
    public CourseDetailPagerAdapter pagerAdapter;
    public static FloatingActionButton buyButton;
    public static ImageView shareButton;
    public View backButton;
    /**
     * Read from the "pos" extra and forwarded to the paid purchase screen.
     */
    public int position;
    public Animation rotateAnimation;
    public Typeface typeface;
    public PagerSlidingTabStrip tabStrip;
    public ViewPager pager;
    public String pageCourse = "hdggfh";
    public static ApiTask pendingRequest;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // making volume control stream equals to media volume
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.course_detail);
        // getting the intent
        intent = getIntent();
        // changing the status bar color to suit the accent colors
        getWindow().setStatusBarColor(AppColors.statusBarColor);
        // retrieving the shared preferences which will provide us a common file to store the application values
        App.getPreferences();
        // Throughout this class, being signed in means the "user_id" preference is non-empty.
        // App.getPreferences() is called before PrefsManager.preferences is read.
        userPrefs = PrefsManager.preferences;
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        /*accessing the intent extras and retrieving each valuable course information for further reference*/
        if (intent != null) {
            courseId = intent.getStringExtra("course_id");
            isWishlisted = intent.getStringExtra("is_wishlisted");
            shareUrl = intent.getStringExtra("share_url");
            courseAuthor = intent.getStringExtra("course_author");
            courseImage = intent.getStringExtra("course_image");
            courseName = intent.getStringExtra("course_name");
            price = intent.getStringExtra("price");
            position = intent.getExtras().getInt("pos");
            pageCourse = intent.getExtras().getString("page_course");
           }

        View recommendationParent = findViewById(R.id.layoutRecommendedRoot);
        RecommendedView recommendedView = new RecommendedView(recommendationParent);
       // Picking a recommended course closes this screen before starting the new one, so tapping
       // through recommendations replaces the detail screen instead of stacking copies of it.
       recommendedView.bindCategory(courseId, new ItemClickCallback<Course>() {
            @Override
            public void onItemClick(Course item) {
                CourseDetailActivity.this.finish();
                startActivity(item.createIntent(CourseDetailActivity.this));
            }
        });


        tabStrip = findViewById(R.id.tabs);
        addToWishlistIcon = findViewById(R.id.add_to_wishlist);
        addedToWishlistIcon = findViewById(R.id.added_to_wishlist);
        pager = findViewById(R.id.pager);
        backButton = findViewById(R.id.back_btn);
        shareButton = findViewById(R.id.share);
        buyButton = findViewById(R.id.buy);
        toolbarContainer = findViewById(R.id.container_toolbar);
        //changing the background color for the action bar top layout
        ((RelativeLayout) findViewById(R.id.action_bar_layout)).setBackgroundColor(AppColors.primaryColor);
        // changing the floating action button tint as per our accent color
        buyButton.setColorNormal(AppColors.accentColor);
        buyButton.setColorPressed(AppColors.accentColor);
        pagerAdapter = new CourseDetailPagerAdapter(getSupportFragmentManager());
        // changing the tab font and their colors
        tabStrip.setTypeface(typeface, Typeface.NORMAL);
        tabStrip.setIndicatorColor(AppColors.primaryColor);
        tabStrip.setTextColor(AppColors.primaryColor);
        ((TextView) findViewById(R.id.actionbar_text)).setTypeface(typeface, Typeface.BOLD);
        // The adapter also listens for page changes, which is how leaving the overview tab pauses
        // its video.
        pager.addOnPageChangeListener(pagerAdapter);
        // The adapter must be set before tabStrip.setViewPager below, because the strip builds its
        // tabs from the pager's adapter and titles.
        pager.setAdapter(pagerAdapter);
        // 4 dp converted to pixels for the device density and truncated to an int. At density 2.0
        // this gives 8 px; at 1.5 it gives 6 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // With four tabs, a limit of 4 keeps every tab's fragment alive while swiping, so the
        // lists and the preview are not rebuilt.
        pager.setOffscreenPageLimit(4);
        //setting the viewpager to the course details fragment
        tabStrip.setViewPager(pager);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Sets the starting icons. Signed in with is_wishlisted "1" shows the filled icon; any
        // other value shows the add icon. Signed out hides both, so wishlisting cannot start
        // without an account.
        if (!TextUtils.isEmpty(userPrefs.getString("user_id", ""))) {
            if (isWishlisted.equalsIgnoreCase("1")) {
                addedToWishlistIcon.setVisibility(View.VISIBLE);
                addToWishlistIcon.setVisibility(View.GONE);

            } else {
                addToWishlistIcon.setVisibility(View.VISIBLE);
                addedToWishlistIcon.setVisibility(View.GONE);

            }
        } else {
            addToWishlistIcon.setVisibility(View.GONE);
            addedToWishlistIcon.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailActivity.this.finish();
                CourseDetailActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);

            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed out, the user only gets the login snackbar. Signed in, only the exact
                // strings "0" and "0.00" count as free and are enrolled on this screen. A price
                // such as "0.0" or "" takes the paid path.
                if (!TextUtils.isEmpty(userPrefs.getString("user_id", ""))) {
                    if (price.equalsIgnoreCase("0") || price.equalsIgnoreCase("0.00")) {
                        // The free enrollment request carries the course id and the user id, gets
                        // toolbarContainer as its view, and reports its outcome to
                        // CourseEnrollListener.
                        BaseRequestTask buyFreeRequest = new ApiRequest("BUYFREE",courseId, userPrefs.getString("user_id", ""));
                        buyFreeRequest.requestType = 1;
                        buyFreeRequest.view=toolbarContainer;
                        App.getApp().getRequestQueue();
                        buyFreeRequest.sendRequest(CourseDetailActivity.this, new CourseEnrollListener(CourseDetailActivity.this, courseId));

                    } else {

                        Intent intent = new Intent(CourseDetailActivity.this, BuyPaidCourses.class);
                        intent.putExtra("course_id", courseId);
                        intent.putExtra("share_url", shareUrl);
                        intent.putExtra("course_name", courseName);
                        intent.putExtra("course_author", courseAuthor);
                        intent.putExtra("course_image", courseImage);
                        intent.putExtra("position",position);
                        intent.putExtra("page_course",pageCourse);
                        intent.putExtra("price", price);
                        intent.putExtra("is_wishlisted", isWishlisted);
                        startActivity(intent);
                        CourseDetailActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
                        // This screen finishes after the purchase screen starts, so pressing back
                        // there does not return here.
                        CourseDetailActivity.this.finish();

                    }
                } else {
                    AppUtils.showSnackbar(toolbarContainer, getResources().getString(R.string.msg_pls_login));
                }

            }
        });
        addToWishlistIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optimistic toggle: the filled icon appears and spins before the server answers,
                // and addToWishlist reverts it if the call fails or is refused.
                addToWishlist(courseId, "1");
                addedToWishlistIcon.setVisibility(View.VISIBLE);
                addedToWishlistIcon.startAnimation(rotateAnimation);
                addToWishlistIcon.setVisibility(View.GONE);
            }
        });
        addedToWishlistIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal works the same way in reverse: it spins the add icon and sends action
                // "0".
                addToWishlist(courseId, "0");
                addedToWishlistIcon.setVisibility(View.GONE);
                addToWishlistIcon.startAnimation(rotateAnimation);
                addToWishlistIcon.setVisibility(View.VISIBLE);

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one explicit ACTION_SEND intent for each app that accepts plain text,
                // each carrying shareUrl as its text. The first becomes the chooser's main target
                // and the rest go in EXTRA_INITIAL_INTENTS, so with three matching apps one is the
                // base and two are extras. If no app matches, the tap does nothing.
                List<Intent> targetShareIntents = new ArrayList<Intent>();
                Intent shareIntent = new Intent();
                shareIntent.setAction(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
                if (!resInfos.isEmpty()) {
                    for (ResolveInfo resInfo : resInfos) {
                        String packageName = resInfo.activityInfo.packageName;


                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                        intent.setPackage(packageName);
                        targetShareIntents.add(intent);

                    }

                    if (!targetShareIntents.isEmpty()) {
                        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), getResources()
                                .getString(R.string.msg_share));
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents
                                .toArray(new Parcelable[]{}));
                        startActivity(chooserIntent);
                    }

                }


            }
        });

    }

    /**
     * Sends the wishlist change for coursId with the signed-in user id. Action "1" adds and "0"
     * removes, matching the icon the click handlers have already shown. In the callback, errors
     * and any status other than "true" revert the icons, and a confirmed "0" also drops the course
     * from the course list. A reply that is not JSON or has no "status" is only logged, so the
     * icons stay as tapped.
     */
    public final void addToWishlist(String coursId, final String action) {
        BaseRequestTask wishlistRequest = new ApiRequest("WISHLIST", coursId, userPrefs.getString("user_id", ""), action);
        wishlistRequest.requestType = 1;
        App.getApp().getRequestQueue();
        wishlistRequest.sendRequest(CourseDetailActivity.this, new ApiCallback() {
            @Override
            public void onError(VolleyError error) {
                AppUtils.showSnackbar(toolbarContainer, getResources().getString(R.string.pls_try));
                // A failed change puts the icons back to the state before the tap.
                addedToWishlistIcon.setVisibility(action.equalsIgnoreCase("1") ? View.GONE : View.VISIBLE);
                addToWishlistIcon.setVisibility(action.equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jObject;
                try {
                    jObject = new JSONObject(result);

                    if (!jObject.getString("status").equalsIgnoreCase("true")) {
                        // A refusal puts the icons back to the state before the tap.
                        addedToWishlistIcon.setVisibility(action.equalsIgnoreCase("1") ? View.GONE : View.VISIBLE);
                        addToWishlistIcon.setVisibility(action.equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
                    } else {
                        // When the server confirms, the icons are set to match the requested
                        // action.
                        if (action.equalsIgnoreCase("1")) {
                            addedToWishlistIcon.setVisibility(View.VISIBLE);
                            addToWishlistIcon.setVisibility(View.GONE);

                        } else if (action.equalsIgnoreCase("0")) {
                            addedToWishlistIcon.setVisibility(View.GONE);
                            addToWishlistIcon.setVisibility(View.VISIBLE);

                            // The row of this course is found by its id, as the list may have
                            // changed since this screen opened. Any failure is
                            // ignored.
                            try {
                                CourseListFragment.courses.removeIf(course -> courseId.equals(course.getId()));
                                CourseListFragment.courseAdapter.notifyDataSetChanged();
                            }catch (Exception e){}
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Supplies the four tabs from pageTitles and also serves as the pager's page-change listener.
     * getCount and getPageTitle both index pageTitles, so adding a tab means adding a title and a
     * getItem case together.
     */
    public final class CourseDetailPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        public final String[] pageTitles = new String[]{getResources().getString(R.string.course_overview),
                getResources().getString(R.string.course_curriculum), getResources().getString(R.string.cours_reviews), getResources().getString(R.string.abt_instructor)};
        /**
         * Holds the overview fragment made by getItem(0). It stays null until the pager asks for
         * that page, and until then onPageSelected skips pausing.
         */
        public CourseDetailFragment currentPlayer;

        public CourseDetailPagerAdapter(FragmentManager fm) {
            // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older visibility-hint calls, so off-screen
            // tabs are still resumed rather than held at STARTED.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public void onPageSelected(int position) {
            /*
             * if we swipe to other page then we need to stop any playing preview video or audio from overview page through its instance.
             */
            if (position != 0) {
                CourseDetailFragment player = currentPlayer;
                if (player != null) {
                    // Each player is paused in its own try block, so a failure with the YouTube
                    // fragment does not stop the ExoPlayer from being paused.
                    try {
                        YouTubePlayerSupportFragment youTubePlayer = player.youtubeFragment;
                        if (youTubePlayer != null) {
                            youTubePlayer.onPause();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        SimpleExoPlayer exoPlayer = player.exoPlayer;
                        if (exoPlayer != null) {
                            // setPlayWhenReady(false) pauses the player without releasing it, so
                            // playback can go on when the user returns to the overview.
                            exoPlayer.setPlayWhenReady(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }


        @Override
        public Fragment getItem(int position) {
            // Positions 1 and 2 put the tab index and course id in an arguments bundle; positions
            // 0 and 3 go through newInstance factories instead.
            switch (position) {
                case 0:
                    /*assigning the pager to the current pager object which will be used to pause the preview while we swipe to other page*/
                    currentPlayer = CourseDetailFragment.newInstance(position, courseId, addToWishlistIcon, addedToWishlistIcon);
                    return currentPlayer;
                case 1: {
                    Fragment fragment = new CurriculumFragment();
                    Bundle args = new Bundle();
                    args.putInt("position", position);
                    args.putString("course_id", courseId);
                    fragment.setArguments(args);
                    return fragment;
                }
                case 2: {
                    Fragment fragment = new CourseReviewsFragment();
                    Bundle args = new Bundle();
                    args.putInt("position", position);
                    args.putString("course_id", courseId);
                    fragment.setArguments(args);
                    return fragment;
                }
                case 3:
                    return AboutAuthorFragment.newInstance(position, courseId);
                // getCount is 4, so the pager never asks for this position. Any other index would
                // get another overview fragment, and currentPlayer would not be updated.
                default:
                    return CourseDetailFragment.newInstance(position, courseId, addToWishlistIcon,
                            addedToWishlistIcon);
            }
        }
    }

}
