/*
 * A measurement kept on the scale, filled through package-private setters and turned into a full
 * QNScaleData by generateScaleData once a user is attached. That method rebuilds a BleScaleData
 * from the stored weight, two resistances, heart rate and time, runs its calculation with the user
 * and device, and converts the result.
 */
package com.qn.device.out;

import com.qingniu.scale.model.BleScaleData;
import com.qingniu.scale.model.BleUser;

import java.util.Date;

/**
 * 秤端存储的一次测量，补上用户后可生成测量结果
 */
public class QNScaleStoreData {
    private QNUser user;
    private double weight;
    private int innerResistance50;
    private int innerResistance500;
    private int heartRate;
    private int category;
    private Date measureTime;
    private int userScaleFlag;
    private QNBleDevice device;

    void setUser(QNUser user) {
        this.user = user;
    }

    void setWeight(double weight) {
        this.weight = weight;
    }

    void setInnerResistance50(int resistance) {
        this.innerResistance50 = resistance;
    }

    void setInnerResistance500(int resistance) {
        this.innerResistance500 = resistance;
    }

    void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    void setDeviceCategory(int category) {
        this.category = category;
    }

    /**
     * Alias of setDeviceCategory; setDevice below is likewise an alias of setBleDevice.
     */
    void setCategory(int category) {
        setDeviceCategory(category);
    }

    void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    void setUserScaleFlag(int userScaleFlag) {
        this.userScaleFlag = userScaleFlag;
    }

    void setBleDevice(QNBleDevice device) {
        this.device = device;
    }

    void setDevice(QNBleDevice device) {
        setBleDevice(device);
    }

    /**
     * 用户性别无效时返回 null
     */
    public QNScaleData generateScaleData() {
        // setUser must have been called first. A userScaleFlag of 1 is passed as true, and any
        // other value as false.
        BleUser bleUser = user.toBleUser(user, userScaleFlag == 1);
        if (bleUser == null) {
            return null;
        }
        BleScaleData data = new BleScaleData();
        data.setWeight(weight);
        data.setResistance50(innerResistance50);
        data.setResistance500(innerResistance500);
        data.setHeartRate(heartRate);
        data.setMeasureTime(measureTime);
        data.setMac(device.getMac());
        // The calculation uses the stored user and device. The device must be set, since its MAC
        // is read just above.
        data.init(ScaleDataHelper.getMethod(user, device), bleUser, 0);
        QNScaleData scaleData = new QNScaleData();
        scaleData.convertData(device, data, user);
        return scaleData;
    }
}
