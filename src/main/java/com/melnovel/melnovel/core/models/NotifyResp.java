/*
 * Envelope for events reported back to the app, holding a success flag, a message, a NotifyType
 * and a typed payload. The nested classes serve as payloads. BleNotifyData carries a device
 * response with its raw bytes and step, and BleLink carries a change in a device's connection
 * process. BleHistoryData carries history records tagged with their Check and the device's
 * platform name.
 */
package com.melnovel.melnovel.core.models;

import com.BaseBleDevice;
import com.google.gson.GsonBuilder;
import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.enums.DeviceProcess;
import com.melnovel.melnovel.core.enums.NotifyType;

import java.util.List;

public final class NotifyResp<T> {

    public final boolean success;
    public final String message;
    public final NotifyType notifyType;
    public final T data;

    /**
     * 蓝牙连接相关的回传
     *
     * @param success    是否成功
     * @param message    相关信息
     * @param notifyType 相关事件
     * @param data       附赠数据
     */
    public NotifyResp(boolean success, String message, NotifyType notifyType, T data) {
        this.success = success;
        this.message = message;
        this.notifyType = notifyType;
        this.data = data;
    }

    /**
     * 测量相关的回传
     *
     * @param notifyType 相关事件
     * @param data       要回传的数据
     */
    public NotifyResp(NotifyType notifyType, T data) {
        // Measurement events are always marked successful and carry a fixed success message.
        this.success = true;
        this.message = "获取成功";
        this.notifyType = notifyType;
        this.data = data;
    }

    public static final class BleNotifyData<D> {

        public final BaseBleDevice device;
        public final byte[] raw;
        public final CmdType step;
        public final D data;

        public BleNotifyData(BaseBleDevice device, byte[] raw, CmdType step, D data) {
            this.device = device;
            // Raw bytes are kept only when Melnovel's logConfig.openRaw is set; otherwise an empty
            // array is stored, so readers of raw cannot rely on it holding the frame.
            this.raw = !Melnovel.getSingle().logConfig.openRaw ? new byte[0] : raw;
            this.step = step;
            this.data = data;
        }

        public String dataToJson() {
            // serializeSpecialFloatingPointValues lets Gson write NaN and infinite doubles instead
            // of throwing. A new Gson instance is built on every call.
            return new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(this.data);
        }
    }

    public static final class BleLink {

        public final BaseBleDevice device;
        public final DeviceProcess process;

        public BleLink(BaseBleDevice device, DeviceProcess process) {
            this.device = device;
            this.process = process;
        }
    }

    public static final class BleHistoryData<T extends List> {

        public final BaseBleDevice device;
        public final Check check;
        public final T data;
        public final String platform;

        public BleHistoryData(BaseBleDevice device, Check check, T data) {
            this.device = device;
            this.check = check;
            this.data = data;
            // The platform name is read once, at construction, so the device and its platform must
            // both be non-null when this object is built.
            this.platform = device.getPlatform().getName();
        }
    }
}
