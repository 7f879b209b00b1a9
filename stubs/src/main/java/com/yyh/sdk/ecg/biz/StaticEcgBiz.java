// Stand-in for the yyh ECG SDK (not served): plain stand-in of the static ECG engine; it builds
// the start/stop commands and reports the measure state, it does not analyse the ECG.
package com.yyh.sdk.ecg.biz;

public class StaticEcgBiz {
    public static int length = 30;
    private final StaticEcgCallback callback;

    public StaticEcgBiz(StaticEcgCallback callback) {
        this.callback = callback;
    }

    public static void setLength(int sec) {
        length = sec;
    }

    public void onNotify(byte[] data) {
    }

    public byte[] startMeasure() {
        callback.onStartMeasure(length);
        callback.onMeasureState(1);
        return new byte[]{(byte) 0xA5, 0x01, (byte) (length >> 8), (byte) length};
    }

    public byte[] stopMeasure() {
        callback.onStopMeasure();
        callback.onMeasureState(0);
        return new byte[]{(byte) 0xA5, 0x02, 0x00, 0x00};
    }
}
