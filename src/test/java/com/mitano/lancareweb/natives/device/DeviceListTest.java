/*
 * Drives the device list screen for a logged-in user: a default row must be listed, the blood
 * sugar tab's rows lead to a native screen, a web page and a confirm dialog, and the other tab
 * lists its rows and opens the shop. Each step is checked through the activity it starts, its url
 * extra, a toast, or the adapter's row count.
 */
package com.mitano.lancareweb.natives.device;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.health.bloodsugar.SinoCareBloodSugarActivity;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 设备管理: the devices by kind, a device screen, a server page, a mini-program device and the shop. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /**
     * The uid passed to the list screen comes from logging in through this rule.
     */
    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void devicesByKindOpenTheirScreens() throws Exception {
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class,
                new Intent().putExtra("uid", DeviceUser.logIn(backend, "13800009999", "周九"))).setup().get();
        ListView rows = devices.findViewById(R.id.lv_list);
        assertTrue(shadowOf(rows).findIndexOfItemContainingText("欧姆龙BP73A3T") >= 0);

        click(devices, R.id.btn_bs);
        shadowOf(rows).clickFirstItemContainingText("三诺血糖仪(臻准2000)");
        started(SinoCareBloodSugarActivity.class);
        shadowOf(rows).clickFirstItemContainingText("金智血糖仪");
        // The row title goes into page_title URL-encoded as UTF-8, so the expected url is built
        // with the same encoding rather than matched as raw text.
        assertTrue(started(DisplayActivity.class).getStringExtra("url").contains("sino_frontend/controller:sino-glucose?page_title=" + java.net.URLEncoder.encode("金智血糖仪", "UTF-8")));

        shadowOf(rows).clickFirstItemContainingText("爱奥乐血糖仪(G-427B)");
        // Confirming the dialog leads to the toast checked next, reporting that the needed app is
        // not installed.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(toast("您还没有安装微信"));

        click(devices, R.id.btn_other);
        // The other tab holds exactly three rows.
        assertEquals(3, rows.getAdapter().getCount());
        click(devices, R.id.ll_go_shop);
        started(YouZhanDetailActivity.class);
    }
}
