/*
 * Abstracts the Scheduler that each task here hands to its UseCase base class.
 */
package com.garmetor.wristband.app.domain;

import io.reactivex.Scheduler;

public interface PostExecutionThread {
    public Scheduler getScheduler();
}
