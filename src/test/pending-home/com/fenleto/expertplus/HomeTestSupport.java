package com.fenleto.expertplus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.expert.ui.PrefsManager;

/** Session and view look-ups shared by the home area's tests. */
public final class HomeTestSupport {
    /** Starts the stub server and signs in as the given user ("" = guest) on a fresh preferences file. */
    public static void session(String userId) throws Exception {
        TestServer.start();
        App.preferences = null;
        PrefsManager.instance = null;
        PrefsManager.sharedPreferences = null;
        App.getPreferences();
        PrefsManager.sharedPreferences.edit().clear().putString("user_id", userId).commit();
    }

    /** The first view under root that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
