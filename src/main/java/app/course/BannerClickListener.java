/*
 * Click handler set on each banner image; tapping a banner does nothing.
 */
package app.course;

import android.view.View;

public final class BannerClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
