/*
 * Robolectric test of video calls between the chat room and the Vcom single-call screen, with
 * RemotePeer acting as the other side. The outgoing call grants camera and microphone, logs in and
 * waits for the call manager's login. It then taps 视频通话 in a 1:1 room's more panel and builds the
 * call screen from the started intent; RemotePeer sees the ring, answers and hangs up. The
 * incoming call starts with RemotePeer.callIn, and its screen closes when hung up. tapMore and
 * find are helpers the room tests share.
 */
package com.mitano.lancareweb.natives.chat;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garreza.mediasdk.RemotePeer;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.zalvevo.www.vcomsinglecall.VcomCallManager;
import com.zalvevo.www.vcomsinglecall.VcomCallUtil;
import com.zalvevo.www.vcomsinglecall.activity.VcomSingleCallActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A video call from the room's panel menu reaches the other side; the other side's call rings here. */
@RunWith(RobolectricTestRunner.class)
public class RoomCallTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Takes started intents one by one until one carries the single-call action; each
     * getNextStartedActivity call consumes its intent, so intents started earlier are skipped. The
     * one-element array lets the lambda hand back the intent it polled.
     */
    private static Intent nextCall() throws InterruptedException {
        Intent[] call = new Intent[1];
        waitFor(() -> (call[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && VcomCallUtil.VCOM_INTENT_ACTION_VOIP_SINGLECALL.equals(call[0].getAction()));
        assertEquals(VcomCallUtil.VCOM_INTENT_ACTION_VOIP_SINGLECALL, call[0].getAction());
        return call[0];
    }

    @Test
    public void videoCallFromThePanelAndAnIncomingCall() throws Exception {
        // Camera and microphone are granted before any call is placed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String li = ChatSide.register(backend, "13700000071", "李四").getString("uid");
        ChatSide.logIn(backend, "13700000072", "张三");
        // 李四 is marked online at RemotePeer before the app logs in.
        RemotePeer.online(li);
        Robolectric.buildActivity(FrameActivity.class).setup();
        // The call manager must be logged in before a call can be placed.
        waitFor(() -> VcomCallManager.getInstance().isLogin());
        NewRcsttChatRoomActivity room = ChatRoomTest.room(li, "李四", 1);
        tapMore(room, "视频通话");

        ActivityController<VcomSingleCallActivity> call = Robolectric.buildActivity(VcomSingleCallActivity.class, nextCall()).setup();
        assertEquals("正在邀请李四进行视频通话", ((TextView) call.get().findViewById(R.id.user_info)).getText().toString());
        waitFor(() -> RemotePeer.ringing() != null);
        // ringing() returns the signalling text, which must name 李四's uid as target.
        assertTrue(RemotePeer.ringing().contains("\"target\":\"" + li + "\""));
        RemotePeer.answer();
        waitFor(() -> call.get().findViewById(R.id.fl_small_video) != null);
        // Once answered, the small video frame holds a nested view tagged with the remote uid.
        assertEquals(li, ((android.view.ViewGroup) ((android.view.ViewGroup) call.get().findViewById(R.id.fl_small_video)).getChildAt(0)).getChildAt(0).getTag());
        RemotePeer.hangUp();
        // The remote hang-up finishes the call screen; destroying it lets the incoming call build
        // a fresh one.
        waitFor(() -> call.get().isFinishing());
        assertTrue(call.get().isFinishing());
        call.destroy();

        // With the last argument false, the screen below invites to a voice call.
        RemotePeer.callIn(li, "李四", "", false);
        ActivityController<VcomSingleCallActivity> in = Robolectric.buildActivity(VcomSingleCallActivity.class, nextCall()).setup();
        assertEquals("李四正在邀请您进行语音通话", ((TextView) in.get().findViewById(R.id.user_info)).getText().toString());
        // Hanging up an incoming call finishes the screen at once, so no wait is needed.
        in.get().findViewById(R.id.btn_launch_hangup).performClick();
        assertTrue(in.get().isFinishing());
    }

    /** Opens the room's more panel and taps its item TEXT once the panel shows it. */
    static void tapMore(NewRcsttChatRoomActivity room, String text) throws InterruptedException {
        // This button opens the more panel, whose items appear asynchronously in its view pager.
        room.findViewById(R.id.btn_close_more).performClick();
        View[] item = new View[1];
        waitFor(() -> (item[0] = find(room.findViewById(R.id.grid_viewpager), text)) != null);
        item[0].performClick();
    }

    /** The item view (the adapter's row) whose text is this. */
    private static View find(View v, String text) {
        // Returns the label's parent, the adapter's row that holds the click listener;
        // contentEquals compares any CharSequence, so styled text matches too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (View) v.getParent();
        // Searches depth-first and returns the first match in child order, or null.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
