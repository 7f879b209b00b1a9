/*
 * Runs a one-to-one audio or video call screen. It first shows a launch layout that rings for an
 * incoming or outgoing call, then switches to the in-call layout once the SDK reports the call
 * accepted and the conference joined, and opens local and remote media there. For outgoing calls
 * it polls the online user list, retrying on a timer up to a fixed count until the target appears,
 * and then starts the call. SDK callbacks such as OnVideoCallEvent, OnConferenceResult,
 * OnConferenceUser, OnReceiveMessage and OnSDKCommEvent drive each change of state, while a
 * weak-referenced Handler runs delayed record-indicator and screen-share timeout work on the main
 * thread. Screen sharing is agreed through JSON messages with the remote party plus a
 * MediaProjection consent prompt, and ringing stops when the call is answered, rejected, ended or
 * the screen is destroyed.
 */
package com.zalvevo.www.vcomsinglecall.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.zalvevo.www.vcomsinglecall.Constant;
import com.zalvevo.www.vcomsinglecall.R;
import com.zalvevo.www.vcomsinglecall.RingingMode;
import com.zalvevo.www.vcomsinglecall.VcomCallManager;
import com.zalvevo.www.vcomsinglecall.VcomCallUtil;
import com.zalvevo.www.vcomsinglecall.activity.base.EventActivity;
import com.zalvevo.www.vcomsinglecall.utils.DialogFactory;
import com.zalvevo.www.vcomsinglecall.utils.DisplayUtil;
import com.zalvevo.www.vcomsinglecall.utils.JsonUtil;
import com.zalvevo.www.vcomsinglecall.utils.SpUtil;
import com.zalvevo.www.vcomsinglecall.utils.ToastUtil;
import com.zalvevo.www.vcomsinglecall.view.CircularImage;
import com.zalvevo.www.vcomsinglecall.view.LocalFullScreenCameraPreview;
import com.garreza.mediasdk.VComMediaSDK;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives permission results through EasyPermissions callbacks and SDK events through the
 * overridden On* methods of the base activity; View clicks for every in-call button land in
 * onClick.
 */
public class VcomSingleCallActivity extends EventActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    /**
     * Message codes for VideoHandler. RECORD_STATE re-posts itself every second while a recording
     * runs, and SHARE_TIMEOUT is posted five seconds after a remote share request.
     */
    private static final int HANDLER_RECORD_STATE = 100;
    private static final int HANDLER_CONTROL_STATE = 101;
    private static final int HANDLER_SHARE_TIMEOUT = 102;

    /**
     * Request codes passed to EasyPermissions; video calls need microphone and camera, audio calls
     * only the microphone.
     */
    private static final int RC_VIDEO_PERM = 123;
    private static final int RC_AUDIO_PERM = 124;
    private static final String[] VIDEO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    private static final String[] AUDIO_PERMISSION = {Manifest.permission.RECORD_AUDIO};


    /**
     * Acts only when some permission was denied permanently, sending the user to the app settings
     * screen; coming back from there arrives in onActivityResult with DEFAULT_SETTINGS_REQ_CODE. A
     * plain denial does nothing, and the call goes on without that permission.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("需要手动设置权限")
                    .setRationale("存在永久拒绝的权限 , 需要手动前往设置界面为应用进行授权")
                    .setPositiveButton("前往设置界面")
                    .setNegativeButton("不使用该功能")
                    .build()
                    .show();
        }

    }

    /**
     * Nothing to do on grant, because local media is opened only later, after the conference is
     * joined.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Forwards the system result to EasyPermissions so that it calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    /**
     * True only when every permission in the list is granted.
     */
    private boolean hasVideoPermissions() {
        return EasyPermissions.hasPermissions(this, VIDEO_PERMISSIONS);
    }
    private boolean hasAudioPermissions() {
        return EasyPermissions.hasPermissions(this, AUDIO_PERMISSION);
    }


    /**
     * Text fragments joined with the target name in onCreate: outgoing text puts the name between
     * BEGIN and a media-specific END, incoming text puts the name before the incoming END.
     */
    final String CALL_OUT_INFO_BEGIN = "正在邀请";
    final String CALL_OUT_INFO_AUDIO_END = "进行语音通话";
    final String CALL_OUT_INFO_VIDEO_END = "进行视频通话";
    final String CALL_IN_INFO_AUDIO_END = "正在邀请您进行语音通话";
    final String CALL_IN_INFO_VIDEO_END = "正在邀请您进行视频通话";


    /**
     * Evaluated per instance from the runtime class, so a subclass gets its own simple name.
     */
    protected String TAG = getClass().getSimpleName();

    private LinearLayout mLlControl; //底部的控制栏
    private ConstraintLayout mVideoMainLayout;//视频通话主布局
    private LocalFullScreenCameraPreview llLocalVideoContainer;//本地视频
    private SurfaceView mSurfaceBig; //大视频
    private HorizontalScrollView hsv;//小视频外部滚动控件
    private FlexboxLayout remoteVideoContainer;//远端视频
    private FlexboxLayout.LayoutParams remoteLayoutParams;//小视频布局参数
    private ImageButton ibCameraReset,ibSparkControl,ibHandfree;//摄像头设置,声音开关
    /**
     * Size of one remote video tile, recomputed each time createRemoteVideoView adds a tile.
     */
    private int width = 0, heigth = 0;
    private ImageButton ibAudioHandfree,ibAudioSparkControl;

    /**
     * chronometer times an active recording; rtc_chronometer times the call itself from the moment
     * the in-call layout is shown.
     */
    private Chronometer chronometer,rtc_chronometer;
    /**
     * Blink phase of the recording indicator, flipped every second by VideoHandler; isRecordState
     * below is what tracks whether recording is actually on.
     */
    public boolean isRecordingState = false;
    private ImageView ivRecordState;

    private ImageButton ibRecord;
    private boolean isRecordState = false;

    /**
     * Whether the bottom control bar is visible; showControl flips it.
     */
    private boolean isShowControl = true;//是否显示控制界面
    private boolean isFirstCalling = false;//是否接通

    private VcomCallUtil.CallMediaType mediaType;


    /**
     * isHandfree and isVoiceOpen are each shared by the video and audio versions of their button,
     * so both layouts see the same state.
     */
    private boolean isCameraPre = true;//是否使用前置摄像头,第一次进来肯定是
    private boolean isSharing = false;//本人是否正在屏幕共享
    private  boolean isHandfree = false;
    private boolean isVoiceOpen = true;
    /**
     * Passed as the second and third arguments each time the mute buttons reopen the local stream;
     * only isVoice changes, isVideo stays 1.
     */
    private int isVideo = 1;
    private int isVoice = 1;
    private Dialog mDialog;
    /**
     * Id returned by VCOM_SetRecordConfig, where -1 means the configuration was not accepted; the
     * same id is later passed to VCOM_StartRecord and VCOM_StopRecord.
     */
    private int iRecordId;
    /**
     * Sender of the latest shareScreenApply message; every reply from sendShareMsgToWeb goes to
     * this user, so a newer request redirects the reply.
     */
    private String requestShareUserCode;

    /**
     * Created during field initialisation on the main thread; onDestroy empties its queue and then
     * sets it to null.
     */
    private VideoHandler mHandler = new VideoHandler(this);
    /**
     * Number of finished retry timer runs, compared with callAgainNumMax in OnSDKCommEvent; the
     * run made while it is 0 also sends the SMS notice.
     */
    private int callAgainNum;
    private final int callAgainNumMax = 10;
    /**
     * True while the screen-capture consent activity is open, cleared in onActivityResult.
     */
    private boolean isRequsetRecordScreenPermission;
    /**
     * Holds the last code, 1 to 4, passed to screenOrientChange; it starts as
     * Configuration.ORIENTATION_LANDSCAPE, which is 2, so a first report of code 2 is treated as
     * no change.
     */
    private int screenCurOrient = Configuration.ORIENTATION_LANDSCAPE;//判断视频通话屏幕的朝向
    /**
     * One-shot retry timer and its task, replaced on each startCallAgainTimer and cancelled by
     * stopCallAgainTimer.
     */
    private Timer timer = null;
    private TimerTask task = null;

    /**
     * 音视频静态处理
     */
    private Vibrator mVibrator;
    /**
     * Created lazily by initMp, reset by stopRing so that a new data source can be set, and
     * released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Turns the chronometer text into whole seconds by its length: "1:02:03" (7 characters) gives
     * 3600 + 120 + 3 = 3723 and "02:05" gives 125. Any other length, such as "12:02:03", gives
     * "0". The result is a String, and the caller parses it back to an int.
     */
    public static String getChronometerSeconds(Chronometer cmt) {
        String time = cmt.getText().toString();
        int seconds = 0;
        if (time.length() == "0:00:00".length()) {
            String[] strs = time.split(":");
            seconds = Integer.parseInt(strs[0])  * 60 * 60
                    + Integer.parseInt(strs[1]) * 60
                    + Integer.parseInt(strs[2]);

        } else if (time.length() == "00:00".length()) {
            String[] strs = time.split(":");
            seconds = Integer.parseInt(strs[0]) * 60
                    + Integer.parseInt(strs[1]);
        }
        return String.valueOf(seconds);
    }

    /**
     * Builds only the ringing launch screen from the intent extras mediaType, actionType,
     * targetAvatar and targetName; the in-call layout replaces it later in OnConferenceResult. The
     * permission request is asynchronous and does not hold up the ringing setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(tag, "VcomSingleCallActivity onCreate begin");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_launch);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mediaType = (VcomCallUtil.CallMediaType)getIntent().getSerializableExtra("mediaType");
        VcomCallUtil.CallActionType actionType = (VcomCallUtil.CallActionType) getIntent().getSerializableExtra("actionType");
        String targetAvatar = (String) getIntent().getSerializableExtra("targetAvatar");
        String targetName = (String) getIntent().getSerializableExtra("targetName");

        //头像
        CircularImage civAvatar = (CircularImage) findViewById(R.id.user_avatar);
        // Circle-crops the avatar with a crossfade and shows the default head while it loads or
        // when loading fails.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(this)
            .load(targetAvatar)
            .apply(options)
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(R.drawable.default_user_head)
            .error(R.drawable.default_user_head)
            .into(civAvatar);

        TextView tvUserInfo = (TextView) findViewById(R.id.user_info);

        // Asks only for permissions still missing; a mediaType that is neither video nor audio
        // asks for nothing.
        if (this.mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_VIDEO) {
            if (!hasVideoPermissions()) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_video), RC_VIDEO_PERM, VIDEO_PERMISSIONS);
            }
        } else if (mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_AUDIO) {
            if (!hasAudioPermissions()) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_audio), RC_AUDIO_PERM, AUDIO_PERMISSION);
            }
        }


        //文案
        if (actionType == VcomCallUtil.CallActionType.CALL_ACTION_TYPE_OUT) {
            LinearLayout rlAnswer = (LinearLayout) findViewById(R.id.container_answer);
            rlAnswer.setVisibility(View.GONE);
            if (mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_VIDEO) {
                tvUserInfo.setText(CALL_OUT_INFO_BEGIN + targetName + CALL_OUT_INFO_VIDEO_END);
            } else if (mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_AUDIO) {
                tvUserInfo.setText(CALL_OUT_INFO_BEGIN + targetName + CALL_OUT_INFO_AUDIO_END);
            }
            getUserList();
            onCallOutgoing();
        } else if (actionType == VcomCallUtil.CallActionType.CALL_ACTION_TYPE_IN) {
            if (mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_VIDEO) {
                tvUserInfo.setText(targetName + CALL_IN_INFO_VIDEO_END);
            } else if (mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_AUDIO) {
                tvUserInfo.setText(targetName + CALL_IN_INFO_AUDIO_END);
            }
            onIncomingCallRinging();
        }

        ImageButton btnHangup = (ImageButton) findViewById(R.id.btn_launch_hangup);
        ImageButton btnAnswer = (ImageButton) findViewById(R.id.btn_launch_answer);

        // On the launch screen hang-up means reject for an incoming call and cancel for an
        // outgoing one; both stop the ring and close the screen.
        btnHangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("VcomLogTag", "<VcomSingleCallActivity><LaunchHangupOnClick>");
                if (actionType == VcomCallUtil.CallActionType.CALL_ACTION_TYPE_IN) {
                    VcomCallManager.getInstance().rejectSingleCall();
                    stopRing();
                    finish();
                } else if(actionType == VcomCallUtil.CallActionType.CALL_ACTION_TYPE_OUT) {
                    VcomCallManager.getInstance().cancelSingleCall();
                    stopRing();
                    finish();
                }
            }
        });

        // Answering only accepts and silences the ring; the layout stays until OnVideoCallEvent
        // (type 104) and OnConferenceResult have both arrived.
        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("VcomLogTag", "<VcomSingleCallActivity><LaunchAnswerOnClick>");
                VcomCallManager.getInstance().acceptSingleCall();
                stopRing();
            }
        });


        //设置禁止锁屏
        final Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.i(tag, "VcomSingleCallActivity onCreate end");
    }

    //开始视频会议
    private void startVideo() {
        Log.i("VcomLogTag", "<VcomSingleCallActivity><startVideo>");
        setContentView(R.layout.activity_video_business);
        initView();
        initLocalVideo();//创建本地视频View
        initRemoteVideoView();
    }

    //开始音频会议
    private void startAudio() {
        Log.i("VcomLogTag", "<VcomSingleCallActivity><startAudio>");
        setContentView(R.layout.activity_video_business);
        initAudioView();
        initLocalAudio();
        initRemoteAudio();
    }
    /**
     * Subscribes to audio from each user in userList at join time; users who join later come
     * through OnConferenceUser.
     */
    private void initRemoteAudio() {
        if (userList.size()> 0) {
            for (String userId : userList) {
                createRemoteAudio(userId);
            }
        }
    }

    /**
     * 初始化远端 和读取之前的远端用户
     */
    private void initRemoteVideoView() {
        // Creates a tile for each user in userList at join time; later joiners come through
        // OnConferenceUser.
        if (userList.size() > 0) {
            for (String userId : userList) {
                createRemoteVideoView(userId);
            }
        }
    }

    /**
     * 初始化本地视频
     */
    private void initLocalVideo() {
        // Picks capture settings from the stored "video_quality" preference, which defaults to 1.
        // For example quality 2 passes 1280 by 720 with the further arguments 15 and 800. Any
        // value outside 0 to 3 falls back to 640 by 480, like case 1, but with 400 instead of 450.
        int quality = SpUtil.getInstance().getKeyInt("video_quality", 1);
        Log.d(tag, "videoQuality" + quality);
        SingletonVcom.VCOM_SetSDKParamInt(1, 0);
        switch (quality) {
            case 0:
                SingletonVcom.VCOM_SetVideoParamConfigure(0, 320, 240, 15, 200, 0);
                break;
            case 1:
                SingletonVcom.VCOM_SetVideoParamConfigure(0,640, 480, 15, 450, 0);
                break;
            case 2:
                SingletonVcom.VCOM_SetVideoParamConfigure(0,1280, 720, 15, 800, 0);
                break;
            case 3:
                SingletonVcom.VCOM_SetVideoParamConfigure(0,1920, 1080, 15, 1200, 0);
                break;
            default:
                SingletonVcom.VCOM_SetVideoParamConfigure(0,640, 480, 15, 400, 0);
                break;
        }
        // The local camera is drawn full screen, and its SurfaceView becomes mSurfaceBig, tagged
        // with the own user id so that switchVideo and OnConferenceUser can tell whose stream it
        // shows.
        mSurfaceBig = SingletonVcom.VCOM_SetLocalVideoRender(mUserSelfId, 0, llLocalVideoContainer, this);
        mSurfaceBig.setTag(mUserSelfId);
        mSurfaceBig.setBackgroundColor(Color.TRANSPARENT);
        // Differs from initLocalAudio only in the second argument, which is 1 here and 0 there.
        SingletonVcom.VCOM_OpenLocalMediaStream(0,1,1,"");
    }
    /**
     * 初始化音频通话的界面
     */
    private void initAudioView() {
        setContentView(R.layout.activity_video_business);
        ImageButton ibHungUp = (ImageButton) findViewById(R.id.ib_hang_up);
        ibAudioHandfree = (ImageButton) findViewById(R.id.ib_audio_handfree);
        ibAudioSparkControl = (ImageButton) findViewById(R.id.ib_audio_spark_control);

        LinearLayout audioSparkControlLayout = (LinearLayout) findViewById(R.id.ib_spark_control_layout);
        LinearLayout audioHandfreeLayout = (LinearLayout) findViewById(R.id.ib_handfree_layout);
        LinearLayout audioCameraResetLayout = (LinearLayout) findViewById(R.id.ib_camera_reset_layout);

        audioSparkControlLayout.setVisibility(View.INVISIBLE);
        audioHandfreeLayout.setVisibility(View.INVISIBLE);
        audioCameraResetLayout.setVisibility(View.INVISIBLE);

        rtc_chronometer = (Chronometer)findViewById(R.id.rtc_chronometer);
        // Setting the base to the current elapsed time makes the call timer start at zero.
        rtc_chronometer.setBase(SystemClock.elapsedRealtime());
        rtc_chronometer.start();


        ibHungUp.setOnClickListener(this);
        ibAudioSparkControl.setOnClickListener(this);
        ibAudioHandfree.setOnClickListener(this);

        //头像
        String targetAvatar = (String) getIntent().getSerializableExtra("targetAvatar");
        String targetName = (String) getIntent().getSerializableExtra("targetName");

        CircularImage civAvatar = (CircularImage) findViewById(R.id.audio_user_avatar);
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(this)
                .load(targetAvatar)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.default_user_head)
                .error(R.drawable.default_user_head)
                .into(civAvatar);

        TextView tvUserInfo = (TextView) findViewById(R.id.audio_user_info);
        tvUserInfo.setText(targetName);

    }

    /**
     * 初始化本地音频
     */
    private void initLocalAudio() {
        SingletonVcom.VCOM_OpenLocalMediaStream(0,0,1,"");
    }

    /**
     * Binds the in-call video views into fields used later by onClick, showControl and
     * OnConferenceUser, and hides the audio-only controls and avatar.
     */
    private void initView() {
        setContentView(R.layout.activity_video_business);
        getIntent().getStringExtra("room");
        ivRecordState = (ImageView) findViewById(R.id.iv_record_state);
        chronometer = (Chronometer) findViewById(R.id.chronometer);

        mVideoMainLayout = (ConstraintLayout) findViewById(R.id.video_main);
        mLlControl= (LinearLayout) findViewById(R.id.ll_control);
        remoteVideoContainer = (FlexboxLayout) findViewById(R.id.fl_small_video);
        llLocalVideoContainer = (LocalFullScreenCameraPreview) findViewById(R.id.ll_local_Video);
        hsv = (HorizontalScrollView) findViewById(R.id.hsv);
        ibCameraReset = (ImageButton) findViewById(R.id.ib_camera_reset);
        ImageButton ibHungUp = (ImageButton) findViewById(R.id.ib_hang_up);
        ibSparkControl = (ImageButton) findViewById(R.id.ib_spark_control);
        ibHandfree = (ImageButton) findViewById(R.id.ib_handfree);

        LinearLayout audioSparkControlLayout = (LinearLayout) findViewById(R.id.ib_audio_spark_control_layout);
        LinearLayout audioHandfreeLayout = (LinearLayout) findViewById(R.id.ib_audio_handfree_layout);
        audioSparkControlLayout.setVisibility(View.INVISIBLE);
        audioHandfreeLayout.setVisibility(View.INVISIBLE);

        LinearLayout audioAvaterLayout = (LinearLayout) findViewById(R.id.ib_audio_avater_layout);
        audioAvaterLayout.setVisibility(View.INVISIBLE);

        // The call timer starts here, when the video layout appears, and not when the call was
        // answered.
        rtc_chronometer = (Chronometer)findViewById(R.id.rtc_chronometer);
        rtc_chronometer.setBase(SystemClock.elapsedRealtime());
        rtc_chronometer.start();


        ibCameraReset.setOnClickListener(this);
        ibHungUp.setOnClickListener(this);
        ibHandfree.setOnClickListener(this);
        ibSparkControl.setOnClickListener(this);



    }

    /**
     * 创建远端View
     */
    private void createRemoteVideoView(String userId) {
        heigth = DisplayUtil.getScreenHeight() / 5;
        width = heigth * 3 / 4;
        remoteLayoutParams = new FlexboxLayout.LayoutParams(width,heigth);
        remoteLayoutParams.rightMargin = DisplayUtil.dp2px((remoteVideoContainer.getChildCount() == 0) ? 5 : 10);
        LinearLayout llRemoteVideo = new LinearLayout(this);
        // The remote stream is rendered into a new LinearLayout, and onClick reads that layout's
        // first child as the SurfaceView.
        SurfaceView mSurfaceRemotView = SingletonVcom.VCOM_SetRemoteVideoRender(userId, 0, llRemoteVideo, this);
        mSurfaceRemotView.setTag(userId);
        // Draws the tile over the full-screen local surface; the tag holds the user id for
        // swapping, and the click listener sends taps to onClick's tile branch.
        mSurfaceRemotView.setZOrderMediaOverlay(true);
        mSurfaceRemotView.setOnClickListener(this);//点击切换大小视频
        SingletonVcom.VCOM_GetRemoteMediaStream(userId,0,1,1,"");

        remoteVideoContainer.addView(llRemoteVideo, remoteLayoutParams);
        // Scrolls once the tiles overflow: with width 300 and a screen 1080 wide, four tiles make
        // 1200, which is more than 1080, so the strip scrolls to the left.
        if (width * remoteVideoContainer.getChildCount() > DisplayUtil.getScreenWidth()) {
            hsv.fullScroll(View.FOCUS_LEFT);
        } else {
            hsv.fullScroll(View.FOCUS_RIGHT);
        }
    }

    /**
     * 创建远端音频
     */

    private void createRemoteAudio(String userId) {
        SingletonVcom.VCOM_GetRemoteMediaStream(userId, 0,0,1,"");
    }



    /**
     * Dispatches on the view id; remote tile surfaces have no matching id, so they reach the final
     * branch, which swaps the tapped tile with the big view.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_camera_reset) {//摄像头翻转
            Log.i("VcomLogTag", "<VcomSingleCallActivity><onClick> 相机翻转");
            // With a single camera there is nothing to switch to, so the user only gets a notice.
            if (SingletonVcom.VCOM_GetCameraDeviceCount() == 1) {
                ToastUtil.show(getString(R.string.camera_not_switch));
            } else {
                // isCameraPre true means the front camera is in use, so device 1 is selected and
                // the flag is inverted afterwards.
                if (isCameraPre) {//使用前置摄像头
                    SingletonVcom.VCOM_SetCaptureDevice(1,0);
                    SingletonVcom.VCOM_SetSDKParamInt(19, 1);
                } else {
                    SingletonVcom.VCOM_SetCaptureDevice(0,0);
                    SingletonVcom.VCOM_SetSDKParamInt(19, 0);
                }
                isCameraPre = !isCameraPre;
            }
        } else if (id == R.id.ib_hang_up) { //挂断
            Log.i("VcomLogTag", "<VcomSingleCallActivity><onClick> 挂断");
            // The result code is set before the call is ended and the screen closes.
            setResult(Constant.RESULT_CODE_VIDEO_ACT);
            VcomCallManager.getInstance().byeSingleCall(); //调用视频通话挂断接口
            stopRing();
            finish();
        } else if (id == R.id.ib_handfree) {//免提
            Log.i("VcomLogTag", "<VcomSingleCallActivity><onClick> 免提");
            // isHandfree false selects playout device 0 with the highlighted icon, and true goes
            // back to device 1.
            if (!isHandfree) {
                SingletonVcom.VCOM_SetPlayoutDevice(0);
                ibHandfree.setBackgroundResource(R.drawable.rc_voip_handfree_hover);
            } else {
                SingletonVcom.VCOM_SetPlayoutDevice(1);
                ibHandfree.setBackgroundResource(R.drawable.rc_voip_handfree);
            }
            isHandfree = !isHandfree;
        } else if (id == R.id.ib_spark_control) {//声音控制
            Log.i("VcomLogTag", "<VcomSingleCallActivity><onClick> 声音控制");
            // Muting reopens the local stream with isVoice 0 and keeps the current isVideo;
            // unmuting reopens it with 1.
            if (isVoiceOpen) {
                isVoice = 0;
                SingletonVcom.VCOM_OpenLocalMediaStream(0, isVideo, isVoice, "");
                ibSparkControl.setBackgroundResource(R.drawable.rc_voip_mute_hover);
            } else {
                isVoice = 1;
                SingletonVcom.VCOM_OpenLocalMediaStream(0, isVideo, isVoice, "");
                ibSparkControl.setBackgroundResource(R.drawable.rc_voip_mute);
            }
            isVoiceOpen = !isVoiceOpen;
        } else if (id == R.id.ib_audio_handfree) {//语音免提
            Log.i("VcomLogTag", "<VcomSingleCallActivity><onClick> 语音通话免提控制");
            if (!isHandfree) {
                SingletonVcom.VCOM_SetPlayoutDevice(0);
                ibAudioHandfree.setBackgroundResource(R.drawable.rc_voip_handfree_hover);
            } else {
                SingletonVcom.VCOM_SetPlayoutDevice(1);
                ibAudioHandfree.setBackgroundResource(R.drawable.rc_voip_handfree);
            }
            isHandfree = !isHandfree;
        } else if (id == R.id.ib_audio_spark_control) {//语音声音控制
            Log.i("VcomLogTag", "<VcomSingleCallActivity><onClick> 语音通话声音控制");
            if (isVoiceOpen) {
                isVoice = 0;
                SingletonVcom.VCOM_OpenLocalMediaStream(0, isVideo, isVoice, "");
                ibAudioSparkControl.setBackgroundResource(R.drawable.rc_voip_mute_hover);
            } else {
                isVoice = 1;
                SingletonVcom.VCOM_OpenLocalMediaStream(0, isVideo, isVoice, "");
                ibAudioSparkControl.setBackgroundResource(R.drawable.rc_voip_mute);
            }
            isVoiceOpen = !isVoiceOpen;
        } else {
            Log.i("VcomLogTag", "<VcomSingleCallActivity><onClick> 小视频的点击事件");
            //切换大小视频
            for (int i = 0; i < remoteVideoContainer.getChildCount(); i++) {
                LinearLayout llVideo = (LinearLayout) remoteVideoContainer.getChildAt(i);
                SurfaceView surfaceView = (SurfaceView) llVideo.getChildAt(0);
                if (v == surfaceView) {//点击某个小视频用它和大视频对换
                    switchVideo(surfaceView, i);
                }
            }
        }
    }




    /**
     * 显示或隐藏控制界面
     */
    private void showControl() {
        if (isShowControl) {
            mLlControl.setVisibility(View.INVISIBLE);
            isShowControl = false;
        } else {
            mLlControl.setVisibility(View.VISIBLE);
            isShowControl = true;
            if (userList.size() > 0) {
                mHandler.removeMessages(HANDLER_CONTROL_STATE);
                mHandler.sendEmptyMessageDelayed(HANDLER_CONTROL_STATE, 10 * 1000);
            }
        }
    }

    /**
     * 大小视频切换
     */
    private void switchVideo(SurfaceView clickSmallView, int position) {
        String clickSmallTag = clickSmallView.getTag().toString(); //当前点击小视频的渲染
        String bigVideoTag = mSurfaceBig.getTag().toString(); //原大视频渲染
        //切换渲染
        String regionIdents0 = bigVideoTag;
        int streamIdx0 = 0;
        String regionIdents1 = clickSmallTag;
        int streamIdx1 = 0;

        SingletonVcom.VCOM_SwapRender(regionIdents0, streamIdx0, regionIdents1, streamIdx1 );
        clickSmallView.setTag(bigVideoTag);
        mSurfaceBig.setTag(clickSmallTag);
    }

    /**
     * Toggles recording. A start that gets -1 from VCOM_SetRecordConfig changes nothing. A
     * successful start disables the record button until VideoHandler sees more than five seconds
     * on the chronometer, and begins the one-second blink loop.
     */
    private void startRecord() {
        if (!isRecordState) {
            String configJson = GenerateRecordConfig(mUserSelfId);

            iRecordId = SingletonVcom.VCOM_SetRecordConfig(configJson,"");
            if (iRecordId != -1) {
                SingletonVcom.VCOM_StartRecord(iRecordId);
                ibRecord.setBackgroundResource(R.drawable.ic_record_cannot);
                ibRecord.setEnabled(false);
                isRecordState = true;
                isRecordingState = true;
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                chronometer.setVisibility(View.VISIBLE);
                ivRecordState.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(HANDLER_RECORD_STATE, 1 * 1000);
                mHandler.removeMessages(HANDLER_CONTROL_STATE);
                mHandler.sendEmptyMessageDelayed(HANDLER_CONTROL_STATE, 10 * 1000);
            }

        } else {
            SingletonVcom.VCOM_StopRecord(iRecordId);
            ibRecord.setBackgroundResource(R.drawable.ic_record_default);
            isRecordState = false;
            isRecordingState = false;
            chronometer.stop();
            chronometer.setVisibility(View.GONE);
            ivRecordState.setVisibility(View.GONE);
            // Clearing every message and callback ends the blink loop, and also drops any pending
            // share-timeout or control-bar message.
            mHandler.removeCallbacksAndMessages(null);
        }


    }

    /**
     * 生成录制配置文件
     * @param strUserCode
     * @return
     */
    private String GenerateRecordConfig(String strUserCode) {
        boolean audio = false;
        boolean video = false;
        boolean serverrecord = false;

        // record_way 1 asks for server-side recording, and any other value leaves it false.
        int recordway = SpUtil.getInstance().getKeyInt("record_way", 0);
        switch (recordway) {
            case 0:
                serverrecord = false;
                break;
            case 1:
                serverrecord = true;
                break;
            default:
                break;
        }

        // record_type 1 records audio only, 2 video only, and 0 or any other value both.
        int recordtype = SpUtil.getInstance().getKeyInt("record_type", 0);
        switch (recordtype) {
            case 0://音视频
                audio = true;
                video = true;
                break;
            case 1://纯音频
                audio = true;
                video = false;
                break;
            case 2://纯视频
                audio = false;
                video = true;
                break;
            default:
                audio = true;
                video = true;
                break;
        }

        // The member count is record_object plus one, capped at this user plus the remote users.
        // With record_object 2 and one remote user, 3 is capped to 2.
        int recordmember = SpUtil.getInstance().getKeyInt("record_object", 0) + 1;
        int recordview = SpUtil.getInstance().getKeyInt("record_mode", 0);
        if (recordmember > userList.size() + 1) {
            recordmember = userList.size() + 1;
        }

        // Chooses the layout mode from the member count; two members give "two-2" only when
        // record_mode is 2, otherwise "two-1". A count above 4 keeps "one".
        String strMode = "one";
        switch (recordmember) {
            case 1:
                strMode = "one";
                break;
            case 2:
                if (recordview == 2) {
                    strMode = "two-2";
                } else {
                    strMode = "two-1";
                }
                break;
            case 3:
                strMode = "three-1";
                break;
            case 4:
                strMode = "four-1";
                break;
            default:
                break;
        }

        // Slot index 1 is always this user, and slot i+1 is userList entry i-1, so two members
        // give slots 1 (self) and 2 (first remote user).
        String layout = "[";
        for (int i = 0; i < recordmember; i ++) {
            if (i == 0) {
                String str = "{\"channelindex\":0, \"index\":1, \"usercode\":\"" + strUserCode + "\"},";
                layout = layout + str;
            } else {
                String str = "{\"channelindex\":0, \"index\":" + (i + 1) + ", \"usercode\":\"" + userList.get(i - 1) + "\"},";
                layout = layout + str;
            }
        }
        // Removes the comma after the last entry; recordmember is at least 1 here, so there is
        // always one to remove.
        layout = layout.substring(0, layout.length()-1);
        layout = layout + "]";
        String record = "{" +
                "\"audio\":\""+ audio +"\", " +
                "\"video\":\""+ video +"\", " +
                "\"bitrate\":0, " +
                "\"filename\":\"vcomrecord\", " +
                "\"format\":\"mp4\", " +
                "\"width\":640, " +
                "\"height\":480, " +
                "\"mode\":\""+ strMode +"\", " +
                "\"rewrite\":\"false\", " +
                "\"serverrecord\":\""+ serverrecord +"\"," +
                "\"layout\":"+ layout +
                "}";
        return record;
    }


    /**
     * iAction 1 (join) pulls the new user's audio or video according to the call type. The first
     * join also posts the ten-second control-bar message. iAction 2 (leave) is handled only in
     * video calls.
     */
    @Override
    public void OnConferenceUser(final String lpUserCode,int iAction, final String lpConfId) {

        Log.i(tag, "OnConferenceUser" + "--lpUserCode:" + lpUserCode + "--iAction:" + iAction + "--lpConfId" + lpConfId);
        if (1 == iAction) {//进入会议
            if (mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_AUDIO) {//音频
                createRemoteAudio(lpUserCode);
            } else if (mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_VIDEO){//视频
                createRemoteVideoView(lpUserCode);
            }
            if (!isFirstCalling) {
                mHandler.removeMessages(HANDLER_CONTROL_STATE);
                mHandler.sendEmptyMessageDelayed(HANDLER_CONTROL_STATE, 10 * 1000);
                isFirstCalling = true;
            }
            Log.i(tag, "OnConferenceUser-OnConferenceUser" + "--VCOM_CONFERENCE_ATICONCODE_JOIN");
        }
        if (2 == iAction && mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_VIDEO) {//退出会议
            ToastUtil.show(lpUserCode + "用户退出会议");
            SingletonVcom.VCOM_CloseRemoteMediaStream(lpUserCode,0,"");

            // When the leaving user is on the big view, the tile currently showing this user is
            // swapped back to the big view and then removed.
            String bigVideoTag = mSurfaceBig.getTag().toString();
            if (bigVideoTag.equals(lpUserCode)) {//大屏是退出的用户,把自己切回大屏
                for (int i = 0; i < remoteVideoContainer.getChildCount(); i++) {
                    LinearLayout llVideo = (LinearLayout) remoteVideoContainer.getChildAt(i);
                    SurfaceView surfaceView = (SurfaceView) llVideo.getChildAt(0);
                    if (surfaceView.getTag().equals(mUserSelfId)) {
                        //切换渲染
                        switchVideo(surfaceView, i);
                        llVideo.removeAllViews();
                        remoteVideoContainer.removeViewAt(i);
                    }
                }
                userList.remove(lpUserCode);
            } else {//大屏不是退出的用户,移除对应的小视频
                // Otherwise the code assumes tile i belongs to userList entry i and removes both
                // at that index. When the last tile holds this user's own video, it is swapped
                // back to full screen first.
                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i).equals(lpUserCode)) {
                        LinearLayout videoLayout = (LinearLayout) remoteVideoContainer.getChildAt(i);
                        SurfaceView surfaceView = (SurfaceView) videoLayout.getChildAt(0);
                        if (remoteVideoContainer.getChildCount() == 1 && surfaceView.getTag().equals(mUserSelfId)) {
                            switchVideo(surfaceView, i);
                        }
                        userList.remove(userList.get(i));
                        // With one tile left the control bar is forced visible.
                        if (remoteVideoContainer.getChildCount() == 1) {
                            mLlControl.setVisibility(View.VISIBLE);
                        }

                        LinearLayout llVideo = (LinearLayout) remoteVideoContainer.getChildAt(i);
                        llVideo.removeAllViews();
                        remoteVideoContainer.removeView(llVideo);

                        Log.i(tag, "OnConferenceUser-OnConferenceUser" + "--VCOM_CONFERENCE_ATICONCODE_EXIT");
                    }
                }
            }
        }
    }
    /**
     *回调-录制结果事件（Push）
     */
    @Override
    public void OnRecordResult(String lpUserCode, int iRecordId, int iErrorCode, String lpFileName, int iFileLength, int iDuration, String lpMD5, String lpBusinessParam) {
        super.OnRecordResult(lpUserCode, iRecordId, iErrorCode, lpFileName, iFileLength, iDuration, lpMD5, lpBusinessParam);
        if (iErrorCode == 0) {
            ToastUtil.show("录制成功，文件路径为:" + lpFileName);
        }
    }

    /**
     * 屏幕共享
     */

    @Override
    public void OnReceiveMessage(String lpUserCode, int iMsgType, String message) {
        super.OnReceiveMessage(lpUserCode, iMsgType, message);
        String comType = JsonUtil.jsonToStr(message, "comType");
        if (comType.equals("shareScreen")) {//他人屏幕共享
            // Remote sharing is refused with a notice when more than one remote user is present.
            if (userList.size() > 1) {
                ToastUtil.show("双人通话时才能开启屏幕共享");
                return;
            }
            // Opening switches to landscape, clears both containers, shows the remote stream at
            // the given streamIdx full screen (a tap toggles the control bar) and moves this
            // user's camera into a small overlay tile.
            if (JsonUtil.jsonToStr(message, "isOpen").equals("true")) {
                int remoteIdx = Integer.parseInt(JsonUtil.jsonToStr(message, "streamIdx"));
                //拉取共享屏幕流
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                this.llLocalVideoContainer.removeAllViews();
                this.remoteVideoContainer.removeAllViews();

                SingletonVcom.VCOM_SetSDKParamInt(1, 1);

                SurfaceView surfaceRemotView1 = SingletonVcom.VCOM_SetRemoteVideoRender(lpUserCode, remoteIdx, llLocalVideoContainer, this);
                surfaceRemotView1.setOnClickListener(v -> showControl());
                SingletonVcom.VCOM_GetRemoteMediaStream(lpUserCode, remoteIdx, 1, 1, "");

                //推本地流
                LinearLayout llLocalVideo = new LinearLayout(this);
                SurfaceView surfaceSelfView = SingletonVcom.VCOM_SetLocalVideoRender(mUserSelfId, 0, llLocalVideo, this);
                surfaceSelfView.setZOrderMediaOverlay(true);
                surfaceSelfView.setTag(mUserSelfId);
                SingletonVcom.VCOM_OpenLocalMediaStream(0, 1, 1, "");

                //添加到视频布局
                remoteVideoContainer.addView(llLocalVideo, remoteLayoutParams);
                SingletonVcom.VCOM_SetSDKParamInt(1, 1);
            } else {
                // Closing switches back to portrait, puts the local camera full screen again and
                // returns the remote user's stream 0 to a small tile.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.llLocalVideoContainer.removeAllViews();
                this.remoteVideoContainer.removeAllViews();
                SingletonVcom.VCOM_SetSDKParamInt(1, 0);

                SurfaceView surfaceSelfView = SingletonVcom.VCOM_SetLocalVideoRender(mUserSelfId, 0, llLocalVideoContainer, this);
                surfaceSelfView.setOnClickListener(v -> showControl());
                SingletonVcom.VCOM_OpenLocalMediaStream(0, 1, 1, "");

                LinearLayout surfaceRemoteLayout = new LinearLayout(VcomSingleCallActivity.this);
                SurfaceView surfaceRemotView1 = SingletonVcom.VCOM_SetRemoteVideoRender(lpUserCode,0, surfaceRemoteLayout,this);
                surfaceRemotView1.setTag(lpUserCode);
                surfaceRemotView1.setZOrderMediaOverlay(true);
                SingletonVcom.VCOM_GetRemoteMediaStream(lpUserCode, 0,1,1,"");
                remoteVideoContainer.addView(surfaceRemoteLayout, remoteLayoutParams);
            }
        } else if(comType.equals("shareScreenApply")) {
            Boolean requestStatus = JsonUtil.jsonToBoolean(message, "requestStatus");
            requestShareUserCode = lpUserCode;
            if (requestStatus) {//对方申请共享
                // The five-second timeout is posted before the dialog appears. While a dialog is
                // already showing, a new request still posts a timeout but does not open a second
                // dialog.
                mHandler.sendEmptyMessageDelayed(HANDLER_SHARE_TIMEOUT, 5 *1000);
                if (mDialog == null) {
                    mDialog = DialogFactory.getDialog("是否同意 " + lpUserCode + " 坐席共享你的屏幕？",
                            this, v -> {//取消
                        sendShareMsgToWeb(false);

                        mDialog.dismiss();
                        mDialog = null;
                    }, v -> {//确定
                        mHandler.removeMessages(HANDLER_SHARE_TIMEOUT);
                        sharePhoneScreen();
                        mDialog.dismiss();
                        mDialog = null;
                    });
                    mDialog.show();
                }
            } else {//对方取消共享
                // A withdrawal matters only while sharing: it closes local stream index 2, the
                // index this side announces when sharing starts.
                if (!isSharing) {
                    return;
                }
                SingletonVcom.VCOM_CloseLocalMediaStream(2,"");
                ToastUtil.show(lpUserCode + "坐席取消屏幕共享");
                isSharing = false;
            }
        }
    }

    /**
     * 共享手机屏幕
     */
    private void sharePhoneScreen() {
        if (isSharing) {//共享中
            sendShareMsgToWeb(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isRequsetRecordScreenPermission = true;
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = mediaProjectionManager.createScreenCaptureIntent();
            // The same request code is checked in onActivityResult.
            startActivityForResult(intent, Constant.RESULT_CODE_RECORD_SCREEN);
        } else {
            ToastUtil.show("您的安卓系统不支持屏幕共享");
        }
    }

    /**
     * Handles two kinds of result. After screen-capture consent, a granted result configures
     * capture with the returned intent, where a return of 0 opens stream 2 and tells the
     * requester, and a denial or failure sends a refusal. After the app settings screen, missing
     * permissions are checked again and only reported; the call is not ended.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(tag, "onActivityResult");
        if (requestCode == Constant.RESULT_CODE_RECORD_SCREEN) {//屏幕录制授权
            isRequsetRecordScreenPermission = false;
            if (resultCode == RESULT_OK) {//获取到权限
                int ret = SingletonVcom.VCOM_SetScreenParamConfigure(2, 0,
                        0, 0, 0, data);
                if (ret == 0) {// 返回值0表示设置成功,开启共享
                    SingletonVcom.VCOM_OpenLocalMediaStream(2,1,1, "");
                    isSharing = true;
                    sendShareMsgToWeb(true);
                } else {
                    sendShareMsgToWeb(false);
                    ToastUtil.show("共享屏幕失败");
                }
            } else {
                sendShareMsgToWeb(false);
            }
        }else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {//从权限设置界面返回
            if (mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_VIDEO) {
                if (!hasVideoPermissions()) {
                    Toast.makeText(this, "视频通话必要访问权限：相机、麦克风权限未全部开启，这将导致您的通话没有视频或音频，请尽快开启权限", Toast.LENGTH_LONG).show();
                }
            } else if (mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_AUDIO) {
                if (!hasAudioPermissions()) {
                    Toast.makeText(this, "音频通话必要访问权限：麦克风权限未开启，这将导致您的通话没有音频，请尽快开启权限", Toast.LENGTH_LONG).show();
                }
            }

        }
    }


    /**
     * Removes the pending share timeout first, so that a reply is not followed by a second refusal
     * from VideoHandler. Acceptance announces stream index 2 with isOpen true; refusal uses
     * comType "shareScreenRefuse". mUserSelfId is inserted into the JSON as is.
     */
    private void sendShareMsgToWeb(boolean isAgree) {
        mHandler.removeMessages(HANDLER_SHARE_TIMEOUT);
        String messageStr;
        if (isAgree) {
            messageStr = "{\"comType\":\"shareScreen\"," +
                    "\"userCode\":\"" + mUserSelfId + "\"," +
                    "\"streamIdx\":2," +
                    "\"platform\":\"app\"," +
                    "\"isOpen\":true," +
                    "\"isShowNotify\":true" +
                    "}";
            SingletonVcom.VCOM_SendMessage(requestShareUserCode, 0, messageStr);
        } else {
            messageStr = "{\"comType\":\"shareScreenRefuse\"," +
                    "\"userCode\":\"" + mUserSelfId+ "\"," +
                    "\"isOpen\":false}";
            SingletonVcom.VCOM_SendMessage (requestShareUserCode, 0, messageStr);
        }
    }



    /**
     * Any disconnect code ends the screen after silencing the ring.
     */
    @Override
    public void OnDisconnect(int iErrorCode) {
        super.OnDisconnect(iErrorCode);
        Log.i("VcomLogTag", "<VcomSingleCallActivity><Vcom><OnDisconnect> disconnect! i =" + iErrorCode);
        stopRing();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(tag, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(tag, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(tag, "onStop");
    }

    /**
     * Cleans up in this order: tiles and dialog, then leaving the conference and unregistering
     * this activity from SDK events, then clearing the handler queue and userList, then the retry
     * timer, ring and media player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("VcomLogTag", "<VcomSingleCallActivity><onDestroy>");
        if (remoteVideoContainer != null && remoteVideoContainer.getChildCount() > 0) {
            this.remoteVideoContainer.removeAllViews();
        }


        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        SingletonVcom.VCOM_LeaveConference();
        SingletonVcom.RemoveSDKEvent(this);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        userList.clear();

        stopCallAgainTimer();
        stopRing();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

    }

    /**
     * Marks that the activity went to the background through the isBackToBackground field.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(tag, "onSaveInstanceState");
        isBackToBackground = true;

    }

    /**
     * An activity recreated from saved state does not resume the call; it stops the ring and
     * finishes.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(tag, "onRestoreInstanceState");

        stopRing();
        finish();
    }

    /**
     * 监测手机朝向
     */
    private void startOrientationChangeListener() {
        OrientationEventListener mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {//手机平放时，检测不到有效的角度
                    Log.d(tag, "手机平放:" + rotation);
                    return;
                }
                if (rotation >= 10 && rotation <= 350) {//其他角度反正横竖屏交给系统弄
                    if (rotation < 100 && rotation > 80)
                        //反横屏
                        screenOrientChange(4);
                    else if (rotation < 190 && rotation > 170)
                        //反竖屏
                        screenOrientChange(3);
                    else if (rotation < 280 && rotation > 260)
                        //横屏
                        screenOrientChange(2);
                } else
                    //正竖屏
                    screenOrientChange(1);
            }
        };
        mOrientationEventListener.enable();
    }

    /**
     * Records and logs the code only when it differs from the last one, so repeated sensor reports
     * of the same orientation do nothing.
     */
    protected void screenOrientChange(int orient) {
        if (orient != screenCurOrient) {
            screenCurOrient = orient;
            switch (orient) {
                case 1:
                    Log.d(tag, "正竖屏:");
                    break;
                case 2:
                    Log.d(tag, "正横屏:");
                    break;
                case 3:
                    Log.d(tag, "反竖屏:");
                    break;
                case 4:
                    Log.d(tag, "反横屏:");
                    break;
            }

        }
    }

    /**
     * Both branches make the same SDK call, so the camera display orientation is refreshed on
     * every configuration change whatever the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SingletonVcom.VCOM_SetCameraDisplayOriOrientation();

        } else {
            SingletonVcom.VCOM_SetCameraDisplayOriOrientation();
        }
    }

    /**
     * Consumes only the release of the Back key; the Back action runs on that release, so Back
     * cannot leave the call screen. The key-down event still goes to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_UP)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Calls the hidden static SystemProperties.set through reflection, so the first invoke
     * argument is ignored; any failure is printed and swallowed.
     */
    protected static void setProperty(String lpPropName, String lpPropValue) {
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("set", String.class, String.class);
            method.invoke(clz, lpPropName, lpPropValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads a system property through reflection. The return inside finally makes the method
     * return defValue whenever the lookup throws.
     */
    public static String getProperty(String key, String defValue) {
        String value = defValue;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            value = (String) (method.invoke(clz, key, defValue));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return value;
        }
    }

    /**
     * Every event first cancels the user-list retry timer. Type 104 with error 0 reads "confid"
     * from the JSON value and joins that conference, and the join result then reaches
     * OnConferenceResult. Types 105, 103 and 102 close the screen, and any other type is only
     * logged.
     */
    @Override
    public void OnVideoCallEvent(final int iEventType, final int iErrorCode, final String strEventValue) {
        Log.i("VcomLogTag", "<VcomSingleCallActivity><Vcom><OnVideoCallEvent> iEventType =" + iEventType + " iErrorCode = " + iErrorCode + " strEventValue = " + strEventValue);

        stopCallAgainTimer();
        if (iEventType == 104) {
            Log.i("VcomLogTag", "<VcomSingleCallActivity><Vcom><OnVideoCallEvent> iEventType = VComSDKDefine.VCOM_VIDEOCALLEVENT_VIDEOING ");
            stopRing();
            if (iErrorCode == 0) {
                Log.i("VcomCallManager", "Start video call");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(strEventValue);
                    SingletonVcom.VCOM_JoinConference(jsonObject.getString("confid"), "", "");
                    Log.i("VcomLogTag", "<VcomSingleCallActivity><Vcom><OnVideoCallEvent> start video call with roomid = " + jsonObject.getString("confid") );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("VcomLogTag", "<VcomSingleCallActivity><Vcom><OnVideoCallEvent> start video call Error, errCode = " + iErrorCode);
            }
        } else if (iEventType == 105) {
            Log.i("VcomLogTag", "<VcomSingleCallActivity><Vcom><OnVideoCallEvent> iEventType = VComSDKDefine.VCOM_VIDEOCALLEVENT_VIDEOEND ");
            stopRing();
            finish();
        } else if (iEventType == 103) {
            Log.i("VcomLogTag", "<VcomSingleCallActivity><Vcom><OnVideoCallEvent> iEventType = VComSDKDefine.VCOM_VIDEOCALLEVENT_BYREJECT ");
            stopRing();
            finish();
        } else if (iEventType == 102) {
            Log.i("VcomLogTag", "<VcomSingleCallActivity><Vcom><OnVideoCallEvent> iEventType = VComSDKDefine.VCOM_VIDEOCALLEVENT_BYCANCEL ");
            stopRing();
            finish();
        }
    }


    /**
     * Event type 5 is the reply to getUserList. If an entry's usercode equals the targetId extra,
     * the call starts with the callParam extra. Otherwise another query is scheduled while
     * callAgainNum is below 10, so up to ten retries six seconds apart, and after that the screen
     * closes. A reply without a "result" array throws JSONException, which is only printed, and no
     * retry follows.
     */
    @Override
    public void OnSDKCommEvent(final int iEventType, int iParam1, int iParam2, final String strEventValue) {
        //用户查询结果,目标在线则发起呼叫
        if (iEventType == 5) {
            Log.i("VcomCallManager", "userList = " + strEventValue);
            try {
                boolean isExistTarget = false;
                String targetId = (String) getIntent().getSerializableExtra("targetId");
                JSONObject jsonObject = new JSONObject(strEventValue);
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject userObject = jsonArray.getJSONObject(i);
                            if (userObject.has("usercode")) {
                                String usercode = userObject.getString("usercode");
                                if (targetId.equals(usercode)) {
                                    Log.i("VcomLogTag", "<VcomSingleCallActivity><Vcom><OnSDKCommEvent> targetId = usercode" + " targetId = " + targetId + " usercode = " + usercode);
                                    String callParam = (String) getIntent().getSerializableExtra("callParam");
                                    VcomCallManager.getInstance().initiateCall(callParam);
                                    isExistTarget = true;
                                    break;
                                }
                        }
                    }
                    if (!isExistTarget) {
                        if (callAgainNum < callAgainNumMax) {//10次后再没了就跳过
                            startCallAgainTimer();
                        } else {
                            stopRing();
                            finish();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only a successful join (action 1, error 0) replaces the launch screen with the call layout;
     * a failure is only logged.
     */
    @Override
    public void OnConferenceResult(int iAction, String lpConfId, int iErrorCode) {
        Log.i("VcomLogTag", "<VcomSingleCallActivity><Vcom><OnConferenceResult> iAction =" + iAction + " lpConfId = " + lpConfId + " iErrorCode = " + iErrorCode);
        if (1 == iAction && iErrorCode == 0) {
            Log.i("VcomLogTag", "<VcomSingleCallActivity><Vcom><OnConferenceResult> iAction = VCOM_CONFERENCE_ACTIONCODE_JOIN  business call begin!");
            if (mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_VIDEO) {
                startVideo();
            } else if (mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_AUDIO) {
                startAudio();
            }
        }
    }


    /**
     * Creates the player once; its prepared listener starts looping playback as soon as
     * prepareAsync in callRinging finishes.
     */
    private void initMp() {
        if (mMediaPlayer == null){
            mMediaPlayer = new MediaPlayer();
            // 设置播放器资源开始准备监听接口
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != null) {
                        try {
                            mp.setLooping(true);
                            mp.start();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            Log.i("MEDIAPLAYERTAG", "setOnPreparedListener Error!");
                        }
                    }
                }
            });

        }
    }


    //呼出呼入铃声
    public void callRinging(RingingMode ringingMode) {
        Log.i("VcomLogTag", "<VcomSingleCallActivity><callRinging> RingingMode = " + ringingMode);
        try {
            initMp();
            if (ringingMode == RingingMode.Incoming) {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                mMediaPlayer.setDataSource(this, uri);
            } else if (ringingMode == RingingMode.Incoming_Custom || ringingMode == RingingMode.Outgoing) {
                int rsdId = (ringingMode == RingingMode.Outgoing) ? R.raw.voip_outgoing_ring : R.raw.voip_incoming_ring;
                AssetFileDescriptor descriptor = this.getResources().openRawResourceFd(rsdId);
                mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .build();
                mMediaPlayer.setAudioAttributes(audioAttributes);
            } else {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }

            mMediaPlayer.prepareAsync();

            AudioManager audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                // The speaker is on for both incoming modes and off for the outgoing tone; the
                // voice-call stream volume is then set to index 10.
                boolean speakerOn = (ringingMode == RingingMode.Incoming || ringingMode == RingingMode.Incoming_Custom);
                audio.setSpeakerphoneOn(speakerOn);
                audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 10, 0);
            }

        } catch (IOException e) {
            e.printStackTrace();//不捕捉异常,会导致前台崩溃
        } catch (Exception e) {
            Log.i("MEDIAPLAYERTAG", "---onOutgoingCallRinging Error---" + e.getMessage());
        }

        Log.i(tag, "VcomSingleCallActivity callRinging end");
    }


    //呼入铃声
    public void onIncomingCallRinging() {
        Log.i("VcomLogTag", "<VcomSingleCallActivity><onIncomingCallRinging>");
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();

        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT://静音
                break;
            case AudioManager.RINGER_MODE_VIBRATE://震动
                startVibrator();
                break;
            default: //正常
                if (isVibrateWhenRinging()) {
                    startVibrator();//默认设置打开震动的时候呼入振动铃声正常响起
                }
                callRinging(RingingMode.Incoming);
                break;
        }
        Log.i(tag, "VcomSingleCallActivity onIncomingCallRinging end");
    }

    /**
     * Reads a vibrate-while-ringing setting whose key depends on Build.MANUFACTURER; a missing
     * setting reads as 0, which gives false.
     */
    private boolean isVibrateWhenRinging() {
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        boolean isVibrateOpen;
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            isVibrateOpen = Settings.System.getInt(contentResolver, "vibrate_in_normal", 0) == 1;
        } else if (Build.MANUFACTURER.equals("smartisan")) {
            isVibrateOpen = Settings.Global.getInt(contentResolver, "telephony_vibration_enabled", 0) == 1;
        } else {
            isVibrateOpen = Settings.System.getInt(contentResolver, "vibrate_when_ringing", 0) == 1;
        }
        return isVibrateOpen;
    }

    //停止铃声和振动
    protected void stopRing() {
        Log.i("VcomLogTag", "<VcomSingleCallActivity><stopRing>");
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
            }
            if (mVibrator != null) {
                mVibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            //不捕捉异常,会导致退出前台崩溃
            Log.i("MEDIAPLAYERTAG", "mMediaPlayer stopRing error=" + e.getMessage());
        }
    }

    //呼入振动
    protected void startVibrator() {
        Log.i("VcomLogTag", "<VcomSingleCallActivity><startVibrator>");
        if (mVibrator == null) {
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            mVibrator.cancel();
        }
        long[] pattern = {500, 1000};
        mVibrator.vibrate(pattern, 0);
    }
    //音频呼出
    public void onCallOutgoing() {
        Log.i("VcomLogTag", "<VcomSingleCallActivity><onCallOutgoing>");
        callRinging(RingingMode.Outgoing);
    }


    /**
     * Schedules a single run 6000 ms ahead on the Timer thread. The run with callAgainNum 0 also
     * sends an SMS notice to "target" from the callParam JSON. If parsing throws there, the query
     * and the increment are skipped for that run.
     */
    private void startCallAgainTimer() {
        Log.i("VcomLogTag", "<VcomSingleCallActivity><startCallAgainTimer>");
        stopCallAgainTimer();
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                try {
                    String callParam = (String) getIntent().getSerializableExtra("callParam");
                    if (callAgainNum == 0) {
                        Log.i("VcomLogTag", "<VcomSingleCallActivity> send SMS!");
                        JSONObject callParamObject = new JSONObject(callParam);
                        String target = callParamObject.getString("target");

                        VcomCallManager.getInstance().sendSmsToLogoutUser(target);//通知不在线未登录的客服
                    }
                    getUserList();
                    callAgainNum++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(task, 6000);
    }

    //停止查询用户列表timer
    private void stopCallAgainTimer() {
        Log.i("VcomLogTag", "<VcomSingleCallActivity><stopCallAgainTimer>");
        if (timer != null) {
            timer.cancel();
        }

        timer = null;
    }

    //查询用户列表,结果在OnSDKCommEvent中返回
    private void getUserList() {
        Log.i("VcomLogTag", "<VcomSingleCallActivity><getUserList>");
        VComMediaSDK vComMediaSDK = VComMediaSDK.GetInstance();
        vComMediaSDK.VCOM_SDKCommon(5, "");
    }



    /**
     * Static and holding the activity only weakly, so delayed messages do not keep a destroyed
     * activity alive; a message that arrives after the activity is collected is dropped.
     */
    static class VideoHandler extends Handler {
        WeakReference<Activity> ref;
        public VideoHandler(Activity activity) {
            ref = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VcomSingleCallActivity activity = (VcomSingleCallActivity)ref.get();
            if (activity != null) {
                switch (msg.what) {
                    // Flips the indicator icon every second. Once the chronometer passes five
                    // seconds (for example "00:06" gives 6) it re-enables the record button for
                    // stopping, and it always posts itself again, so the loop ends only when the
                    // queue is cleared.
                    case HANDLER_RECORD_STATE://录制状态
                        if (activity.isRecordingState) {
                            activity.ivRecordState.setBackgroundResource(R.drawable.transparent);
                            activity.isRecordingState  = false;
                        } else {
                            activity.ivRecordState.setBackgroundResource(R.drawable.ic_recording);
                            activity.isRecordingState  = true;
                        }
                        if (Integer.parseInt(getChronometerSeconds(activity.chronometer)) > 5) {
                            activity.ibRecord.setBackgroundResource(R.drawable.ic_record_pressed);
                            activity.ibRecord.setEnabled(true);
                        }
                        activity.mHandler.sendEmptyMessageDelayed(HANDLER_RECORD_STATE, 1 * 1000);
                        break;
                    // Five seconds after a share request, it sends a refusal if sharing has not
                    // begun, and dismisses any open consent dialog.
                    case HANDLER_SHARE_TIMEOUT://共享申请超时
                        if (!activity.isSharing) {
                            activity.sendShareMsgToWeb(false);
                        }
                        if (activity.mDialog != null) {
                            activity.mDialog.dismiss();
                            activity.mDialog = null;
                        }
                        break;
                }
            }
        }
    }



}
