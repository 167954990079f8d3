/*
 * Applies a successful edit to the local list. It logs the raw response under the tag "Edit",
 * parses it as JSON, and on status true copies the field's text into the answer at the stored
 * index, dismisses the dialog and redraws the list.
 */
package app.qa;

import com.android.volley.Response;

import android.app.Dialog;
import android.util.Log;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

public final class EditAnswerResponseListener implements Response.Listener {
    public final AnswersAdapter adapter;
    public final int position;
    public final EditText text;
    public final Dialog dialog;

    public EditAnswerResponseListener(AnswersAdapter adapter, int position, EditText text, Dialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        try {
            Log.e("Edit", response);
            JSONObject apiResponseObj = new JSONObject(response);
            // Status false leaves the local answer unchanged.
            boolean successStatus;
            successStatus = apiResponseObj.getBoolean("status");
            if (successStatus) {
                // Text is read from the field again at this point, so the local copy matches what
                // the field holds when the reply arrives.
                adapter.answers.get(position).description = text.getText().toString();
                dialog.dismiss();
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
