package com.mitano.lancareweb.natives.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mitano.lancareweb.StubBackend;

import org.json.JSONObject;

/** A member of the stub server, logged in on the device as the login screens leave it; finds and clicks what the screen shows. */
public final class Member {

    public static final String LOGIN = "zalvevo/device/login/api/v1.0/";

    private Member() {
    }

    /** Registers mobile with password secret1 (user name "u" + mobile) through the server's endpoints and stores the session. */
    public static String logIn(StubBackend backend, String mobile, String fullname) throws Exception {
        return backend.logIn(mobile, fullname, "c2VjcmV0MQ==", "");
    }

    public static JSONObject post(String path, String... form) throws Exception {
        return StubBackend.post(path, form);
    }

    /** The shown view whose text is this, waiting for it to come. */
    public static View find(View root, String text) throws InterruptedException {
        View[] found = new View[1];
        StubBackend.waitFor(() -> (found[0] = search(root, text)) != null);
        return found[0];
    }

    private static View search(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = search(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown text: its list row gets the item click, another view the click. */
    public static void click(Activity a, String text) throws InterruptedException {
        click(a.getWindow().getDecorView(), text);
    }

    /** The same within a dialog's or another window's views. */
    public static void click(View root, String text) throws InterruptedException {
        View item = find(root, text);
        View row = item;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
        } else {
            item.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
