package app.callbacks;

import com.fenleto.expertplus.activity.ViewProfileActivity;

import api.LoadingListener;

/**
 * Maps show and hide onto the activity's progressDialog, which must exist before
 * either is called.
 */
public final class ProfileDialogController implements LoadingListener {
    private final ViewProfileActivity activity;

    public ProfileDialogController(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void show() {
        this.activity.progressDialog.show();
    }

    @Override
    public final void hide() {
        this.activity.progressDialog.dismiss();
    }
}
