package app.course;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * Queries downloadId every 100 ms until its status is successful or failed. Every reading is
 * posted to the UI thread, for the row that started the download.
 */
public final class DownloadProgressTracker implements Runnable {
    public final EnrolledCourseFragment.SectionedLectureAdapter adapter;
    public final EnrolledCourseFragment.SectionedLectureAdapter.ViewHolder holder;

    public DownloadProgressTracker(EnrolledCourseFragment.SectionedLectureAdapter adapter,
                                   EnrolledCourseFragment.SectionedLectureAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        boolean  downloading = true;
        while (downloading) {
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(adapter.fragment.downloadId);

            Cursor cursor = adapter.fragment.downloadManager.query(q);
            // The row is gone when the download was cancelled, e.g. from its notification, and
            // the polling ends there.
            cursor.moveToFirst();
            if (cursor.getCount() == 0) {
                cursor.close();
                return;
            }
            final int bytesDownloaded = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            // DownloadManager reports -1 here while the total size is still unknown.
            final int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

            // Stop polling once the download has finished or failed
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                downloading = false;
            }

            // Status is checked before posting, so the final successful or failed reading is also
            // shown.
            adapter.fragment.requireActivity().runOnUiThread(new ProgressUpdateTask(adapter, holder, bytesTotal, bytesDownloaded));
            cursor.close();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
