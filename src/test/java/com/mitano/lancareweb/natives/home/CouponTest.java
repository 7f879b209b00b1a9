/*
 * Exercises the coupon screens against a stubbed backend. The first test goes in through the home
 * tile grid and finds a coupon in the receive tab but not in the mine tab. It claims the coupon
 * from its detail screen, then finds it in the mine tab. The second test opens the detail screen
 * from a hand-built intent, then claims and uses a points coupon. Tiles, lists and button text
 * arrive after network replies, so each check first polls with waitFor.
 */
package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** Coupons (home tile 卡券): a coupon claimed in the coupon centre is then among my coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void claimedCouponIsMine() throws Exception {
        HomeUser.logIn(backend, "13800001818", "韩十八");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // Home runs as the current activity of the frame's local activity manager, so its views
        // are looked up there and not in the frame.
        RecyclerView tiles = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu_recycle);
        StubBackend.waitFor(() -> tiles.getAdapter() != null);
        // The adapter and then the 卡券 tile are awaited separately, because the tile list fills
        // after the adapter is set.
        StubBackend.waitFor(() -> HomeUser.find(tiles, "卡券") != null);
        HomeUser.tap(tiles, "卡券");
        ReceiveFrameActivity centre = StubBackend.next(ReceiveFrameActivity.class);
        StubBackend.waitFor(() -> HomeUser.find(centre.getWindow().getDecorView(), "商城满减券") != null);
        StubBackend.click(centre, R.id.txt_tab_mine);
        // Before any claim, the mine tab must show its empty view and not list the coupon.
        StubBackend.waitFor(() -> centre.findViewById(R.id.txt_no_coupon).isShown());
        assertNull(HomeUser.find(centre.getWindow().getDecorView(), "商城满减券"));

        StubBackend.click(centre, R.id.txt_tab_receive);
        StubBackend.waitFor(() -> HomeUser.find(centre.getWindow().getDecorView(), "商城满减券") != null);
        HomeUser.tap(centre, "商城满减券");
        CouponDisplay coupon = StubBackend.next(CouponDisplay.class);
        StubBackend.click(coupon, R.id.btn_use_immediately);
        // Claiming turns the same button's text to 立即使用, and that text is the sign the claim went
        // through.
        StubBackend.waitFor(() -> "立即使用".contentEquals(((TextView) coupon.findViewById(R.id.btn_use_immediately)).getText()));
        assertEquals("立即使用", ((TextView) coupon.findViewById(R.id.btn_use_immediately)).getText().toString());

        // The centre screen stayed open beneath the detail screen, so switching its tab reloads
        // mine with the claimed coupon.
        StubBackend.click(centre, R.id.txt_tab_mine);
        StubBackend.waitFor(() -> HomeUser.find(centre.getWindow().getDecorView(), "商城满减券") != null);
        assertNotNull(HomeUser.find(centre.getWindow().getDecorView(), "商城满减券"));
    }

    /** A points coupon, once claimed, gives its points on 立即使用. */
    @Test
    public void claimedPointsCouponGivesItsPoints() throws Exception {
        HomeUser.logIn(backend, "13800001919", "韩十九");
        // These extras stand in for what the coupon list passes. The 50 points in the expected
        // toast are not the quantity 20 given here.
        CouponDisplay coupon = Robolectric.buildActivity(CouponDisplay.class, new Intent().putExtra("id", "603")
                .putExtra("title", "积分返还券").putExtra("endtime", "1798732800").putExtra("explains", "")
                .putExtra("type", "points").putExtra("is_active", "1").putExtra("quantity", "20").putExtra("rob", "0")).setup().get();
        StubBackend.click(coupon, R.id.btn_use_immediately);
        StubBackend.waitFor(() -> "立即使用".contentEquals(((TextView) coupon.findViewById(R.id.btn_use_immediately)).getText()));
        // The second click on the same button uses the coupon, and it comes only after the text
        // shows the claim is done.
        StubBackend.click(coupon, R.id.btn_use_immediately);
        assertTrue(StubBackend.toast("使用成功，获得50积分"));
    }
}
