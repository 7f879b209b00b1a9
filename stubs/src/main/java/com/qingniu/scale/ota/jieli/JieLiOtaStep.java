// Stand-in for the QN SDK OTA steps of JieLi-chip scales.
package com.qingniu.scale.ota.jieli;

public enum JieLiOtaStep {
    FIRST, SECOND
}
