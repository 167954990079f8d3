/*
 * Error handler for the delete request that DeleteUserRequest sends; it works only on the
 * activity's progress spinner and rootLayout.
 */
package handlers;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.business_package.User_Detail_Activity;

import app.expert.ui.AppUtils;

/**
 * A failed delete hides the spinner and asks the user to try again; the user stays listed.
 */
public final class DeleteUserErrorListener implements Response.ErrorListener {
    public final User_Detail_Activity activity;

    public DeleteUserErrorListener(User_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error itself is not inspected, so timeouts and server errors look the same to the
        // user.
        activity.loadingProgress.setVisibility(View.GONE);
        AppUtils.showSnackbar(activity.rootLayout, activity.getResources().getString(R.string.pls_try));
    }
}
