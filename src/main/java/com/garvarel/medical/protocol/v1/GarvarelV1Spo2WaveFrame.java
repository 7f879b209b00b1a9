package com.garvarel.medical.protocol.v1;

public class GarvarelV1Spo2WaveFrame extends GarvarelV1BaseFrame {
    public static final short GARVAREL_V1_SPO2_WAVE_FRAME_LEN = 25;

    public GarvarelV1Spo2WaveFrame() {
        super(GARVAREL_V1_HEADER_ID_SPO2_WAVE);
    }

    @Override
    protected short getLength() {
        return GARVAREL_V1_SPO2_WAVE_FRAME_LEN;
    }
}
