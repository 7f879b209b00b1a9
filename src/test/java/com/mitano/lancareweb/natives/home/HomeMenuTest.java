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

/** The menus are the server's seed data: a home tile goes through Utils.nineSkip, a more-menu entry through MoreActivity. */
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
}
