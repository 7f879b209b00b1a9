/*
 * Drives the app under Robolectric against StubBackend. The test seeds a profile, a booking and
 * its check-in straight through the backend's endpoints, then reads the results only through
 * screens. The helper builds a new main screen on every call, so the second lookup sees the list
 * as loaded again from the server, not the first screen's state. The read flag is therefore
 * checked as the server keeps it.
 */
package com.mitano.lancareweb.natives.home.fragment;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.mine.Member;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The messages tab's 服务评价: an appointment checked in asks for an evaluation, and its row opens the evaluation's page. */
@RunWith(RobolectricTestRunner.class)
public class ServiceEvaluationTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void aCheckedInAppointmentAsksForAnEvaluation() throws Exception {
        String uid = backend.logIn("13700000091", "张三");
        // The profile is filled before booking. The apply_id taken from the create call's data
        // object is what the check-in step needs.
        StubBackend.post("2/settings_profile_business/tab:basics", "uid", uid, "fullname", "张三", "mobile", "13700000091", "citizen_id_number", "330106199202021234");
        String id = StubBackend.post("2/settings/registerapply/member/tab:create", "uid", uid, "user_id", uid, "hospital_id", "1", "doctor_no", "D502",
                "doctor_name", "李医生", "dept_name", "儿科", "register_date", "2026-12-20", "register_detail_id", "D502-2026-12-20-0", "service_type", "1")
                .getJSONObject("data").getString("apply_id");
        StubBackend.post("2/settings/registerapply/member/tab:check_in", "uid", uid, "apply_id", id); // 签到 on the booking's screen

        View row = evaluationRow();
        assertTrue(row.findViewById(R.id.txt_new).isShown()); // not read yet: new
        ListView list = (ListView) row.getParent();
        // The row passed in must be the ListView's direct child, because getPositionForView looks
        // up that child's position; evaluationRow climbs to it.
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The click only starts DisplayActivity. The page is fetched here by sending its url extra
        // to the backend, so the assertion checks the HTML the server returns.
        String page = StubBackend.send(StubBackend.started(DisplayActivity.class).getStringExtra("url"));
        assertTrue(page, page.contains("<h3>服务评价</h3><p>您已在示例第一医院就诊"));

        // Marking the row read is a separate request sent after the click. Reloading before it is
        // logged could still show the row as new.
        waitFor(() -> backend.log.toString().contains("tab:read -> 200"));
        View read = evaluationRow(); // reloaded: the row stays read
        assertFalse(read.findViewById(R.id.txt_new).isShown());
    }

    /** The main screen opened anew, its 消息 tab's fourth page (服务评价): the visit's row. */
    private static View evaluationRow() throws InterruptedException {
        // A new FrameActivity on each call, so its lists load again from the backend.
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        frame.findViewById(R.id.radio_im_message).performClick();
        Activity messages = frame.getLocalActivityManager().getCurrentActivity();
        // A tab is selected only once the pager holds all four pages; index 3 is the fourth page.
        waitFor(() -> ((ViewGroup) messages.findViewById(R.id.information_view_pager)).getChildCount() == 4);
        ((TabLayout) messages.findViewById(R.id.tab_layout)).getTabAt(3).select();
        View row = Member.find(frame.getWindow().getDecorView(), "您已在示例第一医院就诊（儿科 李医生，2026-12-20），请对本次服务进行评价");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        return row;
    }
}
