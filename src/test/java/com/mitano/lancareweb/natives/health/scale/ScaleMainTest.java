/*
 * Walks the body-fat scale's main screen against a stubbed backend. After login it waits for the
 * member's data, which has no measurement yet. It then edits the current member through the
 * personal information form and adds a second member from the member pop-up. Each save is followed
 * by a pause and resume of the main screen, then a wait for its text to change. It ends by
 * starting a measurement with Bluetooth ready, which stops at a toast from the scale SDK.
 */
package com.mitano.lancareweb.natives.health.scale;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.next;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.type;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.device.DeviceUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 体脂称: the member's report from the server, editing and adding members; measuring stops at the QN licence. */
@RunWith(RobolectricTestRunner.class)
public class ScaleMainTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    private static String text(ScaleMainActivity scale, int id) {
        return ((TextView) scale.findViewById(id)).getText().toString();
    }

    /** Born 30 years ago tomorrow: 29 until then. */
    private static final String BIRTHDAY = java.time.LocalDate.now().minusYears(30).plusDays(1).toString();

    /**
     * Every member gets the same BIRTHDAY and the woman option. An empty height is allowed here so
     * the form's refusal can be tested.
     */
    private static void fill(PersonalInformationActivity form, String name, String height) {
        type(form, R.id.edit_name, name);
        type(form, R.id.txt_birth, BIRTHDAY);
        type(form, R.id.edit_height, height);
        click(form, R.id.img_woman);
        click(form, R.id.btn_save);
    }

    @Test
    public void membersAreEditedAndAddedThenMeasuringMeetsTheLicence() throws Exception {
        DeviceUser.logIn(backend, "13800010000", "吴十");
        ActivityController<ScaleMainActivity> controller = Robolectric.buildActivity(ScaleMainActivity.class).setup();
        ScaleMainActivity scale = controller.get();
        // Waits for the logged-in member's name, after which the weight and first value must still
        // show their no-data placeholders.
        waitFor(() -> text(scale, R.id.txt_member_name).equals("吴十"));
        assertEquals("无数据", text(scale, R.id.txt_weight));
        assertEquals("暂无数据", text(scale, R.id.txt_one_value));

        click(scale, R.id.img_head);
        PersonalInformationActivity edit = next(PersonalInformationActivity.class);
        // The first save, with no height, is refused. The second save, with 165, succeeds on the
        // same form instance.
        fill(edit, "吴十", "");
        assertTrue(toast("请输入身高"));
        fill(edit, "吴十", "165");
        assertTrue(toast("保存成功"));
        // Pausing and resuming the main screen is what brings the saved height into view.
        controller.pause().resume();
        waitFor(() -> text(scale, R.id.txt_member_height).equals("165cm"));
        // BIRTHDAY is today minus 30 years plus one day, so the thirtieth birthday is tomorrow and
        // the age counted by full date is 29.
        assertEquals("29岁", text(scale, R.id.txt_member_age));

        click(scale, R.id.image_switch);
        // pw stays null until the switch click has built the member pop-up.
        waitFor(() -> scale.pw != null);
        View add = scale.pw.getContentView().findViewById(R.id.lv_member);
        // The add entry is the second child of the list's parent rather than a list row, so its
        // text is checked before it is clicked.
        add = ((ViewGroup) add.getParent()).getChildAt(1);
        assertEquals("添加成员", ((TextView) add).getText().toString());
        add.performClick();
        fill(next(PersonalInformationActivity.class), "吴小妹", "120");
        assertTrue(toast("保存成功"));
        controller.pause().resume();
        // The newly added member becomes the current one shown on the main screen.
        waitFor(() -> text(scale, R.id.txt_member_name).equals("吴小妹"));
        click(scale, R.id.image_switch);
        // The pop-up's list now holds exactly the two members.
        waitFor(() -> ((ListView) scale.pw.getContentView().findViewById(R.id.lv_member)).getAdapter().getCount() == 2);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        click(scale, R.id.btn_scale);
        next(StepOnScaleActivity.class);
        // Reaching the weighing screen is enough, and the expected toast is the SDK's 1001
        // not-initialised error.
        assertTrue(toast("1001:SDK未初始化"));
    }
}
