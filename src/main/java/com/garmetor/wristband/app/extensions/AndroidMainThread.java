package com.garmetor.wristband.app.extensions;

import com.garmetor.wristband.app.domain.PostExecutionThread;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Make to run post execution work on the UI Thread.
 *
 */
public class AndroidMainThread implements PostExecutionThread{

  /**
   * Subscribers observing on this scheduler get their callbacks on the Android UI thread, so they
   * may touch views directly.
   */
  @Override
  public Scheduler getScheduler() {
    return AndroidSchedulers.mainThread();
  }
}
