/*
 * Volley POST request that sends a reply to a question. The Authorization header carries the
 * stored auth token, and the form fields user_id, question_id and reply_text come from the page's
 * preferences, its questionId and the given EditText.
 */
package app.qa.listener;

import android.util.Log;
import android.widget.EditText;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an answer reply to the selected question.
 */
public final class ReplyRequest extends StringRequest {

    public final QuestionDetailPage page;
    public final EditText replyText;

    public ReplyRequest(QuestionDetailPage page, String url, Response.Listener listener, Response.ErrorListener errorListener, EditText replyText) {
        super(Request.Method.POST, url, listener, errorListener);
        this.page = page;
        this.replyText = replyText;
    }

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", App.getPreferences().getAuthToken());
        return headers;
    }

    @Override
    public final Map getParams() {
        HashMap<String, String> params = new HashMap();
        // If the user_id preference is absent, an empty string is sent.
        params.put("user_id", page.prefs.getString("user_id", ""));
        params.put("question_id", page.questionId);
        // The text is read when Volley calls getParams to build the body, not at construction, so
        // edits made before the request is sent are included.
        params.put("reply_text", replyText.getText().toString());
        Log.e("params", params.toString());
        return params;
    }
}
