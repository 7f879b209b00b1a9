package com.mitano.lancareweb.natives.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mitano.lancareweb.StubBackend;

import org.json.JSONObject;

/** The home tests' user: registered through the server's own endpoints, logged in as the login screens leave it; finds and taps what is shown. */
public final class HomeUser {

    private HomeUser() {
    }

    /** Registers mobile with a name and logs in; answers the user's id. */
    public static String logIn(StubBackend backend, String mobile, String fullname) throws Exception {
        return logIn(backend, mobile, fullname, "");
    }

    /** Registers with a name and an id card number (a completed profile) and logs in. */
    public static String logIn(StubBackend backend, String mobile, String fullname, String idCard) throws Exception {
        return backend.logIn(mobile, fullname, "MTIzNDU2", idCard);
    }

    public static JSONObject post(String path, String... form) throws Exception {
        return StubBackend.post(path, form);
    }

    /** The shown view whose text is this, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown text as a finger would: a row of a list gets the list's item click (unless the row takes clicks itself), else the nearest clickable view. */
    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the shown text within this view. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("not shown: " + text);
        while (!(v.getParent() instanceof AdapterView) && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView && !v.isClickable()) { // a clickable row takes the touch itself
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        } else {
            v.performClick();
        }
    }
}
