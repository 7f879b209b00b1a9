/*
 * Calls the JavaScript interface that DisplayActivity registers on its WebView under ZalveVoWeb,
 * invoking its methods directly as a page would. open() builds the activity for a path on the main
 * URL and takes the interface from the shadow WebView. Results come back as started intents,
 * dialogs or toasts, or as javascript: URLs loaded into the WebView. Started intents are answered
 * by building the target activity and returning its result through receiveResult. Loaded URLs are
 * read with getLastLoadedUrl, behind waitFor whenever the server must answer first. Tests that
 * need a session register and log in through the StubBackend rule first.
 */
package com.mitano.lancareweb;

import static com.mitano.lancareweb.StubBackend.next;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.mitano.lancareweb.launcher.PageWebView;
import com.mitano.lancareweb.launcher.PickedFiles;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.zalvevo.sign.image.SignActivity;
import com.zf.myzxing.CaptureActivity;
import com.mitano.lancareweb.launcher.Microphone;
import net.micode.soundrecorder.SoundRecorder;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** A page on the web screen calls the app through its bridge (ZalveVoWeb), as the server's pages do. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    private DisplayActivity page;
    private WebViewAppInterface bridge;

    /**
     * The url extra is the whole address. page and bridge are replaced on every call, so a second
     * open loses the first page's references.
     */
    private void open(String path) {
        page = Robolectric.buildActivity(DisplayActivity.class,
                new Intent().putExtra("url", LCWebApplication.MAIN_URL + path)).setup().get();
        WebView web = page.findViewById(R.id.webview_container);
        // The cast fails if the object registered under that name is of another type.
        bridge = (WebViewAppInterface) shadowOf(web).getJavascriptInterface("ZalveVoWeb");
    }

    @Test
    public void pageAnnouncesAnUpdateAndTheUpgradeScreenOffersIt() throws Exception {
        open("settings");
        // The JSON form, with a version, an apk url and mustup 1, first shows a plain alert; its
        // positive button leads on to the upgrade screen.
        bridge.app_update("{\"msg\":\"新版本\",\"url\":\"" + LCWebApplication.MAIN_URL + "files/lancare-1.1.0.apk\",\"versionName\":\"1.1.0\",\"mustup\":1}");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // started() lets the upgrade screen pass by unless it is the expected class, so naming it
        // here is what makes it count.
        next(MultiModeUpgradeActivity.class);
        Dialog upgrade = ShadowDialog.getLatestDialog(); // forced: 版本过旧, with no close
        assertEquals("1.1.0", ((TextView) upgrade.findViewById(R.id.txt_version)).getText().toString());
        assertEquals("版本过旧", ((TextView) upgrade.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.GONE, upgrade.findViewById(R.id.dialog_quite).getVisibility());

        bridge.app_update("有新版本了"); // a notice without a version: its text only, nothing to upgrade to
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本了", shadowOf(notice).getMessage().toString());
        // The notice still has a positive button, but it is hidden, so there is nothing to press.
        assertEquals(View.GONE, notice.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void appInfoUserManualAndExit() throws Exception {
        open("settings");
        // getVersion answers JSON; verName must equal the build's version name.
        assertEquals("1.0.0", new JSONObject(bridge.getVersion()).getString("verName"));
        bridge.openUserDoc(LCWebApplication.MAIN_URL + "doc/manual", 0);
        // The manual is built as a real screen by next(), so that exit_sys can be seen to finish
        // it as well as the web screen.
        UserDocActivity doc = next(UserDocActivity.class);

        bridge.exit_sys();
        assertTrue(page.isFinishing());
        assertTrue(doc.isFinishing());
    }

    /** A shareable story (is_share 1, as the stories list opens it): once loaded (a phone's WebView), the title bar shows the page's title and 分享 offers it; 返回 closes it. */
    @Test
    @Config(shadows = PageWebView.class)
    public void titleBarButtonsCallThePageAndGoBack() throws Exception {
        // Under the PageWebView shadow the page really loads, so its own title replaces the title
        // extra in the bar. The share dialog must still show the title extra, which is what
        // sharing is given.
        page = Robolectric.buildActivity(DisplayActivity.class, new Intent().putExtra("url", LCWebApplication.MAIN_URL + "headlines/show/id:101")
                .putExtra("title", "健康贴士").putExtra("imgUrl", "").putExtra("is_share", "1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("高血压患者每天量几次血压", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(page.findViewById(R.id.ll_share).isShown());
        assertFalse(page.findViewById(R.id.ll_xiaojie).isShown());
        page.findViewById(R.id.ll_share).performClick();
        // find searches the dialog's whole view tree for a TextView with exactly that text.
        assertTrue(find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "健康贴士") != null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        page.findViewById(R.id.img_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** A page opens another (openBrower); back from it, the first page's next address titles the first screen. */
    @Test
    @Config(shadows = PageWebView.class)
    public void pageBackFromAnotherPageTitlesItsOwnScreen() throws Exception {
        // The lifecycle is driven by hand in the system's order. Going forward, first pauses,
        // second is created and resumed, then first stops. Going back, second pauses, first
        // restarts and resumes, then second stops and is destroyed.
        ActivityController<DisplayActivity> first = Robolectric.buildActivity(DisplayActivity.class,
                new Intent().putExtra("url", LCWebApplication.MAIN_URL + "headlines/show/id:101")).setup();
        WebView web = first.get().findViewById(R.id.webview_container);
        ((WebViewAppInterface) shadowOf(web).getJavascriptInterface("ZalveVoWeb")).openBrower(LCWebApplication.MAIN_URL + "healthtip");
        first.pause();
        // openBrower only queues an intent on the first activity; that intent is read there and
        // built as the second screen.
        ActivityController<DisplayActivity> second = Robolectric.buildActivity(DisplayActivity.class, shadowOf(first.get()).getNextStartedActivity()).setup();
        first.stop();
        second.pause(); // back
        first.restart().start().resume();
        second.stop().destroy();
        // The first screen's WebView loads a new address after the second screen is gone, and its
        // title must land on the first screen's bar.
        web.loadUrl(LCWebApplication.MAIN_URL + "headlines/show/id:102");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("糖尿病饮食的五个误区", ((TextView) first.get().findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void pagePicturePickedFromTheGalleryIsUploadedAndKept() throws Exception {
        backend.logIn("13800006666", "赵六");
        open("asks/new");
        WebView web = page.findViewById(R.id.webview_container);
        // preUploadAskImg takes a post id and the session, then shows a chooser whose gallery
        // entry is clicked by its text.
        bridge.preUploadAskImg("post7", Constant.getSession(page));
        ((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从图片库选择")).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("wound", ".png");
        // The file begins with the PNG signature followed by filler bytes. PickedFiles turns it
        // into the content uri that the gallery would return.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PickedFiles.uri(picture)));
        // The app reports the choice to the page by loading a finish_select_img call.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:finish_select_img("));

        // The add upload goes through the server, so the page's create_img_ask call is waited for.
        bridge.uploadAskImg("", "add");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:create_img_ask"));
        // Stripping every non-digit leaves the picture id, e.g. a create_img_ask call carrying 35
        // leaves "35"; it must not be empty.
        String kept = shadowOf(web).getLastLoadedUrl().replaceAll("\\D", "");
        assertFalse(kept.isEmpty());

        bridge.delTempImage("", "0"); // the page's first picture of post 7 is removed again
        ((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除")).performClick();
        // Once the delete is confirmed, del_img_ask must carry the same id that create_img_ask
        // reported.
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:del_img_ask"));
        assertEquals("javascript:del_img_ask(\"" + kept + "\")", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageDeletesItsAskPictureThroughTheBridge() throws Exception {
        backend.logIn("13800006767", "赵七");
        open("asks/new");
        WebView web = page.findViewById(R.id.webview_container);
        bridge.preUploadAskImg("post8", Constant.getSession(page));
        File picture = File.createTempFile("rash", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        // Setting the static uploadFile skips the gallery, because the upload reads its path from
        // this field.
        LCWebApplication.uploadFile = picture.getPath();
        bridge.uploadAskImg("", "add");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:create_img_ask"));
        String kept = shadowOf(web).getLastLoadedUrl().replaceAll("\\D", "");

        bridge.delTempImage("", "0");
        // new String yields a string equal in content but a distinct object from the literal, so
        // the delete action must be recognised by equals rather than by identity.
        bridge.uploadAskImg("", new String("del")); // the page's own string, not the app's constant
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:del_img_ask"));
        assertEquals("javascript:del_img_ask(\"" + kept + "\")", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void linkOnTheMainHostKeepsTheLogin() throws Exception {
        backend.logIn("13800006868", "钱八");
        open("headlines/show/id:101");
        WebView web = page.findViewById(R.id.webview_container);
        String next = LCWebApplication.MAIN_URL + "headlines/show/id:102";
        // A hand-made main-frame request with a user gesture, as a tapped link would produce.
        WebResourceRequest tap = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(next); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // The client must take over the load itself, reloading the address with the validate
        // string appended, which carries the login to the next page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tap));
        assertEquals(next + Constant.getValidateString(page), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void uploadWithoutALoginIsRefused() throws Exception {
        open("asks/new");
        File picture = File.createTempFile("doc", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        LCWebApplication.uploadFile = picture.getPath();
        // With no login the server refuses; the toast shows the fixed failure text followed by the
        // server's own message.
        bridge.uploadOffline("nobody", "wrong");
        assertTrue(StubBackend.toast("上传失败，稍后重试！返回值：请先登录"));
    }

    @Test
    public void pageSignatureIsDrawnSavedAndUploaded() throws Exception {
        backend.logIn("13800007777", "钱七");
        open("contract/sign");
        WebView web = page.findViewById(R.id.webview_container);
        // electronicSign starts the sign board for a result. The board is built from that intent,
        // a stroke is drawn as down, move and up events, and the confirm button is found by its
        // text.
        bridge.electronicSign();
        Intent sign = shadowOf(page).getNextStartedActivityForResult().intent;
        SignActivity board = Robolectric.buildActivity(SignActivity.class, sign).setup().get();
        View pad = board.findViewById(R.id.sign_view);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
        find(board.getWindow().getDecorView(), "确定").performClick();
        // The board's result code and intent are handed back to the web screen, which then loads
        // finish_sign_img.
        shadowOf(page).receiveResult(sign, shadowOf(board).getResultCode(), shadowOf(board).getResultIntent());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:finish_sign_img("));

        bridge.uploadSignature("签名", "1", "u13800007777", "123456", "0", "5");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:redirect"));
        // The upload answer reaches the page as redirect with a numeric id.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("javascript:redirect\\(\\d+\\)"));
    }

    @Test
    public void pageAvatarPickedCroppedAndUploaded() throws Exception {
        backend.logIn("13800008888", "孙八");
        open("settings/profile");
        WebView web = page.findViewById(R.id.webview_container);
        // Two results are chained: the gallery pick makes the app start a cropper, whose intent
        // carries the output Uri.
        bridge.preUploadUserAvatar("", 0);
        ((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从图片库选择")).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("face", ".jpg");
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PickedFiles.uri(picture)));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent; // the cropper writes its output file
        // The cropper is never run, so the test writes its output file itself, with bytes that
        // begin like a JPEG, before returning RESULT_OK.
        Files.write(new File(((android.net.Uri) crop.getParcelableExtra("output")).getPath()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:finish_select_avatar("));

        bridge.uploadUserAvatar("u13800008888", "123456");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:redirect"));
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("javascript:redirect\\(\"\\d+_\\d+\\.jpg\"\\)")); // the kept avatar
    }

    @Test
    public void pageFileIsDownloadedFromTheServerAndHandedToAViewer() throws Exception {
        open("docs");
        // openFile downloads into the external cache's download folder, then starts an ACTION_VIEW
        // intent. The test waits for that start and checks the saved file's first byte.
        bridge.openFile(LCWebApplication.MAIN_URL + "files/lancare-1.0.0.apk");
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertTrue(view[0].getData().toString().endsWith("lancare-1.0.0.apk"));
        assertEquals('P', Files.readAllBytes(new File(page.getExternalCacheDir(), "download/lancare-1.0.0.apk").toPath())[0]);

        // A file the server lacks ends in the failure toast, not a viewer.
        bridge.openFile(LCWebApplication.MAIN_URL + "files/none.pdf");
        assertTrue(StubBackend.toast("下载失败"));
    }

    @Test
    public void pagePaymentsStayUnpaidAndThePageHearsIt() throws Exception {
        open("otc/order");
        WebView web = page.findViewById(R.id.webview_container);
        // The page hears payState('fail') only after the call returns, so it is polled.
        bridge.alipay("药品", "订单说明", "12.50", "NO1001");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().equals("javascript:payState('fail')"));
        assertEquals("javascript:payState('fail')", shadowOf(web).getLastLoadedUrl());

        bridge.uppay("TN1001");
        Intent union = shadowOf(page).getNextStartedActivityForResult().intent;
        // With no component in the intent a plain Activity is built, whose result stays
        // RESULT_CANCELED, and the page must hear payState('cancel').
        Activity plugin = Robolectric.buildActivity(union.getComponent() == null ? Activity.class
                : Class.forName(union.getComponent().getClassName()).asSubclass(Activity.class), union).setup().get();
        shadowOf(page).receiveResult(union, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        waitFor(() -> shadowOf(web).getLastLoadedUrl().equals("javascript:payState('cancel')"));
        assertEquals("javascript:payState('cancel')", shadowOf(web).getLastLoadedUrl());

        backend.logIn("13800006060", "何六"); // WeChat's prepay is the logged-in user's order; WeChat is not installed
        // The prepay request needs the session from logIn; with the payment app missing, a toast
        // is shown and the page still hears fail.
        bridge.wxpay(LCWebApplication.MAIN_URL + "payment/zhenhou/app/pay/prepay", "NO1002", "30.00", "药品");
        assertTrue(StubBackend.toast("请先安装微信"));
        waitFor(() -> shadowOf(web).getLastLoadedUrl().equals("javascript:payState('fail')"));
        assertEquals("javascript:payState('fail')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    @Config(shadows = Microphone.class)
    public void pageRecordingIsMadeOnTheRecorderAndUploaded() throws Exception {
        backend.logIn("13800008888", "孙八");
        open("asks/new");
        WebView web = page.findViewById(R.id.webview_container);
        // audio_start starts the recorder for a result. The Microphone shadow makes the heard file
        // the recording, so it must be set before recording is pressed.
        bridge.audio_start();
        Intent record = shadowOf(page).getNextStartedActivityForResult().intent;
        SoundRecorder recorder = Robolectric.buildActivity(SoundRecorder.class, record).setup().get();
        Microphone.heard = File.createTempFile("voice", ".amr");
        Files.write(Microphone.heard.toPath(), "#!AMR\n<voice>".getBytes());
        find(recorder.getWindow().getDecorView(), "录音").performClick();
        find(recorder.getWindow().getDecorView(), "停止").performClick();
        shadowOf(page).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        // The assert message is the loaded URL itself, so a failure shows what was loaded instead.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:finish_select_sound('record_"));

        bridge.uploadAudio("语音", "1", "u13800008888", "123456", "0", "5");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:redirect"));
        // The audio upload answer reaches the page as redirect with a numeric id.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("javascript:redirect\\(\\d+\\)"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageScanReadsThePickedCodeAndOpensItsAddress() throws Exception {
        open("surr/");
        WebView web = page.findViewById(R.id.webview_container);
        bridge.qrcodeScan("1");
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The scanner's album button starts its own pick. The image fetched from the server goes
        // back to the scanner, and the scanner's result then goes to the web screen.
        find(scanner.getWindow().getDecorView(), "相册").performClick();
        Intent album = shadowOf(scanner).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("code", ".png"); // 王护士's card as the server draws it (only zxing's multi reader reads it)
        Files.write(png.toPath(), new java.net.URL(LCWebApplication.MAIN_URL + "qrcode_payment/image?code=doctor%3A20002").openStream().readAllBytes());
        shadowOf(scanner).receiveResult(album, Activity.RESULT_OK, new Intent().setData(PickedFiles.uri(png)));
        shadowOf(page).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The decoded content doctor:20002 must appear after url: in the address the web screen
        // loads.
        assertEquals("http://m.webapp.example//qrcode/scan/url:doctor:20002", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void documentUnknownToTheMediaStoreIsNotTakenForTheEarlierPick() throws Exception {
        Robolectric.setupContentProvider(PhoneMedia.class, "media");
        open("docs");
        WebView web = page.findViewById(R.id.webview_container);
        bridge.select_txt();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // The first pick has a known file. The second is a Downloads document for which
        // PhoneMedia, queried with a selection, returns no row, and the page must get its own
        // name, not the first file's.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PickedFiles.uri(File.createTempFile("first", ".pdf"))));
        bridge.select_txt(); // then a report from the documents' Downloads, which the media store does not list
        pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Freport.pdf")));
        assertEquals("javascript:finish_select_img('report.pdf')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pickedFileWithoutAPathIsRefusedByItsType() throws Exception {
        Robolectric.setupContentProvider(PhoneMedia.class, "media");
        open("docs");
        bridge.select_txt();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // Queried without a selection, PhoneMedia returns one all-null row, so no path comes back
        // and the app refuses the file with the type toast.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/file/7")));
        assertTrue(StubBackend.toast("支持的文件类型"));
    }

    /** The phone's media store: it lists no picked document by its id, and its own items carry no file path. */
    public static class PhoneMedia extends ContentProvider {
        /**
         * An empty cursor when a selection is given, one row of nulls otherwise: lookups by id
         * find nothing, direct queries find an item without data.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (selection == null) cursor.addRow(new Object[projection.length]);
            return cursor;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly; null when
     * none matches, so a caller's click on it then throws.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
