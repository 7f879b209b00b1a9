/*
 * Follows headlines from the home screen to the stories screen and through search. The first test
 * waits for a seeded headline on home and opens the stories list from the headline row. It then
 * goes from that list's search field to the search screen and on to the results, checking that
 * matching titles appear and an unrelated one does not. The second test starts the results screen
 * directly with a keyWord extra and searches again from there. A search with no match must empty
 * the list and show 暂无数据, and a later matching search must refill it and hide the empty view.
 */
package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Headlines: the home headline row opens the stories by column; a search lists the stories whose titles hold the words. */
@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void headlineOpensStoriesAndSearchFindsThem() throws Exception {
        HomeUser.logIn(backend, "13800008888", "孙八");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // The headline row is clicked only after its text is shown, that is, after the server's
        // headlines have reached the home screen.
        StubBackend.waitFor(() -> HomeUser.find(frame.getWindow().getDecorView(), "降压药何时服用最好") != null);
        frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.home_head_line_layout).performClick();
        StoriesActivity stories = StubBackend.next(StoriesActivity.class);
        StubBackend.waitFor(() -> HomeUser.find(stories.getWindow().getDecorView(), "降压药何时服用最好") != null);
        // The column name must also be on the stories screen.
        assertNotNull(HomeUser.find(stories.getWindow().getDecorView(), "慢病"));

        // Clicking the search field on the stories list starts a separate search screen instead of
        // searching in place.
        StubBackend.click(stories, R.id.edit_search);
        StorieSearchActivity search = StubBackend.next(StorieSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_search)).setText("高血压");
        // secrch_box is the id as the layout spells it; clicking it with the typed words starts
        // the results screen.
        StubBackend.click(search, R.id.secrch_box);
        StoriesSearchResultActivity found = StubBackend.next(StoriesSearchResultActivity.class);
        StubBackend.waitFor(() -> HomeUser.find(found.getWindow().getDecorView(), "高血压与睡眠") != null);
        assertNotNull(HomeUser.find(found.getWindow().getDecorView(), "高血压老人冬季保暖"));
        // A story without the words must be absent, which shows the list is filtered and not the
        // full set.
        assertNull(HomeUser.find(found.getWindow().getDecorView(), "宝宝发烧的正确处理"));
    }

    /** A search that finds nothing after one that found stories empties the list; a search that finds them again hides 暂无数据. */
    @Test
    public void searchWithNoResultsEmptiesTheListAndTheNextOneFillsIt() throws Exception {
        HomeUser.logIn(backend, "13800009999", "周十");
        // Starting the results screen directly with a keyWord extra skips home and the search
        // screen.
        StoriesSearchResultActivity found = Robolectric.buildActivity(StoriesSearchResultActivity.class,
                new Intent().putExtra("keyWord", "高血压")).setup().get();
        View screen = found.getWindow().getDecorView();
        StubBackend.waitFor(() -> HomeUser.find(screen, "高血压与睡眠") != null);
        StubBackend.type(found, R.id.edit_search, "无此文章");
        StubBackend.click(found, R.id.secrch_box);
        // Besides 暂无数据 appearing, the earlier rows must be gone, so the list really was emptied.
        StubBackend.waitFor(() -> HomeUser.find(screen, "暂无数据") != null);
        assertNull(HomeUser.find(screen, "高血压与睡眠"));
        StubBackend.type(found, R.id.edit_search, "高血压");
        StubBackend.click(found, R.id.secrch_box);
        StubBackend.waitFor(() -> HomeUser.find(screen, "高血压与睡眠") != null);
        // The rows coming back is not enough: the empty view must also be GONE, so the matching
        // search undoes the empty state.
        assertEquals(View.GONE, found.findViewById(R.id.empty_view).getVisibility());
    }
}
