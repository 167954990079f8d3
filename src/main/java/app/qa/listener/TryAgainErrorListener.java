package app.qa.listener;

import android.view.View;
import android.widget.Toast;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;

import u1.q_2;
import u1.v_2;

/**
 * Shows retry feedback after a request fails.
 */
public final class TryAgainErrorListener implements q_2.a_2 {

    public final AskQuestionFragment fragment;

    public TryAgainErrorListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(v_2 error) {
        AskQuestionFragment host = fragment;
        // Guarded so that a failure while hiding the progress view still lets the toast show.
        try {
            host.loadingProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The retry toast follows every error, with no check of its type.
        Toast.makeText(host.b0(), App.getApp().getResources().getString(R.string.pls_try), Toast.LENGTH_LONG).show();
    }
}
