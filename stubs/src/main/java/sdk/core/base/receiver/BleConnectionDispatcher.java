// Stand-in for the QN SDK connection dispatcher: turns the scale services' connection broadcasts into listener calls.
package sdk.core.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qingniu.scale.constant.BroadcastConst;
import com.qn.device.listener.QNBleConnectionChangeListener;
import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNWiFiConfig;

public class BleConnectionDispatcher extends BroadcastReceiver {
    private QNBleConnectionChangeListener listener;
    private QNBleDevice device;
    private QNWiFiConfig wiFiConfig;

    public void setListener(QNBleConnectionChangeListener listener) {
        this.listener = listener;
    }

    public void setDevice(QNBleDevice device) {
        this.device = device;
    }

    public QNWiFiConfig getWiFiConfig() {
        return wiFiConfig;
    }

    public void setWiFiConfig(QNWiFiConfig wiFiConfig) {
        this.wiFiConfig = wiFiConfig;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        switch (intent.getAction()) {
            case "com.qingniu.ble.BROADCAST_CONNECTION_STATE":
                int state = intent.getIntExtra(BroadcastConst.EXTRA_STATE, BroadcastConst.STATE_DISCONNECTED);
                if (state == BroadcastConst.STATE_CONNECTING) {
                    listener.onConnecting(device);
                } else if (state == BroadcastConst.STATE_CONNECTED) {
                    listener.onConnected(device);
                } else if (state == BroadcastConst.STATE_DISCONNECTING) {
                    listener.onDisconnecting(device);
                } else {
                    listener.onDisconnected(device);
                }
                break;
            case "com.qingniu.ble.BROADCAST_SERVICES_DISCOVERED":
                listener.onServiceSearchComplete(device);
                break;
            case "com.qingniu.ble.BROADCAST_ON_START_INTERACTING":
                listener.onStartInteracting(device);
                break;
            case "com.qingniu.ble.BROADCAST_ERROR":
            case "com.qingniu.ble.BROADCAST_CONNECT_OUTTIME":
                listener.onConnectError(device, intent.getIntExtra(BroadcastConst.EXTRA_ERROR, 0));
                break;
            default:
                break;
        }
    }
}
