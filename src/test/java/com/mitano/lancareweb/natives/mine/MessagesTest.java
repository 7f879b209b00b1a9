package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** System messages on the messages tab: a message deleted there is gone from the server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    private int systemMessages(String uid) throws Exception {
        return Member.post("2/api_asks/tab:asks", "uid", uid, "appType", "3", "pageIndex", "1", "pageCount", "50")
                .getJSONArray("data").length();
    }

    @Test
    public void aSystemMessageIsDeleted() throws Exception {
        String uid = Member.logIn(backend, "13800050001", "钱一");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        frame.findViewById(R.id.radio_im_message).performClick();
        Activity messages = frame.getLocalActivityManager().getCurrentActivity();
        StubBackend.waitFor(() -> ((android.view.ViewGroup) messages.findViewById(R.id.information_view_pager)).getChildCount() == 4);
        ((TabLayout) messages.findViewById(R.id.tab_layout)).getTabAt(1).select();
        View row = Member.find(frame.getWindow().getDecorView(), "欢迎注册！您的账号已用手机号 13800050001 开通，请完善资料。");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int before = systemMessages(uid);
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        StubBackend.waitFor(() -> {
            try {
                return systemMessages(uid) == before - 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(before - 1, systemMessages(uid));
    }
}
