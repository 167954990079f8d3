/*
 * Handles the server's reply to a delete. When the JSON body has status true, it removes the
 * answer from the adapter, lowers the count shown on the detail page, then lowers the count on the
 * matching row of whichever question list opened that page.
 */
package app.qa;

import com.android.volley.Response;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;
import com.fenleto.expertplus.ques_and_ans.QuestionsListFragment;

import app.qa.listener.MyQuestionsFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteAnswerResponseListener implements Response.Listener {
    public final AnswersAdapter adapter;
    public final int position;

    /**
     * position is the row index captured at bind time and is used directly as an index into
     * adapter.answers.
     */
    public DeleteAnswerResponseListener(AnswersAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        try {
            JSONObject apiResponseObj = new JSONObject(response);
            // A body that is not JSON, or that lacks a boolean status, throws JSONException, which
            // is caught below and leaves everything unchanged.
            if (apiResponseObj.getBoolean("status")) {
                // ArrayList.remove(int) shifts every later answer down one index.
                adapter.answers.remove(position);
                adapter.notifyDataSetChanged();
                // Example: a count of 5 becomes 4, and the label reads "4 " followed by the
                // ans_txt string.
                QuestionDetailPage.answerCount = QuestionDetailPage.answerCount - 1;
                QuestionDetailPage.answerCountView.setText(QuestionDetailPage.answerCount + " " + AnswersAdapter.context.getResources().getString(R.string.ans_txt));
                // Keep the answer count shown in the question list the page was opened from in
                // step, at the question's row there
                QuestionDetailPage page = (QuestionDetailPage) AnswersAdapter.context;
                // The value "my" selects MyQuestionsFragment; any other value, null included,
                // selects QuestionsListFragment.
                if ("my".equals(page.from)) {
                // Each list update has its own catch, so an out-of-range index or a list that was
                // never created is only logged and does not undo the local removal above.
                try {
                    MyQuestionsFragment.questions.get(page.position).answerCount = MyQuestionsFragment.questions.get(page.position).answerCount - 1;
                    MyQuestionsFragment.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                } else {
                try {
                    QuestionsListFragment.questions.get(page.position).answerCount = QuestionsListFragment.questions.get(page.position).answerCount - 1;
                    QuestionsListFragment.questionAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
