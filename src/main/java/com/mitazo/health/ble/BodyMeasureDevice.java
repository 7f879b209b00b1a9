/*
 * Talks to a BLE measuring device through the BleDevice2 callbacks, passes status text to a
 * BodyMeasureListener and reports one measurement per exchange. A message containing "$REQTIME"
 * clears the buffers, sends a time reply and schedules a single timer task for 1.5 seconds.
 * Meanwhile, any message containing ';' is collected in pendingFragments. When the task runs it
 * joins the fragments and splits them on ';' into chest, waist and hip. It then posts the first
 * value that is not "N", divided by 10, to the listener on the UI thread.
 */
package com.mitazo.health.ble;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BodyMeasureDevice extends BleDevice2 {

    private BodyMeasureListener listener;
    private StringBuffer buffer = new StringBuffer();
    /**
     * Fragments are kept in arrival order and are only joined when the timer task runs.
     */
    private List<String> pendingFragments = new ArrayList<>();
    /**
     * The timer is non-null only while a parse is scheduled; a repeated $REQTIME in that window
     * sends another time reply but schedules no second task.
     */
    private Timer timer;


    public BodyMeasureDevice(Activity activity, String address, BodyMeasureListener listener) {
        this.activity = activity;
        this.address = address;
        this.listener = listener;
        init();
    }

    @Override
    public void onReceiveStart() {
        listener.onStatus("解析数据中...");
    }

    private void clearBuffers() {
        buffer.setLength(0);
        pendingFragments.clear();
    }

    @Override
    public void onParsing() {
        sendString("TX+DTCK:OK");
    }

    @Override
    public void onConnected() {
        listener.onStatus("未连接...");
    }

    @Override
    public void onClosed() {
        listener.onStatus("正在连接...");
    }

    @Override
    public void onDisconnected() {
        listener.onStatus("断开连接...");
    }

    @Override
    public void onParseFailed() {
        Toast.makeText(activity, "解析数据失败...", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnecting() {
        listener.onStatus("已连接...");
    }

    @Override
    public void onDataReceived(String data) {
        Log.e("电子腰围examplebrand 4.0", data);
        if (data.contains("$REQTIME")) {
            // Clearing here drops fragments left from an earlier exchange so they are not joined
            // into this one.
            clearBuffers();
            sendString("TX+TIME:12:12:12OK");
            Log.e("电子腰围examplebrand 4.0", "receiver $REQTIME send command!");
            if (timer == null) {
                Log.e("电子腰围examplebrand 4.0", "create TimerTask!");

                timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        Log.e("电子腰围examplebrand 4.0", "TimerTask run!!!!");
                        sendString("TX+DTCK:OK");
                        for (int i = 0; i < pendingFragments.size(); i++) {
                            buffer.append(pendingFragments.get(i));
                        }
                        final String received = buffer.toString();
                        Log.e("电子腰围examplebrand 4.0", received);
                        try {
                            // Example: the joined text "+OK123;N;N" gives chest "123", waist "N"
                            // and hip "N", so onValuesChanged(0, 12.3, 0) is sent. Text with fewer
                            // than three fields throws here, and the exception is only printed.
                            final String[] split = received.split(";");
                            final String chest = split[0].replace("+OK", "");
                            final String waist = split[1];
                            final String hip = split[2];

                            Log.e("电子腰围examplebrand 4.0", "腰围: " + waist + " 臀围：" + hip + " 胸围: " + chest);
                            if (listener != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only one value is reported per exchange. Waist takes
                                        // priority over chest, and chest over hip; if all three
                                        // are "N", nothing is sent.
                                        if (!"N".equals(waist)) {
                                            listener.onValuesChanged(Float.valueOf(waist) / 10f, 0f, 0f);
                                        } else if (!"N".equals(chest)) {
                                            listener.onValuesChanged(0f, Float.valueOf(chest) / 10f, 0f);
                                        } else if (!"N".equals(hip)) {
                                            listener.onValuesChanged(0f, 0f, Float.valueOf(hip) / 10f);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Clearing the timer in finally lets the next $REQTIME schedule a new
                            // parse, whether parsing succeeded or not.
                            timer.cancel();
                            timer = null;
                        }

                    }
                }, 1500);
            }
        } else {
            // Other messages without ';' are ignored.
            if (data.contains(";")) {
                pendingFragments.add(data);
            }
        }
    }

    @Override
    public String getServiceUuid() {
        return "0000ffe0-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getCharacteristicUuid() {
        return "0000ffe1-0000-1000-8000-00805f9b34fb";
    }

}
