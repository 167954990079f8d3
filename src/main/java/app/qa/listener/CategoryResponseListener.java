/*
 * Parses a Volley string response that lists question categories, appends each one to the
 * fragment's categoryList as a QuestionCategory, and binds a new CategoryAdapter over that list to
 * listView. Only a status of "true", compared ignoring case, hides dialogProgress and fills the
 * list.
 */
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
        // The cast expects the request to deliver a String; any other type throws
        // ClassCastException, which the JSONException handler does not catch.
        String json = (String) response;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing status key throws JSONException, so dialogProgress stays visible.
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                fragment.dialogProgress.setVisibility(View.GONE);
                JSONArray categoryArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < categoryArray.length(); i++) {
                    // The id arrives as a string; a non-numeric value throws
                    // NumberFormatException, which is not caught here.
                    int id = Integer.parseInt(categoryArray.getJSONObject(i).getString("id"));
                    String name = categoryArray.getJSONObject(i).getString("name");
                    String slug = categoryArray.getJSONObject(i).getString("slug");
                    QuestionCategory category = new QuestionCategory(id, name);
                    // Entries are appended, so anything already in categoryList stays ahead of
                    // them.
                    fragment.categoryList.add(category);
                }
                AskQuestionFragment.CategoryAdapter adapter = fragment.new CategoryAdapter(fragment.requireActivity(), fragment.categoryList);
                fragment.listView.setAdapter(adapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
