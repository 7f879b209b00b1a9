/*
 * Wraps the VComMediaSDK singleton for one-to-one calls and multi-user meetings, and receives the
 * SDK's events as its registered VComSDKEvent. Calls must go in order: init, then loginSDK. The
 * SDK later reports OnLoginSystem, which sets isLogin and the own user id that the later call
 * methods depend on. Outgoing and incoming calls are handed to an activity through an intent with
 * the single-call action, while the call-control methods pass numeric commands to
 * VCOM_VideoCallControl. For meetings, startVideoMeeting stores the context, room and leave flag,
 * and the asynchronous OnConferenceResult uses them to open the meeting screen, or to leave again
 * when the room is too full.
 */
package com.zalvevo.www.vcomsinglecall;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalvevo.www.vcomsinglecall.activity.MeetingVideoActivity;
import com.zalvevo.www.vcomsinglecall.activity.base.EventActivity;
import com.zalvevo.www.vcomsinglecall.utils.AppUtil;
import com.zalvevo.www.vcomsinglecall.utils.ToastUtil;
import com.garreza.mediasdk.VComMediaSDK;
import com.garreza.mediasdk.VComSDKEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class VcomCallManager implements VComSDKEvent {

    /**
     * Lazily created singleton; getInstance is synchronized, so concurrent first calls share one
     * instance.
     */
    private static VcomCallManager _instance;
    /**
     * Set by init and used as the context for incoming-call intents, so init must run before any
     * call can ring in.
     */
    private Application _application = null;

    /**
     * Own user id, filled from the SDK's login callback and passed to the listener in
     * sendSmsToLogoutUser.
     */
    public static String mUserSelfId = "";
    protected static String mUserSelfName = "";

    private VcomCallEventListener callEventListener = null;
    /**
     * True between a successful OnLoginSystem and a disconnect, kick-out or logoutVcomSDK;
     * startSingleCall does nothing while it is false.
     */
    private boolean isLogin = false;
    private ProgressDialog mDialog;
    /**
     * Last error code from login, disconnect or kick-out; it is reset to 0 on a successful login.
     */
    private int errCode = 0;
    /**
     * Together with meetingContext and isLeave, this is kept from startVideoMeeting until the
     * asynchronous OnConferenceResult, and cleared by finishVideoMeeting.
     */
    private String meetingRoomId = null;
    private Context meetingContext = null;
    private String isLeave = null;
    EventActivity eventActivity = null;

    public static synchronized VcomCallManager getInstance() {
        if (_instance == null) {
            _instance = new VcomCallManager();
        }
        return _instance;
    }

    public void init(Application application,Context context) {
        _application = application;
        initSDK(context,application);
    }

    /**
     * The SDK is initialized before this object is registered as its event sink, so that SDK
     * callbacks reach the methods below.
     */
    private void initSDK(Context context,Application application) {
        VComMediaSDK.GetInstance().VCOM_Initialize(0,"",context);
        AppUtil.init(application);
        VComMediaSDK.GetInstance().SetSDKEvent(this);
    }

    /**
     * Starts an asynchronous login; success or failure arrives later in OnLoginSystem, not as a
     * return value.
     */
    public void loginSDK(String userName,String userId) {
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<loginSDK> userName = " + userName + " userId = " + userId);
        VComMediaSDK.GetInstance().VCOM_SetUserConfig(userName, userId, "", "", "");
        VComMediaSDK.GetInstance().VCOM_Login("vmeeting.example:9806",0,"");
    }

    /**
     * Requires a listener set through setCallEventListener beforehand. The listener's first
     * argument receives the given userid and its second receives the own id.
     */
    public void sendSmsToLogoutUser(String userid) {
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<sendSmsToLogoutUser> userid = " + userid);
        callEventListener.onSendSmsToLogoutUserEvent(userid,mUserSelfId);
    }

    /**
     * Stores the meeting state before joining so that OnConferenceResult can act on it; a null
     * password is sent as an empty string.
     */
    public void startVideoMeeting(Context context,String roomId , String password,String isLeave) {
        ToastUtil.show("正在加入会议...");
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<startVideoMeeting> context = " + context
                + " roomId = " + roomId + " isLeave = " + isLeave);
        meetingContext = context;
        meetingRoomId = roomId;
        this.isLeave = isLeave;

        // An empty roomId joins nothing and logs nothing; only a null context or a null roomId is
        // logged.
        if (context!= null && roomId!= null && !roomId.isEmpty()) {
            if(password == null){
                VComMediaSDK.GetInstance().VCOM_JoinConference(roomId, "", "");
            }else{
                VComMediaSDK.GetInstance().VCOM_JoinConference(roomId, password, "");
            }
        } else {
            if (context == null) {
                Log.i(VcomCallUtil.VCOM_LOG_TAG, "<startVideoMeeting> method param context=null");
            } else if (roomId == null) {
                Log.i(VcomCallUtil.VCOM_LOG_TAG, "<startVideoMeeting> method param roomId=null");
            }
        }
    }

    /**
     * Clears the stored meeting state first, so a later OnConferenceResult no longer opens the
     * meeting screen.
     */
    public void finishVideoMeeting() {
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<finishVideoMeeting>");
        meetingContext = null;
        meetingRoomId = null;
        isLeave = null;
        VComMediaSDK.GetInstance().VCOM_LeaveConference();
    }

    /**
     * meetingContext must be an Activity, because it is cast in order to start the screen for a
     * result under RESULT_CODE_VIDEO_ACT; the room id and leave flag travel as extras.
     */
    private void startMeetingVideoActvity() {
        Intent intent = new Intent(meetingContext,MeetingVideoActivity.class);
        intent.putExtra(Constant.ROOM,meetingRoomId);
        intent.putExtra(Constant.ISLEAVE,isLeave);
        ((Activity)meetingContext).startActivityForResult(intent, Constant.RESULT_CODE_VIDEO_ACT);
    }

    //inComingSingleCall
    private void inComingSingleCall(Context context, VcomCallUtil.CallMediaType mediaType,String targetName,String targetAvatar) {
        // Builds the incoming-call intent with action type IN. It is started from the application
        // context, which requires FLAG_ACTIVITY_NEW_TASK, and setPackage keeps it inside this app.
        Intent intent = new Intent(VcomCallUtil.VCOM_INTENT_ACTION_VOIP_SINGLECALL);
        intent.putExtra(Constant.MEDIA_TYPE,mediaType);
        intent.putExtra(Constant.ACTION_TYPE,VcomCallUtil.CallActionType.CALL_ACTION_TYPE_IN);
        intent.putExtra(Constant.TARGET_NAME,targetName);
        intent.putExtra(Constant.TARGET_AVATAR,targetAvatar);

        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 回拨
     * @param callParam
     */
    public void initiateCall(String callParam) {
        // callParam is passed to the SDK unchanged, with control code 1.
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<callAgain> callParam = " + callParam);
        VComMediaSDK.GetInstance().VCOM_VideoCallControl(1, callParam);
    }

    public void getUserList() {
        // Sends the SDK common command 5; the SDK's return value is discarded.
        VComMediaSDK.GetInstance().VCOM_SDKCommon(5, "");
    }

    /**
     * 发起通话
     * @param context
     * @param mediaType
     * @param targetid
     * @param selfAvatar
     * @param selfName
     * @param targetAvatar
     * @param targetName
     */
    public void startSingleCall(Context context, VcomCallUtil.CallMediaType mediaType, String targetid, String selfAvatar, String selfName,String targetAvatar,String targetName) {
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<startSingleCall> isLogin" + isLogin + "mediaType = " + mediaType + "targetid = " + targetid + "selfAvatar = " + selfAvatar + "selfName = " + selfName + "targetAvatar = " + targetAvatar + "targetName = " + targetName);
        // When not logged in, the method returns without any notice. For a video call to user u2,
        // the parameter becomes {"target":"u2","business":{"avatar":a,"name":n,"type":"1"}}, with
        // "0" for audio.
        if (isLogin) {
            JSONObject jsonObject = new JSONObject();
            JSONObject businessJObj = new JSONObject();
            try {
                businessJObj.put("avatar", selfAvatar);
                businessJObj.put("name", selfName);
                // These type codes are the same ones OnVideoCallEvent maps back to a media type.
                if (mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_AUDIO) {
                    businessJObj.put("type","0");
                } else if (mediaType == VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_VIDEO){
                    businessJObj.put("type","1");
                }
                jsonObject.put("target", targetid);
                jsonObject.put("business", businessJObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The outgoing-call screen gets the call JSON and the target id as extras; the SDK
            // itself is not contacted here.
            Intent intent = new Intent(VcomCallUtil.VCOM_INTENT_ACTION_VOIP_SINGLECALL);
            intent.putExtra(Constant.MEDIA_TYPE,mediaType);
            intent.putExtra(Constant.ACTION_TYPE,VcomCallUtil.CallActionType.CALL_ACTION_TYPE_OUT);
            intent.putExtra(Constant.TARGET_NAME,targetName);
            intent.putExtra(Constant.TARGET_AVATAR,targetAvatar);
            intent.putExtra(Constant.CALL_PARAM,jsonObject.toString());
            intent.putExtra(Constant.TARGET_ID,targetid);

        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * cancel, accept, reject and bye each send their own control code, 2 through 5, with an empty
     * parameter.
     */
    public void cancelSingleCall() {
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<cancelSingleCall>");
        VComMediaSDK.GetInstance().VCOM_VideoCallControl(2, "");
    }

    public void acceptSingleCall() {
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<acceptSingleCall>");
        VComMediaSDK.GetInstance().VCOM_VideoCallControl(3, "");
    }

    public void rejectSingleCall() {
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<rejectSingleCall>");
        VComMediaSDK.GetInstance().VCOM_VideoCallControl(4, "");
    }

    public void byeSingleCall() {
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<byeSingleCall>");
        VComMediaSDK.GetInstance().VCOM_VideoCallControl(5, "");
    }

    /**
     *
     * @param lpUserCode 用户code
     * @param iErrorCode 结果码
     * @param iReConnect 表示是否为重连 0表示第一次连接
     */
    @Override
    public void OnLoginSystem(String lpUserCode, int iErrorCode, int iReConnect) {
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager><Vcom><OnLoginSystem> lpUserCode =" + lpUserCode +  " iErrorCode" + iErrorCode + " iReConnect" + iReConnect);
        // Only error code 0 counts as success. Any other code is kept in errCode and leaves
        // isLogin as it was; the reconnect flag is only logged.
        if (iErrorCode == 0) {
            isLogin = true;
            Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager> isLogin =" + true);
            errCode = 0;
            mUserSelfId = lpUserCode;

            Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager><Vcom><OnLoginSystem> login success!");
        } else {
            errCode = iErrorCode;
        }

    }

    /**
     * SDK与服务器的连接状态改变
     * @param iErrorCode 错误码
     */
    @Override
    public void OnDisconnect(int iErrorCode) {
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager><Vcom><OnDisconnect> disconnect! i =" + iErrorCode);
        // Any disconnect clears the login, so startSingleCall does nothing until OnLoginSystem
        // succeeds again.
        isLogin = false;
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager> isLogin =" + false);
        errCode = iErrorCode;
    }

    /**
     * 服务器踢出SDK
     * @param iErrorCode
     */
    @Override
    public void OnServerKickout(int iErrorCode) {
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager><Vcom><OnServerKickout> server kickout! i =" + iErrorCode);
        // Handled like a disconnect: the login is cleared and the code is kept.
        isLogin = false;
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager> isLogin =" + false);
        errCode = iErrorCode;
    }

    /**
     *
     * @param iAction  1表示加入会议 2表示离开会议
     * @param lpConfId 会议room id
     * @param iErrorCode
     */
    @Override
    public void OnConferenceResult(int iAction, String lpConfId, int iErrorCode) {
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager><Vcom><OnConferenceResult> iAction = " + iAction +  " lpConfId = " + lpConfId + " iErrorCode = " + iErrorCode);
        // Acts only while a meeting started by startVideoMeeting is pending; join failures and
        // leave results are logged and otherwise ignored.
        if(meetingContext != null) {
            if (meetingRoomId != null) {
                if (iAction == 1 && iErrorCode == 0) {
                    //加入会议才限制4人
                    int num = VComMediaSDK.GetInstance().VCOM_GetConferenceUsers(lpConfId);
                    Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager><Vcom><OnConferenceResult><VCOM_GetConferenceUsers> num = " + num);
                    // The limit is 4 users as counted by VCOM_GetConferenceUsers. With num 4 the
                    // meeting screen opens; with num 5 this client leaves again and shows a
                    // room-full toast.
                    if(num <= 4) {
                        startMeetingVideoActvity();
                    } else {
                        finishVideoMeeting();
                        ToastUtil.show("无法加入会议，会议室人数已满");
                    }
                }
            }
        }
    }

    /**
     *
     * @param lpUserCode 用户code
     * @param iAction  1表示加入会议
     * @param lpConfId 会议room id
     */
    @Override
    public void OnConferenceUser(String lpUserCode, int iAction, String lpConfId) {
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager><Vcom><OnConferenceUser> lpUserCode = " + lpUserCode +
                " iAction = " + iAction +  " lpConfId = " + lpConfId);

        // Joins (action 1) during a pending meeting are recorded in EventActivity; leaves and
        // other actions are ignored.
        if (iAction == 1) {
            if (meetingContext != null) {
                if (meetingRoomId != null) {
                    EventActivity.addMeetingJoinUser(lpUserCode);
                }
            }
        }
    }

    /**
     * This callback and the ones below it up to OnVideoCallEvent have empty bodies, so their
     * events are dropped.
     */
    @Override
    public void OnAIAbilityEvent(int i, int i1, String s) {

    }

    @Override
    public void OnMediaFileControlEvent(int i, int i1, int i2, String s) {

    }

    @Override
    public void OnMediaResourceResult(String s, int i, int i1, String s1, String s2, String s3) {

    }

    @Override
    public void OnNetworkReportsEvent(String s, int i, int i1, int i2, int i3, int i4, String s1) {

    }

    @Override
    public void OnQueueEvent(int i, int i1, String s) {

    }

    /**
     * 监听 Message 事件
     */
    @Override
    public void OnReceiveMessage(String s, int i, String s1) {

    }

    @Override
    public void OnRecordResult(String s, int i, int i1, String s1, int i2, int i3, String s2, String s3) {

    }

    @Override
    public void OnSDKCommEvent(int i, int i1, int i2, String s) {
    }

    @Override
    public void OnSendFileStatus(int i, int i1, int i2, String s, int i3, int i4, String s1) {

    }

    @Override
    public void OnSendMessage(int i, int i1) {

    }

    @Override
    public void OnSnapShotResult(String s, int i, int i1, String s1, String s2, String s3) {

    }

    /**
     *1.监听 VideoCall 事件：
     *通过此回调监听视频通话事件的到达，
     *即有其他SDK对本端进行视频邀请是会立即在这个回调里收到通知。
     */
    @Override
    public void OnVideoCallEvent(int iEventType, int iErrorCode, String strEventValue) {
        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager><Vcom><OnVideoCallEvent> iEventType = " + iEventType +
                " iErrorCode = " + iErrorCode +" strEventValue = " + strEventValue);

        // 101: 来电振铃事件
        if (iEventType == 101) {
            // Only event 101 without an error is handled. strEventValue holds a business field
            // matching the object startSingleCall builds; getString on a nested object returns its
            // JSON text, so both a string and an object parse.
            if (iErrorCode == 0) {
                Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager><Vcom><OnVideoCallEvent> iEventType == VComSDKDefine.VCOM_VIDEOCALLEVENT_RINGING");
                try {
                    JSONObject obj = new JSONObject(strEventValue);
                    Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager><Vcom><OnVideoCallEvent> jsonObject =" + obj);
                    String businessStr = obj.getString("business");
                    Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager><Vcom><OnVideoCallEvent> businessStr =" + businessStr);
                    JSONObject businessJsonObj = new JSONObject(businessStr);
                    String avatarUrlStr = businessJsonObj.optString("avatar");
                    String targetNameStr = businessJsonObj.optString("name");
                    // type is required, and a missing key throws and is caught below; avatar and
                    // name fall back to empty strings through optString. A type other than "0" or
                    // "1" opens no screen.
                    String mediaType = businessJsonObj.getString("type");
                    if (mediaType.equals("0")) {
                        inComingSingleCall(_application,VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_AUDIO,targetNameStr,avatarUrlStr);
                        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager><Vcom><OnVideoCallEvent> audio incoming targetNameStr = " + targetNameStr + " avatarUrlStr = " + avatarUrlStr);
                    } else if (mediaType.equals("1")){
                        inComingSingleCall(_application,VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_VIDEO,targetNameStr,avatarUrlStr);
                        Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager><Vcom><OnVideoCallEvent> video incoming targetNameStr = " + targetNameStr + " avatarUrlStr = " + avatarUrlStr);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager><Vcom><OnVideoCallEvent> Get Call in Event Error, errCode = " + iErrorCode);
            }
        }
    }

    /**
     * Only the first non-null listener is stored; later calls are ignored while one is set.
     */
    public  void setCallEventListener(VcomCallEventListener listener) {
        if (callEventListener == null) {
            callEventListener = listener;
        }
    }

    /**
     * Clears isLogin before the SDK logout; when not logged in, nothing happens and the SDK logout
     * is skipped.
     */
    public void logoutVcomSDK() {
        if (isLogin) {
            isLogin = false;
            Log.i(VcomCallUtil.VCOM_LOG_TAG,"<VcomCallManager> isLogin =" + false);
            VComMediaSDK.GetInstance().VCOM_Logout();
        }
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Last SDK error code; it is 0 after a successful login.
     */
    public int errCode() {
        return errCode;
    }

}
