package app.qa.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;
import scroll.RecyclerScrollListener;

/**
 * Only keeps the page; the layout manager is passed to RecyclerScrollListener.
 */
public final class QuestionDetailScrollListener extends RecyclerScrollListener {

    public final QuestionDetailPage page;

    public QuestionDetailScrollListener(QuestionDetailPage page, RecyclerView.m_2 manager) {
        super(manager);
        this.page = page;
    }
}
