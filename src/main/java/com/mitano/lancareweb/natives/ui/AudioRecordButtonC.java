/*
 * Two flags, isRecording and wantToCancel, carry the recording state; touch events, reset and the
 * AudioRecorderAACManager callbacks all update them. ACTION_DOWN starts a recording into a new
 * file under a cache directory. ACTION_UP or ACTION_CANCEL asks the manager to stop, and its
 * onStop callback runs finishRecord, which deletes the file when cancelled or too short and
 * otherwise hands it to the listener. The dialog mirrors each state, and volume reports are posted
 * to the UI thread to move its level.
 */
package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.mitano.lancareweb.natives.util.AudioRecorderAACManager;

import java.io.File;

/**
 * Hold-to-talk button for voice messages. Pressing starts a recording (AudioRecorderAACManager)
 * and shows the AudioRecordDialog; sliding the finger up out of the button arms cancelling;
 * releasing stops it. A recording of at least MIN_SECONDS that was not cancelled goes to the
 * AudioRecordFinishListener with its length in seconds and its file path.
 */
public class AudioRecordButtonC extends Button {
    /**
     * Example: an 800 ms take gives 0.8 s, below this limit, so it is deleted and the too-short
     * state shows.
     */
    private static final float MIN_SECONDS = 1f;
    private static final long MAX_DURATION_MS = 60 * 1000;
    /**
     * Pixels above the button's top edge: a finger at y = -60 arms cancelling, while one at y =
     * -40 does not.
     */
    private static final int CANCEL_DISTANCE_Y = 50;

    public interface AudioRecordFinishListener {
        void onFinish(float seconds, String filePath);
    }

    private AudioRecordFinishListener mListener;
    private final AudioRecordDialog mDialog;
    /**
     * True from startRecord until finishRecord, onError, reset or the check after stopRecording
     * clears it.
     */
    private boolean isRecording;
    private boolean wantToCancel;

    public AudioRecordButtonC(Context context) {
        this(context, null);
    }

    public AudioRecordButtonC(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDialog = new AudioRecordDialog(context);
        setText(idleText());
    }

    protected String idleText() {
        return "按住 说话";
    }

    public void setAudioRecordFinishListener(AudioRecordFinishListener listener) {
        mListener = listener;
    }

    /** Ends any recording (without sending) and puts the button back to its idle look. */
    public void reset() {
        // Setting wantToCancel first means an onStop caused by this stop deletes the file instead
        // of delivering it.
        if (isRecording) {
            wantToCancel = true;
            AudioRecorderAACManager.getInstance().stopRecording();
        }
        isRecording = false;
        wantToCancel = false;
        mDialog.dismissDialog();
        setText(idleText());
    }

    private void startRecord() {
        // Falls back to the internal cache when getExternalCacheDir returns null.
        File dir = getContext().getExternalCacheDir() != null ? new File(getContext().getExternalCacheDir(), "voice")
                : new File(getContext().getCacheDir(), "voice");
        isRecording = true;
        wantToCancel = false;
        mDialog.showDialog();
        mDialog.stateRecording();
        setText("松开 结束");
        // The base name takes the current time in milliseconds, so separate presses get different
        // files.
        AudioRecorderAACManager.getInstance().startRecording(getContext(), dir, "voice_" + System.currentTimeMillis(),
                MAX_DURATION_MS, new AudioRecorderAACManager.Callback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onStop(File file, long durationMs, long sizeBytes) {
                        finishRecord(file, durationMs);
                    }

                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onResume() {
                    }

                    @Override
                    public void onTick(long elapsedMs) {
                    }

                    @Override
                    public void onVolume(final double dB) {
                        // post moves the dialog update onto the view's UI thread, whatever thread
                        // reports volume.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // About 30 dB of quiet room up to 90 dB of loud speech over five levels.
                                int level = (int) Math.max(1, Math.min(5, (dB - 30) / 12 + 1));
                                // Example: 54 dB gives (54 - 30) / 12 + 1 = 3; 20 dB clamps to 1
                                // and 100 dB to 5.
                                mDialog.updateVolumeLevel(level);
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        // The listener gets nothing on error; the button just returns to idle.
                        isRecording = false;
                        mDialog.dismissDialog();
                        setText(idleText());
                    }
                });
    }

    private void finishRecord(File file, long durationMs) {
        boolean cancelled = wantToCancel;
        isRecording = false;
        wantToCancel = false;
        setText(idleText());
        float seconds = durationMs / 1000f;
        if (cancelled) {
            mDialog.dismissDialog();
            file.delete();
            return;
        }
        if (seconds < MIN_SECONDS) {
            mDialog.stateLengthShort();
            // The 800 ms delay keeps the too-short state visible before the dialog closes.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDialog.dismissDialog();
                }
            }, 800);
            file.delete();
            return;
        }
        mDialog.dismissDialog();
        if (mListener != null) {
            // Example: 2500 ms arrives as 2.5 seconds, together with the file's absolute path.
            mListener.onFinish(seconds, file.getAbsolutePath());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    boolean cancel = y < -CANCEL_DISTANCE_Y;
                    if (cancel != wantToCancel) {
                        wantToCancel = cancel;
                        if (cancel) {
                            mDialog.stateWantToCancel();
                            setText("松开手指，取消发送");
                        } else {
                            mDialog.stateRecording();
                            setText("松开 结束");
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isRecording) {
                    // A gesture the system cancels is treated like sliding out: the file is
                    // discarded.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        wantToCancel = true;
                    }
                    AudioRecorderAACManager.getInstance().stopRecording();
                    // finishRecord clears isRecording when onStop runs during stopRecording; if
                    // the flag is still set, the UI is reset here.
                    if (isRecording) {
                        // No file came out of the recorder: nothing to send.
                        isRecording = false;
                        wantToCancel = false;
                        mDialog.dismissDialog();
                        setText(idleText());
                    }
                }
                break;
        }
        // super still runs so the Button updates its pressed look, and returning true keeps the
        // rest of the gesture coming to this view.
        super.onTouchEvent(event);
        return true;
    }
}
