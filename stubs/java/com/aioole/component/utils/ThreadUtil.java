// Replacement for the unpublished com.aioole component utility, written from its callers: runs
// work on a cached thread pool.
package com.aioole.component.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
