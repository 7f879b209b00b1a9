package com.mitano.lancareweb.natives.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.mitano.lancareweb.util.LoginManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** A member of the stub server, logged in on the device as the login screens leave it; finds and clicks what the screen shows. */
public final class Member {

    public static final String LOGIN = "zalvevo/device/login/api/v1.0/";

    private Member() {
    }

    /** Registers mobile with password secret1 (user name "u" + mobile) through the server's endpoints and stores the session. */
    public static String logIn(StubBackend backend, String mobile, String fullname) throws Exception {
        post(LOGIN + "getLoginAuthCode", "mobile", mobile);
        JSONObject first = post(LOGIN + "loginOrRegister", "mobile", mobile, "notecode", backend.smsCode(mobile)).getJSONObject("data");
        post(LOGIN + "improvePassword", "uid", first.getString("uid"), "username", "u" + mobile,
                "password", "c2VjcmV0MQ==", "fullname", fullname);
        post(LOGIN + "getLoginAuthCode", "mobile", mobile);
        JSONObject data = post(LOGIN + "loginOrRegister", "mobile", mobile, "notecode", backend.smsCode(mobile)).getJSONObject("data");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SingleUtil.getInstance().setAllCookie("PHPSESSID=" + data.getString("SESSIONID"));
        LoginManager.saveLoginInfo(screen, LoginManager.parseLoginInfo(true, data.getJSONObject("info"), "", data.getString("SESSIONID")), mobile, "");
        Constant.editSharedPreferences("is_login", "login", screen);
        return data.getString("uid");
    }

    public static JSONObject post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(LCWebApplication.MAIN_URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The shown view whose text is this, waiting for it to come. */
    public static View find(View root, String text) throws InterruptedException {
        View[] found = new View[1];
        StubBackend.waitFor(() -> (found[0] = search(root, text)) != null);
        return found[0];
    }

    private static View search(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = search(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown text: its list row gets the item click, another view the click. */
    public static void click(Activity a, String text) throws InterruptedException {
        click(a.getWindow().getDecorView(), text);
    }

    /** The same within a dialog's or another window's views. */
    public static void click(View root, String text) throws InterruptedException {
        View item = find(root, text);
        View row = item;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
        } else {
            item.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
