/*
 * Shows an animated prompt to step on the scale, starts BLE discovery through mQNBleApi and starts
 * a 15-second countdown. If the countdown finishes, it disconnects through ScaleMainActivity when
 * that activity is alive, then shows a connection-failed popup whose button closes this screen.
 * The static _activity field exposes the running instance to other classes, and onDestroy cancels
 * the timer and clears that field. The scan callbacks here only log or do nothing.
 */
package com.mitano.lancareweb.natives.health.scale;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.ui.DemoPopupWindow;
import com.mitano.lancareweb.util.Utils;
import com.qn.device.constant.CheckStatus;
import com.qn.device.listener.QNResultCallback;
import com.qn.device.out.QNBleBroadcastDevice;
import com.qn.device.out.QNBleKitchenDevice;

public class StepOnScaleActivity extends BaseActivity {

    @BindView(R.id.img_scale)
    ImageView img_scale;

    TimeCount time;
    public static StepOnScaleActivity _activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.step_on_scale_layout);
        // Publishing the instance first lets other classes reach it as soon as it is created; a
        // later instance overwrites it.
        _activity = this;
        ButterKnife.bind(this);
        Glide.with(this).load(R.drawable.step_on_scale).into(img_scale);
        startScan();
        // 15000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish after 15 s
        // has an effect.
        time = new TimeCount(15000, 1000);
        time.start();

    }

    private void startScan() {
        mQNBleApi.startBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.e("zalvevo", "code:" + code + ";msg:" + msg);
                // Only a failed start is shown to the user, as a toast of the form "code:msg";
                // success is just logged.
                if (code != CheckStatus.OK.getCode()) {
                    Utils.showTextToast(StepOnScaleActivity.this, code + ":" + msg);
                }
            }
        });
    }

    public void ConnectTimeOut() {
        DemoPopupWindow window = new DemoPopupWindow(StepOnScaleActivity.this, R.layout.scale_connect_timeout_layout);
        // The popup takes no focus and is not closed by outside touches, so its button is the way
        // out.
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        window.setMask(false);
        window.show(StepOnScaleActivity.this);
        // The content views are looked up after show and their texts are set in code, which
        // replaces any text in the layout.
        Button button = (Button) window.getContentView().findViewById(R.id.btn_back_main);
        button.setText("返回首页");
        TextView textView = (TextView) window.getContentView().findViewById(R.id.txt_title);
        textView.setText("与设备连接失败");
        TextView txt_content = (TextView) window.getContentView().findViewById(R.id.txt_content);
        txt_content.setText("与设备连接过程中发生了一些问题，请您返回功能首页，重新点击《点我上秤》按钮进入本页后，脱袜上秤并站稳。");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StepOnScaleActivity.this.finish();
            }
        });
    }

    @Override
    public void onStartScan() {
        Log.e("zalvevo", "开始扫描!");
    }

    @Override
    public void onScanFail(int code) {
        Log.e("zalvevo", "code:" + code);
    }

    @Override
    public void onBroadcastDeviceDiscover(QNBleBroadcastDevice device) {


    }

    @Override
    public void onStopScan() {

    }

    @Override
    public void onKitchenDeviceDiscover(QNBleKitchenDevice device) {


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            // ScaleMainActivity may not be running, so the disconnect is skipped when its static
            // field is null.
            if (ScaleMainActivity._activity != null) {
                ScaleMainActivity._activity.doDisconnect();
            }
            // Shows the failure popup after any disconnect, whether or not a device was found
            // during the 15 s.
            ConnectTimeOut();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from showing a popup on an activity that has already been
        // destroyed.
        if (time != null) {
            time.cancel();
        }
        // Cleared only if the field still points at this instance, so a newer StepOnScaleActivity
        // that replaced it stays reachable.
        if (_activity == this) {
            _activity = null;
        }
    }
}
