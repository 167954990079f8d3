package com.fenleto.expertplus.ques_and_ans;

/**
 * Runnable whose run does nothing; ShortRetryPolicy starts it on each retry.
 */
public final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
