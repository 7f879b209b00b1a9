/*
 * Stores a bound blood-pressure meter as a LitePal row, with its name, type and address as the
 * lookup key plus device details and battery level. Two static helpers find a row by that key or
 * delete one by id.
 */
package com.mitano.lancareweb.natives.dao;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 已绑定的血压计（本地数据库）
 */
public class BpDeviceInfo extends DataSupport {

    private long id;
    private String mDeviceName;
    private String mDeviceType;
    private String mDeviceAddress;
    private String serialNumber;
    private String hardwareVersion;
    private String softwareVersion;
    private String firmwareVersion;
    private String manufacturerName;
    private int batteryLevel;

    /** 按名称、类型、地址查找已绑定的设备，没有时为 null */
    public static BpDeviceInfo getTargetDeviceInfo(String name, String type, String address) {
        // All three values must match. When several rows match, the first one returned by the
        // query is used.
        List<BpDeviceInfo> list = DataSupport.where("mdevicename = ? and mdevicetype = ? and mdeviceaddress = ?",
                name, type, address).find(BpDeviceInfo.class);
        return list.isEmpty() ? null : list.get(0);
    }

    /** 删除一条绑定，返回删除的条数 */
    public static long deleteById(long id) {
        // The int row count from LitePal is widened to long; 0 means no row had that id.
        return DataSupport.delete(BpDeviceInfo.class, id);
    }

    public long getId() {
        return id;
    }

    public void setmDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public void setmDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public void setmDeviceAddress(String mDeviceAddress) {
        this.mDeviceAddress = mDeviceAddress;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }
}
