/*
 * Volley POST request that creates or edits a question. The Authorization header carries the
 * stored auth token, and the form fields come from the fragment's inputs, selected ids and file
 * ids. question_id is added only when option equals "edit", compared ignoring case.
 */
package app.qa.listener;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the question submit or edit request.
 */
public final class SubmitQuestionRequest extends StringRequest {

    public final AskQuestionFragment fragment;

    public SubmitQuestionRequest(AskQuestionFragment fragment, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", App.getPreferences().getAuthToken());
        return headers;
    }

    @Override
    public final Map getParams() {
        HashMap<String, String> params = new HashMap();

        // If the user_id preference is absent, an empty string is sent.
        params.put("user_id", fragment.pref.getString("user_id", ""));
        params.put("question_title", fragment.questionInput.getText().toString());
        // Unlike sub_cat_id below, the category id is sent as its number even when it is 0.
        params.put("category_id", String.valueOf(fragment.selectCategoryId));
        // A selectSubCategoryId of 0 sends sub_cat_id as an empty string; 12 sends "12".
        if (fragment.selectSubCategoryId != 0) {
            params.put("sub_cat_id", String.valueOf(fragment.selectSubCategoryId));
        } else {
            params.put("sub_cat_id", "");
        }
        params.put("description", fragment.descriptionInput.getText().toString());
        // selectedFileIds is sent exactly as the fragment holds it.
        params.put("file_ids", fragment.selectedFileIds);

        // option must be non-null here; otherwise equalsIgnoreCase throws while Volley builds the
        // request body.
        if(fragment.option.equalsIgnoreCase("edit")) {
            params.put("question_id", fragment.questionId);
        }

        params.toString();

        return params;
    }
}
