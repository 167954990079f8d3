/*
 * Main-thread end step of an image download: it reads the bitmap and progress dialog from the
 * adapter reached through the AttachmentClickListener passed as target.
 */
package app.qa;

import android.widget.Toast;

import com.fenleto.expertplus.R;


/**
 * Runs on the main thread. Kind 0 reports the outcome of a saved attachment image. Any other kind
 * does nothing.
 */
public final class ImageSaveResultTask implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // A target of any other type throws ClassCastException here.
                FileUploadAdapter.AttachmentClickListener clickListener = (FileUploadAdapter.AttachmentClickListener) target;

                FileUploadAdapter adapter = clickListener.adapter;
                // A null bitmap means the download or decode failed, reported with the img_loading
                // text.
                if (adapter.bitmap == null) {
                    Toast.makeText(FileUploadAdapter.appContext, FileUploadAdapter.appContext.getResources().getString(R.string.img_loading), Toast.LENGTH_SHORT).show();
                    // No null check is needed when posted by ImageDownloadTask, whose earlier post
                    // on the same handler creates the dialog.
                    adapter.progressDialog.dismiss();
                } else {
                    if (adapter.progressDialog != null && adapter.progressDialog.isShowing()) {
                        adapter.progressDialog.dismiss();
                    }
                    Toast.makeText(FileUploadAdapter.appContext, FileUploadAdapter.appContext.getResources().getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    public ImageSaveResultTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
