/*
 * Shows a confirmation screen with the device name passed in the launch intent's "name" extra, and
 * closes when its one button is tapped. The public static _activity handle gives other code a way
 * to reach the live screen.
 */
package com.mitano.lancareweb.natives.health.scale;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;

public class AddDeviceSucessActivity extends BaseActivity {

    @BindView(R.id.btn_go_main)
    Button btn_go_main;
    @BindView(R.id.txt_device_name)
    TextView txt_device_name;

    /**
     * Static handle to the most recently created instance. It is set in onCreate and cleared in
     * onDestroy while it still refers to that instance.
     */
    public static AddDeviceSucessActivity _activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_sucess_layout);

        _activity = this;

        ButterKnife.bind(this);

        // getExtras() is used without a null check, so an intent with no extras throws here before
        // anything is shown.
        String name = getIntent().getExtras().getString("name");
        txt_device_name.setText(name);
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance that is destroyed late from clearing a newer
        // instance's handle.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_go_main})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_go_main:
                finish();
                break;
        }
    }
}
