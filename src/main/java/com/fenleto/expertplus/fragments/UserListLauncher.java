package com.fenleto.expertplus.fragments;

import android.content.Intent;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.business_package.User_List_Activity;

/**
 * Opens the user list screen from the drawer, using the same enter/exit transition as the other
 * launchers.
 */
public final class UserListLauncher implements Runnable {
  public final FragmentDrawer.DrawerClickListener owner;
   public UserListLauncher(FragmentDrawer.DrawerClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Intent i = new Intent(owner.drawer.requireActivity(), User_List_Activity.class);
      owner.drawer.startActivity(i);
      owner.drawer.requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
   }
}
