/*
 * Drives Say.startTTS, stopTTS, releaseMediaPlayer and playMedia under Robolectric. Results are
 * read from the TextToSpeech and MediaPlayer shadows, from the SpeechSynthesizer kept in Say's
 * static field mTts, and from the list log that the done and navigation callbacks append to. Each
 * test picks the speech engine with engine() before its first startTTS, by rewriting "ttsEngine"
 * in the application Properties. Constants.isOpenVoice is static and shared by every test, so each
 * test turns it off around a single call and back on before any assertion can fail. Work posted to
 * the main thread is run by idleMainLooper, which the tests call before reading results that
 * depend on it.
 */
package com.draratra.driver95128.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNavi;
import com.draratra.driver95128.Constants;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.StandIns;
import com.draratra.driver95128.activitys.ReceiptingActivity;
import com.iflytek.cloud.SpeechSynthesizer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SayTest {
    /**
     * JUnit makes a new SayTest for every test method, so log starts empty in each.
     */
    private final List<String> log = new ArrayList<>();

    /** Sets the engine once the config of the back-end stand-in (ttsEngine "xf") is in. */
    private static void engine(String name) {
        Properties p = MyApplication.getInstance().getProperties();
        // Blocks until the loaded config holds the key, so the value set next replaces the
        // config's value instead of being set before the config arrives.
        StandIns.await(() -> p.containsKey("ttsEngine"));
        p.setProperty("ttsEngine", name);
    }

    private static ShadowTextToSpeech androidTts() {
        // The shadow of the newest TextToSpeech. It is fetched again after a later startTTS
        // because that call is expected to create a new one.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void tensorflowSpeaksThroughAndroidAndFallsBackToQv() {
        engine("TensorFlow");
        Say.startTTS("前方左转", () -> log.add("done"));
        ShadowTextToSpeech tts = androidTts();
        // Reports the engine start as a success by hand, then runs pending main-thread work before
        // the spoken text is read.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idleMainLooper();
        assertEquals("前方左转", tts.getLastSpokenText());
        assertEquals(1, log.size()); // spoken: done, no Qv
        // Fails the utterance under "say", the id that AndroidSpeechSynthesizer passes to speak,
        // so the failure reaches the current utterance's listener and log grows from 1 to 2 after
        // the idle.
        tts.getUtteranceProgressListener().onError("say");
        idleMainLooper();
        assertEquals(2, log.size()); // utterance failed: Qv speaks, then done
        Say.startTTS("右转", () -> log.add("done"));
        // Called on a fresh shadow, since the second startTTS made a new TextToSpeech. Its engine
        // reports failure, so nothing may be spoken on it (null text), yet done still comes,
        // bringing log to 3.
        androidTts().getOnInitListener().onInit(TextToSpeech.ERROR);
        idleMainLooper();
        assertNull(androidTts().getLastSpokenText());
        assertEquals(3, log.size()); // engine failed: Qv, done
        // Kept so the check below can prove that startTTS with voice off creates no new
        // TextToSpeech. Done is not counted here.
        Object last = ShadowTextToSpeech.getLastTextToSpeechInstance();
        Constants.isOpenVoice = false;
        Say.startTTS("静音", () -> log.add("done"));
        // Restored before the assertion, so a failure can't leave voice off for the other tests.
        Constants.isOpenVoice = true;
        assertSame(last, ShadowTextToSpeech.getLastTextToSpeechInstance()); // voice off: no engine
    }

    @Test
    public void otherEngineSpeaksThroughOneXfSynthesizerMutingNavigation() {
        MyApplication.getInstance().initXf();
        engine("xf");
        // Replaces the static navigation object with one that logs "mute" for stopSpeak and
        // "unmute" for startSpeak. This puts the order of those calls around each utterance into
        // log, next to done.
        ReceiptingActivity.mAMapNavi = new AMapNavi() {
            public void stopSpeak() {
                log.add("mute");
            }

            public void startSpeak() {
                log.add("unmute");
            }
        };
        Say.startTTS("到达上车点", () -> log.add("done"));
        idleMainLooper();
        // Taken after the first utterance has run. It is compared at the end to show that every
        // later call reused the same synthesizer.
        Object xf = getStaticField(Say.class, "mTts");
        Say.startTTS("出发", () -> log.add("done"));
        Constants.isOpenVoice = false;
        Say.startTTS("静音", () -> log.add("done"));
        Constants.isOpenVoice = true;
        // Empty text, like voice off, is expected to add nothing to log.
        Say.startTTS("", () -> log.add("done"));
        Say.startTTS("新订单"); // background thread, no done
        // Expected 8 entries: 到达上车点 and 出发 each give mute, unmute, done (6). 静音 with voice off and
        // the empty text give none. 新订单 gives mute, unmute without done (8).
        StandIns.await(() -> log.size() == 8);
        // Cleared before the assertions, so a failure can't leave the logging navigation object on
        // the static field for other tests.
        ReceiptingActivity.mAMapNavi = null;
        assertSame(xf, getStaticField(Say.class, "mTts"));
        assertEquals("[mute, unmute, done, mute, unmute, done, mute, unmute]", log.toString());
    }

    @Test
    public void stopAndReleaseSilenceEveryEngine() {
        // Lowercase here, unlike "TensorFlow" in the first test. stopTTS is still expected to stop
        // this TextToSpeech.
        engine("tensorflow");
        Say.startTTS("a", null);
        ShadowTextToSpeech tts = androidTts();
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The Android engine is already up when the engine switches to "xf", so both engines have
        // been used before stopTTS.
        engine("xf");
        Say.startTTS("b", null);
        idleMainLooper();
        // No idle after "c". The iFlytek SpeechSynthesizer sets speaking in startSpeaking and
        // clears it only in the runnable it posts, so it still reports speaking here.
        Say.startTTS("c", null);
        SpeechSynthesizer xf = getStaticField(Say.class, "mTts");
        assertTrue(xf.isSpeaking());
        // One call must silence both: the Android TextToSpeech is stopped and the xf synthesizer
        // no longer speaks.
        Say.stopTTS();
        assertTrue(tts.isStopped());
        assertFalse(xf.isSpeaking());
        // Makes the synthesizer speak again, so the next line shows that releaseMediaPlayer
        // silences it too.
        Say.startTTS("d", null);
        Say.releaseMediaPlayer();
        assertFalse(xf.isSpeaking());
        Say.startTTS("e", null);
        assertNotSame(xf, getStaticField(Say.class, "mTts")); // released: a new synthesizer
    }

    @Test
    public void playMediaPlaysAnAssetThroughOnePlayer() {
        // sounds.zip holds assets/ding.wav, added as the build would package it
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(MyApplication.getInstance().getAssets(), "addAssetPath",
                ClassParameter.from(String.class, new File("src/test/resources/sounds.zip").getAbsolutePath()));
        // Gives every data source a 500 ms duration and no preparation delay, so a prepared player
        // can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        List<MediaPlayer> made = new ArrayList<>();
        // Records each MediaPlayer created from here on, to count how many playMedia makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
        // Drops any player left by earlier calls in this process, so a reused old player can't
        // hide a creation from made.
        Say.releaseMediaPlayer();
        // A missing asset and a call with voice off must both create no player. Both are checked
        // together below.
        Say.playMedia("missing.wav");
        Constants.isOpenVoice = false;
        Say.playMedia("ding.wav");
        Constants.isOpenVoice = true;
        assertTrue(made.isEmpty());
        // Played twice with an idle after each. Exactly one entry in made then means the second
        // play reused the first player.
        Say.playMedia("ding.wav");
        idleMainLooper();
        Say.playMedia("ding.wav");
        idleMainLooper();
        assertEquals(1, made.size());
        assertTrue(made.get(0).isPlaying());
        Say.releaseMediaPlayer();
        // Releasing a MediaPlayer moves it to END, so this shows releaseMediaPlayer released the
        // one player it kept.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(made.get(0)).getState());
    }
}
