package com.mitano.lancareweb.natives.chat;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static com.mitano.lancareweb.natives.chat.ChatSide.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: a 1:1 room reads its history, sends a text that reaches the other side, tells the sender it was read. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    @Rule
    public StubBackend backend = new StubBackend();

    static NewRcsttChatRoomActivity room(String uid, String name, int sessionType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewRcsttChatRoomActivity.class)
                .putExtra("uid", uid).putExtra("userName", name).putExtra("sessiontype", sessionType);
        return Robolectric.buildActivity(NewRcsttChatRoomActivity.class, i).setup().get();
    }

    @Test
    public void historySendAndReadReceipt() throws Exception {
        String li = ChatSide.register(backend, "13700000021", "李四").getString("uid");
        String me = ChatSide.logIn(backend, "13700000022", "张三");
        ChatSide.Peer peer = new ChatSide.Peer(li, "李四");
        peer.say("p40", li, "李四", me, "血压今天多少？");
        waitFor(() -> !peer.got.isEmpty());
        Robolectric.buildActivity(FrameActivity.class).setup();

        NewRcsttChatRoomActivity room = room(li, "李四", 1);
        waitFor(() -> text(room.findViewById(R.id.lv_contacts)).contains("血压今天多少？"));
        assertTrue(text(room.findViewById(R.id.lv_contacts)).contains("血压今天多少？"));
        ((EditText) room.findViewById(R.id.edit_message)).setText("135/85，比昨天好");
        room.findViewById(R.id.btn_send).performClick();
        waitFor(() -> peer.got.toString().contains("135/85，比昨天好"));
        JSONObject got = new JSONObject(peer.got.get(peer.got.size() - 1));
        assertEquals("say", got.getString("type"));
        assertEquals(me, got.getString("fromUser"));
        assertEquals("张三", got.getString("fromUserName"));
        assertEquals(1, got.getInt("contentType"));
        waitFor(() -> text(room.findViewById(R.id.lv_contacts)).contains("135/85，比昨天好"));
        assertTrue(text(room.findViewById(R.id.lv_contacts)).contains("135/85，比昨天好"));

        room.findViewById(R.id.back_button).performClick(); // leaving the room tells the sender what was read
        waitFor(() -> peer.got.toString().contains("toread"));
        assertTrue(peer.got.toString().contains("\"type\":\"toread\",\"messageId\":\"p40\",\"fromUser\":\"" + me + "\""));
    }
}
