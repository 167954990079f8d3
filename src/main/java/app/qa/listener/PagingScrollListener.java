package app.qa.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class PagingScrollListener extends RecyclerView.q_2 {
    public final MyQuestionsFragment fragment;
    public final LinearLayoutManager layoutManager;

    public PagingScrollListener(MyQuestionsFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void a(RecyclerView recyclerView, int i) {
    }

    @Override
    public final void b(RecyclerView recyclerView, int i, int i1) {
        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).T0();
        // page is incremented before the call, so the first load triggered by scrolling asks for
        // page 1, after the initial page 0.
        if (layoutManager.x() + firstVisibleItem >= layoutManager.G()) {
            fragment.loadPage(++fragment.page);
        }
    }
}
