/*
 * Checks the discovery badge and list against the seeded activities. The test waits for the
 * frame's badge to read 2 and opens the list from the 发现 tile. After a pause it checks that the
 * list holds three entries without duplicates and that page 1 was requested once. Opening the list
 * must bring the server's unseen count to 0. Tapping an entry opens its server page in
 * DisplayActivity, whose HTML is then fetched to check the title.
 */
package com.mitano.lancareweb.natives.home.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.home.HomeUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Discovery: the tab badge counts the running activities the user has not seen; the list (tile 发现) shows them, each once, and an activity opens its page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void badgeCountsNewActivitiesUntilTheListIsOpened() throws Exception {
        String uid = HomeUser.logIn(backend, "13800001414", "褚十四");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // The badge is filled after the frame starts, so its text is waited for before it is read.
        StubBackend.waitFor(() -> "2".contentEquals(((android.widget.TextView) frame.findViewById(R.id.txt_discorey_count)).getText()));
        assertEquals("2", ((android.widget.TextView) frame.findViewById(R.id.txt_discorey_count)).getText().toString());
        RecyclerView tiles = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu_recycle);
        StubBackend.waitFor(() -> HomeUser.find(tiles, "发现") != null);
        HomeUser.tap(tiles, "发现");
        DiscoveryActivity list = StubBackend.next(DiscoveryActivity.class);
        StubBackend.waitFor(() -> HomeUser.find(list.getWindow().getDecorView(), "冬季义诊活动") != null);
        Thread.sleep(500); // a second page-1 answer would be in by now
        // Idling the main looper handles any answer that arrived during the sleep, so a duplicate
        // page would already be in the adapter that is checked below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ListView) list.findViewById(R.id.card_list)).getAdapter().getCount()); // each activity once
        // With limit -1, split gives exactly one more part than there are occurrences, even when
        // the log ends with the match, so 2 means page 1 was posted exactly once.
        assertEquals(2, backend.log.toString().split("POST /2/processus -> ", -1).length); // page 1 asked once
        // Once the list has been opened, the server reports 0 unseen activities for this user.
        assertEquals(0, HomeUser.post("2/processus_look", "uid", uid).getInt("data"));
        HomeUser.tap(list, "冬季义诊活动"); // the activity's page on the server
        String page = StubBackend.started(DisplayActivity.class).getStringExtra("url");
        // The URL is passed as the message so that a failure shows what was opened, and startsWith
        // allows more path after the id.
        assertTrue(page, page.startsWith(LCWebApplication.MAIN_URL + "processus/show/id:301"));
        assertTrue(StubBackend.send(page).contains("<h3>冬季义诊活动</h3>"));
    }
}
