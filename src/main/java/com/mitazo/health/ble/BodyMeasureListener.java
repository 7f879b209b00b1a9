/*
 * Receives status text and measured values, with zero for unreported slots.
 */
package com.mitazo.health.ble;

/**
 *   成功获取数据或者失败
 */

public interface BodyMeasureListener {

    void onStatus(String msg);

    void onValuesChanged(float key1, float key2, float key3);
}
