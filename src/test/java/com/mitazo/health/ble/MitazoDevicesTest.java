/*
 * Each test builds one device client on a plain activity, feeds it received data as text and reads
 * what its listener stored in the shared result field. Some decoders answer inside onDataReceived,
 * others only later, so those tests call the local waitFor before asserting. JUnit makes a new
 * instance for each test, so result starts null in every test.
 */
package com.mitazo.health.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The kit's glucose meter, tape measure and lipid meter: their text and hex messages decoded.
 */
@RunWith(RobolectricTestRunner.class)
public class MitazoDevicesTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Object result;

    /**
     * Sleeps in real time, then runs the tasks queued on the main looper, so results posted there
     * reach the listener before the assertions.
     */
    static void waitFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void glucoseFrameGivesMmolPerLitre() {
        DataParserClient meter = new DataParserClient(activity, "00:11:22:33:44:66", new ValueListener() {
            @Override
            public void onStatus(String msg) {
            }

            @Override
            public void onValue(float value) {
                result = value;
            }
        });
        meter.onDataReceived("00 01 02");
        // Bytes without the marker give no value.
        assertNull(result);
        // $PCLA marker, then the reading 0x005A = 90 mg/dL low byte first, and the end byte
        meter.onDataReceived("24 50 43 4C 41 5A 00 0D");
        // 5A 00 low byte first is 0x005A, 90; the expected 5.0 is 90 divided by 18.
        assertEquals(5.0f, (Float) result, 0.001f);
    }

    @Test
    public void tapeMeasureFragmentsAreJoinedAfterTheTimeRequest() throws InterruptedException {
        BodyMeasureDevice tape = new BodyMeasureDevice(activity, "00:11:22:33:44:77", new BodyMeasureListener() {
            @Override
            public void onStatus(String msg) {
            }

            @Override
            public void onValuesChanged(float waist, float chest, float hip) {
                result = new float[]{waist, chest, hip};
            }
        });
        // The reading comes after the time request, split in two; joined, the fragments read
        // +OKN;805;N.
        tape.onDataReceived("$REQTIME");
        tape.onDataReceived("+OKN;80");
        tape.onDataReceived("5;N");
        // The value only arrives after this wait, and 805 comes out as 80.5 in the waist argument.
        waitFor(1800);
        // chest N, waist 805 mm, hip N
        assertEquals(80.5f, ((float[]) result)[0], 0.001f);
    }

    @Test
    public void lipidReportTextGivesTheResultOfItsType() throws InterruptedException {
        CardiochekClient meter = new CardiochekClient(activity, new CardiochekClient.CardiochekListener() {
            public void onCholesterolResult(String r) {
                result = "CHOL " + r;
            }

            public void onTriglycerideResult(String r) {
                result = "TRIG " + r;
            }

            public void onHdlResult(String r) {
                result = "HDL " + r;
            }

            public void onLdlResult(String r) {
                result = "LDL " + r;
            }

            public void onGlucoseResult(String r) {
                result = "GLU " + r;
            }

            public void onRetestRequired(String reason) {
                result = reason;
            }

            public void showStatus(String message) {
            }
        });
        // The report's TRIG entry is passed on as the bare number, 1.25, through the triglyceride
        // callback.
        meter.onDataReceived("CardioChek PA   2024-01-01 10:00  Patient 0001  TRIG:       1.25 mmol/L", 0);
        waitFor(2500);
        assertEquals("TRIG 1.25", result);
        // a later report without any of the five types takes nothing from the one before
        meter.onDataReceived("CardioChek PA   2024-01-01 10:05  Patient 0001  NON-HDL:    3.10 mmol/L", 0);
        waitFor(2500);
        // NON-HDL contains the letters HDL, yet the expected result is the retest reason, so that
        // entry counts as none of the five types.
        assertEquals("请重新测量", result);
    }
}
