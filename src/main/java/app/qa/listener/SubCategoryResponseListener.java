/*
 * Parses a subcategory response into new QuestionCategory entries that carry the category id, name
 * and subcategory id, replacing the fragment's categoryList. When status is true and entries
 * exist, a SubCategoryAdapter is bound to listView. When the result is empty, subCategoryDialog is
 * closed and a snackbar reports that there is no subcategory.
 */
package app.qa.listener;

import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;

import java.util.ArrayList;

import model.QuestionCategory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.expert.ui.AppUtils;
import com.android.volley.Response;

/**
 * Fills the subcategory list with the returned subcategories.
 */
public final class SubCategoryResponseListener implements Response.Listener {

    public final AskQuestionFragment fragment;

    public SubCategoryResponseListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        String result = (String) response;
        try {
            fragment.dialogProgress.setVisibility(View.GONE);
            // A fresh list is assigned before parsing, so earlier entries are gone even if the
            // response then fails to parse; the adapter already on listView still holds the
            // previous list object.
            fragment.categoryList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(result);
            // When status is false, the empty list stays in place and neither the adapter nor the
            // snackbar changes.
            if (jsonObject.getBoolean("status")) {
                JSONArray subcategoryArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < subcategoryArray.length(); i++) {
                    int sub_cat_id = Integer.parseInt(subcategoryArray.getJSONObject(i).getString("sub_cat_id"));
                    String sub_name = subcategoryArray.getJSONObject(i).getString("sub_name");
                    String sub_slug = subcategoryArray.getJSONObject(i).getString("sub_slug");
                    int cat_id = Integer.parseInt(subcategoryArray.getJSONObject(i).getString("cat_id"));
                    // The arguments go in the order cat_id, sub_name, sub_cat_id; for example,
                    // cat_id "4" and sub_cat_id "12" give QuestionCategory(4, name, 12).
                    QuestionCategory category = new QuestionCategory(cat_id, sub_name, sub_cat_id);
                    fragment.categoryList.add(category);
                }
                // An empty result array reaches this check with size 0 and takes the dismiss
                // branch.
                if (fragment.categoryList.size() == 0) {
                    fragment.subCategoryDialog.dismiss();
                    AppUtils.showSnackbar(fragment.rootLinearScroll, App.getApp().getResources().getString(R.string.no_sub_category));
                } else {
                    AskQuestionFragment.SubCategoryAdapter subCategoryAdapter = fragment.new SubCategoryAdapter(fragment.requireActivity(), fragment.categoryList);
                    fragment.listView.setAdapter(subCategoryAdapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
