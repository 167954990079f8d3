/*
 * Empty task body: starting it costs a thread and has no other effect.
 */
package com.fenleto.expertplus.ques_and_ans;

/**
 * Runnable whose run does nothing; AnswersRetryPolicy starts it on each retry.
 */
public final class AnswersRetryRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
