/*
 * Decoder that reports the result command type; decode hands null to the listener's onData, so the
 * listener must be a BleDataNotifier.
 */
package com.melnovel.melnovel.platforms.welland;

import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.protocols.ble.BleDataNotifier;

import open.DataListener;

import melnovel.BaseDecoder;

public class DecodeWl extends BaseDecoder {

    @Override
    public final CmdType cmdType() {
        return CmdType.result;
    }

    @Override
    public final void decode(DataListener listener) {
        ((BleDataNotifier) listener).onData(null);
    }
}
