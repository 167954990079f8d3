/*
 * Runnable for a background thread that holds the download cursor. It releases the cursor there
 * and hands a ProgressRunnable to the activity's UI thread.
 */
package app.callbacks;

import android.database.Cursor;

import com.fenleto.expertplus.activity.CertificateActivity;
import com.fenleto.expertplus.activity.ProgressRunnable;

/**
 * Runs when the certificate download is still under way at a completion broadcast: releases the
 * download's cursor and posts a progress update to the UI thread.
 */
public final class CertificateProgressTask implements Runnable {
    private final CertificateActivity activity;
    private final Cursor cursor;

    public CertificateProgressTask(CertificateActivity activity, Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        cursor.close();
        // View updates must happen on the main thread, hence runOnUiThread.
        activity.runOnUiThread(new ProgressRunnable());
    }
}
