/*
 * Immutable pair of type and value. The package-private constructor keeps creation inside this
 * package, as in QNScaleData.put.
 */
package com.qn.device.out;

/**
 * 一项测量指标：type 为指标类型（1 体重，2 BMI，3 体脂率 ...），value 为数值
 */
public class QNScaleItemData {
    private final int type;
    private final double value;

    QNScaleItemData(int type, double value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public double getValue() {
        return value;
    }
}
