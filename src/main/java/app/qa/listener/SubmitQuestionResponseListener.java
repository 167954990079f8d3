/*
 * Handles the server's reply to the ask or edit question form. It hides the progress bar,
 * re-enables the form, parses the JSON and, on a true status, builds Question objects from
 * "result" and writes them into the static question lists of MyQuestionsFragment and
 * QuestionsListFragment. It then pops the form, notifies both adapters and, after an edit, reloads
 * the detail page and restarts the public list at page 0. Those last steps go through the static
 * callbacks held by AskQuestionFragment. The fragment's option, position, loadingProgress and
 * rootScroll are read when the reply arrives, so the form must still be set up then.
 */
package app.qa.listener;

import android.view.View;



import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;
import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;
import com.fenleto.expertplus.ques_and_ans.QuestionsListRefresher;
import com.fenleto.expertplus.ques_and_ans.QuestionsListFragment;

import model.Question;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.expert.ui.AppUtils;
import com.android.volley.Response;

/**
 * Stores the created or edited question in the question lists.
 */
public final class SubmitQuestionResponseListener implements Response.Listener {

    /**
     * The form this reply belongs to. Its option decides between replacing an entry ("edit") and
     * inserting new ones, and its position is the index that gets replaced.
     */
    public final AskQuestionFragment fragment;

    public SubmitQuestionResponseListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {

        // The cast assumes the request delivered its body as a String; any other type throws
        // ClassCastException, which the catch below does not handle.
        String json = (String) response;
        // Progress is hidden and the form re-enabled before parsing, so the screen is usable again
        // whatever the response holds.
        fragment.loadingProgress.setVisibility(View.GONE);

        AppUtils.setEnabledRecursive(fragment.rootScroll, true);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getBoolean("status")) {

                JSONArray array = jsonObject.getJSONArray("result");

                for (int i = 0; i < array.length(); i++) {

                    // Each field is read by name, and a missing key throws JSONException. That
                    // jumps to the catch and skips the back-stack pop and the adapter
                    // notifications for the whole reply, even when earlier rows were already added
                    // to the lists.
                    int question_id = array.getJSONObject(i).getInt("question_id");
                    int user_id = array.getJSONObject(i).getInt("user_id");
                    String user_image = array.getJSONObject(i).getString("user_image");
                    String user_name = array.getJSONObject(i).getString("user_name");
                    String question_title = array.getJSONObject(i).getString("question_title");
                    String question_description = array.getJSONObject(i).getString("question_description");
                    String category = array.getJSONObject(i).getString("category");
                    String sub_category = array.getJSONObject(i).getString("sub_category");
                    int answer_count = array.getJSONObject(i).getInt("answer_count");
                    String created_date = array.getJSONObject(i).getString("created_date");

                    Question question = new Question(question_id, user_image, user_name, question_title, question_description, category, answer_count, created_date);
                    // Edit replaces the entry at position in MyQuestionsFragment.questions when
                    // the detail page was opened from that list (position is its index there).
                    // QuestionsListFragment is reloaded below.
                    if (fragment.option.equalsIgnoreCase("edit")) {
                        if ("my".equals(((QuestionDetailPage.DetailRefresher) AskQuestionFragment.detailPageCallback).getPage().from)) {
                            // Removing and then adding at the same index swaps one entry in place.
                            // With position 2 in a list of 5, the list still holds 5 and the new
                            // question sits at index 2.
                            MyQuestionsFragment.questions.remove(fragment.position);
                            MyQuestionsFragment.questions.add(fragment.position, question);
                        }
                    } else {
                        // New questions go to index 0 of both lists, so results [A, B] end up as
                        // [B, A, ...].
                        MyQuestionsFragment.questions.add(0, question);
                        QuestionsListFragment.questions.add(0, question);
                    }
                }

                // Pop the create/edit screen off the back stack.
                fragment.requireActivity().getSupportFragmentManager().popBackStack();
                // Adapters are notified only after both lists have changed.
                MyQuestionsFragment.adapter.notifyDataSetChanged();
                QuestionsListFragment.questionAdapter.notifyDataSetChanged();

                // Refresh detail/list state after an edit.
                if (fragment.option.equalsIgnoreCase("edit")){
                    // Both casts assume the static refreshers hold these types; any other type
                    // throws ClassCastException.
                    QuestionDetailPage detailPage = ((QuestionDetailPage.DetailRefresher) AskQuestionFragment.detailPageCallback).getPage();
                    detailPage.loadQuestion(false);
                    detailPage.loadAnswers(0);
                    QuestionsListRefresher listRefresher = (QuestionsListRefresher) AskQuestionFragment.questionsListCallback;
                    // Cleared and notified before loadQuestions(0), so the list shows empty until
                    // page 0 returns.
                    QuestionsListFragment.questions.clear();
                    QuestionsListFragment.questionAdapter.notifyDataSetChanged();
                    // The page counter is reset so that later paging continues after page 0 rather
                    // than after the page the list had reached.
                    listRefresher.owner.page = 0;
                    listRefresher.owner.loadQuestions(0);
                }
            } else {
                // Every false status gets this message, whatever its cause.
                AppUtils.showToast("Authentication Failed");
            }
        } catch (JSONException e) {
            // A malformed reply is only logged. The progress bar is already hidden and the form
            // enabled, so the user stays on the form with no message.
            e.printStackTrace();
        }
    }
}
