/*
 * Drives one blood-pressure device over Bluetooth LE. It turns the adapter on if needed, scans for
 * a device advertising the name YMETECH, connects, finds service fff0, enables notifications on
 * fff1 and writes one-byte commands to fff2. startBPMeasurement and stopBPMeasurement choose a
 * path from the shared connection state. The scan callback, the GATT callback and a broadcast
 * receiver then carry the flow forward asynchronously, reporting through setState to the
 * connect-state listener. Six-byte notifications become BPMeasurementInfo objects for the result
 * listener. The adapter, GATT handle, state and isfirst flag are static, so all instances share
 * them, and initialize sets the adapter that scanning uses.
 */
package com.caltania.bluetooth.le;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.mitano.lancareweb.comoncare.kang.Utils;
import com.mitano.lancareweb.comoncare.kang.bluetooth.le.IDeviceConnectStateCallBack;
import com.mitano.lancareweb.comoncare.kang.bluetooth.le.IMeasurementResultCallBack;
import com.mitano.lancareweb.comoncare.kang.data.BPMeasurementInfo;

import java.util.UUID;

public class BTMeasure {

    /**
     * Milliseconds startBPMeasurement sleeps after calling enable(). It is used only when neither
     * a context nor a receiver is present, and being static it is shared by all instances.
     */
    private static long         btEnnableWaitTime             = 5000;

    /**
     * Milliseconds that takeARest sleeps for.
     */
    private static long         restTime                      = 200;

    /**
     * Service UUID looked up after discovery; a device without it ends in STATE_NONE through the
     * exception handler in onServicesDiscovered.
     */
    private static final String UUID_SERVICE_YMETECH          = "0000fff0-0000-1000-8000-00805f9b34fb";

    /**
     * Characteristic whose notifications carry measurement results; its configuration descriptor
     * is the one written to turn them on.
     */
    private static final String UUID_YMETECH_READ             = "0000fff1-0000-1000-8000-00805f9b34fb";

    /**
     * Characteristic that receives the single-byte commands 0x0B and 0x0A.
     */
    private static final String UUID_YMETECH_WRITE            = "0000fff2-0000-1000-8000-00805f9b34fb";

    /**
     * Standard Client Characteristic Configuration descriptor (0x2902); writing
     * ENABLE_NOTIFICATION_VALUE to it makes the device push fff1 changes.
     */
    private static final String UUID_YMETECH_Descriptor        = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * When true, the next onCharacteristicWrite callback writes 0x0A and clears the flag, so a
     * 0x0B write is followed by exactly one 0x0A. It is set to true again on disconnect, close and
     * quit.
     */
    private static boolean      isfirst                       = true;

    // Debugging
    private static final String TAG                           = "kang.BTMeasurement";
    /**
     * Gates most informational logs; a few info logs and all warnings and errors print regardless.
     * Static, so setDebugMode on any instance changes it for all.
     */
    private static boolean      D                             = true;
    /**
     * Created lazily by findBleDevice or startBPMeasurement on the calling thread's Looper; it
     * runs the scan timeout and the reconnect watchdog.
     */
    private Handler             mmHandler;

    // Member fields
    private static BluetoothAdapter mBluetoothAdapter;
    /**
     * Obtained once in initialize and reused on later calls.
     */
    private BluetoothManager        mBluetoothManager;
    /**
     * Static GATT handle. It is closed and replaced when the scan finds a device, reused through
     * connect() on a later start while non-null, and closed and nulled by close and quit.
     */
    private static BluetoothGatt    mBluetoothGatt;
    /**
     * Set by onServicesDiscovered along with the two characteristics and the descriptor below.
     */
    private BluetoothGattService    bleGattService;
    /**
     * A null bleWriteCharacteristic makes startBPMeasurement treat the link as not ready and begin
     * a new connect.
     */
    private BluetoothGattCharacteristic bleNotifyCharacteristic, bleWriteCharacteristic;
    private BluetoothGattDescriptor     bleGattDescriptor;
    /**
     * Used to register the receiver and to open the GATT connection; close and quit set it to
     * null.
     */
    private Context                     mContext;
    private BroadcastReceiver           mReceiver;

    /**
     * Holds STATE_NONE, STATE_CONNECTING or STATE_CONNECTED. The GATT callback also compares it
     * with BluetoothGatt.STATE_CONNECTING (1) and STATE_DISCONNECTED (0), which share the values
     * of STATE_CONNECTING and STATE_NONE.
     */
    private static int              mState;

    /**
     * Scan length in milliseconds before findBleDevice's timer stops scanning, 15000 by default;
     * changed by setDebugMode(long).
     */
    private static long SCAN_PERIOD = 15000;

    /**
     * When true, the descriptor write finishes the connect without sending 0x0B, so no measurement
     * command goes out.
     */
    private Boolean             onlyConnect                   = false;

    /**
     * No link and no attempt pending; startBPMeasurement starts a connect from here.
     */
    public static final int     STATE_NONE                    = 0;

    /**
     * An enable, scan or connect is under way; another startBPMeasurement call only logs.
     */
    public static final int     STATE_CONNECTING              = 1;

    /**
     * Notifications are enabled and commands can be written.
     */
    public static final int     STATE_CONNECTED               = 2;

    /**
     * Receives each state passed to setState, plus a repeat of STATE_CONNECTED when starting on a
     * live link; may be null.
     */
    private IDeviceConnectStateCallBack mDeviceConnectStateCallBack;
    /**
     * Receives each parsed measurement; when null, results are dropped.
     */
    private IMeasurementResultCallBack  mMeasurementResultCallBack;

    /**
     * Scan callback that hands the first device named YMETECH, compared ignoring case, over to
     * GATT.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback   = new BluetoothAdapter.LeScanCallback() {

                                                                  // Stops the scan before connecting, so a later
                                                                  // advertisement from the same device does not start
                                                                  // a second connection. Any previous handle is closed
                                                                  // first so only one stays open. A device with no
                                                                  // name never matches, because equalsIgnoreCase(null)
                                                                  // is false. connectGatt with autoConnect false makes
                                                                  // a direct attempt, and its progress arrives in
                                                                  // mGattCallback.
                                                                  @Override
                                                                  public void onLeScan(BluetoothDevice device, int rssi,
                                                                          byte[] scanRecord) {
                                                                      if (D)
                                                                          Log.i(TAG, "find a device");
                                                                      if (device != null
                                                                              && "YMETECH".equalsIgnoreCase(device.getName())) {

                                                                          if (D)
                                                                              Log.i(TAG, "find kang device:YMETECH,address:"
                                                                                      + device.getAddress()
                                                                                      + device.getName());
                                                                          mBluetoothAdapter
                                                                                  .stopLeScan(mLeScanCallback);
                                                                          if (mBluetoothGatt != null) {
                                                                              mBluetoothGatt.close();
                                                                          }
                                                                          mBluetoothGatt = device.connectGatt(
                                                                                  mContext, false, mGattCallback);
                                                                      }

                                                                  }
                                                              };

    /**
     * Callback chain: connection, then service discovery, then the notification descriptor write,
     * then 0x0B, then 0x0A, with notifications delivering results.
     */
    private final BluetoothGattCallback mGattCallback     = new BluetoothGattCallback() {

                                                              // On connect it requests service discovery. On
                                                              // disconnect it re-arms isfirst and reports
                                                              // STATE_NONE but keeps mBluetoothGatt, so the next
                                                              // start reuses it through connect(). The connecting
                                                              // case only logs.
                                                              @Override
                                                              public void onConnectionStateChange(BluetoothGatt gatt,
                                                                      int status, int newState) {
                                                                  if (D)
                                                                      Log.i(TAG, "Connection State  Change:" + newState);

                                                                  if (newState == BluetoothProfile.STATE_CONNECTING) {

                                                                      Log.i(TAG, "please wait  connecting");

                                                                  } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                                                                      try {
                                                                          // Blocks the callback thread for 100 ms before and
                                                                          // after the discovery request.
                                                                          Thread.sleep(100);
                                                                      } catch (InterruptedException e) {
                                                                          e.printStackTrace();
                                                                      }

                                                                      if (D)
                                                                          Log.i(TAG, "Connected to GATT server.");

                                                                      // discoverServices only returns whether the request
                                                                      // was queued; the services arrive later in
                                                                      // onServicesDiscovered.
                                                                      Log.i(TAG, "Attempting to start service discovery:"
                                                                              + gatt.discoverServices());

                                                                      try {
                                                                          Thread.sleep(100);
                                                                      } catch (InterruptedException e) {
                                                                          e.printStackTrace();
                                                                      }

                                                                  } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                                                                      if (D)
                                                                          Log.i(TAG, "Disconnected from GATT server.");

                                                                      // Re-armed so the first command write after a
                                                                      // reconnect is again followed by 0x0A.
                                                                      isfirst = true;

                                                                      setState(STATE_NONE);
                                                                  }

                                                              }

                                                              // Resolves the service, both characteristics and the
                                                              // configuration descriptor, then enables
                                                              // notifications locally and writes the descriptor;
                                                              // onDescriptorWrite continues the chain. An
                                                              // exception in the lookups, such as
                                                              // getCharacteristic called on a missing service, is
                                                              // caught and reports STATE_NONE, as does a discovery
                                                              // status other than GATT_SUCCESS.
                                                              @Override
                                                              public void onServicesDiscovered(BluetoothGatt gatt,
                                                                      int status) {
                                                                  if (status == BluetoothGatt.GATT_SUCCESS) {
                                                                      if (D)
                                                                          Log.i(TAG, "get Service Charact  from  GATT ");

                                                                      try {
                                                                          bleGattService = gatt
                                                                                  .getService(UUID
                                                                                          .fromString(UUID_SERVICE_YMETECH));

                                                                          try {
                                                                              Thread.sleep(100);
                                                                          } catch (InterruptedException e) {
                                                                              e.printStackTrace();
                                                                          }

                                                                          bleNotifyCharacteristic = bleGattService
                                                                                  .getCharacteristic(UUID
                                                                                          .fromString(UUID_YMETECH_READ));

                                                                          try {
                                                                              Thread.sleep(100);
                                                                          } catch (InterruptedException e) {
                                                                              e.printStackTrace();
                                                                          }

                                                                          bleWriteCharacteristic = bleGattService
                                                                                  .getCharacteristic(UUID
                                                                                          .fromString(UUID_YMETECH_WRITE));

                                                                          try {
                                                                              Thread.sleep(50);
                                                                          } catch (InterruptedException e) {
                                                                              e.printStackTrace();
                                                                          }
                                                                          // The descriptor is read from the notify
                                                                          // characteristic, so this step depends on fff1 being
                                                                          // present.
                                                                          bleGattDescriptor = bleNotifyCharacteristic
                                                                                  .getDescriptor(UUID
                                                                                          .fromString(UUID_YMETECH_Descriptor));

                                                                          // if the service and characteristics are present, enable notifications
                                                                          if ((bleGattService == null)
                                                                                  || (bleNotifyCharacteristic == null)
                                                                                  || (bleWriteCharacteristic == null)) {
                                                                              // Reports failure and stops here, leaving
                                                                              // notifications off.
                                                                              setState(STATE_NONE);
                                                                              return;

                                                                          } else {

                                                                              try {
                                                                                  Thread.sleep(50);
                                                                              } catch (InterruptedException e) {
                                                                                  e.printStackTrace();
                                                                              }
                                                                              // setCharacteristicNotification only tells the local
                                                                              // stack to deliver changes; the descriptor write
                                                                              // below is what asks the device to send them.
                                                                              gatt.setCharacteristicNotification(bleNotifyCharacteristic,
                                                                                      true);

                                                                              bleGattDescriptor
                                                                                      .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                                                              // Completion arrives in onDescriptorWrite, which
                                                                              // decides whether to send the first command.
                                                                              gatt.writeDescriptor(bleGattDescriptor);

                                                                          }

                                                                      } catch (Exception e) {
                                                                          e.printStackTrace();
                                                                          setState(STATE_NONE);
                                                                      }

                                                                  } else {
                                                                      Log.w(TAG, "onServicesDiscovered received: "
                                                                              + status);
                                                                      setState(STATE_NONE);
                                                                  }
                                                              }

                                                              // Called after each write to the command
                                                              // characteristic. For example, a 0x0B write with
                                                              // isfirst true arrives here, clears isfirst and
                                                              // writes 0x0A; that write comes back here with
                                                              // isfirst false, and nothing more is sent. The
                                                              // status is logged but not tested, so a write
                                                              // reported as failed also triggers 0x0A.
                                                              @Override
                                                              public void onCharacteristicWrite(BluetoothGatt gatt,
                                                                      BluetoothGattCharacteristic characteristic,
                                                                      int status) {
                                                                  if (D)
                                                                      Log.i(TAG,
                                                                              "write characteristic success  status:"
                                                                                      + status);

                                                                  if (isfirst) {// the A command follows only the first write per connect

                                                                      // Cleared before writing, so the callback for the
                                                                      // 0x0A write does not send it again.
                                                                      isfirst = false;

                                                                      if (D)
                                                                          Log.i(TAG,
                                                                                  "onCharacteristicWrite send   A  cmd");

                                                                      try {
                                                                          Thread.sleep(200);
                                                                      } catch (InterruptedException e) {
                                                                          e.printStackTrace();
                                                                      }

                                                                      try {
                                                                          // Integer.parseInt("A", 16) is 10, stored as one
                                                                          // unsigned byte at offset 0, so the payload is the
                                                                          // single byte 0x0A.
                                                                          bleWriteCharacteristic.setValue(Integer
                                                                                  .parseInt("A", 16),
                                                                                  BluetoothGattCharacteristic.FORMAT_UINT8, 0);

                                                                          // An exception from this write is caught below and
                                                                          // reports STATE_NONE.
                                                                          mBluetoothGatt.writeCharacteristic(bleWriteCharacteristic);

                                                                      } catch (Exception e) {
                                                                          e.printStackTrace();
                                                                          setState(STATE_NONE);
                                                                      }
                                                                  }
                                                              }

                                                              // Parses a notification of exactly six bytes and
                                                              // ignores other lengths. The bytes at indexes 2, 3
                                                              // and 4 go through Utils.bytesToInt to
                                                              // setPulseValue, setSbpValue and setDbpValue;
                                                              // indexes 0, 1 and 5 are not read.
                                                              @Override
                                                              public void onCharacteristicChanged(BluetoothGatt gatt,
                                                                      BluetoothGattCharacteristic characteristic) {

                                                                  byte[] ret = characteristic.getValue();

                                                                  if (D)
                                                                      Log.i(TAG, "byte[] from device  size:" + ret.length);

                                                                  if (ret == null || ret.length != 6) {
                                                                      return;
                                                                  }

                                                                  if (D)
                                                                      Log.i(TAG, " onCharacteristicChanged:return result");

                                                                  BPMeasurementInfo ri = new BPMeasurementInfo();

                                                                  ri.setPulseValue(Utils.bytesToInt(ret[2]));
                                                                  ri.setSbpValue(Utils.bytesToInt(ret[3]));
                                                                  ri.setDbpValue(Utils.bytesToInt(ret[4]));
                                                                  // The value stored by setDbpValue is tested with
                                                                  // Utils.isCheckError. If it passes, the flag is 2
                                                                  // and the note comes from Utils.getCheckErrorMSG for
                                                                  // that value; otherwise the flag is 1.
                                                                  if (Utils.isCheckError(ri.getDbpValue())) {
                                                                      ri.setMeasFlag(2);
                                                                      ri.setNote(Utils.getCheckErrorMSG(ri.getDbpValue()));
                                                                  } else {
                                                                      ri.setMeasFlag(1);
                                                                  }

                                                                  if (D)
                                                                      Log.i(TAG, " BPMeasurement restult info:"
                                                                              + ri.toString());

                                                                  // Runs on the thread that delivers GATT callbacks,
                                                                  // which is not necessarily the main thread.
                                                                  if (mMeasurementResultCallBack != null) {
                                                                      mMeasurementResultCallBack.OnDataAvailable(ri);
                                                                  }
                                                              }

                                                              // Ends the connect sequence. While mState is 1, it
                                                              // either stops at connected when onlyConnect is set,
                                                              // or writes 0x0B with isfirst true so that
                                                              // onCharacteristicWrite adds 0x0A; either way it
                                                              // reports STATE_CONNECTED. If mState is already 0,
                                                              // for example after a timeout reset, the link is
                                                              // marked connected directly, the listener is not
                                                              // told, and no command is sent. The write status is
                                                              // not tested.
                                                              @Override
                                                              public void onDescriptorWrite(BluetoothGatt gatt,
                                                                      BluetoothGattDescriptor descriptor, int status) {

                                                                  if (D)
                                                                      Log.i(TAG,
                                                                              "write Descriptor success status:"
                                                                                      + status);

                                                                  if (mState == BluetoothGatt.STATE_CONNECTING) {

                                                                      if (onlyConnect) {
                                                                          if (D)
                                                                              Log.i(TAG, "only  connect");
                                                                          // Cleared so a later write completion does not send
                                                                          // 0x0A.
                                                                          isfirst = false;
                                                                      } else {
                                                                          if (D)
                                                                              Log.i(TAG, "send ble cmd  11 ");
                                                                          isfirst = true;
                                                                          // Integer.parseInt("B", 16) is 11, written as the
                                                                          // single byte 0x0B.
                                                                          bleWriteCharacteristic.setValue(
                                                                                  Integer.parseInt("B", 16),
                                                                                  BluetoothGattCharacteristic.FORMAT_UINT8, 0);

                                                                          gatt.writeCharacteristic(bleWriteCharacteristic);
                                                                      }
                                                                      // Reported after the command is queued, so the
                                                                      // listener sees STATE_CONNECTED only once
                                                                      // notifications are configured.
                                                                      setState(STATE_CONNECTED);

                                                                      try {
                                                                          Thread.sleep(100);
                                                                      } catch (InterruptedException e) {
                                                                          e.printStackTrace();
                                                                      }

                                                                  } else if (mState == BluetoothGatt.STATE_DISCONNECTED) {

                                                                      // Assigns the field directly rather than calling
                                                                      // setState, so the connect-state listener is not
                                                                      // told.
                                                                      mState = BluetoothGatt.STATE_CONNECTED;
                                                                      if (D)
                                                                          Log.i(TAG,
                                                                                  "STATE_NONE only set STATE_CONNECTED");

                                                                      isfirst = false;
                                                                  }

                                                              }

                                                          };

    /**
     * Keeps the context only; no Bluetooth object is touched until initialize.
     */
    public BTMeasure(Context context) {
        mContext = context;
    }

    /**
     * Looks up BluetoothManager and its adapter, returning false if either is missing, then
     * registers a receiver that starts a scan once the adapter reports STATE_ON. Each call
     * registers a new receiver and stores it in mReceiver.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        // Register for system Bluetooth events
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();

                // Only the change to STATE_ON matters; other states, and an absent extra that
                // defaults to -1, are ignored.
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                        && intent.getIntExtra(
                                BluetoothAdapter.EXTRA_STATE,
                                -1) == BluetoothAdapter.STATE_ON) {

                    if (D)
                        Log.i(TAG, "Event： Bluetooth  is ennabled");

                    try {
                        // Blocks the thread running onReceive for 1.5 s before scanning; with no
                        // handler given at registration, that is the main thread.
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // This is how a scan follows the enable() call in startBPMeasurement when a
                    // receiver is registered.
                    findBleDevice();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(mReceiver, filter);

        return true;
    }

    /**
     * Updates the shared state and passes the new value to the listener. It synchronizes on this
     * instance while mState itself is static, and some paths write mState directly and skip the
     * listener.
     */
    private synchronized void setState(int state) {
        mState = state;

        if (mDeviceConnectStateCallBack != null) {
            mDeviceConnectStateCallBack.onConnectStateChange(state);
        }
    }

    public void setDebugMode(boolean flag) {
        D = flag;
    }

    /**
     * Sets SCAN_PERIOD; postDelayed reads the value as milliseconds.
     */
    public void setDebugMode(long timesecond) {
        SCAN_PERIOD = timesecond;
    }

    /**
     * startBPMeasurement clears onlyConnect, and it is then set afterwards. The descriptor write
     * arrives later and asynchronously, so that callback sees true and sends no command. If the
     * link is already connected, 0x0B has been written by then.
     */
    public void onlyConnect() {
        startBPMeasurement();
        onlyConnect = true;
    }

    /**
     * While connecting it only logs. If idle, or with no handle or no command characteristic, it
     * moves to STATE_CONNECTING and enables the adapter, reconnects or scans. If connected it
     * repeats STATE_CONNECTED to the listener and writes 0x0B, after which onCharacteristicWrite
     * sends 0x0A. onlyConnect is cleared first, so a plain start always sends the command.
     */
    public synchronized void startBPMeasurement() {

        onlyConnect = false;

        if (mState == STATE_CONNECTING) {
            if (D)
                Log.i(TAG, "startBPMeasurement  state connecting  ");

        } else if ((mState == STATE_NONE) || (mBluetoothGatt == null || (bleWriteCharacteristic == null))) {

            if (D)
                Log.i(TAG, "startBPMeasurement, state none ");

            setState(STATE_CONNECTING);

            // With a null adapter, for example when initialize was not called or failed, enabling
            // is skipped and control falls to the reconnect-or-scan branch.
            if ((mBluetoothAdapter != null) && !mBluetoothAdapter.isEnabled()) {
                if (D)
                    Log.i(TAG, "BT not enabled ,  start BT ");

                // enable() returns before the adapter is on. With a receiver registered, the scan
                // starts from its STATE_ON handler instead of here.
                mBluetoothAdapter.enable();

                // without a registered receiver, wait for the adapter here
                if (mContext == null && mReceiver == null) {

                    try {
                        Thread.sleep(btEnnableWaitTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // A single check after the fixed wait; an adapter still off reports
                    // STATE_NONE.
                    if (mBluetoothAdapter.isEnabled()) {
                        if (D)
                            Log.i(TAG, "bluetooth enabled,findBleDevice ");
                        findBleDevice();
                    } else {
                        setState(STATE_NONE);
                    }
                }

            } else {

                if (mBluetoothGatt != null) {

                    if (D)
                        Log.i(TAG, "mBluetoothGatt isnt null, Gatt.connect()");
                    // Reset so the command chain after the reconnect starts from its first write.
                    isfirst = true;
                    // Reuses the existing handle; the rest of the sequence runs through
                    // mGattCallback, starting at onConnectionStateChange.
                    mBluetoothGatt.connect();

                    // Uses mmHandler, created here when no earlier findBleDevice call made one.
                    // After 15 s a connect still pending drops back to STATE_NONE; a connected or
                    // already reset state is left alone.
                    if (mmHandler == null) {
                        mmHandler = new Handler();
                    }
                    mmHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (D)
                                Log.i(TAG, "BluetoothGatt.connect() 15 seconds after,state:" + mState);

                            if (mState == STATE_CONNECTED) {
                                return;
                            }

                            if (mState == STATE_CONNECTING) {
                                if (D)
                                    Log.i(TAG, "BluetoothGatt.connect() failed");

                                setState(STATE_NONE);

                                return;
                            }
                        }

                    }, 15 * 1000);

                } else {
                    if (D)
                        Log.i(TAG, "mBluetoothGatt is null, findBleDevice");
                    isfirst = true;
                    // The scan callback opens the handle when it finds the device; otherwise the
                    // scan timer reports STATE_NONE.
                    findBleDevice();
                }
            }
        } else if (mState == STATE_CONNECTED) {
            if (D)
                Log.i(TAG, "startBPMeasurement  state connected,send 40 cmd");

            try {

                // Repeats STATE_CONNECTED to the listener even though the state has not changed.
                if (mDeviceConnectStateCallBack != null) {
                    mDeviceConnectStateCallBack.onConnectStateChange(mState);
                }

                // Arms the follow-up, so the 0x0B write below is followed by 0x0A.
                isfirst = true;

                bleWriteCharacteristic.setValue(Integer.parseInt("B", 16),
                        BluetoothGattCharacteristic.FORMAT_UINT8, 0);

                mBluetoothGatt.writeCharacteristic(bleWriteCharacteristic);

                try {
                    // Holds this instance's lock for 200 ms after queuing the write, which delays
                    // the other synchronized methods too.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // An exception from the write, such as a null characteristic or handle, reports
                // STATE_NONE.
                e.printStackTrace();
                setState(STATE_NONE);
            }
        }
    }

    /**
     * While connecting, only the reported state changes; scans, timers and any pending connect
     * carry on. When connected it writes 0x0B with isfirst cleared, so unlike startBPMeasurement
     * no 0x0A follows. In any other state it does nothing.
     */
    public synchronized void stopBPMeasurement() {
        if (mState == STATE_CONNECTING) {
            setState(STATE_NONE);
        } else if (mState == STATE_CONNECTED) {
            if (D)
                Log.i(TAG, "stopBPMeasurement,send cmd");

            isfirst = false;

            bleWriteCharacteristic.setValue(Integer.parseInt("B", 16),
                    BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            mBluetoothGatt.writeCharacteristic(bleWriteCharacteristic);
        }

    }

    /**
     * Starts an LE scan and schedules a stop after SCAN_PERIOD ms. When the timer fires it stops
     * the scan even if the callback already did. If connected, it leaves things alone. If still
     * connecting with no handle, meaning no device was matched, it reports STATE_NONE. A handle
     * that exists but is still connecting is left to its own callbacks.
     */
    public synchronized  void findBleDevice() {

        if (D)
            Log.i(TAG, "start findBleDevice()");

        // new Handler() binds to the current thread's Looper and throws on a thread without one;
        // later calls reuse the same handler.
        if (mmHandler == null) {
            mmHandler = new Handler();
        }

        mmHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (D)
                    Log.i(TAG, SCAN_PERIOD + "seconds after stopLeScan");

                mBluetoothAdapter.stopLeScan(mLeScanCallback);

                if (mState == STATE_CONNECTED) {
                    return;
                }

                if (mState == STATE_CONNECTING) {
                    if (D)
                        Log.i(TAG, "CONNECTING but no scan device set state none");

                    if (mBluetoothGatt == null) {
                        setState(STATE_NONE);
                    }
                    return;
                }
            }
        }, SCAN_PERIOD);

        // Matches are handled in mLeScanCallback, which stops the scan itself when it finds the
        // device.
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    /**
     * Replaces any earlier listener; passing null stops state notifications.
     */
    public void setDeviceConnectStatusCallBack(IDeviceConnectStateCallBack listener) {

        mDeviceConnectStateCallBack = listener;

    }

    /**
     * Replaces any earlier listener; passing null drops results.
     */
    public void setMeasurementResultCallBack(IMeasurementResultCallBack listener) {

        mMeasurementResultCallBack = listener;
    }

    /**
     * Sleeps restTime ms, 200 by default. An interrupt is printed and swallowed, and throwing
     * InterruptedException has already cleared the thread's interrupted status.
     */
    private void takeARest() {
        try {
            Thread.sleep(restTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Full shutdown. It re-arms isfirst, sets mState directly without telling the listener, turns
     * the adapter off if it is on, unregisters the receiver, drops the context and closes the
     * handle. Because the adapter, handle and state are static, this affects every instance.
     */
    public void close() {

        isfirst = true;
        mState = STATE_NONE;

        if (mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.disable();
        }
        
        if (mContext != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; any exception here is swallowed.
                mContext.unregisterReceiver(mReceiver);
            } catch(Exception e)  {
                
            }
            // A null context makes later close or quit calls skip unregistering.
            mContext = null;
        }

        if (mBluetoothGatt == null) {
            return;
        }

        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * Releases the GATT handle and the receiver, re-arms isfirst and sets mState to STATE_NONE
     * without notifying the listener.
     */
    public void quit() {

        isfirst = true;
        mState = STATE_NONE;

        // Unlike close, the adapter is left on.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }

        if (mContext != null) {
            try {
                // Any exception, including the one for a receiver that is not registered, is
                // swallowed.
                mContext.unregisterReceiver(mReceiver);
            } catch(Exception e)  {
                
            }
            mContext = null;
        }
    }

}
