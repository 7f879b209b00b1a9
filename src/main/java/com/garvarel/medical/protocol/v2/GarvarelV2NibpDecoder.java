package com.garvarel.medical.protocol.v2;

/**
 * NIBP module frames (id 4): data and state frames are passed on as medical frames.
 */
public class GarvarelV2NibpDecoder extends GarvarelV2CommonDecoder {
    public GarvarelV2NibpDecoder() {
        super((byte) 4);
    }

    @Override
    protected Object decodeData(byte[] bytes) {
        return new GarvarelV2MedicalFrame(bytes);
    }

    @Override
    protected Object decodeState(byte[] bytes) {
        return new GarvarelV2MedicalFrame(bytes);
    }
}
