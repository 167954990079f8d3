package app.callbacks;

import com.fenleto.expertplus.activity.ViewProfileActivity;

import api.LoadingListener;

/**
 * Same as ProfileDialogController: request progress shows and hides the activity's progressDialog.
 */
public final class ProfileDialogPresenter implements LoadingListener {
    private final ViewProfileActivity activity;

    public ProfileDialogPresenter(ViewProfileActivity activity) {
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
