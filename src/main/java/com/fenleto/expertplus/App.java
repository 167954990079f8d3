/*
 * Application subclass that stores itself in a static field during onCreate and lazily builds
 * process-wide services: a Picasso image loader, a PrefsManager over private shared preferences, a
 * Volley request queue, a bundled typeface and a user-agent string. Every static getter reads
 * instance, so they depend on onCreate having run first.
 */
package com.fenleto.expertplus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.google.android.exoplayer2.util.Util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import android.app.Application;

import queues.RequestQueueFactory;

import app.expert.ui.PrefsManager;

public class App extends Application {

    public static App instance;
    public static PrefsManager preferences;
    public static Picasso imageLoaderInstance = null;
    public static Typeface typeface = null;
    public RequestQueue requestQueue = null;

    public static Picasso getImageLoader() {
        // This check is unsynchronized, unlike getPreferences; it throws IllegalArgumentException
        // if it is called before onCreate has set instance.
        if (imageLoaderInstance == null) {
            Context app = getApp();
            if (app != null) {
                Context applicationContext = app.getApplicationContext();
                OkHttp3Downloader downloader = new OkHttp3Downloader(applicationContext);
                LruCache memoryCache = new LruCache(applicationContext);
                imageLoaderInstance = new Picasso.Builder(applicationContext).downloader(downloader).memoryCache(memoryCache).build();
            } else {
                throw new IllegalArgumentException("Context must not be null.");
            }
        }
        return imageLoaderInstance;
    }

    public static synchronized PrefsManager getPreferences() {
        if (preferences == null) {
            Context context = instance;
            PrefsManager manager;
            // Creates the shared PrefsManager once, backed by the "app_preferences" file
            synchronized (PrefsManager.class) {
                // Checking under the PrefsManager class lock reuses an existing
                // PrefsManager.instance instead of replacing it; the method's own lock guards only
                // App.preferences.
                if (PrefsManager.instance == null) {
                    PrefsManager.instance = new PrefsManager();
                    PrefsManager.sharedPreferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
                    PrefsManager.prefs = PrefsManager.preferences = PrefsManager.sharedPreferences;
                }
                manager = PrefsManager.instance;
            }
            preferences = manager;
        }
        return preferences;
    }

    public final <T>void addToRequestQueue(Request<T> request) {
        // Every queued request gets a 50000 ms (50 s) initial timeout with Volley's default retry
        // count and backoff multiplier, replacing any policy the caller set.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);
    }

    public static synchronized App getInstance() {
        return instance;
    }

    public static Typeface getTypeface() {
        if (typeface == null) {
            // The typeface is loaded once from the bundled asset and reused on later calls.
            typeface = Typeface.createFromAsset(getApp().getAssets(), "OpenSans-Regular.ttf");
            return typeface;
        }
        return typeface;
    }

    public static String getUserAgent() {
        try {
            PackageManager pm = App.getApp().getPackageManager();
            String packageName = App
                    .getApp()
                    .getPackageName();
            // Flags 0 request only the basic PackageInfo, which is enough to reach applicationInfo
            // for the label.
            final int flags = 0;
            PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            String applicationName = applicationInfo.loadLabel(pm).toString();
            // ExoPlayer's helper builds the string from the app label plus version details; any
            // exception above, such as NameNotFoundException, yields an empty string.
            return Util.getUserAgent(App.getApp(), applicationName);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static synchronized App getApp() {
        return instance;
    }

    public final RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The queue is built from the application context on first use and kept for later
            // calls.
            requestQueue = RequestQueueFactory.create(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // instance is set after super.onCreate so the static getters can reach the context.
        instance = this;
    }

}
