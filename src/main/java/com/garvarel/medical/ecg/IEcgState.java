package com.garvarel.medical.ecg;

public interface IEcgState {
    /**
     * Lead-off bits of the ECG module; 0 when every lead is on.
     */
    int getLeadOff();
}
