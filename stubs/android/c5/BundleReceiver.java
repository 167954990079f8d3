package c5;

import android.os.Bundle;

/**
 * Stand-in for the bundle receiver of play-services-measurement (not on Maven Central): gets the
 * result of a service call as a Bundle.
 */
public interface BundleReceiver {
    void onResult(Bundle result);
}
