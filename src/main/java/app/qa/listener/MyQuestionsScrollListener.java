/*
 * Endless scrolling for MyQuestionsFragment. On each scroll event it checks whether the last item
 * is in view and the list has grown since the previous request. If so, it advances the fragment's
 * page and asks the fragment to load it. Unlike the all-questions listener, it checks no network
 * state and catches no exceptions.
 */
package app.qa.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class MyQuestionsScrollListener extends RecyclerView.OnScrollListener {
    public final MyQuestionsFragment fragment;
    public final LinearLayoutManager layoutManager;
    /** The list's size when the last page was asked for; 0 again once the list is back at page 0. */
    public int loadedTotal = 0;

    public MyQuestionsScrollListener(MyQuestionsFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i1) {
        // The cast throws if the RecyclerView's layout manager is not a LinearLayoutManager, and
        // the exception reaches the caller.
        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // page is incremented before the call, so the first load triggered by scrolling asks for
        // page 1, after the initial page 0.
        // A page is asked for only when the list has grown since the last one: not while that one
        // is pending, nor after the last page.
        if (fragment.page == 0) loadedTotal = 0;
        if (layoutManager.getChildCount() + firstVisibleItem >= layoutManager.getItemCount() && layoutManager.getItemCount() > loadedTotal) {
            loadedTotal = layoutManager.getItemCount();
            fragment.loadPage(++fragment.page);
        }
    }
}
