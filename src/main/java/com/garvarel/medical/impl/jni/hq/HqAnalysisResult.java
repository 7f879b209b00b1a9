package com.garvarel.medical.impl.jni.hq;

/**
 * The values the HQ analysis wrote into its result array.
 */
public class HqAnalysisResult {
    private float[] result;

    public HqAnalysisResult(float[] result) {
        this.result = result;
    }

    public float[] getResult() {
        return result;
    }
}
