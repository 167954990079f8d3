package app.animation;

import android.view.animation.Interpolator;

// Interpolator over evenly spaced sample values.
public abstract class FloatArrayInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public FloatArrayInterpolator(float[] fArr) {
        this.values = fArr;
        // Spacing between samples on [0,1]. Needs at least two values; five values give a step of
        // 0.25.
        this.step = 1.0f / ((float) (this.values.length - 1));
    }

    @Override
    public final float getInterpolation(float f) {
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        int i = (int) (((float) (this.values.length - 1)) * f);
        float[] fArr = this.values;
        // Keeps i + 1 a valid index if rounding puts i on the last sample.
        i = Math.min(i, fArr.length - 2);
        float f2 = this.step;
        // Example: f = 0.6 with step 0.25 gives i = 2 and a fraction of 0.4.
        float f3 = (f - (((float) i) * f2)) / f2;
        float f4 = fArr[i];
        // Blends the two samples around f
        return (fArr[i + 1] - f4) * f3 + f4;
    }
}
