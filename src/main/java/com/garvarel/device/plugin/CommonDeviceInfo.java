/*
 * Settable IDeviceInfo: each getter returns whatever its setter last stored, null or 0 until set.
 * The setters are not part of IDeviceInfo, so code that holds only the interface type can read the
 * values but not change them.
 */
package com.garvarel.device.plugin;

public class CommonDeviceInfo implements IDeviceInfo {
    private String descriptionName;
    private String anotherDescriptionName;
    private String uuid;
    private String companyName;
    private String productName;
    private String model;
    /**
     * Transport kind, 0 for Bluetooth and 1 for USB per IDeviceInfo.getType, stored without any
     * check.
     */
    private int type;

    @Override
    public String getDescriptionName() {
        return descriptionName;
    }

    public void setDescriptionName(String descriptionName) {
        this.descriptionName = descriptionName;
    }

    @Override
    public String getAnotherDescriptionName() {
        return anotherDescriptionName;
    }

    public void setAnotherDescriptionName(String anotherDescriptionName) {
        this.anotherDescriptionName = anotherDescriptionName;
    }

    @Override
    public String getUUID() {
        return uuid;
    }

    /**
     * The accessors are spelled setUUID and getUUID, while the field is uuid.
     */
    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @Override
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
