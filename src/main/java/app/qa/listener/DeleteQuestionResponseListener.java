/*
 * Handles the server reply to a question delete from a QuestionDetailPage. It first unlocks the
 * page's UI, then parses the reply. On a true "status" it removes the question from the static
 * list chosen by the page's from field, refreshes that list's adapter and finishes the page. A
 * false status or a parse failure leaves the page open and the lists untouched.
 */
package app.qa.listener;

import android.view.View;

import app.expert.ui.AppUtils;
import com.android.volley.Response;

import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;
import com.fenleto.expertplus.ques_and_ans.QuestionsListFragment;

import org.json.JSONObject;

/**
 * On a successful delete, removes the item at activity.position from the shared list the page was
 * opened from and closes the detail screen.
 */
public final class DeleteQuestionResponseListener implements Response.Listener {
    public final QuestionDetailPage activity;

    public DeleteQuestionResponseListener(QuestionDetailPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        String resp = (String) response;
        try {
            // Progress is hidden and the layout re-enabled before parsing, so this happens even
            // when the reply is not valid JSON.
            activity.progressBar.setVisibility(View.GONE);
            AppUtils.setEnabledRecursive(activity.rootScroll, true);
            JSONObject jobj = new JSONObject(resp);
            if (jobj.getBoolean("status")) {
                // position is an index of the list the page was opened from. This removal has no
                // bounds check, so an out-of-range position throws here and is caught below, and
                // the screen stays open.
                if (!"my".equals(activity.from)) {
                // Any from other than "my", including null, takes this branch. A page opened
                // without a from value is therefore treated as coming from the
                // QuestionsListFragment list.
                QuestionsListFragment.questions.remove(activity.position);
                QuestionsListFragment.questionAdapter.notifyDataSetChanged();
                }
                // Skipped when the "My questions" tab was never created or the position is outside
                // its list. The empty message shows once its last item is removed.
                else if (MyQuestionsFragment.questions != null) {
                    if (activity.position >= 0 && activity.position < MyQuestionsFragment.questions.size()) {
                        if (MyQuestionsFragment.adapter != null) {
                            MyQuestionsFragment.questions.remove(activity.position);
                            MyQuestionsFragment.adapter.notifyDataSetChanged();
                            if (MyQuestionsFragment.questions.isEmpty() && MyQuestionsFragment.emptyText != null) {
                                MyQuestionsFragment.emptyText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Reached after either branch, including when the "my" list was skipped, so the
                // page closes even if nothing was removed.
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
