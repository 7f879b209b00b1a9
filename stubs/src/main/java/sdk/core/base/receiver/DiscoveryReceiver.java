// Stand-in for the QN SDK scan receiver: turns the scan service's broadcasts into discovery-listener calls.
package sdk.core.base.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qingniu.qnble.scanner.BleScanService;
import com.qingniu.scale.constant.BroadcastConst;
import com.qn.device.listener.QNBleDeviceDiscoveryListener;
import com.qn.device.out.QNBleApi;
import com.qn.device.out.QNBleDevice;

public class DiscoveryReceiver extends BroadcastReceiver {
    private QNBleDeviceDiscoveryListener listener;
    private final Handler handler;
    private final Context context;

    public DiscoveryReceiver(QNBleDeviceDiscoveryListener listener, Handler handler, Context context) {
        this.listener = listener;
        this.handler = handler;
        this.context = context;
    }

    public void release() {
        listener = null;
    }

    public void stopScan() {
        BleScanService.stopScan(context, QNBleApi.SCAN_ID);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        switch (intent.getAction()) {
            case "action_start_scan":
                listener.onStartScan();
                break;
            case "action_stop_scan":
                listener.onStopScan();
                break;
            case "action_scan_fail":
                listener.onScanFail(intent.getIntExtra(BroadcastConst.EXTRA_ERROR, 0));
                break;
            case "action_device_appear":
                BluetoothDevice device = intent.getParcelableExtra(BleScanService.EXTRA_DEVICE);
                QNBleDevice qnBleDevice = QNBleApi.getInstance(context).buildDevice(device,
                        intent.getIntExtra(BleScanService.EXTRA_RSSI, 0),
                        intent.getByteArrayExtra(BleScanService.EXTRA_SCAN_RECORD), (code, msg) -> { });
                if (qnBleDevice != null) {
                    listener.onDeviceDiscover(qnBleDevice);
                }
                break;
            default:
                break;
        }
    }
}
