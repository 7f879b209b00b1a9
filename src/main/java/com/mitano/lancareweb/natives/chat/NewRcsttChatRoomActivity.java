/*
 * Runs one chat screen, either private or group (sessionType 2), and keeps the open instance in
 * the static _activity. A typed, recorded, picked or uploaded message first becomes a placeholder
 * ChatEntity in list and in sendList under a fresh client id. upLoadFile and getDataFromServer
 * post it to the chat server from a worker thread. parseChatForResponse and sendMesage then store
 * it, and msgToString pushes it over the WebSocket and copies the server data into the
 * placeholder. Incoming messages arrive through onTextMessage, a one-minute MessageTask poll and
 * local database pages, are de-duplicated through the ChatDBAdapter message-id cache, and are
 * merged into list by ctime. List and adapter changes go through the UI thread, via runOnUiThread
 * or uiHandler.
 */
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
import android.content.Intent;
import android.widget.ListView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import com.mitano.lancareweb.bean.DoctorBean;
import com.mitano.lancareweb.bean.GroupUserBean;
import com.mitano.lancareweb.natives.chat.adapter.DoctorListAdater;
import com.mitano.lancareweb.natives.entity.ChatPublicEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.CenterLayoutManager;
import com.mitano.lancareweb.widget.recyclerview.GalleryItemDecoration;
import com.mitano.lancareweb.widget.recyclerview.MySnapHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.RetrofitHttp.HttpHelper;
import net.tsz.afinal.http.AjaxParams;
import org.json.JSONException;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.dialog.PopupVideoPlayerDialog;
import com.mitano.lancareweb.natives.ui.FloatingVideoView;
import com.mitano.lancareweb.natives.ui.buttonmenu.ScreenHelper;
import com.mitano.lancareweb.widget.SpaceItemDecoration;
import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import androidx.recyclerview.widget.GridLayoutManager;
import com.mitano.lancareweb.PopUpActivity;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.natives.chat.adapter.BaseQuickAdapter;
import com.mitano.lancareweb.natives.chat.adapter.BaseViewHolder;
import com.mitano.lancareweb.natives.chat.adapter.entity.ExtJsonBean;
import com.mitano.lancareweb.natives.newactivity.MyArchivesActivity;
import com.mitano.lancareweb.natives.newactivity.MyTreatmentActivity;
import com.mitano.lancareweb.natives.registration.AppointmentResultActivity;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.widget.kpswitch.util.KPSwitchConflictUtil;
import android.text.Editable;
import android.util.Log;
import com.mitano.lancareweb.dialog.GroupUserCodeDialog;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.util.NetworkChecker;
import com.mitano.lancareweb.widget.kpswitch.util.KeyboardUtil;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ListIterator;
import java.util.UUID;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import com.mitano.lancareweb.natives.util.StringUtil;
import android.provider.MediaStore;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.mitano.lancareweb.shortcutbadger.util.BadgerObserver;
import com.mitano.lancareweb.util.FileUtils;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import java.util.Collections;
import java.util.Comparator;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import com.mitano.lancareweb.natives.chat.adapter.ChatExtenceMenuAdapter;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.entity.RongyunUserInfoEntity;
import com.mitano.lancareweb.natives.mine.ProposalActivity;
import com.mitano.lancareweb.natives.pharmacy.PharmacyMainActivity;
import com.mitazo.health.ui.HandeDevicesListActivity;
import com.zalvevo.www.vcomsinglecall.VcomCallManager;
import com.zalvevo.www.vcomsinglecall.VcomCallUtil;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.KeyEvent;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.home.fragment.IMFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.http.HttpUtil;
import com.mitano.lancareweb.natives.newactivity.MyPrescriptionActivity;
import com.google.gson.JsonSyntaxException;
import com.yolanda.nohttp.Logger;
import java.io.IOException;
import java.util.Iterator;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 聊天室界面，分为群聊天界面和个人聊天界面。
 */
public class NewRcsttChatRoomActivity extends BaseActivity implements AudioRecordButtonC.AudioRecordFinishListener, WebSocketListener
        , TextWatcher, CirclePeopleAdapter.OnDeleteOnclickListenter, View.OnClickListener
        , View.OnTouchListener, PlayLocalMusicController.PlayMusicCompleteListener,
        View.OnFocusChangeListener, ReadStateChangeListener, AidChatMenuPopupWindow.OnChatMenuItemClickedListener, PermissionUtils.PermissionCheckCallBack,
        ActionSheet.MenuItemClickListener {

    static ArrayMap<String, Integer> picMap = new ArrayMap<>();

    @BindView(R.id.img_back)
    ImageView img_back;

    /**
     * Voice-icon view of the message being played. The voice click handler sets it together with
     * currentPlayPosition before calling playMusic, which animates it, and dispalyList restarts
     * the animation on it after a refresh. playMusicComplete, playCompleted and the second-tap
     * stop branch of playMusic reset it to null.
     */
    View currentPlayView;// 记录当前播放动画view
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


    /**
     * Request codes handed to startActivityForResult by clickPicButton and clickCamera. Together
     * with SELECT_FILE_REQUEST_CODE, onActivityResult uses them to tell the gallery, camera and
     * document-picker results apart.
     */
    private final int RESULT_ACTICITY_PIC = 3;
    private final int RESULT_ACTIVITY_CAMER = 2;

    /**
     * getDataFromServer receives the literals 9, 6, 5 and 10, which equal GETGROUPMEMBERLISTDATE,
     * GETDOCTORMENU, UPLOADFILE and UPLOADFILECOUNTERMAND, and its onSuccess picks a branch by
     * that request type. Any other type gets only the cookie copy and the error toast.
     */
    private final int GETGROUPMEMBERLISTDATE = 9;
    private final int UPLOADFILE = 5;
    private final int GETDOCTORMENU = 6;
    private final int GETMEMBERMENUINFODATE = 7;
    private final int GETSESSIONLIST = 8;
    /**
     * Content type used when the screen is opened with a "link" extra. makeUnSendMessage keeps
     * links and imgurl on the placeholder for this type, and parseChatForResponse reads "links"
     * and "imgurl" back from the server answer.
     */
    private final int MEDICINAL_MESSAGE_CHATTYPE = 4;
    private final int UPLOADFILECOUNTERMAND = 10;
    private final int SELECT_FILE_REQUEST_CODE = 11;
    private final int LOCATIONPERFLAG = 100;
    /**
     * Content type 6 is checked in onChatMenuItemClicked and initPopup: such messages cannot be
     * withdrawn or copied, and a dedicated toast explains why.
     */
    private final int SPECIAL_TEXT_TYPE = 6;

    /**
     * Local history page. loadLocalData reads 20 rows from offset pageIndex * 20, pull-to-refresh
     * adds one before loading, and an empty page above 1 steps it back, so repeated pulls past the
     * end stay on the last page.
     */
    int pageIndex = 0;// 页数
    //交谈对象
    String userId = "";// 交谈对象id
    /**
     * The logged-in user as read by Constant.getUserId. It is the fromUser of every placeholder
     * built here, is compared in startPlayAnimation to put the animation on the right-hand bubble,
     * and is passed to ChatDBAdapter to scope all stored rows.
     */
    String currentUserId = "";//当前用户id 发消息人
    String currentUserName = "";
    String userName = "";
    /**
     * Read from stored preferences in initIntent. onResume shows the phone-call button only when
     * it equals "member".
     */
    String rank = "";// 用户等级
    int chatType;
    /**
     * TIME_COUNTERMAND is 3 × 60 × 1000 = 180000 ms, the same span that shouldCountermandTime
     * compares against with a literal.
     */
    private static final long TIME_INTERVAL = 5 * 60 * 1000;//时间间隔
    private static final long TIME_COUNTERMAND = 3 * 60 * 1000;//3分钟内可以撤回
    /**
     * Length in seconds of the last finished recording, set by onFinish. parseChatForResponse
     * falls back to it for audioDuration when no pending entity is found for the answer's
     * clientmsgid.
     */
    float second;
    int sessionType;// 会话类型，2 表示群聊天
    /**
     * Set in initIntent and cleared in onDestroy. getInstance returns it, so callers outside this
     * screen get null once it has been destroyed and must check before use, as initDoctorRecycle
     * and goIM do.
     */
    public static NewRcsttChatRoomActivity _activity;

    private String groupId;
    private String groupName;

    /**
     * Frame animations for received (left) and sent (right) voice bubbles. They are loaded the
     * first time they are needed, and only one of them runs at a time because each start method
     * stops both first.
     */
    private AnimationDrawable audioAnimationLeft;
    private AnimationDrawable audioAnimationRight;

    /**
     * Views currently carrying the left or right animation. stopPlayingAnimation puts the static
     * frame back on them.
     */
    private ImageView playingAudioLeftView;
    private ImageView playingAudioRightView;

    /**
     * Also sent as gettime by each type "0" MessageTask, which replaces it with the server's
     * lasttime and stores it with saveSessionUpdateTime whenever the answer has res 1 or 2.
     */
    String lastTime = ""; //在会话更新中获取此时间


    String medicinalDescribe = "";
    String imageUrl = "";
    String link = "";
    /**
     * Loaded from the database in onCreate and sent as gettime by the type "1" history fetch. That
     * fetch stores the server's lasttime back through saveSessionHistoryTime.
     */
    String historyTime = "";

    TextView txt_patient_name;
    ImageButton ib_close;
    ImageView img_banner;
    RelativeLayout ll_banner_box;
    SwipeRefreshLayout sl_box;


    /**
     * A non-empty name means a clip is playing. playMusic compares currentPlayID with the tapped
     * id to decide whether the tap stops the clip or switches to another one.
     */
    String currentPlayName = "";// 正在播发的音频名字
    String currentPlayPath = "";// 正在播发的音频路径
    String currentPlayID = "";
    int currentPlayPosition;

    /**
     * Copy of the message being withdrawn. onChatMenuItemClicked fills it and sets its content
     * type to 5, the type 10 branch of getDataFromServer sends it on success, and failures and
     * msgToString reset it to null.
     */
    private ChatEntity chat;
    ArrayList<ChatEntity> list = new ArrayList<>();//消息列表
    /**
     * loadLocalData replaces this reference from its worker thread, and the HANDLER_LOAD case
     * reads it on the UI thread to merge the page into list.
     */
    ArrayList<ChatEntity> tempList = new ArrayList<>();//当前页从本地加载的消息

    //保存所发消息 clientmsgid 和 消息体的键值对，快速取消息体（可改成数据库）
    private Map<String, ChatEntity> sendList = Collections.synchronizedMap(new HashMap<>());//正在发送的消息队列
    /**
     * what-codes for uiHandler. Workers post these so that list and adapter changes happen on the
     * main looper.
     */
    private final int HANDLER_LOAD = 1;
    private final int HANDLER_NOTIFY = 2;
    private final int GROUP_IMFORMATION = 3;
    private final int REFRESH_UI = 4;

    int backHome = 0;           //判断是否返回首页


    /**
     * Doctor picker window. showDoctorPopupWindow creates it on first use and reuses it
     * afterwards.
     */
    DemoPopupWindow pw;

    /**
     * Passed by reference to the adapter through setUnReadIdList. handleReadStateChange removes
     * confirmed ids from it, and sendReadState drains it into one "toread" socket message.
     */
    private HashMap<String, Integer> unReadIdList = new HashMap<String, Integer>();//保存每次从服务器拉取的新消息，供服务器设置为已读
    /**
     * Runs timeTask every 60000 ms from onCreate and is cancelled in onDestroy.
     */
    Timer timer = new Timer();


    private AidChatMenuPopupWindow mPopupWindow;// 菜单栏

    /**
     * Quote state, filled by the quote menu item in onChatMenuItemClicked and cleared by img_del
     * or cleanData. makeUnSendMessage and parseChatForResponse copy it into the extend JSON as
     * quote_msgid, quote_content and quote_imageurl.
     */
    String qoute_resouceurl = "";
    String qoute_content = "";
    TextView txt_quote_content;
    private RelativeLayout rl_quote_box;
    String qoute_id = "";
    ImageButton igb_checkin;
    private LinearLayout rl_bottom;
    private RelativeLayout rl_top;
    LinearLayout ll_p_box;

    /**
     * Users mentioned in the message being written, shown as chips above the input. Each user name
     * carries a leading "@". cleanData empties the list after a send answer or failure.
     */
    private ArrayList<User> circlePeopleList = new ArrayList<User>();
    private CirclePeopleAdapter circlePeopleAdapter;

    /**
     * Group nickname fields filled by getMineGroupInfo on each resume. For group messages nickname
     * becomes fromUserName and truenickname is added to extend, while fullnickname and
     * nickname_open go to GroupSetActivity.
     */
    String fullnickname = "";
    String nickname = "";
    String truenickname = "";
    String nickname_open = "";
    String gnid = "";

    //保存发送失败的消息体，在刷新消息的时候，必须将失败的消息体添加进刷新list中，否则会被覆盖（可改成数据库）
    private ArrayList<ChatEntity> faildList = new ArrayList<ChatEntity>();//失败的消息队列

    private KPSwitchRootLinearLayout rootview;
    private KPSwitchPanelLinearLayout mPanelLayout;

    /**
     * Created once in onResume, registered there, and unregistered in onPause and onDestroy.
     * playMusic uses it to choose between speaker and earpiece.
     */
    AudioModeManger audioModeManger;


    /**
     * Field named like the LinearLayoutManager class. It is the vertical manager of chat_list, and
     * checkIsLastVisiviable reads the last visible row through it.
     */
    private WraptLinearLayoutManager LinearLayoutManager;

    private ChatAdapter adapter;
    MineDoctorListAdapter doctorListAdapter;

    ImageView img_del;


    /**
     * Kept in a field so that repeated touches on the record button do not stack a second
     * permission dialog while one is showing.
     */
    PermissionDialog audioPermissionDialog;

    /**
     * Poll task scheduled on timer. It is cancelled on its own in onDestroy before the timer
     * itself is cancelled.
     */
    TimerTask timeTask;


    /**
     * Placeholder that upLoadFile created most recently for a new message. It serves as
     * extendEntity, the source of extend and content, when no explicit entity is passed.
     */
    ChatEntity _tempChatEntity = null;// 存储数据库变量

    private final int SHOW_PUBLIC_DIALOG = 5;


    /**
     * Obtained in onCreate. onDestroy sets the audio mode back to MODE_NORMAL.
     */
    public AudioManager audioManager;
    public SensorManager mSensorManager;
    Sensor mSensor;


    /**
     * FileProvider uri that clickCamera gives the camera as EXTRA_OUTPUT.
     */
    Uri uri;
    String url;
    /**
     * Permissions that onTouch needs for recording. It is a field so that the dialog callback
     * requests the same array that was checked.
     */
    String[] reqs;

    /**
     * Progress dialog created by each QiNiuUploadFile call. The upload's progress handler feeds
     * it, and the completion handler dismisses it.
     */
    UploadProgressDialog uploadProgressDialog;

    //用于取消上传文档的状态
    boolean isCancelled = false;//是否取消发送

    //顶部栏目列表
    ArrayList<MiddleTipBean> middleTipList = new ArrayList<MiddleTipBean>();

    /**
     * Absolute path of the camera output file, chosen before the camera is launched. The camera
     * writes to EXTRA_OUTPUT and returns no path, so onActivityResult reads this field to compress
     * and send the photo.
     */
    String chatCaptureImagePath;

    /**
     * The "url" of the video block from getMiddleTips. Tapping the floating video view opens it
     * when it is non-empty.
     */
    String videoWapUrl = "";
    /**
     * Set by checkChatEntityAndRemove when a withdraw notice replaces an existing row, together
     * with index, the position of that row. onTextMessage redraws that row and resets both fields.
     */
    boolean isadd=false;// 是否是添加
    int index = 0;

    /**
     * Public so that code outside the UI thread can post the what-codes handled in the
     * constructor.
     */
    public Handler uiHandler;


    /**
     * Handler() with no looper binds to the thread that constructs the activity, which is the main
     * thread. Messages posted from loadLocalData, upLoadFile and the network callbacks are
     * therefore handled where list and adapter may be changed.
     */
    public NewRcsttChatRoomActivity() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Merges the local page that loadLocalData put in tempList, re-sorts the whole
                    // list by ctime, and picks the insert notification and scroll target by page.
                    case HANDLER_LOAD:
                        if (tempList != null) {
                            if (tempList.size() > 0) {
                                list.addAll(tempList);
                                Collections.sort(list, new ChatListCompare());
                                // First page: failed messages kept in faildList are added after
                                // the sort, and the range notification counts both sets. Example:
                                // 20 stored rows and 2 failures give 22 rows inserted at 0, then a
                                // scroll to the last row.
                                if (pageIndex == 0) {
                                    addFailMessage();
                                    adapter.notifyItemRangeInserted(0, tempList.size() + faildList.size());
                                    chat_list.scrollToPosition(list.size() - 1);
                                } else {
                                    // Older page: the rows are inserted at the top and the list
                                    // scrolls to tempList.size(). Example: a page of 20 scrolls to
                                    // position 20, the row that was first before the load, so the
                                    // reader keeps their place.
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
                    // Redraws the placeholder row after a send starts or fails.
                    // addTempSendMessageRefrush also records failed entities in faildList.
                    case HANDLER_NOTIFY:
                        addTempSendMessageRefrush((ChatEntity) msg.obj);
                        break;
                    // Posted by getGroupByGroupId with the group the current user created, found
                    // in the database.
                    case GROUP_IMFORMATION:
                        GroupInfoEntity groupInfo = (GroupInfoEntity) msg.obj;
                        groupId = groupInfo.getGroupId();
                        groupName = groupInfo.getGroupName();
                        break;
                    // Redraws a resent entity in place, at the row that indexOf finds for it.
                    case REFRESH_UI:
                        ChatEntity entity = (ChatEntity) msg.obj;
                        adapter.notifyItemChanged(list.indexOf(entity));
                        break;
                    // Fetches the group notice and stores it through getGroupPublicData.
                    case SHOW_PUBLIC_DIALOG:
                        getGroupPublicData(userId);
                        break;
                }
            }
        };
    }


    /**
     * initIntent must run before initView and initRecycleView because they read userName, userId,
     * sessionType and currentUserId. initView must run before initPanel because the panel binds
     * btn_close_more and edit_message, which initView looks up.
     */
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

        // FLAG_KEEP_SCREEN_ON keeps the display lit while this window is in front, for example
        // during a long voice message.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Empties the shared message-id cache that onTextMessage, MessageTask and msgToString use
        // for de-duplication, so each opened screen starts counting ids from nothing.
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
        // The socket for the current user delivers onTextMessage, onClose and read receipts to
        // this activity. onDestroy removes the message listener again.
        WebSocketService.getChartWebSocket(currentUserId, userName).setReadStateChangeListener(this);


        //点击监听
        btn_rcd.setOnTouchListener(this);
        // The record button reports finished clips to onFinish, which sends them as content type
        // 2. onTouch runs first and may consume the touch while permissions are missing.
        btn_rcd.setAudioRecordFinishListener(this);


        // Builds the extension menu from the copy stored in the database right away. getDoctorMenu
        // later refreshes it from the server and saves the new copy.
        loadMenu();


        // Restores the stored history time for this session, which the type "1" history fetch
        // sends as gettime.
        historyTime = ChatDBAdapter.getInstance().getHistoryTimeBySession(userId, currentUserId, sessionType);


        // AsyncTask.execute must be called from the main thread, so the timer thread hops through
        // runOnUiThread. Each tick runs a type "0" poll for new messages.
        timeTask = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        new MessageTask().execute("0");

                    }
                });


            }
        };
        // Delay 0 with a 60000 ms period: the first poll runs immediately, then one runs every
        // minute until onDestroy cancels the timer.
        timer.schedule(timeTask, 0, 60000);

        getDoctorMenu();
        ChatManager.getChatHistory(0, userId, String.valueOf(sessionType));

        // Group sessions also load the member list, the group owners for the doctor carousel and
        // the notice flags. Each of these starts its own asynchronous request from this worker
        // thread.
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

        // A screen opened with a link extra sends it at once as a content type 4 message carrying
        // the describe, link and imageUrl extras.
        if (!TextUtils.isEmpty(link)) {
            upLoadFile(0.0F, "", MEDICINAL_MESSAGE_CHATTYPE, medicinalDescribe, link, imageUrl, null, "");
        }

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // Proximity sensor handle. It is looked up here but not registered in the code shown.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Starts and stops a short recording once at startup.
        testAudioRecorder();

        Utils.recordPoint(this, "app即时消息");

        //获取会诊消息
        getTreatmentContent();

        // Loads the top tips row and the optional floating video for this session.
        getMiddleTips();

        // Private sessions look up the user's own group. If the app cannot draw overlays, the
        // first visit also shows the overlay prompt; the "chat_first" flag is cleared before the
        // prompt is shown, so the prompt appears once.
        if(sessionType == 1){
            getGroupByGroupId();
            if(Utils.canReallyDrawOverlays(this) == false && Constant.getSharedPreferencesValueByKeyBoolean(this, "chat_first",true)){
                Constant.editSharedPreferences("chat_first",false,this);
                getSelfDialog().show();
            }
        }

        // Full long-press menu labels from the resource array. onChatMenuItemClicked maps a tapped
        // label to a case by its index in this unfiltered list.
        mItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.chat_item_pop)));
    }

    /**
     * Prompt for the overlay permission. "Open now" asks for overlay windows and starting
     * activities from the background; "cancel" only closes the prompt.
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
     * Asks the server whether this session needs an informed-consent notice. When res is 1 and
     * needtips is 1, a non-cancelable dialog is shown: agreeing posts the acceptance through
     * netinformedAgree, and refusing closes the chat. Parse errors are swallowed.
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
                    // The response cookie is copied into the WebView CookieManager for MAIN_URL
                    // whenever it is non-empty. The same step follows each FinalHttp answer in
                    // this class.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }

                    final JSONObject obj = new JSONObject(t.toString());

                    if (obj.getInt("res") == 1) {
                        //res弹窗获取 1 success 0 error
                        String tipstitle = obj.optString("tipstitle");
                        String tips = obj.optString("tips");
                        if (obj.optInt("needtips") == 1) {
                            //needtips为1 弹窗
                            final TreatmentDialog agreementDialog = new TreatmentDialog(NewRcsttChatRoomActivity.this, tipstitle, tips);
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
     * Records the user's acceptance for this touserid and sessiontype. Only the response cookie is
     * used from the answer.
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


	/**
	 * Horizontal card carousel of group owners. Orientation 0 is horizontal for the centered
	 * layout manager, the gallery decoration adds 10-pixel gaps, and hIndicator follows the scroll
	 * position.
	 */
	public void initDoctorRecycle(ArrayList<DoctorBean> doctorBeans) {
		CenterLayoutManager centerLayoutManager = new CenterLayoutManager(this,0,false);
		MySnapHelper helper2 = new MySnapHelper();
		PagerSnapHelper helper1 = new PagerSnapHelper();
		LinearSnapHelper helper3 = new LinearSnapHelper();
		// The PagerSnapHelper makes a fling stop on exactly one card.
		helper1.attachToRecyclerView(p_recycle);
		p_recycle.addItemDecoration(new GalleryItemDecoration(10,10));
		p_recycle.setLayoutManager(centerLayoutManager);
		hIndicator.bindRecyclerView(p_recycle);
		doctorListAdapter = new MineDoctorListAdapter(this,doctorBeans);
		// The adapter needs the group id because in a group session userId holds the group id.
		doctorListAdapter.setGroupId(userId);
		p_recycle.setAdapter(doctorListAdapter);
		doctorListAdapter.setOnItemOnclickListenter(new MineDoctorListAdapter.OnItemOnclickListenter() {
			@Override
			public void onItemOnclick(int position, final DoctorBean bean) {

				// A tap closes the current chat, clearing its @-me record, before the chosen
				// doctor's private chat is opened.
				if(NewRcsttChatRoomActivity.getInstance() !=null){
					deleteAtme();
					NewRcsttChatRoomActivity.getInstance().finish();
				}


					// All three outcomes of isExecute, success, error and exception, open the same
					// private chat through goIM, so the check never blocks navigation.
					LCWebApplication.getApp().isExecute(NewRcsttChatRoomActivity.this, bean.getId(), 2, new LCWebApplication.isDisplayFrom() {
						@Override
						public void error() {
							goIM(bean.getId(),bean.getFullname());
						}

						@Override
						public void success(boolean display) {
							goIM(bean.getId(),bean.getFullname());
						}

						@Override
						public void exception(String warringStr) {
							goIM(bean.getId(),bean.getFullname());
						}
					});

			}
		});
	}



	/**
	 * Finishes the running instance, if any, then starts a new one for the doctor.
	 * FLAG_ACTIVITY_NEW_TASK is required because the intent is started with the application
	 * context, and CLEAR_TOP removes copies above an existing one.
	 */
	public void goIM(String id, String fullname) {
		if(getInstance() !=null){
			deleteAtme();
			NewRcsttChatRoomActivity.getInstance().finish();
		}
		Intent intent = new Intent(LCWebApplication.getApp(),NewRcsttChatRoomActivity.class);
		intent.putExtra("uid",id);
		intent.putExtra("userName",fullname);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void circlePeople(ChatEntity chatEntity) {
		if(!chatEntity.getFromUser().equals(Constant.getUserId(NewRcsttChatRoomActivity.this))){
			recyle_circle_people.setVisibility(View.VISIBLE);
			btn_rcd.setVisibility(View.GONE);
			ll_edit_box.setVisibility(View.VISIBLE);
			img_change.setImageResource(R.drawable.chat_voice_icon);
			edit_message.requestFocus();
			User user = new User();
			user.setUserId(chatEntity.getFromUser());
			user.setUserName("@" + chatEntity.getFromUserName());
			circlePeopleList.add(user);
			circlePeopleAdapter.notifyDataSetChanged();
			recyle_circle_people.scrollToPosition(circlePeopleList.size()-1);
		}
	}

	/**
	 * Adds several mentions at once and switches to text mode. Duplicates are not filtered here
	 * either.
	 */
	public void multipleCirclePeople(ArrayList<User> atUser) {
		recyle_circle_people.setVisibility(View.VISIBLE);
		btn_rcd.setVisibility(View.GONE);
		ll_edit_box.setVisibility(View.VISIBLE);
		img_change.setImageResource(R.drawable.chat_voice_icon);
		edit_message.requestFocus();
		for (User users:atUser) {
			circlePeopleList.add(users);
		}
		circlePeopleAdapter.notifyDataSetChanged();
		recyle_circle_people.scrollToPosition(circlePeopleList.size()-1);
	}

	/**
	 * Removes a mention chip at the given adapter position.
	 */
	@Override
	public void onDeleteOnclick(int position) {
		circlePeopleList.remove(position);
		circlePeopleAdapter.notifyDataSetChanged();
	}



	/**
	 * Shows the picker of group managers that typing "@" opens. A tap mentions the chosen person
	 * and removes the "@" that was typed.
	 */
	public void showDoctorPopupWindow(final ArrayList<GroupUserBean> doctorList){
		// Created once. Both the popup and the activity window switch to ADJUST_PAN so that the
		// keyboard pans the content instead of resizing it.
		if(pw == null){
			pw = new DemoPopupWindow(this, R.layout.doctor_popup_window_layout);
			pw.setMask(true);
			pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

		if(!pw.isShowing()){
			pw.show(this);
		}
		// The buttons and the list are bound again on every call, so their callbacks see the
		// doctorList of the latest request.
		ListView listView = (ListView)pw.getContentView().findViewById(R.id.lv_people);
		Button btn_cancel = (Button)pw.getContentView().findViewById(R.id.btn_cancel);
		Button btn_sure = (Button)pw.getContentView().findViewById(R.id.btn_sure);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		DoctorListAdater doctorListAdater = new DoctorListAdater(NewRcsttChatRoomActivity.this, doctorList);
		listView.setAdapter(doctorListAdater);
		// Builds a throwaway ChatEntity so that circlePeople can reuse the sender fields as the
		// mention target.
		listView.setOnItemClickListener((parent, view, position, id) -> {

			GroupUserBean groupUserBean = doctorList.get(position);
			ChatEntity chatEntity = new ChatEntity();
			chatEntity.setFromUser(groupUserBean.getUserid());
			chatEntity.setFromUserName(groupUserBean.getFullname());
			circlePeople(chatEntity);
			String string = edit_message.getText().toString();

			// Drop the last typed character (the "@" that opened this picker)
			if (string.length() > 0) {
				int i = string.length() - 1;
				edit_message.setText(string.substring(0, i));
				edit_message.setSelection(i);
			}
			pw.dismiss();
		});


	}

	/**
	 * Requests the group's manager list with a loading dialog. res 1 opens the picker, any other
	 * res shows the server message, and failures show a network toast.
	 */
	public void getCirclePeopleList() {

		DialogUtil.showLoadDataDialog(this, "数据请求中...");
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("groupid", userId);
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.MANAGERLIST, params,new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo,
								  String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Utils.showTextToast(NewRcsttChatRoomActivity.this, "数据错误,请检查您的网络!");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					DialogUtil.getInstance().close();
					JSONObject response = new JSONObject(t.toString());
					int res = response.getInt("res");
					if(res == 1){
						// "data" is parsed as a JSON array of GroupUserBean through a Gson
						// TypeToken.
						ArrayList<GroupUserBean> doctorList = new Gson().fromJson(response.getString("data"), new TypeToken<ArrayList<GroupUserBean>>(){}.getType());
						showDoctorPopupWindow(doctorList);
					}else {
						Utils.showTextToast(NewRcsttChatRoomActivity.this, response.optString("msg"));
					}


				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Utils.showTextToast(NewRcsttChatRoomActivity.this, "数据错误,请检查您的网络!");
				}
			}
		});

	}

	/**
	 * Loads the group owners. A non-empty list shows the carousel box, hides the dot indicator
	 * when there is exactly one card and shows it for more; an empty list hides the box.
	 * Exceptions are swallowed.
	 */
	private void getgroupowner(String groupid) {
		FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("gid", groupid);
		fh.post(UrlManager.GETGROUPOWNER, params,new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo,
								  String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				try {
					// 保存cookie信息
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));

					}
					JSONObject response = new JSONObject(t.toString());
					int res = response.getInt("res");
					if(res == 1) {
						ArrayList<DoctorBean> doctorBeans = new Gson().fromJson(response.getString("data"), new TypeToken<ArrayList<DoctorBean>>(){}.getType());
						if(doctorBeans.size()>0){
							initDoctorRecycle(doctorBeans);
							if(doctorBeans.size() == 1){
								hIndicator.setVisibility(View.GONE);
							}else {
								hIndicator.setVisibility(View.VISIBLE);
							}
							ll_p_box.setVisibility(View.VISIBLE);
						}else {
							ll_p_box.setVisibility(View.GONE);
						}

					}
				} catch (Exception e) {

				}
			}


		});
	}



	/**
	 * Fetches the group notice through Retrofit. When the body has data and res is not 0, the
	 * notice is stamped with the group id and the current user as owner and saved to the database.
	 */
	private void getGroupPublicData(String groupid) {
		Call<HttpResult<ChatPublicEntity>> publicEntity = HttpHelper.getJsonService().getNotice(groupid);
		publicEntity.enqueue(new Callback<HttpResult<ChatPublicEntity>>() {
			@Override
			public void onResponse(Call<HttpResult<ChatPublicEntity>> call, Response<HttpResult<ChatPublicEntity>> response) {
				if (response.isSuccessful()) {
					HttpResult<ChatPublicEntity> body = response.body();
					if (body != null && body.getData() != null) {
						ChatPublicEntity entity = body.getData();
						entity.setGid(groupid);
						entity.setOwerid(currentUserId);
						if (body.getRes() == 1) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});
						}
						if (body.getRes() != 0) {
							ChatDBAdapter.getInstance().saveChatgroupPublicEntity(entity);
						}
					}
				}
			}


			@Override
			public void onFailure(Call<HttpResult<ChatPublicEntity>> call, Throwable t) {
			}
		});
	}

	/**
	 * Completes a to-do notice. On res 1 the tip at the tapped position is removed from the row,
	 * the server message is shown and the returned url is opened, so middleTipList must not change
	 * between the tap and the answer.
	 */
	public void getGroupNoticeToDo(String id, int position) {
		DialogUtil.getInstance().show(this,"正在执行...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("gid", userId);
		params.put("id", id);

		FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GROUPTODONOTICETODO, params,new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo,
								  String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				com.mitano.lancareweb.natives.util.Utils.showTextToast(NewRcsttChatRoomActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					// 保存cookie信息
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));

					}
					JSONObject response = new JSONObject(t.toString());
					int res = response.getInt("res");
					if(res == 1){

						middleTipList.remove(position);
						if(columnAdapter != null){
							columnAdapter.notifyDataSetChanged();
						}
						com.mitano.lancareweb.natives.util.Utils.showTextToast(NewRcsttChatRoomActivity.this, response.getString("msg"));
						locationToWebView(response.getString("url"));
					}else {
						com.mitano.lancareweb.natives.util.Utils.showTextToast(NewRcsttChatRoomActivity.this, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					com.mitano.lancareweb.natives.util.Utils.showTextToast(NewRcsttChatRoomActivity.this, "数据请求失败，请检查网络");
					DialogUtil.getInstance().close();
				}
			}


		});
	}

	/**
	 * Reads the group flags. hassignin 1 shows the check-in button, which opens signinurl; hasad 1
	 * shows the banner, which opens adtourl, and its close button hides the banner until the next
	 * load.
	 */
	public void getGroupNotice( ){
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("gid", userId);

		FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GROUPTODONOTICE, params,new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo,
								  String strMsg) {
				super.onFailure(t, errorNo, strMsg);

			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					// 保存cookie信息
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));

					}
					JSONObject response = new JSONObject(t.toString());
					int res = response.getInt("res");
					if(res == 1){
						JSONObject data = response.getJSONObject("data");
						if(data.getInt("hassignin") == 1){//1显示 0隐藏
							igb_checkin.setVisibility(View.VISIBLE);
						}else {
							igb_checkin.setVisibility(View.GONE);
						}

						// getString throws when signinurl is absent, which skips the banner setup
						// and ends in the catch.
						String url = data.getString("signinurl");
						igb_checkin.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!StringUtils.isEmpty(url)){
									locationToWebView(url);
								}
							}
						});

						if(data.getInt("hasad") == 1){//1显示 0隐藏
							String adtourl = data.getString("adtourl");
							String adimgurl = data.getString("adimgurl");
							ll_banner_box.setVisibility(View.VISIBLE);
							img_banner.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(!StringUtils.isEmpty(adtourl)){
										locationToWebView(adtourl);
									}
								}
							});
							// Banner width is the screen width minus two 10-pixel margins.
							// Example: a 1080-pixel screen gives 1060, and 1060 × 16 / 71 = 238 in
							// integer math.
							int width = (getResources().getDisplayMetrics().widthPixels-10*2) ;

							// Banner keeps a 71:16 aspect ratio
							int ha = width * 16 /71;

							RelativeLayout.LayoutParams rl_ps = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, ha);
							img_banner.setLayoutParams(rl_ps);
							// Loaded with corners rounded by 8 through the shared image loader
							// setup.
							ImageLoaderUtil.getInstance().getImageLoader().displayImage(adimgurl, img_banner, ImageLoaderUtil.getInstance().getImageRound(8), ImageLoaderUtil.getInstance().getDisplayListener());
							ib_close.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ll_banner_box.setVisibility(View.GONE);
								}
							});
						}else {
							ll_banner_box.setVisibility(View.GONE);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


		});
	}


    /**
     * Loads the top tips row and the floating video for this session. On res 1 the tips are
     * appended to middleTipList without clearing it first. A "video" object with both a cover and
     * a video url adds the floating view.
     */
    public void getMiddleTips() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("toid", userId);
        params.put("sessiontype", String.valueOf(sessionType));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.MIDDLETIPS, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject result = new JSONObject(t.toString());
                    if (result.getInt("res") == 1) {
                        ArrayList<MiddleTipBean> middleTipBeanArrayList = new Gson().fromJson(result.getString("data"), new TypeToken<ArrayList<MiddleTipBean>>() {
                        }.getType());
                        middleTipList.addAll(middleTipBeanArrayList);
                        columnAdapter.notifyDataSetChanged();
                        //获取悬浮窗
                        JSONObject videoObject = new JSONObject(result.getString("video"));
                        String videoCoverUrl = videoObject.optString("firstimage");
                        String videoUrl = videoObject.optString("videourl");
                        videoWapUrl = videoObject.optString("url", "");
                        if (!StringUtils.isEmpty(videoCoverUrl) && !StringUtils.isEmpty(videoUrl)) {
                            initVideoView(videoUrl, videoCoverUrl);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Puts a floating video thumbnail over the whole window. A tap opens videoWapUrl when it is
     * set, and the view starts at the right edge about a third of the way down.
     */
    public void initVideoView(String videoUrl, String coverUrl) {
        // 创建悬浮窗
        FloatingVideoView floatingView = new FloatingVideoView(this, videoUrl, coverUrl);

        // 设置动态边距 (10dp)
        int margin = (int) ScreenHelper.dpToPx(LCWebApplication.getApp(), 10);

        // 添加到根布局
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The window's decor view is a FrameLayout, so adding the view there lays it over the
        // entire layout with FrameLayout margins.
        FrameLayout rootLayout = (FrameLayout) getWindow().getDecorView();
        rootLayout.addView(floatingView, params);

        // 设置点击事件
        floatingView.setOnClickListener(v -> {
            if (!StringUtils.isEmpty(videoWapUrl)) {
                DisplayActivity.start(this, videoWapUrl);
            }
        });

        // 初始位置设置
        floatingView.post(() -> {
            // Runs inside post because width and height are still 0 until the view has been
            // measured and laid out.
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            int viewWidth = floatingView.getWidth();
            int viewHeight = floatingView.getHeight();

            // 设置右侧位置
            FrameLayout.LayoutParams currentParams = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
            // Example: a 1080 × 2340 screen, a 300 × 400 view and a 30-pixel margin give left 1080
            // − 300 − 30 = 750 and top 780 − 200 = 580. The clamp keeps top between 30 and 2340 −
            // 400 − 30 = 1910, so 580 stays.
            currentParams.leftMargin = screenWidth - viewWidth - margin;
            currentParams.topMargin = (screenHeight / 3) - (viewHeight / 2); // 初始位置在屏幕上方约1/3处

            // 确保不会超出屏幕外部
            currentParams.topMargin = Math.max(margin,
                    Math.min(currentParams.topMargin, screenHeight - viewHeight - margin));

            floatingView.setLayoutParams(currentParams);
        });
    }

    // 显示视频播放器对话框
    public void playVideo(String videoUrl) {
        // Plays a video in a popup dialog instead of a new screen.
        new PopupVideoPlayerDialog(this, videoUrl).show();
    }

    /**
     * Looks up the views that ButterKnife does not bind, connects the input listeners, and builds
     * the horizontal mention-chip row.
     */
    private void initView() {
        rootview = (KPSwitchRootLinearLayout) findViewById(R.id.rootview);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rl_bottom = (LinearLayout) findViewById(R.id.rl_bottom);
        txt_patient_name = (TextView) findViewById(R.id.txt_patient_name);
        txt_quote_content = (TextView) findViewById(R.id.txt_quote_content);
        txt_patient_name.setText(userName);
        btn_rcd = (AudioRecordButtonC) findViewById(R.id.btn_rcd);
        n_btn_call_button = (ImageView) findViewById(R.id.n_btn_call_button);
        btn_back = (LinearLayout) findViewById(R.id.back_button);
        btn_set = (LinearLayout) findViewById(R.id.set_button);
        igb_checkin = (ImageButton) findViewById(R.id.igb_checkin);
        img_del = (ImageView) findViewById(R.id.img_del);
        img_del.setOnClickListener(this);
        btn_set.setOnClickListener(this);
        n_btn_call_button.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_close_more = (ImageView) findViewById(R.id.btn_close_more);
        ll_edit_box = (LinearLayout) findViewById(R.id.ll_edit_box);
        rl_quote_box = (RelativeLayout) findViewById(R.id.rl_quote_box);
        btn_send = (Button) findViewById(R.id.btn_send);
        edit_message = (EditText) findViewById(R.id.edit_message);
        edit_message.addTextChangedListener(this);
        edit_message.setOnFocusChangeListener(this);
        // Touching the input jumps to the newest message. Returning false lets the EditText still
        // handle the touch and show the cursor.
        edit_message.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chat_list.scrollToPosition(list.size() - 1);
                return false;
            }
        });
        img_change = (ImageView) findViewById(R.id.img_change);
        sl_box = (SwipeRefreshLayout) findViewById(R.id.chat_list);

        sl_box.setColorSchemeResources(R.color.title_bar_color, R.color.title_bar_color, R.color.title_bar_color);
        // Pull-to-refresh loads one page deeper. It fetches server history as type "1" and reads
        // the next 20 local rows; the local rows reach the list through HANDLER_LOAD.
        sl_box.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = pageIndex + 1;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageTask().execute("1");
                    }
                });
                loadLocalData();
            }
        });
        ll_p_box = (LinearLayout) findViewById(R.id.ll_p_box);
        p_recycle = (RecyclerView) findViewById(R.id.p_recycle);
        hIndicator = (HIndicators) findViewById(R.id.hIndicator);
        ll_banner_box = (RelativeLayout) findViewById(R.id.ll_banner_box);
        img_banner = (ImageView) findViewById(R.id.img_banner);
        ib_close = (ImageButton) findViewById(R.id.ib_close);

        //圈子成员
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The mention chips scroll sideways, with 8 pixels between items.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyle_circle_people = (RecyclerView) findViewById(R.id.recyle_circle_people);
        recyle_circle_people.setLayoutManager(manager);
        //自定义item间隔
        recyle_circle_people.addItemDecoration(new SpaceItemDecoration(8));
        circlePeopleAdapter = new CirclePeopleAdapter(circlePeopleList, this);
        recyle_circle_people.setAdapter(circlePeopleAdapter);
        circlePeopleAdapter.setOnDeleteOnclickListenter(this);
    }

    /**
     * Reads the session from the extras: uid is the partner or group id, and sessiontype defaults
     * to 1. The current user's id, rank and full name come from stored preferences.
     */
    private void initIntent() {
        if (getIntent().getExtras() != null) {
            getIntent().getExtras().getString("from");
            userId = getIntent().getExtras().getString("uid", "");
            userName = getIntent().getExtras().getString("userName", "");
            sessionType = getIntent().getExtras().getInt("sessiontype", 1);
            medicinalDescribe = getIntent().getExtras().getString("describe", "");
            link = getIntent().getExtras().getString("link", "");
            imageUrl = getIntent().getExtras().getString("imageUrl", "");
            backHome = getIntent().getExtras().getInt("backhome", 0);
        }
        _activity = this;
        MemberSetActivity.setContext(this);
        currentUserId = Constant.getUserId(this);
        rank = Constant.getValue(this, "rank");
        currentUserName = Constant.getValue(this, "full_name");
        // backhome 0 shows the normal back arrow. Any other value shows the home icon, and the
        // back button then opens FrameActivity instead of finishing.
        if (backHome == 0) {
            img_back.setBackgroundResource(R.drawable.bank_icon);
        } else {
            img_back.setBackgroundResource(R.drawable.back_home_icon);
        }
    }

/**
 * Builds the message list. The adapter is created over list and told the group id, the current
 * user, the session type and the unread map, and each later change to list is followed by an
 * adapter notification.
 */
@SuppressLint("NotifyDataSetChanged")
private void initRecycleView() {
    chat_list = findViewById(R.id.lv_contacts);
    // setHasFixedSize tells the RecyclerView that item changes do not change its own size, so
    // inserts skip a full re-measure.
    chat_list.setHasFixedSize(true);
    LinearLayoutManager = new WraptLinearLayoutManager(this, RecyclerView.VERTICAL,false);
    chat_list.setLayoutManager(LinearLayoutManager);
    adapter = new ChatAdapter(list);
    adapter.setGroupId(userId);
    adapter.setmContext(this);
    adapter.setCurrentUserId(currentUserId);
    adapter.setSessionType(sessionType);
    adapter.setUnReadIdList(unReadIdList);

    // A long press on the message body opens the context menu through initPopup. A long press on
    // the avatar mentions the sender. Returning true stops the tap from firing as well.
    adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener<ChatEntity>() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter<ChatEntity, ? extends BaseViewHolder> adapter, View view, int position) {
            switch (view.getId()){
                case R.id.dig_voice_lay:
                case R.id.rl_box:
                case R.id.chat_image:
                case R.id.video_image:
                case R.id.txt_detial:
                case R.id.dig_txt_link_lay:
                    initPopup(view,position);
                    break;
                case R.id.chat_portrait:
                    circlePeople(list.get(position));
                    break;
            }
            return true;
        }
    });

    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener<ChatEntity>() {
        @Override
        public void onItemChildClick(BaseQuickAdapter<ChatEntity, ? extends BaseViewHolder> adapter, View view, int position) {
            switch (view.getId()){
                case R.id.chat_portrait:
                    // An avatar tap loads that member's card for this group through isShowDialog.
                    isShowDialog(list.get(position).getFromUser());
                    break;
                case R.id.chat_image:
                    Intent intent = new Intent(NewRcsttChatRoomActivity.this,PhotoViewActivity.class);
                    intent.putExtra("session",userId);
                    ArrayList<String> allfail = new ArrayList<>();
                    // A sent image opens from its remote url and a failed one from its local path.
                    // Local paths of all failed images are passed as well so the viewer can page
                    // through them.
                    String select_url =  list.get(position).getIsFail() == 0 ? list.get(position).getResouceurl():  list.get(position).getLocalResouceurl();
                    for (ChatEntity chatEntity:faildList){
                        if (chatEntity.getContentType() == 3){
                            allfail.add(chatEntity.getLocalResouceurl());
                        }
                    }
                    intent.putStringArrayListExtra("all_FAIL_image",allfail);
                    intent.putExtra("select_url",select_url);
                    startActivity(intent);
                    break;
                case R.id.txt_detial:
                    // The adapter stores the id of the tapped special link in the view tag. Links
                    // 2 and 3 leave the chat after opening their screen.
                    int tag = (int) view.getTag();
                    switch (tag){
                        case R.id.BaseQuickAdapter_special_txt_1:
                            startIntelligentPharmacyActivity();
                            break;
                        case R.id.BaseQuickAdapter_special_txt_2:
                            MyTreatmentActivity.start(NewRcsttChatRoomActivity.this);
                            deleteAtme();
                            NewRcsttChatRoomActivity.this.finish();
                            break;
                        case R.id.BaseQuickAdapter_special_txt_3:
                            MyArchivesActivity.start(NewRcsttChatRoomActivity.this);
                            deleteAtme();
                            NewRcsttChatRoomActivity.this.finish();
                            break;
                    }
                    break;
                case R.id.video_image:
                    // The video description is stored as extjson and parsed into ExtJsonBean;
                    // nothing opens when parsing gives null.
                    String videoJson = list.get(position).getExtjson();
                    Gson gson = new Gson();
                    ExtJsonBean videoExt = gson.fromJson(videoJson, new TypeToken<ExtJsonBean>() {
                    }.getType());
                    if (videoExt != null) {
                        VideoPlayActivity.start(_activity, videoExt,list.get(position));
                    }
                    break;
                case R.id.rl_box:
                    // 点击文件或者文件夹 进行相关文件/文件夹操作

                    String fileJson = list.get(position).getExtjson();
                    Gson g = new Gson();
                    ExtJsonBean fileExt = g.fromJson(fileJson, new TypeToken<ExtJsonBean>() {
                    }.getType());

                    // 如果是文件
                            // 判断文件是否可以打开
                    if (Util.isSupportFile(Util.getExtensionName(fileExt.getFileName()))) {

                        // 判断是否开启存储权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                            // On Android 11 (R) and later, supported files need all-files access.
                            // Without it the user gets a dialog that leads to the system access
                            // page, and the file does not open.
                            if (!Environment.isExternalStorageManager()){
                                final SelfDialog selfDialog = new SelfDialog(_activity);
                                selfDialog.setTitle("温馨提示");
                                selfDialog.setMessage("存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                        Uri uri = Uri.parse("package:" + LCWebApplication.getApp().getPackageName());
                                        intent.setData(uri);
                                        startActivity(intent);
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.show();
                                return;
                            }

                        } else {
                            // Before Android 11 the write-storage permission is needed.
                            // judgePermission returning true shows the stored message for the
                            // permission, and otherwise missing permissions are requested after an
                            // explanation dialog.
                            final String[] reqs = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            if (PermissionUtils.judgePermission(_activity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(_activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                return;
                            }
                            List<String> reqAllow = PermissionUtils.checkMorePermissions(_activity, reqs);

                            if (!reqAllow.isEmpty()) {
                                ArrayList<PermissionDialogBean> list = new ArrayList<PermissionDialogBean>();
                                if (reqAllow.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    list.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                                }

                                final PermissionDialog permissionDialog = new PermissionDialog(_activity, list);
                                permissionDialog.setCancelable(false);
                                permissionDialog.setCanceledOnTouchOutside(false);
                                permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                                    @Override
                                    public void know() {
                                        permissionDialog.dismiss();
                                        PermissionUtils.requestMorePermissions(_activity, reqs, 0);
                                    }
                                });
                                permissionDialog.show();

                                return;
                            }
                        }

                    } else {
                        // Types the reader cannot show go to FileOpenActivity with the parsed
                        // description.
                        if (fileExt != null){
                            FileOpenActivity.start(_activity,fileExt,list.get(position));
                        }
                        return;
                    }

                    // 跳转文件查看
                    FileReaderActivity.start(_activity, fileExt.getFilePath(),"",fileExt.getFileName(),list.get(position));

                    break;
                case R.id.iv_fail:
                    //点了  重新发一遍
                    ChatEntity reSenEntity = list.get(position);
                    // Retry puts the row back into the in-flight state 3 and resends the same
                    // entity. upLoadFile gives it a new client id, and a successful answer
                    // replaces the row's data and removes it from faildList.
                    reSenEntity.setIsFail(3);
                    adapter.notifyDataSetChanged();
                    chat_list.scrollToPosition(list.size()-1);
                    String fileExtJson = "";
                    // Only videos (10) and files (11) carry extjson. Other types are resent from
                    // their local path, content and duration.
                    if (reSenEntity.getContentType() == 10 || reSenEntity.getContentType() == 11){
                        fileExtJson = reSenEntity.getExtjson();
                    }
                    upLoadFile(Float.valueOf(reSenEntity.getAudioDuration()), reSenEntity.getLocalResouceurl(), reSenEntity.getContentType(), reSenEntity.getContent(), "", "", reSenEntity,fileExtJson);
                    break;
                case R.id.dig_txt_link_lay:
                    //点击链接消息
                    ChatEntity linkEntity = list.get(position);
                    // Only sent links open. URLs containing the shop domain open in the shop
                    // screen, and all others open in DisplayActivity.
                    if (linkEntity.getIsFail() == 0){
                        String url_link = linkEntity.getUrl_link();
                        if (url_link.contains("youzan.com")) {
                            YouZhanDetailActivity.start(NewRcsttChatRoomActivity.this, url_link, "2");
                        }else {
                            DisplayActivity.start(NewRcsttChatRoomActivity.this,url_link);
                        }
                    }
                    break;
                case R.id.dig_voice_lay:
                    // Only content type 2 plays. The adapter keeps the voice icon in the view tag
                    // so that the animation can be started on it.
                    if(list.get(position).getContentType() == 2){
                        ImageView voice_view = (ImageView)view.getTag(R.id.voice_image);
                        currentPlayView = voice_view;
                        currentPlayPosition = position;
                        playMusic(list.get(position).getMessageId(),list.get(position).getResouceurl(),list.get(position).getLocalResouceurl(),false);
                    }
                    break;
                case R.id.ll_im_qute:
                    String quoteExtend = list.get(position).getExtend();
                    if (!StringUtils.isEmpty(quoteExtend)) {
                        try {
                            JSONObject jsonObject = new JSONObject(quoteExtend);
                            String quoteOrinalContent = jsonObject.optString("quote_content");
                            String imgurl = jsonObject.optString("quote_imageurl");
                            // The image viewer needs both the quoted text and the image url;
                            // otherwise the quoted text opens in QuoteDisplayActivity.
                            if (StringUtils.isEmpty(quoteOrinalContent) || StringUtils.isEmpty(imgurl)) {
                                Intent quoteIntent = new Intent(NewRcsttChatRoomActivity.this, QuoteDisplayActivity.class);
                                quoteIntent.putExtra("content", quoteOrinalContent);
                                startActivity(quoteIntent);
                            } else {
                                // The tap shows an enlarged image by rewriting the thumbnail name.
                                // For example ".../a.jpg" becomes ".../a_big.jpg", and
                                // ".../a.png" becomes ".../a_big.png".
                                imgurl = imgurl.replace(".jpg", "_big.jpg");
                                imgurl = imgurl.replace(".png", "_big.png");
                                startActivity(new Intent(NewRcsttChatRoomActivity.this, ImageReaderActivity.class).putExtra("url", imgurl));
                            }
                        } catch (JSONException e) {

                        }
                    }
                    break;
                case R.id.ll_card_box:
                    String cardExtend = list.get(position).getExtend();
                    if (!StringUtils.isEmpty(cardExtend)) {
                        try {
                            JSONObject jsonObject = new JSONObject(cardExtend);
                            // card_type 1 opens the appointment result with op 3 and position -1.
                            // Other cards open card_url, in the shop screen when it contains the
                            // shop domain.
                            if (jsonObject.has("card_type")) {
                                int card_type = jsonObject.getInt("card_type");
                                String card_url = jsonObject.optString("card_url");
                                if (card_type == 1) {
                                    //预约挂号成功卡片
                                    String apply_id = jsonObject.getString("apply_id");
                                    startActivity(new Intent(NewRcsttChatRoomActivity.this, AppointmentResultActivity.class)
                                            .putExtra("op", 3)
                                            .putExtra("position", -1)
                                            .putExtra("apply_id",apply_id)
                                    );
                                } else {
                                    if (card_url.contains("youzan.com")) {
                                        YouZhanDetailActivity.start(NewRcsttChatRoomActivity.this, card_url, "2");
                                    }else {
                                        DisplayActivity.start(NewRcsttChatRoomActivity.this, card_url);
                                    }
                                }
                            }
                        } catch (JSONException e) {

                        }
                    }
                    break;
                case R.id.ll_box:
                    try {
                        String noticeExtend = list.get(position).getExtend();
                        // Notices open their linkurl when it is set. A malformed extend is
                        // swallowed.
                        JSONObject jsonObject = new JSONObject(noticeExtend);
                        String link_url = jsonObject.optString("linkurl");
                        if (!StringUtils.isEmpty(link_url)) {
                            DisplayActivity.start(NewRcsttChatRoomActivity.this,link_url);
                        }
                    } catch (Exception e) {

                    }

                    break;
            }
        }
    });
    chat_list.setAdapter(adapter);
    if (null != list && !list.isEmpty()){
        chat_list.scrollToPosition(list.size()-1);
    }

    // Lifting a finger in the message area hides both the panel and the keyboard. Returning false
    // keeps scrolling working.
    chat_list.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //点击聊天区域
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
            }
            return false;
        }
    });

    // A smaller bottom edge than before means the list was shrunk, for example by the keyboard.
    // After 100 ms the list jumps to the last item so the newest message stays visible.
    chat_list.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 监听键盘弹出
            if (bottom < oldBottom) {
                chat_list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 跳到底部
                        chat_list.scrollToPosition(adapter.getData().size() - 1);
                    }
                }, 100);
            }
        }
    });

    // One horizontal row of tips. The column adapter shares middleTipList, which getMiddleTips
    // fills and getGroupNoticeToDo trims.
    GridLayoutManager tagLayoutManager = new GridLayoutManager(this,1,RecyclerView.HORIZONTAL,false);
    rv_tag.setLayoutManager(tagLayoutManager);
    columnAdapter = new ColumnAdapter(this,middleTipList);
    columnAdapter.setOnColumnItemClickListener(new ColumnAdapter.OnColumnItemClickListener() {
        @Override
        public void OnColumnItemClick(MiddleTipBean bean, int position) {
           // Tip types: a to-do notice is completed on the server, the group notice opens its
           // list, and the AI tip mentions the AI user. Any other tip opens its url, with newpage
           // 2 shown as a popup sized by the clamped pagepercent.
           if (bean.getType().equals("noticetodo")){
               getGroupNoticeToDo(bean.getGnid(),position);
           }else if (bean.getType().equals("gnotice")){
               startActivity(new Intent(NewRcsttChatRoomActivity.this, GroupNoticeListActivity.class).putExtra("gid",userId));
           }else if (bean.getType().equals("ai")){
               //点击ai图标聊天
               ChatEntity chatEntity = new ChatEntity();
               chatEntity.setFromUser(bean.getAiuserid());
               chatEntity.setFromUserName(bean.getAiusername());
               circlePeople(chatEntity);
           }else {
               String url = bean.getUrl();
               if (!StringUtils.isEmpty(url)){
                   if (url.contains("youzan.com")){
                       YouZhanDetailActivity.start(NewRcsttChatRoomActivity.this,url,"2");
                   }else {
                       if(bean.getNewpage()==2){
                           PopUpActivity.startActivity(_activity,url, StringUtils.normalizeToUnitClamped(bean.getPagepercent()));
                       }else {
                           DisplayActivity.start(_activity,url);
                       }
                   }
               }
           }
        }
    });
    rv_tag.setAdapter(columnAdapter);
}

	/**
	 * Ties the extension panel to the keyboard. The panel ignores the recommended keyboard height,
	 * and the switch button trades between panel and keyboard.
	 */
	private void initPanel() {
		mPanelLayout = (KPSwitchPanelLinearLayout) this.findViewById(R.id.panel_layout);
		mPanelLayout.setIgnoreRecommendHeight(true);
		KeyboardUtil.attach(this, mPanelLayout, new KeyboardUtil.OnKeyboardShowingListener() {

			@Override
			public void onKeyboardShowing(boolean isShowing) {
				Log.e("baoshan", "isShowing:" + isShowing);
			}
		});

		// Opening the panel forces text mode, since the voice button and the panel cannot share
		// the bottom bar. Closing it gives focus back to the input.
		KPSwitchConflictUtil.attach(mPanelLayout, btn_close_more,
				edit_message, new KPSwitchConflictUtil.SwitchClickListener() {
					@Override
					public void onClickSwitch(boolean switchToPanel) {
						if (switchToPanel) {
							edit_message.clearFocus();

							img_change.setImageResource(R.drawable.chat_voice_icon);
							ll_edit_box.setVisibility(View.VISIBLE);
							btn_rcd.setVisibility(View.GONE);
						} else {
							edit_message.requestFocus();
						}
					}
				});

	}



	/**
	 * Loads a member's card for this group and shows it with avatar, department, position,
	 * organization and QR code. Only res "1" shows the card.
	 */
	void isShowDialog(String id) {
		AjaxParamsHeaders todosPagerParams = new AjaxParamsHeaders();
		todosPagerParams.put("groupId", userId);
		todosPagerParams.put("user_id", id);
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GROUPUSERINFO, todosPagerParams,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DialogUtil.getInstance().close();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							if (!Tool.getResponeCookie(fh).equals("")) {
								// 存储cookies
								CookieManager.getInstance().setCookie(
										LCWebApplication.MAIN_URL,
										Tool.getResponeCookie(fh));
							}
							JSONObject jsonObject = new JSONObject(t.toString());
							String res = jsonObject.getString("res");
							if (res.equalsIgnoreCase("1")) {
								JSONObject dataObject = jsonObject.
										getJSONObject("data");
								String doctor_name = dataObject.optString("doctor_name");
								String doctor_avatar = dataObject.
										optString("doctor_avatar");
								String doctor_department = dataObject.optString("doctor_department");
								String doctor_positional = dataObject.optString("doctor_positional");
								String top_group_title = dataObject.optString("top_group_title");
								String doctor_organization_prefix = dataObject.optString("doctor_organization_prefix");
								String doctor_qrcode = dataObject.optString("doctor_qrcode");

								new GroupUserCodeDialog(NewRcsttChatRoomActivity.this, doctor_avatar, doctor_name,
										doctor_department, doctor_positional, top_group_title, doctor_qrcode, doctor_organization_prefix).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
		);
	}



	/**
	 * 获取当前城市是否开通药房
	 */
	private void getIsOpenPharmacy() {
		// Stores the comma-joined shop ids and the open_pharmacy flag for the stored city. When
		// there is no pharmacy, the ids are stored as "".
		PharmacyNetManager.getInstance().isOpenMedicine(Constant.getValue(this, "city_code"), new PharmacyNetManager.IsOpenPharmacyListener() {
			@Override
			public void isOpenListener(boolean success, List<EventBusShopBean> medicineList) {//是否开通了药房 true 开通，
				if (success) {
					String shopId = splitShopId(medicineList).toString();
					Constant.editSharedPreferences("shop_id", shopId, NewRcsttChatRoomActivity.this);
				} else {
					Constant.editSharedPreferences("shop_id", "", NewRcsttChatRoomActivity.this);
				}
				Constant.editSharedPreferences("open_pharmacy", success, NewRcsttChatRoomActivity.this);//是否开通 true ，有药房 ，否则 没有
			}
		});

	}

	/**
	 * switch button
	 */
	public void changeMode(View view) {
		// Switches between text and voice input. Going to voice hides the panel, the keyboard and
		// the mention chips and clears the typed text; going to text shows the chips only when
		// mentions exist.
		if (ll_edit_box.getVisibility() == View.VISIBLE) {
			edit_message.clearFocus();
			ll_edit_box.setVisibility(View.GONE);
			btn_rcd.setVisibility(View.VISIBLE);
			img_change.setImageResource(R.drawable.chat_keyboard_icon);
			KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
			recyle_circle_people.setVisibility(View.GONE);
			edit_message.setText("");
		} else {
			btn_rcd.setVisibility(View.GONE);
			ll_edit_box.setVisibility(View.VISIBLE);
			if (circlePeopleList.size() > 0) {
				recyle_circle_people.setVisibility(View.VISIBLE);
			}
			img_change.setImageResource(R.drawable.chat_voice_icon);
			KPSwitchConflictUtil.showKeyboard(mPanelLayout, edit_message);
		}
	}

	/**
	 * 发送消息
	 **/
	public void sendMessage(View view) {
		// An empty input only shows a toast. Otherwise the text goes out as content type 1, and
		// the input, mention row and quote box are cleared at once while the send continues in the
		// background.
		if (edit_message.getText().toString().equals("")) {
			Tool.showToast(this, "请输入发送内容!");
			return;
		}
		upLoadFile(0, "", 1, edit_message.getText().toString(), "", "",
				null, "");
		edit_message.getText().clear();
		recyle_circle_people.setVisibility(View.GONE);
		rl_quote_box.setVisibility(View.GONE);
		DialogUtil.getInstance().close();
	}

	/**
	 * Receives a message from the socket. Only "say" and "send_to_group" types pass, and only when
	 * the session id and session type match this screen.
	 */
	@Override
	public void onTextMessage(final ChatEntity chat) {
		if (chat != null && !"say".equals(chat.getType()) && !"send_to_group".equals(chat.getType())) {// 不是文本消息直接返回
			return;
		}
		// An id already in the cache is a duplicate and is dropped. Withdraw notices (type 5)
		// still pass, because they reuse the id of the message they replace.
		if (ChatDBAdapter.getInstance().getMessageIdList().get(chat.getMessageId()) != null
				&& chat.getContentType() != 5) {// 判断消息不是撤回更新的消息||是否已经获取到消息
			return;
		}
		if (chat.getSenssionId().equals(userId)
				&& chat.getSessionType() == sessionType) {// 同一个发送人的消息
			// A message without an id gets a lower-case random UUID so that the cache and the list
			// can track it.
			if (chat.getMessageId() == null || chat.getMessageId().equals("")) {
				String messageId = UUID.randomUUID().toString().toLowerCase();
				chat.setMessageId(messageId);
			}
			// The list, the adapter and the scroll position are all changed on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A failure report marks the matching row as failed (1) and keeps it in
					// faildList, so a reload can show it again. Withdraw notices are not matched
					// here.
					if (chat.getIsFail() == 1) {//判断是否是发送失败的消息
						if (chat.getContentType() != 5) {
							for (ChatEntity model : list) {
								if (model.getMessageId().equals(chat.getMessageId())) {
									model.setIsFail(1);
									faildList.add(model);
									break;
								}
							}
						}

					} else {
						// A withdraw notice replaces the original row and stops any playing audio,
						// because the clip may belong to the message that was withdrawn.
						if (chat.getContentType() == 5) {    //消息撤回后通知更新
							checkChatEntityAndRemove(chat);
							PlayLocalMusicController.getInstance().stopMediaPlayer();
							currentPlayID = "";
							adapter.setCurrentPlayID("");
						} else {
							if (ChatDBAdapter.getInstance().getMessageIdList().get(chat.getMessageId()) == null) {//消息未获取过
								ChatDBAdapter.getInstance().addMessageIDList(chat.getMessageId(), chat.getMessageId());

								// Text with a url_link is shown as the link card type 101.
								if (chat.getContentType() == 1 && !TextUtils.isEmpty(chat.getUrl_link())) {
									chat.setContentType(101);//image+文本
								}
								list.add(chat);
							}

						}
					}

					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
					}
					stopPlayingAnimation();

					// isadd is true only when checkChatEntityAndRemove found the row of a
					// withdraw. That row is redrawn in place; any other message is announced as
					// inserted at the end.
					isadd = chat.getContentType() == 5 && (index != 0) ? true : false;
					if (isadd) {
						adapter.notifyItemChanged(index);
						chat_list.scrollToPosition(index);
						isadd = false;
						index = 0;
					} else {
						adapter.notifyItemInserted((list.size() - 1));
						// The list follows the new message only if the reader was already at the
						// bottom.
						if (checkIsLastVisiviable(chat)) {
							chat_list.scrollToPosition(list.size() - 1);
						}
					}
				}
			});
		}
	}

	/**
	 * True when the last visible row is the one before the newly appended message. Example: 10
	 * rows with row 9 visible, one message arrives, size becomes 11 and 11 − 2 = 9, so the list
	 * scrolls.
	 */
	public boolean checkIsLastVisiviable(ChatEntity entity) {
		return LinearLayoutManager.findLastVisibleItemPosition() == list.size() - 2 ? true : false;
	}

	/**
	 * Replaces every row carrying the withdrawn id with the type 5 notice and records its position
	 * in index. Rows that are already notices are skipped, so a repeated notice changes nothing.
	 */
	public void checkChatEntityAndRemove(ChatEntity entity) {
		if (ChatDBAdapter.getInstance().getMessageIdList().containsKey(entity.getMessageId())) {
			synchronized (list) {
				ListIterator<ChatEntity> iterator = list.listIterator();
				while (iterator.hasNext()) {
					ChatEntity model = iterator.next();
					if (entity.getMessageId().equals(model.getMessageId()) && model.getContentType() != 5) {
						index = list.indexOf(model);
						list.set(index, entity);
						isadd = true;
					}
				}
			}
		}
	}

	/**
	 * When the socket closes while the network is up, it is reopened for the stored user id and
	 * name.
	 */
	@Override
	public void onClose(int code, String reason) {
		if (NetworkChecker.isNetworkConnected(getApplicationContext())) {
			String mUserId = Constant.getValue(getApplicationContext(), "user_id");
			String mUserName = Constant.getValue(getApplicationContext(), "full_name");
			WebSocketService mWebSocketService = WebSocketService.getChartWebSocket(mUserId, mUserName);
			// open websocket
			mWebSocketService.open_websocket(mUserName, mUserId);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
		Log.e("baoshan", "beforeTextChanged:" + s.toString());
	}

	/**
	 * In group chats, typing "@" as the last non-blank character opens the manager picker. count >
	 * 0 means characters were added, so deleting back to an "@" does not open it; for example,
	 * typing "hi @" asks the server once.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		int len = s.toString().trim().length();
		char lastChar = 0;
		if (len > 0 && sessionType == 2) {
			lastChar = s.toString().trim().charAt(len - 1);
			if (lastChar == '@') {
				if (count > 0)
					getCirclePeopleList();
			}
		}
		Log.e("baoshan", "onTextChanged:" + s.toString() + ",start:" + start
				+ ",before:" + before + ",count:" + count + ",lastChar:" + lastChar);
	}


	/**
	 * An empty or blank input shows the "more" button, and any text shows the send button.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (edit_message.getText().toString().trim().length() == 0) {
			btn_close_more.setVisibility(View.VISIBLE);
			btn_send.setVisibility(View.GONE);
		} else {
			btn_send.setVisibility(View.VISIBLE);
			btn_close_more.setVisibility(View.GONE);
		}
	}

	/**
	 * The back button clears the unread count, drops the @-me record and sends pending read
	 * receipts before leaving.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button:
				KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
			ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId, userId, sessionType);
			deleteAtme();
			sendReadState();
			if (backHome == 0) {
				finish();
			} else {
				Intent in = new Intent(this, FrameActivity.class);
				startActivity(in);
			}
			break;
			case R.id.n_btn_call_button:
				KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
				showPhonePrompt();
				break;
			case R.id.set_button:
				if (sessionType == 2) {
					// Group settings get the group id, the name and the nickname fields loaded by
					// getMineGroupInfo. Private chats open the single chat settings.
					startActivity(new Intent(NewRcsttChatRoomActivity.this, GroupSetActivity.class)
							.putExtra("gid", userId)
							.putExtra("gName", userName)
							.putExtra("fullnickname", fullnickname)
							.putExtra("nickname_open", nickname_open));
				} else {
					KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
					startActivity(new Intent(NewRcsttChatRoomActivity.this,
							SingleChatSettingActivity.class).putExtra("mid", userId));
				}
				break;
			case R.id.img_del:
				// Closing the quote box clears the quote fields, so the next message is sent
				// without a quote.
				txt_quote_content.setText("");
				qoute_id = "";
				qoute_content = "";
				rl_quote_box.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Stops the refresh spinner and redraws the list, scrolled to the bottom. On page 0 an empty
	 * or null page leaves the list as it is. A clip that is still playing gets its animation back.
	 */
	public void dispalyList(ArrayList<ChatEntity> tempList) {
		sl_box.setRefreshing(false);
		if (pageIndex == 0) {
			if (tempList != null) {
				// 如果返回数据为空，暂时不处理
				if (tempList.size() > 0) {
					adapter.notifyDataSetChanged();
					chat_list.scrollToPosition(list.size() - 1);
				}
			}
		} else {
			adapter.notifyDataSetChanged();
			chat_list.scrollToPosition(list.size() - 1);
		}
		if (currentPlayView != null) {
			startPlayAnimation(currentPlayPosition, currentPlayView);
		}
	}

	/*send audio*/
	@Override
	public void onFinish(float seconds, String filePath) {
		// Sends a finished recording as content type 2 and keeps its length in second for the
		// server answer.
		second = seconds;
		upLoadFile(seconds, filePath, 2, "", "", "", null, "");
	}

	/**
	 * Common send path. It registers the message under a new lower-case client id, adds or
	 * refreshes its row, and posts the request on a worker thread; the answer continues in
	 * getDataFromServer with request type 5, or 10 for a withdraw.
	 */
	public void upLoadFile(final float seconds, final String filePathStr,
						   final int contentType, final String contenText,
						   final String links, final String imgurl, final ChatEntity chatEntity, final String extjson) {
		Log.e("baoshan", "upLoadFile start");
		// A withdraw shows a blocking "withdrawing" dialog, which getDataFromServer closes when
		// the answer arrives.
		if (contentType == 5) {//消息撤回--添加dialog等待
			DialogUtil.getInstance().show(this, "撤回中...");
		}
		String uuid = UUID.randomUUID().toString().toLowerCase();
		// New message: a placeholder is built, stored under the client id and appended. Resend:
		// the given entity gets the new client id and its row is redrawn. Withdraw: only the
		// client id is set, and the list is not touched.
		if (contentType != 5 && chatEntity == null) {
			ChatEntity entity = makeUnSendMessage(seconds, filePathStr, contentType, contenText, links, imgurl, extjson);
			_tempChatEntity = entity;
			sendList.put(uuid, entity);
			list.add(entity);
			uiHandler.obtainMessage(HANDLER_NOTIFY, entity).sendToTarget();

		} else if (contentType != 5 && chatEntity != null) {
			chatEntity.setClientmsgid(uuid);
			sendList.put(uuid, chatEntity);
			uiHandler.obtainMessage(REFRESH_UI, chatEntity).sendToTarget();
		} else if (contentType == 5 && chatEntity != null) {

			chatEntity.setClientmsgid(uuid);
			sendList.put(uuid, chatEntity);
		}
		// A resend carries its own extend and content; a new message uses the entity built above.
		final ChatEntity extendEntity = chatEntity != null ? chatEntity : _tempChatEntity;

		new Thread(new Runnable() {
			@Override
			public void run() {
				AjaxParamsHeaders params = new AjaxParamsHeaders();
				// These fields are written on the worker thread. parseChatForResponse reads
				// sendContent later as the content to use when no pending entity is found.
				chatType = contentType;
				sendContent = contenText;
				String mfilePathStr = filePathStr;
				File mFile = null;
				if (!TextUtils.isEmpty(mfilePathStr)) {
					// A path without a dot gets ".jpg" appended. Example: "/x/abc" is sent as
					// "/x/abc.jpg".
					if (!mfilePathStr.contains(".")) {
						mfilePathStr += ".jpg";
					}

					mFile = new File(mfilePathStr);
				}
				try {
					if (contentType == 5) {
						// A withdraw names the server id and ctime of the message it withdraws.
						params.put("id", chatEntity.getMessageId());
						params.put("ctime", String.valueOf(chatEntity.getCtime()));
					}
					params.put("content", "");
					if (!TextUtils.isEmpty(contenText)) {
						params.put("content", contenText);
					}
					params.put("uid", Constant.getUserId(NewRcsttChatRoomActivity.this));
					params.put("receiver_id", currentUserId);
					params.put("links", links);
					params.put("imgurl", imgurl);
					params.put("is_pub", "0");
					params.put("type_bid", "0");
					params.put("api", "android");
					// Duration is sent in milliseconds as float text and audio_length in seconds.
					// Example: 2.5 s gives "2500.0" and "2.5".
					params.put("duration", seconds * 1000 + "");
					params.put("askid", "0");
					params.put("img", "");
					params.put("filepath", mfilePathStr);
					params.put("from_client_id", currentUserId);
					params.put("from_client_name", currentUserName);
					params.put("to_client_id", userId);
					params.put("sessiontype", sessionType + "");
					params.put("to_client_name", userName);
					params.put("audio_length", seconds + "");
					params.put("clientmsgid", uuid);
					// The file goes in the "img" part for every type except withdraw. For a video
					// this is the cover frame, not the video itself.
					if (mFile != null && contentType != 5) {
						params.put("img", mFile);
						params.put("filepath", mfilePathStr);
					}
					params.put("contenttype", contentType + "");
					// Only videos (10) and files (11) send the extjson description.
					if (contentType == 10 || contentType == 11) {
						params.put("extjson", extjson);
					}
					// extendEntity is the message being sent by this call. For text whose
					// extend holds "atusers", its content replaces contenText.
					if (extendEntity != null && !StringUtils.isEmpty(extendEntity.getExtend())) {
						if (contentType == 1) {
							if (!StringUtils.isEmpty(extendEntity.getExtend())) {
								params.put("extend", extendEntity.getExtend());
								if (extendEntity.getExtend().contains("atusers")) {
									params.put("content", extendEntity.getContent());
								}
							}

						}
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				// The file size is read only for the log line that follows.
				long mfilesize = 0;
				if (mFile != null) {
					mfilesize = mFile.length();
				}
				FinalHttp finalHttp = new FinalHttp();
				finalHttp.configTimeout(20000);// 20秒超时
				Log.e("baoshan", "contentType:[" + contentType + "]" + mfilesize);
				// request type 5 for ordinary messages, 10 for withdrawing one
				getDataFromServer(params, UrlManager.CHATROOM, contentType != 5 ? 5 : 10, contentType, uuid);
			}

		}).start();

	}

    /**
     * Builds the placeholder that appears while a message is sent. It gets the id "-1", state 3
     * and the current time. Text gets the mentions and quote as extend, and group messages add the
     * VIP fields and truenickname.
     */
    public ChatEntity makeUnSendMessage(float len, String fileName, int contentType, String contenText, String links, String imgurl, String extjson) {
        ChatEntity entity = new ChatEntity();
        // Text and type 4 keep no file. Type 4 also keeps links and imgurl, and any other type
        // with a file uses the path for both the local and the remote url until the server
        // answers.
        if (contentType == 1 || 4 == contentType) {
            if (4 == contentType) {
                entity.setLinks(links);
                entity.setImageUrl(imgurl);
            }
        } else if (!TextUtils.isEmpty(fileName)) {
            entity.setLocalResouceurl(fileName);
            entity.setResouceurl(fileName);

        }

        String contentOutString = contenText;
        if (contentType == 1) {
            try {
                HashMap<String, String> circle = getCircleString(circlePeopleList);
                JSONObject extendObj = new JSONObject();
                if (!StringUtils.isEmpty(circle.get("id"))) {
                    extendObj.put("atusers", circle.get("id"));
                }
                if (!StringUtils.isEmpty(qoute_id)) {
                    extendObj.put("quote_msgid", qoute_id);
                    extendObj.put("quote_content", qoute_content);
                    if (!StringUtils.isEmpty(qoute_resouceurl)) {
                        extendObj.put("quote_imageurl", qoute_resouceurl);
                    }
                }
                entity.setExtend(extendObj.toString().equals("{}") ? "" : extendObj.toString());
                // Mention names go before the text. Example: chips "@A", "@B" and text "hi" give
                // "@A @B hi".
                contentOutString = (StringUtils.isEmpty(circle.get("name")) ? "" : circle.get("name")) + contenText;
            } catch (JSONException ex) {
                contentOutString = contenText;

            }
        }


        try {
            // In a group the sender shows under the group nickname, and the VIP and truenickname
            // fields travel in extend.
            if (sessionType == 2) {
                entity.setExtend(addVipJsonString(entity.getExtend()));
                JSONObject extendObj = StringUtils.isEmpty(entity.getExtend())?new JSONObject():new JSONObject(entity.getExtend());
                extendObj.put("truenickname", truenickname);
                entity.setExtend(extendObj.toString());
                entity.setFromUserName(nickname);
            }
        } catch (JSONException e) {

        }

        entity.setCtime(System.currentTimeMillis());
        entity.setFromUser(currentUserId);
        if (sessionType == 1) {
            entity.setFromUserName(currentUserName);
        }
        entity.setToUserName(userName);
        entity.setToUser(userId);
        // "-1" marks an unsent message. Failure handling in getDataFromServer only marks such
        // rows, and loadLocalData stores failed rows under their client id when the id is still
        // "-1".
        entity.setMessageId("-1");
        entity.setAudioDuration("" + (int) len);
        entity.setSessionType(sessionType);
        entity.setIsMe(1);
        entity.setIsAudio(1);
        entity.setContentType(contentType);
        entity.setContent(contentOutString);
        entity.setIsRead(0);

        // Voice and image placeholders get fixed content texts instead of the typed text.
        if (contentType == 2) {
            entity.setContent("这是一段语音内容");
        } else if (contentType == 3) {
            entity.setContent("这是一段图片内容");
        }


        if (contentType == 10 || 11 == contentType) {
            entity.setContent(contenText);
            entity.setExtjson(extjson);
        }


        entity.setTime(StringUtil.getNowTime("yyyy-MM-dd  HH:mm:ss"));
        // The avatar url is MAIN_URL + "i/avatars/" + the stored head_img.
        entity.setUserImageUrl(LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(this, "head_img"));
        // 3 is the in-flight state; elsewhere 1 marks a failed message and 0 a sent one.
        entity.setIsFail(3);
        return entity;
    }




    /**
     * Guards the record button. Returning true consumes the touch, so the button does not start
     * recording while a permission is missing; returning false passes the touch on to the button.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On API 30 and later, only RECORD_AUDIO is requested, but all-files access is checked
        // first through a dialog that leads to system settings.
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            reqs = new String[]{
                    Manifest.permission.RECORD_AUDIO
            };
            if (!Environment.isExternalStorageManager()) {
                SelfDialog selfDialog = new SelfDialog(this);
                selfDialog.setTitle("温馨提示");
                selfDialog.setMessage("存储录音时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + LCWebApplication.getApp().getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
                return true;
            }
        } else {
            reqs = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            };
        }
        // judgePermission returning true for RECORD_AUDIO shows the stored permission message and
        // blocks recording.
        if (PermissionUtils.judgePermission(this, Manifest.permission.RECORD_AUDIO)) {
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, android.Manifest.permission.RECORD_AUDIO);
            return true;
        }
        if (PermissionUtils.judgePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            // The write-storage check applies only up to API 30; later versions rely on the
            // all-files access check above.
            if (Build.VERSION.SDK_INT <= 30) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return true;
            }


        }
        List<String> permissionList = PermissionUtils.checkMorePermissions(this, reqs);
        // On HarmonyOS, when getPermissionDialogIsShow reports the denied set, the stored message
        // is shown instead of the explanation dialog.
        if (Utils.isHarmonyOs() && permissionList.size() > 0 && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(permissionList)) {
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, permissionList.toArray(new String[permissionList.size()]));
            return true;
        }
        if (permissionList.size() > 0) {
            ArrayList<PermissionDialogBean> list = new ArrayList<>();
            // One explanation entry per missing permission. Storage is explained only up to API
            // 30.
            if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT <= 30) {
                PermissionDialogBean bean = new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储录音时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                list.add(bean);
            }
            if (permissionList.contains(Manifest.permission.RECORD_AUDIO)) {
                PermissionDialogBean bean = new PermissionDialogBean(R.drawable.record_audio_permission, "录音权限", "咨询医生时发送语音时需要该权限，如不授权将不能使用此功能，不影响其它功能使用。");
                list.add(bean);
            }
            if (audioPermissionDialog != null && audioPermissionDialog.isShowing()) {
                return true;
            }

            audioPermissionDialog = new PermissionDialog(this, list, false);
            audioPermissionDialog.setCancelable(false);
            audioPermissionDialog.setCanceledOnTouchOutside(false);
            audioPermissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                @Override
                public void know() {
                    audioPermissionDialog.dismiss();
                    // Request code 100 links this request to the check in
                    // onRequestPermissionsResult.
                    PermissionUtils.requestMorePermissions(NewRcsttChatRoomActivity.this, reqs, 100);
                }
            });
            audioPermissionDialog.show();
            return true;
        }
        // Starting to record stops the voice animation of any clip that is playing.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 100 is checked, and only its first result: a denial shows the stored
        // explanation for the permissions asked.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, permissions);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    /**
     * Playback ended: the animation stops and all play state is cleared, so the next tap on the
     * same clip plays it again.
     */
    @Override
    public void playMusicComplete() {
        stopPlayingAnimation();
        this.currentPlayName = null;
        this.currentPlayPath = "";
        this.currentPlayID = "";
        this.adapter.setCurrentPlayID("");
        this.currentPlayView = null;
        this.currentPlayPosition = 0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.e("baoshan", "onFocusChange");

    }

    /**
     * Handles read receipts on the UI thread. Each confirmed id leaves unReadIdList and marks
     * every matching row as read, then the whole list is redrawn.
     */
    @Override
    public void handleReadStateChange(final HashMap<String, Integer> markMsgReadInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, Integer> entry : markMsgReadInfo.entrySet()) {
                    String key = entry.getKey();
                    unReadIdList.remove(key);

                    int value = entry.getValue();
                    for (ChatEntity chatList : list) {

                        if (chatList.getMessageId().equals(key)) {
                            chatList.setIsRead(1);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Handles a context-menu choice. Quote, forward and the two playback modes are matched by
     * label; the remaining labels go by their index in mItems.
     */
    @Override
    public void onChatMenuItemClicked(ChatEntity chatEntity, String tag) {
        mPopupWindow.dismiss();
        if (tag.equals("引用")) {
            String nickname = chatEntity.getFromUserName();
            // An image quote shows as "name: [图片]" and keeps the image url. Example: a text from A
            // saying "ok" becomes "A: ok".
            qoute_content = (chatEntity.getContentType() == 3 ? nickname + ": [图片]" : nickname + ": " + chatEntity.getContent());
            if (chatEntity.getContentType() == 3) {
                qoute_resouceurl = chatEntity.getResouceurl();
            } else {
                qoute_resouceurl = "";
            }

            qoute_id = chatEntity.getMessageId();
            txt_quote_content.setText(qoute_content);
            rl_quote_box.setVisibility(View.VISIBLE);
            btn_rcd.setVisibility(View.GONE);
            rl_quote_box.setVisibility(View.VISIBLE);
            ll_edit_box.setVisibility(View.VISIBLE);
            img_change.setImageResource(R.drawable.chat_voice_icon);

            return;
        } else if (tag.equals("转发")) {
            // Forwarding an image needs storage access first; without it a dialog asks for it and
            // the forward stops.
            if (chatEntity.getContentType() == 3) {
                if (android.os.Build.VERSION.SDK_INT >= 30) {
                    if (!Environment.isExternalStorageManager()) {
                        SelfDialog selfDialog = new SelfDialog(_activity);
                        selfDialog.setTitle("温馨提示");
                        selfDialog.setMessage("读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                Uri uri = Uri.parse("package:" + LCWebApplication.getApp().getPackageName());
                                intent.setData(uri);
                                startActivity(intent);
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.show();

                        return;
                    }
                } else {
                    String[] reqs = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };
                    if (PermissionUtils.judgePermission(_activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(_activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                    List<String> permissionList = PermissionUtils.checkMorePermissions(_activity, reqs);
                    if (Utils.isHarmonyOs() && permissionList.size() > 0 && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(permissionList)) {
                        com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(_activity, permissionList.toArray(new String[permissionList.size()]));
                        return;
                    }
                    if (permissionList.size() > 0) {
                        ArrayList<PermissionDialogBean> list = new ArrayList<>();
                        if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            PermissionDialogBean bean = new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                            list.add(bean);
                        }

                        PermissionDialog dialog = new PermissionDialog(_activity, list);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                            @Override
                            public void know() {
                                dialog.dismiss();
                                PermissionUtils.requestMorePermissions(_activity, reqs, 0);
                            }
                        });
                        dialog.show();
                        return;
                    }
                }
            }
            // Videos, files and images with access go to RetransmissionListActivity to choose
            // where to forward.
            RetransmissionListActivity.start(_activity, chatEntity);
            return;
        } else if (tag.equals("听筒播放")) {
            // "is_sprak" 0 plays through the earpiece and 1 through the speaker. playMusic reads
            // it before each clip.
            Constant.editSharedPreferences("is_sprak", 0, this);
            return;
        } else if (tag.equals("扬声器播放")) {
            Constant.editSharedPreferences("is_sprak", 1, this);
            return;
        }
        // Index in the full label array: 0 withdraws the user's own message or copies someone
        // else's text, and 1 copies text.
        int i = mItems.indexOf(tag);
        switch (i) {
            case 0:
                if (chatEntity.getFromUser().equals(Constant.getUserId(this))) {
                    if (chatEntity.getContentType() == 6) {
                        Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.countermand_special_toast));
                        return;
                    }
                    // 超过撤回时间
                    if (shouldCountermandTime(chatEntity)) {
                        Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.countermand_toast));
                        return;
                    }
                    // The withdraw works on a copy, so the row is not changed before the server
                    // answers. The type 10 branch of getDataFromServer later sends the copy.
                    ChatEntity entity = new ChatEntity();
                    this.chat = entity;
                    copyDatafromNetToTempChatEntity(chatEntity, entity);

                    chat.setContentType(5);
                    // The original entity is passed so that upLoadFile can send its server id and
                    // ctime.
                    upLoadFile(0, "", 5, "", "", "", chatEntity, "");

                } else {
                    if (chatEntity.getContentType() == 6) {
                        Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.copy_special_toast));
                        return;
                    }
                    // Only plain text (type 1) can be copied.
                    if (chatEntity.getContentType() != 1) {
                        Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.copy_toast));
                        return;
                    }
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("copy", chatEntity.getContent()));
                    Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.copy_clipboard));
                }
                return;

            // Copy puts the text content on the system clipboard under the label "copy".
            case 1://点击复制
                if (chatEntity.getContentType() == 6) {
                    Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.copy_special_toast));
                    return;
                }
                if (chatEntity.getContentType() != 1) {
                    Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.copy_toast));
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("copy", chatEntity.getContent()));
                Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.copy_clipboard));
                break;
        }

    }


    /**
     * True when more than 180000 ms, that is 3 minutes, have passed since the message ctime.
     * Example: sent at t and checked at t + 181000 gives true, and the withdraw is refused.
     */
    private boolean shouldCountermandTime(ChatEntity chatEntity) {
        return (Long.valueOf(System.currentTimeMillis()) - Long.valueOf(chatEntity.getCtime())) > 180000;
    }


    /**
     * Plays a clip through PlayLoclServiceMusic. Tapping the playing clip again stops it; tapping
     * another clip switches to it. audioName receives the remote resource url from the click
     * handler.
     */
    public void playMusic(String audioId, String audioName, String audioPath, boolean isReplay) {
        try {
            if (audioModeManger != null) {
                if (Constant.getSharedPreferencesValueByKeyInt(this, "is_sprak") == 0) {
                    audioModeManger.setSpeakerPhoneOn(false); // 使用听筒播放
                } else {
                    audioModeManger.setSpeakerPhoneOn(true);// 使用扬声器播放
                }
            }

            // The toggle needs a non-empty current name, both ids present and equal, and isReplay
            // false.
            if (!TextUtils.isEmpty(currentPlayName)) {
                if (!TextUtils.isEmpty(audioId) && !TextUtils.isEmpty(currentPlayID) && audioId.equals(currentPlayID) && !isReplay) {
                    Intent musicIntent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
                    musicIntent.putExtra("action", "stop");
                    musicIntent.putExtra("playUrl", audioName);
                    LCWebApplication._context.startService(musicIntent);
                    stopPlayingAnimation();
                    currentPlayName = null;
                    currentPlayPath = null;
                    currentPlayID = null;
                    adapter.setCurrentPlayID(null);
                    currentPlayView = null;
                    AudioModeManger.audioUrl = null;
                    return;
                } else {
                    stopPlayingAnimation();
                }
            }
            // The clip url is also published in AudioModeManger.audioUrl.
            AudioModeManger.audioUrl = audioName;
            currentPlayName = audioName;
            currentPlayPath = audioPath;
            currentPlayID = audioId;
            adapter.setCurrentPlayID(currentPlayID);
            Intent musicIntent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
            musicIntent.putExtra("action", "play");
            musicIntent.putExtra("playUrl", audioName);
            LCWebApplication._context.startService(musicIntent);
            // The animation goes on currentPlayView at currentPlayPosition, which the caller set
            // before the call.
            startPlayAnimation(currentPlayPosition, currentPlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops whichever animation runs and puts the static frame back, so no bubble stays animated
     * after playback.
     */
    public void stopPlayingAnimation() {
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
     * Messages from the current user animate on the right and all others on the left. position
     * must be a valid index into list.
     */
    public void startPlayAnimation(int position, View v) {
        if (list.get(position).getFromUser().equals(currentUserId)) {
            startRightPlayingAnimation(v);
        } else {
            startLeftPlayingAnimation(v);
        }
    }

    /**
     * Leaving the screen stops playback, detaches the completion listener and resets the record
     * button, so neither recording nor playing continues in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        audioModeManger.unregister();
        PlayLocalMusicController.getInstance().stopMediaPlayer();
        PlayLocalMusicController.getInstance().setCompleteListener(null);
        if (btn_rcd != null) {
            btn_rcd.reset();
        }
        currentPlayID = "";
        adapter.setCurrentPlayID("");
        stopPlayingAnimation();
    }


    @Override
    protected void onResume() {
        // Playback completion reaches playMusicComplete only while the screen is in front; onPause
        // sets the listener back to null.
        super.onResume();
        if (audioModeManger == null) {
            audioModeManger = new AudioModeManger();
        }
        audioModeManger.register();
        PlayLocalMusicController.getInstance().setCompleteListener(this);

        String isFirstStart = Constant.getSharedPreferencesValueByKeyString(this, "isChatRoomFirst");
        String familyId = Constant.getValue(NewRcsttChatRoomActivity.this, "family_doctor_id");
        // The phone-call button is shown only for the rank "member".
        if (!TextUtils.isEmpty(rank) && rank.equals("member")) {
            n_btn_call_button.setVisibility(View.VISIBLE);
        } else {
            n_btn_call_button.setVisibility(View.GONE);
        }
        // The first empty chat with the family doctor shows a one-time hint, remembered through
        // "isChatRoomFirst".
        if (familyId.equals(userId) && list != null && list.size() == 0 && !isFirstStart.equals("true")) {
            Tool.showToast(NewRcsttChatRoomActivity.this, "您可以与您的家庭医生对话了。");
            Constant.editSharedPreferences("isChatRoomFirst", "true", this);
        }
        // Group nicknames are reloaded on each resume, so nickname changes apply to the next
        // message.
        if (sessionType == 2) {
            getMineGroupInfo();
        }
    }


    /**
     * Releases everything the screen set up: audio mode, timer, playback service, socket listener,
     * pending sends and the @-me record. Failed messages are saved so that the next visit can show
     * them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        audioModeManger.unregister();
        unReadIdList.clear();
        PlayLocalMusicController.getInstance().setCompleteListener(null);
        if (timeTask != null) {
            timeTask.cancel();
        }
        timer.cancel();
        _activity = null;
        chat = null;
        PlayLocalMusicController.getInstance().stopMediaPlayer();
        stopPlayingAnimation();
        Intent musicIntent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
        musicIntent.putExtra("action", "stop");
        LCWebApplication._context.startService(musicIntent);
        BadgerObserver.execute();
        WebSocketService.getChartWebSocket(currentUserId, currentUserName).removeListener(
                NewRcsttChatRoomActivity.this);
        // Failed messages are written on a worker thread; loadLocalData reads them back through
        // getFailMsgList.
        saveFailMessage(faildList);
        sendList.clear();
        if (sessionType == 2) {
            LCWebApplication.getApp().removeAtMe(userId);
        }
        Log.e("baoshan", " ChatRoomActivity onDestroy");
    }

    /**
     * Saves the failed messages for this pair of users and session type off the main thread.
     */
    public void saveFailMessage(final List<ChatEntity> failLsit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChatDBAdapter.getInstance().saveFailMessage((ArrayList<ChatEntity>) failLsit, currentUserId, userId,
                        sessionType);
            }
        }).start();
    }

    /**
     * Loads the sent-side animation on first use, resets both old views to their static frames,
     * then binds the animation to v and restarts it from the first frame.
     */
    private void startRightPlayingAnimation(View v) {
        if (audioAnimationRight == null) {
            audioAnimationRight = (AnimationDrawable) getApplicationContext().getResources().getDrawable(R.drawable.voice_to_anim);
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

        playingAudioRightView = (ImageView) v;
        playingAudioRightView.setImageDrawable(audioAnimationRight);
        audioAnimationRight.setVisible(true, true);
        audioAnimationRight.start();
    }

    /**
     * Same sequence as startRightPlayingAnimation, for received messages.
     */
    private void startLeftPlayingAnimation(View v) {
        if (audioAnimationLeft == null) {
            audioAnimationLeft = (AnimationDrawable) getApplicationContext().getResources().getDrawable(R.drawable.voice_from_anim);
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

        playingAudioLeftView = (ImageView) v;
        playingAudioLeftView.setImageDrawable(audioAnimationLeft);
        audioAnimationLeft.setVisible(true, true);
        audioAnimationLeft.start();
    }

    /**
     * Button handler that closes both the extension panel and the keyboard.
     */
    public void closeMore(View view) {
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
    }


    /**
     * Takes a photo for sending. The camera permission is checked first, and the photo is written
     * to a timestamped file in the app's private Pictures folder through the FileProvider.
     */
    public void clickCamera() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (PermissionUtils.judgePermission(this, Manifest.permission.CAMERA)) {
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
            return;
        }
        List deniedList = PermissionUtils.checkMorePermissions(this, permissions);
        if (com.mitano.lancareweb.util.Utils.isHarmonyOs() && !deniedList.isEmpty() && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(deniedList)) {
            String[] deniedPermission = new String[deniedList.size()];
            deniedList.toArray(deniedPermission);
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, deniedPermission);
            return;
        }
        if (!deniedList.isEmpty()){
            ArrayList<PermissionDialogBean> permissionDialogBeans = new ArrayList<>();
            if (deniedList.contains(Manifest.permission.CAMERA)) {
                PermissionDialogBean bean = new PermissionDialogBean(R.drawable.camera_permission, "相机权限", "拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。");
                permissionDialogBeans.add(bean);
            }
            PermissionDialog dialog = new PermissionDialog(this, permissionDialogBeans);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                @Override
                public void know() {
                    dialog.dismiss();
                    PermissionUtils.requestPermission(NewRcsttChatRoomActivity.this, Manifest.permission.CAMERA, 0);
                }
            });
            dialog.show();
            return;
        }
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File external = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (external != null) {
            // Example name: "1700000000000.jpeg" for a capture at that millisecond.
            File file = new File(external, System.currentTimeMillis() + ".jpeg");
            chatCaptureImagePath = file.getAbsolutePath();
            uri = FileProvider.getUriForFile(this, "com.mitano.lancareweb.fileprovider", file);
            // The camera app writes through the content uri, so it needs both read and write
            // grants on it.
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(i, RESULT_ACTIVITY_CAMER);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            com.mitano.lancareweb.natives.util.Utils.showTextToast(this, "无法访问外部私有目录");
        }
    }
    /**
     * Picks an image from the gallery. It has the same storage gating as clickCamera: all-files
     * access from Android 11 (R) on, write-storage before.
     */
    public void clickPicButton() {// 点击图片

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
            if (!Environment.isExternalStorageManager()) {
                final SelfDialog selfDialog = new SelfDialog(NewRcsttChatRoomActivity.this);
                selfDialog.setTitle("温馨提示");
                selfDialog.setMessage("读取相册时需要该权限，如不授予权限可能会影响图片读取，不影响其它功能使用。");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + LCWebApplication.getApp().getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
                return;
            }
        } else {
            if (PermissionUtils.judgePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
            String[] reqs = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            List deniedList = PermissionUtils.checkMorePermissions(this, reqs);
            if (com.mitano.lancareweb.util.Utils.isHarmonyOs() && !deniedList.isEmpty() && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(deniedList)) {
                String[] deniedPermission = new String[deniedList.size()];
                deniedList.toArray(deniedPermission);
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, deniedPermission);
                return;
            }
            if (!deniedList.isEmpty()){
                ArrayList<PermissionDialogBean> permissionDialogBeans = new ArrayList<>();
                if (deniedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionDialogBean bean = new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "读取相册时需要该权限，如不授予权限可能会影响图片读取，不影响其它功能使用。");
                    permissionDialogBeans.add(bean);
                }
                PermissionDialog dialog = new PermissionDialog(this, permissionDialogBeans);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                    @Override
                    public void know() {
                        dialog.dismiss();
                        PermissionUtils.requestMorePermissions(NewRcsttChatRoomActivity.this, reqs, 0);
                    }
                });
                dialog.show();
                return;
            }
        }
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        /* 取得相片后返回本画面 */
        startActivityForResult(Intent.createChooser(intent, "选择图片"), RESULT_ACTICITY_PIC);
    }

    /**
     * Only RESULT_OK results are handled. Images from the camera, the gallery or the file picker
     * are compressed and sent as images; other files go through the cloud upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        case RESULT_OK:
            Toast.makeText(NewRcsttChatRoomActivity.this, "Result:[" + requestCode + "]", Toast.LENGTH_SHORT);
            if (requestCode == RESULT_ACTIVITY_CAMER) {
                setFileCompress(chatCaptureImagePath);
            } else if (requestCode == RESULT_ACTICITY_PIC) {
                if (data != null && data.getData() != null) {
                    // The gallery uri is turned into a file path by getRealFilePath before
                    // compression.
                    setFileCompress(getRealFilePath(this, data.getData()));
                } else {
                    Toast.makeText(NewRcsttChatRoomActivity.this, "无法加载此图片",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == SELECT_FILE_REQUEST_CODE) {
                if (data != null) {
                    String pathFromInputStreamUri = FileUtils.getPathFromInputStreamUri(this, data.getData());
                    boolean isSupportPic = Util.isSupportPicture(Util.getExtensionName(pathFromInputStreamUri));
                    if (isSupportPic) {
                        setFileCompress(pathFromInputStreamUri);
                    } else {
                        // Util.isBig(50, path) rejects the file with a "larger than 50M" toast.
                        // Any other non-image file asks for an upload token.
                        if (Util.isBig(50, pathFromInputStreamUri)) {
                            Utils.showTextToast(this, "文件大于50M,请重新选择");
                        } else {
                            getQiNiuToken(pathFromInputStreamUri);
                        }
                    }
                } else {
                    Utils.showTextToast(this, "无法加载此文件");
                }
            }
            break;
        default:
            break;
        }

    }

    /**
     * 得到七牛上传token
     */
    public void getQiNiuToken(final String path) {
        // Asks the server for an upload token and domain for the current user. res 1 starts the
        // upload; otherwise the loading dialog closes with the server message.
        DialogUtil.showLoadDataDialog(this, "数据请求中...");
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("uid", Constant.getUserId(LCWebApplication.getApp()));
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20000);
        finalHttp.post(UrlManager.GETQINIUTOKEN, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(NewRcsttChatRoomActivity.this, "数据错误,请检查您的网络!");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject pt = new JSONObject(o.toString());
                    if (pt.getInt("res") == 1) {
                        String token = pt.getJSONObject("data").optString("uptoken");
                        String domain = pt.getJSONObject("data").optString("domain");
                        QiNiuUploadFile(token, domain, path);
                    } else {
                        DialogUtil.getInstance().close();
                        Utils.showTextToast(NewRcsttChatRoomActivity.this, pt.optString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Utils.showTextToast(NewRcsttChatRoomActivity.this, "数据错误,请检查您的网络!");
                }
            }
        });
    }

    /**
     * 七牛上传文件
     */
    public void QiNiuUploadFile(String uploadToken, final String domain, final String filePath) {
        // Uploads a file to cloud storage under "imfiles/<current millis>". When the upload
        // succeeds it sends either a video message (10) with a cover frame or a file message (11);
        // both describe the file in extjson.
        isCancelled = false;
        uploadProgressDialog = new UploadProgressDialog(this);
        uploadProgressDialog.setCancelable(false);
        uploadProgressDialog.setCanceledOnTouchOutside(false);

        final String extension = Util.getExtensionName(filePath);//名称后缀
        final String fileName = Util.getFileName(filePath);//文件名
        final String fileSize = Util.getAutoFileOrFilesSize(filePath);
        UploadManager uploadManager = new UploadManager();

        String key = "imfiles/" + System.currentTimeMillis();//文件路径
        final File file = new File(filePath);

        DialogUtil.getInstance().close();
        uploadProgressDialog.setFileName(fileName + "." + extension);
        uploadProgressDialog.showCancelButton(true);
        uploadProgressDialog.setOnClickCancelListener(new UploadProgressDialog.OnClickCancelListener() {
            @Override
            public void OnClickCancel() {
                // Sets the flag that the cancellation signal polls, so the upload stops.
                isCancelled = true;
            }
        });
        uploadProgressDialog.show();
        uploadManager.put(file,
                key,
                uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        // The completion time in millis serves as the video file name and as the
                        // displayed time.
                        final String msgId = String.valueOf(System.currentTimeMillis());
                        //上传成功
                        if (info.isOK()) {
                            Log.e("qiniu", "Upload Success");
                            uploadProgressDialog.dismiss();
                            ExtJsonBean extJsonBean = new ExtJsonBean();
                            String firstPath = null;

                            // Videos need a cover: a frame is saved to a folder on external
                            // storage. When the frame fails, a toast appears and nothing is sent.
                            if (Util.isSupportVideo(extension)) {
                                String name = msgId + "." + extension;
                                String duration = Util.formatSeconds(Util.getVedioTotalTime(file));
                                try {
                                    File dire = new File(Environment.getExternalStorageDirectory() + "/zalvevo");//文件夹储存路径

                                    // 取得视频中一帧的图片
                                    firstPath = Util.save(dire, Util.retriveVideoFrameFromVideo(file.getPath(), 1000L));
                                    if (StringUtils.isEmpty(firstPath)) {
                                        Utils.showTextToast(_activity, "获取视频封面失败!");
                                        return;
                                    }
                                } catch (Exception e) {
                                    Utils.showTextToast(_activity, "获取视频封面失败!");
                                    return;
                                }
                                // The remote address is the token's domain + "/" + key, for
                                // example "<domain>/imfiles/1700000000000".
                                extJsonBean.setFilePath(domain + "/" + key);//上传文件地址
                                extJsonBean.setFileName(name);//视频的文件名
                                extJsonBean.setSize(fileSize);//文件大小
                                extJsonBean.setContentType(10);//视频类型
                                extJsonBean.setFromName(currentUserName);
                                extJsonBean.setFromUserId(currentUserId);
                                extJsonBean.setFirstName(key + ".png");//第一帧图片名称
                                extJsonBean.setTime(DateUtil.timeToDate(Long.valueOf(msgId)));
                                extJsonBean.setVideoDuration(duration);
                                extJsonBean.setFirstPath(firstPath);//第一帧图片本地路径
                                String extJson = new Gson().toJson(extJsonBean);
                                Log.e("qiniu", extJson);

                                // The video message sends the cover frame as its file, while
                                // extjson carries the remote video address.
                                upLoadFile(0f, new File(firstPath).getAbsolutePath(), 10, "", "", "", null, extJson);
                            } else {
                                extJsonBean.setFileName(fileName + "." + extension);//文件名称
                                extJsonBean.setTime(DateUtil.timeToDate(Long.valueOf(msgId)));
                                extJsonBean.setSize(fileSize);//文件大小
                                extJsonBean.setContentType(11);//通用文件类型
                                extJsonBean.setFromName(currentUserName);
                                extJsonBean.setFromUserId(currentUserId);
                                extJsonBean.setFilePath(domain + "/" + key);
                                String extJson = new Gson().toJson(extJsonBean);
                                Log.e("qiniu", extJson);
                                // A plain file sends no local file; its remote address travels
                                // only in extjson.
                                upLoadFile(0f, "", 11, "", "", "", null, extJson);
                            }

                        } else {
                            Log.e("qiniu", "Upload Fail");
                            uploadProgressDialog.dismiss();
                            // A failed or cancelled upload only shows a toast; nothing enters the
                            // chat list.
                            Utils.showTextToast(_activity, isCancelled ? "已取消发送!" : "发送失败！请重新上传");
                        }
                        Log.e("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                Log.e("qiniu", key + ": " + percent);
                                // percent from the progress handler is passed to the dialog as a
                                // float.
                                uploadProgressDialog.setProgress((float) percent);

                            }
                        }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Polled by the uploader; true after the user presses cancel in the
                        // dialog.
                        return isCancelled;
                    }
                }));
    }

    /**
     * 图片压缩
     */
    public void setFileCompress(String filePath) {
        // Compresses an image with Luban and sends the result as content type 3. ignoreBy(800)
        // sets Luban's size threshold in KB below which the file is not compressed. A missing
        // file, or a compression error, sends nothing.
        File oldFile = new File(filePath);
        if (!oldFile.exists()) {
            return;
        }
        //图片压缩
        Luban.with(this)
                .ignoreBy(800).load(oldFile).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                upLoadFile(0f, file.getAbsolutePath(), 3, "", "", "", null, "");
            }

            @Override
            public void onError(Throwable e) {
            }
        }).launch();
    }

    /**
     * 加载本地 历史消息数据
     */
    public void loadLocalData() {
        // Reads one page of stored messages for this pair of users on a worker thread and hands it
        // to uiHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Rows are read from offset pageIndex × 20, 20 at a time. Example: page 2 reads
                // rows 40 to 59.
                tempList = ChatDBAdapter.getInstance().getMsgList(currentUserId,
                        userId, pageIndex * 20, 20, sessionType);

                // The page is merged into list on the UI thread when HANDLER_LOAD is handled.
                if (null == tempList || tempList.isEmpty()) {
                    // An empty page above 1 steps back, so the next pull asks for the same offset
                    // again instead of going deeper.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }

                // Failed messages are loaded once, when faildList is still empty. Those still
                // carrying "-1" are keyed by their client id and the others by their message id,
                // so a later answer finds them in sendList.
                if (faildList.isEmpty()) {
                    //添加失败消息
                    for (ChatEntity entity : ChatDBAdapter.getInstance().getFailMsgList(currentUserId, userId, sessionType)) {
                        faildList.add(entity);
                        if (entity.getMessageId().equals("-1")) {
                            sendList.put(entity.getClientmsgid(), entity);
                        } else {
                            sendList.put(entity.getMessageId(), entity);
                        }
                    }
                }
                Message message = new Message();
                message.what = HANDLER_LOAD;
                uiHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Builds the paged extension menu, 8 items per page. A tap runs the action named by the item's
     * url text, and items with usable 2 only show their message.
     */
    public void ChatExtenceMenu(ArrayList<MemberInfoEntity> arrayList) {
        if (arrayList.isEmpty()) {
            return;
        }

        ChatExtenceMenuAdapter chatExtenceMenuAdapter = new ChatExtenceMenuAdapter(NewRcsttChatRoomActivity.this, R.layout.item_view, arrayList, new ChatExtenceMenuAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(MemberInfoEntity entity) {

                if (entity.getUsable() == 2) {
                    Utils.showTextToast(NewRcsttChatRoomActivity.this, entity.getUsablemsg());
                    return;
                }

                String url = entity.getUrl();
                // Fixed url texts select built-in actions: calls, camera, gallery, devices,
                // notice, report, file, pharmacy, phone consultation and a device list. Any other
                // text is opened as a web page.
                switch (url) {
                    case "视频通讯2":
                        startVcomSingleCall(VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                        break;

                    case "语音通讯2":
                        startVcomSingleCall(VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                        break;

                    case "拍照":
                        clickCamera();
                        break;
                    case "图片":
                        clickPicButton();
                        break;
                    case "设备管理":
                        startActivity(new Intent(NewRcsttChatRoomActivity.this, DeviceListActivity.class).putExtra("uid", userId));
                        break;

                    case "公告":
                        startActivity(new Intent(NewRcsttChatRoomActivity.this, GroupNoticeListActivity.class).putExtra("gid", userId));
                        break;
                    case "举报":
                        startActivity(new Intent(NewRcsttChatRoomActivity.this, ProposalActivity.class));
                        break;
                    case "文件":
                        // Sending a file needs storage access: all-files access from API 30 on,
                        // write-storage before, where judgePermission returning true leads to app
                        // settings.
                        if (Build.VERSION.SDK_INT >= 30) {
                            if (!Environment.isExternalStorageManager()) {
                                SelfDialog selfDialog = new SelfDialog(_activity);
                                selfDialog.setTitle("温馨提示");
                                selfDialog.setMessage("存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                        intent.setData(Uri.parse("package:" + LCWebApplication.getApp().getPackageName()));
                                        startActivity(intent);
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        selfDialog.dismiss();
                                    }
                                });

                                selfDialog.show();

                                return;
                            }
                        } else {
                            if (PermissionUtils.judgePermission(NewRcsttChatRoomActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//判断是否开启了存储权限
                                SelfDialog dialog = new SelfDialog(NewRcsttChatRoomActivity.this);
                                dialog.setTitle("温馨提示");
                                dialog.setMessage("使用此功能需要您开启存储权限，可以在设置-应用-权限中开启存储权限，以正常使用文件发送功能。");
                                dialog.setYesOnclickListener("去设置", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        PermissionUtils.toAppSetting(NewRcsttChatRoomActivity.this);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();

                                return;
                            } else {
                                final String[] reqs = new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                };
                                List<String> dismissPermission = PermissionUtils.checkMorePermissions(NewRcsttChatRoomActivity.this, reqs);
                                if (!dismissPermission.isEmpty()) {

                                    ArrayList<PermissionDialogBean> permissionBeen = new ArrayList<PermissionDialogBean>();

                                    if (dismissPermission.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        permissionBeen.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                                    }

                                    PermissionDialog permissionDialog = new PermissionDialog(NewRcsttChatRoomActivity.this, permissionBeen);
                                    permissionDialog.setCancelable(false);
                                    permissionDialog.setCanceledOnTouchOutside(false);
                                    permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                                        @Override
                                        public void know() {
                                            permissionDialog.dismiss();
                                            PermissionUtils.requestMorePermissions(NewRcsttChatRoomActivity.this, reqs, 0);
                                        }
                                    });
                                    permissionDialog.show();

                                    return;
                                }
                            }
                        }
                        // Access is available, so the user chooses between files from the chat and
                        // phone storage.
                        showFileMenu();
                        break;
                    case "开药":
                        // The pharmacy opens only when the stored open_pharmacy flag is true;
                        // otherwise the tap does nothing.
                        if (Constant.getSharedPreferencesValueByKeyBoolean(NewRcsttChatRoomActivity.this, "open_pharmacy")) {
                            Intent intent = new Intent();
                            intent.setClass(NewRcsttChatRoomActivity.this, PharmacyMainActivity.class);
                            startActivity(intent);
                        }
                        break;

                    case "电话咨询":
                        showPhonePrompt();
                        break;
                    case "先德医疗":
                        Intent intent3;
                        intent3 = new Intent(NewRcsttChatRoomActivity.this, HandeDevicesListActivity.class);
                        intent3.putExtra("uid", userId);
                        intent3.putExtra("tall", "");
                        intent3.putExtra("weight", "");
                        intent3.putExtra("gender", "");
                        intent3.putExtra("url", LCWebApplication.MAIN_URL);
                        intent3.putExtra("age", "");
                        startActivity(intent3);
                        break;

                    default:
                        // Urls containing "otc" open the pharmacy screen instead when the city has
                        // one.
                        if(url.contains("otc")) {
                            boolean pharmacy = Constant.getSharedPreferencesValueByKeyBoolean(NewRcsttChatRoomActivity.this, "open_pharmacy");
                            if (pharmacy) {
                                startActivity(new Intent(NewRcsttChatRoomActivity.this, PharmacyMainActivity.class));
                                return;
                            }
                        }
                        startActivity(new Intent(NewRcsttChatRoomActivity.this, DisplayActivity.class).putExtra("url", url));

                        break;
                }
            }
        });

        // The grid pager shows the adapter's items in pages, and ViewPagerHelper below keeps the
        // dots in step with it.
        grid_viewpager.setGVPAdapter(chatExtenceMenuAdapter);

        // 分页指示器
        final CommonNavigator navigator = new CommonNavigator(NewRcsttChatRoomActivity.this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // 每页 8 个菜单项
                int listSize = arrayList.size();
                // Page count rounds up. Example: 17 items give 17 / 8 = 2 with remainder 1, so 3
                // pages.
                int groupSize = listSize / 8;
                if (listSize % 8 > 0) {
                    groupSize += 1;
                }
                return arrayList == null ? 0 : groupSize;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                // Each page title is a dot image, focused when its page is selected and unfocused
                // otherwise.
                final CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(NewRcsttChatRoomActivity.this);
                View inflate = View.inflate(context, R.layout.dot_view_layout, null);
                ImageView dot_image = (ImageView) inflate.findViewById(R.id.dot_view);
                dot_image.setImageResource(R.drawable.page_focuese);
                simplePagerTitleView.setContentView(inflate);
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        Log.e("sssssssssss", "index:" + index + ";totle:" + totalCount);
                        dot_image.setImageResource(R.drawable.page_focuese);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        dot_image.setImageResource(R.drawable.page_unfocused);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // 不使用指示器
                return null;
            }
        });

        // The dots are shown only when there are more than 8 items, that is, more than one page.
        if (arrayList.size() > 8) {
            indicator_container.setVisibility(View.VISIBLE);
        } else {
            indicator_container.setVisibility(View.GONE);
        }

        indicator_container.setNavigator(navigator);
        ViewPagerHelper.bind(indicator_container, grid_viewpager);
    }

    /**
     * Starts a one-to-one audio or video call. When the call manager is logged in, the peer's
     * avatar is fetched first; after error 409 the user is offered a fresh login.
     */
    private void startVcomSingleCall(VcomCallUtil.CallMediaType mediaType) {
        if (VcomCallManager.getInstance().isLogin()) {
            DialogUtil.getInstance().show(this, "呼叫发起中...");
            FinalHttp fh = new FinalHttp();
            fh.addHeader("Cookie", Tool.getCookieString());
            fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
            fh.configTimeout(20000);
            AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
            ajaxParams.put("uid", userId);
            // type "2" is sent along with uid to the user info request.
            ajaxParams.put("type", "2");
            fh.post(UrlManager.GETUSERINFO, ajaxParams, new AjaxCallBack<Object>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogUtil.getInstance().close();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    DialogUtil.getInstance().close();
                    try {
                        if (!Tool.getResponeCookie(fh).equals("")) {
                            CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                        }
                        JSONObject obj = new JSONObject(t.toString());
                        int res = obj.getInt("res");
                        String pic;
                        // res 1 uses the peer's avatar from the answer. Any other res starts the
                        // call with an empty peer avatar.
                        if (res == 1) {
                            Gson gson = new Gson();
                            RongyunUserInfoEntity rongyunUserInfoEntity = gson.fromJson(obj.getString("data"),
                                    new TypeToken<RongyunUserInfoEntity>() {
                                    }.getType());
                            pic = LCWebApplication.MAIN_URL + "i/avatars/" + rongyunUserInfoEntity.getAvatar();
                            VcomCallManager.getInstance().startSingleCall(NewRcsttChatRoomActivity.this, mediaType, userId, LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(NewRcsttChatRoomActivity.this, "head_img"), currentUserName,
                                    pic, userName);
                        } else {
                            pic = LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(NewRcsttChatRoomActivity.this, "head_img");
                            VcomCallManager.getInstance().startSingleCall(NewRcsttChatRoomActivity.this, mediaType, userId, pic, currentUserName, "", userName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (VcomCallManager.getInstance().errCode() == 409) {
            SelfDialog dialog = new SelfDialog(this);
            dialog.setTitle("温馨提示");
            dialog.setMessage("您的账号在其它手机上登录，点击重新登录之后才能发起呼叫");

            dialog.setYesOnclickListener("重新登录", new SelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    VcomCallManager.getInstance().loginSDK(Constant.getValue(NewRcsttChatRoomActivity.this, "full_name"), Constant.getValue(NewRcsttChatRoomActivity.this, "user_id"));
                    dialog.dismiss();
                }

            });
            dialog.show();
        }
    }


    /**
     * Shows the menu stored for this session. An empty result leaves the menu as it is.
     */
    public void loadMenu() {
        ArrayList<MemberInfoEntity> menuList = ChatDBAdapter.getInstance().getMemberInfoListByUserId(userId, currentUserId);
        if (!menuList.isEmpty()) {
            ChatExtenceMenu(menuList);
        }
    }

    /**
     * Finishes a send on a worker thread: it converts the entity to a socket message, updates the
     * session row, sends it and saves it. On the UI thread it then copies the server data into the
     * waiting placeholder.
     */
    private void msgToString(ChatEntity chat, Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For a withdraw the session id is removed before conversion, so chat2msg builds
                // the message without it; it is set back to userId before the save.
                if (chat.getContentType() == 5) {
                    chat.setSenssionId(null);
                }

                String msg = WebSocketService.chat2msg(chat);

                // Marked as sent before IMFragment.addSession, so the session preview uses the
                // final state.
                chat.setIsFail(0); //将发送状态改为是
                IMFragment.addSession(userId, chat.getContent(), userName, chat.getFromUser(), chat.getFromUserName(),
                        chat.getCtime(), chat.getSessionType(), chat.getContentType(), 0);

                // addSendConfirm runs before send.
                WebSocketService.getChartWebSocket(currentUserId, currentUserName).addSendConfirm(chat);
                WebSocketService.getChartWebSocket(currentUserId, currentUserName).send(msg);
                //保存消息
                //此处一定要将session id设置为用户id，这样当有消息返回的时候才能保存到数据库，如果是撤回的消息，我们则需要设置为空
                ArrayList<ChatEntity> clist = new ArrayList<ChatEntity>();
                chat.setSenssionId(userId);
                clist.add(chat);
                // 保存到本地数据库
                ChatDBAdapter.getInstance().saveMessage(clist, NewRcsttChatRoomActivity.this.currentUserId);
                NewRcsttChatRoomActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // The id enters the cache, so the echo of this message from the socket or
                        // the poll is dropped as a duplicate.
                        if (ChatDBAdapter.getInstance().getMessageIdList().get(chat.getMessageId()) == null) {
                            ChatDBAdapter.getInstance().addMessageIDList(chat.getMessageId(), chat.getMessageId());
                        }
                        if (chat.getContentType() != 5) {

                            //如果该消息体 启动发送且没有被置空，则说明还在聊天界面，并未离开，可以将内存中发送成功的消息复制给指定list集合，然后刷新
                            ChatEntity temp = sendList.get(chat.getClientmsgid());
                            sendList.remove(chat.getClientmsgid());// 此处应该需要考虑内存被回收的可能性，在被回收时也需要判断，如果在数据库中已经保存，则直接显示！
                            // The placeholder is found through the client id the server returned.
                            // When it exists it leaves faildList, takes the server fields and is
                            // redrawn in place.
                            if (temp != null) {
                                if (faildList.contains(temp)) {
                                    faildList.remove(temp);
                                }
                                copyDatafromNetToTempChatEntity(chat, temp);
                                int index = list.indexOf(temp);
                                adapter.notifyItemChanged(index);
                                chat_list.scrollToPosition(list.size() - 1);

                            }
                        }

                        // The withdraw copy is finished, so the field is cleared.
                        NewRcsttChatRoomActivity.this.chat = null;
                    }
                });
            }
        }).start();

    }

    /**
     * Copies the server fields of chat into the entity shown in the list and marks it as sent.
     * Text that has a url_link becomes the link card type 101, and only non-empty link fields are
     * copied.
     */
    public void copyDatafromNetToTempChatEntity(ChatEntity chat, ChatEntity temp) {
        temp.setContentType(chat.getContentType());
        temp.setContent(chat.getContent());

        temp.setClientmsgid(chat.getClientmsgid());
        temp.setFromUser(chat.getFromUser());
        temp.setAudioDuration(chat.getAudioDuration());
        temp.setAudioUrl(chat.getAudioUrl());
        temp.setCtime(chat.getCtime());
        temp.setFromUserName(chat.getFromUserName());
        temp.setImageUrl(chat.getImageUrl());
        temp.setIsFail(0); //将发送状态改为是
        temp.setIsRead(chat.getIsRead());
        temp.setLocalResouceurl(chat.getLocalResouceurl());
        temp.setMessageId(chat.getMessageId());
        temp.setResouceurl(chat.getResouceurl());
        temp.setSenssionId(chat.getSenssionId());
        temp.setSessionType(chat.getSessionType());
        temp.setToUser(chat.getToUser());
        temp.setToUserName(chat.getToUserName());
        temp.setUserId(chat.getUserId());
        temp.setUserImageUrl(chat.getUserImageUrl());
        temp.setType(chat.getType());

        if (chat.getContentType() == 1) {
            if (!TextUtils.isEmpty(chat.getUrl_link())) {
                temp.setUrl_link(chat.getUrl_link());
                temp.setContentType(101);
            }
            if (!TextUtils.isEmpty(chat.getUrl_title())) {
                temp.setUrl_title(chat.getUrl_title());
            }
            if (!TextUtils.isEmpty(chat.getUrl_dec())) {
                temp.setUrl_dec(chat.getUrl_dec());
            }
            if (!TextUtils.isEmpty(chat.getUrl_img())) {
                temp.setUrl_img(chat.getUrl_img());
            }
        }
        temp.setExtjson(chat.getExtjson());

    }

    /**
     * Turns a picker uri into a file path. A uri without a scheme or with the file scheme gives
     * its path, and a content uri is queried for the DATA column. Any other scheme, a missing
     * cursor or a missing column gives null.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (null == uri) return null;
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Redraws a row after a send starts or fails. A failed entity is added to faildList only once,
     * and the list scrolls to the bottom.
     */
    public void addTempSendMessageRefrush(ChatEntity chat) {

        if (chat != null && chat.getIsFail() == 1) {
            if (!faildList.contains(chat)) {//检查是否包含，如果包含，则直接刷新即可！
                faildList.add(chat);
            }
        }
        int index = list.indexOf(chat);
        adapter.notifyItemChanged(index);
        chat_list.scrollToPosition(list.size() - 1);
    }


    /**
     * Appends failed messages that are not in the list yet, so loading a page does not drop them.
     */
    public void addFailMessage() {
        if (faildList.size() > 0) {
            for (ChatEntity chat : faildList) {
                if (!list.contains(chat)) {//检查是否包含，如果包含则不添加
                    list.add(chat);
                }
            }
        }
    }


    /**
     * Two-item sheet for choosing a file. Outside touches do not close it, and the choice comes
     * back through onItemClick.
     */
    public void showFileMenu() {
        setTheme(com.mitano.lancareweb.R.style.ActionSheetStyleIOS7);
        ActionSheet actionSheet = new ActionSheet(NewRcsttChatRoomActivity.this);
        actionSheet.setCancelButtonTitle("关闭");
        actionSheet.addItems("聊天中的文件", "手机存储");
        actionSheet.setItemClickListener(this);
        //忽略触摸界面其他地方的事件
        actionSheet.setCancelableOnTouchMenuOutside(false);
        actionSheet.showMenu();
    }

    @Override
    public void onItemClick(int itemPosition, String itemData) {

        if (itemPosition == 0) {
            //聊天中的文件
            ChatFileActivity.start(this);

        } else {
            //手机存储
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, SELECT_FILE_REQUEST_CODE);
        }
    }

    /**
     * <p>拉取医生团队</p>
     *
     */
    private void getDoctorMenu() {

        final AjaxParamsHeaders paramsHeaders = new AjaxParamsHeaders();
        paramsHeaders.put("userid", userId);
        paramsHeaders.put("sessiontype", String.valueOf(sessionType));


        FinalHttp fhp = new FinalHttp();
        fhp.configTimeout(20000);
        fhp.addHeader("Content", "*");
        // The request goes through getDataFromServer as type 6 with contentType -1 and an empty
        // uuid, so a failure touches no pending message.
        getDataFromServer(paramsHeaders, UrlManager.DOCTORSPACE, 6, -1,"");
    }

    /**
     * The hardware back key does the same cleanup as the back button, then always finishes, even
     * when the screen was opened with backhome set.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId, userId, sessionType);
            sendReadState();
            deleteAtme();
            finish();

            return true;
        }
        return false;
    }

    //群聊获取我在本群的昵称
    public void getMineGroupInfo() {
        // Loads the user's nickname settings for this group. Only res 1 updates the fields; other
        // answers keep the old values.
        final AjaxParamsHeaders paramsHeaders = new AjaxParamsHeaders();
        paramsHeaders.put("gid", userId);

        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GETNICKNAME, paramsHeaders, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                String result = o.toString();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("res") == 1) {
                        fullnickname = obj.getJSONObject("data").optString("fullnickname");
                        nickname = obj.getJSONObject("data").optString("nickname");
                        truenickname = obj.getJSONObject("data").optString("truenickname");
                        nickname_open = obj.getJSONObject("data").optString("isnicknameshow");
                    }

                } catch (JSONException e) {
                }
            }
        });

    }



    /**
     * Returns the shared static picMap.
     */
    public static ArrayMap<String, Integer> getPicmap() {
        return picMap;
    }


    /**
     * <p>获取群成员</p>
     */
    public void getGroupMemberListDate(String gid) {

        // Requests the member list of a group for the current user through getDataFromServer type
        // 9, which stores the members.
        final AjaxParamsHeaders paramsHeaders = new AjaxParamsHeaders();
        paramsHeaders.put("uid", Constant.getUserId(this));
        paramsHeaders.put("gid", gid);

        getDataFromServer(paramsHeaders, UrlManager.GROUPMEMBERLIST, 9, -1,"");
    }


    /**
     * <p>通用 获取message</p>
     *
     */
    public void getDataFromServer(AjaxParamsHeaders paramsHeaders, String URL, final int type, final int contentType, final String uuid) {

        // Shared POST for sending, withdrawing, the doctor menu and the member list. type selects
        // the onSuccess branch, contentType is the content type being sent, and uuid is the client
        // id of a pending send or "".
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);

        fh.post(URL, paramsHeaders, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                // Failure: a pending send still carrying the id "-1" is marked failed and redrawn,
                // and the mention and quote state is cleared. Withdraws (5) are not marked.
                chat = null;//防止未发送就离开导致保存的是被置空的chat

                if (!TextUtils.isEmpty(uuid)) {
                    ChatEntity temp = sendList.get(uuid);
                    if (temp != null) {
                        if (temp.getMessageId().equals("-1")) {
                            if (temp.getContentType() != 5) {
                                //将发送失败的消息信息返回，再次显示
                                temp.setIsFail(1); //将发送状态改为否
                                temp.setSenssionId(userId);//因为要显示在界面上，所以一定要指定
                                uiHandler.obtainMessage(HANDLER_NOTIFY, temp).sendToTarget();
                                cleanData();
                            }
                        }

                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();

                String result = o.toString();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("res") == 1) {


                        // res 1 for a member list replaces the stored members of the group.
                        if (type == 9) {
                            parseGroupMemberList(o.toString());
                        } else if (type == 5) {

                            // res 1 for a send parses the answer on a worker thread, because
                            // parseChatForResponse and the save work that follows stay off the
                            // main thread until the final UI update.
                            Log.e("baoshan", "upLoadFile end");
                            final String msg = o.toString();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    parseChatForResponse(msg, contentType);
                                }
                            }).start();

                        } else if (type == 6) {
                            // The doctor menu is parsed, stored for the next visit and shown right
                            // away.
                            ArrayList<MemberInfoEntity> infoEntities = MethodService.getInstance().parserMeberInfoJson(o.toString());
                            ChatDBAdapter.getInstance().saveMemberInfo(infoEntities, userId, currentUserId);
                            ChatExtenceMenu(infoEntities);

                        } else if (type == 10) {

                            // A withdraw that succeeded sends the prepared copy over the socket
                            // through sendMesage; a link card type 101 is sent back as plain text
                            // 1.
                            if (chat.getContentType() == 101 && !TextUtils.isEmpty(chat.getUrl_link())) {
                                chat.setContentType(1);
                            }
                            sendMesage(chat);
                        }
                    } else {//其他的错误情况

                        // Any other res shows the server message when there is one and marks a
                        // pending send as failed, just as the network failure branch does.
                        if (!StringUtils.isEmpty(obj.optString("msg"))) {
                            Tool.showToast(NewRcsttChatRoomActivity.this, obj.getString("msg"));
                        }
                        Log.e("ChatSessionActivity", "" + obj.optString("msg"));
                        chat = null;//防止未发送就离开导致保存的是被置空的chat

                        if (!TextUtils.isEmpty(uuid)) {
                            ChatEntity temp = sendList.get(uuid);
                            if (temp != null) {
                                if (temp.getMessageId().equals("-1")) {
                                    if (temp.getContentType() != 5) {
                                        //将发送失败的消息信息返回，再次显示
                                        temp.setIsFail(1); //将发送状态改为否
                                        temp.setSenssionId(userId);//因为要显示在界面上，所以一定要指定
                                        uiHandler.obtainMessage(HANDLER_NOTIFY, temp).sendToTarget();
                                        cleanData();
                                    }
                                }

                            }
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    // 解析群成员列表 存入数据库
    private void parseGroupMemberList(String obj){
        // Replaces the group's stored members: the old rows are deleted before the new ones are
        // saved.
        ArrayList<GroupMemberEntity> mList = MethodService.getInstance().parserGroupMemberListJson(obj);
        // 首先删除数据库表中之前存储的群成员-- 再重新存入数据库
        ChatDBAdapter.getInstance().delGroupMemberByGroupid(currentUserId, userId);
        ChatDBAdapter.getInstance().saveGroupMemberInfo(mList, currentUserId);
    }

    public HashMap<String, String> getCircleString(ArrayList<User> userlist) {
        HashMap<String, String> map = new HashMap<>();
        StringBuilder s = new StringBuilder();
        ArrayList list = new ArrayList();
        for (User user : userlist) {
            s.append(user.getUserName() + " ");
            list.add(user.getUserId());
        }
        // Gson serializes the raw list of ids as a JSON array string.
        String userids = new Gson().toJson(list);

        map.put("name", s.toString());
        map.put("id", userids);
        return map;
    }


    /**
     * Clears the quote fields and the mention chips after a send answer or failure, so the next
     * message starts empty.
     */
    public void cleanData() {
        qoute_resouceurl = "";
        qoute_content = "";
        qoute_id = "";
        circlePeopleList.clear();
    }

    /**
     * Builds the sent message from the server answer and the pending placeholder, then passes it
     * to sendMesage. A JSONException, for example a missing required field, ends the parse and
     * nothing is sent.
     */
    private void parseChatForResponse(String msg, int contentType) {
        try {
            JSONObject o = new JSONObject(msg);
            ChatEntity chat = new ChatEntity();
            // The message sent with this clientmsgid (null once the screen is gone).
            ChatEntity pending = sendList.get(o.optString("clientmsgid"));

            if (contentType != 1 && contentType != 4) {

                //语音的url 需要特殊处理
                String url = o.optString("audioUrl");
                // getString throws when filepath is absent. The url falls back to "url", which
                // then is also stored as the audio url.
                String localLoadPath = o.getString("filepath");
                if (TextUtils.isEmpty(url)) {
                    url = o.optString("url");
                    chat.setAudioUrl(url);
                }

                if (!TextUtils.isEmpty(localLoadPath)) {
                    chat.setLocalResouceurl(localLoadPath);
                }
                chat.setResouceurl(url);


            } else {
                if (contentType == 4) {
                    String links = o.getString("links");
                    String linksImgUrl = o.getString("imgurl");
                    chat.setLinks(links);
                    chat.setImageUrl(linksImgUrl);
                }


            }

            // Text answers must carry url_link, url_title, url_dec and url_img, because getString
            // throws on each missing one; only non-empty values are copied.
            if (contentType == 1) {
                String url_link = o.getString("url_link");
                String url_title = o.getString("url_title");
                String url_dec = o.getString("url_dec");
                String url_img = o.getString("url_img");

                if (!TextUtils.isEmpty(url_link)) {
                    chat.setUrl_link(url_link);
                }
                if (!TextUtils.isEmpty(url_title)) {
                    chat.setUrl_title(url_title);
                }
                if (!TextUtils.isEmpty(url_dec)) {
                    chat.setUrl_dec(url_dec);
                }
                if (!TextUtils.isEmpty(url_img)) {
                    chat.setUrl_img(url_img);
                }
                // For session types 1 and 2, extend is the one the sent message was built with;
                // without it, mentions and the quote go into extend, which stays "" when nothing
                // was added. Mention names are put before the text: "A B " and "hi" give "A B hi".
                if (sessionType == 2 || sessionType == 1) {
                    HashMap<String, String> map = getCircleString(circlePeopleList);
                    JSONObject ob = new JSONObject();
                    if (!StringUtils.isEmpty(map.get("id"))) {
                        ob.put("atusers", map.get("id"));
                    }
                    if (!StringUtils.isEmpty(qoute_id)) {
                        ob.put("quote_msgid", qoute_id);
                        ob.put("quote_content", qoute_content);
                        if (!StringUtils.isEmpty(qoute_resouceurl)) {
                            ob.put("quote_imageurl", qoute_resouceurl);
                        }
                    }
                    chat.setExtend(pending != null ? pending.getExtend() : ob.toString().equals("{}") ? ("") : (ob.toString()));
                    sendContent = (StringUtils.isEmpty(map.get("name")) ? "" : map.get("name")) + sendContent;

                    cleanData();
                }
            }


            // The time is set on the device, not taken from the server.
            chat.setExtjson(o.optString("extjson"));
            chat.setCtime(System.currentTimeMillis());
            chat.setToUserName(userName);
            chat.setToUser(userId);
            String localUserId = Constant.getUserId(this);//当前登录人id
            String localUserName = Constant.getValue(this, "full_name"); //当前登录人名称
            chat.setFromUser(localUserId);
            // Private chats use the full name. Group chats use the group nickname plus VIP fields
            // and truenickname in extend.
            if (sessionType == 1) {
                chat.setFromUserName(localUserName);//设置自己姓名
            } else {    // 群聊发送的时候 添加自己昵称
                chat.setExtend(addVipJsonString(chat.getExtend()));
                JSONObject ob;
                if (!StringUtils.isEmpty(chat.getExtend())) {
                    ob = new JSONObject(chat.getExtend());
                } else {
                    ob = new JSONObject();
                }
                ob.put("truenickname", truenickname);

                chat.setExtend(ob.toString());
                chat.setFromUserName(nickname);
            }

            // 群聊或者私聊 uploadFile返回messageid
            String msgId = UUID.randomUUID().toString().toLowerCase();
            // The server id is used when present. When it is absent, the lower-case random UUID
            // created above remains the message id.
            try {
                msgId = o.getString("id");
            } catch (Exception e) {
                chat.setMessageId(msgId);
                Log.e("baoshan", "uploadFile id is null");
            }

            // The client id must be present; getString throws otherwise. msgToString uses it to
            // find the placeholder in sendList.
            chat.setClientmsgid(o.getString("clientmsgid"));
            chat.setMessageId(msgId);


            chat.setAudioDuration("" + (int) second);
            chat.setSessionType(sessionType);
            chat.setIsMe(1);
            chat.setIsAudio(1);
            chat.setContentType(contentType);
            // Content comes from the placeholder when it still exists and otherwise from
            // sendContent. Voice and image content is then replaced with the fixed texts used for
            // placeholders.
            chat.setContent(pending != null ? pending.getContent() : sendContent);
            if (contentType == 2) {
                chat.setContent("这是一段语音内容");
            } else if (contentType == 3) {
                chat.setContent("这是一段图片内容");
            }
            chat.setTime(StringUtil.getNowTime("yyyy-MM-dd  HH:mm:ss"));
            chat.setAudioDuration(pending != null ? pending.getAudioDuration() : "" + (int) second);
            chat.setUserImageUrl(LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(this, "head_img"));

            sendMesage(chat);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对外提供发送消息的接口，消息由外部组合，本类只负责保存数据库和发送
     * @param entity
     */
    public void sendMesage(ChatEntity entity){
        // Saves and sends a message. The stored send state is set to 0 and file messages are
        // recorded; a withdraw removes the file record of its id. msgToString then sends the
        // message.
        if(entity == null)
            return;
        ChatDBAdapter.getInstance().updateMsgsendState(currentUserId, entity
                .getMessageId(), 0,
                entity.getSessionType(), entity.getClientmsgid(), entity.getCtime(),
                entity.getResouceurl());

        // Videos (10) and files (11) are also stored in the chat file list, from which the "files
        // in chat" screen reads.
        if (entity.getContentType() == 10|| entity.getContentType() == 11) {
            ChatDBAdapter.getInstance().saveChatFileMessage(entity.getMessageId(), userId, entity.getFromUser(),entity.getFromUserName(),
                    entity.getSessionType(), entity.getContentType(), entity.getCtime(),
                    currentUserId, entity.getExtjson());
        }
        // 撤销消息：删除本地的撤销记录
        if (entity.getContentType() == 5) {
            ChatDBAdapter.getInstance().delChatFileMessageById(currentUserId, entity.getMessageId());
        }
        msgToString(entity, this);
    }
    /**
     * May return null after onDestroy.
     */
    public static NewRcsttChatRoomActivity getInstance(){
        return _activity;
    }

    /**
     * Clears all play state and the stored audio url, just like the stop branch of playMusic.
     */
    public void playCompleted() {
        Log.e("lihua", "playCompleted");
        stopPlayingAnimation();
        currentPlayName = null;
        currentPlayPath = null;
        currentPlayID = null;
        adapter.setCurrentPlayID(null);
        currentPlayView = null;
        AudioModeManger.audioUrl = null;
    }

    /**
     * Sends all unread ids in one socket message and empties the map. An empty map returns early,
     * which also avoids cutting the last character from an empty string.
     */
    private void sendReadState(){
        Log.e("lihua", "sendReadState:[" + unReadIdList.size() + "]");
        if(unReadIdList.size() == 0)
            return;

        JSONObject jo = new JSONObject();
        // Ids are joined with a trailing comma that is then cut. Example: ids a and b give "a,b,"
        // and then "a,b".
        String id = "";
        for(Map.Entry<String,Integer> e : unReadIdList.entrySet()){
                id += e.getKey() + ",";
        }
        //删除id后面的逗号
        id = id.substring(0, id.length() - 1);

        try {
            jo.put("type", "toread");
            jo.put("fromuserid", currentUserId);
            jo.put("touserid", userId);
            jo.put("id", id);
            WebSocketService.getChartWebSocket(currentUserId, currentUserName).send(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        unReadIdList.clear();
    }
    /**
     * Records to a fixed file for an instant and stops. Failures, including runtime errors from
     * stop, are swallowed, and release runs in finally in every case.
     */
    private void testAudioRecorder(){
        MediaRecorder recorder = new MediaRecorder();
        try {
            String sdcard = Environment.getExternalStorageDirectory()
                    + "/zalvevo_temp";
            File file = new File(sdcard);
            if (!file.exists()) {
                file.mkdirs();
            }
            File audio = new File(file, "audio" + ".aac");
            recorder.setOutputFile(audio.getAbsolutePath());
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.prepare();
            recorder.start();

            recorder.stop();


        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }catch (RuntimeException e){

        } finally {
            recorder.release();
        }

    }

    /**
     * Joins the shop ids with commas and no trailing comma. Example: ids 3, 7 and 9 give "3,7,9";
     * an empty list gives an empty buffer.
     */
    private StringBuffer splitShopId(List<EventBusShopBean> productList){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < productList.size(); i++) {
            if ((productList.size() - 1) == i) {
                stringBuffer.append(productList.get(i).getId());
            } else {
                stringBuffer.append(productList.get(i).getId() + ",");
            }
        }
        return stringBuffer;
    }
    /**
     * 在长按消息体创建弹窗
     * @param v 消息体的view用于弹窗的定位
     * @param position 在adapter中的位置
     */
    public void initPopup(View v, int position){
        // Builds the long-press menu for one message from the label array. The first label is
        // removed for messages from others, quote is added for text and images, forward for
        // images, videos and files, and a speaker or earpiece option is put first for voice.
        ChatEntity ce = list.get(position);

        ArrayList<String> mArrayList = new ArrayList<>(Arrays.asList(getResources().getStringArray(
                com.mitano.lancareweb.R.array.chat_item_pop)));
        if (!ce.getFromUser().equals(Constant.getUserId(this))){
            mArrayList.remove(0);
        }
        if (ce.getContentType() == 1||ce.getContentType() == 3) {
            mArrayList.add("引用");
        }
        if (ce.getContentType() == 3||ce.getContentType()== 10||ce.getContentType()== 11) {
            mArrayList.add("转发");
        }
        if (list.get(position).getContentType() == 2){
            if (Constant.getSharedPreferencesValueByKeyInt(this,"is_sprak")==0){
                mArrayList.add(0,"扬声器播放");
            }else {
                mArrayList.add(0,"听筒播放");
            }
        }

        //复制按钮只在文本消息中出现
        if (list.get(position).getContentType() == 6 || list.get(position).getContentType() != 1) {
            // Copy is kept only for plain text. If no label is left, no menu is shown.
            mArrayList.remove("复制");
            if (mArrayList.size() == 0)
                return;
        }

        // The popup reports the chosen label and the message to onChatMenuItemClicked.
        mPopupWindow = new AidChatMenuPopupWindow(NewRcsttChatRoomActivity.this, list.get(position), this, mArrayList);
        mPopupWindow.show(v);

    }
    /**
     * 获取“我的群”
     */
    public void getGroupByGroupId() {

        // Looks up, in the database, the group created by the current user and posts it to
        // uiHandler, which stores its id and name.
        new Thread(new Runnable() {

            @Override
            public void run() {
                GroupInfoEntity group = ChatDBAdapter.getInstance()
                        .getGroupByCreatId(Constant.getUserId(NewRcsttChatRoomActivity.this));
                if (group != null) {
                    uiHandler.obtainMessage(GROUP_IMFORMATION, group).sendToTarget();
                }
            }
        }).start();

    }



    /**
     * 打开选择页面
     * @param cityId
     */
    private void intentToAllType(String cityId){
        // Opens the pharmacy selection page for the given city id.
        Intent intent=new Intent(NewRcsttChatRoomActivity.this,DisplayActivity.class);
        intent.putExtra("url",LCWebApplication.MAIN_URL+"otc_znyf_select?cityID="+cityId);
        startActivity(intent);
    }
    /**
     * Opens the medicine flow for the user's city. An unknown city goes to city selection; a city
     * without a pharmacy, or a user who is not a member, gets prescriptions; members get the
     * pharmacy. Each of these paths except city selection closes the chat.
     */
    private void startIntelligentPharmacyActivity() {
        DialogUtil.getInstance().show(this, "数据加载中...");
        final String[] location_status = Constant.getLocationStatus(getApplicationContext());
        final String loc_city_name = location_status[0];

        Logger.i("go "+ new Gson().toJson(location_status));
        // The second element of the stored location status decides: 0 means the city must be
        // chosen first.
        int cityIsOpen = Integer.valueOf(location_status[1]);
        if (cityIsOpen == 0) {
            DialogUtil.getInstance().close();
            Intent intent = new Intent(this, CityActivity.class);
            startActivityForResult(intent, 1);
            return;
        }
        String code = Tool.getCityCode(this, loc_city_name);
        PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener() {
            @Override
            public void isOpenListener(boolean isOpen, final List<EventBusShopBean> productList) {
                DialogUtil.getInstance().close();
                Constant.editSharedPreferences("open_pharmacy", isOpen, NewRcsttChatRoomActivity.this);
                // The checked city and its code are stored, with the open state marked "true" on
                // success and "false" on network error.
                Constant.updateLocationStatus(getApplicationContext(), loc_city_name, "true", code, "true");
                if (!isOpen) {
                    //处方开药
                    MyPrescriptionActivity.start(NewRcsttChatRoomActivity.this);
                    deleteAtme();
                    finish();
                } else {
                    if (!Constant.getValue(NewRcsttChatRoomActivity.this, "rank").equals("member")) {
                        //开通城市,并非正式会员,处方开药
                        MyPrescriptionActivity.start(NewRcsttChatRoomActivity.this);
                        deleteAtme();
                        finish();
                    } else {
                        Utils.recordPoint(NewRcsttChatRoomActivity.this, "智能药房-我要开药进入");
                        Intent intent = new Intent();
                        intent.setClass(NewRcsttChatRoomActivity.this, PharmacyMainActivity.class);
                        startActivity(intent);
                        deleteAtme();
                        finish();
                    }
                }
            }

            @Override
            public void isNetError(Throwable exception, int errorCode, String strError) {
                super.isNetError(exception, errorCode, strError);
                DialogUtil.getInstance().close();
                Constant.updateLocationStatus(getApplicationContext(), loc_city_name, "true", code, "false");
                Toast.makeText(NewRcsttChatRoomActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 添加vip和会员等级
     * @param extjson
     * @return
     * @throws JSONException
     */
    public String addVipJsonString(String extjson) throws JSONException {
        // Adds level_icon and level_avatar from preferences to an extend JSON, or to a new object
        // when extend is empty. Empty preference values are left out.
        JSONObject jsonObject;
        String vipIconUrl = Constant.getValue(this, "vip_path");
        String vipUserUrl=Constant.getValue(this,"new_vip_path");
        if (!StringUtils.isEmpty(extjson)) {
            jsonObject = new JSONObject(extjson);
        } else {
            jsonObject = new JSONObject();
        }
        if (!StringUtils.isEmpty(vipIconUrl))
            jsonObject.put("level_icon", vipIconUrl);
        if (!StringUtils.isEmpty(vipUserUrl))
            jsonObject.put("level_avatar", vipUserUrl);
        return jsonObject.toString();
    }
    /**
     * 转发消息接口，用于对重发失败消息体进行重新组装发送
     * @param type
     * @param content
     */
    public void Retransmission(int type, String content,final ChatEntity entity) {
        // Resends a message chosen for forwarding. Remote images are loaded in their large
        // variant, saved and sent as new images; local images are compressed directly; other types
        // are sent with content as their extjson.
        if (type == 3) {
            String imageUrl=entity.getResouceurl();
            if (imageUrl.startsWith("https")||imageUrl.startsWith("http")){
                // Example: ".../a.jpeg" becomes ".../a_big.jpeg" and ".../a.gif" becomes
                // ".../a_big.gif".
                imageUrl=imageUrl.replace(".jpg", "_big.jpg").replace(".png", "_big.png")
                        .replace(".jpeg", "_big.jpeg").replace(".gif", "_big.gif");
                Glide.with(this).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                        // The loaded bitmap is saved under a millisecond name; an empty path shows
                        // a "forward failed" toast.
                        File file = Utils.saveImageFile(resource, String.valueOf(System.currentTimeMillis()) + ".jpg", NewRcsttChatRoomActivity._activity);
                            String path=file.getAbsolutePath();
                            if (StringUtils.isEmpty(path)){
                                com.mitano.lancareweb.natives.util.Utils.showTextToast(_activity, "转发失败！请重试或检查网络!");
                                return;
                            }
                            setFileCompress(path);

                        }catch (Exception e){
                            e.printStackTrace();
                            Utils.showTextToast(_activity, "转发失败!");
                        }

                    }


                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

            }else{
                setFileCompress(imageUrl);
            }
        } else {
            // content goes in as extjson, which upLoadFile sends only for types 10 and 11.
            upLoadFile(0, "", type, "", "", "", null, content);
        }
    }

    /**
     * True when this session's partner is the stored family doctor.
     */
    private boolean isFiamlyDcotId(){
        String family_doct_id=Constant.getValue(NewRcsttChatRoomActivity.this,"family_doctor_id");
        if (family_doct_id.equals(userId)){
            return true;
        }
        return false;
    }

    /**
     * 移除该会话的@我记录
     */
    public void deleteAtme() {
        // Only group sessions have an @-me record to remove.
        if (sessionType == 2) {
            LCWebApplication.getApp().removeAtMe(userId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only calls super, so a new intent does not change the session shown.
        super.onNewIntent(intent);
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onFailure(IOException e) {

    }




    @Override
    public void onHasPermission() {

    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(final String... permission) {
        // The permission message appears after a 1000 ms delay instead of at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(NewRcsttChatRoomActivity.this, permission);
            }
        }, 1000);
    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permission) {

    }


    /**
     * Polls the server for new messages (type "0", since lastTime) or history (type "1", since
     * historyTime). All results are saved to the database, and new messages are added to the list
     * on the UI thread.
     */
    class MessageTask extends AsyncTask<String, String, ArrayList<ChatEntity>> {
        String type = "";
        // The new messages of a type "0" fetch; onPostExecute adds them to list on the UI thread.
        ArrayList<ChatEntity> tempList = new ArrayList<ChatEntity>();

        @Override
        protected ArrayList<ChatEntity> doInBackground(String... params) {
            try {
                // Pending read receipts are sent before each poll; an error in sendReadState is
                // only logged.
                sendReadState();
            } catch (Exception e) {
                Log.e("ChatRoomActivity ", "sendReadState error:[" + e.getMessage() + "]");
            }

            type = params[0];
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("uid", currentUserId));
            valuePairs.add(new BasicNameValuePair("sid", userId));
            // The session type is sent both as gettype and under the VISIBLE key.
            valuePairs.add(new BasicNameValuePair("gettype", sessionType + ""));
            valuePairs.add(new BasicNameValuePair("VISIBLE", sessionType + ""));
            if ("0".equals(type)) {
                valuePairs.add(new BasicNameValuePair("gettime", lastTime));
            } else if ("1".equals(type)) {
                valuePairs.add(new BasicNameValuePair("gettime", historyTime));
            }
            ArrayList<ChatEntity> messageList = new ArrayList<ChatEntity>();
            String url = UrlManager.CHATNEW;
            if ("0".equals(type)) {
                url = UrlManager.CHATNEW;
            } else if ("1".equals(type)) {
                url = UrlManager.CHATHISTORY;
            }
            String json = HttpUtil.postData(url, valuePairs);

            Log.e("lihua", "MessageTask:[" + type + "]json:[" + json + "]");
            try {
                JSONObject jsonObject = new JSONObject(json);
                // res 2 and res 1 both store the new lasttime for the chosen type, but only res 1
                // carries messages to parse.
                if (jsonObject.getInt("res") == 2) {
                    if ("0".equals(type)) {
                        lastTime = jsonObject.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionUpdateTime(userId, lastTime, currentUserId,sessionType);
                    } else if ("1".equals(type)) {
                        historyTime = jsonObject.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionHistoryTime(userId, historyTime, currentUserId,sessionType);
                    }

                } else if (jsonObject.getInt("res") == 1) {
                    if ("0".equals(type)) {
                        lastTime = jsonObject.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionUpdateTime(userId, lastTime, currentUserId,sessionType);
                    } else if ("1".equals(type)) {
                        historyTime = jsonObject.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionHistoryTime(userId, historyTime, currentUserId,sessionType);
                    }
                    messageList = MethodService.getInstance()
                            .parserChatListJson(json);
                }
            } catch (JSONException e) {
            } catch (JsonSyntaxException e) {
            }

            HashMap<String, String> copyIDList = ChatDBAdapter.getInstance()
                    .getMessageIdList();
            String tempIDString = "";
            // All parsed messages are saved, including ones already shown; only ids missing from
            // the cache go on to tempList.
            ChatDBAdapter.getInstance().saveMessage(messageList, currentUserId);

            Iterator<ChatEntity> iterator = messageList.iterator();

            while (iterator.hasNext()) {
                ChatEntity ce = iterator.next();

                // For type "0" each new id enters the cache at once, so the next poll or a socket
                // copy does not add it again.
                if (copyIDList.get(ce.getMessageId()) == null && "0".equals(type)) {

                    if ("0".equals(type)) {
                        tempIDString = ce.getMessageId();

                        ChatDBAdapter.getInstance().addMessageIDList(
                                tempIDString, tempIDString);

                        // 带链接的文本消息按多媒体链接显示
                        if (ce.getContentType() == 1 && !TextUtils.isEmpty(ce.getUrl_link())) {
                            ce.setContentType(101);
                        }
                    }
                    copyIDList.put(ce.getMessageId(), ce.getMessageId());
                    tempList.add(ce);
                }
            }

            // The full parsed list is returned for the withdraw and history handling in
            // onPostExecute.
            return messageList;
        }

        @Override
        protected void onPostExecute(ArrayList<ChatEntity> result) {
            super.onPostExecute(result);
            // New messages are appended and the whole list is re-sorted by ctime.
            if ("0".equals(type) && !tempList.isEmpty()) {
                list.addAll(tempList);
                    ChatListCompare compare = new ChatListCompare();
                    Collections.sort(list, compare);
            }
            if ("0".equals(type) || "1".equals(type)) {
                if ("0".equals(type) && result != null && result.size() > 0) {
                    boolean isHave = false;
                    Iterator<ChatEntity> iterator = result.iterator();
                    while (iterator.hasNext()) {
                        ChatEntity ce = iterator.next();
                        // A withdraw notice whose id is cached replaces the original row at the
                        // same position. After the first replacement the list is redrawn and the
                        // method returns.
                        if (ce.getContentType() == 5
                                && ChatDBAdapter.getInstance()
                                .getMessageIdList()
                                .containsKey(ce.getMessageId())) {
                            // 撤销消息替换列表中的原消息
                            ListIterator<ChatEntity> listIterator = list.listIterator();
                            while (listIterator.hasNext()) {
                                ChatEntity chatEntity = listIterator.next();
                                if (ce.getMessageId().equals(
                                        chatEntity.getMessageId())) {
                                    int index = list.indexOf(chatEntity);
                                    listIterator.remove();
                                    list.add(index, ce);
                                    adapter.notifyDataSetChanged();
                                    chat_list.scrollToPosition(list.size() - 1);
                                    return;
                                }
                            }
                            isHave = true;
                            break;
                        }
                    }
                    // Without a withdraw, the list is redrawn through dispalyList.
                    if (!isHave) {
                        dispalyList(list);
                    }
                } else if ("1".equals(type) && list.size() == 0
                        && result != null && result.size() > 0) {
                        ChatListCompare compare = new ChatListCompare();
                    // History fills the list only when it is still empty, then the list is sorted
                    // and shown.
                    list.addAll(result);
                    Collections.sort(list, compare);
                    dispalyList(list);

                }
            }
        }

    }

    /**
     * Orders messages by ctime ascending. The ctime values are compared as text.
     */
    public static class ChatListCompare implements Comparator<Object> {

        // 按 ctime 升序排序
        @Override
        public int compare(Object o1, Object o2) {
            ChatEntity c1 = (ChatEntity) o1;
            ChatEntity c2 = (ChatEntity) o2;
            // Text comparison matches numeric order when both values have the same number of
            // digits, as 13-digit millisecond times do.
            String a = c1.getCtime() + "";
            String b = c2.getCtime() + "";
            if (TextUtils.isEmpty(a)) {
                return -1;
            }
            if (TextUtils.isEmpty(b)) {
                return 1;
            }
            return a.compareTo(b);
        }

    }
}
