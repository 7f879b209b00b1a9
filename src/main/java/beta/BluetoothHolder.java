/*
 * Wraps the system Bluetooth service as one shared object, reached as INSTANCE or instance. scan()
 * first calls stop(), then registers scanCallback and posts stopTask on the shared main-looper
 * handler. stop() cancels that pending task, then stops the scanner only while the scanning flag
 * is set. The scanning flag and the one delayed task are the state the two methods share, so at
 * most one timeout is pending at a time.
 */
package beta;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import alpha.AppHolder;

import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.protocols.ble.Devices;

/**
 * Owns the Bluetooth adapter for the SDK: turns it on, scans for devices whose advertised name
 * matches BleConfig's pattern (each match goes to Devices) and stops the scan after
 * BleConfig.scanTimer seconds.
 */
public final class BluetoothHolder {
    public static final BluetoothHolder INSTANCE = new BluetoothHolder();
    public static final BluetoothHolder instance = INSTANCE;

    /**
     * Set only after startScan has been called; stop() checks it, so a second stop() never calls
     * stopScan again.
     */
    public boolean scanning;

    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The name in the advertising record is tried first and the device's own name is the
            // fallback; a result with neither is dropped.
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            if (name == null) {
                name = result.getDevice().getName();
            }
            // matches() needs the whole name to fit the pattern, not just a part of it.
            if (name == null || !Melnovel.getSingle().bleConfig.getPattern().matcher(name).matches()) {
                return;
            }
            Devices.getSingle().addSearchDevice(result.getDevice(), result);
        }
    };

    /**
     * One Runnable kept for the object's lifetime, so removeCallbacks in stop() finds exactly the
     * delay that scan() posted.
     */
    private final Runnable stopTask = this::stop;

    private BluetoothHolder() {
    }

    public BluetoothManager getBluetoothManager() {
        return (BluetoothManager) Melnovel.getSingle().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
    }

    public BluetoothAdapter adapter() {
        BluetoothManager manager = getBluetoothManager();
        return manager == null ? null : manager.getAdapter();
    }

    public void enable() {
        BluetoothAdapter adapter = adapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    public void scan() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        // Ends any earlier scan and drops its pending timeout before the new scan starts.
        stop();
        scanner.startScan(scanCallback);
        scanning = true;
        // With scanTimer 10 the stop is posted 10 * 1000L = 10000 ms later, using long arithmetic;
        // with null or 0 nothing is posted and the scan runs until stop() is called.
        Integer seconds = Melnovel.getSingle().bleConfig.scanTimer;
        if (seconds != null && seconds > 0) {
            AppHolder.context.handler.postDelayed(stopTask, seconds * 1000L);
        }
    }

    public void stop() {
        // Cancelled first, whether a scan is running or not.
        AppHolder.context.handler.removeCallbacks(stopTask);
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothAdapter adapter = adapter();
        // The adapter or scanner may be gone by now; in that case only the flag is cleared.
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }
}
