/*
 * Checks the wallet screen against the stub server: amounts, the unused-coupon dot, the
 * payment-password prompt with its link, and the wallet's entries, found by view tag. The first
 * test shows the wallet twice, before and after setting a payment password on the server, and
 * expects the prompt only the first time. prompt() finds the prompt among ShadowDialog's shown
 * dialogs by type, which is why that list is reset between the two screens. The second test clicks
 * entries inside sv_wallet by tag and checks the screen or URL that each one starts.
 */
package com.mitano.lancareweb.natives.home;

import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.dialog.SelfDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My wallet (menu link 支付): amounts and the payment-password prompt from the server, and its links. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void walletShowsAmountsAndAsksForAPaymentPassword() throws Exception {
        String uid = backend.logIn("13800005555", "王五");
        backend.post("2/coupons_rob", "uid", uid, "id", "602"); // claimed, not used: the red dot shows
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        TextView amount = wallet.findViewById(R.id.txt_amount);
        // The wait holds until the amount, the prompt and the dot are all present, so the asserts
        // below see the finished screen and not whichever part arrived first.
        waitFor(() -> amount.getText().length() > 0 && prompt() != null && wallet.findViewById(R.id.img_show_dot_2).isShown());
        assertEquals("100.00元", amount.getText().toString());
        assertTrue(wallet.findViewById(R.id.img_show_dot_2).isShown());
        assertEquals("100.00元", ((TextView) wallet.findViewById(R.id.txt_allmoney)).getText().toString());
        Dialog prompt = prompt();
        // The prompt asks for a payment password because this user has not set one yet.
        assertTrue(((TextView) prompt.findViewById(R.id.message)).getText().toString().contains("请先设置支付密码"));
        // Confirming the prompt opens the server's password page in DisplayActivity.
        prompt.findViewById(R.id.yes).performClick();
        assertEquals(LCWebApplication.MAIN_URL + "user_secpwd", started(DisplayActivity.class).getStringExtra("url"));

        // A four-character password answers res 0 and a six-digit one answers res 1, so only the
        // second call leaves the user with a payment password.
        assertEquals(0, backend.post("2/user_secpwd/tab:set", "uid", uid, "secpwd", "12ab").getInt("res"));
        assertEquals(1, backend.post("2/user_secpwd/tab:set", "uid", uid, "secpwd", "135790").getInt("res"));
        // Without the reset, the first screen's dialog would still be in getShownDialogs and
        // prompt() would find it.
        ShadowDialog.reset();
        MineWalletActivity again = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        TextView shown = again.findViewById(R.id.txt_amount);
        // Splitting on tab:hassec gives one more part than there are occurrences, so two requests
        // give three parts. More than two parts therefore means the second screen has asked as
        // well as the first.
        waitFor(() -> shown.getText().length() > 0 && backend.log.toString().split("tab:hassec").length > 2);
        // The sleep and the always-true wait give the second screen's answer time to be handled,
        // so a prompt that would appear late is not missed by the null check.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(null, prompt());
    }

    /**
     * Answers the first shown SelfDialog, or null when none is shown; dialogs of any other type
     * are ignored.
     */
    private static Dialog prompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SelfDialog) return d;
        }
        return null;
    }

    @Test
    public void consumptionDetailsAndCouponLinks() throws Exception {
        backend.logIn("13800006666", "赵六");
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        // Wallet entries are told apart by the tag on their view inside sv_wallet, and tag 2 leads
        // to the consumption details.
        wallet.findViewById(R.id.sv_wallet).findViewWithTag("2").performClick();
        ConsumptionActivity details = StubBackend.next(ConsumptionActivity.class);
        ListView list = details.findViewById(R.id.lv_consumption);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // The first row is built straight from the adapter, so it is checked without waiting for
        // the list to lay it out.
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_consumption_title);
        assertEquals("新用户钱包红包", title.getText().toString());

        wallet.findViewById(R.id.sv_wallet).findViewWithTag("4").performClick();
        assertEquals(LCWebApplication.MAIN_URL + "settings/finance", started(DisplayActivity.class).getStringExtra("url"));
        wallet.findViewById(R.id.sv_wallet).findViewWithTag("8").performClick();
        assertEquals(LCWebApplication.MAIN_URL + "scoretocash_cardlist", started(DisplayActivity.class).getStringExtra("url"));

        wallet.findViewById(R.id.sv_wallet).findViewWithTag("6").performClick();
        // getIntExtra falls back to 0, so a missing tab extra fails the check rather than
        // matching.
        assertEquals(2, started(ReceiveFrameActivity.class).getIntExtra("tab", 0));
    }
}
