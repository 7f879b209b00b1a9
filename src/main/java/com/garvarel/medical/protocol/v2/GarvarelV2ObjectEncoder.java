package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.protocl.IEncoder;

/**
 * Sends raw byte arrays as they are and hands every other message to the next encoder.
 */
public class GarvarelV2ObjectEncoder extends IEncoder<Object> {
    @Override
    public void encode(Object msg) {
        if (msg instanceof byte[]) {
            fireTunnelData((byte[]) msg);
        } else if (encoder != null) {
            encoder.encode(msg);
        }
    }
}
