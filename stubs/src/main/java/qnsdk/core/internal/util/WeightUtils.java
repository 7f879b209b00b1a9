// Stand-in for the QN SDK weight conversion: kg to the scale unit codes of UnitConverter.
package qnsdk.core.internal.util;

import java.util.Locale;

import sdk.internal.common.config.UnitConverter;

public class WeightUtils {
    private static final double LB_PER_KG = 2.2046226;

    /**
     * Converts kg to the given scale unit, rounded to one decimal.
     */
    public static double convertWeight(double kg, int scaleUnit) {
        double value;
        switch (scaleUnit) {
            case UnitConverter.SCALE_UNIT_LB:
                value = kg * LB_PER_KG;
                break;
            case UnitConverter.SCALE_UNIT_JIN:
                value = kg * 2;
                break;
            case UnitConverter.SCALE_UNIT_ST:
                value = kg * LB_PER_KG / 14;
                break;
            default:
                value = kg;
                break;
        }
        return Math.round(value * 10) / 10.0;
    }

    /**
     * Display text: "70.5kg", "155.4lb", "141.0斤"; stone as whole stones and pounds, "11st1.4lb".
     */
    public static String convertWeightToText(double kg, int scaleUnit) {
        switch (scaleUnit) {
            case UnitConverter.SCALE_UNIT_LB:
                return convertWeight(kg, scaleUnit) + "lb";
            case UnitConverter.SCALE_UNIT_JIN:
                return convertWeight(kg, scaleUnit) + "斤";
            case UnitConverter.SCALE_UNIT_ST:
                double lb = Math.round(kg * LB_PER_KG * 10) / 10.0;
                int st = (int) (lb / 14);
                return String.format(Locale.US, "%dst%.1flb", st, lb - st * 14);
            default:
                return convertWeight(kg, scaleUnit) + "kg";
        }
    }
}
