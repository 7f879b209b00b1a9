package com.garvarel.device.plugin.urine;

public interface OnUrineListener {
    /**
     * data is null when the analyser holds no record.
     */
    void onReceived(IUrineNormalData data);
}
