/*
 * Builds the quiz notes dialog from the server's reply. Note hints are appended to the caller's
 * list, the downloadable notes address is saved on the activity, and a full-screen translucent
 * dialog shows the notes with close and download buttons. The dialog's header layout, list
 * container and adapter are stored on QuizActivity, where QuizNoteDeleteCallback reuses the
 * container and adapter. The download is queued directly with the platform DownloadManager, its id
 * is saved to preferences and a NotesDownloadTask thread is started. Network errors show a retry
 * snackbar, and malformed replies are only logged.
 */
package com.fenleto.expertplus.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiCallback;

import app.callbacks.NotesDownloadTask;
import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;

import com.fenleto.expertplus.R;


import model.CourseItem;

import androidx.core.app.ActivityCompat;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuizNotesCallback implements ApiCallback {

    public final QuizActivity activity;
    /**
     * Owned by the caller and appended to on every successful reply; the dialog's adapter wraps
     * this same list.
     */
    public final ArrayList notes;

    public QuizNotesCallback(QuizActivity activity, ArrayList notes) {

        this.activity = activity;
        this.notes = notes;
    }

    @Override
    public void onError(VolleyError e) {

        // Shown on the activity's toolbar container, which needs no notes dialog.
        AppUtils.showSnackbar(activity.containerToolbar, activity.getResources().getString(R.string.pls_try));

    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            if (responseObj.getString("status").equalsIgnoreCase("true")) {
                activity.notesProgress.setVisibility(View.GONE);
                // A missing note_hint or downloadable_notes key throws JSONException, so no dialog
                // appears.
                JSONArray noteHints = responseObj.getJSONArray("note_hint");
                // Adds one CourseItem per hint in reply order, pairing note_id with the notes
                // text; an empty array adds nothing.
                for (int i = 0; i < noteHints.length(); i++) {
                    String id = noteHints.getJSONObject(i).getString("note_id");
                    String note = noteHints.getJSONObject(i).getString("notes");
                    notes.add(new CourseItem(id, note));
                }
                // Saved on the activity because the download click reads it only when tapped.
                activity.notesUrl = responseObj.getString("downloadable_notes");

                // Each successful reply creates a new dialog and replaces the activity's reference
                // to any earlier one.
                activity.notesDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                activity.notesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activity.notesDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                activity.notesDialog.setContentView(R.layout.download_resources_dialog);
                ListView resourceList = activity.notesDialog.findViewById(R.id.listview);
                TextView noNotesText = activity.notesDialog.findViewById(R.id.no_txt);
                // Kept on the activity and tinted with the app's primary color.
                activity.actionBarLayout = activity.notesDialog.findViewById(R.id.upper_layout);
                activity.actionBarLayout.setBackgroundColor(AppColors.primaryColor);
                noNotesText.setTypeface(activity.typeface);
                // The empty text follows this reply's hint count, not the size of notes, which can
                // carry items from earlier replies.
                if (noteHints.length() == 0)
                    noNotesText.setVisibility(View.VISIBLE);
                else
                    noNotesText.setVisibility(View.GONE);
                TextView titleText = activity.notesDialog.findViewById(R.id.action_bar_txt);
                TextView downloadBtn = activity.notesDialog.findViewById(R.id.download);
                // Stored so this dialog's snackbars and QuizNoteDeleteCallback's confirmation
                // appear inside the dialog.
                activity.notesListContainer = activity.notesDialog.findViewById(R.id.container_toolbar);
                titleText.setTypeface(activity.typeface);
                ImageView closeBtn = activity.notesDialog.findViewById(R.id.close_btn);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.notesDialog.dismiss();
                    }
                });
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // noteHints is the array from this reply, so later changes to notes do
                        // not affect this check.
                        if (noteHints.length() == 0)
                            AppUtils.showSnackbar(activity.notesListContainer, activity.getResources().getString(R.string.err_no_notes));
                        else {
                            AppUtils.showSnackbar(activity.notesListContainer, activity.getResources().getString(R.string.msg_donloading));
                            // Stays true on versions before Android 6, where storage permission is
                            // granted at install time.
                            boolean processEnqueue = true;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    // Once the permission is requested, this click ends without
                                    // queuing a download.
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    processEnqueue = false;
                                }
                            }

                            if (processEnqueue) {
                                // The request object is kept on the activity, and its URL is the
                                // address saved from this reply.
                                activity.downloadRequest = new DownloadManager.Request(Uri.parse(activity.notesUrl));
                                activity.downloadRequest.setDescription(activity.getResources().getString(R.string.msg_donloading));
                                activity.downloadRequest.setTitle(activity.getResources().getString(R.string.app_name));
                                activity.downloadRequest.allowScanningByMediaScanner();
                                activity.downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                // Saves as Notes.csv in the public Downloads folder whatever the
                                // server's file is.
                                activity.downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Notes.csv");
                                // enqueue returns the id of the queued download; commit writes it
                                // to preferences under downloadId synchronously, so it is stored
                                // before the thread below starts.
                                activity.downloadId = activity.downloadManager.enqueue(activity.downloadRequest);
                                activity.prefsEditor.putLong("downloadId", activity.downloadId);
                                activity.prefsEditor.commit();
                                // Runs NotesDownloadTask on its own thread with the activity,
                                // after the download id has been saved.
                                new Thread(new NotesDownloadTask(activity)).start();
                            }
                        }
                    }
                });
                titleText.setText(activity.getResources().getString(R.string.download_header_txt));
                // The inner adapter is created through the activity and stored so
                // QuizNoteDeleteCallback can call notifyDataSetChanged on it.
                activity.notesAdapter = activity.new NotesAdapter(activity, notes);
                resourceList.setAdapter(activity.notesAdapter);

                activity.notesDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Setting dimAmount only has an effect together with FLAG_DIM_BEHIND; 0.7 darkens
                // the screen behind the dialog by 70 percent.
                activity.notesDialog.getWindow().getAttributes().dimAmount = 0.7f;
                activity.notesDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.notesDialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
