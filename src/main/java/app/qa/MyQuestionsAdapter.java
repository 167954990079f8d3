/*
 * Binds a list of Question objects to RecyclerView rows. onCreateViewHolder inflates
 * questions_repeat_item into a QuestionViewHolder, which looks up and styles its views once.
 * onBindViewHolder fills those views from the question at the given index and sets the row's click
 * to open the detail screen. The adapter reads the list it was given directly, so callers that
 * change that list must notify the adapter themselves. The context lives in a static field shared
 * by every instance and is used for inflating rows, looking up strings and starting the activity.
 */
package app.qa;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;

import androidx.appcompat.app.AppCompatActivity;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import model.Question;
import app.expert.ui.AppColors;

/**
 * Lists questions. Tapping a row opens QuestionDetailPage with "from" set to "my". The static
 * context is replaced by each new instance.
 */
public final class MyQuestionsAdapter extends RecyclerView.Adapter {
    public static Context context;
    /**
     * Held by reference from the constructor, so getItemCount and every bind read its current
     * contents. An index past the end at bind time throws inside the try.
     */
    public ArrayList<Question> questions;

    /**
     * An older adapter still showing rows therefore inflates rows and launches the detail screen
     * with the newest adapter's context.
     */
    public MyQuestionsAdapter(Context context, ArrayList<Question> questions) {
        MyQuestionsAdapter.context = context;
        this.questions = questions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.questions_repeat_item, parent, false);
        return new MyQuestionsAdapter.QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns QuestionViewHolder, so this check always passes for
        // holders from this adapter.
        if (holder instanceof QuestionViewHolder) {
            QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
            // If an exception occurs part-way through, it is only printed. The fields not yet set
            // keep whatever the recycled holder showed last.
            try {
                viewHolder.title.setText(questions.get(position).title);
                viewHolder.description.setText(questions.get(position).description);
                viewHolder.subjectTitle.setText(questions.get(position).subject);
                // For example, an answerCount of 3 shows "3 " followed by ans_txt.
                viewHolder.answerCount.setText(questions.get(position).answerCount + " " + context.getResources().getString(R.string.ans_txt));
                viewHolder.userName.setText(questions.get(position).userName);
                viewHolder.timeUpdate.setText(questions.get(position).time);
                // The image goes through the app's shared loader. While loading, and on failure,
                // the view shows the light grey colour, noFade turns off the fade-in, and no
                // callback is passed to into.
                RequestCreator imageRequest = App.getImageLoader().load(questions.get(position).userImage);
                imageRequest.placeholder(R.color.bg_lite_gray);
                imageRequest.error(R.color.bg_lite_gray);
                imageRequest.noFade();
                imageRequest.into(viewHolder.userImage, null);
                // The click runs after binding, so the surrounding try does not cover it. If the
                // context is not an AppCompatActivity, the cast throws a ClassCastException on tap.
                viewHolder.rootLayout.setOnClickListener(v -> {
                    // question_id is sent as a String extra and position as an int extra.
                    Intent i = new Intent(context, QuestionDetailPage.class)
                            .putExtra("question_id", String.valueOf(questions.get(position).id))
                            .putExtra("position", position)
                            .putExtra("from", "my");
                    // The intent carries the position captured when the row was bound, not the
                    // holder's current adapter position. If the list shifts without a rebind, the
                    // tap therefore sends the index of whatever question now sits there.
                    context.startActivity(i);
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Throws NullPointerException if the list given to the constructor was null.
     */
    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Static nested class, so a holder keeps no reference to an adapter instance. Its public
     * fields let onBindViewHolder set the views directly.
     */
    public static final class QuestionViewHolder extends RecyclerView.ViewHolder {
        public ImageView userImage;
        public TextView title;
        public TextView description;
        public TextView subjectTitle;
        public TextView answerCount;
        public TextView timeUpdate;
        public TextView userName;
        public RelativeLayout rootLayout;
        public View divider;

        /**
         * Every child is looked up by id once per inflated row, so binds make no findViewById
         * calls. A layout without one of these ids leaves that field null, and the styling below
         * then throws NullPointerException.
         */
        public QuestionViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.user_image);
            title = itemView.findViewById(R.id.qa_title);
            description = itemView.findViewById(R.id.qa_description);
            subjectTitle = itemView.findViewById(R.id.subject_title);
            answerCount = itemView.findViewById(R.id.anser_count);
            timeUpdate = itemView.findViewById(R.id.time_update);
            userName = itemView.findViewById(R.id.user_name);
            rootLayout = itemView.findViewById(R.id.root_lay);
            divider = itemView.findViewById(R.id.divider);
            // Theme colour and typeface are applied once per holder, not on each bind. userName
            // gets the typeface but keeps its layout colour.
            subjectTitle.setTextColor(AppColors.themeColor);
            divider.setBackgroundColor(AppColors.themeColor);
            answerCount.setTextColor(AppColors.themeColor);
            timeUpdate.setTextColor(AppColors.themeColor);
            title.setTypeface(App.getTypeface());
            description.setTypeface(App.getTypeface());
            subjectTitle.setTypeface(App.getTypeface());
            answerCount.setTypeface(App.getTypeface());
            timeUpdate.setTypeface(App.getTypeface());
            userName.setTypeface(App.getTypeface());
        }
    }
}
