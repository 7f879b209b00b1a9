/*
 * Tests the blood pressure form. The date picker shows only its date wheels, and a slow drag moves
 * the year wheel by one item. The time picker offers today's hours only up to the current hour.
 * Submitting uploads the values and opens a result page, whose text must contain the chosen date,
 * time and values. The second test checks the form's own refusals, and that the server rejects a
 * direct upload with a non-matching crc. The pickers are DialogFragments found by the tags "date"
 * and "time", and the main looper is idled after each confirm so the chosen value reaches the
 * form.
 */
package com.mitano.lancareweb.natives.bloodpressure;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.widget.wheelview.WheelView;
import com.mitano.lancareweb.natives.device.DeviceUser;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** 录入血压: the form, its picker, the upload with its check sum, and the result page. */
@RunWith(RobolectricTestRunner.class)
public class InputBloodPressureTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void enteredPressureIsUploadedAndItsPageOpens() throws Exception {
        DeviceUser.logIn(backend, "13800005555", "王五");
        InputBloodPressureActivity form = Robolectric.buildActivity(InputBloodPressureActivity.class).setup().get();
        click(form, R.id.txt_measure_date);
        // The date picker's date row is shown and its time row is hidden.
        DialogFragment picker = (DialogFragment) form.getFragmentManager().findFragmentByTag("date");
        assertEquals(View.VISIBLE, picker.getView().findViewById(R.id.linDate).getVisibility());
        assertEquals(View.GONE, picker.getView().findViewById(R.id.linTime).getVisibility());
        WheelView year = picker.getView().findViewById(R.id.wheel_year);
        // Today's year index is kept so it can be restored before the date is confirmed.
        int thisYear = year.getCurrentItem();
        year.setCurrentItem(0);
        // getItemHeight is not public, so it is called by reflection; one item's height is the
        // distance to drag.
        int row = (int) ReflectionHelpers.callInstanceMethod(year, "getItemHeight");
        long at = SystemClock.uptimeMillis();
        for (int i = 0; i < 20; i++) { // a finger turns the years slowly one on (lifting at 11), the wheel drawn a frame after each 50 ms
            if (i <= 11) {
                // The y position is 200 minus row times min(i,10)/10. With a row height of 60, for
                // example, y goes 200, 194, and so on to 140, then the finger lifts at 140.
                year.dispatchTouchEvent(MotionEvent.obtain(at, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN
                        : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 10, 200 - row * Math.min(i, 10) / 10f, 0));
            }
            // idleFor moves the clock on by 50 ms so the wheel's pending scroll work runs, and
            // computeScroll then applies it.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            year.computeScroll();
        }
        // Dragging up by one row from item 0 leaves item 1 selected.
        assertEquals(1, year.getCurrentItem());
        year.setCurrentItem(thisYear);
        picker.getView().findViewById(R.id.determine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(form, R.id.txt_measure_time); // today's hours end at this hour
        DialogFragment time = (DialogFragment) form.getFragmentManager().findFragmentByTag("time");
        // The hours run from 0 to the current hour, so the count is that hour plus 1: at 14 it is
        // 15.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) + 1,
                ((WheelView) time.getView().findViewById(R.id.wheel_hour)).getViewAdapter().getItemsCount());
        ((WheelView) time.getView().findViewById(R.id.wheel_hour)).setCurrentItem(0); // measured at 00:00, before the upload
        ((WheelView) time.getView().findViewById(R.id.wheel_minute)).setCurrentItem(0);
        time.getView().findViewById(R.id.determine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form's date and time texts, joined by a space, are the prefix expected before the
        // values on the result page.
        String measured = ((TextView) form.findViewById(R.id.txt_measure_date)).getText() + " " + ((TextView) form.findViewById(R.id.txt_measure_time)).getText();

        type(form, R.id.edit_sbp, "128");
        type(form, R.id.edit_dbp, "82");
        type(form, R.id.edit_pulse, "71");
        click(form, R.id.btn_blood_submit);
        // The submit starts DisplayActivity with the result page's address.
        String url = started(DisplayActivity.class).getStringExtra("url");
        assertTrue(toast("数据上传成功!"));
        // DeviceUser.post fetches the page, which is then checked for the measured time and
        // values.
        String page = DeviceUser.post(url);
        assertTrue(page, page.contains(measured + " 血压 128/82mmHg 心率 71"));
    }

    @Test
    public void impossibleValuesAndAWrongCheckSumAreRefused() throws Exception {
        InputBloodPressureActivity form = Robolectric.buildActivity(InputBloodPressureActivity.class).setup().get();
        type(form, R.id.edit_sbp, "128");
        // With only the systolic value filled in, the form refuses to submit.
        click(form, R.id.btn_blood_submit);
        assertTrue(toast("请完整填写收缩压、舒张压和心率"));
        type(form, R.id.edit_dbp, "140");
        type(form, R.id.edit_pulse, "71");
        click(form, R.id.btn_blood_submit);
        // A diastolic value of 140, above the systolic 128, is refused before any upload.
        assertTrue(toast("舒张压应低于收缩压"));

        String uid = DeviceUser.logIn(backend, "13800006666", "赵六");
        // Posted directly, bypassing the form, with crc "0". The server refuses it with statusMsg
        // 数据校验失败.
        JSONObject answer = new JSONObject(DeviceUser.post("2/setSelfcheckingdata_uid/tab:100", "uid", uid, "checkTime", "1700000000",
                "sbp", "128", "dbp", "82", "pulse", "71", "serial", "manual_input", "crc", "0"));
        assertEquals("数据校验失败", answer.getString("statusMsg"));
    }
}
