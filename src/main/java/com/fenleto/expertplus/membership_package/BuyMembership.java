/*
 * Shows the membership checkout page in a WebView, built from the package id in the pkgID extra
 * and the stored user id. CheckoutWebViewClient keeps each link inside the WebView and hides the
 * spinner when a page finishes. It also watches each finished URL: reaching the course list hands
 * off to the membership details screen, and reaching a login page closes checkout. Both the back
 * button and system back finish with the slide animation.
 */
package com.fenleto.expertplus.membership_package;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import java.util.Objects;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import app.expert.ui.AppColors;
import app.expert.ui.PrefsManager;

public class BuyMembership extends Activity {

    public String pkgId, userId;
    public MaterialProgressBar loadingBar;
    public WebView webView;
    public Intent intent;
    public ImageButton backButton;
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_paid_courses_webview);
        Objects.requireNonNull(App.getPreferences());
        prefs = PrefsManager.prefs;

        intent = getIntent();
        getWindow().setStatusBarColor(AppColors.statusBarColor);

        if (intent != null) {
            // pkgId stays null when there is no intent; it is joined into the checkout path below.
            pkgId = intent.getStringExtra("pkgID");
        }
        // The user id is empty when no one is stored as logged in, and the value goes straight
        // into the URL path.
        userId = prefs.getString("user_id", "");
        webView = findViewById(R.id.checkout_webview);
        backButton = findViewById(R.id.back_btn);
        loadingBar = findViewById(R.id.loading_progress);
        loadingBar.setIndeterminateTintList(ColorStateList.valueOf(AppColors.themeColor));
        RelativeLayout actionBarLayout = findViewById(R.id.action_bar_layout);
        actionBarLayout.setBackgroundColor(AppColors.themeColor);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // No cache, database, DOM storage, geolocation or saved form data, so the page is fetched
        // fresh each time and none of these stores is written.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setSaveFormData(false);
        webView.setWebViewClient(new CheckoutWebViewClient());
        // Lets the WebView take focus, so form fields in the page can receive keyboard input.
        webView.requestFocusFromTouch();

        // The path ends with the user id and then the package id; for example, user 42 and package
        // 7 give a path ending in /42/7.
        webView.loadUrl("https://demo.example/app/user/membershipmobile/"+userId+"/"+pkgId);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)BuyMembership.this.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard on each touch. Returning false still lets the WebView
                // handle the touch for scrolling and taps.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                return false;
            }
        });
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    public final class CheckoutWebViewClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The spinner is only hidden here and never shown again, so later page loads show no
            // progress.
            loadingBar.setVisibility(View.GONE);
            // This check runs first, so a URL that matches both patterns takes this branch. The
            // course-list page opens details with mem_details_drawer false, so details' back
            // action restarts home rather than returning here.
            if (url.contains("membership/courselist")) {
                try {
                    Intent intent = new Intent(BuyMembership.this, Membership_Details_Activity.class).putExtra("mem_details_drawer",false);
                    startActivity(intent);
                    // Finishing removes checkout from the back stack, so back from details cannot
                    // return to the payment page.
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } catch (Exception e) {

                }
            } else if (url.contains("login")) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        }
    }
}
