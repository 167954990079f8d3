/*
 * A WebChromeClient that replaces WebView's JavaScript alert handling with a native dialog that
 * cannot be cancelled.
 */
package app.expert.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows a page's JavaScript alert() as a dialog with an OK button.
 */
public final class WebAlertClient extends WebChromeClient {
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // confirm resumes the page's script, which stays blocked at alert() until
                        // this runs.
                        result.confirm();
                    }
                })
                .setCancelable(false)
                .show();
        // Returning true tells the WebView the alert is handled here, so it shows no dialog of its
        // own.
        return true;
    }
}
