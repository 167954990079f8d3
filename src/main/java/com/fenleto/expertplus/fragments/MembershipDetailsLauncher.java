/*
 * Runnable that opens the membership details screen from the drawer, flagged as a drawer launch,
 * with the enter/exit animation.
 */
package com.fenleto.expertplus.fragments;

import android.content.Intent;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.membership_package.Membership_Details_Activity;

public final class MembershipDetailsLauncher implements Runnable {
  public final FragmentDrawer.MembershipCheckCallback callback;
   public MembershipDetailsLauncher(FragmentDrawer.MembershipCheckCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      // With the extra set to true, the details screen's back action just finishes instead of
      // clearing the task and restarting home.
      Intent i = new Intent(callback.drawer.requireActivity(), Membership_Details_Activity.class)
          .putExtra("mem_details_drawer", true);
      callback.drawer.startActivity(i);
      callback.drawer.requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
   }
}
