/*
 * Wraps a MediaRecorder and a MediaPlayer that are held as fields. stop ends a recording and
 * releases the recorder whether or not stopping worked, turning a stop failure into an
 * IOException. play keeps at most one player, releasing the previous one before it starts and
 * releasing itself on completion or error. getDuration uses a throwaway player only to read a
 * file's length.
 */
package com.mitano.lancareweb;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.IOException;

/**
 * 录音（dirName 为录音目录名）和播放
 */
public class AudioRecorder {

    private final String dirName;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private String mediaPath = "";

    public AudioRecorder(String dirName) {
        this.dirName = dirName;
    }

    /** 停止录音；没有在录时不做什么 */
    public void stop() throws IOException {
        if (recorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when nothing usable was recorded, so it
            // is rethrown as a checked IOException that callers must handle.
            recorder.stop();
        } catch (RuntimeException e) {
            throw new IOException("录音失败", e);
        } finally {
            // Releasing and nulling in finally frees the recorder even after a failed stop, and
            // the next stop call then returns early.
            recorder.release();
            recorder = null;
        }
    }

    public String getMediaPath() {
        return mediaPath;
    }

    /** 播放本地路径或网址 */
    public void play(String url) {
        // Starting new audio releases the previous instance first, so only one player plays at a
        // time.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Nulling the field stops a later play call from releasing a player that is
                    // already released.
                    mp.release();
                    player = null;
                }
            });
            // prepare is synchronous, so for a network URL this call blocks until buffering
            // finishes.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            player.release();
            player = null;
        }
    }

    /** 音频时长（秒），读不到时为 0 */
    public int getDuration(String path) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            // getDuration reports milliseconds, so dividing by 1000f and rounding gives, for
            // example, 2600 ms → 3 s and 2400 ms → 2 s.
            return Math.round(mp.getDuration() / 1000f);
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            mp.release();
        }
    }
}
