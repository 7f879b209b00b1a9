/*
 * Robolectric test of a 1:1 room's settings against the stub backend: the other side's name, pin
 * to top and mute through the switches, the stored state read back from the server, and the list
 * of my groups opening a group room. The tap helper here is also used by GroupChatTest for its
 * switches.
 */
package com.mitano.lancareweb.natives.chat;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static com.mitano.lancareweb.natives.chat.ChatSide.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A 1:1 room's settings: the other side's name, pin to top, mute, and my groups. */
@RunWith(RobolectricTestRunner.class)
public class SingleChatSettingTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** A tap as a finger makes it (the switches toggle on touch only). */
    static void tap(View v) {
        // Down and up share one down time and hit the view's centre 50 ms apart, in the view's own
        // coordinates since they are dispatched straight to it.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    @Test
    public void nameTopMuteAndGroups() throws Exception {
        String li = ChatSide.register(backend, "13700000051", "李四").getString("uid");
        String me = ChatSide.logIn(backend, "13700000052", "张三");
        ChatSide.post("2/lcim_group/tab:groupbycode", "uid", me, "groupcode", "LC900001");
        NewRcsttChatRoomActivity room = ChatRoomTest.room(li, "李四", 1);
        room.findViewById(R.id.set_button).performClick();
        SingleChatSettingActivity setting = StubBackend.next(SingleChatSettingActivity.class);
        waitFor(() -> text(setting.findViewById(R.id.associate_name)).contains("李四"));

        tap(setting.findViewById(R.id.ac_single_switch_top));
        tap(setting.findViewById(R.id.ac_single_switch_interrupt));
        // Waits for the mute switch's request before reading the stored state.
        waitFor(() -> backend.log.toString().contains("tab:switchsinglereceivemsg -> 200"));
        JSONObject info = ChatSide.post("2/lcim_messages/tab:chatuserinfo", "uid", me, "toid", li).getJSONObject("data");
        assertTrue(info.getBoolean("top"));
        assertTrue(info.getBoolean("mute"));
        // Muting also puts 李四's uid first in the shield list.
        assertEquals(li, ChatSide.post("2/lcim_groupmanage/tab:shieldids", "uid", me).getJSONArray("data").getString(0));

        setting.findViewById(R.id.ac_go_group_list).performClick();
        SelectGroupActivity groups = StubBackend.next(SelectGroupActivity.class);
        androidx.recyclerview.widget.RecyclerView list = groups.findViewById(R.id.ac_select_group_list);
        waitFor(() -> text(list).contains("高血压管理群"));
        list.getChildAt(0).performClick();
        Intent group = StubBackend.started(NewRcsttChatRoomActivity.class);
        assertEquals("900001", group.getStringExtra("uid"));
        // The group room opens with sessiontype 2, while the 1:1 rooms in these tests use 1.
        assertEquals(2, group.getIntExtra("sessiontype", 0));
    }
}
