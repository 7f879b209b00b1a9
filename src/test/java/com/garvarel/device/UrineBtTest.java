/*
 * Drives the UrineTest screen over Bluetooth SPP. After permissions are granted and the adapter is
 * turned on, a click starts discovery, a found broadcast puts one device in the list, and clicking
 * it makes the screen connect. The test then reads the screen's first two commands from the
 * socket's output sink, feeds a stored-result record into the socket's input, and checks the
 * decoded text logged under the tag "Nony". Closing the input side must take the device state from
 * 4 back to 0.
 */
package com.garvarel.device;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import com.garvarel.StandInBluetoothDevice;
import com.garvarel.common.stream.test.UrineTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;

import static com.garvarel.StandIn.hex;
import static com.garvarel.StandIn.logged;
import static com.garvarel.StandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInBluetoothDevice.class)
public class UrineBtTest {

    @Test
    public void urineResultIsReadOverBluetoothSpp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        ActivityController<UrineTest> ctl = Robolectric.buildActivity(UrineTest.class).setup();
        UrineTest screen = ctl.get();
        screen.findViewById(org.litepal.R.color.abc_color_highlight_material).performClick();

        BluetoothDevice dev = bt.getRemoteDevice("BF:18:13:00:00:01");
        // The found broadcast is what puts this device in the screen's list. The wait below
        // expects exactly that one entry.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, dev));
        ListView list = screen.findViewById(com.bumptech.glide.R.color.abc_decor_view_status_guard_light);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);

        // The socket is set when the screen connects off the test thread, so it is polled until it
        // is non-null.
        waitFor(() -> StandInBluetoothDevice.socket != null);
        InputStream sink = shadowOf(StandInBluetoothDevice.socket).getOutputStreamSink();
        // Two seven-byte commands make 14 bytes. The last byte of each is the sum of the bytes
        // after the header: 04 + 00 + 00 + 01 = 05, and 04 + 00 + 00 + 04 = 08.
        waitFor(() -> sink.available() >= 14);
        byte[] out = new byte[14];
        assertEquals(14, sink.read(out));
        // open command 1, then the screen asks for the stored result (4)
        assertArrayEquals(hex("AA55 04 0000 01 05 AA55 04 0000 04 08"), out);

        // The log is cleared so that the first "Nony" entry is the one from this record.
        ShadowLog.clear();
        // 19 bytes: head, count 16, type 4, record, date 17/5/24, 14:30 LEU 3, NIT 1 PRO 2 PH 3, SG 4 KET 1 GLU 4
        shadowOf(StandInBluetoothDevice.socket).getInputStreamFeeder()
                .write(hex("AA55 10 0000 04 00000000 8A98 1BCE 0681 080C 00"));
        // The wait checks that the entry has begun with "LEU", and the next line then compares the
        // whole text.
        waitFor(() -> !ShadowLog.getLogsForTag("Nony").isEmpty()
                && ShadowLog.getLogsForTag("Nony").get(0).msg.startsWith("LEU"));
        assertEquals("LEU: 2\nNIT: 1\nUBG: 0\nPRO: 1\nPH: 7.0\nBLD: 0\nSG: 1.02\nKET: -1\nBIL: 0\nGLU: 3\nVC: 0",
                ShadowLog.getLogsForTag("Nony").get(0).msg);
        // the analyser hangs up: the device goes back to closed (0)
        shadowOf(StandInBluetoothDevice.socket).getInputStreamFeeder().close();
        // Ending the input stream must lead the device back to state 0.
        waitFor(() -> logged("Device State: 4=>0"));
        ctl.destroy();
    }
}
