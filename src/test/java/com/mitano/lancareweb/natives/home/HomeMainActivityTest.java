package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.List;

import com.baidu.location.LocationClient;
import com.mitano.lancareweb.dialog.AdImageDialog;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.util.Constant;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The home page from 2/first: its sections (the consult square with the stored asks), signing a family doctor (its QR card, the role at the next login), the team carousel with its link tile, points offered on home, its city and the city's pop-ups. */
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
        String uid = HomeUser.logIn(backend, "13800006666", "赵六", "120101199001011234");
        HomeUser.post("2/upload_audio", "uid", uid, "receiver_id", "20001", "content", "最近总是头疼"); // an ask, answered
        HomeUser.post("2/upload_audio", "uid", "20001", "receiver_id", uid, "content", "注意休息");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        HomeMainActivity home = home(frame);
        View screen = frame.getWindow().getDecorView();
        for (String text : new String[]{"蓝卡健康服务中心", "降压药何时服用最好", "最近总是头疼", "1个回答", "血压150/95需要吃药吗？", "电子血压计", "冬季如何预防感冒", "健康讲堂"}) {
            assertNotNull(text, HomeUser.find(screen, text));
        }
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btn_score).performClick();
        assertTrue(StubBackend.toast("获得10积分"));
    }

    @Test
    public void signDoctorThenMakeTeamMateMain() throws Exception {
        HomeUser.logIn(backend, "13800007777", "钱七");
        ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class).setup();
        FrameActivity frame = controller.get();
        HomeMainActivity home = home(frame);
        HomeUser.tap(frame, "签约家庭医生");
        StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick(); // the first doctor: 李明
        StubBackend.waitFor(() -> "李明".contentEquals(((android.widget.TextView) home.findViewById(R.id.txt_doctor_name)).getText()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_have_doctor).getVisibility());
        controller.pause().resume(); // back on home right after signing: the card stays
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_have_doctor).getVisibility());

        StubBackend.waitFor(() -> HomeUser.find(screen(frame), "周芳") != null);
        HomeUser.tap(frame, "周芳");
        assertTrue(StubBackend.toast("已设为主要医生: 周芳"));

        home.findViewById(R.id.ll_code_box).performClick(); // the doctor's QR card
        assertNotNull(HomeUser.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "服务范围：全科"));
        ShadowDialog.getLatestDialog().dismiss();
        HomeUser.tap(frame, "全部医生"); // the carousel's link tile
        String page = StubBackend.started(com.mitano.lancareweb.DisplayActivity.class).getStringExtra("url");
        assertTrue(StubBackend.send(page).contains("赵强 副主任医师"));
    }

    @Test
    public void chosenCityReloadsHome() throws Exception {
        HomeUser.logIn(backend, "13800009999", "吴九");
        ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class).setup();
        HomeMainActivity home = home(controller.get());
        HomeUser.tap(controller.get(), "天津市");
        controller.pause();
        CityActivity cities = StubBackend.next(CityActivity.class);
        HomeUser.tap(cities, "北京市");
        controller.resume();
        StubBackend.waitFor(() -> HomeUser.find(screen(controller.get()), "蓝卡北京健康服务中心") != null);
        assertEquals("北京市", ((TextView) home.findViewById(R.id.txt_city)).getText().toString());
        HomeUser.tap(controller.get(), "我要开药"); // the chosen city counts as located: no second city picker
        StubBackend.started(com.mitano.lancareweb.natives.pharmacy.PharmacyMainActivity.class);
    }

    /** A fix from the location setting: home shows its city and the position reaches the server. */
    @Test
    public void locatedCityIsShownAndReported() throws Exception {
        HomeUser.logIn(backend, "13800001010", "郑十");
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationClient.PREFS, 0).edit()
                .putString(LocationClient.KEY, "{\"latitude\":39.9,\"longitude\":116.4,\"province\":\"北京市\",\"city\":\"北京市\",\"addr\":\"北京市东城区\"}").commit();
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        StubBackend.waitFor(() -> HomeUser.find(screen(frame), "蓝卡北京健康服务中心") != null);
        assertNotNull(HomeUser.find(screen(frame), "北京市"));
        assertTrue(backend.log.toString().contains("POST /2/record_position/tab:save/from:ajax -> 200"));
    }

    /** A user whose city runs a campaign joins its member group on arrival, and on choosing the city sees its activity and self-sign prompts and its ad. */
    @Test
    public void campaignOfTheCityPopsUp() throws Exception {
        String uid = HomeUser.logIn(backend, "13800001212", "冯十二");
        Constant.editSharedPreferences("city_code", "110100", RuntimeEnvironment.getApplication()); // chosen on an earlier visit
        ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class).setup();
        NewRcsttChatRoomActivity room = StubBackend.next(NewRcsttChatRoomActivity.class); // the member group, which the user joined
        StubBackend.waitFor(() -> backend.log.toString().contains("tab:getnickname -> 200"));
        assertEquals("900002", room.getIntent().getStringExtra("uid"));
        assertFalse(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains("您不在该群中"));
        assertTrue(HomeUser.post("2/lcim_messages/tab:groupusers", "uid", uid, "gid", "900002").toString().contains("冯十二"));
        room.finish();
        home(controller.get());
        HomeUser.tap(controller.get(), "天津市"); // not located: home shows the default city
        controller.pause();
        HomeUser.tap(StubBackend.next(CityActivity.class), "北京市");
        controller.resume();
        StubBackend.waitFor(() -> dialogShowing("北京健康周") && dialogShowing("北京地区可在线自助签约家庭医生")
                && ShadowDialog.getLatestDialog() instanceof AdImageDialog);
        assertTrue(dialogShowing("北京健康周") && dialogShowing("北京地区可在线自助签约家庭医生"));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AdImageDialog && d.isShowing()));
        for (Dialog d : ShadowDialog.getShownDialogs()) { // the ad and the activity's button open their links on the server
            View link = d.findViewById(d instanceof AdImageDialog ? R.id.image_ad : R.id.btn_sure);
            if (link == null || !d.isShowing()) continue;
            link.performClick();
            String page = StubBackend.started(com.mitano.lancareweb.DisplayActivity.class).getStringExtra("url");
            assertEquals(com.mitano.lancareweb.LCWebApplication.MAIN_URL + "healthtip", page);
            assertTrue(StubBackend.send(page).contains("冬季如何预防感冒")); // the server's tips page
        }
    }

    /** A finger pulling the home down at its top refreshes it: 2/first and the bottom menus are asked again. */
    @Test
    public void pullDownRefreshesHome() throws Exception {
        HomeUser.logIn(backend, "13800001313", "褚十三");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger's phone: the home's rows get no focus that scrolls them
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        HomeMainActivity home = home(frame);
        StubBackend.waitFor(() -> backend.log.toString().contains("/2/appmember_footer"));
        int before = backend.log.toString().length();
        StubBackend.pullDown(home.findViewById(R.id.sl_box));
        StubBackend.waitFor(() -> backend.log.toString().substring(before).contains("/2/first") && backend.log.toString().substring(before).contains("/2/appmember_footer"));
        String after = backend.log.toString().substring(before);
        assertTrue(after, after.contains("POST /2/first -> 200") && after.contains("POST /2/appmember_footer -> 200"));
    }

    /** A server that offers the package only (a one-entry serviceUrl): home loads in full, without the paid-consult card. */
    @Test
    public void onePackageServiceHidesConsultCard() throws Exception {
        HomeUser.logIn(backend, "13800001414", "卫十四");
        List<Object> services = ReflectionHelpers.callStaticMethod(Class.forName("stubserver.HomeRoutes"), "world", ReflectionHelpers.ClassParameter.from(String.class, "serviceUrl"));
        Object consult = services.remove(1);
        try {
            FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
            HomeMainActivity home = home(frame);
            StubBackend.waitFor(() -> HomeUser.find(screen(frame), "健康讲堂") != null || home.findViewById(R.id.no_network).isShown());
            assertEquals(View.GONE, home.findViewById(R.id.no_network).getVisibility());
            assertNotNull(HomeUser.find(screen(frame), "冬季如何预防感冒"));
            assertEquals("家庭医生服务包", ((TextView) home.findViewById(R.id.txt_meal_name)).getText().toString());
            assertEquals(View.GONE, home.findViewById(R.id.ll_consult_pay_box).getVisibility());
        } finally {
            services.add(1, consult);
        }
    }

    private static boolean dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && HomeUser.find(d.getWindow().getDecorView(), text) != null) return true;
        }
        return false;
    }

    private static View screen(FrameActivity frame) {
        return frame.getWindow().getDecorView();
    }
}
