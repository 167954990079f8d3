/*
 * On click, checks that both text fields are non-empty. It then calls addDiscussion with the
 * intent's "course_id" extra, the two texts and the id of the EnrolledCourseFragment item at the
 * activity's adapterPosition, and dismisses the dialog.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.LectureDetailActivity;

import app.course.EnrolledCourseFragment;
import app.expert.ui.AppUtils;

public final class ValidateAndSubmitClickListener implements View.OnClickListener {
    private final LectureDetailActivity activity;
    private final EditText firstEdit;
    private final EditText secondEdit;
    private final RelativeLayout layout;
    private final Dialog dialog;

    public ValidateAndSubmitClickListener(LectureDetailActivity activity, EditText firstEdit,
                                          EditText secondEdit, RelativeLayout layout, Dialog dialog) {
        this.activity = activity;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            // A blank field shows the error snackbar on layout and returns with the dialog still
            // open; whitespace alone passes, since length is tested without trimming.
            if (this.firstEdit.getText().toString().length() == 0 || this.secondEdit.getText().toString().length() == 0) {
                AppUtils.showSnackbar(this.layout, this.activity.getResources().getString(R.string.err_no_blank));
                return;
            }
            this.activity.addDiscussion(this.activity.getIntent().getExtras().getString("course_id"),
                    this.firstEdit.getText().toString(),
                    this.secondEdit.getText().toString(),
                    EnrolledCourseFragment.items.get(this.activity.adapterPosition).id);
            // The dialog is dismissed only after addDiscussion returns. Any exception, such as
            // missing extras or an out-of-range adapterPosition, is logged and leaves the dialog
            // open.
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
