/*
 * A lazily created singleton; getInstance is synchronized, so concurrent first calls share one
 * instance. Only one completion listener is kept, and setting another replaces it.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Intent;

import com.mitano.lancareweb.LCWebApplication;

/**
 * 语音消息播放控制: 播放在 PlayLoclServiceMusic 中进行, 这里负责停止播放并通知当前聊天页面
 */
public class PlayLocalMusicController {

    private static PlayLocalMusicController instance;
    private PlayMusicCompleteListener completeListener;

    public interface PlayMusicCompleteListener {
        void playMusicComplete();
    }

    private PlayLocalMusicController() {
    }

    public static synchronized PlayLocalMusicController getInstance() {
        if (instance == null) {
            instance = new PlayLocalMusicController();
        }
        return instance;
    }

    public void setCompleteListener(PlayMusicCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * 停止正在播放的语音, 并通知监听者播放已结束
     */
    public void stopMediaPlayer() {
        // Without an application context no stop request is sent, but the listener is still told
        // that playback ended.
        if (LCWebApplication._context != null) {
            Intent intent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
            intent.putExtra("action", "stop");
            // The stop is delivered as a service start with the action extra set to stop, and
            // startService returns before the service handles it.
            LCWebApplication._context.startService(intent);
        }
        if (completeListener != null) {
            completeListener.playMusicComplete();
        }
    }
}
