/*
 * Receives status text and eight parsed measurement strings.
 */
package com.mitazo.health.ble;

public interface BodyScaleListener {

    void onStatus(String msg);

    void onDataParsed(String kg,String gg,String l,String cb,String mb,String ml,String bmi,String yf);
}
