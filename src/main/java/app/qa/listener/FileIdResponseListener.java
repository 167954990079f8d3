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
    public final Object target;

    public FileIdResponseListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onResponse(Object response) {
        AskQuestionFragment host = (AskQuestionFragment) target;
        String json = (String) response;
        host.loadingProgress.setVisibility(View.GONE);
        host.progressDialog.dismiss();
        try {
            AppUtils.setEnabledRecursive(host.rootScroll, true);

            JSONObject jsonObject = new JSONObject(json);

            // If file_id is missing, getInt throws before either list changes, so attachedFiles
            // and selectedIdList stay in step.
            host.attachedFiles.add(new Attachment(String.valueOf(jsonObject.getInt("file_id"))
                    , AskQuestionFragment.getFileName(host.selectedFileUri)));

            // selectedIdList is static, so it is shared across fragment instances.
            AskQuestionFragment.selectedIdList.add(String.valueOf(jsonObject.getInt("file_id")));
            host.uploadFilesAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
