// Stand-in for the QN SDK tape-ruler connection data.
package com.qingniu.tape.model;

public class TapeUser {
    private String userId;
    private String mac;
    private String internalModel;
    private String bluetoothName;

    public void setUserId(String userId) { this.userId = userId; }

    public void setMac(String mac) { this.mac = mac; }

    public String getMac() { return mac; }

    public void setInternalModel(String internalModel) { this.internalModel = internalModel; }

    public void setBluetoothName(String bluetoothName) { this.bluetoothName = bluetoothName; }
}
