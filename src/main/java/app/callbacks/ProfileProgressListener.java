/*
 * Connects a request's loading state to the profile screen: show makes its profile loading
 * indicator visible, and hide removes it from the layout.
 */
package app.callbacks;

import android.view.View;

import com.fenleto.expertplus.activity.ViewProfileActivity;

import api.LoadingListener;

public final class ProfileProgressListener implements LoadingListener {
   public final ViewProfileActivity activity;

   public ProfileProgressListener(ViewProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void show() {
      activity.profileLoadingProgress.setVisibility(View.VISIBLE);
   }

   @Override
   public final void hide() {
      activity.profileLoadingProgress.setVisibility(View.GONE);
   }
}
