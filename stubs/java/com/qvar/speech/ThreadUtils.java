// Stand-in for the qvar speech engine's thread helper (not served): one background thread, so
// speech requests run in order.
package com.qvar.speech;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    public static void postToBackgroundThread(Runnable task) {
        BACKGROUND.execute(task);
    }
}
