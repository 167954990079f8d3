/*
 * Handles the server reply to deleting an announcement. A network error shows a retry snackbar. A
 * reply whose status is "true", in any letter case, hides the toolbar spinner, confirms the delete
 * and redraws the list.
 */
package app.course;

import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import com.android.volley.VolleyError;
import app.expert.ui.AppUtils;

public final class DeleteResponseCallback implements ApiCallback {

    public final CourseAnnouncementsFragment fragment;

    public DeleteResponseCallback(CourseAnnouncementsFragment fragment) {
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
            // The spinner is hidden only on this branch; other statuses and unparsable replies
            // leave it as it was.
            if(status.equalsIgnoreCase("true")){
                fragment.toolbarProgress.setVisibility(View.GONE);
                AppUtils.showSnackbar(fragment.containerToolbar,App.getApp().getResources().getString(R.string.delete_success));
                // notifyDataSetChanged redraws from the adapter's current data; this callback
                // changes no entry itself.
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
