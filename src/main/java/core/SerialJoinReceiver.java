/*
 * Reacts to the "serial_join" local broadcast that SerialManager sends after opening the port. It
 * publishes a device-link notification with the rwIsOk process state, then schedules an empty
 * write through the manager one second later on the application handler.
 */
package core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.enums.DeviceProcess;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.protocols.serial.SerialDevice;

import alpha.AppContext;
import alpha.AppHolder;
import alpha.Constants;

public final class SerialJoinReceiver extends BroadcastReceiver {
    public final SerialManager manager;

    public SerialJoinReceiver(SerialManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // 读取日志配置
        int level = Constants.logLevel;
        boolean open = Melnovel.getSingle().logConfig.open;
        // 设备已链接
        NotifyResp.BleLink resp = new NotifyResp.BleLink(new SerialDevice(""), DeviceProcess.rwIsOk);
        // 调度事件
        Notify.getSingle().onNext(new NotifyResp<>(NotifyType.deviceLink, resp));
        // 延迟
        AppContext app = AppHolder.instance;
        // The delayed empty write goes through SerialManager.send, which returns at once if the
        // output stream is null by then, for example after stop has run.
        Runnable task = () -> manager.send(new byte[]{});
        Handler handler = app.handler;
        // Without an application handler, only the link notification is sent and no write is
        // scheduled.
        if (handler != null) {
            handler.postDelayed(task, 1000L);
        }
    }
}
