/*
 * Shows a question's answers in a RecyclerView, one answer_repeat_item row per Answer, and turns
 * each row's edit and delete buttons into network requests. Binding wires delete to a
 * DeleteAnswerRequest whose DeleteAnswerResponseListener removes the row, and edit to a dialog
 * whose SubmitReplyListener sends an EditAnswerRequest. Those helpers read back into this
 * adapter's public answers list and prefs, and the delete listener reads the static context, so
 * they depend on the adapter that created them. getItemCount also toggles the empty-state view.
 */
package app.qa;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Objects;

import model.Answer;
import app.expert.ui.AppColors;
import app.expert.ui.CircleTransformation;
import app.expert.ui.PrefsManager;

public final class AnswersAdapter extends RecyclerView.Adapter {
    /**
     * Static, so it is shared by every instance and each construction overwrites it;
     * DeleteAnswerResponseListener casts it to QuestionDetailPage, and that cast fails unless the
     * last context passed in is that activity.
     */
    public static Context context;
    /**
     * Stored by reference, so the response listeners remove from and edit this same list by index
     * before calling notifyDataSetChanged.
     */
    public ArrayList<Answer> answers;
    /**
     * Passed unchanged into each edit request as question_id.
     */
    public String questionId;
    /**
     * Made visible only while answers is empty; see getItemCount.
     */
    public TextView emptyView;
    /**
     * Source of the stored user_id, which is compared with each answer's owner and sent as user_id
     * by both request types.
     */
    public SharedPreferences prefs;

    public AnswersAdapter(Context context, ArrayList<Answer> answers, String questionId, TextView emptyView) {
        AnswersAdapter.context = context;
        // Throws NullPointerException before any field is set if App.getPreferences() returns
        // null; both request classes call it again for the access token.
        Objects.requireNonNull(App.getPreferences());
        // Taken once from the static PrefsManager.prefs at construction, not looked up again on
        // each bind.
        prefs = PrefsManager.prefs;
        this.answers = answers;
        this.questionId = questionId;
        this.emptyView = emptyView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; inflation uses the
        // stored static context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.answer_repeat_item, parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns AnswerViewHolder, so this check passes for every
        // row this adapter creates.
        if (holder instanceof AnswerViewHolder) {
            AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
            // Edit and delete are only offered on the current user's own answers
            if (!prefs.getString("user_id", "").equalsIgnoreCase(String.valueOf(answers.get(position).userId)))
                viewHolder.updateLayout.setVisibility(View.GONE);
            else
                viewHolder.updateLayout.setVisibility(View.VISIBLE);
            // Loads the avatar with a light grey placeholder while loading and on error, cropped
            // to a circle and shown without a fade-in.
            RequestCreator imageRequest = App.getImageLoader().load(answers.get(position).userImage);
            imageRequest.placeholder(R.color.bg_lite_gray);
            imageRequest.error(R.color.bg_lite_gray);
            imageRequest.transform(new CircleTransformation());
            imageRequest.noFade();
            // A null callback means load success or failure is not reported back.
            imageRequest.into(viewHolder.userImage, null);
            viewHolder.userName.setText(answers.get(position).userName);
            viewHolder.uploadTime.setText(answers.get(position).uploadTime);
            viewHolder.answerDesc.setText(answers.get(position).description);
            // The lambda captures the bound position: clicking delete on row 2 sends
            // answers.get(2).id as answer_id, and on success the listener removes index 2.
            viewHolder.deleteButton.setOnClickListener(v -> {
                int answerId = answers.get(position).id;
                // Errors go to SilentErrorListener, so a failed delete leaves the row in place
                // with no message.
                DeleteAnswerRequest request = new DeleteAnswerRequest(AnswersAdapter.this, AppColors.deleteAnswerUrl, new DeleteAnswerResponseListener(AnswersAdapter.this, position), new SilentErrorListener(), answerId);
                App.getApp().addToRequestQueue(request);
            });
            viewHolder.editButton.setOnClickListener(v -> {
                String desc = answers.get(position).description;
                int answerId = answers.get(position).id;

                // A fresh dialog is built on every click, prefilled with the answer's current
                // text.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.reply_questions);
                // With cancelable false the back key and outside touches do not close it; only the
                // close icon or submit does.
                dialog.setCancelable(false);
                EditText answerInput = dialog.findViewById(R.id.your_answer);
                answerInput.setText(desc);
                // Assumes the input's background in reply_questions is a shape drawable; any other
                // drawable type throws ClassCastException here on click. The stroke is 1 pixel in
                // the theme colour.
                GradientDrawable drawable = (GradientDrawable) answerInput.getBackground();
                drawable.setStroke(1, AppColors.themeColor);
                TextView replyButton = dialog.findViewById(R.id.reply_ques);
                replyButton.setBackgroundColor(AppColors.themeColor);
                RelativeLayout titleAnsLay = dialog.findViewById(R.id.title_rply);
                titleAnsLay.setBackgroundColor(AppColors.themeColor);
                ImageView close = dialog.findViewById(R.id.close);
                close.setOnClickListener(new DismissDialogListener(dialog));
                // The same EditText goes on to the request and its response listener, so the text
                // is read from the field when the request is sent and again when the reply
                // arrives.
                replyButton.setOnClickListener(new SubmitReplyListener(AnswersAdapter.this, answerInput, dialog, position, answerId, questionId));
                dialog.show();
            });
        }
    }

    /**
     * RecyclerView calls this repeatedly, so the empty view tracks the list: after the last answer
     * is deleted, notifyDataSetChanged leads here with size 0 and the empty view appears.
     */
    @Override
    public int getItemCount() {
        if (answers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else
            emptyView.setVisibility(View.GONE);
        return answers.size();
    }

    /**
     * Caches the row's view lookups so binding does not search the layout again.
     */
    public static final class AnswerViewHolder extends RecyclerView.ViewHolder {
        public ImageView userImage;
        public TextView userName;
        public TextView uploadTime;
        public TextView answerDesc;
        public TextView editButton;
        public TextView deleteButton;
        /**
         * Container holding the edit and delete buttons; hidden on rows whose answer belongs to
         * another user.
         */
        public LinearLayout updateLayout;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            // Each field's type must match the view type in answer_repeat_item. A mismatch throws
            // when the holder is created, not on bind.
            userImage = itemView.findViewById(R.id.user_image);
            userName = itemView.findViewById(R.id.user_name);
            uploadTime = itemView.findViewById(R.id.user_upload_time);
            answerDesc = itemView.findViewById(R.id.ans_desc);
            editButton = itemView.findViewById(R.id.edit);
            deleteButton = itemView.findViewById(R.id.delete);
            updateLayout = itemView.findViewById(R.id.update_question_lay);
            // Typeface is set once per created holder, not per bind; userName keeps the layout's
            // typeface.
            uploadTime.setTypeface(App.getTypeface());
            answerDesc.setTypeface(App.getTypeface());
            editButton.setTypeface(App.getTypeface());
            deleteButton.setTypeface(App.getTypeface());
        }
    }
}
