package com.jaltedor.ecgtab;

/**
 * Input and output of ECG_Analysis.analysisHqEcg: 12-lead samples (500 per second per lead), the
 * patient's age and gender (0 or 1), the length in seconds, and the array the analysis fills.
 */
public class HqEcgAnalysisParam {
    public float[] result = new float[32];
    public int age;
    public int gender;
    public short[] data;
    public int secs;
}
