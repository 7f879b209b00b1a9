/*
 * Ties one raw BLE payload and its decoder to the GATT callback it arrived on; when the decoder
 * reports its result map, onData publishes a deviceData notification carrying the callback's
 * device, the raw bytes, the decoder's type and that map.
 */
package com.melnovel.melnovel.protocols.ble;

import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.models.NotifyResp;

import java.util.HashMap;

import open.DataListener;
import melnovel.BaseDecoder;

public final class BleDataNotifier  implements DataListener {
    public final BleGattCallback that;
    public final byte[] data;
    public final BaseDecoder decoder;

    public BleDataNotifier(BleGattCallback that, byte[] data, BaseDecoder decoder) {
        this.that = that;
        this.data = data;
        this.decoder = decoder;
    }

    @Override
    public void onData(HashMap result) {
        // The device is read from the callback when the result arrives, not when this object was
        // created.
        NotifyResp.BleNotifyData bleNotifyData = new NotifyResp.BleNotifyData(that.device, data, decoder.getType(), result);
        Notify.getSingle().onNext(new NotifyResp(NotifyType.deviceData, bleNotifyData));
    }
}
