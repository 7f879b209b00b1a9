/*
 * Signs outgoing Tmd frames by appending a two-byte checksum.
 */
package com.melnovel.melnovel.platforms.tmd;

import melnovel.BaseNotifier;

public class CheckSignTMD extends BaseNotifier {

    @Override
    public final boolean needsSign() {
        return true;
    }

    // appends a 16-bit big-endian sum of all bytes from index 3 on
    @Override
    public final byte[] sign(byte[] frame) {
        int sum = 0;
        // Only the low 16 bits of the sum are kept. Bytes FF, FF, 02 from index 3 sum to 0x200 and
        // append 02 00. A frame of three bytes or fewer appends 00 00.
        for (int i = 3; i < frame.length; i++) {
            sum += (frame[i] & 0xFF) & 0xFF;
        }
        byte[] result = new byte[frame.length + 2];
        System.arraycopy(frame, 0, result, 0, frame.length);
        result[frame.length] = (byte) ((sum >> 8) & 0xFF);
        result[frame.length + 1] = (byte) (sum & 0xFF);
        return result;
    }
}
