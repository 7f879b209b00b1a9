/*
 * Records microphone audio to an AAC .m4a file through one MediaRecorder held by a lazy singleton.
 * startRecording first ends any previous session silently, then prepares the recorder and starts
 * two timers. One is a one-second tick that reports elapsed time on the main thread and enforces
 * the optional time limit; the other samples volume every 300 ms. pauseRecording and
 * resumeRecording move time into a paused total, so reported durations exclude pauses.
 * stopRecording releases everything once per session and reports the file, duration and size
 * through Callback.onStop.
 */
package com.mitano.lancareweb.natives.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/*
 录音管理器
 功能：录制音频并输出 AAC (m4a) 文件至指定目录；录音数据源为 MediaRecorder.AudioSource.MIC
 支持：启动录音、结束录音、暂停录音（API 24+）、继续录音（API 24+）
     最大录音时长控制（到达自动 stop）
     获取录音时长、文件大小、静音/音量回调
 注意：AAC 录音保存为容器文件（m4a）。
 */

public class AudioRecorderAACManager {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile AudioRecorderAACManager instance;

    /***
     * startRecording(Context context, File fileDir, String fileName, long maxDurationMs, Callback callback)
     * callback：录音状态回调
     * fileName: 生成的音频文件名称
     * maxDurationMs: 音频时长；设为 0 表示不限时（但建议设上限，避免磁盘爆）。*/
    public interface Callback {
        void onStart();
        void onStop(File file, long durationMs, long sizeBytes);
        void onPause();
        void onResume();
        void onTick(long elapsedMs);
        void onVolume(double dB);
        void onError(String msg);
    }

    //---- 录音相关 ----
    private MediaRecorder recorder;
    private File outputFile;

    //---- 状态 ----
    private Callback callback;
    private long startTimeMs = 0L;
    private long pauseAccumulatedMs = 0L;
    private long pauseStartMs = 0L;
    private Timer tickTimer;
    private Timer volumeTimer;

    /**
     * Zero or a negative value disables the auto-stop in the tick task.
     */
    long maxDurationMs = 0;
    private boolean isRecording = false;
    private boolean isPaused = false;
    /**
     * Guards stopRecording so each session reports onStop at most once; each startRecording resets
     * it to false.
     */
    private boolean hasStopped = false;
    /**
     * Bound to the main looper, so tick callbacks and the auto-stop run on the main thread.
     */
    private Handler handler;

    private AudioRecorderAACManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static AudioRecorderAACManager getInstance() {
        if (instance == null) {
            synchronized (AudioRecorderAACManager.class) {
                if (instance == null) {
                    instance = new AudioRecorderAACManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始录音
     * @param context 上下文
     * @param fileDir 音频文件所在目录
     * @param fileName 生成的音频文件名称
     * @param callback 录音状态回调
     * @param maxDurationMs 音频时长；设为 0 表示不限时（但建议设上限，避免磁盘爆）。
     */
    public void startRecording(Context context, File fileDir, String fileName, long maxDurationMs, Callback callback) {
        if (!checkPermissions(context)) {
            if (callback!=null) callback.onError("录音或存储权限未授权");
            return;
        }
        // The callback is cleared before the stop so the previous session ends without reporting
        // anywhere, then set for the new session.
        this.callback = null;
        stopRecording();
        this.callback = callback;
        this.maxDurationMs = maxDurationMs;
        pauseAccumulatedMs = 0;
        pauseStartMs = 0;
        isPaused = false;
        hasStopped = false;

        // If the directory cannot be created, the method returns with no recorder and the new
        // callback already installed.
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                if (callback!=null) callback.onError("创建文件夹失败");
                return;
            }
        }
        // ".m4a" is always appended, so a fileName of "note" becomes "note.m4a".
        outputFile = new File(fileDir, fileName+".m4a");
        //init recorder
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 64 kbps is 8000 bytes per second of audio, so a 60 s clip is roughly 480 KB plus
        // container overhead.
        recorder.setAudioEncodingBitRate(64 * 1000); // 64kbps
        recorder.setAudioSamplingRate(16000);
        recorder.setOutputFile(outputFile.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start succeeds, so prepare time is not counted in
            // any duration.
            startTimeMs = SystemClock.elapsedRealtime();
            isRecording = true;
            if (callback!=null) callback.onStart();
            startTick();
            startVolumeMonitor();
        } catch (IOException e1) {
            // On failure the recorder is released and dropped; isRecording stays false and no
            // timers are started.
            recorder.release();
            recorder = null;
            if (callback!=null) callback.onError("录音启动失败："+e1.getMessage());
        }
    }

    /**
     * 暂停录音（API24+）
     */
    public void pauseRecording() {
        // The same error covers a wrong state and a missing recorder; MediaRecorder.pause itself
        // needs API 24.
        if (!isRecording || isPaused || recorder==null) {
            if (callback!=null) callback.onError("暂停录音不支持或当前状态不能暂停");
            return;
        }
        recorder.pause();
        isPaused = true;
        pauseStartMs = SystemClock.elapsedRealtime();
        if (callback!=null) callback.onPause();
    }

    /**
     * 继续录音，仅在暂停状态后调用
     */
    public void resumeRecording() {
        if (!isRecording || !isPaused || recorder==null) {
            if (callback!=null) callback.onError("继续录音不支持或当前状态不能继续");
            return;
        }
        recorder.resume();
        isPaused = false;
        // Example: paused at 10000 ms and resumed at 15000 ms adds 5000 ms to the paused total.
        pauseAccumulatedMs += (SystemClock.elapsedRealtime() - pauseStartMs);
        pauseStartMs = 0;
        if (callback!=null) callback.onResume();
    }

    /***
     * 停止录音并释放资源，录音结束后触发onStop回调
     */
    public void stopRecording() {
        if (hasStopped) return;
        hasStopped = true;
        boolean stopFailed = false;
        // Only a recorder that was started is stopped; otherwise just the timers are cleared.
        if (recorder != null && (isRecording || isPaused)) {
            try {
                // stop throws a RuntimeException when almost no data was recorded. The exception
                // is noted so that release still runs and the unplayable file is not passed on.
                recorder.stop();
            } catch (Exception e) {
                stopFailed = true;
            }
            // The field is nulled after release, so later pause or resume calls hit their null
            // guard.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        stopTick();
        stopVolumeMonitor();
        if (stopFailed) {
            // Nothing valid was recorded: the file is deleted and an empty recording is reported,
            // which callers drop as too short.
            outputFile.delete();
            if (callback != null) callback.onStop(outputFile, 0, 0);
        } else if (outputFile != null && outputFile.exists() && callback != null) {
            long now = SystemClock.elapsedRealtime();
            // Example: started at 0 with 5 s already paused and stopped at 30 s gives 25000 ms; if
            // instead paused since 18 s and stopped at 20 s, the open 2 s is also subtracted,
            // giving 13000 ms.
            long duration = now - startTimeMs - pauseAccumulatedMs - (isPaused ? now - pauseStartMs : 0);
            long size = outputFile.length();
            callback.onStop(outputFile, duration, size);
        }
        isRecording = false;
        isPaused = false;
        pauseAccumulatedMs = 0;
        pauseStartMs = 0;
    }

    /**
     * 判断是否在录音状态
     */
    public boolean isRecording() {
        // False while paused, so a caller never sees recording and paused both true.
        return isRecording && !isPaused;
    }

    /**
     * 判断是否在暂停状态
     */
    public boolean isPaused() {
        return isPaused;
    }

    /*** 定时回调录音时长 ***/
    private void startTick() {
        stopTick();
        tickTimer = new Timer();
        // Captured so that a task queued before a restart or stop can see it no longer owns
        // tickTimer and do nothing.
        final Timer timer = tickTimer;
        tickTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isRecording && !isPaused && callback != null) {
                    // Computed on the timer thread, then delivered on the main thread, about every
                    // 1000 ms from each start.
                    long elapsed = SystemClock.elapsedRealtime() - startTimeMs - pauseAccumulatedMs;
                    handler.post(() -> {
                        if (timer != tickTimer) return;
                        callback.onTick(elapsed);
                        // With maxDurationMs at 60000, the first tick reporting 60000 ms or more
                        // triggers the stop; elapsed excludes pauses, so paused time never counts
                        // toward the limit.
                        if (maxDurationMs > 0 && elapsed >= maxDurationMs && !hasStopped) {
                            stopRecording();
                        }
                    });
                }
            }
        }, 0, 1000L);
    }

    private void stopTick() {
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }

    /*** 音量监听器 ***/
    private void startVolumeMonitor() {
        volumeTimer = new Timer();
        volumeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Unlike onTick, onVolume is called on the Timer thread, not posted to the main
                // looper.
                if (recorder != null && isRecording && !isPaused && callback != null) {
                    try {
                        int maxAmp = recorder.getMaxAmplitude();
                        // Amplitude is scaled against the 16-bit peak 32767, so db is at most 0,
                        // and an amplitude of zero maps to negative infinity.
                        double db = maxAmp > 0 ? 20 * Math.log10(maxAmp / 32767.0) : Double.NEGATIVE_INFINITY;
                        // Shifting by 20 and clamping gives a 0 to 10 scale: a peak of 6553 gives
                        // about -14 dB, then about 6.0; peaks of about a tenth of full scale or
                        // less give 0, and peaks above about 10362 give 10.
                        double adjustedDb = db + 20;
                        if (adjustedDb < 0) adjustedDb = Math.max(0, adjustedDb);
                        else if (adjustedDb > 10) adjustedDb = 10;
                        callback.onVolume(adjustedDb);
                    } catch (Exception ignored) {}
                }
            }
        }, 0, 300L);
    }

    /**
     * 停止音量监听
     */
    private void stopVolumeMonitor() {
        if (volumeTimer != null) {
            volumeTimer.cancel();
            volumeTimer = null;
        }
    }

    /*** 权限检查（需要 RECORD_AUDIO 权限） ***/
    public boolean checkPermissions(Context context) {
        // Only RECORD_AUDIO is checked, and this method requests nothing.
        int record = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        return (record == PackageManager.PERMISSION_GRANTED);
    }

}
