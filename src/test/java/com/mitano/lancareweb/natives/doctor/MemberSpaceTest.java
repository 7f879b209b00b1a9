package com.mitano.lancareweb.natives.doctor;

import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A signed member's space, as the doctor's member list opens it. */
@RunWith(RobolectricTestRunner.class)
public class MemberSpaceTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void workstationWithoutHealthInfoOpensAsLink() throws Exception {
        String uid = backend.logIn("13800004242", "林一");
        MemberSpaceActivity space = Robolectric.buildActivity(MemberSpaceActivity.class, new Intent().putExtra("userId", uid)).setup().get();
        assertTrue(toast("数据请求失败")); // the server serves no member menu
        // the menu as the space's answer hands it to the grid; the health query has not answered
        MemberInfoEntity workstation = new MemberInfoEntity();
        workstation.setTitle("盖睿工作站");
        workstation.setUrl("盖睿工作站");
        ArrayList<MemberInfoEntity> menu = new ArrayList<>();
        menu.add(workstation);
        MemberSpaceActivity.Adapter adapter = space.new Adapter(menu);
        space.gv_menu.setAdapter(adapter);
        adapter.getView(0, null, space.gv_menu).performClick();
        assertEquals("盖睿工作站", started(DisplayActivity.class).getStringExtra("url"));
    }
}
