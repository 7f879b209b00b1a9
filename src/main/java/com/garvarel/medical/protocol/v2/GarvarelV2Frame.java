package com.garvarel.medical.protocol.v2;

import com.garvarel.util.DataTypeChangeHelper;

/**
 * Frame of protocol v2. Header: byte 0 frame id (0 handshake, 1 ECG, 2 glucose, 3 SpO2, 4 NIBP,
 * 5 ketone), bytes 1-4 the count of bytes after the header, little-endian.
 */
public class GarvarelV2Frame {
    public static final int HEADER_LEN = 5;

    private byte frameID;

    public GarvarelV2Frame(byte frameID) {
        this.frameID = frameID;
    }

    public GarvarelV2Frame(byte[] data) {
        this.frameID = getIDByBytes(data);
    }

    public byte getFrameID() {
        return frameID;
    }

    public static byte getIDByBytes(byte[] data) {
        return data[0];
    }

    public static int getLengthByBytes(byte[] data) {
        return DataTypeChangeHelper.byte2int(new byte[]{data[1], data[2], data[3], data[4]});
    }

    /**
     * Writes the header: id, then the count of bytes after it.
     */
    protected static void putHeader(byte[] out, byte frameID) {
        byte[] len = DataTypeChangeHelper.int2byte(out.length - HEADER_LEN);
        out[0] = frameID;
        System.arraycopy(len, 0, out, 1, 4);
    }
}
