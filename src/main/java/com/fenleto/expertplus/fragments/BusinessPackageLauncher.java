/*
 * Runnable that opens the business package screen from the drawer fragment held by a
 * membership-check callback, then plays the enter/exit animation.
 */
package com.fenleto.expertplus.fragments;

import android.content.Intent;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.business_package.BusinessPackage;

public final class BusinessPackageLauncher implements Runnable {
  public final FragmentDrawer.MembershipCheckCallback callback;
   public BusinessPackageLauncher(FragmentDrawer.MembershipCheckCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      // The drawer fragment must be attached when this runs, because requireActivity throws
      // otherwise.
      Intent intent = new Intent(callback.drawer.requireActivity(), BusinessPackage.class);
      callback.drawer.startActivity(intent);
      callback.drawer.requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
   }
}
