package com.garvarel.medical.protocol.v2;

/**
 * Frame of a measurement module. Byte 5 is the action: 0 description, 1 data, 2 state,
 * 3 command, 4 ECG analysis. Bytes 6-9 are reserved; the payload starts at byte 10.
 */
public class GarvarelV2MedicalFrame extends GarvarelV2Frame {
    public static final int PAYLOAD = 10;

    private byte actionID;

    public GarvarelV2MedicalFrame(byte frameID, byte actionID) {
        super(frameID);
        this.actionID = actionID;
    }

    public GarvarelV2MedicalFrame(byte[] data) {
        super(data);
        this.actionID = getActionIDByBytes(data);
    }

    public byte getActionID() {
        return actionID;
    }

    public static byte getActionIDByBytes(byte[] data) {
        return data[5];
    }
}
