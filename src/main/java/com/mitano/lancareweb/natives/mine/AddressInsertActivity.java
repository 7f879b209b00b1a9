/*
 * Screen for adding or editing a delivery address and saving it to the server. onCreate reads the
 * start mode from the intent, and initView then limits inputs, fills the form for that mode and
 * wires the title bar. Area and street pickers report back through onActivityResult into a shared
 * ReceiverAddressEntity. Saving copies the typed fields into that entity, posts them, and on
 * success returns the entity to the caller and closes.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.contract.ProvinceActivity;
import com.mitano.lancareweb.natives.contract.StreetActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ReceiverAddressEntity;
import com.mitano.lancareweb.natives.entity.UnionEntity;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 添加、修改收货地址
 *
 */
public class AddressInsertActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private KeyEditItem ac_address_insert_username;
    private KeyEditItem ac_address_insert_phone;
    private KeyValueItem ac_address_insert_area;
    private KeyValueItem ac_address_insert_street;
    private TextView ac_address_insert_default;
    private EditText ac_address_insert_detail;

    /**
     * Start mode, one of MODULE_ADD, MODULE_EDIT or MODULE_CHECK; it is add when the intent gives
     * none.
     */
    private int module = 1;
    public final static int MODULE_ADD = 1;
    public final static int MODULE_EDIT = 2;
    public final static int MODULE_CHECK = 3;
    public final static String START_MODULE = "startModule";//启动模块
    public final static String EDIT_DATE = "receiverAddressEntity";

    /**
     * Form state shared by the pickers, the default toggle and the save request.
     */
    private ReceiverAddressEntity addressEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_insert);

        Intent intent = getIntent();
        if (intent != null) {
            module = intent.getIntExtra(START_MODULE, MODULE_ADD);
        }
        // initView must run after module is set, since it picks the title and the data source from
        // it.
        initView();
    }

    private void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        ac_address_insert_username = (KeyEditItem) findViewById(R.id.ac_address_insert_username);
        ac_address_insert_phone = (KeyEditItem) findViewById(R.id.ac_address_insert_phone);
        ac_address_insert_area = (KeyValueItem) findViewById(R.id.ac_address_insert_area);
        ac_address_insert_street = (KeyValueItem) findViewById(R.id.ac_address_insert_street);
        ac_address_insert_default = (TextView) findViewById(R.id.ac_address_insert_default);
        ac_address_insert_detail = (EditText) findViewById(R.id.ac_address_insert_detail);

        // Phone input is cut at 11 characters and uses the phone keypad; the user name is cut at
        // 16.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(11);
        ac_address_insert_phone.getEditView().setFilters(filters);
        ac_address_insert_phone.getEditView().setInputType(InputType.TYPE_CLASS_PHONE);

        InputFilter[] filters2 = new InputFilter[1];
        filters2[0] = new InputFilter.LengthFilter(16);
        ac_address_insert_username.getEditView().setFilters(filters2);

        // A new address starts marked as default, with the icon drawn to match. Edit mode loads
        // everything from the passed entity, and check mode sets neither title nor entity.
        if (module == MODULE_ADD) {
            titleLayout.setTitleAndMenu("添加收货地址", "保存");
            addressEntity = new ReceiverAddressEntity();
            addressEntity.setDefault(true);
            setCheck(ac_address_insert_default, true);
        } else if (module == MODULE_EDIT) {
            titleLayout.setTitleAndMenu("编辑收货地址", "保存");
            setEditModuleDate();
        }

        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {
            @Override
            public void onBackClick() {
                AddressInsertActivity.this.finish();
            }

            @Override
            public void onMenuClick() {
                // The save is sent as a new address only in add mode; any other mode includes the
                // entity id.
                requestSaveAddress(module == MODULE_ADD);
            }
        });
    }

    private void setEditModuleDate() {
        // The caller must put the entity under EDIT_DATE, or the setters below fail on null.
        addressEntity = getIntent().getParcelableExtra(EDIT_DATE);
        ac_address_insert_username.setValue(addressEntity.getUname());
        ac_address_insert_phone.setValue(addressEntity.getMobile());
        // The area shows province, city and district, as after picking an area.
        ac_address_insert_area.setValueAndDefaultColor(addressEntity.getProvince() + " " + addressEntity.getCity() + " " + addressEntity.getArea());
        ac_address_insert_street.setValueAndDefaultColor(addressEntity.getStreet());
        EditTextUtil.setText(ac_address_insert_detail, addressEntity.getDetail());
        setCheck(ac_address_insert_default, addressEntity.isDefault());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pickers use request code 1, so the result code tells them apart: 100 carries a
        // province, city and district choice, and 101 carries a street.
        if (resultCode == 100) {
            UnionEntity obj = data.getParcelableExtra("obj");
            addressEntity.setPid(obj.getPid());
            addressEntity.setCid(obj.getCid());
            // The district id is stored as aid, which the street picker later receives as did.
            addressEntity.setAid(obj.getDid());
            // A new area invalidates the old street, so its id is cleared and its row is reset to
            // the empty hint.
            addressEntity.setSid("");
            addressEntity.setProvince(obj.getpName());
            addressEntity.setCity(obj.getcName());
            addressEntity.setArea(obj.getdName());
            ac_address_insert_area.setValueAndDefaultColor(obj.getpName() + " " + obj.getcName() + " " + obj.getdName());
            ac_address_insert_street.setValueAndDefaultColor(null, R.string.hint_select_empty);
        } else if (resultCode == 101) {
            UnionEntity obj = data.getParcelableExtra("obj");
            addressEntity.setSid(obj.getSid());
            addressEntity.setStreet(obj.getsName());
            ac_address_insert_street.setValueAndDefaultColor(obj.getsName());
        }
    }

    /**
     * In check mode every tap is ignored, so the form stays read-only.
     */
    public void onClick(View view) {
        if (module == MODULE_CHECK) return;
        switch (view.getId()) {
            case R.id.ac_address_insert_area:
                startActivityForResult(new Intent(this, ProvinceActivity.class), 1);
                break;
            case R.id.ac_address_insert_default:
                addressEntity.setDefault(!addressEntity.isDefault());
                setCheck(ac_address_insert_default, addressEntity.isDefault());
                break;
            case R.id.ac_address_insert_street:
                // The street picker needs a district, so it opens only when the area row holds
                // something other than the placeholder 请选择.
                if (TextUtils.isEmpty(ac_address_insert_area.getValue()) || ac_address_insert_area.getValue().equals("请选择")) {
                    Tool.showToast(this, "请选择所在地区");
                } else {
                    startActivityForResult(new Intent(this, StreetActivity.class).putExtra("did", addressEntity.getAid()), 1);
                }
                break;
        }
    }

    private void setCheck(TextView textView, boolean isCheck) {
        Drawable drawable;
        if (isCheck) {
            drawable = getResources().getDrawable(R.drawable.choose_btn_full);
        } else {
            drawable = getResources().getDrawable(R.drawable.choose_btn_enpty);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size, with the icon at the right of the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    private RequestAddress requestAddress;

    /**
     * 保存地址
     *
     * @param isAdd
     */
    private void requestSaveAddress(boolean isAdd) {
        // The save menu stays disabled until the request fails or succeeds, so repeated taps
        // cannot post twice.
        titleLayout.setMenuClickable(false);
        DialogUtil.getInstance().show(this, "正在保存数据，请稍后...");
        if (requestAddress == null) requestAddress = new RequestAddress();
        // Text fields are copied into the entity only at save time, so the data posted and
        // returned matches what the form held then.
        addressEntity.setUname(ac_address_insert_username.getValue());
        addressEntity.setMobile(ac_address_insert_phone.getValue());
        addressEntity.setDetail(EditTextUtil.getText(ac_address_insert_detail));

        List<BasicNameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        list.add(new BasicNameValuePair("tab", "save"));
        // id is sent only when editing, to name the address to overwrite; every other field is
        // sent each time.
        if (!isAdd) list.add(new BasicNameValuePair("id", addressEntity.getId()));
        list.add(new BasicNameValuePair("uname", addressEntity.getUname()));
        list.add(new BasicNameValuePair("pid", addressEntity.getPid()));
        list.add(new BasicNameValuePair("cid", addressEntity.getCid()));
        list.add(new BasicNameValuePair("aid", addressEntity.getAid()));
        list.add(new BasicNameValuePair("sid", addressEntity.getSid()));
        list.add(new BasicNameValuePair("postcode", addressEntity.getPostcode()));
        list.add(new BasicNameValuePair("detail", addressEntity.getDetail()));
        list.add(new BasicNameValuePair("mobile", addressEntity.getMobile()));
        list.add(new BasicNameValuePair("telephone", addressEntity.getTelephone()));
        list.add(new BasicNameValuePair("flag", addressEntity.getFlag()));
        // Operate type 1 comes back to onSuccess, which acts only on that type.
        HttpRequest.getInstance().requestPost(1, UrlManager.RECEIVER_ADDRESS, list, requestAddress);
    }

    /**
     * The reply is not parsed; the caller gets the local entity under resultDate with RESULT_OK.
     */
    private void requestAddSuccess(String json) {
        Intent intent = new Intent();
        intent.putExtra("resultDate", addressEntity);
        setResult(RESULT_OK, intent);
        finish();
    }

    class RequestAddress extends OnHttpRequestListenerImpl {
        @Override
        public void onFailed(String obj) {
            // The base class handles the failure first, and the menu is then re-enabled so the
            // user can retry.
            super.onFailed(obj);
            titleLayout.setMenuClickable(true);
        }

        @Override
        public void onSuccess(String json, int operateType) {
            if (operateType == 1){
                titleLayout.setMenuClickable(true);
                // This finishes the activity, and the reply is logged afterwards.
                requestAddSuccess(json);
                Logger.LogE(json);
            }
        }
    }

}
