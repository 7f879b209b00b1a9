/*
 * Callback for status text and a single float value.
 */
package com.mitazo.health.ble;

public interface ValueListener {

    void onStatus(String msg);

    void onValue(float value);
}
