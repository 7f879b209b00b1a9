package com.garvarel.medical.ecg;

/**
 * One second of ECG. Lead slots: 0 I, 1 II, 2-7 V1-V6, 8 aVL, 9 aVR, 10 aVF, 11 III.
 */
public interface IEcgData {
    short[] getLeadData(int leadType);

    byte[] getFlags();

    boolean isBufferFull();

    boolean hasPacing(int index);

    int getHr();

    int getHz();

    int getLeadCount();

    int getLeadDataCount();
}
