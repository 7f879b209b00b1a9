/*
 * V1 status frame whose sensor word carries the SpO2 sensor state in bits 6 and 7.
 */
package com.garvarel.medical.protocol.v1;

public class GarvarelV1StatusFrame extends GarvarelV1BaseFrame {
    public static final short GARVAREL_V1_SPO2_SENSOR_NORMAL = 0,
                                GARVAREL_V1_SPO2_SENSOR_OFF = 1 << 6,
                                GARVAREL_V1_SPO2_SENSOR_SEARCHING = 1 << 7,
                                GARVAREL_V1_SPO2_SENSOR_LONG_SEARCH = 1 << 7 | 1 <<6,
                                GARVAREL_V1_STATUS_FRAME_LEN = 72;
    private short   sensor;

    public  GarvarelV1StatusFrame(){
        super(GARVAREL_V1_HEADER_ID_STATUS);
    }

    public void setSpo2Sensor(short status){
        // Clears bits 5 to 7 and keeps the rest before adding the new state, e.g. sensor 0x00E5
        // with SEARCHING (0x80) becomes 0x0085.
        sensor = (short) ((sensor & (0xff1F)) | status);
    }

    public short getSensor(){
        return sensor;
    }

    @Override
    protected short getLength() {
        return GARVAREL_V1_STATUS_FRAME_LEN;
    }
}
