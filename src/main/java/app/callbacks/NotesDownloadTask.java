/*
 * Background Runnable that queries DownloadManager every half second. The activity's
 * downloadManager, prefs and checkDownloadStatus are the only state it shares.
 */
package app.callbacks;

import android.app.DownloadManager;
import android.database.Cursor;

import com.fenleto.expertplus.activity.QuizActivity;

/**
 * Polls the quiz notes download stored under "downloadId" until it has succeeded, failed or gone,
 * then lets QuizActivity.checkDownloadStatus handle the outcome on the UI thread.
 */
public final class NotesDownloadTask implements Runnable {
    public final QuizActivity activity;

    public NotesDownloadTask(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DownloadManager.Query query = new DownloadManager.Query();
        // With no stored id, the filter uses 0.
        query.setFilterById(activity.prefs.getLong("downloadId", 0));
        boolean downloading = true;
        while (downloading) {
            Cursor cursor = activity.downloadManager.query(query);
            // An empty cursor means the id is unknown or the download was removed, and this also
            // ends the polling.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Pending, running and paused statuses keep the loop going.
                downloading = status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED;
            } else {
                downloading = false;
            }
            // Closed on every pass, before any sleep, so each query's cursor is released.
            cursor.close();
            if (downloading) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt ends the thread without calling checkDownloadStatus.
                    return;
                }
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.checkDownloadStatus();
            }
        });
    }
}
