package app.qa.listener;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;
import app.expert.ui.AppColors;
import u1.q_2;
import v1.i_2;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request carrying the user and question ids.
 */
public final class QuestionDetailRequest extends i_2 {

    public final QuestionDetailPage page;

    public QuestionDetailRequest(QuestionDetailPage page, String url, q_2.b_2 listener, q_2.a_2 errorListener) {
        super(1, url, listener, errorListener);
        this.page = page;
    }

    @Override
    public final Map<String, String> n() {
        // Each call builds a new map holding the stored auth token.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", App.getPreferences().getAccessToken());
        return headers;
    }

    /**
     * Values are read when this runs, not at construction. user_id falls back to an empty string
     * when it is not stored.
     */
    @Override
    public final Map o() {
        HashMap<String, String> params = new HashMap();
        params.put("user_id", page.prefs.getString("user_id", ""));
        params.put("question_id", page.questionId);
        String LogTag = AppColors.TAG;
        params.toString();
        return params;
    }
}
