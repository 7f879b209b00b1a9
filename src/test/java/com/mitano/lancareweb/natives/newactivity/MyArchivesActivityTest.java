/*
 * Logs in a member, builds the main frame and waits for the 我的档案 tile in the current tab's menu
 * list before tapping it. The archives screen is then waited on until it shows 已上传 0 张档案照片, the
 * photo count for a member with none uploaded, and it must also list the 就诊及健康记录 row.
 */
package com.mitano.lancareweb.natives.newactivity;

import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.home.HomeUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My archives (home tile 我的档案): the screen's first refresh loads its list from 2/menulist.json. */
@RunWith(RobolectricTestRunner.class)
public class MyArchivesActivityTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void archivesListLoadsOnOpening() throws Exception {
        HomeUser.logIn(backend, "13800001717", "沈十七");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // Tiles live in the activity of the frame's current tab, not in the frame itself.
        RecyclerView tiles = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu_recycle);
        StubBackend.waitFor(() -> HomeUser.find(tiles, "我的档案") != null);
        HomeUser.tap(tiles, "我的档案");
        MyArchivesActivity archives = StubBackend.next(MyArchivesActivity.class);
        // Searches the whole decor view, since the count text is not inside one known view.
        StubBackend.waitFor(() -> HomeUser.find(archives.getWindow().getDecorView(), "已上传 0 张档案照片") != null);
        assertNotNull(HomeUser.find(archives.getWindow().getDecorView(), "就诊及健康记录"));
    }
}
