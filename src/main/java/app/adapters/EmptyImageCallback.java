package app.adapters;

import com.squareup.picasso.Callback;

// No-op Picasso Callback used when we don't care about the result.
public final class EmptyImageCallback implements Callback {
    /**
     * Both outcomes are ignored, so load errors are silently dropped.
     */
    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError(Exception e) {
    }
}
