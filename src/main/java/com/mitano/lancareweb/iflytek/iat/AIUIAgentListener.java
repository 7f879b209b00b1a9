/*
 * Recognition callbacks from AIUIAgentManager: speech start and end, volume, result JSON and
 * errors.
 */
package com.mitano.lancareweb.iflytek.iat;

/**
 * 语音识别回调
 */
public interface AIUIAgentListener {
    void onBeginSpeech();

    void onEndSpeech();

    /** json：{"rc":0,"text":"识别出的文字","location":{"lon":..,"lat":..}} */
    void onResult(String json);

    void onVolume(int volume);

    void onError(int error);
}
