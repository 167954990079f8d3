/*
 * Runnable that opens the business user list screen from the drawer fragment held by a
 * membership-check callback, with the enter/exit animation.
 */
package com.fenleto.expertplus.fragments;

import android.content.Intent;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.business_package.User_List_Activity;

public final class UserListLauncher implements Runnable {
  public final FragmentDrawer.MembershipCheckCallback callback;
   public UserListLauncher(FragmentDrawer.MembershipCheckCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      // The drawer fragment must be attached, because requireActivity throws otherwise.
      Intent i = new Intent(callback.drawer.requireActivity(), User_List_Activity.class);
      callback.drawer.startActivity(i);
      callback.drawer.requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
   }
}
