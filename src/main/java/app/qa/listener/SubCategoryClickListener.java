package app.qa.listener;

import android.view.View;

import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;

public final class SubCategoryClickListener implements View.OnClickListener {
    public final int position;

    public final AskQuestionFragment.SubCategoryAdapter parent;

    public SubCategoryClickListener(AskQuestionFragment.SubCategoryAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Copies the chosen sub category's name and id (held in count) into the fragment, then
        // closes the dialog. position must be a valid index.
        parent.fragment.selectSubCategoryView.setText(parent.categories.get(position).name);
        parent.fragment.selectSubCategoryId = parent.categories.get(position).subCategoryId;
        parent.fragment.subCategoryDialog.dismiss();
    }
}
