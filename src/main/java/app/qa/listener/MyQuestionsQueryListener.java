/*
 * Drives searches on the MyQuestionsFragment list. Both callbacks reset the fragment's page to 0,
 * store the query text as searchText, empty the static questions list, notify the static adapter
 * and ask the fragment to load page 0. Because page returns to 0, the scroll listener also resets
 * its loadedTotal on its next scroll.
 */
package app.qa.listener;

import androidx.appcompat.widget.SearchView;

public final class MyQuestionsQueryListener implements SearchView.OnQueryTextListener {
    public final MyQuestionsFragment fragment;

    public MyQuestionsQueryListener(MyQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only a query cleared to empty triggers a reload here. Any other typing waits for submit.
     */
    @Override
    public final boolean onQueryTextChange(String s) {
        if (s.length() == 0) {
            fragment.page = 0;
            fragment.searchText = s;
            // Both static fields must be set before typing starts, or this throws
            // NullPointerException.
            MyQuestionsFragment.questions.clear();
            MyQuestionsFragment.adapter.notifyDataSetChanged();
            fragment.loadPage(fragment.page);
        }
        return true;
    }

    /**
     * Starts again from page 0 with the submitted text. The list is emptied first, so the results
     * replace the old ones instead of being appended. Returning false lets SearchView carry out
     * its default submit action.
     */
    @Override
    public final boolean onQueryTextSubmit(String text) {
        fragment.page = 0;
        fragment.searchText = text;
        MyQuestionsFragment.questions.clear();
        MyQuestionsFragment.adapter.notifyDataSetChanged();
        fragment.loadPage(fragment.page);
        return false;
    }
}
