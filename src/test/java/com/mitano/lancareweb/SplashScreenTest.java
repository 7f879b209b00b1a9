/*
 * Drives the launcher activity through its first-start paths. Each test seeds shared preferences
 * (agreement flag, stored ad JSON, login state) and launches through launch(). It then checks the
 * agreement dialog, the ad box or the next started screen. The StubBackend rule serves the app's
 * main URL port and logs each request, which the booting test searches. next() and started()
 * advance the main looper until the expected screen has been started, and fail otherwise.
 */
package com.mitano.lancareweb;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.next;
import static com.mitano.lancareweb.StubBackend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.dialog.AgreementDialog;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.util.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** SplashScreen: agreement on first start, permission, ad countdown and skip, then login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    /**
     * Resolves the MAIN/LAUNCHER intent through the package manager and asserts that the first
     * match is SplashScreen, so a manifest change fails here. It then builds that activity from
     * the same intent, made explicit, and setup() runs it to resumed.
     */
    private Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(SplashScreen.class.getName(), launchers.get(0).activityInfo.name);
        return Robolectric.buildActivity(SplashScreen.class, main.setClassName(app, SplashScreen.class.getName())).setup().get();
    }

    @Test
    public void opensFromManifestAndAgreeingLeadsToLogin() throws Exception {
        Activity splash = launch();
        // With no agreement stored, launch must have shown this dialog as the latest one;
        // otherwise the cast or isShowing fails.
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        // The agree button must both start the login screen, which next() waits for and builds,
        // and finish the splash.
        next(LoginAndRegisterActivity.class);
        assertTrue(splash.isFinishing());
        // The choice persists under user_agreement; later tests write this key directly to skip
        // the dialog.
        assertTrue(Constant.getSharedPreferencesValueByKeyBoolean(splash, "user_agreement"));
    }

    @Test
    public void refusingTheAgreementLeaves() {
        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(splash.isFinishing());
        // A null next started activity means refusing queued no screen at all.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    /** After agreement: a stored ad counts down, skip goes on. */
    @Test
    public void agreedUserGetsAdCountdownAndSkip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Constant.editSharedPreferences("user_agreement", true, app);
        // The ad window spans one minute each side of now (starttime = now - 60000, endtime = now
        // + 60000), so the stored ad is valid at launch.
        long now = System.currentTimeMillis();
        Constant.editSharedPreferences("ad_jsonstring", "{\"imgurl\":\"" + LCWebApplication.MAIN_URL + "ad.png\",\"linktype\":1,\"linkurl\":\"\","
                + "\"starttime\":" + (now - 60000) + ",\"endtime\":" + (now + 60000) + ",\"scheme_android\":\"\"}", app);
        Activity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_ad_box).getVisibility());
        // waitFor polls for up to 10 s, idling the main looper 50 ms per step, until the label
        // changes; the assert below fails if it never did.
        StubBackend.waitFor(() -> ((TextView) splash.findViewById(R.id.btn_skip)).getText().toString().startsWith("跳转"));
        assertTrue(((TextView) splash.findViewById(R.id.btn_skip)).getText().toString().startsWith("跳转"));
        // click performs the click, then idles the main looper so the handler's posted work runs
        // before next() looks.
        click(splash, R.id.btn_skip);
        next(LoginAndRegisterActivity.class);
    }

    /** A stored ad: the splash moves on once; the countdown's end after it starts no second screen. */
    @Test
    public void adCountdownEndStartsNoSecondScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Constant.editSharedPreferences("user_agreement", true, app);
        long now = System.currentTimeMillis();
        Constant.editSharedPreferences("ad_jsonstring", "{\"imgurl\":\"" + LCWebApplication.MAIN_URL + "ad.png\",\"linktype\":1,\"linkurl\":\"\","
                + "\"starttime\":" + (now - 60000) + ",\"endtime\":" + (now + 60000) + ",\"scheme_android\":\"\"}", app);
        launch();
        // Eight seconds of looper time let the ad countdown run out after the splash has moved on.
        // The loop then drains every queued start on the application and expects exactly one.
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        int started = 0;
        while (shadowOf(app).getNextStartedActivity() != null) started++;
        assertEquals(1, started);
    }

    @Test
    public void loggedInUserBootsIntoTheFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Constant.editSharedPreferences("user_agreement", true, app);
        Constant.editSharedPreferences("is_login", "login", app);
        // The phone-state permission is granted beforehand, so the splash must request none; a
        // null last requested permission checks this.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity splash = launch();
        assertEquals(null, shadowOf(splash).getLastRequestedPermission());
        started(FrameActivity.class);
        // The server's request log must contain the booting path, showing the settings call was
        // made on the way to the frame.
        assertTrue(backend.log.toString().contains("/2/booting"));
    }

    /** The settings call answers with a res other than 1 (as the stand-in's ad call does): the user still goes on to the frame. */
    @Test
    public void loggedInUserGoesOnWhenTheSettingsCallAnswersNoSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Constant.editSharedPreferences("user_agreement", true, app);
        Constant.editSharedPreferences("is_login", "login", app);
        String booting = UrlManager.BOOTING;
        // BOOTING is a static field, pointed at an address whose answer carries a res other than
        // 1. The finally block restores it so that later tests in the same JVM use the real
        // address.
        UrlManager.BOOTING = LCWebApplication.MAIN_URL + "2/appads/tab:openscreen";
        try {
            launch();
            started(FrameActivity.class);
        } finally {
            UrlManager.BOOTING = booting;
        }
    }
}
