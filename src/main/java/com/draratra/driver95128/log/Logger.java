/*
 * Sets up app logging, where init opens xlog file output and then plants a Timber tree that also
 * sends messages to MQTT and Sentry when the config enables it. Each Timber message is written to
 * logcat by DebugTree; in debug builds it is also published to a per-driver MQTT topic, and when
 * "isReportErrorLog" is "true", errors and warnings are also sent to Sentry as JSON. close shuts
 * the xlog appender, and FakeLogLibrary maps Android priorities onto the xlog calls.
 */
package com.draratra.driver95128.log;

import android.app.Application;
import android.os.Environment;

import com.avoole.util.JsonUtils;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.sys.SysConfigs;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import io.sentry.Sentry;
import io.sentry.SentryLevel;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class Logger {

    /**
     * Each call plants another tree, so calling init again would send each message through every
     * tree that was planted.
     */
    public static void init(Application application) {
        xlog(application);
        Timber.plant(new LogReportingTree());
    }

    private static void xlog(Application application) {
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        // With external storage at "/storage/emulated/0", logs go under
        // "/storage/emulated/0/driver/log".
        String path = storage + "/driver/log";
        // xlog uses the app files directory plus "/log" as its cache folder, the external path as
        // its log folder, and "driver" as the file name prefix.
        Xlog.open(true, 2, 0, application.getFilesDir() + "/log", path, "driver", "");
        Log.setLogImp(new Xlog());
    }

    public static void close() {
        Log.appenderClose();
    }

    /**
     * A tree which logs important information for crash reporting.
     */
    private static class LogReportingTree extends Timber.DebugTree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            super.log(priority, tag, message, t);

            try {
                // Every message at any priority is published as JSON to "/log/driver/<uid>", for
                // example "/log/driver/7" for uid 7, and any exception here is dropped so that
                // logging itself never throws.
                if (SysConfigs.isDebug()) {
                    long uid = MyApplication.getInstance().getUid();
                    Map map = new HashMap<>();
                    map.put("driverId", uid);
                    map.put("message", message);
                    map.put("error", t == null ? "" : t.getMessage());
                    String topic = "/log/driver/" + uid;
                    MyApplication.getInstance().getMqttClient().publish(topic, JsonUtils.toJson(map));
                }
            } catch (Exception e) {
            }

            // The flag defaults to "false", so Sentry gets nothing unless the config sets it to
            // exactly "true".
            if ("true".equals(SysConfigs.getString("isReportErrorLog","false"))) {
                if (priority == android.util.Log.ERROR) {
                    try {
                        Map map = new HashMap<>();
                        map.put("driverId", MyApplication.getInstance().getUid());
                        map.put("message", message);
                        map.put("error", t != null ? t.getMessage() : "");

                        String json = JsonUtils.toJson(map);
                        Sentry.captureMessage(
                                json,//message content
                                SentryLevel.ERROR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (priority == android.util.Log.WARN) {
                    try {
                        Map map = new HashMap<>();
                        map.put("driverId", MyApplication.getInstance().getUid());
                        map.put("error", t != null ? t.getMessage() : "");
                        Sentry.captureMessage(
                                 JsonUtils.toJson(map),//message content
                                SentryLevel.WARNING);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            }
        }
    }

    /**
     * Forwards verbose, debug, info and error logs to xlog; other priorities are ignored.
     */
    public static final class FakeLogLibrary {
        public static void log(int priority, String tag, String message) {
            switch (priority) {
                case android.util.Log.DEBUG:
                    Log.d(tag, message);
                    break;
                case android.util.Log.INFO:
                    Log.i(tag, message);
                    break;
                case android.util.Log.ERROR:
                    Log.e(tag, message);
                    break;
                case android.util.Log.VERBOSE:
                    Log.v(tag, message);
                    break;
                default:
                    // ignore
                    break;
            }
        }

        /**
         * The constructor always throws, so the class can be used only through its static method.
         */
        private FakeLogLibrary() {
            throw new AssertionError("No instances.");
        }
    }
}
