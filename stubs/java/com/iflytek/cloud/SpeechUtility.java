// Plain stand-in for the iFlytek speech engine (not served): the engine's app-wide registration.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    /** The registration made by createUtility, or null before it. */
    public static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
