/*
 * Drives the call manager singleton and its call and meeting screens under Robolectric, with
 * RemotePeer's static methods playing the other side: bringing peers online, calling in,
 * answering, refusing, hanging up, and joining and leaving rooms. Before each test, setUp grants
 * camera and microphone, logs the shared manager out and initialises it again. Work posted to the
 * main looper runs only when idle() drains it, so each step that waits on a callback is followed
 * by idle() before its assertions. Call screens are built from the intent the manager started
 * (nextCall), and meeting screens from the intent started for a result on a host activity
 * (openMeeting).
 */
package com.zalvevo.www.vcomsinglecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garreza.mediasdk.RemotePeer;
import com.garreza.mediasdk.VComErrorCode;
import com.garreza.mediasdk.VComMediaSDK;
import com.google.android.flexbox.FlexboxLayout;
import com.zalvevo.www.vcomsinglecall.activity.MeetingVideoActivity;
import com.zalvevo.www.vcomsinglecall.activity.VcomSingleCallActivity;
import com.zalvevo.www.vcomsinglecall.dlgFragment.HdSettingFragment;
import com.zalvevo.www.vcomsinglecall.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VcomCallTest {

    private Application app;
    /**
     * The same instance is handed out to every test, so whatever an earlier test left in it is
     * still there when setUp runs.
     */
    private VcomCallManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        manager = VcomCallManager.getInstance();
        // Logged out before init because an earlier test may have ended while still logged in.
        manager.logoutVcomSDK();
        manager.init(app, app);
    }

    /**
     * Drains the main looper queue; until this runs, the callbacks and screen starts posted there
     * have not happened yet.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login() {
        // A non-empty user code; sdkErrorsComeBackWithTheirCodes passes an empty one to get
        // VCOM_ERROR_USERCODE_NOTEXIST.
        manager.loginSDK("王芳", "u1");
        idle();
    }

    private ActivityController<VcomSingleCallActivity> nextCall() {
        // Takes the oldest started intent off Robolectric's list, so each call consumes one start;
        // if the manager started a different screen, the action check fails.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VcomCallUtil.VCOM_INTENT_ACTION_VOIP_SINGLECALL, intent.getAction());
        return Robolectric.buildActivity(VcomSingleCallActivity.class, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts the views in the small-video strip; the tests read one view per remote participant.
     */
    private static int tiles(Activity activity) {
        return ((FlexboxLayout) activity.findViewById(R.id.fl_small_video)).getChildCount();
    }

    private ActivityController<MeetingVideoActivity> openMeeting(Activity host, String room, String isLeave) {
        // The password matches the one the tests use when peers join rooms with
        // RemotePeer.joinRoom.
        manager.startVideoMeeting(host, room, "123", isLeave);
        idle();
        // The meeting is started for a result on the host, which is why the tests can later read
        // its result code.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MeetingVideoActivity.class, intent).setup();
    }

    /**
     * Depth-first search for the first TextView whose text equals the label; it returns that
     * view's performClick result, or false when no view matches.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void logsInAndOut() {
        login();
        assertTrue(manager.isLogin());
        // After a successful login the error code reads 0.
        assertEquals(0, manager.errCode());
        manager.logoutVcomSDK();
        assertFalse(manager.isLogin());
    }

    @Test
    public void outgoingCallIsAnsweredAndEndedByPeer_nextOneRefused() {
        RemotePeer.online("doc1");
        login();
        // A video call to doc1, who was brought online just before, so the ringing below can reach
        // doc1.
        manager.startSingleCall(app, VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_VIDEO, "doc1", "", "王芳", "", "李医生");
        ActivityController<VcomSingleCallActivity> call = nextCall();
        // The invitation text is shown before the user list has been processed; the idle() below
        // is what lets the call ring.
        assertEquals("正在邀请李医生进行视频通话", text(call.get(), R.id.user_info));
        idle(); // the user list finds doc1 online, so the call rings there
        assertTrue(RemotePeer.ringing().contains("\"target\":\"doc1\""));

        RemotePeer.answer();
        idle();
        FlexboxLayout small = call.get().findViewById(R.id.fl_small_video);
        // The first small tile's inner view carries the answering peer's id as its tag.
        assertEquals("doc1", ((ViewGroup) small.getChildAt(0)).getChildAt(0).getTag());
        RemotePeer.hangUp();
        idle();
        assertTrue(call.get().isFinishing());
        call.destroy();

        // A second call on the same manager after the first one ended; this time it is refused
        // instead of answered.
        manager.startSingleCall(app, VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_AUDIO, "doc1", "", "王芳", "", "李医生");
        call = nextCall();
        idle();
        RemotePeer.refuse();
        idle();
        assertTrue(call.get().isFinishing());
        call.destroy();
    }

    @Test
    public void incomingCallIsAnsweredAndHungUp_nextOneRefused() {
        login();
        RemotePeer.callIn("doc2", "张医生", "", true);
        idle();
        ActivityController<VcomSingleCallActivity> call = nextCall();
        assertEquals("张医生正在邀请您进行视频通话", text(call.get(), R.id.user_info));
        call.get().findViewById(R.id.btn_launch_answer).performClick();
        idle();
        // Answering adds one tile for the caller.
        assertEquals(1, tiles(call.get()));
        call.get().findViewById(R.id.ib_hang_up).performClick();
        // Hanging up sets result code 10001 before the screen finishes.
        assertEquals(10001, shadowOf(call.get()).getResultCode());
        assertTrue(call.get().isFinishing());
        call.destroy();

        RemotePeer.callIn("doc3", "赵医生", "", false);
        idle();
        call = nextCall();
        assertEquals("赵医生正在邀请您进行语音通话", text(call.get(), R.id.user_info));
        // Refusing an incoming call uses the launch screen's hang-up button, not ib_hang_up.
        call.get().findViewById(R.id.btn_launch_hangup).performClick();
        assertTrue(call.get().isFinishing());
        call.destroy();
        RemotePeer.callIn("doc4", "钱医生", "", false); // the refused call is over: a new one rings
        idle();
        assertEquals(VcomCallUtil.VCOM_INTENT_ACTION_VOIP_SINGLECALL, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void meetingOpensWithItsMembersAndIsLeft() {
        login();
        RemotePeer.joinRoom("8001", "123", "docA");
        RemotePeer.joinRoom("8001", "123", "docB");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both members joined before the meeting opened, so both tiles are present as soon as
        // setup returns.
        ActivityController<MeetingVideoActivity> meeting = openMeeting(host, "8001", "1");
        assertEquals("会议号：8001", text(meeting.get(), R.id.tv_room));
        assertEquals(2, tiles(meeting.get()));

        RemotePeer.leaveRoom("8001", "docB");
        idle();
        assertEquals(1, tiles(meeting.get()));

        meeting.get().findViewById(R.id.ib_hang_up).performClick();
        // Hang-up opens a dialog, and its "离开会议" button is found by label; assertTrue fails the
        // test if no such text is in the dialog.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "离开会议"));
        assertEquals(10001, shadowOf(meeting.get()).getResultCode());
        // The lifecycle is wound down in the order Android uses before the room's membership is
        // checked.
        meeting.pause().stop().destroy();
        // After leaving, the room holds only docA: docB left earlier and the local user is gone.
        assertEquals(Collections.singleton("docA"), RemotePeer.roomMembers("8001"));
    }

    @Test
    public void userInTheBigWindowLeavesAfterTilesWereSwapped() {
        login();
        RemotePeer.joinRoom("8003", "123", "docA");
        RemotePeer.joinRoom("8003", "123", "docB");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<MeetingVideoActivity> meeting = openMeeting(host, "8003", "0");
        FlexboxLayout small = meeting.get().findViewById(R.id.fl_small_video);
        ((ViewGroup) small.getChildAt(1)).getChildAt(0).performClick(); // docB to the big window
        ((ViewGroup) small.getChildAt(0)).getChildAt(0).performClick(); // then docA
        // docA is in the big window at this point, after the two swaps above.
        RemotePeer.leaveRoom("8003", "docA");
        idle();
        assertEquals(1, tiles(meeting.get()));
        // The single small tile left is docB's.
        assertEquals("docB", ((ViewGroup) small.getChildAt(0)).getChildAt(0).getTag());
        meeting.pause().stop().destroy();
    }

    @Test
    public void hdSettingIsChangedDuringTheMeeting() {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<MeetingVideoActivity> meeting = openMeeting(host, "8002", "0");
        // The dialog is given the SDK instance to read and set the video quality.
        HdSettingFragment dlg = new HdSettingFragment(VComMediaSDK.GetInstance());
        dlg.show(meeting.get().getSupportFragmentManager(), "hd");
        idle();
        ListView list = dlg.getDialog().findViewById(R.id.lv_hd_list);
        // A ListView creates its child views only on layout, so getChildAt would return null
        // without this measure and layout.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        // Position 1 equals the stored default of 1, so the dialog reports that there is nothing
        // to change.
        list.performItemClick(list.getChildAt(1), 1, 1); // already the current quality
        assertEquals(app.getString(R.string.not_reset), ShadowToast.getTextOfLatestToast());
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("设置为 高清 720P", ShadowToast.getTextOfLatestToast());
        // The choice is stored under "video_quality"; the default of 1 makes sure a stored 2 is
        // what passes.
        assertEquals(2, SpUtil.getInstance().getKeyInt("video_quality", 1));
        meeting.pause().stop().destroy();
    }

    @Test
    public void sdkErrorsComeBackWithTheirCodes() {
        // An empty user code makes login fail.
        manager.loginSDK("王芳", "");
        idle();
        assertFalse(manager.isLogin());
        assertEquals(VComErrorCode.VCOM_ERROR_USERCODE_NOTEXIST, manager.errCode());

        login();
        // Being logged in elsewhere ends this session and leaves the kick-out code.
        RemotePeer.loginElsewhere();
        idle();
        assertFalse(manager.isLogin());
        assertEquals(VComErrorCode.VCOM_ERROR_KICKOUT, manager.errCode());

        login();
        // With four members already in 9001, the join is refused as full.
        for (String member : new String[]{"p1", "p2", "p3", "p4"}) {
            RemotePeer.joinRoom("9001", "123", member);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        manager.startVideoMeeting(host, "9001", "123", "0");
        idle();
        assertEquals("无法加入会议，会议室人数已满", ShadowToast.getTextOfLatestToast());
        // null means no meeting screen was started on the host.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }
}
