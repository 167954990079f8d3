/*
 * Opens a full-screen dialog for editing one announcement's text, filled in with its current
 * description. It rebinds the fragment's shared dialog fields to the new dialog, relabels the post
 * button as update, and hands saving to SaveEditClickListener, which reads the text back through
 * those fields.
 */
package app.course;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;

import com.fenleto.expertplus.R;
import app.course.CourseAnnouncementsFragment.AnnouncementAdapter;
import app.expert.ui.AppColors;

public final class EditAnnouncementClickListener implements View.OnClickListener {
    public final int position;
    public final AnnouncementAdapter adapter;

    @Override
    public final void onClick(View view) {
        // Unlike the add dialog, this one uses the app theme and has no title bar requested.
        final Dialog dialog = new Dialog(this.adapter.getFragment().requireActivity(), R.style.MyMaterialTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.add_announcement);
        // Overwriting these fields replaces any references held by an earlier add or edit dialog.
        this.adapter.getFragment().dialogToolbar = dialog.findViewById(R.id.container_toolbar);
        this.adapter.getFragment().dialogActionBarLayout = dialog.findViewById(R.id.action_bar_layout);
        this.adapter.getFragment().dialogActionBarLayout.setBackgroundColor(AppColors.primaryColor);
        this.adapter.getFragment().dialogActionBarText = dialog.findViewById(R.id.actionbar_text);
        this.adapter.getFragment().titleInput = dialog.findViewById(R.id.dis_title);
        this.adapter.getFragment().postButton = dialog.findViewById(R.id.post_btn);
        CourseAnnouncementsFragment fragment = this.adapter.getFragment();
        fragment.postButton.setText(fragment.getResources().getString(R.string.upd_ann));
        ImageButton backButton = dialog.findViewById(R.id.back_btn);
        fragment.postButton.setTypeface(fragment.typeface);
        fragment.dialogActionBarText.setTypeface(fragment.typeface);
        fragment.titleInput.setTypeface(fragment.typeface);
        // The position is fixed when the row was bound, so it names the row as it was at that
        // bind.
        fragment.titleInput.setText(adapter.items.get(position).description);
        backButton.setOnClickListener(new DismissDialogClickListener(dialog));
        // Saving gets this listener, so it can reach the adapter and position later.
        this.adapter.getFragment().postButton.setOnClickListener(new SaveEditClickListener(this, dialog));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
    }

    /**
     * Made for each row bind with that row's adapter and position.
     */
    public EditAnnouncementClickListener(AnnouncementAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
