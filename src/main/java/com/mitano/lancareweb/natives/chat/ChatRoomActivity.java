/*
 * Runs a single chat conversation, one-to-one when sessionType is 1 and group when it is 2,
 * between the signed-in user and the peer named in the launch extras. Messages reach the shared
 * `list` from three places: pages read from the local chat database (loadLocalData), HTTP polling
 * by MessageTask (new messages every minute, history on pull-to-refresh) and websocket pushes
 * (onTextMessage). All three check the message-id map from ChatDBAdapter before appending, so each
 * id is shown once. An outgoing message goes upLoadFile → getDataFromServer (HTTP post) →
 * parseChatForResponse → sendMesage → msgToString, which pushes it over the websocket, stores it
 * and appends it. MessageAdapter draws each row by content type and sender, and queues incoming
 * rows it draws as read; sendReadState later sends those ids.
 */
package com.mitano.lancareweb.natives.chat;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import androidx.viewpager.widget.ViewPager;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.ShowWebImageActivity;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.chat.PlayLocalMusicController.PlayMusicCompleteListener;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.entity.MemberSpaceEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.HttpUtil;
import com.mitano.lancareweb.natives.newactivity.MyArchivesActivity;
import com.mitano.lancareweb.natives.newactivity.MyPrescriptionActivity;
import com.mitano.lancareweb.natives.newactivity.MyTreatmentActivity;
import com.mitano.lancareweb.natives.pharmacy.PharmacyMainActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC.AudioRecordFinishListener;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.CustomUrlSpan;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.NetworkChecker;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.shortcutbadger.util.BadgerObserver;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mitazo.health.ui.HandeDevicesListActivity;
import com.http.RetrofitHttp.HttpHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yolanda.nohttp.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 *<p>
 * 类说明: 医生与患者或者患者与患者的聊天
 *</p>
 */
public class ChatRoomActivity extends BaseActivity implements AudioRecordFinishListener, WebSocketListener, TextWatcher, OnClickListener,
        OnTouchListener, PlayMusicCompleteListener, OnFocusChangeListener,ReadStateChangeListener,AidChatMenuPopupWindow.OnChatMenuItemClickedListener {

    /**
     * Static handle to the live room. onCreate sets it and onDestroy clears it, so getInstance
     * returns null once the room is gone.
     */
    public static ChatRoomActivity _activity;
    /**
     * Content type of the most recent upLoadFile call. It is written on that call's background
     * thread.
     */
    int chatType = 0; // 会话类型
    /**
     * Length in seconds of the last finished recording, set by onFinish. parseChatForResponse
     * writes it, cut to an int, as the audio duration of whichever message it builds, not only
     * voice messages.
     */
    float second = 0;
    /**
     * Text of the most recent upLoadFile call. parseChatForResponse falls back to it only when
     * pendingContents has no entry for the response's clientmsgid.
     */
    String sendContent = "";
    /**
     * Maps each upload's clientmsgid to the text it sent. It is synchronized because the upload
     * thread fills it and the response-parsing thread removes from it. An entry stays only if its
     * upload never reaches parseChatForResponse.
     */
    private final Map<String, String> pendingContents = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Request codes for startActivityForResult. onActivityResult treats 2 as a camera capture and
     * 3 as a gallery pick.
     */
    private final int RESULT_ACTICITY_PIC = 3; //RESULT 类别 图片
    private final int RESULT_ACTIVITY_CAMER = 2; // 拍照
    /**
     * Request kinds passed as getDataFromServer's type. Its success handler branches on 9, 5, 6, 7
     * and 10. GETSESSIONLIST (8) has no branch, so that response only refreshes the cookie.
     */
    private final int GETGROUPMEMBERLISTDATE = 9;
    private final int UPLOADFILE = 5;
    private final int GETDOCTORMENU = 6;
    private final int GETMEMBERMENUINFODATE = 7;
    private final int GETSESSIONLIST = 8;
    /**
     * Content type values. 4 is a prescription card with image and link. 5 is a recall notice, and
     * it also selects the UPLOADFILECOUNTERMAND request in upLoadFile.
     */
    private final int MEDICINAL_MESSAGE_CHATTYPE = 4;
    private final int CHAT_SYSTEM_TYPE = 5;
    private final int UPLOADFILECOUNTERMAND = 10; //撤回
    private final int SPECIAL_TEXT_TYPE = 6; //特殊会话类型
    /**
     * Handler `what` codes used by uiHandler. They share values with the request codes above, but
     * they are only compared inside handleMessage, so the values do not clash.
     */
    private final int HANDLER_LOAD = 1;
    private final int HANDLER_NOTIFY = 2;
    private final int GROUP_IMFORMATION = 3;

    LinearLayout btn_back;
    ImageView btn_more;
    ImageView btn_close_more;
    LinearLayout btn_bottom;

    AudioRecordButtonC btn_rcd;
    EditText edit_message;
    Button btn_send;
    MessageAdapter adapter;
    /**
     * Rows shown by the adapter, kept in ctime order by re-sorting with ChatListCompare after each
     * merge. tempList holds the last page read from the database, and uiHandler checks it once
     * loading ends.
     */
    ArrayList<ChatEntity> list =new ArrayList<>();
    ArrayList<ChatEntity> tempList =new ArrayList<>();
    LinearLayout btn_set;
    ImageLoader imageLoader = ImageLoader.getInstance();
    MediaPlayer mMediaPlayer = new MediaPlayer();
    int pageSize = 10;
    /**
     * Index of the local database page. loadLocalData reads 20 rows at offset pageIndex*20.
     * dispalyList treats 0 as the first load and anything higher as a page of older rows. Each
     * pull-to-refresh adds one.
     */
    int pageIndex = 0;
    SwipeRefreshLayout sl_box;
    ListView chat_list;
    RelativeLayout ll_call;
    ImageView img_change;//语音输入切换
    TextView txt_go_group;
    RelativeLayout ll_more;//显示拍照发图片按钮
    String userId = "";
    String userName = "";
    String rank="";
    private NotificationManager mNotifyMgr;
    String currentUserId = "";
    String currentUserName = "";
    /**
     * 1 is a one-to-one chat and 2 is a group, in which case userId holds the group id. onCreate
     * defaults it to 1 when the extra is missing.
     */
    int sessionType = 0;
    /**
     * Server cursors for polling. lastTime is sent with "new" requests and historyTime with
     * "history" requests. Both are read from the database in onCreate, then replaced and saved
     * from each response's "lasttime".
     */
    String lastTime = "";
    String historyTime = "";
    int scrolledX;
    int scrolledY;
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    /**
     * 聊天界面的扩展菜单（可以左右滑动）
     */
    private RelativeLayout rlExtendMenu;
    private RelativeLayout rlPic;
    private RelativeLayout rlCamera;


    /**
     * 扩展菜单数据
     */
    ArrayList<MemberInfoEntity> memberInfoList = new ArrayList<MemberInfoEntity>();
    /**
     * Number of menu entries per page of the extension menu. For example, 10 entries give
     * ceil(10/8) = 2 pages, and page 1 holds entries 8 and 9.
     */
    private static final int PAGE_SIZE = 8;
    private int mPageSize = PAGE_SIZE;
    private ViewPager viewPager;
    private int totalPage;
    private List<View> viewPagerList;
    private LinearLayout group;
    /**
     * One page-indicator dot per menu page. onPageSelected shows the dot for the selected page as
     * focused and the rest as unfocused.
     */
    private ImageView[] ivPoints; //小圆点图片集合

    /**
     * Maps a menu label to its icon drawable. It is static and public through getPicmap.
     * addTestPic puts the same keys on every onCreate, which overwrites the entries rather than
     * adding duplicates.
     */
    static ArrayMap<String, Integer> picMap = new ArrayMap<String, Integer>();

    /**
     * Prescription card data from the launch extras. When link is not empty, onCreate sends these
     * three values at once as a content type 4 message.
     */
    String medicinalDescribe = ""; //处方描述
    String imageUrl = ""; // 图片
    String link = ""; // 链接

    /**
     * 获取图片的方法
     *
     * @return
     */
    public static ArrayMap<String, Integer> getPicmap() {
        return picMap;
    }

    public AudioManager audioManager;

    public SensorManager mSensorManager;
    Sensor mSensor;

    AudioModeManger audioModeManger;

    /**
     * Sets up one chat session. It reads the peer from the extras, wires views and listeners,
     * loads the first local page, starts the one-minute poll, requests the menu for the user's
     * rank and, for groups, the member list. The order matters: the cursors are read before the
     * first poll runs and sends them.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_im_display_layout);

        // Clears the identity fields before reading the extras, so a missing extra leaves an empty
        // string rather than a value from an earlier launch.
        userId = "";
        currentUserId = "";
        currentUserName = "";
        userName = "";
        rank =  "";
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Empties the shared message-id map that every receive and send path checks before
        // appending. Ids recorded by an earlier room therefore do not hide this session's
        // messages.
        ChatDBAdapter.getInstance().clearMessageIdList();
        // Runs asynchronously. It stores the "open_pharmacy" flag and the joined shop ids that
        // clickInfoEntity reads later.
        getIsOpenPharmacy();

        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        com.nostra13.universalimageloader.utils.L.disableLogging();

        //初始化options
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).showImageOnLoading(R.drawable.squer_img)
                .showImageForEmptyUri(R.drawable.squer_img)
                .showImageOnFail(R.drawable.squer_img).cacheOnDisc(true).build();

        // Each getString call has a default, so extras that are present but incomplete still give
        // empty strings. A session type that is absent gives 1.
        if (getIntent().getExtras() != null) {
            String from = getIntent().getExtras().getString("from");
            userId = getIntent().getExtras().getString("uid", ""); //聊天对象的ID
            userName = getIntent().getExtras().getString("userName", ""); //聊天对象的名字
            sessionType = getIntent().getExtras().getInt("sessiontype", 1); //会话类型
            medicinalDescribe = getIntent().getExtras().getString("describe", "");
            link = getIntent().getExtras().getString("link", "");
            imageUrl = getIntent().getExtras().getString("imageUrl", "");
        }
        this._activity = this;
        currentUserId = Constant.getUserId(this);  // 用户ID
        rank =Constant.getValue(this, "rank"); // 等级
        currentUserName = Constant.getValue(this, "full_name"); // 全名

        txt_patient_name = (TextView) findViewById(R.id.txt_patient_name);
        txt_patient_name.setText(userName);
        btn_rcd = (AudioRecordButtonC) findViewById(R.id.btn_rcd);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_back = (LinearLayout) findViewById(R.id.back_button);
        btn_set = (LinearLayout) findViewById(R.id.set_button);

        txt_go_group = (TextView) findViewById(R.id.go_group);
        txt_go_group.setVisibility(View.GONE);



        // The group settings button is hidden for one-to-one chats. onClick also acts on it only
        // when sessionType is 2.
        if (sessionType == 1) { // 普通聊天
            btn_set.setVisibility(View.GONE);
        }
        btn_set.setOnClickListener(this);
        txt_go_group.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_close_more = (ImageView) findViewById(R.id.btn_close_more);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_bottom = (LinearLayout) findViewById(R.id.rl_bottom);
        ll_call = (RelativeLayout) findViewById(R.id.ll_call);
        ll_call.setOnClickListener(this);
        edit_message = (EditText) findViewById(R.id.edit_message);
        edit_message.addTextChangedListener(this);
        edit_message.requestFocus();
        edit_message.setOnFocusChangeListener(this);
        img_change = (ImageView) findViewById(R.id.img_change);
        sl_box = (SwipeRefreshLayout) findViewById(R.id.chat_list);
        sl_box.setColorSchemeResources(R.color.title_bar_color, R.color.title_bar_color, R.color.title_bar_color);
        // Pull-to-refresh raises pageIndex first, then starts two loads that both use the new
        // value: a server history fetch and the next 20 rows from the local database. sl_box stops
        // spinning in dispalyList or in uiHandler's HANDLER_LOAD branch.
        sl_box.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                pageIndex++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageTask().execute("1"); // 历史聊天记录
                    }
                });
                loadLocalData();
            }
        });


        chat_list = (ListView) findViewById(R.id.lv_contacts);
        // The adapter's constructor adds the given list into this.list, which is the same object
        // and still empty here, so nothing is added. The adapter reads this.list directly from
        // then on.
        adapter = new MessageAdapter(list);
        chat_list.setAdapter(adapter);

        // Inflates the extension menu once, hidden. onClickMoreButton shows it and fills its
        // pager.
        ViewStub rlStub = (ViewStub)findViewById(R.id.chat_ext_menu_stub);
        rlExtendMenu = (RelativeLayout) rlStub.inflate();
        rlExtendMenu.setVisibility(View.GONE);


        ll_more = (RelativeLayout) findViewById(R.id.ll_more);
        // Registers for incoming messages on the socket obtained with the peer's id, and for read
        // receipts on the socket obtained with the current user's id. onDestroy removes the
        // message listener using the current user's id and name.
        WebSocketService.getChartWebSocket(userId,userName).addListener(this);
        WebSocketService.getChartWebSocket(currentUserId,userName).setReadStateChangeListener(this);
        btn_rcd.setOnTouchListener(this);
        btn_rcd.setAudioRecordFinishListener(this);
        getSessionDate();
        loadLocalData();
        addTestPic();
        // These cursors must be loaded before the timer's first run, because MessageTask sends
        // them as "gettime".
        lastTime = ChatDBAdapter.getInstance().getUpdateTimeBySession(userId, currentUserId, sessionType);
        historyTime = ChatDBAdapter.getInstance().getHistoryTimeBySession(userId, currentUserId, sessionType);
        new Thread(new Runnable() {

            @Override
            public void run() {
                pageIndex = 1;
                new MessageTask().execute("1");

            }
        });

        // 每分钟获取一次新消息
        timeTask = new TimerTask() {

            @Override
            public void run() {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        new MessageTask().execute("0"); // 获取新消息
                    }
                });

            }
        };
        // The poll runs on the Timer thread with no initial delay and then every 60000 ms. Each
        // run hops to the UI thread to start a MessageTask("0") for new messages. onDestroy
        // cancels both the task and the timer.
        timer.schedule(timeTask, 0, 60 * 1000);


        // A "member" user loads the peer's doctor menu. Any other non-empty rank loads the peer's
        // member menu, but only outside group chats. Both responses are stored per peer in
        // ChatDBAdapter, and addLocalMenu reads them from there.
        if(!TextUtils.isEmpty(rank) && rank.equals("member")){
            getDoctorMenu();
        }else if(!TextUtils.isEmpty(rank) &&  !rank.equals("member") && sessionType != 2){
            getMemberMenuInfoDate();
        }

        ChatManager.getChatHistory(0, userId, String.valueOf(sessionType));


        // For a group, this fetches the member list. parseGroupMemberList stores it, and getView
        // reads member avatars from that store.
        if (sessionType == 2) {
            getGroupMemberListDate(userId);//群聊
        }


        // A launch that carries a prescription link sends it right away as content type 4, with
        // the description as the text.
        if (!TextUtils.isEmpty(link)) {
            upLoadFile(0, "", MEDICINAL_MESSAGE_CHATTYPE, medicinalDescribe, link, imageUrl,null);
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The proximity sensor is only looked up here. No listener is registered in this class.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Runs the recorder briefly at startup. Every failure is caught and ignored, so the room
        // opens either way.
        testAudioRecorder();
        Utils.recordPoint(this,"app即时消息");
        // A member chatting one-to-one with their family doctor looks up that doctor's group. If
        // one is found, GROUP_IMFORMATION shows the go-to-group link.
        if(sessionType == 1 && Constant.getValue(this, "rank").equals("member") && (Constant.getValue(this, "family_doctor_id").equals(userId))){
            getGroupByGroupId();
        }
        // The full list of popup labels. onChatMenuItemClicked switches on a label's index in this
        // list, not in the trimmed list initPopup shows.
        mItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.chat_item_pop)));

    }

    /**
     * Asks whether the user's stored city has the pharmacy service. The callback writes "shop_id"
     * as the comma-joined shop ids, or an empty string when closed, plus the boolean
     * "open_pharmacy".
     */
    private void getIsOpenPharmacy() {
        PharmacyNetManager.getInstance().isOpenMedicine(Constant.getValue(this, "city_code"), new PharmacyNetManager.IsOpenPharmacyListener() {
            @Override
            public void isOpenListener(boolean isOpen,List<EventBusShopBean> serviceList) {
                if (isOpen) {
                    List<EventBusShopBean> data = serviceList;
                    StringBuffer stringBuffer = splitShopId(data);
                    Constant.editSharedPreferences("shop_id", stringBuffer.toString(), ChatRoomActivity.this);
                } else {
                    Constant.editSharedPreferences("shop_id", "", ChatRoomActivity.this);
                }
                //true 该城市开通智能药房 false 未开通
                Constant.editSharedPreferences("open_pharmacy", isOpen, ChatRoomActivity.this);
            }
        });
    }

    /**
     * 有文字输入 与 无文字输入（语音输入）
     *
     * @param v
     */
    public void changeMode(View v) {
        // Switches between the voice button and the text box. Going to voice clears the draft,
        // closes the extension menu and hides the keyboard. Going to text refocuses the box and
        // opens the keyboard. ll_more stays visible in both modes.
        if (edit_message.getVisibility() == View.VISIBLE) {//有文字输入
            img_change.setBackgroundResource(R.drawable.chat_keyboard_icon);
            btn_rcd.setVisibility(View.VISIBLE);
            edit_message.setVisibility(View.GONE);

            ll_more.setVisibility(View.VISIBLE);
            closeMore(v); // 关闭扩展菜单
            edit_message.getText().clear();
            Tool.closeKeybord(edit_message, this); // 关闭软键盘
        } else {
            img_change.setBackgroundResource(R.drawable.chat_voice_icon);
            btn_rcd.setVisibility(View.GONE);
            edit_message.setVisibility(View.VISIBLE);
            edit_message.requestFocus();
            ll_more.setVisibility(View.VISIBLE);
            Tool.openKeybord(edit_message, this);  // 打开软键盘
        }
    }

    /**
     * 发送消息
     *
     * @param v
     */
    public void sendMessage(View v) {
        // Only exact empty text is rejected here. afterTextChanged already hides btn_send while
        // the trimmed text is empty.
        if (edit_message.getText().toString().equals("")) {
            Tool.showToast(this, "请输入发送内容!");
        } else {
            // Sent as content type 1. The box is cleared at once, before the server confirms, and
            // the text travels on through pendingContents.
            upLoadFile(0, "", 1, edit_message.getText().toString(), "", "",null);
            edit_message.getText().clear();
            DialogUtil.getInstance().close();
        }
    }

    /**
     * 收到消息
     *
     * @param message 聊天实体
     */
    @Override
    public void onTextMessage(final ChatEntity message) {
        // Only "say" and "send_to_group" frames are chat messages. Any other non-null type is
        // ignored.
        if (message != null && !"say".equals(message.getType()) && !"send_to_group".equals(message.getType())){
            return;
        }

        // Skips an id the shared map already holds. Recalls (type 5) are let through because they
        // carry the id of the message they replace.
        if (ChatDBAdapter.getInstance().getMessageIdList().get(message.getMessageId()) != null && message.getContentType() != 5){
            return;
        }

        // Acts only on frames for this room: the session id must equal the peer or group id, and
        // the session type must match.
        if (message.getSenssionId().equals(userId) && message.getSessionType() == sessionType){
            //没有消息id时生成一个
            if (message.getMessageId() == null || message.getMessageId().equals("")){
                // A frame without an id gets a random lowercase UUID, so the dedup map and the row
                // lookups always have a key.
                message.setMessageId(UUID.randomUUID().toString().toLowerCase());
            }
            // All changes to list happen on the UI thread, because the adapter reads it during
            // layout.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //发送失败！
                    if (message.getIsFail() == 1){
                        // A failure frame does not add a row. It flags the existing row with the
                        // same id so getView shows its resend icon.
                        for (ChatEntity chatEntity : list) {
                            if (chatEntity.getMessageId().equals(message.getMessageId()) ){
                                chatEntity.setIsFail(1);
                                break;
                            }
                        }
                    } else {
                        // A recall replaces the original row in place and stops any audio.
                        // Clearing currentPlayID makes voice rows drop back to their not-playing
                        // view types.
                        if (message.getContentType() == 5){
                            //撤回消息
                            checkChatEntityAndRemove(message);
                            PlayLocalMusicController.getInstance().stopMediaPlayer();
                            currentPlayID = "";
                        } else {
                            // The id is checked again and recorded on the UI thread before
                            // appending. A copy that arrives from polling or sending between the
                            // first check and this point is then not added twice.
                            if (ChatDBAdapter.getInstance().getMessageIdList().get(message.getMessageId()) == null) {
                                ChatDBAdapter.getInstance().addMessageIDList(message.getMessageId(), message.getMessageId());
                                list.add(message);
                            }
                        }
                    }

                    // Any open long-press menu is closed, because its row may have just moved or
                    // changed.
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }

                    stopPlayingAnimation();
                    // For a recall, the adapter is attached again so recycled views are dropped
                    // and the row is inflated fresh as a notice. The list then scrolls to the
                    // index found by checkChatEntityAndRemove, and index is reset to 0. Other
                    // messages just refresh and scroll to the end.
                    isadd = message.getContentType() == 5 ? true : false;

                    if (isadd){
                        chat_list.setAdapter(adapter);
                        chat_list.setSelection(index);
                        isadd = false;
                        index = 0;
                    } else {

                        adapter.notifyDataSetChanged();
                        int size = list.size();
                        chat_list.setSelection(size - 1);
                    }

                }
            });
        }
    }

    boolean isadd;
    /**
     * Replaces a recalled message with its notice in the same place. It searches only if the
     * shared id map knows the id. It removes the matching row, remembers its position, then
     * inserts the notice there. For example, in 5 rows with the match at 2, the notice ends up at
     * 2 and the size stays 5. onTextMessage overwrites isadd right after this call.
     */
    public void checkChatEntityAndRemove(ChatEntity message){
        ListIterator<ChatEntity> iterator;
        //有需要删除的消息
        //遍历数组并且记录需要加入的下标
        if (ChatDBAdapter.getInstance().getMessageIdList().containsKey(message.getMessageId())){
            iterator  = list.listIterator();
            while (iterator.hasNext()){
                ChatEntity entity = iterator.next();
                if (message.getMessageId().equals(entity.getMessageId())){
                    index = list.indexOf(entity);
                    iterator.remove();
                    isadd = true;
                }
            }
            if (isadd){
                list.add(index, message);
            }
        }
    }

    /**
     * Position of the last recalled row. checkChatEntityAndRemove sets it and onTextMessage reads
     * and resets it.
     */
    int index = 0;

    /**
     * 连接关闭后，网络可用时重新打开连接
     *
     * @param code
     * @param reason
     */
    @Override
    public void onClose(int code, String reason) {
        // When the socket closes and the network is up, it reopens using the id and name stored in
        // preferences. While offline nothing happens, so reconnecting waits for a later close
        // event.
        boolean isNetConn = NetworkChecker.isNetworkConnected(getApplicationContext());
        if (isNetConn) {
            String openid = Constant.getValue(getApplicationContext(), "user_id");
            String full_name = Constant.getValue(getApplicationContext(), "full_name");

            WebSocketService.getChartWebSocket(openid,full_name).open_websocket(full_name,openid);
        }
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A blank or whitespace-only draft shows the "more" button. Any other text shows the send
        // button. The close-menu button is hidden in both cases.
        if (edit_message.getText().toString().trim().length() == 0) {
            btn_more.setVisibility(View.VISIBLE);
            btn_close_more.setVisibility(View.GONE);
            btn_send.setVisibility(View.GONE);
        } else {
            btn_send.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
            btn_close_more.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(IOException ex) {
    }

    /**
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaving clears this session's unread count, then sends read receipts for rows drawn
            // so far, then finishes. Read receipts go out before the room closes.
            case R.id.back_button:
                ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId,userId,sessionType); // 清除未读信息条数

                sendReadState();//发送 已读
                this.finish();
                break;
            case R.id.set_button:
                if (sessionType == 2) {
                    Intent intent = new Intent(this, GroupSetActivity.class);
                    intent.putExtra("gid", userId);
                    intent.putExtra("gName", userName);
                    startActivity(intent);
                }
                break;
            // The tag is the image's resource URL set in getView. The large version is named by
            // inserting "_big" before ".jpg" or ".png", so "x.jpg" becomes "x_big.jpg". replace
            // changes every occurrence in the URL.
            case R.id.iv_img:
                Intent intent = new Intent(this, ShowWebImageActivity.class);
                Object tag = view.getTag();
                String imgUrl = (String) tag;
                String big = imgUrl.replace(".jpg", "_big.jpg");
                big = big.replace(".png", "_big.png");
                intent.putExtra("small_image_urls", imgUrl);
                intent.putExtra("image_urls", big);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.ll_call:
                Tool.closeKeybord(edit_message, this);
                showPhonePrompt();
                break;
            // Jumps from a one-to-one chat to the doctor's group in a new room with sessiontype 2.
            // groupId and groupName come from the GROUP_IMFORMATION message.
            case R.id.go_group:
                if(sessionType == 1){ //加跳转功能
                    this.finish();
                    Intent groupIntent = new Intent(this, ChatRoomActivity.class);
                    groupIntent.putExtra("uid",groupId);
                    groupIntent.putExtra("userName",groupName);
                    groupIntent.putExtra("sessiontype",2);
                    startActivity(groupIntent);
                }
                break;
            // Resend. The tag is the message id. The message is looked up first among the socket's
            // unconfirmed sends and then in the database. msgToString with updatelist true moves
            // it to the end of the list.
            case R.id.send_failed:
                String chatId = (String) view.getTag();
                ChatEntity chat = (ChatEntity) WebSocketService
                        .getChartWebSocket(currentUserId, currentUserName).getSendConfirm().get(chatId);
                if (chat == null) {
                    chat = ChatDBAdapter.getInstance().getMsgById(currentUserId, chatId);
                }
                msgToString(chat, this, true);
                break;

            default:
                break;
        }

    }

    TextView txt_patient_name;

    /**
     * Refreshes the list after a load. On the first page it scrolls to the last row, and only when
     * the given list is not empty. On later pages it attaches the adapter again and scrolls to
     * list.size() - firstItem. For example, 10 rows give firstItem 9; after 20 older rows load
     * there are 30, so the selection is 21. It also restarts the voice animation on the view being
     * played.
     */
    public void dispalyList(ArrayList<ChatEntity> list) {
        sl_box.setRefreshing(false);

        if (pageIndex == 0) {
            if (list != null && list.size() > 0){
                adapter.notifyDataSetChanged();
                int size = this.list.size();
                chat_list.setSelection(size - 1);
            }
        } else {
            chat_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            chat_list.setSelection(this.list.size() - firstItem);
        }


        if (currentPlayView != null)
            startPlayAnimation(currentPlayPosition, currentPlayView);

    }

    Timer timer = new Timer();
    TimerTask timeTask;

    /**
     * Gap after which a row shows its timestamp (300000 ms), and the window during which a sender
     * may recall a message (180000 ms).
     */
    private static final long TIME_INTERVAL = 5 * 60 * 1000;
    private static final long TIME_COUNTERMAND = 3 * 60 * 1000;


    /**
     * Callback from the record button. It keeps the length for parseChatForResponse and uploads
     * the file as a voice message (type 2).
     */
    @Override
    public void onFinish(float second, String filePath) {
        this.second = second;
        upLoadFile(second, filePath, 2, "", "", "",null);
    }

    /**
     * 根据文件类型发送不同类型的消息
     *
     * @param secondTime  语音时间长度
     * @param filePathStr 文件路径
     * @param contentType 消息类型 1:文字消息  2:语音消息 3:图片消息 4:药方消息 5:撤回消息
     * @param links       链接
     * @param imgurl 图片
     */
    public void upLoadFile(final float secondTime, final String filePathStr,
                           final int contentType, final String contenText,
                           final String links, final String imgurl, final ChatEntity entity) {
        // Builds and posts one outgoing message on a new thread. The keyboard and menu are closed
        // first, on the calling thread. For type 5 the entity must be the message being recalled,
        // because its id and ctime are sent. Every other type passes null.
        Log.e("chatdebug", "upLoadFile start");

        Tool.closeKeybord(edit_message, this);
        closeMore(null);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String userId = Constant.getUserId(ChatRoomActivity.this);
                int FinalType = UPLOADFILE;
                AjaxParamsHeaders headers = new AjaxParamsHeaders();
                chatType = contentType;
                sendContent = contenText;
                File file = null;
                String filePath = filePathStr;
                // A path with no dot gets ".jpg" added, so the file name has an extension when
                // uploaded.
                if (!TextUtils.isEmpty(filePath)) {
                    if (!filePath.contains(".")) {
                        filePath = filePath + ".jpg";
                    }
                    file = new File(filePath);
                }

                try {
                    // A recall also sends the original's id and ctime so the server can match it.
                    // Reading entity here throws if a type 5 call passes null.
                    if (contentType == 5) { //先判断消息类型 看是否是撤回消息
                        headers.put("id", entity.getMessageId());
                        headers.put("ctime", String.valueOf(entity.getCtime()));
                    }

                    // "content" is always sent, as an empty string unless there is text.
                    // "receiver_id" carries the current user, while "to_client_id" carries the
                    // peer or group.
                    headers.put("content", "");
                    if (!TextUtils.isEmpty(contenText)) {
                        headers.put("content", contenText);
                    }
                    headers.put("uid", Constant.getUserId(ChatRoomActivity.this));
                    headers.put("receiver_id", currentUserId);
                    headers.put("links", links);
                    headers.put("imgurl", imgurl);
                    headers.put("is_pub", "0");
                    headers.put("type_bid", "0");
                    headers.put("api", "android");
                    // Duration is sent as milliseconds in float form and also as plain seconds.
                    // For example, 3.5 s gives "3500.0" and "3.5".
                    headers.put("duration", "" + secondTime * 1000);
                    headers.put("askid", "0");
                    headers.put("img", "");
                    headers.put("filepath", filePath);
                    headers.put("from_client_id", currentUserId);
                    headers.put("from_client_name", currentUserName);
                    headers.put("to_client_id", ChatRoomActivity.this.userId);
                    headers.put("sessiontype", sessionType + "");
                    headers.put("to_client_name", userName);
                    headers.put("audio_length", "" + secondTime);

                    // A random lowercase id that the server returns as "clientmsgid".
                    // parseChatForResponse uses it to find this message's text.
                    UUID uuid = UUID.randomUUID();
                    String clientmsgid = uuid.toString();
                    clientmsgid = clientmsgid.toLowerCase();
                    headers.put("clientmsgid", clientmsgid);
                    // The file is attached only for non-recall messages. If the file is missing,
                    // the FileNotFoundException below stops the upload before anything is posted
                    // or stored in pendingContents.
                    if (file != null && contentType != 5) {
                        headers.put("img", file);
                        headers.put("filepath", filePath);
                    }
                    headers.put("contenttype", contentType + "");
                    pendingContents.put(clientmsgid, contenText);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    return;
                }
                long length = 0;
                if (file != null) {
                    length = file.length();
                }

                FinalHttp fh = new FinalHttp();
                fh.configTimeout(20000);
                Log.e("chatdebug", "contentType:[" + contentType + "]" + length);
                // Recalls use the UPLOADFILECOUNTERMAND kind, so their response sends chatEntity.
                // Everything else uses UPLOADFILE, so its response is parsed into a new outgoing
                // row.
                getDataFromServer(headers, UrlManager.CHATROOM, contentType == 5 ? UPLOADFILECOUNTERMAND : FinalType , contentType);
            }
        }).start();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressing the record button stops the voice animation. Any touch closes the popup, and
        // returning false lets the view handle the touch as usual.
        if (v.getId() == R.id.btn_rcd) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                stopPlayingAnimation();
            }
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        return false;
    }

    @Override
    public void playMusicComplete() {
        // Called when playback ends. Clearing the play state makes getItemViewType put voice rows
        // back into types 3 and 4.
        stopPlayingAnimation();
        currentPlayName = null;
        currentPlayPath = "";
        currentPlayID = "";
        currentPlayView = null;
        currentPlayPosition = 0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.e("chatdebug", "onFocusChange");
    }

    int firstItem;

    /**
     * 已经读取的聊天列表
     */
    private HashMap<String,Integer> unReadIdList = new HashMap<>();
    @Override
    public void handleReadStateChange(HashMap<String, Integer> chatMessageIdList) {
        // The map is copied before posting because the caller may change it afterwards. Each id is
        // dropped from the pending receipts and marks its row read, so the sender's own rows then
        // show the read label.
        final HashMap<String, Integer> readIds = new HashMap<>(chatMessageIdList);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(Map.Entry<String, Integer> entry : readIds.entrySet()){
                    String messageId = entry.getKey();
                    unReadIdList.remove(messageId);
                    int msgType = entry.getValue();
                    for(ChatEntity entity : list){
                        if(entity.getMessageId().equals(messageId)){
                            entity.setIsRead(1);
                        }
                    }

                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Fetches messages over HTTP. The type parameter "0" means new messages after lastTime from
     * CHATNEW, and "1" means history before historyTime from CHATHISTORY. New messages are added
     * here. History is added only when list is still empty.
     */
    class MessageTask extends AsyncTask<String, String, ArrayList<ChatEntity>> {
        String type = "";
        @Override
        protected ArrayList<ChatEntity> doInBackground(String... params) {
            // Flushes pending read receipts first, on every poll, so rows drawn since the last
            // poll are reported.
            try {
                sendReadState(); //消息发送后在提交一次已读
            } catch (Exception e) {
                Log.e("ChatRoomActivity ",
                        "sendReadState error:[" + e.getMessage().toString()
                                + "]");
            }

            type = params[0];
            List<NameValuePair> pairs = new ArrayList<>();
            pairs.add(new BasicNameValuePair("uid", currentUserId)); // 当前账号
            pairs.add(new BasicNameValuePair("sid", userId));
            pairs.add(new BasicNameValuePair("gettype", "" + sessionType));
            pairs.add(new BasicNameValuePair("VISIBLE", "" + sessionType));

            // Picks the cursor for this request. Any other type sends no "gettime" and uses the
            // CHATNEW url.
            if ("0".equals(type)) {
                pairs.add(new BasicNameValuePair("gettime", lastTime));
            } else if("1".equals(type)){

                pairs.add(new BasicNameValuePair("gettime", historyTime));
            }

            ArrayList<ChatEntity> chatList = new ArrayList<>();

            String url = UrlManager.CHATNEW;
            if ("0".equals(type)) {
                url = UrlManager.CHATNEW;
            } else if("1".equals(type)){
                url = UrlManager.CHATHISTORY;
            }
            String str = HttpUtil.postData(url, pairs);
            Log.e("chatdebug", "MessageTask:[" + type + "]json:[" +str + "]");
            try {
                JSONObject data = new JSONObject(str);

                // res 2 means a cursor with no messages. res 1 means a cursor plus messages. In
                // both cases the new cursor is saved, so the next request continues from it. A bad
                // or unparseable body leaves chatList empty.
                if (data.getInt("res") == 2) {
                    if ("0".equals(type)) {
                        lastTime = data.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionUpdateTime(userId, lastTime, currentUserId, sessionType);
                    }else if("1".equals(type)){
                        historyTime = data.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionHistoryTime(userId, historyTime, currentUserId, sessionType);
                    }
                } else if (data.getInt("res") == 1) {
                    if ("0".equals(type)) {
                        lastTime = data.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionUpdateTime(userId, lastTime, currentUserId, sessionType);
                    }else if("1".equals(type)){
                        historyTime = data.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionHistoryTime(userId, historyTime, currentUserId, sessionType);
                    }
                    chatList = MethodService.getInstance().parserChatListJson(str);
                }
            } catch (JSONException | JsonSyntaxException e) {
            }

            HashMap<String,String>MessageIdList = ChatDBAdapter.getInstance().getMessageIdList(); // 重复消息列表
            ArrayList<ChatEntity> temp = new ArrayList<>();

            // Every fetched message is saved to the database, including ones already on screen,
            // before the dedup step below.
            ChatDBAdapter.getInstance().saveMessage(chatList,currentUserId);
            // Only new-message polls add rows. An id not yet in the map is recorded so later
            // socket or poll copies are skipped. History results are not filtered here.
            for (ChatEntity entity : chatList) {
                if (MessageIdList.get(entity.getMessageId()) == null && "0".equals(type)) {
                    if ("0".equals(type)) {
                        ChatDBAdapter.getInstance().addMessageIDList(entity.getMessageId(), entity.getMessageId());
                    }
                    MessageIdList.put(entity.getMessageId(),entity.getMessageId());
                    temp.add(entity);
                }
            }
            // The append is posted to the UI thread because list backs the adapter. It is posted
            // before doInBackground returns, so it runs before onPostExecute.
            if ("0".equals(type)&& temp.size() > 0) {
                final ArrayList<ChatEntity> added = temp;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        list.addAll(added);
                        ChatListCompare c = new ChatListCompare();
                        Collections.sort(list,c);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            return chatList;
        }

        @Override
        protected void onPostExecute(ArrayList<ChatEntity> result) {
            // Runs on the UI thread. For new messages, a recall of a known id attaches the adapter
            // again so the row is redrawn as a notice, then dispalyList scrolls. History rows are
            // merged only into an empty room; otherwise older rows come from the local pages.
            super.onPostExecute(result);
            if ("0".equals(type) || "1".equals(type)) { // 获取新消息
                if ("0".equals(type) && result != null && result.size() > 0) {

                    //如果有撤回消息的话 需要刷新页面
                    for (ChatEntity chatEntity : result) {
                        if (chatEntity.getContentType() == 5 &&  ChatDBAdapter.getInstance().getMessageIdList().containsKey(chatEntity.getMessageId())){
                            chat_list.setAdapter(adapter);
                            int size = list.size();
                            chat_list.setSelection(size - 1);
                            break;
                        }
                    }

                    dispalyList(list);

                }

                else if ("1".equals(type) && list.size() == 0 && result != null && result.size() > 0){ // 加载历史消息

                    ChatListCompare c = new ChatListCompare();
                    list.addAll(result);
                    Collections.sort(list,c);

                    dispalyList(list);

                }
            }

        }

    }




    /**
     * Orders messages by ctime in string form. The order matches the numeric one only when both
     * values have the same number of digits, for example "900" sorts after "1000".
     */
    public static class ChatListCompare implements Comparator<Object> {

        @Override
        public int compare(Object lhs, Object rhs) {
            ChatEntity user1 = (ChatEntity) lhs;
            ChatEntity user2 = (ChatEntity) rhs;
            String a = user1.getCtime() + "";
            String b = user2.getCtime() + "";

            if (TextUtils.isEmpty(a)) {
                return -1;
            }

            if (TextUtils.isEmpty(b)) {
                return 1;
            }

            // compareTo gives negative, zero or positive, so equal ctime values keep their
            // relative order under Collections.sort, which is stable.
            return a.compareTo(b);


        }

    }


    /**
     * 播放或停止语音
     */
    public void playMusic(String id, String url, String path, boolean isOpen) {

        // Toggles playback. Tapping the row that is already playing, with isOpen false, sends
        // "stop" to the player service and clears all play state. Any other tap stops the current
        // animation, records the new row and sends "play". The click handler must set
        // currentPlayView and currentPlayPosition before this runs. Exceptions are printed and
        // ignored.
        try {
            if (!TextUtils.isEmpty(currentPlayName)) { //是否播放
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(currentPlayID) &&  id.equals(currentPlayID) && !isOpen) {
                    //正在播放的和点击的是同一条音乐
                    Intent intent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
                    intent.putExtra("action", "stop");
                    intent.putExtra("playUrl", url);
                    LCWebApplication._context.startService(intent);
                    stopPlayingAnimation();
                    currentPlayName = null;
                    currentPlayPath = null;
                    currentPlayID = null;
                    currentPlayView = null;
                    AudioModeManger.audioUrl = null;
                    return;
                } else {
                    stopPlayingAnimation();
                }
            }


            // AudioModeManger.audioUrl is set with the rest of the play state and cleared together
            // with it in the stop branch and in playCompleted.
            AudioModeManger.audioUrl = url;
            currentPlayName = url;
            currentPlayPath = path;
            currentPlayID = id;
            Intent intent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
            intent.putExtra("action", "play");
            intent.putExtra("playUrl", url);
            LCWebApplication._context.startService(intent);

            // Animates the row in currentPlayView. The click handler set that view and its
            // position just before calling playMusic.
            startPlayAnimation(currentPlayPosition, currentPlayView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops whichever side is animating and puts that side's static icon back.
     */
    public void stopPlayingAnimation(){
        if (audioAnimationLeft != null && audioAnimationLeft.isRunning()) {
            audioAnimationLeft.stop();
            playingAudioLeftView.setImageResource(R.drawable.sound_play3);
        }
        if (audioAnimationRight != null && audioAnimationRight.isRunning()) {
            playingAudioRightView.setImageResource(R.drawable.sound2_play3);
            audioAnimationRight.stop();
        }
    }

    /**
     * The user's own messages use the right-hand animation and the peer's use the left. The view's
     * tag must be a ViewHolder; getView sets the audio box's tag to its holder.
     */
    public void startPlayAnimation(int itemPosition, View currentPlayView){
        if(list.get(itemPosition).getFromUser().equals(currentUserId))
            startRightPlayingAnimation((ViewHolder) currentPlayView.getTag());
        else
            startLeftPlayingAnimation((ViewHolder) currentPlayView.getTag());
    }


    // ---audio 声音动画左起

    private AnimationDrawable audioAnimationLeft;
    /**
     * One AnimationDrawable per side is shared by every row, so at most one row per side animates.
     * These fields hold the ImageView currently showing it.
     */
    private ImageView playingAudioLeftView;

    // ---audio 声音动画右起

    private AnimationDrawable audioAnimationRight;
    private ImageView playingAudioRightView;
    /**
     * Play state. currentPlayID selects the playing view types in getItemViewType, and
     * currentPlayView/currentPlayPosition tell playMusic and dispalyList where to animate.
     */
    View currentPlayView;
    int currentPlayPosition = 0;
    String currentPlayName = "";
    String currentPlayPath = "";
    String currentPlayID = "";
    DisplayImageOptions options;

    @Override
    protected void onPause() {
        // Going to the background stops playback, unhooks the completion listener, resets a
        // half-made recording and clears currentPlayID, so voice rows are drawn as not playing.
        super.onPause();
        //关闭receiver
        audioModeManger.unregister();

        PlayLocalMusicController.getInstance().stopMediaPlayer();
        PlayLocalMusicController.getInstance().setCompleteListener(null);

        if (btn_rcd != null){
            btn_rcd.reset();
        }
        currentPlayID = "";

        stopPlayingAnimation();

    }




    @Override
    protected void onResume() {
        super.onResume();
        // The audio mode manager is created lazily here. onResume always runs before onPause and
        // onDestroy, so the unregister calls there find it set.
        if (audioModeManger == null) {
            audioModeManger = new AudioModeManger();
        }
        audioModeManger.register();
        PlayLocalMusicController.getInstance().setCompleteListener(this);
        final String isChatRoomFirst = Constant.getSharedPreferencesValueByKeyString(this,"isChatRoomFirst");
        final String familyDoctorId = Constant.getValue(this, "family_doctor_id");
        // Only members get the call bar.
        if(!TextUtils.isEmpty(rank) && rank.equals("member")){
            ll_call.setVisibility(View.VISIBLE);
        } else{
            ll_call.setVisibility(View.GONE);
        }
        // A hint is shown once: the first time a member opens an empty chat with their family
        // doctor. The "isChatRoomFirst" preference keeps it from showing again.
        if(familyDoctorId.equals(userId)){
            if(list != null && list.size() == 0 && !isChatRoomFirst.equals("true")){
                Tool.showToast(this, "您可以与您的家庭医生对话了。");
                Constant.editSharedPreferences("isChatRoomFirst","true", this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts the audio mode back to normal, in case a mode change made for playback is still in
        // effect.
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }

        audioModeManger.unregister();
        unReadIdList.clear();
        PlayLocalMusicController.getInstance().setCompleteListener(null);
        // Stopping the timer ends the one-minute polling.
        if (timeTask != null)
            timeTask.cancel();
        timer.cancel();
        // Clears the static handle, so getInstance stops returning this room.
        _activity = null;
        chatEntity = null;
        PlayLocalMusicController.getInstance().stopMediaPlayer();
        stopPlayingAnimation();

        // A stop command is sent to the player service as well, so audio that started from this
        // room does not go on after it closes.
        Intent intent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
        intent.putExtra("action", "stop");
        LCWebApplication._context.startService(intent);

        // 设置桌面badge
        BadgerObserver.execute();
        WebSocketService.getChartWebSocket(currentUserId,currentUserName).removeListener(this);
        Log.e("chatdebug", " ChatRoomActivity onDestroy");
    }

    /**
     * 根据语音时长计算语音条宽度
     */
    private int getSoundViewWidth(int seconds) {
        // Width of a voice bubble for a given length. Up to 20 s it starts at 15% of the screen,
        // above that at 6%, then adds maxWidth/60 per second. With 1080 px, maxWidth is 480: 10 s
        // gives 162 + 80 = 242, 20 s gives 322, 21 s gives 64 + 168 = 232 and 60 s gives 544.
        getWindowManager().getDefaultDisplay().getWidth();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int maxWidth = (int) ((metrics.widthPixels - 120) * 0.5F);
        float minRate = seconds <= 20 ? 0.15F : 0.06F;
        return (int) ((int) (metrics.widthPixels * minRate) + maxWidth / 60.0F * seconds);
    }

    private void startRightPlayingAnimation(ViewHolder holder) {
        // Loads the drawable once and reuses it. Both previous views go back to their static icons
        // before this row's image takes over the shared animation.
        if (audioAnimationRight == null) {
            audioAnimationRight = (AnimationDrawable) getApplicationContext().getResources()
                    .getDrawable(R.drawable.voice_to_anim);
        }
        if (playingAudioLeftView != null) {
            if (audioAnimationLeft != null && audioAnimationLeft.isRunning()) {
                audioAnimationLeft.stop();
            }
            playingAudioLeftView.setImageResource(R.drawable.sound_play3);
        }
        if (playingAudioRightView != null) {
            if (audioAnimationRight != null && audioAnimationRight.isRunning()) {
                audioAnimationRight.stop();
            }
            playingAudioRightView.setImageResource(R.drawable.sound2_play3);
        }
        playingAudioRightView = holder.viewAudio;
        holder.viewAudio.setImageDrawable(audioAnimationRight);
        audioAnimationRight.setVisible(true, true);
        audioAnimationRight.start();
    }

    private void startLeftPlayingAnimation(ViewHolder holder) {
        if (audioAnimationLeft == null) {
            audioAnimationLeft = (AnimationDrawable) getApplicationContext().getResources()
                    .getDrawable(R.drawable.voice_from_anim);
        }
        if (playingAudioLeftView != null) {
            if (audioAnimationLeft != null && audioAnimationLeft.isRunning()) {
                audioAnimationLeft.stop();
            }
            playingAudioLeftView.setImageResource(R.drawable.sound_play3);
        }
        if (playingAudioRightView != null) {
            if (audioAnimationRight != null && audioAnimationRight.isRunning()) {
                audioAnimationRight.stop();
            }
            playingAudioRightView.setImageResource(R.drawable.sound2_play3);
        }
        playingAudioLeftView = holder.viewAudio;
        holder.viewAudio.setImageDrawable(audioAnimationLeft);
        audioAnimationLeft.setVisible(true, true);
        audioAnimationLeft.start();
    }

    /**
     * 打开扩展面板菜单
     *
     * @param v
     */
    public void onClickMoreButton(View v) {
        // Works only while the "more" button is showing. The pager and its dots are rebuilt from
        // memberInfoList on each open, so menu entries loaded since the last open appear.
        if (btn_more.getVisibility() == View.VISIBLE) {
            rlExtendMenu.setVisibility(View.VISIBLE);
            btn_close_more.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
            Tool.closeKeybord(edit_message, this);
            initExtenceMenuView();
            initExtenceMenuData();
        }
    }

    /**
     * 定义聊天界面adapter
     */
    public class MessageAdapter extends BaseAdapter {
        /**
         * Builds rows straight from the outer list. getItem returns null and getItemId returns 0,
         * so callers must read rows from list.
         */
        private LayoutInflater inflater;

        public MessageAdapter(ArrayList<ChatEntity> list) {
            this.inflater = getLayoutInflater();
            ChatRoomActivity.this.list.addAll(list);
        }

        @Override
        public int getCount() {

            return list.size();

        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        /**
         * View types run from 0 to 13, matching the values getItemViewType returns.
         */
        @Override
        public int getViewTypeCount() {
            // 需要加载的布局种类
            return 14;
        }


        /**
         * Every value returned here must stay below getViewTypeCount (14), or the list throws. A
         * voice row gets 3 or 4 while nothing is playing and 9 or 10 when it is the playing item.
         * A voice row that is not playing while another one is also gets 3 or 4.
         */
        @Override
        public int getItemViewType(int position) {

            // Each branch pairs a content type with a side, so left and right layouts never share
            // a recycled view. Content types outside 1 to 6 fall through to 0.
            int chatType = 0;
            if (list.get(position).getContentType() == 1 && list.get(position).getFromUser().equals(currentUserId)) {
                chatType = 1;
            } else if (list.get(position).getContentType() == 1 && !list.get(position).getFromUser().equals(currentUserId)) {
                chatType = 2;
            } else if (list.get(position).getContentType() == 2 && list.get(position).getFromUser().equals(currentUserId) && (TextUtils.isEmpty(currentPlayID) || !list.get(position).getMessageId().equals(currentPlayID))) {
                chatType = 3;
            } else if (list.get(position).getContentType() == 2 && !list.get(position).getFromUser().equals(currentUserId) && (TextUtils.isEmpty(currentPlayID) || !list.get(position).getMessageId().equals(currentPlayID))) {
                chatType = 4;
            } else if (list.get(position).getContentType() == 3 && list.get(position).getFromUser().equals(currentUserId)) {
                chatType = 5;
            } else if (list.get(position).getContentType() == 3 && !list.get(position).getFromUser().equals(currentUserId)) {
                chatType = 6;
            } else if (list.get(position).getContentType() == 4 && list.get(position).getFromUser().equals(currentUserId)) { // 发送方 图片加文字
                chatType = 7;
            } else if (list.get(position).getContentType() == 4 && !list.get(position).getFromUser().equals(currentUserId)) { // 接收方 图片加文字
                chatType = 8;
            } else if (list.get(position).getContentType() == 2 && list.get(position).getFromUser().equals(currentUserId) && !TextUtils.isEmpty(currentPlayID) && list.get(position).getMessageId().equals(currentPlayID)) {
                chatType = 9;
            } else if (list.get(position).getContentType() == 2 && !list.get(position).getFromUser().equals(currentUserId) && !TextUtils.isEmpty(currentPlayID) && list.get(position).getMessageId().equals(currentPlayID)) {
                chatType = 10;
            } else if (list.get(position).getContentType() == 5) { // 系统提示区域
                chatType = 11;
            } else if (list.get(position).getContentType() == 6 && list.get(position).getFromUser().equals(currentUserId)) {
                chatType = 12;
            } else if (list.get(position).getContentType() == 6 && !list.get(position).getFromUser().equals(currentUserId)) {
                chatType = 13;
            }
            return chatType;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            Log.e("chatdebug","notifyDataSetChanged");
        }

        /**
         * Inflates a layout for the row's content type and side, or reuses a recycled one, then
         * binds it. Because view types include the content type, a recycled view's tag is always
         * the holder class chosen here for that type.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            ViewHolder holder = null;
            ViewMedicinal holdeMedicinal = null;
            SystenViewHolder holderSystem = null;
            if (view == null) {
                // Prescription card. Left and right layouts differ, and the tap and cancel
                // listeners are set only once, at inflation time.
                if (getMessageChatType(position) == 4) {
                    if (list.get(position).getFromUser().equals(currentUserId)) {
                        view = inflater.inflate(R.layout.message_medicinal_right_item_layout, null);
                    } else {
                        view = inflater.inflate(R.layout.message_medicinal_left_item_layout, null);
                    }
                    holdeMedicinal = new ViewMedicinal(view);
                    holdeMedicinal.viewMedicImage = (ImageView) view.findViewById(R.id.image_right);
                    holdeMedicinal.name = (TextView) view.findViewById(R.id.txt_name);
                    holdeMedicinal.txt_time = (TextView) view.findViewById(R.id.txt_time);
                    holdeMedicinal.txt_state = (TextView) view.findViewById(R.id.txt_state);
                    holdeMedicinal.user_head = (ImageView) view.findViewById(R.id.user_head);
                    holdeMedicinal.txt_content = (TextView) view.findViewById(R.id.txt_content);
                    holdeMedicinal.ll_part = (LinearLayout) view.findViewById(R.id.ll_part);
                    holdeMedicinal.ll_part.setVisibility(View.VISIBLE);

                    holdeMedicinal.buttonLayout = (LinearLayout) view.findViewById(R.id.button_ly);
                    holdeMedicinal.payLayout = (LinearLayout) view.findViewById(R.id.ll_pay);
                    holdeMedicinal.cancleLayout = (LinearLayout) view.findViewById(R.id.ll_cancel);
                    String time_ = DateUtil.timeToDate(list.get(position).getCtime());
                    //超过5分钟才显示时间
                    if (shouldShowTime(position)){
                        holdeMedicinal.txt_time.setVisibility(View.VISIBLE);
                        holdeMedicinal.txt_time.getBackground().setAlpha(80);
                        holdeMedicinal.txt_time.setText(time_);
                    } else {
                        if (holdeMedicinal.txt_time != null)
                            holdeMedicinal.txt_time.setVisibility(View.GONE);
                    }

                    if (sessionType != 2 && list.get(position).getIsRead() == 1 && list.get(position).getFromUser().equals(currentUserId)) {
                        if (holdeMedicinal.txt_state != null) {
                            holdeMedicinal.txt_state.setVisibility(View.VISIBLE);
                            holdeMedicinal.txt_state.getBackground().setAlpha(80);
                        }

                    }


                    // Drawing an incoming row in a one-to-one chat counts as reading it. Its id is
                    // queued for sendReadState and the row is marked read so it is not queued
                    // twice.
                    if (sessionType != 2 && list.get(position).getIsRead() == 0 && !list.get(position).getFromUser().equals(currentUserId)) {
                        unReadIdList.put(list.get(position).getMessageId(), 1);
                        list.get(position).setIsRead(1);
                    }

                    if (!list.get(position).getFromUser().equals(currentUserId)) {
                        holdeMedicinal.buttonLayout.setVisibility(View.GONE);
                        holdeMedicinal.ll_part.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The row's position comes from ll_part's tag, which is reset on
                                // every bind, so a recycled card opens its current row's link.
                                String linkString = list.get((Integer) view.getTag()).getLinks();
                                Intent intent = new Intent(ChatRoomActivity.this, DisplayActivity.class);
                                // The validation string is added only to http or https links whose
                                // host matches the main site. Other links open unchanged.
                                String openUrl = isMainSiteUrl(linkString)
                                        ? linkString + Constant.getValidateString(ChatRoomActivity.this)
                                        : linkString;
                                intent.putExtra("titlebar", 2).putExtra("url", openUrl);
                                startActivity(intent);
                            }
                        });

                        holdeMedicinal.cancleLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {}});
                    }
                    view.setTag(holdeMedicinal);
                } else if (getMessageChatType(position) == 5) { // 撤回提示
                    view = inflater.inflate(R.layout.chat_system_item, null);

                    holderSystem = new SystenViewHolder(view);
                    holderSystem.context = (TextView)view.findViewById(R.id.chat_system_txt);
                    holderSystem.sys_txt_time = (TextView)view.findViewById(R.id.txt_time);
                    view.setTag(holderSystem);

                } else {
                    // Text, voice and image rows share one layout per side and differ only in
                    // which parts are visible.
                    if (list.get(position).getFromUser().equals(currentUserId)) {
                        view = inflater.inflate(R.layout.im_right_item_layout, null);
                    } else {
                        view = inflater.inflate(R.layout.im_left_item_layout, null);
                    }
                    holder = new ViewHolder(view);
                    holder.getAudioBox().setVisibility(View.GONE);
                    holder.viewAudio = (ImageView) view.findViewById(R.id.sound_image_right);
                    holder.user_head = (ImageView) view.findViewById(R.id.user_head);
                    holder.viewImage = (ImageView) view.findViewById(R.id.iv_img);
                    holder.txt_audio_duration = (TextView) view.findViewById(R.id.txt_audio_duration);
                    holder.txt_state = (TextView) view.findViewById(R.id.txt_state);
                    holder.name = (TextView) view.findViewById(R.id.txt_name);

                    // Only the user's own rows have a resend icon. Its tag is the message id that
                    // onClick's send_failed case looks up.
                    if (list.get(position).getFromUser().equals(currentUserId)) {
                        holder.viewsendFailed = (ImageView) view.findViewById(R.id.send_failed);
                        if (holder.viewsendFailed != null) {
                            holder.viewsendFailed.setOnClickListener(ChatRoomActivity.this);
                            holder.viewsendFailed.setTag("" + list.get(position).getMessageId());
                        }


                    }
                    view.setTag(holder);

                }

            } else {

                if (list.get(position).getContentType() == 4){
                    holdeMedicinal = (ViewMedicinal) view.getTag();

                } else if (list.get(position).getContentType() == 5) {
                    holderSystem = (SystenViewHolder) view.getTag();
                } else
                    holder = (ViewHolder) view.getTag();
            }

                // A recycled view keeps its old visibility, so the read label is hidden first and
                // shown again only when this row qualifies.
                if (holder != null && holder.txt_state != null) {
                    holder.txt_state.setVisibility(View.GONE);
                }
                if (holdeMedicinal != null && holdeMedicinal.txt_state != null) {
                    holdeMedicinal.txt_state.setVisibility(View.GONE);
                }

                if (list.get(position).getContentType() == 4 && holdeMedicinal != null) {

                Log.e("chatdebug", "position:[" + position +"]");
                holdeMedicinal.viewMedicImage.setVisibility(View.VISIBLE);
                holdeMedicinal.txt_content.setText(list.get(position).getContent());
                holdeMedicinal.name.setText(list.get(position).getFromUserName());
                // Saves the position that the card's tap listener reads.
                holdeMedicinal.ll_part.setTag(position);
                if (shouldShowTime(position)){
                    holdeMedicinal.txt_time.setVisibility(View.VISIBLE);
                    holdeMedicinal.txt_time.getBackground().setAlpha(80);
                    holdeMedicinal.txt_time.setText(DateUtil.timeToDate(list.get(position).getCtime()));
                } else if (holdeMedicinal.txt_time != null) {
                    holdeMedicinal.txt_time.setVisibility(View.GONE);
                }
                if (sessionType != 2 && list.get(position).getIsRead() == 0 && !list.get(position).getFromUser().equals(currentUserId)) {
                    unReadIdList.put(list.get(position).getMessageId(), 1);
                    list.get(position).setIsRead(1);
                }



                if (sessionType != 2 && list.get(position).getIsRead() == 1 && list.get(position).getFromUser().equals(currentUserId)) {
                    if (holdeMedicinal.txt_state != null) {
                        holdeMedicinal.txt_state.setVisibility(View.VISIBLE);
                        holdeMedicinal.txt_state.getBackground().setAlpha(80);
                    }
                }


                imageLoader.displayImage(list.get(position).getImageUrl(), holdeMedicinal.viewMedicImage, options,
                        display);
                String userImageUrl = list.get(position).getUserImageUrl();

                imageLoader.displayImage(userImageUrl, holdeMedicinal.user_head, options,
                        display);
            } else if (list.get(position).getContentType() == 5 && holderSystem != null){ //撤回提示
                if (shouldShowTime(position)){
                    String time_ = DateUtil.timeToDate(list.get(position).getCtime());
                    holderSystem.sys_txt_time.setVisibility(View.VISIBLE);
                    holderSystem.sys_txt_time.setText(time_);
                    holderSystem.sys_txt_time.getBackground().setAlpha(80);
                } else {
                    if (holderSystem.sys_txt_time != null)
                        holderSystem.sys_txt_time.setVisibility(View.GONE);
                }
                holderSystem.context.getBackground().setAlpha(80);

                if (list.get(position).getFromUser().equals(currentUserId)) { //自己撤回
                    holderSystem.context.setText("你撤回一条消息");
                } else {
                    holderSystem.context.setText(list.get(position).getFromUserName() + "撤回一条消息");
                }

            }else {

                if (list.get(position).getContentType() == 2) { // 音频消息


                    holder.getAudioBox().setVisibility(View.VISIBLE); // 音频
                    holder.viewAudio.setVisibility(View.VISIBLE);
                    holder.getImageView().setVisibility(View.GONE); // 图片
                    holder.txt_audio_duration.setVisibility(View.VISIBLE);
                    holder.getContent().setVisibility(View.GONE); // 文字
                    // The stored duration is text that may hold a decimal. It is cut to whole
                    // seconds for the width, so "3.7" gives 3.
                    String duration_ = list.get(position).getAudioDuration();
                    int duration = 0;
                    if (duration_ != null && !duration_.equals("")) {
                        duration = (int) Double.parseDouble(duration_);
                    }
                    LinearLayout.LayoutParams linearParams = (LayoutParams) holder.getAudioBox().getLayoutParams();
                    linearParams.width = getSoundViewWidth(duration);
                    holder.getAudioBox().setLayoutParams(linearParams);

                    // Html.fromHtml turns "&apos;&apos;" into two apostrophes, so a 5-second clip
                    // shows as 5''.
                    holder.getDuration()
                            .setText(Html.fromHtml(list.get(position).getAudioDuration() + "&apos;&apos;"));

                    // The holder is put on the audio box so startPlayAnimation can reach it from
                    // the view playMusic gets.
                    holder.getAudioBox().setTag(holder);

                    // The playing row restarts its animation on this holder. If a recycled holder
                    // still owns the shared animation but its new row is not playing, the
                    // animation stops.
                    if (!TextUtils.isEmpty(currentPlayID)
                            && list.get(position).getMessageId().equals(currentPlayID)) {
                        startPlayAnimation(position,holder.getAudioBox());
                    }else if (holder.viewAudio == playingAudioLeftView || holder.viewAudio == playingAudioRightView) {
                        stopPlayingAnimation();
                    }

                } else if (list.get(position).getContentType() == 1 || list.get(position).getContentType() == 6) { // 文本消息
                    holder.getAudioBox().setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LayoutParams) holder.getAudioBox().getLayoutParams();
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    holder.getAudioBox().setLayoutParams(lp);
                    holder.getImageView().setVisibility(View.GONE);
                    holder.viewAudio.setVisibility(View.GONE);
                    holder.txt_audio_duration.setVisibility(View.GONE);
                    holder.getContent().setVisibility(View.VISIBLE);
                    String sendContent = list.get(position).getContent();
                    //详情点击事件

                    if (list.get(position).getContentType() == 6 && Constant.getValue(ChatRoomActivity.this, "rank").equals("member")) {
                        // For members, three fixed phrases in a type 6 message become blue links.
                        // Each link covers the first place its phrase appears, for the phrase's
                        // length. Tapping one clears the unread count and sends receipts before
                        // opening the pharmacy, treatment or archive screen.
                        int mess_position_1 = -1;
                        if (sendContent.contains(getResources().getString(R.string.chat_special_click_txt_1))) {
                            mess_position_1 = sendContent.indexOf(getResources().getString(R.string.chat_special_click_txt_1));
                        }

                        int mess_position_2 = -1;
                        if (sendContent.contains(getResources().getString(R.string.chat_special_click_txt_2))) {
                            mess_position_2 = sendContent.indexOf(getResources().getString(R.string.chat_special_click_txt_2));
                        }

                        int mess_position_3 = -1;
                        if (sendContent.contains(getResources().getString(R.string.chat_special_click_txt_3))) {
                            mess_position_3 = sendContent.indexOf(getResources().getString(R.string.chat_special_click_txt_3));
                        }

                        SpannableString spannableString = new SpannableString(sendContent);
                        if (mess_position_1 >= 0) spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId, userId, sessionType); // 清除未读信息条数
                                sendReadState(); //发送 已读
                                startIntelligentPharmacyActivity();
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(R.color.blue_bg));
                            }
                        }, mess_position_1, mess_position_1 + getResources().getString(R.string.chat_special_click_txt_1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (mess_position_2 >= 0) spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId, userId, sessionType); // 清除未读信息条数
                                sendReadState(); //发送 已读
                                MyTreatmentActivity.start(ChatRoomActivity.this);
                                finish();
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(R.color.blue_bg));
                            }
                        }, mess_position_2, mess_position_2 + getResources().getString(R.string.chat_special_click_txt_2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (mess_position_3 >= 0) spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId, userId, sessionType); // 清除未读信息条数
                                sendReadState(); //发送 已读
                                MyArchivesActivity.start(ChatRoomActivity.this);
                                finish();
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(R.color.blue_bg));
                            }
                        }, mess_position_3, mess_position_3 + getResources().getString(R.string.chat_special_click_txt_3).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.getContent().setText(spannableString);
                    } else {
                        holder.getContent().setText(sendContent);
                    }

                } else if (list.get(position).getContentType() == 3) { // 图片消息
                    holder.getAudioBox().setVisibility(View.GONE);
                    holder.viewAudio.setVisibility(View.GONE);
                    holder.txt_audio_duration.setVisibility(View.GONE);
                    holder.getContent().setVisibility(View.GONE);
                    holder.getImageView().setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LayoutParams) holder.getImageView().getLayoutParams();
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    holder.getImageView().setLayoutParams(lp);
                    // The image is always loaded from the server URL. The local path read here is
                    // not used for display.
                    String localFile = list.get(position).getLocalResouceurl();
                    imageLoader.displayImage(list.get(position).getResouceurl(), holder.getImageView(),
                            options, display);

                }

                interceptHyperLink(holder.getContent());

                // The failure icon is hidden first and shown only for rows flagged as failed. Its
                // tag is reset to this row's id.
                if (holder.viewsendFailed != null) {
                    holder.viewsendFailed.setVisibility(View.GONE);
                    if (list.get(position).getIsFail() == 1) {
                        holder.viewsendFailed.setVisibility(View.VISIBLE);
                        holder.viewsendFailed.setTag(list.get(position).getMessageId());
                    }

                }
                holder.name.setText(list.get(position).getFromUserName());
                holder.getImageView().setOnClickListener(ChatRoomActivity.this);
                holder.getImageView().setTag(list.get(position).getResouceurl());
                // Timestamp background at alpha 80 out of 255.
                holder.getTime().getBackground().setAlpha(80);
                if (sessionType != 2 && list.get(position).getIsRead() == 1 && list.get(position).getFromUser().equals(currentUserId)) {
                    if(holder.txt_state != null){
                        holder.txt_state.setVisibility(View.VISIBLE);
                        holder.txt_state.getBackground().setAlpha(80);
                    }
                    if(holder.viewsendFailed != null){
                        holder.viewsendFailed.setVisibility(View.GONE);
                    }
                }


                // Same read rule as for cards: drawing an incoming one-to-one row queues its id
                // and marks it read.
                if (sessionType != 2 && list.get(position).getIsRead() == 0 && !list.get(position).getFromUser().equals(currentUserId)) {
                    unReadIdList.put(list.get(position).getMessageId(), 1);
                    list.get(position).setIsRead(1);
                }

                if (shouldShowTime(position)){
                    String time_ = DateUtil.timeToDate(list.get(position).getCtime());
                    holder.getTime().setVisibility(View.VISIBLE);
                    holder.getTime().setText(time_);
                } else {
                    if (holder.getTime() != null)
                        holder.getTime().setVisibility(View.GONE);
                }
                // Non-members can tap an incoming sender's avatar to load that user's profile
                // through getAssociatorData.
                if (!Constant.getValue(ChatRoomActivity.this, "rank").equals("member") && !list.get(position).getFromUser().equals(currentUserId)) {
                    final ChatEntity chatItem = list.get(position);
                    holder.getUser_head().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getAssociatorData(chatItem);
                        }
                    });
                }
                // These listeners are set again on every bind and capture this call's position. A
                // tap on a voice box starts or stops playback through playMusic.
                holder.getAudioBox().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View view) {
                        if (list.get(position).getContentType() == 2) {
                            currentPlayView = view;
                            currentPlayPosition = position;
                            playMusic(list.get(position).getMessageId(), list.get(position).getResouceurl(), list.get(position).getLocalResouceurl(), false);
                        }
                    }
                });
                holder.getAudioBox().setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        initPopup(v,position);
                        return true;
                    }
                });
                holder.getImageView().setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        initPopup(v,position);
                        return true;
                    }
                });
                // Returns false so a long press on text still lets the text view act on it,
                // including its links.
                holder.getContent().setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        initPopup(v,position);
                        return false;
                    }
                });
                String url = list.get(position).getUserImageUrl();
                String fromUser = list.get(position).getFromUser();
                // In groups the avatar comes from the stored member record, with the message's own
                // avatar URL as fallback.
                if(sessionType == 2){
                    url = ChatDBAdapter.getInstance().getGroupMemberHeader(currentUserId,fromUser,fromUser);
                    if(TextUtils.isEmpty(url)){
                        url = list.get(position).getUserImageUrl();
                    }
                }

                imageLoader.displayImage(url, holder.getUser_head(), options,
                        display);
            }


            return view;
        }

    }

    /**
     * Holds the recall notice's text and time views. getView fills the fields after construction.
     */
    private class SystenViewHolder {
        private TextView context;
        private TextView sys_txt_time;

        public SystenViewHolder(View v) {
        }
    }

    private class InventedViewholder {
        LinearLayout system ;

        public InventedViewholder(View v) {}

    }

    /**
     * Views for text, voice and image rows. The getters look up their view on first use and cache
     * it. getView also assigns several fields directly.
     */
    public class ViewHolder {
        ImageView viewAudio;
        ImageView viewImage;
        ImageView viewMedicImage;
        ImageView viewsendFailed;
        int itemPosition;
        private View baseView;
        private TextView name;
        private TextView txt_time;
        private TextView txt_state;
        private TextView txt_content;
        private TextView txt_audio_duration;
        private ImageView user_head;

        private LinearLayout ll_part;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public ImageView getUser_head() {
            if (user_head == null)
                user_head = (ImageView) baseView.findViewById(R.id.user_head);
            return user_head;
        }

        public TextView getContent() {
            if (txt_content == null)
                txt_content = (TextView) baseView.findViewById(R.id.txt_content);
            return txt_content;
        }

        public ImageView getImageView() {
            if (viewImage == null)
                viewImage = (ImageView) baseView.findViewById(R.id.iv_img);
            return viewImage;

        }

        public TextView getDuration() {
            if (txt_audio_duration == null)
                txt_audio_duration = (TextView) baseView.findViewById(R.id.txt_audio_duration);
            return txt_audio_duration;

        }

        public TextView getTime() {
            if (txt_time == null)
                txt_time = (TextView) baseView.findViewById(R.id.txt_time);
            return txt_time;
        }

        public LinearLayout getAudioBox() {
            if (ll_part == null)
                ll_part = (LinearLayout) baseView.findViewById(R.id.ll_part);
            return ll_part;

        }

    }

    /**
     * Fields for the prescription card, filled by getView right after inflation.
     */
    public class ViewMedicinal {
        ImageView viewMedicImage;
        public View baseView;
        public TextView name;
        public TextView txt_time;
        public TextView txt_state;
        public TextView txt_content;
        public ImageView user_head;
        public LinearLayout ll_part;
        public LinearLayout buttonLayout;
        public LinearLayout cancleLayout;
        public LinearLayout payLayout;

        public ViewMedicinal(View baseView) {
            this.baseView = baseView;
        }

        ImageView viewsendFailed;
        public int itemPosition;
    }

    /**
     * 获取聊天消息的消息类型 1是文字消息、2是语音消息、3是图片消息、4是药方消息、5是撤回消息、6是特殊文字消息
     *
     * @param position
     * @return
     */
    private int getMessageChatType(int position) {
        // The raw content type. getView uses 4 and 5 to choose the card or notice layout.
        int messageChatType = list.get(position).getContentType();
        return messageChatType;
    }


    /**
     * Canceled results are ignored. A camera capture reads the path clickCamera chose, since the
     * photo was written there. A gallery pick turns its URI into a file path. Both are then
     * compressed and sent as images.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        Toast.makeText(this, "Result:[" + requestCode + "]", Toast.LENGTH_SHORT);


        if (requestCode == RESULT_ACTIVITY_CAMER) {
            setFileCompress(chatCaptureImagePath);
            closeMore(null);

        } else if (requestCode == RESULT_ACTICITY_PIC) {
            // 发送图片的属性
            if (data != null && data.getData() != null) {
                // getRealFilePath can return null, for example for an unknown scheme.
                // setFileCompress then builds a File from that null value.
                String path = getRealFilePath(this,data.getData()); // 根据图片的URI获取图片的路径
                closeMore(null);
                setFileCompress(path);
            } else {
                Toast.makeText(this, "无法加载此图片", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends one "toread" frame listing every queued id, joined by commas, for example {a, b} →
     * "a,b" in HashMap order. The early return keeps substring from running on an empty string.
     * The queue is cleared even if building the JSON fails.
     */
    private void sendReadState() {
        Log.e("chatdebug", "sendReadState:[" + unReadIdList.size() + "]");
        if (unReadIdList.size() == 0) {
            return;
        }
        int msgType = 1;
        JSONObject obj = new JSONObject();
        String idAppender = "";
        for (Map.Entry<String, Integer> entry : unReadIdList.entrySet()) {
            String messageId = entry.getKey();
            msgType = entry.getValue();
            idAppender += messageId + ",";
        }
        idAppender = idAppender.substring(0, idAppender.length() - 1);
        try {
            obj.put("type", "toread");
            obj.put("fromuserid", currentUserId);
            obj.put("touserid", userId);
            obj.put("id", idAppender);
            WebSocketService.getChartWebSocket(currentUserId, currentUserName).send(obj.toString()); // 发送已读消息
        } catch (JSONException e1) {

            e1.printStackTrace();
        }
        unReadIdList.clear();

    }

    // 拍照图片路径
    String chatCaptureImagePath;

    /**
     * 点击调用摄相页面
     */
    public void clickCamera() {
        // Photo capture into external storage/pic, using a millisecond-named .jpeg created first
        // so the camera app can write to it. From API 24 the file is shared through the app's
        // FileProvider with read permission; below that a file URI is passed.
        String storageState = Environment.getExternalStorageState();
        // 判断sd卡是否存在
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            // 文件路径
            String picDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pic";
            File f = new File(picDir);
            if (!f.exists()) {
                f.mkdir(); // 创建目录
            }
            String name = System.currentTimeMillis() + ".jpeg";
            chatCaptureImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pic/" + name;
            File out = new File(chatCaptureImagePath);
            try {
                out.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 创建附带额外数据的Intent来开启Camera app
            Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageUri = null;
            if (Build.VERSION.SDK_INT >= 24){
                imageUri = FileProvider.getUriForFile(this,"com.mitano.lancareweb.fileprovider", out);
                photoCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(out); //创建图片的url
            }

            photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(photoCaptureIntent, RESULT_ACTIVITY_CAMER);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        } else {
            Toast.makeText(this, "Sdcard不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击发送图片
     */
    public void clickPicButton() {
        // Opens a chooser for image picks. The result comes back with RESULT_ACTICITY_PIC.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择图片"), RESULT_ACTICITY_PIC);


    }

    /**
     * 关闭扩展面板菜单
     *
     * @param v
     */
    public void closeMore(View v) {
        // Posted to the UI thread so it can be called from any thread. It acts only while the
        // close button is showing, and hides the menu, its dots and the close button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (btn_close_more.getVisibility() == View.VISIBLE) {
                    group = (LinearLayout)findViewById(R.id.points);
                    group.setVisibility(View.GONE);
                    rlExtendMenu.setVisibility(View.GONE);
                    btn_close_more.setVisibility(View.GONE);
                    btn_more.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Compresses an image with Luban, skipping files under 100 KB, then uploads the result as
     * content type 3. A missing file or a compression error sends nothing.
     */
    public void setFileCompress(String path) {
        File file = new File(path);
        if (file.exists()) {

            Luban.with(this)
                    .ignoreBy(100)
                    .load(file) // 加载文件
                    .setCompressListener(new OnCompressListener() { // 设置回调

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            upLoadFile(0, file.getAbsolutePath(), 3, "", "", "",null);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                    }).launch();
        }
    }

    /**
     * Clears the menu, then on a new thread reads 20 rows at offset pageIndex*20; page 2, for
     * example, is rows 40–59. Found rows are merged on the UI thread. An empty page above page 1
     * lowers pageIndex so the next pull retries it. The thread then sends HANDLER_LOAD and
     * rebuilds the menu.
     */
    public void loadLocalData() {
            memberInfoList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                tempList = ChatDBAdapter.getInstance().getMsgList(currentUserId, userId, pageIndex * 20, 20, sessionType);
                if (tempList != null && tempList.size() > 0) {
                    final ArrayList<ChatEntity> loaded = tempList;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ChatListCompare c = new ChatListCompare();
                            //计算出显示的第一个项目
                            firstItem  = list.size() - 1;
                            list.addAll(loaded);
                            Collections.sort(list, c);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else if (pageIndex > 1){
                    pageIndex--;
                }
                Message msg = new Message();
                msg.what = HANDLER_LOAD;
                uiHandler.sendMessage(msg);

                addLocalMenu(memberInfoList);
            }
        }).start();
    }

    /** Adds the built-in entries "拍照" and "图片", then this peer's stored menu items where they apply. */
    private void addLocalMenu(List<MemberInfoEntity> menu) {
        // Title, url and icon all hold the label, because clickInfoEntity matches on url and
        // picMap is keyed by label.
        MemberInfoEntity camera = new MemberInfoEntity();
        camera.setTitle("拍照");
        camera.setUrl("拍照");
        camera.setIcon("拍照");
        menu.add(camera);

        MemberInfoEntity photo = new MemberInfoEntity();
        photo.setTitle("图片");
        photo.setUrl("图片");
        photo.setIcon("图片");
        menu.add(photo);

        // Stored per-peer menu entries are added only when a rank is known and the chat is not a
        // group.
        if (!TextUtils.isEmpty(rank) && sessionType != 2) {
            ArrayList<MemberInfoEntity> myArchives = ChatDBAdapter.getInstance().getMemberInfoListByUserId(userId, currentUserId);
            menu.addAll(myArchives);
        }
    }

    /**
     * 发送消息并更新列表
     *
     * @param entity
     * @param chatRoom
     */
    private void msgToString(final ChatEntity entity, final Context chatRoom, final boolean updatelist) {
        // On a new thread, this updates the session summary, records the entity in the socket's
        // unconfirmed sends (where a resend looks it up), sends the frame and saves it. Then, on
        // the UI thread, a resend moves its row to the end. A new id is recorded and appended.
        // Recall entities skip the refresh and scroll.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = WebSocketService.chat2msg(entity);
                UUID uuid = UUID.randomUUID();
                String MessageId = entity.getResouceurl();
                String fullName = Constant.getValue(chatRoom, "full_name");
                entity.setIsFail(0);
                ChatSessionActivity.addSession(entity.getSenssionId(), entity.getContent(),
                        userName, entity.getFromUser(), entity.getFromUserName(),
                        entity.getCtime(), entity.getSessionType(), entity.getContentType(), 0);
                WebSocketService.getChartWebSocket(currentUserId,currentUserName).addSendConfirm(entity); // 添加到chatMessage
                WebSocketService.getChartWebSocket(currentUserId,currentUserName).send(msg); // 发送消息
                ArrayList<ChatEntity> list = new ArrayList<>();
                list.add(entity);
                ChatDBAdapter.getInstance().saveMessage(list, currentUserId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (updatelist) {
                            for (ChatEntity chatEntity : ChatRoomActivity.this.list){
                                if (chatEntity.getMessageId().equals(entity.getMessageId())) {
                                    ChatRoomActivity.this.list.remove(chatEntity);
                                    break;
                                }
                            }
                            ChatRoomActivity.this.list.add(entity);
                        }

                        if (ChatDBAdapter.getInstance().getMessageIdList().get(entity.getMessageId()) == null) {
                            ChatDBAdapter.getInstance().addMessageIDList(entity.getMessageId(), entity.getMessageId());
                            ChatRoomActivity.this.list.add(entity);
                        }

                        if (entity.getContentType() != 5) {
                            adapter.notifyDataSetChanged();
                            int size = ChatRoomActivity.this.list.size();
                            chat_list.setSelection(size - 1);
                            // Scrolls again after 500 ms, by which time the list has laid out the
                            // new row.
                            uiHandler.postDelayed(mUpdatee, 500);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Turns a picked URI into a file path. A null URI gives null. A missing scheme or file scheme
     * gives the URI's path. A content URI gives the DATA column of its first row, or null. Any
     * other scheme gives null.
     */
    public static String getRealFilePath(final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[] { ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Empties the dot strip so initExtenceMenuData can add one dot per page.
     */
    private void initExtenceMenuView() {
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        group = (LinearLayout) findViewById(R.id.points);
        group.removeAllViews();
        group.setVisibility(View.VISIBLE);

    }


    private void initExtenceMenuData() {
        // Page count is ceil(entries / 8): 10 entries give 2 pages and 0 entries give 0, leaving
        // the pager empty. Each page gets its own GridView, and the adapter is given the page
        // index.
        totalPage = (int) Math.ceil(memberInfoList.size() * 1.0 / mPageSize);
        viewPagerList = new ArrayList<View>();
        for (int i = 0; i < totalPage; i++) {
            //每个页面都是inflate出一个新实例
            final GridView gridView = (GridView) View.inflate(this,
                    R.layout.item_gridview, null);
            gridView.setAdapter(new MyGridViewAdpter(this, memberInfoList, i, mPageSize));
            //每个Gridview设置item点击监听
            gridView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                    Object obj = gridView.getItemAtPosition(position);
                    if (obj != null && obj instanceof MemberInfoEntity) {
                        clickInfoEntity((MemberInfoEntity) obj);
                    }
                }
            });

            viewPagerList.add(gridView);
        }
        viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
        ivPoints = new ImageView[totalPage];
        for (int i = 0; i < totalPage; i++) {
            ivPoints[i] = new ImageView(this);
            if (i == 0) {
                ivPoints[i].setImageResource(R.drawable.page_focuese);
            } else {
                ivPoints[i].setImageResource(R.drawable.page_unfocused);
            }
            ivPoints[i].setPadding(8, 8, 8, 8);
            group.addView(ivPoints[i]);
        }
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < totalPage; i++) {
                    if (i == position) {
                        ivPoints[position]
                                .setImageResource(R.drawable.page_focuese);
                    } else {
                        ivPoints[i]
                                .setImageResource(R.drawable.page_unfocused);
                    }
                }
            }

        });
    }

    /**
     * @param item
     */
    private void clickInfoEntity(MemberInfoEntity item) {
        // Checks run in order. Camera, gallery and phone entries are handled first, then entries
        // with usable 2 only show their message, then fixed labels. Anything else opens its url in
        // the web view, except "otc" urls, which send members with the pharmacy to it and doctors
        // to the all-prescriptions page.
        if (item.getUrl().equals("拍照")) {
            clickCamera();
        } else if (item.getUrl().equals("图片")) {
            clickPicButton();
        } else if (item.getUrl().equals("电话咨询")) {
            showPhonePrompt();
        } else if (item.getUsable() == 2) {
            Tool.showToast(this, item.getUsablemsg());
        } else if (item.getUrl().equals("设备管理")) {
            startActivity(new Intent(this, DeviceListActivity.class).putExtra("uid", userId));
        }else if(Constant.getSharedPreferencesValueByKeyBoolean(this,"open_pharmacy") && item.getUrl().equals("开药")
                && Constant.getValue(this, "rank").equals("member")){ //开通智能药房
            Intent intent = new Intent();
            intent.setClass(this, PharmacyMainActivity.class);
            startActivity(intent);
        }else if(Constant.getSharedPreferencesValueByKeyBoolean(this,"open_pharmacy") && item.getUrl().equals("开药")
                && Constant.getValue(this, "rank").equals("doctor")){ // 医生直接跳到所有处方的页面
            intentToAllType(Constant.getValue(this, "city_code"));
        }else if(item.getUrl().equals("线上咨询")){ // 线上咨询不做处理
        }else if(item.getUrl().equals("先德医疗")){
            Intent intent = new Intent(this, HandeDevicesListActivity.class);
            intent.putExtra("uid", userId);
            intent.putExtra("tall", "");
            intent.putExtra("weight", "");
            intent.putExtra("gender", "");
            intent.putExtra("url", LCWebApplication.MAIN_URL);
            intent.putExtra("age", "");
            startActivity(intent);

        }else {
            String url = UrlManager.BASEURL + "otcs";
            if(item.getUrl().contains("otc")){
                if(Constant.getValue(this, "rank").equals("member")){
                    if(Constant.getSharedPreferencesValueByKeyBoolean(this,"open_pharmacy")){ // 开通了智能药房
                        Intent intent = new Intent();
                        intent.setClass(this, PharmacyMainActivity.class);
                        startActivity(intent);
                        return;
                    }
                }else if(Constant.getValue(this, "rank").equals("doctor")){ // 医生直接跳到所有处方的页面
                    intentToAllType(Constant.getValue(this, "city_code"));
                    return;
                }
            }
            Intent intent = new Intent(this, DisplayActivity.class).putExtra(
                    "url", item.getUrl());
            startActivity(intent);
        }
    }

    public void getMemberMenuInfoDate() {

        // Loads the peer's member menu. The -1 content type means this is not a message upload.
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("userid", userId);
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(20000);
        getDataFromServer(params, UrlManager.MEMBERSPACE, GETMEMBERMENUINFODATE, -1);
    }

    /**
     * 聊天 页面
     */
    public void getSessionDate() {

        // Requests the current user's session list. Its response has no branch, so only the cookie
        // is refreshed.
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        getDataFromServer(params, UrlManager.CHATSESSION, GETSESSIONLIST, -1);
    }


    // doctorSpace 路径
    private void getDoctorMenu() {
        // Loads the peer's doctor menu. The response is parsed and stored under the peer's id.
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("userid", userId);
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(20000);
        fh.addHeader("Content","*");
        getDataFromServer(params, UrlManager.DOCTORSPACE, GETDOCTORMENU, -1);

    }

    /**
     * Back works like the back button: clear unread, send receipts, finish. Other keys return
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId, userId, sessionType);
                sendReadState(); //发送 已读
                finish();
                return true;
        }
        return false;
    }

    /**
     * Maps each menu label to its icon. A new menu label needs an entry here under the same text.
     */
    private void addTestPic() {
        picMap.put("拍照", R.drawable.btn_camera_up);
        picMap.put("图片", R.drawable.btn_pic_up);
        picMap.put("电话咨询", R.drawable.dianhuazixun);
        picMap.put("线上咨询", R.drawable.zaixianzixun);
        picMap.put("档案管理", R.drawable.dangan);
        picMap.put("血压血氧", R.drawable.xueya);
        picMap.put("血糖数据", R.drawable.im_xuetang);
        picMap.put("视力数据", R.drawable.shili);
        picMap.put("开药", R.drawable.test_kaiyao);
        picMap.put("化验", R.drawable.huayan);
        picMap.put("会诊", R.drawable.huizhen);
        picMap.put("转诊", R.drawable.zhuanzhen);
        picMap.put("线上支付", R.drawable.zhifu);
        picMap.put("设备管理", R.drawable.sbgl);
        picMap.put("健康小结", R.drawable.jiankang);
        picMap.put("先德医疗", R.drawable.xiande);
        picMap.put("申请化验", R.drawable.huayan);
        picMap.put("申请开药", R.drawable.test_kaiyao);
        picMap.put("专家会诊", R.drawable.huizhen);
        picMap.put("向上转诊", R.drawable.xiangshangzhuanzhen);
        picMap.put("档案上传", R.drawable.shangchuan);
    }

    private void interceptHyperLink(TextView text) {
        text.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence textCharSequence = text.getText();
        if (textCharSequence instanceof Spannable) {
            int end = textCharSequence.length();
            Spannable sp = (Spannable) text.getText();
            //得到所有的URL链接
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            if (urls.length == 0) {
                return;
            }
            SpannableStringBuilder style = new SpannableStringBuilder(textCharSequence);
            for (URLSpan urlSpan : urls) {
                String url = urlSpan.getURL();
                if (url.indexOf("http://") == 0) {
                    CustomUrlSpan span = new CustomUrlSpan(this, url);
                    style.setSpan(span, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            text.setText(style);
        }
    }

    /**
     * The family doctor's group, set by the GROUP_IMFORMATION message and used by the go-to-group
     * link.
     */
    private String groupId;
    private String groupName;

    /**
     * 请求群成员列表
     */
    public void getGroupMemberListDate(String gid) {

        // "more" is sent as "1". The response replaces this group's stored members.
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("gid", gid);
        params.put("more", "1");
        getDataFromServer(params, UrlManager.GROUPMEMBERLIST, GETGROUPMEMBERLISTDATE, -1);
    }

    /**
     * 从网络获取数据
     *
     * @param ajaxParams
     * @param type
     * @param url
     * @param contentType 聊天类型
     */
    public void getDataFromServer(AjaxParamsHeaders ajaxParams, String url,
                                  final int type, final int contentType) {
        // Each call uses a new client with the current cookie, the app's user agent and a 20 s
        // timeout. On success, the response cookie is copied into the web view's CookieManager for
        // the main URL so web pages share the session, then the response is handled by type when
        // res is 1.
        final FinalHttp http = new FinalHttp();

        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent",LCWebApplication.userAgentValue); //请求统计
        http.configTimeout(20000);
        http.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request clears chatEntity, so a pending recall is not sent later.
                super.onFailure(t, errorNo, strMsg);
                chatEntity = null;

            }

            @Override
            public void onSuccess(Object t) {
                // The loading dialog is closed as soon as any successful response arrives, before
                // its body is read.
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    String cookieString = Tool.getResponeCookie(http);
                    if (!cookieString.equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(http));
                    }
                    JSONObject date = new JSONObject(t.toString());
                    int res = date.getInt("res");

                    if (res == 1) {
                        if (type == GETGROUPMEMBERLISTDATE) {
                            // Parsing an upload response runs on its own thread because it reads
                            // preferences and writes to the database before sending.
                            parseGroupMemberList(t.toString());
                        } else if (type == UPLOADFILE) { //发送消息
                            Log.e("chatdebug", "upLoadFile end");
                            final String msg = t.toString();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    parseChatForResponse(msg, contentType);
                                }
                            }).start();
                        } else if (type == GETDOCTORMENU) {
                            ArrayList<MemberInfoEntity> membersList = MethodService.getInstance().parserMeberInfoJson(t.toString());
                            ChatDBAdapter.getInstance().saveMemberInfo(membersList, userId,currentUserId);
                        } else if (type == GETMEMBERMENUINFODATE) { // memberSpace 路径中获取menu数据并保存
                            Gson gson = new Gson();
                            MemberSpaceEntity spaceData = gson.fromJson(date.getString("data"),new TypeToken<MemberSpaceEntity>() {}.getType());
                            ChatDBAdapter.getInstance().saveMemberInfo(spaceData.getMenu(), userId,currentUserId);
                            // After saving the member menu, the menu is rebuilt from storage only
                            // when fewer than 4 entries are loaded, that is, only the two
                            // built-ins.
                            if(memberInfoList != null && memberInfoList.size() < 4){
                                loadLocalMenu();
                            }
                        } else if (type == UPLOADFILECOUNTERMAND) {
                            // A recall response sends the entity saved by onChatMenuItemClicked.
                            sendMesage(chatEntity);
                        }
                    } else {
                        // Any res other than 1 drops the pending recall and logs the server's
                        // message.
                        chatEntity = null;
                        Log.e("ChatSessionActivity", "" + date.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Builds the menu into a fresh list on a new thread, then swaps it into memberInfoList in one
     * clear-and-add.
     */
    private void loadLocalMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<MemberInfoEntity> menu = new ArrayList<MemberInfoEntity>();
                addLocalMenu(menu);
                memberInfoList.clear();
                memberInfoList.addAll(menu);
            }
        }).start();
    }

    /**
     * Replaces this group's stored members: the old records are deleted before the new list is
     * saved.
     */
    private void parseGroupMemberList(String josn) {

        ArrayList<GroupMemberEntity> memberList = MethodService.getInstance().parserGroupMemberListJson(josn);
        ChatDBAdapter.getInstance().delGroupMemberByGroupid(currentUserId, userId);
        ChatDBAdapter.getInstance().saveGroupMemberInfo(memberList, currentUserId);

    }

    /**
     * 解析聊天消息
     * @param json
     * @param contentType
     */
    private void parseChatForResponse(String json, int contentType) {
        // Turns a successful upload response into the outgoing row. Missing keys make getString
        // throw JSONException, which drops the message; this includes "clientmsgid" and, for
        // media, "audioUrl" and "filepath".
        JSONObject date;
        try {
            date = new JSONObject(json);
            ChatEntity entity = new ChatEntity();
            if (contentType != 1 && contentType != MEDICINAL_MESSAGE_CHATTYPE){
                String audioUrl = date.getString("audioUrl");
                String filepath = date.getString("filepath");

                // The resource URL comes from "audioUrl", or from "url" when "audioUrl" is empty.
                if (TextUtils.isEmpty(audioUrl)){
                    audioUrl = date.getString("url");
                    entity.setAudioUrl(audioUrl);
                }

                if (!TextUtils.isEmpty(filepath)){
                    entity.setLocalResouceurl(filepath);
                }
                entity.setResouceurl(audioUrl);
            }

            if(contentType ==  MEDICINAL_MESSAGE_CHATTYPE){
                String links= date.getString("links");
                String imageUrl = date.getString("imgurl");
                entity.setLinks(links);
                entity.setImageUrl(imageUrl);
            }
            entity.setCtime(System.currentTimeMillis());
            entity.setToUserName(userName);
            entity.setToUser(userId);
            String fromUser = Constant.getUserId(this);
            String fromUserName = Constant.getValue(this, "full_name");
            entity.setFromUser(fromUser);
            entity.setSenssionId(userId);
            entity.setFromUserName(fromUserName);

            UUID uuid = UUID.randomUUID();
            String messaheId = uuid.toString();
            messaheId = messaheId.toLowerCase();
            try {
                // The server's id is used when present. Without it the random UUID is kept.
                messaheId = date.getString("id"); // 获取消息的id
            } catch (Exception e) {
                entity.setMessageId(messaheId);
                Log.e("chatdebug", "uploadFile id is null");
                messaheId = uuid.toString().toLowerCase();
            }
            String clientmsgid = date.getString("clientmsgid"); // 客户端的Id
            entity.setClientmsgid(clientmsgid);

            entity.setMessageId(messaheId);
            entity.setAudioDuration("" + (int) second);
            entity.setSessionType(sessionType);
            entity.setIsMe(1);
            entity.setIsAudio(1);
            entity.setContentType(contentType);
            // The text is the one sent with this clientmsgid; second is a field set by the latest
            // onFinish call. Voice and image messages replace the text with fixed placeholder content.
            String sentContent = pendingContents.remove(clientmsgid);
            entity.setContent(sentContent != null ? sentContent : sendContent);
            if (contentType == 2) {
                entity.setContent("这是一段语音内容");
            } else if (contentType == 3) {
                entity.setContent("这是一段图片内容");
            }
            String time = StringUtil.getNowTime("yyyy-MM-dd  HH:mm:ss");
            entity.setTime(time);
            entity.setAudioDuration("" + (int) second);
            // The avatar URL is the main URL, then "i/avatars/", then the stored head_img value.
            entity.setUserImageUrl(LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(this, "head_img"));
            sendMesage(entity);
        } catch (JSONException e1) {

            e1.printStackTrace();
        }
    }

    /**
     * A null entity comes from a recall whose request failed, so nothing is sent. Otherwise the
     * stored row is updated with the server's values, then sent over the socket and appended.
     */
    public void sendMesage(ChatEntity entity) {
        if (entity == null) return; //撤回信息

        ChatDBAdapter.getInstance().updateMsgsendState(currentUserId, entity.getMessageId(), 0, entity.getSessionType(), entity.getClientmsgid(), entity.getCtime(), entity.getResouceurl());

        msgToString(entity, this,false);
    }

    /**
     * 获取Activity 实例
     *
     * @return ChatRoomActivity
     */
    public static ChatRoomActivity getInstance() {
        return _activity;
    }


    /**
     * ui线程中的Handler
     */
    public Handler uiHandler = new Handler() {

        // Runs on the main thread. HANDLER_LOAD ends a local page load: rows found refresh the
        // list, an empty room past page 1 shows "no more", and an empty page just stops the
        // spinner. GROUP_IMFORMATION stores the group and shows its link.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOAD: {
                    // 本地数据加载完毕重新加载列表
                    if(tempList != null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (tempList != null && tempList.size() > 0) {
                                    dispalyList(list);
                                } else if (list.size() == 0 && pageIndex > 1) {
                                    Tool.showToast(ChatRoomActivity.this, "没有更多数据");
                                    sl_box.setRefreshing(false);
                                } else if(tempList != null && tempList.size() == 0){
                                    sl_box.setRefreshing(false);
                                }
                            }
                        });

                    }
                }
                break;
                case GROUP_IMFORMATION:{
                    GroupInfoEntity info = (GroupInfoEntity)msg.obj;
                    groupId = info.getGroupId();
                    groupName = info.getGroupName();
                    txt_go_group.setVisibility(View.VISIBLE);
                } break;
            }
        }
    };

    /**
     * Scrolls to the last row after a send, once the list has laid it out.
     */
    private Runnable mUpdatee =new Runnable() {
        public void run() {
            if(chat_list != null && list != null && list.size() > 0){
                chat_list.setSelection(list.size() - 1);
            }

        }
    };


    /**
     * Clears the same play state as the stop branch of playMusic, including the shared audio URL.
     */
    public void playCompleted() {
        Log.e("chatdebug", "playCompleted");

        stopPlayingAnimation();
        currentPlayName = null;
        currentPlayPath = null;
        currentPlayID = null;
        currentPlayView = null;
        AudioModeManger.audioUrl = null;

    }


    /**
     * Records to a fixed file under external storage and stops at once. Any exception is printed
     * or ignored, and the recorder is always released in finally.
     */
    private void testAudioRecorder() {

        MediaRecorder mRecorder = new MediaRecorder();
        try {
            String storageState = Environment.getExternalStorageDirectory() + "/zalvevo_temp";
            File dir = new File(storageState);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 录制好的文件，保存在这里
            File file = new File(dir, "audio.aac");

            mRecorder.setOutputFile(file.getAbsolutePath());
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 准备、开始
            mRecorder.prepare();
            mRecorder.start();
            mRecorder.stop();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e2) {
        } finally {
            mRecorder.release();
        }
    }

    /**
     * The first row always shows its time. Other rows show it when they are more than 300000 ms
     * after the previous row: 360000 ms shows it and 200000 ms hides it.
     */
    private boolean shouldShowTime(int position) {
        boolean result = false;
        if (position == 0)
            return true;

        String ctime = list.get(position).getCtime() + "";
        String ctimes = list.get(position -1).getCtime() + "";
        Long delay = Long.valueOf(ctime) -Long.valueOf(ctimes);
        if (delay > TIME_INTERVAL)
            result = true;
        return result;
    }

    /**
     * Joins shop ids with commas and no trailing comma, so [a, b, c] gives "a,b,c" and an empty
     * list gives "".
     */
    private StringBuffer splitShopId(List<EventBusShopBean> shopList) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < shopList.size(); i++) {
            if (i == shopList.size() - 1) {
                stringBuffer.append(shopList.get(i).getId());
            } else {
                stringBuffer.append(shopList.get(i).getId() + ",");
            }
        }
        return stringBuffer;
    }

    public AnimateFirstDisplayListener getDisplays() {
        return display;
    }

    public void setDisplay(AnimateFirstDisplayListener display) {
        this.display = display;
    }

    public DisplayImageOptions getOptions() {
        return options;
    }

    public void setOptions(DisplayImageOptions options) {
        this.options = options;
    }

    /**
     * The message being recalled. onChatMenuItemClicked sets it, the recall response sends it, and
     * failures or onDestroy clear it.
     */
    private ChatEntity chatEntity;

    /**
     * Needs a located city. If the location flag is 0, the city picker opens with request code 1,
     * which onActivityResult does not handle. Otherwise the city code is checked for the pharmacy
     * service and the location is saved. Members in an open city go to the pharmacy; everyone else
     * goes to their prescriptions. Either way the room closes.
     */
    private void startIntelligentPharmacyActivity() {
        DialogUtil.getInstance().show(ChatRoomActivity.this,"数据加载中...");
        final String[] locationStatus = Constant.getLocationStatus(getApplicationContext());
        final String locCityName = locationStatus[0];
        Logger.i("go " + new Gson().toJson(locationStatus));
        if (Integer.valueOf(locationStatus[1]) == 0) {
            DialogUtil.getInstance().close();
            startActivityForResult(new Intent(this, CityActivity.class), 1);
            return;
        }

        final String code = Tool.getCityCode(this,locCityName);
        PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener() {
            @Override
            public void isOpenListener(boolean isOpen,List<EventBusShopBean> shopList2) {
                DialogUtil.getInstance().close();
                //true 该城市开通智能药房 false 未开通
                Constant.editSharedPreferences("open_pharmacy", isOpen, ChatRoomActivity.this);
                Constant.updateLocationStatus(getApplicationContext(), locCityName, "true", code, "true");
                if (isOpen && Constant.getValue(ChatRoomActivity.this, "rank").equals("member")) {
                    Utils.recordPoint(ChatRoomActivity.this,"智能药房-我要开药进入");
                    Intent intent = new Intent();
                    intent.setClass(ChatRoomActivity.this, PharmacyMainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    //未开通药房进入我的处方
                    MyPrescriptionActivity.start(ChatRoomActivity.this);
                    finish();
                }

            }

            @Override
            public void isNetError(Throwable t, int errorNo, String strMsg) {
                super.isNetError(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Constant.updateLocationStatus(getApplicationContext(), locCityName, "true", code, "false");
                Toast.makeText(ChatRoomActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the sender's profile. Only an HTTP success with res 1 opens the profile screen, with
     * the row's avatar and the session type. Failures do nothing.
     */
    private void getAssociatorData(final ChatEntity chatEntity_) {
        final String userId = chatEntity_.getFromUser();

        HttpHelper.getJsonService().getUserinfo(chatEntity_.getFromUser(),Constant.getUserId(ChatRoomActivity.this)).enqueue(new retrofit2.Callback<HttpResult<AssociatorEntity>>() {
            @Override
            public void onResponse(Call<HttpResult<AssociatorEntity>> call, Response<HttpResult<AssociatorEntity>> response) {
                if (response.isSuccessful()){
                    HttpResult<AssociatorEntity> result = response.body();
                    if (result.getRes() == 1) {
                        AssociatorEntity entity = result.getData();
                        entity.setAvater(chatEntity_.getUserImageUrl());
                        startActivity(new Intent(ChatRoomActivity.this, AssociatorActivity.class).putExtra("entity",entity)
                                .putExtra("uid", userId)
                                .putExtra("sessiontype",sessionType));
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<AssociatorEntity>> call, Throwable t) {

            }
        });
    }

    private AidChatMenuPopupWindow mPopupWindow;
    private List<String> mItems;

    /**
     * Builds the long-press menu for a row. Others' messages lose the first entry (recall). Any
     * non-text row loses "复制". If no entries remain, no popup opens.
     */
    public void initPopup(View view,int position) {
        ChatEntity chatEntity = list.get(position);
        List<String> mItem = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.chat_item_pop)));
        if(!chatEntity.getFromUser().equals(Constant.getUserId(this))){ // 不是自己的消息去掉撤回功能
            mItem.remove(0);
        }
        if(list.get(position).getContentType() == 6 || list.get(position).getContentType() != 1){ // 特殊消息或者不是文本消息不能复制
            mItem.remove("复制");
            if (mItem.size() == 0) {
                return;
            }
        }


        mPopupWindow = new AidChatMenuPopupWindow(this, list.get(position), this,mItem);
        mPopupWindow.show(view);
    }

    /**
     * 从本地数据库获取群信息
     */
    public  void getGroupByGroupId(){
        // Reads the doctor's group from the database off the main thread. It posts
        // GROUP_IMFORMATION only for a group whose creator is the family doctor and whose
        // createtype is "0".
        new Thread(new Runnable() {
            @Override
            public void run() {
                GroupInfoEntity info = ChatDBAdapter.getInstance().getGroupByCreatId(Constant.getUserId(ChatRoomActivity.this),Constant.getValue(ChatRoomActivity.this, "family_doctor_id"),"0");

                if(info != null && info.getCreator().equals(Constant.getValue(ChatRoomActivity.this, "family_doctor_id")) && info.getCreatetype().equals("0")){
                    Message message = uiHandler.obtainMessage(GROUP_IMFORMATION,info);
                    message.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * True only for an http or https URL whose host equals the main site's host, ignoring case.
     * Empty input, or an empty main URL, gives false.
     */
    private boolean isMainSiteUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(LCWebApplication.MAIN_URL)) {
            return false;
        }
        Uri target = Uri.parse(url.trim());
        Uri main = Uri.parse(LCWebApplication.MAIN_URL);
        String scheme = target.getScheme();
        String host = target.getHost();
        return host != null && host.equalsIgnoreCase(main.getHost())
                && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme));
    }

    /**
     * Opens the web page listing every prescription type for the given city id.
     */
    private void intentToAllType(String locCity) {
        Intent intent = new Intent(this,DisplayActivity.class);
        intent.putExtra("url", LCWebApplication.MAIN_URL + "otc_znyf_select?cityID=" + locCity); //查看所有类型处方
        startActivity(intent);
    }

    /**
     * @param type
     */
    @Override
    public void onChatMenuItemClicked(final ChatEntity chatItem, String type) {
        // The label is found in the full mItems list, so entries removed in initPopup do not
        // change which case runs. A label not in the list gives -1 and nothing happens.
        mPopupWindow.dismiss();
        int isCountermand = mItems.indexOf(type);

        switch (isCountermand){
            case 0:
                // Recall applies to the user's own messages only. Type 6 messages and messages
                // older than three minutes are refused. Otherwise the row itself is changed to
                // type 5, saved as chatEntity and uploaded as a recall.
                if(chatItem.getFromUser().equals(Constant.getUserId(this))){ //判断是不是本人
                    //撤回消息
                    if (chatItem.getContentType() == 6){
                        Tool.showToast(ChatRoomActivity.this,getResources().getString(R.string.countermand_special_toast));
                        return;
                    }

                    if (shouldCountermandTime(chatItem)){
                        Tool.showToast(ChatRoomActivity.this,getResources().getString(R.string.countermand_toast));
                        return;
                    }
                    chatItem.setContentType(5); //设置消息类型为撤回
                    chatEntity = chatItem;
                    upLoadFile(0,"", chatItem.getContentType(),"","","",chatItem);

                } else {
                    // On someone else's message, the first label runs the copy checks: special and
                    // non-text messages are refused, and plain text goes to the clipboard.
                    if (chatItem.getContentType() == 6){
                        Tool.showToast(ChatRoomActivity.this,getResources().getString(R.string.copy_special_toast));
                        return;
                    }

                    if (chatItem.getContentType() != 1) {
                        Tool.showToast(ChatRoomActivity.this,getResources().getString(R.string.copy_toast));
                        return;
                    }
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("copy", chatItem.getContent());
                    cmb.setPrimaryClip(mClipData);
                    Tool.showToast(ChatRoomActivity.this, getResources().getString(R.string.copy_clipboard));
                }
                break;
            case 1:
                if (chatItem.getContentType() == 6){
                    Tool.showToast(ChatRoomActivity.this,getResources().getString(R.string.copy_special_toast));
                    return;
                }

                if (chatItem.getContentType() != 1) {
                    Tool.showToast(ChatRoomActivity.this,getResources().getString(R.string.copy_toast));
                    return;
                }
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("copy", chatItem.getContent());
                cmb.setPrimaryClip(mClipData);
                Tool.showToast(ChatRoomActivity.this, getResources().getString(R.string.copy_clipboard));
                break;
        }
    }

    /**
     * 聊天撤回消息是否超出三分钟
     * @return
     */
    private  boolean shouldCountermandTime(ChatEntity entity) {
        // True when more than 180000 ms have passed since ctime. For example, a message sent
        // 200000 ms ago cannot be recalled.
        boolean result = false;
        String end = System.currentTimeMillis() + "";
        String start = entity.getCtime() +"";
        Long delay = Long.valueOf(end) -Long.valueOf(start);
        if (delay > TIME_COUNTERMAND)
            result = true;
        return result;
    }


}
