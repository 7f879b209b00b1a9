/*
 * Drives the address screens end to end under Robolectric. A member logs in, opens the address
 * manager from personal info, and each form or picker activity is built by hand from the intent
 * the previous screen started; its result is then handed back with receiveResult. Assertions check
 * both the rendered RecyclerView rows and the server's saved list, which stored fetches. The
 * helpers must run in order: save must follow exactly one add or edit click on the manager, and
 * list must be set before row is called.
 */
package com.mitano.lancareweb.natives.mine;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.next;
import static com.mitano.lancareweb.StubBackend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.contract.ProvinceActivity;
import com.mitano.lancareweb.natives.contract.StreetActivity;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Delivery addresses from personal info: add, edit, set default, delete; the server keeps each change. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    /**
     * Each test that opens the manager sets this before calling row; anEmptyReceiverIsRefused
     * never sets it.
     */
    private RecyclerView list;

    /** Fills the form the list opened (add or edit), saves it and hands its result back to the list. */
    private void save(Activity manager, String name, String detail, String... region) throws Exception {
        // This takes the manager's pending start, so exactly one add or edit click must come
        // before it; the same intent is reused at the end so the result matches that request.
        Intent form = shadowOf(manager).getNextStartedActivityForResult().intent;
        Activity insert = Robolectric.buildActivity(AddressInsertActivity.class, form).setup().get();
        // Editing keeps the region, so callers pass no names and both pickers are skipped.
        // Otherwise the array needs four names: three area levels for the area picker, then the
        // street, for example "山东省", "济南市", "历下区", "解放路街道".
        if (region.length > 0) {
            pick(insert, R.id.ac_address_insert_area, ProvinceActivity.class, region[0], region[1], region[2]);
            pick(insert, R.id.ac_address_insert_street, StreetActivity.class, region[3]);
        }
        ((KeyEditItem) insert.findViewById(R.id.ac_address_insert_username)).getEditView().setText(name);
        ((KeyEditItem) insert.findViewById(R.id.ac_address_insert_phone)).getEditView().setText("13912345678");
        ((TextView) insert.findViewById(R.id.ac_address_insert_detail)).setText(detail);
        // Member.click waits for a visible TextView with this text and clicks it, or gives its
        // AdapterView row the item click.
        Member.click(insert, "保存");
        // Waits until the form has called finish, so the result code and intent read next are the
        // ones it set.
        StubBackend.waitFor(insert::isFinishing);
        // Delivers the form's result to the manager as the system would after the form closes.
        shadowOf(manager).receiveResult(form, shadowOf(insert).getResultCode(), shadowOf(insert).getResultIntent());
    }

    /** The region picker the form opens: the names clicked level by level, its answer handed back. */
    private void pick(Activity insert, int field, Class<? extends Activity> picker, String... names) throws Exception {
        // Clicking the field starts the picker for a result, so the intent is taken from the form,
        // not the manager.
        click(insert, field);
        Intent open = shadowOf(insert).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(picker, open).setup().get();
        // Names are clicked in order, one level per click. Member.click waits for each name to
        // appear, which covers a level that shows only after the previous click.
        for (String name : names) Member.click(screen, name);
        shadowOf(insert).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Waits for a child at this index, then forces a measure and a layout at 1000 by 2000 so the
     * row's views are placed before they are read. position is a child index, which matches the
     * adapter position only while every row fits.
     */
    private TextView row(int position, int id) throws InterruptedException {
        StubBackend.waitFor(() -> list.getChildAt(position) != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position).findViewById(id);
    }

    /**
     * Reads the member's addresses from the server with tab=list, apart from the screen, so the
     * tests check what was kept; indexes follow the server's order.
     */
    private JSONArray stored(String uid) throws Exception {
        return Member.post("2/deliver_address", "uid", uid, "tab", "list").getJSONArray("data");
    }

    @Test
    public void addEditSetDefaultAndDelete() throws Exception {
        // The returned uid is what stored queries with.
        String uid = Member.logIn(backend, "13800040001", "周八");
        Activity info = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        click(info, R.id.ac_base_info_address);
        Activity manager = next(AddressManagerActivity.class);
        list = manager.findViewById(R.id.ac_address_manager_list_view);

        click(manager, R.id.ac_address_manager_add);
        save(manager, "周八", "幸福路1号", "山东省", "济南市", "历下区", "解放路街道");
        // The row joins the three area levels, the street and the detail with single spaces.
        assertEquals("山东省 济南市 历下区 解放路街道 幸福路1号", row(0, R.id.address_manager_address).getText().toString());
        row(0, R.id.address_manager_edit).performClick();
        // Without region names only the detail changes.
        save(manager, "周八", "幸福路2号");
        // A single row ending in the new detail shows that the edit replaced the address instead
        // of adding a second one.
        StubBackend.waitFor(() -> list.getChildCount() == 1 && ((TextView) list.getChildAt(0).findViewById(R.id.address_manager_address)).getText().toString().endsWith("幸福路2号"));
        assertEquals("幸福路2号", stored(uid).getJSONObject(0).getString("detail"));

        click(manager, R.id.ac_address_manager_add);
        save(manager, "吴九", "和平街3号"); // the form's 设为默认地址 starts checked
        StubBackend.waitFor(() -> list.getChildCount() == 2);
        // The new address is index 1 on the server and holds the default flag.
        assertEquals(true, stored(uid).getJSONObject(1).getBoolean("default"));
        // Ticking row 0 makes the first address the default. The wait retries until the server
        // reports it, and counts a failed request as not yet.
        row(0, R.id.address_manager_check).performClick();
        StubBackend.waitFor(() -> {
            try {
                return stored(uid).getJSONObject(0).getBoolean("default");
            } catch (Exception e) {
                return false;
            }
        });
        // Only one address stays default: the second loses the flag once the first gains it.
        assertEquals(false, stored(uid).getJSONObject(1).getBoolean("default"));

        row(0, R.id.address_manager_del).performClick();
        // Delete asks for confirmation; the yes button of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        StubBackend.waitFor(() -> list.getChildCount() == 1);
        // Only the second receiver is left, so it is now index 0.
        assertEquals("吴九", stored(uid).getJSONObject(0).getString("uname"));
    }

    /** The pharmacy's form sends the district and street only: the list names the province and city, and the edit form shows the district. */
    @Test
    public void anAddressByItsDistrictIsNamedInFull() throws Exception {
        String uid = Member.logIn(backend, "13800040003", "王五");
        // The address goes straight to the server with only the aid and sid codes; no form or
        // picker is involved.
        Member.post("2/lcips_deliver_api/tab:addr_save", "uid", uid, "uname", "王五", "mobile", "13912345678", "aid", "110101",
                "sid", "110101001", "detail", "健康路18号", "flag", "1");
        Activity info = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        click(info, R.id.ac_base_info_address);
        Activity manager = next(AddressManagerActivity.class);
        list = manager.findViewById(R.id.ac_address_manager_list_view);
        // Province and city both show 北京市, so the expected text repeats it before the district and
        // street.
        assertEquals("北京市 北京市 东城区 东华门街道 健康路18号", row(0, R.id.address_manager_address).getText().toString());
        row(0, R.id.address_manager_edit).performClick();
        // The edit form is built from the intent the edit click started and is never saved; only
        // its area field is checked.
        Activity insert = Robolectric.buildActivity(AddressInsertActivity.class, shadowOf(manager).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("北京市 北京市 东城区", ((KeyValueItem) insert.findViewById(R.id.ac_address_insert_area)).getValue());
    }

    @Test
    public void anEmptyReceiverIsRefused() throws Exception {
        Member.logIn(backend, "13800040002", "郑十");
        Activity insert = Robolectric.buildActivity(AddressInsertActivity.class).setup().get();
        Member.click(insert, "保存");
        // Saving a blank form shows this toast.
        assertTrue(toast("请填写收货人和手机号"));
    }
}
