package com.fenleto.expertplus.fragments;

import android.content.Intent;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.business_package.BusinessPackage;

/**
 * Opens the business package screen from the drawer, using the shared enter/exit transition.
 */
public final class BusinessPackageLauncher implements Runnable {
  public final FragmentDrawer.DrawerClickListener owner;
   public BusinessPackageLauncher(FragmentDrawer.DrawerClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Intent intent = new Intent(owner.drawer.requireActivity(), BusinessPackage.class);
      owner.drawer.startActivity(intent);
      owner.drawer.requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
   }
}
