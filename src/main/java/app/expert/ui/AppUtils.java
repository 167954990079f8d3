/*
 * Static UI and file helpers that go through the App singleton for context, resources and the
 * content resolver. Messages are shown as a styled Snackbar or a Toast, strings are read with an
 * empty fallback, files are shared through FileProvider, and views are enabled or disabled down
 * their whole tree. copyUriToJpeg decodes an image from a URI, reads its EXIF orientation, rotates
 * it with rotateBitmap and writes it as a new JPEG under the app's files directory.
 */
package app.expert.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.content.FileProvider;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AppUtils {

    public static void showSnackbar(View view, String message) {

        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(message)) return;
        try {

            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
            View rootView = snackbar.getView();

            rootView.setBackgroundColor(AppColors.primaryColor);
            // Any failure from here on, such as the text view not being found, is printed and the
            // snackbar is not shown.
            TextView text = rootView.findViewById(R.id.snackbar_text);
            text.setTextColor(Color.WHITE);
            snackbar.show();

        } catch (Exception ex) { ex.printStackTrace(); }
    }

    public static void showToast(String message) {
        if (TextUtils.isEmpty(message)) return;
        // Uses the application context, so no Activity is needed.
        Toast.makeText(App.getApp(), message, Toast.LENGTH_SHORT).show();
    }

    public final static String getStringSafe(@StringRes int ref) {
        // Any exception, for example an unknown resource id, yields the empty string.
        try { return App.getApp().getResources().getString(ref); }
        catch (Exception ex) { return ""; }
    }

    public final static Uri getFileUri(File file) {
        String pkg = App.getApp().getPackageName();
        // The authority is the package name plus ".provider". FileProvider throws
        // IllegalArgumentException when no provider with that authority is declared or the file
        // lies outside its configured paths.
        return FileProvider.getUriForFile(App.getApp(), pkg + ".provider", file);
    }


    public final static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Returns a new filtered bitmap and leaves the source as is. For 90 or 270 degrees, width
        // and height swap, so 400x300 becomes 300x400.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static File copyUriToJpeg(Uri inputUri) throws IOException {

        File dir = App.getApp().getFilesDir();
        // The timestamp keeps names distinct between calls made in different milliseconds.
        String filename = "attachment-" + System.currentTimeMillis() + ".jpg";
        File output = new File(dir, filename);

        ContentResolver resolver = App.getApp().getContentResolver();
        ParcelFileDescriptor fd = resolver.openFileDescriptor(inputUri, "r");
        // The full-size image is decoded, and the descriptor is closed right after.
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
        fd.close();

        ExifInterface exif;
        // From API 24, ExifInterface reads from a stream, so no file path is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            InputStream inputStream = App.getApp().getContentResolver().openInputStream(inputUri);
            exif = new ExifInterface(inputStream);
            inputStream.close();
        } else {
            // older versions need a file path for the EXIF data
            App app = App.getApp();
            Uri contentUri = null;
            String path = null;
            if (DocumentsContract.isDocumentUri(app, inputUri)) {
                if ("com.android.externalstorage.documents".equals(inputUri.getAuthority())) {
                    String[] split = DocumentsContract.getDocumentId(inputUri).split(":");
                    // Only the primary volume gives a path. Other volumes leave path null, and the
                    // image is not rotated.
                    if ("primary".equalsIgnoreCase(split[0])) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(inputUri.getAuthority())) {
                    String documentId = DocumentsContract.getDocumentId(inputUri);
                    // The document id is parsed as a number. A non-numeric id throws
                    // NumberFormatException, which is not an IOException.
                    Uri downloadsUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(documentId));
                    path = MediaPathUtils.getDataColumn(app, downloadsUri, null, null);
                } else if ("com.android.providers.media.documents".equals(inputUri.getAuthority())) {
                    String[] split = DocumentsContract.getDocumentId(inputUri).split(":");
                    String type = split[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    path = MediaPathUtils.getDataColumn(app, contentUri, "_id=?", new String[]{split[1]});
                }
            } else if ("content".equalsIgnoreCase(inputUri.getScheme())) {
                path = MediaPathUtils.getDataColumn(app, inputUri, null, null);
            } else if ("file".equalsIgnoreCase(inputUri.getScheme())) {
                path = inputUri.getPath();
            }
            // With no path there is no EXIF data, and orientation is treated as undefined.
            exif = path == null ? null : new ExifInterface(path);
        }

        // Only the three pure rotations change the bitmap. Mirrored, normal and unknown
        // orientations leave it as decoded.
        switch (exif == null ? ExifInterface.ORIENTATION_UNDEFINED : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                bitmap = rotateBitmap(bitmap, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap = rotateBitmap(bitmap, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = rotateBitmap(bitmap, 270);
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                break;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Re-encoded at JPEG quality 90, whatever the source format was.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        byte[] bitmapData = outputStream.toByteArray();

        if (output.exists()) output.delete();
        FileOutputStream fos = new FileOutputStream(output);
        fos.write(bitmapData);
        fos.flush();
        fos.close();

        return output;
    }


    // recursively enable or disable the view and all its children
    public static void setEnabledRecursive(View view, boolean enable) {
        // Children are visited depth first. An exception stops only the subtree where it happens
        // and is printed.
        try {
            view.setEnabled(enable);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    setEnabledRecursive(child, enable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
