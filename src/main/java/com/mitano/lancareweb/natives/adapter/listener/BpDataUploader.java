/*
 * Debounces batches of blood pressure readings on the main thread: each onDataReadComplete call
 * stores the newest non-empty list and restarts one delayed run, so only the last batch in a burst
 * is handled. When the run fires, it takes the list's final reading and passes it to the listener.
 * It skips the callback if that reading matches the one passed last time on systolic, diastolic,
 * pulse and measure time. release cancels any pending run and drops the listener and both stored
 * values.
 */
package com.mitano.lancareweb.natives.adapter.listener;

import android.os.Handler;
import android.os.Looper;

import com.omron.lib.model.BPData;

import java.util.List;

public class BpDataUploader {

    public interface OnLastBpDataListener {
        void onLastBpData(BPData data);
    }
    private BPData lastUploadedData;
    private OnLastBpDataListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long UPLOAD_DELAY_MS;
    private List<BPData> latestBpData;
    private final Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            if (latestBpData != null && !latestBpData.isEmpty()) {
                if (listener == null) {
                    // 没有监听，直接返回，不清理 latestBpData
                    return;
                }
                BPData last = latestBpData.get(latestBpData.size() - 1);
                if (lastUploadedData != null &&
                        lastUploadedData.getSystolic() == last.getSystolic() &&
                        lastUploadedData.getDiastolic() == last.getDiastolic() &&
                        lastUploadedData.getPulse() == last.getPulse() &&
                        lastUploadedData.getMeasureTime() == last.getMeasureTime()) {
                    // 不回调且清理数据
                    latestBpData = null;
                    return;
                }
                listener.onLastBpData(last);
                lastUploadedData = last;
                latestBpData = null;
            }
        }
    };
    public BpDataUploader(long uploadDelayMs) {
        this.UPLOAD_DELAY_MS = uploadDelayMs;
    }

    public void setOnLastBpDataListener(OnLastBpDataListener listener) {
        this.listener = listener;
    }

    public void onDataReadComplete(List<BPData> bpDataList) {
        if (bpDataList == null || bpDataList.isEmpty()) {
            return;
        }
        this.latestBpData = bpDataList;
        // Removing before posting keeps at most one run pending; with a 500 ms delay and calls 100
        // ms apart, the run fires once, 500 ms after the last call.
        handler.removeCallbacks(uploadRunnable);
        handler.postDelayed(uploadRunnable, UPLOAD_DELAY_MS);
    }

    public void release() {
        handler.removeCallbacks(uploadRunnable);
        listener = null;
        latestBpData = null;
        lastUploadedData = null;
    }
}
