/*
 * Scale identity and capabilities, decoded from a BLE advertisement or set partially from a MAC,
 * name or model. buildFromScan fills every field, while buildFromMac and buildDevice set only
 * their arguments, and each builder returns this. The type predicates compare stored codes, and
 * the isSupport predicates each test one bit of a 16-bit feature word. On a new instance, a device
 * built without a scan therefore reports no type and no feature. Parcel writing and reading follow
 * one fixed field order.
 */
package com.qn.device.out;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.qingniu.qnble.scanner.ScanRecord;
import com.qingniu.qnble.scanner.ScanResult;
import com.qingniu.scale.utils.ScaleBleUtils;

/**
 * 蓝牙秤设备。由扫描到的广播数据构建：厂商数据依次为设备类型、两字节功能位、默认算法、两字节型号。
 * 设备类型 120/121/124 为广播秤（124 为一对一），140 为用户管理秤，160 为身高一体机；
 * 解码类型 128/129/134/143 为 va 秤，131 为旧版 wsp 秤，132 为新版 wsp 秤。
 */
public class QNBleDevice implements Parcelable {
    /**
     * Bit masks into the feature word. Bits 0 to 7 come from manufacturer byte 1 and bits 8 to 12
     * from byte 2. For example, bytes 0x05 and 0x02 give 0x0205, which sets WIFI, ENCRYPT_RES and
     * BOW.
     */
    private static final int WIFI = 1, EIGHT_ELECTRODES = 1 << 1, ENCRYPT_RES = 1 << 2, READ_DEVICE_INFO = 1 << 3,
            ADJUST_BODY_AGE = 1 << 4, BABY_CARRYING = 1 << 5, BUZZER = 1 << 6, IDENTIFY_WEIGHT = 1 << 7,
            VISITOR_ADJUST = 1 << 8, BOW = 1 << 9, READ_SN = 1 << 10, BLOCKED = 1 << 11, PREGNANT = 1 << 12;

    private String mac;
    private String bluetoothName;
    private String modeId;
    private int rssi;
    private int deviceType;
    /**
     * A scan fills this with the same checkScaleType result as deviceType. The va and wsp
     * predicates and getDecoderDeviceType read this field.
     */
    private int scaleCategory;
    private int features;
    private int defaultAlgorithm;

    public QNBleDevice() {
    }

    /**
     * 广播数据不是秤的数据时返回 null
     */
    QNBleDevice buildFromScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        // Wraps the raw advertisement bytes in a ScanResult so that ScaleBleUtils can check and
        // classify it.
        ScanResult result = new ScanResult(bluetoothDevice, ScanRecord.parseFromBytes(scanRecord), rssi, null);
        byte[] data = result.getScanRecord() == null ? null : result.getScanRecord().getManufacturerData();
        // At least six manufacturer bytes are needed because indexes 1 to 5 are read below.
        if (!ScaleBleUtils.isQNScale(result) || data.length < 6) {
            return null;
        }
        mac = bluetoothDevice.getAddress();
        bluetoothName = result.getScanRecord().getDeviceName();
        this.rssi = rssi;
        deviceType = ScaleBleUtils.checkScaleType(result);
        scaleCategory = deviceType;
        // Little-endian: byte 1 is the low byte and byte 2 the high byte. Masking with 0xFF stops
        // bytes above 0x7F from sign-extending into the other bits.
        features = (data[1] & 0xFF) | (data[2] & 0xFF) << 8;
        defaultAlgorithm = data[3] & 0xFF;
        // The two model bytes become four uppercase hex digits; for example, 0x0A and 0x01 give
        // "0A01".
        modeId = String.format("%02X%02X", data[4], data[5]);
        return this;
    }

    /**
     * Sets only the MAC and name. On a new instance, type codes, features and algorithm stay 0, so
     * every predicate returns false.
     */
    QNBleDevice buildFromMac(String mac, String bluetoothName) {
        this.mac = mac;
        this.bluetoothName = bluetoothName;
        return this;
    }

    QNBleDevice buildDevice(String modeId, String mac) {
        this.modeId = modeId;
        this.mac = mac;
        return this;
    }

    /**
     * Same as buildDevice: it sets only the model id and MAC.
     */
    QNBleDevice withModelAndMac(String modeId, String mac) {
        return buildDevice(modeId, mac);
    }

    public String getMac() {
        return mac;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getModeId() {
        return modeId;
    }

    public int getRssi() {
        return rssi;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getScaleCategory() {
        return scaleCategory;
    }

    /**
     * Returns the same value as getScaleCategory.
     */
    public int getDecoderDeviceType() {
        return scaleCategory;
    }

    public int getDefaultAlgorithm() {
        return defaultAlgorithm;
    }

    /**
     * Alias of getDefaultAlgorithm.
     */
    public int getAlgorithmId() {
        return defaultAlgorithm;
    }

    public boolean getOneToOne() {
        return deviceType == 124;
    }

    public boolean useAlternateCategory() {
        return scaleCategory == 121;
    }

    public boolean isUserScale() {
        return deviceType == 140;
    }

    public boolean isVaScale() {
        return scaleCategory == 128 || scaleCategory == 129 || scaleCategory == 134 || scaleCategory == 143;
    }

    public boolean isOldWspScale() {
        return scaleCategory == 131;
    }

    public boolean isNewWspScale() {
        return scaleCategory == 132;
    }

    private boolean has(int feature) {
        return (features & feature) != 0;
    }

    public boolean isSupportWifi() {
        return has(WIFI);
    }

    public boolean isSupportEightElectrodes() {
        return has(EIGHT_ELECTRODES);
    }

    public boolean isSupportEncryptRes() {
        return has(ENCRYPT_RES);
    }

    public boolean isSupportReadDeviceInfo() {
        return has(READ_DEVICE_INFO);
    }

    public boolean isSupportAdjustBodyAge() {
        return has(ADJUST_BODY_AGE);
    }

    public boolean isSupportBabyCarryingModel() {
        return has(BABY_CARRYING);
    }

    public boolean isSupportBuzzer() {
        return has(BUZZER);
    }

    public boolean isSupportUpdateIdentifyWeight() {
        return has(IDENTIFY_WEIGHT);
    }

    public boolean isSupportVisitorResistanceAdjust() {
        return has(VISITOR_ADJUST);
    }

    /**
     * Tests the same bit as isSupportVisitorResistanceAdjust.
     */
    public boolean isSupportVisitorAdjust() {
        return has(VISITOR_ADJUST);
    }

    public boolean isSupportBow() {
        return has(BOW);
    }

    public boolean isSupportReadSN() {
        return has(READ_SN);
    }

    public boolean isBlockedScale() {
        return has(BLOCKED);
    }

    public boolean isNormalPregnantScale() {
        return has(PREGNANT);
    }

    @Override
    public String toString() {
        return "QNBleDevice{mac=" + mac + ", name=" + bluetoothName + ", modeId=" + modeId + ", type=" + deviceType + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel values are read back by position, so this write order must match the read order in
     * CREATOR exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(bluetoothName);
        dest.writeString(modeId);
        dest.writeInt(rssi);
        dest.writeInt(deviceType);
        dest.writeInt(scaleCategory);
        dest.writeInt(features);
        dest.writeInt(defaultAlgorithm);
    }

    /**
     * Restores every field directly, so a parcelled device keeps its feature bits and type codes.
     */
    public static final Creator<QNBleDevice> CREATOR = new Creator<QNBleDevice>() {
        @Override
        public QNBleDevice createFromParcel(Parcel in) {
            QNBleDevice device = new QNBleDevice();
            device.mac = in.readString();
            device.bluetoothName = in.readString();
            device.modeId = in.readString();
            device.rssi = in.readInt();
            device.deviceType = in.readInt();
            device.scaleCategory = in.readInt();
            device.features = in.readInt();
            device.defaultAlgorithm = in.readInt();
            return device;
        }

        @Override
        public QNBleDevice[] newArray(int size) {
            return new QNBleDevice[size];
        }
    };
}
