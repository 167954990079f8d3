/*
 * Volley error handler that writes the error and its stack trace to the log under AppColors.TAG
 * and changes no view.
 */
package handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.expert.ui.AppColors;

/**
 * A failed course list for the assign popup is only logged; the popup stays open with its back
 * button.
 */
public final class CourseListErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(AppColors.TAG, "course list failed", error);
    }
}
