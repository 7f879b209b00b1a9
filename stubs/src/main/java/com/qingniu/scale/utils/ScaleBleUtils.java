// Stand-in for the QN SDK scale recogniser: reads the scale type from the manufacturer data of the stand-in scale.
package com.qingniu.scale.utils;

import com.qingniu.qnble.scanner.ScanResult;

/**
 * The stand-in scale advertises manufacturer data starting with its device type (100..160).
 */
public class ScaleBleUtils {
    public static boolean isQNScale(ScanResult result) {
        return checkScaleType(result) >= 100;
    }

    /** 0 when the record carries no manufacturer data. */
    public static int checkScaleType(ScanResult result) {
        byte[] data = result.getScanRecord() == null ? null : result.getScanRecord().getManufacturerData();
        return data == null || data.length == 0 ? 0 : data[0] & 0xFF;
    }
}
