/*
 * Receives the field map decoded from one serial frame and republishes it on the shared notifier
 * as a device-data notification. The notification carries the raw frame bytes and the decoder's
 * command type. The serial read loop creates one instance per frame and hands it to that frame's
 * decoder.
 */
package core;

import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.platforms.tmd.DecodeTmd;
import com.melnovel.melnovel.protocols.serial.SerialDevice;

import java.util.HashMap;

import open.DataListener;

public final class PublishedData implements DataListener {

    /**
     * 解码对象
     */
    public final DecodeTmd decoder;

    /**
     * 原始数据
     */
    public final byte[] bytes;

    /**
     * 构造方法
     */
    public PublishedData(byte[] bytes, DecodeTmd decoder) {
        this.bytes = bytes;
        this.decoder = decoder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onData(HashMap map) {
        // 实例化解码后的 数据
        NotifyResp.BleNotifyData value = new NotifyResp.BleNotifyData<>(new SerialDevice(""), bytes, decoder.cmdType, map);
        // data响应 投递 以上信息
        Notify.getSingle().onNext(new NotifyResp<>(NotifyType.deviceData, value));
    }
}
