/*
 * Robolectric tests that drive the group-chat screens against the StubBackend rule. Each test
 * registers or logs in users through ChatSide and joins them to group LC900001 through the
 * groupbycode endpoint. It then opens activities and checks what they show, what the backend
 * stores and what a ChatSide.Peer receives. A click only records an intent, so StubBackend.started
 * or StubBackend.next picks up the started screen and the test carries on in it. Asynchronous
 * loads are awaited with waitFor, which polls view text or the backend's request log, so each
 * assertion runs after the request it depends on has answered.
 */
package com.mitano.lancareweb.natives.chat;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static com.mitano.lancareweb.natives.chat.ChatSide.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.mine.Member;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Group chat: join a group by its code, talk in the group room, its settings (members, the whole list, nickname, search), exit. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own backend; its
     * log records requests as "tab:... -> 200" entries, which the tests search or count.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Polls Robolectric's shadow application until it reports a popup window, then reads the
     * latest one again to return it; the @ member picker opens this way only after its members are
     * loaded.
     */
    private static PopupWindow waitForPopup() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void anAtMarkGoesOnceTheRoomIsRead() throws Exception {
        String me = ChatSide.logIn(backend, "13700000064", "张三");
        // Joining by code puts me in group 900001, the room id the nurse's message is addressed to
        // below.
        ChatSide.post("2/lcim_group/tab:groupbycode", "uid", me, "groupcode", "LC900001");
        ChatSide.Peer nurse = new ChatSide.Peer("20002", "王护士");
        // The extend field carries atusers as a JSON array serialized to a string and holding my
        // uid; this is what the session list later marks as "[有人@我]".
        nurse.send(new JSONObject().put("type", "send_to_group").put("id", "p1").put("fromuserid", "20002").put("fromusername", "王护士")
                .put("touserid", "900001").put("content", "@张三 今天量血压了吗").put("contenttype", 1).put("sessiontype", 2)
                .put("extend", new JSONObject().put("atusers", "[\"" + me + "\"]").toString()).toString());
        // Waits until the nurse's connection has received something back, so the message was
        // handled before the session list is first loaded.
        waitFor(() -> !nurse.got.isEmpty());

        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        frame.findViewById(R.id.radio_im_message).performClick();
        // Member.find returns the view that shows the mark; climbing parents until the ListView's
        // direct child gives the whole row, whose click handler opens the room.
        View row = Member.find(frame.getWindow().getDecorView(), "[有人@我]");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        assertTrue(text(row).contains("高血压管理群"));
        row.performClick();
        // The row click only records an intent, so the room is built from that intent by hand.
        NewRcsttChatRoomActivity room = Robolectric.buildActivity(NewRcsttChatRoomActivity.class,
                StubBackend.started(NewRcsttChatRoomActivity.class)).setup().get();
        waitFor(() -> ChatRoomTest.row(room, "今天量血压了吗") != null);
        assertTrue(text(ChatRoomTest.row(room, "今天量血压了吗")).contains("@张三 今天量血压了吗")); // the room lists the message
        room.finish();

        // Counts session-list loads so far: split with limit -1 keeps trailing empty parts, so the
        // length is the number of occurrences plus one. For example, a log ending in one
        // "tab:sessions -> 200" splits into 2 parts.
        int loads = backend.log.toString().split("tab:sessions -> 200", -1).length;
        FrameActivity again = Robolectric.buildActivity(FrameActivity.class).setup().get(); // the list reloaded (a new start)
        again.findViewById(R.id.radio_im_message).performClick();
        // A higher count proves the new frame asked the server again instead of only showing its
        // stored list.
        waitFor(() -> backend.log.toString().split("tab:sessions -> 200", -1).length > loads);
        // Both conditions are needed: the message text must still be listed while the at-mark is
        // gone.
        waitFor(() -> text(again.getWindow().getDecorView()).contains("今天量血压了吗") // the stored list shows first, the server's answer after it
                && !text(again.getWindow().getDecorView()).contains("[有人@我]"));
        assertTrue(text(again.getWindow().getDecorView()).contains("高血压管理群"));
        assertFalse(text(again.getWindow().getDecorView()).contains("[有人@我]"));
    }

    @Test
    public void aFoundMemberOpensTheirPage() throws Exception {
        String li = ChatSide.register(backend, "13700000065", "李四").getString("uid");
        ChatSide.post("2/lcim_group/tab:groupbycode", "uid", li, "groupcode", "LC900001");
        String me = ChatSide.logIn(backend, "13700000066", "张三");
        ChatSide.post("2/lcim_group/tab:groupbycode", "uid", me, "groupcode", "LC900001");
        // The room is opened as group 900001 with sessiontype 2, the value the group-list test
        // below also reads for this group.
        ChatRoomTest.room("900001", "高血压管理群", 2).findViewById(R.id.set_button).performClick();
        EditText find = StubBackend.next(GroupSetActivity.class).findViewById(R.id.member_find_et);
        find.setText("李四");
        // The search starts on the keyboard's search action, not on each typed character.
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MemberFindActivity found = StubBackend.next(MemberFindActivity.class);
        // PullToRefreshListView wraps a plain ListView, and item clicks go to that inner list.
        ListView rows = found.<PullToRefreshListView>findViewById(R.id.member_listview).getRefreshableView();
        View row = Member.find(rows, "李四");
        while (row.getParent() != rows) row = (View) row.getParent();
        // performItemClick needs the row view and its adapter position, which is why the row is
        // climbed up to a direct child of the list.
        rows.performItemClick(row, rows.getPositionForView(row), 0); // the row opens the member's page
        assertEquals("李四", StubBackend.next(MemberSetActivity.class).<TextView>findViewById(R.id.txt_patient_name).getText().toString());
    }

    @Test
    public void membersWhoJoinLaterAreBehindTheMoreButton() throws Exception {
        String me = ChatSide.logIn(backend, "13700000067", "张三");
        ChatSide.post("2/lcim_group/tab:groupbycode", "uid", me, "groupcode", "LC900001");
        ChatRoomTest.room("900001", "高血压管理群", 2).findViewById(R.id.set_button).performClick();
        ActivityController<GroupSetActivity> set = Robolectric.buildActivity(GroupSetActivity.class, StubBackend.started(GroupSetActivity.class)).setup();
        waitFor(() -> text(set.get().findViewById(R.id.showallphoto_myGrid)).contains("张三"));
        assertFalse(set.get().findViewById(R.id.more_button).isShown()); // 3 members
        // Nine more members join (phones 13700000091 to 13700000099), so 3 + 9 = 12, the "(12)"
        // awaited below.
        for (int i = 1; i <= 9; i++) {
            ChatSide.post("2/lcim_group/tab:groupbycode", "uid", ChatSide.register(backend, "1370000009" + i, "组员" + i).getString("uid"), "groupcode", "LC900001");
        }
        // No new activity is built: only pause and resume run again, so this checks that resuming
        // reloads the members.
        set.pause().resume(); // back from another screen: the members are loaded again
        waitFor(() -> text(set.get().getWindow().getDecorView()).contains("(12)"));
        // As in the longer test, the grid shows 10 members at most, so 12 members bring up the
        // more button.
        assertTrue(set.get().findViewById(R.id.more_button).isShown());
    }

    @Test
    public void joinByCodeTalkSetAndExit() throws Exception {
        String li = ChatSide.register(backend, "13700000061", "李四").getString("uid");
        ChatSide.post("2/lcim_group/tab:groupbycode", "uid", li, "groupcode", "LC900001");
        ChatSide.Peer peer = new ChatSide.Peer(li, "李四");
        String me = ChatSide.logIn(backend, "13700000062", "张三");
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("code", "LCAPPGROUP:LC900001")); // a code the user copied
        Robolectric.buildActivity(FrameActivity.class).setup();
        Intent opened = StubBackend.started(NewRcsttChatRoomActivity.class);
        assertEquals("900001", opened.getStringExtra("uid"));
        NewRcsttChatRoomActivity room = Robolectric.buildActivity(NewRcsttChatRoomActivity.class, opened).setup().get();

        // Waits for the group nickname to load; the extend checked below must carry truenickname
        // 张三.
        waitFor(() -> backend.log.toString().contains("tab:getnickname -> 200"));
        EditText edit = room.findViewById(R.id.edit_message);
        edit.setText("@"); // opens the member picker
        ListView people = (ListView) waitForPopup().getContentView().findViewById(R.id.lv_people);
        waitFor(() -> text(people).contains("李四"));
        // Clicks each shown row that mentions 李四; picking him puts his uid into the message's
        // atusers.
        for (int i = 0; i < people.getChildCount(); i++) {
            if (text(people.getChildAt(i)).contains("李四")) people.performItemClick(people.getChildAt(i), i, 0);
        }
        edit.append("大家好，我是新来的");
        room.findViewById(R.id.btn_send).performClick();
        waitFor(() -> peer.got.toString().contains("大家好，我是新来的"));
        // Reads the last frame the peer received, since earlier frames may be other traffic.
        JSONObject got = new JSONObject(peer.got.get(peer.got.size() - 1));
        assertEquals("send_to_group", got.getString("type"));
        // Outgoing frames use toUser and toUserName, while the nurse's incoming message in the
        // first test used touserid.
        assertEquals("900001", got.getString("toUser"));
        assertEquals("高血压管理群", got.getString("toUserName"));
        assertTrue(got.getString("extend").contains("\"truenickname\":\"张三\""));
        // atusers is a JSON string holding an array, and it sits inside the extend string, hence
        // the doubly escaped quotes: extend contains "atusers":"[\"<li's uid>\"]".
        assertTrue(got.getString("extend").contains("\"atusers\":\"[\\\"" + li + "\\\"]\""));
        waitFor(() -> ChatRoomTest.row(room, "大家好，我是新来的") != null); // the room lists it under the doctor strip
        assertNotNull(ChatRoomTest.row(room, "大家好，我是新来的"));
        assertTrue(room.findViewById(R.id.ll_p_box).isShown());
        // A height above zero shows the contact list was actually laid out, not only made visible.
        assertTrue(room.findViewById(R.id.lv_contacts).getHeight() > 0);

        for (int i = 1; i <= 8; i++) { // 12 members: the settings show 10, the whole list is behind 查看更多群成员
            ChatSide.post("2/lcim_group/tab:groupbycode", "uid", ChatSide.register(backend, "1370000007" + i, "组员" + i).getString("uid"), "groupcode", "LC900001");
        }
        room.findViewById(R.id.set_button).performClick();
        GroupSetActivity set = StubBackend.next(GroupSetActivity.class);
        waitFor(() -> text(set.findViewById(R.id.showallphoto_myGrid)).contains("李四"));
        assertTrue(text(set.getWindow().getDecorView()).contains("(12)"));
        assertTrue(text(set.findViewById(R.id.showallphoto_myGrid)).contains("李医生"));
        // The adapter holds 10 entries although the header says 12.
        assertEquals(10, ((GridView) set.findViewById(R.id.showallphoto_myGrid)).getAdapter().getCount());
        assertTrue(set.findViewById(R.id.more_button).isShown());
        set.findViewById(R.id.more_button).performClick();
        MoreMemberListActivity more = StubBackend.next(MoreMemberListActivity.class);
        GridView all = more.findViewById(R.id.showallphoto_myGrid);
        // The full list loads asynchronously, so the test waits until all 12 entries are in.
        waitFor(() -> all.getAdapter().getCount() == 12);
        StringBuilder names = new StringBuilder();
        // Builds each item through the adapter's getView, so items the grid has not laid out as
        // children are counted too.
        for (int i = 0; i < 12; i++) names.append(text(all.getAdapter().getView(i, null, all)));
        assertTrue(names.toString().contains("李医生") && names.toString().contains("李四") && names.toString().contains("组员8"));

        // The switches need real touch events, which the shared tap helper sends.
        SingleChatSettingTest.tap(set.findViewById(R.id.ac_switch_istop));
        SingleChatSettingTest.tap(set.findViewById(R.id.ac_switch_imgrecvgroupmsg));
        // Waits for the receive setting's request, then reads the stored state back: istop 1 and
        // isreceive 2.
        waitFor(() -> backend.log.toString().contains("tab:setreceive -> 200"));
        JSONObject members = ChatSide.post("2/lcim_messages/tab:groupusers", "uid", me, "gid", "900001");
        assertEquals(1, members.getInt("istop"));
        assertEquals(2, members.getInt("isreceive"));

        set.findViewById(R.id.rl_nickname_setting).performClick();
        EditGroupNickNameActivity nick = StubBackend.next(EditGroupNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.edit_name)).setText("张三(患者)");
        nick.findViewById(R.id.ll_save).performClick();
        assertTrue(StubBackend.toast("修改成功"));
        // The new nickname is read back from the server, not from the screen.
        assertEquals("张三(患者)", ChatSide.post("2/lcim_groupusers/tab:getnickname", "uid", me, "gid", "900001")
                .getJSONObject("data").getString("nickname"));

        // The search uses the settings screen's own field; 李医生 staying out of the results shows
        // that they are filtered by name.
        EditText find = set.findViewById(R.id.member_find_et);
        find.setText("李四");
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MemberFindActivity found = StubBackend.next(MemberFindActivity.class);
        waitFor(() -> text(found.getWindow().getDecorView()).contains("李四"));
        assertFalse(text(found.getWindow().getDecorView()).contains("李医生"));

        set.findViewById(R.id.ac_group_exit_group).performClick();
        // Leaving asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> peer.got.toString().contains("leavegroup"));
        // The peer receives a leavegroup frame from my uid, and afterwards my group list is empty.
        assertTrue(peer.got.toString().contains("\"type\":\"leavegroup\",\"fromUser\":\"" + me + "\""));
        assertEquals(0, ChatSide.post("2/lcim_messages/tab:groups", "uid", me).getJSONArray("data").length());
    }
}
