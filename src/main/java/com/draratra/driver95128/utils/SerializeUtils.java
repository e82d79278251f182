/*
 * Stores single objects with Java serialization in named files under the app's files directory;
 * all three methods lock on the class, so reads and writes made through this class never overlap.
 */
package com.draratra.driver95128.utils;

import com.draratra.driver95128.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import timber.log.Timber;

/**
 * 对象序列化到应用 files 目录
 */
public class SerializeUtils {

    private static File file(String name) {
        return new File(MyApplication.getInstance().getFilesDir(), name);
    }

    public static synchronized void writeToFile(String name, Object object) {
        // Overwrites any existing file; a failure is only logged, so the caller cannot tell that
        // it happened.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(name)))) {
            out.writeObject(object);
        } catch (Exception e) {
            Timber.e(e, "写入 %s 失败", name);
        }
    }

    /**
     * @return 文件不存在或读取失败时为 null
     */
    public static synchronized Object readServiceListFromFile(String name) {
        File file = file(name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Returns whatever object was stored under name, and the caller casts it.
            return in.readObject();
        } catch (Exception e) {
            Timber.e(e, "读取 %s 失败", name);
            return null;
        }
    }

    public static synchronized void deleteFile(String name) {
        file(name).delete();
    }
}
