/*
 * Creates threads named with the prefix, a dash and a counter that starts at 1 for each factory,
 * giving names such as worker-1 and worker-2. The atomic counter gives distinct numbers even when
 * threads are created concurrently.
 */
package com.gallevo.sdk.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);
    private final String namePrefix;

    public NamedThreadFactory(@NonNull String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public final Thread newThread(@Nullable Runnable runnable) {
        String name = namePrefix + '-' + threadCount.getAndIncrement();
        return new Thread(runnable, name);
    }
}
