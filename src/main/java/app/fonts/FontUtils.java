/*
 * Caches the icon typeface. The context is used only on the first call, and later calls return the
 * cached Typeface whatever context they pass.
 */
package app.fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The icon font (FontAwesome 4, from assets), loaded once and shared.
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
