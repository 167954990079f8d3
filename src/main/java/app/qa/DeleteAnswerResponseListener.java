package app.qa;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;
import com.fenleto.expertplus.ques_and_ans.QuestionsListFragment;

import app.qa.listener.MyQuestionsFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteAnswerResponseListener implements u1.q_2.b_2 {
    public final AnswersAdapter adapter;
    public final int position;

    public DeleteAnswerResponseListener(AnswersAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void a(Object o) {
        String response = (String) o;
        try {
            JSONObject apiResponseObj = new JSONObject(response);
            if (apiResponseObj.getBoolean("status")) {
                adapter.answers.remove(position);
                adapter.notifyDataSetChanged();
                QuestionDetailPage.answerCount = QuestionDetailPage.answerCount - 1;
                // answerCountView must be set. A NullPointerException here is not caught by the
                // JSONException handler below.
                QuestionDetailPage.answerCountView.setText(QuestionDetailPage.answerCount + " " + AnswersAdapter.context.getResources().getString(R.string.ans_txt));
                // Keep the answer counts shown in the question lists in step
                try {
                    MyQuestionsFragment.questions.get(position).answerCount = MyQuestionsFragment.questions.get(position).answerCount - 1;
                    MyQuestionsFragment.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    QuestionsListFragment.questions.get(position).answerCount = QuestionsListFragment.questions.get(position).answerCount - 1;
                    QuestionsListFragment.questionAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
