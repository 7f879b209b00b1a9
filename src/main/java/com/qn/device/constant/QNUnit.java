/*
 * Int constants rather than an enum, so QNConfig can keep the unit in a plain int that defaults to
 * kg.
 */
package com.qn.device.constant;

/**
 * 体重单位，QNConfig.setUnit 与 QNBleApi.convertWeight 使用
 */
public interface QNUnit {
    int WEIGHT_UNIT_KG = 0;
    int WEIGHT_UNIT_LB = 1;
    int WEIGHT_UNIT_JIN = 2;
    int WEIGHT_UNIT_ST = 3;
}
