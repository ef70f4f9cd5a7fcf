/*
 * A single thread, made on first use, runs every task that is posted, delayed or submitted here.
 * Engine's getSettings hands out this same executor, so work submitted there queues behind these
 * tasks.
 */
package com.gallevo.sdk.tasks;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the SDK's background work, one task at a time and in order, on its worker thread.
 */
public final class TaskRunner {

    /**
     * Null until the first getExecutor call; this class never shuts it down.
     */
    private static ScheduledExecutorService executor;

    private TaskRunner() {
    }

    /**
     * Synchronized so two first callers cannot each make a thread.
     */
    static synchronized ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("gallevo"));
        }
        return executor;
    }

    public static void post(Context context, Runnable runnable) {
        getExecutor().execute(runnable);
    }

    /**
     * The delay counts from this call; later tasks may run before it.
     */
    public static void postDelayed(Context context, Runnable runnable, long delayMillis) {
        getExecutor().schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * onComplete sits in the finally, so it runs even when run throws; the exception then still
     * reaches the executor.
     */
    public static void submit(Context context, final EngineTask task) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    task.onComplete();
                }
            }
        });
    }
}
