/*
 * A base for call screens. In onCreate each screen copies the current user id and registers itself
 * with the SDK singleton for events. Every callback is empty, so a subclass overrides only the
 * events it handles and all others are dropped. userList is static, so every screen shares one
 * list of remote users, and it outlives any single screen.
 */
package com.zalvevo.www.vcomsinglecall.activity.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garreza.mediasdk.VComMediaSDK;
import com.garreza.mediasdk.VComSDKEvent;
import com.zalvevo.www.vcomsinglecall.VcomCallManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the call screens: receives the SDK events from onCreate on (the screens remove
 * themselves in onDestroy) and keeps the remote users of the current call or meeting.
 */
public class EventActivity extends AppCompatActivity implements VComSDKEvent {

    /**
     * Remote users in the conference. VcomCallManager adds the members of a pending meeting here
     * before its screen opens; the screens read it and remove leaving users.
     */
    protected static List<String> userList = new ArrayList<>();

    /**
     * Uses the runtime class, so a subclass's logs carry the subclass name rather than
     * EventActivity.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * Set when the screen is constructed, so every screen holds the same singleton before onCreate
     * runs.
     */
    protected VComMediaSDK SingletonVcom = VComMediaSDK.GetInstance();
    /**
     * Empty until onCreate copies it; a later change to VcomCallManager.mUserSelfId is not seen by
     * an existing screen.
     */
    protected String mUserSelfId = "";
    protected boolean isBackToBackground = false;

    /**
     * Static and without a duplicate check: adding the same code twice lists it twice.
     */
    public static void addMeetingJoinUser(String userCode) {
        userList.add(userCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserSelfId = VcomCallManager.mUserSelfId;
        // Registration comes after the user id is copied, so events delivered right after
        // registration already see mUserSelfId.
        SingletonVcom.SetSDKEvent(this);
    }

    /**
     * Each empty body drops its event unless a subclass overrides it.
     */
    @Override
    public void OnLoginSystem(String lpUserCode, int iErrorCode, int iReConnect) {
    }

    @Override
    public void OnDisconnect(int iErrorCode) {
    }

    @Override
    public void OnServerKickout(int iErrorCode) {
    }

    @Override
    public void OnConferenceResult(int iAction, String lpConfId, int iErrorCode) {
    }

    @Override
    public void OnConferenceUser(String lpUserCode, int iAction, String lpConfId) {
    }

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

    @Override
    public void OnReceiveMessage(String lpUserCode, int iMsgType, String lpMessage) {
    }

    @Override
    public void OnRecordResult(String lpUserCode, int iRecordId, int iErrorCode, String lpFileName,
                               int iFileLength, int iDuration, String lpMD5, String lpBusinessParam) {
    }

    @Override
    public void OnSDKCommEvent(int iEventType, int iParam1, int iParam2, String strEventValue) {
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

    @Override
    public void OnVideoCallEvent(int iEventType, int iErrorCode, String strEventValue) {
    }
}
