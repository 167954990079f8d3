/*
 * Runs one quiz for a lecture. onCreate reads course_id, lecture_id and adap_pos from the intent,
 * requests the questions with QUIZ_QUES, and wires a pager that the previous and next buttons move
 * through. On the last page the next button becomes Submit, which joins the static questionCodes
 * and answerCodes lists into comma-terminated strings and starts QuizResultsActivity with them.
 * Leaving by back or the toolbar marks the matching EnrolledCourseFragment row Resume, while
 * submitting marks it Restart, and each sends a STATUS_UPDATE request. The menu opens full-screen
 * dialogs for notes and discussion posts, and a broadcast receiver plus onResume track a notes
 * download whose id is kept under downloadId in the shared preferences.
 */
package com.fenleto.expertplus.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import api.ApiCallback;
import api.ApiRequest;
import api.BaseRequestTask;

import app.adapters.SectionPagerAdapter;
import app.callbacks.AddDiscussionClickListener;
import app.callbacks.DialogSubmitClickListener;
import app.callbacks.DismissDialogClickListener;
import app.callbacks.DownloadNotesClickListener;
import app.callbacks.HideKeyboardOnTouchListener;
import app.callbacks.NotesDownloadTask;
import app.callbacks.QuizListListener;
import app.callbacks.QuizLoadingListener;
import app.callbacks.QuizProgressListener;
import app.callbacks.SaveQuizNotesClickListener;
import app.course.EnrolledCourseFragment;
import app.course.QuizFragment;
import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.PrefsManager;
import app.fonts.FontUtils;
import model.CourseItem;
import model.QuizQuestion;

import com.android.volley.VolleyError;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.Utils.NonScrollableViewPager;

import java.util.ArrayList;
import java.util.Objects;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends AppCompatActivity {

    /**
     * OpenSans regular is loaded in onCreate and applied to the buttons, labels and note rows.
     */
    public Typeface typeface;
    public String courseId, lectureId;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Static, so the codes outlive this instance; onCreate clears both, and the submit handler
     * joins them and uses the answer count to work out the skipped count.
     */
    public static ArrayList<String> questionCodes = new ArrayList<>();
    public static ArrayList<String> answerCodes = new ArrayList<>();
    public TextView btnPrevious, btnNext, pageNumber;
    /**
     * Its size drives the page label, the last-page test and the total_question extra.
     */
    public ArrayList<QuizQuestion> questions;
    public ArrayList<QuizQuestion> quizItems;
    public Dialog notesDialog,loaderDialog;
    public NotesAdapter notesAdapter;
    public RelativeLayout containerToolbar, actionBarLayout, notesListContainer, notesContainer;
    public TextView noText;
    public Toolbar toolbar;
    public SharedPreferences prefs;
    public NonScrollableViewPager pager;
    public View bottomLayout;
    public SectionPagerAdapter pagerAdapter;
    public String notesUrl;
    public MaterialProgressBar notesProgress;
    public DownloadManager downloadManager;
    public long downloadId;
    public DownloadManager.Request downloadRequest;
    public int position;


    /**
     * Sends STATUS_UPDATE for this quiz. status is the status word, "Restart" or "Resume".
     */
    public final void updateQuizStatus(String courseId, String status, String lectureId) {

        // "Restart" is sent as 1, anything else as 0
        try {
            // The match ignores case, so "RESTART" also becomes "1". A null status throws here,
            // is caught, and is sent on as null.
            if (status.equalsIgnoreCase("Restart")) {
                status = "1";
            } else {
                status.equalsIgnoreCase("Resume");
                status = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request carries the course id, the stored user_id (empty when absent), the mapped
        // status and the lecture id; requestType 1 and the toolbar container are set on the task
        // before sending.
        BaseRequestTask task = new ApiRequest("STATUS_UPDATE", courseId, prefs.getString("user_id", ""), status, lectureId);
        task.requestType = 1;
        task.view = containerToolbar;
        App.getApp().getRequestQueue();
        task.sendRequest(QuizActivity.this, new ApiCallback() {
            @Override
            public final void onError(VolleyError error) {
                // A failed request only shows a retry message over the toolbar; the caller is not
                // told and nothing is retried.
                AppUtils.showSnackbar(containerToolbar, getResources().getString(R.string.pls_try));
            }

            @Override
            public final void onSuccess(String response) {
                try {
                    // A reply that is not valid JSON or has no status field only logs the
                    // JSONException.
                    new JSONObject(response).getString("status").equalsIgnoreCase("true");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Looks up the download whose id is stored under downloadId (0 when absent) and acts on its
     * current status; when DownloadManager has no row for that id, moveToFirst is false and
     * nothing happens.
     */
    public final void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(prefs.getLong("downloadId", 0));
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    // Polled afresh until the download ends; a cursor is only a snapshot.
                    Thread downloadThread = new Thread(new NotesDownloadTask(QuizActivity.this));
                    downloadThread.start();
                    break;
                // A failed download is removed from DownloadManager and its id dropped from the
                // preferences with a synchronous commit, so onResume stops checking it; control
                // then falls into the successful case, which does nothing.
                case DownloadManager.STATUS_FAILED:
                    downloadManager.remove(prefs.getLong("downloadId", 0));
                    prefs.edit().remove("downloadId").commit();
                case DownloadManager.STATUS_SUCCESSFUL:

                    break;
            }
        }
    }



    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Marks this quiz's row as Resume and sends status 0; any exception, such as position
        // lying outside EnrolledCourseFragment.items, is swallowed so the screen still closes.
        try {
            EnrolledCourseFragment.items.get(position).status = "Resume";
            EnrolledCourseFragment.sectionAdapter.notifyDataSetChanged();
            updateQuizStatus(courseId, "Resume", lectureId);
        } catch (Exception e) {
        }

        finish();
        // Uses the same enter and exit animations as the other exits from this screen.
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }




    /**
     * Rechecks the stored download whenever DownloadManager broadcasts a finished download;
     * onResume registers it for ACTION_DOWNLOAD_COMPLETE.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };

    @Override
    public final void onResume() {
        super.onResume();
        // The check only runs while an id is stored, so a download that ended while the screen was
        // away is handled on return.
        if (prefs.contains("downloadId")) {
            checkDownloadStatus();
        }
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_questions);
        Objects.requireNonNull(App.getPreferences());
        // prefs and prefsEditor come from PrefsManager.prefs, read after App.getPreferences() is
        // confirmed non-null; prefs is assigned the same way again further down.
        prefsEditor = (prefs = PrefsManager.prefs).edit();
        Window window = getWindow();
        window.setStatusBarColor(AppColors.statusBarColor);
        ImageButton backBtn = findViewById(R.id.back_btn);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    EnrolledCourseFragment.items.get(position).status = "Resume";
                    EnrolledCourseFragment.sectionAdapter.notifyDataSetChanged();
                    updateQuizStatus(courseId, "Resume", lectureId);
                } catch (Exception e) {
                }

                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        btnNext = findViewById(R.id.btnNext);
        btnPrevious = findViewById(R.id.btnPrevious);
        // Both buttons start hidden; onPageSelected and the button handlers decide later when they
        // appear.
        btnNext.setVisibility(View.INVISIBLE);
        btnPrevious.setVisibility(View.INVISIBLE);
        containerToolbar = findViewById(R.id.container_toolbar);
        noText = findViewById(R.id.no_txt);
        pageNumber = findViewById(R.id.txtPageNo);
        pageNumber.setText("");
        noText.setTypeface(typeface);
        actionBarLayout = findViewById(R.id.action_bar_layout);
        actionBarLayout.setBackgroundColor(AppColors.primaryColor);
        btnNext.setBackgroundResource(R.drawable.signin_text_bg);
        ((GradientDrawable) btnNext.getBackground()).setColor(AppColors.accentColor);
        btnPrevious.setBackgroundResource(R.drawable.signin_text_bg);
        ((GradientDrawable) btnPrevious.getBackground()).setColor(AppColors.accentColor);
        courseId = getIntent().getExtras().getString("course_id");
        getIntent().getExtras().getString("course_name");
        lectureId = getIntent().getExtras().getString("lecture_id");
        questions = new ArrayList<>();
        // The answer lists are static: a new attempt starts them empty, so only its own answers
        // are sent.
        questionCodes.clear();
        answerCodes.clear();
        ArrayList<QuizQuestion> answers = new ArrayList<>();
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Objects.requireNonNull(App.getPreferences());
        prefs = PrefsManager.prefs;
        btnNext.setTypeface(typeface, Typeface.BOLD);
        btnPrevious.setTypeface(typeface, Typeface.BOLD);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppColors.primaryColor);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        ImageView more = findViewById(R.id.more);
        containerToolbar = findViewById(R.id.container_toolbar);
        TextView actionBarText = findViewById(R.id.actionbar_text);
        actionBarText.setTypeface(typeface);
        // adap_pos is this quiz's index in EnrolledCourseFragment.items, used when its status is
        // changed on exit or submit.
        position = getIntent().getExtras().getInt("adap_pos");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationContentDescription("gggggggggggggggggggggggggggggggg");
        // The toolbar's navigation icon follows the same exit path as the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EnrolledCourseFragment.items.get(position).status = "Resume";
                    EnrolledCourseFragment.sectionAdapter.notifyDataSetChanged();
                    updateQuizStatus(courseId, "Resume", lectureId);
                } catch (Exception e) {
                }

                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        quizItems = new ArrayList<>();
        // Translucent loader that cannot be cancelled; its spinner is tinted and handed to
        // QuizLoadingListener for the question request.
        loaderDialog = new Dialog(QuizActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        loaderDialog.setContentView(R.layout.loader_layout);
        ProgressBar progressBar = loaderDialog.findViewById(R.id.loading_progress);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
        Window loadingWindow = loaderDialog.getWindow();
        loadingWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingWindow.setGravity(Gravity.CENTER);
        loaderDialog.setCancelable(false);

        // Fetches the questions for this course, user and lecture; QuizListListener receives the
        // reply along with this activity.
        BaseRequestTask task = new ApiRequest("QUIZ_QUES", courseId, prefs.getString("user_id", ""), lectureId);
        task.loadingListener = new QuizLoadingListener(QuizActivity.this, progressBar);
        task.requestType = 1;
        task.view = containerToolbar;
        App.getApp().getRequestQueue();
        task.sendRequest(QuizActivity.this, new QuizListListener(QuizActivity.this));

        pager = findViewById(R.id.viewPager);
        bottomLayout = findViewById(R.id.bottom_layout);

        // From here on, every page change updates the page label and the button states.
        pager.addOnPageChangeListener(pageChangeListener);

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    // Going back a page re-shows the next button; on the first page ViewPager
                    // clamps the index to 0.
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                    btnNext.setVisibility(View.VISIBLE);
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page the button acts as Submit; with no questions, size minus one is
                // -1, so the else branch runs instead.
                if (pager.getCurrentItem() == questions.size() - 1) {

                    ArrayList<String> selectedAnswerCodes = new ArrayList<>();
                    ArrayList<String> selectedQuestionIds = new ArrayList<>();
                    // Adds one entry per selected answer, so a question with two selected answers
                    // adds two code and id pairs.
                    for (int i = 0; i < questions.size(); i++) {
                        for (int j = 0; j < questions.get(i).getAnswers().size(); j++) {
                            if (questions.get(i).getAnswers().get(j).selected) {
                                selectedAnswerCodes.add(String.valueOf(questions.get(i).getAnswers().get(j).code));
                                selectedQuestionIds.add(String.valueOf(questions.get(i).id));
                            }
                        }
                    }

                    StringBuilder questionCodeList = new StringBuilder();
                    StringBuilder answerCodeList = new StringBuilder();

                    // Each code is followed by a comma, so questionCodes [12, 15] becomes "12,15,"
                    // with a trailing comma.
                    for (int i = 0; i < QuizActivity.questionCodes.size(); i++) {
                        questionCodeList.append(QuizActivity.questionCodes.get(i));
                        questionCodeList.append(",");
                    }

                    for (int i = 0; i < QuizActivity.answerCodes.size(); i++) {
                        answerCodeList.append(QuizActivity.answerCodes.get(i));
                        answerCodeList.append(",");
                    }

                    // An empty answer list means no answer was recorded in this attempt, so the
                    // quiz is not submitted.
                    if (answerCodeList.length() == 0) {
                        AppUtils.showSnackbar(containerToolbar, getResources().getString(R.string.err_pls_attend_quiz));
                    } else {
                        Intent intent = new Intent(QuizActivity.this, QuizResultsActivity.class);
                        intent.putExtra("ans_code", answerCodeList.toString());
                        intent.putExtra("ques_code", questionCodeList.toString());
                        intent.putExtra("course_id", courseId);
                        intent.putExtra("lecture_id", lectureId);
                        intent.putExtra("section_id", getIntent().getExtras().getString("section_id"));
                        intent.putExtra("pos", position);
                        intent.putExtra("total_question", questions.size());
                        // The skipped count assumes one answer code per answered question: 10
                        // questions with 7 codes gives 3.
                        intent.putExtra("skipped_count", questions.size() - QuizActivity.answerCodes.size());
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        // finish runs after startActivity, so going back from the results does not
                        // return to this quiz.
                        finish();

                        // After submission the row is marked Restart and STATUS_UPDATE is sent
                        // with 1; failures are ignored because the results screen has already
                        // started.
                        try {
                            EnrolledCourseFragment.items.get(position).status = "Restart";
                            EnrolledCourseFragment.sectionAdapter.notifyDataSetChanged();
                            updateQuizStatus(courseId, "Restart", lectureId);
                        } catch (Exception e) {
                        }

                    }
                } else {
                    // Moving forward hides the next button once the target page passes
                    // itemNavigator.maxIndex: with maxIndex 2, going from page 1 to 2 keeps it and
                    // going from 2 to 3 hides it; at the default -1 every forward move hides it.
                    int pos = pager.getCurrentItem() + 1;
                    btnNext.setVisibility(pos > itemNavigator.maxIndex ? View.INVISIBLE : View.VISIBLE);
                    pager.setCurrentItem(pos);
                }
            }
        });
        // Needed by checkDownloadStatus, which onResume may call right after onCreate.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Uses the completed-lecture menu without its uncompleted item; returning true shows it.
        getMenuInflater().inflate(R.menu.lecture_detail_menu_completed, menu);
        menu.removeItem(R.id.uncompleted);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the notes and comments items are handled here; anything else goes to the
        // superclass.
        int id = item.getItemId();
        if (id == R.id.notes) {
            // Builds a new full-screen notes editor on each selection, filled with the text stored
            // under notes.
            final Dialog notesEditorDialog = new Dialog(this, R.style.DialogSlideAnim);
            notesEditorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            notesEditorDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            notesEditorDialog.setContentView(R.layout.notes);
            final EditText editText = notesEditorDialog.findViewById(R.id.dis_title);
            ImageButton back = notesEditorDialog.findViewById(R.id.back_btn);
            ImageView downloadNotes = notesEditorDialog.findViewById(R.id.download_notes);
            ImageView saveNotes = notesEditorDialog.findViewById(R.id.save_notes);
            notesContainer = notesEditorDialog.findViewById(R.id.container_toolbar);
            notesProgress = notesEditorDialog.findViewById(R.id.loading);
            notesProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
            // actionBarLayout now points at the dialog's bar instead of the activity's own, and
            // notesContainer and notesProgress likewise hold this dialog's views.
            actionBarLayout = notesEditorDialog.findViewById(R.id.action_bar_layout);
            actionBarLayout.setBackgroundColor(AppColors.primaryColor);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            Objects.requireNonNull(App.getPreferences());
            editText.setText(PrefsManager.prefs.getString("notes", ""));

            // All three listeners receive this activity and the editor; closing with back goes
            // through DialogSubmitClickListener rather than a plain dismiss.
            back.setOnClickListener(new DialogSubmitClickListener(QuizActivity.this, editText, notesEditorDialog));
            saveNotes.setOnClickListener(new SaveQuizNotesClickListener(QuizActivity.this, editText));
            downloadNotes.setOnClickListener(new DownloadNotesClickListener(QuizActivity.this, editText));

            // The dialog window asks for the keyboard to stay hidden when it opens.
            notesEditorDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            notesEditorDialog.show();
            notesEditorDialog.setCancelable(true);
            return true;
        }

        if (id == R.id.comments) {
            // Builds a full-screen form for a new discussion post; the lecture picker row is
            // hidden, so only a title and content are entered.
            final Dialog discussionDialog = new Dialog(this, R.style.DialogSlideAnim);
            discussionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            discussionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            discussionDialog.setContentView(R.layout.add_discussion);
            final EditText titleEdit = discussionDialog.findViewById(R.id.dis_title);
            final EditText contentEdit = discussionDialog.findViewById(R.id.dis_content);
            ImageButton back = discussionDialog.findViewById(R.id.back_btn);
            actionBarLayout = discussionDialog.findViewById(R.id.action_bar_layout);
            actionBarLayout.setBackgroundColor(AppColors.primaryColor);
            back.setOnClickListener(new DismissDialogClickListener(discussionDialog));
            Button postButton = discussionDialog.findViewById(R.id.post_btn);
            ((RelativeLayout) discussionDialog.findViewById(R.id.spinner_layout)).setVisibility(View.GONE);
            Spinner lecturesSpinner = discussionDialog.findViewById(R.id.lectures);
            RelativeLayout dialogToolbar = discussionDialog.findViewById(R.id.container_toolbar);
            // AddDiscussionClickListener receives both fields and the dialog; touches on the
            // dialog's toolbar go to HideKeyboardOnTouchListener.
            postButton.setOnClickListener(new AddDiscussionClickListener(QuizActivity.this, titleEdit, contentEdit, discussionDialog));
            dialogToolbar.setOnTouchListener(new HideKeyboardOnTouchListener(QuizActivity.this));

            discussionDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            discussionDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the maxIndex bound that the next button's handler reads.
     */
    public final QuizAnswerHandler itemNavigator = new QuizAnswerHandler();

    /**
     * Implements QuizFragment.QuizAnswerListener and carries maxIndex plus a reference to the
     * enclosing activity.
     */
    public final class QuizAnswerHandler implements QuizFragment.QuizAnswerListener {
        // The next button stays visible only up to this page index.
        public int maxIndex = -1;
        public final QuizActivity quizActivity = QuizActivity.this;
    }

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public final void onPageScrollStateChanged(int state) {

        }

        // Index of the page selected before this one; it stays -1 until the first selection, so
        // the first pause attempt has no page to act on and its failure is logged.
        public int previousPosition = -1;

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public final void onPageSelected(int i) {
            // The label is one-based: selecting index 2 of 5 questions shows 3 / 5.
            pageNumber.setText((i + 1) + " / " + questions.size());
            boolean first = i == 0;
            boolean last = i == questions.size() - 1;
            // A single question hides previous and labels next as Submit, the same as being on the
            // first and last page at once.
            btnPrevious.setVisibility(questions.size() == 1 || first ? View.INVISIBLE : View.VISIBLE);
            btnNext.setText(questions.size() == 1 || last ? R.string.submit : R.string.next);
            try {
                // Pause the content of the page that was left.
                QuizFragment fragment;
                try {
                    // A failed lookup leaves fragment null, so the pause call below throws and is
                    // only logged.
                    fragment = pagerAdapter.fragments.get(previousPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment = null;
                }
                try {
                    fragment.webView.onPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Saved after the pause, so the next page change pauses this page.
            previousPosition = i;
        }
    };

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Lists saved notes from CourseItem entries; each row shows the note text and a trash icon
     * that deletes that note.
     */
    public final class NotesAdapter extends BaseAdapter {

        public ViewHolder holder;
        public LayoutInflater inflater;
        public ArrayList<CourseItem> items;

        public NotesAdapter(Context context, ArrayList<CourseItem> notes) {
            inflater = LayoutInflater.from(context);
            this.items = notes;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            // New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lecture_repeat_item, parent, false);
                holder = new ViewHolder();
                holder.titleView = convertView.findViewById(R.id.lecture_name);
                holder.downloadButton = convertView.findViewById(R.id.download);
                holder.downloadButton.setVisibility(View.VISIBLE);
                // The download button is reused as a delete button by showing the trash glyph in
                // the icon typeface.
                holder.downloadButton.setText(R.string.fa_trash);
                holder.downloadButton.setTypeface(FontUtils.getIconTypeface(getApplicationContext()));
                holder.titleView.setTypeface(typeface);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(items.get(position).text);
            // A new listener is attached on each bind so that it captures this row's position.
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The server request is sent first, then the row is removed locally in the
                    // same click; notifyDataSetChanged goes through the notesAdapter field, so
                    // that field must hold this adapter for the list to redraw.
                    deleteNote(items.get(position).id);
                    items.remove(position);
                    notesAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public final class ViewHolder {
            public TextView titleView;
            public TextView downloadButton;
        }
    }

    /**
     * Sends DELETE_NOTES with the note id and stored user_id, turning a null id into an empty
     * string; QuizProgressListener tracks loading and QuizNoteDeleteCallback handles the reply,
     * both given this activity.
     */
    private void deleteNote(String noteId) {
        if (noteId == null) {
            noteId = "";
        }

        BaseRequestTask task = new ApiRequest("DELETE_NOTES", "" + noteId, prefs.getString("user_id", ""));
        task.loadingListener = new QuizProgressListener(QuizActivity.this);
        task.requestType = 1;
        task.view = containerToolbar;
        App.getApp().getRequestQueue();
        task.sendRequest(QuizActivity.this, new QuizNoteDeleteCallback(QuizActivity.this));
    }

}
