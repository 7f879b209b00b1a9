// Stand-in for the media SDK (video engine and its call/meeting server): answers each request with the events the module waits for, renders nothing.
package com.garreza.mediasdk;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One engine per process. Events go to every registered sink on the main thread, after the call
 * that caused them has returned. The server side (users online, rooms, the one-to-one call) is
 * kept here too; {@link RemotePeer} acts as the other users.
 */
public class VComMediaSDK {

    // OnVideoCallEvent types
    private static final int CALL_RINGING = 101;
    private static final int CALL_BYCANCEL = 102;
    private static final int CALL_BYREJECT = 103;
    private static final int CALL_VIDEOING = 104;
    private static final int CALL_VIDEOEND = 105;
    // VCOM_VideoCallControl actions
    private static final int CONTROL_CALL = 1;
    private static final int CONTROL_CANCEL = 2;
    private static final int CONTROL_ACCEPT = 3;
    private static final int CONTROL_REJECT = 4;
    private static final int CONTROL_BYE = 5;
    private static final int COMMON_USER_LIST = 5;
    private static final int CONFERENCE_JOIN = 1;
    private static final int CONFERENCE_LEAVE = 2;

    private static VComMediaSDK instance;

    private interface Event {
        void send(VComSDKEvent sink);
    }

    private static class Room {
        final String password;
        final Set<String> members = new LinkedHashSet<>();

        Room(String password) {
            this.password = password;
        }
    }

    private final List<VComSDKEvent> sinks = new CopyOnWriteArrayList<>();
    private Context context;
    private Handler handler;

    private String userCode = "";
    private boolean login;
    private final Set<String> online = new LinkedHashSet<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private String conference;

    // the one-to-one call: peer, direction, ringing, its room once answered
    private String callPeer;
    private String callParam;
    private boolean callOut;
    private boolean callRinging;
    private String callRoom;
    private int callCount;

    public static synchronized VComMediaSDK GetInstance() {
        if (instance == null) {
            instance = new VComMediaSDK();
        }
        return instance;
    }

    /** Starts the engine afresh: no sinks, no user, no rooms. */
    public int VCOM_Initialize(int mode, String config, Context ctx) {
        context = ctx.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        sinks.clear();
        userCode = "";
        login = false;
        online.clear();
        rooms.clear();
        conference = null;
        endCall();
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    public void SetSDKEvent(VComSDKEvent event) {
        if (!sinks.contains(event)) {
            sinks.add(event);
        }
    }

    public void RemoveSDKEvent(VComSDKEvent event) {
        sinks.remove(event);
    }

    private void post(final Event event) {
        handler.post(() -> {
            for (VComSDKEvent sink : sinks) {
                event.send(sink);
            }
        });
    }

    public int VCOM_SetUserConfig(String userName, String userCode, String s1, String s2, String s3) {
        this.userCode = userCode == null ? "" : userCode;
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    public int VCOM_Login(String server, int port, String param) {
        if (handler == null) {
            return VComErrorCode.VCOM_ERROR_NOTINIT;
        }
        final String code = userCode;
        if (code.isEmpty()) {
            post(e -> e.OnLoginSystem(code, VComErrorCode.VCOM_ERROR_USERCODE_NOTEXIST, 0));
            return VComErrorCode.VCOM_ERROR_USERCODE_NOTEXIST;
        }
        login = true;
        online.add(code);
        post(e -> e.OnLoginSystem(code, VComErrorCode.VCOM_ERROR_SUCCESS, 0));
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    public int VCOM_Logout() {
        if (!login) {
            return VComErrorCode.VCOM_ERROR_NOTLOGIN;
        }
        leaveRoom();
        endCall();
        online.remove(userCode);
        login = false;
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    /** Request 5 answers in OnSDKCommEvent(5) with {"result":[{"usercode":…},…]} of the users online. */
    public int VCOM_SDKCommon(int type, String param) {
        if (!login) {
            return VComErrorCode.VCOM_ERROR_NOTLOGIN;
        }
        if (type != COMMON_USER_LIST) {
            return VComErrorCode.VCOM_ERROR_INVALIDPARAM;
        }
        JSONArray result = new JSONArray();
        try {
            for (String code : online) {
                result.put(new JSONObject().put("usercode", code));
            }
            final String value = new JSONObject().put("result", result).toString();
            post(e -> e.OnSDKCommEvent(COMMON_USER_LIST, 0, 0, value));
        } catch (JSONException e) {
            return VComErrorCode.VCOM_ERROR_PACKAGE_FAIL;
        }
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    /** 1 call (param {"target":…,"business":…}), 2 cancel, 3 accept, 4 reject, 5 hang up. */
    public int VCOM_VideoCallControl(int action, String param) {
        if (!login) {
            return VComErrorCode.VCOM_ERROR_NOTLOGIN;
        }
        switch (action) {
            case CONTROL_CALL:
                if (callPeer != null) {
                    return VComErrorCode.VCOM_ERROR_VIDEOBUSY;
                }
                String target;
                try {
                    target = new JSONObject(param).getString("target");
                } catch (JSONException e) {
                    return VComErrorCode.VCOM_ERROR_INVALIDPARAM;
                }
                if (!online.contains(target)) {
                    return VComErrorCode.VCOM_ERROR_USERCODE_NOTEXIST;
                }
                callPeer = target;
                callParam = param;
                callOut = true;
                callRinging = true;
                return VComErrorCode.VCOM_ERROR_SUCCESS;
            case CONTROL_ACCEPT:
                if (callPeer == null || callOut || !callRinging) {
                    return VComErrorCode.VCOM_ERROR_VIDEOCALLSTATUS;
                }
                connectCall();
                return VComErrorCode.VCOM_ERROR_SUCCESS;
            case CONTROL_CANCEL:
            case CONTROL_REJECT:
                if (callPeer == null || !callRinging || callOut != (action == CONTROL_CANCEL)) {
                    return VComErrorCode.VCOM_ERROR_VIDEOCALLSTATUS;
                }
                endCall();
                return VComErrorCode.VCOM_ERROR_SUCCESS;
            case CONTROL_BYE:
                if (callPeer == null) {
                    return VComErrorCode.VCOM_ERROR_VIDEOCALLSTATUS;
                }
                endCall();
                return VComErrorCode.VCOM_ERROR_SUCCESS;
            default:
                return VComErrorCode.VCOM_ERROR_INVALIDPARAM;
        }
    }

    /** The call gets its own room with the peer in it; both sides are told its id in event 104. */
    private void connectCall() {
        callRinging = false;
        callRoom = "call-" + (++callCount);
        Room room = new Room("");
        room.members.add(callPeer);
        rooms.put(callRoom, room);
        final String value = "{\"confid\":\"" + callRoom + "\"}";
        post(e -> e.OnVideoCallEvent(CALL_VIDEOING, VComErrorCode.VCOM_ERROR_SUCCESS, value));
    }

    private void endCall() {
        if (callRoom != null) {
            rooms.remove(callRoom);
        }
        callPeer = null;
        callParam = null;
        callRinging = false;
        callRoom = null;
    }

    /** Answers OnConferenceResult(1) with 0 or the error, then OnConferenceUser(1) for each member. */
    public int VCOM_JoinConference(final String roomId, String password, String param) {
        if (handler == null) {
            return VComErrorCode.VCOM_ERROR_NOTINIT;
        }
        int err = VComErrorCode.VCOM_ERROR_SUCCESS;
        Room room = rooms.get(roomId);
        if (!login) {
            err = VComErrorCode.VCOM_ERROR_NOTLOGIN;
        } else if (conference != null) {
            err = VComErrorCode.VCOM_ERROR_CONF_HADIN;
        } else if (room != null && !room.password.equals(password)) {
            err = VComErrorCode.VCOM_ERROR_PASSWORD;
        }
        final int code = err;
        post(e -> e.OnConferenceResult(CONFERENCE_JOIN, roomId, code));
        if (err != VComErrorCode.VCOM_ERROR_SUCCESS) {
            return err;
        }
        if (room == null) {
            room = new Room(password);
            rooms.put(roomId, room);
        }
        for (final String member : room.members) {
            post(e -> e.OnConferenceUser(member, CONFERENCE_JOIN, roomId));
        }
        room.members.add(userCode);
        conference = roomId;
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    public int VCOM_LeaveConference() {
        if (conference == null) {
            return VComErrorCode.VCOM_ERROR_CONF_NOTIN;
        }
        final String roomId = conference;
        leaveRoom();
        post(e -> e.OnConferenceResult(CONFERENCE_LEAVE, roomId, VComErrorCode.VCOM_ERROR_SUCCESS));
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    private void leaveRoom() {
        if (conference != null && rooms.containsKey(conference)) {
            rooms.get(conference).members.remove(userCode);
        }
        conference = null;
    }

    /** Number of users in the room, this device included once joined. */
    public int VCOM_GetConferenceUsers(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? 0 : room.members.size();
    }

    // ---- media: nothing is captured or rendered ----

    public SurfaceView VCOM_SetLocalVideoRender(String userCode, int streamIdx, ViewGroup container, Context ctx) {
        return addSurface(container, ctx);
    }

    public SurfaceView VCOM_SetRemoteVideoRender(String userCode, int streamIdx, ViewGroup container, Context ctx) {
        return addSurface(container, ctx);
    }

    private SurfaceView addSurface(ViewGroup container, Context ctx) {
        SurfaceView surfaceView = new SurfaceView(ctx);
        container.addView(surfaceView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return surfaceView;
    }

    public int VCOM_SwapRender(String userCode0, int streamIdx0, String userCode1, int streamIdx1) {
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    public int VCOM_OpenLocalMediaStream(int streamIdx, int video, int audio, String param) {
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    public int VCOM_CloseLocalMediaStream(int streamIdx, String param) {
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    public int VCOM_GetRemoteMediaStream(String userCode, int streamIdx, int video, int audio, String param) {
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    public int VCOM_CloseRemoteMediaStream(String userCode, int streamIdx, String param) {
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    public int VCOM_SetVideoParamConfigure(int streamIdx, int width, int height, int fps, int bitrate, int param) {
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    public int VCOM_SetSDKParamInt(int key, int value) {
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    public int VCOM_SetSDKParamString(int key, String value) {
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    public int VCOM_GetCameraDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    public int VCOM_SetCaptureDevice(int device, int param) {
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    public int VCOM_SetCameraDisplayOriOrientation() {
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    /** Device 0 plays through the speaker, 1 through the earpiece. */
    public int VCOM_SetPlayoutDevice(int device) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(device == 0);
        return VComErrorCode.VCOM_ERROR_SUCCESS;
    }

    /** No recorder: -1, no recording configured. */
    public int VCOM_SetRecordConfig(String config, String param) {
        return -1;
    }

    public int VCOM_StartRecord(int recordId) {
        return VComErrorCode.VCOM_ERROR_MODULENOTEXIST;
    }

    public int VCOM_StopRecord(int recordId) {
        return VComErrorCode.VCOM_ERROR_MODULENOTEXIST;
    }

    /** No screen capture. */
    public int VCOM_SetScreenParamConfigure(int streamIdx, int width, int height, int fps, int bitrate, Intent data) {
        return VComErrorCode.VCOM_ERROR_MODULENOTEXIST;
    }

    public int VCOM_SendMessage(String userCode, int msgType, String message) {
        if (!login) {
            return VComErrorCode.VCOM_ERROR_NOTLOGIN;
        }
        return online.contains(userCode) ? VComErrorCode.VCOM_ERROR_SUCCESS : VComErrorCode.VCOM_ERROR_USERCODE_NOTEXIST;
    }

    // ---- the other users (RemotePeer) ----

    void peerOnline(String code) {
        online.add(code);
    }

    String peerRinging() {
        return callPeer != null && callOut && callRinging ? callParam : null;
    }

    void peerAnswer() {
        if (peerRinging() != null) {
            connectCall();
        }
    }

    void peerRefuse() {
        if (peerRinging() != null) {
            endCall();
            post(e -> e.OnVideoCallEvent(CALL_BYREJECT, VComErrorCode.VCOM_ERROR_SUCCESS, ""));
        }
    }

    void peerHangUp() {
        if (callPeer == null) {
            return;
        }
        final int type = (callRinging && !callOut) ? CALL_BYCANCEL : CALL_VIDEOEND;
        endCall();
        post(e -> e.OnVideoCallEvent(type, VComErrorCode.VCOM_ERROR_SUCCESS, ""));
    }

    void peerCallIn(String code, String name, String avatar, boolean video) {
        if (!login || callPeer != null) {
            return;
        }
        online.add(code);
        callPeer = code;
        callOut = false;
        callRinging = true;
        try {
            JSONObject business = new JSONObject().put("avatar", avatar).put("name", name).put("type", video ? "1" : "0");
            final String value = new JSONObject().put("usercode", code).put("target", userCode)
                    .put("business", business).toString();
            post(e -> e.OnVideoCallEvent(CALL_RINGING, VComErrorCode.VCOM_ERROR_SUCCESS, value));
        } catch (JSONException e) {
            endCall();
        }
    }

    void peerJoinRoom(final String roomId, String password, final String code) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(password);
            rooms.put(roomId, room);
        } else if (!room.password.equals(password)) {
            return;
        }
        if (room.members.add(code) && roomId.equals(conference)) {
            post(e -> e.OnConferenceUser(code, CONFERENCE_JOIN, roomId));
        }
    }

    void peerLeaveRoom(final String roomId, final String code) {
        Room room = rooms.get(roomId);
        if (room != null && room.members.remove(code) && roomId.equals(conference)) {
            post(e -> e.OnConferenceUser(code, CONFERENCE_LEAVE, roomId));
        }
    }

    Set<String> roomMembers(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? Collections.<String>emptySet() : new LinkedHashSet<>(room.members);
    }

    void peerKickout() {
        if (!login) {
            return;
        }
        leaveRoom();
        endCall();
        login = false;
        post(e -> e.OnServerKickout(VComErrorCode.VCOM_ERROR_KICKOUT));
    }
}
