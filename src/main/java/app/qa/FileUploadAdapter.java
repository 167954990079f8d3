/*
 * Shows a list of attachments by name and drives two row actions depending on mode. In "ask" mode
 * each row gets a delete button that queues a DeleteFileRequest whose response and error listeners
 * receive the adapter and row position. In other modes tapping a row either opens a PDF URL in an
 * external viewer or hands the download to ImageDownloadTask on the adapter's single worker
 * thread. The adapter's public fields are the state those tasks share: the static context, the
 * progress dialog, the last URL and bitmap, and the main-thread handler that tasks post UI work
 * to.
 */
package app.qa;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import app.expert.ui.AppColors;
import app.expert.ui.NetworkReceiver;
import app.expert.ui.PrefsManager;
import model.Attachment;

import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileUploadAdapter extends RecyclerView.Adapter {

    /**
     * Static, so each new adapter replaces it and every listener and task uses the newest
     * adapter's context for inflating, starting activities, dialogs and toasts.
     */
    public static Context appContext;
    public ProgressDialog progressDialog;
    public URL imageUrl;
    public Bitmap bitmap = null;
    public ArrayList<Attachment> uploads;
    public SharedPreferences prefs;
    public String mode;
    /**
     * A single worker thread runs downloads one at a time in tap order, so two downloads never
     * write imageUrl and bitmap at once.
     */
    public ExecutorService executor;
    public Handler mainHandler;

    public FileUploadAdapter(Context context, ArrayList<Attachment> uploadList, String mode) {
        appContext = context;
        uploads = uploadList;
        // Throws NullPointerException when App.getPreferences() returns null; otherwise prefs is
        // read from the static PrefsManager field.
        Objects.requireNonNull(App.getPreferences());
        prefs = PrefsManager.preferences;
        this.mode = mode;
        this.executor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        UploadViewHolder mHolder = (UploadViewHolder) holder;
        Attachment item = uploads.get(position);
        mHolder.fileName.setText(item.name);

        // The comparison ignores case, so "ASK" also shows the button.
        mHolder.deleteButton.setVisibility(mode.equalsIgnoreCase("ask") ? View.VISIBLE : View.GONE);
        mHolder.fileLayout.setOnClickListener(new AttachmentClickListener(this, position));
        mHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idx = FileUploadAdapter.this.uploads.get(position).id;

                try {
                    // When offline nothing is sent and the tap has no visible effect.
                    if (NetworkReceiver.isConnected()) {
                        String deleteUrl = AppColors.deleteFileUrl;
                        String fileId = FileUploadAdapter.this.uploads.get(position).id;
                        DeleteFileRequest request = new DeleteFileRequest(FileUploadAdapter.this, deleteUrl, new DeleteFileResponseListener(FileUploadAdapter.this, position), new ErrorResponseListener(), fileId);
                        App.getApp().addToRequestQueue(request);
                    }

                } catch (Exception e) {
                    // Any exception while building or queueing the request is only logged.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public final int getItemCount() {
        return uploads.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(appContext);
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = layoutInflater.inflate(R.layout.file_upload_repeat_item, parent, false);
        return new UploadViewHolder(v);
    }

    public static final class UploadViewHolder extends RecyclerView.ViewHolder {

        public TextView fileName;
        public ImageView deleteButton;
        public RelativeLayout fileLayout;

        public UploadViewHolder(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.file_name);
            deleteButton = itemView.findViewById(R.id.delete_btn);
            fileLayout = itemView.findViewById(R.id.file_lay);
        }
    }

    static final class AttachmentClickListener implements View.OnClickListener {

        final FileUploadAdapter adapter;
        final int position;

        AttachmentClickListener(FileUploadAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            if (!adapter.mode.equalsIgnoreCase("ask")) {
                String imageUrl = adapter.uploads.get(position).url;
                // Spaces become %20 first, and a URL counts as a PDF when ".pdf" appears anywhere
                // in it, so "a b.pdf" opens as "a%20b.pdf".
                if (adapter.uploads.get(position).url.replace(" ", "%20").contains(".pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.uploads.get(position).url.replace(" ", "%20")));
                    FileUploadAdapter.appContext.startActivity(intent);
                } else {
                    adapter.executor.execute(new ImageDownloadTask(this, position));

                }
            }
        }
    }

}
