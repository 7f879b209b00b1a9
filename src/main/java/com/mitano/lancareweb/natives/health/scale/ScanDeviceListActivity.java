/*
 * Lists the scale passed in the intent under "device" and, when its add button is pressed, saves
 * that scale's MAC in shared preferences under "scale_mac", opens AddDeviceSucessActivity with its
 * Bluetooth name, and closes this screen.
 */
package com.mitano.lancareweb.natives.health.scale;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.health.adapter.ScanDeviceListAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.widget.MineListView;
import com.qn.device.out.QNBleDevice;

public class ScanDeviceListActivity extends BaseActivity implements ScanDeviceListAdapter.OnAddButtOnClickListener{


    @BindView(R.id.devive_list)
    MineListView devive_list;

    QNBleDevice device;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_device_list_layout);
        ButterKnife.bind(this);
        // getParcelableExtra returns null when the intent has no "device" extra, and that null is
        // then passed to the adapter.
        device = getIntent().getParcelableExtra("device");
        devive_list.setAdapter(new ScanDeviceListAdapter(this,device,this));
    }

    @Override
    public void addButtonOnClick(QNBleDevice device) {
        // The MAC is saved before the next screen starts, so the stored scale is in place when it
        // opens.
        Constant.editSharedPreferences("scale_mac",device.getMac(),ScanDeviceListActivity.this);
        startActivity(new Intent(ScanDeviceListActivity.this,AddDeviceSucessActivity.class).putExtra("name",device.getBluetoothName()));
        // Finishing removes this list from the back stack, so Back from the success screen skips
        // it.
        ScanDeviceListActivity.this.finish();
    }


}
