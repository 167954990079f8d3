/*
 * Starts a download of one lecture's url through the system DownloadManager when a row's download
 * button is tapped. It swaps that row's button for its progress bar and stores the manager and the
 * new download id on the owning fragment. It then hands the row's holder to a
 * DownloadProgressTracker on a new thread, which posts the progress back to that row.
 */
package app.course;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

public final class DownloadClickListener implements View.OnClickListener {

    public final EnrolledCourseFragment.SectionedLectureAdapter adapter;
    /** The tapped row's position in adapter.items. */
    public final int position;

    public DownloadClickListener(final EnrolledCourseFragment.SectionedLectureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Acts on the tapped row: its holder is the tag of the button's row.
        final EnrolledCourseFragment.SectionedLectureAdapter.ViewHolder holder =
                (EnrolledCourseFragment.SectionedLectureAdapter.ViewHolder) ((View) view.getParent()).getTag();
        // The button is hidden and the row's bar is shown, so the row shows that a download is
        // running.
        holder.downloadButton.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // Kept on the fragment so the tracker queries the same manager that enqueued the request.
        adapter.fragment.downloadManager = (DownloadManager) App.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
        // The tapped lecture's own file.
        Uri uri = Uri.parse(adapter.items.get(position).url);

        // Create request for android download managers
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription("Downloading lectures");

        request.setTitle(App.getApp().getResources().getString(R.string.app_name));

        request.allowScanningByMediaScanner();
        // The system notification is shown while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Stored on the fragment, where every running tracker and downloadReceiver read it; a
        // later tap replaces it.
        adapter.fragment.downloadId = adapter.fragment.downloadManager.enqueue(request);


        adapter.fragment.intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, 0);

        // Polling sleeps between queries, so it runs on its own thread to keep the UI thread free.
        DownloadProgressTracker tracker = new DownloadProgressTracker(adapter, holder);
        new Thread(tracker).start();
    }
}
