/*
 * ApiCallback that turns the reply's "result" array into QuizQuestion objects in
 * activity.questions. Each question holds its answers as further QuizQuestion objects that carry
 * code and text. It then builds a SectionPagerAdapter over that list and the activity's
 * itemNavigator and attaches it to the pager. A network error only shows pls_try.
 */
package app.callbacks;

import android.view.View;

import com.android.volley.VolleyError;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.QuizActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import app.adapters.SectionPagerAdapter;
import app.expert.ui.AppUtils;
import model.QuizQuestion;

/**
 * Handles the QUIZ_QUES reply: fills the activity's questions, one pager page each, and shows the
 * first page. The server body arrives in onSuccess.
 */
public final class QuizListListener implements ApiCallback {
    public final QuizActivity activity;

    public QuizListListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(VolleyError error) {
        AppUtils.showSnackbar(activity.containerToolbar, activity.getResources().getString(R.string.pls_try));
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // A status other than "true" leaves the questions, the empty text and the pager as
            // they were.
            if (!obj.getString("status").equalsIgnoreCase("true")) {
                return;
            }
            JSONArray result = obj.getJSONArray("result");
            // Cleared first, so a repeat reply replaces the questions rather than appending to
            // them.
            activity.questions.clear();
            for (int i = 0; i < result.length(); i++) {
                JSONObject q = result.getJSONObject(i);
                QuizQuestion question = new QuizQuestion();
                // A question missing question_id, correct_answer or answers throws. The loop then
                // ends with the earlier questions already in the list, and the pager is not
                // rebuilt.
                question.id = q.getString("question_id");
                // optString gives "" when question_url is absent.
                question.questionUrl = q.optString("question_url");
                question.correctAnswer = q.getInt("correct_answer");
                JSONArray answers = q.getJSONArray("answers");
                for (int j = 0; j < answers.length(); j++) {
                    QuizQuestion answer = new QuizQuestion();
                    answer.code = answers.getJSONObject(j).getString("answer_id");
                    answer.text = answers.getJSONObject(j).getString("answer");
                    question.answers.add(answer);
                }
                activity.questions.add(question);
            }
            // With zero questions, noText is shown and the method stops before any adapter is
            // made.
            activity.noText.setVisibility(activity.questions.isEmpty() ? View.VISIBLE : View.GONE);
            if (activity.questions.isEmpty()) {
                return;
            }
            // A fresh adapter is made for each reply, built on the same list the activity holds.
            activity.pagerAdapter = new SectionPagerAdapter(activity.getSupportFragmentManager(), activity.questions, activity.itemNavigator);
            activity.pager.setAdapter(activity.pagerAdapter);
            // The first page is not announced by the pager: set its counter and labels here.
            activity.pageChangeListener.onPageSelected(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
