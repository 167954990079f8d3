/*
 * Loads further pages of the question list as the user scrolls. On each scroll event it compares
 * the visible window with the item count of the given layout manager. When the last item is in
 * view and the list has grown, it bumps the fragment's page and asks the fragment to load that
 * page. It shares page with the fragment, and setting page back to 0 also clears loadedTotal on
 * the next scroll.
 */
package app.qa.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.expert.ui.AppUtils;
import app.expert.ui.NetworkReceiver;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.QuestionsListFragment;

public final class AllQuestionsScrollListener extends RecyclerView.OnScrollListener {

    public final QuestionsListFragment fragment;
    public final LinearLayoutManager layoutManager;
    /** The list's size when the last page was asked for; 0 again once the list is back at page 0. */
    public int loadedTotal = 0;

    /**
     * page is advanced only when the next page is asked for. An offline trigger shows a snackbar
     * instead of loading, and the list's end asks again once online. A page is asked for only
     * when the list has grown since the last one: not while that one is pending, nor after the
     * last page.
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i1) {
        int firstVisibleItem;
        int totalItemCount;
        // Any exception ends this callback silently. That includes a null layout manager or one
        // that is not a LinearLayoutManager.
        try {
            firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // getChildCount is the number of rows currently laid out, not the size of the list.
            totalItemCount = layoutManager.getChildCount();
            if (fragment.page == 0) loadedTotal = 0;
            // For example, with item 20 first visible, 10 rows laid out and 30 items: 20 + 10 >=
            // 30 and 30 > a loadedTotal of 20, so a load starts. loadedTotal then stays 30 until
            // more rows arrive.
            if (firstVisibleItem + totalItemCount >= layoutManager.getItemCount() && layoutManager.getItemCount() > loadedTotal) {
                if (NetworkReceiver.isConnected()) {
                    loadedTotal = layoutManager.getItemCount();
                    fragment.loadQuestions(++fragment.page);
                } else {
                    AppUtils.showSnackbar(fragment.rootLayout, App.getApp().getResources().getString(R.string.err_no_internet));
                }
            }
        } catch (Exception ex) {
            return;
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
    }

    public AllQuestionsScrollListener(QuestionsListFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }
}
