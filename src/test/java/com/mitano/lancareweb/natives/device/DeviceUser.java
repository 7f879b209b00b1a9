package com.mitano.lancareweb.natives.device;

import android.app.Activity;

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

/** The device tests' user: registered and logged in through the server's own endpoints, kept as the login screens keep it. */
public final class DeviceUser {

    private DeviceUser() {
    }

    /** Returns the new user's id. */
    public static String logIn(StubBackend backend, String mobile, String fullname) throws Exception {
        String login = "zalvevo/device/login/api/v1.0/";
        post(login + "getLoginAuthCode", "mobile", mobile);
        JSONObject first = new JSONObject(post(login + "loginOrRegister", "mobile", mobile, "notecode", backend.smsCode(mobile))).getJSONObject("data");
        post(login + "improvePassword", "uid", first.getString("uid"), "username", "u" + mobile, "password", "MTIzNDU2", "fullname", fullname);
        post(login + "getLoginAuthCode", "mobile", mobile);
        JSONObject data = new JSONObject(post(login + "loginOrRegister", "mobile", mobile, "notecode", backend.smsCode(mobile))).getJSONObject("data");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SingleUtil.getInstance().setAllCookie("PHPSESSID=" + data.getString("SESSIONID"));
        LoginManager.saveLoginInfo(screen, LoginManager.parseLoginInfo(true, data.getJSONObject("info"), "", data.getString("SESSIONID")), mobile, "");
        Constant.editSharedPreferences("is_login", "login", screen);
        return data.getString("uid");
    }

    /** A form POST to the server (path under MAIN_URL, or a whole address for a page); the body as text. */
    public static String post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : LCWebApplication.MAIN_URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
