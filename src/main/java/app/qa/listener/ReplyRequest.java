package app.qa.listener;

import android.util.Log;
import android.widget.EditText;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;
import u1.q_2;
import v1.i_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an answer reply to the selected question.
 */
public final class ReplyRequest extends i_2 {

    public final QuestionDetailPage page;
    public final EditText replyText;

    public ReplyRequest(QuestionDetailPage page, String url, q_2.b_2 listener, q_2.a_2 errorListener, EditText replyText) {
        super(1, url, listener, errorListener);
        this.page = page;
        this.replyText = replyText;
    }

    @Override
    public final Map<String, String> n() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", App.getPreferences().getAccessToken());
        return headers;
    }

    @Override
    public final Map o() {
        HashMap<String, String> params = new HashMap();
        params.put("user_id", page.prefs.getString("user_id", ""));
        params.put("question_id", page.questionId);
        // The text is read when params are built, so edits made up to then are sent.
        params.put("reply_text", replyText.getText().toString());
        // The logged map includes the reply text and the user id.
        Log.e("params", params.toString());
        return params;
    }
}
