package com.mitano.lancareweb.natives.home.wallet;

import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.home.MineWalletActivity;
import com.mitano.lancareweb.natives.pay.ScannerPayActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        String json = "{\"uid\":\"" + uid + "\",\"uname\":\"" + name + "\",\"type\":\"0\",\"amount\":0}";
        return "qrcode1_" + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static PaymentOhersActivity payTo(String code) throws Exception {
        PaymentOhersActivity pay = Robolectric.buildActivity(PaymentOhersActivity.class,
                new Intent().putExtra("result", code)).setup().get();
        TextView balance = pay.findViewById(R.id.ac_usable_balance);
        waitFor(() -> balance.getText().length() > 0);
        return pay;
    }

    private String amount(String uid) {
        try {
            return backend.post("2/minefinance", "uid", uid).getJSONObject("data").getString("amount");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void userCodePaysFromTheBalance() throws Exception {
        String payee = backend.logIn("13800007777", "钱七");
        String payer = backend.logIn("13800008888", "孙八");
        PaymentOhersActivity pay = payTo(userCode(payee, "钱七"));
        assertEquals("钱七", ((TextView) pay.findViewById(R.id.payment_others_name)).getText().toString());
        assertEquals("可用余额￥100.00", ((TextView) pay.findViewById(R.id.ac_usable_balance)).getText().toString());
        ((TextView) pay.findViewById(R.id.ac_edit_price)).setText("30");
        pay.findViewById(R.id.ac_edit_next_step).performClick();
        waitFor(() -> "70.00".equals(amount(payer)));
        assertEquals("130.00", amount(payee));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_success_content) != null);
        assertEquals("￥30.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_success_content)).getText().toString());
        JSONObject payeeRecord = backend.post("2/mycoupon", "uid", payee).getJSONArray("data").getJSONObject(0);
        assertEquals("收到孙八的付款 +30.00", payeeRecord.getString("title") + " " + payeeRecord.getString("amount"));
    }

    @Test
    public void zeroAmountTooMuchAndAnUnknownPayee() throws Exception {
        String payee = backend.logIn("13800001212", "周九");
        backend.logIn("13800003434", "吴十");
        PaymentOhersActivity pay = payTo(userCode(payee, "周九"));
        TextView price = pay.findViewById(R.id.ac_edit_price);
        price.setText("0");
        pay.findViewById(R.id.ac_edit_next_step).performClick();
        assertTrue(toast("金额不能为0"));
        price.setText("500");
        assertEquals("零钱不足，可用￥100.00", ((TextView) pay.findViewById(R.id.ac_usable_balance)).getText().toString());

        PaymentOhersActivity nobody = payTo(userCode("99999", "无名"));
        ((TextView) nobody.findViewById(R.id.ac_edit_price)).setText("5");
        nobody.findViewById(R.id.ac_edit_next_step).performClick();
        assertTrue(toast("获取付款码失败"));
    }

    @Test
    public void merchantCodeFromMyWalletOpensItsOrderUnpaid() throws Exception {
        backend.logIn("13800005656", "郑一");
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        wallet.findViewById(R.id.sv_wallet).findViewWithTag("1").performClick();
        Intent scan = shadowOf(wallet).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(wallet).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "SP_198681_1_20001_LK"));
        ScannerPayActivity order = StubBackend.next(ScannerPayActivity.class);
        TextView amount = order.findViewById(R.id.txt_pay_amount);
        waitFor(() -> amount.getText().length() > 0);
        assertEquals("天域体检中心 - 基础体检套餐 ￥199.00",
                ((TextView) order.findViewById(R.id.txt_pay_title)).getText() + " " + amount.getText());
        order.findViewById(R.id.btn_scanner_pay).performClick();
        assertTrue(toast("未能调起支付宝，订单未支付"));
        assertTrue(backend.log.toString().contains("POST /payment/zhenhou/app/pay/prepay -> 200"));
        assertTrue(!order.isFinishing());
    }
}
