// Stand-in for the QN SDK OTA progress listener.
package com.qingniu.scale.ota.jieli;

import com.qingniu.scale.model.BleScale;

public interface OtaListener {
    void onOtaStart(BleScale bleScale);

    void onOtaProgress(BleScale bleScale, int progress, JieLiOtaStep step);

    void onOtaUpgrading(BleScale bleScale);

    void onOtaEnd(BleScale bleScale);

    void onOtaFail(BleScale bleScale, int errorCode);
}
