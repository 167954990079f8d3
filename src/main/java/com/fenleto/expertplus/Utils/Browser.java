/*
 * WebView that enables JavaScript, installs a download listener and a chrome client, and routes
 * navigation through the inner PageClient. PageClient decides per URL whether to load in place or
 * hand off to another app, replaces failed main-frame loads with a placeholder page, and reports
 * loading state to the optional LoadListener. Its loadState byte lets onLoadingChanged(true) fire
 * once per load until a finish or an error resets it. navCount and initialLoad change only when a
 * link loads in place.
 */
package com.fenleto.expertplus.Utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import helpers.BrowserDownloadListener;
import app.expert.ui.WebAlertClient;

public class Browser extends WebView {

    public int navCount = 0;
    public LoadListener callback = null;
    public boolean openLinksInBrowser = false;
    /**
     * initialLoad starts true, so the first navigation loads in place even when openLinksInBrowser
     * is set.
     */
    public boolean initialLoad = true;
    /**
     * contentHeight is cached by getContentHeight; 0 means it has not been measured yet.
     */
    public int contentHeight = 0;

    public static abstract class LoadListener {

        public abstract void onLoadingChanged(boolean loading);
    }

    public Browser(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setDownloadListener(new BrowserDownloadListener(this));
        setWebChromeClient(new WebAlertClient());
        setWebViewClient(new PageClient());
    }

    public final class PageClient extends WebViewClient {

        public byte loadState = 0;

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest resourceRequest) {
            final String url = resourceRequest.getUrl().toString();
            // This hands off to the string overload so both API paths behave the same; returning
            // true stops WebView from loading the URL itself, since the overload calls loadUrl
            // when needed.
            shouldOverrideUrlLoading(view, url);
            return true;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // indexOf matches the text anywhere in the URL, not only as a prefix; such URLs are
            // consumed without loading, and the listener is only told loading stopped.
            if (url.indexOf("tel:") > -1) {
                if (callback == null) {
                    return true;
                }
                callback.onLoadingChanged(false);
                return true;
            }
            if (url.indexOf("google.navigation") > -1) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.google.android.apps.maps");
                if (callback == null) {
                    return true;
                }
                callback.onLoadingChanged(false);
                return true;
            } else {
                // After the first page, links may be handed to an external browser
                if (openLinksInBrowser && !initialLoad) {
                    final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(browserIntent);
                    if (callback == null) {
                        return true;
                    }
                    callback.onLoadingChanged(false);
                    return true;
                }
                // Returning true after loadUrl keeps the load in this view while still counting it
                // in navCount.
                loadUrl(url);
                initialLoad = false;
                ++navCount;
                if (callback == null) {
                    return true;
                }
                callback.onLoadingChanged(false);
                return true;
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public final void onReceivedError(final WebView view, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
            // A failed image, script or icon leaves the page that loaded it on screen.
            if (!webResourceRequest.isForMainFrame()) return;
            final int errorCode = webResourceError.getErrorCode();
            final String description = webResourceError.getDescription().toString();
            final String failingUrl = webResourceRequest.getUrl().toString();
            onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public final void onReceivedError(final WebView webView, final int errorCode, final String description, final String url) {
            // Resetting loadState lets the next onPageStarted report loading again; about:blank
            // and then the inline HTML replace the failed page.
            this.loadState = 0;
            Browser.this.loadUrl("about:blank");
            Browser.this.loadDataWithBaseURL(null, "<html><body><div align=\"center\" >No data</div></body>", "text/html", "UTF-8", null);
            Browser.this.invalidate();
            if (callback != null) {
                new Exception(description);
                callback.onLoadingChanged(false);
            }
        }

        @Override
        public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A second start before a finish or an error resets the state is ignored, so the
            // listener gets one true per load.
            if (this.loadState != 0) {
                return;
            }
            this.loadState = 1;
            if (callback == null) {
                return;
            }
            callback.onLoadingChanged(true);
        }

        @Override
        public final void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            this.loadState = 0;
            if (callback == null) {
                return;
            }
            callback.onLoadingChanged(false);
        }
    }

    @Override
    public int getContentHeight() {
        // The height is measured once from the scroll range and then cached, so later content
        // growth is not reflected; a measurement of 0 is retried on each call.
        if (this.contentHeight == 0) {
            contentHeight = computeVerticalScrollRange();
        }
        return contentHeight;
    }

    public int getNavCount() {
        return this.navCount;
    }

    public void setCallback(LoadListener callback) {
        this.callback = callback;
    }

    public void setOpenLinksInBrowser(boolean openLinksInBrowser) {
        this.openLinksInBrowser = openLinksInBrowser;
    }
}
