/*
 * Runnable that opens the membership plan list from the drawer fragment held by a membership-check
 * callback, with the enter/exit animation.
 */
package com.fenleto.expertplus.fragments;

import android.content.Intent;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.membership_package.Membership_Plan_Activity;

public final class MembershipPlanLauncher implements Runnable {
  public final FragmentDrawer.MembershipCheckCallback callback;
   public MembershipPlanLauncher(FragmentDrawer.MembershipCheckCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      // The drawer fragment must be attached here, because requireActivity throws otherwise.
      Intent i = new Intent(callback.drawer.requireActivity(), Membership_Plan_Activity.class);
      callback.drawer.startActivity(i);
      callback.drawer.requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
   }
}
