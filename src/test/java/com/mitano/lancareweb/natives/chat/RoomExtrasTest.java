/*
 * Robolectric tests of room extras. A doctor's 1:1 room (uid 20001, sessiontype 1) shows a consent
 * dialog, posts an agree request when it is accepted, and does not ask again on the next opening.
 * A group room shows a tag bar with a notice, a to-do and a link, plus a doctor strip whose
 * buttons open the chat history and a 1:1 room.
 */
package com.mitano.lancareweb.natives.chat;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static com.mitano.lancareweb.natives.chat.ChatSide.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The consent notice of a doctor's room, and a group room's tag bar and doctor strip (history, contact). */
@RunWith(RobolectricTestRunner.class)
public class RoomExtrasTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void consentNoticeAskedOnce() throws Exception {
        ChatSide.logIn(backend, "13700000041", "张三");
        ChatRoomTest.room("20001", "李医生", 1);
        // Waits for a shown dialog that has the consent heading, since other dialogs may come up
        // first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("互联网诊疗知情同意"));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(text(consent.getWindow().getDecorView()).contains("线上咨询不能代替面诊"));
        consent.findViewById(R.id.btn_agree).performClick();
        waitFor(() -> backend.log.toString().contains("lcim_netinformed/tab:agree -> 200"));
        // Clears the latest dialog, so the check below only sees dialogs from the second opening.
        ShadowDialog.reset();
        ChatRoomTest.room("20001", "李医生", 1);
        // split without a limit drops trailing empty parts, but text follows each "tab:getinfo" in
        // the log, so a length of 3 means two requests, one per opening.
        waitFor(() -> backend.log.toString().split("tab:getinfo").length == 3);
        // Passes when no dialog shows, or when the one shown is not the consent notice.
        assertTrue(ShadowDialog.getLatestDialog() == null || !text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("互联网诊疗知情同意"));
    }

    @Test
    public void groupTagsAndDoctorStrip() throws Exception {
        String me = ChatSide.logIn(backend, "13700000042", "张三");
        ChatSide.post("2/lcim_group/tab:groupbycode", "uid", me, "groupcode", "LC900001");
        NewRcsttChatRoomActivity room = ChatRoomTest.room("900001", "高血压管理群", 2);
        RecyclerView tags = room.findViewById(R.id.rv_tag);
        waitFor(() -> text(tags).contains("请在周日前记录本周的血压"));
        // The bar's text has one line per item: 群公告, the to-do's title and body, and 控压课堂.
        assertTrue(text(tags).contains("群公告\n记录本周血压\n请在周日前记录本周的血压，复诊时带上\n控压课堂"));
        tags.getChildAt(2).performClick(); // the tag's link opens in a pop-up page
        Intent page = StubBackend.started(com.mitano.lancareweb.PopUpActivity.class);
        // Opens a real HTTP connection to the link, which must answer 200.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(page.getStringExtra("url")).openConnection()).getResponseCode());
        tags.getChildAt(1).performClick(); // the to-do: taken, gone from the bar, its notice's page opened
        assertTrue(StubBackend.toast("已处理"));
        // The notice page opened for the to-do is the pop-up link with its trailing digits
        // replaced by 2; for example a URL ending "/7" becomes one ending "/2".
        assertEquals(page.getStringExtra("url").replaceAll("\\d+$", "2"), StubBackend.started(com.mitano.lancareweb.DisplayActivity.class).getStringExtra("url"));
        waitFor(() -> !text(tags).contains("记录本周血压"));
        // Taking the to-do leaves two tags.
        assertEquals("群公告\n控压课堂\n", text(tags));
        RecyclerView strip = room.findViewById(R.id.p_recycle);
        waitFor(() -> text(strip).contains("李医生"));
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_p_box).getVisibility());

        // Both buttons are on the strip's first row, 李医生's.
        strip.getChildAt(0).findViewById(R.id.txt_chat_history).performClick();
        GroupChatHistoryActivity history = StubBackend.next(GroupChatHistoryActivity.class);
        waitFor(() -> text(history.getWindow().getDecorView()).contains("每天早晚各测一次血压"));
        assertTrue(text(history.getWindow().getDecorView()).contains("李医生"));

        strip.getChildAt(0).findViewById(R.id.btn_contact).performClick();
        Intent chat = StubBackend.started(NewRcsttChatRoomActivity.class);
        // Contact opens a 1:1 room with the doctor's uid and name.
        assertEquals("20001", chat.getStringExtra("uid"));
        assertEquals("李医生", chat.getStringExtra("userName"));
    }
}
