package com.mitano.lancareweb.natives.home;

import android.app.Activity;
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

/** The home tests' user: registered through the server's own endpoints, logged in as the login screens leave it; finds and taps what is shown. */
public final class HomeUser {

    private HomeUser() {
    }

    /** Registers mobile with a name and logs in; answers the user's id. */
    public static String logIn(StubBackend backend, String mobile, String fullname) throws Exception {
        return logIn(backend, mobile, fullname, "");
    }

    /** Registers with a name and an id card number (a completed profile) and logs in. */
    public static String logIn(StubBackend backend, String mobile, String fullname, String idCard) throws Exception {
        String login = "zalvevo/device/login/api/v1.0/";
        post(login + "getLoginAuthCode", "mobile", mobile);
        JSONObject first = post(login + "loginOrRegister", "mobile", mobile, "notecode", backend.smsCode(mobile)).getJSONObject("data");
        post(login + "improvePassword", "uid", first.getString("uid"), "username", "u" + mobile, "password", "MTIzNDU2", "fullname", fullname,
                "citizen_id_number", idCard);
        post(login + "getLoginAuthCode", "mobile", mobile);
        JSONObject data = post(login + "loginOrRegister", "mobile", mobile, "notecode", backend.smsCode(mobile)).getJSONObject("data");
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

    /** The shown view whose text is this, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown text as a finger would: a row of a list gets the list's item click, else the nearest clickable view. */
    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the shown text within this view. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("not shown: " + text);
        while (!(v.getParent() instanceof AdapterView) && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        } else {
            v.performClick();
        }
    }
}
