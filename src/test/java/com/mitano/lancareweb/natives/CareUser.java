package com.mitano.lancareweb.natives;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.mitano.lancareweb.util.LoginManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The care tests' user (registered and logged in through the server's own endpoints, the session kept as the login screens keep it) and the screens it opens. */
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

    private static Intent opened;

    /** The screen of this class that the form started for a result (other screens it started pass by), opened. */
    public static Activity next(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        opened = null;
        waitFor(() -> {
            for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (i.intent.getComponent().getClassName().equals(expected.getName())) opened = i.intent;
            }
            return opened != null;
        });
        assertTrue("not started: " + expected.getSimpleName(), opened != null);
        return Robolectric.buildActivity(expected, opened).setup().get();
    }

    /** Hands the finished screen's result back to the form, as the system does. */
    public static void back(Activity done, Activity form) {
        assertTrue(done.isFinishing());
        shadowOf(form).receiveResult(opened, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The screen of this class that the app started last (earlier starts, already handled, pass by). */
    public static Intent started(Class<? extends Activity> expected) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        assertTrue("not started: " + expected.getSimpleName(), found[0] != null);
        return found[0];
    }

    /** A list row as the list shows it (bound by its adapter). */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static void clickText(Activity a, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
