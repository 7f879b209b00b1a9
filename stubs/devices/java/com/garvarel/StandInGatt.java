// Stand-in for a BLE device's GATT server, on Robolectric's GATT connection: a device that serves a service answers
// each connectGatt as a device does (connected, then service discovery and descriptor writes as asked), sends its
// notifications on the connection that the app holds open, and keeps what the app writes to it.
package com.garvarel;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import static org.robolectric.Shadows.shadowOf;

/** Robolectric's GATT connection that keeps each value the app writes to a characteristic (shadow of BluetoothGatt). */
@Implements(BluetoothGatt.class)
public class StandInGatt extends ShadowBluetoothGatt {
    /** What the app wrote to the devices, oldest first. */
    public static final Queue<byte[]> written = new ConcurrentLinkedQueue<>();
    /** Each GATT connection that the app made to a serving device, oldest first, with the characteristic that notifies. */
    private static final Map<BluetoothGatt, BluetoothGattCharacteristic> connections = new LinkedHashMap<>();

    /** The device serves this service, whose first characteristic notifies: each connectGatt to it connects. */
    public static void serve(BluetoothDevice device, BluetoothGattService service) {
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            BluetoothGattCharacteristic notify = service.getCharacteristics().get(0);
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(notify);
            synchronized (connections) {
                connections.put(gatt, notify);
            }
            // as from the radio: after connectGatt has returned
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
        });
    }

    /** The newest connection to a serving device that the app holds open (connected, not closed), or null. */
    public static BluetoothGatt open() {
        List<BluetoothGatt> made;
        synchronized (connections) {
            made = new ArrayList<>(connections.keySet());
        }
        for (int i = made.size() - 1; i >= 0; i--) {
            if (shadowOf(made.get(i)).isConnected() && !shadowOf(made.get(i)).isClosed()) return made.get(i);
        }
        return null;
    }

    /** The device sends the frame on the connection: a notification of its characteristic. */
    public static void send(BluetoothGatt gatt, byte[] frame) {
        BluetoothGattCharacteristic notify;
        synchronized (connections) {
            notify = connections.get(gatt);
        }
        notify.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
    }

    @Override
    public boolean writeIncomingCharacteristic(BluetoothGattCharacteristic c) {
        if (c.getService() != null && (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
            written.add(c.getValue().clone()); // before the app's onCharacteristicWrite, which may write again
        }
        return super.writeIncomingCharacteristic(c);
    }
}
