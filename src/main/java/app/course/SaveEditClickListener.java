/*
 * Saves an edited announcement. It writes the new text into the adapter's item, refreshes the list
 * and closes the dialog, then sends an EDIT_ANNOUNCEMENT request.
 */
package app.course;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fenleto.expertplus.App;
import api.BaseRequestTask;
import api.ApiRequest;

public final class SaveEditClickListener implements View.OnClickListener {
    public final EditAnnouncementClickListener editListener;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // The text comes from the fragment's titleInput, which holds this edit dialog's input
        // unless another dialog was opened since.
        editListener.adapter.items.get(editListener.position).description =editListener.adapter.getFragment().titleInput.getText().toString();
        editListener.adapter.getFragment().adapter.notifyDataSetChanged();
        // The dialog closes before the request is sent, and its input view still keeps its text to
        // read below.
        this.dialog.dismiss();
        CourseAnnouncementsFragment fragment = this.editListener.adapter.getFragment();
        String courseId = fragment.courseId;
        String description = fragment.titleInput.getText().toString();
        String announcementId = editListener.adapter.items.get(editListener.position).announcementId;
        // Arguments are the action name, course id, stored user_id (empty if none), new text and
        // announcement id.
        BaseRequestTask apiRequest = new ApiRequest("EDIT_ANNOUNCEMENT", courseId, fragment.preferences.getString("user_id", ""), description, announcementId);
        apiRequest.loadingListener = new EditAnnouncementProgressListener(fragment);
        apiRequest.requestType = 1;
        apiRequest.view = fragment.containerToolbar;
        FragmentActivity activity = fragment.requireActivity();
        App.getApp().getRequestQueue();
        apiRequest.sendRequest(activity, new AnnouncementEditCallback(fragment));
    }

    public SaveEditClickListener(EditAnnouncementClickListener editListener, Dialog dialog) {
        this.editListener = editListener;
        this.dialog = dialog;
    }
}
