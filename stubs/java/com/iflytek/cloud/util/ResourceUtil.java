// Plain stand-in for the iFlytek speech engine (not served): paths of the local voice resources.
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
    public static final String TTS_RES_PATH = "tts_res_path";

    public enum RESOURCE_TYPE { assets, res, path }

    /** "type|path", e.g. "assets|tts/common.jet". */
    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return type.name() + "|" + path;
    }
}
