/*
 * Keeps one process-wide Custom Tabs client and session in static fields so URLs can be
 * prefetched. When the service connects, the client is warmed up and stored, then a session is
 * created. mayLaunchUrl also tries to create the session before it hints a URL. One ReentrantLock
 * guards both session creation and session use. mayLaunchUrl does nothing until a client has
 * connected.
 */
package app.share;

import android.content.ComponentName;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.Intrinsics;

public final class CustomTabPrefetcher extends CustomTabsServiceConnection {

    public static final SessionCreator helper = new SessionCreator();

    public static final ReentrantLock lock = new ReentrantLock();

    public static CustomTabsClient client;

    public static CustomTabsSession session;


    public static final class SessionCreator {

        // Creates the shared session once a client is connected
        public final void createSession() {
            lock.lock();
            // Checking under the lock keeps a second caller from replacing a session that already
            // exists.
            if (session == null) {
                CustomTabsClient client;
                if (CustomTabPrefetcher.client != null) {
                    client = CustomTabPrefetcher.client;
                    CustomTabsCallback callback = new CustomTabsCallback();
                    // null when the service refuses the session or the call fails
                    CustomTabsSession newSession = client.newSession(callback);
                    CustomTabPrefetcher.session = newSession;
                }
            }
            lock.unlock();
        }

    }


    /**
     * Tries to create the session first, then passes url to it as a prefetch hint.
     */
    public static final void mayLaunchUrl(Uri url) {
        Intrinsics.checkNotNullParameter(url, "url");
        helper.createSession();
        lock.lock();
        CustomTabsSession currentSession = session;
        if (currentSession != null) {
            // The null extras and null other-likely list give a plain hint for this single URL.
            currentSession.mayLaunchUrl(url, null, null);
        }
        lock.unlock();
    }

    @Override
    public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Asks the browser to preload itself, with flags set to zero.
        client.warmup(0L);
        CustomTabPrefetcher.client = client;
        helper.createSession();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Disconnecting leaves client and session in place, so later calls keep using them.
        Intrinsics.checkNotNullParameter(componentName, "componentName");
    }

}
