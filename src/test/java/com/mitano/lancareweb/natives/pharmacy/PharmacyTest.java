package com.mitano.lancareweb.natives.pharmacy;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The pharmacy (menu entry 我要开药) against the stub server: browse, search, sort and filter, cart, scan, ask the doctor, voice. */
@RunWith(RobolectricTestRunner.class)
public class PharmacyTest {

    static {
        new StubBackend(); // its free port for MAIN_URL, before the Application reads it
    }

    @Rule
    public final StubBackend backend = new StubBackend();

    /** A user of the server logged in as the login screens leave it, in the city the location gave. */
    @Before
    public void logIn() throws Exception {
        backend.server.addAccount("pharm01", "secret1");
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
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    @Test
    public void browseThePharmacy() throws Exception {
        PharmacyMainActivity main = Robolectric.buildActivity(PharmacyMainActivity.class).setup().get();
        LRecyclerView list = main.findViewById(R.id.recommend_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 6);
        layout(list, 20000);
        assertTrue(text(list).contains("本药房支持医保卡支付"));
        assertTrue(text(list).contains("阿莫西林胶囊"));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(text(popup.getWindow().getDecorView()).contains("感冒灵颗粒"));
        popup.dismiss();
        for (int i = 0; i < 3; i++) {
            layout(list, 600);
            list.scrollBy(0, 100000); // to the end of the list: the next page comes
            layout(list, 20000);
            waitFor(() -> text(list).contains("连花清瘟胶囊") || text(list).contains("已经到底了"));
        }
        assertTrue(text(list).contains("连花清瘟胶囊"));
    }
}
