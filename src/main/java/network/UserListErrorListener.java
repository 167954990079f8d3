/*
 * Error callback for one page of User_List_Activity's paged user list.
 */
package network;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenleto.expertplus.business_package.User_List_Activity;

/**
 * A failed page of users hides both spinners; with no user shown yet, the no-users text shows.
 */
public final class UserListErrorListener implements Response.ErrorListener {
    public final User_List_Activity activity;

    public UserListErrorListener(User_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both spinners are hidden because the failure may belong to the first page or to a later
        // one.
        activity.loadingProgress.setVisibility(View.GONE);
        activity.bottomProgress.setVisibility(View.GONE);
        // users, noUsersText and usersRecycler are static fields of User_List_Activity, so the
        // listener reaches them without an instance. A failure after rows are shown leaves those
        // rows in place.
        if (User_List_Activity.users.isEmpty()) {
            User_List_Activity.noUsersText.setVisibility(View.VISIBLE);
            User_List_Activity.usersRecycler.setVisibility(View.GONE);
        }
    }
}
