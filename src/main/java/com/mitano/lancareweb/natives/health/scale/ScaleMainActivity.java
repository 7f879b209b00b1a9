/*
 * Drives the body-fat scale home screen. It fetches the selected member's profile and latest
 * report from the server, renders them, and hands measuring off to other scale screens.
 * getCurrentUserInfo fills bean, and settingData both paints the views and, when the profile is
 * complete, fills mUser; createQNUser later turns mUser into the SDK user passed to connectDevice.
 * Scale callbacks from the inherited mQNBleApi reach MeasureActivity through its static instance,
 * and onGetScaleData copies measurement items into the string fields that uploadData posts with
 * buserId.
 */
package com.mitano.lancareweb.natives.health.scale;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.health.adapter.ScaleMemberAdapter;
import com.mitano.lancareweb.natives.health.scale.bean.ScaleMainBean;
import com.mitano.lancareweb.natives.health.scale.bean.User;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.DemoPopupWindow;
import com.mitano.lancareweb.natives.util.AndroidPermissionCenter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DateUtils;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.DashboardView;
import com.mitano.lancareweb.widget.MineTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;
import com.qn.device.listener.QNResultCallback;
import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNScaleData;
import com.qn.device.out.QNScaleItemData;
import com.qn.device.out.QNUser;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体脂秤主页
 */
public class ScaleMainActivity extends BaseActivity{

    @BindView(R.id.txt_member_name)
    TextView txt_member_name;
    @BindView(R.id.txt_member_age)
    MineTextView txt_member_age;
    @BindView(R.id.txt_member_height)
    MineTextView txt_member_height;
    @BindView(R.id.txt_date)
    MineTextView txt_date;
    @BindView(R.id.txt_weight_result)
    TextView txt_weight_result;
    @BindView(R.id.txt_weight)
    MineTextView txt_weight;
    @BindView(R.id.txt_unit)
    MineTextView txt_unit;
    @BindView(R.id.btn_scale)
    Button btn_scale;
    @BindView(R.id.image_switch)
    ImageView image_switch;
    @BindView(R.id.d_view)
    DashboardView d_view;
    @BindView(R.id.img_head)
    CircularImage img_head;
    @BindView(R.id.img_one_tip)
    ImageView img_one_tip;
    @BindView(R.id.img_two_tip)
    ImageView img_two_tip;
    @BindView(R.id.img_three_tip)
    ImageView img_three_tip;
    @BindView(R.id.txt_one_title)
    MineTextView txt_one_title;
    @BindView(R.id.txt_two_title)
    MineTextView txt_two_title;
    @BindView(R.id.txt_three_title)
    MineTextView txt_three_title;
    @BindView(R.id.txt_one_value)
    MineTextView txt_one_value;
    @BindView(R.id.txt_two_value)
    MineTextView txt_two_value;
    @BindView(R.id.txt_three_value)
    MineTextView txt_three_value;
    @BindView(R.id.txt_three_unit)
    MineTextView txt_three_unit;
    @BindView(R.id.rl_report)
    RelativeLayout rl_report;

    /**
     * Static handle to the live instance, assigned in onCreate, through which other screens can
     * reach this activity.
     */
    public static ScaleMainActivity _activity;
    /**
     * Member-list popup. It is created in memberList and dismissed by an item tap or by addMember,
     * so addMember needs memberList to have run first.
     */
    public DemoPopupWindow pw;

    /**
     * Latest parsed server response from getCurrentUserInfo. It stays null until the first
     * successful request, which is why the head-image click and stepOnScale check it before
     * reading the user.
     */
    ScaleMainBean bean;
    /**
     * Profile used to build the SDK user. It starts as a blank User and is replaced only when
     * settingData sees a height above zero and a non-empty name, gender and birthday.
     */
    private User mUser = new User();

    /**
     * Sizes passed through Util.dip2px into setTextSize for the three item values: nodataSize when
     * an item reads 暂无数据, dataSize for a real value.
     */
    int nodataSize = 4;
    int dataSize = 8;

    /**
     * Member whose data is loaded and uploaded. It starts empty, so the first getCurrentUserInfo
     * posts an empty buserId, and a tap in the member list replaces it.
     */
    String buserId = "";
    //上传
    String weightValue;
    String bmiValue;
    String body_fat_rateValue;
    String bmrValue;
    String subcutaneous_fatValue;
    String visceral_fatValue;
    String body_water_rateValue;
    String muscle_rateValue;
    String bone_massValue;
    String proteinValue;
    String muscle_massValue;
    String metabolic_ageValue;
    String heart_rateValue;
    String heart_indexValue;
    String health_scoreValue;
    String body_typeValue;
    /**
     * Reset to an empty string, not null, before each measurement. The other upload fields restart
     * as null and stay null when the scale omits their item.
     */
    String muscle_mass_rateValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout and request so other activities can find this screen through the
        // static field as soon as it exists.
        _activity = this;
        setContentView(R.layout.scale_main_layout);
        // Views must be bound before getCurrentUserInfo, since its success path writes into them
        // through settingData.
        ButterKnife.bind(this);
        getCurrentUserInfo();
    }

    @OnClick({R.id.btn_scale, R.id.image_switch, R.id.img_head})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scale:
                // The measuring flow resumes in onRequestPermissionsResult, which calls
                // stepOnScale when the result arrives with a grant.
                AndroidPermissionCenter.verifyPermissions(this);
                break;
            case R.id.image_switch:
                getMemberList();
                break;
            case R.id.img_head:
                // Ignored until a profile has loaded, because every extra below comes from
                // bean.getUser().
                if (bean == null) return;
                // Opens the profile editor in edit mode, prefilled with the current member's
                // fields and id.
                startActivity(new Intent(this,PersonalInformationActivity.class)
                        .putExtra("op", "edit")
                        .putExtra("name", bean.getUser().getFullName())
                        .putExtra("gender", bean.getUser().getGender())
                        .putExtra("birthday", bean.getUser().getBirthday())
                        .putExtra("height", bean.getUser().getHeight())
                        .putExtra("buserId", bean.getUser().getBuserId())
                );
                break;
        }
    }

    /**
     * Checks Bluetooth support and state first, then sends an incomplete profile to the editor
     * instead of the measuring screen. With a null bean the profile check is skipped and
     * StepOnScaleActivity opens directly.
     */
    public void stepOnScale() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Utils.showTextToast(this, "你的设备不支持蓝牙");
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                Utils.showTextToast(this, "蓝牙未打开,请打开蓝牙");
            } else {
                if(bean != null){
                    // Any empty name, age or gender, or a height of 0, counts as incomplete. The
                    // return below keeps StepOnScaleActivity from opening in that case.
                    if(bean.getUser().getFullName().equals("") || bean.getUser().getAge().equals("")
                            || bean.getUser().getHeight() == 0 || bean.getUser().getGender().equals("")){
                        startActivity(new Intent(ScaleMainActivity.this , PersonalInformationActivity.class)
                                .putExtra("op", "edit")
                                .putExtra("name", bean.getUser().getFullName())
                                .putExtra("gender", bean.getUser().getGender())
                                .putExtra("birthday", bean.getUser().getBirthday())
                                .putExtra("height", bean.getUser().getHeight())
                                .putExtra("buserId", bean.getUser().getBuserId())
                        );
                        return;
                    }
                }
                startActivity(new Intent(this, StepOnScaleActivity.class));
            }
        }
    }

    /**
     * Opens the profile editor with buserId "0" for a new member and closes the member popup, so
     * pw must already exist.
     */
    public void addMember(View v) {
        startActivity(new Intent(this, PersonalInformationActivity.class)
                .putExtra("buserId", "0"));
        pw.dismiss();
    }

    /**
     * Shows the popup list of members. A tap stores that member's buserId, reloads the home data
     * for it and closes the popup.
     */
    public void memberList(final ArrayList<com.mitano.lancareweb.natives.entity.User> list) {
        pw = new DemoPopupWindow(this, R.layout.scale_member_list_layout);
        pw.show(this);
        ListView lv_member = (ListView) pw.getContentView().findViewById(R.id.lv_member);
        ScaleMemberAdapter adapter = new ScaleMemberAdapter(this, list);
        lv_member.setAdapter(adapter);
        lv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is final so the listener can index it by the tapped position; the new
                // buserId is in place before getCurrentUserInfo reads it.
                buserId = list.get(position).getBuserId();
                getCurrentUserInfo();
                pw.dismiss();
            }
        });
    }

    /**
     * 获取体脂秤成员列表
     */
    public void getMemberList() {
        // Shows a blocking dialog; each callback closes it before reporting, whether the request
        // fails or succeeds.
        DialogUtil.getInstance().show(this, "正在请求...");
        FinalHttp fh = new FinalHttp();
        // Sends the stored session cookie and the app's user agent with a 20000 ms timeout, the
        // same setup as the other two requests here.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        // Posted with no form parameters, unlike getCurrentUserInfo and uploadData, which both
        // send buserId.
        fh.post(UrlManager.GETBODYFATSECALE, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(ScaleMainActivity.this, "数据请求失败，请检查网络");

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    // When the response carries a cookie, it is written to the web CookieManager
                    // for MAIN_URL, so pages opened later share the session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject js = new JSONObject(t.toString());
                    // The body is an object whose res is 1 on success, with the payload in data;
                    // any other res shows the server's msg.
                    if (js.getInt("res") == 1) {
                        Gson gson = new Gson();
                        // Gson parses the data string through a TypeToken, because a generic
                        // ArrayList element type can't be passed as a plain class.
                        ArrayList<com.mitano.lancareweb.natives.entity.User> list = gson.fromJson(js.getString("data"),
                                new TypeToken<ArrayList<com.mitano.lancareweb.natives.entity.User>>() {}.getType());
                        memberList(list);
                    } else {
                        Utils.showTextToast(ScaleMainActivity.this, js.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key lands here and is reported with the same
                    // network-failure toast as a failed request.
                    e.printStackTrace();
                    Utils.showTextToast(ScaleMainActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * 获取当前用户所有体脂数据
     */
    public void getCurrentUserInfo() {
        DialogUtil.getInstance().show(this, "正在请求...");
        FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // buserId decides whose data comes back. onCreate sends the initial empty value, and
        // memberList sends a chosen member's id.
        params.put("buserId", buserId);
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.SECALEINDEX, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(ScaleMainActivity.this, "数据请求失败，请检查网络");

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject js = new JSONObject(t.toString());
                    if (js.getInt("res") == 1) {
                        Gson gson = new Gson();
                        // The parsed bean replaces the field before settingData runs, so later
                        // clicks, stepOnScale and the report link all use the new member.
                        bean = gson.fromJson(js.getString("data"), new TypeToken<ScaleMainBean>(){}.getType());
                        settingData(bean);
                    } else {
                        Utils.showTextToast(ScaleMainActivity.this, js.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showTextToast(ScaleMainActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Paints the profile header, weight dashboard and three item cards, then refreshes mUser and
     * the report click. The parameter shadows the field; when called from getCurrentUserInfo both
     * hold the same object.
     */
    public void settingData(final ScaleMainBean bean){
        GlideUtil.getInstance().loadImageViewToCircleSingle(this , bean.getUser().getAvatar(), img_head);
        txt_member_name.setText(bean.getUser().getFullName());
        // Age "0" shows as 空, and "35" shows as 35岁. Height works the same way on the next line: 0
        // shows 空, and 170 becomes 170cm.
        txt_member_age.setText(bean.getUser().getAge().equals("0") ? "空" : (bean.getUser().getAge() + "岁"));
        txt_member_height.setText(bean.getUser().getHeight() != 0 ? (bean.getUser().getHeight() + "cm") : "空");
        txt_weight_result.setText(bean.getReport().getLevel());

        // A weight of 0 means no reading, so the dashboard is set to 0 and the unit hidden.
        // Otherwise the value is shown as is and cast to int for the dashboard, so 65.8 displays
        // 65.8 but sets 65.
        if(bean.getReport().getWeight() == 0){
            txt_weight.setText("无数据");
            txt_weight.setTextSize(Util.dip2px(this , 12));
            txt_unit.setVisibility(View.GONE);
            d_view.setCreditValue(0);
        }else{
            txt_weight.setTextSize(Util.dip2px(this , 16));
            txt_weight.setText(String.valueOf(bean.getReport().getWeight()));
            d_view.setCreditValue((int) bean.getReport().getWeight());
            txt_unit.setVisibility(View.VISIBLE);
        }

        txt_date.setText(bean.getReport().getLasttime());
        // items must hold at least three entries; indexes 0, 1 and 2 fill the first, second and
        // third cards in that order.
        ArrayList<ScaleMainBean.Items> items = bean.getItems();
        // The level text picks the tip icon: 正常, 偏高 or 偏底 select the normal, high or low icon, and
        // any other text clears the background with resource 0.
        if(items.get(0).getLevel().equals("正常")){
            img_one_tip.setBackgroundResource(R.drawable.icon_bf_home_nor);
        }else if(items.get(0).getLevel().equals("偏高")){
            img_one_tip.setBackgroundResource(R.drawable.icon_bf_home_high);
        }else if(items.get(0).getLevel().equals("偏底")){
            img_one_tip.setBackgroundResource(R.drawable.icon_bf_home_low);
        }else{
            img_one_tip.setBackgroundResource(0);
        }
        // The placeholder value 暂无数据 gets the smaller grey style; a real value gets the larger
        // dark style.
        if(items.get(0).getValue().equals("暂无数据")){
            txt_one_value.setTextSize(Util.dip2px(this , nodataSize));
            txt_one_value.setTextColor(getResources().getColor(R.color.color_afafaf));
        }else{
            txt_one_value.setTextSize(Util.dip2px(this , dataSize));
            txt_one_value.setTextColor(getResources().getColor(R.color.color_1e2a39));
        }
        txt_one_title.setText(items.get(0).getTitle());
        txt_one_value.setText(items.get(0).getValue());

        if(items.get(1).getLevel().equals("正常")){
            img_two_tip.setBackgroundResource(R.drawable.icon_bf_home_nor);
        }else if(items.get(1).getLevel().equals("偏高")){
            img_two_tip.setBackgroundResource(R.drawable.icon_bf_home_high);
        }else if(items.get(1).getLevel().equals("偏底")){
            img_two_tip.setBackgroundResource(R.drawable.icon_bf_home_low);
        }else{
            img_two_tip.setBackgroundResource(0);
        }
        if(items.get(1).getValue().equals("暂无数据")){
            txt_two_value.setTextSize(Util.dip2px(this , nodataSize));
            txt_two_value.setTextColor(getResources().getColor(R.color.color_afafaf));
        }else{
            txt_two_value.setTextSize(Util.dip2px(this , dataSize));
            txt_two_value.setTextColor(getResources().getColor(R.color.color_1e2a39));
        }
        txt_two_title.setText(items.get(1).getTitle());
        txt_two_value.setText(items.get(1).getValue());

        if(items.get(2).getLevel().equals("正常")){
            img_three_tip.setBackgroundResource(R.drawable.icon_bf_home_nor);
        }else if(items.get(2).getLevel().equals("偏高")){
            img_three_tip.setBackgroundResource(R.drawable.icon_bf_home_high);
        }else if(items.get(2).getLevel().equals("偏底")){
            img_three_tip.setBackgroundResource(R.drawable.icon_bf_home_low);
        }else{
            img_three_tip.setBackgroundResource(0);
        }
        // The third card also hides its unit when there is no data, so the placeholder is shown
        // without a unit after it.
        txt_three_title.setText(items.get(2).getTitle());
        txt_three_value.setText(items.get(2).getValue());
        if(items.get(2).getValue().equals("暂无数据")){
            txt_three_value.setTextSize(Util.dip2px(this , nodataSize));
            txt_three_value.setTextColor(getResources().getColor(R.color.color_afafaf));
            txt_three_unit.setVisibility(View.GONE);
        }else{
            txt_three_value.setTextSize(Util.dip2px(this , dataSize));
            txt_three_value.setTextColor(getResources().getColor(R.color.color_1e2a39));
            txt_three_unit.setVisibility(View.VISIBLE);
        }
        //保存当前用户对象，连接设备时用于创建QNUser
        if (bean.getUser().getHeight() > 0 && !StringUtils.isEmpty(bean.getUser().getFullName())
                && !StringUtils.isEmpty(bean.getUser().getGender()) && !StringUtils.isEmpty(bean.getUser().getBirthday())) {
            // A fresh User is built so values from a previously selected member don't carry over.
            // When the check above fails, mUser keeps whatever it held before.
            mUser = new User();
            mUser.setUserId(bean.getUser().getBuserId());
            mUser.setHeight(bean.getUser().getHeight());
            // Gender "m" becomes male, and any other non-empty value becomes female.
            mUser.setGender(bean.getUser().getGender().equals("m") ? "male" : "female");
            mUser.setBirthDay(DateUtils.stringToDate(bean.getUser().getBirthday()));
        }

        // The listener is set again on every refresh and reads the curve URL from the bean it was
        // given. It opens the web view only when that URL is non-empty.
        rl_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String navUrl = bean.getCurveUrl();
                if(!StringUtils.isEmpty(navUrl)){
                    locationToWebView(navUrl);
                }
            }
        });
    }

    /**
     * Builds the SDK user from mUser. Shape codes 1 to 4 and goal codes 1 to 6 map to the enum
     * values below, and any other code falls back to the NONE value. The build callback's result
     * is only logged, so the returned QNUser is used whatever code comes back.
     */
    private QNUser createQNUser() {
        // 选择的体型
        UserShape userShape;
        switch (mUser.getChoseShape()) {
            case 1:
                userShape = UserShape.SHAPE_SLIM;
                break;
            case 2:
                userShape = UserShape.SHAPE_NORMAL;
                break;
            case 3:
                userShape = UserShape.SHAPE_STRONG;
                break;
            case 4:
                userShape = UserShape.SHAPE_PLIM;
                break;
            default:
                userShape = UserShape.SHAPE_NONE;
                break;
        }
        // 选中的目标
        UserGoal userGoal;
        switch (mUser.getChoseGoal()) {
            case 1:
                userGoal = UserGoal.GOAL_LOSE_FAT;
                break;
            case 2:
                userGoal = UserGoal.GOAL_STAY_HEALTH;
                break;
            case 3:
                userGoal = UserGoal.GOAL_GAIN_MUSCLE;
                break;
            case 4:
                userGoal = UserGoal.POWER_OFTEN_EXERCISE;
                break;
            case 5:
                userGoal = UserGoal.POWER_LITTLE_EXERCISE;
                break;
            case 6:
                userGoal = UserGoal.POWER_OFTEN_RUN;
                break;
            default:
                userGoal = UserGoal.GOAL_NONE;
                break;
        }
        return mQNBleApi.buildUser(mUser.getUserId(), mUser.getHeight(),
                mUser.getGender(), mUser.getBirthDay(),
                mUser.getAthleteType(), userShape, userGoal,
                new QNResultCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        Log.e("zalvevo","创建用户信息返回:"+msg);
                    }
                });
    }

    /**
     * 连接设备
     *
     * @param device 连接的设备
     */
    public void connectDevice(final QNBleDevice device) {
        // The QNUser is built at connect time, so mUser must already hold the intended member.
        // _device is set in the callback for any result code, and every later disconnect here uses
        // it.
        mQNBleApi.connectDevice(device, createQNUser(), new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.e("zalvevo","连接设备返回:"+msg);
                _device = device;
            }
        });
    }

    /**
     * 断开连接设备
     *
     * @param device 连接的设备
     */
    public void doDisconnect(final QNBleDevice device) {
        // The result is only logged. This method runs from onResume, onDestroy, the no-argument
        // overload and after a successful upload.
        mQNBleApi.disconnectDevice(device, new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.e("zalvevo","断开连接设备返回:"+msg);
            }
        });
    }

    /**
     * 结束搜索设备
     */
    public void stopDevice() {
        // Stops device discovery, then disconnects the last device stored by connectDevice.
        mQNBleApi.stopBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (code == CheckStatus.OK.getCode()) {
                }
            }
        });
        mQNBleApi.disconnectDevice(_device, new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.e("zalvevo","断开连接设备返回:"+msg);
            }
        });
    }
    /**
     * Handles a discovered scale. A device whose MAC matches the saved scale_mac goes straight to
     * MeasureActivity; any other goes to ScanDeviceListActivity. In both cases the device travels
     * as an Intent extra, and the step-on screen is closed if it is open.
     */
    @Override
    public void onDeviceDiscover(QNBleDevice device) {
        Log.e("zalvevo" , "ScaleMainActivity信息返回:" + device.getBluetoothName());
        String mac = Constant.getSharedPreferencesValueByKeyString(this , "scale_mac");
        if(mac.equals(device.getMac())){
            startActivity(new Intent(this, MeasureActivity.class)
                    .putExtra("device", device));
        }else{
            startActivity(new Intent(this, ScanDeviceListActivity.class)
                    .putExtra("device", device));
        }

        if(StepOnScaleActivity._activity != null) StepOnScaleActivity._activity.finish();
    }

    //这里用于更新状态，在不稳定重量与稳定重量发送变化时将被调用
    @Override
    public void onGetUnsteadyWeight(QNBleDevice device, double weight) {
        // Closes the step-on and add-success screens, then shows the live weight to one decimal
        // place, so 65.43 shows 65.4. If no MeasureActivity is alive, one is opened for this
        // device instead.
        Log.e("zalvevo", "体重是:" + weight);
        if(StepOnScaleActivity._activity != null) StepOnScaleActivity._activity.finish();
        if(AddDeviceSucessActivity._activity != null) AddDeviceSucessActivity._activity.finish();
        if (MeasureActivity._activity != null) {
            MeasureActivity._activity.setWeight(String.format("%.1f" , weight));
        } else {
            startActivity(new Intent(this, MeasureActivity.class)
                    .putExtra("device", device));
        }

    }

    //测量完成后获得数据的回调
    @Override
    public void onGetScaleData(final QNBleDevice device, QNScaleData data) {

        // Results are used only while MeasureActivity is alive; otherwise the reading is dropped.
        if (MeasureActivity._activity != null) {
            // Cancels the measuring timer and clears every upload field, so an item missing from
            // this reading is never filled with a value from a previous one.
            MeasureActivity._activity.timeCancel();
            weightValue = bmiValue = body_fat_rateValue = bmrValue = subcutaneous_fatValue = visceral_fatValue
                    = body_water_rateValue = muscle_rateValue = bone_massValue = proteinValue = muscle_massValue
                    = metabolic_ageValue = heart_rateValue = heart_indexValue = health_scoreValue = body_typeValue = null;
            muscle_mass_rateValue = "";
                //体重对象
                QNScaleItemData weightScaleItem = data.getItem(1);
                // Each item is read by its numeric type code and stays null when the scale doesn't
                // report it. Weight is shown rounded to one decimal but uploaded at full
                // precision, so 65.43 shows 65.4 and uploads 65.43.
                if (weightScaleItem != null) {
                    String weight = String.format("%.1f" , weightScaleItem.getValue());
                    MeasureActivity._activity.setWeight(weight);
                    weightValue = String.valueOf(weightScaleItem.getValue());
                    Log.e("ConnectActivity", "体重数据:" + weight);
                }

                //BMI对象
                QNScaleItemData bmiItem = data.getItem(2);
                if (bmiItem != null) {
                    bmiValue = String.valueOf(bmiItem.getValue());
                    Log.e("zalvevo", "BMI数据:" + bmiItem.getValue());
                }

                //脂肪率对象
                QNScaleItemData fatItem = data.getItem(3);
                if (fatItem != null) {
                    Log.e("zalvevo", "体脂率数据:" + fatItem.getValue());
                    body_fat_rateValue = String.valueOf(fatItem.getValue());
                }
                //基础代谢率对象
                QNScaleItemData bmrItem = data.getItem(9);
                if (bmrItem != null) {
                    Log.e("zalvevo", "BMR数据:" + bmrItem.getValue());
                    bmrValue = String.valueOf(bmrItem.getValue());
                }

                //皮下脂肪对象
                QNScaleItemData subcutaneousFatItem = data.getItem(4);
                if (subcutaneousFatItem != null) {
                    // Concatenating with an empty string gives the same text as the String.valueOf
                    // used for the other items.
                    String value = subcutaneousFatItem.getValue() + "";
                    Log.e("zalvevo", "皮下脂肪数据:" + value);
                    subcutaneous_fatValue = value;
                }
                //内脏脂肪数据
                QNScaleItemData visceralFatFatItem = data.getItem(5);
                if (visceralFatFatItem != null) {
                    String value = visceralFatFatItem.getValue() + "";
                    Log.e("zalvevo", "内脏脂肪等级数据:" + value);
                    visceral_fatValue = value;
                }
                //体水分对象
                QNScaleItemData waterItem = data.getItem(6);
                if (waterItem != null) {
                    String value = waterItem.getValue() + "";
                    Log.e("zalvevo", "体水率数据:" + value);
                    body_water_rateValue = value;
                }

                //骨骼肌率
                QNScaleItemData muscleRatItem = data.getItem(7);
                if (muscleRatItem != null) {
                    String value = muscleRatItem.getValue() + "";
                    Log.e("zalvevo", "骨骼肌率数据:" + value);
                    muscle_rateValue = value;
                }
                //骨骼质量对象
                QNScaleItemData boneItem = data.getItem(8);
                if (boneItem != null) {
                    Log.e("zalvevo", "骨量数据:" + boneItem.getValue());
                    bone_massValue = String.valueOf(boneItem.getValue());
                }
                //蛋白质对象
                QNScaleItemData proteinItem = data.getItem(11);
                if (proteinItem != null) {
                    Log.e("zalvevo", "蛋白质数据:" + proteinItem.getValue());
                    proteinValue = String.valueOf(proteinItem.getValue());
                }
                //肌肉量对象
                QNScaleItemData muscleItem = data.getItem(13);
                if (muscleItem != null) {
                    Log.e("zalvevo", "肌肉量数据:" + muscleItem.getValue());
                    muscle_massValue = String.valueOf(muscleItem.getValue());
                }
                //体年龄对象
                QNScaleItemData ageItem = data.getItem(14);
                if (ageItem != null) {
                    Log.e("zalvevo", "体年龄数据:" + ageItem.getValue());
                    metabolic_ageValue = String.valueOf(ageItem.getValue());
                }
                //心率对象
                QNScaleItemData heartRateItem = data.getItem(16);
                if (heartRateItem != null) {
                    Log.e("zalvevo", "心率数据:" + heartRateItem.getValue());
                    heart_rateValue = String.valueOf(heartRateItem.getValue());
                }
                //心脏指数对象
                QNScaleItemData heartIndexItem = data.getItem(17);
                if (heartIndexItem != null) {
                    Log.e("zalvevo", "心脏指数数据:" + heartIndexItem.getValue());
                    heart_indexValue = String.valueOf(heartIndexItem.getValue());
                }
                //健康评分对象
                QNScaleItemData healthScoreItem = data.getItem(15);
                if (healthScoreItem != null) {
                    Log.e("zalvevo", "健康评分数据:" + healthScoreItem.getValue());
                    health_scoreValue = String.valueOf(healthScoreItem.getValue());
                }
                //体型等级对象
                QNScaleItemData typeItem = data.getItem(10);
                if (typeItem != null) {
                    Log.e("zalvevo", "体型数据:" + typeItem.getValue());
                    body_typeValue = String.valueOf(typeItem.getValue());
                }
                //肌肉率对象
                QNScaleItemData muscle_mass_rateItem = data.getItem(31);
                if (muscle_mass_rateItem != null) {
                    Log.e("zalvevo", "肌肉率数据:" + muscle_mass_rateItem.getValue());
                    muscle_mass_rateValue = String.valueOf(muscle_mass_rateItem.getValue());
                }

                //如果体脂率为0，则提示是否只记录体重
                if(body_fat_rateValue == null || body_fat_rateValue.equals("0.0")){
                    // A missing body-fat item, or a zero reading that String.valueOf renders as
                    // 0.0, means only weight came through. The user is then asked through
                    // MeasureActivity whether to keep just the weight, instead of the data being
                    // uploaded now.
                    MeasureActivity._activity.ConnectTimeOut("只记录体重" , "测量异常" , "未检测到除体重外的其他健康指标数据，是否只记录本次体重信息？" , true);
                }else{
                    uploadData();
                }
        }

    }

    /**
     * 上传测量数据
     */
    public void uploadData() {
        // Shows MeasureActivity's loading state rather than the shared dialog, yet both callbacks
        // below still close DialogUtil.
        if (MeasureActivity._activity != null)
            MeasureActivity._activity.loading();
        FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // Every field is sent as collected by onGetScaleData; those the scale didn't report are
        // null at this point.
        params.put("buserId", buserId);
        params.put("weight", weightValue);
        params.put("bmi", bmiValue);
        params.put("body_fat_rate", body_fat_rateValue);
        params.put("bmr", bmrValue);
        params.put("subcutaneous_fat", subcutaneous_fatValue);
        params.put("visceral_fat", visceral_fatValue);
        params.put("body_water_rate", body_water_rateValue);
        params.put("muscle_rate", muscle_rateValue);
        params.put("bone_mass", bone_massValue);
        params.put("protein", proteinValue);
        params.put("muscle_mass", muscle_massValue);
        params.put("metabolic_age", metabolic_ageValue);
        params.put("heart_rate", heart_rateValue);
        params.put("heart_index", heart_indexValue);
        params.put("health_score", health_scoreValue);
        params.put("body_type", body_typeValue);
        params.put("muscle_mass_rate", muscle_mass_rateValue);
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.BODYFATSECALEUPLOAD, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(ScaleMainActivity.this, "数据上传失败，请检查网络");

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject js = new JSONObject(t.toString());
                    // On success, the measure screen is closed and its device disconnected, the
                    // home data is reloaded for the same buserId, and the report URL from data.url
                    // opens in a web view.
                    if (js.getInt("res") == 1) {
                        Utils.showTextToast(ScaleMainActivity.this, js.getString("msg"));
                        //关闭测量页面并断开设备
                        if (MeasureActivity._activity != null) {
                            MeasureActivity._activity.finish();
                            doDisconnect(_device);
                        }
                        getCurrentUserInfo();
                        //跳转H5并访问报告
                        locationToWebView(js.getJSONObject("data").getString("url"));
                    } else {
                        Utils.showTextToast(ScaleMainActivity.this, js.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showTextToast(ScaleMainActivity.this, "数据上传失败，请检查网络");
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the external-storage request code is handled, and only the first grant result is
        // checked; a grant continues into stepOnScale.
        if (AndroidPermissionCenter.REQUEST_EXTERNAL_STORAGE == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                stepOnScale();
            } else {
                Utils.showTextToast(this, "权限被拒绝!");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true scale_reload flag makes the screen refetch once. It is reset to false right
        // after, so the next resume doesn't reload again.
        if(Constant.getSharedPreferencesValueByKeyBoolean(this , "scale_reload")){
            getCurrentUserInfo();
            Constant.editSharedPreferences("scale_reload",false , this);
        }
        // Every resume disconnects the last connected device, so a connection made from another
        // screen doesn't persist after returning here.
        doDisconnect(_device);
    }

    //断开连接
    public void doDisconnect(){
        // No-argument form for callers without a device reference; it uses the last device set by
        // connectDevice.
        doDisconnect(_device);
    }

    /**
     * Last device passed to connectDevice, set in its callback. It is shared by every disconnect
     * here and by stopDevice.
     */
    QNBleDevice _device;

    @Override
    protected void onDestroy() {
        // Disconnects the last device, then detaches the SDK's connection, data and discovery
        // listeners by setting each to null.
        super.onDestroy();
        doDisconnect(_device);
        mQNBleApi.setBleConnectionChangeListener(null);
        mQNBleApi.setDataListener(null);
        mQNBleApi.setBleDeviceDiscoveryListener(null);
    }

}
