package com.garvarel.medical.protocol.v2;

/**
 * Command (action 3); byte 10 is the command: 0 get, 1 set, 2 start, 3 stop, 4 open, 5 close.
 */
public class GarvarelV2CommandFrame extends GarvarelV2MedicalFrame {
    private byte commandID;

    public GarvarelV2CommandFrame(byte frameID, byte actionID, byte commandID) {
        super(frameID, actionID);
        this.commandID = commandID;
    }

    public GarvarelV2CommandFrame(byte[] data) {
        super(data);
        this.commandID = getCommandIDByBytes(data);
    }

    public byte getCommandID() {
        return commandID;
    }

    public static byte getCommandIDByBytes(byte[] data) {
        return data[PAYLOAD];
    }
}
