/*
 * Drives the 1:1 chat room under Robolectric against the StubBackend rule. Most tests register a
 * second user, log the app in as a first one, connect a WebSocket Peer for the second user, set up
 * FrameActivity and then open the room. Actions go in through clicks, touches and results handed
 * to the room's startActivityForResult calls. Their effects are checked on the frames the Peer
 * received, on the backend's request log and on the rows of lv_contacts, each awaited with waitFor
 * first. room, row and menu are shared with ChatRulesTest, and the room field is filled only by
 * fileRoom and read later by the video test.
 */
package com.mitano.lancareweb.natives.chat;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static com.mitano.lancareweb.natives.chat.ChatSide.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.dialog.UploadProgressDialog;
import com.mitano.lancareweb.launcher.Microphone;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.chat.adapter.ChatAdapter;
import com.mitano.lancareweb.natives.entity.ChatEntity;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/** A 1:1 room reads its history, sends a text or a voice that reaches the other side, tells the sender it was read. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Opens the room through the full create/start/resume cycle of setup(), with the peer's uid
     * and display name and a session type; every caller here passes 1 for a 1:1 room.
     */
    static NewRcsttChatRoomActivity room(String uid, String name, int sessionType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewRcsttChatRoomActivity.class)
                .putExtra("uid", uid).putExtra("userName", name).putExtra("sessiontype", sessionType);
        return Robolectric.buildActivity(NewRcsttChatRoomActivity.class, i).setup().get();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The row of the room's list that shows this text. */
    static View row(NewRcsttChatRoomActivity room, String text) {
        // Only the children the list has currently laid out are searched, so a row scrolled away
        // reads as null; the first child whose visible text contains the string wins, and callers
        // wait for a non-null result before using it.
        ViewGroup list = room.findViewById(R.id.lv_contacts);
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** Long-presses the message and picks an entry of its menu. */
    static void menu(NewRcsttChatRoomActivity room, String message, String entry) throws Exception {
        // The long-press on the row's txt_detial shows a PopupWindow, and the shadow application
        // hands back the latest one shown.
        row(room, message).findViewById(R.id.txt_detial).performLongClick();
        PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = pop.getContentView().findViewById(R.id.rv_pop_menu);
        // The menu's RecyclerView fills after layout, so the entry is awaited before its rows are
        // scanned; every row whose text contains the entry gets its tv_title clicked.
        waitFor(() -> text(items).contains(entry));
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text(items.getChildAt(i)).contains(entry)) items.getChildAt(i).findViewById(R.id.tv_title).performClick();
        }
    }

    /** The message actions: copy, quote and recall. */
    @Test
    public void copyQuoteAndRecall() throws Exception {
        // The other user is only registered; the app logs in as the second number, and the Peer
        // then connects over the IM socket with the first uid.
        String li = ChatSide.register(backend, "13700000023", "李四").getString("uid");
        String me = ChatSide.logIn(backend, "13700000024", "张三");
        ChatSide.Peer peer = new ChatSide.Peer(li, "李四");
        // FrameActivity is set up before the room, as in every test that opens a room from here.
        Robolectric.buildActivity(FrameActivity.class).setup();
        NewRcsttChatRoomActivity room = room(li, "李四", 1);
        // Message id p50 is reused below to check that the reply quotes it.
        peer.say("p50", li, "李四", me, "化验单出来了吗？");
        waitFor(() -> row(room, "化验单出来了吗？") != null);

        menu(room, "化验单出来了吗？", "复制");
        ClipboardManager cm = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy entry puts exactly the message text, without the sender's name, as the first
        // clip item.
        assertEquals("化验单出来了吗？", cm.getPrimaryClip().getItemAt(0).getText().toString());

        menu(room, "化验单出来了吗？", "引用");
        // The quote box prefixes the quoted text with the sender's name and a colon and space.
        assertEquals("李四: 化验单出来了吗？", ((TextView) room.findViewById(R.id.rl_quote_box).findViewById(R.id.txt_quote_content)).getText().toString());
        ((EditText) room.findViewById(R.id.edit_message)).setText("出来了，都正常");
        room.findViewById(R.id.btn_send).performClick();
        // The reply is the latest frame the Peer got, and its extend field is itself a JSON string
        // that must be parsed again to read quote_msgid.
        waitFor(() -> peer.got.toString().contains("出来了，都正常"));
        JSONObject quoted = new JSONObject(peer.got.get(peer.got.size() - 1));
        assertEquals("p50", new JSONObject(quoted.getString("extend")).getString("quote_msgid"));
        // The quote strip under the reply is awaited until it is shown, since the row can appear
        // before it is bound.
        waitFor(() -> row(room, "出来了，都正常") != null && row(room, "出来了，都正常").findViewById(R.id.ll_im_qute).isShown());
        row(room, "出来了，都正常").findViewById(R.id.ll_im_qute).performClick(); // opens the quoted message
        // The activity StubBackend.next returns for QuoteDisplayActivity must show the original
        // quoted text.
        assertTrue(text(StubBackend.next(QuoteDisplayActivity.class).getWindow().getDecorView()).contains("化验单出来了吗？"));

        // Recalling the reply must send a frame with contentType 5 carrying the same messageId as
        // the reply sent above.
        menu(room, "出来了，都正常", "撤回");
        waitFor(() -> peer.got.toString().contains("\"contentType\":5"));
        JSONObject recall = new JSONObject(peer.got.get(peer.got.size() - 1));
        assertEquals(quoted.getString("messageId"), recall.getString("messageId"));
        // The local list replaces the recalled row with the "你撤回一条消息" notice.
        waitFor(() -> text(room.findViewById(R.id.lv_contacts)).contains("你撤回一条消息"));
        assertTrue(text(room.findViewById(R.id.lv_contacts)).contains("你撤回一条消息"));
    }

    /** A picture: picked in the gallery, uploaded, delivered with an address the other side can fetch. */
    @Test
    public void pictureIsUploadedAndDelivered() throws Exception {
        String li = ChatSide.register(backend, "13700000025", "李四").getString("uid");
        String me = ChatSide.logIn(backend, "13700000026", "张三");
        ChatSide.Peer peer = new ChatSide.Peer(li, "李四");
        Robolectric.buildActivity(FrameActivity.class).setup();
        // Storage permissions are granted and the manage_external_storage app op is set to allowed
        // before the room opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the user allowed all-files access in the system settings
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode("android:manage_external_storage",
                android.os.Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        NewRcsttChatRoomActivity room = room(li, "李四", 1);
        RoomCallTest.tapMore(room, "图片");

        // The gallery request is wrapped: the ACTION_PICK intent sits in the EXTRA_INTENT extra of
        // the intent actually started.
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A real 40 by 30 red JPEG is written at quality 100 so the upload carries decodable
        // bytes, then returned as the picker's result by file Uri.
        File photo = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // contentType 3 marks the picture frame; its resouceurl must answer 200 with a non-empty
        // body, which shows the upload landed on the backend.
        waitFor(() -> peer.got.toString().contains("\"contentType\":3"));
        JSONObject got = new JSONObject(peer.got.get(peer.got.size() - 1));
        HttpURLConnection c = (HttpURLConnection) new URL(got.getString("resouceurl")).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getInputStream().readAllBytes().length > 0);

        ViewGroup list = room.findViewById(R.id.lv_contacts);
        // The newest row is the sent picture once its chat_image view is a BubbleImageView.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chat_image) instanceof BubbleImageView);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chat_image).performClick(); // open it
        StubBackend.next(PhotoViewActivity.class);
        // (?s) lets .* cross line breaks in the request log, so this matches any logged path
        // ending in _big.jpg or _big.jpeg that was answered with 200.
        waitFor(() -> backend.log.toString().matches("(?s).*_big\\.jpe?g -> 200.*")); // the viewer's large picture
        assertTrue(backend.log.toString().matches("(?s).*_big\\.jpe?g -> 200.*"));

        // the other side sends a file: its row opens it
        peer.send(new JSONObject().put("type", "say").put("id", "p60").put("touserid", me).put("contenttype", 11).put("sessiontype", 1)
                .put("content", "[文件]").put("extjson", new JSONObject().put("fileName", "体检报告.pdf").put("size", "12KB")
                        .put("filePath", got.getString("resouceurl")).toString()).toString());
        // The file frame sent by the Peer uses contenttype 11 and reuses the picture's address as
        // filePath, so the download below hits a file the backend really holds.
        waitFor(() -> row(room, "体检报告.pdf") != null);
        row(room, "体检报告.pdf").findViewById(R.id.rl_box).performClick();
        // Clicking the file row must start FileReaderActivity with the file name and the same url
        // as extras.
        Intent reader = StubBackend.started(FileReaderActivity.class);
        assertEquals("体检报告.pdf", reader.getStringExtra("fileName"));
        assertEquals(got.getString("resouceurl"), reader.getStringExtra("url"));
        Robolectric.buildActivity(FileReaderActivity.class, reader).setup(); // downloads it under 取消下载, then opens it
        // With no app able to open a PDF here, the latest dialog must mention "第三方应用" and
        // "不支持该文件读取", and no UploadProgressDialog may still be showing.
        waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("第三方应用"));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不支持该文件读取")); // no reader here
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof UploadProgressDialog && d.isShowing());
    }

    /** A file: picked in the phone's storage, uploaded to the cloud (Qiniu's stand-in), delivered with its address. */
    @Test
    public void fileIsUploadedToTheCloudAndDelivered() throws Exception {
        // The file goes through fileRoom; the frame with contentType 11 carries an extjson string
        // whose filePath must serve back the exact UTF-8 text written.
        ChatSide.Peer peer = fileRoom("13700000029", "13700000030", picked("化验单.pdf", "血常规 正常"));
        waitFor(() -> peer.got.toString().contains("\"contentType\":11"));
        JSONObject ext = new JSONObject(new JSONObject(peer.got.get(peer.got.size() - 1)).getString("extjson"));
        assertEquals("化验单.pdf", ext.getString("fileName"));
        HttpURLConnection c = (HttpURLConnection) new URL(ext.getString("filePath")).openConnection();
        assertEquals("血常规 正常", new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** A video: uploaded to the cloud; its first frame goes along as the cover, with its length. */
    @Test
    public void videoIsUploadedWithItsCover() throws Exception {
        // picked writes the text as the video's bytes; the shadow retriever is then primed for
        // that path so frame and duration reads succeed.
        File video = picked("复查.mp4", "a recorded video");
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888); // what the phone's decoder reads from it
        // The frame is registered at time 1,000,000, which is one second in the microseconds
        // MediaMetadataRetriever uses.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000_000L, frame);
        // A duration of 65000 ms is 65 s, which is 1 min 5 s, hence the expected "01:05" in
        // videoDuration.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ChatSide.Peer peer = fileRoom("13700000033", "13700000034", video);
        // contentType 10 marks the video frame: resouceurl holds the uploaded cover, extjson's
        // filePath the video itself.
        waitFor(() -> peer.got.toString().contains("\"contentType\":10"));
        JSONObject got = new JSONObject(peer.got.get(peer.got.size() - 1));
        JSONObject ext = new JSONObject(got.getString("extjson"));
        assertEquals("01:05", ext.getString("videoDuration"));
        assertEquals(200, ((HttpURLConnection) new URL(got.getString("resouceurl")).openConnection()).getResponseCode()); // the cover
        HttpURLConnection c = (HttpURLConnection) new URL(ext.getString("filePath")).openConnection();
        assertEquals("a recorded video", new String(c.getInputStream().readAllBytes(), "UTF-8"));
        waitFor(() -> ChatSide.all(room.findViewById(R.id.lv_contacts), BubbleImageView.class).size() > 0);
        ChatSide.all(room.findViewById(R.id.lv_contacts), BubbleImageView.class).get(0).performClick(); // opens it
        // Clicking the cover must open VideoPlayActivity on the uploaded video's filePath.
        assertEquals(ext.getString("filePath"), StubBackend.next(VideoPlayActivity.class).url);
    }

    /** The cloud refuses an upload token past its deadline: the file is not sent. */
    @Test
    public void expiredUploadTokenIsRefused() throws Exception {
        // A negative lifetime makes every issued upload token expire before use; the static field
        // is put back to 3600 in finally so later tests in the same JVM get valid tokens.
        ReflectionHelpers.setStaticField(Class.forName("stubserver.QiniuCloud"), "tokenSeconds", -60L);
        try {
            ChatSide.Peer peer = fileRoom("13700000031", "13700000032", picked("化验单.pdf", "血常规 正常"));
            // The refused upload shows "发送失败！请重新上传", and no file frame reaches the Peer.
            assertTrue(StubBackend.toast("发送失败！请重新上传"));
            assertFalse(peer.got.toString().contains("\"contentType\":11"));
        } finally {
            ReflectionHelpers.setStaticField(Class.forName("stubserver.QiniuCloud"), "tokenSeconds", 3600L);
        }
    }

    /**
     * Set only by fileRoom, so tests that need the room after fileRoom returns read it here.
     */
    private NewRcsttChatRoomActivity room;

    /** A file of the phone holding this text. */
    private static File picked(String name, String content) throws Exception {
        // Each call makes its own temp directory so the file keeps the exact name given, such as
        // "化验单.pdf", which the sent extjson must echo.
        File file = new File(Files.createTempDirectory("picked").toFile(), name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    /** Opens a room with a second user, taps 文件 › 手机存储 and picks the file; answers the other side. */
    private ChatSide.Peer fileRoom(String hisMobile, String myMobile, File file) throws Exception {
        String li = ChatSide.register(backend, hisMobile, "李四").getString("uid");
        ChatSide.logIn(backend, myMobile, "张三");
        ChatSide.Peer peer = new ChatSide.Peer(li, "李四");
        Robolectric.buildActivity(FrameActivity.class).setup();
        // All-files access is granted through the app op before the room opens; no runtime storage
        // permission is granted on this path.
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode("android:manage_external_storage",
                android.os.Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        room = room(li, "李四", 1);
        RoomCallTest.tapMore(room, "文件");
        // The storage choice is found by its exact text "手机存储" among all TextViews of the latest
        // dialog.
        for (TextView t : ChatSide.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if ("手机存储".contentEquals(t.getText())) t.performClick();
        }
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        // The phone-storage path starts ACTION_GET_CONTENT, and the file's Uri is fed back as its
        // result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return peer;
    }

    /** A voice message: the user allows the microphone, holds 按住 说话; what the microphone heard reaches the other side. */
    @Test
    @Config(shadows = Microphone.class)
    public void voiceMessageReachesTheOtherSide() throws Exception {
        String li = ChatSide.register(backend, "13700000027", "李四").getString("uid");
        ChatSide.logIn(backend, "13700000028", "张三");
        ChatSide.Peer peer = new ChatSide.Peer(li, "李四");
        Robolectric.buildActivity(FrameActivity.class).setup();
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode("android:manage_external_storage",
                android.os.Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The Microphone shadow returns whatever file is in heard as the recording, so its bytes
        // must come back from audioUrl.
        Microphone.heard = File.createTempFile("voice", ".m4a");
        Files.write(Microphone.heard.toPath(), "a recorded voice".getBytes());
        NewRcsttChatRoomActivity room = room(li, "李四", 1);
        // img_change is clicked before btn_rcd, the button pressed below, is looked up.
        room.findViewById(R.id.img_change).performClick();
        View button = room.findViewById(R.id.btn_rcd);

        // Without RECORD_AUDIO the first press and release records nothing and leads to a dialog
        // whose btn_know starts the permission request.
        touch(button, MotionEvent.ACTION_DOWN); // the room asks for the microphone first
        touch(button, MotionEvent.ACTION_UP);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_know).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(room).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        // Robolectric does not call back on its own, so the grant is applied to the shadow
        // application and the result is handed to the room directly.
        shadowOf(room.getApplication()).grantPermissions(asked.requestedPermissions);
        room.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        touch(button, MotionEvent.ACTION_DOWN);
        // Three seconds of main-looper time pass between press and release, which yields "3" in
        // audioDuration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(button, MotionEvent.ACTION_UP);

        waitFor(() -> peer.got.toString().contains("\"contentType\":2"));
        JSONObject got = new JSONObject(peer.got.get(peer.got.size() - 1));
        assertEquals("3", got.getString("audioDuration"));
        HttpURLConnection c = (HttpURLConnection) new URL(got.getString("audioUrl")).openConnection();
        assertEquals("a recorded voice", new String(c.getInputStream().readAllBytes()));
    }

    private static void touch(View v, int action) {
        // Down time and event time are both now, at point (10, 10) inside the view, with no meta
        // keys.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    /** Home's 联系医生 opens the room with the family doctor (李明, a doctor of home_first.json): a text there reaches the server. */
    @Test
    public void textToTheFamilyDoctorReachesTheServer() throws Exception {
        String me = ChatSide.logIn(backend, "13700000035", "张三");
        // Signing the user to doctor 201 is what makes home show a family doctor, whose name is
        // awaited before the button is pressed.
        ChatSide.post("2/api_user_contract/tab:signing", "uid", me, "doctor_id", "201");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // FrameActivity hosts its tabs through a LocalActivityManager; the current one is home.
        Activity home = frame.getLocalActivityManager().getCurrentActivity();
        waitFor(() -> "李明".contentEquals(((TextView) home.findViewById(R.id.txt_doctor_name)).getText())); // home's family doctor
        home.findViewById(R.id.txt_button_name).performClick(); // 联系医生
        // The room is reached through home's button, not through room(), so StubBackend.next
        // yields the activity it started.
        NewRcsttChatRoomActivity room = StubBackend.next(NewRcsttChatRoomActivity.class);
        ((EditText) room.findViewById(R.id.edit_message)).setText("医生您好，我想复诊");
        room.findViewById(R.id.btn_send).performClick();
        // The sessions request can fail while the message is still on its way, so an exception
        // counts as not yet and polling goes on.
        waitFor(() -> {
            try {
                return ChatSide.post("2/lcim_messages/tab:sessions", "uid", me).getJSONArray("data").length() > 0;
            } catch (Exception e) {
                return false;
            }
        });
        // The first session must be named after the doctor and carry the sent text as its content.
        JSONObject session = ChatSide.post("2/lcim_messages/tab:sessions", "uid", me).getJSONArray("data").getJSONObject(0); // kept and listed
        assertEquals("李明", session.getString("sessionName"));
        assertEquals("医生您好，我想复诊", session.getString("content"));
    }

    @Test
    public void historySendAndReadReceipt() throws Exception {
        String li = ChatSide.register(backend, "13700000021", "李四").getString("uid");
        String me = ChatSide.logIn(backend, "13700000022", "张三");
        ChatSide.Peer peer = new ChatSide.Peer(li, "李四");
        // The Peer's text is said before the room exists, and the first received frame is awaited,
        // so it must come back from history when the room opens.
        peer.say("p40", li, "李四", me, "血压今天多少？");
        waitFor(() -> !peer.got.isEmpty());
        Robolectric.buildActivity(FrameActivity.class).setup();

        NewRcsttChatRoomActivity room = room(li, "李四", 1);
        waitFor(() -> text(room.findViewById(R.id.lv_contacts)).contains("血压今天多少？"));
        assertTrue(text(room.findViewById(R.id.lv_contacts)).contains("血压今天多少？"));
        ((EditText) room.findViewById(R.id.edit_message)).setText("135/85，比昨天好");
        room.findViewById(R.id.btn_send).performClick();
        waitFor(() -> peer.got.toString().contains("135/85，比昨天好"));
        // The latest frame the Peer got is the sent text: a say from the app user with contentType
        // 1.
        JSONObject got = new JSONObject(peer.got.get(peer.got.size() - 1));
        assertEquals("say", got.getString("type"));
        assertEquals(me, got.getString("fromUser"));
        assertEquals("张三", got.getString("fromUserName"));
        assertEquals(1, got.getInt("contentType"));
        waitFor(() -> text(room.findViewById(R.id.lv_contacts)).contains("135/85，比昨天好"));
        assertTrue(text(room.findViewById(R.id.lv_contacts)).contains("135/85，比昨天好"));
        // A toread frame with the sent message's id tells the app the Peer read it, and its row
        // must then show "已读".
        peer.send(new JSONObject().put("type", "toread").put("id", got.getString("messageId")).toString()); // the other side reads it
        waitFor(() -> text(row(room, "135/85，比昨天好")).contains("已读"));

        room.findViewById(R.id.back_button).performClick(); // leaving the room tells the sender what was read
        waitFor(() -> peer.got.toString().contains("toread"));
        // On leaving, the room acknowledges p40, the Peer's message, with the app user as
        // fromUser, in this exact key order.
        assertTrue(peer.got.toString().contains("\"type\":\"toread\",\"messageId\":\"p40\",\"fromUser\":\"" + me + "\""));
        // A freshly opened room must still mark the sent text as read.
        NewRcsttChatRoomActivity again = room(li, "李四", 1); // the read message comes back read
        waitFor(() -> row(again, "135/85，比昨天好") != null);
        assertTrue(text(row(again, "135/85，比昨天好")).contains("已读"));
    }

    /** 李明's 25 texts came in; his room shows the latest 20, and a finger pulling the list down brings in the older ones. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pullDownLoadsOlderMessages() throws Exception {
        String me = ChatSide.logIn(backend, "13700000036", "张三");
        // The flag is static, so finally turns it off again for later tests.
        ShadowView.setUseRealDrawTraversals(true); // frames drawn as on a phone: the spinner's animation ends and calls the refresh
        try {
            Robolectric.buildActivity(FrameActivity.class).setup();
            ChatSide.Peer peer = new ChatSide.Peer("201", "李明");
            // %02d pads the counter, so i = 3 gives "消息03" and the expected string below lists all
            // 25 in order.
            for (int i = 1; i <= 25; i++) peer.say("h" + i, "201", "李明", me, String.format("消息%02d", i));
            // Each of the 25 texts is counted once it is matched by a frame the Peer got
            // containing "type":"1".
            waitFor(() -> peer.got.stream().filter(m -> m.contains("\"type\":\"1\"")).count() == 25); // the app got each
            NewRcsttChatRoomActivity room = room("201", "李明", 1);
            RecyclerView list = room.findViewById(R.id.lv_contacts);
            // After the first page request, the sleep and idle let any late rows land so exactly
            // 20 are shown, not just at least 20.
            waitFor(() -> backend.log.toString().contains("tab:new") && list.getAdapter().getItemCount() >= 20);
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(20, list.getAdapter().getItemCount());

            // The drag runs from y = 100 to y = 600 in steps of 10 on chat_list, the view that
            // takes the pull, starting with the list at its top.
            list.scrollToPosition(0); // at the top, then dragged down
            shadowOf(Looper.getMainLooper()).idle();
            View pull = room.findViewById(R.id.chat_list);
            long t = SystemClock.uptimeMillis();
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            for (int y = 110; y <= 600; y += 10) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
            waitFor(() -> backend.log.toString().contains("lcim_messages/tab:lists") && list.getAdapter().getItemCount() >= 25);
            assertTrue(backend.log.toString().contains("lcim_messages/tab:lists")); // the refresh asked the server too
            StringBuilder shown = new StringBuilder(), want = new StringBuilder();
            // The adapter's data must read 消息01 through 消息25 once each and in order, so the older
            // five are put before the first 20 with no duplicates.
            for (ChatEntity m : ((ChatAdapter) list.getAdapter()).getData()) shown.append(m.getContent()).append(' ');
            for (int i = 1; i <= 25; i++) want.append(String.format("消息%02d ", i));
            assertEquals(want.toString(), shown.toString());
        } finally {
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    /** Two texts sent one right after the other: each reaches the other side with its own words. */
    @Test
    public void twoTextsSentAtOnceKeepTheirWords() throws Exception {
        String li = ChatSide.register(backend, "13700000037", "李四").getString("uid");
        ChatSide.logIn(backend, "13700000038", "张三");
        ChatSide.Peer peer = new ChatSide.Peer(li, "李四");
        Robolectric.buildActivity(FrameActivity.class).setup();
        NewRcsttChatRoomActivity room = room(li, "李四", 1);
        EditText edit = room.findViewById(R.id.edit_message);
        edit.setText("今天血压135/85");
        // The second text is set and sent without waiting, so each send must take its words at the
        // time of its own click.
        room.findViewById(R.id.btn_send).performClick();
        edit.setText("心率72");
        room.findViewById(R.id.btn_send).performClick();
        // Two say frames must arrive, one holding each text.
        waitFor(() -> peer.got.stream().filter(m -> m.contains("\"type\":\"say\"")).count() == 2);
        String got = peer.got.toString();
        assertTrue(got.contains("今天血压135/85"));
        assertTrue(got.contains("心率72"));
    }

    /** A member's notice: only its phrase 点击查看 is a link, not the notice's first words. */
    @Test
    public void memberNoticeLinksOnlyItsPhrase() throws Exception {
        String li = ChatSide.register(backend, "13700000039", "李四").getString("uid");
        String me = ChatSide.logIn(backend, "13700000040", "张三");
        ChatSide.post("2/api_user_contract/tab:signing", "uid", me, "doctor_id", "201");
        // Logging in again after signing lets the app pick up the user's new member state.
        ChatSide.logIn(backend, "13700000040", "张三"); // a member from this login on
        ChatSide.Peer peer = new ChatSide.Peer(li, "李四");
        Robolectric.buildActivity(FrameActivity.class).setup();
        NewRcsttChatRoomActivity room = room(li, "李四", 1);
        // contenttype 6 marks the notice whose row is checked for links.
        peer.send(new JSONObject().put("type", "say").put("id", "p70").put("fromuserid", li).put("fromusername", "李四").put("touserid", me)
                .put("content", "报告已出，点击查看").put("contenttype", 6).put("sessiontype", 1).toString());
        waitFor(() -> row(room, "报告已出，点击查看") != null);
        Spanned shown = (Spanned) ((TextView) row(room, "报告已出，点击查看").findViewById(R.id.txt_detial)).getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertTrue(links.length > 0);
        // Every ClickableSpan found must cover exactly "点击查看" and nothing before it.
        for (ClickableSpan l : links) {
            assertEquals("点击查看", shown.subSequence(shown.getSpanStart(l), shown.getSpanEnd(l)).toString());
        }
    }
}
