/*
 * Feeds hex text to a BodyScaleDevice and records the eight values its listener is given, in
 * parameter order, into parsed.
 */
package com.mitazo.health.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BodyScaleDeviceTest {

    private String[] parsed;

    private final BodyScaleListener listener = new BodyScaleListener() {
        @Override
        public void onStatus(String msg) {
        }

        @Override
        public void onDataParsed(String kg, String gg, String l, String cb, String mb, String ml, String bmi, String yf) {
            parsed = new String[]{kg, gg, l, cb, mb, ml, bmi, yf};
        }
    };

    @Test
    public void bodyCompositionFrameIsDecodedAfterItsMarker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Noise bytes come before the marker in the first frame, so the decoder has to find the
        // marker rather than start at byte zero.
        BodyScaleDevice device = new BodyScaleDevice(activity, "00:11:22:33:44:55", "男", "1E", "170", listener);
        // noise, then marker CA 10 0F 01 01, weight 02BC, BMI 00F2, age 012C, muscle 0190, bones 0019, fat 00C8, water 37
        device.onDataReceived("AA BB CA 10 0F 01 01 02 BC 00 F2 01 2C 01 90 00 19 00 C8 37");
        // Reading 02 BC as 700 gives the first value, 70.0; the third listener value stays null.
        assertArrayEquals(new String[]{"70.0", "25.0", null, "24.2", "20.0", "40.0", "30.0", "5.5"}, parsed);

        // Reset so the next assertion only sees what the second frame produces.
        parsed = null;
        // This frame's fifth marker byte differs and it stops after the weight, so nothing reaches
        // the listener.
        device.onDataReceived("CA 10 0F 01 02 02 BC");
        assertNull(parsed);
    }
}
