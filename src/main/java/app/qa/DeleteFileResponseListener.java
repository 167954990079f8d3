/*
 * Volley listener for the reply to a file delete, bound at creation to one FileUploadAdapter and
 * one row index. The reply is parsed as JSON, and any parse error is printed rather than thrown.
 * The same index is used for the adapter's uploads and for the fragment's static selectedIdList,
 * so the two stay aligned only if they were aligned before.
 */
package app.qa;

import android.util.Log;

import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;

import org.json.JSONObject;

import com.android.volley.Response;

/**
 * On status true, the item at the bound position is removed from uploads and from selectedIdList,
 * then the adapter is notified.
 */
public final class DeleteFileResponseListener implements Response.Listener {
    public final FileUploadAdapter adapter;
    /**
     * Fixed when the listener is built, so if rows are removed before the reply arrives, this
     * index may point at a different entry.
     */
    public final int position;

    @Override
    public final void onResponse(Object response) {
        // This cast runs before the try, so a response that is not a String throws
        // ClassCastException to the caller.
        String s = (String) response;
        try {
            Log.e("delete response", s);
            JSONObject jResponse = new JSONObject(s);
            // A missing "status" throws and is only logged. A false status leaves both lists
            // unchanged.
            boolean status = jResponse.getBoolean("status");
            if (status) {

                // Each list is bounds-checked on its own, so a list that has shrunk is skipped
                // instead of throwing.
                if (this.position >= 0 && this.position < adapter.uploads.size()) {adapter.uploads.remove(this.position);}
                if (this.position >= 0 && this.position < AskQuestionFragment.selectedIdList.size()) {
                    AskQuestionFragment.selectedIdList.remove(this.position);
                }
                this.adapter.notifyDataSetChanged();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public DeleteFileResponseListener(FileUploadAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
