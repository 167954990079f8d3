/*
 * Callback for the package list request. setLoading drives the activity's progress bar, and
 * onSuccess replaces activity.items with the result array and refreshes the adapter. A false
 * status and no connection both show the same try-again snackbar.
 */
package handlers;

import android.view.View;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.business_package.BusinessPackage;

import org.json.JSONArray;
import org.json.JSONObject;

import api2.ApiCallback;

import app.expert.ui.AppUtils;

/**
 * Fills the package screen's list with the packages of the reply, one JSONObject
 * {id, name, price, users_limit, description} each.
 */
public final class BusinessListResponseListener implements ApiCallback {
    public final BusinessPackage activity;

    public BusinessListResponseListener(BusinessPackage activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // status must be exactly the string true; any other value, TRUE included, leaves the
            // old list on screen.
            if (jsonObject.getString("status").equals("true")) {
                JSONArray packages = jsonObject.getJSONArray("result");
                // Cleared only after status and result have parsed, so a reply with no result
                // array keeps the previous items.
                activity.items.clear();
                for (int i = 0; i < packages.length(); i++) {
                    activity.items.add(packages.getJSONObject(i));
                }
                activity.adapter.notifyDataSetChanged();
            } else {
                AppUtils.showSnackbar(activity.rootLayout, activity.getResources().getString(R.string.pls_try));
            }
        } catch (Exception e) {
            // Parse errors are only logged; if one happens partway through the loop, items keeps
            // the packages added so far and the adapter is not notified.
            e.printStackTrace();
        }
    }

    @Override
    public void onNoConnection() {
        AppUtils.showSnackbar(activity.rootLayout, activity.getResources().getString(R.string.pls_try));
    }

    @Override
    public void setLoading(boolean loading) {
        activity.loadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
