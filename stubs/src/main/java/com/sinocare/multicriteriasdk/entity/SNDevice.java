// Stand-in for the Sinocare multicriteria SDK (com.sinocare.multicriteriasdk): the meter to connect, by MAC and its product/protocol codes.
package com.sinocare.multicriteriasdk.entity;

/**
 * Plain holder of a meter's MAC and its machine, product and protocol codes, each null until set.
 */
public class SNDevice {

    private String mac;
    private String machineCode;
    private String productCode;
    private String dataProtocolCode;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getDataProtocolCode() {
        return dataProtocolCode;
    }

    public void setDataProtocolCode(String dataProtocolCode) {
        this.dataProtocolCode = dataProtocolCode;
    }
}
