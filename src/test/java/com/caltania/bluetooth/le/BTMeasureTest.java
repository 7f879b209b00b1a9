/*
 * Runs under Robolectric and drives BTMeasure through a scan, a connection and three
 * notifications. Shadow objects stand in for the platform: the adapter is switched on, the scan
 * callback receives a named device, and the resulting GATT connection's callback is fed raw
 * frames. Collecting results in a list lets the test check that the two six-byte frames became a
 * success and a failure, and that a five-byte frame produced nothing.
 */
package com.caltania.bluetooth.le;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.mitano.lancareweb.comoncare.kang.data.BPMeasurementInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The YMETECH blood pressure meter: found by scan, connected, six-byte results decoded.
 */
@RunWith(RobolectricTestRunner.class)
public class BTMeasureTest {

    @Test
    public void scannedMeterIsConnectedAndItsResultsDecoded() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Bluetooth is turned on in the shadow adapter before BTMeasure is created and
        // initialized.
        shadowOf(adapter).setEnabled(true);
        List<BPMeasurementInfo> results = new ArrayList<>();
        BTMeasure measure = new BTMeasure(context);
        // Connection states are not checked, so this callback does nothing.
        measure.setDeviceConnectStatusCallBack(state -> { });
        // Results are appended in arrival order, so index 0 belongs to the first frame.
        measure.setMeasurementResultCallBack(results::add);
        measure.initialize();

        measure.startBPMeasurement();
        BluetoothDevice meter = adapter.getRemoteDevice("44:55:66:77:88:99");
        // The name must be set before the scan result is delivered, since the device object passed
        // to the callback carries it.
        shadowOf(meter).setName("YMETECH");
        // getSingleLeScanCallback expects the one scan that startBPMeasurement started. RSSI -40
        // and an empty scan record are passed with the device.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(meter, -40, new byte[0]);
        // Index 0 exists only if handling the scan result opened a GATT connection to this device;
        // otherwise the test fails here.
        BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);

        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(
                UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // bytes 2..4: pulse 72, systolic 120, diastolic 80
        read.setValue(new byte[]{0x55, 0x06, 72, 120, 80, 0});
        // Calls the connection's own callback directly, as a notification on this characteristic
        // would.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, read);
        // diastolic 0xE1 is the cuff error code 225
        read.setValue(new byte[]{0x55, 0x06, 0, 0, (byte) 0xE1, 0});
        // 0xE1 is above 127, so it needs a byte cast and is stored as -31; read unsigned it is
        // 225.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, read);
        // a frame of another length is dropped
        read.setValue(new byte[]{0x55, 0x05, 72, 120, 80});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, read);

        // Three frames went in, so a count of 2 shows the five-byte frame produced no result.
        assertEquals(2, results.size());
        assertEquals(BPMeasurementInfo.MEAS_SUCCESS, results.get(0).getMeasFlag());
        assertEquals(120, results.get(0).getSbpValue());
        assertEquals(80, results.get(0).getDbpValue());
        assertEquals(72, results.get(0).getPulseValue());
        assertEquals(BPMeasurementInfo.MEAS_FAILURE, results.get(1).getMeasFlag());
        // The note is compared as exact text, so any change to the message wording fails this
        // line.
        assertEquals("袖带缠绕不正确，请将袖带绑紧", results.get(1).getNote());
    }
}
