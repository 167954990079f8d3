/*
 * Gets a Twitter OAuth request token, stores it in StartupActivity.requestToken and its
 * authorization URL in the activity's oauthToken, then posts ShowAuthDialogTask to mainHandler. A
 * failure is only logged: oauthToken keeps its previous value and the task is posted anyway.
 */
package app.callbacks;

import com.fenleto.expertplus.activity.TwitterLoginClickListener;
import com.fenleto.expertplus.activity.StartupActivity;

import twitter4j.auth.RequestToken;

public final class RequestTokenTask implements Runnable {
    private final TwitterLoginClickListener owner;

    public RequestTokenTask(TwitterLoginClickListener twitterClickListener) {
        this.owner = twitterClickListener;
    }

    @Override
    public final void run() {
        try {
            RequestToken token = StartupActivity.requestToken = StartupActivity.twitter.getOAuthRequestToken();
            this.owner.adapter.activity.oauthToken = token.getAuthorizationURL();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.owner.adapter.activity.mainHandler.post(new ShowAuthDialogTask(this.owner));
    }
}
