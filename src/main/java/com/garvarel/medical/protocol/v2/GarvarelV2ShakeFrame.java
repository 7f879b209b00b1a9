package com.garvarel.medical.protocol.v2;

/**
 * Handshake sent once when a monitor connection opens.
 */
public class GarvarelV2ShakeFrame extends GarvarelV2Frame {
    public GarvarelV2ShakeFrame(byte frameID) {
        super(frameID);
    }
}
