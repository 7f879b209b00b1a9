/*
 * Runs a notification settings screen with two kinds of switch: one for the server-side push
 * setting and one for the phone's own notification permission. On create it wires touch handling
 * and calls getData, which posts the user id and sets sw_notification and txt_state from the
 * reply. A tap on sw_notification posts the opposite value through setNotificationSwitch, and the
 * switch changes only when the server answers. onResume reads the system notification permission
 * into sw_state and txt_content. Both requests send the same cookie, User-Agent and 20-second
 * timeout, and copy any returned cookie into the WebView CookieManager under MAIN_URL.
 */
package com.mitano.lancareweb.natives.mine;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.NotificationUtils;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.TextColorUtils;
import com.mitano.lancareweb.util.Utils;
import com.suke.widget.SwitchButton;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingActivity extends BaseActivity implements View.OnTouchListener {
    @BindView(R.id.sw_notification)
    SwitchButton sw_notification;
    @BindView(R.id.sw_sound)
    SwitchButton sw_sound;
    @BindView(R.id.sw_vibrate)
    SwitchButton sw_vibrate;
    @BindView(R.id.btn_component)
    Button btn_component;
    @BindView(R.id.ll_system_notification)
    LinearLayout ll_system_notification;
    @BindView(R.id.txt_content)
    TextView txt_content;
    @BindView(R.id.txt_state)
    TextView txt_state;
    @BindView(R.id.sw_state)
    SwitchButton sw_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_setting_layout);
        ButterKnife.bind(this);
        // Touch listeners are used instead of change listeners because onTouch consumes every
        // event, so these switches never flip themselves and show only states set in code.
        sw_notification.setOnTouchListener(this);
        sw_state.setOnTouchListener(this);
        getData();
    }

    public void getData() {
        // The loading dialog is closed in both the failure and the success callback, so it is
        // dismissed on either outcome.
        DialogUtil.getInstance().show(NotificationSettingActivity.this, "数据加载中...");
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("uid", Constant.getUserId(NotificationSettingActivity.this));
        final FinalHttp fh = new FinalHttp();
        // The app's stored cookie and WebView user agent go with the request, so the server sees
        // the same session as the web pages.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.APPNOTICEGET, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(NotificationSettingActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    // An empty string from getResponeCookie means the reply set no cookie;
                    // otherwise the cookie is copied into the WebView store so later page loads
                    // share the session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // Only res == 1 is treated as success, and then noticeswitch == 1 means on
                    // while any other value means off.
                    if (jsonObject.getInt("res") == 1) {
                        if (jsonObject.getInt("noticeswitch") == 1) {
                            sw_notification.setChecked(true);
                            txt_state.setText("当前为开启状态，关闭后您将收不到任何消息推送和聊天提醒");
                        } else {
                            sw_notification.setChecked(false);
                            txt_state.setText("当前为关闭状态，开启后您将可以接收消息推送和聊天提醒");
                        }
                    } else {
                        // On a non-success result the server's own msg text is shown as the toast.
                        Utils.showTextToast(NotificationSettingActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Utils.showTextToast(NotificationSettingActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * type becomes the noticeswitch form value; onTouch passes 1 to turn pushes on and 2 to turn
     * them off. The switch is set from the noticeswitch value the server returns, not from type,
     * so a rejected change leaves the old state.
     */
    public void setNotificationSwitch(int type) {
        DialogUtil.getInstance().show(NotificationSettingActivity.this, "正在设置中...");
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("uid", Constant.getUserId(NotificationSettingActivity.this));
        ajaxParams.put("noticeswitch", String.valueOf(type));
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.APPNOTICESET, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(NotificationSettingActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        if (jsonObject.getInt("noticeswitch") == 1) {
                            sw_notification.setChecked(true);
                            txt_state.setText("当前为开启状态，关闭后您将收不到任何消息推送和聊天提醒");
                        } else {
                            sw_notification.setChecked(false);
                            txt_state.setText("当前为关闭状态，开启后您将可以接收消息推送和聊天提醒");
                        }
                        // A successful change shows the server's msg as confirmation, in addition
                        // to updating the switch.
                        Utils.showTextToast(NotificationSettingActivity.this, jsonObject.getString("msg"));
                    } else {
                        Utils.showTextToast(NotificationSettingActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Utils.showTextToast(NotificationSettingActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }


    @OnClick({R.id.btn_component,R.id.ll_system_notification})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_component:
                DialogUtil.getInstance().show(NotificationSettingActivity.this, "正在请求...");
                // Shows a waiting dialog and then asks the application object to save push data
                // with the flag true.
                LCWebApplication.getApp().saveJiGuangPushData(true);
                break;
            case R.id.ll_system_notification:
                // Opens the system notification page for this app; onResume refreshes sw_state
                // when the user returns.
                PermissionUtils.toAppNotification(this);

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP triggers an action, so one tap makes one request. Down and move events
        // are still consumed by the return below.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int type;
            // The requested value is the opposite of the current one. For example, a switch that
            // shows on sends noticeswitch=2 (off), and an unchecked switch sends 1 (on).
            if (((SwitchButton) v).isChecked()) {
                type = 2;
            } else {
                type = 1;
            }
            switch (v.getId()) {
                case R.id.sw_notification:
                    setNotificationSwitch(type);
                    break;
                case R.id.sw_state:
                    // sw_state cannot change the permission itself, so touching it only opens the
                    // system notification settings.
                    PermissionUtils.toAppNotification(this);
                    break;
            }
        }
        // Returning true for every event keeps the SwitchButton from handling the touch and
        // toggling locally.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, so the state is correct again after the user comes back
        // from the system settings.
        if(NotificationUtils.isNotificationEnabled(this)){
            //如果开了
            sw_state.setChecked(true);
            txt_content.setText("通知状态开启，手机可以接受到系统通知");
        }else{
            //如果未开
            sw_state.setChecked(false);
            // The trailing prompt substring is drawn in R.color.top_blue to mark it as the part to
            // tap.
            TextColorUtils.setTextMultiColor(txt_content, "通知状态关闭，您将收不到任何系统通知，点击开启", "点击开启", R.color.top_blue);
        }
    }
}
