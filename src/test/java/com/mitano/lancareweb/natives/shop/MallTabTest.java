package com.mitano.lancareweb.natives.shop;

import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.util.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mall tab (优选): the shop profile from the server, the shop page's bridge events, a goods link. */
@RunWith(RobolectricTestRunner.class)
public class MallTabTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void mallTabBuysThroughTheBridgeAndOpensGoods() throws Exception {
        String uid = backend.logIn("13800004040", "褚四");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        frame.findViewById(R.id.radio_shop).performClick();
        YouZhanMallActivity mall = StubBackend.next(YouZhanMallActivity.class);
        waitFor(() -> ("lancare" + uid).equals(Constant.getValue(mall, "YouZanOpenId")));
        assertEquals("褚四", Constant.getValue(mall, "YouZanNickName"));

        // the shop's page posts "buy now" to the app's bridge: the app asks the server to take over the shop's addresses
        WebView page = (WebView) mall.mview.getView();
        Object bridge = shadowOf(page).getJavascriptInterface("YZAndroidJS");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, "{\"type\":\"buyNow\",\"data\":{}}");
        waitFor(() -> backend.log.toString().contains("/sync_address -> 200"));
        assertTrue(backend.log.toString().contains("POST /zalvevo/device/common/api/v1.0/sync_address -> 200"));

        // a goods link in the shop page opens the goods detail screen
        String goods = "https://mall.example/v2/goods/bp-monitor";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, goods));
        Intent detail = started(YouZhanDetailActivity.class);
        assertEquals(goods, detail.getStringExtra("url"));
        YouZhanDetailActivity opened = Robolectric.buildActivity(YouZhanDetailActivity.class, detail).setup().get();
        assertEquals(goods, shadowOf((WebView) opened.dview.getView()).getLastLoadedUrl());
    }
}
