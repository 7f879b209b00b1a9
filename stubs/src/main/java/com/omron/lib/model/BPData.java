// Stand-in for the Omron library (com.omron.lib): one blood pressure reading with its flags.
package com.omron.lib.model;

public class BPData {

    private int systolic;
    private int diastolic;
    private int pulse;
    private long measureTime;
    private int arrhythmiaFlg;
    private int bmFlg;
    private int cwsFlg;
    private int afibMode;
    private int afibFlg;

    public BPData(int systolic, int diastolic, int pulse, long measureTime) {
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
        this.measureTime = measureTime;
    }

    public BPData setFlags(int arrhythmiaFlg, int bmFlg, int cwsFlg, int afibMode, int afibFlg) {
        this.arrhythmiaFlg = arrhythmiaFlg;
        this.bmFlg = bmFlg;
        this.cwsFlg = cwsFlg;
        this.afibMode = afibMode;
        this.afibFlg = afibFlg;
        return this;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public int getPulse() {
        return pulse;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public int getArrhythmiaFlg() {
        return arrhythmiaFlg;
    }

    public int getBmFlg() {
        return bmFlg;
    }

    public int getCwsFlg() {
        return cwsFlg;
    }

    public int getAfibMode() {
        return afibMode;
    }

    public int getAfibFlg() {
        return afibFlg;
    }
}
