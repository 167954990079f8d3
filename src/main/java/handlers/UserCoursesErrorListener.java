/*
 * Error callback for one page of the courses assigned to the user shown in User_Detail_Activity,
 * read against the activity's currentPage.
 */
package handlers;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.business_package.User_Detail_Activity;

import app.expert.ui.AppUtils;

/**
 * A failed page of assigned courses hides both spinners. Only a failed first page asks the user
 * to try again, as CourseListResponseListener does for a failed status.
 */
public final class UserCoursesErrorListener implements Response.ErrorListener {
    public final User_Detail_Activity activity;

    public UserCoursesErrorListener(User_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both spinners are hidden because the failed request may have been the first page
        // (full-screen loader) or a later page (bottom loader).
        activity.loadingProgress.setVisibility(View.GONE);
        activity.bottomProgress.setVisibility(View.GONE);
        // A currentPage of 0 means the first page failed; a failure on a later page is silent and
        // leaves the rows already shown.
        if (activity.currentPage == 0) {
            AppUtils.showSnackbar(activity.rootLayout, activity.getResources().getString(R.string.pls_try));
        }
    }
}
