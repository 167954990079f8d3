package app.qa.listener;

import android.view.View;

import app.expert.ui.AppUtils;
import app.network.RequestQueue;

import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;
import com.fenleto.expertplus.ques_and_ans.QuestionsListFragment;

import org.json.JSONObject;

/**
 * On a successful delete, removes the item at activity.position from both shared lists and closes
 * the detail screen.
 */
public final class DeleteResponseListener implements RequestQueue.Listener {
    public final QuestionDetailPage activity;

    public DeleteResponseListener(QuestionDetailPage activity) {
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
                // Both lists use the same position. This removal has no bounds check, so an
                // out-of-range position throws here and is caught below, and the screen stays
                // open.
                QuestionsListFragment.questions.remove(activity.position);
                QuestionsListFragment.questionAdapter.c();
                // Skipped when the "My questions" tab was never created or the position is outside
                // its list. The empty message shows once its last item is removed.
                if (MyQuestionsFragment.questions != null) {
                    if (activity.position >= 0 && activity.position < MyQuestionsFragment.questions.size()) {
                        if (MyQuestionsFragment.adapter != null) {
                            MyQuestionsFragment.questions.remove(activity.position);
                            MyQuestionsFragment.adapter.c();
                            if (MyQuestionsFragment.questions.isEmpty() && MyQuestionsFragment.emptyText != null) {
                                MyQuestionsFragment.emptyText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
