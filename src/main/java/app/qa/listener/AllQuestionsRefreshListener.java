/*
 * Handles pull-to-refresh on the all-questions list. The work is posted to the
 * SwipeRefreshLayout's message queue, and then it shows the spinner, clears the shared list, sets
 * page 0 and reloads it. When offline it stops the spinner and shows a no-internet snackbar
 * instead.
 */
package app.qa.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.expert.ui.AppUtils;
import app.expert.ui.NetworkReceiver;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.QuestionsListFragment;

public final class AllQuestionsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final QuestionsListFragment fragment;

    public AllQuestionsRefreshListener(QuestionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // The reset runs in a later pass of the UI thread's queue, not inside the refresh callback
        // itself.
        fragment.swipeRefresh.post(new Runnable() {
            @Override
            public final void run() {
                fragment.swipeRefresh.setRefreshing(true);
                fragment.swipeRefresh.setRefreshing(true);
                QuestionsListFragment.questions.clear();
                QuestionsListFragment.questionAdapter.notifyDataSetChanged();
                fragment.page = 0;
                if (NetworkReceiver.isConnected()) {
                    fragment.loadQuestions(0);
                } else {
                    // Only the offline branch stops the spinner here. Online, it keeps spinning
                    // while loadQuestions runs.
                    fragment.swipeRefresh.setRefreshing(false);
                    AppUtils.showSnackbar(fragment.rootLayout, App.getApp().getResources().getString(R.string.err_no_internet));
                }

            }
        });
    }
}
