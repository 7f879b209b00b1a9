package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.ecg.IEcgState;
import com.garvarel.util.DataTypeChangeHelper;

/**
 * ECG state (action 2): bytes 10-11 hold the lead-off bits.
 */
public class GarvarelV2EcgState extends GarvarelV2MedicalFrame implements IEcgState {
    private int leadOff;

    public GarvarelV2EcgState(byte[] data) {
        super(data);
        leadOff = DataTypeChangeHelper.byte2int(new byte[]{data[PAYLOAD], data[PAYLOAD + 1]});
    }

    @Override
    public int getLeadOff() {
        return leadOff;
    }
}
