// Replacement for the unpublished com.avoole utility, written from its callers: one background
// thread for disk and network work, and the main thread.
package com.avoole.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutors {
    private static final TaskExecutors INSTANCE = new TaskExecutors();

    private final ExecutorService diskIO = Executors.newSingleThreadExecutor();

    public static TaskExecutors getInstance() {
        return INSTANCE;
    }

    /** Runs the tasks one after another on a single background thread. */
    public void executeOnDiskIO(Runnable task) {
        diskIO.execute(task);
    }

    public void executeOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
