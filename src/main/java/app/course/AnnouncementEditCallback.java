/*
 * Reports the result of editing an announcement with snackbars on the fragment's toolbar
 * container: a retry message on a network error, and a confirmation when the status is "true". The
 * list is not reloaded here.
 */
package app.course;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import com.android.volley.VolleyError;
import app.expert.ui.AppUtils;

public final class AnnouncementEditCallback implements ApiCallback {
    public final CourseAnnouncementsFragment fragment;

    public AnnouncementEditCallback(CourseAnnouncementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError error) {

        AppUtils.showSnackbar(fragment.containerToolbar,App.getApp().getResources().getString(R.string.pls_try));

    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            // Any other status shows nothing. So does a missing one, which throws and is only
            // printed.
            if(status.equalsIgnoreCase("true")){
                AppUtils.showSnackbar(fragment.containerToolbar,App.getApp().getResources().getString(R.string.announcement_edited));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
