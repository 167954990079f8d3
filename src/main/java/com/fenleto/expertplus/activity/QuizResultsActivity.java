/*
 * Shows the score of a finished quiz. onCreate binds the views, reads the quiz codes and
 * identifiers from the launching intent, and trims the trailing separator from each code list. It
 * then hides the result panel and sends a QUIZ_RESULT request, with QuizScoreListener and
 * QuizResultsLoadingListener both given this activity. Retake reopens QuizActivity with the same
 * course, lecture, section and list position. Back marks the lecture "Restart" in
 * EnrolledCourseFragment's static list and sends a STATUS_UPDATE before closing. The public fields
 * are all assigned before either request is sent.
 */
package com.fenleto.expertplus.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callbacks.QuizResultsListener;
import app.callbacks.QuizResultsLoadingListener;
import app.callbacks.QuizScoreListener;

import app.course.EnrolledCourseFragment;

import app.expert.ui.AppColors;
import app.expert.ui.PrefsManager;

import api.ApiRequest;
import api.BaseRequestTask;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import java.util.Objects;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class QuizResultsActivity extends Activity {

    public Button retakeButton;

    public ImageButton backButton;

    public TextView correct, incorrect, average, submitText;

    public ProgressBar progressBar;

    public MaterialProgressBar loadingProgress;

    public String questionCodes, answerCodes, courseId, lectureId,sectionId;

    public SharedPreferences prefs;

    public RelativeLayout parentLayout, rootLayout;

    public int position,totalQuestions;

    public Typeface typeface;


    /**
     * Builds a STATUS_UPDATE request from the course, the user id stored in prefs (empty string
     * when none is stored), the timeEnded value "1" and the lecture, and sends it with
     * QuizResultsListener. It reads prefs and rootLayout, so onCreate must have run first.
     */
    public final void sendStatusUpdate(final String courseId, final String lectureId) {
        String timeEnded;
        try {
            timeEnded = "1";
        } catch (Exception e) {
            e.printStackTrace();
            timeEnded = "Restart";
        }
        BaseRequestTask statusUpdateRequestTask = new ApiRequest("STATUS_UPDATE", courseId, prefs.getString("user_id", ""), timeEnded, lectureId);
        statusUpdateRequestTask.requestType = 1;
        statusUpdateRequestTask.view = rootLayout;
        // Only fetches the shared request queue; the returned value is not kept.
        App.getInstance().getRequestQueue();
        statusUpdateRequestTask.sendRequest(this, new QuizResultsListener(this));
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_result_page);

        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        getWindow().setStatusBarColor(AppColors.statusBarColor);

        backButton = findViewById(R.id.back_btn);
        correct = findViewById(R.id.correct);
        incorrect = findViewById(R.id.incorrect);
        // Throws NullPointerException before PrefsManager.prefs is read if the app's preferences
        // are unavailable.
        Objects.requireNonNull(App.getPreferences());
        prefs = PrefsManager.prefs;
        RelativeLayout actionbarLayout = findViewById(R.id.action_bar_layout);
        actionbarLayout.setBackgroundColor(AppColors.primaryColor);
        average = findViewById(R.id.average);
        loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
        progressBar = findViewById(R.id.progressBar);
        parentLayout = findViewById(R.id.parent_layout);
        rootLayout = findViewById(R.id.root_layout);
        retakeButton = findViewById(R.id.retake_quiz);
        retakeButton.setBackgroundColor(AppColors.buttonColor);
        submitText = findViewById(R.id.submit);
        TextView actionbarText = findViewById(R.id.actionbar_text);
        actionbarText.setTypeface(typeface);


        // INVISIBLE, unlike GONE, keeps the panel's space in the layout while it is hidden.
        parentLayout.setVisibility(View.INVISIBLE);

        // getExtras() must be non-null, so the activity has to be started with extras; a missing
        // string extra comes back as null and is handled below.
        String quesCodes = getIntent().getExtras().getString("ques_code");
        String ansCode = getIntent().getExtras().getString("ans_code");
        courseId = getIntent().getExtras().getString("course_id");
        getIntent().getExtras().getInt("skipped_count");
        totalQuestions = getIntent().getExtras().getInt("total_question");
        lectureId = getIntent().getExtras().getString("lecture_id");
        sectionId=getIntent().getExtras().getString("section_id");
        position = getIntent().getExtras().getInt("pos");


        // The code lists carry a trailing separator that is cut off here
        if (quesCodes != null && ansCode != null) {
            // An empty string here would make substring(0, -1) throw
            // StringIndexOutOfBoundsException; for example "a,b," becomes "a,b".
            questionCodes = quesCodes.substring(0, quesCodes.length() - 1);
            answerCodes = ansCode.substring(0, ansCode.length() - 1);
        } else {
            // If either list is missing, both become null, and the QUIZ_RESULT request below is
            // still sent with null codes.
            questionCodes = null;
            answerCodes = null;
        }


        // Retake passes the list position under "adap_pos", not "pos", and finishes so this result
        // screen is not left behind the new quiz.
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuizResultsActivity.this, QuizActivity.class);
                intent.putExtra("course_id", courseId);
                intent.putExtra("lecture_id", lectureId);
                intent.putExtra("adap_pos", position);
                intent.putExtra("section_id",sectionId);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                QuizResultsActivity.this.finish();

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Changes the shared list item in place and refreshes its adapter. Any
                    // exception, such as a position outside the list, is caught so the screen
                    // still closes.
                    EnrolledCourseFragment.items.get(position).status = "Restart";
                    EnrolledCourseFragment.sectionAdapter.notifyDataSetChanged();
                    sendStatusUpdate(courseId, lectureId);
                } catch (Exception e) {

                }

                QuizResultsActivity.this.finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // Closes the screen without sending a status update.
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuizResultsActivity.this.finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });


        // Sent last, after every view and click handler is in place.
        BaseRequestTask quizScoreRequest = new ApiRequest("QUIZ_RESULT", courseId, prefs.getString("user_id", ""), questionCodes, answerCodes);
        quizScoreRequest.requestType = 1;
        quizScoreRequest.loadingListener = new QuizResultsLoadingListener(this);
        quizScoreRequest.view = rootLayout;
        App.getInstance().getRequestQueue();
        quizScoreRequest.sendRequest(this, new QuizScoreListener(this));

    }

    /**
     * Ends with the same transition as the other exits; unlike the back button, no status update
     * is sent.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        QuizResultsActivity.this.finish();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
