/*
 * Picasso transformation that repaints the source through a BitmapShader onto a new ARGB_8888
 * bitmap of the same size, then recycles the source.
 */
package app.expert.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Rounds the top corners of a bitmap; the lower half stays square.
 */

public final class RoundedCornersTransform implements Transformation {

    private final int radius = 12;
    private final int margin = 0;

    @Override
    public final String key() {
        // Picasso caches by this key, so it must change whenever radius or margin change.
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }

    @Override
    public final Bitmap transform(Bitmap source) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The square lower half is drawn first, so the rounded rectangle's bottom corners are
        // filled in and only its top corners show rounded.
        canvas.drawRect(new Rect(0, source.getHeight() / 2, source.getWidth(), source.getHeight()), paint);
        canvas.drawRoundRect(new RectF
                (margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

        if (source != output) {
            // The output is always a new bitmap, so the source is always recycled here, as Picasso
            // expects when a different bitmap is returned.
            source.recycle();
        }
        return output;
    }

}
