package com.mitano.lancareweb.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityThread;
import android.app.Application;
import android.app.ComponentCaller;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.Places;
import com.garvarel.StandIn;
import com.garvarel.StandInBluetoothDevice;
import com.garvarel.StandInGatt;
import com.garvarel.StandInUsbManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.PullToRefreshView;
import com.mitano.lancareweb.natives.chat.ChatSide;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.widget.swiperecyclerview.SwipeRecyclerView;
import com.mitano.lancareweb.widget.wheelview.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import standin.DeviceLink;
import stubserver.StubServer;

/**
 * The host's part of the app: starts the backend stand-in, points lancare.server at it, opens the manifest's
 * launcher activity (or the activity named as argument) under Robolectric with the app's own Application, and
 * then reads commands from standard input, acting as the user and the device:
 * show | click ID [N] (or text:TEXT) | longclick ID | hold ID [MS] | type ID TEXT | enter ID | scroll ID [N] (one screen down, -N N screens back, a wheel or spinner N items) | back | shot FILE.png |
 * wait [MS] | allow | deny | pick FILE | cancel | start CLASS [KEY=VALUE ...] | clip TEXT | js NAME ARGS | link URL | mic FILE | speak TEXT | bluetooth on|off | server on|off | device … |
 * peer METHOD [ARGS] | say UID|GID NAME TEXT | read UID | recall UID | tap N | signin alipay ID | quit (the README says each). As the rest of the phone it answers permission requests and
 * pickers, opens implicit intents that the app's manifest resolves, and plays the stand-in devices.
 * Start: ./start.sh [activity class]. Not a test: surefire runs *Test classes only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = {Microphone.class, StandInUsbManager.class, StandInBluetoothDevice.class, StandInGatt.class, PageWebView.class})
public class Launcher {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** For each open activity: the intent that started it for a result (null if not for a result), and who started it. */
    private final Deque<Object[]> requests = new ArrayDeque<>();
    /** A request that left the app (permissions, a picker, the camera, a settings page) and waits for an answer. */
    private Intent pending;
    private Activity pendingFrom;
    private boolean pendingForResult;
    private static final Map<Intent.FilterComparison, String> CHILDREN = new HashMap<>();
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private int toasts;

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(Integer.getInteger("lancare.port", 0));
        StubBackend.pointAt(server.port());
        if (args.length > 0) {
            System.setProperty("launcher.activity", args[0]);
        }
        System.out.println("stub server: " + server.url());
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubBackend.externalStorage();
        StubBackend.services();
        if (System.getProperty(LocationClient.PROPERTY) == null && !Places.all().isEmpty()) { // as a phone has a position: the first place
            JSONObject p = Places.all().get(0);
            String addr = (p.getString("province").equals(p.getString("city")) ? "" : p.getString("province")) + p.getString("city")
                    + p.getString("district") + p.getString("street") + p.getString("streetNumber");
            System.setProperty(LocationClient.PROPERTY, new JSONObject().put("latitude", p.get("lat")).put("longitude", p.get("lon"))
                    .put("province", p.get("province")).put("city", p.get("city")).put("district", p.get("district")).put("street", p.get("street"))
                    .put("streetNumber", p.get("streetNumber")).put("addr", addr).put("pois", new JSONArray().put(p.get("name"))).toString());
            System.out.println("the phone is at " + addr + " (" + p.get("name") + ")");
        }
        // the phone's speech recognizer service (SpeechRecognizer.isRecognitionAvailable)
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "launcher.speech";
        recognizer.serviceInfo.name = "launcher.speech.Recognizer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        String name = System.getProperty("launcher.activity");
        if (name == null) name = launcherActivity(app.getPackageName());
        if (name == null) {
            System.out.println("the manifest names no MAIN/LAUNCHER activity: give one as argument");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, name);
        System.out.println("application: " + app.getClass().getName());
        try {
            open(intent, null);
            settle();
        } catch (Throwable e) {
            System.out.println("could not open " + intent.getComponent() + ": " + e);
            e.printStackTrace(System.out);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            try {
                command(line.split("\\s+", 3));
            } catch (Throwable e) {
                System.out.println("error: " + e);
            }
            settle();
        }
    }

    /** The activity of src/main/AndroidManifest.xml whose intent filter has action MAIN and category LAUNCHER. */
    private static String launcherActivity(String pkg) throws Exception {
        Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getDocumentElement();
        NodeList activities = manifest.getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            NodeList filters = activity.getElementsByTagName("intent-filter");
            for (int j = 0; j < filters.getLength(); j++) {
                String filter = "";
                for (String tag : new String[]{"action", "category"}) {
                    NodeList items = ((Element) filters.item(j)).getElementsByTagName(tag);
                    for (int k = 0; k < items.getLength(); k++) filter += " " + ((Element) items.item(k)).getAttribute("android:name");
                }
                if (filter.contains(Intent.ACTION_MAIN) && filter.contains(Intent.CATEGORY_LAUNCHER)) {
                    String name = activity.getAttribute("android:name");
                    return name.startsWith(".") ? pkg + name : name;
                }
            }
        }
        return null;
    }

    private void command(String[] c) throws Exception {
        switch (c[0]) {
            case "show":
                show();
                break;
            case "click":
                String target = String.join(" ", Arrays.copyOfRange(c, 1, c.length));
                View clicked = find(target);
                Rect day = target.startsWith("text:") ? dayBounds(clicked, target.substring(5)) : null;
                if (day != null) { // a calendar's day: tapped where it is drawn
                    touch(clicked, MotionEvent.ACTION_DOWN, day.exactCenterX(), day.exactCenterY());
                    touch(clicked, MotionEvent.ACTION_UP, day.exactCenterX(), day.exactCenterY());
                }
                System.out.println("clicked " + target + ": " + (day != null ? "tapped" : click(clicked)));
                break;
            case "longclick":
                String held = String.join(" ", Arrays.copyOfRange(c, 1, c.length));
                System.out.println("long-clicked " + held + ": " + longClick(find(held)));
                break;
            case "hold": // held MS by the clock: frames come as it runs and don't move it (Robolectric's running choreographer moves it a frame a vsync)
                View button = find(c[1]);
                org.robolectric.shadows.ShadowChoreographer.setPaused(true);
                try {
                    touch(button, MotionEvent.ACTION_DOWN);
                    idle(c.length > 2 ? Long.parseLong(c[2]) : 1000);
                    touch(button, MotionEvent.ACTION_UP);
                } finally {
                    org.robolectric.shadows.ShadowChoreographer.setPaused(false);
                }
                System.out.println("held " + c[1]);
                if (dialog() != null) { // a box that shows when the finger lifts (录音时间过短, 800 ms): its texts, as show prints them
                    System.out.println("dialog " + dialog().getClass().getName());
                    print(dialog().getWindow().getDecorView(), "  ");
                }
                break;
            case "draw": // a finger stroke across the view (a sign board)
                View pad = find(c[1]);
                touch(pad, MotionEvent.ACTION_DOWN, 0.25f);
                touch(pad, MotionEvent.ACTION_MOVE, 0.5f);
                touch(pad, MotionEvent.ACTION_UP, 0.75f);
                System.out.println("drew on " + c[1]);
                break;
            case "type":
                View t = find(c[1]);
                // a form row (KeyEditItem...) takes the text into its input field
                for (int i = 0; t instanceof ViewGroup && i < ((ViewGroup) t).getChildCount(); i++) if (((ViewGroup) t).getChildAt(i) instanceof android.widget.EditText) t = ((ViewGroup) t).getChildAt(i);
                if (!t.isEnabled()) { // a disabled field takes no focus on a phone: nothing is typed
                    System.out.println(c[1] + " is disabled: typed nothing");
                    break;
                }
                ((TextView) t).setText(c.length > 2 ? c[2] : "");
                System.out.println("typed into " + c[1] + ": " + ((TextView) t).getText());
                break;
            case "scroll":
                View list = find(c[1]);
                boolean wheel = list instanceof WheelView || list instanceof NumberPicker;
                if (!wheel && c.length > 2 && !c[2].trim().startsWith("-")) list = find(c[1] + " " + c[2].trim()); // a list: the Nth shown one with that id (-N: back)
                // a finger turns the wheel or the spinner N items (default 1, back if negative), or drags a RecyclerView (or the list inside a
                // SwipeRecyclerView, a SwipeRefreshLayout or a pull-to-refresh view, which pulls up when its list is at its end) a screen on, or
                // -N screens back, pulling down at its top (past the touch slop first, where the list takes the drag from its row): drags, holds, lifts
                if (wheel || list instanceof SwipeRecyclerView || list instanceof RecyclerView || list instanceof SwipeRefreshLayout || list instanceof PullToRefreshBase || list instanceof PullToRefreshView) {
                    int slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop() + 1, items = c.length > 2 ? Integer.parseInt(c[2].trim()) : 1;
                    if (!wheel && items < 0) slop = -slop; // back: the finger moves down
                    int row = list instanceof WheelView ? items * (int) ReflectionHelpers.callInstanceMethod(list, "getItemHeight")
                            : list instanceof NumberPicker ? slop + items * (int) ReflectionHelpers.getField(list, "mSelectorElementHeight") : list.getHeight() * Integer.signum(items) + slop;
                    List<int[]> steps = new ArrayList<>();
                    steps.add(new int[]{MotionEvent.ACTION_DOWN, 0, 0});
                    for (int i = 0; i < 10 && !(list instanceof WheelView); i++) steps.add(new int[]{MotionEvent.ACTION_MOVE, slop + (row - slop) * i / 10, 25 + 2 * i}); // moves a frame apart: a pull passes its mark
                    steps.add(new int[]{MotionEvent.ACTION_MOVE, row, 50});
                    steps.add(new int[]{MotionEvent.ACTION_MOVE, row, 300});
                    steps.add(new int[]{MotionEvent.ACTION_UP, row, 350});
                    boolean refreshing = list instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) list).isRefreshing();
                    for (int n = 0; n < (!wheel && items < 0 ? -items : 1); n++, idle(wheel ? 0 : 300)) { // each drag, then 300 ms (a pull's spinner or header settles)
                        long at = SystemClock.uptimeMillis();
                        for (int[] step : steps) {
                            MotionEvent e = MotionEvent.obtain(at, at + step[2], step[0], list.getWidth() / 2f, list.getHeight() / 2f - step[1], 0);
                            list.dispatchTouchEvent(e);
                            e.recycle();
                        }
                    }
                    if (!refreshing && list instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) list).isRefreshing()) { // pulled: Robolectric ran the spinner's animation
                        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(list, "mCircleView"), "onAnimationEnd"); // but told no view its end, where the refresh starts
                    }
                    System.out.println(wheel ? "turned " + c[1] + " to " + wheelText(list) : "scrolled " + c[1]);
                    break;
                }
                int screens = c.length > 2 && c[2].trim().startsWith("-") ? Integer.parseInt(c[2].trim()) : 1; // -N: N screens back
                if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(list.getHeight() * screens);
                else list.scrollBy(0, list.getHeight() * screens);
                System.out.println("scrolled " + c[1]);
                break;
            case "back": // a popup or dialog over the screen takes it first
                if (popup() != null) {
                    popup().dismiss();
                } else {
                    Dialog open = dialog();
                    Activity a = current();
                    for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                        if (open != null) open.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                        else a.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                    }
                }
                System.out.println("pressed back");
                break;
            case "enter": // the keyboard's action key (search, done…) in the field fires its editor action once; else an enter key
                TextView field = (TextView) find(c[1]);
                field.requestFocus();
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                if (action > EditorInfo.IME_ACTION_NONE) field.onEditorAction(action);
                else if (!field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))) { // the release only if the press was not taken
                    field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                }
                System.out.println("pressed enter in " + c[1]);
                break;
            case "shot":
                shot(c[1]);
                break;
            case "wait":
                long ms = c.length > 1 ? Long.parseLong(c[1]) : 1000;
                idle(ms);
                System.out.println("waited " + ms + " ms");
                break;
            case "peer":
                peer(Arrays.copyOfRange(c, 1, c.length));
                break;
            case "say": // another user (a doctor of chat_world.json) says TEXT to the logged-in user, or in a group GID of it
                String[] said = String.join(" ", Arrays.copyOfRange(c, 1, c.length)).split("\\s+", 3);
                JSONObject group = group(said[0]);
                String speaker = group == null ? said[0] : member(group, said[1]);
                chat(speaker, new JSONObject().put("type", group == null ? "say" : "send_to_group").put("id", "p" + System.currentTimeMillis())
                        .put("fromuserid", speaker).put("fromusername", said[1]).put("touserid", group == null ? user() : said[0])
                        .put("content", said[2]).put("contenttype", 1).put("sessiontype", group == null ? 1 : 2)
                        .put("extend", group != null && said[2].contains("@" + Constant.getValue(RuntimeEnvironment.getApplication(), "full_name"))
                                ? new JSONObject().put("atusers", new JSONArray().put(user()).toString()).toString() : ""));
                System.out.println(said[1] + " said" + (group == null ? "" : " in " + group.getString("groupName")) + ": " + said[2]);
                break;
            case "tap": // the shade sends notification N's PendingIntent; one set to cancel itself goes from the shade
                android.app.NotificationManager shade = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
                android.service.notification.StatusBarNotification tapped = null;
                for (android.service.notification.StatusBarNotification n : shade.getActiveNotifications()) if (String.valueOf(n.getId()).equals(c[1])) tapped = n;
                if (tapped == null || tapped.getNotification().contentIntent == null) throw new IllegalArgumentException("no notification " + c[1] + " to tap");
                tapped.getNotification().contentIntent.send();
                if ((tapped.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) shade.cancel(tapped.getTag(), tapped.getId());
                System.out.println("tapped notification " + c[1]);
                break;
            case "signin": // the user signs in to Alipay as ID: the app's next Alipay authorization is granted (WeChat stays not installed)
                if (!c[1].equals("alipay") || c.length < 3) throw new IllegalArgumentException("signin alipay ID");
                com.alipay.sdk.app.AuthTask.signInNext(c[2]);
                System.out.println("signed in to alipay as " + c[2]);
                break;
            case "recall": // the other user UID takes back the last message he said
                JSONObject last = lastSaid.remove(c[1]);
                if (last == null) throw new IllegalStateException(c[1] + " said nothing to take back");
                chat(c[1], last.put("contenttype", 5));
                System.out.println(last.getString("fromusername") + " took back: " + last.getString("content"));
                break;
            case "read": // the other user UID reads the logged-in user's messages to him: his read receipt
                JSONArray history = StubBackend.post("2/lcim_messages/tab:lists", "uid", user(), "sid", c[1], "gettime", "0").optJSONArray("data");
                StringBuilder ids = new StringBuilder();
                for (int i = 0; history != null && i < history.length(); i++) {
                    JSONObject m = history.getJSONObject(i);
                    if (m.getString("fromUser").equals(user()) && m.optInt("isRead") == 0) ids.append(ids.length() == 0 ? "" : ",").append(m.getString("messageId"));
                }
                if (ids.length() > 0) talker(c[1], c[1]).send(new JSONObject().put("type", "toread").put("fromuserid", c[1]).put("touserid", user()).put("id", ids).toString());
                System.out.println(c[1] + " read: " + (ids.length() == 0 ? "no unread message" : ids));
                break;
            case "js":
                js(c[1], c.length > 2 ? c[2] : "");
                break;
            case "link":
                link(c[1]);
                break;
            case "mic":
                Microphone.heard = new File(String.join(" ", Arrays.copyOfRange(c, 1, c.length)));
                if (!Microphone.heard.isFile()) throw new IllegalArgumentException("no file " + Microphone.heard);
                System.out.println("the microphone hears " + Microphone.heard);
                break;
            case "speak":
                speak(String.join(" ", Arrays.copyOfRange(c, 1, c.length)));
                break;
            case "bluetooth":
                boolean on = c.length < 2 || c[1].equals("on");
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                        .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
                System.out.println("bluetooth " + (on ? "on" : "off"));
                break;
            case "server": // on or off: the server stand-in answers, or closes each HTTP connection unanswered (a phone without network)
                System.setProperty("lancare.offline", String.valueOf(c[1].equals("off")));
                System.out.println("server " + c[1]);
                break;
            case "device":
                device(c[1], c.length > 2 ? c[2] : "");
                break;
            case "allow":
            case "deny":
                permit(c[0].equals("allow"));
                break;
            case "pick":
                pick(new File(String.join(" ", Arrays.copyOfRange(c, 1, c.length))));
                break;
            case "cancel":
                answer(Activity.RESULT_CANCELED, null);
                break;
            case "clip": // the user copies TEXT elsewhere: the app reads the clipboard when it comes back
                String copied = String.join(" ", Arrays.copyOfRange(c, 1, c.length));
                ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("copied", copied));
                System.out.println("copied: " + copied);
                break;
            case "start":
                // another app starts one of ours: whole numbers go as int extras, the rest as strings
                Intent other = new Intent().setClassName(RuntimeEnvironment.getApplication(), c[1]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                for (String kv : c.length > 2 ? c[2].split("\\s+") : new String[0]) {
                    String[] p = kv.split("=", 2);
                    if (p[1].matches("-?\\d{1,9}")) other.putExtra(p[0], Integer.parseInt(p[1])); else other.putExtra(p[0], p[1]);
                }
                open(other, null);
                break;
            default:
                System.out.println("commands: show | click ID [N]|text:TEXT | longclick ID | hold ID [MS] | type ID TEXT | enter ID | scroll ID [N] | back | shot FILE.png | wait [MS] | say UID|GID NAME TEXT | read UID | recall UID"
                        + " | tap N | signin alipay ID | allow | deny | pick FILE | cancel | start CLASS [KEY=VALUE ...] | clip TEXT | js NAME ARGS | link URL | mic FILE | speak TEXT | bluetooth on|off | device ... | peer METHOD [ARGS] | quit");
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void open(Intent intent, Intent request) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity from = stack.isEmpty() ? null : current();
        boolean resumed = !stack.isEmpty(); // the top screen is resumed, the ones below it are stopped
        if (!stack.isEmpty() && current().isFinishing()) {
            System.out.println("closed " + current().getClass().getName());
            stack.pop().pause().stop().destroy();
            requests.pop();
            resumed = false;
        }
        while ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && !stack.isEmpty()) { // the task's screens close first
            requests.pop();
            System.out.println("closed " + stack.peek().get().getClass().getName());
            (resumed ? stack.pop().pause().stop() : stack.pop()).destroy();
            resumed = false;
        }
        ActivityController<? extends Activity> open = null; // CLEAR_TOP: the screens above an open one close
        boolean singleTask = StubBackend.singleTask(intent.getComponent()); // as CLEAR_TOP with SINGLE_TOP: the open one gets the intent
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask) {
            for (ActivityController<? extends Activity> a : stack) if (open == null && a.get().getClass() == cls) open = a;
        }
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || singleTask;
        while (open != null && (stack.peek() != open || !singleTop)) { // without SINGLE_TOP it closes too and is made anew
            ActivityController<? extends Activity> closing = stack.pop();
            requests.pop();
            System.out.println("closed " + closing.get().getClass().getName());
            (resumed ? closing.pause().stop() : closing).destroy();
            resumed = false;
            if (closing == open) open = null;
        }
        if (open != null) { // SINGLE_TOP: the open one gets the intent
            open.newIntent(intent);
            if (!resumed) open.restart().resume();
            System.out.println("new intent to " + cls.getName());
            return;
        }
        if (resumed) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        requests.push(new Object[]{request, from});
        System.out.println("opened " + cls.getName());
    }

    /** The activities the app started (and those for a result) that are not opened yet, the oldest first. */
    private final Deque<Intent> starts = new ArrayDeque<>();
    private final Deque<ShadowActivity.IntentForResult> startsForResult = new ArrayDeque<>();

    /** Runs what is due, then follows the app: started activities open, finished ones close (results go back). */
    private void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            speech();
            shadowOf(Looper.getMainLooper()).idle();
            if (stack.isEmpty()) return;
            Activity top = current();
            if (top instanceof ActivityGroup && !top.isFinishing()) { // a tab's child that finishes finishes its group, as on a phone (finishFromChild)
                Activity child = ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity();
                if (child != null && child.isFinishing()) top.finishFromChild(child);
            }
            List<Intent> fresh = new ArrayList<>(); // Robolectric hands the newest first: they open in the order started
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) fresh.add(0, i);
            starts.addAll(fresh);
            List<ShadowActivity.IntentForResult> freshForResult = new ArrayList<>();
            for (ShadowActivity.IntentForResult i; (i = shadowOf(top).getNextStartedActivityForResult()) != null; ) freshForResult.add(0, i);
            startsForResult.addAll(freshForResult);
            Intent started = starts.poll();
            if (started != null) {
                ShadowActivity.IntentForResult forResult = startsForResult.peek();
                boolean same = forResult != null && forResult.intent.filterEquals(started);
                if (same) startsForResult.poll();
                // a tab's child activity asks through its group, and Robolectric records no target for it: a request
                // the group did not start itself (mStartedActivity) is its current child's
                if (same && top instanceof ActivityGroup && !(Boolean) ReflectionHelpers.getField(top, "mStartedActivity")) {
                    CHILDREN.put(new Intent.FilterComparison(started), ((ActivityGroup) top).getLocalActivityManager().getCurrentId());
                }
                ReflectionHelpers.setField(top, "mStartedActivity", false);
                Intent inApp = inApp(started);
                if (inApp != null) {
                    open(inApp, same ? started : null);
                } else {
                    pending = started;
                    pendingFrom = top;
                    pendingForResult = same;
                    System.out.println("started outside the app: " + started + "; " + answers());
                }
            } else if (top.isFinishing() || top.isDestroyed()) {
                ActivityController<? extends Activity> done = stack.pop();
                Object[] request = requests.pop();
                int resultCode = shadowOf(top).getResultCode();
                Intent data = shadowOf(top).getResultIntent();
                if (!top.isDestroyed()) done.pause().stop().destroy();
                System.out.println("closed " + top.getClass().getName());
                if (stack.isEmpty()) {
                    System.out.println("no activity left");
                    return;
                }
                if (request[0] != null) deliver((Activity) request[1], (Intent) request[0], resultCode, data);
                stack.peek().restart().resume(); // back to it: onRestart, onStart, onResume
            } else {
                break;
            }
        }
        frames();
        written();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The app's own activity for this intent: named, or resolved by the app's manifest (an implicit intent), else null. */
    private static Intent inApp(Intent intent) {
        if (intent.getComponent() != null) return intent;
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) return null;
        return new Intent(intent).setClassName(app, info.activityInfo.name);
    }

    /**
     * Hands a result to the activity that asked for it, as the system does: to its fragment, its tab's child activity
     * (ActivityGroup), or its permission callback, by the target Robolectric recorded for the request.
     */
    private static void deliver(Activity from, Intent request, int resultCode, Intent data) throws Exception {
        String child = from instanceof ActivityGroup ? CHILDREN.get(new Intent.FilterComparison(request)) : null; // only a group hands on to a child
        Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        Method find = instrumentation.getClass().getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
        find.setAccessible(true);
        Object target = find.invoke(instrumentation, request);
        Field who = target.getClass().getDeclaredField("target"), code = target.getClass().getDeclaredField("requestCode");
        who.setAccessible(true);
        code.setAccessible(true);
        Method dispatch = Activity.class.getDeclaredMethod("dispatchActivityResult", String.class, int.class, int.class,
                Intent.class, ComponentCaller.class, String.class);
        dispatch.setAccessible(true);
        dispatch.invoke(from, who.get(target) != null ? who.get(target) : child, code.get(target), resultCode, data, null, "ACTIVITY_RESULT");
    }

    /** What the pending request outside the app waits for. */
    private String answers() {
        if (pending == null) return "nothing waits for an answer";
        String[] names = pending.getStringArrayExtra(PERMISSION_NAMES);
        if (names != null) return "permission request " + Arrays.toString(names) + ": allow | deny";
        if (Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(pending.getAction())
                || BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(pending.getAction())) return "asks for access: allow | deny";
        return pendingForResult ? "waits for a result: pick FILE | cancel" : "nothing waits for an answer";
    }

    /** Answers the pending request with this result, as the phone's screen outside the app would. */
    private void answer(int resultCode, Intent data) throws Exception {
        if (pending == null) throw new IllegalStateException("no request outside the app");
        if (pendingForResult) deliver(pendingFrom, pending, resultCode, data);
        System.out.println("answered " + pending.getAction() + ": " + (resultCode == Activity.RESULT_OK ? "ok" : "cancelled")
                + (data != null && data.getData() != null ? " " + data.getData() : ""));
        pending = null;
    }

    /** allow / deny: the permissions asked for (or all-files access, or switching Bluetooth on) are granted or denied. */
    private void permit(boolean allow) throws Exception {
        if (pending == null) throw new IllegalStateException("no request outside the app");
        Application app = RuntimeEnvironment.getApplication();
        String[] names = pending.getStringArrayExtra(PERMISSION_NAMES);
        if (names == null && !answers().startsWith("asks")) throw new IllegalStateException("not a permission request: " + answers());
        if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(pending.getAction())) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(allow);
        } else if (names == null) {
            names = new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE};
        }
        if (names != null && allow) shadowOf(app).grantPermissions(names);
        else if (names != null) shadowOf(app).denyPermissions(names);
        int[] results = new int[names != null ? names.length : 0];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        System.out.println((allow ? "allowed " : "denied ") + (names != null ? Arrays.toString(names) : "bluetooth"));
        answer(allow || names != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, names == null ? null
                : new Intent().putExtra(PERMISSION_NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** pick FILE: a gallery, file picker, camera or crop screen answers with this file of the machine. */
    private void pick(File file) throws Exception {
        if (pending == null) throw new IllegalStateException("no request outside the app");
        if (!file.isFile()) throw new IllegalArgumentException("no file " + file);
        Intent asked = Intent.ACTION_CHOOSER.equals(pending.getAction()) ? pending.getParcelableExtra(Intent.EXTRA_INTENT) : pending;
        Uri out = asked != null ? asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null;
        if (out != null) { // the camera (or crop) writes where the app said; its answer carries no data
            try (OutputStream to = "file".equals(out.getScheme()) ? new FileOutputStream(out.getPath())
                    : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
                Files.copy(file.toPath(), to);
            }
            System.out.println("wrote " + file + " to " + out);
            answer(Activity.RESULT_OK, null);
            return;
        }
        if (file.getName().matches("(?i).*\\.(mp4|3gp|mov|m4v)")) video(file);
        Intent data = new Intent().setData(PickedFiles.uri(file)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (asked != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            data.putExtra("data", BitmapFactory.decodeFile(file.getPath())); // a camera without an output gives a thumbnail
        }
        answer(Activity.RESULT_OK, data);
    }

    /**
     * A picked video, for the phone's media decoder, which Robolectric lacks: a plain grey first frame (at 1 s) and the
     * length that the file's movie header (mvhd, version 0) gives, for the file and for the app's copy of it
     * (FileUtils copies picked content into its cache's pick/).
     */
    private static void video(File file) throws Exception {
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        byte[] b = Files.readAllBytes(file.toPath());
        String length = null;
        for (int i = 0; i + 24 <= b.length && length == null; i++) {
            if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd' && b[i + 4] == 0) {
                java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(b, i + 16, 8);
                long scale = header.getInt() & 0xffffffffL, units = header.getInt() & 0xffffffffL;
                length = scale > 0 ? String.valueOf(units * 1000 / scale) : "";
            }
        }
        for (String path : new String[]{file.getPath(), new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick/" + file.getName()).getPath()}) {
            ShadowMediaMetadataRetriever.addFrame(path, 1000_000L, frame);
            if (length != null && !length.isEmpty()) ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, length);
        }
    }

    /** The newest dialog still showing (one opened later may be gone already, as the update offer). */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && onTop(shown.get(i))) return shown.get(i);
        }
        return null;
    }

    /** A dialog shows over the current screen only if it is that screen's (or its tab's), not a paused or closed one's. */
    private boolean onTop(Dialog d) {
        Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        if (!(c instanceof Activity)) return true;
        Activity owner = (Activity) c;
        while (owner.getParent() != null) owner = owner.getParent();
        return owner == current();
    }

    private void show() {
        if (stack.isEmpty()) {
            System.out.println("no activity");
            return;
        }
        System.out.println("activity " + current().getClass().getName());
        if (pending != null) System.out.println("outside the app: " + pending + "; " + answers());
        print(current().getWindow().getDecorView(), "  ");
        Dialog d = dialog();
        if (d != null) {
            System.out.println("dialog " + d.getClass().getName());
            print(d.getWindow().getDecorView(), "  ");
        }
        if (popup() != null) {
            System.out.println("popup");
            print(popup().getContentView(), "  ");
        }
        for (android.service.notification.StatusBarNotification n : ((android.app.NotificationManager) current()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) { // the phone's notification shade
            Bundle extras = n.getNotification().extras;
            System.out.println("notification " + n.getId() + ": " + extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + ": " + extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
    }

    /** The phone's speech engine: it starts up, and says each text it is given (Robolectric's engine tells an utterance with an id its start and end). */
    private void speech() {
        android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == null) return;
        org.robolectric.shadows.ShadowTextToSpeech engine = shadowOf(tts);
        if (engine.getUtteranceProgressListener() == null && tts != speaking) engine.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        if (tts != speaking) said = 0;
        speaking = tts;
        for (List<String> texts = engine.getSpokenTextList(); engine.getUtteranceProgressListener() != null && said < texts.size(); said++) {
            System.out.println("the phone says: " + texts.get(said));
        }
    }

    private android.speech.tts.TextToSpeech speaking;
    private int said;

    /** The popup window showing over the screen (a drop-down's options), or null. */
    private static android.widget.PopupWindow popup() {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() != View.NO_ID ? idName(v) : null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : v instanceof WheelView || v instanceof NumberPicker ? wheelText(v)
                : dayBounds(v, "1") != null ? (String) ReflectionHelpers.callInstanceMethod(v, "getMonthYearLabel") : null;
        if (text != null && text.isEmpty() && v instanceof TextView && ((TextView) v).getHint() != null) {
            text = "hint: " + ((TextView) v).getHint();
        }
        String url = v instanceof WebView ? ((PageWebView) Shadow.extract(v)).page() : null; // the page, not a script sent to it
        boolean shown = id != null && !id.startsWith("android:") || text != null && !text.isEmpty() || v instanceof WebView;
        if (shown) {
            System.out.println(indent + (id != null ? id : "-") + " (" + v.getClass().getSimpleName() + ")"
                    + (text != null && !text.isEmpty() ? " \"" + text.replace('\n', ' ') + "\"" : "")
                    + (v instanceof WebView ? " url: " + url : "")
                    + (v instanceof Checkable ? ((Checkable) v).isChecked() ? " [checked]" : " [unchecked]" : "")
                    + (v.isEnabled() ? "" : " [disabled]"));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), shown ? indent + "  " : indent);
        }
    }

    /** Where the calendar's month on screen (a date picker's page) draws day TEXT, or null: its days are drawn, not views. */
    private static Rect dayBounds(View v, String text) {
        Rect day = new Rect();
        if (!v.getClass().getName().equals("android.widget.SimpleMonthView") || !text.matches("\\d{1,2}") || !v.getGlobalVisibleRect(day)) return null;
        return (boolean) ReflectionHelpers.callInstanceMethod(v, "getBoundsForDay", ClassParameter.from(int.class, Integer.parseInt(text)), ClassParameter.from(Rect.class, day)) ? day : null;
    }

    /** The item a wheel (or a spinner) shows in its middle. */
    private static String wheelText(View v) {
        if (v instanceof NumberPicker) {
            NumberPicker spinner = (NumberPicker) v;
            return spinner.getDisplayedValues() != null ? spinner.getDisplayedValues()[spinner.getValue() - spinner.getMinValue()] : String.valueOf(spinner.getValue());
        }
        WheelView wheel = (WheelView) v;
        View item = wheel.getViewAdapter() == null ? null : wheel.getViewAdapter().getItem(wheel.getCurrentItem(), null, null);
        return item instanceof TextView ? ((TextView) item).getText().toString() : "";
    }

    private String idName(View v) {
        if (v.getId() >>> 24 == 0) return "#" + v.getId(); // an id set in code, not a resource
        try {
            String pkg = v.getResources().getResourcePackageName(v.getId());
            String name = v.getResources().getResourceEntryName(v.getId());
            return pkg.equals("android") ? "android:" + name : name;
        } catch (Exception e) {
            return "#" + v.getId();
        }
    }

    /** Lets the app's clock and the network run for ms, the screen drawn as on a phone. */
    private void idle(long ms) throws InterruptedException {
        for (long done = 0, step; done < ms; done += step) { // exactly ms: the last step is what is left
            Thread.sleep(step = Math.min(50, ms - done));
            shadowOf(Looper.getMainLooper()).idleFor(step, TimeUnit.MILLISECONDS);
            frame();
        }
    }

    private Bitmap frameBitmap;

    /** What a phone's frame does: the screen and its dialog are drawn (views' computeScroll moves drawers and wheels on). */
    private void frame() {
        for (View root : roots()) {
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            if (frameBitmap == null || frameBitmap.getWidth() < root.getWidth() || frameBitmap.getHeight() < root.getHeight()) {
                frameBitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 360), Math.max(root.getHeight(), 640), Bitmap.Config.ARGB_8888);
            }
            try {
                root.draw(new Canvas(frameBitmap));
            } catch (RuntimeException e) {
                // a view that can't draw here: the frame goes on without it
            }
        }
    }

    /** Frames, 16 ms apart, until no view moves any more (a drawer opened), at most 40. */
    private void frames() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            String before = geometry();
            frame();
            if (before.equals(geometry())) break;
        }
    }

    /** Where each shown view stands (for frames). */
    private String geometry() {
        StringBuilder where = new StringBuilder();
        for (View root : roots()) geometry(root, where);
        return where.toString();
    }

    private static void geometry(View v, StringBuilder where) {
        where.append(v.getLeft()).append(',').append(v.getTop()).append(',').append(v.getScrollX()).append(',').append(v.getScrollY()).append(v.getVisibility()).append(';');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) geometry(((ViewGroup) v).getChildAt(i), where);
    }

    /** The windows shown: the activity's, and an open dialog's over it. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (stack.isEmpty()) return roots;
        roots.add(current().getWindow().getDecorView());
        if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
        return roots;
    }

    /** A finger on the middle of the view (DOWN, MOVE) or lifted from it (UP). */
    private static void touch(View v, int action) {
        touch(v, action, 0.5f);
    }

    /** Touches the view at this fraction of its width and height. */
    private static void touch(View v, int action, float at) {
        touch(v, action, v.getWidth() * at, v.getHeight() * at);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Long-clicks the view or its nearest long-clickable parent; a row of a list gets the list's item long click. */
    private String longClick(View v) {
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.isLongClickable()) return String.valueOf(row.performLongClick());
            if (row.getParent() instanceof AdapterView && ((AdapterView<?>) row.getParent()).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                return "item " + position + " " + list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
            }
        }
        return String.valueOf(v.performLongClick());
    }

    /**
     * Clicks the view or its nearest clickable parent; a row of a list gets the list's item click. A view that no click
     * changes (a switch that toggles only on touch) gets a tap.
     */
    private String click(View v) {
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.isClickable()) {
                boolean checked = row instanceof Checkable && ((Checkable) row).isChecked();
                if (row.performClick() || row.hasOnClickListeners() || checked != (row instanceof Checkable && ((Checkable) row).isChecked())) return "true";
                touch(row, MotionEvent.ACTION_DOWN);
                touch(row, MotionEvent.ACTION_UP);
                return "tapped";
            }
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                return "item " + position + " " + list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
        if (v.performClick()) return "true";
        touch(v, MotionEvent.ACTION_DOWN); // nothing clickable around it: a tap reaches what it holds (a banner's page)
        touch(v, MotionEvent.ACTION_UP);
        return "tapped";
    }

    /**
     * The shown view with this id name (or text:TEXT, the text it shows), the Nth of them for "ID N": in a popup, in an open
     * dialog, then in the activity, which a modal dialog covers.
     */
    private View find(String target) {
        Matcher numbered = Pattern.compile("(?!text:)(\\S+)\\s+(\\d+)").matcher(target);
        String idName = numbered.matches() ? numbered.group(1) : target;
        int n = numbered.matches() ? Integer.parseInt(numbered.group(2)) : 1;
        List<View> found = new ArrayList<>();
        Dialog d = dialog();
        if (popup() != null) find(popup().getContentView(), idName, found);
        if (d != null) find(d.getWindow().getDecorView(), idName, found);
        boolean modal = d != null && (d.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0;
        List<View> under = modal ? new ArrayList<View>() : found;
        find(current().getWindow().getDecorView(), idName, under);
        if (found.size() >= n) return found.get(n - 1);
        throw new IllegalArgumentException((modal && under.size() + found.size() >= n ? idName + " is under the dialog" : "no view with id " + idName)
                + (found.size() > 0 ? " (" + found.size() + " shown)" : ""));
    }

    private void find(View v, String idName, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (idName.startsWith("text:") ? v instanceof TextView && idName.substring(5).equals(((TextView) v).getText().toString().trim().replaceAll("\\s+", " "))
                || dayBounds(v, idName.substring(5)) != null
                : v.getId() != View.NO_ID && idName.equals(idName(v))) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), idName, found);
    }

    /** Draws the activity's window, and an open dialog's centred on it, into a PNG. */
    private void shot(String file) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - dv.getWidth()) / 2f, (bitmap.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** The shown WebViews: in an open dialog first, then in the activity. */
    private List<WebView> webViews() {
        List<WebView> found = new ArrayList<>();
        Dialog d = dialog();
        for (View root : d != null ? new View[]{d.getWindow().getDecorView(), current().getWindow().getDecorView()}
                : new View[]{current().getWindow().getDecorView()}) {
            webViews(root, found);
        }
        return found;
    }

    private static void webViews(View v, List<WebView> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof WebView) found.add((WebView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) webViews(((ViewGroup) v).getChildAt(i), found);
    }

    /** js NAME ARGS: the page calls NAME of the object that the shown WebView registered with addJavascriptInterface. */
    private void js(String name, String rest) throws Exception {
        List<String> words = words(rest);
        StringBuilder known = new StringBuilder();
        for (WebView w : webViews()) {
            Map<String, Object> bridges = ReflectionHelpers.getField(Shadow.extract(w), "javascriptInterfaces");
            for (Map.Entry<String, Object> bridge : bridges.entrySet()) {
                for (Method method : bridge.getValue().getClass().getMethods()) {
                    if (!method.isAnnotationPresent(JavascriptInterface.class)) continue;
                    known.append(' ').append(bridge.getKey()).append('.').append(method.getName()).append('/').append(method.getParameterCount());
                    if (!method.getName().equals(name) || method.getParameterCount() != words.size()) continue;
                    Object result = method.invoke(bridge.getValue(), values(method, words.toArray(new String[0])));
                    System.out.println(bridge.getKey() + "." + name + (method.getReturnType() == void.class ? "" : " -> " + result));
                    settle();
                    return;
                }
            }
        }
        System.out.println(known.length() == 0 ? "no WebView with a JS bridge shown" : "bridge methods:" + known);
    }

    /** link URL: a tap on a link in the shown page: the WebView's client may take it (shouldOverrideUrlLoading), else the page loads. */
    private void link(String url) {
        List<WebView> shown = webViews();
        if (shown.isEmpty()) {
            System.out.println("no WebView shown");
            return;
        }
        WebView w = shown.get(0);
        WebViewClient client = shadowOf(w).getWebViewClient();
        WebResourceRequest tap = PageWebView.request(url, true);
        if (client != null && client.shouldOverrideUrlLoading(w, tap)) {
            System.out.println("the app took the link " + url);
        } else {
            w.loadUrl(url);
            System.out.println("the page follows the link " + url);
        }
    }

    /** The words of a command's rest: "…" or '…' hold spaces. */
    private static List<String> words(String rest) {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)").matcher(rest);
        while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
        return words;
    }

    /** speak TEXT: what the speech recognizer heard, as its result (or as the answer of a recognizer screen). */
    private void speak(String text) throws Exception {
        ArrayList<String> heard = new ArrayList<>(Arrays.asList(text));
        if (pending != null && RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(pending.getAction())) {
            answer(Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
            return;
        }
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        if (recognizer == null) throw new IllegalStateException("no speech recognizer listens");
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, heard);
        shadowOf(recognizer).triggerOnEndOfSpeech();
        shadowOf(recognizer).triggerOnResults(results);
        System.out.println("the recognizer heard: " + text);
    }

    /**
     * device ble|classic NAME [ADDRESS]: a stand-in device appears to the app's Bluetooth LE scans or classic discovery
     * (and to the vendor SDK stand-ins' scans); device usb VID PID: one is plugged in; device send WORDS: what the device
     * sends, hex bytes on the USB or Bluetooth connection the app opened, or to an SDK stand-in as it reads them.
     */
    private void device(String kind, String rest) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] w = words(rest).toArray(new String[0]); // a name with spaces is quoted: "Yuwell Glucose"
        switch (kind) {
            case "ble":
            case "classic":
                BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice d = bt.getRemoteDevice(w.length > 1 ? w[1] : "00:11:22:33:44:55");
                shadowOf(d).setName(w[0]);
                shadowOf(d).setType(kind.equals("ble") ? BluetoothDevice.DEVICE_TYPE_LE : BluetoothDevice.DEVICE_TYPE_CLASSIC);
                byte[] name = w[0].getBytes(StandardCharsets.UTF_8), record = new byte[name.length + 2];
                record[0] = (byte) (name.length + 1);
                record[1] = 0x09; // complete local name
                System.arraycopy(name, 0, record, 2, name.length);
                if (kind.equals("ble") && w.length > 2) { // SERVICE/NOTIFY[/WRITE]: what its GATT server offers to the connections the app makes
                    String[] uuids = w[2].split("/");
                    BluetoothGattService service = new BluetoothGattService(uuid(uuids[0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    for (int i = 1; i < uuids.length; i++) {
                        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid(uuids[i]), i == 1
                                ? BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ
                                : BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0);
                        ch.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
                        service.addCharacteristic(ch);
                    }
                    StandInGatt.serve(d, service);
                }
                if (kind.equals("ble")) {
                    for (BluetoothAdapter.LeScanCallback cb : shadowOf(bt).getLeScanCallbacks()) cb.onLeScan(d, -60, record);
                    if (bt.getBluetoothLeScanner() != null) {
                        ScanResult result = new ScanResult(d, ScanRecord.parseFromBytes(record), -60, SystemClock.elapsedRealtimeNanos());
                        for (ScanCallback cb : shadowOf(bt.getBluetoothLeScanner()).getScanCallbacks()) cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                        shadowOf(bt.getBluetoothLeScanner()).addScanResult(result); // and to the scans that start later
                    }
                } else {
                    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d)
                            .putExtra(BluetoothDevice.EXTRA_NAME, w[0]).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
                }
                DeviceLink.found(d, -60, record);
                System.out.println(kind + " device " + w[0] + " " + d.getAddress() + " appears" + (DeviceLink.listening().isEmpty() ? "" : " (to " + DeviceLink.listening() + ")"));
                break;
            case "usb":
                UsbDevice usb = StandIn.plugUsb(app, Integer.decode(w[0]), Integer.decode(w[1]));
                app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usb));
                System.out.println("usb device " + usb.getDeviceName() + " plugged in");
                break;
            case "send": // on the connection that the app holds open now
                BluetoothGatt gatt = StandInGatt.open();
                boolean spp = StandInBluetoothDevice.socket != null && StandInBluetoothDevice.socket.isConnected();
                if (StandInUsbManager.opened == null && gatt == null && !spp) {
                    DeviceLink.sent(rest);
                    System.out.println(DeviceLink.listening().isEmpty() ? "no device connection is open" : "sent to " + DeviceLink.listening() + ": " + rest);
                }
                for (int i = 0; (StandInUsbManager.opened != null || gatt != null || spp) && i < w.length; i++) { // each word a frame, all at once
                    if (StandInUsbManager.opened != null) StandIn.usb().writeIncomingData(StandIn.hex(w[i]));
                    else if (gatt != null) StandInGatt.send(gatt, StandIn.hex(w[i]));
                    else shadowOf(StandInBluetoothDevice.socket).getInputStreamFeeder().write(StandIn.hex(w[i]));
                    System.out.println("sent on " + (StandInUsbManager.opened != null ? "usb" : gatt != null ? "gatt" : "bluetooth") + ": " + w[i]);
                }
                idle(200);
                break;
            default:
                System.out.println("device ble NAME [ADDRESS [SERVICE/NOTIFY[/WRITE]]] | device classic NAME [ADDRESS] | device usb VID PID | device send HEX|READING");
        }
    }

    /** A 16-bit Bluetooth UUID (fff0) on the base UUID, or a full one. */
    private static UUID uuid(String s) {
        return UUID.fromString(s.length() == 4 ? "0000" + s + "-0000-1000-8000-00805f9b34fb" : s);
    }

    /** Prints what the app wrote to the stand-in device's USB, Bluetooth or GATT connection. */
    private void written() throws Exception {
        for (byte[] wrote; (wrote = StandInGatt.written.poll()) != null; ) {
            StringBuilder hex = new StringBuilder();
            for (byte b : wrote) hex.append(String.format("%02X", b));
            System.out.println("the app wrote to the device: " + hex);
        }
        InputStream[] sinks = {StandInUsbManager.opened != null ? StandIn.usb().getOutgoingDataStream() : null,
                StandInBluetoothDevice.socket != null ? shadowOf(StandInBluetoothDevice.socket).getOutputStreamSink() : null};
        for (InputStream sink : sinks) {
            if (sink == null || sink.available() == 0) continue;
            byte[] b = new byte[sink.available()];
            int n = sink.read(b);
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < n; i++) hex.append(String.format("%02X", b[i]));
            System.out.println("the app wrote to the device: " + hex);
        }
    }

    /** String words as the method's arguments (int, long, double, boolean or String). */
    private static Object[] values(Method m, String[] words) {
        Object[] values = new Object[m.getParameterCount()];
        for (int i = 0; i < values.length; i++) {
            Class<?> type = m.getParameterTypes()[i];
            String w = words[i];
            values[i] = type == boolean.class ? (Object) Boolean.parseBoolean(w) : type == int.class ? (Object) Integer.parseInt(w)
                    : type == long.class ? (Object) Long.parseLong(w) : type == double.class ? (Object) Double.parseDouble(w) : w;
        }
        return values;
    }

    /** The other users who said or read something, each on its own IM connection, and the last message each said. */
    private final Map<String, ChatSide.Peer> talkers = new HashMap<>();
    private final Map<String, JSONObject> lastSaid = new HashMap<>();

    private ChatSide.Peer talker(String uid, String name) throws Exception {
        ChatSide.Peer talker = talkers.get(uid);
        if (talker == null) talkers.put(uid, talker = new ChatSide.Peer(uid, name));
        return talker;
    }

    /** Sends a say frame in the names of the app's chat2msg (as ChatSide.Peer.say does) on the speaker's IM connection. */
    private void chat(String speaker, JSONObject frame) throws Exception {
        talker(speaker, frame.getString("fromusername")).send(frame.toString());
        if (frame.getInt("contenttype") != 5) lastSaid.put(speaker, frame);
    }

    private static String user() {
        return Constant.getValue(RuntimeEnvironment.getApplication(), "user_id");
    }

    /** The group of chat_world.json with this id, or null. */
    private static JSONObject group(String id) throws Exception {
        JSONArray groups = world().getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) if (groups.getJSONObject(i).getString("groupId").equals(id)) return groups.getJSONObject(i);
        return null;
    }

    /** The id of the group's member who is the doctor of chat_world.json with this name. */
    private static String member(JSONObject group, String name) throws Exception {
        JSONArray doctors = world().getJSONArray("doctors"), members = group.getJSONArray("members");
        for (int i = 0; i < doctors.length(); i++) {
            for (int j = 0; doctors.getJSONObject(i).getString("fullname").equals(name) && j < members.length(); j++) {
                if (members.getString(j).equals(doctors.getJSONObject(i).getString("id"))) return members.getString(j);
            }
        }
        throw new IllegalArgumentException("no member " + name + " in " + group.getString("groupName"));
    }

    private static JSONObject world() throws Exception {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("data/chat_world.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Acts as the other users of the call service through the video stand-in's RemotePeer. */

    private void peer(String[] args) throws Exception {
        String[] words = args.length > 1 ? (args[0] + " " + args[1]).split("\\s+") : args;
        Class<?> peer = Class.forName("com.garreza.mediasdk.RemotePeer");
        for (Method m : peer.getMethods()) {
            if (!Modifier.isStatic(m.getModifiers()) || !m.getName().equals(words[0]) || m.getParameterCount() != words.length - 1) continue;
            String[] given = Arrays.copyOfRange(words, 1, words.length);
            for (int i = 0; i < given.length; i++) if (given[i].equals("\"\"")) given[i] = "";
            Object result = m.invoke(null, values(m, given));
            System.out.println("peer " + m.getName() + (m.getReturnType() == void.class ? "" : " -> " + result));
            return;
        }
        StringBuilder known = new StringBuilder();
        for (Method m : peer.getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers())) known.append(' ').append(m.getName()).append('/').append(m.getParameterCount());
        }
        System.out.println("peer methods:" + known);
    }
}
