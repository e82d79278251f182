/*
 * Speaks text aloud and plays bundled audio assets. Each engine and the player sit in static
 * fields, so every caller shares them. startTTS picks an engine from config: the tensorflow-based
 * Android synthesizer, falling back to the Qv engine when it reports failure, or otherwise the
 * iFlytek local engine, which is created lazily on first use and then reused. startTTS, startXfTts
 * and playMedia do nothing while Constants.isOpenVoice is false. stopTTS halts every synthesizer
 * created so far, playMedia reuses one MediaPlayer for asset sounds, and releaseMediaPlayer frees
 * that player and the iFlytek engine.
 */
package com.draratra.driver95128.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.draratra.driver95128.Constants;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.activitys.ReceiptingActivity;
import com.draratra.driver95128.sys.SysConfigs;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.qvar.speech.AndroidSpeechSynthesizer;
import com.qvar.speech.ThreadUtils;

import java.io.IOException;

import timber.log.Timber;

/**
 * 文字转语音及音频播放类
 */
public class Say {
	/**
	 * Reused by every playMedia call; null until the first play and again after
	 * releaseMediaPlayer.
	 */
	private static MediaPlayer player;
    // 语音合成对象
	private static SpeechSynthesizer mTts;

    /**
     * Replaced on each startQvTts call, so stopTTS reaches only the most recently created
     * instance.
     */
    private static com.qvar.speech.SpeechSynthesizer qvTts;

    /**
     * Replaced on each startAndroidTts call, so stopTTS reaches only the most recently created
     * instance.
     */
    private static AndroidSpeechSynthesizer androidTts;

    /**
     * Stopping and resetting returns the player to the idle state, which setDataSource needs on
     * the next playMedia.
     */
    private static MediaPlayer.OnCompletionListener onCompListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.stop();
            mp.reset();
        }
    };

    /**
     * Returning false tells MediaPlayer the error was not handled, so it also calls the completion
     * listener, which resets the player again.
     */
    private static MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mp.stop();
            mp.reset();
            return false;
        }
    };

    /**
     * 在后台线程播放
     */
    public static void startTTS(final String content) {
        // Passes a null completion, so the caller gets no signal when speech ends.
        ThreadUtils.postToBackgroundThread(new Runnable() {
            @Override
            public void run() {
                startTTS(content, null);
            }
        });
	}

    /**
     * 按配置的引擎播放，tensorflow引擎失败时改用QvTts
     */
    public static void startTTS(final String content, Runnable completed) {
        // Nothing plays while voice is off, whichever engine is configured.
        if (!Constants.isOpenVoice) {
            return;
        }
        // The engine is read from config on every call and compared case-insensitively. Any other
        // value, including null, selects the iFlytek engine.
        if ("tensorflow".equalsIgnoreCase(SysConfigs.getTtsEngine())) {
            startAndroidTts(content, new Callback() {
                @Override
                public void onResult(Object... result) {
                    // startAndroidTts always delivers a single Boolean; true means its completion
                    // code was 0.
                    boolean b = (boolean) result[0];
                    Timber.d("startTTS. result： %s", b);
                    // The Qv engine is used only when the tensorflow engine reports failure. On
                    // success, completed runs here.
                    if (!b) {
                        startQvTts(content, completed);
                    } else if (completed != null) {
                        completed.run();
                    }
                }
            });
        } else {
            startXfTts(content, completed);
        }
    }


    /**
     * Creates a new synthesizer on every call. Speech starts from onInit once initialization
     * returns 0, or right away when isReady() already holds. An init failure reports false so that
     * startTTS can fall back to the Qv engine.
     */
    public static void startAndroidTts(String content, Callback callback) {
        Timber.d("startTTS.startAndroidTts %s", content);
        // 1. tensorflow方案
        AndroidSpeechSynthesizer.SynthesizerListener synthesizerListener = new AndroidSpeechSynthesizer.SynthesizerListener() {
            @Override
            public void onSpeakBegin() {

            }

            @Override
            public void onCompleted(int i) {
                // Only completion code 0 counts as success; any other code makes startTTS retry
                // with the Qv engine.
                if (callback != null)
                    callback.onResult(i == 0);
            }
        };
        androidTts = AndroidSpeechSynthesizer.createSynthesizer(MyApplication.getInstance(), new AndroidSpeechSynthesizer.InitListener() {
            @Override
            public void onInit(AndroidSpeechSynthesizer speechSynthesizer, int i) {
                if (i == 0) {
                    speechSynthesizer.startSpeaking(content, synthesizerListener);
                } else if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
        if (androidTts.isReady()) {
            androidTts.startSpeaking(content, synthesizerListener);
        }
    }

    /**
     * Same create-then-start pattern as startAndroidTts, but onInit speaks whatever its code, and
     * completed runs for any completion code. This engine is therefore the last step, with no
     * further fallback.
     */
    public static void startQvTts(String content, Runnable completed) {
        // 2. QvTts方案
        Timber.d("startTTS.startQvTts %s", content);
        com.qvar.speech.SpeechSynthesizer.SynthesizerListener synthesizerListener = new com.qvar.speech.SpeechSynthesizer.SynthesizerListener() {
            @Override
            public void onSpeakBegin() {

            }

            @Override
            public void onCompleted(int i) {
                if (completed != null) {
                    completed.run();
                }
            }
        };
        qvTts = com.qvar.speech.SpeechSynthesizer.createSynthesizer(MyApplication.getInstance(), new com.qvar.speech.SpeechSynthesizer.InitListener() {
            @Override
            public void onInit(com.qvar.speech.SpeechSynthesizer speechSynthesizer, int i) {
                speechSynthesizer.startSpeaking(content, synthesizerListener);
            }
        });
        if (qvTts.isReady()) {
            qvTts.startSpeaking(content, synthesizerListener);
        }
    }

    /**
     * 讯飞播报
     *
     * @param content
     * @param completed 不适用在导航模式
     */
    public static void startXfTts(final String content, Runnable completed) {
        try {
            Timber.d("startTTS.startXfTts %s", content);
            // Repeats the voice check because this method is public and can be called without
            // going through startTTS; null or empty text is skipped too.
            if (!Constants.isOpenVoice || TextUtils.isEmpty(content)) {
                Timber.d("startTTS 未开启语音播报 %s", content);
                return;
            }
            // Parameters are applied before every utterance: local engine, xiaoyan voice, speed 60
            // and volume 90 on the music stream, with resources loaded from assets.
            Runnable playRunnable = () -> {
                Timber.d("startTTS.startXfTts.playRunnable");
                // 设置参数
                mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan"); // 设置发音人
                mTts.setParameter(SpeechConstant.SPEED, "60"); // 设置语速
                mTts.setParameter(SpeechConstant.VOLUME, "90"); // 设置音量，范围 0~100
                mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
                // 设置播放器音频流类型
                mTts.setParameter(SpeechConstant.STREAM_TYPE, AudioManager.STREAM_MUSIC + "");
                mTts.setParameter(ResourceUtil.TTS_RES_PATH, getResourcePath(MyApplication.getInstance()));// 设置发音人资源路径

                Timber.d("startTTS.startXfTts.startSpeaking");
                // While iFlytek speaks, the listener silences AMap navigation voice (onSpeakBegin)
                // and restores it on completion (before completed runs), so the two voices do not
                // overlap.
                mTts.startSpeaking(content, new SynthesizerListener() {
                    //会话结束回调接口，没有错误时，error为null
                    public void onCompleted(SpeechError error) {
                        if (ReceiptingActivity.mAMapNavi != null) {
                            ReceiptingActivity.mAMapNavi.startSpeak();
                        }
                        if (completed != null) {
                            completed.run();
                        }
                    }

                    //缓冲进度回调
                    //percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
                    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
                        Timber.d("startTTS onBufferProgress %s percent: %s", info, percent);
                    }

                    //开始播放
                    public void onSpeakBegin() {
                        if (ReceiptingActivity.mAMapNavi != null) {
                            ReceiptingActivity.mAMapNavi.stopSpeak();
                        }
                    }

                    //暂停播放
                    public void onSpeakPaused() {
                    }

                    //播放进度回调
                    //percent为播放进度0~100,beginPos为播放音频在文本中开始位置，endPos表示播放音频在文本中结束位置.
                    public void onSpeakProgress(int percent, int beginPos, int endPos) {
                        isTelephonyCalling(MyApplication.getInstance());
                    }

                    //恢复播放回调
                    public void onSpeakResumed() {
                    }

                    //会话事件回调接口
                    public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
                    }
                });
            };

            // The first call creates the engine and plays from its onInit without checking
            // errorCode; later calls reuse mTts and play at once.
            if (mTts == null) {
                Timber.d("startTTS.startXfTts.createSynthesizer");
                mTts = SpeechSynthesizer.createSynthesizer(MyApplication.getInstance(), new InitListener() {
                    @Override
                    public void onInit(int errorCode) {
                        Timber.d("startTTS.startXfTts.onInit");
                        playRunnable.run();
                    }
                });
            } else {
                Timber.d("startTTS.startXfTts.run");
                playRunnable.run();
            }
        } catch (Exception e) {
            Timber.e(e, "TTS播放错误");
        }
    }

    /**
     * 是否处于通话中或来电响铃状态
     */
    private static boolean isTelephonyCalling(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // True while a call is active (off-hook) or an incoming call is ringing.
        return (TelephonyManager.CALL_STATE_OFFHOOK == mTelephonyManager.getCallState()||TelephonyManager.CALL_STATE_RINGING == mTelephonyManager.getCallState());
    }

    /**
     * 讯飞使用本地语音合成需要将jet文件放在assets目录获取路径
     */
    private static String getResourcePath(Context context) {
        // Joins the two asset paths with ";", common resource first and voice second, e.g.
        // "<common path>;<xiaoyan path>".
        StringBuffer tempBuffer = new StringBuffer();
        //合成通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/common.jet"));
        tempBuffer.append(";");
        //发音人资源
        tempBuffer.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/xiaoyan.jet"));
        return tempBuffer.toString();
    }

	/**
	 * 停止播报
	 */
	public static void stopTTS() {
		// Each engine is stopped only if it was ever created; one that was never created has
		// nothing playing.
		if (mTts != null) {
			mTts.stopSpeaking();
		}
        if (qvTts != null) {
            qvTts.stopSpeaking();
        }
        if (androidTts != null) {
            androidTts.stopSpeaking();
        }
    }


	public static void playMedia(String type) {
		if (Constants.isOpenVoice) {
			AssetFileDescriptor afd;
			try {
				// type is an asset path opened as a file descriptor, which AssetManager.openFd can
				// do only for assets stored uncompressed.
				afd = MyApplication.getInstance().getAssets().openFd(type);
				if (player == null) {
					player = new MediaPlayer();
				}
				// reset puts the shared player back to idle, so setDataSource is legal even while
				// an earlier sound is still playing.
				player.reset();
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
				player.setOnCompletionListener(onCompListener);

				player.setOnErrorListener(onErrorListener);

				// Playback starts in onPrepared, not here, once asynchronous preparation finishes.
				player.prepareAsync();
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				afd.close();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 退出程序时， 释放资源
	 */
	public static void releaseMediaPlayer() {
		// Each resource is freed in its own try block, so a failure releasing the player still
		// lets the iFlytek engine be destroyed. The fields are nulled so that later use recreates
		// them.
		try {
			if (player != null) {
				player.release();
				player = null;
			}
		} catch (Exception e) {
		}
		try {
			if (mTts != null) {
				mTts.stopSpeaking();
				mTts.destroy();
				mTts = null;
			}
		} catch (Exception e) {
		}
	}

}
