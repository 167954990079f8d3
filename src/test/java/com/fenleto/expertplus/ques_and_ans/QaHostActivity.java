package com.fenleto.expertplus.ques_and_ans;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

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

    /** Stores user 1 (author) or 2 (student) with a token, or signs out for null. */
    public static void signIn(String userId) {
        App.preferences = null;
        PrefsManager.instance = null;
        App.getPreferences();
        PrefsManager.sharedPreferences.edit().putString("user_id", userId == null ? "" : userId)
                .putString("access_token", userId == null ? "" : "token-" + userId).commit();
    }
}
