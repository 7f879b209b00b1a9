/*
 * Exercises recharge against the stub server, where the order stays unpaid. The Alipay path toasts
 * that the app could not be launched and lands on a result screen titled 未支付. The WeChat path,
 * with WeChat missing, is refused after the order is recorded. The UnionPay path returns a
 * cancelled result. A result screen opened directly lists the server's 充值状态 row.
 * assertFailedAndOpen checks that the screen stays open with the 充值失败 header.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.home.wallet.LooseChangeActivity;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.unionpay.UPPayResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Recharge (from an outpatient bill's 充值): the server keeps an unpaid order; the payment stand-ins never pay it. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Each recharge screen is opened for the outpatient order id passed as rechargeOrderId.
     */
    private static AccountRechargeActivity recharge() {
        return Robolectric.buildActivity(AccountRechargeActivity.class,
                new Intent().putExtra("rechargeOrderId", "MZ20261216001")).setup().get();
    }

    @Test
    public void alipayRechargeStaysUnpaid() throws Exception {
        backend.logIn("13800002020", "冯二");
        AccountRechargeActivity recharge = recharge();
        ((TextView) recharge.findViewById(R.id.ac_recharge_amount)).setText("50");
        // No pay type is chosen, so the default one is used; the toast shows it is Alipay.
        recharge.findViewById(R.id.ac_recharge_next).performClick();
        assertTrue(toast("未能调起支付宝，订单未支付"));
        RechargeResultActivity result = StubBackend.next(RechargeResultActivity.class);
        // The TitleLayout is reached by position: the first child of the content root's first
        // child. A change to the layout order breaks this cast.
        TitleLayout title = (TitleLayout) ((ViewGroup) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        waitFor(() -> "未支付".equals(title.getTitle()));
        assertEquals("未支付", title.getTitle());
        assertFailedAndOpen(result);
    }

    /** An order still unpaid (made by another client): the result's 充值状态 row says so, as its title does. */
    @Test
    public void resultRowsShowTheReturnedState() throws Exception {
        String uid = backend.logIn("13800005050", "钱五");
        // Creates an unpaid Alipay order for this uid with an empty orderno, so the result screen
        // has a state to show.
        backend.post("payment/zhenhou/score/recharge", "uid", uid, "amount", "30", "paytype", "alipay", "orderno", "");
        RechargeResultActivity result = Robolectric.buildActivity(RechargeResultActivity.class,
                new Intent().putExtra("resultType", RechargeResultActivity.TYPE_FAILED)).setup().get();
        // The row list is the third child (index 2) of the content root's first child.
        RecyclerView rows = (RecyclerView) ((ViewGroup) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("充值状态", ((TextView) rows.getChildAt(0).findViewById(R.id.item_key)).getText().toString());
        assertEquals("未支付", ((TextView) rows.getChildAt(0).findViewById(R.id.item_value)).getText().toString());
    }

    /** The result screen stays open and shows its failure header (充值失败). */
    private static void assertFailedAndOpen(RechargeResultActivity result) {
        assertFalse(result.isFinishing());
        TextView header = result.findViewById(R.id.title_layout);
        assertEquals("充值失败", header.getText().toString());
        assertTrue(header.isShown());
    }

    @Test
    public void emptyAmountAndWeChatMissing() throws Exception {
        backend.logIn("13800003030", "陈三");
        AccountRechargeActivity recharge = recharge();
        // Pressing next with no amount is refused before any payment is tried.
        recharge.findViewById(R.id.ac_recharge_next).performClick();
        assertTrue(toast("请输入充值金额"));
        recharge.findViewById(R.id.choose_pay_type_wxpay).performClick();
        ((TextView) recharge.findViewById(R.id.ac_recharge_amount)).setText("20");
        recharge.findViewById(R.id.ac_recharge_next).performClick();
        assertTrue(toast("请先安装微信"));
        // The server has still recorded the 20 as an order, with actual_payment formatted as
        // 20.00.
        assertEquals("20.00", backend.post("payment/zhenhou/score/rechargeSelect", "uid", uid(recharge))
                .getJSONObject("data").getString("actual_payment"));
    }

    /** Loose change's 充值 (a screen only the unreached IWalletActivity opens) offers UnionPay too; the plugin answers cancelled. */
    @Test
    public void looseChangeRechargeByUnionPayIsCancelled() throws Exception {
        backend.logIn("13800004141", "蒋四");
        LooseChangeActivity change = Robolectric.buildActivity(LooseChangeActivity.class).setup().get();
        change.findViewById(R.id.ac_loose_charge).performClick();
        AccountRechargeActivity recharge = StubBackend.next(AccountRechargeActivity.class);
        recharge.findViewById(R.id.choose_pay_type_unionpay).performClick();
        ((TextView) recharge.findViewById(R.id.ac_recharge_amount)).setText("10");
        recharge.findViewById(R.id.ac_recharge_next).performClick();
        // Choosing UnionPay starts UPPayResultActivity, whose result is handed back to the
        // recharge screen by hand.
        Intent plugin = StubBackend.started(UPPayResultActivity.class);
        // Only create() is run, so the plugin screen's result code and intent are set without it
        // being resumed.
        UPPayResultActivity answer = Robolectric.buildActivity(UPPayResultActivity.class, plugin).create().get();
        shadowOf(recharge).receiveResult(plugin, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        assertFailedAndOpen(StubBackend.next(RechargeResultActivity.class));
    }

    private static String uid(AccountRechargeActivity a) {
        // Reads the logged-in user id from the recharge screen's context.
        return com.mitano.lancareweb.natives.util.Constant.getUserId(a);
    }
}
