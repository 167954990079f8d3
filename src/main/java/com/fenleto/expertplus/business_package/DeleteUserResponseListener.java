/*
 * Handles the reply to a user delete request made from User_Detail_Activity. On success it shows
 * the server's message, removes the user from the static list that User_List_Activity shares,
 * updates that screen's empty state and closes the detail screen; otherwise it shows a try-again
 * snackbar.
 */
package com.fenleto.expertplus.business_package;

import android.view.View;

import com.fenleto.expertplus.R;

import org.json.JSONObject;

import com.android.volley.Response;

import app.expert.ui.AppUtils;

/**********To handle the response from user delete request ******************/

public final class DeleteUserResponseListener implements Response.Listener<String> {

    public final User_Detail_Activity activity;

    public DeleteUserResponseListener(User_Detail_Activity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(String response) {
        activity.loadingProgress.setVisibility(View.GONE);

        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.getString("status").equals("true")){
                String message = jsonObject.getString("message");
                AppUtils.showSnackbar(activity.rootLayout,message);
                // The entry is removed by index, so activity.passPosition must still match that
                // user's place in User_List_Activity.users.
                User_List_Activity.users.remove(activity.passPosition);
                User_List_Activity.userAdapter.notifyDataSetChanged();
                // After the removal, for example going from 1 user to 0, the list is hidden and
                // the no-users text is shown.
                if(User_List_Activity.users.size()<=0) {
                    User_List_Activity.noUsersText.setVisibility(View.VISIBLE);
                    User_List_Activity.usersRecycler.setVisibility(View.GONE);
                }else {
                    User_List_Activity.noUsersText.setVisibility(View.GONE);
                    User_List_Activity.usersRecycler.setVisibility(View.VISIBLE);
                }
                activity.finish();
                activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }else {
                AppUtils.showSnackbar(activity.rootLayout,activity.getResources().getString(R.string.pls_try));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
