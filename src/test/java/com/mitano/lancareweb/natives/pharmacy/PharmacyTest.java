package com.mitano.lancareweb.natives.pharmacy;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.next;
import static com.mitano.lancareweb.StubBackend.type;
import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.contract.StreetActivity;
import com.mitano.lancareweb.natives.home.HomeUser;
import com.mitano.lancareweb.natives.newactivity.MyPrescriptionActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.SearchBean;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.mitano.lancareweb.util.LoginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/** The pharmacy (menu entry 我要开药) against the stub server: browse, search, sort and filter, cart, scan, ask the doctor, voice. */
@RunWith(RobolectricTestRunner.class)
public class PharmacyTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    /** A user of the server logged in as the login screens leave it, in the city the location gave. */
    @Before
    public void logIn() throws Exception {
        backend.server.addAccount("pharm01", "secret1");
        keepLogin();
    }

    private void keepLogin() throws Exception {
        JSONObject data = new JSONObject(post("zalvevo/device/login/api/v1.0/loginByAccount", "username=pharm01&password=secret1"))
                .getJSONObject("data");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SingleUtil.getInstance().setAllCookie("PHPSESSID=" + data.getString("SESSIONID"));
        LoginManager.saveLoginInfo(screen, LoginManager.parseLoginInfo(true, data.getJSONObject("info"), "", data.getString("SESSIONID")), "pharm01", "");
        Constant.editSharedPreferences("is_login", "login", screen);
        Constant.editSharedPreferences("city_code", "110101", screen);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LCWebApplication.MAIN_URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Lays a list out at this height, so that its rows are bound (the test window has no real size). */
    static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    static String text(View v) {
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('\n');
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) { // rows in the adapter's order
            for (int i = 0; i < ((RecyclerView) v).getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder row = ((RecyclerView) v).findViewHolderForAdapterPosition(i);
                if (row != null) s.append(text(row.itemView));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** The phone's location (the Baidu stand-in's fix) is in this city. */
    private static void locatedIn(String city) {
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("location", "{\"city\":\"" + city + "\",\"latitude\":39.9151,\"longitude\":116.404}").commit();
    }

    /** Home's tile 我要开药, once home has placed the phone in its city (the location check). */
    private static void tapPharmacyTile() throws InterruptedException {
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        RecyclerView tiles = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu_recycle);
        waitFor(() -> tiles.getAdapter() != null && HomeUser.find(tiles, "我要开药") != null
                && !"0".equals(Constant.getLocationStatus(frame)[1]));
        HomeUser.tap(tiles, "我要开药");
    }

    /** 我要开药 where the city has shops (lcip_home_api): the pharmacy, its lists, and its goods page at the server's address. */
    @Test
    public void browseThePharmacy() throws Exception {
        locatedIn("北京市");
        tapPharmacyTile();
        PharmacyMainActivity main = next(PharmacyMainActivity.class);
        LRecyclerView list = main.findViewById(R.id.recommend_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 6);
        layout(list, 20000);
        assertTrue(text(list).contains("本药房支持医保卡支付"));
        assertTrue(text(list).contains("阿莫西林胶囊"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("感冒灵颗粒")); // its own answer
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(text(popup.getWindow().getDecorView()).contains("感冒灵颗粒"));
        popup.findViewById(R.id.rush_to_buy).performClick();
        String goods = started(DisplayActivity.class).getStringExtra("url");
        assertTrue(goods, goods.startsWith(LCWebApplication.MAIN_URL + "otc/goods?id=1002"));
        assertTrue(StubBackend.send(goods).contains("感冒灵颗粒"));
        popup.dismiss();
        for (int i = 0; i < 3; i++) {
            layout(list, 600);
            list.scrollBy(0, 100000); // to the end of the list: the next page comes
            layout(list, 20000);
            waitFor(() -> text(list).contains("连花清瘟胶囊") || text(list).contains("已经到底了"));
        }
        assertTrue(text(list).contains("连花清瘟胶囊"));
    }

    /** 抢购 on the activity's first good, then its arrow to the next good before the stock answer: the tapped good is bought. */
    @Test
    public void rushBuyTakesTheTappedGood() throws Exception {
        locatedIn("北京市");
        tapPharmacyTile();
        next(PharmacyMainActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("感冒灵颗粒"));
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.rush_to_buy).performClick();
        popup.findViewById(R.id.right_arrow).performClick();
        assertTrue(text(popup.getWindow().getDecorView()).contains("布洛芬缓释胶囊"));
        String goods = started(DisplayActivity.class).getStringExtra("url");
        assertTrue(goods, goods.startsWith(LCWebApplication.MAIN_URL + "otc/goods?id=1002"));
    }

    /** 我要开药 where the city has no shop: the server says closed (res 0), and the prescriptions open instead. */
    @Test
    public void aCityWithoutShopsOpensThePrescriptions() throws Exception {
        locatedIn("天津市");
        tapPharmacyTile();
        MyPrescriptionActivity prescriptions = next(MyPrescriptionActivity.class);
        ListView list = ((standin.RefreshingListView) prescriptions.findViewById(R.id.myarchives_list)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2); // the pull header, the rows, the footer
        layout(list, 20000);
        assertTrue(text(list).contains("去药房\n到附近药房取药\n"));
        assertTrue(text(list).contains("申请开药\n向家庭医生申请续方\n"));
    }

    /** The pharmacy's 我的 goes back to the main tabs (singleTask: the open one gets currentItem) and shows the 我的 tab. */
    @Test
    public void mineShowsTheMineTab() throws Exception {
        locatedIn("北京市");
        tapPharmacyTile();
        PharmacyMainActivity main = next(PharmacyMainActivity.class);
        click(main, R.id.mine);
        FrameActivity frame = next(FrameActivity.class);
        assertEquals(FrameActivity.TAB_TAG_MINE, frame.getTabHost().getCurrentTabTag());
        assertEquals("MineV2Activity", frame.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
        assertTrue(main.isFinishing());
    }

    private PharmacyMainActivity main() {
        PharmacyMainActivity main = Robolectric.buildActivity(PharmacyMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The results screen for a keyword typed on the search screen that pharmacy_search opens. */
    private PharmacyScreenActivity search(String keyword) throws Exception {
        click(main(), R.id.pharmacy_search);
        PharmacySearchActivity search = next(PharmacySearchActivity.class);
        type(search, R.id.pharmacy_input, keyword);
        click(search, R.id.pharmacy_search);
        return next(PharmacyScreenActivity.class);
    }

    private static String results(PharmacyScreenActivity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.screen_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return shown(screen);
    }

    private static String shown(PharmacyScreenActivity screen) {
        RecyclerView list = screen.findViewById(R.id.screen_list);
        layout(list, 20000);
        return text(list);
    }

    @Test
    public void searchByKeywordWithHotWordsAndHistory() throws Exception {
        click(main(), R.id.pharmacy_search);
        PharmacySearchActivity search = next(PharmacySearchActivity.class);
        ListView hot = search.findViewById(R.id.search_history_lv);
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 5);
        assertEquals("阿莫西林", ((SearchBean) hot.getAdapter().getItem(1)).getKeywords());
        type(search, R.id.pharmacy_input, "感冒");
        click(search, R.id.pharmacy_search);
        String found = results(next(PharmacyScreenActivity.class));
        assertTrue(found.contains("感冒灵颗粒") && found.contains("连花清瘟胶囊") && !found.contains("阿莫西林"));
        assertEquals("感冒,", Constant.getSharedPreferencesValueByKeyString(search, PharmacySearchActivity.KEY_SEARCH_HISTORY_KEYWORD));
    }

    /** A keyword inside one searched before is a search of its own, and goes into the history too. */
    @Test
    public void aKeywordInsideAnEarlierOneGoesIntoTheHistory() throws Exception {
        search("感冒灵颗粒");
        search("感冒");
        assertEquals("感冒,感冒灵颗粒,", Constant.getSharedPreferencesValueByKeyString(RuntimeEnvironment.getApplication(),
                PharmacySearchActivity.KEY_SEARCH_HISTORY_KEYWORD));
    }

    @Test
    public void sortByPriceAndFilterByPrescription() throws Exception {
        PharmacyScreenActivity screen = search("感冒头痛");
        assertTrue(results(screen).indexOf("布洛芬") > results(screen).indexOf("感冒灵颗粒")); // default order
        click(screen, R.id.price_conditions); // price up
        waitFor(() -> shown(screen).indexOf("连花清瘟胶囊") < shown(screen).indexOf("感冒灵颗粒"));
        assertTrue(results(screen).indexOf("感冒灵颗粒") < results(screen).indexOf("布洛芬"));
        click(screen, R.id.price_conditions); // price down
        waitFor(() -> shown(screen).indexOf("布洛芬") < shown(screen).indexOf("感冒灵颗粒"));
        assertTrue(results(screen).indexOf("布洛芬") < results(screen).indexOf("连花清瘟胶囊"));

        click(screen, R.id.screen_conditions);
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.default_list);
        ((View) options.getAdapter().getView(1, null, options).findViewById(R.id.default_text).getParent()).performClick(); // the row 处方药
        assertTrue(toast("暂无数据"));
    }

    @Test
    public void addToCartThenOpenTheCart() throws Exception {
        PharmacyScreenActivity screen = search("阿莫西林");
        results(screen);
        RecyclerView list = screen.findViewById(R.id.screen_list);
        list.getChildAt(0).findViewById(R.id.shop_car).performClick();
        TextView badge = screen.findViewById(R.id.shop_car_num);
        waitFor(() -> "1".contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        click(screen, R.id.shop_car);
        assertEquals(LCWebApplication.MAIN_URL + "otc/favor_list", started(DisplayActivity.class).getStringExtra("url"));
    }

    @Test
    public void scanABarcode() throws Exception {
        PharmacyMainActivity main = main();
        click(main, R.id.scan);
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "6903456000059"));
        PharmacyScreenActivity screen = next(PharmacyScreenActivity.class);
        String found = results(screen);
        assertTrue(found.contains("硝苯地平控释片") && found.contains("拜耳"));
    }

    @Test
    public void askTheFamilyDoctor() throws Exception {
        PharmacyMainActivity main = main();
        post("2/api_user_contract/tab:signing", "uid=" + Constant.getValue(main, "user_id") + "&doctor_id=201"); // signed on home
        keepLogin(); // the login answer names the family doctor
        click(main, R.id.ask_doc);
        Intent chat = started(NewRcsttChatRoomActivity.class);
        assertEquals("201", chat.getStringExtra("uid"));
        assertEquals("李明", chat.getStringExtra("userName"));
    }

    /** The voice pharmacy: a symptom spoken (the recognizer's result), the results of both shops, the disease drawer, the orders popup. */
    @Test
    public void voicePharmacy() throws Exception {
        IntelligentPharmacyActivity voice = voice(main());

        voice.findViewById(R.id.speech).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        voice.findViewById(R.id.speech).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        say("我感冒了"); // the engine says the wait prompt, and its end sends the search
        View results = voice.findViewById(R.id.content_framelayout);
        waitFor(() -> text(results).contains("连花清瘟胶囊"));
        assertTrue(text(results).contains("感冒灵颗粒"));
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, backend.log.toString().split("tab:jsontodrugs").length - 1); // one search
        say("拉肚子"); // one shop has it
        waitFor(() -> text(results).contains("蒙脱石散"));

        click(voice, R.id.all_type_disease);
        DrawerLayout drawer = voice.findViewById(R.id.drawer_layout);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(Gravity.RIGHT); i++) { // the phone's frames move the drawer in
            shadowOf(Looper.getMainLooper()).idleFor(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            voice.getWindow().getDecorView().draw(new Canvas(screen));
        }
        ListView diseases = voice.findViewById(R.id.disease_right_drawer);
        waitFor(() -> HomeUser.find(diseases, "腹泻") != null);
        HomeUser.tap(diseases, "腹泻");
        assertTrue(started(DisplayActivity.class).getStringExtra("url").startsWith(LCWebApplication.MAIN_URL + "otc/disease?id=21"));

        click(voice, R.id.navigate);
        View orders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        orders.findViewById(R.id.refund).performClick();
        assertEquals(LCWebApplication.MAIN_URL + "settings/orders/tab:goods/pay_status:2", started(DisplayActivity.class).getStringExtra("url"));
    }

    /** The voice button's touch taken by its parent (a cancel): the recording dialog goes as after a release. */
    @Test
    public void aCancelledTouchEndsTheRecording() throws Exception {
        IntelligentPharmacyActivity voice = voice(main());
        voice.findViewById(R.id.speech).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Dialog recording = ShadowDialog.getLatestDialog();
        assertTrue(recording.isShowing());
        voice.findViewById(R.id.speech).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertFalse(recording.isShowing());
    }

    /**
     * What the recognizer makes of a text: a medicine of the pharmacy (a medicine slot) and a text outside the pharmacy
     * (another service) go to the family doctor's answer, which follows the member level of the login: a plain member is
     * told to call; once a family doctor is signed (gold member), the doctor serves and the answer opens the chat.
     */
    @Test
    public void voiceAnswersOfTheFamilyDoctorFollowTheMemberLevel() throws Exception {
        locatedIn("北京市");
        tapPharmacyTile(); // home's load tells the level too
        IntelligentPharmacyActivity voice = voice(next(PharmacyMainActivity.class));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        say("布洛芬");
        waitFor(() -> "没有找到\"布洛芬\",请联系您的家庭医生".equals(tts.getLastSpokenText()));
        assertEquals("没有找到\"布洛芬\",请联系您的家庭医生", tts.getLastSpokenText());

        post("2/api_user_contract/tab:signing", "uid=" + Constant.getValue(voice, "user_id") + "&doctor_id=201");
        keepLogin(); // the login answer: a gold member with the family doctor
        say("今天天气怎么样");
        waitFor(() -> String.valueOf(tts.getLastSpokenText()).contains("李明"));
        assertEquals("您的家庭医生\"李明\"为您服务", tts.getLastSpokenText());
        ListView chat = voice.findViewById(R.id.pharmacy_chat_list);
        chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat).findViewById(R.id.all).performClick();
        assertEquals("201", started(NewRcsttChatRoomActivity.class).getStringExtra("uid"));
    }

    /**
     * Two medicine names in one sentence: the recognizer's skill result lists them (medicineKey), searched by name
     * (getdrugs), and the results list both goods; a request it does not understand asks for the family doctor, and a
     * plain member is told how to sign one (the doctor answer of state 1).
     */
    @Test
    public void twoMedicineNamesAreSearchedByNameAndTheFamilyDoctorIsAskedFor() throws Exception {
        IntelligentPharmacyActivity voice = voice(main());
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

        say("我要感冒灵颗粒和布洛芬缓释胶囊");
        View results = voice.findViewById(R.id.content_framelayout);
        waitFor(() -> {
            layout(results, 20000);
            return text(results).split("\n¥").length > 2;
        });
        assertTrue(backend.log.toString().contains("tab:getdrugs"));
        List<String> goods = new ArrayList<>(); // each goods' name stands over its price
        String[] lines = text(results).split("\n");
        for (int i = 1; i < lines.length; i++) if (lines[i].startsWith("¥")) goods.add(lines[i - 1]);
        assertEquals(Arrays.asList("感冒灵颗粒", "布洛芬缓释胶囊"), goods);

        say("我要找家庭医生");
        waitFor(() -> String.valueOf(tts.getLastSpokenText()).contains("签约家庭医生"));
        assertEquals("您当前未签约家庭医生,拨打4000000000,签约家庭医生", tts.getLastSpokenText());
    }

    /** The voice pharmacy from this screen's voice button, with the phone's speech recognizer, its speech engine ready. */
    private static IntelligentPharmacyActivity voice(Activity from) throws Exception {
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(recognizer,
                new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        click(from, R.id.voice);
        IntelligentPharmacyActivity voice = next(IntelligentPharmacyActivity.class);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return voice;
    }

    /** The recognizer hears this text. */
    private static void say(String text) {
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An empty keyword is refused on the phone; a sold-out medicine is refused by the server. */
    @Test
    public void emptyKeywordAndSoldOutMedicine() throws Exception {
        click(main(), R.id.pharmacy_search);
        PharmacySearchActivity search = next(PharmacySearchActivity.class);
        click(search, R.id.pharmacy_search);
        assertTrue(toast("请输入搜索内容"));

        type(search, R.id.pharmacy_input, "高血压");
        click(search, R.id.pharmacy_search);
        PharmacyScreenActivity screen = next(PharmacyScreenActivity.class);
        assertTrue(results(screen).contains("硝苯地平控释片"));
        ((RecyclerView) screen.findViewById(R.id.screen_list)).getChildAt(0).findViewById(R.id.shop_car).performClick();
        assertTrue(toast("库存不足"));
    }

    /** A delivery address (a screen only a server page would open, by class name): a place found by keyword gives the area, then its street, and it is saved. */
    @Test
    public void pickADeliveryAddress() throws Exception {
        AddressNewActivity edit = Robolectric.buildActivity(AddressNewActivity.class).setup().get();
        type(edit, R.id.ac_address_insert_username, "张三");
        type(edit, R.id.ac_address_insert_phone, "13800001234");
        click(edit, R.id.ac_address_insert_address);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, pick.intent).setup().get();
        type(add, R.id.address_add_edit_text, "健康路");
        ListView places = add.findViewById(R.id.poi_search_list_view);
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        click(add, R.id.address_add_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        edit.onActivityResult(pick.requestCode, Activity.RESULT_OK, shadowOf(add).getResultIntent()); // the picked place comes back
        click(edit, R.id.address_new_street_item);
        ShadowActivity.IntentForResult street = shadowOf(edit).getNextStartedActivityForResult();
        StreetActivity streets = Robolectric.buildActivity(StreetActivity.class, street.intent).setup().get();
        ListView rows = streets.findViewById(R.id.lv_region);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        rows.performItemClick(null, 1, 1); // 景山街道
        edit.onActivityResult(street.requestCode, shadowOf(streets).getResultCode(), shadowOf(streets).getResultIntent());
        click(edit, R.id.title_right_layout); // 保存
        assertTrue(toast("保存成功"));
        String saved = post("2/deliver_address", "uid=" + Constant.getValue(edit, "user_id") + "&tab=list");
        assertTrue(saved, saved.contains("东城区") && saved.contains("景山街道") && saved.contains("张三"));
    }
}
