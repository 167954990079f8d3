/*
 * Queues a system download of one lecture link and updates the lecture screen around it. run hides
 * the download button and shows the progress text. It then builds a DownloadManager request for
 * the link at position, with the app name as title and a completion notification, and names the
 * file in Downloads from linkNames at the same position. Finally it enqueues the request, saves
 * the id under "downloadId" and posts DismissProgressTask to mainHandler.
 */
package app.callbacks;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.LectureDetailActivity;

public final class DownloadLectureTask implements Runnable {
    private final LectureDetailActivity activity;
    private final int position;

    public DownloadLectureTask(LectureDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        int i = this.position;
        this.activity.downloadButton.setVisibility(View.GONE);
        this.activity.downloadProgressText.setVisibility(View.VISIBLE);
        this.activity.downloadRequest = new DownloadManager.Request(Uri.parse(this.activity.links.get(i)));
        this.activity.downloadRequest.setDescription(this.activity.getResources().getString(R.string.msg_donloading));
        this.activity.downloadRequest.setTitle(this.activity.getResources().getString(R.string.app_name));
        this.activity.downloadRequest.allowScanningByMediaScanner();
        // The notification stays after the download finishes.
        this.activity.downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name comes from substrings of the link name, tested in order: "pdf", then
        // "doc" but not "docx", else ".docx".
        if (this.activity.linkNames.get(i).contains("pdf")) {
            this.activity.downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Lecture.pdf");
        } else if (this.activity.linkNames.get(i).contains("doc") && !this.activity.linkNames.get(i).contains("docx")) {
            this.activity.downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Lecture.doc");
        } else {
            // The tests are case-sensitive: "notes.docx" contains both "doc" and "docx", so it
            // lands here as Lecture.docx, and so do "NOTES.PDF" and any name with none of the
            // substrings.
            this.activity.downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Lecture.docx");
        }
        // commit writes the returned id synchronously before the dialog is asked to close.
        this.activity.editor.putLong("downloadId", this.activity.downloadManager.enqueue(this.activity.downloadRequest));
        this.activity.editor.commit();
        this.activity.mainHandler.post(new DismissProgressTask(this.activity));
    }
}
