/*
 * Close listener bound to a QuestionsListFragment. The fragment's searchView must be set before
 * the close button is used, or onClose throws NullPointerException.
 */
package app.qa.listener;

import androidx.appcompat.widget.SearchView;

import com.fenleto.expertplus.ques_and_ans.QuestionsListFragment;

public final class AllQuestionsCloseListener implements SearchView.OnCloseListener {
    public final QuestionsListFragment fragment;

    public AllQuestionsCloseListener(QuestionsListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only drops focus. Returning true means SearchView skips its own clearing and dismissing.
     */
    @Override
    public final boolean onClose() {
        fragment.searchView.clearFocus();
        return true;
    }
}
