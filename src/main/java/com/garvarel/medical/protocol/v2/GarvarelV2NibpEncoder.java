package com.garvarel.medical.protocol.v2;

/**
 * Encodes the NIBP module's frames (id 4); others go to the next encoder.
 */
public class GarvarelV2NibpEncoder extends GarvarelV2CommonEncoder {
    @Override
    public void encode(GarvarelV2Frame frame) {
        if (frame.getFrameID() == 4) {
            super.encode(frame);
        } else if (encoder != null) {
            encoder.encode(frame);
        }
    }
}
