package app.qa.listener;

import android.util.Log;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;
import com.fenleto.expertplus.ques_and_ans.QuestionsListFragment;

import org.json.JSONException;
import org.json.JSONObject;
import app.expert.ui.AppUtils;
import com.android.volley.Response;

/**
 * Reloads the detail page answers after a reply is submitted.
 */
public final class ReplyResponseListener implements Response.Listener {

    public final QuestionDetailPage page;

    public ReplyResponseListener(QuestionDetailPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object response) {

        String json = (String) response;
        try {
            Log.e("reply Q & A", json);

            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.getBoolean("status")) {
                // position is an index of the list the page was opened from.
                if ("my".equals(page.from)) {
                 // Any exception from this list, such as a position out of range, is swallowed so
                 // the rest still runs.
                 try{
                     MyQuestionsFragment.questions.get(page.position).answerCount += 1;
                     MyQuestionsFragment.adapter.notifyDataSetChanged();
                 }catch (Exception e){
                     // Ignored.
                 }
                } else {
                // Guarded as the block above: the list may have been loaded again since, with
                // fewer questions.
                try {
                QuestionsListFragment.questions.get(page.position).answerCount += 1;
                QuestionsListFragment.questionAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Ignored.
                }
                }
                QuestionDetailPage.answerCount += 1;
                // The count is static and shared. For example, 3 becomes 4 and the view shows "4 "
                // followed by the ans_txt string.
                QuestionDetailPage.answerCountView.setText(QuestionDetailPage.answerCount + " " + page.getResources().getString(R.string.ans_txt));
                page.loadAnswers(page.page);
            } else {
                AppUtils.showToast("Authentication Failed");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
