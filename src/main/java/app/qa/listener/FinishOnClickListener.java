package app.qa.listener;

import android.view.View;

import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;

/**
 * Closes the host activity when clicked.
 */
public final class FinishOnClickListener implements View.OnClickListener {

    public final AskQuestionFragment fragment;

    public FinishOnClickListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // requireActivity() is read on each click, not held, so finish() acts on whatever it returns at that
        // moment.
        fragment.requireActivity().finish();
    }
}
