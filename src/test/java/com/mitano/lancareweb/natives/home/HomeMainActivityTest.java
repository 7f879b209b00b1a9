package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home page from 2/first: its sections, signing a family doctor, the team carousel, points offered on home. */
@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    private HomeMainActivity home(FrameActivity frame) throws InterruptedException {
        HomeMainActivity home = (HomeMainActivity) frame.getLocalActivityManager().getCurrentActivity();
        StubBackend.waitFor(() -> home.entity != null);
        return home;
    }

    @Test
    public void sectionsShowAndPointsAreClaimed() throws Exception {
        HomeUser.logIn(backend, "13800006666", "赵六");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        HomeMainActivity home = home(frame);
        View screen = frame.getWindow().getDecorView();
        for (String text : new String[]{"蓝卡健康服务中心", "降压药何时服用最好", "血压150/95需要吃药吗？", "电子血压计", "冬季如何预防感冒", "健康讲堂"}) {
            assertNotNull(text, HomeUser.find(screen, text));
        }
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btn_score).performClick();
        assertTrue(StubBackend.toast("获得10积分"));
    }

    @Test
    public void signDoctorThenMakeTeamMateMain() throws Exception {
        HomeUser.logIn(backend, "13800007777", "钱七");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        HomeMainActivity home = home(frame);
        HomeUser.tap(frame, "签约家庭医生");
        StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick(); // the first doctor: 李明
        StubBackend.waitFor(() -> "李明".contentEquals(((android.widget.TextView) home.findViewById(R.id.txt_doctor_name)).getText()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_have_doctor).getVisibility());

        StubBackend.waitFor(() -> HomeUser.find(screen(frame), "周芳") != null);
        HomeUser.tap(frame, "周芳");
        assertTrue(StubBackend.toast("已设为主要医生: 周芳"));
    }

    private static View screen(FrameActivity frame) {
        return frame.getWindow().getDecorView();
    }
}
