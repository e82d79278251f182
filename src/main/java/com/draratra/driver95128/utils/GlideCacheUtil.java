/*
 * Clears Glide's memory and disk caches through one shared stateless instance, working from the
 * application context so the posted task and the thread hold no activity.
 */
package com.draratra.driver95128.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import timber.log.Timber;

/**
 * Glide 缓存清理
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * 内存缓存在主线程清，磁盘缓存在后台线程清
     */
    public void clearImageAllCache(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        // Glide requires clearMemory on the main thread, so callers on other threads post it
        // there; clearDiskCache must not run on the main thread, so it always gets its own new
        // thread, and its failures are only logged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(app).clearMemory();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Glide.get(app).clearMemory());
        }
        new Thread(() -> {
            try {
                Glide.get(app).clearDiskCache();
            } catch (Exception e) {
                Timber.e(e, "清理Glide磁盘缓存");
            }
        }).start();
    }
}
