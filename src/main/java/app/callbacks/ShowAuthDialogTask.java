package app.callbacks;

import android.app.Dialog;
import android.view.Window;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.LoginClickListener;
import com.fenleto.expertplus.activity.OAuthWebViewClient;
import com.fenleto.expertplus.activity.StartupActivity;

import app.expert.ui.AppUtils;

public final class ShowAuthDialogTask implements Runnable {
    private final LoginClickListener owner;

    public ShowAuthDialogTask(LoginClickListener twitterClickListener) {
        this.owner = twitterClickListener;
    }

    @Override
    public final void run() {
        // oauthToken holds the authorization URL set by RequestTokenTask. Null means none was
        // obtained.
        if (this.owner.host.activity.oauthToken != null) {
            try {
                this.owner.host.activity.progressDialog = new Dialog(this.owner.host.activity, android.R.style.Theme_Translucent_NoTitleBar);
                // It must be requested before setContentView, or Android throws.
                this.owner.host.activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.owner.host.activity.progressDialog.setContentView(R.layout.twitter_auth_dialog);
                this.owner.host.activity.webView = this.owner.host.activity.progressDialog.findViewById(R.id.webv);
                // JavaScript is enabled for the authorization page loaded into the dialog's
                // WebView.
                this.owner.host.activity.webView.getSettings().setJavaScriptEnabled(true);
                this.owner.host.activity.webView.loadUrl(this.owner.host.activity.oauthToken);
                // OAuthWebViewClient gets the listener so it can continue the login from the
                // WebView.
                this.owner.host.activity.webView.setWebViewClient(new OAuthWebViewClient(this.owner));
                this.owner.host.activity.progressDialog.show();
                this.owner.host.activity.progressDialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showSnackbar(StartupActivity.flipView, this.owner.host.activity.getResources().getString(R.string.network_error));
        }
    }
}
