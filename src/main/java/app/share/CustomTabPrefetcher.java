package app.share;

import android.content.ComponentName;
import android.net.Uri;
import android.os.RemoteException;

import java.util.concurrent.locks.ReentrantLock;

public final class CustomTabPrefetcher extends q.d_2 {

    public static final SessionCreator helper = new SessionCreator();

    /**
     * Guards the shared static client and session across threads.
     */
    public static final ReentrantLock lock = new ReentrantLock();

    public static q.c_2 client;

    public static q.e_2 session;


    public static final class SessionCreator {

        // Creates the shared session once a client is connected
        public final void createSession() {
            // Does nothing if a session already exists or no client has connected yet.
            lock.lock();
            if (session == null) {
                q.c_2 client;
                if (CustomTabPrefetcher.client != null) {
                    client = CustomTabPrefetcher.client;
                    q.b_2 callback = new q.b_2();
                    q.e_2 newSession = null;
                    try {
                        if (client.a.J(callback)) {
                            newSession = new q.e_2(client.a, callback, client.b);
                        }
                    } catch (RemoteException ignored) {
                    }
                    // Stored even when null, so a failed creation is tried again on the next call.
                    CustomTabPrefetcher.session = newSession;
                }
            }
            lock.unlock();
        }

    }


    public static final void mayLaunchUrl(Uri url) {
        y4.b_2.h(url, "url");
        // Creates the session on demand, then uses it under the same lock. Without a client, the
        // call has no effect.
        helper.createSession();
        lock.lock();
        q.e_2 currentSession = session;
        if (currentSession != null) {
            try {
                currentSession.a.W(currentSession.b, url);
            } catch (RemoteException ignored) {
            }
        }
        lock.unlock();
    }

    @Override
    public final void a(ComponentName name, q.c_2 client) {
        y4.b_2.h(name, "name");
        try {
          client.a.X();
        } catch (RemoteException ignored) {
        }
        // Stored before createSession, which reads this field.
        CustomTabPrefetcher.client = client;
        helper.createSession();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        y4.b_2.h(componentName, "componentName");
    }

}
