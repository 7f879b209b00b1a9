/*
 * Feeds raw Yc characteristic packets into the YCBT SDK and turns each SDK data callback into a
 * deviceData notification. decode records the device, and onDataResponse later tags the SDK's data
 * with it, so each result is attributed to whichever device passed the latest packet. The check
 * code is always 240, whatever the data type.
 */
package com.melnovel.melnovel.platforms.yucheng;

import android.bluetooth.BluetoothGattCharacteristic;

import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.core.models.ParmsModel;
import com.melnovel.melnovel.protocols.ble.BleDevice;
import com.yucheng.ycbtsdk.YCBTSupport;

import java.util.HashMap;

/**
 * Hands received Yc packets to the YCBT SDK and publishes what the SDK reports as deviceData,
 * tagged with the data type (ParmsModel's table) and check code 240.
 */
public final class DecodeYc implements YCBTSupport.DataResponse {
    public static final DecodeYc INSTANCE = new DecodeYc();

    public BleDevice device;

    private DecodeYc() {
    }

    public void decode(BleDevice device, BluetoothGattCharacteristic characteristic, byte[] bytes) {
        this.device = device;
        YCBTSupport.getInstance().packetReceived(characteristic.getUuid(), bytes);
    }

    @Override
    public void onDataResponse(int dataType, HashMap<String, Object> data) {
        // The map is copied so the added keys do not change the SDK's own map.
        HashMap<String, Object> res = new HashMap<>(data);
        res.put("dataType", String.valueOf(new ParmsModel().reGetDataType(dataType)));
        res.put("check", "手环");
        res.put("checkCode", "240");
        NotifyResp.BleNotifyData<HashMap<String, Object>> notifyData =
                new NotifyResp.BleNotifyData<>(device, new byte[0], CmdType.callData, res);
        Notify.getSingle().onNext(new NotifyResp<>(NotifyType.deviceData, notifyData));
    }
}
