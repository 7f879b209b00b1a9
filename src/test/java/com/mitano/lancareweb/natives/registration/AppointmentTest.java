package com.mitano.lancareweb.natives.registration;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.CareScreens;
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

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void bookDoctorThenCancelInRecords() throws Exception {
        String uid = backend.logIn("13800003333", "张三");
        backend.post("2/settings_profile_business/tab:basics", "uid", uid, "fullname", "张三", "mobile", "13800003333", "citizen_id_number", "330106199001011234");
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("location", "{\"city\":\"杭州市\",\"latitude\":30.25,\"longitude\":120.15}").commit();
        Activity form = Robolectric.buildActivity(AppointmentActivity.class,
                new Intent().putExtra("perfect", "").putExtra("alias", "")).setup().get();

        // no patient yet: the contact list opens by itself
        Activity members = next(form, MineMemberListActivity.class);
        RecyclerView rows = members.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        back(members, form);
        assertEquals("张三", text(form, R.id.txt_member));

        click(form, R.id.txt_name);
        Activity hospitals = next(form, SelectHospitalActivity.class);
        ListView list = ((PullToRefreshListView) hospitals.findViewById(R.id.hospital_list)).getRefreshableView();
        waitFor(() -> list.getCount() > 1);
        list.performItemClick(null, 1, 0);
        back(hospitals, form);
        assertEquals("示例第一医院", text(form, R.id.txt_name));

        click(form, R.id.txt_depart_name);
        Activity departments = next(form, SelectDepartmentActivity.class);
        ListView first = departments.findViewById(R.id.lv_first);
        waitFor(() -> first.getCount() > 0);
        first.performItemClick(null, 0, 0);
        ((ListView) departments.findViewById(R.id.lv_second)).performItemClick(null, 0, 0);
        back(departments, form);
        assertEquals("心内科", text(form, R.id.txt_depart_name));

        Activity doctors = Robolectric.buildActivity(DepartmentDoctorActivity.class, started(DepartmentDoctorActivity.class)).setup().get();
        RecyclerView docs = doctors.findViewById(R.id.rv_list);
        waitFor(() -> docs.getAdapter() != null && docs.getAdapter().getItemViewType(0) != -1);
        row(docs, 0).findViewById(R.id.rl_box).performClick();
        Activity slots = Robolectric.buildActivity(DoctorAppointmentActivity.class, started(DoctorAppointmentActivity.class)).setup().get();
        ListView times = slots.findViewById(R.id.time_list);
        waitFor(() -> times.getCount() == 2);
        times.getAdapter().getView(0, null, times).findViewById(R.id.btn_appointment).performClick();
        assertEquals("王医生", text(form, R.id.txt_doctor_name));

        click(form, R.id.txt_pay_type);
        clickText(form, "提交");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "预约成功".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Intent result = started(AppointmentResultActivity.class);
        JSONObject apply = backend.post("2/settings/registerapply/member/tab:get_apply_list", "uid", uid, "status", "1");
        assertEquals("王医生", apply.getJSONArray("data").getJSONObject(0).getString("doctor_name"));
        assertEquals(result.getStringExtra("apply_id"), apply.getJSONArray("data").getJSONObject(0).getString("id"));
    }

    @Test
    public void recordsListTheBookingAndCancelIt() throws Exception {
        String uid = backend.logIn("13800004444", "李四");
        backend.post("2/settings_profile_business/tab:basics", "uid", uid, "fullname", "李四", "mobile", "13800004444", "citizen_id_number", "330106199202021234");
        backend.post("2/settings/registerapply/member/tab:create", "uid", uid, "user_id", uid, "hospital_id", "1", "doctor_no", "D502",
                "doctor_name", "李医生", "dept_name", "儿科", "register_date", "2026-12-20", "register_detail_id", "D502-2026-12-20-0", "service_type", "1");
        Activity form = Robolectric.buildActivity(AppointmentActivity.class, new Intent().putExtra("perfect", "").putExtra("alias", "")).setup().get();
        clickText(form, "预约记录");
        RegistrationRecordFrameActivity frame = Robolectric.buildActivity(RegistrationRecordFrameActivity.class,
                started(RegistrationRecordFrameActivity.class)).setup().get();
        ListView booked = ((PullToRefreshListView) frame.getLocalActivityManager().getCurrentActivity()
                .findViewById(R.id.registration_record_list)).getRefreshableView();
        waitFor(() -> booked.getCount() == 2);
        booked.performItemClick(null, 1, 0);
        Activity detail = Robolectric.buildActivity(AppointmentResultActivity.class, started(AppointmentResultActivity.class)).setup().get();
        waitFor(() -> text(detail, R.id.txt_doctor_name).contains("李医生"));
        click(detail, R.id.ll_cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(toast("取消预约成功"));
        clickText(frame, "已取消");
        ListView cancelled = ((PullToRefreshListView) frame.getLocalActivityManager().getCurrentActivity()
                .findViewById(R.id.registration_record_list)).getRefreshableView();
        waitFor(() -> cancelled.getCount() == 2);
        assertEquals(0, backend.post("2/settings/registerapply/member/tab:get_apply_list", "uid", uid, "status", "1").getJSONArray("data").length());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
