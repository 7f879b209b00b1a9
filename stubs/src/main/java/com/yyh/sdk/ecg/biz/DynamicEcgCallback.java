// Stand-in for the yyh ECG SDK (not served): events of a long (dynamic) ECG record.
package com.yyh.sdk.ecg.biz;

import com.yyh.sdk.ecg.bean.EcgBean;

public interface DynamicEcgCallback {
    void onReceiving(int stage, String stageString, String secondsLeft, int value, int max);

    void onCacheClear(String stageString);

    void onDone(EcgBean bean);

    void onSendCMD(byte[] cmd);
}
