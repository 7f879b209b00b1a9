package com.garvarel.medical.protocol.v2;

public class GarvarelV2Spo2Decoder extends GarvarelV2CommonDecoder {
    public GarvarelV2Spo2Decoder() {
        super((byte) 3);
    }

    @Override
    protected Object decodeData(byte[] bytes) {
        return new GarvarelV2Spo2Data(bytes);
    }

    @Override
    protected Object decodeState(byte[] bytes) {
        return new GarvarelV2Spo2State(bytes);
    }
}
