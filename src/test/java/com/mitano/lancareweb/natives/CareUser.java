package com.mitano.lancareweb.natives;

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

/** The care tests' user: registered and logged in through the server's own endpoints, the session kept as the login screens keep it. */
public final class CareUser {

    private CareUser() {
    }

    /** Registers (name set), logs in, and returns the user id. */
    public static String logIn(StubBackend backend, String mobile, String fullname) throws Exception {
        String login = "zalvevo/device/login/api/v1.0/";
        post(null, login + "getLoginAuthCode", "mobile", mobile);
        JSONObject first = post(null, login + "loginOrRegister", "mobile", mobile, "notecode", backend.smsCode(mobile)).getJSONObject("data");
        post(null, login + "improvePassword", "uid", first.getString("uid"), "username", "u" + mobile, "password", "MTIzNDU2", "fullname", fullname);
        post(null, login + "getLoginAuthCode", "mobile", mobile);
        JSONObject data = post(null, login + "loginOrRegister", "mobile", mobile, "notecode", backend.smsCode(mobile)).getJSONObject("data");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SingleUtil.getInstance().setAllCookie("PHPSESSID=" + data.getString("SESSIONID"));
        LoginManager.saveLoginInfo(screen, LoginManager.parseLoginInfo(true, data.getJSONObject("info"), "", data.getString("SESSIONID")), mobile, "");
        Constant.editSharedPreferences("is_login", "login", screen);
        return Constant.getUserId(screen);
    }

    /** A form post to the server as the logged-in user (uid), answering its JSON. */
    public static JSONObject post(String uid, String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder(uid == null ? "" : "uid=" + uid);
        for (int i = 0; i < form.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(LCWebApplication.MAIN_URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
