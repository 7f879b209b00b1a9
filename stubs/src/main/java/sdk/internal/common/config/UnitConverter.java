// Stand-in for the QN SDK unit mapping: QNUnit values to the scale's unit codes.
package sdk.internal.common.config;

import com.qn.device.constant.QNUnit;

public class UnitConverter {
    /** unit codes of the scale side (BleScaleConfig, WeightUtils) */
    public static final int SCALE_UNIT_KG = 1, SCALE_UNIT_LB = 2, SCALE_UNIT_JIN = 4, SCALE_UNIT_ST = 8;

    /**
     * Unknown units fall back to kg.
     */
    public static int toScaleUnit(int unit) {
        switch (unit) {
            case QNUnit.WEIGHT_UNIT_LB:
                return SCALE_UNIT_LB;
            case QNUnit.WEIGHT_UNIT_JIN:
                return SCALE_UNIT_JIN;
            case QNUnit.WEIGHT_UNIT_ST:
                return SCALE_UNIT_ST;
            default:
                return SCALE_UNIT_KG;
        }
    }
}
