package com.garvarel.medical.impl.jni.hq;

import com.jaltedor.ecgtab.HqEcgLeadData;
import com.garvarel.medical.ecg.IEcgData;

/**
 * One second (500 samples) of the HQ module's 12 leads. Each HqEcgLeadData holds two samples of
 * the 12 leads in the order I, II, III, aVR, aVL, aVF, V1-V6.
 */
public class HqEcgData implements IEcgData {
    private static final int HZ = 500;
    /** slot of each module lead: 0 I, 1 II, 11 III, 9 aVR, 8 aVL, 10 aVF, 2-7 V1-V6 */
    private static final int[] SLOT = {0, 1, 11, 9, 8, 10, 2, 3, 4, 5, 6, 7};

    private short[][] leads = new short[12][HZ];
    private int count = 0;
    private int hr = -1;

    public void addHqEcgData(HqEcgLeadData data) {
        add(data.buffer1);
        add(data.buffer2);
    }

    private void add(short[] sample) {
        if (count >= HZ) {
            return;
        }
        for (int i = 0; i < SLOT.length; i++) {
            leads[SLOT[i]][count] = sample[i];
        }
        count++;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    @Override
    public short[] getLeadData(int leadType) {
        return leads[leadType];
    }

    @Override
    public byte[] getFlags() {
        return null;
    }

    @Override
    public boolean isBufferFull() {
        return count >= HZ;
    }

    @Override
    public boolean hasPacing(int index) {
        return false;
    }

    @Override
    public int getHr() {
        return hr;
    }

    @Override
    public int getHz() {
        return HZ;
    }

    @Override
    public int getLeadCount() {
        return 12;
    }

    @Override
    public int getLeadDataCount() {
        return 12;
    }
}
