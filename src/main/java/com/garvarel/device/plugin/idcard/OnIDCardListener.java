/*
 * Receives each person read from a card, or notice of a failed read.
 */
package com.garvarel.device.plugin.idcard;

public interface OnIDCardListener {
    void onReceived(IIDCardPersonInfo data);

    void onReadFailed();
}
