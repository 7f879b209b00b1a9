/*
 * Fixed container of 12 leads by 500 samples, filled by addEcgData and reported as a full 500 Hz
 * buffer with no pacing, flags or heart rate.
 */
package com.garvarel.medical.protocol.v1;

import com.garvarel.medical.ecg.IEcgData;

public class GarvarelV1EcgData implements IEcgData {

    private short[][] data;

    public GarvarelV1EcgData(){
        data = new short[12][500];
    }

    @Override
    public short[] getLeadData(int leadType) {
        return data[leadType];
    }

    @Override
    public byte[] getFlags() {
        return null;
    }

    @Override
    public boolean isBufferFull() {
        return true;
    }

    /**
     * A size above 500, or an offset plus size past the end of src, makes System.arraycopy throw.
     */
    public void addEcgData(int leadType, short [] src, int offset, int size){

        System.arraycopy(src, offset, data[leadType], 0, size);
    }

    @Override
    public boolean hasPacing(int index) {
        return false;
    }

    @Override
    public int getHr() {
        return 0;
    }

    @Override
    public int getHz() {
        return 500;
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
