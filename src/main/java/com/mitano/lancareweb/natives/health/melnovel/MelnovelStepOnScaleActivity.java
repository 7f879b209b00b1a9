/*
 * Drives a Melnovel scale screen through three listeners registered on the shared Notify: one for
 * search results, one for link state and one for measurement data. The scan is posted to run two
 * seconds after onCreate, once all listeners are in place. The height sent with each upload is
 * read from MelnovelMainActivity._activity.tellString at call time. The fields weight and model
 * keep the last measured values, so the retry popup can resend them without a new measurement.
 * onDestroy clears the listeners, disconnects any device and removes the pending scan.
 */
package com.mitano.lancareweb.natives.health.melnovel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.DemoPopupWindow;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.MineTextView;
import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.configs.BleConfig;
import com.melnovel.melnovel.core.configs.LogConfig;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.enums.DeviceProcess;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.interfaces.NotifyInterface;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.protocols.ble.BleDevice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans for a Melnovel scale over BLE and connects to the first device found. It shows the live
 * weight during the countdown step and uploads the final weight rounded to one decimal.
 */
public class MelnovelStepOnScaleActivity extends BaseActivity {
    /**
     * Assigned by the search listener; stays null until a non-empty scan report arrives, which is
     * why onDestroy checks it.
     */
    BleDevice device;
    NotifyInterface searchNotify;
    NotifyInterface deviceDataNotify;
    NotifyInterface deviceLinkNotify;
    @BindView(R.id.img_scale)
    ImageView img_scale;
    @BindView(R.id.img_load)
    ImageView img_load;
    @BindView(R.id.ll_step)
    LinearLayout ll_step;
    @BindView(R.id.ll_measure)
    LinearLayout ll_measure;
    @BindView(R.id.txt_weight)
    MineTextView txt_weight;

    /**
     * Holds the last rounded weight string, read again by the retry button in ConnectTimeOut.
     */
    String weight;
    TimeCount time;
    /**
     * Holds the delayed scan so onDestroy can remove it if the screen closes within the first two
     * seconds.
     */
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.step_on_scale_layout);
        ButterKnife.bind(this);
        Glide.with(this).load(R.drawable.step_on_scale).into(img_scale);
        Glide.with(this).load(R.drawable.measure_load).into(img_load);

        // Context and both configs are set here, before the delayed scan runs.
        Melnovel.getSingle().setContext(MelnovelStepOnScaleActivity.this);
        Melnovel.getSingle().logConfig = new LogConfig(true,true,true,true);
        Melnovel.getSingle().bleConfig = new BleConfig(5);
        searchNotify = new NotifyInterface() {
            @Override
            public NotifyType getType() {
                return NotifyType.searchDevices;
            }
            @Override
            public void message(NotifyResp response) {
                // Every non-empty report reassigns device to its first entry and calls connect
                // again; empty lists are ignored.
                List<BleDevice> scanDevices = (List<BleDevice>) response.data;//得到搜索到的设备集合
                if (!scanDevices.isEmpty()) {
                    MelnovelStepOnScaleActivity.this.device=scanDevices.get(0);
                    MelnovelStepOnScaleActivity.this.device.connect();//连接设备
                }
            }
        };
        deviceDataNotify = new NotifyInterface() {
            @Override
            public NotifyType getType() {
                return NotifyType.deviceData;

            }

            @Override
            public void message(NotifyResp response) {
                NotifyResp.BleNotifyData notifyData = (NotifyResp.BleNotifyData) response.data;

                // The branch is chosen by notifyData.step, while the weight comes from the JSON
                // field weight_kg.
                String json = notifyData.dataToJson();

                try {
                    JSONObject objectJson=new JSONObject(json);
                    Log.e("melnovel", "step:"+objectJson.optString("step")+",weight_kg:"+objectJson.optString("weight_kg")+",model:" + notifyData.device.getModel()+",step:" + notifyData.step);
                    Log.e("melnovel", "是否进入："+objectJson.optString("step").equals("ICMeasureStepMeasureOver"));
                    if (notifyData.step == CmdType.result){
                        Log.e("melnovel", "进入上传");
                        // weight_kg is parsed as a decimal string and rounded half up: "62.35"
                        // becomes "62.4" and "62.34" becomes "62.3". A missing weight_kg gives ""
                        // and throws NumberFormatException, which the catch below only logs.
                        BigDecimal bigDecimal=new BigDecimal(objectJson.optString("weight_kg"));
                        BigDecimal bigDecimal_one = bigDecimal.setScale(1, RoundingMode.HALF_UP);
                        weight=bigDecimal_one.toString();
                        // model is kept with weight so a retried upload sends the same serial.
                        model=notifyData.device.getModel();
                        // If MelnovelMainActivity._activity is null, the exception is caught below,
                        // only logged, and nothing is uploaded.
                        uploadData(MelnovelMainActivity._activity.tellString,bigDecimal_one.toString(),notifyData.device.getModel());
                        Log.e("melnovel", "已经上传数据");
                    } else if(notifyData.step == CmdType.countDown){

                        // The first countdown packet swaps the step panel for the measure panel;
                        // later packets only refresh the label.
                        ll_step.setVisibility(View.GONE);
                        ll_measure.setVisibility(View.VISIBLE);
                        // Formats with the default locale, so 70.26 shows as "70.3" in most
                        // locales. A missing weight_kg makes optDouble return NaN, shown as "NaN".
                        txt_weight.setText(String.format("%.1f",objectJson.optDouble("weight_kg")));

                    }
                } catch (Exception e) {
                    // Catches JSON errors, number parse errors and null references alike; each is
                    // only logged and the screen stays as it was.
                    Log.e("melnovel","异常:"+e.getMessage());
                }

            }
        };
        deviceLinkNotify = new NotifyInterface() {
            @Override
            public NotifyType getType() {
                return NotifyType.deviceLink;
            }

            @Override
            public void message(NotifyResp response) {
                NotifyResp.BleLink bleLink = (NotifyResp.BleLink) response.data;
                // Link events are only logged; no connection state changes the UI or starts a
                // measurement here.
                if (bleLink.process == DeviceProcess.linked) {// 成功建立连接
                    Bundle bundle=new Bundle();

                    String mac = ((BleDevice) ((NotifyResp.BleLink) response.data).device).getMac();
                    Log.e("melnovel", "mac:" + mac+"-----"+(((BleDevice) bleLink.device).state ==0?"未连接":"已连接"));

                } else {
                    Log.e("melnovel",((BleDevice)bleLink.device).state ==0?"未连接":"已连接");
                }
            }
        };
        // Registered before the scan is posted, so the first search results and data packets have
        // listeners.
        Notify.getSingle().listen(searchNotify);//注册监听广播
        Notify.getSingle().listen(deviceLinkNotify);//注册监听广播
        Notify.getSingle().listen(deviceDataNotify);//注册监听广播
        handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs two seconds after onCreate unless onDestroy removed it first.
                Melnovel.getSingle().scan();//开启搜索
            }
        },2000);
        time=new TimeCount(15000,1000);//构造CountDownTimer对象
        time.start();


    }

    /**
     * tall comes from MelnovelMainActivity, weight is the one-decimal string and serial is the
     * device model.
     */
    public void uploadData(String tall,String weight,String serial){
        DialogUtil.getInstance().show(this,"正在请求...");
        FinalHttp fh = new FinalHttp();
        // 设置请求参数
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("user_id", Constant.getUserId(this));
        params.put("tall", tall);
        params.put("weight", weight);
        params.put("serial", serial);

        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.UPLOADWEIGHT, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        DialogUtil.getInstance().close();
                        // A network failure opens the retry popup, with the drop button shown, and
                        // also shows a toast.
                        ConnectTimeOut("重新上传", "测量失败", "数据上传过程中发生了未知错误，请返回首页后，尝试重新测量", true);

                        Utils.showTextToast(MelnovelStepOnScaleActivity.this, "数据上传失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        DialogUtil.getInstance().close();
                        try {
                            if (!Tool.getResponeCookie(fh).equals("")) {
                                CookieManager cookieManager = CookieManager
                                        .getInstance();
                                cookieManager.setCookie(
                                        LCWebApplication.MAIN_URL,
                                        Tool.getResponeCookie(fh));
                            }

                            JSONObject jsonObject = new JSONObject(t.toString());

                            Log.e("melnovel", jsonObject.toString());

                            // Same contract as the measure screen: ResultCode 1 returns to
                            // MelnovelMainActivity and opens the Result url, and any other code
                            // only toasts ResultDescription.
                            if (jsonObject.getInt("ResultCode") == 1) {
                                Intent i = new Intent(MelnovelStepOnScaleActivity.this, MelnovelMainActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(i);
                                Utils.showTextToast(MelnovelStepOnScaleActivity.this, jsonObject.optString("ResultDescription"));
                                JSONObject jsonObject1 = jsonObject.getJSONObject("Result");
                                locationToWebView(jsonObject1
                                        .optString("url"));
                            } else {
                                Utils.showTextToast(MelnovelStepOnScaleActivity.this, jsonObject.optString("ResultDescription"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body or missing field is treated like a network failure
                            // and offers the same retry.
                            ConnectTimeOut("重新上传", "测量失败", "数据上传过程中发生了未知错误，请返回首页后，尝试重新测量", true);

                            Utils.showTextToast(MelnovelStepOnScaleActivity.this, "数据失败，请检查网络");

                        }
                    }
                });
    }
    /**
     * Used only by the no-argument ConnectTimeOut; the parameterised version builds a separate
     * popup each call.
     */
    DemoPopupWindow pw;
    /**
     * With isShow true, the main button dismisses this popup and resends the stored weight and
     * model, and the visible drop button finishes. With isShow false, the main button finishes
     * without resending.
     */
    public  void ConnectTimeOut(String buttonText,String title,String content,boolean isShow){
        DemoPopupWindow popupWindow = new DemoPopupWindow(MelnovelStepOnScaleActivity.this, R.layout.scale_connect_timeout_layout);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setMask(false);

        popupWindow.show(MelnovelStepOnScaleActivity.this);

        final Button  btn_backmain=(Button) popupWindow.getContentView().findViewById(R.id.btn_back_main);
        btn_backmain.setText(buttonText);

        TextView txt_connect_timeout_title=(TextView) popupWindow.getContentView().findViewById(R.id.txt_title);
        txt_connect_timeout_title.setText(title);
        TextView txt_connect_timeout_content=(TextView) popupWindow.getContentView().findViewById(R.id.txt_content);
        txt_connect_timeout_content.setText(content);
        Button btn_drop= (Button) popupWindow.getContentView().findViewById(R.id.btn_drop);
        if (isShow==true){
            btn_drop.setVisibility(View.VISIBLE);
        }
        btn_backmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow==true){
                    popupWindow.dismiss();
                    // Reads tellString again at click time, so the height sent is whatever
                    // MelnovelMainActivity holds then.
                    uploadData(MelnovelMainActivity._activity.tellString,weight,model);
                }else {
                    finish();
                }

            }
        });

        btn_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Creates pw once and shows it only when it is not already showing, so repeated calls refresh
     * the same popup instead of stacking new ones. Its button always finishes the screen.
     */
    public  void ConnectTimeOut(){
        if (pw==null) {
            pw = new DemoPopupWindow(MelnovelStepOnScaleActivity.this, R.layout.scale_connect_timeout_layout);
            pw.setFocusable(false);
            pw.setOutsideTouchable(false);
            pw.setMask(false);
        }

        if (!pw.isShowing()){
            pw.show(MelnovelStepOnScaleActivity.this);
        }

        final Button  btn_backmain=(Button) pw.getContentView().findViewById(R.id.btn_back_main);
        btn_backmain.setText("返回首页");

        TextView txt_connect_timeout_title=(TextView) pw.getContentView().findViewById(R.id.txt_title);
        txt_connect_timeout_title.setText("与设备连接失败");
        TextView txt_connect_timeout_content=(TextView) pw.getContentView().findViewById(R.id.txt_content);
        txt_connect_timeout_content.setText("与设备连接过程中发生了一些问题，请您返回功能首页，重新点击《点我上秤》按钮进入本页后，脱鞋上秤并站稳。");

        btn_backmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public  static void startActivity(Activity m){
        Intent intent=new Intent(m,MelnovelStepOnScaleActivity.class);
        m.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs before the device is disconnected, then the timer and the pending scan are
        // cancelled.
        Notify.getSingle().clear();
        if (device!=null){
            // Skipped when no scan report ever set device.
            device.disConnect(true);
        }
        if (time!=null){
            time.cancel();
        }
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }
    private  class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
    /**
     * Device model from the last result packet, reused as serial on retry.
     */
    String model;
}
