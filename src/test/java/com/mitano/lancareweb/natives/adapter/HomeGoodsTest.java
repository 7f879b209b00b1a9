/*
 * Logs a user in, builds the frame, and waits until the home tab's goods grid has an adapter with
 * two items. Item views are taken directly from the adapter's getView and clicked; each click's
 * started intent is read through StubBackend.started, and its "url" extra is compared. The first
 * item is a mall item, and the second is an app item with a cart icon.
 */
package com.mitano.lancareweb.natives.adapter;

import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Goods on the home page (2/first goods): a mall item opens the mall's detail, another the app's page, the cart icon the cart. */
@RunWith(RobolectricTestRunner.class)
public class HomeGoodsTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void homeGoodsOpenTheMallDetailThePageAndTheCart() throws Exception {
        backend.logIn("13800009090", "卫五");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        GridView goods = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.gv_shop);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        // getView with no convertView inflates a new item with its click listeners, without
        // placing it in the grid.
        View mallItem = goods.getAdapter().getView(0, null, goods);
        // The adapter shows the price with a leading ￥ and two decimals.
        assertEquals("￥268.50", ((TextView) mallItem.findViewById(R.id.txt_price)).getText().toString());
        mallItem.performClick();
        // The mall item's URL is passed to YouZhanDetailActivity unchanged.
        assertEquals("https://mall.example/v2/goods/bp-monitor", started(YouZhanDetailActivity.class).getStringExtra("url"));

        View appItem = goods.getAdapter().getView(1, null, goods);
        appItem.performClick();
        // An app item opens DisplayActivity on MAIN_URL plus "goods/show/id:" and the goods id,
        // here 2.
        assertEquals(LCWebApplication.MAIN_URL + "goods/show/id:2", started(DisplayActivity.class).getStringExtra("url"));
        appItem.findViewById(R.id.im_cart).performClick();
        // The cart icon has its own listener, so tapping it opens the cart page instead of the
        // item.
        assertEquals(LCWebApplication.MAIN_URL + "shopcat", started(DisplayActivity.class).getStringExtra("url"));
    }
}
