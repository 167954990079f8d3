package app.course;

/**
 * Runs on the UI thread. For example, 250000 downloaded bytes out of 1000000 fills a quarter of
 * the bar.
 */
public final class ProgressUpdateTask implements Runnable{
    public final EnrolledCourseFragment.SectionedLectureAdapter adapter;
    public final EnrolledCourseFragment.SectionedLectureAdapter.ViewHolder holder;
    public final int bytes_total;
    public final int bytes_downloaded;

    public ProgressUpdateTask(EnrolledCourseFragment.SectionedLectureAdapter adapter,
                              EnrolledCourseFragment.SectionedLectureAdapter.ViewHolder holder, int bytes_total, int bytes_downloaded) {
        this.adapter = adapter;
        this.holder = holder;
        this.bytes_total = bytes_total;
        this.bytes_downloaded = bytes_downloaded;
    }

    @Override
    public void run() {
        EnrolledCourseFragment.SectionedLectureAdapter it = adapter;
        // Raw byte counts keep the ratio without overflowing int
        holder.progressBar.setMax(bytes_total);
        holder.progressBar.setProgress(bytes_downloaded);
    }
}
