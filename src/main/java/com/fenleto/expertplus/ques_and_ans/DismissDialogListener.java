/*
 * Click listener that dismisses the dialog it was given; the add-answer dialog's close button uses
 * one.
 */
package com.fenleto.expertplus.ques_and_ans;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
