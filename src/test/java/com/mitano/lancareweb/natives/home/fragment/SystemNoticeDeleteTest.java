/*
 * Logs in, opens the messages tab's second page and finds the welcome notice's list and row by
 * their text. It then drives the long press through the list's own listener and confirms in the
 * dialog. The result is checked on both sides: the row must leave the shown list, and the server's
 * asks endpoint must stop returning the notice.
 */
package com.mitano.lancareweb.natives.home.fragment;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static com.mitano.lancareweb.natives.chat.ChatSide.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.chat.ChatSide;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A long press on a system notice deletes it, on the screen and on the server. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeDeleteTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void longPressDeletesANotice() throws Exception {
        String me = ChatSide.logIn(backend, "13700000031", "张三");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        frame.findViewById(R.id.radio_im_message).performClick();
        Activity messages = frame.getLocalActivityManager().getCurrentActivity();
        waitFor(() -> ((android.view.ViewGroup) messages.findViewById(R.id.information_view_pager)).getChildCount() == 4);
        ((TabLayout) messages.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The notice loads asynchronously, so the search below runs only once its text is in the
        // window.
        waitFor(() -> text(frame.getWindow().getDecorView()).contains("欢迎注册！"));
        ListView list = null;
        // ChatSide.all can return several lists; the last one whose text holds the notice is kept.
        for (ListView v : ChatSide.all(frame.getWindow().getDecorView(), ListView.class)) {
            if (text(v).contains("欢迎注册！")) list = v;
        }
        int row = -1;
        // The index counts among the list's current children, which are only its visible rows.
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i)).contains("欢迎注册！")) row = i;
        View item = list.getChildAt(row);
        // Child indexes start at the first visible row, so the adapter position adds that offset.
        // For example, with first visible position 0 and the notice in the third child, the
        // position is 2.
        list.getOnItemLongClickListener().onItemLongClick(list, item, list.getFirstVisiblePosition() + row, 0);
        assertTrue(ChatSide.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您确定要删除该条消息吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(StubBackend.toast("删除成功"));
        // The lambda needs an effectively final variable, and list was reassigned in the loop.
        ListView shown = list;
        waitFor(() -> !text(shown).contains("欢迎注册！"));
        assertFalse(text(list).contains("欢迎注册！"));
        // A direct call to the endpoint confirms the server dropped the notice, not only the
        // adapter.
        assertFalse(ChatSide.post("2/api_asks/tab:asks", "uid", me, "appType", "3").toString().contains("欢迎注册"));
    }
}
