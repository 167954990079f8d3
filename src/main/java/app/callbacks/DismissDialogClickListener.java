/*
 * Closes the held dialog whenever the bound view is clicked, without reading any input.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements android.view.View.OnClickListener {
   public final Dialog dialog;

   public DismissDialogClickListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      dialog.dismiss();
   }
}
