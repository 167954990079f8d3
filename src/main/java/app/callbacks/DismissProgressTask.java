/*
 * Closes the activity's downloadDialog only if it is showing; DownloadLectureTask posts it to
 * mainHandler once a download has been queued.
 */
package app.callbacks;

import com.fenleto.expertplus.activity.LectureDetailActivity;

public final class DismissProgressTask implements Runnable {
    private final LectureDetailActivity activity;

    public DismissProgressTask(LectureDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.downloadDialog.isShowing()) {
            this.activity.downloadDialog.dismiss();
        }
    }
}
