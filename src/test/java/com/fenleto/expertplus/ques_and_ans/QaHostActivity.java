package com.fenleto.expertplus.ques_and_ans;

import android.os.Bundle;
import android.view.Menu;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import java.lang.reflect.Field;
import java.util.Map;

import app.expert.ui.PrefsManager;
import app.qa.listener.QuestionsPagerFragment;

/**
 * Test host standing in for the home screen: a container_body into which the Q&A home is added
 * as the drawer adds it (tag "Ques"), and the session helpers the tests share.
 */
public class QaHostActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout body = new FrameLayout(this);
        body.setId(R.id.container_body);
        setContentView(body);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, new QuestionsPagerFragment(), "Ques").commitNow();
    }

    /** The home screen's menu holds the search item that the Q&A home hides. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.action_search, 0, "Search");
        return true;
    }

    /** Stores user 1 (author) or 2 (student) with a token, or signs out for null. */
    public static void signIn(String userId) throws Exception {
        // Each test runs a new App with its own data directory, while FileProvider keeps the
        // first one's roots in a static cache.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        App.preferences = null;
        PrefsManager.instance = null;
        App.getPreferences();
        PrefsManager.sharedPreferences.edit().putString("user_id", userId == null ? "" : userId)
                .putString("access_token", userId == null ? "" : "token-" + userId).commit();
    }
}
