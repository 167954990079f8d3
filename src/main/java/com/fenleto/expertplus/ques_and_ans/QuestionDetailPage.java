/*
 * Shows one question, its attached files and its paged answers, fetched by the question_id intent
 * extra through Volley GET requests. onCreate binds the views and then queues two question
 * requests: a full one whose reply fills the views, and a prefetch whose reply is dropped. It then
 * loads answer page 0. The full question load and every answer load show progressBar and disable
 * rootScroll until a reply arrives. Taps on add-answer, edit and delete go to onClick, which opens
 * a reply dialog, adds AskQuestionFragment in edit mode, or queues a delete request. answerCount
 * and answerCountView are static, so all instances share one value.
 */
package com.fenleto.expertplus.ques_and_ans;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.qa.AnswersAdapter;
import app.qa.FileUploadAdapter;
import app.qa.listener.QuestionDetailErrorListener;
import app.qa.listener.DeleteQuestionResponseListener;
import app.qa.listener.IgnoreErrorListener;
import app.qa.listener.DeleteQuestionRequest;
import app.qa.listener.QuestionDetailScrollListener;
import app.qa.listener.ReplyRequest;
import app.qa.listener.ReplyResponseListener;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.getbase.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import model.Answer;
import model.Attachment;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;


import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.PrefsManager;

public class QuestionDetailPage extends AppCompatActivity implements View.OnClickListener {
    public ImageView userImage;
    public TextView questionNameView, userNameView, questionTitleView, subjectView, answerCountLabel,
            timeView, viewsCountView, editButton, deleteButton, descriptionView;
    public RecyclerView answerList, filesList;
    public FloatingActionButton addAnswerButton;
    /**
     * Replaced in onCreate by the question_id extra, and appended to every question and answers
     * URL as it stands.
     */
    public String questionId = "";
    public LinearLayout updateLayout;
    public SharedPreferences prefs;
    /**
     * Sent to the edit form as the "pos" argument.
     */
    public int position;
    /** "all" or "my": the list position is an index of. */
    public String from;
    public Intent intent;
    public ArrayList<Answer> answers;
    public ArrayList<Attachment> attachments;
    public MaterialProgressBar progressBar;
    public Toolbar toolbar;
    /**
     * The answers page requested by onCreate; the add-answer dialog resets it to 0.
     */
    public int page = 0;
    public NestedScrollView rootScroll;
    public AnswersAdapter answerAdapter;
    /**
     * Static and overwritten by every full question reply, for example 3 when the reply says
     * answer_count 3.
     */
    public static int answerCount;
    /**
     * Static, so each newly created page rebinds it to its own view.
     */
    public static TextView answerCountView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null without an inflated
        // layout.
        setContentView(R.layout.question_detail_page);

        intent = getIntent();
        // The same list is handed to the adapter; loadAnswers fills it and then calls
        // notifyDataSetChanged.
        answers = new ArrayList<Answer>();


        questionId = intent.getStringExtra("question_id");
        // Defaults to 0 when absent; an index of the list named by from.
        position = intent.getIntExtra("position", 0);
        from = intent.getStringExtra("from");

        rootScroll = findViewById(R.id.root_scroll);
        answerList = findViewById(R.id.answer_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(QuestionDetailPage.this, RecyclerView.VERTICAL, false);
        answerList.setLayoutManager(linearLayoutManager);
        TextView noAnsTxt = findViewById(R.id.no_answer);
        answerAdapter = new AnswersAdapter(this, answers, questionId, noAnsTxt);
        answerList.setAdapter(answerAdapter);
        // The list sits inside the NestedScrollView, so with nested scrolling off the outer view
        // scrolls the whole page as one.
        answerList.setNestedScrollingEnabled(false);

        userImage = findViewById(R.id.user_image);
        updateLayout = findViewById(R.id.update_question_lay);


        filesList = findViewById(R.id.files_list);
        // filesList gets no adapter here; one is set when a question reply lists files.
        attachments = new ArrayList<Attachment>();
        LinearLayoutManager filesLayoutManager = new LinearLayoutManager(QuestionDetailPage.this, RecyclerView.VERTICAL, false);
        filesList.setLayoutManager(filesLayoutManager);

        questionNameView = findViewById(R.id.qname);
        userNameView = findViewById(R.id.quser_name);
        subjectView = findViewById(R.id.subject_title);
        answerCountLabel = findViewById(R.id.anser_count);
        timeView = findViewById(R.id.time_update);
        answerCountView = findViewById(R.id.answer_count);
        viewsCountView = findViewById(R.id.views_count);
        editButton = findViewById(R.id.edit);
        progressBar = findViewById(R.id.main_loading_progress);
        // Tints the indeterminate spinner with the app's primary color.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(AppColors.PRIMARY_COLOR));
        editButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.delete);
        descriptionView = findViewById(R.id.description_question);
        TextView answerTextView = findViewById(R.id.answer_text);
        questionTitleView = findViewById(R.id.question_title);
        addAnswerButton = findViewById(R.id.add_answer);
        // Its return value is unused; the call comes before PrefsManager.preferences is read on
        // the next line.
        App.getInstance();
        prefs = PrefsManager.preferences;
        // Answering needs a stored non-empty user_id; a missing key reads as "" and hides the
        // button.
        if (!TextUtils.isEmpty(prefs.getString("user_id", ""))) {
            addAnswerButton.setVisibility(View.VISIBLE);
        } else {
            addAnswerButton.setVisibility(View.GONE);
        }
        addAnswerButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);


        // The scroll listener receives this activity and the answers' layout manager.
        rootScroll.setOnScrollChangeListener(new QuestionDetailScrollListener(this, linearLayoutManager));

        addAnswerButton.setColorNormal(AppColors.ACCENT_COLOR);
        addAnswerButton.setColorPressed(AppColors.ACCENT_COLOR);

        // The full load (false) sends type 1, shows the spinner and fills the views; the prefetch
        // (true) sends type 2 and leaves the UI untouched.
        loadQuestion(false);
        loadQuestion(true);
        // Starts with page 0, so the answers list is replaced, not appended to.
        loadAnswers(page);

        questionNameView.setTypeface(App.getTypeface());
        subjectView.setTypeface(App.getTypeface());
        answerCountLabel.setTypeface(App.getTypeface());
        timeView.setTypeface(App.getTypeface());
        viewsCountView.setTypeface(App.getTypeface());
        editButton.setTypeface(App.getTypeface());
        deleteButton.setTypeface(App.getTypeface());
        descriptionView.setTypeface(App.getTypeface());
        questionTitleView.setTypeface(App.getTypeface());

        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppColors.PRIMARY_COLOR);

        setSupportActionBar(toolbar);
        // Safe to dereference because setSupportActionBar was just called; the toolbar shows only
        // its icon, with no title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.drawable.btn_back);
        // Same exit as onBackPressed: finish with the enter/exit animations.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.enter,R.anim.exit);
            }
        });
        // Lets the edit form refresh this page once the question is saved.
        AskQuestionFragment.detailPageCallback = new DetailRefresher(this);
    }

    /**
     * The edit form's way back to the detail page it was opened from.
     */
    public static final class DetailRefresher implements AskQuestionFragment.DetailPageCallback {
        public final QuestionDetailPage page;

        public DetailRefresher(QuestionDetailPage page) {
            this.page = page;
        }

        /**
         * Returns the activity this refresher was built with.
         */
        public QuestionDetailPage getPage() {
            return page;
        }
    }

    @Override
    public void onClick(View view) {
        // Only editButton, addAnswerButton and deleteButton register this listener in onCreate;
        // any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.add_answer:
                // A new dialog is built on each tap; since it cannot be cancelled, only the close
                // button or the reply button dismisses it.
                final Dialog dialog = new Dialog(QuestionDetailPage.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.reply_questions);
                dialog.setCancelable(false);
                final EditText answerInput = dialog.findViewById(R.id.your_answer);

                RelativeLayout relativeLayout = dialog.findViewById(R.id.title_rply);
                relativeLayout.setBackgroundColor(AppColors.PRIMARY_COLOR);

                // Back to the first page, so a load with page replaces the answers rather than
                // appending.
                page = 0;
                // The input's layout background must be a shape drawable, or this cast throws
                // ClassCastException; the stroke is 1 pixel wide in the primary color.
                GradientDrawable answerInputBackground = (GradientDrawable) answerInput.getBackground();
                answerInputBackground.setStroke(1, AppColors.PRIMARY_COLOR);

                TextView replyButton = dialog.findViewById(R.id.reply_ques);
                replyButton.setBackgroundColor(AppColors.PRIMARY_COLOR);

                ImageView closeButton = dialog.findViewById(R.id.close);
                closeButton.setOnClickListener(new DismissDialogListener(dialog));

                replyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request is queued; the EditText itself, not
                        // its text, is passed to ReplyRequest.
                        dialog.dismiss();

                        ReplyRequest request = new ReplyRequest(QuestionDetailPage.this,
                                AppColors.REPLY_URL, new ReplyResponseListener(QuestionDetailPage.this),
                                new IgnoreErrorListener(), answerInput);
                        // The reply's result goes to ReplyResponseListener and its errors to
                        // IgnoreErrorListener.
                        App.getApp().addToRequestQueue(request);
                    }
                });
                dialog.show();
                break;
            case R.id.edit:
                // The edit form receives option "edit", the list position and the question id as
                // string arguments.
                AskQuestionFragment askQuestionFragment = new AskQuestionFragment();
                Bundle bundle = new Bundle();
                bundle.putString("option", "edit");
                bundle.putInt("pos", position);
                bundle.putString("id", String.valueOf(questionId));
                askQuestionFragment.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Enter/exit animations play when the form opens; 0 means no animation when it is
                // popped.
                fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, 0, 0);
                // Added over container_body rather than replacing it, so the detail views stay
                // underneath.
                fragmentTransaction.add(R.id.container_body, askQuestionFragment, null);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case R.id.delete:
                // The spinner and the disabled scroll view stay until
                // DeleteQuestionResponseListener or QuestionDetailErrorListener takes over.
                progressBar.setVisibility(View.VISIBLE);
                AppUtils.setEnabledRecursive(rootScroll, false);
                DeleteQuestionRequest deleteQuestion = new DeleteQuestionRequest(QuestionDetailPage.this,
                        AppColors.DELETE_QUESTION_URL, new DeleteQuestionResponseListener(QuestionDetailPage.this),
                        new QuestionDetailErrorListener(QuestionDetailPage.this));

                App.getApp().addToRequestQueue(deleteQuestion);
                break;
        }
    }

    /**
     * Fetches the question with type 1 when prefetch is false and type 2 when true; only the type
     * 1 reply is parsed, and only a type 2 failure is ignored quietly.
     */
    public final void loadQuestion(final boolean prefetch) {
        String type = "";
        if (prefetch)
            type = "2";
        else
            type = "1";
        if (!prefetch) {
            progressBar.setVisibility(View.VISIBLE);
            AppUtils.setEnabledRecursive(rootScroll, false);
        }

        // For example questionId "42" with prefetch false requests
        // QUESTION_URL?question_id=42&type=1.
        StringRequest request = new StringRequest(Request.Method.GET, AppColors.QUESTION_URL + "?question_id=" + questionId + "&type=" + type,

                new Response.Listener<String>() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        // A prefetch reply falls through here and is discarded without being read.
                        if (!prefetch) {
                            progressBar.setVisibility(View.GONE);
                            AppUtils.setEnabledRecursive(rootScroll, true);

                            // Cleared before parsing so a second full load does not repeat the
                            // files.
                            attachments.clear();
                            try {
                                JSONObject reader = new JSONObject(response);
                                // A missing status or result key throws JSONException, caught
                                // below; the spinner is already hidden and the views keep their
                                // old text.
                                boolean status = reader.getBoolean("status");
                                if (status) {
                                    JSONArray resultArray = reader.getJSONArray("result");
                                    // Only the first element is read; an empty result array leaves
                                    // every view unchanged.
                                    if (resultArray.length() > 0) {
                                        int read_question_id = resultArray.getJSONObject(0).getInt("question_id");
                                        int question_user_id = resultArray.getJSONObject(0).getInt("user_id");
                                        String user_image = resultArray.getJSONObject(0).getString("user_image");
                                        String user_name = resultArray.getJSONObject(0).getString("user_name");
                                        String question_title = resultArray.getJSONObject(0).getString("question_title");
                                        String question_description = resultArray.getJSONObject(0).getString("question_description");
                                        String category = resultArray.getJSONObject(0).getString("category");
                                        String sub_category = resultArray.getJSONObject(0).getString("sub_category");
                                         answerCount = resultArray.getJSONObject(0).getInt("answer_count");
                                        String created_date = resultArray.getJSONObject(0).getString("created_date");
                                        String view_count = resultArray.getJSONObject(0).getString("view_count");

                                        JSONArray filesArray = resultArray.getJSONObject(0).getJSONArray("files");

                                        // A new download-mode FileUploadAdapter over the same
                                        // attachments list is set after each file is added; when
                                        // files is empty no adapter is set.
                                        for (int f = 0; f < filesArray.length(); f++) {
                                            int file_id = filesArray.getJSONObject(f).getInt("file_id");
                                            String file_name = filesArray.getJSONObject(f).getString("filename");
                                            String file_url = filesArray.getJSONObject(f).getString("file_url_to_download");
                                            attachments.add(new Attachment(String.valueOf(file_id), file_name, file_url));
                                            FileUploadAdapter fileUploadAdapter = new FileUploadAdapter(QuestionDetailPage.this, attachments, "download");
                                            filesList.setAdapter(fileUploadAdapter);
                                        }

                                        // Edit and delete controls appear only for the question's
                                        // owner: user_id 17 against a stored "17" shows them, and
                                        // a stored "" hides them.
                                        if (String.valueOf(question_user_id).equalsIgnoreCase(prefs.getString("user_id", ""))) {
                                            updateLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            updateLayout.setVisibility(View.GONE);
                                        }
                                        // Loads the asker's picture through App's image loader,
                                        // with no completion callback.
                                        App.getImageLoader().load(user_image).into(userImage, null);
                                        userNameView.setText(user_name);
                                        questionNameView.setText(question_title);
                                        questionTitleView.setText(question_title);
                                        subjectView.setText(category);
                                        descriptionView.setText(question_description);
                                        // For example answerCount 3 shows "3 " followed by the
                                        // ans_txt string.
                                        answerCountView.setText(answerCount +" "+ getResources().getString(R.string.ans_txt));
                                        timeView.setText(created_date);
                                        viewsCountView.setText(view_count +" "+ getResources().getString(R.string.views));

                                    }
                                }
                            } catch (JSONException e) {
                                // Parse errors are only logged; any files parsed before the
                                // failure remain in attachments.
                                e.printStackTrace();
                            }
                        }

                    }
                }, prefetch ? new QuietErrorListener() : new QuestionDetailErrorListener(QuestionDetailPage.this));
        App.getApp().addToRequestQueue(request);
        request.setRetryPolicy(new QuestionRetryPolicy());

    }


    /**
     * Page 0 replaces the loaded answers and any other page appends to them. The spinner is shown
     * and rootScroll is disabled until the reply or an error arrives.
     */
    public final void loadAnswers(final int pageNo) {

        progressBar.setVisibility(View.VISIBLE);
        AppUtils.setEnabledRecursive(rootScroll, false);


        // For example page 2 requests ANSWERS_URL?question_id=42&page_no=2.
        StringRequest request = new StringRequest(Request.Method.GET, AppColors.ANSWERS_URL + "?question_id=" + questionId + "&page_no=" + pageNo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                AppUtils.setEnabledRecursive(rootScroll, true);
                try {
                    JSONObject reader = new JSONObject(response);
                    boolean status = reader.getBoolean("status");
                    if (status) {
                        JSONArray resultArray = reader.getJSONArray("result");
                        // Cleared only after status and result have been read, so a failed or
                        // status-false reply keeps the answers already shown. Page 0 with 5
                        // results leaves 5 answers; a later page 1 with 5 results brings the total
                        // to 10.
                        if (pageNo == 0)
                            answers.clear();
                        for (int i = 0; i < resultArray.length(); i++) {
                            int answer_id = resultArray.getJSONObject(i).getInt("answer_id");
                            int user_id = resultArray.getJSONObject(i).getInt("user_id");
                            String user_image = resultArray.getJSONObject(i).getString("user_image");
                            String user_name = resultArray.getJSONObject(i).getString("user_name");
                            String created_date = resultArray.getJSONObject(i).getString("created_date");
                            String answer_text = resultArray.getJSONObject(i).getString("answer_text");

                            Answer answer = new Answer(answer_id, user_id, user_image, user_name, answer_text, created_date);
                            answers.add(answer);
                        }
                        // One refresh after the whole page is added, instead of one per answer.
                        answerAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // If parsing fails partway, answers added so far stay in the list, but the
                    // adapter is not notified.
                    e.printStackTrace();
                }

            }
        }, new QuestionDetailErrorListener(QuestionDetailPage.this));
        App.getApp().addToRequestQueue(request);
        request.setRetryPolicy(new AnswersRetryPolicy());
    }

    /**
     * Does not call super, so back closes the page even while the edit form is on top, using the
     * same animations as the toolbar arrow.
     */
    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter,R.anim.exit);
    }
}
