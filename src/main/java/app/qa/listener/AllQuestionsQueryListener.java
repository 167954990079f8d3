/*
 * Runs the all-questions search. Submitting a query, or clearing the box, does the same steps: set
 * page 0 and the new search text, empty the shared static list, notify the adapter, then reload
 * page 0 if online or show a no-internet snackbar.
 */
package app.qa.listener;

import androidx.appcompat.widget.SearchView;

import app.expert.ui.AppUtils;
import app.expert.ui.NetworkReceiver;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.QuestionsListFragment;

public final class AllQuestionsQueryListener implements SearchView.OnQueryTextListener {
    public final QuestionsListFragment fragment;

    public AllQuestionsQueryListener(QuestionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onQueryTextChange(String s) {
        // Non-empty edits do nothing until submit. Only emptying the box reloads, with the search
        // text now empty.
        if (s.length() == 0) {
            fragment.page = 0;
            fragment.searchText = s;
            QuestionsListFragment.questions.clear();
            QuestionsListFragment.questionAdapter.notifyDataSetChanged();
            if (NetworkReceiver.isConnected()) {
                fragment.loadQuestions(fragment.page);
            } else {
                AppUtils.showSnackbar(fragment.rootLayout, App.getApp().getResources().getString(R.string.err_no_internet));
            }
        }
        // Returning true marks the change as handled, so SearchView shows no suggestions.
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String text) {
        fragment.page = 0;
        fragment.searchText = text;
        QuestionsListFragment.questions.clear();
        QuestionsListFragment.questionAdapter.notifyDataSetChanged();
        if (NetworkReceiver.isConnected()) {
            fragment.loadQuestions(fragment.page);
        } else {
            AppUtils.showSnackbar(fragment.rootLayout, App.getApp().getResources().getString(R.string.err_no_internet));
        }
        // Returning false lets SearchView also run its default submit action.
        return false;
    }
}
