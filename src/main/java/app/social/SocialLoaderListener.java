/*
 * Shows and hides the full-screen loading dialog for a SocialCheckRequest while its request runs,
 * keeping the dialog in the owner's dialog field. show also records the network state in
 * owner.connected. When offline it shows a no-internet snackbar on owner.flipView instead of the
 * dialog. hide dismisses owner.dialog, so it relies on show having run first to create one.
 */
package app.social;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.WindowManager;

import com.fenleto.expertplus.R;

import api.LoadingListener;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import app.expert.ui.AppColors;
import app.expert.ui.NetworkReceiver;
import app.expert.ui.AppUtils;

public final class SocialLoaderListener implements LoadingListener
{

    public final SocialCheckRequest owner;

    public SocialLoaderListener(SocialCheckRequest request)
    {
        owner = request;
    }

    @Override
    public final void hide()
    {
        owner.dialog.dismiss();
    }

    @Override
    public final void show()
    {
        // Each call builds a new dialog in owner.dialog, and hide dismisses whichever one is
        // current.
        owner.dialog = new Dialog(owner.context, android.R.style.Theme_Translucent_NoTitleBar);
        owner.dialog.setContentView(R.layout.social_loader_layout);
        MaterialProgressBar progressBar = owner.dialog.findViewById(R.id.loading_progress);
        // Tints the indeterminate spinner with the app's theme color.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(AppColors.themeColor));
        progressBar.setVisibility(View.VISIBLE);
        // FLAG_DIM_BEHIND lets dimAmount 0.7 darken the screen behind.
        owner.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        owner.dialog.getWindow().getAttributes().dimAmount = 0.7F;
        owner.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A non-cancelable dialog ignores the back key, so only hide closes it.
        owner.dialog.setCancelable(false);
        owner.connected = Boolean.valueOf(NetworkReceiver.isConnected());
        // When offline the dialog is built but never shown.
        if (!owner.connected.booleanValue())
        {
            AppUtils.showSnackbar(owner.flipView, owner.context.getResources().getString(R.string.err_no_internet));
        } else
        {
            owner.dialog.show();
        }
    }
}
