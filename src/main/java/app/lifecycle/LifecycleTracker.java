/*
 * A plain mutable holder with no synchronisation; readers see whatever StartStopObserver last
 * wrote.
 */
package app.lifecycle;

/**
 * Remembers whether the lifecycle it watches is between start and stop; StartStopObserver keeps
 * isStarted up to date.
 */
public final class LifecycleTracker {
    public boolean isStarted;
}
