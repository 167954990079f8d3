/*
 * Drives the profile screen's progressDialog as a LoadingListener: show calls show on it and hide
 * dismisses it, so the field must already hold a dialog.
 */
package app.callbacks;

import com.fenleto.expertplus.activity.ViewProfileActivity;

import api.LoadingListener;

public final class ProfileDialogHandler implements LoadingListener {
    private final ViewProfileActivity activity;

    public ProfileDialogHandler(ViewProfileActivity activity) {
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
