/*
 * Drives the appointment screens under Robolectric against a backend rule that logs users in and
 * answers posted endpoints, then checks both the screens and the records the backend returns. A
 * booking goes through the form in order: patient, hospital, department, doctor and slot, then
 * submit. Any screen a click starts is rebuilt with Robolectric.buildActivity from the intent that
 * started() captured. The member and booked helpers log in, seed profiles and bookings, and set
 * the shared uid field, which the later backend queries in each test read, so they must run first.
 */
package com.mitano.lancareweb.natives.registration;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.type;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.natives.util.Constant;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.CareScreens;
import com.mitano.lancareweb.natives.home.HomeUser;
import static com.mitano.lancareweb.natives.CareScreens.*;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Booking a hospital appointment from the 预约挂号 entry, and its records. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own backend rule and
     * its own uid field.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void bookDoctorThenCancelInRecords() throws Exception {
        String uid = backend.logIn("13800003333", "张三");
        // The basics post gives this user a full name and an ID number before the form opens.
        backend.post("2/settings_profile_business/tab:basics", "uid", uid, "fullname", "张三", "mobile", "13800003333", "citizen_id_number", "330106199001011234");
        Activity form = Robolectric.buildActivity(AppointmentActivity.class,
                new Intent().putExtra("perfect", "").putExtra("alias", "")).setup().get();

        // no patient yet: the contact list opens by itself
        Activity members = next(form, MineMemberListActivity.class);
        RecyclerView rows = members.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() > 0);
        // Row 0 picks the logged-in user; back returns to the form, and the assertion shows the
        // pick reached txt_member.
        rows.getChildAt(0).performClick();
        back(members, form);
        assertEquals("张三", text(form, R.id.txt_member));

        pickDoctor(form);
        click(form, R.id.txt_pay_type);
        submit(form);
        // The result screen's intent carries the new apply_id, and it must match the first entry
        // of the status "1" list, so the fresh booking is listed first.
        String id = started(AppointmentResultActivity.class).getStringExtra("apply_id");
        JSONObject apply = backend.post("2/settings/registerapply/member/tab:get_apply_list", "uid", uid, "status", "1");
        assertEquals(id, apply.getJSONArray("data").getJSONObject(0).getString("id"));

        clickText(form, "预约记录");
        RegistrationRecordFrameActivity frame = Robolectric.buildActivity(RegistrationRecordFrameActivity.class,
                started(RegistrationRecordFrameActivity.class)).setup().get();
        // The record frame hosts its tabs through a LocalActivityManager, so the list is looked up
        // in the current tab activity rather than the frame; getRefreshableView gives the ListView
        // inside the pull-to-refresh wrapper.
        ListView booked = ((PullToRefreshListView) frame.getLocalActivityManager().getCurrentActivity()
                .findViewById(R.id.registration_record_list)).getRefreshableView();
        // A count of 3 is header, one booking and footer.
        waitFor(() -> booked.getCount() == 3); // with the list's header and footer
        // Position 1 skips the header at 0 and opens the single booking.
        booked.performItemClick(null, 1, 0);
        Activity detail = Robolectric.buildActivity(AppointmentResultActivity.class, started(AppointmentResultActivity.class)).setup().get();
        waitFor(() -> text(detail, R.id.txt_doctor_name).contains("王医生"));
        assertTrue(!detail.findViewById(R.id.btn_pay).isShown()); // a plain user pays nothing here
        click(detail, R.id.ll_cancel);
        // Confirms the cancel dialog with its yes button.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(toast("取消预约成功"));
        clickText(frame, "已取消");
        // Switching tabs changes the current tab activity, so the list is looked up again instead
        // of reusing booked.
        ListView cancelled = ((PullToRefreshListView) frame.getLocalActivityManager().getCurrentActivity()
                .findViewById(R.id.registration_record_list)).getRefreshableView();
        waitFor(() -> cancelled.getCount() == 3);
        // The cancelled booking now heads the status "3" list.
        assertEquals(id, backend.post("2/settings/registerapply/member/tab:get_apply_list", "uid", uid, "status", "3")
                .getJSONArray("data").getJSONObject(0).getString("id"));
    }

    @Test
    public void payOnlineFromTheResultEndsUnpaid() throws Exception {
        // The booking is paid with type "2", slot 0 (08:00) on a far date, and the result screen
        // opens on it.
        AppointmentResultActivity result = result(booked("13800005555", "王五", "2", "2030-12-31", 0));
        waitFor(() -> text(result, R.id.btn_pay).startsWith("支付剩余"));
        click(result, R.id.btn_pay);
        // The pay button starts DisplayActivity with a url; the page fetched from it must show the
        // fee as unpaid.
        String page = StubBackend.send(StubBackend.started(DisplayActivity.class).getStringExtra("url"));
        assertTrue(page, page.contains("挂号费 20 元：未支付"));
    }

    @Test
    public void checkInWithinTheDayBefore() throws Exception {
        Calendar slot = Calendar.getInstance(); // the 14:00 slot next to come: at most a day ahead
        // Example: at 15:30 the hour is 15, at least 14, so the slot moves to tomorrow 14:00; at
        // 09:00 it stays today at 14:00. Either way it is under a day ahead.
        if (slot.get(Calendar.HOUR_OF_DAY) >= 14) slot.add(Calendar.DATE, 1);
        // Slot 1 makes booked use the 14:00 hour, with pay type "3".
        String id = booked("13800006666", "赵六", "3", new SimpleDateFormat("yyyy-MM-dd").format(slot.getTime()), 1);
        AppointmentResultActivity result = result(id);
        waitFor(() -> text(result, R.id.btn_pay).equals("签到"));
        click(result, R.id.btn_pay);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(toast("签到成功"));
        // After check-in the detail reports check_in 1, and exactly one booking is listed under
        // status "2".
        assertEquals(1, StubBackend.post("2/settings/registerapply/member/tab:get_apply_detail", "uid", uid, "apply_id", id)
                .getJSONObject("data").getInt("check_in"));
        assertEquals(1, StubBackend.post("2/settings/registerapply/member/tab:get_apply_list", "uid", uid, "status", "2").getJSONArray("data").length());
    }

    /** A member's records: the title opens the member picker, a pick retitles the list; the corner menu shows. */
    @Test
    public void memberPicksWhoseRecords() throws Exception {
        // booked gives this member one record, so the records list has something to wait for.
        booked("13800007777", "孙七", "1", "2030-12-30", 0);
        Activity form = Robolectric.buildActivity(AppointmentActivity.class, new Intent().putExtra("perfect", "").putExtra("alias", "")).setup().get();
        clickText(form, "预约记录");
        RegistrationRecordFrameActivity frame = Robolectric.buildActivity(RegistrationRecordFrameActivity.class,
                started(RegistrationRecordFrameActivity.class)).setup().get();
        // Waits both for the frame's list field to fill and for the corner menu to show.
        waitFor(() -> frame.list.size() > 0 && frame.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE);
        click(frame, R.id.txt_title);
        // Row 0 of the member popup is selected, which retitles the list.
        ListView members = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_member);
        members.getAdapter().getView(0, null, members).findViewById(R.id.btn_select).performClick();
        assertEquals("我的挂号记录▼", text(frame, R.id.txt_title));
    }

    /** A search of the records that finds nothing empties the list: the booking shown before is not left behind. */
    @Test
    public void recordSearchFindingNothingEmptiesTheList() throws Exception {
        // A plain login: no doctor is signed, unlike member().
        uid = backend.logIn("13800004343", "冯四三");
        backend.post("2/settings_profile_business/tab:basics", "uid", uid, "fullname", "冯四三", "mobile", "13800004343", "citizen_id_number", "330106199606061234");
        // The booking is made directly at hospital "1", so the search below for another city's
        // name should match nothing.
        backend.post("2/settings/registerapply/member/tab:create", "uid", uid, "user_id", uid, "hospital_id", "1", "doctor_no", "D501",
                "doctor_name", "王医生", "dept_name", "心内科", "register_date", "2030-12-29", "hour_start", "08:00",
                "register_detail_id", "D501-2030-12-29-0", "register_fee", "20", "pay_type", "1");
        Activity form = Robolectric.buildActivity(AppointmentActivity.class, new Intent().putExtra("perfect", "").putExtra("alias", "")).setup().get();
        clickText(form, "预约记录");
        RegistrationRecordFrameActivity frame = Robolectric.buildActivity(RegistrationRecordFrameActivity.class,
                started(RegistrationRecordFrameActivity.class)).setup().get();
        Activity tab = frame.getLocalActivityManager().getCurrentActivity();
        ListView booked = ((PullToRefreshListView) tab.findViewById(R.id.registration_record_list)).getRefreshableView();
        waitFor(() -> booked.getCount() == 3); // with the list's header and footer
        type(frame, R.id.record_edit_search, "南京");
        // The search runs on the Enter key, so the key press follows the typed text.
        frame.findViewById(R.id.record_edit_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> tab.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        // 2 is header and footer alone: the row shown before the search is gone.
        assertEquals(2, booked.getCount());
    }

    /** Picks 示例第一医院, 心内科, 王医生 and his first slot of tomorrow (today's may be past) on the booking form. */
    private static void pickDoctor(Activity form) throws InterruptedException {
        // Writes a stored location first; cityPickedByItsNameWhenLocationFails stores none and
        // gets the city dialog instead.
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("location", "{\"city\":\"杭州市\",\"latitude\":30.25,\"longitude\":120.15}").commit();
        click(form, R.id.txt_name);
        Activity hospitals = next(form, SelectHospitalActivity.class);
        ListView list = ((PullToRefreshListView) hospitals.findViewById(R.id.hospital_list)).getRefreshableView();
        // More than 1 is needed because position 0 is the header; position 1 is the first
        // hospital.
        waitFor(() -> list.getCount() > 1);
        list.performItemClick(null, 1, 0);
        back(hospitals, form);
        assertEquals("示例第一医院", text(form, R.id.txt_name));

        click(form, R.id.txt_depart_name);
        Activity departments = next(form, SelectDepartmentActivity.class);
        ListView first = departments.findViewById(R.id.lv_first);
        waitFor(() -> first.getCount() > 0);
        // A first-level department is picked, then row 0 of the second level.
        first.performItemClick(null, 0, 0);
        ((ListView) departments.findViewById(R.id.lv_second)).performItemClick(null, 0, 0);
        back(departments, form);
        assertEquals("心内科", text(form, R.id.txt_depart_name));

        // The doctor list is rebuilt from the last intent started for it.
        Activity doctors = Robolectric.buildActivity(DepartmentDoctorActivity.class, started(DepartmentDoctorActivity.class)).setup().get();
        RecyclerView docs = doctors.findViewById(R.id.rv_list);
        // tomorrow switches the doctor list's date, because today's slots may already be past.
        tomorrow(doctors, docs);
        waitFor(() -> docs.getAdapter() != null && docs.getAdapter().getItemViewType(0) != -1);
        row(docs, 0).findViewById(R.id.rl_box).performClick();
        Activity slots = Robolectric.buildActivity(DoctorAppointmentActivity.class, started(DoctorAppointmentActivity.class)).setup().get();
        ListView times = slots.findViewById(R.id.time_list);
        waitFor(() -> times.getCount() == 2);
        // Booking row 0 of the two slots returns to the form, which then shows the doctor's name.
        times.getAdapter().getView(0, null, times).findViewById(R.id.btn_appointment).performClick();
        assertEquals("王医生", text(form, R.id.txt_doctor_name));
    }

    /** 提交 on the form, until the booking is confirmed. */
    private static void submit(Activity form) throws InterruptedException {
        clickText(form, "提交");
        // getMessage gives a CharSequence, so contentEquals is used; the loop ends only when the
        // success message is shown.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "预约成功".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    /** A member's form: the patient is picked in the family popup that opens by itself (row N). */
    private static Activity memberForm(int row) throws InterruptedException {
        Activity form = Robolectric.buildActivity(AppointmentActivity.class, new Intent().putExtra("perfect", "").putExtra("alias", "")).setup().get();
        // For a member the patient popup opens by itself, so it is awaited rather than clicked
        // open.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView members = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_member);
        // Row 0 is the member, row 1 a family member, as memberBooksForTheirFamily uses.
        waitFor(() -> members.getAdapter().getCount() > row);
        members.getAdapter().getView(row, null, members).findViewById(R.id.btn_select).performClick();
        return form;
    }

    /** Location fails: 切换城市, and a tap on the city's name picks it; the city's hospitals are listed. */
    @Test
    public void cityPickedByItsNameWhenLocationFails() throws Exception {
        // No location is stored, so the hospital screen shows the dialog answered below.
        backend.logIn("13800003939", "许三九");
        Activity form = Robolectric.buildActivity(AppointmentActivity.class, new Intent().putExtra("perfect", "").putExtra("alias", "")).setup().get();
        click(form, R.id.txt_name);
        Activity hospitals = next(form, SelectHospitalActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick(); // 切换城市
        Activity cities = next(hospitals, SelectCityTempActivity.class);
        // HomeUser.find searches the window's view tree for the text, so the city list can be
        // awaited before the tap.
        waitFor(() -> HomeUser.find(cities.getWindow().getDecorView(), "杭州") != null);
        HomeUser.tap(cities, "杭州");
        back(cities, hospitals);
        assertEquals("杭州", text(hospitals, R.id.txt_city));
        waitFor(() -> HomeUser.find(hospitals.getWindow().getDecorView(), "示例第一医院") != null);
        assertTrue(HomeUser.find(hospitals.getWindow().getDecorView(), "示例第一医院") != null);
        // Only the picked city's hospitals are listed: the other city's hospital is absent.
        assertTrue(HomeUser.find(hospitals.getWindow().getDecorView(), "示例南京医院") == null);
    }

    /** A member without an ID number is asked to complete the profile (res 999, 立即完善); then the booking goes through. */
    @Test
    public void memberCompletesTheProfileWhenAsked() throws Exception {
        // member() posts no profile basics, so this user has no ID number and submit is refused.
        member("13800004040", "周四十");
        Activity form = memberForm(0);
        pickDoctor(form);
        clickText(form, "提交");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick(); // 立即完善
        Activity profile = Robolectric.buildActivity(ConsummateActivity.class, started(ConsummateActivity.class)).setup().get();
        type(profile, R.id.edit_id_no, "330106199404041234");
        clickText(profile, "提交");
        assertTrue(toast("资料已完善"));
        // With the ID number saved, the same form submits and the booking is made in the member's
        // own name.
        submit(form);
        assertEquals("周四十", backend.post("2/settings/registerapply/member/tab:get_apply_list", "uid", uid, "status", "1")
                .getJSONArray("data").getJSONObject(0).getString("user_name"));
    }

    /** A member books for a member of their family space, offered in the patient popup. */
    @Test
    public void memberBooksForTheirFamily() throws Exception {
        member("13800004141", "吴四一");
        backend.post("2/settings_profile_business/tab:basics", "uid", uid, "fullname", "吴四一", "mobile", "13800004141", "citizen_id_number", "330106199505051234");
        // createuser adds a child to the member's family space, which makes row 1 of the patient
        // popup.
        backend.post("2/lcfs_api3/tab:createuser", "uid", uid, "fullname", "吴小四", "citizen_id_number", "330106201505051234", "relation", "子女", "relationtype", "1");
        Activity form = memberForm(1);
        assertEquals("吴小四", text(form, R.id.txt_member));
        pickDoctor(form);
        submit(form);
        assertEquals("吴小四", backend.post("2/settings/registerapply/member/tab:get_apply_list", "uid", uid, "status", "1")
                .getJSONArray("data").getJSONObject(0).getString("user_name"));
    }

    /** A member: a family doctor signed on home, then logged in again. */
    private void member(String mobile, String name) throws Exception {
        // Logs in, signs doctor 201, then logs in again; only after the second login is the stored
        // rank checked to be "member".
        uid = backend.logIn(mobile, name);
        backend.post("2/api_user_contract/tab:signing", "uid", uid, "doctor_id", "201");
        backend.logIn(mobile, name);
        assertEquals("member", Constant.getValue(RuntimeEnvironment.getApplication(), "rank"));
    }

    /**
     * Shared by member, booked and the tests; set either by member() or by a direct logIn.
     */
    private String uid;

    /** A member (a family doctor signed on home, then logged in again) with a booking of 王医生's slot paid this way; its id. */
    private String booked(String mobile, String name, String payType, String date, int slot) throws Exception {
        member(mobile, name);
        // An ID number is saved so bookings for this member need no profile completion.
        backend.post("2/settings_profile_business/tab:basics", "uid", uid, "fullname", name, "mobile", mobile, "citizen_id_number", "330106199303031234");
        // Example: date 2030-12-31, slot 0 gives hour 08:00 and detail id "D501-2030-12-31-0";
        // slot 1 gives 14:00 and "-1". The new apply_id is read from data.
        return backend.post("2/settings/registerapply/member/tab:create", "uid", uid, "user_id", uid, "hospital_id", "1", "doctor_no", "D501",
                "doctor_name", "王医生", "dept_name", "心内科", "register_date", date, "hour_start", slot == 0 ? "08:00" : "14:00",
                "register_detail_id", "D501-" + date + "-" + slot, "register_fee", "20", "pay_type", payType).getJSONObject("data").getString("apply_id");
    }

    /** The booking's result screen, as the form opens it after booking. */
    private static AppointmentResultActivity result(String id) {
        return Robolectric.buildActivity(AppointmentResultActivity.class,
                new Intent().putExtra("op", 3).putExtra("position", -1).putExtra("apply_id", id)).setup().get();
    }

    /**
     * Assumes the view with that id is a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
