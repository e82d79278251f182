// Stand-in for the qvar speech engine (not served) that speaks through Android's TextToSpeech:
// onInit 0 once the engine is up (else -1), onCompleted 0 when an utterance is done (else -1).
package com.qvar.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class AndroidSpeechSynthesizer {

    public interface InitListener {
        void onInit(AndroidSpeechSynthesizer synthesizer, int code);
    }

    public interface SynthesizerListener {
        void onSpeakBegin();

        void onCompleted(int code);
    }

    /** The newest synthesizer: a new one shuts its engine down, so one engine is bound at a time. */
    private static AndroidSpeechSynthesizer last;

    private final TextToSpeech tts;
    private volatile boolean ready;
    private volatile SynthesizerListener listener;

    private AndroidSpeechSynthesizer(Context context, InitListener initListener) {
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            ready = status == TextToSpeech.SUCCESS;
            if (initListener != null) {
                initListener.onInit(this, ready ? 0 : -1);
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                SynthesizerListener l = listener;
                if (l != null) {
                    l.onSpeakBegin();
                }
            }

            @Override
            public void onDone(String utteranceId) {
                completed(0);
            }

            @Override
            public void onError(String utteranceId) {
                completed(-1);
            }
        });
    }

    public static synchronized AndroidSpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (last != null) {
            last.tts.shutdown();
        }
        last = new AndroidSpeechSynthesizer(context, listener);
        return last;
    }

    public boolean isReady() {
        return ready;
    }

    /** Replaces what is being spoken. */
    public void startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "say") != TextToSpeech.SUCCESS) {
            completed(-1);
        }
    }

    public void stopSpeaking() {
        tts.stop();
    }

    private void completed(int code) {
        SynthesizerListener l = listener;
        if (l != null) {
            l.onCompleted(code);
        }
    }
}
