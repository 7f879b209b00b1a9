/*
 * Shows a measuring screen for the scale device passed in the "device" extra, asks
 * ScaleMainActivity's live instance to connect to it, and starts a 15-second countdown. The public
 * setWeight and loading methods update the weight text and show an upload dialog; callers reach
 * them through the static _activity handle. If the countdown expires, the device is disconnected
 * and a failure popup appears. onDestroy clears the handle and cancels the timer.
 */
package com.mitano.lancareweb.natives.health.scale;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.widget.MineTextView;
import com.qn.device.out.QNBleDevice;

public class MeasureActivity extends BaseActivity {

    @BindView(R.id.txt_weight)
    MineTextView txt_weight;

    @BindView(R.id.img_load)
    ImageView img_load;

    public static MeasureActivity _activity;

    TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measure_layout);
        ButterKnife.bind(this);

        _activity = this;

        QNBleDevice device = (QNBleDevice) getIntent().getParcelableExtra("device");

        // ScaleMainActivity._activity is dereferenced without a null check, so this screen depends
        // on that instance being alive when it is created.
        ScaleMainActivity._activity.connectDevice(device);


        Glide.with(this).load(R.drawable.measure_load).into(img_load);

        // The countdown runs 15000 ms with 1000 ms ticks. onTick is empty, so only the expiry
        // matters: unless timeCancel runs first, the failure popup appears after 15 s.
        time = new TimeCount(15000, 1000);//构造CountDownTimer对象
        time.start();
    }

    public void loading(){
        DialogUtil.getInstance().show(this, "正在上传数据...");
    }

    public void setWeight(String weight){
        txt_weight.setText(weight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _activity = null;

        // Cancelling here keeps onFinish from disconnecting the device and opening a popup on a
        // destroyed screen.
        timeCancel();
    }

    public void timeCancel(){
        if(time != null)
            time.cancel();
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发


            // Null-checked because the main screen may be gone by the time the timer fires.
            if(ScaleMainActivity._activity != null)
                ScaleMainActivity._activity.doDisconnect();

            ConnectTimeOut("返回首页", "测量失败", "测量失败测量过程中发生了未知错误，请返回首页后，尝试重新测量", false);
        }
        @Override
        public void onTick(long millisUntilFinished){
        }
    }

    /**
     * Builds a non-focusable, unmasked popup from the timeout layout and fills in its button,
     * title and body text. With isShow true, the drop button is made visible and the main button
     * asks ScaleMainActivity to upload. With isShow false, the main button just finishes this
     * screen. The timer passes false.
     */
    public void ConnectTimeOut(String buttonText, String title, String content, final boolean isShow){
        // 显示窗口
        DemoPopupWindow menuWindow = new DemoPopupWindow(this, R.layout.scale_connect_timeout_layout);
        menuWindow.setFocusable(false);
        menuWindow.setOutsideTouchable(false);
        menuWindow.setMask(false);
        menuWindow.show(this);



        Button btn_back_main = (Button) menuWindow.getContentView().findViewById(R.id.btn_back_main);
        btn_back_main.setText(buttonText);

        TextView txt_title = (TextView) menuWindow.getContentView().findViewById(R.id.txt_title);
        txt_title.setText(title);

        TextView txt_content = (TextView) menuWindow.getContentView().findViewById(R.id.txt_content);
        txt_content.setText(content);

        Button btn_drop = (Button) menuWindow.getContentView().findViewById(R.id.btn_drop);

        // When isShow is false, the drop button keeps the visibility the layout gives it.
        if(isShow)
            btn_drop.setVisibility(View.VISIBLE);

        btn_back_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isShow){
                    if(ScaleMainActivity._activity != null){
                        ScaleMainActivity._activity.uploadData();
                    }
                }else
                    finish();

            }
        });

        btn_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });
    }
}
