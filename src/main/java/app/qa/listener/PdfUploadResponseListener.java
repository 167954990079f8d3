/*
 * Handles a raw NetworkResponse from a file upload. It hides the loading state, decodes the body
 * with the charset named in the response headers, using utf-8 when none is given, and reads
 * file_id from the JSON. The id is added to attachedFiles under the name of selectedFileUri and to
 * the static selectedIdList, and uploadFilesAdapter is then refreshed.
 */
package app.qa.listener;

import android.util.Log;
import android.view.View;

import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;
import model.Attachment;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;
import app.expert.ui.AppUtils;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Adds an uploaded file to the question attachments collections.
 */
public final class PdfUploadResponseListener implements Response.Listener {

    public final AskQuestionFragment fragment;

    public PdfUploadResponseListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {

        // Unlike the other listeners here, the response is a NetworkResponse, not a String.
        NetworkResponse networkResponse = (NetworkResponse) response;

        fragment.loadingProgress.setVisibility(View.GONE);

        try {
            // The null and isShowing checks skip a dialog that is absent or already closed;
            // anything else that dismiss throws is printed.
            if(fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json;

        try {

            // String(byte[], String) throws UnsupportedEncodingException when the charset name
            // from parseCharset is unknown; in that case nothing is added.
            json = new String(networkResponse.data,
                    HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));

            try {
                // The form is re-enabled only after the body has decoded, so an unknown charset
                // leaves rootScroll disabled.
                AppUtils.setEnabledRecursive(fragment.rootScroll, true);

                JSONObject jsonObject = new JSONObject(json);
                Log.e("PDF Response", json);
                // file_id is read twice and both reads give the same value; for example, 7 becomes
                // "7" in the attachment and in selectedIdList. Any exception from here on is
                // printed, and the adapter is then not notified.
                fragment.attachedFiles.add(new Attachment(String.valueOf(jsonObject.getInt("file_id"))
                        , AskQuestionFragment.getFileName(fragment.selectedFileUri)));

                AskQuestionFragment.selectedIdList.add(String.valueOf(jsonObject.getInt("file_id")));
                fragment.uploadFilesAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
