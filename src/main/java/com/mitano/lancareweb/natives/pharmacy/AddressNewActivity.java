/*
 * Edits or creates one receiver address. It fills the form from an optional ADDRESS_INFO entity
 * and pkid extra, lets the user pick an area and then a street through two child screens, toggles
 * the default flag, and posts the collected fields to the save service. The entity addressInfoBean
 * is the shared state: initView seeds it, onActivityResult writes the area id, coordinates and
 * street into it, and save reads it together with the text inputs. Picking a new area clears the
 * street, so a street must be chosen after the area. A successful save returns RESULT_OK to the
 * caller and finishes.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.dialog.ArtDialog;
import com.mitano.lancareweb.natives.contract.StreetActivity;
import com.mitano.lancareweb.natives.entity.ReceiverAddressEntity;
import com.mitano.lancareweb.natives.entity.UnionEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.pharmacy.bean.StreetBean;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.google.gson.Gson;
import com.http.RetrofitHttp.HttpHelper;
import com.yolanda.nohttp.Logger;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新增地址页面
 */
public class AddressNewActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Extra key used to receive the address being edited, to send the current entity to
     * AddressAddActivity, and to read the area that screen returns.
     */
    public static final String ADDRESS_INFO = "ADDRESS_INFO";
    @BindView(R.id.ac_address_insert_username)
    KeyEditItem acAddressInsertUsername;
    @BindView(R.id.ac_address_insert_phone)
    KeyEditItem acAddressInsertPhone;
    @BindView(R.id.ac_address_insert_address)
    KeyValueItem acAddressInsertAddress;
    @BindView(R.id.address_new_street_item)
    KeyValueItem addressNewStreetItem;
    @BindView(R.id.ac_address_insert_detail)
    EditText acAddressInsertDetail;
    @BindView(R.id.address_new_default_tv)
    TextView addressNewDefaultTv;
    /**
     * Shared request code for both the area picker and the street picker; onActivityResult tells
     * them apart only by result code (RESULT_OK for the area, 101 for the street).
     */
    private final int REQUEST_CODE = 1000;


    private Drawable addressDrawable;
    private Call<HttpResult<List<StreetBean>>> call;
    /**
     * Stays "0" unless the caller supplies a pkid extra; save sends pkid only when it differs from
     * "0".
     */
    private String pkid = "0";

    private Call<HttpResult<String>> saveCall;//新增地址

    /**
     * Starts as an empty entity so a new address can be filled in; replaced by the caller's entity
     * when ADDRESS_INFO is present.
     */
    private ReceiverAddressEntity addressInfoBean = new ReceiverAddressEntity();
    private UnionEntity unionEntity = new UnionEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_new);
        initView();
    }

    private void initView() {
        addressDrawable = getResources().getDrawable(R.drawable.account_icon);
        setTitle("编辑地址");
        getToolbar().setRightText("保存");
        // The toolbar's right text acts as the save button; its clicks reach onClick, which saves
        // on R.id.title_right_layout.
        getToolbar().setRightBtnClickListener(this);

        Intent intent = getIntent();
        if (intent.hasExtra("pkid")) {
            pkid = intent.getStringExtra("pkid");
        }

        if (intent.hasExtra(ADDRESS_INFO)) {//地址信息
            addressInfoBean = intent.getParcelableExtra(ADDRESS_INFO);
        }

        // The area and street rows show the "请选择" placeholder when the entity has no PCD text or
        // no street id.
        if (addressInfoBean != null) {
            acAddressInsertUsername.setValue(addressInfoBean.getUname());
            acAddressInsertPhone.setValue(addressInfoBean.getMobile());
            if (!TextUtils.isEmpty(addressInfoBean.getPCD())) {
                acAddressInsertAddress.setValue(addressInfoBean.getPCD());
            } else {
                acAddressInsertAddress.setValue("请选择");
            }

            //收货地址信息

            if (!TextUtils.isEmpty(addressInfoBean.getSid())) { //判断是否是经获取过的街道，此处判断街道Id
                addressNewStreetItem.setValue(addressInfoBean.getStreet());
            } else {
                addressNewStreetItem.setValue("请选择");
            }

            acAddressInsertDetail.setText(addressInfoBean.getDetail());

            // Flag "1" draws the filled check; any other value, including null, draws the empty
            // one.
            setCheck(addressNewDefaultTv, "1".equals(addressInfoBean.getFlag()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_layout:
                //保存
                DialogUtil.getInstance().show(this, this.getResources().getString(R.string.str_dialog_body));
                save();
                break;
        }
    }

    /**
     * 保存地址信息
     */
    private void save() {
        // Each check below reads one field, stores it back into addressInfoBean, and on empty
        // input shows a toast, closes the loading dialog and returns before any request is made.
        // Order: name, phone, coordinates of an address that has an id, area, street, detail.
        HashMap<String, Object> params = new HashMap<>();
        // The id key is sent only when the entity already carries an id; an entity without one
        // sends no id.
        if (!TextUtils.isEmpty(addressInfoBean.getId())) { //编辑地址ID
            params.put("id", addressInfoBean.getId());
        }
        if (!"0".equals(pkid)) {
            params.put("pkid", pkid);
        }

        addressInfoBean.setUname(acAddressInsertUsername.getValue());
        if (TextUtils.isEmpty(addressInfoBean.getUname())) { //收货人姓名
            Toast.makeText(AddressNewActivity.this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
            DialogUtil.getInstance().close();
            return;
        }
        params.put("uname", addressInfoBean.getUname());

        addressInfoBean.setMobile(acAddressInsertPhone.getValue());
        if (TextUtils.isEmpty(addressInfoBean.getMobile())) { //签约者电话
            Toast.makeText(AddressNewActivity.this, "请填写签约者电话", Toast.LENGTH_SHORT).show();
            DialogUtil.getInstance().close();
            return;
        }
        params.put("mobile", addressInfoBean.getMobile());

        // The form has no input for the backup phone, so it is forwarded only when the passed-in
        // entity already had one.
        if (!TextUtils.isEmpty(addressInfoBean.getTelephone())) { //签约者备用电话
            params.put("telephone", addressInfoBean.getTelephone());
        }

        // An address with an id but without both coordinates cannot be saved as is: a dialog is
        // built whose right button reopens AddressAddActivity with the known LatLng, and save
        // stops here. The picker's result then comes back through onActivityResult, which fills
        // map_x and map_y.
        if (!TextUtils.isEmpty(addressInfoBean.getId()) &&
                (TextUtils.isEmpty(addressInfoBean.getMap_x()) || TextUtils.isEmpty(addressInfoBean.getMap_y()))) { //对于已经添加的地址，地址有可能会更新，不显示街道和地址，让其重新选择地址
            ArtDialog dialog = new ArtDialog(this,false);
            View contentView = View.inflate(this, R.layout.dialog_content_layout, null);
            ImageView imageView = contentView.findViewById(R.id.dialog_content_img);
            TextView textView = contentView.findViewById(R.id.dialog_content_msg);

            imageView.setImageResource(R.drawable.address_update_img);
            textView.setText("城市地址有更新，需重新选择收货地址！");

            dialog.addContentView(contentView);
            dialog.setButtonLeft("取消", R.color.text_black6, new ArtDialog.CustomAlertDialogClickListener() {
                @Override
                public boolean onclick(View view) {
                    return false;
                }
            });
            dialog.setButtonRight("确定", R.color.blue_btn_bg, new ArtDialog.CustomAlertDialogClickListener() {
                @Override
                public boolean onclick(View view) {
                    Intent intent = new Intent(AddressNewActivity.this, AddressAddActivity.class);
                    if (addressInfoBean.getLatLng() != null) {
                        intent.putExtra("LAT_LNG", addressInfoBean.getLatLng());
                    }
                    startActivityForResult(intent, REQUEST_CODE);
                    return false;
                }
            });

            DialogUtil.getInstance().close();
            return;
        }

        // aid is written by onActivityResult after AddressAddActivity returns; the street picker
        // also needs it as "did".
        if (TextUtils.isEmpty(addressInfoBean.getAid())) { //收货地址iD 三级地址的id
            Toast.makeText(AddressNewActivity.this, "请先选择收货地址", Toast.LENGTH_SHORT).show();
            DialogUtil.getInstance().close();
            return;
        }
        params.put("aid", addressInfoBean.getAid());

        if (TextUtils.isEmpty(addressInfoBean.getSid())) { //街道ID
            Toast.makeText(AddressNewActivity.this, "请先选择街道", Toast.LENGTH_SHORT).show();
            DialogUtil.getInstance().close();
            return;
        }
        params.put("sid", addressInfoBean.getSid());

        // Detail is read from the edit text at save time, so manual edits override the detail the
        // area picker filled in.
        addressInfoBean.setDetail(acAddressInsertDetail.getText().toString());
        if (TextUtils.isEmpty(addressInfoBean.getDetail())) { //详细地址
            Toast.makeText(AddressNewActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
            DialogUtil.getInstance().close();
            return;
        }
        params.put("detail", addressInfoBean.getDetail());

        if (!TextUtils.isEmpty(addressInfoBean.getFlag())) { //是否默认地址
            params.put("flag", addressInfoBean.getFlag());
        }

        /***
         * 经纬度
         */
        params.put("map_x", addressInfoBean.getMap_x());
        params.put("map_y", addressInfoBean.getMap_y());

        // map_x and map_y are sent even when empty, since the coordinate check above covers only
        // entities with an id. The request runs asynchronously and both callbacks close the
        // loading dialog.
        saveCall = HttpHelper.getJsonService().saveAddressInfo(params);
        saveCall.enqueue(new Callback<HttpResult<String>>() {

            @Override
            public void onResponse(Call<HttpResult<String>> call, Response<HttpResult<String>> response) {
                // An HTTP error status or a missing body counts as failure; the server's msg is
                // shown only when a body exists.
                if (!response.isSuccessful() || response.body() == null) {
                    Utils.showTextToast(LCWebApplication._context, "网络请求失败");
                    DialogUtil.getInstance().close();
                    return;
                }
                //保存成功
                Toast.makeText(AddressNewActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                DialogUtil.getInstance().close();

                //返回上个页面，刷新列表
                setResult(RESULT_OK, getIntent());
                // setResult comes before finish so the caller receives RESULT_OK together with its
                // own original intent.
                finish();
            }

            @Override
            public void onFailure(Call<HttpResult<String>> call, Throwable t) {
                // Transport failures, such as no connection, get the same toast as an HTTP error.
                Utils.showTextToast(LCWebApplication._context, "网络请求失败");
                DialogUtil.getInstance().close();
            }
        });

    }


    /**
     * 设置选中样式
     */
    private void setCheck(TextView textView, boolean isCheck) {
        // Picks the filled or empty check image according to isCheck and attaches it to the text
        // view.
        Drawable drawable;

        if (isCheck) {
            drawable = getResources().getDrawable(R.drawable.choose_btn_full);
        } else {
            drawable = getResources().getDrawable(R.drawable.choose_btn_enpty);
        }

        /****
         * 此处一定要调用setBounds()方法，要不然图片大小会不会按用户要求显示
         */
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Argument order is left, top, right, bottom, so the image sits to the right of the text.
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected void responseNetExceptionClickEvent() {

    }

    /**
     * Clicks on the area row, street row and default toggle all arrive here through the listeners
     * set in AddressNewActivity_ViewBinding.
     */
    @OnClick({R.id.ac_address_insert_address, R.id.address_new_street_item, R.id.address_new_default_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ac_address_insert_address:
                //选择地址
                Intent intent = new Intent(AddressNewActivity.this, AddressAddActivity.class);
                // The current entity is sent to the picker only when it has both a LatLng and a
                // city; otherwise no ADDRESS_INFO extra is sent.
                if (addressInfoBean.getLatLng() != null && !TextUtils.isEmpty(addressInfoBean.getCity())) {
                    intent.putExtra(ADDRESS_INFO, addressInfoBean);
                }
                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.address_new_street_item:
                //选择街道
                if (addressInfoBean != null && !TextUtils.isEmpty(addressInfoBean.getAid())) {
                    Intent intent1 = new Intent(AddressNewActivity.this, StreetActivity.class);
                    intent1.putExtra("did", addressInfoBean.getAid());
                    //进入街道页面
                    startActivityForResult(intent1, REQUEST_CODE);
                } else {
                    Toast.makeText(AddressNewActivity.this, "请先选择收货地址", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.address_new_default_tv:
                //设置默认地址
                addressInfoBean.setFlag("0".equals(addressInfoBean.getFlag()) ? "1" : "0");
                setCheck(addressNewDefaultTv, "1".equals(addressInfoBean.getFlag()));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK or 101, such as a cancel, leaves the form
        // unchanged.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {//地址
                // Only aid, detail and the coordinates are copied from the returned entity; name,
                // phone, id and flag keep the values already in the form.
                ReceiverAddressEntity address = data.getParcelableExtra(ADDRESS_INFO);
                addressInfoBean.setAid(address.getAid()); //地址ID
                addressInfoBean.setDetail(address.getDetail()); // 详细地址
                addressInfoBean.setMap_x(address.getMap_x());
                addressInfoBean.setMap_y(address.getMap_y());
                Logger.i("onActivityResult " + new Gson().toJson(address));
                acAddressInsertAddress.setValue(address.getPCD());
                acAddressInsertDetail.setText(address.getDetail());

                //清空街道ID,街道名称
                addressInfoBean.setSid("");
                addressInfoBean.setStreet("");
                // The old street belonged to the previous area, so the row is reset and save will
                // ask for a new street.
                addressNewStreetItem.setValue("请选择");
            } else if (resultCode == 101) {//街道
                // The UnionEntity under "obj" supplies the street id and name shown in the row.
                unionEntity = data.getParcelableExtra("obj");
                addressInfoBean.setSid(unionEntity.getSid()); //街道ID 唯一ID
                addressInfoBean.setStreet(unionEntity.getsName()); //街道名称
                addressNewStreetItem.setValue(unionEntity.getsName());
            }
        }
    }
}
