/*
 * Covers the family space screens against the backend rule: each test logs in a user, often
 * prepares server state by direct posts, drives the screens, then reads results back from the
 * server. A screen started by another is rebuilt from the intent it was started with, through
 * started or next, so flows cross screens as the app would. The exit helper opens the permission
 * screen and confirms leaving or dissolving, touch sends a lone touch-up to a switch, and members
 * fetches a family list. Two tests post straight to the manager screen's handler, one answer
 * without data and one arriving after the screen closed.
 */
package com.mitano.lancareweb.natives.familyserver;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.type;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static com.mitano.lancareweb.natives.CareScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.natives.familyserver.bean.FamilySpaceDetialBean;
import com.mitano.lancareweb.natives.CareScreens;
import com.suke.widget.SwitchButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The family space (家庭空间): made at first visit, a new member added from a free slot of the tree, its permissions. */
@RunWith(RobolectricTestRunner.class)
public class FamilySpaceTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void createSpaceThenAddSpouse() throws Exception {
        String uid = backend.logIn("13800001212", "钱一");
        // A plain activity is enough for the space check, which starts the no-space screen taken
        // by its intent next.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LCWebApplication.getApp().isHaveFamilySpace(home);
        // Built from the intent the check started, so any extras it set are kept.
        Activity none = Robolectric.buildActivity(NoFamilySpaceActivity.class, started(NoFamilySpaceActivity.class)).setup().get();
        click(none, R.id.btn_create);
        Activity space = Robolectric.buildActivity(FamilySpaceActivity.class, started(FamilySpaceActivity.class)).setup().get();
        // The tree is clicked only once the info panel shows.
        waitFor(() -> space.findViewById(R.id.family_info) != null && space.findViewById(R.id.family_info).getVisibility() == View.VISIBLE);

        // The spouse slot of the tree; the new member lands at index 2, as checked at the end.
        click(space, R.id.wife);
        Activity search = Robolectric.buildActivity(SearchMemberActivity.class, started(SearchMemberActivity.class)).setup().get();
        type(search, R.id.phone_num, "13900001313");
        click(search, R.id.search_family);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)); // the prompt, not the search's 正在搜索...
        // The searched mobile was never registered, so the search ends in a prompt whose positive
        // button opens the add-member screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity add = Robolectric.buildActivity(FamilyMemberActivity.class, started(FamilyMemberActivity.class)).setup().get();
        type(add, R.id.name, "孙二");
        type(add, R.id.id_card, "330106199103031234");
        click(add, R.id.add_submit);
        // A one-slot array lets the lambda keep the last list it read, because a captured local
        // cannot be reassigned.
        JSONArray members = new JSONArray();
        waitFor(() -> {
            try {
                // The list is read until the new member shows as a second entry after the owner.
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
        // The first switch starts on once the rights load, and the touch-up below turns it off.
        waitFor(visit::isChecked);
        visit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> !visit.isChecked());
        // Turning the switch off is stored as visit_power 2, not 0.
        assertEquals(2, backend.post("2/lcfs_api3/tab:getauth", "uid", uid).getJSONObject("data").getInt("visit_power"));
    }

    @Test
    public void memberSeesTheSeventhSwitchButNotTheOwnersRow() throws Exception {
        String member = backend.logIn("13800001919", "钱九");
        String owner = backend.register("13800003030", "孙十", "MTIzNDU2", "").getString("uid");
        // Adds the logged-in user to the other user's space as a child, so the permission screen
        // opens as a member sees it.
        StubBackend.post("2/family_addmember/tab:fullname", "uid", owner, "memberId", member, "name", "钱九", "relation", "子女", "relationtype", "1");
        Activity rights = Robolectric.buildActivity(PermissionSettingActivity.class, new Intent().putExtra("spaceid", Integer.parseInt(owner))).setup().get();
        // The exit button reads 退出家庭 rather than 解散家庭 once the member's view has loaded.
        waitFor(() -> text(rights, R.id.exit_family).equals("退出家庭"));
        assertTrue(((SwitchButton) rights.findViewById(R.id.sw_seven)).isChecked()); // chs_power, as set
        // The owner-only permission box is hidden from a member.
        assertEquals(View.GONE, rights.findViewById(R.id.ll_homeowner_permission_box).getVisibility());
    }

    @Test
    public void viewEditThenRemoveMember() throws Exception {
        String uid = backend.logIn("13800001515", "周一");
        // A spouse is created directly, so the tree's wife slot gets a member once the space
        // loads.
        StubBackend.post("2/lcfs_api3/tab:createuser", "uid", uid, "fullname", "吴二", "citizen_id_number", "330106199202021234", "relation", "配偶", "relationtype", "1");
        LCWebApplication.getApp().isHaveFamilySpace(Robolectric.buildActivity(Activity.class).setup().get());
        Activity space = Robolectric.buildActivity(FamilySpaceActivity.class, started(FamilySpaceActivity.class)).setup().get();
        // Waiting on the slot's tag makes sure it holds the member before it is clicked.
        waitFor(() -> space.findViewById(R.id.wife).getTag() != null);
        click(space, R.id.wife);
        Activity shown = StubBackend.next(FamilyMemberDisplayActivity.class);
        // The display masks the name: the two-character name shows as a star plus its last
        // character.
        waitFor(() -> text(shown, R.id.name).equals("*二"));
        // Of the 18 ID digits, the first six and the last four are kept: 330106199202021234 shows
        // as 330106, eight stars, then 1234.
        assertEquals("330106********1234", text(shown, R.id.id_card)); // masked
        click(shown, R.id.edit_info);
        Activity edit = StubBackend.next(FamilyMemberActivity.class);
        // The edit screen loads the full, unmasked name.
        waitFor(() -> text(edit, R.id.name).equals("吴二"));
        type(edit, R.id.name, "吴小二");
        click(edit, R.id.update_member);
        assertTrue(StubBackend.toast("修改成功"));
        // The owner is at index 0, so the renamed member is at index 1.
        assertEquals("吴小二", members(uid).getJSONObject(1).getString("fullname"));
        // Delete is pressed on the display screen, which is still open beneath the edit screen.
        click(shown, R.id.delete_member);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(shown::isFinishing);
        // Only the owner remains.
        assertEquals(1, members(uid).length());
    }

    @Test
    public void memberLeavesThenOwnerDissolves() throws Exception {
        String member = backend.logIn("13800001717", "郑七");
        String owner = backend.register("13800001616", "王六", "MTIzNDU2", "").getString("uid");
        StubBackend.post("2/family_addmember/tab:fullname", "uid", owner, "memberId", member, "name", "郑七", "relation", "子女", "relationtype", "1");
        // As the member, the exit button reads 退出家庭, and leaving drops the owner's list to one
        // entry.
        exit("退出家庭");
        assertEquals(1, members(owner).length());
        // Logged in as the owner, the same button reads 解散家庭 and removes the space, so hasFamily
        // answers res 0.
        backend.logIn("13800001616", "王六");
        exit("解散家庭");
        assertEquals(0, StubBackend.post("2/family_space/tab:hasFamily", "uid", owner).getInt("res"));
    }

    @Test
    public void doctorVisitSwitches() throws Exception {
        String uid = backend.logIn("13800001818", "冯八");
        StubBackend.post("2/lcfs_api3/tab:createuser", "uid", uid, "fullname", "陈九", "citizen_id_number", "330106200101011234", "relation", "子女", "relationtype", "1");
        Activity rights = Robolectric.buildActivity(PermissionSettingActivity.class, new Intent().putExtra("spaceid", Integer.parseInt(uid))).setup().get();
        // Opens the per-member doctor visit settings.
        click(rights, R.id.ll_homeowner_permission_box);
        Activity visits = StubBackend.next(SettingMemberActivity.class);
        ListView rows = ((PullToRefreshListView) visits.findViewById(R.id.permission_list)).getRefreshableView();
        // Adapter row 1 and the server's data entry 0 are both the one child created above.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        touch(visits.findViewById(R.id.sw_all)); // all off
        waitFor(() -> !((SwitchButton) visits.findViewById(R.id.sw_all)).isChecked());
        touch(rows.getAdapter().getView(1, null, rows).findViewById(R.id.sw_child)); // the child back on
        // Holds the last answer read inside the wait, for the checks after it.
        JSONObject list = new JSONObject();
        waitFor(() -> {
            try {
                list.put("v", StubBackend.post("2/family_set_doctor_visit/tab:get_list", "uid", uid));
                return list.getJSONObject("v").getJSONArray("data").getJSONObject(0).getInt("doctor_visit_power") == 1;
            } catch (Exception e) {
                return false;
            }
        });
        // main_switch stays 2, as the all-off touch left it, even though one child is back at 1.
        assertEquals(2, list.getJSONObject("v").getInt("main_switch"));
        assertEquals(1, list.getJSONObject("v").getJSONArray("data").getJSONObject(0).getInt("doctor_visit_power"));
    }

    @Test
    public void oneMemberOffShowsOnItsRow() throws Exception {
        String uid = backend.logIn("13800004040", "卫四");
        StubBackend.post("2/lcfs_api3/tab:createuser", "uid", uid, "fullname", "蒋五", "citizen_id_number", "330106200202021234", "relation", "子女", "relationtype", "1");
        Activity visits = Robolectric.buildActivity(SettingMemberActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) visits.findViewById(R.id.permission_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        touch(rows.getAdapter().getView(1, null, rows).findViewById(R.id.sw_child));
        assertTrue(StubBackend.toast("设置成功")); // the answer carries main_switch, which the screen redraws from
        // A fresh getView is read, so the row reflects the adapter's data rather than the view
        // that was touched.
        assertTrue(!((SwitchButton) rows.getAdapter().getView(1, null, rows).findViewById(R.id.sw_child)).isChecked());
    }

    @Test
    public void spaceAnsweredWithoutDataLeavesManagerOpen() throws Exception {
        String uid = backend.logIn("13800004141", "韩一");
        Activity manager = Robolectric.buildActivity(FamilyManagerActivity.class,
                new Intent().putExtra("spaceid", Integer.parseInt(uid)).putExtra("iscreater", true)).setup().get();
        // Waits until the screen has asked for spaceinfo, so its own request is under way before
        // the message is posted.
        waitFor(() -> backend.log.toString().contains("tab:spaceinfo"));
        // res 1 with no data, handed to the screen's handler as its request's callback does
        Handler handler = ReflectionHelpers.getField(manager, "resultHandler");
        // The handler and its message code are private and read by reflection; the parsed response
        // has res 1 and no data field.
        handler.obtainMessage(ReflectionHelpers.getStaticField(FamilyManagerActivity.class, "FAMILY_DETIAL_SUCCESS"), JSON.parseObject("{\"res\":1,\"msg\":\"\"}", new TypeReference<BaseResponse<FamilySpaceDetialBean>>() {
        })).sendToTarget();
        // Runs the queued message, so the screen has handled it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // With no data, show_all stays hidden.
        assertEquals(View.GONE, manager.findViewById(R.id.show_all).getVisibility());
    }

    @Test
    public void spaceAnsweredAfterTheManagerClosedLeavesItAlone() throws Exception {
        String uid = backend.logIn("13800004343", "沈一");
        ActivityController<FamilyManagerActivity> manager = Robolectric.buildActivity(FamilyManagerActivity.class,
                new Intent().putExtra("spaceid", Integer.parseInt(uid)).putExtra("iscreater", true)).setup();
        Handler handler = ReflectionHelpers.getField(manager.get(), "resultHandler");
        manager.pause().stop().destroy(); // the user leaves while the space's detail is on its way
        // The same message, now carrying data, is posted after the screen was destroyed.
        handler.obtainMessage(ReflectionHelpers.getStaticField(FamilyManagerActivity.class, "FAMILY_DETIAL_SUCCESS"), JSON.parseObject("{\"res\":1,\"msg\":\"\",\"data\":{\"title\":\"沈一的家\",\"users\":[]}}", new TypeReference<BaseResponse<FamilySpaceDetialBean>>() {
        })).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle(); // the answer reaches the closed screen
        // Reaching this point with the screen destroyed means handling the late answer threw
        // nothing during the idle.
        assertTrue(manager.get().isDestroyed());
    }

    /** Opens the permission screen, waits for its exit button to read this, and confirms. */
    private static void exit(String label) throws Exception {
        // spaceid is fixed at 1 here; the label waited for is the one the caller expects for the
        // logged-in user.
        PermissionSettingActivity rights = Robolectric.buildActivity(PermissionSettingActivity.class, new Intent().putExtra("spaceid", 1)).setup().get();
        waitFor(() -> text(rights, R.id.exit_family).equals(label));
        click(rights, R.id.exit_family);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Clicking yes finishes the screen once leaving or dissolving is done.
        waitFor(rights::isFinishing);
        assertTrue(rights.isFinishing());
    }

    private static void touch(View v) {
        // A single ACTION_UP at (1,1), with time 0 and no meta state; the switches toggle on it,
        // as the tests show.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JSONArray members(String uid) throws Exception {
        return StubBackend.post("2/lcfs_api3/tab:getfamilylist", "uid", uid).getJSONArray("data");
    }
}
