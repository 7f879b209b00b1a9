package com.jaltedor.ecgtab;

/**
 * One frame of the acquisition buffer: 12 samples of each of the two lead buffers.
 */
public class HqEcgLeadData {
    public final short[] buffer1 = new short[12];
    public final short[] buffer2 = new short[12];
}
