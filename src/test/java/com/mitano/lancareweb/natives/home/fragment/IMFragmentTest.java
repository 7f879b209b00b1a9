/*
 * Checks the chat tab and starting a new chat, with the app's user on one side and a second user
 * acting as a peer. The peer sends a message before the app starts, and the test checks the type
 * of the first thing the peer gets back. The frame then opens on the chat tab, where the session
 * must show the message and the sender. The frame's message count must equal one for the chat plus
 * each unread system notice the server lists. Last, the start-chat button leads to a search for a
 * doctor, and the first result row opens a chat room with the doctor's id and a session type.
 */
package com.mitano.lancareweb.natives.home.fragment;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static com.mitano.lancareweb.natives.chat.ChatSide.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.chat.ChatSide;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.chat.SelectChatListActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat tab lists my sessions from the server; 发起聊天 finds a doctor or a group and opens the room. */
@RunWith(RobolectricTestRunner.class)
public class IMFragmentTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void sessionsAndStartingAChat() throws Exception {
        String li = ChatSide.register(backend, "13700000001", "李四").getString("uid");
        String me = ChatSide.logIn(backend, "13700000002", "张三");
        ChatSide.Peer peer = new ChatSide.Peer(li, "李四");
        peer.say("p1", li, "李四", me, "你好，最近血压怎样？");
        // The peer's replies arrive asynchronously, so the first one is read only after it has
        // come in.
        waitFor(() -> !peer.got.isEmpty());
        assertEquals("2", new JSONObject(peer.got.get(0)).getString("type")); // kept for me while I am away

        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        frame.findViewById(R.id.radio_im_message).performClick();
        waitFor(() -> text(frame.getWindow().getDecorView()).contains("你好，最近血压怎样？"));
        assertTrue(text(frame.getWindow().getDecorView()).contains("李四"));
        org.json.JSONArray notices = ChatSide.post("2/api_asks/tab:asks", "uid", me, "appType", "3").getJSONArray("data");
        // The count starts at 1 for the session with the new message, and each notice with isread
        // 0 adds one, so two unread notices give 3.
        int unread = 1; // the chat, and the unread system notices
        for (int i = 0; i < notices.length(); i++) unread += notices.getJSONObject(i).getInt("isread") == 0 ? 1 : 0;
        // The lambda below can capture only effectively final locals, and unread changes in the
        // loop, so its value is copied first.
        int badge = unread;
        waitFor(() -> frame.getIMMessageCount() == badge);
        assertEquals(unread, frame.getIMMessageCount());

        Activity messages = frame.getLocalActivityManager().getCurrentActivity();
        messages.findViewById(R.id.txt_edit).performClick();
        SelectChatListActivity select = StubBackend.next(SelectChatListActivity.class);
        EditText search = select.findViewById(R.id.edit_search);
        search.setText("李医");
        // The search runs on the enter key, which is sent as a down event straight to the field.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) select.findViewById(R.id.ac_select_group_list)).getRefreshableView();
        // Both conditions are needed: the doctor must be listed and the earlier contact gone, so
        // the list shows the search result and not its previous content.
        waitFor(() -> text(list).contains("李医生") && !text(list).contains("李四"));
        // The result rows come after the list's header views, so the first result sits at index
        // getHeaderViewsCount().
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        Intent room = StubBackend.started(NewRcsttChatRoomActivity.class);
        assertEquals("20001", room.getStringExtra("uid"));
        // getIntExtra falls back to 0, so a missing sessiontype fails the check.
        assertEquals(1, room.getIntExtra("sessiontype", 0));
    }
}
