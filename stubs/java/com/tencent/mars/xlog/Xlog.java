// Replacement for the Mars xlog appender (not served), written from its callers: appends plain
// text lines to <logDir>/<namePrefix>_<yyyyMMdd>.xlog (to cacheDir if logDir can't be written).
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    private static final String LEVELS = "VDIWE";

    private static Writer writer;
    private static int minLevel;

    /**
     * Opens the log file of today; lines below level are dropped. isLoadLib, mode and pubKey
     * (native library, async mode, encryption) have no meaning for plain text files.
     */
    public static synchronized void open(boolean isLoadLib, int level, int mode, String cacheDir,
                                         String logDir, String namePrefix, String pubKey) {
        closeWriter();
        minLevel = level;
        String name = namePrefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".xlog";
        for (String dir : new String[]{logDir, cacheDir}) {
            try {
                File folder = new File(dir);
                folder.mkdirs();
                writer = new FileWriter(new File(folder, name), true);
                return;
            } catch (IOException e) {
                // try the next folder; with none, lines are dropped
            }
        }
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (level < minLevel || level >= LEVELS.length()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (Xlog.class) {
            if (writer == null) {
                return;
            }
            try {
                writer.write(time + " " + LEVELS.charAt(level) + "/" + tag + ": " + msg + "\n");
                writer.flush();
            } catch (IOException e) {
                // a log line is not worth a crash
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (Xlog.class) {
            closeWriter();
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                // closing anyway
            }
            writer = null;
        }
    }
}
