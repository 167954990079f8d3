package app.qa.listener;

import android.view.View;

import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;

import model.QuestionCategory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

/**
 * Populates the category list with the returned categories.
 */
public final class CategoryResponseListener implements Response.Listener {

    public final AskQuestionFragment fragment;

    public CategoryResponseListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        AskQuestionFragment host = fragment;
        String json = (String) response;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Compared as text, so both a boolean true and the string "true", in any letter case,
            // pass.
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                // The spinner is hidden only on success; otherwise it stays visible.
                host.dialogProgress.setVisibility(View.GONE);
                JSONArray subcategoryArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < subcategoryArray.length(); i++) {
                    int id = Integer.parseInt(subcategoryArray.getJSONObject(i).getString("id"));
                    String name = subcategoryArray.getJSONObject(i).getString("name");
                    String slug = subcategoryArray.getJSONObject(i).getString("slug");
                    QuestionCategory category = new QuestionCategory(id, name);
                    // Appends without clearing categoryList, so earlier entries remain unless the
                    // caller resets the list.
                    host.categoryList.add(category);
                }
                AskQuestionFragment.SubCategoryAdapter adapter = host.new SubCategoryAdapter(host.requireActivity(), host.categoryList);
                host.listView.setAdapter(adapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
