/*
 * Prefills the question form for edit mode from a JSON detail response. It first clears the
 * loading state and re-enables the form, so both happen even when parsing fails. When status is
 * true, it reads the first element of result, adds each of its files to attachedFiles (as an
 * Attachment with a download URL) and to the static selectedIdList, and fills the title,
 * description, category and sub-category views and the selected ids.
 */
package app.qa.listener;

import android.view.View;

import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;
import model.Attachment;



import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.expert.ui.AppUtils;
import com.android.volley.Response;

/**
 * Prefills edit mode with the selected question and its uploaded files.
 */
public final class QuestionDetailResponseListener implements Response.Listener {
    /**
     * The AskQuestionFragment being prefilled.
     */
    public final AskQuestionFragment fragment;

    public QuestionDetailResponseListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        String json = (String) response;
        fragment.loadingProgress.setVisibility(View.GONE);
        AppUtils.setEnabledRecursive(fragment.rootScroll, true);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getBoolean accepts a JSON boolean or the strings "true" and "false" in any case,
            // unlike the string comparison used for categories.
            if (jsonObject.getBoolean("status")) {
                JSONArray array = jsonObject.getJSONArray("result");
                // Only index 0 of result is read; an empty array throws JSONException and nothing
                // is filled.
                String question_title = array.getJSONObject(0).getString("question_title");
                String question_description = array.getJSONObject(0).getString("question_description");
                String category = array.getJSONObject(0).getString("category");
                String sub_category = array.getJSONObject(0).getString("sub_category");
                JSONArray files = array.getJSONObject(0).getJSONArray("files");
                // Files are appended to whatever the two lists already hold; a question with files
                // 3 and 5 adds "3" and "5" to both.
                for (int i = 0; i < files.length(); i++) {
                    int file_id = files.getJSONObject(i).getInt("file_id");
                    String filename = files.getJSONObject(i).getString("filename");
                    String file_url_to_download = files.getJSONObject(i).getString("file_url_to_download");
                    fragment.attachedFiles.add(new Attachment(String.valueOf(file_id), filename, file_url_to_download));
                    AskQuestionFragment.selectedIdList.add(String.valueOf(file_id));
                }
                // The adapter is notified before the text fields are set, so if a later read
                // throws JSONException, the attachments are still shown.
                fragment.uploadFilesAdapter.notifyDataSetChanged();

                fragment.questionInput.setText(question_title);
                fragment.descriptionInput.setText(question_description);
                fragment.selectCategoryView.setText(category);
                fragment.selectSubCategoryView.setText(sub_category);

                // selectSubCategoryId carries the sub-category id, and SubmitQuestionRequest sends
                // it back as sub_cat_id. NumberFormatException from parseInt is not caught here.
                fragment.selectSubCategoryId = Integer.parseInt(array.getJSONObject(0).getString("sub_cat_id"));
                // category_id is parsed after sub_cat_id, so if the sub_cat_id step throws,
                // selectCategoryId keeps its previous value.
                fragment.selectCategoryId = Integer.parseInt(array.getJSONObject(0).getString("category_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
