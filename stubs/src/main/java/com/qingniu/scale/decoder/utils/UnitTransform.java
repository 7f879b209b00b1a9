// Stand-in for the QN SDK unit mapping for the enhanced broadcast: QNUnit value to the broadcast unit byte.
package com.qingniu.scale.decoder.utils;

import com.qn.device.constant.QNUnit;

public class UnitTransform {
    /** Broadcast unit byte: kg 0, lb 1, jin 2, st 3; unknown units go as kg. */
    public static int bleToBroadcast(int unit) {
        return unit >= QNUnit.WEIGHT_UNIT_KG && unit <= QNUnit.WEIGHT_UNIT_ST ? unit : QNUnit.WEIGHT_UNIT_KG;
    }
}
