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

/** The care tests' way through the screens a form opens and gets its results from. */
public final class CareScreens {

    private CareScreens() {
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

    /** Taps tomorrow in the doctor list's calendar (the next month first, past the month's end), as a user picks a day whose
     *  slots are all to come, and waits for that day's list. */
    public static void tomorrow(Activity doctors, RecyclerView list) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> today = list.getAdapter();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 1);
        if (day.get(java.util.Calendar.DATE) == 1) clickText(doctors, ">");
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        String date = String.valueOf(day.get(java.util.Calendar.DATE));
        doctors.getWindow().getDecorView().findViewsWithText(found, date, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !((android.widget.TextView) v).getText().toString().equals(date) || !v.hasOnClickListeners());
        found.get(0).performClick();
        waitFor(() -> list.getAdapter() != today);
    }

    public static void clickText(Activity a, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
