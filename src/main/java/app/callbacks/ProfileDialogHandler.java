package app.callbacks;

import com.fenleto.expertplus.activity.ViewProfileActivity;

import api.LoadingListener;

/**
 * Same as ProfileDialogController: request progress shows and hides the activity's progressDialog.
 */
public final class ProfileDialogHandler implements LoadingListener {
    private final ViewProfileActivity activity;

    public ProfileDialogHandler(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showProgress() {
        this.activity.progressDialog.show();
    }

    @Override
    public final void hideProgress() {
        this.activity.progressDialog.dismiss();
    }
}
