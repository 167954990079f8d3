/*
 * Volley POST that sends an edited answer: user_id from the adapter's prefs, answer_id,
 * question_id and the field's text as form parameters, with the access token as the Authorization
 * header.
 */
package app.qa;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.Request;
import com.android.volley.Response;

import android.widget.EditText;

import com.fenleto.expertplus.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Edit request. reply_text is read from the EditText when getParams() runs, so it holds whatever
 * the field contains at that moment.
 */
public final class EditAnswerRequest extends StringRequest {
    public final AnswersAdapter adapter;
    public final int answerId;
    public final String questionId;
    /**
     * Holds the input field itself rather than a copy of its text.
     */
    public final EditText text;

    public EditAnswerRequest(AnswersAdapter adapter, String url, Response.Listener listener, Response.ErrorListener errorListener, int answerId, String questionId, EditText text) {
        // POST makes Volley send the getParams map as a form-encoded body.
        super(Request.Method.POST, url, listener, errorListener);
        this.adapter = adapter;
        this.answerId = answerId;
        this.questionId = questionId;
        this.text = text;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> params = new HashMap<>();
        // Same raw token header as the delete request.
        params.put("Authorization", App.getPreferences().getAccessToken());
        return params;
    }

    @Override
    public Map getParams() {
        HashMap<String, String> params = new HashMap<>();
        // Falls back to an empty user_id when none is stored.
        params.put("user_id", adapter.prefs.getString("user_id", ""));
        params.put("answer_id", String.valueOf(answerId));
        params.put("question_id", questionId);
        // Example: if the field holds "Updated answer" when the request is encoded, that exact
        // text is sent as reply_text.
        params.put("reply_text", text.getText().toString());
        adapter.prefs.getString("user_id", "");
        String.valueOf(answerId);
        text.getText().toString();
        return params;
    }
}
