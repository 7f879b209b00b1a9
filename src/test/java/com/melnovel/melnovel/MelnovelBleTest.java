/*
 * Drives the SDK's Bluetooth path from end to end on Robolectric shadows. A fake advertisement is
 * scanned, the device found is connected against a shadow GATT that holds a prepared service,
 * notifications are fed in, and written bytes are read back. Listeners registered for each
 * notification type put every SDK event into one ordered list, and tests filter that list by type.
 * The SDK singletons keep their state between tests, so setUp resets them first. Work the SDK
 * posts to the main looper only runs when idle() is called.
 */
package com.melnovel.melnovel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;

import com.melnovel.melnovel.core.configs.BleConfig;
import com.melnovel.melnovel.core.configs.LogConfig;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.enums.DeviceProcess;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.interfaces.NotifyInterface;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.core.models.ParmsModel;
import com.melnovel.melnovel.core.tools.ByteTool;
import com.melnovel.melnovel.protocols.ble.BleDevice;
import com.melnovel.melnovel.protocols.ble.Devices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A Tmd blood pressure meter ("Y911-...") over Robolectric's Bluetooth: scan, connect, frames in,
 * commands out, link changes.
 */
@RunWith(RobolectricTestRunner.class)
public class MelnovelBleTest {
    static final String MAC = "11:22:33:44:55:66";
    /**
     * These are 16-bit Bluetooth base UUIDs: service fff0 holds the write characteristic fff1 and
     * the notify characteristic fff4, and 2902 is the standard client characteristic configuration
     * descriptor.
     */
    static final UUID FFF0 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID FFF1 = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID FFF4 = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Holds every notification of every type in arrival order; the listeners from setUp fill it
     * and data() reads it.
     */
    final List<NotifyResp> events = new ArrayList<>();
    BluetoothAdapter adapter;
    /**
     * Kept from scanAndConnect so that receive() can put bytes on the same characteristic the SDK
     * subscribed to.
     */
    BluetoothGattCharacteristic notifyCharacteristic;

    /**
     * Builds a listener that declares one type and records every response it receives; setUp
     * registers one listener per NotifyType.
     */
    NotifyInterface listener(NotifyType type) {
        return new NotifyInterface() {
            @Override
            public NotifyType getType() {
                return type;
            }

            @Override
            public void message(NotifyResp response) {
                events.add(response);
            }
        };
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Singleton state outlives a single test, so listeners, found devices and bound devices
        // are cleared here to stop earlier tests' devices and events from leaking in.
        Melnovel.getSingle().setContext(context);
        Melnovel.getSingle().logConfig = new LogConfig(true, true, false, false);
        Melnovel.getSingle().bleConfig = new BleConfig(10);
        Notify.getSingle().clear();
        Devices.getSingle().searchDevices.clear();
        Devices.getSingle().boundDevices = new ArrayList<>();
        for (NotifyType type : NotifyType.values()) {
            Notify.getSingle().listen(listener(type));
        }
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter is switched on so that the scan runs on an enabled adapter.
        shadowOf(adapter).setEnabled(true);
    }

    /**
     * Runs the main-looper tasks that are due now; SDK callbacks posted to the looper are not seen
     * until this runs.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T> List<T> data(NotifyType type, Class<T> kind) {
        // Keeps only the responses of the given type, in order, and casts each payload; a payload
        // of another class throws ClassCastException.
        List<T> list = new ArrayList<>();
        for (NotifyResp r : events) {
            if (r.notifyType == type) {
                list.add(kind.cast(r.data));
            }
        }
        return list;
    }

    /** Scans until the meter advertises, connects it and lets the SDK set up its services. */
    BleDevice scanAndConnect() {
        byte[] name = "Y911-0001".getBytes(StandardCharsets.US_ASCII);
        // An advertising record here is one AD structure: a length byte, a type byte, then the
        // name. The length counts the type byte, so for the 9-byte name it is 10 and the record is
        // 11 bytes.
        byte[] record = new byte[name.length + 2];
        record[0] = (byte) (name.length + 1);
        record[1] = 0x09; // complete local name
        System.arraycopy(name, 0, record, 2, name.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(adapter.getRemoteDevice(MAC), ScanRecord.parseFromBytes(record), -50, 1L));
        Melnovel.getSingle().scan();
        idle();
        // Each searchDevices event carries a list; the last event is taken, and its first entry is
        // taken to be the meter, the only device advertised.
        List<List> found = data(NotifyType.searchDevices, List.class);
        BleDevice device = (BleDevice) found.get(found.size() - 1).get(0);

        // The service is registered on the shadow GATT before connect so that discovery during the
        // connection finds it.
        BluetoothGattService service = new BluetoothGattService(FFF0, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(FFF1,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notifyCharacteristic = new BluetoothGattCharacteristic(FFF4,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyCharacteristic);
        shadowOf(device.getGatt()).addDiscoverableService(service);
        // Lets the shadow accept the SDK's request to turn on notifications for fff4.
        shadowOf(device.getGatt()).allowCharacteristicNotification(notifyCharacteristic);

        // Connection, discovery and notification setup finish in callbacks, so idle() has to run
        // before the device is usable.
        device.connect();
        idle();
        return device;
    }

    void receive(BleDevice device, String hex) {
        // Simulates a notification by setting the value and calling the SDK's own GATT callback
        // directly, as the stack does when the device sends data.
        notifyCharacteristic.setValue(ByteTool.hexStringToByteArray(hex));
        shadowOf(device.getGatt()).getGattCallback().onCharacteristicChanged(device.getGatt(), notifyCharacteristic);
        idle();
    }

    @Test
    public void scanFindsTheMeterAndConnectingMakesItReady() {
        BleDevice device = scanAndConnect();

        assertEquals("Y911-0001", device.getModel());
        assertEquals("Tmd", device.getPlatform().getName());
        // The first link event is the connection and the last is rwIsOk once reading and writing
        // are set up; events in between are not checked.
        List<NotifyResp.BleLink> links = data(NotifyType.deviceLink, NotifyResp.BleLink.class);
        assertEquals(DeviceProcess.linked, links.get(0).process);
        assertEquals(DeviceProcess.rwIsOk, links.get(links.size() - 1).process);
        // A fully set-up device holds state 2; the drop test expects 0 once the link is released.
        assertEquals(2, device.state);
        // The device keeps the write characteristic fff1, not the notify characteristic.
        assertEquals(FFF1, device.characteristic.getUuid());
        assertEquals(device, Devices.getSingle().getDeviceWithMac(MAC));
    }

    @Test
    public void bloodPressureResultFrameIsDecoded() {
        BleDevice device = scanAndConnect();
        // AA 55, length 9, result 0x88, check 0x0F (blood pressure): systolic 0x0078, diastolic 80,
        // pulse 72, then the 16-bit sum
        receive(device, "AA5509880F780050480001A7");

        // Worked checksum: summing from index 3, 0x88 + 0x0F + 0x78 + 0x00 + 0x50 + 0x48 + 0x00 =
        // 0x01A7, which matches the last two bytes.
        NotifyResp.BleNotifyData result = data(NotifyType.deviceData, NotifyResp.BleNotifyData.class).get(0);
        assertEquals(CmdType.result, result.step);
        Map values = (Map) result.data;
        // Values come back as strings; the systolic bytes 78 00 are read low byte first and give
        // 120.
        assertEquals("120", values.get("systolic"));
        assertEquals("80", values.get("diastolic"));
        assertEquals("72", values.get("pulse"));
        assertEquals("false", values.get("heartAnomaly"));
    }

    @Test
    public void failedMeasurementIsReportedAsError() {
        BleDevice device = scanAndConnect();
        // result frame with no values: data[5] is the cuff error code 1
        receive(device, "AA5509880F01000000000098");

        // Here the sum is 0x88 + 0x0F + 0x01 = 0x98. With a non-zero code in data[5], the frame is
        // published as an error step instead of a result.
        NotifyResp.BleNotifyData result = data(NotifyType.deviceData, NotifyResp.BleNotifyData.class).get(0);
        assertEquals(CmdType.error, result.step);
        assertEquals("1", ((Map) result.data).get("code"));
        assertEquals("臂带漏气或检测不到脉搏", ((Map) result.data).get("desc"));
    }

    @Test
    public void startCommandIsSignedAndWritten() {
        BleDevice device = scanAndConnect();

        // Check code 15 is the 0x0F in the written frame, and the UUID selects the start command
        // from that check's command list.
        device.send(15, UUID.fromString("550e8400-e29b-41d4-a716-446655440000"), new ParmsModel());

        // "开始测量" AA 55 0A 85 0F 00.. plus the 16-bit sum from index 3: 0x85 + 0x0F = 0x0094
        assertArrayEquals(ByteTool.hexStringToByteArray("AA550A850F0000000000000094"),
                shadowOf(device.getGatt()).getLatestWrittenBytes());
    }

    @Test
    public void dropWithoutReconnectIsReportedAndReleasesTheLink() {
        BleDevice device = scanAndConnect();
        BluetoothGatt gatt = device.getGatt();
        // Reconnect is turned off only after connecting, so the drop ends the link instead of
        // retrying. The event list is cleared so that index 0 below is the drop's event.
        Melnovel.getSingle().bleConfig.reconnect = false;
        events.clear();

        // Simulates the remote side disconnecting; the disconnection reaches the SDK through its
        // GATT callback.
        shadowOf(gatt).notifyDisconnection(MAC);
        idle();

        assertEquals(DeviceProcess.unlink, data(NotifyType.deviceLink, NotifyResp.BleLink.class).get(0).process);
        // After a drop with no retry, the device goes back to state 0 and its GATT is closed.
        assertEquals(0, device.state);
        assertTrue(shadowOf(gatt).isClosed());
    }
}
