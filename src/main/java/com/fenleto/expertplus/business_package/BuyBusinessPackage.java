/*
 * Opens a payment page for one business package inside a WebView and moves on to the user list
 * once a completion page loads. The page path is built from the stored user id and the package id
 * passed in the intent, and the page runs with JavaScript and DOM storage enabled.
 * PaymentWebViewClient loads links inside the WebView itself and hides the loading spinner when a
 * page finishes. When a finished URL contains the completion path, it waits five seconds, then
 * opens User_List_Activity and closes this screen. Touching the page hides the soft keyboard.
 */
package com.fenleto.expertplus.business_package;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import app.expert.ui.AppColors;
import app.expert.ui.PrefsManager;

public class BuyBusinessPackage extends Activity {

    public WebView webView;
    public ImageButton backButton;
    public String pkgId, userId;
    public MaterialProgressBar progressBar;
    public SharedPreferences prefs;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_paid_courses_webview);
        App.getPreferences();
        prefs = PrefsManager.preferences;
        getWindow().setStatusBarColor(AppColors.primaryDarkColor);
        Intent intent = getIntent();
        if(intent!=null){
            // The package id must arrive in the extras under pkgID; it becomes the last path
            // segment of the page URL.
            pkgId = intent.getExtras().getString("pkgID");
        }
        // Falls back to an empty string when no user id is stored, which leaves that path segment
        // empty.
        userId = prefs.getString("user_id","");
        webView = findViewById(R.id.checkout_webview);
        backButton =  findViewById(R.id.back_btn);
        progressBar =  findViewById(R.id.loading_progress);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
        RelativeLayout actionBarLayout = findViewById(R.id.action_bar_layout);
        actionBarLayout.setBackgroundColor(AppColors.primaryColor);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Example: user id 42 and package id 7 make the path end in /business-payment/42/7.
        webView.loadUrl("https://learning.example/expertplus/business-payment/" + userId + "/" + pkgId);
        webView.setWebViewClient(new PaymentWebViewClient());
        webView.requestFocusFromTouch();
        webView.setWebChromeClient(new WebChromeClient());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(BuyBusinessPackage.this.getCurrentFocus().getWindowToken(), 0);
                // Returning false lets the WebView still handle the touch, so taps and scrolling
                // work while the keyboard closes.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    public final class PaymentWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // Every finished page hides the spinner, but only a URL containing this path starts
            // the timed return.
            if (url.contains("payment/stripemobile")) {
                try {
                    // The Handler binds to the main thread's looper, where this callback runs; the
                    // 5000 ms delay keeps the final page on screen before leaving.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(BuyBusinessPackage.this, User_List_Activity.class);
                            // change the activity
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            // Finishing after starting the next screen takes the payment page off
                            // the back stack, so back from the user list does not reopen it.
                            finish();
                        }
                    }, 5000);
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps the navigation in this WebView instead
            // of passing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
