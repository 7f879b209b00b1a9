/*
 * Speech synthesis callbacks: engine initialization result and speaking progress.
 */
package com.mitano.lancareweb.iflytek.tts;

/**
 * 语音合成回调
 */
public interface TtsListener {
    void initSuccess();

    void initFail(int error);

    void startSpeak();

    void speakComplete();

    void pauseSpeak();

    void resumeSpeak();
}
