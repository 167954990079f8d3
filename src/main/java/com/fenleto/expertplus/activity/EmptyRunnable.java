/*
 * A Runnable whose run method does nothing, for callers needing a no-op task.
 */
package com.fenleto.expertplus.activity;

public final class EmptyRunnable implements Runnable {
    @Override
    public void run() {
        // Intentionally does nothing.
    }
}
