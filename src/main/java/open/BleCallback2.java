package open;

import com.melnovel.melnovel.protocols.ble.BleDevice;

import java.util.List;
import java.util.UUID;

/**
 * GATT events handed to a platform. BleGattCallback calls the first method of each pair below;
 * a platform may override either name of the pair, and the base passes the event on to the
 * other name, so the override is reached whichever name it uses.
 * A custom platform (isCustom / isEnabled true) gets raw services and bytes instead of the
 * config-and-decoder path.
 */
public class BleCallback2 {
    public static final BleCallback2 DEFAULT = new BleCallback2();
    public static final BleCallback2 instance = DEFAULT;

    public boolean isCustom() {
        return isEnabled();
    }

    public boolean isEnabled() {
        return false;
    }

    /**
     * Returns whether service discovery should follow a connect.
     */
    public boolean onLink(BleDevice device, boolean connected) {
        return onConnectState(device, connected);
    }

    public boolean onConnectState(BleDevice device, boolean connected) {
        return onConnectionChanged(device, connected);
    }

    public boolean onConnectionChanged(BleDevice device, boolean connected) {
        return true;
    }

    public boolean shouldReconnect() {
        return true;
    }

    public void onServices(BleDevice device, List<UUID> services) {
        onServicesDiscovered(device, services);
    }

    public void onServicesDiscovered(BleDevice device, List<UUID> services) {
    }

    public void onData(BleDevice device, UUID service, UUID characteristic, byte[] value) {
        onCharacteristicChanged(device, service, characteristic, value);
    }

    public void onCharacteristicChanged(BleDevice device, UUID service, UUID characteristic, byte[] value) {
    }

    public void onWrite(BleDevice device, UUID service, UUID characteristic, boolean success) {
        onCharacteristicWrite(device, service, characteristic, success);
    }

    public void onCharacteristicWrite(BleDevice device, UUID service, UUID characteristic, boolean success) {
    }

    public void onRssi(BleDevice device, int rssi) {
        onReadRssi(device, rssi);
    }

    public void onReadRssi(BleDevice device, int rssi) {
    }

    public void onMtu(BleDevice device, int mtu, boolean success) {
        onMtuChanged(device, mtu, success);
    }

    public void onMtuChanged(BleDevice device, int mtu, boolean success) {
    }

    public void onDescriptorWrite(BleDevice device, UUID characteristic, boolean success) {
    }
}
