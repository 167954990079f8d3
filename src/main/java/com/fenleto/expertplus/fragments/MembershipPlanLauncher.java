package com.fenleto.expertplus.fragments;

import android.content.Intent;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.membership_package.Membership_Plan_Activity;

/**
 * Opens the membership plan screen from the drawer, using the shared enter/exit transition.
 */
public final class MembershipPlanLauncher implements Runnable {
  public final FragmentDrawer.DrawerClickListener owner;
   public MembershipPlanLauncher(FragmentDrawer.DrawerClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Intent i = new Intent(owner.drawer.requireActivity(), Membership_Plan_Activity.class);
      owner.drawer.startActivity(i);
      owner.drawer.requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
   }
}
