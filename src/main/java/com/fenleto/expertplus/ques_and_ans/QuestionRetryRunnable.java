/*
 * Empty task body: each start spends a thread and changes nothing.
 */
package com.fenleto.expertplus.ques_and_ans;

/**
 * Runnable whose run does nothing; QuestionRetryPolicy starts it on each retry.
 */
public final class QuestionRetryRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
