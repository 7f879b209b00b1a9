/*
 * Drives the default Bluetooth adapter for device search and incoming connections. init finds the
 * adapter, asks to enable it when it is off, and through finishInit registers a receiver that
 * turns discovery broadcasts into states 3 and 5 and hands found devices to filters or
 * onReceiveDevice. autoMonitor runs an AcceptThread whose accepted sockets reach the
 * OnAcceptListener through a Handler. Search and monitor calls do nothing until init has found an
 * adapter, and uninit cancels both before unregistering the receiver.
 */
package com.garvarel.device.plugin.inspector;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AndroidBtInspector extends AbsBaseDeviceInspector {

    private Context mContext;
    private BluetoothAdapter mBt;
    private AcceptThread mAcceptThread;

    private static final String NAME_SECURE = "GarvarelBtDeviceSecure";
    /**
     * Counts DISCOVERY_FINISHED broadcasts on the two models checked in onReceive; searchDevice
     * resets it to 0 for each search.
     */
    private int cFinished = 0;
    /**
     * Keeps finishInit, which runs from init and again on each STATE_ON broadcast, from
     * registering the receiver twice, and lets uninit skip unregistering when nothing was
     * registered.
     */
    private boolean registered = false;

    public AndroidBtInspector(Context context) {
        mContext = context;
        super.setType(DeviceType.DEV_INSPECTOR_TYPE_BT);
    }

    @Override
    public void init() {
        // State 1 marks init in progress; both failure paths below return it to 0, which fires
        // onUninited.
        super.setState(1);
        mBt = BluetoothAdapter.getDefaultAdapter();
        if (mBt == null) {
            // never registered, so uninit must not unregister it
            receiver = null;
            super.setState(0);
            return;
        }
        // enable() only starts turning the adapter on, so finishInit can run before the adapter is
        // ready; the later STATE_ON broadcast runs finishInit again.
        if (!mBt.isEnabled()) {
            if (!mBt.enable()) {
                receiver = null;
                super.setState(0);
                return;
            }
        }
        finishInit();
    }


    /**
     * Registers six actions, but onReceive acts only on found devices, discovery start and finish,
     * and adapter state; bond and scan-mode broadcasts arrive and are ignored. State 2 is set on
     * every call, but registration happens only on the first.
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
        if (!registered) {
            mContext.registerReceiver(receiver, intentFilter);
            registered = true;
        }
        super.setState(2);
    }


    @Override
    public void autoMonitor() {
        // start bluetooth service.
        if (mBt != null) {
            // The thread is created when needed and kept until cancelMonitor.
            boolean startNew = mAcceptThread == null || !mAcceptThread.isAlive();
            // A thread that has ended, such as one whose listen call failed, is replaced; a live
            // thread is kept and is not started twice.
            if (startNew) {
                mAcceptThread = new AcceptThread();
            }
            super.autoMonitor();
            if (startNew) mAcceptThread.start();
        }
    }

    @Override
    public void cancelMonitor() {
        // Closing the server socket makes the blocking accept throw, which ends the thread's loop;
        // dropping the reference lets the next autoMonitor create a new thread.
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        super.cancelMonitor();
    }


    // 广播事件
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // 接收到搜索到一个新的设备广播
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //发现蓝牙新设备的时候处理
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                //如果有filter
                if (filters != null) {
                    // Every filter sees every found device; once any filter has been added,
                    // onReceiveDevice is no longer called.
                    for (int i = 0; i < filters.size(); i++) {
                        filters.get(i).onReceived(device);
                    }
                } else {
                    onReceiveDevice(device);
                }
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // On these two models the search counts as finished only on the second finished
                // broadcast, or on the first if cancelSearching already set state 4. Example:
                // after searchDevice, the first broadcast makes cFinished 1 and the state stays as
                // it was; the second makes it 2 and sets state 5.
                if (Build.MODEL.equals("TC4_DVT") || Build.MODEL.equals("GT1000")) {
                    cFinished++;
                    if (getState() == 4 || cFinished == 2) {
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
                        // When the adapter reports on, state 2 is set; the receiver stays
                        // registered once.
                        finishInit();
                        break;
                }
            }
        }
    };

    @Override
    public void searchDevice() {
        if (mBt != null) {
            cFinished = 0;
            mBt.startDiscovery();
        }
    }

    @Override
    public void cancelSearching() {
        if (mBt != null) {
            // State 4 is set before cancelling so that, on the two listed models, the finished
            // broadcast that follows sets state 5 at once.
            super.setState(4);
            mBt.cancelDiscovery();
        }
    }

    protected void onReceiveDevice(BluetoothDevice device) {

    }

    @Override
    public void uninit() {
        // Listeners see 6, then 4 from cancelSearching when an adapter exists, then 0 with
        // onUninited.
        super.setState(6);
        if (mBt != null) {
            cancelSearching();
            cancelMonitor();
        }
        // The receiver is null after a failed init and the flag is false when nothing was
        // registered, so unregistering runs only for a live registration.
        if (receiver != null && registered) {
            mContext.unregisterReceiver(receiver);
            registered = false;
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
            try {
                BluetoothServerSocket tmp = mBt.listenUsingRfcommWithServiceRecord(NAME_SECURE, UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                // If cancel ran while the socket was being created, it found nothing to close, so
                // the new socket is closed here and the thread stops.
                synchronized (this) {
                    if (!isRunning) {
                        tmp.close();
                        return;
                    }
                    mmServerSocket = tmp;
                }

            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Each accepted socket is handed off and the loop waits again; it ends when accept
            // throws, for example after cancel closes the socket.
            while (true) {
                try {
                    // This is a blocking call and will only return on a
                    // successful connection or an exception
                    BluetoothSocket socket = mmServerSocket.accept();
                    // The Handler was created on the thread that called autoMonitor, so the
                    // listener runs on that thread's Looper and not on this one.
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
                // The listener takes ownership of the socket; without a listener the socket is
                // closed so the connection is not left open.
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
