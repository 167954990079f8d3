/*
 * Close listener for MyQuestionsFragment's search view. It only clears the view's focus and
 * returns true, so the view does not clear or dismiss itself.
 */
package app.qa.listener;

import androidx.appcompat.widget.SearchView;

public final class MyQuestionsCloseListener implements SearchView.OnCloseListener {
    public final MyQuestionsFragment host;

    public MyQuestionsCloseListener(MyQuestionsFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onClose() {
        host.searchView.clearFocus();
        return true;
    }
}
