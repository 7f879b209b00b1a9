package com.mitano.lancareweb.natives.home.wallet;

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

/** Users of the wallet tests: registered through the server's own login endpoints. */
public final class WalletUsers {

    private WalletUsers() {
    }

    /** Registers mobile with a real name; returns the login answer's data (uid, SESSIONID, info). */
    public static JSONObject register(StubBackend backend, String mobile, String fullname) throws Exception {
        String login = "zalvevo/device/login/api/v1.0/";
        post(login + "getLoginAuthCode", "mobile", mobile);
        JSONObject first = post(login + "loginOrRegister", "mobile", mobile, "notecode", backend.smsCode(mobile)).getJSONObject("data");
        post(login + "improvePassword", "uid", first.getString("uid"), "username", "u" + mobile, "password", "MTIzNDU2", "fullname", fullname);
        post(login + "getLoginAuthCode", "mobile", mobile);
        return post(login + "loginOrRegister", "mobile", mobile, "notecode", backend.smsCode(mobile)).getJSONObject("data");
    }

    /** Registers and keeps the session in the app, as its login screens do; returns the uid. */
    public static String logIn(StubBackend backend, String mobile, String fullname) throws Exception {
        JSONObject data = register(backend, mobile, fullname);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SingleUtil.getInstance().setAllCookie("PHPSESSID=" + data.getString("SESSIONID"));
        LoginManager.saveLoginInfo(screen, LoginManager.parseLoginInfo(true, data.getJSONObject("info"), "", data.getString("SESSIONID")), mobile, "");
        Constant.editSharedPreferences("is_login", "login", screen);
        return data.getString("uid");
    }

    /** Posts a form to the server as the other user's phone would; the JSON answer. */
    public static JSONObject post(String path, String... form) throws Exception {
        return new JSONObject(send(path, form));
    }

    /** Posts a form to the server as a browser would; the answer's text. */
    public static String send(String path, String... form) throws Exception {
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
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
