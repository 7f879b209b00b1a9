// Stand-in for the QN SDK VA-scale connection: records what is written to the stand-in scale.
package com.qingniu.scale.measure.ble.va;

import android.content.Context;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.ota.jieli.OtaEventUtil;
import com.qingniu.scale.ota.jieli.OtaListener;

import java.util.List;

public class ScaleVAManagerService {
    private static ScaleVAManagerService instance;
    private BleScale scale;

    public static ScaleVAManagerService getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleVAManagerService();
        }
        return instance;
    }

    public void startConnect(Context context, BleScale bleScale, BleUser bleUser) {
        scale = bleScale;
        ScaleBleService.write(true, "va connect " + bleScale.getMac() + " algorithm " + bleUser.getAlgorithm());
    }

    public void stopConnect() {
        scale = null;
    }

    /** An accepted OTA runs until it ends or the connection stops (OtaEventUtil). */
    public boolean applyOta(byte[] content, OtaListener listener) {
        boolean accepted = ScaleBleService.write(scale != null && content != null, "va ota " + (content == null ? 0 : content.length));
        if (accepted) {
            OtaEventUtil.isInOta = true;
            OtaEventUtil.listener = listener;
        }
        return accepted;
    }

    public boolean deleteUser(List<Integer> userIds) {
        return ScaleBleService.write(scale != null, "va deleteUser " + userIds);
    }

    public boolean setBabyCarryingModelSwitch(boolean on) {
        return ScaleBleService.write(scale != null, "va baby " + on);
    }

    public boolean setFatMeasurementSwitch(boolean measureFat, boolean adult) {
        return ScaleBleService.write(scale != null, "va measureFat " + measureFat + " adult " + adult);
    }

    public boolean switchUser(BleUser bleUser) {
        return ScaleBleService.write(scale != null, "va switchUser " + bleUser.getUserIndex());
    }

    public boolean identifyWeight(double weight) {
        return ScaleBleService.write(scale != null, "va identifyWeight " + weight);
    }
}
