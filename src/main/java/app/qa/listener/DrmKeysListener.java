package app.qa.listener;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;
import com.google.android.exoplayer2.trackselection.BufferSizeAdaptationBuilder;
import com.google.android.exoplayer2.util.EventDispatcher;
import u1.q_2;
import u1.v_2;

/**
 * Ignores request errors; also forwards format filtering and DRM key restore events.
 */
public final class DrmKeysListener implements q_2.a_2, EventDispatcher.Event, BufferSizeAdaptationBuilder.DynamicFormatFilter {

    /**
     * The three instances hold no state and behave alike.
     */
    public static final DrmKeysListener instance = new DrmKeysListener();
    public static final DrmKeysListener secondInstance = new DrmKeysListener();
    public static final DrmKeysListener thirdInstance = new DrmKeysListener();

    @Override
    public final void a(v_2 error) {
        // Intentionally ignored.
    }

    /**
     * The decision is left wholly to b_2.a, which gets the same arguments.
     */
    @Override
    public final boolean isFormatAllowed(Format format,int i, boolean z) {
        return com.google.android.exoplayer2.trackselection.b_2.a(format,i,z);
    }

    /**
     * target must be a DefaultDrmSessionEventListener; any other type makes the cast throw
     * ClassCastException.
     */
    @Override
    public final void sendTo(Object target) {
        ((DefaultDrmSessionEventListener) target).onDrmKeysRestored();
    }
}
