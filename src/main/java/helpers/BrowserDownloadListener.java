/*
 * WebView download hook for the Browser view that passes the link to the system instead of
 * downloading it in place.
 */
package helpers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.fenleto.expertplus.Utils.Browser;

/**
 * Hands a file link met in the browser view to an app that can open or save it.
 */
public final class BrowserDownloadListener implements DownloadListener {
    public final Browser browser;

    public BrowserDownloadListener(Browser browser) {
        this.browser = browser;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required because the browser's context may not be an activity, and starting
        // an activity from a non-activity context needs it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            browser.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
