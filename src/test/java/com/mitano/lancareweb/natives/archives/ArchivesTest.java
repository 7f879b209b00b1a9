/*
 * Tests the health archives against StubBackend. Posts sent through the backend fill in the user's
 * profile and book a visit before ArchiveFrameActivity opens. The frame hosts its tabs as local
 * activities: the test reads the current one's time line list, taps rows and menu items, and
 * checks the DisplayActivity URLs they start. Each page is fetched with StubBackend.send to check
 * its text. The second test enters a blood pressure through its form and finds it under the time
 * line's monitoring data filter.
 */
package com.mitano.lancareweb.natives.archives;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.type;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static com.mitano.lancareweb.natives.CareScreens.clickText;
import static com.mitano.lancareweb.natives.CareScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.CareScreens;
import com.mitano.lancareweb.natives.SearchActivity;
import com.mitano.lancareweb.natives.bloodpressure.InputBloodPressureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The health archives (我的档案): the time line with the user's visits, the web tabs, and the time line search. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void timeLineTabsAndSearch() throws Exception {
        // logIn returns the user id, which the posts and the expected URLs below use.
        String uid = backend.logIn("13800008888", "周八");
        // The profile's name later shows on the documents page as "姓名 周八".
        backend.post("2/settings_profile_business/tab:basics", "uid", uid, "fullname", "周八", "mobile", "13800008888", "citizen_id_number", "330106197001011234");
        // The booking's time, hospital, department and doctor come back in the visit line that the
        // visits page is checked for.
        backend.post("2/settings/registerapply/member/tab:create", "uid", uid, "user_id", uid, "hospital_id", "1", "doctor_no", "D502",
                "doctor_name", "李医生", "dept_name", "儿科", "hour_start", "09:00", "register_date", "2030-12-20", "register_detail_id", "D502-2030-12-20-0");
        ArchiveFrameActivity frame = Robolectric.buildActivity(ArchiveFrameActivity.class, new Intent()).setup().get();
        // PullToRefreshListView wraps a ListView; getRefreshableView returns that inner list,
        // whose count includes the header and footer.
        ListView line = ((PullToRefreshListView) frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.timeline_list)).getRefreshableView();
        // The test waits for at least four rows, then asserts exactly five, so an extra row fails
        // the test.
        waitFor(() -> line.getCount() >= 4);
        assertEquals(5, line.getCount()); // header, the visit, two seed records, footer
        // Position 1 is the first row after the header, which is the visit.
        line.performItemClick(null, 1, 0);
        String visits = started(DisplayActivity.class).getStringExtra("url");
        assertEquals(LCWebApplication.MAIN_URL + "lk/docs/tab:visitingrecord/id:" + uid, visits);
        assertTrue(StubBackend.send(visits).contains("2030-12-20 09:00 示例第一医院 儿科 李医生 周八 预约成功"));
        Activity timeLine = frame.getLocalActivityManager().getCurrentActivity();
        ((ViewGroup) timeLine.findViewById(R.id.menu_two)).getChildAt(0).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1); // 图文档案
        // clickText taps the first view whose text contains 查看详情.
        clickText(timeLine, "查看详情");
        String docs = started(DisplayActivity.class).getStringExtra("url");
        assertEquals(LCWebApplication.MAIN_URL + "settings/docs/uid:" + uid + "/currentlist:currentlist", docs);
        assertTrue(StubBackend.send(docs).contains("姓名 周八"));

        // The second tab replaces the current local activity with a web screen whose address is in
        // its "url" extra.
        click(frame, R.id.ll_tab_two);
        Activity state = frame.getLocalActivityManager().getCurrentActivity();
        assertEquals(LCWebApplication.MAIN_URL + "settings/healthstate_app/id:" + uid, state.getIntent().getStringExtra("url"));

        clickText(frame, "搜索");
        Activity search = Robolectric.buildActivity(SearchActivity.class, started(SearchActivity.class)).setup().get();
        // Searching with an empty key only shows a toast and starts nothing.
        clickText(search, "搜索");
        assertTrue(toast("请输入搜索内容"));
        type(search, R.id.edit_key, "血压");
        clickText(search, "搜索");
        // A search with a key starts TimeLineResultActivity, which is built here from the started
        // intent.
        Activity found = Robolectric.buildActivity(TimeLineResultActivity.class, started(TimeLineResultActivity.class)).setup().get();
        ListView rows = ((PullToRefreshListView) found.findViewById(R.id.timeline_list)).getRefreshableView();
        waitFor(() -> rows.getCount() > 2);
        // As on the time line, the count includes the list's header and footer.
        assertEquals(3, rows.getCount());
    }

    @Test
    public void anEnteredBloodPressureIsMonitoringData() throws Exception {
        String uid = backend.logIn("13800008889", "吴九");
        // The form is built after the login, so the measurement is stored for this user.
        Activity input = Robolectric.buildActivity(InputBloodPressureActivity.class).setup().get();
        type(input, R.id.edit_sbp, "135");
        type(input, R.id.edit_dbp, "85");
        type(input, R.id.edit_pulse, "72");
        click(input, R.id.btn_blood_submit);
        // The form finishes itself after submitting, so isFinishing marks the upload as done.
        waitFor(input::isFinishing);
        // The time line takes the user id from its "id" extra.
        TimeLineActivity line = Robolectric.buildActivity(TimeLineActivity.class, new Intent().putExtra("id", uid)).setup().get();
        ListView rows = ((PullToRefreshListView) line.findViewById(R.id.timeline_list)).getRefreshableView();
        waitFor(() -> rows.getCount() == 5); // header, the two seed records, the measurement, footer
        ((ViewGroup) line.findViewById(R.id.menu_two)).getChildAt(0).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 4, 4); // 监测数据
        // Once the monitoring data filter is applied, only the header, the measurement and the
        // footer remain.
        waitFor(() -> rows.getCount() == 3);
        assertEquals("血压 135/85mmHg 心率 72", ((android.widget.TextView) line.findViewById(R.id.txt_title)).getText().toString());
        rows.performItemClick(null, 1, 0); // the measurement's report, as a page
        assertTrue(StubBackend.send(started(DisplayActivity.class).getStringExtra("url")).contains("血压 135/85mmHg 心率 72</li>"));
    }
}
