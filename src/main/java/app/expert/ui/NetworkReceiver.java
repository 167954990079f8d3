/*
 * Checks connectivity through the application context's ConnectivityManager, so callers need no
 * context of their own.
 */
package app.expert.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenleto.expertplus.App;

/** Answers whether the device has a network connection. */
public final class NetworkReceiver {
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as disconnected.
        return info != null && info.isConnected();
    }
}
