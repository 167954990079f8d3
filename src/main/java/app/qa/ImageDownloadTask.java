/*
 * Downloads one image attachment on the adapter's worker thread and saves it to external storage.
 * It decodes the URL's data into an RGB_565 bitmap kept on the adapter, writes it as a JPEG named
 * after the URL's last path segment into a QuestionsFile folder, and registers it with the media
 * scanner. Dialog creation and the closing ImageSaveResultTask are both posted to the same
 * main-thread handler, so the dialog exists before the result task dismisses it.
 */
package app.qa;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageDownloadTask implements Runnable {
    public final FileUploadAdapter.AttachmentClickListener owner;
    public final int position;

    @Override
    public final void run() {
        FileUploadAdapter adapter = owner.adapter;
        int pos = position;

        // The dialog is a view, so it is built and shown on the main thread, ahead of the result
        // task posted below.
        adapter.mainHandler.post(() -> {
            owner.adapter.progressDialog = new ProgressDialog(FileUploadAdapter.appContext);
            owner.adapter.progressDialog.setMessage("Please wait...");
            owner.adapter.progressDialog.setIndeterminate(false);
            owner.adapter.progressDialog.setCancelable(false);
            owner.adapter.progressDialog.show();
        });

        InputStream in = null;

        try {

            // Spaces are encoded by hand because URL does not encode them; the URL is kept on the
            // adapter for the file name below.
            owner.adapter.imageUrl = new URL(owner.adapter.uploads.get(pos).url.replace(" ", "%20"));
            HttpURLConnection connection = (HttpURLConnection) owner.adapter.imageUrl.openConnection();
            connection.setDoInput(true);
            // For a status of 400 or above, getInputStream throws an IOException that the catch
            // below handles.
            connection.connect();
            in = connection.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha, so a 1000 by 1000
            // image needs about 2 MB rather than 4 MB.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            owner.adapter.bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            // No image from this download, so none from an earlier one is saved in its place.
            owner.adapter.bitmap = null;
        }
        try {
            boolean mExternalStorageAvailable;
            boolean mExternalStorageWriteable;

            String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)) {

                mExternalStorageAvailable = mExternalStorageWriteable = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

                mExternalStorageAvailable = true;
                mExternalStorageWriteable = false;
            } else {

                mExternalStorageAvailable = mExternalStorageWriteable = false;
            }

            if (mExternalStorageAvailable && mExternalStorageWriteable) {
                String path = adapter.imageUrl.getPath();
                // Takes the last path segment, so a path of /files/q1/photo.png gives photo.png;
                // encoded characters such as %20 stay in the name.
                String fileName = path.substring(path.lastIndexOf('/') + 1);
                App app = App.instance;
                File storage;
                // From Android 10 the app-specific external directory is used; older versions
                // write to the shared storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    storage = App.getApp().getExternalFilesDir(null);
                } else {
                    storage = Environment.getExternalStorageDirectory();
                }
                File folder = new File(storage.getAbsolutePath() + "/QuestionsFile/");
                folder.mkdirs();
                File file = new File(folder, fileName);
                FileOutputStream fOut;

                // An existing file with the same name is overwritten.
                fOut = new FileOutputStream(file);

                // A null bitmap makes this throw, which the catch below logs, and the result task
                // then reports the failure.
                owner.adapter.bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
                fOut.flush();
                fOut.close();

                String[] filePath = new String[]{file.getPath()};
                String[] mimes = new String[]{"image/jpeg"};
                MediaScannerConnection.scanFile(FileUploadAdapter.appContext, filePath, mimes, null);
            } else {
                // The toast is posted to the main thread, since this runs on the worker thread.
                adapter.mainHandler.post(() -> Toast.makeText(FileUploadAdapter.appContext, FileUploadAdapter.appContext.getResources().getString(R.string.no_external_storage), Toast.LENGTH_SHORT).show());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
        // Posted after both success and caught failures, so the result task can dismiss the dialog
        // and toast the outcome.
        adapter.mainHandler.post(new ImageSaveResultTask(owner, 0));
    }

    public ImageDownloadTask(FileUploadAdapter.AttachmentClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
