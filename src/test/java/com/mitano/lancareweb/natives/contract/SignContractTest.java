/*
 * Exercises the online sign-up form, SignContractSecondActivity, end to end: fields are typed,
 * buttons clicked and toasts checked, while the server side is checked by posting straight to the
 * StubBackend search endpoint. Robolectric only records the screens the form starts, so the tests
 * either build them from the recorded intent (CareScreens.started) or take them with next, and
 * return with CareScreens.back. Several tests first seed a signed member by posting to the dosign
 * endpoint, so the mobile typed afterwards is already known and opens the result list instead of
 * staying on the form.
 */
package com.mitano.lancareweb.natives.contract;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.type;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static com.mitano.lancareweb.natives.CareScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.SignBoardActivity;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.CareScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Online family-doctor sign-up (线上签约): the form, the package and clinic from the server, the member found again, the contract read and signed. */
@RunWith(RobolectricTestRunner.class)
public class SignContractTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void signMemberThenFindThem() throws Exception {
        // logIn returns the uid that the direct search requests below need.
        String uid = backend.logIn("13800009999", "吴医生");
        Activity form = open();
        // With nothing typed, asking for a code is refused for the missing mobile first.
        click(form, R.id.btn_verify);
        assertTrue(toast("请输入手机号码!"));
        type(form, R.id.edit_name, "郑九");
        type(form, R.id.edit_mobile, "13700001111");
        waitFor(() -> form.findViewById(R.id.img_right).getVisibility() == View.VISIBLE); // a new member
        type(form, R.id.edit_id_no, "330106195501011234");
        // The ID number gets its own mark, and sure is clicked only after both marks have shown.
        waitFor(() -> form.findViewById(R.id.img_no_right).getVisibility() == View.VISIBLE);
        click(form, R.id.btn_sure);
        assertTrue(toast("签约成功"));
        // The search answers with a data array of the members matching the phone; index 0 is the
        // one just signed.
        JSONArray found = backend.post("2/onlinesign/tab:search", "uid", uid, "phone", "13700001111").getJSONArray("data");
        assertEquals("330106", found.getJSONObject(0).getString("areaid")); // the doctor's district, prefilled

        // A fresh form instance, so the second half starts from empty fields.
        Activity again = open();
        type(again, R.id.edit_mobile, "13700001111");
        // Typing a mobile that is already signed moves on to the result screen, which next
        // returns.
        Activity result = next(again, FamilySignContractResultActivity.class);
        android.widget.ListView rows = result.findViewById(R.id.lv_result);
        assertEquals(1, rows.getAdapter().getCount());
        // Rows are built straight from the adapter, so the check does not depend on the list
        // having been laid out.
        assertEquals("浙江省杭州市西湖区北山街道", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txt_user_address)).getText().toString());
        // The click goes to a freshly built row view, so the listener that makes it fill the form
        // is the one the adapter attaches while building the row.
        rows.getAdapter().getView(0, null, rows).performClick(); // the member picked fills the form
        // Going back from the result screen hands the picked member to the form, which fills its
        // fields from it.
        CareScreens.back(result, again);
        assertEquals("郑九", text(again, R.id.edit_name));
        assertTrue(text(again, R.id.edit_address).startsWith("浙江省 杭州市 西湖区"));
    }

    @Test
    public void protocolPackageIsReadAndSigned() throws Exception {
        StubBackend.externalStorage();
        String uid = backend.logIn("13800003434", "陈医生");
        Activity form = open();
        type(form, R.id.edit_name, "卫十");
        type(form, R.id.edit_mobile, "13700002222");
        waitFor(() -> form.findViewById(R.id.img_right).getVisibility() == View.VISIBLE);
        click(form, R.id.txt_meal_type);
        // The package choice opens as a dialog holding a list, and position 1 selects its second
        // entry.
        ListView packages = FamilySignTest.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        packages.performItemClick(null, 1, 0);
        // With this package, sure becomes a next step that leads to the contract instead of
        // signing at once.
        assertEquals("下一步", text(form, R.id.btn_sure));
        click(form, R.id.btn_sure);
        // Robolectric only records the intent the form started, so the contract screen is built
        // from that intent.
        Activity contract = Robolectric.buildActivity(ContractActivity.class, CareScreens.started(ContractActivity.class)).setup().get();
        // The contract text arrives asynchronously; waiting for its third part means the whole
        // text is in before sure is tried.
        waitFor(() -> text(contract, R.id.txt_content).contains("第三部分"));
        click(contract, R.id.btn_sure);
        // Without signatures the contract is refused, and the doctor's signature is asked for
        // first.
        assertTrue(toast("请医生签名!"));
        sign(contract, R.id.ll_doctor_sign);
        sign(contract, R.id.ll_sign);
        click(contract, R.id.btn_sure);
        // Confirming the contract starts DisplayActivity with the URL of the order page instead of
        // showing a success toast.
        String order = CareScreens.started(DisplayActivity.class).getStringExtra("url");
        JSONObject signed = backend.post("2/onlinesign/tab:search", "uid", uid, "phone", "13700002222").getJSONArray("data").getJSONObject(0);
        // For example, with cid 5 the expected URL is MAIN_URL followed by contract/oid:5.
        assertEquals(LCWebApplication.MAIN_URL + "contract/oid:" + signed.getString("cid"), order); // the order to pay, on the web
        assertEquals(1, signed.getInt("signed"));
        // The page is fetched from the stub server to show that the order exists and is still
        // unpaid.
        assertTrue(StubBackend.send(order).contains("慢病管理包，120 元：未支付"));
    }

    /** 使用说明 shows the clinics' packages; 重置 clears the form once confirmed. */
    @Test
    public void prospectusThenReset() throws Exception {
        backend.logIn("13800003535", "褚医生");
        Activity form = open();
        com.mitano.lancareweb.natives.home.HomeUser.tap(form, "使用说明");
        // Same pattern as the contract: the prospectus screen is built from the intent that the
        // tap started.
        Activity about = Robolectric.buildActivity(ProspectusActivity.class, CareScreens.started(ProspectusActivity.class)).setup().get();
        // Robolectric's WebView does not render pages, so the last URL it was told to load is
        // fetched from the stub server and its body is checked.
        String page = StubBackend.send(org.robolectric.Shadows.shadowOf((android.webkit.WebView) about.findViewById(R.id.web_contract)).getLastLoadedUrl());
        assertTrue(page, page.contains("示例社区卫生服务站：慢病管理包 120 元"));
        type(form, R.id.edit_name, "郑九");
        CareScreens.clickText(form, "重置");
        // Reset asks for confirmation in a dialog, and only its yes button clears the fields.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals("", text(form, R.id.edit_name));
    }

    /** A known mobile opens the result list: its unpaid order is cancelled; 都不是 gives the number to a new member once the SMS code proves it. */
    @Test
    public void resultCancelsTheOrderThenNoneOfThemBySmsCode() throws Exception {
        String uid = backend.logIn("13800003636", "蒋医生");
        // Seeds a signed member under this doctor without going through the UI, so the mobile
        // typed next is already known.
        StubBackend.post("2/onlinesign.json/tab:dosign", "uid", uid, "fullname", "卫十", "mobile", "13700004444", "groupId", "71", "packageid", "82");
        Activity form = open();
        type(form, R.id.edit_mobile, "13700004444");
        Activity result = next(form, FamilySignContractResultActivity.class);
        ListView rows = result.findViewById(R.id.lv_result);
        // The cancel control sits inside the row, so it is clicked on a freshly built row view
        // rather than through an item click.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_resign).performClick();
        // Cancelling asks for confirmation in an alert dialog, and the positive button carries it
        // out.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toast("订单已取消"));
        CareScreens.back(result, form);
        // The cancelled member's name comes back into the form.
        assertEquals("卫十", text(form, R.id.edit_name));
        assertEquals(0, backend.post("2/onlinesign/tab:search", "uid", uid, "phone", "13700004444").getJSONArray("data").length());

        // Signed again, so the second pass lands on the result list once more.
        StubBackend.post("2/onlinesign.json/tab:dosign", "uid", uid, "fullname", "卫十", "mobile", "13700004444", "groupId", "71", "packageid", "81");
        Activity again = open();
        type(again, R.id.edit_mobile, "13700004444");
        Activity none = next(again, FamilySignContractResultActivity.class);
        // 都不是 and its confirmation release the number so that a new person can be signed with it.
        CareScreens.clickText(none, "都不是");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        CareScreens.back(none, again);
        type(again, R.id.edit_name, "郑十一");
        click(again, R.id.btn_sure);
        // A new holder of an already-used number must prove it with an SMS code before sure is
        // accepted.
        assertTrue(toast("请输入短信验证码"));
        type(again, R.id.edit_message_code, "000000");
        click(again, R.id.btn_sure);
        assertTrue(toast("验证码错误"));
        click(again, R.id.btn_verify);
        assertTrue(toast("验证码已发送")); // the app has the server's answer: its toast no longer comes after the next one
        // smsCode reads back the code the stub sent when verify was clicked, so it has to come
        // after that click.
        type(again, R.id.edit_message_code, backend.smsCode("13700004444"));
        click(again, R.id.btn_sure);
        assertTrue(toast("签约成功"));
        JSONArray holders = backend.post("2/onlinesign/tab:search", "uid", uid, "phone", "13700004444").getJSONArray("data");
        // Exactly one member holds the number afterwards, and it is the new one, so the earlier
        // holder no longer shows.
        assertEquals(1, holders.length());
        assertEquals("郑十一", holders.getJSONObject(0).getString("fullname"));
    }

    /** A member signed up by 线上签约 logs in: home shows the doctor's card and the menu. */
    @Test
    public void signedMemberLogsInToTheirDoctor() throws Exception {
        // Only the uid of the registered doctor is kept, for the seeded sign-up.
        String doctor = backend.register("13800003737", "沈医生", "MTIzNDU2", "").getString("uid");
        StubBackend.post("2/onlinesign.json/tab:dosign", "uid", doctor, "fullname", "韩三八", "mobile", "13700003838", "groupId", "71", "packageid", "81");
        // The member logs in with the mobile and name the doctor signed them up with.
        backend.logIn("13700003838", "韩三八");
        com.mitano.lancareweb.natives.FrameActivity frame = Robolectric.buildActivity(com.mitano.lancareweb.natives.FrameActivity.class).setup().get();
        // FrameActivity hosts its tabs as child activities, and the current one is home.
        Activity home = frame.getLocalActivityManager().getCurrentActivity();
        androidx.recyclerview.widget.RecyclerView tiles = home.findViewById(R.id.menu_recycle);
        // The menu fills asynchronously, so the test waits until the adapter has tiles.
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        assertTrue(tiles.getAdapter().getItemCount() > 0);
        assertEquals("沈医生", text(home, R.id.txt_doctor_name));
        assertEquals("示例社区卫生服务站 全科", text(home, R.id.txt_consulting_department));
    }

    /** Opened without network it says so; pulled down at its top once the network is back, it asks again and keeps what was typed. */
    @Test
    public void pullDownAfterAFailedLoadAsksAgain() throws Exception {
        backend.logIn("13800003939", "杨医生");
        Activity form;
        System.setProperty("lancare.offline", "true"); // the stand-in closes each connection unanswered
        // The property is set only around building the form, and the finally restores it even if
        // the wait fails, so the pull below can reach the server.
        try {
            form = Robolectric.buildActivity(SignContractSecondActivity.class,
                    new Intent().putExtra("isOpen", "1").putExtra("op", 1)).setup().get();
            waitFor(() -> ShadowToast.showedToast("数据请求失败，请检查网络或下拉重新获取数据"));
        } finally {
            System.setProperty("lancare.offline", "false");
        }
        type(form, R.id.edit_name, "郑九");
        // Clearing the log means the checks below see only the requests the pull made.
        backend.log.reset();
        SwipeRefreshLayout pull = form.findViewById(R.id.srl_box);
        StubBackend.pullDown(pull);
        // isRefreshing shows that the layout took the gesture as a refresh.
        assertTrue(pull.isRefreshing());
        // Both the package list and the crowd list must be requested again; one of them alone does
        // not satisfy the wait.
        waitFor(() -> backend.log.toString().contains("2/onlinesign/tab:getpackage") && backend.log.toString().contains("2/onlinefamiliessign2/tab:get_crowd_arr"));
        assertTrue(backend.log.toString().contains("2/onlinesign/tab:getpackage"));
        assertTrue(backend.log.toString().contains("2/onlinefamiliessign2/tab:get_crowd_arr"));
        // The name typed after the failure survives the reload.
        assertEquals("郑九", text(form, R.id.edit_name));
    }

    /** A start date whose term would end before today is refused: the package's own begin stays shown and is the one signed. */
    @Test
    public void refusedStartDateIsNotSigned() throws Exception {
        String uid = backend.logIn("13800004040", "朱医生");
        Activity form = open();
        type(form, R.id.edit_name, "郑十二");
        type(form, R.id.edit_mobile, "13700006666");
        waitFor(() -> form.findViewById(R.id.img_right).getVisibility() == View.VISIBLE);
        type(form, R.id.edit_id_no, "330106195602021234");
        waitFor(() -> form.findViewById(R.id.img_no_right).getVisibility() == View.VISIBLE);
        click(form, R.id.txt_meal_time);
        // Tapping the term field opens a DatePickerDialog, which is the latest dialog shown.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar past = java.util.Calendar.getInstance();
        past.add(java.util.Calendar.YEAR, -2); // a 12 months' package begun then has ended
        picker.updateDate(past.get(java.util.Calendar.YEAR), past.get(java.util.Calendar.MONTH), past.get(java.util.Calendar.DAY_OF_MONTH));
        // The positive button hands the chosen date to the form, which checks the end of the term
        // against today.
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toast("结束日期不能小于今天"));
        // After the refusal the field still shows the package's own term.
        assertEquals("2027-01-01至2027-12-31", text(form, R.id.txt_meal_time));
        click(form, R.id.btn_sure);
        assertTrue(toast("签约成功"));
        JSONObject signed = backend.post("2/onlinesign/tab:search", "uid", uid, "phone", "13700006666").getJSONArray("data").getJSONObject(0);
        // The begin time that was signed is the package's, not the refused date.
        assertEquals("2027-01-01", signed.getString("begintime"));
    }

    /** Opens the sign board from this row, draws a stroke and saves it. */
    private static void sign(Activity contract, int row) throws InterruptedException {
        click(contract, row);
        Activity board = CareScreens.next(contract, SignBoardActivity.class);
        View pad = board.findViewById(R.id.sign_view);
        // One stroke from (5,5) to (40,30): down, move and up at 0, 10 and 20 ms, so the board
        // holds a drawing to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, 30, 0));
        // Saving and then going back hands the signature to the contract screen.
        CareScreens.clickText(board, "保存");
        CareScreens.back(board, contract);
    }

    /** The form as the 线上签约 entry opens it, once its clinic and package are in. */
    private static Activity open() throws InterruptedException {
        Activity form = Robolectric.buildActivity(SignContractSecondActivity.class,
                new Intent().putExtra("isOpen", "1").putExtra("op", 1)).setup().get();
        // Both the package and the prefilled address load from the server after setup, so waiting
        // for both means callers get a ready form.
        waitFor(() -> text(form, R.id.txt_meal_type).length() > 0 && text(form, R.id.edit_address).length() > 0);
        assertEquals("示例社区卫生服务站", text(form, R.id.txt_clinic_name));
        return form;
    }

    private static String text(Activity a, int id) {
        // The id must belong to a TextView or a subclass such as EditText or Button, or the cast
        // fails.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
