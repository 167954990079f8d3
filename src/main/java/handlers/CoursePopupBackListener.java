/*
 * Click handler that dismisses User_Detail_Activity.popupDialog; the dialog must exist when this
 * is clicked, because a null field throws here.
 */
package handlers;

import android.view.View;

import com.fenleto.expertplus.business_package.User_Detail_Activity;

/**
 * Closes the assign-course popup.
 */
public final class CoursePopupBackListener implements View.OnClickListener {
    public final User_Detail_Activity activity;

    public CoursePopupBackListener(User_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupDialog.dismiss();
    }
}
