package app.animation;

import android.view.animation.Interpolator;

// Interpolator over evenly spaced sample values.
public abstract class FloatArrayInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public FloatArrayInterpolator(float[] values) {
        this.values = values;
        // Spacing between samples on [0,1]. Needs at least two values; five values give a step of
        // 0.25.
        this.step = 1.0f / (this.values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        int i = (int) ((this.values.length - 1) * input);
        // Keeps i + 1 a valid index if rounding puts i on the last sample.
        i = Math.min(i, values.length - 2);
        // Example: input = 0.6 with step 0.25 gives i = 2 and a fraction of 0.4.
        float fraction = (input - i * step) / step;
        float lower = values[i];
        // Blends the two samples around input
        return (values[i + 1] - lower) * fraction + lower;
    }
}
