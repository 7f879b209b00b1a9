/*
 * Drives FrameActivity under Robolectric against the StubBackend rule, which logs the user in and
 * answers the screens' requests. Each test builds the frame, waits with waitFor for the server's
 * answers to show up in the window's visible text, and switches tabs by clicking the bottom radio
 * items. It then reads the child activity that the LocalActivityManager holds as current. Screens
 * the frame starts are not run by Robolectric, so the tests take their intents from the shadow and
 * build them by hand. The helpers find and collect walk the view tree depth first and skip any
 * view that is not VISIBLE, together with everything under it.
 */
package com.mitano.lancareweb.natives;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.webkit.WebView;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.mine.SettingActivity;
import com.mitano.lancareweb.natives.shop.YouZhanMallActivity;
import com.mitano.lancareweb.natives.util.Constant;

import com.zalvevo.www.vcomsinglecall.VcomCallManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main frame for a logged-in user: each tab shows what the server holds for that user; logout returns to login.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void tabsShowTheUsersData() throws Exception {
        backend.logIn("13800001111", "张三");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // The menu comes from the backend after the frame is set up, so the test waits for its
        // text rather than asserting at once.
        waitFor(() -> text(frame).contains("附近医院")); // the home menu (seed data)
        assertEquals("2", frame.txt_message_count.getText().toString());
        waitFor(() -> !VcomCallManager.mUserSelfId.isEmpty()); // the Application started the call module: its login is answered

        frame.findViewById(R.id.radio_im_message).performClick();
        // Taken right after the tab click, while the message screen is the current local activity;
        // a later tab click replaces it.
        Activity messages = frame.getLocalActivityManager().getCurrentActivity();
        // Waits until the pager holds four pages, so that the tab at index 1 and its page exist
        // before the tab is selected.
        waitFor(() -> ((ViewGroup) messages.findViewById(R.id.information_view_pager)).getChildCount() == 4);
        ((TabLayout) messages.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The registration notices for this user's number appear only once the second tab's list
        // has loaded, hence the wait.
        waitFor(() -> text(frame).contains("资料已完善，您可以用用户名 u13800001111 和密码登录。"));
        assertTrue(text(frame).contains("欢迎注册！"));

        frame.findViewById(R.id.radio_discorey).performClick();
        // This tab is a web page; only the URL prefix is checked, and the query after "?" is left
        // open.
        WebView points = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.webview);
        assertTrue(shadowOf(points).getLastLoadedUrl().startsWith(LCWebApplication.MAIN_URL + "surr/#/tgIndex?"));

        frame.findViewById(R.id.radio_mine).performClick();
        // The mine tab fills in the logged-in user's phone number and name from the server.
        waitFor(() -> text(frame).contains("13800001111"));
        assertTrue(text(frame).contains("张三"));

        frame.findViewById(R.id.radio_shop).performClick();
        // The shop item does not switch the local activity; it starts the mall as its own
        // activity, so the intent is read from the frame's shadow and built here.
        Intent mall = shadowOf((Activity) frame).getNextStartedActivity();
        assertEquals(YouZhanMallActivity.class.getName(), mall.getComponent().getClassName());
        Activity shop = Robolectric.buildActivity(YouZhanMallActivity.class, mall).setup().get();
        // The mall stores the user's nickname under YouZanNickName once the user data arrives; the
        // open id is "lancare" followed by the user id, so a user id of 42 gives "lancare42".
        waitFor(() -> "张三".equals(Constant.getValue(shop, "YouZanNickName")));
        assertEquals("lancare" + Constant.getUserId(shop), Constant.getValue(shop, "YouZanOpenId"));
    }

    @Test
    public void logoutFromMineSettingsReturnsToLogin() throws Exception {
        backend.logIn("13900002222", "李四");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        frame.findViewById(R.id.radio_mine).performClick();
        RecyclerView groups = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu_recycle);
        // Waits for the two menu groups to arrive, since only then is there a position 1 to scroll
        // to.
        waitFor(() -> groups.getAdapter().getItemCount() == 2);
        // Scrolling binds the second group's rows, so its 设置 entry becomes a visible view that
        // find can reach.
        groups.scrollToPosition(1);
        waitFor(() -> find(frame.getWindow().getDecorView(), "设置") != null);
        // Climbs from the matched text up to the row whose parent is the AdapterView, because
        // performItemClick needs that row view and its position in the menu.
        View item = find(frame.getWindow().getDecorView(), "设置");
        while (!(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
        AdapterView<?> menu = (AdapterView<?>) item.getParent();
        // performItemClick calls the menu's item click listener as a tap would; 0 is passed as the
        // item id.
        menu.performItemClick(item, menu.getPositionForView(item), 0);
        Intent settings = shadowOf((Activity) frame).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        // Logout asks for confirmation in a dialog, and its yes button is pressed here.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The logout finishes after the click returns, so the test waits until the stored login
        // flag is cleared before it checks the started screen.
        waitFor(() -> !Constant.IsLogin(setting));
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        // After logout the stored user id reads back as the empty string.
        assertEquals("", Constant.getUserId(setting));
    }

    /** The bottom bar shows the items the server's footer flags name (hidden below two), and badges cap at 99. */
    @Test
    public void bottomBarFlagsAndBadges() {
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // There are five flags, one per bottom item; with 1,0,1,0,1 the shop and score items are
        // GONE and the mine item stays VISIBLE.
        frame.setBottomMenu(new String[]{"1", "0", "1", "0", "1"});
        assertEquals(View.GONE, frame.findViewById(R.id.radio_shop).getVisibility());
        assertEquals(View.GONE, frame.findViewById(R.id.rl_score).getVisibility());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.rl_mine).getVisibility());
        // With only one item flagged, the whole bottom bar is GONE.
        frame.setBottomMenu(new String[]{"1", "0", "0", "0", "0"});
        assertEquals(View.GONE, frame.findViewById(R.id.main_tab).getVisibility());

        // Over 99 the badge reads "...", and the count read back is 0; a normal count such as 7
        // reads back unchanged, and 0 hides the badge.
        frame.setIMMessageCount(120);
        assertEquals("...", frame.txt_message_count.getText().toString());
        assertEquals(0, frame.getIMMessageCount());
        frame.setIMMessageCount(7);
        assertEquals(7, frame.getIMMessageCount());
        frame.setIMMessageCount(0);
        assertEquals(View.GONE, frame.txt_message_count.getVisibility());
    }

    /** A tap on 优选 opens the mall once, also after another tab was chosen. */
    @Test
    public void shopTapOpensOneMall() {
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        frame.findViewById(R.id.radio_shop).performClick();
        // mallsStarted empties the started queue, so the second count sees only the starts made
        // after the first check.
        assertEquals(1, mallsStarted(frame));
        frame.findViewById(R.id.radio_main).performClick();
        frame.findViewById(R.id.radio_shop).performClick();
        assertEquals(1, mallsStarted(frame));
    }

    /**
     * Takes every intent the frame has started and counts those aimed at the mall, ignoring
     * intents without a component; the queue is consumed.
     */
    private static int mallsStarted(Activity frame) {
        int n = 0;
        for (Intent i; (i = shadowOf(frame).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && YouZhanMallActivity.class.getName().equals(i.getComponent().getClassName())) n++;
        }
        return n;
    }

    /**
     * Returns the first visible TextView, depth first, whose whole text equals text, or null when
     * there is none.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against any CharSequence, so styled text is matched by its
        // characters alone.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts shown in the activity's window, one per line. */
    private static String text(Activity a) {
        // Texts are gathered in tree order, one per line, so contains can match a phrase shown
        // anywhere in the window.
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
