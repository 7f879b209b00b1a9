/*
 * Covers both kinds of scanned code and the receiving side. No scan is run: the test takes the
 * intent a screen started for result and checks that it targets CaptureActivity. It then hands
 * back a result intent whose "result" extra carries the code, as a scanner would return it. Payee
 * balances and records are read straight from the backend with post calls, while the payer's
 * balance is read from the wallet screen, so each side of a transfer is checked. The last test
 * sets a system property to cut the network and restores it in finally.
 */
package com.mitano.lancareweb.natives.home.wallet;

import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.home.HomeUser;
import com.mitano.lancareweb.natives.home.MineWalletActivity;
import com.mitano.lancareweb.natives.home.MoreActivity;
import com.mitano.lancareweb.natives.pay.ScannerPayActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Scan to pay: a user's code pays from the balance (PaymentOhersActivity), a merchant's code opens its order (ScannerPayActivity). */
@RunWith(RobolectricTestRunner.class)
public class ScanToPayTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** The code another user's phone shows: qrcode1_ + Base64 of {uid, uname, type 0 (any amount)}. */
    private static String userCode(String uid, String name) {
        // The amount field is 0. UTF-8 bytes are what get Base64 encoded, so non-ASCII names
        // survive the step.
        String json = "{\"uid\":\"" + uid + "\",\"uname\":\"" + name + "\",\"type\":\"0\",\"amount\":0}";
        return "qrcode1_" + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Starts the pay screen directly with the code in "result", as a scan would pass it. It
     * returns only once the balance line has text, since that line is filled after a backend
     * reply.
     */
    private static PaymentOhersActivity payTo(String code) throws Exception {
        PaymentOhersActivity pay = Robolectric.buildActivity(PaymentOhersActivity.class,
                new Intent().putExtra("result", code)).setup().get();
        TextView balance = pay.findViewById(R.id.ac_usable_balance);
        waitFor(() -> balance.getText().length() > 0);
        return pay;
    }

    /**
     * Reads a user's balance from 2/minefinance. Any exception becomes an AssertionError carrying
     * its cause, so the helper can sit inside an assertEquals.
     */
    private String amount(String uid) {
        try {
            return backend.post("2/minefinance", "uid", uid).getJSONObject("data").getString("amount");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Scrolls 全部服务's groups until the entry shows, and taps it. */
    private static void tapMore(MoreActivity more, String name) throws InterruptedException {
        RecyclerView groups = more.findViewById(R.id.drag_recycle);
        waitFor(() -> groups.getAdapter().getItemCount() > 0);
        // Stops as soon as the entry is found; otherwise it scrolls one group further per pass, up
        // to the item count.
        for (int i = 0; i < groups.getAdapter().getItemCount() && HomeUser.find(groups, name) == null; i++) {
            groups.scrollToPosition(i);
            // After each scroll, waits until the entry appears or the layout pass is over, so a
            // group without the entry does not stall the loop.
            waitFor(() -> HomeUser.find(groups, name) != null || !groups.isLayoutRequested());
        }
        HomeUser.tap(groups, name);
    }

    /** 全部服务 › 扫一扫 reads another user's code (PaymentOhersActivity pays it), then 全部服务 › 支付 shows what is left. */
    @Test
    public void userCodePaysFromTheBalance() throws Exception {
        // The payee logs in first and the payer last, so the app runs as the payer; the payee's
        // record naming the payer shows this.
        String payee = backend.logIn("13800007777", "钱七");
        backend.logIn("13800008888", "孙八");
        // Camera permission is granted before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        RecyclerView tiles = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu_recycle);
        waitFor(() -> tiles.getAdapter() != null && HomeUser.find(tiles, "全部服务") != null);
        HomeUser.tap(tiles, "全部服务");
        MoreActivity more = StubBackend.next(MoreActivity.class);
        tapMore(more, "扫一扫");
        // The scan entry starts its activity for result; this intent is the one answered below.
        Intent scan = shadowOf(more).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Delivers RESULT_OK with the user code, as the scanner would return it.
        shadowOf(more).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", userCode(payee, "钱七")));
        PaymentOhersActivity pay = StubBackend.next(PaymentOhersActivity.class);
        TextView balance = pay.findViewById(R.id.ac_usable_balance);
        waitFor(() -> balance.getText().length() > 0);
        assertEquals("钱七", ((TextView) pay.findViewById(R.id.payment_others_name)).getText().toString());
        // A newly logged-in user here starts with 100.00 available.
        assertEquals("可用余额￥100.00", balance.getText().toString());
        ((TextView) pay.findViewById(R.id.ac_edit_price)).setText("30");
        pay.findViewById(R.id.ac_edit_next_step).performClick();
        // The success dialog is built after the backend answers. Waiting for its content view
        // keeps the test from reading a dialog shown earlier.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_success_content) != null);
        Dialog paid = ShadowDialog.getLatestDialog();
        assertEquals("支付成功 ￥30.00", ((TextView) paid.findViewById(R.id.pay_success_title)).getText() + " "
                + ((TextView) paid.findViewById(R.id.pay_success_content)).getText());
        // A payment to a user shows no change-number line.
        assertFalse(paid.findViewById(R.id.pay_change_no_txt).isShown());
        // The payee's balance: 100.00 + 30.00 = 130.00.
        assertEquals("130.00", amount(payee));
        // Record index 0 is expected to be this payment.
        JSONObject payeeRecord = backend.post("2/mycoupon", "uid", payee).getJSONArray("data").getJSONObject(0);
        assertEquals("收到孙八的付款 +30.00", payeeRecord.getString("title") + " " + payeeRecord.getString("amount"));

        // The same MoreActivity is reused; it stays alive behind the pay screen.
        tapMore(more, "支付");
        MineWalletActivity wallet = StubBackend.next(MineWalletActivity.class);
        TextView left = wallet.findViewById(R.id.txt_amount);
        waitFor(() -> left.getText().length() > 0);
        // The payer's side: 100.00 − 30.00 = 70.00.
        assertEquals("70.00元", left.getText().toString());
    }

    @Test
    public void zeroAmountTooMuchAndAnUnknownPayee() throws Exception {
        String payee = backend.logIn("13800001212", "周九");
        backend.logIn("13800003434", "吴十");
        PaymentOhersActivity pay = payTo(userCode(payee, "周九"));
        TextView price = pay.findViewById(R.id.ac_edit_price);
        // A lone "." and "0" both count as zero and both are refused with the same toast.
        price.setText(".");
        pay.findViewById(R.id.ac_edit_next_step).performClick();
        assertTrue(toast("金额不能为0"));
        price.setText("0");
        pay.findViewById(R.id.ac_edit_next_step).performClick();
        assertTrue(toast("金额不能为0"));
        // The balance line follows the typed text: 500 is above the 100.00 balance, and 50 brings
        // the normal line back.
        price.setText("500");
        assertEquals("零钱不足，可用￥100.00", ((TextView) pay.findViewById(R.id.ac_usable_balance)).getText().toString());
        price.setText("50");
        assertEquals("可用余额￥100.00", ((TextView) pay.findViewById(R.id.ac_usable_balance)).getText().toString());
        // 12345678, 1234567 and 123456 are all above 100000; dropping the last digit one at a time
        // first fits at 12345.
        price.setText("12345678"); // pasted above the 100000 limit: cut until it fits
        assertEquals("12345", price.getText().toString());

        // A uid the backend does not know fails only when paying, with the payment-code toast.
        PaymentOhersActivity nobody = payTo(userCode("99999", "无名"));
        ((TextView) nobody.findViewById(R.id.ac_edit_price)).setText("5");
        nobody.findViewById(R.id.ac_edit_next_step).performClick();
        assertTrue(toast("获取付款码失败"));
    }

    @Test
    public void merchantCodeFromMyWalletOpensItsOrderUnpaid() throws Exception {
        backend.logIn("13800005656", "郑一");
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        // The view tagged "1" inside sv_wallet is the wallet's scan entry.
        wallet.findViewById(R.id.sv_wallet).findViewWithTag("1").performClick();
        Intent scan = shadowOf(wallet).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A merchant code opens ScannerPayActivity, not PaymentOhersActivity; its title and amount
        // come from the backend.
        shadowOf(wallet).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "SP_198681_1_20001_LK"));
        ScannerPayActivity order = StubBackend.next(ScannerPayActivity.class);
        TextView amount = order.findViewById(R.id.txt_pay_amount);
        waitFor(() -> amount.getText().length() > 0);
        assertEquals("天域体检中心 - 基础体检套餐 ￥199.00",
                ((TextView) order.findViewById(R.id.txt_pay_title)).getText() + " " + amount.getText());
        order.findViewById(R.id.btn_scanner_pay).performClick();
        // The payment app cannot be started here, so the order stays unpaid. The prepay request
        // has still been sent and answered with 200.
        assertTrue(toast("未能调起支付宝，订单未支付"));
        assertTrue(backend.log.toString().contains("POST /payment/zhenhou/app/pay/prepay -> 200"));
        // The order screen stays open after the failure.
        assertTrue(!order.isFinishing());
    }

    /** 二维码收款: a code with an amount asked for without network leaves the code without one, and says so. */
    @Test
    public void receivingCodeWithAnAmountFailsWithoutNetwork() throws Exception {
        backend.logIn("13800007878", "冯二");
        QRCodeReceivedActivity receive = Robolectric.buildActivity(QRCodeReceivedActivity.class).setup().get();
        // Waits for the code fetched on start to be answered while the network still works.
        waitFor(() -> backend.log.toString().contains("POST /2/qrcode_payment/tab:get_qrcode -> 200"));
        // Set only around the steps that must fail.
        System.setProperty("lancare.offline", "true"); // the stand-in closes each connection unanswered
        try {
            receive.findViewById(R.id.ac_setting_price).performClick();
            Intent edit = shadowOf(receive).getNextStartedActivityForResult().intent;
            assertEquals(EditPriceActivity.class.getName(), edit.getComponent().getClassName());
            // Delivers the amount EditPriceActivity would return under "resultDate".
            shadowOf(receive).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("resultDate", "12.5"));
            assertTrue(toast(receive.getString(R.string.net_error)));
        } finally {
            // A system property outlives the test, so finally turns it off even when an assertion
            // fails.
            System.setProperty("lancare.offline", "false");
        }
        // After the failed request the code has no amount: the price line is hidden and the button
        // shows its setting text again.
        assertFalse(receive.findViewById(R.id.ac_qr_code_price).isShown());
        assertEquals(receive.getString(R.string.setting_price), ((TextView) receive.findViewById(R.id.ac_setting_price)).getText().toString());
    }
}
