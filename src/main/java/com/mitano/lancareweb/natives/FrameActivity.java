/*
 * Hosts the app's bottom navigation. A TabHost holds four child activities, and a radio group
 * switches between them; the shop button instead starts the mall as its own activity. Every way of
 * navigating (button clicks, checked changes, selectTab, autoSkip, onNewIntent) ends in
 * setRadioGroupInitAndCheckRadioButton, which restyles the five buttons. Through EventBus, an
 * appointment event becomes a chat message: it is posted over HTTP, then sent on the chat
 * websocket and saved locally on a background thread. onResume reconnects that websocket and turns
 * a group code on the clipboard into an opened chat room. The static _activity lets other classes
 * reach the live instance between onCreate and onDestroy.
 */
package com.mitano.lancareweb.natives;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.chat.ChatSessionActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.home.HomeMainActivity;
import com.mitano.lancareweb.natives.home.message.InformationActivity;
import com.mitano.lancareweb.natives.mine.MineV2Activity;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.shop.YouZhanMallActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.google.gson.Gson;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.omron.lib.OMRONLib;
import com.tencent.qcloud.tuicore.TUILogin;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, PermissionUtils.PermissionCheckCallBack {

    /**
     * Tags name the tabs in the TabHost and are the values accepted in the "currentItem" extra of
     * onNewIntent.
     */
    public static final String TAB_TAG_MAIN = "tab_tag_one";
    public static final String TAB_TAG_SHOP = "tab_tag_two";
    public static final String TAB_TAG_MESSAGE = "tab_tag_three";
    public static final String TAB_TAG_DISCOREY = "tab_tag_four";
    public static final String TAB_TAG_MINE = "tab_tag_five";

    private RadioGroup radioGroup;
    private Intent oneIntent;
    private Intent twoIntent;
    private Intent threeIntent;
    private Intent fourIntent;
    private Intent fiveIntent;
    private TabHost tabHost;
    RadioButton radio_main;
    RadioButton radio_discorey;
    RadioButton radio_im_message;
    RadioButton radio_shop;
    RadioButton radio_mine;
    public TextView txt_count;
    public TextView txt_discorey_count;
    public TextView txt_message_count;
    private RelativeLayout rl_cover;
    private RelativeLayout rl_message;
    private RelativeLayout rl_score;
    private RelativeLayout rl_mine;
    /**
     * Set in onCreate and cleared in onDestroy, so callers must null-check it before use.
     */
    public static FrameActivity _activity;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; starting at 0 makes
     * the first press always show the prompt.
     */
    long firstTime = 0;
    public int state = 0;

    /**
     * Request code that matches the location permission request to its result in
     * onRequestPermissionsResult.
     */
    private final int LOCATIONPERFLAG = 100;

    /**
     * Maps each radio button id to its tab tag; selectTab ignores any id not in this map.
     */
    HashMap<Integer, String> tabMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);
        // Registers for onMessageEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);


        tabMap.put(R.id.radio_main, TAB_TAG_MAIN);
        tabMap.put(R.id.radio_shop, TAB_TAG_SHOP);
        tabMap.put(R.id.radio_im_message, TAB_TAG_MESSAGE);
        tabMap.put(R.id.radio_discorey, TAB_TAG_DISCOREY);
        tabMap.put(R.id.radio_mine, TAB_TAG_MINE);
        // Published before the views are set up, so code that uses this reference during startup
        // can see an instance whose view fields are still null.
        _activity = this;
        radioGroup = (RadioGroup) findViewById(R.id.main_tab);
        radioGroup.setOnCheckedChangeListener(this);
        initOmron();
        // prepareIntent must run before setupIntent, because setupIntent hands these intents to
        // the tabs as their content.
        prepareIntent();
        // setupIntent calls radioGroup.check, which fires onCheckedChanged; that handler needs
        // tabHost, which setupIntent assigns before calling check.
        setupIntent();
        initView();
        // Runs after initView because setBottomMenu passes the view fields set there; earlier,
        // they would be null and applyVisibility would skip them.
        initCache();
        // When ishuawei is 1, the location prompt is allowed only once the "is_location"
        // preference has been set true.
        if (LCWebApplication.getApp().ishuawei == 1) {
            boolean is_location = Constant.getSharedPreferencesValueByKeyBoolean(this, "is_location", false);
            if (!is_location) {
                return;
            }
        }

        // The prompt below saves "is_show" as true before it shows, so it appears at most once
        // across launches.
        boolean aBoolean = Constant.getSharedPreferencesValueByKeyBoolean(this, "is_show", false);
        if (aBoolean) {
            return;
        }

        // The reqs field initializer runs before onCreate, so the array is ready here.
        List<String> permissions = PermissionUtils.checkMorePermissions(FrameActivity.this, reqs);
        // If fine location is already granted, no prompt is needed.
        boolean permisson = PermissionUtils.judgePermission(FrameActivity.this, reqs[0]);
        if (permisson) {
            return;
        }
        if (Utils.isHarmonyOs() && !permissions.isEmpty() && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(permissions)) {
            return;
        }
        // The flag is written before the dialog is shown, so leaving the app while the dialog is
        // open still counts as shown.
        if (!permissions.isEmpty()) {
            Constant.editSharedPreferences("is_show", true, FrameActivity.this);
            SelfDialog selfDialog = new SelfDialog(FrameActivity.this);
            selfDialog.setMessage("开启定位权限后，蓝卡将为您提供更好的本地服务和信息推荐");
            selfDialog.setTitle("还不知道您在哪哦");
            // Accepting stores a flag under the key Constant.locationPermission[1], then requests
            // the permission with code 100; the result arrives in onRequestPermissionsResult.
            selfDialog.setYesOnclickListener("去授权定位", new SelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    selfDialog.dismiss();
                    Constant.editSharedPreferences(Constant.locationPermission[1], true, FrameActivity.this);
                    PermissionUtils.requestMorePermissions(FrameActivity.this, reqs, LOCATIONPERFLAG);
                }
            });
            // Declining opens the city picker with request code 1 and tags the launch with a
            // "from" extra.
            selfDialog.setNoOnclickListener("请选择位置", new SelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    selfDialog.dismiss();
                    startActivityForResult(new Intent(FrameActivity.this, CityActivity.class).putExtra("from", "HomeMainActivity"), 1);
                }
            });
            // Not cancelable, so the user must pick one of the two buttons.
            selfDialog.setCancelable(false);
            selfDialog.show();
        }
    }

    /**
     * Reads the cached "bottom_menu" JSON and applies data.footerShow, a string array such as
     * ["1","1","0","1","1"], as menu visibility. Any parse or key failure is swallowed and the
     * menu keeps its layout defaults.
     */
    public void initCache() {
        try {
            String json = Constant.getValue(this, "bottom_menu");
            if (!StringUtils.isEmpty(json) && com.mitano.lancareweb.natives.util.Utils.isJson(json)) {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.getJSONObject("data");
                Gson gson = new Gson();
                String[] footerShow = gson.fromJson(data.getString("footerShow"), String[].class);
                setBottomMenu(footerShow);
            }

        } catch (Exception e) {

        }
    }

    String[] reqs = {"android.permission.ACCESS_FINE_LOCATION"};


    boolean bl = false;

    /**
     * Only obtains the library's shared instance; the result is not kept.
     */
    void initOmron() {
        OMRONLib.getInstance();
    }

    /**
     * Delivered on the main thread for every JSONObject posted to the default EventBus. The event
     * must hold a "data" object with register_date, apply_id, url_type and url_address; if any key
     * is missing, the JSONException is swallowed and nothing is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JSONObject event) {
        try {
            sendMessageToService(event.getJSONObject("data").getString("register_date"), event.getJSONObject("data").getString("apply_id"), event.getJSONObject("data").getString("url_type"), event.getJSONObject("data").getString("url_address"));
        } catch (JSONException e) {

        }
    }

    String content = "";

    /**
     * Posts an appointment-request chat message (session type 1, content type 8) to the family
     * doctor, with a 20-second timeout. The doctor id and name and the user's name and id come
     * from stored values. On success, the server's reply is turned into a ChatEntity and passed to
     * sendMessageToFamilyDoctor.
     */
    public void sendMessageToService(String time, String apply_id, String url_type, String url_address) {
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);

        fh.configTimeout(20000);
        AjaxParamsHeaders map = new AjaxParamsHeaders();
        map.put("id", "");
        map.put("other_client_name", "");
        map.put("imgurl", "");
        map.put("sessiontype", "1");
        map.put("contenttype", String.valueOf(8));
        map.put("other_client_id", "");
        map.put("to_client_id", Constant.getValue(this, "family_doctor_id"));
        map.put("from_client_name", Constant.getValue(this, "full_name"));
        map.put("from_client_id", Constant.getValue(this, "user_id"));
        map.put("username", Constant.getValue(this, "user_name"));
        // A fresh lowercase UUID identifies the message on the client; the success path reads it
        // back from the response as "clientmsgid".
        map.put("clientmsgid", UUID.randomUUID().toString().toLowerCase());
        map.put("links", "");
        map.put("spaceid", "");
        map.put("to_client_name", Constant.getValue(this, "family_doctor_name"));
        map.put("filepath", "");
        map.put("content", "您有一个预约挂号申请，请尽快处理！");
        // The extend JSON carries the appointment card: processing_status "0", the date, the apply
        // id, and the card type and URL taken from the event.
        JSONObject js = new JSONObject();
        String eStr = "";
        try {
            js.put("processing_status", "0");
            js.put("register_date", time);
            js.put("apply_id", apply_id);
            js.put("card_type", url_type);
            js.put("card_url", url_address);
            eStr = js.toString();
        } catch (JSONException e) {

        }
        map.put("extend", eStr);
        fh.post(UrlManager.CHATROOM, map, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    String strCookie = Tool.getResponeCookie(fh);
                    // Any cookie returned by the server is copied into the WebView cookie store
                    // for MAIN_URL, so web pages share the session.
                    if (!strCookie.equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject obj = new JSONObject(t.toString());
                    // Only res == 1 builds the local message; any other value ends the callback
                    // silently.
                    if (obj.getInt("res") == 1) {
                        ChatEntity chatEntity = new ChatEntity();
                        chatEntity.setCtime(System.currentTimeMillis());
                        chatEntity.setToUserName(Constant.getValue(FrameActivity.this, "family_doctor_name"));
                        chatEntity.setToUser(Constant.getValue(FrameActivity.this, "family_doctor_id"));
                        chatEntity.setFromUser(Constant.getUserId(FrameActivity.this));
                        chatEntity.setSenssionId(Constant.getValue(FrameActivity.this, "family_doctor_id"));
                        chatEntity.setFromUserName(Constant.getValue(FrameActivity.this, "full_name"));
                        String ms = UUID.randomUUID().toString().toLowerCase();
                        String uploadFileId = "";
                        // If the response has no "id", a random UUID serves as the message id
                        // instead.
                        try {
                            uploadFileId = obj.getString("id");
                        } catch (Exception e) {
                            uploadFileId = ms;
                            chatEntity.setMessageId(uploadFileId);
                            Log.e("baoshan", "uploadFile id is null");
                        }
                        chatEntity.setClientmsgid(obj.getString("clientmsgid"));
                        chatEntity.setMessageId(uploadFileId);
                        chatEntity.setSessionType(1);
                        chatEntity.setIsMe(1);
                        chatEntity.setContentType(8);
                        chatEntity.setContent("您有一个预约挂号申请，请尽快处理！");
                        // time is the register_date passed in, so the stored message carries the
                        // appointment date rather than the send time; the send time is in ctime.
                        chatEntity.setTime(time);
                        chatEntity.setUserImageUrl(LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(FrameActivity.this, "head_img"));
                        chatEntity.setExtend(obj.getString("extend"));
                        sendMessageToFamilyDoctor(chatEntity);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Runs on a new thread. It serializes the entity, adds the doctor's session to the session
     * list, registers the entity for send confirmation, sends it on the chat websocket, then saves
     * it to the chat database under the current user.
     */
    public void sendMessageToFamilyDoctor(ChatEntity chatEntity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = WebSocketService.chat2msg(chatEntity);
                // Marked as not failed before sending; the confirmation registered below belongs
                // to the same entity object.
                chatEntity.setIsFail(0);

                ChatSessionActivity.addSession(Constant.getValue(FrameActivity.this, "family_doctor_id"), chatEntity.getContent(), chatEntity.getContent(), chatEntity.getFromUser(), chatEntity.getFromUserName(), chatEntity.getCtime(), chatEntity.getSessionType(), chatEntity.getContentType(), 0);
                // Registering before send means a confirmation that arrives right after the send
                // can already find the entity.
                WebSocketService.getChartWebSocket(Constant.getUserId(FrameActivity.this), Constant.getValue(FrameActivity.this, "full_name")).addSendConfirm(chatEntity);
                WebSocketService.getChartWebSocket(Constant.getUserId(FrameActivity.this), Constant.getValue(FrameActivity.this, "full_name")).send(msg);
                ArrayList<ChatEntity> chatEntities = new ArrayList<>();
                // The session id is set again to the doctor id just before saving, so the stored
                // row is filed under that conversation.
                chatEntity.setSenssionId(Constant.getValue(FrameActivity.this, "family_doctor_id"));
                chatEntities.add(chatEntity);
                ChatDBAdapter.getInstance().saveMessage(chatEntities, Constant.getUserId(FrameActivity.this));
            }
        }).start();
    }

    /**
     * The new intent is not stored with setIntent, so getIntent still returns the launching
     * intent. Only a "currentItem" equal to one of the five tab tags changes the tab; any other
     * value or a missing extra leaves it unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String currentItem = intent.getStringExtra("currentItem");
        if (currentItem != null) {
            if (currentItem.equals(TAB_TAG_MINE)) {
                selectTab(R.id.radio_mine);
            } else if (currentItem.equals(TAB_TAG_MAIN)) {
                selectTab(R.id.radio_main);
            } else if (currentItem.equals(TAB_TAG_SHOP)) {
                selectTab(R.id.radio_shop);
            } else if (currentItem.equals(TAB_TAG_DISCOREY)) {
                selectTab(R.id.radio_discorey);
            } else if (currentItem.equals(TAB_TAG_MESSAGE)) {
                selectTab(R.id.radio_im_message);
            }
        }
    }

    /**
     * Binds the view fields and the per-button click listeners. It then checks whether the
     * activity was opened from a notification whose "message" extra holds JSON with noticetype
     * "lcim".
     */
    public void initView() {
        radio_main = findViewById(R.id.radio_main);
        radio_discorey = findViewById(R.id.radio_discorey);
        radio_im_message = findViewById(R.id.radio_im_message);
        radio_shop = findViewById(R.id.radio_shop);
        radio_mine = findViewById(R.id.radio_mine);
        txt_count = findViewById(R.id.txt_count);
        txt_discorey_count = findViewById(R.id.txt_discorey_count);
        txt_message_count = findViewById(R.id.txt_message_count);
        rl_cover = (RelativeLayout) findViewById(R.id.rl_cover);
        rl_message = (RelativeLayout) findViewById(R.id.rl_message);
        rl_score = (RelativeLayout) findViewById(R.id.rl_score);
        rl_mine = (RelativeLayout) findViewById(R.id.rl_mine);
        // The cover stays visible until tapped; the stored "isFirst" flag makes onResume hide it
        // on later visits.
        rl_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.editSharedPreferences("isFirst", true, FrameActivity.this);
                rl_cover.setVisibility(View.GONE);
            }
        });
        radio_discorey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.recordPoint(FrameActivity.this, "发现");
                // Opening this tab clears its badge.
                setDiscoreyCount(0);
                tabHost.setCurrentTabByTag(TAB_TAG_DISCOREY);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_discorey);

            }
        });
        radio_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.recordPoint(FrameActivity.this, "首页");

                tabHost.setCurrentTabByTag(TAB_TAG_MAIN);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_main);
            }
        });
        // This listener only restyles; setRadioGroupInitAndCheckRadioButton starts the mall
        // activity for the shop id and does not switch tabs.
        radio_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_shop);
            }
        });
        radio_im_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.recordPoint(FrameActivity.this, "消息");

                tabHost.setCurrentTabByTag(TAB_TAG_MESSAGE);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_im_message);
            }
        });
        radio_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.recordPoint(FrameActivity.this, "我的");

                tabHost.setCurrentTabByTag(TAB_TAG_MINE);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_mine);
            }
        });
        if (getIntent().getExtras() != null) {
            String msg = getIntent().getExtras().getString("message", "");
            if (!StringUtils.isEmpty(msg)) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    if (jsonObject.has("noticetype")) {
                        String messageType = jsonObject.getString("noticetype");
                        // For a chat notification, any open chat room is finished first so a
                        // single room shows the notifying sender. The new room gets the sender id,
                        // name and session type from the JSON.
                        if (messageType.equals("lcim")) {
                            LCWebApplication.notified = false;
                            if (NewRcsttChatRoomActivity.getInstance() != null) {
                                NewRcsttChatRoomActivity.getInstance().finish();
                            }
                            Intent intent = new Intent(this, NewRcsttChatRoomActivity.class);
                            intent.putExtra("uid", jsonObject.getString("fromuserid"));
                            intent.putExtra("userName", jsonObject.getString("fromusername"));
                            intent.putExtra("sessiontype", jsonObject.getInt("sessiontype"));
                            // setPackage limits the launch to this app's own chat room activity.
                            intent.setPackage(getPackageName());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);// 注意关键设置
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {

                }
            }

        }
    }

    public void openShopTab() {
        tabHost.setCurrentTabByTag(TAB_TAG_SHOP);
        setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_shop);
    }

    // 按配置显示或隐藏底部菜单项
    public void setBottomMenu(String[] footerShow) {
        // The view order here fixes what each flag index controls: 0 main, 1 shop, 2 message, 3
        // score, 4 mine.
        applyVisibility(footerShow, radio_main, radio_shop, rl_message, rl_score, rl_mine);
    }


    /**
     * Fewer than two "1" flags hides the whole bar. For example, ["1","0","0","0","0"] counts 1
     * and hides it, while ["1","1","0","1","0"] counts 3 and shows main, shop and score and hides
     * message and mine. Views past the end of a shorter flags array keep their current visibility,
     * and null views are skipped.
     */
    public void applyVisibility(String[] flags, View... views) {
        if (flags == null || views == null) return;
        long count = Arrays.stream(flags).filter(o -> "1".equals(o)).count();
        if (count < 2) {
            radioGroup.setVisibility(View.GONE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            int len = Math.min(flags.length, views.length);
            for (int i = 0; i < len; i++) {
                if (views[i] != null) {
                    views[i].setVisibility("1".equals(flags[i]) ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        if (requestCode == LOCATIONPERFLAG) {
            // Only a denied first result shows the explanation, one second later. An empty result
            // array, as when the request is cancelled, shows nothing.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(FrameActivity.this, permissions);
                    }
                }, 1000L);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * The discovery tab hosts PointExchangeActivity.
     */
    private void prepareIntent() {
        oneIntent = new Intent(this, HomeMainActivity.class);
        twoIntent = new Intent(this, YouZhanMallActivity.class);
        threeIntent = new Intent(this, InformationActivity.class);
        fourIntent = new Intent(this, PointExchangeActivity.class);
        fiveIntent = new Intent(this, MineV2Activity.class);
    }

    /**
     * Four tabs are registered here: main, message, discovery and mine. The shop button starts the
     * mall as a separate activity instead.
     */
    private void setupIntent() {
        this.tabHost = getTabHost();
        TabHost localTabHost = this.tabHost;
        localTabHost.addTab(localTabHost.newTabSpec(TAB_TAG_MAIN).setIndicator(TAB_TAG_MAIN).setContent(oneIntent));
        localTabHost.addTab(this.tabHost.newTabSpec(TAB_TAG_MESSAGE).setIndicator(TAB_TAG_MESSAGE).setContent(threeIntent));
        localTabHost.addTab(this.tabHost.newTabSpec(TAB_TAG_DISCOREY).setIndicator(TAB_TAG_DISCOREY).setContent(fourIntent));
        localTabHost.addTab(this.tabHost.newTabSpec(TAB_TAG_MINE).setIndicator(TAB_TAG_MINE).setContent(fiveIntent));
        radioGroup.check(R.id.radio_main);
        this.tabHost.setCurrentTabByTag(TAB_TAG_MAIN);
    }

    /**
     * The central tab switch used by onNewIntent: looks up the tag for the radio id, switches the
     * TabHost, then restyles the buttons.
     */
    public void selectTab(int id) {
        if (!tabMap.containsKey(id)) {
            return;
        }
        tabHost.setCurrentTabByTag(tabMap.get(id));
        setRadioGroupInitAndCheckRadioButton(radioGroup, id);
    }

    /**
     * The badge shows the count from 1 to 99, shows "..." above 99, and is hidden for zero or
     * negative counts; for example, 100 shows "...". The two methods below follow the same rule
     * for their own badges.
     */
    public void setMessageCount(int count) {
        if (count > 0) {
            txt_count.setVisibility(View.VISIBLE);
            if (count > 99) {
                txt_count.setText("...");
            } else {
                txt_count.setText(count + "");
            }
        } else {
            txt_count.setVisibility(View.GONE);
        }
    }


    public void setDiscoreyCount(int count) {
        if (count > 0) {
            txt_discorey_count.setVisibility(View.VISIBLE);
            if (count > 99) {
                txt_discorey_count.setText("...");
            } else {
                txt_discorey_count.setText(count + "");
            }
        } else {
            txt_discorey_count.setVisibility(View.GONE);
        }
    }

    public void setIMMessageCount(int count) {
        if (count > 0) {
            txt_message_count.setVisibility(View.VISIBLE);
            if (count > 99) {
                txt_message_count.setText("...");
            } else {
                txt_message_count.setText(count + "");
            }
        } else {
            txt_message_count.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the count back from the badge text. When the badge shows "..." or is empty, parsing
     * fails and 0 is returned, so counts above 99 read as 0.
     */
    public int getIMMessageCount() {
        int count = 0;
        try {
            count = Integer.parseInt(txt_message_count.getText().toString());
        } catch (Exception e) {

        }
        return count;
    }

    // 初始化 底部导航条用的
    public void setRadioGroupInitAndCheckRadioButton(RadioGroup paramRadioGroup, int paramInt) {
        // The shop id only records the analytics point and starts the mall activity; the button
        // styling and the current tab stay as they were.
        if (paramInt == R.id.radio_shop) {
            Utils.recordPoint(this, "蓝卡优选");
            startActivity(new Intent(this, YouZhanMallActivity.class));

        } else {
            // Depends on the layout: children 0 and 1 of the group are RadioButtons, and children
            // 2 to 4 are RelativeLayouts whose first child is a RadioButton. Changing that
            // structure makes these casts throw.
            RadioButton localRadioButton1 = (RadioButton) paramRadioGroup.getChildAt(0);
            RadioButton localRadioButton2 = (RadioButton) paramRadioGroup.getChildAt(1);
            RadioButton localRadioButton3 = (RadioButton) ((RelativeLayout) paramRadioGroup.getChildAt(2)).getChildAt(0);
            RadioButton localRadioButton4 = (RadioButton) ((RelativeLayout) paramRadioGroup.getChildAt(3)).getChildAt(0);
            RadioButton localRadioButton5 = (RadioButton) ((RelativeLayout) paramRadioGroup.getChildAt(4)).getChildAt(0);
            // Every button is first reset to its normal icon and grey text, so exactly one is
            // highlighted after the switch below.
            localRadioButton1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_icon), null, null);
            localRadioButton2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.shop_icon), null, null);
            localRadioButton3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.message_im_icon), null, null);
            localRadioButton4.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.message_bottom_icon), null, null);
            localRadioButton5.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mine_icon), null, null);

            localRadioButton1.setTextColor(getResources().getColor(R.color.color_666666));
            localRadioButton2.setTextColor(getResources().getColor(R.color.color_666666));
            localRadioButton3.setTextColor(getResources().getColor(R.color.color_666666));
            localRadioButton4.setTextColor(getResources().getColor(R.color.color_666666));
            localRadioButton5.setTextColor(getResources().getColor(R.color.color_666666));
            switch (paramInt) {
                case R.id.radio_discorey:
                    localRadioButton4.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.message_bottom_press), null, null);
                    localRadioButton4.setTextColor(getResources().getColor(R.color.top_blue));
                    // Switching to discovery also reloads the point exchange page if that activity
                    // is alive.
                    if (PointExchangeActivity._activity != null)
                        PointExchangeActivity._activity.load();
                    break;
                case R.id.radio_im_message:
                    localRadioButton3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_im_press_icon), null, null);
                    localRadioButton3.setTextColor(getResources().getColor(R.color.top_blue));
                    break;
                case R.id.radio_main:
                    localRadioButton1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_icon_press), null, null);
                    localRadioButton1.setTextColor(getResources().getColor(R.color.top_blue));
                    break;
                case R.id.radio_mine:
                    localRadioButton5.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mine_icon_press), null, null);
                    localRadioButton5.setTextColor(getResources().getColor(R.color.top_blue));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The button click listeners repeat this same work, except for shop, which only its click
     * listener opens. That is harmless because the restyle always resets all buttons first.
     */
    @Override
    public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {
        switch (paramInt) {
            case R.id.radio_discorey:
                tabHost.setCurrentTabByTag(TAB_TAG_DISCOREY);
                break;
            case R.id.radio_im_message:
                tabHost.setCurrentTabByTag(TAB_TAG_MESSAGE);
                break;
            case R.id.radio_main:
                tabHost.setCurrentTabByTag(TAB_TAG_MAIN);
                break;
            case R.id.radio_mine:
                tabHost.setCurrentTabByTag(TAB_TAG_MINE);
                break;
            case R.id.radio_shop:
                // The shop click listener opens the mall activity.
                return;
            default:
                break;
        }
        setRadioGroupInitAndCheckRadioButton(paramRadioGroup, paramInt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the first-use cover once it has been dismissed in any earlier session.
        if (Constant.getSharedPreferencesValueByKeyBoolean(FrameActivity.this, "isFirst")) {
            rl_cover.setVisibility(View.GONE);
        }
        // The banded flag is cleared before the upload screen starts, so it opens once per set
        // flag. Any existing instance is finished first, so only one instance shows the current
        // bandBean.
        if (LCWebApplication.banded) {
            if (UploadBandActivity._activity != null)
                UploadBandActivity._activity.finish();
            LCWebApplication.banded = false;
            Intent intent = new Intent(this, UploadBandActivity.class);
            intent.putExtra("obj", LCWebApplication.bandBean);
            startActivity(intent);
        }
        // Reconnects the chat websocket with the stored user id and name whenever it is not
        // connected on resume.
        if (!WebSocketService.getInstance().isConnected()) {
            String nickName = Constant.getValue(getApplicationContext(), "full_name");
            String doctorId = Constant.getValue(getApplicationContext(), "user_id");
            WebSocketService.getChartWebSocket(doctorId, nickName).open_websocket(nickName, doctorId);
        }
        // A second after each resume, clipboard text containing "LCAPPGROUP" is treated as a group
        // invitation and passed to getChatParams.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String clipText = Utils.getClipContent();
                if (clipText.contains("LCAPPGROUP")) {
                    getChatParams(clipText);
                    Log.e("zalvevo", clipText);
                }
            }
        }, 1000L);
    }

    /**
     * The "LCAPPGROUP:" prefix is removed to form the group code; for example, "LCAPPGROUP:abc"
     * sends "abc". On res == 1, the chat room opens with the uid, userName and sessiontype from
     * data, which default to "" and 0 when absent.
     */
    public void getChatParams(String str) {
        FinalHttp fh = new FinalHttp();

        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("groupcode", str.replace("LCAPPGROUP:", ""));
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);

        fh.configTimeout(20000);
        fh.post(UrlManager.GROUPBYCODE, ajaxParams,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // The clipboard is cleared on failure and on success, so the same code is
                        // not sent again on the next resume.
                        Utils.clearClipboard();
                    }

                    @Override
                    public void onSuccess(Object t) {
                        try {
                            String strCookie = Tool.getResponeCookie(fh);
                            if (!strCookie.equals("")) {
                                CookieManager cookieManager = CookieManager.getInstance();
                                cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                            }
                            Utils.clearClipboard();
                            JSONObject jo = new JSONObject(t.toString());
                            // Any open chat room is finished first, so one room shows the group
                            // from the clipboard.
                            if (jo.getInt("res") == 1) {
                                if (NewRcsttChatRoomActivity.getInstance() != null) {
                                    NewRcsttChatRoomActivity.getInstance().finish();
                                }
                                Intent intent = new Intent(FrameActivity.this, NewRcsttChatRoomActivity.class);
                                intent.putExtra("uid", jo.getJSONObject("data").optString("uid"));
                                intent.putExtra("userName", jo.getJSONObject("data").optString("userName"));
                                intent.putExtra("sessiontype", jo.getJSONObject("data").optInt("sessiontype"));
                                startActivity(intent);
                            }
                        } catch (Exception localException) {

                        }
                    }
                });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
        // A back release more than 1200 ms after the last prompt shows the exit toast and consumes
        // the event. For example, presses at 5000 ms and 5800 ms are 800 ms apart, so the second
        // one reports the exit to analytics, finishes the activity and falls through to the
        // default handling.
        if (KeyEvent.KEYCODE_BACK == paramKeyEvent.getKeyCode() && paramKeyEvent.getAction() == KeyEvent.ACTION_UP) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - firstTime > 1200L) {
                Tool.showToast(this, "再按一次退出!");
                firstTime = nowTime;
                return true;
            } else {
                MobclickAgent.onKillProcess(this);
                finish();
            }
        }

        return super.dispatchKeyEvent(paramKeyEvent);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from onCreate and the application's TUI login listener, and
        // clears the static reference so other classes stop using this instance.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TUILogin.removeLoginListener(LCWebApplication.getApp().mLoginListener);
        _activity = null;
        android.util.Log.e("baoshan", "FrameActivity onDestroy");
    }

    /**
     * 电子券请求
     */
    public void getCouponsPiazzaLook() {
        // Posts an empty parameter map with request id 111; the response is only logged and errors
        // are printed.
        MyAsyncHttp.post(UrlManager.COUPONS_PIAZZA_LOOK, new HashMap(), 111, new JsonCallback() {
            @Override
            public void onBefore(int id) {

            }

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.i("zalvevo", response.toString());
            }


            @Override
            public void onError(Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onAfter(int id) {

            }
        });
    }

    /**
     * Type 0 selects main, 1 the shop (which starts the mall), 2 message, 3 discovery and 4 mine;
     * any other value does nothing.
     */
    public void autoSkip(int type) {

        switch (type) {
            case 0:
                tabHost.setCurrentTabByTag(TAB_TAG_MAIN);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_main);
                break;
            case 1:
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_shop);
                break;
            case 2:
                tabHost.setCurrentTabByTag(TAB_TAG_MESSAGE);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_im_message);
                break;
            case 3:
                tabHost.setCurrentTabByTag(TAB_TAG_DISCOREY);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_discorey);
                break;
            case 4:
                tabHost.setCurrentTabByTag(TAB_TAG_MINE);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_mine);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHasPermission() {

    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permissions) {
        Log.e("zalvevo", "onUserHasAlreadyTurnedDown");
    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(final String... permission) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(FrameActivity.this, permission);
            }
        }, 1000L);
    }
}
