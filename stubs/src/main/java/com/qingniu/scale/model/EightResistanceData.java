// Stand-in for the QN SDK eight-electrode resistances of one measurement.
package com.qingniu.scale.model;

public class EightResistanceData {
    private final double weight;
    /** RH, LH, T, RF, LF at 20 kHz, then the same at 100 kHz */
    private final int[] resistances;
    private final long timestamp;

    public EightResistanceData(double weight, int[] resistances, long timestamp) {
        this.weight = weight;
        this.resistances = resistances;
        this.timestamp = timestamp;
    }

    public double getWeight() { return weight; }

    public long getTimestamp() { return timestamp; }

    public int getResistanceRH20() { return resistances[0]; }

    public int getResistanceLH20() { return resistances[1]; }

    public int getResistanceT20() { return resistances[2]; }

    public int getResistanceRF20() { return resistances[3]; }

    public int getResistanceLF20() { return resistances[4]; }

    public int getResistanceRH100() { return resistances[5]; }

    public int getResistanceLH100() { return resistances[6]; }

    public int getResistanceT100() { return resistances[7]; }

    public int getResistanceRF100() { return resistances[8]; }

    public int getResistanceLF100() { return resistances[9]; }
}
