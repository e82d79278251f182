/*
 * Location helpers over MyApplication. location first checks that GPS or network location is
 * enabled. It then either registers the listener for every fix, or wraps it so that it hears one
 * fix and is then unregistered. open launches the system location settings.
 */
package com.draratra.driver95128.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.draratra.driver95128.MyApplication;

import timber.log.Timber;

/**
 * 定位工具
 */
public class LocationUtils {

    /**
     * 取一次或持续的定位
     *
     * @return false 表示定位服务未开启（gps 与网络定位都关闭）
     */
    public static boolean location(boolean once, LnglatListener listener) {
        MyApplication app = MyApplication.getInstance();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null || (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            return false;
        }
        // Continuous mode hands the caller's listener over unchanged; removing it later is up to
        // the caller.
        if (!once) {
            app.getLocation(listener);
            return true;
        }
        app.getLocation(new LnglatListener() {
            private boolean done;

            @Override
            public void onLocationChanged(int errCode, double lat, double lng, String adCode) {
                // The flag drops any further fix that arrives before the posted removal has run.
                if (done) {
                    return;
                }
                done = true;
                // MyApplication 正在遍历监听列表，移除要延后，否则迭代器抛异常
                LnglatListener self = this;
                new Handler(Looper.getMainLooper()).post(() -> app.removeLnglatListener(self));
                listener.onLocationChanged(errCode, lat, lng, adCode);
            }
        });
        return true;
    }

    /**
     * 打开系统定位设置
     */
    public static void open() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is required because the activity is started from the application context; if no
        // settings screen exists, the failure is only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MyApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            Timber.e(e, "打开定位设置");
        }
    }
}
