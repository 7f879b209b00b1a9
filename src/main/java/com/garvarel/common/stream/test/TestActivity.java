/*
 * Exercises the temperature plugin when the platform lists "g-plugin-temperature" among its
 * extension plugins; otherwise nothing is set up and both buttons do nothing. Discovered devices
 * are added to a TempDeviceContainer, whose update callback refreshes the list through
 * CommonDeviceAdapter. One device at a time is bound by initTemp, either from a list tap or
 * directly when the inspector reports a monitored device. Binding runs init, then open on the
 * inited callback, and uninit on the closed callback. Temperatures are only logged.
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
import com.garvarel.device.plugin.temp.ITempData;
import com.garvarel.device.plugin.temp.OnTempListener;
import com.garvarel.device.plugin.temp.TempDevice;
import com.garvarel.device.plugin.temp.TempDeviceContainer;
import com.garvarel.device.plugin.temp.TempDeviceInspector;

import java.util.List;

public class TestActivity extends Activity {

    private ListView lvDevice;
    private Button btnStart, btnStop;

    /**
     * The single bound device: null until initTemp runs, and reset to null when that device is
     * removed.
     */
    private TempDevice devTemp;
    private TempDeviceInspector temp;
    private TempDeviceContainer mContainer;
    private CommonDeviceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_array);

        btnStop = (Button) findViewById(com.bumptech.glide.R.color.abc_decor_view_status_guard);
        btnStart = (Button) findViewById(org.litepal.R.color.abc_color_highlight_material);

        lvDevice = (ListView) findViewById(com.bumptech.glide.R.color.abc_decor_view_status_guard_light);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // temp stays null when the plugin is unsupported, hence the guards in both
                // handlers.
                if (temp != null) temp.searchDevice();
            }
        });
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temp != null) temp.cancelSearching();
            }
        });

        List list = DevicePluginManager.getExtendPluginSupports();
        Log.i("Nony", "Supported: "+list);
        if (list.contains("g-plugin-temperature")) {
            Log.i("Nony", "This device support the Temp plugin");
            temp = (TempDeviceInspector) DevicePluginManager
                    .getDeviceInspector("g-plugin-temperature", this);
            temp.setOnStateListener(new IDeviceInspector.OnStateListener() {
                @Override
                public void onStateChanged(int oldState, int newState) {
                    Log.i("Nony", "State: " + oldState + "-" + newState);
                }
            });

            temp.setOnTempDevicePluginListener(new TempDeviceInspector.OnTempDevicePluginListener() {
                @Override
                public void onDiscoverDevice(TempDevice dev) {
                    Log.i("TestActivity", "!!Find out the device: " + dev.getDeviceInfo().getCompanyName());
                    // mContainer is created further down in onCreate, before init() and
                    // autoMonitor() are called.
                    mContainer.addDevice(dev);
                }

                @Override
                public void onMonitorDevice(TempDevice dev) {
                    Log.i("Test", "Accept a new device!!!!");
                    // A monitored device is bound at once, without waiting for a tap on the list;
                    // it opens when its init completes.
                    initTemp(dev);
                }

                @Override
                public void onRemovedDevice(TempDevice dev) {
                    Log.i("Test", "Remove device!!!");
                    // equals is called on dev, so a null devTemp just fails the match; only the
                    // bound device is closed and unbound, but every removed device leaves the
                    // container.
                    if (dev.equals(devTemp)) {
                        devTemp.close();
                        devTemp = null;
                    }
                    mContainer.removeDevice(dev);
                }
            });

            mContainer = new TempDeviceContainer();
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
                    // 3: inspector is searching
                    if (temp.getState() == 3) {
                        temp.cancelSearching();
                    }

                    // Only the first tap binds a device; later taps are ignored until a removal
                    // sets devTemp back to null, though a running search is still cancelled.
                    if (devTemp == null) {
                        initTemp(mContainer.getDevice(position));
                    }
                }
            });

            // Monitoring starts here and searching needs the start button, so both begin only
            // after listeners, container and adapter are in place.
            temp.init();
            temp.autoMonitor();
        }
    }

    /**
     * The device is stored in devTemp before its listeners are set, then init() is called; open
     * follows in onDeviceInited.
     */
    private void initTemp(final TempDevice dev) {
        devTemp = dev;
        devTemp.setOnDevicePluginStateListener(new IDevicePlugin.OnDevicePluginStateListener() {
            @Override
            public void onDeviceOpened() {
            }

            @Override
            public void onDeviceClosed() {
                Log.i("Nony", "Closed dev");
                // Uses the captured dev rather than devTemp, which onRemovedDevice sets to null
                // right after calling close().
                dev.uninit();
            }

            @Override
            public void onDeviceInited() {
                Log.i("Nony", "Inited device");
                devTemp.open();
            }

            @Override
            public void onDeviceUninited() {
                Log.i("Nony", "Uninit dev");
            }

            @Override
            public void onStateChanged(int oldState, int newState) {
                Log.i("Nony", "Device State: " + oldState + "=>" + newState);
            }
        });
        devTemp.setOnTempListener(new OnTempListener() {
            @Override
            public void onReceived(ITempData data) {
                Log.i("Nony", "WenDu: " + data.getTemperature());
            }
        });
        devTemp.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The device is closed first; then the inspector stops searching, stops monitoring and is
        // uninited.
        if (devTemp != null) {
            devTemp.close();
        }
        if (temp != null) {
            temp.cancelSearching();
            temp.cancelMonitor();
            temp.uninit();
        }
    }
}
