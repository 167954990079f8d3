/*
 * Forwards WebView progress, from 0 to 100, into a ProgressBar with id progressBar, looked up in
 * the host on every change.
 */
package app.expert.ui;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fenleto.expertplus.R;

/**
 * Shows a page's load progress in the host screen's progressBar.
 */
public final class WebProgressClient extends WebChromeClient {
    /** A screen whose layout has a progressBar for its WebView. */
    public interface ProgressHost {
    }

    public final ProgressHost host;

    public WebProgressClient(ProgressHost host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // ProgressHost declares no methods, so only a host that is also an Activity gets updates;
        // any other host is ignored.
        if (host instanceof Activity) {
            ProgressBar bar = ((Activity) host).findViewById(R.id.progressBar);
            if (bar != null) {
                bar.setProgress(newProgress);
            }
        }
    }
}
