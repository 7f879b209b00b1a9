package com.mitano.lancareweb.natives.contract;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.type;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static com.mitano.lancareweb.natives.CareScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.CareScreens;
import com.suke.widget.SwitchButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Household sign-up (sw_family of 线上签约): the head of the household is added with a package, then the signature is sent. */
@RunWith(RobolectricTestRunner.class)
public class FamilySignTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void addHeadOfHouseholdThenSubmit() throws Exception {
        String uid = backend.logIn("13800002323", "冯医生");
        Activity family = household(householdIntent());
        click(family, R.id.btn_save);
        assertTrue(toast("请选择为谁签"));
        click(family, R.id.txt_relation);
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        assertEquals("户主", ((TextView) family.findViewById(R.id.txt_relation)).getText().toString());
        type(family, R.id.edit_name, "褚三");
        type(family, R.id.edit_id_no, "330106196006061234");
        SwitchButton meal = family.findViewById(R.id.sw_meal);
        meal.setChecked(true);
        waitFor(meal::isChecked); // the switch turns when its animation ends
        click(family, R.id.btn_save);
        assertTrue(toast("添加成功"));
        JSONObject head = backend.post("2/onlinefamiliessearch", "uid", uid, "cardnum", "330106196006061234").getJSONArray("data").getJSONObject(0);
        assertEquals("户主", head.getString("relation"));

        click(family, R.id.txt_relation); // the next member's relation: the form stands ready for them
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 0);
        click(family, R.id.btn_next);
        String doc = started(DisplayActivity.class).getStringExtra("url");
        assertEquals(LCWebApplication.MAIN_URL + "contract/doc:" + uid, doc);
        assertTrue(StubBackend.send(doc).contains("褚三（户主）"));
    }

    /** A member picked from the household's grid is edited (fupuserdata), then deleted (delfamily). */
    @Test
    public void editThenDeleteAMember() throws Exception {
        String uid = backend.logIn("13800002424", "卫医生");
        Activity family = household(householdIntent());
        add(family, 0, "秦三", "330106196107071234");
        add(family, 1, "秦妻", "330106196208081234");
        android.widget.GridView grid = family.findViewById(R.id.gv_member);
        grid.performItemClick(null, 1, 1);
        type(family, R.id.edit_telphone, "05718886666"); // name and ID card stay locked once filled: the user adds a telephone
        click(family, R.id.btn_save);
        assertTrue(toast("保存成功"));
        JSONObject wife = backend.post("2/onlinefamiliessearch", "uid", uid, "cardnum", "330106196208081234").getJSONArray("data").getJSONObject(0);
        assertEquals("05718886666", wife.getString("telephone"));
        grid.performItemClick(null, 1, 1);
        click(family, R.id.ll_del_box);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(toast("删除成功"));
        assertEquals(0, backend.post("2/onlinefamiliessearch", "uid", uid, "cardnum", "330106196208081234").getJSONArray("data").length());
    }

    /** The head saved with the package switch off is picked again: from the household's grid, then by ID for a new household with its members, then edited with the package on. */
    @Test
    public void memberSavedWithoutAPackageIsPickedAgain() throws Exception {
        String uid = backend.logIn("13800002525", "褚医生");
        Intent household = householdIntent();
        Activity family = household(household);
        SwitchButton meal = family.findViewById(R.id.sw_meal);
        assertTrue(meal.isChecked());
        meal.setChecked(false); // the user switches the head's package off
        waitFor(() -> !meal.isChecked());
        add(family, 0, "褚三", "330106196006061234");
        add(family, 1, "褚妻", "330106196208081234"); // the form turns the switch on for the next member
        JSONObject head = backend.post("2/onlinefamiliessearch", "uid", uid, "cardnum", "330106196006061234").getJSONArray("data").getJSONObject(0);
        assertEquals("", head.getString("name"));

        ((android.widget.GridView) family.findViewById(R.id.gv_member)).performItemClick(null, 0, 0);
        assertEquals("褚三", ((TextView) family.findViewById(R.id.edit_name)).getText().toString());
        waitFor(() -> !meal.isChecked());
        assertEquals("基础包(免费)", ((TextView) family.findViewById(R.id.txt_meal_type)).getText().toString());

        Activity again = household(household);
        type(again, R.id.edit_id_no, "330106196006061234");
        Activity found = CareScreens.next(again, FamilySignContractResultActivity.class);
        ListView rows = found.findViewById(R.id.lv_result);
        rows.getAdapter().getView(0, null, rows).performClick();
        CareScreens.back(found, again);
        android.widget.GridView grid = again.findViewById(R.id.gv_member);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("褚妻", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals("下一步", ((TextView) again.findViewById(R.id.btn_next)).getText().toString()); // she has a package
        grid.performItemClick(null, 1, 1);
        assertEquals("褚妻", ((TextView) again.findViewById(R.id.edit_name)).getText().toString());

        grid.performItemClick(null, 0, 0); // the head edited with the package switched on is found with it
        SwitchButton headMeal = again.findViewById(R.id.sw_meal);
        waitFor(() -> !headMeal.isChecked());
        headMeal.setChecked(true);
        waitFor(headMeal::isChecked);
        click(again, R.id.btn_save);
        assertTrue(toast("保存成功"));
        head = backend.post("2/onlinefamiliessearch", "uid", uid, "cardnum", "330106196006061234").getJSONArray("data").getJSONObject(0);
        assertEquals("基础包(免费)", head.getString("name"));
    }

    /** The head found by ID has a mobile and a telephone: the next member's telephone, prefilled with the head's mobile, can still be changed. */
    @Test
    public void nextMemberChangesThePrefilledTelephone() throws Exception {
        String uid = backend.logIn("13800002727", "蒋医生");
        StubBackend.post("2/onlinesign.json/tab:dosign", "uid", uid, "fullname", "褚四", "mobile", "13700005555",
                "citizen_id_number", "330106196303031234", "telephone", "05718887777", "groupId", "71", "packageid", "81");
        Activity family = household(householdIntent());
        type(family, R.id.edit_id_no, "330106196303031234");
        Activity found = CareScreens.next(family, FamilySignContractResultActivity.class);
        ListView rows = found.findViewById(R.id.lv_result);
        rows.getAdapter().getView(0, null, rows).performClick();
        CareScreens.back(found, family);
        CareScreens.clickText(family, "添加成员");
        TextView telephone = family.findViewById(R.id.edit_telphone);
        assertEquals("13700005555", telephone.getText().toString());
        type(family, R.id.edit_telphone, "05710001111");
        assertEquals("05710001111", telephone.getText().toString());
    }

    /** Opened without network, the form is pulled down once the server answers again: its loads are asked again and the typed name stays. */
    @Test
    public void pullDownAfterAFailedLoadLoadsAgain() throws Exception {
        backend.logIn("13800002626", "韩医生");
        System.setProperty("lancare.offline", "true"); // 线上签约 and the household form that it starts, opened without network
        try {
            Intent household = householdIntent();
            ShadowToast.reset(); // 线上签约's own failure says the same
            Activity family = Robolectric.buildActivity(FamilySignContractActivity.class, household).setup().get();
            String failed = "数据请求失败，请检查网络或下拉重新获取数据"; // other loads' toasts may follow it
            waitFor(() -> ShadowToast.showedToast(failed));
            assertTrue(ShadowToast.showedToast(failed));
            System.setProperty("lancare.offline", "false");
            type(family, R.id.edit_name, "褚三");
            SwipeRefreshLayout pull = family.findViewById(R.id.srl_box);
            int asked = backend.log.toString().length();
            StubBackend.pullDown(pull);
            assertTrue(pull.isRefreshing());
            waitFor(() -> !pull.isRefreshing());
            assertTrue(backend.log.toString().substring(asked).contains("2/onlinefamiliessign2/tab:getpackage"));
            assertEquals("褚三", ((TextView) family.findViewById(R.id.edit_name)).getText().toString());
        } finally {
            System.setProperty("lancare.offline", "false");
        }
    }

    /** 线上签约 with sw_family switched on: the household form's intent that it starts. */
    private static Intent householdIntent() throws InterruptedException {
        Activity form = Robolectric.buildActivity(SignContractSecondActivity.class,
                new Intent().putExtra("isOpen", "1").putExtra("op", 1)).setup().get();
        ((SwitchButton) form.findViewById(R.id.sw_family)).setChecked(true);
        return started(FamilySignContractActivity.class);
    }

    /** The household form opened by that intent, once its package is shown and its relations are in (the picker opens only then). */
    private static Activity household(Intent intent) throws InterruptedException {
        FamilySignContractActivity family = Robolectric.buildActivity(FamilySignContractActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) family.findViewById(R.id.txt_meal_type)).length() > 0 && family.relationItems.length > 0);
        return family;
    }

    /** Adds a member of this relation (0 the head) to the household. */
    private static void add(Activity family, int relation, String name, String idCard) throws InterruptedException {
        click(family, R.id.txt_relation);
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, relation, relation);
        type(family, R.id.edit_name, name);
        type(family, R.id.edit_id_no, idCard);
        org.robolectric.shadows.ShadowToast.reset(); // the same toast again for the next member
        click(family, R.id.btn_save);
        assertTrue(toast("添加成功"));
    }

    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
