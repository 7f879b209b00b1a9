/*
 * Books home nursing against the stub server. The form is filled through pickVisit: city,
 * hospital, department, nurse and a slot of tomorrow. The completion test answers the form's
 * dialog, fills the profile, picks the first member row and returns to the form. The
 * online-payment test first signs a family doctor, logs in again and fills the profile on the
 * server, then picks the member from a popup and chooses 线上支付. Both submit until the 预约成功 alert
 * appears, then read the first entry of the server's apply list (homecare_type 2).
 */
package com.mitano.lancareweb.natives.nursing;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.type;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static com.mitano.lancareweb.natives.CareScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.CareScreens;
import com.mitano.lancareweb.natives.registration.AppointmentResultActivity;
import com.mitano.lancareweb.natives.registration.ConsummateActivity;
import com.mitano.lancareweb.natives.registration.MineMemberListActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Home nursing (护理预约 rows): the profile is completed first, then a nurse's visit is booked. */
@RunWith(RobolectricTestRunner.class)
public class NursingTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** 首页我的档案's rows hold 护理预约 too, and it opens the nursing form. */
    @Test
    public void archivesRowOpensNursing() throws Exception {
        // This test keeps no uid; it only checks that the row opens the form.
        backend.logIn("13800005656", "王六");
        Activity archives = Robolectric.buildActivity(com.mitano.lancareweb.natives.newactivity.MyArchivesActivity.class).setup().get();
        waitFor(() -> com.mitano.lancareweb.natives.home.HomeUser.find(archives.getWindow().getDecorView(), "护理预约") != null);
        // The match is the row's text view; the loop below climbs to the first ancestor that has a
        // click listener and clicks that.
        android.view.View row = com.mitano.lancareweb.natives.home.HomeUser.find(archives.getWindow().getDecorView(), "护理预约");
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        row.performClick();
        // The row opens the nursing form with perfect set to "1", the same extra the other tests
        // pass.
        assertEquals("1", started(NursingActivity.class).getStringExtra("perfect"));
    }

    @Test
    public void completeProfileThenBookNurse() throws Exception {
        String uid = backend.logIn("13800005555", "王五");
        Activity form = Robolectric.buildActivity(NursingActivity.class,
                new Intent().putExtra("perfect", "1").putExtra("alias", "registerapply")).setup().get();
        // With the profile not yet complete, the form raises a dialog; its yes button opens
        // ConsummateActivity.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Activity profile = Robolectric.buildActivity(ConsummateActivity.class, started(ConsummateActivity.class)).setup().get();
        click(profile, R.id.btn_verify); // the code goes to the number kept
        // Submitting without an ID number is refused; the same button is pressed again once the
        // number is typed.
        clickText(profile, "提交");
        assertTrue(toast("请填写身份证号"));
        type(profile, R.id.edit_id_no, "330106198805051234");
        clickText(profile, "提交");
        assertTrue(toast("资料已完善"));

        Activity members = next(form, MineMemberListActivity.class);
        RecyclerView rows = members.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() > 0);
        // The first member row is chosen, and back() returns to the form.
        rows.getChildAt(0).performClick();
        back(members, form);
        pickVisit(form);
        clickText(form, "提交");
        // Waits for an alert dialog whose message is exactly 预约成功.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "预约成功".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        started(AppointmentResultActivity.class);
        // The first booking in the apply list must name the nurse chosen in pickVisit and the
        // member.
        JSONObject visit = backend.post("2/settings/registerapply/member/tab:get_apply_list", "uid", uid, "homecare_type", "2").getJSONArray("data").getJSONObject(0);
        assertEquals("赵护士", visit.getString("doctor_name"));
        assertEquals("王五", visit.getString("user_name"));
    }

    /** A member picks 线上支付 in the pay sheet: the booking goes to the server as paid online (pay type 2). */
    @Test
    public void memberPaysOnline() throws Exception {
        String uid = backend.logIn("13800005757", "王七");
        backend.post("2/api_user_contract/tab:signing", "uid", uid, "doctor_id", "201");
        // Logs in again after signing, so the login state reflects the signed contract.
        backend.logIn("13800005757", "王七");
        // Fills the profile on the server beforehand, unlike completeProfileThenBookNurse; the
        // form then shows its member popup.
        backend.post("2/settings_profile_business/tab:basics", "uid", uid, "fullname", "王七", "mobile", "13800005757", "citizen_id_number", "330106198707071234");
        Activity form = Robolectric.buildActivity(NursingActivity.class,
                new Intent().putExtra("perfect", "1").putExtra("alias", "registerapply")).setup().get();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView members = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_member);
        waitFor(() -> members.getAdapter().getCount() > 0);
        // getView with a null convertView builds a fresh row from the adapter, and its select
        // button carries the listener bound there.
        members.getAdapter().getView(0, null, members).findViewById(R.id.btn_select).performClick();
        pickVisit(form);
        click(form, R.id.txt_pay_type);
        java.util.ArrayList<android.view.View> online = new java.util.ArrayList<>();
        // The pay sheet's views whose text is 线上支付 are collected, and the first one is tapped.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(online, "线上支付", android.view.View.FIND_VIEWS_WITH_TEXT);
        online.get(0).performClick();
        clickText(form, "提交");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "预约成功".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        JSONObject visit = backend.post("2/settings/registerapply/member/tab:get_apply_list", "uid", uid, "homecare_type", "2").getJSONArray("data").getJSONObject(0);
        assertEquals("线上支付", visit.getString("pay_name"));
        // The booking must record pay type 2 under the name 线上支付.
        assertEquals(2, visit.getInt("pay_type"));
    }

    /** Picks 示例第一医院 of 杭州, 居家护理, 赵护士 and her slot of tomorrow (today's may be past) on the nursing form. */
    private static void pickVisit(Activity form) throws InterruptedException {
        // commit() writes the city synchronously, before the hospital list is asked for.
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("location", "{\"city\":\"杭州市\"}").commit();
        click(form, R.id.txt_name);
        Activity hospitals = next(form, SelectNursingHospitalActivity.class);
        ListView list = ((PullToRefreshListView) hospitals.findViewById(R.id.hospital_list)).getRefreshableView();
        // Waits for more than one entry so that position 1, the one picked, exists.
        waitFor(() -> list.getCount() > 1);
        list.performItemClick(null, 1, 0);
        back(hospitals, form);
        click(form, R.id.txt_depart_name);
        Activity departments = next(form, SelectNursingDepartmentActivity.class);
        ListView first = departments.findViewById(R.id.lv_first);
        waitFor(() -> first.getCount() > 0);
        first.performItemClick(null, 0, 0);
        back(departments, form);
        assertEquals("居家护理", ((TextView) form.findViewById(R.id.txt_depart_name)).getText().toString());

        // Picking the department started the nurse list, which is built from that intent.
        Activity nurses = Robolectric.buildActivity(DepartmentNursingDoctorActivity.class, started(DepartmentNursingDoctorActivity.class)).setup().get();
        RecyclerView docs = nurses.findViewById(R.id.rv_list);
        tomorrow(nurses, docs); // today's visit may be past
        // Waits until the adapter exists and reports a view type other than -1 for its first
        // position.
        waitFor(() -> docs.getAdapter() != null && docs.getAdapter().getItemViewType(0) != -1);
        row(docs, 0).findViewById(R.id.rl_box).performClick();
        Activity slots = Robolectric.buildActivity(DoctorNursingActivity.class, started(DoctorNursingActivity.class)).setup().get();
        ListView times = slots.findViewById(R.id.time_list);
        // Exactly one slot is expected, and that slot's appointment button is pressed.
        waitFor(() -> times.getCount() == 1);
        times.getAdapter().getView(0, null, times).findViewById(R.id.btn_appointment).performClick();
    }
}
