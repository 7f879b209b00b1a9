package com.mirelor;

/**
 * Definitions shared by the Mirelor test devices.
 */
public class MirelorDevTestDef {

    /**
     * Measuring range of the blood glucose meter, in mmol/L: a reading below LOW_LIMIT shows as
     * LO and one above HIGH_LIMIT as HI; only readings inside the range are real values.
     */
    public static class MirelorConstant {
        public static final float LOW_LIMIT = 1.1f;
        public static final float HIGH_LIMIT = 33.3f;

        public static boolean isLowValue(float value) {
            return value < LOW_LIMIT;
        }

        public static boolean isHighValue(float value) {
            return value > HIGH_LIMIT;
        }
    }
}
