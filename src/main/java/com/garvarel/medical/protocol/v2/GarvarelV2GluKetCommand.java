package com.garvarel.medical.protocol.v2;

/**
 * Glucose/ketone command carrying the strip check number (byte 11).
 */
public class GarvarelV2GluKetCommand extends GarvarelV2CommandFrame {
    private byte checkNumber;

    public GarvarelV2GluKetCommand(byte frameID, byte actionID, byte commandID, byte checkNumber) {
        super(frameID, actionID, commandID);
        this.checkNumber = checkNumber;
    }

    public GarvarelV2GluKetCommand(byte[] data) {
        super(data);
        this.checkNumber = data[PAYLOAD + 1];
    }

    public byte getCheckNumber() {
        return checkNumber;
    }
}
