// Plain stand-in for the qvar speech engine (not served): speaks nothing; on the main thread it
// reports init code 0, and for each utterance onSpeakBegin then onCompleted(0).
package com.qvar.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

    public interface InitListener {
        void onInit(SpeechSynthesizer synthesizer, int code);
    }

    public interface SynthesizerListener {
        void onSpeakBegin();

        void onCompleted(int code);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.main.post(() -> {
            synthesizer.ready = true;
            if (listener != null) {
                listener.onInit(synthesizer, 0);
            }
        });
        return synthesizer;
    }

    /** True once onInit has been reported. */
    public boolean isReady() {
        return ready;
    }

    public void startSpeaking(String text, SynthesizerListener listener) {
        if (listener != null) {
            main.post(() -> {
                listener.onSpeakBegin();
                listener.onCompleted(0);
            });
        }
    }

    public void stopSpeaking() {
    }
}
