/*
 * Watches pages loaded in a sign-in WebView and reacts to the redirect. A URL carrying
 * oauth_verifier hands that value to the startup activity, closes its progress dialog and opens
 * the social login loader. A URL containing denied closes the progress dialog and shows a
 * permission message. The handled flag limits the verifier step to one run per client.
 */
package com.fenleto.expertplus.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenleto.expertplus.R;

import app.expert.ui.AppUtils;

public final class OAuthWebViewClient extends WebViewClient {

    public final TwitterLoginClickListener loginListener;
    /**
     * Set once the verifier is taken, so later finishes of a URL with oauth_verifier do not open
     * the loader again.
     */
    public boolean handled = false;

    public OAuthWebViewClient(TwitterLoginClickListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            if (url.contains("oauth_verifier") && !handled) {
                handled = true;
                Uri uri = Uri.parse(url);
                // Only the oauth_verifier query parameter is read from the URL, and it is stored
                // in the activity's oauthSecret field.
                loginListener.adapter.activity.oauthSecret = uri.getQueryParameter("oauth_verifier");
                loginListener.adapter.activity.progressDialog.dismiss();
                loginListener.adapter.activity.showSocialLoaderDialog();
            } else if (url.contains("denied")) {
                loginListener.adapter.activity.progressDialog.dismiss();
                AppUtils.showSnackbar(StartupActivity.flipView, loginListener.adapter.activity.getResources().getString(R.string.permission_denied));
            }
        } catch (Exception e) {
            // Any exception here is only logged, so the page event otherwise passes without
            // effect.
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
