/*
 * Checks the input rules of the chat screens and the handling of a group code left on the
 * clipboard, using the same StubBackend rule and ChatSide users as the room tests. Each test acts
 * through views or the clipboard and then reads the app's toasts, the backend's request log and
 * the activities started.
 */
package com.mitano.lancareweb.natives.chat;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checks the chat screens rest on: the app's own (empty message, short search) and an unknown group code. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void emptyMessageAndShortSearchAreNotSent() throws Exception {
        String li = ChatSide.register(backend, "13700000081", "李四").getString("uid");
        ChatSide.logIn(backend, "13700000082", "张三");
        // The room is opened without FrameActivity; the send button is clicked with an empty edit
        // box.
        NewRcsttChatRoomActivity room = ChatRoomTest.room(li, "李四", 1);
        room.findViewById(R.id.btn_send).performClick();
        assertTrue(StubBackend.toast("请输入发送内容!"));
        // An empty message must not reach the upload endpoint.
        assertFalse(backend.log.toString().contains("lcim_uploadfile"));

        SelectChatListActivity select = Robolectric.buildActivity(SelectChatListActivity.class).setup().get();
        // Opening the selection screen requests sessionsnew once; that request is awaited before
        // searching.
        waitFor(() -> backend.log.toString().contains("tab:sessionsnew"));
        EditText search = select.findViewById(R.id.edit_search);
        search.setText("李");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(StubBackend.toast("搜索内容最少两个字"));
        // Splitting the log on "tab:sessionsnew" gives one more part than there are occurrences,
        // e.g. a log holding it once splits into 2 parts, 2 - 1 = 1, so the one-character search
        // asked nothing more.
        assertEquals(1, backend.log.toString().split("tab:sessionsnew").length - 1);
    }

    @Test
    public void anUnknownGroupCodeOpensNoRoom() throws Exception {
        ChatSide.logIn(backend, "13700000083", "张三");
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // FrameActivity reads the clipboard on start and looks the code up with groupbycode.
        cm.setPrimaryClip(ClipData.newPlainText("code", "LCAPPGROUP:NOSUCH"));
        Robolectric.buildActivity(FrameActivity.class).setup();
        waitFor(() -> backend.log.toString().contains("tab:groupbycode -> 200"));
        // The clipboard's group code is replaced once handled, so it is not looked up twice.
        waitFor(() -> !cm.getPrimaryClip().getItemAt(0).getText().toString().contains("LCAPPGROUP"));
        android.content.Intent next;
        // Every started activity is drained; a null component is compared as the string "null", so
        // it never matches the room's class.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(NewRcsttChatRoomActivity.class.getName().equals(String.valueOf(next.getComponent() == null ? null : next.getComponent().getClassName())));
        }
    }
}
