/*
 * Dismisses socialLoaderDialog and constructs a SocialCheckRequest tagged "twitter" from the user
 * id and accountType, the name TwitterAuthTask stored. userId must be non-null, since toString is
 * called on it.
 */
package app.callbacks;

import com.fenleto.expertplus.activity.StartupActivity;

import app.social.SocialCheckRequest;

public final class ShowTwitterLoginTask implements Runnable {
    private final StartupActivity activity;

    public ShowTwitterLoginTask(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.socialLoaderDialog.dismiss();
        new SocialCheckRequest(this.activity, this.activity.userId.toString(), "", this.activity.accountType, this.activity.accountType, "twitter", this.activity.accountType, StartupActivity.flipView);
    }
}
