/*
 * Drives an ID card reader through its inspector plugin: onCreate fetches the inspector, registers
 * a discovery listener and calls init(), and the button starts a search. Each discovered device
 * gets state and card listeners, is opened, and reports progress in tvState. Card reads are logged
 * and a valid photo is shown in imgView. onDestroy stops the search, uninits the inspector and
 * closes the last device.
 */
package com.garvarel.common.stream.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.garvarel.device.plugin.DevicePluginManager;
import com.garvarel.device.plugin.IDevicePlugin;
import com.garvarel.device.plugin.idcard.IDCardInspector;
import com.garvarel.device.plugin.idcard.IIDCardDevice;
import com.garvarel.device.plugin.idcard.IIDCardPersonInfo;
import com.garvarel.device.plugin.idcard.OnIDCardListener;

public class IDCardTest extends Activity {

    private IDCardInspector inspector;
    private IIDCardDevice mDevice;

    private Button btnConnect;
    private TextView tvState;
    private ImageView imgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_statistics_array);
        btnConnect = (Button) findViewById(org.litepal.R.color.abc_background_cache_hint_selector_material_light);
        tvState = (TextView) findViewById(com.sinocare.R.color.abc_btn_colored_borderless_text_material);
        imgView = (ImageView) findViewById(com.sinocare.R.color.abc_btn_colored_text_material);
        // The cast requires this plugin id to yield an IDCardInspector; any other type throws
        // ClassCastException here.
        inspector = (IDCardInspector) DevicePluginManager.getDeviceInspector("g-plugin-id-card-2", this);
        inspector.setOnIDCardDevicePluginListener(new IDCardInspector.OnIDCardDevicePluginListener() {
            @Override
            public void onDiscoverDevice(IIDCardDevice dev) {
                // Each discovered device replaces mDevice; the previous one is closed first, and
                // the latest one is closed in onDestroy.
                if (mDevice != null && mDevice != dev) {
                    mDevice.close();
                }
                mDevice = dev;
                // Both listeners are set before open() is called below, so they are in place for
                // any state change that follows.
                mDevice.setOnDevicePluginStateListener(new IDevicePlugin.OnDevicePluginStateListener() {
                    @Override
                    public void onDeviceOpened() {
                        tvState.setText("连接成功！！");
                    }

                    @Override
                    public void onDeviceClosed() {
                        tvState.setText("连接断开！！");
                    }

                    @Override
                    public void onDeviceInited() {
                        tvState.setText("初始化成功！！");
                    }

                    @Override
                    public void onDeviceUninited() {
                    }

                    @Override
                    public void onStateChanged(int oldState, int newState) {
                        Log.i("Nony", "Device State: " + oldState + "=>" + newState);
                        // opening -> closed means the connection attempt failed
                        if (oldState == 3 && newState == 0) {
                            tvState.setText("连接失败！！");
                        }
                    }
                });
                // onReceived logs the person fields; onReadFailed only logs and leaves the UI
                // unchanged.
                mDevice.setOnIDCardListener(new OnIDCardListener() {
                    @Override
                    public void onReceived(IIDCardPersonInfo data) {
                        Log.i("Nony", "姓名：" + data.getName() +
                                "\n性别：" + data.getSexText() +
                                "身份证：" + data.getID() +
                                "民族：" + data.getNation() +
                                "地址：" + data.getAddress());
                        // Without a valid photo, imgView keeps whatever bitmap it last showed.
                        if (data.isPhotoValid()) {
                            Log.i("Nony", "valid photo!!");
                            imgView.setImageBitmap(data.getPhoto());
                        } else {
                            Log.i("Nony", "Invalid photo!!");
                        }
                    }

                    @Override
                    public void onReadFailed() {
                        Log.i("Nony", "Read card failed!!!!");
                    }
                });

                // Opening starts as soon as the device is discovered; the state listener then
                // reports success, failure or disconnect.
                mDevice.open();
            }

            @Override
            public void onRemovedDevice(IIDCardDevice dev) {

            }

            @Override
            public void onMonitorDevice(IIDCardDevice dev) {

            }
        });

        // init() runs after the listener is set, while searching waits for a button press.
        inspector.init();

        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspector.searchDevice();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Order: stop searching, release the inspector, then close the device; mDevice is still
        // null if no device was ever discovered.
        if (inspector != null) {
            inspector.cancelSearching();
            inspector.uninit();
        }
        if (mDevice != null) {
            mDevice.close();
        }
    }
}
