package com.garvarel.medical.protocol.v2;

/**
 * SpO2 sensor state (action 2), byte 10: 0 normal, 2 sensor off, 3 searching, 4 long search.
 */
public class GarvarelV2Spo2State extends GarvarelV2MedicalFrame {
    private byte state;

    public GarvarelV2Spo2State(byte[] data) {
        super(data);
        state = data[PAYLOAD];
    }

    public byte getState() {
        return state;
    }
}
