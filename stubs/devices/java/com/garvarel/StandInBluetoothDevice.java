// Stand-in for a Bluetooth classic device (SPP): Robolectric's device, with insecure RFCOMM sockets too; it keeps
// the socket the library made, so the launcher or a test plays the device on it.
package com.garvarel;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

/**
 * Robolectric's Bluetooth device, with insecure RFCOMM sockets too; keeps the socket the library
 * made, so a test can play the device on it.
 */
@Implements(BluetoothDevice.class)
public class StandInBluetoothDevice extends ShadowBluetoothDevice {
    public static BluetoothSocket socket;

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        socket = createRfcommSocketToServiceRecord(uuid);
        return socket;
    }
}
