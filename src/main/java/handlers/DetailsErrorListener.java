/*
 * Shared Volley error handler for Membership_Details_Activity. It ignores the error's details,
 * hides loadingBar and shows the try-again toast, and leaves the screen's other views as they
 * were.
 */
package handlers;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.membership_package.Membership_Details_Activity;

import app.expert.ui.AppUtils;

/**
 * A failed details or cancel request hides the loader and asks the user to try again.
 */
public final class DetailsErrorListener implements Response.ErrorListener {
    public final Membership_Details_Activity activity;

    public DetailsErrorListener(Membership_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingBar.setVisibility(View.GONE);
        AppUtils.showToast(activity.getResources().getString(R.string.pls_try));
    }
}
