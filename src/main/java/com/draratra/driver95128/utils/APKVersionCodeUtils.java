/*
 * Reads this app's own package info and returns its version code or version name. When the lookup
 * fails it returns 0 or an empty string instead. getLongVersionCode is cast to int, so only the
 * low 32 bits of the code are kept.
 */
package com.draratra.driver95128.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.core.content.pm.PackageInfoCompat;

import timber.log.Timber;

/**
 * 应用版本号/版本名
 */
public class APKVersionCodeUtils {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Timber.e(e, "读取版本信息");
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : (int) PackageInfoCompat.getLongVersionCode(info);
    }

    public static String getVerName(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing versionName gives an empty string as well, so callers never get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
