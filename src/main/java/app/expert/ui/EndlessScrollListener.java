/*
 * An infinite-scroll helper for RecyclerViews with a LinearLayoutManager; subclasses implement
 * onLoadMore to fetch and append the next page.
 */
package app.expert.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a downward scroll nears the end of the list. After a request it
 * waits until the list has grown before asking again, so an empty page ends the paging.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public int visibleThreshold = 3;
    public int currentPage = 0;
    public int previousTotal = 0;
    public boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // loading starts true and previousTotal starts at 0, so the first non-empty item count
        // arms the listener.
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        // With a threshold of 3 and 20 items, a downward scroll that shows position 17 gives 17 +
        // 3 >= 20, so the next page is requested.
        if (!loading && dy > 0 && layoutManager.findLastVisibleItemPosition() + visibleThreshold >= total) {
            // currentPage is raised before the call, so the first onLoadMore receives 1.
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    /** Loads the given page, counted from 0 for the first. */
    public abstract void onLoadMore(int page);
}
