/*
 * Drives a urine analyser through its inspector plugin: initInspector fetches and inits the
 * inspector, the search button finds devices, and each discovery is added to a
 * UrineDeviceContainer that refreshes the list. The first tapped row is bound by initDevice, and
 * later taps toggle it between open and closed. Each onDeviceOpened callback calls read(), and the
 * result is logged. onDestroy stops the search, uninits the inspector and closes the device.
 */
package com.garvarel.common.stream.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.garvarel.device.plugin.DevicePluginManager;
import com.garvarel.device.plugin.IDevicePlugin;
import com.garvarel.device.plugin.OnContainerListener;
import com.garvarel.device.plugin.inspector.IDeviceInspector;
import com.garvarel.device.plugin.urine.IUrineDevice;
import com.garvarel.device.plugin.urine.IUrineNormalData;
import com.garvarel.device.plugin.urine.OnUrineListener;
import com.garvarel.device.plugin.urine.UrineDevice;
import com.garvarel.device.plugin.urine.UrineDeviceContainer;
import com.garvarel.device.plugin.urine.UrineDeviceInspector;

public class UrineTest extends Activity {

    private UrineDeviceInspector mInspector;
    private UrineDeviceContainer mContainer;
    private CommonDeviceAdapter mAdapter;

    private Button btnSearch;
    private ListView lvDevice;
    /**
     * The bound device, set by the first tap and never cleared here, so later taps always act on
     * it.
     */
    private UrineDevice mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_array);

        // Runs before mContainer exists; the discovery listener it registers writes to mContainer,
        // which is assigned further down in onCreate.
        initInspector();

        btnSearch = (Button) findViewById(org.litepal.R.color.abc_color_highlight_material);
        lvDevice = (ListView) findViewById(com.bumptech.glide.R.color.abc_decor_view_status_guard_light);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInspector.searchDevice();
            }
        });

        mContainer = new UrineDeviceContainer();
        mContainer.setListener(new OnContainerListener() {
            @Override
            public void onContainerUpdated() {
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter = new CommonDeviceAdapter(this, mContainer);
        lvDevice.setAdapter(mAdapter);
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The two checks are not exclusive, so the first tap both binds and opens.
                // Example: tap 1 binds the device at state 0 and opens it; tap 2 sees a non-zero
                // state and closes it; a later tap opens it again once the state is back to 0.
                if (mDevice == null) {
                    initDevice((UrineDevice) mContainer.getDevice(position));
                }
                if (mDevice != null) {
                    // 0: device closed, 3: inspector searching
                    if (mDevice.getState() == 0) {
                        if (mInspector.getState() == 3)
                            mInspector.cancelSearching();
                        mDevice.open();
                    } else {
                        // Any non-zero state, including in-between ones, leads to close().
                        mDevice.close();
                    }
                }
            }
        });
    }

    private void initInspector() {
        mInspector = (UrineDeviceInspector) DevicePluginManager.
                getDeviceInspector("g-plugin-urine", this);
        mInspector.setOnStateListener(new IDeviceInspector.OnStateListener() {
            @Override
            public void onStateChanged(int oldState, int newState) {
                Log.i("Nony", "State: " + oldState + "=>" + newState);
            }
        });
        mInspector.setOnUrineDevicePluginListener(new UrineDeviceInspector.OnUrineDevicePluginListener() {
            @Override
            public void onDiscoverDevice(IUrineDevice dev) {
                Log.i("Nony", "Find out the device");
                mContainer.addDevice(dev);
            }

            // Removal and monitoring are ignored, so a removed device stays listed.
            @Override
            public void onRemovedDevice(IUrineDevice dev) {

            }

            @Override
            public void onMonitorDevice(IUrineDevice dev) {

            }
        });

        // init() is called here, but searching only starts from the button.
        mInspector.init();
    }

    private void initDevice(UrineDevice dev) {
        mDevice = dev;
        mDevice.setOnDevicePluginStateListener(new IDevicePlugin.OnDevicePluginStateListener() {
            @Override
            public void onDeviceOpened() {
                // A read starts on each successful open, so reopening the device reads again.
                mDevice.read();
            }

            @Override
            public void onDeviceClosed() {
            }

            @Override
            public void onDeviceInited() {
            }

            @Override
            public void onDeviceUninited() {
            }

            @Override
            public void onStateChanged(int oldState, int newState) {
                Log.i("Nony", "Device State: " + oldState + "=>" + newState);
            }
        });
        mDevice.setOnUrineListener(new OnUrineListener() {
            @Override
            public void onReceived(IUrineNormalData data) {
                // Null is handled before any getter is called on data.
                if (data == null) {
                    Log.i("Nony", "The device did not store any data!");
                    return;
                }
                Log.i("Nony", "LEU: " + data.getLEU() +
                        "\nNIT: " + data.getNIT() +
                        "\nUBG: " + data.getUBG() +
                        "\nPRO: " + data.getPRO() +
                        "\nPH: " + data.getPH() +
                        "\nBLD: " + data.getBLD() +
                        "\nSG: " + data.getSG() +
                        "\nKET: " + data.getKET() +
                        "\nBIL: " + data.getBIL() +
                        "\nGLU: " + data.getGLU() +
                        "\nVC: " + data.getVC());
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The inspector is released before the device is closed; mDevice is null if no row was
        // ever tapped.
        if (mInspector != null) {
            mInspector.cancelSearching();
            mInspector.uninit();
        }
        if (mDevice != null) {
            mDevice.close();
        }
    }
}
