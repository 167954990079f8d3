/*
 * Volley string request that POSTs a delete for the question shown on a QuestionDetailPage. Volley
 * calls the header and parameter overrides when it sends the request. These read the auth token
 * from app preferences and the ids from the page. The page's prefs and questionId must therefore
 * be set before the request is queued.
 */
package app.qa.listener;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;
import app.expert.ui.AppColors;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request carrying the user and question ids.
 */
public final class DeleteQuestionRequest extends StringRequest {

    public final QuestionDetailPage page;

    public DeleteQuestionRequest(QuestionDetailPage page, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.page = page;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // Each call builds a new map holding the stored auth token.
        HashMap<String, String> headers = new HashMap<>();
        // The stored token is sent as it is; no scheme prefix is added here.
        headers.put("Authorization", App.getPreferences().getAuthToken());
        return headers;
    }

    /**
     * Values are read when this runs, not at construction. user_id falls back to an empty string
     * when it is not stored.
     */
    @Override
    public final Map getParams() {
        HashMap<String, String> params = new HashMap();
        params.put("user_id", page.prefs.getString("user_id", ""));
        params.put("question_id", page.questionId);
        String LogTag = AppColors.logTag;
        params.toString();
        return params;
    }
}
