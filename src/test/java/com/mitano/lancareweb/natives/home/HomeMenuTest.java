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
        RecyclerView tiles = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu_recycle);
        StubBackend.waitFor(() -> tiles.getAdapter() != null);
        StubBackend.waitFor(() -> HomeUser.find(tiles, "全部服务") != null);
        HomeUser.tap(tiles, "全部服务");
        MoreActivity more = StubBackend.next(MoreActivity.class);
        StubBackend.waitFor(() -> HomeUser.find(more.getWindow().getDecorView(), "挂号记录") != null);
        HomeUser.tap(more, "挂号记录");
        assertNotNull(StubBackend.started(RegisteredRecordActivity.class));
    }

    /** 约跑: the calendar of this month shows the user's runs (seed home_runs.json, today's among them) and the month's total. */
    @Test
    public void runsOfTheMonthAreListed() throws Exception {
        HomeUser.logIn(backend, "13800005757", "孙五七");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        RecyclerView tiles = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu_recycle);
        StubBackend.waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        for (int i = 0; HomeUser.find(tiles, "约跑") == null && i < tiles.getAdapter().getItemCount(); i++) { // swipe the tiles to 约跑
            tiles.scrollToPosition(i);
            StubBackend.waitFor(() -> true);
        }
        HomeUser.tap(tiles, "约跑");
        AboutRunActivity runs = StubBackend.next(AboutRunActivity.class);
        StubBackend.waitFor(() -> HomeUser.find(runs.getWindow().getDecorView(), "3.20km") != null);
        assertNotNull(HomeUser.find(runs.getWindow().getDecorView(), "06:30"));
        assertNotEquals("总里程:0km", ((TextView) runs.findViewById(R.id.title_Sum)).getText().toString());
    }
}
