/*
 * Applies one progress reading to a lecture row's bar on the UI thread. DownloadProgressTracker
 * posts one of these for each poll.
 */
package app.course;

public final class ProgressUpdateTask implements Runnable{
    public final EnrolledCourseFragment.SectionedLectureAdapter adapter;
    public final EnrolledCourseFragment.SectionedLectureAdapter.ViewHolder holder;
    public final int bytesTotal;
    public final int bytesDownloaded;

    public ProgressUpdateTask(EnrolledCourseFragment.SectionedLectureAdapter adapter,
                              EnrolledCourseFragment.SectionedLectureAdapter.ViewHolder holder, int bytesTotal, int bytesDownloaded) {
        this.adapter = adapter;
        this.holder = holder;
        this.bytesTotal = bytesTotal;
        this.bytesDownloaded = bytesDownloaded;
    }

    @Override
    public void run() {
        // Raw byte counts keep the ratio without overflowing int
        holder.progressBar.setMax(bytesTotal);
        // Runs after setMax because ProgressBar clamps progress to its current max; 500000 of
        // 2000000 bytes fills a quarter of the bar.
        holder.progressBar.setProgress(bytesDownloaded);
    }
}
