/*
 * Lets code obtain an Activity and start activities for a result.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;

public interface ActivityHost {
    Activity getActivity();

    void startActivityForResult(Intent intent, int requestCode);

}
