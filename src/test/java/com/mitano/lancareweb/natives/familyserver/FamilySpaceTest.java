package com.mitano.lancareweb.natives.familyserver;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.type;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static com.mitano.lancareweb.natives.CareScreens.started;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.CareScreens;
import com.suke.widget.SwitchButton;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The family space (家庭空间): made at first visit, a new member added from a free slot of the tree, its permissions. */
@RunWith(RobolectricTestRunner.class)
public class FamilySpaceTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void createSpaceThenAddSpouse() throws Exception {
        String uid = backend.logIn("13800001212", "钱一");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LCWebApplication.getApp().isHaveFamilySpace(home);
        Activity none = Robolectric.buildActivity(NoFamilySpaceActivity.class, started(NoFamilySpaceActivity.class)).setup().get();
        click(none, R.id.btn_create);
        Activity space = Robolectric.buildActivity(FamilySpaceActivity.class, started(FamilySpaceActivity.class)).setup().get();
        waitFor(() -> space.findViewById(R.id.family_info) != null && space.findViewById(R.id.family_info).getVisibility() == View.VISIBLE);

        click(space, R.id.wife);
        Activity search = Robolectric.buildActivity(SearchMemberActivity.class, started(SearchMemberActivity.class)).setup().get();
        type(search, R.id.phone_num, "13900001313");
        click(search, R.id.search_family);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity add = Robolectric.buildActivity(FamilyMemberActivity.class, started(FamilyMemberActivity.class)).setup().get();
        type(add, R.id.name, "孙二");
        type(add, R.id.id_card, "330106199103031234");
        click(add, R.id.add_submit);
        JSONArray members = new JSONArray();
        waitFor(() -> {
            try {
                members.put(0, backend.post("2/lcfs_api3/tab:getfamilylist", "uid", uid).getJSONArray("data"));
                return members.getJSONArray(0).length() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("孙二", members.getJSONArray(0).getJSONObject(1).getString("fullname"));
        assertEquals(2, members.getJSONArray(0).getJSONObject(1).getInt("index")); // the spouse's slot
    }

    @Test
    public void turnOffAPermission() throws Exception {
        String uid = backend.logIn("13800001414", "李一");
        backend.post("2/lcfs_api3/tab:genealogynew", "uid", uid); // the space, as its first visit makes it
        Activity rights = Robolectric.buildActivity(PermissionSettingActivity.class, new Intent().putExtra("spaceid", Integer.parseInt(uid))).setup().get();
        SwitchButton visit = rights.findViewById(R.id.sw_one);
        waitFor(visit::isChecked);
        visit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> !visit.isChecked());
        assertEquals(2, backend.post("2/lcfs_api3/tab:getauth", "uid", uid).getJSONObject("data").getInt("visit_power"));
    }
}
