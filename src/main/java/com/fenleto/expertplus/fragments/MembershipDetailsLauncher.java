package com.fenleto.expertplus.fragments;

import android.content.Intent;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.membership_package.Membership_Details_Activity;

public final class MembershipDetailsLauncher implements Runnable {
  public final FragmentDrawer.DrawerClickListener owner;
   public MembershipDetailsLauncher(FragmentDrawer.DrawerClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // Passing true makes the details screen only finish on back. It does not start a fresh
      // HomeActivity.
      Intent i = new Intent(owner.drawer.requireActivity(), Membership_Details_Activity.class)
          .putExtra("mem_details_drawer", true);
      owner.drawer.startActivity(i);
      owner.drawer.requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
   }
}
