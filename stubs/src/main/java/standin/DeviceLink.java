// Stand-in for the radio between the vendor device SDK stand-ins (Sinocare, Omron, …) and their devices. The host
// (the launcher's `device` command, or a test) hands in the device that a scan finds and what it sends; each SDK
// stand-in that is scanning or connected takes them as its SDK would.
package standin;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeviceLink {

    /** What an SDK stand-in does with a device that its scan finds, and with what that device sends. */
    public interface Receiver {
        void found(BluetoothDevice device, int rssi, byte[] scanRecord);

        /** The words the user typed (hex frames or the SDK's reading, as the stand-in says). */
        void sent(String words);
    }

    private static final Map<String, Receiver> RECEIVERS = new LinkedHashMap<String, Receiver>();

    private DeviceLink() {
    }

    /** An SDK stand-in waits for devices and readings (its later call replaces its receiver). */
    public static synchronized void listen(String sdk, Receiver receiver) {
        RECEIVERS.put(sdk, receiver);
    }

    public static synchronized void stop(String sdk) {
        RECEIVERS.remove(sdk);
    }

    /** The SDK stand-ins that wait. */
    public static synchronized List<String> listening() {
        return new ArrayList<String>(RECEIVERS.keySet());
    }

    public static synchronized void found(BluetoothDevice device, int rssi, byte[] scanRecord) {
        for (Receiver r : new ArrayList<Receiver>(RECEIVERS.values())) {
            r.found(device, rssi, scanRecord);
        }
    }

    public static synchronized void sent(String words) {
        for (Receiver r : new ArrayList<Receiver>(RECEIVERS.values())) {
            r.sent(words);
        }
    }
}
