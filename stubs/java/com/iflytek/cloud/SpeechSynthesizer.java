// Plain stand-in for the iFlytek speech engine (not served): speaks nothing; on the main thread it
// reports init code 0, and for each utterance onSpeakBegin then onCompleted(null).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean speaking;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.main.post(() -> listener.onInit(0));
        }
        return synthesizer;
    }

    /** Parameters change nothing in this stand-in. */
    public void setParameter(String key, String value) {
    }

    public void startSpeaking(String text, SynthesizerListener listener) {
        speaking = true;
        main.post(() -> {
            if (listener != null) {
                listener.onSpeakBegin();
            }
            speaking = false;
            if (listener != null) {
                listener.onCompleted(null);
            }
        });
    }

    public void stopSpeaking() {
        speaking = false;
    }

    public void destroy() {
        stopSpeaking();
    }

    public boolean isSpeaking() {
        return speaking;
    }
}
