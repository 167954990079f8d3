/*
 * Error callback for AssignCourseRequest on User_Detail_Activity.
 */
package network;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.business_package.User_Detail_Activity;

import app.expert.ui.AppUtils;

/**
 * A failed assignment hides the popup's spinner and asks the user to try again; the popup stays
 * open.
 */
public final class AssignCourseErrorListener implements Response.ErrorListener {
    public final User_Detail_Activity activity;

    public AssignCourseErrorListener(User_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the popup's own spinner is hidden; the screen's other spinners are left as they
        // are.
        activity.popupProgress.setVisibility(View.GONE);
        // A toast is used instead of a snackbar because the popup covers the screen's layout.
        AppUtils.showToast(activity.getResources().getString(R.string.pls_try));
    }
}
