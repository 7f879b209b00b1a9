/*
 * Parses one ECG data frame in little-endian order. It holds a heart rate at offset 10, then
 * twelve leads of 500 signed 16-bit samples stored one lead after another from offset 12, then
 * optionally 500 per-sample flag bytes. Leads are kept in frame order and are reordered only when
 * read through getLeadData.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.ecg.IEcgData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class GarvarelV2EcgData extends GarvarelV2MedicalFrame implements IEcgData {
    private static final int G_ECG_HZ = 500;
    private static final int G_LEAD_COUNT = 12;

    private List<short[]> leads = new ArrayList<short[]>();
    private int hr = -1;
    private byte[] flags;

    public GarvarelV2EcgData(byte[] data) {
        this(data, true);
    }

    public GarvarelV2EcgData(byte[] data, boolean fds) {
        super(data);
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        hr = buffer.getShort(10);
        for (int i = 0; i < getLeadCount(); i++) {
            short[] lead = new short[G_ECG_HZ];
            for (int j = 0; j < G_ECG_HZ; j++) {
                // Sample j of lead i sits at 12 + i*1000 + j*2, so lead 1 starts at offset 1012
                // and the last sample of lead 11 ends at 12011.
                int pos = i * G_ECG_HZ * 2 + j * 2 + 10 + 2;
                lead[j] = buffer.getShort(pos);
            }
            leads.add(lead);
        }
        // Without flags the array stays all zero, so hasPacing returns false for every sample.
        flags = new byte[G_ECG_HZ];
        if (fds) {
            // Flags start right after the samples, at 500*12*2 + 12 = 12012.
            System.arraycopy(data, G_ECG_HZ * 12 * 2 + 12,
                    flags, 0, G_ECG_HZ);
        }
    }

    @Override
    public int getHr() {
        return hr;
    }

    @Override
    public int getHz() {
        return G_ECG_HZ;
    }

    @Override
    public int getLeadCount() {
        return G_LEAD_COUNT;
    }

    @Override
    public int getLeadDataCount() {
        return G_LEAD_COUNT;
    }

    @Override
    public short[] getLeadData(int index) {
        if (index < 0 || index >= leads.size()) {
            return null;
        }
        // Maps the caller's lead index to the stored order. For example, index 2 returns stored
        // lead 6 and index 11 returns stored lead 2. GarvarelV2EcgEncoder reads leads in the
        // reverse order when it builds an analysis frame.
        switch (index) {
            case 0:
                return leads.get(0);
            case 1:
                return leads.get(1);
            case 2:
                return leads.get(6);
            case 3:
                return leads.get(7);
            case 4:
                return leads.get(8);
            case 5:
                return leads.get(9);
            case 6:
                return leads.get(10);
            case 7:
                return leads.get(11);
            case 8:
                return leads.get(4);
            case 9:
                return leads.get(3);
            case 10:
                return leads.get(5);
            case 11:
                return leads.get(2);
        }
        return null;
    }

    @Override
    public boolean isBufferFull() {
        return true;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    @Override
    public boolean hasPacing(int index) {
        if (flags == null || index < 0 || index >= flags.length) {
            return false;
        }
        // The byte is widened to int before masking, so a negative flag byte with bit 0x80 set
        // still gives 128 and counts as pacing.
        return (flags[index] & 0x80) > 0;
    }

    @Override
    public byte[] getFlags() {
        return flags;
    }
}
