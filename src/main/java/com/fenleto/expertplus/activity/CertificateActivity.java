/*
 * Displays a certificate document, given by the 'certi_url' extra, through the Google Docs viewer
 * in a WebView, and lets the user save the file itself to the public Downloads folder. The
 * download button checks the storage permission and starts the download at once or after the
 * permission result. startDownload enqueues a DownloadManager request, keeps its id in shared
 * preferences and polls its status on a background thread. A receiver registered in onCreate and
 * removed in onDestroy handles download-complete broadcasts by looking up the stored id, then
 * shows a success message or removes a failed download and its id.
 */
package com.fenleto.expertplus.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import app.callbacks.CertificateProgressTask;
import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CertificateActivity extends Activity {

    WebView webView;
    DownloadManager downloadManager;
    DownloadManager.Request downloadRequest;
    RelativeLayout containerToolbar;
    /**
     * Id of the latest enqueued request. The polling thread reads this field, while the receiver
     * reads the copy kept in preferences under 'downloadId'.
     */
    long downloadId;
    Typeface typeface;
    TextView actionBarText;
    ImageButton backButton, downloadButton;
    MaterialProgressBar loadingProgress;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public static final int defaultId = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate);
        typeface = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");



        getWindow().setStatusBarColor(AppColors.statusBarColor);
        webView = findViewById(R.id.web_view);
        downloadButton = findViewById(R.id.download);
        backButton = findViewById(R.id.back_btn);
        actionBarText = findViewById(R.id.actionbar_text);
        RelativeLayout actionLayout = findViewById(R.id.action_bar_layout);
        actionLayout.setBackgroundColor(AppColors.primaryColor);
        containerToolbar = findViewById(R.id.container_toolbar);

        webView.getSettings().setJavaScriptEnabled(true);
        actionBarText.setTypeface(typeface);

        loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));



        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both non-granted branches make the same request with code 12.
                // onRequestPermissionsResult then starts the download if the first result is a
                // grant.
                if (ContextCompat.checkSelfPermission(CertificateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(CertificateActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(CertificateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                } else {
                    ActivityCompat.requestPermissions(CertificateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                }
            }
        });
        // getExtras() requires the launching intent to carry extras. The viewer receives the
        // certificate URL as its url parameter.
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + getIntent().getExtras().getString("certi_url"));



        WebSettings webSettings = webView.getSettings();

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new CertificatePageClient());
        webView.requestFocusFromTouch();
        webView.setWebChromeClient(new WebChromeClient());
        // The receiver reads these before any download of this screen has started.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        prefs = App.getPreferences().sharedPreferences;
        // Registration here pairs with unregisterReceiver in onDestroy, so broadcasts are handled
        // only while this activity exists.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    private void startDownload() {
        try {
            AppUtils.showSnackbar(containerToolbar, getResources().getString(R.string.msg_donloading));
            downloadRequest = new DownloadManager.Request(Uri.parse(getIntent().getExtras().getString("certi_url")));
            downloadRequest.setDescription(getResources().getString(R.string.msg_downld_certi));
            downloadRequest.setTitle(getResources().getString(R.string.app_name));
            downloadRequest.allowScanningByMediaScanner();
            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Every download is saved under this same name in the public Downloads folder.
            downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Certificate.pdf");
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            prefs = App.getPreferences().sharedPreferences;
            prefsEditor = prefs.edit();
            // enqueue returns the id that both the polling thread and the receiver query. commit
            // writes it synchronously before polling begins.
            downloadId = downloadManager.enqueue(downloadRequest);
            prefsEditor.putLong("downloadId", downloadId);
            prefsEditor.commit();
                     new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean downloading = true;
                    // Checks the download every 100 ms until its status is successful or failed.
                    // An empty result means the id no longer exists, which also ends the loop. An
                    // exception in one pass is logged and the next pass still runs.
                    while(downloading) {
                        try {
                            Thread.sleep(100);
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(downloadId);
                            Cursor cursor = downloadManager.query(query);
                            if (cursor.getCount() == 0) { cursor.close(); break; }
                            cursor.moveToFirst();
                            int bytesDownloaded = cursor.getInt(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                    downloading = false;
                                }
                                // Each pass, the last one included, posts a ProgressRunnable to
                                // the UI thread.
                                runOnUiThread(new ProgressRunnable());
                                cursor.close();
                           } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }).start();
                 } catch(Exception e) {
            e.printStackTrace();
        }
    }

    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            // Uses the id saved in preferences rather than the broadcast's own extra, so every
            // completion broadcast checks the latest certificate download. With no saved id, the
            // lookup uses 0.
            query.setFilterById(prefs.getLong("downloadId", 0));
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        // A still-active download is handed, with its open cursor, to
                        // CertificateProgressTask on a new thread.
                        new Thread(new CertificateProgressTask(CertificateActivity.this, cursor)).start();
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        AppUtils.showSnackbar(containerToolbar, getResources().getString(R.string.msg_downld_success));
                        break;
                    case DownloadManager.STATUS_FAILED:
                        // A failed download is removed from DownloadManager and its id cleared, so
                        // later broadcasts no longer find it.
                        downloadManager.remove(prefs.getLong("downloadId", 0));
                        prefs.edit().remove("downloadId").apply();
                        break;
                }
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // No result or a denial ends here. The request code is not checked, so any granted first
        // result starts the download.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        startDownload();
    }


    final class CertificatePageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps every navigation inside this WebView, so the viewer's pages also get the
            // script injection below.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A finished page with no content height triggers a fresh load of the viewer URL, and
            // each such empty finish loads it again.
            if (view.getContentHeight() == 0) {
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + getIntent().getExtras().getString("certi_url"));
            }
            // Runs after every finished page: it hides the first element with this class list,
            // then sets the background of the first element with the second class. When no such
            // element exists, the script fails inside the page and nothing changes on the Java
            // side.
            String js = "javascript:(function() { " +
                    "document.getElementsByClassName('ndfHFb-c4YZDc-GSQQnc-LgbsSe ndfHFb-c4YZDc-to915-LgbsSe VIpgJd-TzA9Ye-eEGnhe ndfHFb-c4YZDc-LgbsSe')[0].style.display='none'; " +
                    "})()";

            view.loadUrl(js);
            String bgColor = "javascript:(function() { " +
                    "document.getElementsByClassName('ndfHFb-c4YZDc-Wrql6b')[0].style.background='#D1D1D1'; " +
                    "})()";

            view.loadUrl(bgColor);

            // Hidden after the first finished page, even an empty one that triggers the reload
            // above.
            loadingProgress.setVisibility(View.GONE);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
