package com.garvarel.medical.protocol.v1;

/**
 * A v1 frame: the 12-byte header of GarvarelV1FrameHeader, then the frame's own data.
 */
public abstract class GarvarelV1BaseFrame extends GarvarelV1FrameHeader {

    public GarvarelV1BaseFrame(byte id) {
        super(id);
    }

    public GarvarelV1BaseFrame(byte[] out) {
        super(out);
    }

    /**
     * Fills the header for sending; false when the frame has no fixed length.
     */
    public boolean inint() {
        return initHeader();
    }
}
