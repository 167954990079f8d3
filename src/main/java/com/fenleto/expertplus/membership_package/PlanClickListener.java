/*
 * Handles a plan row's continue button. With no stored user id it shows a snackbar asking the user
 * to log in. Otherwise, a plan with status "0" opens BuyMembership with its id in the pkgID extra,
 * and any other status shows a current-subscription snackbar.
 */
package com.fenleto.expertplus.membership_package;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenleto.expertplus.R;

import app.expert.ui.AppUtils;

public final class PlanClickListener implements View.OnClickListener {
    public final Membership_Plan_Activity.PlanAdapter adapter;
    public final String pkgId;
    public final int position;
    public PlanClickListener(Membership_Plan_Activity.PlanAdapter adapter, int position, String pkgId) {
        this.adapter = adapter;
        this.position = position;
        this.pkgId = pkgId;
    }

    @Override
    public final void onClick(View v) {
        RelativeLayout parentLayout = adapter.activity.parentLayout;
        if (TextUtils.isEmpty(adapter.activity.prefs.getString("user_id", ""))) {
            AppUtils.showSnackbar(parentLayout, adapter.activity.getResources().getString(R.string.msg_pls_login));
        } else {
            // Status is read from the list when the button is clicked, while pkgId was captured
            // when the row was bound.
            if (adapter.plans.get(position).status.equalsIgnoreCase("0")) {
                Intent intent = new Intent(adapter.activity, BuyMembership.class);
                intent.putExtra("pkgID", pkgId);
                adapter.activity.startActivity(intent);
                adapter.activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                AppUtils.showSnackbar(parentLayout, adapter.activity.getResources().getString(R.string.current_subscription));
            }
        }
    }
}
