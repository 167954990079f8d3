/*
 * Handles the server's reply to an add-user request from AddUsersActivity. On success it appends a
 * new BusinessUser to the static list that User_List_Activity shares, refreshes that list's
 * adapter and closes the form; otherwise it shows the server's status_msg. The name, email and
 * status are captured at construction because the reply only supplies the new user_id.
 */
package com.fenleto.expertplus.business_package;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.fenleto.expertplus.R;

import models.BusinessUser;

import org.json.JSONObject;

import com.android.volley.Response;

import app.expert.ui.AppUtils;

/********To handle the response from add users request ******************/

public final class AddUserResponseListener implements Response.Listener<String> {

    public final AddUsersActivity activity;
    public final String name,email,status;

    public AddUserResponseListener(AddUsersActivity activity,String name,String email,String status){
        this.activity = activity;
        this.name = name;
        this.email = email;
        this.status = status;
    }
    @Override
    public void onResponse(String response) {
        // The spinner is hidden before parsing, so it also goes away when the reply is malformed.
        activity.loadingProgress.setVisibility(View.GONE);

        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.getString("status").equals("true")){
                User_List_Activity.noUsersText.setVisibility(View.GONE);
                User_List_Activity.usersRecycler.setVisibility(View.VISIBLE);
                // The image URL is stored as an empty string, which makes the list adapter show
                // the default user drawable for the new entry.
                User_List_Activity.users.add(new BusinessUser(jsonObject.getString("user_id"),
                        name, "",
                        email, status));
                Toast toast = Toast.makeText(activity.getApplicationContext(),
                        activity.getResources().getString(R.string.added_successfully), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 20, 50);
                toast.show();
                // The adapter is notified after the add so the new row is drawn.
                User_List_Activity.userAdapter.notifyDataSetChanged();
                activity.finish();
            }else {
                String msg = jsonObject.getString("status_msg");
                Toast toast = Toast.makeText(activity.getApplicationContext(),
                        msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 20, 50);
                toast.show();
            }

        } catch (Exception e) {
            // Parse errors and missing keys are logged and shown as a try-again message.
            e.printStackTrace();
            AppUtils.showToast(activity.getResources().getString(R.string.pls_try));
        }

    }
}
