package com.mitano.lancareweb;

import static com.mitano.lancareweb.StubBackend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A page on the web screen calls the app through its bridge (ZalveVoWeb), as the server's pages do. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    private DisplayActivity page;
    private WebViewAppInterface bridge;

    private void open(String path) {
        page = Robolectric.buildActivity(DisplayActivity.class,
                new Intent().putExtra("url", LCWebApplication.MAIN_URL + path)).setup().get();
        WebView web = page.findViewById(R.id.webview_container);
        bridge = (WebViewAppInterface) shadowOf(web).getJavascriptInterface("ZalveVoWeb");
    }

    @Test
    public void pageAnnouncesAnUpdateAndTheUpgradeScreenOffersIt() throws Exception {
        open("settings");
        bridge.app_update("{\"msg\":\"新版本\",\"url\":\"" + LCWebApplication.MAIN_URL + "files/lancare-1.1.0.apk\",\"versionName\":\"1.1.0\",\"mustup\":0}");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(MultiModeUpgradeActivity.class);
        assertEquals("1.1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_version)).getText().toString());
    }

    @Test
    public void appInfoUserManualAndExit() throws Exception {
        open("settings");
        assertEquals("1.0.0", new JSONObject(bridge.getVersion()).getString("verName"));
        bridge.openUserDoc(LCWebApplication.MAIN_URL + "doc/manual", 0);
        UserDocActivity doc = next(UserDocActivity.class);

        bridge.exit_sys();
        assertTrue(page.isFinishing());
        assertTrue(doc.isFinishing());
    }

    @Test
    public void titleBarButtonsCallThePageAndGoBack() throws Exception {
        open("settings");
        WebView web = page.findViewById(R.id.webview_container);
        page.findViewById(R.id.ll_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:shares()", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.ll_xiaojie).performClick();
        assertTrue(next(DisplayActivity.class).getIntent().getStringExtra("url").contains("settings/healthstate/id:"));
        page.findViewById(R.id.img_back).performClick();
        assertTrue(page.isFinishing());
    }
}
