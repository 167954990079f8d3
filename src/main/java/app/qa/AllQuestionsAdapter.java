/*
 * Shows a list of Question rows in a RecyclerView. onCreateViewHolder inflates
 * questions_repeat_item into a QuestionViewHolder that themes its views once. onBindViewHolder
 * fills the text, loads the user image with Picasso and sets a click listener. questions is read
 * directly as the backing list, so callers that change it must notify the adapter.
 */
package app.qa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import app.expert.ui.AppColors;
import com.squareup.picasso.RequestCreator;
import model.Question;

import java.util.ArrayList;

/**
 * Binds questions to rows. The context is static, so every instance and OpenQuestionClickListener
 * use the one from the most recently created adapter.
 */
public final class AllQuestionsAdapter extends RecyclerView.Adapter {
    public static Context context;
    /**
     * The list is held by reference, not copied, and getItemCount reads its size on every call.
     */
    public ArrayList<Question> questions;

    public AllQuestionsAdapter(Context context, ArrayList<Question> requests) {
        AllQuestionsAdapter.context = context;
        this.questions = requests;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders of any other type are left unbound.
        if(viewHolder instanceof QuestionViewHolder) {
            QuestionViewHolder holder = (QuestionViewHolder) viewHolder;
            // position indexes questions directly, so the list must not shrink without the adapter
            // being notified.
            Question question = questions.get(position);
            holder.titleView.setText(question.title);
            holder.descriptionView.setText(question.description);
            holder.subjectView.setText(question.subject);
            // An answerCount of 3 shows as "3 " followed by the ans_txt string.
            holder.answerCountView.setText(question.answerCount + " " + context.getResources().getString(R.string.ans_txt));
            holder.userNameView.setText(question.userName);
            holder.timeView.setText(question.time);
            // The same light gray is shown while loading and on failure. noFade shows the image
            // without a fade-in.
            RequestCreator imageRequest = App.getImageLoader().load(question.userImage);
            // placeholder and error are given a colour resource here, drawn as a flat fill.
            imageRequest.placeholder(R.color.bg_lite_gray);
            imageRequest.error(R.color.bg_lite_gray);
            imageRequest.noFade();
            // A null callback means the load's success or failure is not reported.
            imageRequest.into(holder.userImage, null);
            // The listener keeps the question and position from this bind.
            holder.rootLayout.setOnClickListener(new OpenQuestionClickListener(question, position));
        }
    }

    @Override
    public final int getItemCount() {
        return questions.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating from the static context rather than the parent's means the row takes that
        // context's theme.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.questions_repeat_item, parent, false);
        // viewType is ignored; every row uses the same layout and holder.
        return new QuestionViewHolder(v);
    }

    /**
     * Each lookup below needs its id in questions_repeat_item; a missing one leaves the field
     * null, and the theming calls that follow then throw.
     */
    public static final class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, descriptionView, subjectView, answerCountView, timeView, userNameView;
        public ImageView userImage;
        public RelativeLayout rootLayout;
        public View divider;


        public QuestionViewHolder(View v) {
            super(v);
            // findViewById runs once per holder, so binding does no view lookups.
            userImage = v.findViewById(R.id.user_image);
            titleView = v.findViewById(R.id.qa_title);
            descriptionView = v.findViewById(R.id.qa_description);
            subjectView = v.findViewById(R.id.subject_title);
            answerCountView = v.findViewById(R.id.anser_count);
            timeView = v.findViewById(R.id.time_update);
            userNameView = v.findViewById(R.id.user_name);
            rootLayout = v.findViewById(R.id.root_lay);
            divider = v.findViewById(R.id.divider);
            // Colors and typefaces are set once when the holder is created, not on each bind. A
            // later themeColor change only affects holders created afterwards.
            subjectView.setTextColor(AppColors.themeColor);
            divider.setBackgroundColor(AppColors.themeColor);
            answerCountView.setTextColor(AppColors.themeColor);
            timeView.setTextColor(AppColors.themeColor);
            titleView.setTypeface(App.getTypeface());
            descriptionView.setTypeface(App.getTypeface());
            subjectView.setTypeface(App.getTypeface());
            answerCountView.setTypeface(App.getTypeface());
            timeView.setTypeface(App.getTypeface());
            userNameView.setTypeface(App.getTypeface());
        }
    }
}
