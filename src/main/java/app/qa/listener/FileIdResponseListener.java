/*
 * Handles the JSON reply to a file upload. It ends the loading state, then records the returned
 * file_id in two places: as an Attachment named after selectedFileUri in attachedFiles, and in the
 * static selectedIdList. It then refreshes uploadFilesAdapter.
 */
package app.qa.listener;

import android.view.View;

import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;
import model.Attachment;

import org.json.JSONObject;
import app.expert.ui.AppUtils;

import com.android.volley.Response;

/**
 * Stores the file id returned by an upload.
 */
public final class FileIdResponseListener implements Response.Listener {
    /**
     * The AskQuestionFragment the uploaded file is added to.
     */
    public final AskQuestionFragment fragment;

    public FileIdResponseListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        String json = (String) response;
        fragment.loadingProgress.setVisibility(View.GONE);
        // This call sits before the try block, so any exception it throws propagates out of
        // onResponse.
        fragment.progressDialog.dismiss();
        try {
            AppUtils.setEnabledRecursive(fragment.rootScroll, true);

            JSONObject jsonObject = new JSONObject(json);

            // A missing or non-integer file_id throws before either list changes, which keeps the
            // two lists in step; for example, {"file_id":42} adds "42" to both.
            fragment.attachedFiles.add(new Attachment(String.valueOf(jsonObject.getInt("file_id"))
                    , AskQuestionFragment.getFileName(fragment.selectedFileUri)));

            AskQuestionFragment.selectedIdList.add(String.valueOf(jsonObject.getInt("file_id")));
            fragment.uploadFilesAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
