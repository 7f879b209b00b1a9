package com.garvarel.device.plugin.temp;

import com.garvarel.medical.protocl.IEncoder;

/**
 * Frames a command the way CemDt8806HDecoder reads the device's frames: 0x02, the command as an
 * ASCII digit, the XOR of the bytes before it, then 0x03, CR, LF.
 */
public class CemDt8806HEncoder extends IEncoder<CemDt8806HCommand> {
    @Override
    public void encode(CemDt8806HCommand cmd) {
        byte[] out = new byte[6];
        out[0] = 0x02;
        out[1] = (byte) ('0' + cmd.getCommand());
        out[2] = (byte) (out[0] ^ out[1]);
        out[3] = 0x03;
        out[4] = '\r';
        out[5] = '\n';
        if (encoder != null) {
            encoder.encode(out);
        }
    }
}
