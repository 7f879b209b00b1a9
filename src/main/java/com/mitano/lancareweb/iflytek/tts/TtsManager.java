/*
 * Keeps one platform TextToSpeech engine behind a lazy singleton. registerTts creates it. On
 * successful init it sets Chinese, applies the stored rate, hooks progress events that post()
 * forwards to the main thread and reports initSuccess; otherwise it reports initFail with the
 * status. startSpeak replaces whatever is being spoken. onDestroy shuts the engine down and clears
 * the listener so pending posts are dropped.
 */
package com.mitano.lancareweb.iflytek.tts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * 语音播报（系统 TextToSpeech），回调在主线程
 */
public class TtsManager {

    private static TtsManager instance;
    private TextToSpeech tts;
    private TtsListener listener;
    /**
     * Kept so that a speed set before the engine is ready is applied in onInit.
     */
    private float rate = 1f;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized TtsManager getInstance() {
        if (instance == null) {
            instance = new TtsManager();
        }
        return instance;
    }

    /** initParams 为引擎参数（系统引擎不用） */
    public void registerTts(Context context, Bundle initParams, TtsListener ttsListener) {
        this.listener = ttsListener;
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.CHINA);
                    tts.setSpeechRate(rate);
                    tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String utteranceId) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.startSpeak();
                                }
                            });
                        }

                        @Override
                        public void onDone(String utteranceId) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.speakComplete();
                                }
                            });
                        }

                        @Override
                        public void onError(String utteranceId) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // Errors also end with speakComplete, so the host sees one end
                                    // signal either way.
                                    listener.speakComplete();
                                }
                            });
                        }
                    });
                    listener.initSuccess();
                } else {
                    listener.initFail(status);
                }
            }
        });
    }

    /**
     * The listener is checked before posting and again on the main thread, because onDestroy may
     * clear it in between.
     */
    private void post(final Runnable r) {
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        r.run();
                    }
                }
            });
        }
    }

    /** voicer 为发音人（系统引擎用默认发音人），speed 0~100，50 为正常语速 */
    public void setParamVoicer(String voicer, String speed) {
        try {
            // Maps 0–100 onto the engine rate with 50 as 1.0: 100 gives 2.0, 25 gives 0.5 and 0 is
            // clamped to 0.1. A null or non-numeric speed resets to 1.0.
            rate = Math.max(0.1f, Integer.parseInt(speed) / 50f);
        } catch (NumberFormatException e) {
            rate = 1f;
        }
        if (tts != null) {
            tts.setSpeechRate(rate);
        }
    }

    public void startSpeak(String text) {
        // Does nothing before registerTts or after onDestroy.
        if (tts == null) {
            return;
        }
        // QUEUE_FLUSH drops current and queued speech. A non-null utterance id is needed for the
        // progress callbacks to fire.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(System.currentTimeMillis()));
    }

    public void stopSpeak() {
        if (tts != null) {
            tts.stop();
        }
    }

    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        listener = null;
    }
}
