/*
 * Rebuilds complete frames from byte chunks that may be split at any point. It first collects a
 * 5-byte header, whose length field gives the body size. Once header and body are both in
 * frameBuffer, the buffer goes to the next decoder, and any extra bytes in the chunk are fed back
 * through decode() as a new chunk.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.protocl.BytesDecoder;

public class GarvarelV2Decoder extends BytesDecoder {
    private byte[] frameBuffer = new byte[27512];
    private int curLen = 0;
    private int frameLen = 0;

    @Override
    public void decode(byte[] data) {
        if (data == null || data.length < 1) {
            return;
        }
        int idx = 0;
        // Collect the 5-byte header first; it carries the frame length.
        if (curLen < 5) {
            while (curLen < 5 && idx < data.length) {
                frameBuffer[curLen++] = data[idx++];
            }
        }
        if (curLen == 5) {
            // A length that would not fit in the 27512-byte buffer resets the state and drops the
            // rest of this chunk.
            frameLen = GarvarelV2Frame.getLengthByBytes(frameBuffer);
            if (frameLen < 0 || frameLen > frameBuffer.length - 5) {
                curLen = 0;
                frameLen = 0;
                return;
            }
        }
        if (curLen < 5) {
            return;
        }

        if (curLen - 5 + data.length - idx < frameLen) {
            System.arraycopy(data, idx, frameBuffer, curLen, data.length - idx);
            curLen += data.length - idx;
        } else {
            // Copies only the bytes the frame still needs. For example, with curLen 5, frameLen 20
            // and a 30-byte chunk, 20 bytes are copied and 10 are left for the recursive call.
            System.arraycopy(data, idx, frameBuffer, curLen, frameLen - curLen + 5);
            // The reused buffer itself is handed on, not a trimmed copy, so bytes past frameLen +
            // 5 may be left over from an earlier frame.
            decoder.decode(frameBuffer);
            int left = data.length - (frameLen + 5 + idx - curLen);
            if (left > 0) {
                byte[] leftBuffer = new byte[left];
                System.arraycopy(data, frameLen + idx - curLen + 5, leftBuffer, 0, left);
                curLen = 0;
                decode(leftBuffer);
            } else {
                curLen = 0;
            }
        }
    }
}
