/*
 * Drives the messages tab inside FrameActivity. The tab's activity is read from the frame's
 * LocalActivityManager, its pager is awaited until it holds four pages, and a tab is chosen by
 * index. Each action is checked against the server through Member.post, either by polling until a
 * count changes or by reading a conversation's data array. The consult test plays both sides,
 * posting once as the member and once with the doctor's uid as sender.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

/** The messages tab: a system message read there is read on the server, one deleted there is gone; an ask to a doctor becomes a consult conversation. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    /**
     * Fetches up to 50 system messages from page 1; unreadnum and the length of data are the
     * counters compared before and after each action.
     */
    private JSONObject systemMessages(String uid) throws Exception {
        return Member.post("2/api_asks/tab:asks", "uid", uid, "appType", "3", "pageIndex", "1", "pageCount", "50");
    }

    @Test
    public void aSystemMessageIsReadThenDeleted() throws Exception {
        String uid = Member.logIn(backend, "13800050001", "钱一");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // The radio button switches the frame's current local activity, so getCurrentActivity has
        // to be read after the click.
        frame.findViewById(R.id.radio_im_message).performClick();
        Activity messages = frame.getLocalActivityManager().getCurrentActivity();
        // Waits for all four pages to be attached before a tab is selected, so the chosen tab's
        // list exists.
        StubBackend.waitFor(() -> ((android.view.ViewGroup) messages.findViewById(R.id.information_view_pager)).getChildCount() == 4);
        ((TabLayout) messages.findViewById(R.id.tab_layout)).getTabAt(1).select();
        String welcome = "欢迎注册！您的账号已用手机号 13800050001 开通，请完善资料。";
        // Taken before the click, so the read can be checked as exactly one less.
        int unread = systemMessages(uid).getInt("unreadnum");
        // Clicking the row opens an alert dialog whose message is the full text.
        Member.click(frame, welcome);
        assertEquals(welcome, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The read reaches the server asynchronously; polling stops at one fewer unread, and a
        // failed request counts as not yet.
        StubBackend.waitFor(() -> {
            try {
                return systemMessages(uid).getInt("unreadnum") == unread - 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(unread - 1, systemMessages(uid).getInt("unreadnum"));
        // Climbs from the text to the ListView's direct child, the row, whose new-marker must be
        // hidden after the read.
        View row = Member.find(frame.getWindow().getDecorView(), welcome);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        assertEquals(View.GONE, row.findViewById(R.id.txt_new).getVisibility());
        // Dismissed first so that the delete confirmation becomes the latest dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ListView list = (ListView) row.getParent();
        int before = systemMessages(uid).getJSONArray("data").length();
        // Calls the list's long-click listener directly with the row and its position, which opens
        // the delete confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        StubBackend.waitFor(() -> {
            try {
                return systemMessages(uid).getJSONArray("data").length() == before - 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(before - 1, systemMessages(uid).getJSONArray("data").length());
    }

    /** The home's consult square opens the server's ask page; its form's ask and the doctor's answer make one consult row; the user writes on there. */
    @Test
    public void anAskBecomesAConsultConversation() throws Exception {
        String uid = Member.logIn(backend, "13800050002", "孙二");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        Activity home = frame.getLocalActivityManager().getCurrentActivity();
        // The consult box becomes visible only once the home screen has loaded it; clicking
        // earlier would miss the link.
        StubBackend.waitFor(() -> home.findViewById(R.id.ll_consult_box).getVisibility() == View.VISIBLE);
        StubBackend.click(home, R.id.txt_consult_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick(); // the disclaimer: 我知道了
        // After the disclaimer, DisplayActivity is started on the ask page without the uid in its
        // extra.
        assertEquals(LCWebApplication.MAIN_URL + "ask", StubBackend.started(DisplayActivity.class).getStringExtra("url"));
        // The same page fetched with the uid must hold a form posting to 2/upload_audio and offer
        // doctor 20001.
        String page = new String(new URL(LCWebApplication.MAIN_URL + "ask?uid=" + uid).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("action=\"2/upload_audio\"") && page.contains("<option value=\"20001\">李医生</option>"));
        // The member asks with askid 0; res 1 is the success answer asserted for both posts.
        assertEquals(1, Member.post("2/upload_audio", "uid", uid, "receiver_id", "20001", "content", "最近总是头晕", "askid", "0").getInt("res"));
        assertEquals(1, Member.post("2/upload_audio", "uid", "20001", "receiver_id", uid, "content", "建议先测血压").getInt("res")); // the doctor's side

        frame.findViewById(R.id.radio_im_message).performClick();
        Activity messages = frame.getLocalActivityManager().getCurrentActivity();
        StubBackend.waitFor(() -> ((android.view.ViewGroup) messages.findViewById(R.id.information_view_pager)).getChildCount() == 4);
        ((TabLayout) messages.findViewById(R.id.tab_layout)).getTabAt(2).select();
        Member.click(frame, "建议先测血压");
        MessageConsultListDisplayActivity talk = StubBackend.next(MessageConsultListDisplayActivity.class);
        // Each line of the conversation reads "name: text", with the member's fullname and the
        // doctor's name.
        assertNotNull(Member.find(talk.getWindow().getDecorView(), "孙二: 最近总是头晕"));
        assertNotNull(Member.find(talk.getWindow().getDecorView(), "李医生: 建议先测血压"));
        StubBackend.type(talk, R.id.edit_message, "好的，谢谢医生");
        StubBackend.click(talk, R.id.btn_send);
        assertNotNull(Member.find(talk.getWindow().getDecorView(), "孙二: 好的，谢谢医生"));
        // Three messages in all: the ask, the answer and the reply sent from this screen.
        assertEquals(3, Member.post("2/messageconsultdisplay", "uid", uid, "ruid", "20001").getJSONArray("data").length());
    }
}
