package app.fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The icon font (Font Awesome) from the assets, loaded once.
 */
public final class FontUtils {
    private static Typeface iconTypeface;

    public static Typeface getIconTypeface(Context context) {
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
        }
        return iconTypeface;
    }
}
