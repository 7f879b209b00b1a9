package com.mitano.lancareweb.natives.service;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.chat.ChatSide;
import com.mitano.lancareweb.natives.mine.SettingActivity;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 and 3: the app's IM connection (login, messages, logout) and the notice of a new message. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void logsInReceivesAndLogsOut() throws Exception {
        String li = ChatSide.register(backend, "13700000011", "李四").getString("uid");
        String me = ChatSide.logIn(backend, "13700000012", "张三");
        Robolectric.buildActivity(FrameActivity.class).setup();
        waitFor(() -> backend.log.toString().contains("\"type\":\"login\",\"client_name\":\"张三\", \"room_id\":\"1\",\"uid\":\"" + me + "\""));

        ChatSide.Peer peer = new ChatSide.Peer(li, "李四");
        peer.say("p20", li, "李四", me, "今天按时吃药了吗？");
        waitFor(() -> ChatDBAdapter.getInstance().getSession(me, li, 1) != null
                && "今天按时吃药了吗？".equals(ChatDBAdapter.getInstance().getSession(me, li, 1).getContent()));
        assertEquals("今天按时吃药了吗？", ChatDBAdapter.getInstance().getSession(me, li, 1).getContent());
        assertTrue(peer.got.get(0).contains("\"type\":\"1\"")); // delivered to my connection

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> backend.log.toString().contains("[im] closed " + me));
        assertTrue(backend.log.toString().contains("[im] closed " + me));
    }

    /** A message for a room that is not open shows a notification, and the 消息 badge counts it. */
    @Test
    public void newMessageNotifiesAndRaisesTheBadge() throws Exception {
        String li = ChatSide.register(backend, "13700000013", "李四").getString("uid");
        String me = ChatSide.logIn(backend, "13700000014", "张三");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        waitFor(() -> backend.log.toString().contains("\"uid\":\"" + me + "\"}"));
        int before = StubBackend.post("2/api_asks/tab:asks", "uid", me, "unreadnum", "1").getInt("unreadnum"); // what the badge shows once the app's own count (the same request) answers, which may come after this

        new ChatSide.Peer(li, "李四").say("p30", li, "李四", me, "记得明天复查");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("李四:记得明天复查", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        waitFor(() -> frame.getIMMessageCount() == before + 1);
        assertEquals(before + 1, frame.getIMMessageCount());
    }
}
