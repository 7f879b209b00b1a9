/*
 * Drives the IDCardTest screen against the USB reader and plays the device's side by hand. After a
 * click connects the screen, each command it writes is read back and compared, then the matching
 * reply is fed in, so the find, select and read steps happen in turn. cardFrame builds the read
 * reply from padded UTF-16LE text. After one second of main-looper time the cycle starts again,
 * and a failed select reply must produce the failure log line.
 */
package com.garvarel.device;

import android.os.Looper;
import android.widget.TextView;

import com.garvarel.StandInUsbManager;
import com.garvarel.common.stream.test.IDCardTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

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
public class IdCardReaderTest {

    /**
     * Every command read back and every reply fed in starts with these five bytes, followed by a
     * two-byte length that counts the bytes after it.
     */
    static final String HEAD = "AAAAAA9669";

    /** Card text: name 15, sex 1, nation 2, birthday 8, address 35, ID 18 characters, UTF-16LE. */
    static byte[] cardFrame() {
        // The fields are 15 + 1 + 2 + 8 + 35 + 18 = 79 characters long. The "1" and "01" codes
        // must come out as the sex and nation checked in the log.
        String text = pad("张三", 15) + "1" + "01" + "19900101" + pad("北京市东城区东华门大街1号", 35) + "110101199001011234";
        // The header is 5 + 2 + 7 = 14 bytes. Its length 0x0508 (1288) plus those first 7 bytes
        // gives the 1295-byte frame. The bytes after the text stay zero.
        byte[] frame = new byte[1295];
        System.arraycopy(hex(HEAD + "0508 000090 0100 0400"), 0, frame, 0, 14);
        // Padded to 128 characters, the text is 256 bytes in UTF-16LE (one unit per character), so
        // it fills offsets 14 to 269.
        byte[] t = pad(text, 128).getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(t, 0, frame, 14, t.length);
        return frame;
    }

    /**
     * Only appends spaces: a string already n or more characters long is returned as it is, not
     * cut.
     */
    static String pad(String s, int n) {
        StringBuilder b = new StringBuilder(s);
        while (b.length() < n) b.append(' ');
        return b.toString();
    }

    @Test
    public void cardIsReadThroughFindSelectRead() throws Exception {
        ActivityController<IDCardTest> ctl = Robolectric.buildActivity(IDCardTest.class).setup();
        IDCardTest screen = ctl.get();
        plugUsb(screen, 0x261A, 0x1);
        // The log is cleared so that the logged checks below only see lines written by this
        // connection.
        ShadowLog.clear();
        screen.findViewById(org.litepal.R.color.abc_background_cache_hint_selector_material_light).performClick();
        TextView state = screen.findViewById(com.sinocare.R.color.abc_btn_colored_borderless_text_material);
        assertEquals("连接成功！！", state.getText().toString());

        assertArrayEquals(hex(HEAD + "0003 200122"), written(10));
        usb().writeIncomingData(hex(HEAD + "0008 00009F 00000000 97"));
        // The next command is only written after the reply arrives, so the wait for ten outgoing
        // bytes keeps written(10) from reading short.
        waitFor(() -> usb().getOutgoingDataStream().available() >= 10);
        assertArrayEquals(hex(HEAD + "0003 200221"), written(10));
        usb().writeIncomingData(hex(HEAD + "000C 000090 0000000000000000 9C"));
        waitFor(() -> usb().getOutgoingDataStream().available() >= 10);
        assertArrayEquals(hex(HEAD + "0003 300132"), written(10));
        usb().writeIncomingData(cardFrame());
        waitFor(() -> logged("身份证：110101199001011234"));
        assertTrue(logged("民族：汉"));
        assertTrue(logged("性别：男"));

        // a second later the reader looks for the next card; a failed select is reported
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The same find command as at the start shows that the repeat begins the cycle again from
        // the first step.
        assertArrayEquals(hex(HEAD + "0003 200122"), written(10));
        usb().writeIncomingData(hex(HEAD + "0008 00009F 00000000 97"));
        waitFor(() -> usb().getOutgoingDataStream().available() >= 10);
        // The select command is taken off unchecked, so that the outgoing stream holds nothing
        // from this step.
        written(10);
        usb().writeIncomingData(hex(HEAD + "0004 000081 00"));
        waitFor(() -> logged("Read card failed!!!!"));
        ctl.destroy();
    }

}
