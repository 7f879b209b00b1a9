/*
 * Runs a video meeting screen on top of the VCOM SDK. onCreate binds the views, configures local
 * capture from the saved quality setting, draws the local camera in the full-screen container and
 * adds a small tile for each user already in userList. SDK callbacks then add or remove tiles as
 * users join or leave, handle screen-share requests from a remote peer and report recording
 * results. The big surface's tag and each tile surface's tag hold the user code currently drawn
 * there, and switchVideo swaps renders and tags together so the exit logic can find who is where.
 * VideoHandler runs the delayed work: hiding the control bar after ten seconds, blinking the
 * recording indicator each second, and a five-second timeout on share requests. onDestroy ends the
 * meeting, detaches the SDK listener and empties the message queue.
 */
package com.zalvevo.www.vcomsinglecall.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.zalvevo.www.vcomsinglecall.Constant;
import com.zalvevo.www.vcomsinglecall.R;
import com.zalvevo.www.vcomsinglecall.VcomCallManager;
import com.zalvevo.www.vcomsinglecall.activity.base.EventActivity;
import com.zalvevo.www.vcomsinglecall.utils.DialogFactory;
import com.zalvevo.www.vcomsinglecall.utils.DisplayUtil;
import com.zalvevo.www.vcomsinglecall.utils.JsonUtil;
import com.zalvevo.www.vcomsinglecall.utils.SpUtil;
import com.zalvevo.www.vcomsinglecall.utils.ToastUtil;
import com.zalvevo.www.vcomsinglecall.view.BottomSheetDialog;
import com.zalvevo.www.vcomsinglecall.view.LocalFullScreenCameraPreview;

import java.lang.ref.WeakReference;

/**
 * Tile clicks and the four bar buttons all arrive in onClick, because the activity registers
 * itself as their listener.
 */
public class MeetingVideoActivity extends EventActivity implements View.OnClickListener {
    protected String TAG = getClass().getSimpleName();

    /**
     * Message codes for VideoHandler: the once-a-second recording blink, the control bar
     * auto-hide, and the share-request timeout.
     */
    private static final int HANDLER_RECORD_STATE = 100;
    private static final int HANDLER_CONTROL_STATE = 101;
    private static final int HANDLER_SHARE_TIMEOUT = 102;

    /**
     * Full-screen surface whose tag names the user it currently shows. It starts as the local
     * user, and switchVideo rewrites the tag on each swap.
     */
    private SurfaceView mSurfaceBig;
    private ConstraintLayout mVideoMainLayout;
    /**
     * Each child is a LinearLayout whose child 0 is a SurfaceView tagged with a user code;
     * onClick, indexOfTile and OnConferenceUser all depend on this shape.
     */
    private FlexboxLayout remoteVideoContainer;
    private LocalFullScreenCameraPreview llLocalVideoContainer;
    private HorizontalScrollView hsv;
    private LinearLayout mLlControl;
    private ImageButton ibRecord;
    private boolean isRequsetRecordScreenPermission;
    private ImageButton ibCameraControl;
    private ImageButton ibCameraReset;
    private ImageButton ibSparkControl;
    private ImageButton ibHandfree;
    private ImageButton ib_spark_mic_switch;
    /**
     * Set by createRemoteVideoView and reused by OnReceiveMessage when it rebuilds the single tile
     * for screen sharing.
     */
    private FlexboxLayout.LayoutParams remoteLayoutParams;
    /**
     * Size of the most recent tile, recomputed on each tile creation and used in the scroll check.
     */
    private int width = 0;
    private int heigth = 0;

    private ImageView ivRecordState;
    private Chronometer chronometer;
    /**
     * Toggled by VideoHandler on every blink tick. isRecordState tracks whether a recording is
     * running.
     */
    public boolean isRecordingState = false;
    private boolean isRecordState = false;
    /**
     * Mirrors whether mLlControl is visible, so showControl and the auto-hide message agree.
     */
    private boolean isShowControl = true;
    /**
     * Makes only the first join arm the auto-hide timer.
     */
    private boolean isFirstCalling = false;
    /**
     * Decides which capture device the next camera press selects; flipped after every switch.
     */
    private boolean isCameraPre = true;
    /**
     * Set only after screen capture is configured successfully, and cleared when the requester
     * cancels.
     */
    private boolean isSharing = false;
    private boolean isHandfree = false;
    private Dialog mDialog;
    /**
     * Recipient of every share reply; overwritten by each shareScreenApply message.
     */
    private String requestShareUserCode;
    private int iRecordId;
    /**
     * Nulled in onDestroy, after its queue has been cleared.
     */
    private VideoHandler mHandler = new VideoHandler(this);
    /**
     * Last value passed to screenOrientChange, in the range 1 to 4.
     */
    private int screenCurOrient = 2;
    private boolean isVoiceOpen = true;
    private boolean isVideoOpen = true;
    /**
     * 1 or 0 flags passed as the video and voice arguments whenever the mute button reopens the
     * local stream.
     */
    private int isVideo = 1;
    private int isVoice = 1;
    /**
     * "1" from the launching intent makes hang-up offer a leave-or-end choice. Any other value,
     * including a missing extra (null), finishes directly.
     */
    String isleave = "0";
    int isSpark = 0;

    /**
     * initView has to run first because initLocalVideo and initRemoteVideoView use the containers
     * it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_activity_video);
        // Keeps the display awake for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initLocalVideo();
        initRemoteVideoView();
    }

    /**
     * Adds one tile per user code already in userList; an empty list adds nothing and the local
     * view stays alone.
     */
    private void initRemoteVideoView() {
        if (userList.size() > 0) {
            for (String strUserCode : userList) {
                createRemoteVideoView(strUserCode);
            }
        }
    }

    /**
     * 初始化本地视频窗口
     */
    private void initLocalVideo() {
        // Quality level comes from preferences and defaults to 1. Each level 0 to 3 picks a fixed
        // parameter set. Any other stored value uses the level 1 size numbers with 400 in place of
        // 450.
        int videoQuality = SpUtil.getInstance().getKeyInt("video_quality", 1);
        Log.d(tag, "videoQuality" + videoQuality);
        SingletonVcom.VCOM_SetSDKParamInt(1, 0);
        switch (videoQuality) {
            case 0:
                SingletonVcom.VCOM_SetVideoParamConfigure(0, 320, 240, 15, 200, 0);
                break;
            case 1:
                SingletonVcom.VCOM_SetVideoParamConfigure(0, 640, 480, 15, 450, 0);
                break;
            case 2:
                SingletonVcom.VCOM_SetVideoParamConfigure(0, 1280, 720, 15, 800, 0);
                break;
            case 3:
                SingletonVcom.VCOM_SetVideoParamConfigure(0, 1920, 1080, 15, 1200, 0);
                break;
            default:
                SingletonVcom.VCOM_SetVideoParamConfigure(0, 640, 480, 15, 400, 0);
                break;
        }
        // The returned surface becomes mSurfaceBig. Tagging it with the local id lets switchVideo
        // and the exit logic know the big window starts on the local user. Tapping it toggles the
        // control bar, and background color 0 is transparent.
        mSurfaceBig = SingletonVcom.VCOM_SetLocalVideoRender(mUserSelfId, 0, llLocalVideoContainer, this);
        mSurfaceBig.setOnClickListener(view -> showControl());
        mSurfaceBig.setTag(mUserSelfId);
        mSurfaceBig.setBackgroundColor(0);
        //打开本地音视频流
        SingletonVcom.VCOM_OpenLocalMediaStream(0, 1, 1, "");
    }

    /**
     * Reads the room number and isleave extras, binds views, and wires the camera, hang-up, mute
     * and hands-free buttons to onClick.
     */
    private void initView() {
        String room = getIntent().getStringExtra("room");
        isleave = getIntent().getStringExtra("isleave");
        ivRecordState = (ImageView) findViewById(R.id.iv_record_state);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        mVideoMainLayout = (ConstraintLayout) findViewById(R.id.video_main);
        mLlControl = (LinearLayout) findViewById(R.id.ll_control);
        remoteVideoContainer = (FlexboxLayout) findViewById(R.id.fl_small_video);
        llLocalVideoContainer = (LocalFullScreenCameraPreview) findViewById(R.id.ll_local_Video);
        hsv = (HorizontalScrollView) findViewById(R.id.hsv);
        ibCameraReset = (ImageButton) findViewById(R.id.ib_camera_reset);
        ImageButton ibHangUp = (ImageButton) findViewById(R.id.ib_hang_up);
        ibSparkControl = (ImageButton) findViewById(R.id.ib_spark_control);
        ibHandfree = (ImageButton) findViewById(R.id.ib_handfree);
        TextView tvRoom = (TextView) findViewById(R.id.tv_room);
        tvRoom.setText("会议号：" + room);
        ibCameraReset.setOnClickListener(this);
        ibHangUp.setOnClickListener(this);
        ibSparkControl.setOnClickListener(this);
        ibHandfree.setOnClickListener(this);
    }

    /**
     * 创建远端用户的视频显示界面
     *
     * @param strUserCode 需要创建视图的远端用户id
     */
    private void createRemoteVideoView(final String strUserCode) {
        //高度按照整体屏幕高度的1/5计算，宽度为高度的3/4
        heigth = DisplayUtil.getScreenHeight() / 5;
        // Example: with a screen height of 2000 px the tile is 400 high and 300 wide. Integer
        // division drops any fraction.
        width = (heigth * 3) / 4;
        remoteLayoutParams = new FlexboxLayout.LayoutParams(width, heigth);
        // The count is read before this tile is added, so only the first tile gets the 5 dp margin
        // and later ones get 10 dp.
        remoteLayoutParams.rightMargin = DisplayUtil.dp2px(remoteVideoContainer.getChildCount() == 0 ? 5.0F : 10.0F);
        LinearLayout llRemoteVideoContainer = new LinearLayout(this);
        // The render call fills the new LinearLayout. Code elsewhere reads its child 0 as this
        // SurfaceView, and the tag set next holds the user code.
        SurfaceView remoteSurfaceView = SingletonVcom.VCOM_SetRemoteVideoRender(strUserCode, 0, llRemoteVideoContainer, this);
        remoteSurfaceView.setTag(strUserCode);
        // The tile is drawn above the full-screen surface, and its clicks go to onClick's last
        // branch, which swaps it into the big window.
        remoteSurfaceView.setZOrderMediaOverlay(true);
        remoteSurfaceView.setOnClickListener(this);
        SingletonVcom.VCOM_GetRemoteMediaStream(strUserCode, 0, 1, 1, "");
        remoteVideoContainer.addView(llRemoteVideoContainer, remoteLayoutParams);
        // The count now includes the new tile, and margins are ignored. Example: tiles 300 wide, 4
        // tiles, screen width 1080 gives 1200 > 1080, so the row scrolls to the left edge; with 3
        // tiles (900) it scrolls to the right.
        if (width * remoteVideoContainer.getChildCount() > DisplayUtil.getScreenWidth()) {
            hsv.fullScroll(View.FOCUS_LEFT);
        } else {
            hsv.fullScroll(View.FOCUS_RIGHT);
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by id. Anything else reaching here is a tile surface.
        int id = v.getId();
        if (id == R.id.ib_camera_reset) {
            //切换摄像头
            int cameraCount = SingletonVcom.VCOM_GetCameraDeviceCount();
            // Only a count of exactly 1 stops the switch with a toast.
            if (cameraCount == 1) {
                ToastUtil.show(getString(R.string.camera_not_switch));
                return;
            }
            // The flag starts true, so the first press selects device 1 with parameter 19 set to
            // 1. Each later press goes to the other branch.
            if (isCameraPre) {
                //摄像头设备，-1:自动，0:外署，1:前摄像头，2:后摄像头
                SingletonVcom.VCOM_SetCaptureDevice(1, 0);
                SingletonVcom.VCOM_SetSDKParamInt(19, 1);//设置不同厂家不同型号
            } else {
                SingletonVcom.VCOM_SetCaptureDevice(0, 0);
                //设置是否是同厂家A10/荣耀/vivo1609等型号
                SingletonVcom.VCOM_SetSDKParamInt(19, 0);
            }
            isCameraPre = !isCameraPre;
        } else if (id == R.id.ib_hang_up) {
            //申请人可以选择离开或结束当前会议
            if ("1".equals(isleave)) {
                // The sheet lets the user either leave or end the meeting, each with its own
                // result code.
                showLeaveMeeting();
            } else {
                setResult(Constant.RESULT_CODE_VIDEO_ACT);
                finish();
            }
        } else if (id == R.id.ib_spark_control) {
            // The local stream is reopened with voice 0 or 1 while keeping the current video flag.
            // The hover icon marks the muted state.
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
        } else if (id == R.id.ib_handfree) {
            // The first press selects playout device 0 with the hover icon, and later presses
            // alternate with device 1.
            if (!isHandfree) {
                SingletonVcom.VCOM_SetPlayoutDevice(0);
                ibHandfree.setBackgroundResource(R.drawable.rc_voip_handfree_hover);
            } else {
                SingletonVcom.VCOM_SetPlayoutDevice(1);
                ibHandfree.setBackgroundResource(R.drawable.rc_voip_handfree);
            }
            isHandfree = !isHandfree;
        } else {
            // The clicked view is compared by identity with each tile's surface. A match swaps
            // that tile with the big window.
            for (int i = 0; i < remoteVideoContainer.getChildCount(); i++) {
                LinearLayout childAt = (LinearLayout) remoteVideoContainer.getChildAt(i);
                SurfaceView view = (SurfaceView) childAt.getChildAt(0);
                if (v == view) {
                    switchVideo(view, i);
                }
            }
        }
    }

    /**
     * Showing the bar restarts the ten-second auto-hide only when remote users are present.
     * Removing the pending message first leaves a single timer. With nobody else in the call the
     * bar stays until tapped again.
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
                mHandler.sendEmptyMessageDelayed(HANDLER_CONTROL_STATE, 10000);
            }
        }
    }

    /**
     * Swaps what the two surfaces draw, then swaps their tags to match. Example: big tagged self
     * and tile tagged "B" become big "B" and tile self.
     */
    private void switchVideo(SurfaceView view, int i) {
        //交换画面
        String remoteUserCode = view.getTag().toString();
        String localUsrCode = mSurfaceBig.getTag().toString();
        SingletonVcom.VCOM_SwapRender(localUsrCode, 0, remoteUserCode, 0);
        view.setTag(localUsrCode);
        mSurfaceBig.setTag(remoteUserCode);
    }

    /**
     * The first call registers a config with the SDK. A returned id of -1 leaves everything
     * unchanged. On success the button is disabled, the chronometer restarts from zero, and the
     * blink and auto-hide timers start. VideoHandler re-enables the button after more than five
     * seconds.
     */
    private void startRecord() {
        if (!isRecordState) {
            String strRecordConfig = GenerateRecordConfig(mUserSelfId);
            // Set record config to SDK
            iRecordId = SingletonVcom.VCOM_SetRecordConfig(strRecordConfig, "");
            if (iRecordId != -1) {
                //开始录制
                SingletonVcom.VCOM_StartRecord(iRecordId);
                ibRecord.setBackgroundResource(R.drawable.ic_record_cannot);
                ibRecord.setEnabled(false);
                isRecordState = true;
                isRecordingState = true;
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                chronometer.setVisibility(View.VISIBLE);
                ivRecordState.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(HANDLER_RECORD_STATE, 1000);
                mHandler.removeMessages(HANDLER_CONTROL_STATE);
                mHandler.sendEmptyMessageDelayed(HANDLER_CONTROL_STATE, 10000);
            }
        } else {
            // The stop branch uses the id kept from the start call.
            SingletonVcom.VCOM_StopRecord(iRecordId);
            ibRecord.setBackgroundResource(R.drawable.ic_record_default);
            isRecordState = false;
            isRecordingState = false;
            chronometer.stop();
            chronometer.setVisibility(View.GONE);
            ivRecordState.setVisibility(View.GONE);
            //停止录制后移除所有计时消息
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Builds the recording JSON by string concatenation from four preferences. record_way 1 turns
     * on server recording, and any other value keeps it off. record_type 0 or unknown records
     * audio and video, 1 audio only, 2 video only.
     */
    private String GenerateRecordConfig(String strUserCode) {
        // 录制方式：客户端录制或者服务器录制
        int downType = SpUtil.getInstance().getKeyInt("record_way", 0);
        String audio = "true";
        String video = "false";
        String serverrecord = "false";
        switch (downType) {
            case 0:
                break;
            case 1:
                serverrecord = "true";
                break;
        }
        switch (SpUtil.getInstance().getKeyInt("record_type", 0)) {
            case 0://视音频
                video = "true";
                break;
            case 1://音频
                audio = "true";
                video = "false";
                break;
            case 2://视频
                audio = "false";
                video = "true";
                break;
            default:
                video = "true";
                break;
        }
        // The member count is record_object plus one, capped at everyone in the call. Example:
        // record_object 2 with userList ["B"] gives 3, capped to 2. That selects "two-2" when
        // record_mode is 2 and "two-1" otherwise.
        int iCount = SpUtil.getInstance().getKeyInt("record_object", 0) + 1;
        int iLayOut = SpUtil.getInstance().getKeyInt("record_mode", 0);

        if (iCount > (userList.size() + 1)) {
            iCount = userList.size() + 1;
        }

        String strMode;
        switch (iCount) {
            case 1:
                strMode = "one";
                break;
            case 2:
                if (iLayOut == 1) {
                    strMode = "two-1";
                } else if (iLayOut == 2) {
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
                strMode = "one";
                break;
        }

        //排版布局赋值
        String MembeArray = "[";
        // Slot index 1 is always the local user, and slot i+1 is userList entry i-1. Every entry
        // ends with a comma, and the substring below cuts the last one before closing the array.
        for (int i = 0; i < iCount; i++) {
            if (i == 0) {
                MembeArray += "{\"channelindex\":" + 0 + ", \"index\":" + 1
                        + ", \"usercode\":\"" + strUserCode + "\"},";
            } else {
                MembeArray += "{\"channelindex\":" + 0 + ", \"index\":" + (i + 1)
                        + ", \"usercode\":\"" + userList.get(i - 1) + "\"},";
            }
        }
        MembeArray = MembeArray.substring(0, MembeArray.length() - 1) + "]";

        // The filename, mp4 format, 640x480 size, bitrate 0 and rewrite false are fixed. Only the
        // media flags, server flag, mode and layout vary.
        return "{\"audio\":\"" + audio + "\", \"video\":\"" + video + "\"" +
                ", \"bitrate\":" + 0
                + ", \"filename\":\"vcomrecord\"" + ", \"format\":\"mp4\"" + ", \"width\":" + 640
                + ", \"height\":" + 480 + ", \"mode\":\"" + strMode + "\"" +
                ", \"rewrite\":\"" + "false" + "\", \"serverrecord\":\""
                + serverrecord + "\",\"layout\":" + MembeArray + "}";
    }

    /**
     * Action 1 is a join and action 2 an exit. Other values are only logged.
     */
    @Override
    public void OnConferenceUser(String lpUserCode, int iAction, String lpConfId) {
        Log.i(tag, "OnConferenceUser--lpUserCode:" + lpUserCode + "--iAction:" + iAction + "--lpConfId" + lpConfId);
        if (1 == iAction) {
            // The first join also arms the auto-hide timer, so the bar fades once the call has a
            // peer.
            createRemoteVideoView(lpUserCode);
            if (!isFirstCalling) {
                mHandler.removeMessages(HANDLER_CONTROL_STATE);
                mHandler.sendEmptyMessageDelayed(HANDLER_CONTROL_STATE, 10000);
                isFirstCalling = true;
            }
            Log.i(tag, "OnConferenceUser-OnConferenceUser--VCOM_CONFERENCE_ATICONCODE_JOIN");
        }
        if (2 == iAction) {
            // The leaving user's remote stream is closed before any view changes, whichever window
            // showed them.
            ToastUtil.show(lpUserCode + "用户退出会议");
            //无论哪个用户退出，都关闭其远端媒体流
            SingletonVcom.VCOM_CloseRemoteMediaStream(lpUserCode, 0, "");
            String str = mSurfaceBig.getTag().toString();
            //退出用户显示在大窗口时
            if (mSurfaceBig.getTag().toString().equals(lpUserCode)) {
                for (int i = 0; i < remoteVideoContainer.getChildCount(); i++) {
                    LinearLayout childAt = (LinearLayout) remoteVideoContainer.getChildAt(i);
                    SurfaceView smallView = (SurfaceView) childAt.getChildAt(0);
                    // The tile showing the local user is swapped back into the big window and
                    // then removed.
                    if (smallView.getTag().equals(mUserSelfId)) {
                        switchVideo(smallView, i);
                        childAt.removeAllViews();
                        remoteVideoContainer.removeViewAt(i);
                    }
                }
                // The leaving user's entry is removed from userList by exact match.
                userList.remove(lpUserCode);
            }
            //退出用户显示在小窗口时
            else {
                // The leaving user's tile is found by the tag on its surface.
                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i).equals(lpUserCode)) {
                        int tileIndex = indexOfTile(lpUserCode);
                        if (tileIndex < 0) {// a shared screen shows the leaving user without a tile
                            // Removing by index and breaking at once stops the loop from reading
                            // the shortened list.
                            userList.remove(i);
                            break;
                        }
                        LinearLayout smallLayout = (LinearLayout) remoteVideoContainer.getChildAt(tileIndex);
                        SurfaceView smallSurfaceView = (SurfaceView) smallLayout.getChildAt(0);
                        // Swaps this tile into the big window only when it is the last tile and
                        // tagged with the local user.
                        if (remoteVideoContainer.getChildCount() == 1 && smallSurfaceView.getTag().equals(mUserSelfId)) {
                            switchVideo(smallSurfaceView, tileIndex);
                        }
                        userList.remove(userList.get(i));
                        //只剩一个小窗口时展示工具栏
                        if (remoteVideoContainer.getChildCount() == 1) {
                            // The count is taken before the tile below is removed, so this runs
                            // when the leaving user's tile is the last one.
                            mLlControl.setVisibility(View.VISIBLE);
                        }
                        // Fetched again at the same index because switchVideo changes only tags
                        // and renders, not the tile order.
                        LinearLayout viewGroup = (LinearLayout) remoteVideoContainer.getChildAt(tileIndex);
                        viewGroup.removeAllViews();
                        remoteVideoContainer.removeView(viewGroup);
                        Log.i(tag, "OnConferenceUser-OnConferenceUser--VCOM_CONFERENCE_ATICONCODE_EXIT");
                    }
                }
            }
        }
    }

    /**
     * Linear search by surface tag that returns -1 when no tile matches. Calling equals on
     * userCode also copes with an untagged surface.
     */
    private int indexOfTile(String userCode) {
        for (int i = 0; i < remoteVideoContainer.getChildCount(); i++) {
            SurfaceView view = (SurfaceView) ((LinearLayout) remoteVideoContainer.getChildAt(i)).getChildAt(0);
            if (userCode.equals(view.getTag())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void OnRecordResult(String lpUserCode, int iRecordId, int iErrorCode, String lpFileName,
                               int iFileLength, int iDuration, String lpMD5, String lpBusinessParam) {
        super.OnRecordResult(lpUserCode, iRecordId, iErrorCode, lpFileName, iFileLength, iDuration, lpMD5, lpBusinessParam);
        // Only error code 0 produces a toast with the file path. Other codes show nothing here.
        if (iErrorCode == 0) {
            ToastUtil.show("录制成功，文件路径为:" + lpFileName);
        }
    }

    //处理屏幕共享相关消息：共享开启/关闭时的窗口切换，以及共享申请
    @Override
    public void OnReceiveMessage(String lpUserCode, int iMsgType, String lpMessage) {
        // comType selects the branch. Messages of any other type are left to the superclass call
        // above.
        super.OnReceiveMessage(lpUserCode, iMsgType, lpMessage);
        final String comType = JsonUtil.jsonToStr(lpMessage, "comType");
        if (comType.equals("shareScreen")) {
            // Sharing is refused with a toast when more than one remote user is in the call.
            if (userList.size() > 1) {
                ToastUtil.show("双人通话时才能开启屏幕共享");
            } else {
                if (JsonUtil.jsonToStr(lpMessage, "isOpen").equals("true")) {
                    // A streamIdx that is not a plain integer makes parseInt throw.
                    int streamIdx = Integer.parseInt(JsonUtil.jsonToStr(lpMessage, "streamIdx"));
                    //关闭采集窗口
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // Both containers are emptied so the shared stream can fill the big window
                    // while the local camera moves into a single tile.
                    llLocalVideoContainer.removeAllViews();
                    remoteVideoContainer.removeAllViews();
                    //切换为屏幕共享显示模式
                    SingletonVcom.VCOM_SetSDKParamInt(1, 1);

                    // The shared stream is drawn at the advertised index and requested at that
                    // same index. Tapping it still toggles the control bar.
                    SingletonVcom.VCOM_SetRemoteVideoRender(lpUserCode, streamIdx, llLocalVideoContainer, this)
                            .setOnClickListener(view -> showControl());
                    SingletonVcom.VCOM_GetRemoteMediaStream(lpUserCode, streamIdx, 1, 1, "");

                    LinearLayout localVideoContainer = new LinearLayout(this);
                    SurfaceView surfaceView = SingletonVcom.VCOM_SetLocalVideoRender(mUserSelfId, 0, localVideoContainer, this);
                    surfaceView.setZOrderMediaOverlay(true);
                    surfaceView.setTag(mUserSelfId);
                    SingletonVcom.VCOM_OpenLocalMediaStream(0, 1, 1, "");
                    // Uses the tile size last computed by createRemoteVideoView.
                    remoteVideoContainer.addView(localVideoContainer, remoteLayoutParams);
                    SingletonVcom.VCOM_SetSDKParamInt(1, 1);
                } else {
                    //放开采集窗口，接收他人共享的方向设置
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Reverses the share layout: the local camera returns to the big window and
                    // the peer's stream 0 goes back into one tagged tile.
                    llLocalVideoContainer.removeAllViews();
                    remoteVideoContainer.removeAllViews();
                    SingletonVcom.VCOM_SetSDKParamInt(1, 0);
                    SingletonVcom.VCOM_SetLocalVideoRender(mUserSelfId, 0, llLocalVideoContainer, this)
                            .setOnClickListener(view -> showControl());
                    SingletonVcom.VCOM_OpenLocalMediaStream(0, 1, 1, "");

                    LinearLayout remoteVideoContainer1 = new LinearLayout(this);
                    SurfaceView surfaceView = SingletonVcom.VCOM_SetRemoteVideoRender(lpUserCode, 0, remoteVideoContainer1, this);
                    surfaceView.setTag(lpUserCode);
                    surfaceView.setZOrderMediaOverlay(true);
                    SingletonVcom.VCOM_GetRemoteMediaStream(lpUserCode, 0, 1, 1, "");
                    remoteVideoContainer.addView(remoteVideoContainer1, remoteLayoutParams);
                }
            }
        } else if (comType.equals("shareScreenApply")) {
            // requestStatus true arms the five-second timeout and shows a consent dialog unless
            // one is already open. Refusing replies no, and accepting starts sharePhoneScreen.
            // Both buttons clear mDialog so the next request can open a new one.
            Boolean requestStatus = JsonUtil.jsonToBoolean(lpMessage, "requestStatus");
            requestShareUserCode = lpUserCode;
            if (requestStatus) {
                mHandler.sendEmptyMessageDelayed(HANDLER_SHARE_TIMEOUT, 5000);
                if (mDialog == null) {
                    mDialog = DialogFactory.getDialog("是否同意 " + lpUserCode + " 坐席共享你的屏幕？", MeetingVideoActivity.this, v -> {
                        sendShareMsgToWeb(false);
                        mDialog.dismiss();
                        mDialog = null;
                    }, view -> {
                        MeetingVideoActivity.this.sharePhoneScreen();
                        mDialog.dismiss();
                        mDialog = null;
                    });
                    mDialog.show();
                }
            } else {//取消共享
                // A cancel arriving while not sharing is ignored. Otherwise local stream 2, the
                // screen capture, is closed.
                if (!isSharing) {
                    return;
                }
                //关闭屏幕共享采集
                SingletonVcom.VCOM_CloseLocalMediaStream(2, "");
                ToastUtil.show(lpUserCode + "坐席取消屏幕共享");
                isSharing = false;
            }
        }
    }

    /**
     * When already sharing, the requester is confirmed at once. A new capture permission request
     * is made on API 21 and above either way. The answer arrives in onActivityResult under
     * RESULT_CODE_RECORD_SCREEN, and older systems only get a toast.
     */
    private void sharePhoneScreen() {
        if (isSharing) {
            //发送正在共享另一端的状态，允许继续共享
            sendShareMsgToWeb(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isRequsetRecordScreenPermission = true;
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(
                    Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = mediaProjectionManager.createScreenCaptureIntent();
            //获得屏幕录制请求结果
            startActivityForResult(intent, Constant.RESULT_CODE_RECORD_SCREEN);
        } else {
            ToastUtil.show("您的安卓系统不支持屏幕共享");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(tag, "onActivityResult");
        // Matches the request code used in sharePhoneScreen.
        if (requestCode == Constant.RESULT_CODE_RECORD_SCREEN) {
            // Only the share permission request is handled here.
            isRequsetRecordScreenPermission = false;
            if (resultCode == RESULT_OK) {//获得录屏权限
                //设置屏幕共享的相关参数信息
                int iRest = SingletonVcom.VCOM_SetScreenParamConfigure(2, 0, 0, 0, 0, data);
                // Stream 2 is opened with the screen parameters. Only a configure result of 0
                // marks sharing as started and tells the requester yes; anything else replies no
                // with a toast.
                SingletonVcom.VCOM_OpenLocalMediaStream(2, 1, 1, "");
                if (iRest == 0) {
                    isSharing = true;
                    //向另一端发送开始屏幕共享
                    sendShareMsgToWeb(true);
                } else {
                    sendShareMsgToWeb(false);
                    ToastUtil.show("共享屏幕失败");
                }
            } else {
                //向另一端发送拒绝屏幕共享
                sendShareMsgToWeb(false);
            }
        }
    }

    private void sendShareMsgToWeb(boolean isAgress) {
        // Cancelling the pending timeout first keeps VideoHandler from sending a second, refusing
        // reply.
        mHandler.removeMessages(HANDLER_SHARE_TIMEOUT);
        if (isAgress) {
            // The accept message advertises stream index 2, which is the stream onActivityResult
            // opens and a cancel closes.
            String msg = "{\"comType\":\"shareScreen\",\"userCode\":\"" + mUserSelfId
                    + "\",\"streamIdx\":2,\"platform\":\"app\",\"isOpen\":true,\"isShowNotify\":true}";
            SingletonVcom.VCOM_SendMessage(requestShareUserCode, 0, msg);
        } else {
            String msg = "{\"comType\":\"shareScreenRefuse\",\"userCode\":\"" + mUserSelfId + "\",\"isOpen\":false}";
            SingletonVcom.VCOM_SendMessage(requestShareUserCode, 0, msg);
        }
    }

    /**
     * VCOM 服务器断开连接
     */
    @Override
    public void OnDisconnect(int iErrorCode) {
        // Finishing here leaves the cleanup to onDestroy.
        super.OnDisconnect(iErrorCode);
        finish();
    }

    /**
     * 获取通话秒数
     *
     * @return 秒数
     */
    public static String getChronometerSeconds(Chronometer cmt) {
        // Parses the chronometer's text into a seconds string. Length 7 means H:MM:SS, so
        // "1:02:03" gives 3600+120+3 = 3723. Length 5 means MM:SS, so "12:34" gives 754. Any other
        // length, such as "10:00:00", returns "0".
        String mChronometer = cmt.getText().toString();
        String mHours;
        String mMinutes;
        String mSeconds;
        if (mChronometer.length() == 7) {
            mHours = mChronometer.split(":")[0];
            mMinutes = mChronometer.split(":")[1];
            mSeconds = mChronometer.split(":")[2];
            return String.valueOf(Integer.parseInt(mHours) * 3600 +
                    Integer.parseInt(mMinutes) * 60 + Integer.parseInt(mSeconds));
        } else if (mChronometer.length() == 5) {
            mMinutes = mChronometer.split(":")[0];
            mSeconds = mChronometer.split(":")[1];
            return String.valueOf(Integer.parseInt(mMinutes) * 60 + Integer.parseInt(mSeconds));
        }
        return String.valueOf(0);
    }

    /**
     * From here through onStop the lifecycle overrides only call super and log.
     */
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
     * The order matters: the open dialog is dismissed before the window goes, the meeting is
     * ended, and the SDK listener is removed. The handler queue is then emptied so no delayed
     * message reaches this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (remoteVideoContainer.getChildCount() > 0) {
            remoteVideoContainer.removeAllViews();
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        //结束视频会议，统一在该方法里
        VcomCallManager.getInstance().finishVideoMeeting();
        //先释放后解绑
        SingletonVcom.RemoveSDKEvent(this);//解绑监听器事件,防止内存泄露
        //清空所有的Handler队列,防止出现内存泄露
        mHandler.removeCallbacksAndMessages(null);
        // Nulling the handler means nothing later in this instance can schedule messages through
        // it.
        mHandler = null;
        userList.clear();
    }

    /**
     * Static with a weak reference, so queued delayed messages do not keep the activity alive.
     * Messages that arrive after the activity has been collected are dropped.
     */
    static class VideoHandler extends Handler {
        WeakReference<Activity> refActivity;

        public VideoHandler(Activity activity) {
            refActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MeetingVideoActivity activity = (MeetingVideoActivity) refActivity.get();
            if (activity == null) return;
            switch (msg.what) {
                // Alternates the indicator between transparent and the recording icon every
                // second. Once the chronometer passes five seconds the record button is enabled
                // again. The message reschedules itself until startRecord's stop branch or
                // onDestroy clears the queue.
                case HANDLER_RECORD_STATE:
                    if (activity.isRecordingState) {
                        activity.ivRecordState.setBackgroundResource(R.drawable.transparent);
                        activity.isRecordingState = false;
                    } else {
                        activity.ivRecordState.setBackgroundResource(R.drawable.ic_recording);
                        activity.isRecordingState = true;
                    }
                    if (Integer.parseInt(getChronometerSeconds(activity.chronometer)) > 5) {
                        //录制超过五秒后，录制按钮恢复可用
                        activity.ibRecord.setBackgroundResource(R.drawable.ic_record_pressed);
                        activity.ibRecord.setEnabled(true);
                    }
                    activity.mHandler.sendEmptyMessageDelayed(HANDLER_RECORD_STATE, 1000);
                    break;
                // Only hides the bar and does not re-arm, so showControl or a new event must
                // schedule the next hide.
                case HANDLER_CONTROL_STATE:
                    if (activity.isShowControl) {
                        activity.mLlControl.setVisibility(View.INVISIBLE);
                        activity.isShowControl = false;
                    }
                    break;
                case HANDLER_SHARE_TIMEOUT:
                    // With no share running, the timeout counts as a refusal, and any open consent
                    // dialog is closed.
                    if (!activity.isSharing)
                        activity.sendShareMsgToWeb(false);
                    if (activity.mDialog != null) {
                        activity.mDialog.dismiss();
                        activity.mDialog = null;
                    }
                    break;
            }
        }
    }

    /**
     * Sets the inherited isBackToBackground flag whenever the system saves state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(tag, "onSaveInstanceState");
        isBackToBackground = true;
    }

    /**
     * An instance recreated from saved state finishes right away instead of rebuilding meeting
     * state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(tag, "onRestoreInstanceState");
        finish();
    }

    /**
     * Maps sensor degrees to codes. -1 (flat, unknown) is only logged. 0 to 9 and 351 to 359 give
     * 1, 81 to 99 give 4, 171 to 189 give 3, and 261 to 279 give 2. Example: 90 gives 4, 5 gives
     * 1, and 45 changes nothing.
     */
    private void startOrientationChangeListener() {
        OrientationEventListener orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == -1) {
                    Log.d(tag, "手机平放:" + rotation);
                } else if ((rotation >= 10) && (rotation <= 350)) {
                    if ((rotation < 100) && (rotation > 80)) {
                        screenOrientChange(4);
                    } else if ((rotation < 190) && (rotation > 170)) {
                        screenOrientChange(3);
                    } else if ((rotation < 280) && (rotation > 260)) {
                        screenOrientChange(2);
                    }
                } else {
                    screenOrientChange(1);
                }
            }
        };
        // The listener is held only in a local variable, and enable() starts the sensor callbacks.
        orientationEventListener.enable();
    }

    /**
     * Stores and logs the new code only when it differs from screenCurOrient, so repeated readings
     * in one band act once.
     */
    protected void screenOrientChange(int orient) {
        if (orient != screenCurOrient) {
            screenCurOrient = orient;
            switch (screenCurOrient) {
                case 2:
                    Log.d(tag, "正横屏:");
                case 3:
                    Log.d(tag, "反竖屏:");
                    break;
                case 1:
                    Log.d(tag, "正竖屏:");
                    break;
                case 4:
                    Log.d(tag, "反横屏:");
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Either orientation makes the same SDK camera display orientation call.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SingletonVcom.VCOM_SetCameraDisplayOriOrientation();
        } else {
            SingletonVcom.VCOM_SetCameraDisplayOriOrientation();
        }
    }

    /**
     * The sheet cannot be dismissed without a choice. Leaving returns RESULT_CODE_VIDEO_ACT, the
     * same as a plain hang-up, while ending returns RESULT_CODE_MEETING_OVER, so the caller tells
     * them apart by result code.
     */
    public void showLeaveMeeting() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.init().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("离开会议", new BottomSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        setResult(Constant.RESULT_CODE_VIDEO_ACT);
                        finish();
                    }
                })
                .addSheetItem("结束会议", new BottomSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        setResult(Constant.RESULT_CODE_MEETING_OVER);
                        finish();
                    }
                }).show();
    }
}
