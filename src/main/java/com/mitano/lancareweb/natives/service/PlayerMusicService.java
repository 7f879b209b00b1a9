/*
 * Writes zero-filled 16-bit mono PCM at 8000 Hz to an AudioTrack from a worker thread, so a
 * started service plays silence until it is destroyed. The playing flag lets only one thread run
 * per start. onDestroy clears the flag to end the loop, and START_STICKY asks the system to
 * recreate the service after it is killed.
 */
package com.mitano.lancareweb.natives.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.IBinder;

/**
 * 循环播放静音，使收消息的进程在后台保持运行
 */
public class PlayerMusicService extends Service {

    private static final int RATE = 8000;
    /**
     * volatile because onDestroy writes it on the main thread while the worker thread reads it.
     */
    private volatile boolean playing;
    private Thread thread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!playing) {
            playing = true;
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    int size = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    // getMinBufferSize returns a negative code on error. The fallback of 8000
                    // bytes is 4000 samples, half a second at 8000 Hz.
                    if (size <= 0) {
                        size = RATE;
                    }
                    AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE,
                            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
                    byte[] silence = new byte[size];
                    try {
                        track.play();
                        while (playing) {
                            // The blocking write paces the loop at playback speed; a negative
                            // result is an error code and ends playback.
                            if (track.write(silence, 0, silence.length) < 0) {
                                break;
                            }
                        }
                        track.stop();
                    } catch (IllegalStateException e) {
                        // 音频设备不可用
                    } finally {
                        // Runs even when play or write throws, so the track's native resources are
                        // always freed.
                        track.release();
                    }
                }
            });
            thread.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        playing = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
