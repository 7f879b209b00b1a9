/*
 * Reacts to the "serial_out" local broadcast that SerialManager.stop sends. It publishes a
 * device-link notification with the unlink process state for a serial device built from an empty
 * string; the held manager is never read.
 */
package core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.core.enums.DeviceProcess;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.protocols.serial.SerialDevice;

public final class SerialOutReceiver extends BroadcastReceiver {
    public final SerialManager manager;

    public SerialOutReceiver(SerialManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // 序列化 设备
        SerialDevice deviceObj = new SerialDevice("");

        // 设备已断开
        NotifyResp.BleLink link = new NotifyResp.BleLink(deviceObj, DeviceProcess.unlink);
        // 调度事件
        Notify.getSingle().onNext(new NotifyResp<>(NotifyType.deviceLink, link));
    }
}
