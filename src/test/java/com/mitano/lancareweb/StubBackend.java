package com.mitano.lancareweb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.mitano.lancareweb.util.LoginManager;

import org.json.JSONObject;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** Test rule: the backend stand-in on LCWebApplication.MAIN_URL's port, its log, and the app's next screens. */
public class StubBackend extends ExternalResource {

    static {
        if (System.getProperty("lancare.server") == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                pointAt(s.getLocalPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The app's server (lancare.server), and the fixed hosts that it names, at the stand-in on this port. */
    public static void pointAt(int port) {
        System.setProperty("lancare.server", "http://127.0.0.1:" + port + "/");
        System.setProperty("http.proxyHost", "127.0.0.1"); // the fixed hosts that the app names reach the stand-in too
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1"); // and Qiniu's uc.qbox.me, its certificate trusted
        System.setProperty("https.proxyPort", String.valueOf(port));
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/data/chat_qiniu_uc.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "lancare");
    }

    public final ByteArrayOutputStream log = new ByteArrayOutputStream();
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        FrameActivity._activity = null; // a fresh start: no main screen left by an earlier test
        OPEN.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, android.os.Bundle state) { if (a.getParent() == null) OPEN.add(a); }
            public void onActivityDestroyed(Activity a) { OPEN.remove(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle state) { }
        });
        externalStorage();
        services();
        server = new StubServer(URI.create(LCWebApplication.MAIN_URL).getPort(), new PrintStream(log, true, "UTF-8"));
    }

    @Override
    protected void after() {
        // the app's process ends with its test: its IM connection closes for good, not to come back at the next test's server as that test's user
        com.mitano.lancareweb.natives.service.WebSocketService im = org.robolectric.util.ReflectionHelpers.getStaticField(
                com.mitano.lancareweb.natives.service.WebSocketService.class, "mChatWebSocket");
        if (im != null) im.closeSocket();
        server.stop();
    }

    /** A phone's external storage: a mounted card (Robolectric defines none, and isExternalStorageManager() fails). */
    public static void externalStorage() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache"); // each test's card is a new folder: no roots kept
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The phone binds the app's services (Robolectric binds none): FileDownloader's download service. */
    public static void services() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> c : Arrays.asList(FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class)) {
            Service service = Robolectric.buildService(c).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, c), service.onBind(new Intent(app, c)));
        }
    }

    /** The last SMS code the server "sent" to this mobile (it prints it to its log). */
    public String smsCode(String mobile) {
        Matcher m = Pattern.compile("SMS to " + mobile + ": 验证码 (\\d{6})").matcher(log.toString());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Lets the main looper and the server work until done (at most 10 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Waits for the screen the app starts next (system requests such as permissions, and the update offer that the home
     * tab opens at each start, pass by unless expected), checks it, returns its intent.
     */
    public static Intent started(Class<? extends Activity> expected) throws InterruptedException {
        Intent[] started = new Intent[1];
        String offer = MultiModeUpgradeActivity.class.getName();
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null
                && (!started[0].getComponent().getClassName().equals(offer) || expected.getName().equals(offer)));
        if (started[0] == null || !expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + ", started " + started[0] + "; toast " + ShadowToast.getTextOfLatestToast());
        }
        return started[0];
    }

    /**
     * The next screen, opened as the system would: a singleTask screen that is open (FrameActivity) gets the intent
     * (onNewIntent), and the screens above it close.
     */
    public static <T extends Activity> T next(Class<T> expected) throws InterruptedException {
        Intent intent = started(expected);
        for (int i = 0; singleTask(intent.getComponent()) && i < OPEN.size(); i++) {
            if (OPEN.get(i).getClass() != expected || OPEN.get(i).isFinishing()) continue;
            for (Activity above : OPEN.subList(i + 1, OPEN.size())) above.finish();
            ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnNewIntent(OPEN.get(i), intent);
            return expected.cast(OPEN.get(i));
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The manifest declares the activity launchMode singleTask (FrameActivity, the main tabs). */
    public static boolean singleTask(ComponentName component) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The screens open (created and not destroyed; a tab's activity is its group's), the oldest first. */
    private static final List<Activity> OPEN = new ArrayList<>();

    /** Waits for the next toast whose text contains this. */
    public static boolean toast(String text) throws InterruptedException {
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
        return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
    }

    /** Types into the field (a form row's input); a disabled one takes no text, as a phone can't focus it. */
    public static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        TextView field = (TextView) (v instanceof TextView ? v : ((android.view.ViewGroup) v).getChildAt(1));
        if (!field.isEnabled()) throw new IllegalStateException(a.getResources().getResourceEntryName(id) + " is disabled: a user can't type there");
        field.setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulls the holder down from its top and lifts; Robolectric ends a pull's spinner animation without telling it, where the refresh starts. */
    public static void pullDown(SwipeRefreshLayout pull) {
        long at = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, 0, 0));
        for (int y = 20; y <= 600; y += 20) pull.dispatchTouchEvent(MotionEvent.obtain(at, at + y / 10, MotionEvent.ACTION_MOVE, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(at, at + 300, MotionEvent.ACTION_UP, x, 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
        if (pull.isRefreshing()) ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(pull, "mCircleView"), "onAnimationEnd");
    }

    /** Registers through the server's own endpoints, then keeps the session as the login screens do; answers the uid. */
    public String logIn(String mobile, String fullname) throws Exception {
        return logIn(mobile, fullname, "MTIzNDU2", "");
    }

    /** The same with a password as the app sends it (Base64) and an id card number ("" for none). */
    public String logIn(String mobile, String fullname, String password, String idCard) throws Exception {
        JSONObject data = register(mobile, fullname, password, idCard);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SingleUtil.getInstance().setAllCookie("PHPSESSID=" + data.getString("SESSIONID"));
        LoginManager.saveLoginInfo(screen, LoginManager.parseLoginInfo(true, data.getJSONObject("info"), "", data.getString("SESSIONID")), mobile, "");
        Constant.editSharedPreferences("is_login", "login", screen);
        return data.getString("uid");
    }

    /** Registers through the server's own endpoints (SMS code, then name and password) and logs in there; the login answer's data. */
    public JSONObject register(String mobile, String fullname, String password, String idCard) throws Exception {
        String login = "zalvevo/device/login/api/v1.0/";
        post(login + "getLoginAuthCode", "mobile", mobile);
        JSONObject first = post(login + "loginOrRegister", "mobile", mobile, "notecode", smsCode(mobile)).getJSONObject("data");
        post(login + "improvePassword", "uid", first.getString("uid"), "username", "u" + mobile,
                "password", password, "fullname", fullname, "citizen_id_number", idCard);
        post(login + "getLoginAuthCode", "mobile", mobile);
        return post(login + "loginOrRegister", "mobile", mobile, "notecode", smsCode(mobile)).getJSONObject("data");
    }

    /** A form post to the server, as a page or another client would send it; its JSON answer. */
    public static JSONObject post(String path, String... form) throws Exception {
        return new JSONObject(send(path, form));
    }

    /** A form post to a path of the server (or a whole address); the answer as text. */
    public static String send(String path, String... form) throws Exception {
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
