/*
 * Switches sound output between loudspeaker and earpiece as the proximity sensor changes, and
 * restarts the current clip through the PlayLoclServiceMusic service when the route flips. Callers
 * set the static audioUrl; while it is null or empty, sensor events are ignored. register must run
 * before setSpeakerPhoneOn, because it fetches the AudioManager. unregister stops listening and
 * clears audioUrl. playMusic and stopMediaPlayer form a separate in-process MediaPlayer path that
 * does not use the sensor state.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.util.Constant;

/**
 * 切换扬声器与听筒的管理类
 */
public class AudioModeManger {
    private Sensor mProximiny; //距离感应器
    private AudioManager audioManager;
    private SensorManager sensorManager;
    /**
     * Static, so every instance and the sensor callback read the same value; it is compared with
     * currentUrl to decide whether a restart is due.
     */
    public static String audioUrl;
    private MediaPlayer mediaPlayer;
    /**
     * URL the sensor callback last restarted; it starts as "" so the first non-empty audioUrl
     * always differs.
     */
    private String currentUrl = "";
    /**
     * Route the last restart was made for: 0 for far, 1 for near. Starting at 0, a first far
     * reading returns without a restart, while a first near reading sets 1, stores the URL and
     * restarts playback.
     */
    private int sensorType = 0;
    private onSpeakerListener mOnSpeakerListener;

    /**
     * A null argument is ignored and the previous listener is kept.
     */
    public void setOnSpeakerListener(onSpeakerListener mOnSpeakerListener){
        if (mOnSpeakerListener != null){
            this.mOnSpeakerListener = mOnSpeakerListener;
        }
    }

    /**
     * 判断是否在扬声器播放音乐
     */
    public interface onSpeakerListener{
        void onSpeakerChanged(boolean isSpeaker);
    }

    /**
     * start to listener the distance to the head
     */
    public void register() {
        // 初始化声音和距离感应器
        audioManager = (AudioManager) LCWebApplication._context.getSystemService(Context.AUDIO_SERVICE);
        // Both services come from the application context, so the manager does not hold an
        // activity.
        sensorManager = (SensorManager) LCWebApplication._context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null && mDistanceSensorListener != null) {
            //获取距离感应器
            mProximiny = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            // Registers at normal delay; from now on each proximity reading goes to
            // mDistanceSensorListener until unregister.
            sensorManager.registerListener(mDistanceSensorListener,
                    mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private SensorEventListener mDistanceSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings at or above the sensor's maximum range count as far; anything closer counts
            // as near and goes to the earpiece.
            float distance = event.values[0];
            if (TextUtils.isEmpty(audioUrl)) {
                return;
            }
            //距离达到感应器的最大测量范围
            if (distance >= mProximiny.getMaximumRange()) {
                //根据设置切换扬声器或听筒模式
                if (Constant.getSharedPreferencesValueByKeyInt(LCWebApplication.getApp(), "is_sprak") == 0) {
                    setSpeakerPhoneOn(false);
                } else {
                    setSpeakerPhoneOn(true);
                }
                // The route is set before these checks, so it still follows the sensor even when
                // no restart happens. Once currentUrl equals audioUrl, no further restarts occur
                // until audioUrl changes.
                if (audioUrl.equals(currentUrl)) {
                    return;
                }
                if (sensorType == 0){
                    return;
                }
                sensorType = 0;
                currentUrl = audioUrl;
                // Sends a stop command, then a play command, both carrying the same URL, so the
                // clip starts again on the new route.
                Intent localIntent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
                //停止上一首
                localIntent.putExtra("action", "stop");
                localIntent.putExtra("playUrl", audioUrl);
                LCWebApplication._context.startService(localIntent);
                //播放新歌
                localIntent.putExtra("action", "play");
                localIntent.putExtra("playUrl", audioUrl);
                LCWebApplication._context.startService(localIntent);
            } else {
                // Near the ear always forces the earpiece, whatever the preference says.
                setSpeakerPhoneOn(false);
                if (audioUrl.equals(currentUrl)) {
                    return;
                }
                if (sensorType == 1){
                    return;
                }
                sensorType = 1;
                currentUrl = audioUrl;
                Intent localIntent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
                //停止上一首
                localIntent.putExtra("action", "stop");
                localIntent.putExtra("playUrl", audioUrl);
                LCWebApplication._context.startService(localIntent);
                //播放新歌
                localIntent.putExtra("action", "play");
                localIntent.putExtra("playUrl", audioUrl);
                LCWebApplication._context.startService(localIntent);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * stop to listener the distance
     */
    public void unregister() {
        if (sensorManager != null && mDistanceSensorListener != null) {
            sensorManager.unregisterListener(mDistanceSensorListener);
        }
        audioUrl = null;
    }
    /**
     * 设置是否使用扬声器播放
     *
     * @param on true 扬声器播放、false 听筒播放
     */
    public void setSpeakerPhoneOn(boolean on) {
        // Flag 0 changes volumes without showing the system volume UI; the speaker branch
        // re-applies the current music volume unchanged.
        if (on) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        } else {
            audioManager.setSpeakerphoneOn(false);
            // From API 21 communication mode is used for earpiece output, and below that in-call
            // mode; both raise voice-call volume to its maximum.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager
                        .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            }
        }
    }

    /**
     * 播放音乐
     */
    public void playMusic(String playUrl) {
        try {
            // The player is reused when present, and reset returns it to the idle state that
            // setDataSource requires.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playUrl);
            mediaPlayer.setLooping(false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置为音乐播放模式
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The player may have been released and nulled by stopMediaPlayer before
                    // preparation finishes, so start runs only if one still exists.
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopMediaPlayer();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopMediaPlayer();
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // calls stopMediaPlayer again; the null check there turns that second call
                    // into a no-op.
                    return false;
                }
            });
            // Preparation runs asynchronously and playback begins in onPrepared; exceptions from
            // setDataSource are printed and swallowed, leaving nothing playing.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭播放 一般调用来重置状态
     */
    public void stopMediaPlayer() {
        if (mediaPlayer != null) {
            // The player is released in any state, and the next playMusic creates a new one.
            mediaPlayer.release();
            // Nulling the field makes the next playMusic build a fresh player and stops a pending
            // onPrepared from starting the released one.
            mediaPlayer = null;
        }
    }
}
