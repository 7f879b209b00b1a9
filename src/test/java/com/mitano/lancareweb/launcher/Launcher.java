package com.mitano.lancareweb.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import stubserver.StubServer;

/**
 * The host's part of the app: starts the backend stand-in, points lancare.server at it, opens the manifest's
 * launcher activity (or the activity named as argument) under Robolectric with the app's own Application, and
 * then reads commands from standard input, acting as the user and the device:
 * show | click ID (or text:TEXT) | type ID TEXT | scroll ID (one screen down) | back | shot FILE.png | wait [MS] | peer METHOD [ARGS] | quit.
 * Start: ./start.sh [activity class]. Not a test: surefire runs *Test classes only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Launcher {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private int toasts;

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(Integer.getInteger("lancare.port", 0));
        System.setProperty("lancare.server", server.url());
        System.setProperty("http.proxyHost", "127.0.0.1"); // the fixed hosts that the app names reach the stand-in too
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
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
        String name = System.getProperty("launcher.activity");
        if (name == null) name = launcherActivity(app.getPackageName());
        if (name == null) {
            System.out.println("the manifest names no MAIN/LAUNCHER activity: give one as argument");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, name);
        System.out.println("application: " + app.getClass().getName());
        try {
            open(intent, -1);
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
                System.out.println("clicked " + target + ": " + click(find(target)));
                break;
            case "type":
                View t = find(c[1]);
                // a form row (KeyEditItem...) takes the text into its input field
                for (int i = 0; t instanceof ViewGroup && i < ((ViewGroup) t).getChildCount(); i++) if (((ViewGroup) t).getChildAt(i) instanceof android.widget.EditText) t = ((ViewGroup) t).getChildAt(i);
                ((TextView) t).setText(c.length > 2 ? c[2] : "");
                System.out.println("typed into " + c[1] + ": " + ((TextView) t).getText());
                break;
            case "scroll":
                View list = find(c[1]);
                if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(list.getHeight());
                else list.scrollBy(0, list.getHeight());
                System.out.println("scrolled " + c[1]);
                break;
            case "back":
                Activity a = current();
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                System.out.println("pressed back");
                break;
            case "shot":
                shot(c[1]);
                break;
            case "wait":
                long ms = c.length > 1 ? Long.parseLong(c[1]) : 1000;
                for (long done = 0; done < ms; done += 50) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                }
                System.out.println("waited " + ms + " ms");
                break;
            case "peer":
                peer(Arrays.copyOfRange(c, 1, c.length));
                break;
            default:
                System.out.println("commands: show | click ID|text:TEXT | type ID TEXT | scroll ID | back | shot FILE.png | wait [MS] | peer METHOD [ARGS] | quit");
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void open(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty() && current().isFinishing()) {
            System.out.println("closed " + current().getClass().getName());
            stack.pop().pause().stop().destroy();
            requestCodes.pop();
        }
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.push(requestCode);
        System.out.println("opened " + cls.getName());
    }

    /** Runs what is due, then follows the app: started activities open, finished ones close (results go back). */
    private void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (stack.isEmpty()) return;
            Activity top = current();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
                boolean same = forResult != null && forResult.intent.filterEquals(started);
                if (started.getComponent() != null) open(started, same ? forResult.requestCode : -1);
                else System.out.println("started outside the app: " + started);
            } else if (top.isFinishing() || top.isDestroyed()) {
                ActivityController<? extends Activity> done = stack.pop();
                int requestCode = requestCodes.pop();
                int resultCode = shadowOf(top).getResultCode();
                Intent data = shadowOf(top).getResultIntent();
                if (!top.isDestroyed()) done.pause().stop().destroy();
                System.out.println("closed " + top.getClass().getName());
                if (stack.isEmpty()) {
                    System.out.println("no activity left");
                    return;
                }
                if (requestCode >= 0) shadowOf(current()).callOnActivityResult(requestCode, resultCode, data);
                stack.peek().start().resume();
            } else {
                break;
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private void show() {
        if (stack.isEmpty()) {
            System.out.println("no activity");
            return;
        }
        System.out.println("activity " + current().getClass().getName());
        print(current().getWindow().getDecorView(), "  ");
        Dialog d = dialog();
        if (d != null) {
            System.out.println("dialog " + d.getClass().getName());
            print(d.getWindow().getDecorView(), "  ");
        }
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() != View.NO_ID ? idName(v) : null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (text != null && text.isEmpty() && v instanceof TextView && ((TextView) v).getHint() != null) {
            text = "hint: " + ((TextView) v).getHint();
        }
        boolean shown = id != null && !id.startsWith("android:") || text != null && !text.isEmpty();
        if (shown) {
            System.out.println(indent + (id != null ? id : "-") + " (" + v.getClass().getSimpleName() + ")"
                    + (text != null && !text.isEmpty() ? " \"" + text.replace('\n', ' ') + "\"" : "")
                    + (v instanceof Checkable ? ((Checkable) v).isChecked() ? " [checked]" : " [unchecked]" : "")
                    + (v.isEnabled() ? "" : " [disabled]"));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), shown ? indent + "  " : indent);
        }
    }

    private String idName(View v) {
        try {
            String pkg = v.getResources().getResourcePackageName(v.getId());
            String name = v.getResources().getResourceEntryName(v.getId());
            return pkg.equals("android") ? "android:" + name : name;
        } catch (Exception e) {
            return "#" + v.getId();
        }
    }

    /** Clicks the view or its nearest clickable parent; a row of a list gets the list's item click. */
    private String click(View v) {
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.isClickable()) return String.valueOf(row.performClick());
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                return "item " + position + " " + list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
        return String.valueOf(v.performClick());
    }

    /** The shown view with this id name (or text:TEXT, the text it shows): in an open dialog first, then in the activity. */
    private View find(String idName) {
        Dialog d = dialog();
        View v = d != null ? find(d.getWindow().getDecorView(), idName) : null;
        if (v == null) v = find(current().getWindow().getDecorView(), idName);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName);
        return v;
    }

    private View find(View v, String idName) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (idName.startsWith("text:") ? v instanceof TextView && idName.substring(5).equals(((TextView) v).getText().toString().trim().replaceAll("\\s+", " "))
                : v.getId() != View.NO_ID && idName.equals(idName(v))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), idName);
                if (found != null) return found;
            }
        }
        return null;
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

    /** Acts as the other users of the call service through the video stand-in's RemotePeer. */
    private void peer(String[] args) throws Exception {
        String[] words = args.length > 1 ? (args[0] + " " + args[1]).split("\\s+") : args;
        Class<?> peer = Class.forName("com.garreza.mediasdk.RemotePeer");
        for (Method m : peer.getMethods()) {
            if (!Modifier.isStatic(m.getModifiers()) || !m.getName().equals(words[0]) || m.getParameterCount() != words.length - 1) continue;
            Object[] values = new Object[m.getParameterCount()];
            for (int i = 0; i < values.length; i++) {
                Class<?> type = m.getParameterTypes()[i];
                String w = words[i + 1].equals("\"\"") ? "" : words[i + 1];
                values[i] = type == boolean.class ? (Object) Boolean.parseBoolean(w) : type == int.class ? (Object) Integer.parseInt(w) : w;
            }
            Object result = m.invoke(null, values);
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
