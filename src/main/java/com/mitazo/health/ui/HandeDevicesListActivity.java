/*
 * NAMES, KEYS and BLE are parallel arrays indexed by list position, with one entry per device. A
 * click looks up the address saved under that device's key and connects at once, or else opens the
 * device chooser. The chooser's result comes back to onActivityResult, which finds the position by
 * matching the returned key. open first calls stopDevice, so at most one device is connected, then
 * builds the client for that position with a listener that writes status and readings into the two
 * TextViews. Positions 0 to 2 use a BleDevice2 subclass held in bleDevice, and the last uses
 * CardiochekClient held in cardiochek.
 */
package com.mitazo.health.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitazo.health.ble.AppPreferences;
import com.mitazo.health.ble.BleDevice2;
import com.mitazo.health.ble.BluetoothHelper;
import com.mitazo.health.ble.BodyMeasureDevice;
import com.mitazo.health.ble.BodyMeasureListener;
import com.mitazo.health.ble.BodyScaleDevice;
import com.mitazo.health.ble.BodyScaleListener;
import com.mitazo.health.ble.CardiochekClient;
import com.mitazo.health.ble.DataParserClient;
import com.mitazo.health.ble.ValueListener;

/**
 * The measuring devices of the health kit: body fat scale, tape measure, blood glucose meter and
 * blood lipid meter. Picking one connects to the device saved under its key, or first lets the
 * user choose the device (DeviceListActivity); the readings are shown on this screen. The extras
 * tall (cm), gender and age describe the user for the scale.
 */
public class HandeDevicesListActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * The request code that onActivityResult accepts; results for other codes are ignored.
     */
    public static final int REQUEST_DEVICE = 264;
    static final String[] NAMES = {"体脂秤", "电子腰围尺", "血糖仪", "血脂仪"};
    static final String[] KEYS = {"ChipseaBLEAddress_4", "JZTName_4", "BeneCheckAddress_4", "CardiochekAddress"};
    /**
     * Passed to openDeviceList as the scan mode for each device; only the last entry is false.
     */
    static final boolean[] BLE = {true, true, true, false};

    TextView statusView;
    TextView resultView;
    /**
     * Empty rather than null when the extra is missing.
     */
    String tall;
    String gender;
    String age;
    BleDevice2 bleDevice;
    CardiochekClient cardiochek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hande_devices_list);
        // The application context, not this Activity, goes into the static field, so the field
        // does not keep the screen alive.
        if (AppPreferences.appContext == null) {
            AppPreferences.appContext = getApplicationContext();
        }
        Intent intent = getIntent();
        tall = valueOf(intent.getStringExtra("tall"));
        gender = valueOf(intent.getStringExtra("gender"));
        age = valueOf(intent.getStringExtra("age"));
        statusView = findViewById(R.id.hande_status);
        resultView = findViewById(R.id.hande_result);
        ListView list = findViewById(R.id.hande_device_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, NAMES));
        list.setOnItemClickListener(this);
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    /** The scale takes age and height as hex bytes. */
    private static String hex(String number) {
        try {
            return Integer.toHexString(Integer.parseInt(number.trim()));
        } catch (NumberFormatException e) {
            return "00";
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A saved address skips the chooser, which is opened only for a device with none saved.
        String address = BluetoothHelper.getSavedAddress(KEYS[position]);
        if (address == null) {
            BluetoothHelper.openDeviceList(this, KEYS[position], null, BLE[position]);
        } else {
            open(position, address);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, missing data and other requests leave the current connection as it is.
        if (requestCode != REQUEST_DEVICE || resultCode != RESULT_OK || data == null) {
            return;
        }
        String key = data.getStringExtra("name_key");
        String address = data.getStringExtra("address_key");
        for (int i = 0; i < KEYS.length; i++) {
            // The four keys are distinct, so at most one position matches and is opened.
            if (KEYS[i].equals(key) && address != null) {
                open(i, address);
            }
        }
    }

    void open(int position, String address) {
        // Closing the previous device first lets the user switch devices without two connections
        // open at once.
        stopDevice();
        resultView.setText("");
        // Shows the device name and address until the device's listener reports its own status.
        statusView.setText(NAMES[position] + " " + address);
        switch (position) {
            case 0:
                // gender goes through as given, while age and height are converted by hex.
                bleDevice = new BodyScaleDevice(this, address, gender, hex(age), hex(tall), new BodyScaleListener() {
                    @Override
                    public void onStatus(String msg) {
                        statusView.setText(msg);
                    }

                    @Override
                    public void onDataParsed(String kg, String gg, String l, String cb, String mb, String ml, String bmi, String yf) {
                        resultView.setText("体重 " + kg + "kg  骨量 " + gg + "  BMI " + cb + "  脂肪 " + mb
                                + "%  肌肉 " + ml + "  身体年龄 " + bmi + "  水分 " + yf);
                    }
                });
                break;
            case 1:
                bleDevice = new BodyMeasureDevice(this, address, new BodyMeasureListener() {
                    @Override
                    public void onStatus(String msg) {
                        statusView.setText(msg);
                    }

                    @Override
                    public void onValuesChanged(float waist, float chest, float hip) {
                        resultView.setText("腰围 " + waist + "cm  胸围 " + chest + "cm  臀围 " + hip + "cm");
                    }
                });
                break;
            case 2:
                bleDevice = new DataParserClient(this, address, new ValueListener() {
                    @Override
                    public void onStatus(String msg) {
                        statusView.setText(msg);
                    }

                    @Override
                    public void onValue(float value) {
                        resultView.setText("血糖 " + value + "mmol/L");
                    }
                });
                break;
            default:
                // The default branch covers the last position, which uses its own client and
                // connects to a remote device built from the address.
                cardiochek = new CardiochekClient(this, new CardiochekListener());
                cardiochek.connect(BluetoothHelper.getRemoteDevice2(address), false);
                break;
        }
    }

    /**
     * Stops and forgets whichever client is open; with none open it does nothing, so it can be
     * called at any time.
     */
    void stopDevice() {
        if (bleDevice != null) {
            bleDevice.stop();
            bleDevice = null;
        }
        if (cardiochek != null) {
            cardiochek.stop();
            cardiochek = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Disconnects the active device so the connection does not outlive the screen.
        stopDevice();
        super.onDestroy();
    }

    /**
     * Each result replaces the text already shown, so only the latest reading stays on screen.
     */
    class CardiochekListener implements CardiochekClient.CardiochekListener {
        void show(final String text) {
            // Runs on the UI thread, so the TextViews are only touched there whatever thread the
            // client calls back on.
            runOnUiThread(() -> resultView.setText(text));
        }

        @Override
        public void onCholesterolResult(String result) {
            show("总胆固醇 " + result + "mmol/L");
        }

        @Override
        public void onTriglycerideResult(String result) {
            show("甘油三酯 " + result + "mmol/L");
        }

        @Override
        public void onHdlResult(String result) {
            show("高密度脂蛋白 " + result + "mmol/L");
        }

        @Override
        public void onLdlResult(String result) {
            show("低密度脂蛋白 " + result + "mmol/L");
        }

        @Override
        public void onGlucoseResult(String result) {
            show("血糖 " + result + "mmol/L");
        }

        @Override
        public void onRetestRequired(String reason) {
            // The reason text is shown as given, with no label or unit.
            show(reason);
        }

        @Override
        public void showStatus(final String message) {
            runOnUiThread(() -> statusView.setText(message));
        }
    }
}
