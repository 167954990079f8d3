package app.qa;

import android.widget.Toast;

import com.fenleto.expertplus.R;
import com.google.android.exoplayer2.ui.spherical.SphericalGLSurfaceView;

/**
 * Runs on the main thread. Kind 0 reports the outcome of a saved attachment image. Any other kind
 * casts target to SphericalGLSurfaceView and passes it to a().
 */
public final class ImageSaveResultTask implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FileUploadAdapter.AttachmentClickListener reference = (FileUploadAdapter.AttachmentClickListener) target;

                FileUploadAdapter adapter = reference.adapter;
                // A null bitmap means nothing was decoded. progressDialog was created by
                // ImageDownloadTask before this task is posted.
                if (adapter.bitmap == null) {
                    Toast.makeText(FileUploadAdapter.appContext, FileUploadAdapter.appContext.getResources().getString(R.string.img_loading), Toast.LENGTH_SHORT).show();
                    adapter.progressDialog.dismiss();
                } else {
                    if (adapter.progressDialog != null && adapter.progressDialog.isShowing()) {
                        adapter.progressDialog.dismiss();
                    }
                    Toast.makeText(FileUploadAdapter.appContext, FileUploadAdapter.appContext.getResources().getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                SphericalGLSurfaceView.a((SphericalGLSurfaceView) target);
        }
    }

    public ImageSaveResultTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
