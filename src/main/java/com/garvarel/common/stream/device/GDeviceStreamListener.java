/*
 * Callback that receives one decoded stream result, typed only as Object.
 */
package com.garvarel.common.stream.device;

public interface GDeviceStreamListener {
    void onReceivedData(Object result);
}
