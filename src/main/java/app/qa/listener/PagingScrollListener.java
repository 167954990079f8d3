package app.qa.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class PagingScrollListener extends RecyclerView.OnScrollListener {
    public final MyQuestionsFragment fragment;
    public final LinearLayoutManager layoutManager;

    public PagingScrollListener(MyQuestionsFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i1) {
        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // page is incremented before the call, so the first load triggered by scrolling asks for
        // page 1, after the initial page 0.
        if (layoutManager.getChildCount() + firstVisibleItem >= layoutManager.getItemCount()) {
            fragment.loadPage(++fragment.page);
        }
    }
}
