/*
 * Exchanges the request token and the activity's oauthSecret for an access token. It saves the
 * token, its secret and the user's name in prefs, records the user's name and id on the activity,
 * and then posts ShowTwitterLoginTask to uiHandler.
 */
package app.callbacks;

import android.content.SharedPreferences;

import com.fenleto.expertplus.activity.StartupActivity;

import twitter4j.TwitterException;
import twitter4j.User;

public final class TwitterAuthTask implements Runnable {
    private final StartupActivity activity;

    public TwitterAuthTask(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            this.activity.accessToken =
                    StartupActivity.twitter.getOAuthAccessToken(StartupActivity.requestToken, this.activity.oauthSecret);
            SharedPreferences.Editor editor = this.activity.prefs.edit();
            editor.putString("ACCESS_TOKEN", this.activity.accessToken.getToken());
            editor.putString("ACCESS_TOKEN_SECRET", this.activity.accessToken.getTokenSecret());
            User user = StartupActivity.twitter.showUser(this.activity.accessToken.getUserId());
            user.getOriginalProfileImageURL();
            this.activity.accountType = user.getName();
            this.activity.userId = user.getId();
            editor.putString("NAME", user.getName());
            // The edits are committed only if every step succeeds: a TwitterException skips
            // commit, so none of the three values is stored, yet ShowTwitterLoginTask is still
            // posted.
            editor.commit();
        } catch (TwitterException e) {
            e.printStackTrace();
        }
        this.activity.uiHandler.post(new ShowTwitterLoginTask(this.activity));
    }
}
