// Stand-in for the yyh ECG SDK (not served): events of a short (static) ECG measurement.
package com.yyh.sdk.ecg.biz;

import com.yyh.sdk.ecg.bean.EcgBean;

public interface StaticEcgCallback {
    void onStartMeasure(long sec);

    void onStopMeasure();

    void onMeasureState(int measureState);

    void onEcgData(int seq, float[] data);

    void onNoEcgData(int battery, int leadOff, int batState, int diseaseResult, int bodyTemp);

    void onDone(EcgBean bean);

    void onSendCMD(byte[] cmd);

    void onVersion(String version);
}
