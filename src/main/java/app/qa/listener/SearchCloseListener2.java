package app.qa.listener;

import androidx.appcompat.widget.SearchView;

public final class SearchCloseListener2 implements SearchView.OnCloseListener {
    public final MyQuestionsFragment host;

    public SearchCloseListener2(MyQuestionsFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onClose() {
        host.searchView.clearFocus();
        return true;
    }
}
