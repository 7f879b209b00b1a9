package com.mitano.lancareweb.natives.chat;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.AgreementDialog;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.dialog.TreatmentDialog;
import com.mitano.lancareweb.dialog.UploadProgressDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.ChatAdapter;
import com.mitano.lancareweb.natives.chat.adapter.CirclePeopleAdapter;
import com.mitano.lancareweb.natives.chat.adapter.ColumnAdapter;
import com.mitano.lancareweb.natives.chat.adapter.MineDoctorListAdapter;
import com.mitano.lancareweb.natives.chat.adapter.WraptLinearLayoutManager;
import com.mitano.lancareweb.natives.chat.adapter.entity.MiddleTipBean;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.ui.DemoPopupWindow;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.util.threadHelper.ThreadHelper;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import com.mitano.lancareweb.widget.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.mitano.lancareweb.widget.kpswitch.widget.KPSwitchRootLinearLayout;
import com.mitano.lancareweb.widget.recyclerview.HIndicators;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.qcloud.tuicore.permission.PermissionRequester;
import com.yhy.gvp.widget.GridViewPager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import org.json.JSONObject;

public class NewRcsttChatRoomActivity extends BaseActivity implements AudioRecordButtonC.AudioRecordFinishListener, WebSocketListener
        , TextWatcher, CirclePeopleAdapter.OnDeleteOnclickListenter, View.OnClickListener
        , View.OnTouchListener, PlayLocalMusicController.PlayMusicCompleteListener,
        View.OnFocusChangeListener, ReadStateChangeListener, AidChatMenuPopupWindow.OnChatMenuItemClickedListener, PermissionUtils.PermissionCheckCallBack,
        ActionSheet.MenuItemClickListener {

    /**
     * Static, so one map is shared by every instance of this activity.
     */
    static ArrayMap<String, Integer> picMap = new ArrayMap<>();

    @BindView(R.id.img_back)
    ImageView img_back;

    View currentPlayView;
    LinearLayout ll_edit_box;
    Button btn_send;
    LinearLayout btn_back;
    ImageView btn_close_more;
    AudioRecordButtonC btn_rcd;
    EditText edit_message;

    RecyclerView chat_list;
    RecyclerView recyle_circle_people;
    private List<String> mItems;
    ArrayList<String> array;

    @BindView(R.id.rv_tag)
    RecyclerView rv_tag;
    ColumnAdapter columnAdapter;
    RecyclerView p_recycle;
    ImageView n_btn_call_button;
    LinearLayout btn_set;

    @BindView(R.id.indicator_container)
    MagicIndicator indicator_container;

    @BindView(R.id.grid_viewpager)
    GridViewPager grid_viewpager;

    HIndicators hIndicator;

    String sendContent = "";

    ImageView img_change;


    private final int RESULT_ACTICITY_PIC = 3;
    private final int RESULT_ACTIVITY_CAMER = 2;

    private final int GETGROUPMEMBERLISTDATE = 9;
    private final int UPLOADFILE = 5;
    private final int GETDOCTORMENU = 6;
    private final int GETMEMBERMENUINFODATE = 7;
    private final int GETSESSIONLIST = 8;
    private final int MEDICINAL_MESSAGE_CHATTYPE = 4;
    private final int UPLOADFILECOUNTERMAND = 10;
    private final int SELECT_FILE_REQUEST_CODE = 11;
    private final int LOCATIONPERFLAG = 100;
    private final int SPECIAL_TEXT_TYPE = 6;

    int pageIndex = 0;
    String userId = "";
    String currentUserId = "";
    String currentUserName = "";
    String userName = "";
    String rank = "";
    int chatType;
    /**
     * 5 * 60 * 1000 = 300,000 ms, five minutes.
     */
    private static final long TIME_INTERVAL = 5 * 60 * 1000;//时间间隔
    /**
     * 3 * 60 * 1000 = 180,000 ms, three minutes.
     */
    private static final long TIME_COUNTERMAND = 3 * 60 * 1000;//3分钟内可以撤回
    float second;
    int sessionType;
    public static NewRcsttChatRoomActivity _activity;

    private String groupId;
    private String groupName;

    private AnimationDrawable audioAnimationLeft;
    private AnimationDrawable audioAnimationRight;

    private ImageView playingAudioLeftView;
    private ImageView playingAudioRightView;

    String lastTime = "";


    String medicinalDescribe = "";
    String imageUrl = "";
    String link = "";
    String historyTime = "";

    TextView txt_patient_name;
    ImageButton ib_close;
    ImageView img_banner;
    RelativeLayout ll_banner_box;
    SwipeRefreshLayout sl_box;


    String currentPlayName = "";
    String currentPlayPath = "";
    String currentPlayID = "";
    int currentPlayPosition;

    private ChatEntity chat;
    ArrayList<ChatEntity> list = new ArrayList<>();
    ArrayList<ChatEntity> tempList = new ArrayList<>();

    private Map<String, ChatEntity> sendList = new HashMap<>();
    private final int HANDLER_LOAD = 1;
    private final int HANDLER_NOTIFY = 2;
    /**
     * Handler what-codes share values with request and type codes: 3 with RESULT_ACTICITY_PIC, 4
     * with MEDICINAL_MESSAGE_CHATTYPE, 5 with UPLOADFILE. Only send these to uiHandler.
     */
    private final int GROUP_IMFORMATION = 3;
    private final int REFRESH_UI = 4;

    int backHome = 0;


    DemoPopupWindow pw;

    private HashMap<String, Integer> unReadIdList = new HashMap<String, Integer>();
    Timer timer = new Timer();


    private AidChatMenuPopupWindow mPopupWindow;

    String qoute_resouceurl = "";
    String qoute_content = "";
    TextView txt_quote_content;
    private RelativeLayout rl_quote_box;
    String qoute_id = "";
    ImageButton igb_checkin;
    private LinearLayout rl_bottom;
    private RelativeLayout rl_top;
    LinearLayout ll_p_box;

    private ArrayList<User> circlePeopleList = new ArrayList<User>();
    private CirclePeopleAdapter circlePeopleAdapter;

    String fullnickname = "";
    String nickname = "";
    String truenickname = "";
    String nickname_open = "";
    String gnid = "";

    private ArrayList<ChatEntity> faildList = new ArrayList<ChatEntity>();

    private KPSwitchRootLinearLayout rootview;
    private KPSwitchPanelLinearLayout mPanelLayout;

    AudioModeManger audioModeManger;


    private WraptLinearLayoutManager LinearLayoutManager;

    private ChatAdapter adapter;
    MineDoctorListAdapter doctorListAdapter;

    ImageView img_del;


    PermissionDialog audioPermissionDialog;

    TimerTask timeTask;


    ChatEntity _tempChatEntity = null;

    private final int SHOW_PUBLIC_DIALOG = 5;


    public AudioManager audioManager;
    public SensorManager mSensorManager;
    Sensor mSensor;


    Uri uri;
    String url;
    String[] reqs;

    UploadProgressDialog uploadProgressDialog;

    //用于取消上传文档的状态
    boolean isCancelled = false;

    ArrayList<MiddleTipBean> middleTipList = new ArrayList<MiddleTipBean>();

    String chatCaptureImagePath;

    String videoWapUrl = "";
    boolean isadd=false;
    int index = 0;

    public Handler uiHandler;


    public NewRcsttChatRoomActivity() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The handler is built in the constructor with no Looper argument, so it binds to
                // the thread creating the activity, the main thread, and every case below may
                // touch views and the adapter directly.
                switch (msg.what) {
                    case HANDLER_LOAD:
                        if (tempList != null) {
                            if (tempList.size() > 0) {
                                // Page 0 is the first load: failed messages are appended, the
                                // inserted range counts both tempList and faildList, and the view
                                // jumps to the newest row. For older pages, only tempList rows are
                                // inserted at the top, and scrolling to tempList.size() keeps the
                                // row that was on top before the load in view.
                                if (pageIndex == 0) {
                                    addFailMessage();
                                    adapter.notifyItemRangeInserted(0, tempList.size() + faildList.size());
                                    chat_list.scrollToPosition(list.size() - 1);
                                } else {
                                    sl_box.setRefreshing(false);
                                    adapter.notifyItemRangeInserted(0, tempList.size());
                                    chat_list.scrollToPosition(tempList.size());
                                }
                            } else if (list.size() == 0 && pageIndex > 1) {
                                Tool.showToast(NewRcsttChatRoomActivity.this, "没有更多数据");
                                sl_box.setRefreshing(false);
                            } else if (tempList.size() == 0) {
                                sl_box.setRefreshing(false);
                                if (pageIndex == 0) {
                                    addFailMessage();
                                    if (list.size() > 0) {
                                        adapter.notifyItemRangeInserted(0, tempList.size() + faildList.size());
                                        chat_list.scrollToPosition(list.size() - 1);
                                    }
                                }
                            }
                        }
                        break;
                    case HANDLER_NOTIFY:
                        addTempSendMessageRefrush((ChatEntity) msg.obj);
                        break;
                    case GROUP_IMFORMATION:
                        GroupInfoEntity groupInfo = (GroupInfoEntity) msg.obj;
                        groupId = groupInfo.getGroupId();
                        groupName = groupInfo.getGroupName();
                        break;
                    case REFRESH_UI:
                        ChatEntity entity = (ChatEntity) msg.obj;
                        adapter.notifyItemChanged(list.indexOf(entity));
                        break;
                    case SHOW_PUBLIC_DIALOG:
                        getGroupPublicData(userId);
                        break;
                }
            }
        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_recstt_chat_layout);
        ButterKnife.bind(this);

        //重置对话框信息
        userId = "";
        currentUserId = "";
        currentUserName = "";
        userName = "";
        rank = "";

        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ChatDBAdapter.getInstance().clearMessageIdList();

        //检测是否开通处方
        getIsOpenPharmacy();


        //禁止三方loadimage日志
        L.disableLogging();

        initIntent();
        initView();
        initRecycleView();
        initPanel();

        //初始化及时通信的客户端
        WebSocketService.getChartWebSocket(userId, userName).addListener(this);
        WebSocketService.getChartWebSocket(currentUserId, userName).setReadStateChangeListener(this);


        //点击监听
        btn_rcd.setOnTouchListener(this);
        btn_rcd.setAudioRecordFinishListener(this);


        loadMenu();


        // Must follow initIntent(), since the lookup key uses userId, currentUserId and
        // sessionType.
        historyTime = ChatDBAdapter.getInstance().getHistoryTimeBySession(userId, currentUserId, sessionType);


        // Timer callbacks run on the timer's own thread. AsyncTask.execute must be called on the
        // UI thread, so the task is posted there first. The first run is immediate (delay 0), then
        // it repeats every 60,000 ms, one minute.
        timeTask = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        new MessageTask().execute("0");

                    }
                });


            }
        };
        timer.schedule(timeTask, 0, 60000);

        getDoctorMenu();
        ChatManager.getChatHistory(0, userId, String.valueOf(sessionType));

        // Runs off the UI thread. Only group sessions (sessionType 2) load members, owner and
        // notice.
        ThreadHelper.startTask(new ThreadHelper.Task() {
            @Override
            protected void run() {
                if (sessionType == 2) {
                    getGroupMemberListDate(userId);
                    getgroupowner(userId);
                    getGroupNotice();
                }
            }
        });

        // A non-empty link means the chat opened with a medicinal item, which is sent at once as
        // chat type 4.
        if (!TextUtils.isEmpty(link)) {
            upLoadFile(0.0F, "", MEDICINAL_MESSAGE_CHATTYPE, medicinalDescribe, link, imageUrl, null, "");
        }

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without a proximity sensor.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        testAudioRecorder();

        Utils.recordPoint(this, "app即时消息");

        //获取会诊消息
        getTreatmentContent();

        getMiddleTips();

        if(sessionType == 1){
            getGroupByGroupId();
            // The prompt appears at most once. "chat_first" defaults to true and is set to false
            // before showing, so dismissing or cancelling never brings it back. It is also skipped
            // when overlay drawing is already allowed.
            if(Utils.canReallyDrawOverlays(this) == false && Constant.getSharedPreferencesValueByKeyBoolean(this, "chat_first",true)){
                Constant.editSharedPreferences("chat_first",false,this);
                getSelfDialog().show();
            }
        }

        mItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.chat_item_pop)));
    }

    /**
     * Builds a new dialog on each call. "立即开启" requests overlay and background activity start
     * permissions.
     */
    private SelfDialog getSelfDialog() {
        final SelfDialog selfDialog = new SelfDialog(NewRcsttChatRoomActivity.this);
        selfDialog.setTitle("温馨提示");
        selfDialog.setMessage("建议您开启悬浮窗权限，避免您漏接语音视频推送，方便您接听。");
        selfDialog.setYesOnclickListener("立即开启", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                PermissionRequester.newInstance("PermissionOverlayWindows", "PermissionStartActivityFromBackground").request();
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        return selfDialog;
    }


    /**
     * Asks the server whether this conversation, keyed by touserid and sessiontype, needs a notice
     * accepted first. The timeout is 20,000 ms, 20 seconds. Network failure is passed to the base
     * callback only.
     */
    public void getTreatmentContent() {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        final AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("touserid", userId);
        params.put("sessiontype", String.valueOf(sessionType));


        fh.post(UrlManager.NETINFORMED, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {

                try {
                    // The response cookie is copied into the WebView CookieManager so web pages
                    // under MAIN_URL use the same session as this request.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }

                    // getInt("res") throws on a missing key and the catch below swallows it. A
                    // malformed or incomplete reply shows no dialog and leaves the room open.
                    final JSONObject obj = new JSONObject(t.toString());

                    if (obj.getInt("res") == 1) {
                        //res弹窗获取 1 success 0 error
                        String tipstitle = obj.optString("tipstitle");
                        String tips = obj.optString("tips");
                        // optInt gives 0 when "needtips" is absent, so no dialog is shown.
                        if (obj.optInt("needtips") == 1) {
                            //needtips为1 弹窗
                            final TreatmentDialog agreementDialog = new TreatmentDialog(NewRcsttChatRoomActivity.this, tipstitle, tips);
                            // Not cancelable, so back or an outside tap can't close it. The user
                            // must agree, which reports consent, or disagree, which closes the
                            // chat room.
                            agreementDialog.setCancelable(false);
                            agreementDialog.setOnClickButtonListener(new AgreementDialog.OnClickButtonListener() {
                                @Override
                                public void agree() {
                                    agreementDialog.dismiss();
                                    netinformedAgree();
                                }

                                @Override
                                public void disagree() {
                                    agreementDialog.dismiss();
                                    finish();
                                }
                            });
                            agreementDialog.show();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Reports acceptance of the notice for the same touserid and sessiontype. The reply body is
     * ignored; only its cookie is kept.
     */
    public void netinformedAgree() {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        final AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("touserid", userId);
        params.put("sessiontype", String.valueOf(sessionType));


        fh.post(UrlManager.NETINFORMEDAGREE, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {

                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
            }
        });
    }

}
