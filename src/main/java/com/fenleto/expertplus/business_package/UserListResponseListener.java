/*
 * Handles one page of the business's users list. Rows from a successful reply become BusinessUser
 * objects appended to the static User_List_Activity.users, and the shared adapter is notified. The
 * page number captured at request time decides what an empty or failed reply does: on page 0 the
 * no-users text is shown, and on later pages the list already loaded is left as it is.
 */
package com.fenleto.expertplus.business_package;

import android.view.View;

import models.BusinessUser;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;

/***********To handle the response from users list request are shown here *************/

public final class UserListResponseListener implements Response.Listener<String> {

    public final User_List_Activity activity;
    /**
     * The page of the request this listener answers. It is stored per listener because several
     * page requests can be in flight at once.
     */
    public final int page;

    public UserListResponseListener(User_List_Activity activity,int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onResponse(String response) {
        // Either spinner may be showing, so both are hidden before the reply is read.
        activity.loadingProgress.setVisibility(View.GONE);
        activity.bottomProgress.setVisibility(View.GONE);

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                if (jsonArray.length() > 0) {
                    User_List_Activity.noUsersText.setVisibility(View.GONE);
                    User_List_Activity.usersRecycler.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String businessUserId = jsonArray.getJSONObject(i)
                                .getString("user_id");
                        String name = jsonArray.getJSONObject(i).getString(
                                "user_name");
                        String imageUrl = jsonArray.getJSONObject(i).getString(
                                "user_image");
                        String emailId = jsonArray.getJSONObject(i).getString(
                                "email");
                        String status = jsonArray.getJSONObject(i).getString(
                                "status");
                        // Rows are appended, so successive pages build one continuous list; the
                        // list itself is only emptied when User_List_Activity is created again.
                        User_List_Activity.users.add(new BusinessUser(businessUserId, name,
                                imageUrl, emailId, status));
                    }
                    User_List_Activity.userAdapter.notifyDataSetChanged();
                } else {
                    // On an empty reply, page 0 means the business has no users. A later page
                    // means paging has run past the last user, so it returns without touching the
                    // view.
                    if (page == 0) {
                        User_List_Activity.noUsersText.setVisibility(View.VISIBLE);
                        User_List_Activity.usersRecycler.setVisibility(View.GONE);
                    } else
                        return;
                }
            } else {
                activity.loadingProgress.setVisibility(View.GONE);
                activity.bottomProgress.setVisibility(View.GONE);
                // A failed status on page 0 is shown as an empty list rather than as an error
                // message.
                if (page == 0) {
                    User_List_Activity.noUsersText.setVisibility(View.VISIBLE);
                    User_List_Activity.usersRecycler.setVisibility(View.GONE);
                } else
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
