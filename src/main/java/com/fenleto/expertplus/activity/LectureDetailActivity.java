/*
 * onCreate reads the lecture's extras and replaces null link lists with empty ones. It takes the
 * shared preferences, a main-thread Handler and the DownloadManager, then showLecture picks the
 * media by type. A lecture not yet completed is then marked started. The buttons open the
 * downloads, notes and discussion dialogs; the helper listeners in app.callbacks get this activity
 * and use its public fields. The outcome of a status update is written back into
 * EnrolledCourseFragment.items at adapterPosition. The ExoPlayer, when there is one, is paused in
 * onPause and released in onDestroy.
 */
package com.fenleto.expertplus.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import api.ApiCallback;
import api.ApiRequest;
import api.BaseRequestTask;
import app.callbacks.DownloadLectureTask;
import app.callbacks.LectureProgressCallback;
import app.callbacks.NotesDownloadClickListener;
import app.callbacks.SaveLectureNotesClickListener;
import app.callbacks.ValidateAndSubmitClickListener;
import app.course.EnrolledCourseFragment;
import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.PrefsManager;
import model.CourseItem;

/**
 * One lecture of an enrolled course, opened from the curriculum with the lecture's extras: its
 * video (ExoPlayer for a file, the YouTube player for an id), PDF, text and links; its resources
 * to download; marking it complete; the user's notes; and a discussion about it.
 */
public class LectureDetailActivity extends AppCompatActivity {
    public View downloadButton, downloadProgressText, notesLoadingBar;
    public View rootLayout, toolbarContainer;
    public RelativeLayout mediaLayout;
    public DownloadManager.Request downloadRequest;
    public DownloadManager downloadManager;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public Handler mainHandler;
    public Dialog downloadDialog, notesDialog, discussionDialog;
    /**
     * Parallel lists: entry i of links has name linkNames[i] and type linkTypes[i]. Type "1" is a
     * web link and anything else a file; the name and type lists may be shorter and are
     * index-checked everywhere.
     */
    public ArrayList<String> links, linkNames, linkTypes;
    /**
     * status "Restart" means completed; a successful update sets it to "Restart" for "1" and to
     * "Resume" otherwise.
     */
    public String courseId, lectureId, sectionId, type, url, content, status, youtubeId, lectureLink, notesUrl;
    public Typeface typeface;
    /**
     * Index of this lecture in the static EnrolledCourseFragment.items; it is checked against the
     * list size before each use.
     */
    public int adapterPosition;
    public LectureNotesAdapter notesAdapter;
    /**
     * Non-null only when a file URL is played; onPause and onDestroy check for null.
     */
    public SimpleExoPlayer player;
    public YouTubePlayerSupportFragment youtubeFragment;
    public YouTubePlayer youtubePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lecture_detail);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        url = intent.getStringExtra("url");
        // 0 when the caller passed no position, which then points at the first curriculum item.
        adapterPosition = intent.getIntExtra("adap_pos", 0);
        content = intent.getStringExtra("content");
        courseId = intent.getStringExtra("course_id");
        sectionId = intent.getStringExtra("section_id");
        lectureId = intent.getStringExtra("lecture_id");
        status = intent.getStringExtra("status");
        youtubeId = intent.getStringExtra("youtube_id");
        lectureLink = intent.getStringExtra("lecture_link");
        links = intent.getStringArrayListExtra("links");
        linkNames = intent.getStringArrayListExtra("links_name");
        linkTypes = intent.getStringArrayListExtra("links_type");
        // The intent may carry none of these lists; empty ones let the size() loops below run
        // without null checks.
        if (links == null) links = new ArrayList<>();
        if (linkNames == null) linkNames = new ArrayList<>();
        if (linkTypes == null) linkTypes = new ArrayList<>();

        // Its return value is discarded; PrefsManager.sharedPreferences is read only after this
        // call.
        App.getPreferences();
        prefs = PrefsManager.sharedPreferences;
        editor = prefs.edit();
        // Used by the download dialog to post DownloadLectureTask onto the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        rootLayout = findViewById(R.id.root_layout);
        toolbarContainer = findViewById(R.id.container_toolbar);
        mediaLayout = findViewById(R.id.media_layout);
        downloadButton = findViewById(R.id.download);
        downloadProgressText = findViewById(R.id.download_progress);
        notesLoadingBar = findViewById(R.id.notes_loading);
        findViewById(R.id.action_bar_layout).setBackgroundColor(AppColors.primaryColor);
        TextView actionBarText = findViewById(R.id.actionbar_text);
        actionBarText.setTypeface(typeface, Typeface.BOLD);
        // items is static and may hold fewer entries than when the lecture was opened, so the
        // title is set only for a valid index.
        if (adapterPosition < EnrolledCourseFragment.items.size()) {
            actionBarText.setText(EnrolledCourseFragment.items.get(adapterPosition).lectureName);
        }
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        // The media is set up before the status request is sent, so the status update does not
        // hold up the video.
        showLecture();
        // Opening a lecture not yet completed marks it started.
        if (!"Restart".equalsIgnoreCase(status)) {
            // "0" records the lecture as started; "1" from the button below records it as
            // completed.
            updateStatus("0");
        }
        findViewById(R.id.mark_complete).setOnClickListener(v -> updateStatus("1"));
        downloadButton.setOnClickListener(v -> showDownloads());
        findViewById(R.id.notes).setOnClickListener(v -> showNotes());
        findViewById(R.id.discuss).setOnClickListener(v -> showDiscussionDialog());
    }

    /** Puts the lecture's media, text and links on screen. */
    private void showLecture() {
        // A null type becomes "" and, like any unknown type, falls to the URL branch. The match
        // ignores case, so "PDF" counts as "pdf".
        String kind = type == null ? "" : type.toLowerCase();
        TextView contentText = findViewById(R.id.content_text);
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(Html.fromHtml(content));
        }
        if (kind.equals("youtube")) {
            findViewById(R.id.youtube_frame).setVisibility(View.VISIBLE);
            youtubeFragment = YouTubePlayerSupportFragment.newInstance();
            // commitNow adds the fragment synchronously, before initialize is called on it.
            getSupportFragmentManager().beginTransaction().replace(R.id.youtube_frame, youtubeFragment).commitNow();
            youtubeFragment.initialize(getString(R.string.youtube_key), new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer initializedPlayer, boolean restored) {
                    youtubePlayer = initializedPlayer;
                    // When the player restored its own state, the video is not cued again.
                    if (!restored) {
                        // cueVideo loads the video without starting playback.
                        initializedPlayer.cueVideo(youtubeId);
                    }
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                    // Shows the YouTube library's error dialog for the failure, with request code
                    // 1.
                    result.getErrorDialog(LectureDetailActivity.this, 1).show();
                }
            });
        } else if (kind.equals("pdf")) {
            mediaLayout.setVisibility(View.GONE);
            WebView webView = findViewById(R.id.content_view);
            webView.getSettings().setJavaScriptEnabled(true);
            // The PDF is loaded into a WebView from the lecture URL, with JavaScript enabled,
            // while the media area is hidden.
            webView.loadUrl(url);
        } else if (kind.equals("text") || kind.equals("txt")) {
            mediaLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(url)) {
            // mp4, video, mp3 or wav: played from the lecture's URL.
            PlayerView playerView = findViewById(R.id.player_view);
            playerView.setVisibility(View.VISIBLE);
            player = new SimpleExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
            player.setMediaItem(MediaItem.fromUri(url));
            // prepare starts buffering, but playWhenReady is false by default, so playback waits
            // for the user.
            player.prepare();
        }
        LinearLayout linksLayout = findViewById(R.id.links_layout);
        // The sentinel "no-link-found" means the lecture has no main link.
        if (!TextUtils.isEmpty(lectureLink) && !lectureLink.equals("no-link-found")) {
            addLink(linksLayout, lectureLink, lectureLink);
        }
        for (int i = 0; i < links.size(); i++) {
            // is_link "1" is a web link; other resources are files, downloaded from the download
            // button.
            if (i < linkTypes.size() && linkTypes.get(i).equals("1")) {
                // Example: links [a, b, c], types ["1", "0"], names ["A"]. Only a is shown here,
                // labelled "A"; b is a file, and c has no type, so showDownloads treats it as a
                // file as well.
                addLink(linksLayout, i < linkNames.size() ? linkNames.get(i) : links.get(i), links.get(i));
            }
        }
    }

    private void addLink(LinearLayout layout, String name, String target) {
        TextView link = new TextView(this);
        link.setText(name);
        link.setTextColor(AppColors.primaryColor);
        // Padding is in pixels, not dp.
        link.setPadding(0, 16, 0, 16);
        // Opens the link with whatever app handles ACTION_VIEW for the parsed URI.
        link.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target))));
        layout.addView(link);
    }

    /**
     * Sends the lecture's status ("1" completed, "0" started). On success a completed lecture
     * shows as completed in the curriculum, which rebuilds its rows when shown again.
     */
    public final void updateStatus(final String value) {
        // The user id falls back to "" when none is stored in the preferences.
        BaseRequestTask request = new ApiRequest("STATUS_UPDATE", courseId, prefs.getString("user_id", ""), value, lectureId);
        request.requestType = 1;
        request.view = toolbarContainer;
        request.loadingListener = new LectureProgressCallback(this);
        request.sendRequest(this, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The status is read as a string and compared ignoring case, so "TRUE" also
                    // counts.
                    if (new JSONObject(response).getString("status").equalsIgnoreCase("true")) {
                        status = value.equals("1") ? "Restart" : "Resume";
                        // A curriculum item already marked "Restart" is never set back. For
                        // example, a "0" sent for such a lecture sets the local status to "Resume"
                        // while the item stays "Restart".
                        if (adapterPosition < EnrolledCourseFragment.items.size()
                                && !"Restart".equalsIgnoreCase(EnrolledCourseFragment.items.get(adapterPosition).status)) {
                            EnrolledCourseFragment.items.get(adapterPosition).status = status;
                        }
                        // Only completing the lecture is confirmed; the silent "0" sent on opening
                        // shows nothing.
                        if (value.equals("1")) {
                            AppUtils.showSnackbar(toolbarContainer, getString(R.string.enr_marked_complete));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Both status calls share this error, so a failed "started" update while opening
                // also shows the snackbar.
                AppUtils.showSnackbar(toolbarContainer, getString(R.string.pls_try));
            }
        });
    }

    /** Lists the lecture's downloadable resources; a tap downloads that one. */
    private void showDownloads() {
        final ArrayList<Integer> files = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < links.size(); i++) {
            // A resource counts as a file when its type is missing or is not "1".
            if (i >= linkTypes.size() || !linkTypes.get(i).equals("1")) {
                // files holds indices into links, so a tapped row maps back through
                // files.get(position). With types ["1", "0", "0"], files is [1, 2], and tapping
                // the first row posts a DownloadLectureTask for index 1.
                files.add(i);
                names.add(i < linkNames.size() ? linkNames.get(i) : links.get(i));
            }
        }
        if (files.isEmpty()) {
            // The same message as for missing notes covers a lecture with no downloadable files.
            AppUtils.showSnackbar(toolbarContainer, getString(R.string.err_no_notes));
            return;
        }
        // A new dialog is built on every tap and replaces the one held in the field.
        downloadDialog = new Dialog(this);
        ListView list = new ListView(this);
        list.setId(R.id.listview);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.lecture_repeat_item, R.id.lecture_name, names));
        list.setOnItemClickListener((parent, view, position, id) ->
                mainHandler.post(new DownloadLectureTask(this, files.get(position))));
        downloadDialog.setContentView(list);
        downloadDialog.show();
    }

    /** The notes dialog: write and save a note, or list the saved ones. */
    private void showNotes() {
        // A fresh dialog for each tap, held only locally; the listeners get the note field and the
        // dialog's view.
        Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.lecture_notes_dialog, null);
        dialog.setContentView(view);
        EditText noteEdit = view.findViewById(R.id.note_text);
        view.findViewById(R.id.save_note).setOnClickListener(new SaveLectureNotesClickListener(this, noteEdit, view));
        view.findViewById(R.id.my_notes).setOnClickListener(new NotesDownloadClickListener(this, noteEdit));
        dialog.show();
    }

    /** The dialog to start a discussion about this lecture. */
    private void showDiscussionDialog() {
        discussionDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        discussionDialog.setContentView(R.layout.add_discussion);
        discussionDialog.findViewById(R.id.action_bar_layout).setBackgroundColor(AppColors.primaryColor);
        discussionDialog.findViewById(R.id.spinner_layout).setVisibility(View.GONE);
        discussionDialog.findViewById(R.id.back_btn).setOnClickListener(v -> discussionDialog.dismiss());
        // The listener receives the title and content fields, the dialog's toolbar and the dialog
        // itself.
        discussionDialog.findViewById(R.id.post_btn).setOnClickListener(new ValidateAndSubmitClickListener(this,
                discussionDialog.findViewById(R.id.dis_title), discussionDialog.findViewById(R.id.dis_content),
                discussionDialog.findViewById(R.id.container_toolbar), discussionDialog));
        discussionDialog.show();
    }

    /** Posts a discussion about the lecture; title and content are sent URL-encoded. */
    public final void addDiscussion(String courseId, String title, String content, String lectureId) {
        // Uri.encode turns "a b&c" into "a%20b%26c", so spaces and separators cannot break the
        // request parameters.
        BaseRequestTask request = new ApiRequest("ADD_DISCUSSION", courseId, prefs.getString("user_id", ""),
                Uri.encode(title), Uri.encode(content), lectureId);
        request.requestType = 1;
        request.view = toolbarContainer;
        request.sendRequest(this, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A false status gives no message.
                    if (new JSONObject(response).getString("status").equalsIgnoreCase("true")) {
                        AppUtils.showSnackbar(toolbarContainer, getString(R.string.discussion_added));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppUtils.showSnackbar(toolbarContainer, getString(R.string.pls_try));
            }
        });
    }

    /** Downloads url (the user's notes file) into Downloads, under the name the URL ends with. */
    public static void enqueueDownload(LectureDetailActivity activity, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription(activity.getString(R.string.msg_donloading));
        request.setTitle(activity.getString(R.string.app_name));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is named after the URL's last path segment: ".../notes/my.pdf" is saved as
        // "my.pdf".
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        // The id of the queued download is stored under "downloadId", replacing any earlier one.
        activity.editor.putLong("downloadId", activity.downloadManager.enqueue(request));
        // commit writes synchronously, so the id is stored before this method returns.
        activity.editor.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Playback only pauses here; the player is kept, and resuming needs the user to press
            // play.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // Released before super.onDestroy, so the player's resources are freed as the activity
            // goes away.
            player.release();
        }
        super.onDestroy();
    }

    /** The user's notes of the lecture, each with a delete button. */
    public final class LectureNotesAdapter extends BaseAdapter {
        /**
         * The given list is kept, not copied, so a delete here also removes the note from the
         * caller's list.
         */
        public final ArrayList<CourseItem> notes;
        public final LayoutInflater inflater;

        public LectureNotesAdapter(Context context, ArrayList<CourseItem> notes) {
            this.inflater = LayoutInflater.from(context);
            this.notes = notes;
        }

        @Override
        public int getCount() {
            return notes.size();
        }

        @Override
        public Object getItem(int position) {
            return notes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions and change when a note is deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lecture_note_item, parent, false);
            }
            TextView text = convertView.findViewById(R.id.lecture_name);
            text.setTypeface(typeface);
            text.setText(notes.get(position).text);
            // A new listener is set on every bind, so a recycled row acts on the position it was
            // last bound to.
            convertView.findViewById(R.id.delete).setOnClickListener(v -> {
                // Removed here; the reply only confirms and redraws.
                BaseRequestTask request = new ApiRequest("DELETE_NOTES", notes.get(position).id, prefs.getString("user_id", ""));
                request.requestType = 1;
                request.view = rootLayout;
                request.loadingListener = new LectureProgressCallback(LectureDetailActivity.this);
                notes.remove(position);
                request.sendRequest(LectureDetailActivity.this, new LectureNoteDeleteCallback(LectureDetailActivity.this));
            });
            return convertView;
        }
    }
}
