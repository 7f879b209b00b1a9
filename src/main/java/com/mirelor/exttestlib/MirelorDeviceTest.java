package com.mirelor.exttestlib;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;

/**
 * Drives a Mirelor test device on the external port: waits until the detector sees it, wakes it,
 * follows the stages it reports and resets it after a result. Codes given to the listener: 0
 * connected, 1 waking, 2 awake, 3 to 8 the stages the device reports (7 measuring, with a
 * countdown; 8 result); 14 the command line is not running, 15 abnormal signal, 16 no answer in
 * time, 17 the test broke off.
 */
public class MirelorDeviceTest {

    public interface Detector {
        boolean isConnected();

        boolean isAbnormal();
    }

    public interface Port {
        void write(int command);
    }

    public interface Listener {
        void onStateChanged(int code);

        void onMeasuring(int state, int countdown);
    }

    /** Sends commands to the device; running while it has a command out. */
    public static class CommandSender {
        public volatile boolean running;
        final Port port;

        CommandSender(Port port) {
            this.port = port;
        }

        public void send(int command) {
            running = true;
            port.write(command);
        }

        public void stop() {
            running = false;
        }
    }

    public static final int CMD_WAKEUP = 0x01;
    public static final int CMD_RESET = 0x02;

    final Detector detector;
    final Listener listener;
    final CommandSender commandSender;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable pollTask = new ConnectionPollTask(this);
    final Runnable dispatchTask = new StateDispatchTask(this);
    final Runnable resetTask = this::reset;

    int state = -1;
    boolean autoWakeup = true;
    long pollInterval = 500;
    long answerTimeout = 3000;
    long resetDelay = 1000;
    int measureSeconds = 10;
    int countdown;
    Timer countdownTimer;

    public MirelorDeviceTest(Detector detector, Port port, Listener listener) {
        this.detector = detector;
        this.commandSender = new CommandSender(port);
        this.listener = listener;
    }

    /** Waits for the device and wakes it when it comes. */
    public void start() {
        state = -1;
        handler.post(pollTask);
    }

    /** Ends the test and lets the device go. */
    public void stop() {
        handler.post(new DeviceDisconnectTask(this));
    }

    void notifyState(int code) {
        if (code < 14) {
            state = code;
        }
        listener.onStateChanged(code);
    }

    void wakeupDevice() {
        notifyState(1);
        commandSender.send(CMD_WAKEUP);
        handler.postDelayed(dispatchTask, answerTimeout);
    }

    /** A stage the device reports, 2 (awake) to 8 (result). */
    public void onDeviceState(int stage) {
        handler.removeCallbacks(dispatchTask);
        notifyState(stage);
        if (stage == 7) {
            countdown = measureSeconds;
            countdownTimer = new Timer();
            countdownTimer.schedule(new MeasureCountdownTask(this), 1000, 1000);
        } else if (stage == 8) {
            handler.post(new DeviceResetTask(this));
        } else {
            handler.postDelayed(dispatchTask, answerTimeout);
        }
    }

    void scheduleReset(long delay) {
        handler.postDelayed(resetTask, delay);
    }

    void reset() {
        commandSender.send(CMD_RESET);
        commandSender.stop();
        notifyState(0);
    }

    void disconnect() {
        handler.removeCallbacksAndMessages(null);
        commandSender.stop();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        state = -1;
    }
}
