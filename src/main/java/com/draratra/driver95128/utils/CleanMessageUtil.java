/*
 * Empties the app's internal and external cache directories by walking each tree depth-first,
 * deleting files and then the emptied subdirectories, while keeping the two root directories.
 */
package com.draratra.driver95128.utils;

import android.content.Context;

import java.io.File;

/**
 * 清理应用缓存目录
 */
public class CleanMessageUtil {

    /**
     * 清空内部与外部缓存目录的内容（目录本身保留）
     */
    public static void clearAllCache(Context context) {
        if (context == null) {
            return;
        }
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first because File.delete cannot remove a non-empty directory; a failed
            // delete is ignored.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
