/*
 * Shows a measuring screen with a looping load image and a weight label, and starts a 15-second
 * countdown in onCreate. If the countdown runs out before timeCancel stops it, a failure popup
 * appears whose button closes the screen. onCreate stores the live instance in the static
 * _activity field, and onDestroy clears it. Code holding that field can call setWeight, timeCancel
 * or uploadData on the screen while it exists. uploadData posts the user id, height, weight and
 * serial with the stored cookie and user agent. On ResultCode 1 it returns to MelnovelMainActivity
 * and passes the returned url to locationToWebView; otherwise it toasts the server's description.
 */
package com.mitano.lancareweb.natives.health.melnovel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.health.scale.ScaleMainActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.DemoPopupWindow;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.MineTextView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MelnovelMeasureActivity extends BaseActivity{
    @BindView(R.id.txt_weight)
    MineTextView txt_weight;
    @BindView(R.id.img_load)
    ImageView img_load;
    /**
     * Countdown started in onCreate; timeCancel stops it, and onDestroy calls timeCancel.
     */
    TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measure_layout);
        ButterKnife.bind(this);
        // Published before the timer starts, so the instance is reachable through _activity for
        // its whole visible life.
        _activity=this;
        Glide.with(this).load(R.drawable.measure_load).into(img_load);
        // 15000 ms total with 1000 ms ticks: onTick fires about once a second and does nothing,
        // then onFinish fires once after 15 s unless cancelled first.
        time=new TimeCount(15000,1000);//构造CountDownTimer对象
        time.start();
    }
    public static void startActivity(Activity mContext){
        Intent intent=new Intent(mContext,MelnovelMeasureActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * All three values are sent as given, with no parsing or rounding. The progress dialog shown
     * here stays up until one of the two callbacks closes it.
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
        // 1000 * 20 gives a 20-second timeout in milliseconds.
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.UPLOADWEIGHT, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        DialogUtil.getInstance().close();
                        Utils.showTextToast(MelnovelMeasureActivity.this, "数据上传失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        DialogUtil.getInstance().close();
                        try {
                            // A non-empty response cookie is copied into the WebView CookieManager
                            // for MAIN_URL, so later web-view requests to that URL carry it. An
                            // empty cookie leaves the store unchanged.
                            if (!Tool.getResponeCookie(fh).equals("")) {
                                CookieManager cookieManager = CookieManager
                                        .getInstance();
                                cookieManager.setCookie(
                                        LCWebApplication.MAIN_URL,
                                        Tool.getResponeCookie(fh));
                            }

                            // A body that is not JSON, or that lacks ResultCode, throws
                            // JSONException and reaches the toast in the catch. A body like
                            // {"ResultCode":1,"Result":{"url":"u"}} navigates back and calls
                            // locationToWebView("u").
                            JSONObject jsonObject = new JSONObject(t.toString());
                            Log.e("melnovel", jsonObject.toString());
                            if (jsonObject.getInt("ResultCode") == 1) {
                                Intent i = new Intent(MelnovelMeasureActivity.this, MelnovelMainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP returns to an existing
                                // MelnovelMainActivity and removes the screens above it, instead of
                                // stacking a new instance.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(i);
                                Utils.showTextToast(MelnovelMeasureActivity.this, jsonObject.optString("ResultDescription"));
                                // Runs after startActivity and the toast, so a missing Result
                                // still navigates before the catch toast appears. A missing url
                                // yields an empty string from optString.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("Result");
                                locationToWebView(jsonObject1
                                        .optString("url"));
                            } else {
                                Utils.showTextToast(MelnovelMeasureActivity.this, jsonObject.optString("ResultDescription"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.showTextToast(MelnovelMeasureActivity.this, "数据失败，请检查网络");
                        }
                    }
                });
    }
    /**
     * Builds a new non-focusable popup on every call, and touching outside does not close it. With
     * isShow false the main button dismisses the popup and finishes. With isShow true the drop
     * button is made visible, and the main button calls ScaleMainActivity._activity.uploadData()
     * when that instance exists, without dismissing.
     */
    public  void ConnectTimeOut(String buttonText,String title,String content,boolean isShow){
        DemoPopupWindow pw = new DemoPopupWindow(MelnovelMeasureActivity.this, R.layout.scale_connect_timeout_layout);
        pw.setFocusable(false);
        pw.setOutsideTouchable(false);
        pw.setMask(false);

        pw.show(MelnovelMeasureActivity.this);

        final Button  btn_backmain=(Button) pw.getContentView().findViewById(R.id.btn_back_main);
        btn_backmain.setText(buttonText);

        TextView txt_connect_timeout_title=(TextView) pw.getContentView().findViewById(R.id.txt_title);
        txt_connect_timeout_title.setText(title);
        TextView txt_connect_timeout_content=(TextView) pw.getContentView().findViewById(R.id.txt_content);
        txt_connect_timeout_content.setText(content);
        Button btn_drop= (Button) pw.getContentView().findViewById(R.id.btn_drop);
        if (isShow == true) {
            btn_drop.setVisibility(View.VISIBLE);
        }
        btn_backmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow == true) {
                    if (ScaleMainActivity._activity != null) {
                        ScaleMainActivity._activity.uploadData();
                    }
                } else {

                    pw.dismiss();
                    finish();
                }

            }
        });

        // The drop button always dismisses the popup and finishes this screen.
        btn_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                finish();
            }
        });
    }
    public  void setWeight(String weight){
        txt_weight.setText(weight);
    }
    /**
     * Null before onCreate and after onDestroy, so callers must check it before use.
     */
    public  static  MelnovelMeasureActivity _activity;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        _activity=null;
        // Cancelling here stops onFinish from opening the popup over a screen that is already
        // being destroyed.
        timeCancel();
    }
    public  void timeCancel(){
        // The check covers a call before onCreate has built the timer; cancelling a finished or
        // already cancelled timer has no effect.
        if (time!=null){
            time.cancel();
        }

    }
    private  class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // isShow is false, so the drop button stays hidden and the single button finishes this
            // screen.
            ConnectTimeOut("返回首页", "测量失败", "测量过程中发生了未知错误，请返回首页后，尝试重新测量", false);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
