/*
 * A Picasso transformation that draws the image into a circle and frees the intermediate bitmaps.
 */
package app.expert.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/** Crops a bitmap to the largest centred circle, for profile pictures. */
public final class CircleTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The crop is centred on the longer side: a 300×200 source gives size 200 and an x offset
        // of (300-200)/2 = 50, with a y offset of 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself when no crop is needed. Picasso's contract is
        // that the source is recycled only when a different bitmap is returned.
        if (square != source) {
            source.recycle();
        }
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        square.recycle();
        return output;
    }

    @Override
    public String key() {
        return "circle";
    }
}
