// Replacement for the unpublished com.avoole utility, written from its callers: runs work on a
// cached thread pool ("excute" is the name its callers use).
package com.avoole.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void excute(Runnable task) {
        POOL.execute(task);
    }
}
