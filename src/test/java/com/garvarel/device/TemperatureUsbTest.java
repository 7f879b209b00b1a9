/*
 * Tests a USB serial thermometer plugged in as 0x10C4/0xEA60. The first test goes through
 * TestActivity: click, pick the single listed device, wait for the state log 3=>4, then feed text
 * frames with an XOR check byte. A frame with a bad check must bring a six-byte resend request,
 * and a good one must log the reading in Celsius. The second test uses UsbSerialStreamImpl
 * directly and shows that a stream opened before the permission answer can be inited again and
 * reach state 2 once permission is granted.
 */
package com.garvarel.device;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.ListView;

import com.garvarel.StandInUsbManager;
import com.garvarel.common.stream.test.TestActivity;
import com.garvarel.device.plugin.UsbSerialStreamImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static com.garvarel.StandIn.hex;
import static com.garvarel.StandIn.logged;
import static com.garvarel.StandIn.plugUsb;
import static com.garvarel.StandIn.usb;
import static com.garvarel.StandIn.waitFor;
import static com.garvarel.StandIn.written;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInUsbManager.class)
public class TemperatureUsbTest {

    @Test
    public void temperatureScreenLogsTheUsbThermometersReading() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        plugUsb(RuntimeEnvironment.getApplication(), 0x10C4, 0xEA60);
        // Permissions, the adapter state and the plugged device are all set before setup(), so the
        // screen sees them from its first lifecycle step.
        ActivityController<TestActivity> ctl = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity screen = ctl.get();
        screen.findViewById(org.litepal.R.color.abc_color_highlight_material).performClick();
        ListView list = screen.findViewById(com.bumptech.glide.R.color.abc_decor_view_status_guard_light);
        // The list fills off the test thread, so the wait is for exactly one entry before item 0
        // is clicked.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        // Frames are only fed once the log shows the state going from 3 to 4.
        waitFor(() -> logged("Device State: 3=>4"));

        // a 12-byte frame with a wrong XOR check: the device is asked again (STX '0' XOR ETX CR LF)
        usb().writeIncomingData(hex("02 41 3039383B3B31 00 03 0D 0A"));
        waitFor(() -> usb().getOutgoingDataStream().available() >= 6);
        // The check byte here is 02 XOR 30 = 0x32.
        assertArrayEquals(hex("02 30 32 03 0D 0A"), written(6));

        // STX, '0985;1' = 98.5 °F, XOR check, ETX CR LF
        usb().writeIncomingData(hex("02 41 303938353B31 4D 03 0D 0A"));
        // The wait is for any reading line, and the exact value is then asserted, so a wrong value
        // fails the assertion instead of timing out.
        waitFor(() -> logged("WenDu: "));
        assertTrue(logged("WenDu: 36.94"));
        ctl.destroy();
    }

    @Test
    public void thermometerOpenedBeforeItsPermissionCanBeInitedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        UsbDevice usb = plugUsb(app, 0x10C4, 0xEA60);
        // Without permission, init has to wait for the user's answer, and the open below runs
        // while it is still waiting.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).revokePermission(usb, app.getPackageName());
        UsbSerialStreamImpl stream = new UsbSerialStreamImpl(app, usb);
        stream.init();
        stream.open(); // before the user answered: the stream is uninited
        // This second init comes after the failed open and must register again for the answer that
        // the broadcast below gives.
        stream.init();

        app.sendBroadcast(new Intent("com.android.example.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, usb)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        // Idling the main looper delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, stream.getState());
    }
}
