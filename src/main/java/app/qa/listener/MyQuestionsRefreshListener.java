/*
 * Swipe-to-refresh handler for MyQuestionsFragment. It empties the static questions list, notifies
 * the static adapter, resets the fragment's page to 0 and asks the fragment to load page 0,
 * keeping the spinner visible.
 */
package app.qa.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class MyQuestionsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public MyQuestionsRefreshListener(MyQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    public final MyQuestionsFragment fragment;


    @Override
    public final void onRefresh() {
        // Posted so the reset runs later on the UI thread. It reloads page 0 and paging starts
        // again from there.
        fragment.refreshLayout.post(new Runnable() {
            @Override
            public final void run() {
                fragment.refreshLayout.setRefreshing(true);
                fragment.refreshLayout.setRefreshing(true);
                // The list is cleared before loading so the reloaded page replaces the old rows
                // rather than adding to them.
                MyQuestionsFragment.questions.clear();
                MyQuestionsFragment.adapter.notifyDataSetChanged();
                fragment.page = 0;
                fragment.loadPage(0);

            }
        });
    }
}
