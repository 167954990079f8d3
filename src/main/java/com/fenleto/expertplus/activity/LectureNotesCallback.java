/*
 * Turns the lecture notes reply into a full-screen dialog. The note hints are appended to the
 * caller's list, the downloadable notes address is stored on the activity, and a translucent
 * dialog is built with the notes list, a close button and a download button. The dialog's
 * container view and list adapter are written back to the activity, where
 * LectureNoteDeleteCallback later reuses them. The download button checks storage permission on
 * Android 6 and later before handing the stored address to LectureDetailActivity.enqueueDownload.
 */
package com.fenleto.expertplus.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiCallback;

import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;

import com.fenleto.expertplus.R;

import androidx.core.app.ActivityCompat;

import model.CourseItem;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LectureNotesCallback implements ApiCallback {

    public final LectureDetailActivity activity;
    /**
     * Owned by the caller; each successful reply appends to it rather than replacing it, and the
     * same list backs the dialog's adapter.
     */
    public final ArrayList notes;

    public LectureNotesCallback(LectureDetailActivity activity, ArrayList notes) {

        this.activity = activity;
        this.notes = notes;
    }

    /**
     * Receives the failure case; it hides the loading bar and shows a retry message.
     */
    @Override
    public void onError(VolleyError e) {
        activity.notesLoadingBar.setVisibility(View.GONE);
        AppUtils.showSnackbar(activity.rootLayout, activity.getResources().getString(R.string.pls_try));
    }

    @Override
    public void onSuccess(String body) {

        try {

            JSONObject response = new JSONObject(body);
            activity.notesLoadingBar.setVisibility(View.GONE);
            // Any status other than "true" (case ignored) leaves everything else untouched.
            if (response.getString("status").equalsIgnoreCase("true")) {

                // A missing note_hint or downloadable_notes key throws JSONException, so no dialog
                // is shown.
                JSONArray noteHints = response.getJSONArray("note_hint");
                // Each hint becomes one CourseItem of note_id and notes text in reply order; for
                // example, two hints add two items, and an empty array adds none.
                for (int i = 0; i < noteHints.length(); i++) {
                    String noteId = noteHints.getJSONObject(i).getString("note_id");
                    String note = noteHints.getJSONObject(i).getString("notes");
                    notes.add(new CourseItem(noteId, note));
                }
                // Stored on the activity because the download click reads it later, not while the
                // dialog is built.
                activity.notesUrl = response.getString("downloadable_notes");

                // Each successful reply builds a new dialog and overwrites the activity's
                // reference to any earlier one.
                activity.notesDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                activity.notesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activity.notesDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                activity.notesDialog.setContentView(R.layout.download_resources_dialog);
                ListView resourceList = activity.notesDialog.findViewById(R.id.listview);
                TextView noNotesText = activity.notesDialog.findViewById(R.id.no_txt);
                final RelativeLayout upperLayout = activity.notesDialog.findViewById(R.id.upper_layout);
                upperLayout.setBackgroundColor(AppColors.primaryColor);
                noNotesText.setTypeface(activity.typeface);
                // The empty text follows this reply's hint count, not the size of notes, which may
                // still hold items from earlier replies.
                if (noteHints.length() == 0)
                    noNotesText.setVisibility(View.VISIBLE);
                else
                    noNotesText.setVisibility(View.GONE);
                TextView titleText = activity.notesDialog.findViewById(R.id.action_bar_txt);
                TextView downloadBtn = activity.notesDialog.findViewById(R.id.download);
                // The cast requires the download button's background to be a GradientDrawable,
                // whose fill is then set to the app's button color.
                GradientDrawable gd = (GradientDrawable) downloadBtn.getBackground();
                gd.setColor(AppColors.buttonColor);
                // Kept on the activity so later snackbars, including the delete confirmation,
                // appear inside this dialog.
                activity.mediaLayout = activity.notesDialog.findViewById(R.id.container_toolbar);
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
                            AppUtils.showSnackbar(activity.mediaLayout, activity.getResources().getString(R.string.err_no_notes));
                        else {
                            AppUtils.showSnackbar(activity.mediaLayout, activity.getResources().getString(R.string.msg_donloading));

                            // Runtime permission checks exist only from Android 6; older versions
                            // go straight to enqueueDownload.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                boolean result = true;
                                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    // Request code 1 goes to the system's permission prompt, and
                                    // this click then returns without starting a download.
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    result = false;
                                }

                                if (!result) {
                                    return;
                                }
                            }
                            LectureDetailActivity.enqueueDownload(activity, activity.notesUrl);
                        }
                    }
                });
                titleText.setText(activity.getResources().getString(R.string.download_header_txt));
                // The inner adapter class is created through the activity as its outer instance;
                // it wraps the shared notes list and is stored so the delete callback can redraw
                // it.
                activity.notesAdapter = activity.new LectureNotesAdapter(activity, notes);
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
