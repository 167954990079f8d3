package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the SimpleRatingBar library (not served by Maven Central): shows a rating of 0 to
 * 5 as five boxes, filled up to the rating (half a box for a half point).
 */
public class SimpleRatingBar extends View {
    /**
     * Fixed at five here; the library's bar lets the number of stars be set.
     */
    private static final int STARS = 5;
    private float rating;
    private final Paint filled = new Paint();
    private final Paint empty = new Paint();

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library's srb_ XML attributes in attrs are never read here.
        filled.setColor(Color.rgb(0xF4, 0xB0, 0x44));
        empty.setColor(Color.LTGRAY);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        for (int i = 0; i < STARS; i++) {
            float left = i * size;
            canvas.drawRect(left + 1, 1, left + size - 1, size - 1, empty);
            float part = Math.max(0, Math.min(1, rating - i));
            if (part > 0) {
                canvas.drawRect(left + 1, 1, left + 1 + (size - 2) * part, size - 1, filled);
            }
        }
    }
}
