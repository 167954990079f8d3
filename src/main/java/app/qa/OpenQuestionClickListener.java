/*
 * Opens QuestionDetailPage from the static AllQuestionsAdapter context, passing the question id as
 * text, the list position and a from value of "all", then plays the enter and exit animations.
 */
package app.qa;

import android.content.Intent;
import android.view.View;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;

import androidx.appcompat.app.AppCompatActivity;
import model.Question;

public final class OpenQuestionClickListener implements View.OnClickListener {
    public final Question question;
    public final int position;

    @Override
    public final void onClick(View v) {
        try {
            Intent intent = new Intent(AllQuestionsAdapter.context, QuestionDetailPage
                    .class).putExtra("question_id", String.valueOf(question.id)).putExtra("position", position)
                    .putExtra("from", "all");
            // The cast requires that context to be an AppCompatActivity; otherwise the
            // ClassCastException is logged after the page has already started.
            AllQuestionsAdapter.context.startActivity(intent);
            ((AppCompatActivity) AllQuestionsAdapter.context).overridePendingTransition(R.anim.enter,
                    R.anim.exit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OpenQuestionClickListener(Question question, int position) {
        this.question = question;
        this.position = position;
    }
}
