/*
 * Error callback for the membership plan list request of Membership_Plan_Activity, paired with
 * that request's success listener.
 */
package handlers;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.membership_package.Membership_Plan_Activity;

import app.expert.ui.AppUtils;

/**
 * A failed plan list hides the loader and asks the user to try again.
 */
public final class PlanErrorListener implements Response.ErrorListener {
    public final Membership_Plan_Activity activity;

    public PlanErrorListener(Membership_Plan_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The loader is hidden first so it never stays spinning after a failure.
        activity.loadingBar.setVisibility(View.GONE);
        // The message is shown as a snackbar on the activity's parentLayout, not as a toast.
        AppUtils.showSnackbar(activity.parentLayout, activity.getResources().getString(R.string.pls_try));
    }
}
