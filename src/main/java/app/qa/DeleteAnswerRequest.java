/*
 * Volley POST that asks the server at the given url to delete one answer, sending the access token
 * as the Authorization header and user_id plus answer_id as form parameters.
 */
package app.qa;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.Request;
import com.android.volley.Response;

import com.fenleto.expertplus.App;

import java.util.HashMap;
import java.util.Map;

public final class DeleteAnswerRequest extends StringRequest {
    public final AnswersAdapter adapter;
    public final int answerId;

    /**
     * Request that deletes one answer. The adapter is kept only so getParams() can read the stored
     * user id.
     */
    public DeleteAnswerRequest(AnswersAdapter adapter, String url, Response.Listener listener, Response.ErrorListener errorListener, int answerId) {
        // POST makes Volley send the getParams map as a form-encoded body.
        super(Request.Method.POST, url, listener, errorListener);
        this.adapter = adapter;
        this.answerId = answerId;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> params = new HashMap<>();
        // The token is sent as the whole header value, with no scheme prefix.
        params.put("Authorization", App.getPreferences().getAccessToken());
        return params;
    }

    @Override
    public Map getParams() {
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty user_id when none is stored.
        params.put("user_id", adapter.prefs.getString("user_id", ""));
        // Example: answer id 17 is sent as the string "17".
        params.put("answer_id", String.valueOf(answerId));
        params.toString();
        return params;
    }
}
