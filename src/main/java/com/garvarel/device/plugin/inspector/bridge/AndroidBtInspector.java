/*
 * Feeds BluetoothDevice objects from the default adapter to filters or a subclass hook. init finds
 * the adapter and enables it if needed, then finishInit registers a receiver once and sets state
 * 2. searchDevice sets state 3 and starts discovery, and the receiver reports found devices and
 * sets state 5 when discovery finishes; searchCache reports bonded devices synchronously instead.
 * autoMonitor runs an AcceptThread that posts accepted RFCOMM sockets through a Handler, and
 * uninit stops search and monitor, then unregisters the receiver.
 */
package com.garvarel.device.plugin.inspector.bridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garvarel.device.plugin.inspector.IDeviceInspector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class AndroidBtInspector extends InspectorImpl<BluetoothDevice> {

    private Context mContext;
    private BluetoothAdapter mBt;
    private AcceptThread mAcceptThread;

    private static final String NAME_SECURE = "GarvarelBtDeviceSecure";
    private int cFinished = 0;
    /**
     * Set by the first finishInit and cleared by uninit, so repeated STATE_ON broadcasts never
     * register the receiver twice.
     */
    private boolean mReceiverRegistered = false;

    public AndroidBtInspector(Context context) {
        mContext = context;
        super.setType(IDeviceInspector.DeviceType.DEV_INSPECTOR_TYPE_BT);
    }

    @Override
    public void init() {
        // State 1 lasts for the duration of init; a missing adapter or a refused enable() returns
        // it to 0.
        super.setState(1);
        mBt = BluetoothAdapter.getDefaultAdapter();
        if (mBt == null) {
            receiver = null;
            super.setState(0);
            return;
        }
        if (!mBt.isEnabled()) {
            if (!mBt.enable()) {
                receiver = null;
                super.setState(0);
                return;
            }
        }
        // Also reached right after a successful enable() request. When the adapter reports on
        // later outside a search, finishInit runs again without registering twice; that second
        // setState(2) fires nothing because the state is already 2.
        finishInit();
    }

    /**
     * Only found devices, discovery start and finish, and adapter state are acted on in onReceive;
     * the other registered actions arrive and are ignored.
     */
    private void finishInit() {
        IntentFilter intentFilter = new IntentFilter();
        //注册一个广播接收器来接收以上的intent 信息,每搜索一个新蓝牙设备就发送一个此广播
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        //intent 信息:远程蓝牙设备绑定状态改变
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        //intent 信息:本地蓝牙设备的扫描模式发生变化
        intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        //蓝牙模块状态的改变
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //蓝牙模块开始搜索
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        //蓝牙模块停止扫描
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        if (!mReceiverRegistered) {
            mContext.registerReceiver(receiver, intentFilter);
            mReceiverRegistered = true;
        }

        super.setState(2);
    }

    @Override
    public void autoMonitor() {
        // start bluetooth service.
        if (mBt != null) {
            // Replaces a thread that has ended, for example after its listen call failed, and
            // never starts a live thread twice.
            boolean startNew = mAcceptThread == null || !mAcceptThread.isAlive();
            if (startNew) {
                mAcceptThread = new AcceptThread();
            }
            super.autoMonitor();
            if (startNew) mAcceptThread.start();
        }
    }

    @Override
    public void cancelMonitor() {
        // Closing the server socket breaks the blocking accept; dropping the reference makes the
        // next autoMonitor start a fresh thread.
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        super.cancelMonitor();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //发现蓝牙新设备的时候处理
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                //如果有filter
                if (filters != null) {
                    // With filters present, each filter sees each device and onReceiveDevice is
                    // skipped; one log line is written per filter call.
                    for (int i = 0; i < filters.size(); i++) {
                        Log.e("BtInspector", "filters");
                        filters.get(i).onReceived(device);
                    }
                } else {
                    onReceiveDevice(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // On models equal to the first name or containing the second, discovery is treated
                // as finished only on the second finished broadcast, or on the first after
                // cancelSearching set state 4. Example: the first broadcast makes cFinished 1 and
                // nothing fires; the second makes it 2, resets it to 0 and sets state 5, so the
                // next search counts from zero.
                if (Build.MODEL.equals("TC4_DVT") || Build.MODEL.contains("GT1000")) {
                    cFinished++;
                    if (getState() == 4 || cFinished == 2) {
                        cFinished = 0;
                        setState(5);
                    }
                } else {
                    setState(5);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                setState(3);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        // Skipping finishInit during states 3 and 4 keeps an adapter-on broadcast
                        // from setting state 2 in the middle of a search or a cancel.
                        if (getState() != 3 && getState() != 4) finishInit();
                        break;
                }
            }
        }
    };

    @Override
    public void searchDevice() {
        if (mBt != null) {
            // State 3 is set before startDiscovery, whose result is ignored; the later
            // DISCOVERY_STARTED broadcast repeats 3 and fires nothing.
            super.setState(3);
            Log.e("BtInspector", "startDiscovery");
            mBt.startDiscovery();
        }
    }

    @Override
    public void cancelSearching() {
        if (mBt != null) {
            // State 4 is set first, so on the listed models the finished broadcast sets state 5
            // without waiting for a second one.
            super.setState(4);
            mBt.cancelDiscovery();
        }
    }

    @Override
    public boolean searchCache() {
        if (mBt != null) {
            super.setState(3);
            Set<BluetoothDevice> pairedDevices = mBt.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    if (filters != null) {
                        for (int i = 0; i < filters.size(); i++) {
                            filters.get(i).onReceived(device);
                        }
                    } else {
                        onReceiveDevice(device);
                    }
                }
                super.setState(5);
                return true;
            }
            super.setState(5);
        }
        return false;
    }

    protected void onReceiveDevice(BluetoothDevice device) {

    }

    @Override
    public void uninit() {
        // Listeners see 6, then 4 through cancelSearching when an adapter exists, then 0 with
        // onUninited.
        super.setState(6);
        if (mBt != null) {
            cancelSearching();
            cancelMonitor();
        }
        if (receiver != null && mReceiverRegistered) {
            mContext.unregisterReceiver(receiver);
            mReceiverRegistered = false;
        }
        super.setState(0);
    }

    private List<Filter> filters;

    public void addFilter(Filter filter) {
        if (filters == null) {
            filters = new ArrayList<>();
        }
        filters.add(filter);
    }

    public interface Filter {
        public void onReceived(BluetoothDevice device);
    }

    /**
     * Accept thread.
     */
    private class AcceptThread extends Thread {
        private BluetoothServerSocket mmServerSocket;
        private boolean isRunning = true;

        @Override
        public void run() {
            BluetoothServerSocket serverSocket;
            try {
                // The listen call runs outside the lock, so cancel is not blocked while the socket
                // is being created.
                serverSocket = mBt.listenUsingRfcommWithServiceRecord(NAME_SECURE, UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // If cancel already ran, it found no socket to close, so the new one is closed here;
            // otherwise the socket is published for cancel to close.
            synchronized (this) {
                if (!isRunning) {
                    try {
                        serverSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                mmServerSocket = serverSocket;
            }
            // The loop uses the local reference, so cancel setting the field to null does not
            // affect it; closing the socket makes accept throw and ends the loop.
            while (true) {
                try {
                    // This is a blocking call and will only return on a
                    // successful connection or an exception
                    BluetoothSocket socket = serverSocket.accept();
                    // The Handler belongs to the Looper of the thread that called autoMonitor, so
                    // the listener runs there rather than on this thread.
                    mHandler.sendMessage(mHandler.obtainMessage(0, socket));
                } catch (IOException e) {
                    break;
                }
            }
        }

        public synchronized void cancel() {
            try {
                isRunning = false;
                if (mmServerSocket != null) {
                    mmServerSocket.close();
                    mmServerSocket = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The listener takes ownership of the socket; with no listener set, the socket is
                // closed at once.
                if (mAcceptListener != null) {
                    mAcceptListener.onAcceptSocket((BluetoothSocket) (msg.obj));
                } else {
                    try {
                        ((BluetoothSocket) (msg.obj)).close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        };
    }

    public static interface OnAcceptListener {
        public void onAcceptSocket(BluetoothSocket socket);
    }

    private OnAcceptListener mAcceptListener;

    public void setOnAcceptListener(OnAcceptListener listener) {
        this.mAcceptListener = listener;
    }

    public static boolean isValid() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }
}
