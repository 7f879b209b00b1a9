// Stand-in for the QN SDK coordinate helper: checks and formats a longitude/latitude text.
package qnsdk.core.internal.util;

import java.util.Locale;

public class CoordinateUtils {
    public static boolean isValidCoordinate(String text) {
        try {
            double value = Double.parseDouble(text);
            return value >= -180 && value <= 180;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Six decimals. */
    public static String formatCoordinate(String text) {
        return String.format(Locale.US, "%.6f", Double.parseDouble(text));
    }
}
