/*
 * Drives the region-picking screens under Robolectric against the StubBackend rule, tapping list
 * rows by their visible names and reading what each screen returns in its result intent. The same
 * ProvinceActivity is tapped three times, so each tap has to refill the list with the next level
 * before the next pick can find its row. The district it returns is passed to StreetActivity
 * through the "did" extra. AddressActivity goes six levels deep and still requires a typed detail
 * before it returns anything.
 */
package com.mitano.lancareweb.natives.contract;

import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.type;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.CareScreens;
import com.mitano.lancareweb.natives.entity.UnionEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The region pickers: province, city and district (the mine tab's address form), its streets, and the sign-up address down to the estate. */
@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void provinceCityDistrictThenStreet() throws Exception {
        backend.logIn("13800006666", "赵六");
        // setup() runs create, start and resume, so the province list starts loading as soon as
        // the activity is returned.
        Activity regions = Robolectric.buildActivity(ProvinceActivity.class, new Intent()).setup().get();
        pick(regions, "浙江省");
        pick(regions, "杭州市");
        pick(regions, "西湖区");
        // The chosen district comes back as a parcelable under "obj", and its did is reused below
        // to open the streets.
        UnionEntity area = shadowOf(regions).getResultIntent().getParcelableExtra("obj");
        assertEquals(100, shadowOf(regions).getResultCode());
        assertEquals("330106", area.getDid());
        assertEquals("杭州市", area.getcName());

        Activity streets = Robolectric.buildActivity(StreetActivity.class, new Intent().putExtra("did", area.getDid())).setup().get();
        pick(streets, "西溪街道");
        UnionEntity street = shadowOf(streets).getResultIntent().getParcelableExtra("obj");
        assertEquals("330106002", street.getSid());

        // An empty did is enough to draw the refusal, so the activity is only built and its result
        // is never read.
        Robolectric.buildActivity(StreetActivity.class, new Intent().putExtra("did", "")).setup();
        assertTrue(toast("请先选择区县")); // the server's refusal: no district, no streets
    }

    @Test
    public void signUpAddressNeedsItsDetail() throws Exception {
        backend.logIn("13800007777", "孙七");
        Activity address = Robolectric.buildActivity(AddressActivity.class, new Intent()).setup().get();
        for (String name : new String[]{"浙江省", "杭州市", "西湖区", "北山街道", "宝石社区", "宝石小区"}) pick(address, name);
        CareScreens.clickText(address, "确定");
        assertTrue(toast("请填写详细地址"));
        type(address, R.id.edit_info, "3幢201室");
        CareScreens.clickText(address, "确定");
        Intent result = shadowOf(address).getResultIntent();
        assertEquals("浙江省 杭州市 西湖区", result.getStringExtra("address"));
        assertEquals("宝石小区", result.getStringExtra("community"));
        assertEquals("330106001001", ((UnionEntity) result.getParcelableExtra("obj")).getVillageid());
    }

    /** Waits for the row with this name, and taps it. */
    private static void pick(Activity a, String name) throws InterruptedException {
        ListView list = a.findViewById(R.id.lv_region);
        // A one-element array lets the lambda record the position; -1 means the row has not been
        // seen yet.
        int[] at = {-1};
        waitFor(() -> {
            // The whole list is scanned on every poll, so if two rows share a name, the last one
            // is tapped.
            for (int i = 0; i < list.getCount(); i++) if (name.equals(list.getItemAtPosition(i))) at[0] = i;
            return at[0] >= 0;
        });
        // If waitFor gives up without a match, this turns the missing row into a failure that
        // names it.
        assertTrue("no row " + name, at[0] >= 0);
        list.performItemClick(null, at[0], 0);
    }
}
