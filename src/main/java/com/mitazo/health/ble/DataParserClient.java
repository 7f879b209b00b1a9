/*
 * Parses text received from a BLE device through the BleDevice2 base into one numeric reading for
 * a ValueListener, and relays connection events to the listener as status strings. The constructor
 * stores the activity, address and listener before calling init. A message counts only if it
 * contains the marker sequence below, and the reading comes from bytes near its end.
 */
package com.mitazo.health.ble;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.math.BigDecimal;

public class DataParserClient extends BleDevice2 {

    private ValueListener listener;

    public DataParserClient(Activity activity, String address, ValueListener listener) {
        this.activity = activity;
        this.address = address;
        this.listener = listener;
        init();
    }

    @Override
    public void onDataReceived(String msg) {
        Log.e("BeneCheck_4", "displayData: " + msg);

        if (null != msg) {
            Log.e("BeneCheck_4", "=======" + msg);

            // msg is expected as space-separated hex byte pairs. Everything before the first
            // marker is discarded.
            int i = msg.indexOf("24 50 43 4C 41");
            Log.e("BeneCheck_4", "----" + i);

            if (i != -1) {
                Log.e("BeneCheck_4", "**************" + i);
                String substring = msg.substring(msg.indexOf("24 50 43 4C 41"));
                Log.e("BeneCheck_4", "截取: " + substring);
                String split[] = substring.toString().split(" ");

                // the reading sits in the third- and second-last bytes, low byte first
                String data1 = split[split.length - 2];
                // The marker alone is five tokens, so both indexes are always within split.
                String data2 = split[split.length - 3];
                Log.e("BeneCheck_4", "data1 = " + data1 + "\ndata2 = " + data2);
                String hexValue = data1 + data2;

                Log.e("BeneCheck_4", "hexData = " + hexValue);

                // Example: tokens ending 78 00 FF give data2 = 78 and data1 = 00, so hexValue is
                // 0078, which is 120. Then 120 / 18.0 = 6.666…, rounded half-up to 6.7.
                double result = Integer.valueOf(hexValue, 16) / 18.0;

                BigDecimal b = new BigDecimal(result);
                float dataBP = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                Log.e("BeneCheck_4", "result = " + dataBP);
                // Only this call checks the listener for null; the status callbacks below call it
                // directly.
                if (listener != null)
                    listener.onValue(dataBP);

            }
        }
    }

    @Override
    public void onClosed() {
        listener.onStatus("正在连接...");
    }

    @Override
    public void onConnecting() {
        listener.onStatus("已连接...");
    }

    @Override
    public void onConnected() {
        listener.onStatus("未连接...");
    }

    @Override
    public void onDisconnected() {
        listener.onStatus("断开连接...");
    }

    @Override
    public void onParsing() {

    }

    @Override
    public void onReceiveStart() {
        listener.onStatus("解析数据中...");
    }

    @Override
    public void onParseFailed() {
        Toast.makeText(activity,"解析数据失败...",Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public String getServiceUuid() {
        return "00001000-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getCharacteristicUuid() {
        return "00001002-0000-1000-8000-00805f9b34fb";
    }
}
