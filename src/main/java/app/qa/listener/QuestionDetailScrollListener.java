package app.qa.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;
import scroll.RecyclerScrollListener;

/**
 * Loads the next page of answers when the detail page is scrolled to its end; the layout manager
 * is passed to RecyclerScrollListener.
 */
public final class QuestionDetailScrollListener extends RecyclerScrollListener {

    public final QuestionDetailPage page;

    public QuestionDetailScrollListener(QuestionDetailPage page, RecyclerView.LayoutManager manager) {
        super(manager);
        this.page = page;
    }

    @Override
    public final void onLoadMore(int pageNo) {
        page.page = pageNo;
        page.loadAnswers(pageNo);
    }
}
