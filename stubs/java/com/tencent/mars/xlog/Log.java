// Replacement for the Mars xlog front end (not served), written from its callers: hands log lines
// to the LogImp that was set (levels 0..4 = verbose, debug, info, warning, error).
package com.tencent.mars.xlog;

public class Log {

    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderClose();
    }

    private static volatile LogImp imp;

    public static void setLogImp(LogImp logImp) {
        imp = logImp;
    }

    public static void appenderClose() {
        LogImp current = imp;
        if (current != null) {
            current.appenderClose();
        }
    }

    public static void v(String tag, String msg) {
        log(0, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(1, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(2, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(3, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(4, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        LogImp current = imp;
        if (current != null) {
            current.log(level, tag, msg);
        }
    }
}
