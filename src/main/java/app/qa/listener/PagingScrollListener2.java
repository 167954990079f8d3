package app.qa.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.expert.ui.AppUtils;
import app.expert.ui.NetworkReceiver;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.QuestionsListFragment;

public final class PagingScrollListener2 extends RecyclerView.OnScrollListener {

    public final QuestionsListFragment fragment;
    public final LinearLayoutManager layoutManager;

    /**
     * page is advanced before the connectivity check. An offline trigger therefore still moves
     * page forward and shows a snackbar instead of loading.
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i1) {
        int firstVisibleItem;
        int totalItemCount;
        // Any exception ends this callback silently. That includes a null layout manager or one
        // that is not a LinearLayoutManager.
        try {
            firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            totalItemCount = layoutManager.getChildCount();
            if (firstVisibleItem + totalItemCount >= layoutManager.getItemCount()) {
                fragment.page++;
                if (NetworkReceiver.isConnected()) {
                    fragment.loadQuestions(fragment.page);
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

    public PagingScrollListener2(QuestionsListFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }
}
