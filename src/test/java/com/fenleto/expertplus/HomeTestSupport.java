/*
 * Shared helpers for the home area's tests. session and signIn reset the cached preferences and
 * write a user id and, for signIn, a token. openQuestions and questionsTab reach the Q&A screen.
 * waitForText and findText poll a view tree for a shown text. session is usually a test's first
 * call, since it also starts the stub server.
 */
package com.fenleto.expertplus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenleto.expertplus.activity.HomeActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

import app.expert.ui.PrefsManager;

/** Session and view look-ups shared by the home area's tests. */
public final class HomeTestSupport {
    /** Starts the stub server and signs in as the given user ("" = guest) on a fresh preferences file. */
    public static void session(String userId) throws Exception {
        TestServer.start();
        // The three cached references are nulled so that getPreferences builds them again and no
        // user or token from an earlier test carries over.
        App.preferences = null;
        PrefsManager.instance = null;
        PrefsManager.sharedPreferences = null;
        App.getPreferences();
        // clear() drops every stored key before the user id is written; a guest is stored as "".
        PrefsManager.sharedPreferences.edit().clear().putString("user_id", userId).commit();
    }

    /** As session, with the token the server gave user 1 (author) or 2 (student). */
    public static void signIn(String userId) throws Exception {
        session(userId);
        // For example, user 2 gets "token-2".
        PrefsManager.sharedPreferences.edit().putString("access_token", "token-" + userId).commit();
    }

    /**
     * Starts HomeActivity and opens the Q&A home (tag "Ques") with the drawer's Questions row, then
     * waits for the replies of both screens.
     */
    public static HomeActivity openQuestions() throws InterruptedException {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.question_layout).performClick();
        // Advances the looper's clock by 400 ms so that delayed work posted by the click runs
        // before the reply wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TestServer.waitForReplies();
        return activity;
    }

    /** Tab i of the Q&A home that openQuestions opened: 0 all questions, 1 my questions. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T questionsTab(HomeActivity activity, int i) {
        // The cast to T is unchecked. Asking for the wrong fragment type throws ClassCastException
        // where the result is assigned.
        return (T) activity.getSupportFragmentManager().findFragmentByTag("Ques").getChildFragmentManager().getFragments().get(i);
    }

    /** Runs the main looper in 100 ms steps of its clock (at most 10 s) until root shows the text. */
    public static TextView waitForText(View root, String text) {
        // idleFor moves the paused looper's own clock, so up to 10 s of clock time passes without
        // real waiting.
        for (int i = 0; i < 100 && findText(root, text) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Returns null if the text never appeared within the 100 steps.
        return findText(root, text);
    }

    /** The first view under root that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // contentEquals compares characters only, so a styled text with the same characters also
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Children are searched in order, depth first, and the first match found is returned at
        // once.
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
