/*
 * Base class for infinite scrolling, where subclasses implement onLoadMore to fetch a page and add
 * it to the list. All state lives in the public counters, which onScrollChange both reads and
 * resets.
 */
package scroll;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a list that sits inside a NestedScrollView: when the scroll view reaches the bottom of its
 * content, onLoadMore gets the next page number, once for each time the list has grown since.
 * When the list has shrunk back to no more than its first page, it was loaded again from page 0,
 * so paging starts over (one removed row does not restart it).
 */
public abstract class RecyclerScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final RecyclerView.LayoutManager layoutManager;
    public int currentPage = 0;
    public int previousTotal = 0;
    /** The list's size at the last scroll event, and its first page's size. */
    public int lastTotal = 0;
    public int firstPageTotal = 0;

    public RecyclerScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int total = layoutManager.getItemCount();
        // With a first page of 10 rows grown to 30, a refresh that drops the list to 10 gives 10 <
        // 30 and 10 <= 10, so paging restarts; removing one row gives 29, which is above 10, so it
        // does not.
        if (total < lastTotal && total <= firstPageTotal) {
            previousTotal = 0;
            currentPage = 0;
        }
        lastTotal = total;
        // The last child is the scroll view's content; without one there is nothing to measure, so
        // no page is loaded.
        View content = v.getChildAt(v.getChildCount() - 1);
        // The bottom is reached when scrollY is at least the content height minus the viewport
        // height.
        if (content == null || scrollY < content.getMeasuredHeight() - v.getMeasuredHeight()) {
            return;
        }
        // Further scroll events at the bottom are ignored until the list grows, so a page still
        // loading is not asked for twice.
        if (total > previousTotal) {
            if (currentPage == 0) {
                // The first page is already loaded when this first fires, so its size is recorded
                // here; with 10 rows, firstPageTotal becomes 10 and onLoadMore(1) is called.
                firstPageTotal = total;
            }
            previousTotal = total;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    /** Loads the given page of the list. */
    public abstract void onLoadMore(int page);
}
