package com.garvarel.medical.spo2;

public interface ISpo2Data {
    short getPr();

    byte getSpo2();

    boolean isPrValid();

    boolean isSpo2Valid();

    byte[] getWave();

    int getWaveHz();
}
