/*
 * Exercises the family space member search against the backend rule. The search helper makes the
 * owner's space through the genealogy endpoint and opens the search screen for the parents slot.
 * The found helper presses search only when text was typed, then waits for exactly one row. The
 * members helper reads the owner's family list back from the server. Each test registers the
 * person to find and logs in as the owner, then proves the link by name, SMS code, invitation or
 * family doctor and checks the server's list; the last test instead accepts an invitation as the
 * invited user.
 */
package com.mitano.lancareweb.natives.familyserver;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.type;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.CareScreens;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Adding a registered user to the family space: found by ID number, member code or mobile, then proved by name, invited, or confirmed by their family doctor. */
@RunWith(RobolectricTestRunner.class)
public class AddMemberTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void findByIdNumberThenCheckName() throws Exception {
        // Registered with an ID number, so the search below can find them by it.
        backend.register("13900002121", "周二一", "MTIzNDU2", "330106196001011234");
        String uid = backend.logIn("13800002020", "冯二十");
        Activity search = search(uid);
        type(search, R.id.phone_num, "330106196001011234");
        View row = found(search);
        // The row masks every character of the name but the last, so a three-character name shows
        // as two stars plus its last character; the name check is what proves the link.
        assertEquals("**一", ((TextView) row.findViewById(R.id.member_name)).getText().toString());
        row.findViewById(R.id.check_info).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        ((TextView) check.findViewById(R.id.verification_name)).setText("周二");
        // A name cut to its first two characters is refused with the mismatch toast, and the same
        // dialog then takes the full name.
        check.findViewById(R.id.btn_ok).performClick();
        assertTrue(toast("姓名与该成员不符"));
        ((TextView) check.findViewById(R.id.verification_name)).setText("周二一");
        check.findViewById(R.id.btn_ok).performClick();
        assertTrue(toast("添加成功"));
        // Entry 0 of the list is the space's owner, so the added member is at index 1.
        assertEquals("周二一", members(uid).getJSONObject(1).getString("fullname"));
    }

    @Test
    public void scanMemberCodeThenInvite() throws Exception {
        // Registered without an ID number; only the uid is needed, since the member code is the
        // zalvevo_member_ prefix plus the uid.
        String other = backend.register("13900002323", "韩二三", "MTIzNDU2", "").getString("uid");
        String uid = backend.logIn("13800002222", "杨二二");
        Activity search = search(uid);
        click(search, R.id.scan);
        ShadowActivity.IntentForResult scan = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner's answer is handed back as an activity result whose result extra is the
        // member code; the phone field stays empty, so found presses no search button.
        shadowOf(search).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "zalvevo_member_" + other));
        View row = found(search);
        row.findViewById(R.id.check_doctorinfo).performClick();
        assertTrue(toast("尚未签约家庭医生")); // no family doctor to confirm the link
        row.findViewById(R.id.send_invitation).performClick();
        assertTrue(toast("邀请已发送"));
        JSONObject asked = members(uid).getJSONObject(1);
        assertEquals("韩二三", asked.getString("fullname"));
        // An invitation leaves apply at 1, as the doctor's confirmation does; a direct add by SMS
        // code leaves no apply field at all.
        assertEquals(1, asked.getInt("apply"));
    }

    @Test
    public void familyDoctorConfirmsTheMember() throws Exception {
        String doctor = backend.register("13900002525", "许医生", "MTIzNDU2", "").getString("uid");
        backend.register("13900002424", "何二四", "MTIzNDU2", "");
        // Signs the person up with this doctor, so the confirm button finds a family doctor
        // instead of the toast seen in the invitation test.
        StubBackend.post("2/onlinesign.json/tab:dosign", "uid", doctor, "fullname", "何二四", "mobile", "13900002424",
                "groupId", "71", "packageid", "81", "hid_nocode_flg", "0");
        String uid = backend.logIn("13800002626", "吕二六");
        Activity search = search(uid);
        type(search, R.id.phone_num, "13900002424");
        found(search).findViewById(R.id.check_doctorinfo).performClick();
        // The started screen's url is fetched, so the check reads the page the server renders for
        // that confirmation request.
        String page = StubBackend.send(StubBackend.started(DisplayActivity.class).getStringExtra("url"));
        assertTrue(page, page.contains("已请家庭医生 许医生 核实"));
        assertEquals(1, members(uid).getJSONObject(1).getInt("apply"));
    }

    /** A user found by mobile (no ID number) proves the link by the SMS code sent to that mobile (MobileDialog → checkbymobile). */
    @Test
    public void smsCodeProvesTheMobile() throws Exception {
        backend.register("13900002727", "施二七", "MTIzNDU2", "");
        String uid = backend.logIn("13800002828", "孔二八");
        Activity search = search(uid);
        type(search, R.id.phone_num, "13900002727");
        found(search).findViewById(R.id.check_info).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        // The code held before the request, so the wait below can tell when a new code has been
        // issued for this mobile.
        String login = backend.smsCode("13900002727");
        check.findViewById(R.id.code).performClick();
        waitFor(() -> !login.equals(backend.smsCode("13900002727")));
        ((TextView) check.findViewById(R.id.verification_code)).setText(backend.smsCode("13900002727").equals("000000") ? "111111" : "000000");
        // The code typed first is chosen to differ from the one sent: 111111 if the sent code is
        // 000000, otherwise 000000, so the error toast is certain.
        check.findViewById(R.id.btn_ok).performClick();
        assertTrue(toast("验证码错误"));
        ((TextView) check.findViewById(R.id.verification_code)).setText(backend.smsCode("13900002727"));
        check.findViewById(R.id.btn_ok).performClick();
        assertTrue(toast("添加成功"));
        JSONObject added = members(uid).getJSONObject(1);
        assertEquals("施二七", added.getString("fullname"));
        // A member added by proof was never asked, so the entry carries no apply flag.
        assertTrue(!added.has("apply"));
    }

    /** The invited user reads the invitation among the system messages and agrees: they are in the space; the notice then says so. */
    @Test
    public void invitedUserAcceptsFromTheSystemMessage() throws Exception {
        String invited = backend.register("13900002929", "钱二九", "MTIzNDU2", "").getString("uid");
        String uid = backend.logIn("13800003030", "孙三十");
        // The inviter's space is made first, as a first visit would make it; the invite then names
        // the invited uid with the child relation.
        StubBackend.post("2/lcfs_api3/tab:genealogynew", "uid", uid);
        StubBackend.post("2/lcfs_api3/tab:createinvite", "uid", uid, "mid", invited, "relation", "子女", "relationtype", "1");
        // Logged in again as the invited user, whose messages the box then lists.
        backend.logIn("13900002929", "钱二九");
        androidx.fragment.app.FragmentActivity box = Robolectric.buildActivity(com.mitano.lancareweb.natives.home.message.InformationActivity.class).setup().get();
        ((com.google.android.material.tabs.TabLayout) box.findViewById(R.id.tab_layout)).getTabAt(1).select(); // 系统消息
        View system = null;
        // The system tab's fragment is picked out of the attached fragments, and its view is
        // searched for the notice.
        for (androidx.fragment.app.Fragment f : box.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.mitano.lancareweb.natives.home.fragment.SystemFragment) system = f.getView();
        }
        String notice = "孙三十邀请您以子女身份加入孙三十的家庭空间";
        // Copied to a local that is never reassigned, because the lambdas below cannot capture the
        // reassigned variable.
        View shown = system;
        waitFor(() -> com.mitano.lancareweb.natives.home.HomeUser.find(shown, notice) != null);
        com.mitano.lancareweb.natives.home.HomeUser.tap(shown, notice);
        // Waits for a dialog that has a content view, so the confirm dialog is the one taken.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(notice, ((TextView) ask.findViewById(R.id.content)).getText().toString());
        ask.findViewById(R.id.yes).performClick(); // 同意
        waitFor(() -> backend.log.toString().contains("/2/lcfs_api3/tab:agree -> ")); // before the list is read: a read makes a space of one's own
        // The invited user's list is read until it holds two entries: the inviter at index 0 and
        // the invited user.
        waitFor(() -> {
            try {
                return members(invited).length() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("孙三十", members(invited).getJSONObject(0).getString("fullname"));
        // Tapping the same notice again opens a new dialog, whose text reports that the user has
        // already joined.
        com.mitano.lancareweb.natives.home.HomeUser.tap(shown, notice);
        // Compared against the first dialog so that the old one is not taken for the new one.
        waitFor(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        assertEquals("您已加入该家庭空间", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }

    /** The search screen as a free slot (父母) of the owner's tree opens it. */
    private static Activity search(String uid) throws Exception {
        StubBackend.post("2/lcfs_api3/tab:genealogynew", "uid", uid); // the space, as its first visit makes it
        // spaceid is the owner's uid parsed to an int, and the parents slot is passed as relation
        // 父母 with relationtype 1.
        return Robolectric.buildActivity(SearchMemberActivity.class, new Intent().putExtra("spaceid", Integer.parseInt(uid))
                .putExtra("relation", "父母").putExtra("relationtype", "1")).setup().get();
    }

    /** The one user found: the search typed (or scanned) answered, as its row shows. */
    private static View found(Activity search) throws InterruptedException {
        ListView list = search.findViewById(R.id.member_list);
        // Only a typed query needs the search button; after a scan the field is empty, and the
        // null check covers a screen without it.
        if (search.findViewById(R.id.phone_num) != null && ((TextView) search.findViewById(R.id.phone_num)).length() > 0) click(search, R.id.search_family);
        // Exactly one row is awaited, so a search that finds none or several never satisfies the
        // wait.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list.getAdapter().getView(0, null, list);
    }

    private static org.json.JSONArray members(String uid) throws Exception {
        // The data array of the user's family list, with the owner first as the tests read it.
        return StubBackend.post("2/lcfs_api3/tab:getfamilylist", "uid", uid).getJSONArray("data");
    }
}
