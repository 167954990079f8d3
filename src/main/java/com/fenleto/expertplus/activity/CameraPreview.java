/*
 * Shows a live camera preview and turns one captured picture into an attachment for the question
 * form. The surface callbacks own the camera: surfaceCreated opens and starts it and
 * surfaceDestroyed releases it, so a picture can only be taken while the surface exists. A tap
 * disables the button and calls takePicture. onPictureTaken then scales and rotates the JPEG,
 * saves it to MediaStore, resolves its file path and hands a file Uri to the AskQuestionFragment
 * reached through the static imageSink.
 */
package com.fenleto.expertplus.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;

import app.qa.listener.CameraCaptureListener;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraPreview extends AppCompatActivity implements SurfaceHolder.Callback, Camera.ShutterCallback, Camera.PictureCallback {

    private SurfaceView preview;
    private Camera camera;
    ImageButton takeButton;
    /**
     * Static and shared across instances; onCreate empties it each time this screen opens.
     */
    public static ArrayList<Uri> capturedImages = new ArrayList<>();
    /**
     * Must hold a CameraCaptureListener before a picture is taken, since onPictureTaken casts it
     * to that type to reach the fragment.
     */
    public static ImageSink imageSink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_preview);
        preview = findViewById(R.id.surfaceView);
        TextView doneButton = findViewById(R.id.done_btn);
        preview.getHolder().addCallback(this);
        capturedImages.clear();

        takeButton = findViewById(R.id.take_picture);
        takeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (takeButton.isEnabled()) {
                    // The button stays disabled until onPictureTaken runs, so repeated taps cannot
                    // start a second capture. With no open camera the call throws, the exception
                    // is logged, and the button stays disabled.
                    takeButton.setEnabled(false);
                    try {
                        camera.takePicture(CameraPreview.this, null, CameraPreview.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private Bitmap decodeScaledBitmap(byte[] data){
        // Here we define our target size
        int targetSize = 150;

        // decode the scale of the image first
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions, so no full-size bitmap is allocated just to
        // measure the image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // get height and width
        int srcHeight = options.outHeight;
        int srcWidth = options.outWidth;

        int inSampleSize = 1;

        // Uses the smaller of the two rounded ratios. For a 3000×4000 (height×width) picture,
        // 3000/150 gives 20 and 4000/150 rounds to 27, so the sample size is 20. A side under 75
        // pixels rounds to 0, which the decoder treats like 1.
        if (srcHeight > targetSize || srcWidth > targetSize) {
            inSampleSize = Math.round((float) srcHeight / (float) targetSize);
            int widthSampleSize = Math.round((float) srcWidth / (float) targetSize);

            if (inSampleSize >= widthSampleSize){
                inSampleSize = widthSampleSize;
            }

        }

        options.inSampleSize = inSampleSize;

        // decode the bitmap
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);

    }

    @Override
    public void onShutter() {
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        takeButton.setEnabled(true);
        try {


            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            Bitmap image = decodeScaledBitmap(data);
            Matrix matrix = new Matrix();
            // Matches the 90-degree display orientation set in surfaceCreated. If the rotation
            // fails, the unrotated bitmap is kept.
            matrix.postRotate(90);
            try{
                image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
            }catch (Exception e){
                e.printStackTrace();
            }

            Uri originalUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), image, "", ""));

            Uri uri = getImagePath(originalUri);

            // getImagePath returns a bare file path, so the file scheme is added here to form a
            // file Uri.
            uri = Uri.parse("file://" + uri);
            // The activity is finished before the result is delivered, so the fragment's upload
            // runs after this screen has been asked to close.
            finish();
            String uriPath = uri.toString();
            AskQuestionFragment fragment = ((CameraCaptureListener) imageSink).fragment;
            fragment.selectedFileUri = Uri.parse(uriPath);
            fragment.uploadSelectedFile();


            this.camera.startPreview();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads the DATA column of the first row for the media Uri and returns that path, without a
     * scheme, parsed as a Uri.
     */
    private Uri getImagePath(Uri originalUri) {
        String orientationColumn[] = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = getContentResolver().query(originalUri, orientationColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(orientationColumn[0]);
        int orientationIndex = cursor.getColumnIndex(orientationColumn[1]);
        String imagePath = cursor.getString(columnIndex);
        int orientation = cursor.getInt(orientationIndex);
        return Uri.parse(imagePath);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder,
                               int format,
                               int width,
                               int height) {
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);

            Camera.Parameters parameters = camera.getParameters();
            // Only the later setPreviewSize takes effect: setParameters applies the first entry of
            // the supported list, whatever the view's size.
            parameters.setPreviewSize(preview.getWidth(), preview.getHeight());

            List<Size> sizes = parameters.getSupportedPreviewSizes();
            Size optimalSize = sizes.get(0);
            parameters.setPreviewSize(optimalSize.width, optimalSize.height);
            camera.setParameters(parameters);
            camera.startPreview();
            takeButton.setEnabled(true);

        } catch (IOException | RuntimeException e) {
            // A camera in use by another app throws; a device without a back camera gives null.
            e.printStackTrace();
            if (camera != null) camera.release();
            camera = null;
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops and releases the camera so other apps can open it, and clears the field so no
        // later call reaches a released instance.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }


    public interface ImageSink {
    }
}
