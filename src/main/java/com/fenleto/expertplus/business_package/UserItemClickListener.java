/*
 * Opens User_Detail_Activity for the user at the list position captured when the row was bound.
 * The intent carries the business id from the stored preferences, that user's id and the position.
 */
package com.fenleto.expertplus.business_package;

import android.content.Intent;
import android.view.View;

import com.fenleto.expertplus.R;

// Purpose -- To send to user details activity
public final class UserItemClickListener implements View.OnClickListener {
    public final int position;
    public final User_List_Activity.UserListAdapter adapter;
    public UserItemClickListener(User_List_Activity.UserListAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, User_Detail_Activity.class);
        // The business id is the logged-in account's user_id from preferences, not the id of the
        // tapped user.
        intent.putExtra("business_id", adapter.activity.preferences.getString("user_id",""));
        intent.putExtra("business_userid", User_List_Activity.users.get(position).userId);
        // The position is passed so the detail screen can refer back to this entry in
        // User_List_Activity.users by index, as the delete listener does through passPosition.
        intent.putExtra("pass_position",position);
        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
