/*
 * Handles the reply to an edit-user request from AddUsersActivity. On success it writes the new
 * status into the matching entry of the static users list of User_List_Activity, notifies that
 * list's adapter, shows a confirmation toast and closes the form; otherwise it shows the server's
 * status_msg. Exceptions are only printed, with no message to the user.
 */
package com.fenleto.expertplus.business_package;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.fenleto.expertplus.R;

import org.json.JSONObject;

import com.android.volley.Response;

/*********To handle the response from edit users request *****************/

public final class EditUserResponseListener implements Response.Listener<String> {

    public final AddUsersActivity activity;
    /**
     * The status value chosen in the form, kept here because the reply does not echo it back.
     */
    public final String status;

    public EditUserResponseListener(AddUsersActivity activity, String status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onResponse(String response) {
        activity.loadingProgress.setVisibility(View.GONE);

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("true")) {
                // Only the status field is changed, and it is changed in place on the object at
                // passPosition. The list adapter holds the same object, so the notify below is
                // enough to redraw it.
                User_List_Activity.users.get(activity.passPosition).status = status;
                User_List_Activity.userAdapter.notifyDataSetChanged();
                Toast toast = Toast.makeText(activity.getApplicationContext(),
                        activity.getResources().getString(R.string.edited_successfully), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 20, 50);
                toast.show();
                activity.finish();
                activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                String msg = jsonObject.getString("status_msg");
                Toast toast = Toast.makeText(activity.getApplicationContext(),
                        msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 20, 50);
                toast.show();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }
}
