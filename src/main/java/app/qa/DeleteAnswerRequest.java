package app.qa;

import com.fenleto.expertplus.App;

import java.util.HashMap;
import java.util.Map;

public final class DeleteAnswerRequest extends v1.i_2 {
    public final AnswersAdapter adapter;
    public final int answerId;

    /**
     * Request that deletes one answer. The adapter is kept only so o() can read the stored user
     * id.
     */
    public DeleteAnswerRequest(AnswersAdapter adapter, String url, u1.q_2.b_2 listener, u1.q_2.a_2 errorListener, int answerId) {
        super(1, url, listener, errorListener);
        this.adapter = adapter;
        this.answerId = answerId;
    }

    @Override
    public Map<String, String> n() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Authorization", App.getPreferences().getAccessToken());
        return params;
    }

    @Override
    public Map o() {
        // Built fresh on each call, so it uses the user id stored at that moment, not at
        // construction.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", adapter.prefs.getString("user_id", ""));
        params.put("answer_id", String.valueOf(answerId));
        params.toString();
        return params;
    }
}
