// Stand-in for the yyh ECG SDK (not served): plain stand-in of the dynamic (Holter) ECG engine;
// it builds the start command, it does not record or analyse the ECG.
package com.yyh.sdk.ecg.biz;

public class DynamciEcgBiz {
    public static int measureMode = 6;
    public final String deviceId;
    private final DynamicEcgCallback callback;

    public DynamciEcgBiz(String deviceId, DynamicEcgCallback callback) {
        this.deviceId = deviceId;
        this.callback = callback;
    }

    public static void setMeasureMode(int mode) {
        measureMode = mode;
    }

    public void onNotify(byte[] data) {
    }

    public byte[] startMeasure() {
        return new byte[]{(byte) 0xA5, 0x11, (byte) measureMode, 0x00};
    }

    public void startReceiveHistory() {
        callback.onSendCMD(new byte[]{(byte) 0xA5, 0x13, 0x00, 0x00});
    }

    public void closeConnect() {
    }
}
