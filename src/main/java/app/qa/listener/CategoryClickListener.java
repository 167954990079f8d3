/*
 * Click handler for one row of the category picker. It copies the chosen category's name and id
 * into the owning fragment, drops any earlier sub category choice, and closes the category dialog.
 */
package app.qa.listener;

import android.view.View;

import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;

public final class CategoryClickListener implements View.OnClickListener {
    public final int position;

    public final AskQuestionFragment.CategoryAdapter parent;

    public CategoryClickListener(AskQuestionFragment.CategoryAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        parent.fragment.selectCategoryView.setText(parent.categories.get(position).name);
        // A new category invalidates the earlier sub category, so its text is cleared and
        // selectSubCategoryId is reset to 0.
        parent.fragment.selectSubCategoryView.setHint("Select sub category type");
        parent.fragment.selectSubCategoryView.setText("");
        parent.fragment.selectSubCategoryId = 0;
        // position must be a valid index into parent.categories, otherwise get throws
        // IndexOutOfBoundsException.
        parent.fragment.selectCategoryId = parent.categories.get(position).id;
        // The dialog is dismissed only after every fragment field has been updated.
        parent.fragment.categoryDialog.dismiss();
    }
}
