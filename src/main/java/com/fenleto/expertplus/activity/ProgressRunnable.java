/*
 * Runnable whose run method does nothing, so posting it changes no UI.
 */
package com.fenleto.expertplus.activity;

public final class ProgressRunnable implements Runnable {
  @Override
  public void run() {
  }
}
