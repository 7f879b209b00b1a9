/*
 * Drives the home screen as a logged-in user through menus built from the server's data. One test
 * taps the 全部服务 tile and then the 挂号记录 entry on the more-menu screen. The other goes from that
 * screen to 约跑 and checks the month's runs and total. Each test logs in before building
 * FrameActivity, and after each load it waits for the data to be shown before it taps or asserts,
 * because the lists fill after the screens are set up.
 */
package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menus are the server's seed data: a home tile goes through Utils.nineSkip, a more-menu entry through MoreActivity; 约跑 shows the user's runs. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void homeTileAndMoreEntryOpenTheirScreens() throws Exception {
        HomeUser.logIn(backend, "13800005555", "王五");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // The home screen is the activity that FrameActivity's LocalActivityManager currently
        // shows, so the tile list is looked up there and not in the frame's own views.
        RecyclerView tiles = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu_recycle);
        StubBackend.waitFor(() -> tiles.getAdapter() != null);
        // The tile text exists only once the menu data is bound, and tapping earlier would throw
        // HomeUser.tap's not-shown AssertionError.
        StubBackend.waitFor(() -> HomeUser.find(tiles, "全部服务") != null);
        HomeUser.tap(tiles, "全部服务");
        // The more-menu entry is searched in the whole window of that screen, not in one
        // particular list.
        MoreActivity more = StubBackend.next(MoreActivity.class);
        StubBackend.waitFor(() -> HomeUser.find(more.getWindow().getDecorView(), "挂号记录") != null);
        HomeUser.tap(more, "挂号记录");
        // Success here only means that RegisteredRecordActivity was started; the record screen
        // itself is not built in this test.
        assertNotNull(StubBackend.started(RegisteredRecordActivity.class));
    }

    /** 约跑: the calendar of this month shows the user's runs (seed home_runs.json, today's among them) and the month's total. */
    @Test
    public void runsOfTheMonthAreListed() throws Exception {
        HomeUser.logIn(backend, "13800005757", "孙五七");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        RecyclerView tiles = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu_recycle);
        StubBackend.waitFor(() -> HomeUser.find(tiles, "全部服务") != null);
        HomeUser.tap(tiles, "全部服务");
        MoreActivity more = StubBackend.next(MoreActivity.class);
        RecyclerView groups = more.findViewById(R.id.drag_recycle);
        // All four groups must be bound before the scroll, because position 3 is the fourth group
        // and would not exist yet.
        StubBackend.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 4);
        groups.scrollToPosition(3); // down to 健康管理
        // find walks only the rows the RecyclerView has laid out, so 约跑 becomes findable only
        // after the scroll has brought its group on screen.
        StubBackend.waitFor(() -> HomeUser.find(groups, "约跑") != null);
        HomeUser.tap(groups, "约跑");
        AboutRunActivity runs = StubBackend.next(AboutRunActivity.class);
        RecyclerView list = runs.findViewById(R.id.date_recycle);
        StubBackend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The last row is scrolled into view first so that find can reach its distance and time.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // today's run, the month's last
        StubBackend.waitFor(() -> HomeUser.find(list, "3.20km") != null);
        assertNotNull(HomeUser.find(list, "06:30"));
        // The total must differ from its zero text, which shows that the seeded runs were summed;
        // the exact sum is not checked.
        assertNotEquals("总里程:0km", ((TextView) runs.findViewById(R.id.txt_date_sum)).getText().toString());
    }
}
