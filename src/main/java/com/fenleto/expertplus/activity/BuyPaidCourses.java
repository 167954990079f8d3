/*
 * Runs a paid-course checkout in a WebView and reacts to where the payment pages navigate.
 * onCreate reads the course extras, loads the checkout page keyed by course id and the stored user
 * id, and installs PaymentWebViewClient, which tests each finished URL for marker substrings.
 * Those markers set paymentDone, notify the static paymentListener, flag HomeActivity and the
 * static course list for refresh, or open the enrolled-course screen. The back button and system
 * Back both read paymentDone: before payment they reopen CourseDetailActivity with the original
 * extras, and after it they simply close.
 */
package com.fenleto.expertplus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import api.ApiTask;

import app.expert.ui.AppColors;
import app.expert.ui.WebProgressClient;

import app.course.CourseListFragment;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class BuyPaidCourses extends Activity implements WebProgressClient.ProgressHost {
    String courseId, shareUrl, courseAuthor, courseImage, courseName, isWishlisted, price,
            pageCourse;
    /**
     * Static, so whoever set it receives onComplete from whichever checkout reaches a success
     * marker. When it is null the call is skipped.
     */
    public static ApiTask paymentListener;
    Intent intent;
    WebView checkoutWebView;
    String userId;
    ImageButton backButton;
    SharedPreferences prefs;
    RelativeLayout actionBarLayout;
    MaterialProgressBar loadingProgress;
    /**
     * Index of this course in CourseListFragment.courses, read from the 'position' extra with 0 as
     * default. It is sent back under the different key 'pos'.
     */
    int position;

    /**
     * Set to true by a success marker URL and never reset while this screen lives, so once set
     * both Back paths just finish.
     */
    boolean paymentDone = false;
    ProgressBar spinner;

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_paid_courses_webview);
        paymentDone = false;

        Handler handler = new Handler();
        prefs = App.getPreferences().sharedPreferences;
        intent = getIntent();

        getWindow().setStatusBarColor(AppColors.statusBarColor);
        if (intent != null) {
            courseId = intent.getStringExtra("course_id");
            shareUrl = intent.getStringExtra("share_url");
            courseAuthor = intent.getStringExtra("course_author");
            courseImage = intent.getStringExtra("course_image");
            courseName = intent.getStringExtra("course_name");
            pageCourse = intent.getStringExtra("page_course");
            position = intent.getIntExtra("position", 0);
            price = intent.getStringExtra("price");
            isWishlisted = intent.getStringExtra("is_wishlisted");

        }
        userId = prefs.getString("user_id", "");

        checkoutWebView = findViewById(R.id.checkout_webview);
        backButton = findViewById(R.id.back_btn);
        loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
        actionBarLayout = findViewById(R.id.action_bar_layout);
        spinner = findViewById(R.id.progressBar);
        // The cast and the two getDrawable calls require the progress drawable to be a layer list
        // with at least two layers. Both layers are tinted, so background and progress share the
        // accent colour.
        LayerDrawable layerDrawable = (LayerDrawable) spinner.getProgressDrawable();
        Drawable first = layerDrawable.getDrawable(0);
        Drawable second = layerDrawable.getDrawable(1);
        first.setColorFilter(AppColors.accentColor, PorterDuff.Mode.SRC_IN);
        second.setColorFilter(AppColors.accentColor, PorterDuff.Mode.SRC_IN);
        actionBarLayout.setBackgroundColor(AppColors.primaryColor);
        checkoutWebView.getSettings().setJavaScriptEnabled(true);
        checkoutWebView.getSettings().setDomStorageEnabled(true);
        // The path ends in courseId then the stored user id, so the checkout page is chosen by
        // both.
        checkoutWebView.loadUrl("https://checkout.example/payment-form/" + courseId + "/" + userId);
        // loadUrl only queues the load on this thread, so the clients set here are in place before
        // any page callback. Progress is reported through this activity as ProgressHost, and
        // navigation through PaymentWebViewClient.
        checkoutWebView.setWebChromeClient(new WebProgressClient(this));
        checkoutWebView.setWebViewClient(new PaymentWebViewClient());
        checkoutWebView.requestFocusFromTouch();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before payment, leaving reopens CourseDetailActivity with the same extras.
                // 'page_course' is always sent as 'others', not the value read from the intent.
                if (paymentDone == false) {
                    Intent in = new Intent(BuyPaidCourses.this, CourseDetailActivity.class);
                    in.putExtra("is_wishlisted", isWishlisted);
                    in.putExtra("course_id", courseId);
                    in.putExtra("share_url", shareUrl);
                    in.putExtra("course_name", courseName);
                    in.putExtra("course_author", courseAuthor);
                    in.putExtra("course_image", courseImage);
                    in.putExtra("price", price);
                    in.putExtra("pos", position);
                    in.putExtra("page_course", "others");
                    startActivity(in);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    finish();
                } else {
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        });

        checkoutWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // Returning false lets the WebView still handle the touch, so the keyboard is
                // hidden on every touch without blocking scrolling or taps.
                return false;
            }
        });


    }

    /**
     * Mirrors the back button exactly and never calls super, so system Back is replaced by these
     * two explicit paths.
     */
    public void onBackPressed() {
        if (paymentDone == false) {
            Intent in = new Intent(BuyPaidCourses.this, CourseDetailActivity.class);
            in.putExtra("is_wishlisted", isWishlisted);
            in.putExtra("course_id", courseId);
            in.putExtra("share_url", shareUrl);
            in.putExtra("course_name", courseName);
            in.putExtra("course_author", courseAuthor);
            in.putExtra("course_image", courseImage);
            in.putExtra("price", price);
            in.putExtra("pos", position);
            in.putExtra("page_course", "others");
            startActivity(in);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            finish();
        } else {
            finish();
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
    }

    final class PaymentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation, payment redirects included, stays inside this WebView, so
            // onPageFinished sees each URL and can test it for markers.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            spinner.setVisibility(View.VISIBLE);
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // loadingProgress is not shown again here after the first finished page. spinner, by
            // contrast, is shown again by every onPageStarted.
            loadingProgress.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
            // The three marker checks are separate ifs rather than else-ifs, so a URL containing
            // several markers runs every matching branch in this order.
            if (url.contains("successmob") || url.contains("stripemob")) {
                paymentDone = true;
                if (paymentListener != null) {
                    paymentListener.onComplete();
                }
                HomeActivity.needsRefresh = true;
                // The course list and adapter are static and may not be loaded or may not hold
                // this position. Any exception there, such as an index out of range, is swallowed,
                // so the payment still counts.
                try {
                    CourseListFragment.courses.get(position).subscription = "1";
                    CourseListFragment.courseAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.toString();
                }
            }
            // Opens the enrolled view for this course and finishes, so the checkout is not
            // returned to.
            if (url.contains("paymentsucess")) {
                HomeActivity.needsRefresh = true;
                paymentDone = true;
                Intent in = new Intent(BuyPaidCourses.this, EnrolledCourseDetailActivity.class);
                in.putExtra("course_id", courseId);
                in.putExtra("share_url", shareUrl);
                in.putExtra("course_name", courseName);
                in.putExtra("course_author", courseAuthor);
                in.putExtra("course_image", courseImage);
                startActivity(in);
                BuyPaidCourses.this.finish();
            }
            // On this marker the screen closes without setting paymentDone or opening another
            // screen.
            if (url.contains("paymentpending")) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);

            }

        }
    }
}
