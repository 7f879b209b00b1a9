/*
 * Tests the external test device's state machine through fake hooks: a Detector whose answers come
 * from the plugged and abnormal fields, a writer that collects command codes, and a listener that
 * records each state code. Time moves only by advancing the main looper clock, so timeouts fire
 * only inside idleFor. Device stage reports are injected by calling onDeviceState directly.
 */
package com.mirelor.exttestlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The external test device: found, woken, its stages followed, and silence or a bad signal
 * reported.
 */
@RunWith(RobolectricTestRunner.class)
public class MirelorDeviceTestTest {
    final List<Integer> codes = new ArrayList<>();
    final List<Integer> written = new ArrayList<>();
    boolean plugged;
    boolean abnormal;

    /**
     * The detector reads the fields on every call, so a test can change them between steps.
     */
    MirelorDeviceTest device() {
        return new MirelorDeviceTest(new MirelorDeviceTest.Detector() {
            public boolean isConnected() {
                return plugged;
            }

            public boolean isAbnormal() {
                return abnormal;
            }
        }, written::add, new MirelorDeviceTest.Listener() {
            public void onStateChanged(int code) {
                codes.add(code);
            }

            public void onMeasuring(int state, int countdown) {
            }
        });
    }

    /**
     * Advances the main looper clock by millis and runs every task that comes due, which is how
     * the device's timers fire.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pluggedDeviceIsWokenAndItsStagesFollowedToTheReset() {
        MirelorDeviceTest device = device();
        device.start();
        idleFor(600);
        plugged = true;
        idleFor(600);
        device.onDeviceState(2);
        device.onDeviceState(8);
        idleFor(1200);

        // While unplugged the device reports 0. Once plugged it is woken and reports 1, then
        // follows stages 2 and 8, and is reset back to 0.
        assertEquals(Arrays.asList(0, 1, 2, 8, 0), codes);
        assertEquals(Arrays.asList(MirelorDeviceTest.CMD_WAKEUP, MirelorDeviceTest.CMD_RESET), written);
    }

    @Test
    public void silenceAndBadSignalAreReported() {
        plugged = true;
        MirelorDeviceTest device = device();
        device.start();
        idleFor(3100); // no answer to the wake-up
        abnormal = true;
        device.start();
        idleFor(3100); // waking with an abnormal signal
        device.onDeviceState(4);
        idleFor(3100); // stopped answering mid-test

        // Silence after the wake-up gives 16. Restarting with an abnormal signal gives 15. Stage 4
        // followed by silence gives 17.
        assertEquals(Arrays.asList(0, 1, 16, 0, 1, 15, 4, 17), codes);
    }
}
