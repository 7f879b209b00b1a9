// Stand-in for the QN SDK buzzer setting of a VA scale.
package com.qingniu.scale.model.vaconfig;

public enum Buzzer {
    NO_SET, ENABLE, DISABLE
}
