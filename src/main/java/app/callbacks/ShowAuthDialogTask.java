/*
 * Shows the Twitter sign-in page once RequestTokenTask has filled oauthToken. It builds a
 * translucent, untitled dialog from twitter_auth_dialog and loads the authorization URL into its
 * WebView with JavaScript on and an OAuthWebViewClient. The dialog is kept as the activity's
 * progressDialog. A null oauthToken shows the network-error snackbar on StartupActivity.flipView
 * instead.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.Window;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.TwitterLoginClickListener;
import com.fenleto.expertplus.activity.OAuthWebViewClient;
import com.fenleto.expertplus.activity.StartupActivity;

import app.expert.ui.AppUtils;

public final class ShowAuthDialogTask implements Runnable {
    private final TwitterLoginClickListener owner;

    public ShowAuthDialogTask(TwitterLoginClickListener twitterClickListener) {
        this.owner = twitterClickListener;
    }

    @Override
    public final void run() {
        if (this.owner.adapter.activity.oauthToken != null) {
            try {
                this.owner.adapter.activity.progressDialog = new Dialog(this.owner.adapter.activity, android.R.style.Theme_Translucent_NoTitleBar);
                // It must be requested before setContentView, or Android throws.
                this.owner.adapter.activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.owner.adapter.activity.progressDialog.setContentView(R.layout.twitter_auth_dialog);
                this.owner.adapter.activity.webView = this.owner.adapter.activity.progressDialog.findViewById(R.id.webv);
                this.owner.adapter.activity.webView.getSettings().setJavaScriptEnabled(true);
                this.owner.adapter.activity.webView.loadUrl(this.owner.adapter.activity.oauthToken);
                this.owner.adapter.activity.webView.setWebViewClient(new OAuthWebViewClient(this.owner));
                this.owner.adapter.activity.progressDialog.show();
                // setCancelable(true) lets the back key close the dialog; it is applied to the
                // dialog already showing.
                this.owner.adapter.activity.progressDialog.setCancelable(true);
            } catch (Exception e) {
                // Any failure while building the dialog, such as a missing webv view, is only
                // logged, and then neither a dialog nor a message appears.
                e.printStackTrace();
            }
        } else {
            AppUtils.showSnackbar(StartupActivity.flipView, this.owner.adapter.activity.getResources().getString(R.string.network_error));
        }
    }
}
