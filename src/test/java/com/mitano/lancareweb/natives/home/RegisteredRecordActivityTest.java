/*
 * Seeds a user with a completed profile and one registration booking through the server's
 * endpoints. It then opens the 挂号记录 tile from the home screen and checks the record screen's tabs
 * and that the booking is listed. Both posts are made before the frame is built, so the booking is
 * already on the server when the record screen loads.
 */
package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registration records (home tile 挂号记录): the record tabs the server configures. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredRecordActivityTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void recordTabsAreShown() throws Exception {
        String uid = HomeUser.logIn(backend, "13800001717", "沈十七");
        HomeUser.post("2/settings_profile_business/tab:basics", "uid", uid, "fullname", "沈十七", "mobile", "13800001717", "citizen_id_number", "330106199202021234");
        // The booking carries the uid as user_id as well, so it belongs to the logged-in user
        // whose records are shown.
        HomeUser.post("2/settings/registerapply/member/tab:create", "uid", uid, "user_id", uid, "hospital_id", "1", "doctor_no", "D502",
                "doctor_name", "李医生", "dept_name", "儿科", "register_date", "2030-12-20", "register_detail_id", "D502-2030-12-20-0", "service_type", "1");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        RecyclerView tiles = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu_recycle);
        StubBackend.waitFor(() -> tiles.getAdapter() != null);
        // find reaches only the tiles the RecyclerView has laid out, so the list is scrolled to
        // position 10 before 挂号记录 is looked for.
        tiles.scrollToPosition(10); // swipe the tiles to 挂号记录
        StubBackend.waitFor(() -> HomeUser.find(tiles, "挂号记录") != null);
        HomeUser.tap(tiles, "挂号记录");
        RegisteredRecordActivity records = StubBackend.next(RegisteredRecordActivity.class);
        // The tab titles come from the server, so they are waited for before any assert.
        StubBackend.waitFor(() -> HomeUser.find(records.getWindow().getDecorView(), "待就诊") != null);
        assertNotNull(HomeUser.find(records.getWindow().getDecorView(), "已取消"));
        // The booking row can show up after the tabs, so its department text is waited for
        // separately.
        StubBackend.waitFor(() -> HomeUser.find(records.getWindow().getDecorView(), "儿科") != null);
        assertNotNull(HomeUser.find(records.getWindow().getDecorView(), "儿科")); // the booking, in 全部
    }
}
