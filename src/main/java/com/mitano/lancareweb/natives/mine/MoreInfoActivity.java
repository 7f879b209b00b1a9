/*
 * Shows a user's profile, lets the user edit it, and posts the changes to the server. The profile
 * arrives as a Parcelable BaseInfoResult in the "baseInfoEntity" intent extra. onCreate binds the
 * views, initData fills them from that model and chooses the doctor or personal layout, and
 * addListener wires the title bar and the ID row. Edits come back through onActivityResult, bottom
 * sheets, a date dialog and a popup, and each one writes into baseInfoResult.getData() and
 * refreshes its view. requestSaveData builds POST parameters from that shared model plus a few
 * view texts, and on success returns the updated model to the caller with RESULT_OK.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.ChooseDateDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.EditInfoActivity;
import com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener;
import com.mitano.lancareweb.natives.contract.AddressActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.BaseInfoEntity;
import com.mitano.lancareweb.natives.entity.BaseInfoResult;
import com.mitano.lancareweb.natives.entity.Clinics;
import com.mitano.lancareweb.natives.entity.DepartmentEntity;
import com.mitano.lancareweb.natives.entity.Positional;
import com.mitano.lancareweb.natives.entity.UnionEntity;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.SoftInputUtil;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheet;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheetList;
import com.mitano.lancareweb.widget.listitem.FlowLayout;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;
import com.mitano.lancareweb.widget.listitem.KeyFlowItem;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.KeyValueVerticalItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The one piece of state every editor writes into and the save request reads from is
 * baseInfoResult. Most handlers first call checkDateNULL, so a screen opened without a model only
 * shows toasts instead of reading it.
 */
public class MoreInfoActivity extends BaseActivity {
    /**
     * Assigned the current instance in onCreate, so it always refers to the most recently created
     * screen.
     */
    public static MoreInfoActivity _activity;
    /**
     * These request codes are passed to startActivityForResult and matched in onActivityResult.
     * The address picker is different: it is started with request code 1 and its result is
     * recognised by result code 103.
     */
    private final int REQUEST_CODE_EDIT_ID = 10001;
    private final int REQUEST_CODE_EDIT_DESC = 10002;
    private final int REQUEST_CODE_EDIT_DOC_DESC = 10003;
    private final int REQUEST_CODE_EDIT_DOC_GOODAT = 10004;
    private final int REQUEST_CODE_EDIT_DOC_ADDRESS = 10005;
    private final int REQUEST_CODE_EDIT_PHONE = 10006;
    private final int REQUEST_CODE_EDIT_EMAIL = 10007;
    /**
     * Read from the launching intent and null when the extra is missing. Editors change its data
     * object in place, and a successful save hands the whole object back to the caller under
     * "resultDate".
     */
    private BaseInfoResult baseInfoResult;
    private TitleLayout titleLayout;
    private KeyValueItem ac_more_info_gender, ac_more_info_phone, ac_more_info_email, ac_more_info_desc;
    private KeyEditItem ac_more_info_name;
    private TextView ac_more_info_residence_value;
    private TextView ac_more_info_edit_id, ac_more_info_select_id;
    private EditText edit_telphone;
    private ImageView ac_more_info_select_id_arrow;
    private View ac_more_info_doctor, ac_more_info_office_layout;
    private EditText ac_more_info_office_value;
    // DOCTOR
    private KeyValueVerticalItem ac_more_info_age, ac_more_info_department, ac_more_info_title, ac_more_info_record;
    /**
     * Like the vertical doctor items above, these are looked up only in the doctor branch of
     * setLayout, so they stay null for non-doctor profiles.
     */
    private KeyFlowItem ac_more_info_goodat, ac_more_info_address;
    /**
     * Holds the tag texts currently shown in the matching flow item, rebuilt by generateItem.
     * goodatList is also the starting list handed to the tag editor.
     */
    private ArrayList<String> addressList = new ArrayList<>();
    private ArrayList<String> goodatList = new ArrayList<>();
    private RelativeLayout rl_card_id, ac_more_telphone;

    /**
     * Starts true and is set to false in addListener when the model reports that the ID number may
     * not be edited.
     */
    private boolean isIdEditable = true;
    /**
     * A new popup is created on each selectIDType call, and OnSelectIdTypeListener dismisses it
     * after a choice.
     */
    private PopupWindow selectIdTypeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, which looks up every view by id.
        setContentView(R.layout.activity_more_info);
        _activity = this;
        initView();
    }

    private void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        ac_more_info_gender = (KeyValueItem) findViewById(R.id.ac_more_info_gender);
        ac_more_info_name = (KeyEditItem) findViewById(R.id.ac_more_info_name);
        ac_more_info_residence_value = (TextView) findViewById(R.id.ac_more_info_residence_value);
        ac_more_info_office_layout = findViewById(R.id.ac_more_info_office_layout);
        ac_more_info_office_value = (EditText) findViewById(R.id.ac_more_info_office_value);
        ac_more_info_phone = (KeyValueItem) findViewById(R.id.ac_more_info_phone);
        ac_more_info_email = (KeyValueItem) findViewById(R.id.ac_more_info_email);
        ac_more_info_desc = (KeyValueItem) findViewById(R.id.ac_more_info_desc);
        ac_more_info_doctor = findViewById(R.id.ac_more_info_doctor);
        ac_more_info_select_id = (TextView) findViewById(R.id.ac_more_info_select_id);
        ac_more_info_select_id_arrow = (ImageView) findViewById(R.id.ac_more_info_select_id_arrow);
        ac_more_info_edit_id = (TextView) findViewById(R.id.ac_more_info_edit_id);
        rl_card_id = (RelativeLayout) findViewById(R.id.rl_card_id);
        ac_more_telphone = (RelativeLayout) findViewById(R.id.ac_more_telphone);
        edit_telphone = (EditText) findViewById(R.id.edit_telphone);
        // Caps the contact telephone at 12 characters. requestSaveData separately rejects a
        // non-empty value shorter than 7.
        InputFilter[] filters = {new InputFilter.LengthFilter(12)};
        edit_telphone.setFilters(filters);
        // initData has to run before addListener: it loads baseInfoResult from the intent, and
        // addListener then null-checks that model and reads isIdEditable from it.
        initData();
        addListener();
        // Registered once the views are ready and unregistered in onDestroy, so a logout broadcast
        // can close this screen while it exists.
        EventBus.getDefault().register(this);

    }

    /**
     * Receives plain String events on the main thread. Only the logout-finish message closes the
     * screen; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (msg.equals("natives.ddfaoamp.logout.finish")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // With no intent, only a failure toast is shown. With an intent but no model,
        // checkDateNULL shows its own toast and no view is filled.
        Intent intent = getIntent();
        if (intent != null) {
            baseInfoResult = intent.getParcelableExtra("baseInfoEntity");
            // 异常处理
            if (checkDateNULL()) {
                return;
            }

            ac_more_info_name.setValue(baseInfoResult.getData().getFullname());
            ac_more_info_gender.setValue(baseInfoResult.getData().getGender());
            ac_more_info_edit_id.setText(baseInfoResult.getData().getCitizen_id_number());
            ac_more_info_phone.setValue(baseInfoResult.getData().getMobile());
            ac_more_info_email.setValue(baseInfoResult.getData().getEmail());
            // Joins the seven address parts with single spaces in a fixed order: province, city,
            // area, street, village, community, then detail. setLocation trims the result and
            // shows the hint if nothing is left.
            setLocation(baseInfoResult.getData().getProvincename() + " "
                    + baseInfoResult.getData().getCityname() + " " + baseInfoResult.getData().getAreaname()
                    + " " + baseInfoResult.getData().getStreetname() + " " + baseInfoResult.getData().getVillagename()
                    + " " + baseInfoResult.getData().getCommunityname() + " " + baseInfoResult.getData().getMylocation());

            // An is_doctor value of exactly "1" selects the doctor layout; any other string
            // selects the personal layout.
            setLayout(baseInfoResult.getData().getIs_doctor().equals("1"));

            // When the stored is_auth flag is "1", the name becomes read-only and tapping it only
            // shows the verified-user message.
            if (Constant.getValue(this, "is_auth").equals("1")) {
                ac_more_info_name.setEditable(false);
                ac_more_info_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.showTextToast(MoreInfoActivity.this, getResources().getString(R.string.is_auth_msg));
                    }
                });
            }
            // For a verified user, tapping the ID row only shows the verified message; otherwise
            // it opens the verification web page. addListener gives the ID text the same handling.
            rl_card_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constant.getValue(MoreInfoActivity.this, "is_auth").equals("1")) {
                        Utils.showTextToast(MoreInfoActivity.this, getResources().getString(R.string.is_auth_msg));
                    } else {
                        locationToWebView(LCWebApplication.MAIN_URL + "verified?from=baseinfo");

                    }
                }
            });

        } else {
            Utils.showTextToast(this, "获取数据失败");
        }
    }

    private void addListener() {
        // The title bar's menu action is the only trigger for saving the profile.
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMenuClick() {
                requestSaveData();
            }
        });
        // 异常处理
        if (checkDateNULL()) {
            // This return comes after the title listener is attached, so back and save still
            // respond without a model; save then stops at its own null check.
            return;
        }
        // isIdEditable only goes from true to false here; nothing in this class sets it back.
        if (!baseInfoResult.getData().isIdEditable()) {
            isIdEditable = false; //身份证不可编辑
        }
        ac_more_info_edit_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.getValue(MoreInfoActivity.this, "is_auth").equals("1")) {
                    Utils.showTextToast(MoreInfoActivity.this, getResources().getString(R.string.is_auth_msg));
                } else {
                    locationToWebView(LCWebApplication.MAIN_URL + "verified?from=baseinfo");

                }
            }
        });
        // The office field starts unfocusable, so a tap reaches onClick and selectOffice, which
        // makes it focusable and opens the keyboard.
        ac_more_info_office_value.setFocusable(false);
        // IME_NULL is the action Android reports for an Enter key press. On it, the field becomes
        // unfocusable again and the keyboard is hidden. Returning true consumes every editor
        // action, including ones with other action ids.
        ac_more_info_office_value.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_NULL) {
                ac_more_info_office_value.setFocusable(false);
                SoftInputUtil.hideSoftInput(MoreInfoActivity.this, ac_more_info_edit_id);
            }
            return true;
        });
    }

    private void setLayout(boolean isDoctor) {
        // The hospital text is filled for both kinds of user, but its row is visible only in the
        // doctor branch.
        ac_more_info_office_value.setText(baseInfoResult.getData().getHospital());
        if (isDoctor) {
            // 职业为：医生
            ac_more_info_office_layout.setVisibility(View.VISIBLE);
            ac_more_info_desc.setVisibility(View.GONE);
            ac_more_info_doctor.setVisibility(View.VISIBLE);
            ac_more_telphone.setVisibility(View.GONE);  //隐藏输入手机号
            // The doctor-only views are looked up here, and the OnAddClick handler that opens
            // their editors is attached only in this branch.
            ac_more_info_age = (KeyValueVerticalItem) findViewById(R.id.ac_more_info_age);
            ac_more_info_address = (KeyFlowItem) findViewById(R.id.ac_more_info_address);
            ac_more_info_department = (KeyValueVerticalItem) findViewById(R.id.ac_more_info_department);
            ac_more_info_title = (KeyValueVerticalItem) findViewById(R.id.ac_more_info_title);
            ac_more_info_goodat = (KeyFlowItem) findViewById(R.id.ac_more_info_goodat);
            ac_more_info_record = (KeyValueVerticalItem) findViewById(R.id.ac_more_info_record);
            OnAddClick onClickListener = new OnAddClick();
            ac_more_info_age.setOnAddClickListener(onClickListener);
            ac_more_info_address.setOnAddClickListener(onClickListener);
            ac_more_info_department.setOnAddClickListener(onClickListener);
            ac_more_info_title.setOnAddClickListener(onClickListener);
            ac_more_info_goodat.setOnAddClickListener(onClickListener);
            ac_more_info_record.setOnAddClickListener(onClickListener);

            // A work age is shown as the number followed by 年, so "5" displays as "5年". An empty
            // age passes an empty string, and setViewDate then shows the hint instead.
            setViewDate(ac_more_info_age, TextUtils.isEmpty(baseInfoResult.getData().getDoctor_age()) ? "" : baseInfoResult.getData().getDoctor_age() + "年", R.string.hint_doc_work_age);
            setViewDate(ac_more_info_department, baseInfoResult.getData().getDoctor_department(), R.string.hint_department);
            setViewDate(ac_more_info_title, baseInfoResult.getData().getDoctor_positional(), R.string.hint_job_title);
            // Tags arrive as one delimited string and clinics as a list, so different generateItem
            // overloads handle them.
            generateItem(ac_more_info_goodat, baseInfoResult.getData().getTags(), R.string.hint_good_at, goodatList);
            generateItem(ac_more_info_address, baseInfoResult.getData().getClinics(), R.string.hint_office, addressList);
            setRecord(baseInfoResult.getData().getAbout_me());

        } else {
            // 个人：联系电话和个人简介
            ac_more_info_desc.setVisibility(View.GONE);
            // The personal branch shows the contact telephone and hides the doctor section and
            // office row. The description row stays hidden in this branch as well.
            ac_more_telphone.setVisibility(View.VISIBLE);
            ac_more_info_doctor.setVisibility(View.GONE);
            ac_more_info_office_layout.setVisibility(View.GONE);
            // The description text is still filled here, even though its row is hidden.
            setDescText(baseInfoResult.getData().getAbout_me());
            edit_telphone.setText(baseInfoResult.getData().getTelephone());

        }
    }

    // 点击事件
    public void onClick(View view) {
        // 异常处理
        if (checkDateNULL()) {
            return;
        }
        // Dispatches taps by view id. Phone and email open their own edit screens with the current
        // value and its public-visibility flag, and the results come back in onActivityResult.
        switch (view.getId()) {
            case R.id.ac_more_info_desc: {
                String content = baseInfoResult.getData().getAbout_me();
                // "未填写" is the placeholder setDescText shows for an empty description, so it is
                // turned back into an empty string before the editor opens.
                startEditInfoActivity("编辑个人介绍", (TextUtils.isEmpty(content) || content.equals("未填写")) ? "" : content, "未填写", REQUEST_CODE_EDIT_DESC); // 个人简介
                break;
            }
            case R.id.ac_more_info_phone:
                Intent phoneIntent = new Intent(this, EditPhoneActivity.class);
                phoneIntent.putExtra("editPhone", baseInfoResult.getData().getMobile());
                phoneIntent.putExtra("editPhoneIsOpen", baseInfoResult.getData().isMobileOpen());
                startActivityForResult(phoneIntent, REQUEST_CODE_EDIT_PHONE);
                break;
            case R.id.ac_more_info_email:
                Intent emailIntent = new Intent(this, EditEmailActivity.class);
                emailIntent.putExtra("editEmail", baseInfoResult.getData().getEmail());
                emailIntent.putExtra("editEmailIsOpen", baseInfoResult.getData().isEmailOpen());
                startActivityForResult(emailIntent, REQUEST_CODE_EDIT_EMAIL);
                break;
            // Gender can be changed only while is_auth is not "1". Otherwise the name field's
            // keyboard is closed before the gender sheet opens.
            case R.id.ac_more_info_gender:  //是否认证
                if (Constant.getValue(this, "is_auth").equals("1")) {
                    Utils.showTextToast(this, getResources().getString(R.string.is_auth_msg));
                } else {
                    Tool.closeKeybord(ac_more_info_name, this);
                    chooseGender();
                }

                break;
            // Both the residence text and its surrounding layout open the address picker.
            case R.id.ac_more_info_residence_value:
            case R.id.ac_more_info_residence_layout:
                selectAddress();
                break;
            // Both the office row and its text field switch the field into editing mode.
            case R.id.ac_more_info_office_layout:
            case R.id.ac_more_info_office_value:
                selectOffice();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edit screens return their text under "resultDate". Each branch updates both the
        // model and the matching view, so a later save sends the new value.
        if (resultCode == RESULT_OK) {
            String retStr = data.getStringExtra("resultDate");
            if (requestCode == REQUEST_CODE_EDIT_ID) {  // 身份证号
                ac_more_info_edit_id.setText(retStr);
            } else if (requestCode == REQUEST_CODE_EDIT_DESC) { // 编辑个人简介
                setDescText(retStr);
                baseInfoResult.getData().setAbout_me(retStr);
            } else if (requestCode == REQUEST_CODE_EDIT_DOC_DESC) { // 编辑履历
                setRecord(retStr);
                // The doctor record and the personal description both write about_me, which is the
                // single field sent under that name on save.
                baseInfoResult.getData().setAbout_me(retStr);
            } else if (requestCode == REQUEST_CODE_EDIT_DOC_GOODAT) {   // 编辑擅长疾病
                // An empty tag result is skipped, so the model and the shown tags keep their
                // previous values.
                if (!TextUtils.isEmpty(retStr)) {
                    baseInfoResult.getData().setTags(retStr);
                    generateItem(ac_more_info_goodat, retStr, R.string.hint_good_at, goodatList);
                }
            } else if (requestCode == REQUEST_CODE_EDIT_DOC_ADDRESS) {  // 编辑诊所地址

            } else if (requestCode == REQUEST_CODE_EDIT_PHONE) {
                // The visibility flag is read only when the phone screen reports that it changed;
                // the model's current value serves as the fallback default.
                if (data.getBooleanExtra("isChangePhoneOpen", false)) {
                    boolean changePhoneOpenType = data.getBooleanExtra("changePhoneOpenType", baseInfoResult.getData().isMobileOpen());
                    baseInfoResult.getData().setMobileType(changePhoneOpenType);
                }
                // The mobile number is copied into the model and the row on every OK result from
                // the phone screen, whether or not the visibility flag changed.
                baseInfoResult.getData().setMobile(retStr);
                ac_more_info_phone.setValue(retStr);
            } else if (requestCode == REQUEST_CODE_EDIT_EMAIL) {
                // Same pattern as the phone branch: the email visibility flag is taken only when
                // reported as changed.
                if (data.getBooleanExtra("isChangeEmailOpen", false)) {
                    boolean changeEmailOpenType = data.getBooleanExtra("changeEmailOpenType", baseInfoResult.getData().isEmailOpen());
                    baseInfoResult.getData().setEmailType(changeEmailOpenType);
                }
                baseInfoResult.getData().setEmail(retStr);
                ac_more_info_email.setValue(retStr);
            }
        }
        // Result code 103 marks a returned address whatever the request code. The ids come from
        // the UnionEntity in the "obj" extra, and the names come from separate string extras.
        if (resultCode == 103) {
            UnionEntity unionEntity = data.getParcelableExtra("obj");
            baseInfoResult.getData().setProvinceid(unionEntity.getPid());
            baseInfoResult.getData().setCityid(unionEntity.getCid());
            baseInfoResult.getData().setAreaid(unionEntity.getDid());
            baseInfoResult.getData().setStreetid(unionEntity.getSid());
            baseInfoResult.getData().setVillageid(unionEntity.getVillageid());
            baseInfoResult.getData().setCommunityid(unionEntity.getCommunityId());
            String address = data.getExtras().getString("address");
            String street = data.getExtras().getString("street");
            String village = data.getExtras().getString("village");
            String community = data.getExtras().getString("community");
            String info = data.getExtras().getString("info");
            // "address" holds province, city and area separated by single spaces. For example, "A
            // B C" gives provincename A, cityname B and areaname C.
            String[] address1 = address.split(" ");
            baseInfoResult.getData().setProvincename(address1[0]);
            baseInfoResult.getData().setCityname(address1[1]);
            baseInfoResult.getData().setAreaname(address1[2]);
            baseInfoResult.getData().setStreetname(street);
            baseInfoResult.getData().setVillagename(village);
            baseInfoResult.getData().setCommunityname(community);
            baseInfoResult.getData().setMylocation(info);
            // The display string uses the same space-joined order as initData, so both paths show
            // addresses the same way.
            setLocation(address + " " + street + " " + village + " " + community + " " + info);
        }

    }

    // 保存请求
    private void requestSaveData() {
        // 异常处理
        if (checkDateNULL()) {
            return;
        }
        // Checks run in a fixed order: a non-empty name, then the ID number, then (for
        // non-doctors) the telephone length. A failed check shows a toast and sends nothing.
        final String fullName = ac_more_info_name.getValue();
        if (TextUtils.isEmpty(fullName)) {
            Utils.showTextToast(this, "请输入姓名");
            return;
        }
        // 判断身份证是否可以编辑
        if (baseInfoResult.getData().isIdEditable() && !TextUtils.isEmpty(baseInfoResult.getData().getCitizen_id_number())) {
            // The ID field must be non-empty only when the ID is editable and the model already
            // held a number; otherwise the field text is sent as it stands.
            if (TextUtils.isEmpty(EditTextUtil.getText(ac_more_info_edit_id))) {
                Utils.showTextToast(this, "请输入证件号");
                return;
            }
        }
        // The name is written into the model before the request, so it stays changed even if the
        // request fails. Hospital, ID number and telephone reach the model only in onSuccess.
        baseInfoResult.getData().setFullname(fullName);

        // Parameters go in a form-style POST. Gender is sent as the code from getGenderType, not
        // the displayed text, and the address is sent as ids plus the free-text mylocation.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        params.add(new BasicNameValuePair("fullname", fullName));
        params.add(new BasicNameValuePair("gender", baseInfoResult.getData().getGenderType()));
        params.add(new BasicNameValuePair("citizen_id_number", EditTextUtil.getText(ac_more_info_edit_id)));
        // This sends the text typed into the office field. It is copied into the model only in
        // onSuccess below.
        params.add(new BasicNameValuePair("hospital", EditTextUtil.getText(ac_more_info_office_value)));
        params.add(new BasicNameValuePair("about_me", baseInfoResult.getData().getAbout_me()));
        params.add(new BasicNameValuePair("provinceid", baseInfoResult.getData().getProvinceid()));
        params.add(new BasicNameValuePair("cityid", baseInfoResult.getData().getCityid()));
        params.add(new BasicNameValuePair("areaid", baseInfoResult.getData().getAreaid()));
        params.add(new BasicNameValuePair("streetid", baseInfoResult.getData().getStreetid()));
        params.add(new BasicNameValuePair("villageid", baseInfoResult.getData().getVillageid()));
        params.add(new BasicNameValuePair("communityid", baseInfoResult.getData().getCommunityid()));
        params.add(new BasicNameValuePair("mylocation", baseInfoResult.getData().getMylocation()));
        // Doctors send work age, department number, title number and tags. Everyone else sends
        // only the telephone, which must be empty or at least 7 characters: "123456" is rejected
        // and "1234567" accepted.
        if (baseInfoResult.getData().isDoctor()) {
            params.add(new BasicNameValuePair("doctor_age", baseInfoResult.getData().getDoctor_age()));
            params.add(new BasicNameValuePair("doctor_department_number", baseInfoResult.getData().getDoctor_department_number()));
            params.add(new BasicNameValuePair("doctor_positional_number", baseInfoResult.getData().getDoctor_positional_number()));
            params.add(new BasicNameValuePair("tags", baseInfoResult.getData().getTags()));
        } else {
            String telphone = EditTextUtil.getText(edit_telphone);
            if (!TextUtils.isEmpty(telphone) && telphone.length() < 7) {
                Utils.showTextToast(MoreInfoActivity.this, "请输入正确的联系电话");
                return;
            }
            params.add(new BasicNameValuePair("telephone", telphone));
        }

        // The progress dialog is shown only once every check has passed, just before the request
        // is posted.
        DialogUtil.getInstance().show(this, "数据保存中,请稍后...");
        HttpRequest.getInstance().requestPost(UrlManager.UP_DATA_USER_INFO, params, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String response) {
                // Copies the view-only values into the model, stores name, gender and region names
                // in shared preferences via Constant, then returns the whole model under
                // "resultDate" and closes the screen.
                baseInfoResult.getData().setHospital(EditTextUtil.getText(ac_more_info_office_value));
                baseInfoResult.getData().setCitizen_id_number(EditTextUtil.getText(ac_more_info_edit_id));
                baseInfoResult.getData().setTelephone(EditTextUtil.getText(edit_telphone));
                HashMap<String, String> map = new HashMap<>();
                map.put("full_name", fullName);
                map.put("gender", baseInfoResult.getData().getGenderType());
                map.put("province_name", baseInfoResult.getData().getProvincename());
                map.put("city_name", baseInfoResult.getData().getCityname());
                map.put("are_name", baseInfoResult.getData().getAreaname());
                map.put("street_name", baseInfoResult.getData().getStreetname());
                Constant.editSharedPreferences(map, MoreInfoActivity.this);
                Utils.showTextToast(MoreInfoActivity.this, "保存成功");
                Intent intent = new Intent();
                intent.putExtra("resultDate", baseInfoResult);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(String errorMessage) {
                // A failure only calls the base listener, so the screen stays open with the user's
                // edits still in place.
                super.onFailed(errorMessage);
            }
        });
    }

    // 填充Item
    private void setViewData(BaseInfoEntity entity) {
        // Fills only the name item from the given entity.
        ac_more_info_name.setValue(entity.getFullname());
    }

    // 设置详细地址
    private void setLocation(String locationStr) {
        // Trimming makes a string of bare separators count as empty. For example, initData joining
        // seven empty parts leaves six spaces, which trim to "" and show the hint in the hint
        // colour.
        locationStr = locationStr.trim();
        if (TextUtils.isEmpty(locationStr)) {
            ac_more_info_residence_value.setTextColor(getResources().getColor(R.color.hint_color));
        } else {
            ac_more_info_residence_value.setTextColor(getResources().getColor(R.color.input_text_color));
        }
        String text = TextUtils.isEmpty(locationStr) ? getResources().getString(R.string.hint_live_address) : locationStr;
        ac_more_info_residence_value.setText(text);
    }

    // 编辑医院名称
    private void selectOffice() {
        // Makes the field focusable, focuses it, puts the cursor at the end of the trimmed text
        // length, and opens the keyboard. addListener's editor action reverses this.
        ac_more_info_office_value.setFocusableInTouchMode(true);
        ac_more_info_office_value.setFocusable(true);
        ac_more_info_office_value.requestFocus();
        ac_more_info_office_value.setSelection(ac_more_info_office_value.getText().toString().trim().length());
        SoftInputUtil.showSoftInput(this, ac_more_info_office_value);
    }

    // 设置个人介绍
    private void setDescText(String descStr) {
        if (TextUtils.isEmpty(descStr)) {
            ac_more_info_desc.setValue("未填写");
            ac_more_info_desc.setValueColor(R.color.hint_color);
        } else {
            // Text longer than 10 characters is cut to its first 9 characters plus "...". So a
            // 12-character text shows as 9 characters and "...", while a text of exactly 10
            // characters is shown whole.
            descStr = descStr.length() > 10 ? (descStr.substring(0, 9) + "...") : descStr;
            ac_more_info_desc.setValue(descStr);
            ac_more_info_desc.setValueColor(R.color.input_text_color);
        }
    }

    // 设置值，为空时显示提示文字
    private void setViewDate(KeyValueVerticalItem item, String valueStr, int msgId) {
        // An empty value is replaced by the hint string. The flag passed to setValue is true only
        // if the resulting text, hint included, is empty.
        String text = TextUtils.isEmpty(valueStr) ? getResources().getString(msgId) : valueStr;
        item.setValue(text, TextUtils.isEmpty(text));
    }

    // 设置履历
    private void setRecord(String content) {
        // The colour is chosen from the raw content before the hint is substituted, so the hint
        // text always appears in the hint colour.
        if (TextUtils.isEmpty(content)) {
            ac_more_info_record.setValueColor(R.color.hint_color);
        } else {
            ac_more_info_record.setValueColor(R.color.input_text_color);
        }
        String text = TextUtils.isEmpty(content) ? getResources().getString(R.string.hint_record) : content;
        ac_more_info_record.setValue(text, false, -1);
    }

    // 选择性别
    private void chooseGender() {
        // Each run inflates a new sheet. The model stores the codes "m" and "f", which the save
        // sends through getGenderType, while the row shows the Chinese display text.
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_choose_gender, null);
        final BottomSheet bottomSheet = new BottomSheet.Builder(this).contentView(contentView).build();
        bottomSheet.show();

        contentView.findViewById(R.id.gender_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseInfoResult.getData().setGender("m");
                ac_more_info_gender.setValue("男");
                bottomSheet.dismiss();
            }
        });
        contentView.findViewById(R.id.gender_woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseInfoResult.getData().setGender("f");
                ac_more_info_gender.setValue("女");
                bottomSheet.dismiss();
            }
        });
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
            }
        });
    }

    // 跳转界面：编辑个人信息
    private void startEditInfoActivity(String editTitle, String editText, String edittextHint, int requestCode) {
        // A null or empty text becomes "". The result comes back under "resultDate" with the same
        // request code, which onActivityResult uses to choose the field.
        String editTextStr = TextUtils.isEmpty(editText) ? "" : editText;
        startActivityForResult(new Intent(this, EditInfoActivity.class)
                .putExtra("editTitle", editTitle)
                .putExtra("editText", editTextStr)
                .putExtra("editTextHint", edittextHint), requestCode);
    }

    // 跳转界面：编辑Tag
    private void startEditTagActivity(String tagTitle, ArrayList<String> tagList, int requestCode, String edittextHint, String editBtnTxt) {
        // The same hint string is sent both as defaultText and as editTagsHint. The list passed in
        // is goodatList, so the editor starts from the tags currently shown.
        startActivityForResult(new Intent(this, EditTagActivity.class)
                .putExtra("tagTitle", tagTitle)
                .putExtra("editTags", tagList)
                .putExtra("defaultText", edittextHint)
                .putExtra("editAddBtn", editBtnTxt)
                .putExtra("editTagsHint", edittextHint), requestCode);
    }

    // 设置医龄
    private void showChooseDate() {
        new ChooseDateDialog(this).setOnSelectedDateListener(new ChooseDateDialog.OnSelectedDateListener() {
            @Override
            public void onSelected(int selectedY, int selectedM, int selectedD) {
                // The picked date is joined without zero padding, so 2010, 3 and 7 become
                // "2010-3-7". DateUtil parses that string and converts it to a whole-number age,
                // which is stored as a string and shown with 年.
                int doctorAge = DateUtil.getDoctorAgeOfInt(DateUtil.parseDate(selectedY + "-" + selectedM + "-" + selectedD, 2));
                baseInfoResult.getData().setDoctor_age(doctorAge + "");
                setViewDate(ac_more_info_age, doctorAge + "年", R.string.hint_doc_work_age);
            }
        });
    }

    // 设置工作科室
    private void showChooseDepartment() {
        // Titles are collected in the same order as departmentList, so a sheet position indexes
        // both the title array and the entity list, and the department id and title stay paired.
        final List<DepartmentEntity> departmentList = baseInfoResult.getDepartment_info();
        List<String> list = new ArrayList<>();
        for (DepartmentEntity entity : departmentList) {
            list.add(entity.getTitle());
        }
        final String[] departments = list.toArray(new String[list.size()]);
        BottomSheetList bottomSheetList = new BottomSheetList(this, departments, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                baseInfoResult.getData().setDoctor_department_number(departmentList.get(position).getId());
                baseInfoResult.getData().setDoctor_department(departments[position]);
                ac_more_info_department.setValue(departments[position], false);
            }
        });
        bottomSheetList.show();
    }

    // 设置工作职称
    private void showChooseJobTitle() {
        // Built the same way as the department sheet: the position picks both the title text and
        // the matching positional id.
        final List<Positional> positionalList = baseInfoResult.getPositional_info();
        List<String> list = new ArrayList<>();
        for (Positional entity : positionalList) {
            list.add(entity.getTitle());
        }
        final String[] jobTitles = list.toArray(new String[list.size()]);
        BottomSheetList bottomSheetList = new BottomSheetList(this, jobTitles, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                baseInfoResult.getData().setDoctor_positional(jobTitles[position]);
                baseInfoResult.getData().setDoctor_positional_number(positionalList.get(position).getId());
                ac_more_info_title.setValue(jobTitles[position], false);
            }
        });
        bottomSheetList.show();
    }

    private void selectAddress() {
        // The current ids and names are passed so the picker can start from the saved address. The
        // province, city and area names are space-joined in the same form onActivityResult later
        // splits.
        BaseInfoEntity entity = baseInfoResult.getData();
        String address = entity.getProvincename() + " " + entity.getCityname() + " " + entity.getAreaname();
        startActivityForResult(new Intent(this, AddressActivity.class)
                .putExtra("sid", entity.getStreetid())
                .putExtra("did", entity.getAreaid()).putExtra("cid", entity.getCityid())
                .putExtra("pid", entity.getProvinceid()).putExtra("villageid",entity.getVillageid())
                .putExtra("village",entity.getVillagename()).putExtra("communityId",entity.getCommunityid())
                .putExtra("community",entity.getCommunityname()).putExtra("info",entity.getMylocation())
                .putExtra("street", entity.getStreetname()).putExtra("address", address), 1);
    }

    // 选择证件类型
    private void selectIDType(View anchorView) {
        // Each call builds a fresh popup below the anchor. The arrow points up while the popup is
        // shown and is restored by the dismiss listener. A background drawable plus
        // outside-touchable lets a tap outside close it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_id_type, null);
        selectIdTypeDialog = new PopupWindow(this);
        selectIdTypeDialog.setFocusable(true);
        selectIdTypeDialog.setContentView(contentView);
        selectIdTypeDialog.setOutsideTouchable(true);
        selectIdTypeDialog.setBackgroundDrawable(new ColorDrawable(0));
        selectIdTypeDialog.showAsDropDown(anchorView);
        ac_more_info_select_id_arrow.setImageResource(R.drawable.img_search_point_top);
        // Each of the three id-type entries gets its own listener instance; all of them share the
        // same handling in OnSelectIdTypeListener.
        contentView.findViewById(R.id.type_id).setOnClickListener(new OnSelectIdTypeListener());
        contentView.findViewById(R.id.type_id2).setOnClickListener(new OnSelectIdTypeListener());
        contentView.findViewById(R.id.type_id3).setOnClickListener(new OnSelectIdTypeListener());
        selectIdTypeDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ac_more_info_select_id_arrow.setImageResource(R.drawable.img_search_point_bottom);
            }
        });
    }

    // 点击事件
    private class OnAddClick implements KeyValueVerticalItem.OnAddClickListener {
        /**
         * Routes add taps from the doctor items by view id. An id without a case, such as the
         * clinic-address item, does nothing.
         */
        @Override
        public void onAddClick(int id) {
            // 异常处理
            if (checkDateNULL()) {
                return;
            }

            switch (id) {
                case R.id.ac_more_info_age: // 设置医龄
                    showChooseDate();
                    break;
                case R.id.ac_more_info_department:  // 设置工作科室
                    showChooseDepartment();
                    break;
                case R.id.ac_more_info_title:   // 设置工作职称
                    showChooseJobTitle();
                    break;
                case R.id.ac_more_info_record:  // 设置个人履历
                    // The record item shows the hint when it is empty, so hint text is mapped back
                    // to "" before editing and the hint is passed on as the editor's hint.
                    String recordValue = ac_more_info_record.getValue();
                    String recordHint = getResources().getString(R.string.hint_record);
                    recordValue = (TextUtils.isEmpty(recordValue) || recordValue.equals(recordHint)) ? "" : recordValue;
                    startEditInfoActivity("编辑履历", recordValue, recordHint, REQUEST_CODE_EDIT_DOC_DESC);
                    break;
                case R.id.ac_more_info_goodat:  // 编辑擅长疾病
                    startEditTagActivity("编辑擅长疾病", goodatList, REQUEST_CODE_EDIT_DOC_GOODAT, getResources().getString(R.string.hint_good_at), "添加擅长");
                    break;
            }
        }
    }

    /**
     * Returns true and shows a toast when no model was loaded. Every caller returns at once on
     * true, so nothing after the check ever reads a null model.
     */
    private boolean checkDateNULL() {
        if (baseInfoResult == null) {
            Toast.makeText(this, "数据获取失败！", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    // 设置Tag
    private void generateItem(KeyFlowItem parentView, List<Clinics> clinicsList, int textHintId, ArrayList<String> list) {
        FlowLayout flowLayout = parentView.getValueView();
        // The add button would show only for a non-null empty list, but any null or empty list
        // hides the whole item. Otherwise each clinic title becomes a tag and is appended to list.
        boolean showAddBtn = clinicsList != null && clinicsList.isEmpty();
        parentView.setAddBtnViewVisibility(showAddBtn);
        list.clear();
        if (clinicsList == null || clinicsList.isEmpty()) {
            parentView.setVisibility(View.GONE);
        } else {
            for (Clinics clinics : clinicsList) {
                String text = clinics.getTitle();
                generateItem(flowLayout, text, list);
            }
        }
    }

    // 设置Tag
    private void generateItem(KeyFlowItem parentView, String clinicsStr, int textHintId, ArrayList<String> list) {
        FlowLayout flowLayout = parentView.getValueView();
        // An empty tag string shows the add button and uses the hint text as the string to split
        // and display. Existing tag views are removed first, so repeated calls replace the tags
        // instead of adding to them.
        boolean showAddBtn = TextUtils.isEmpty(clinicsStr);
        parentView.setAddBtnViewVisibility(showAddBtn);
        clinicsStr = TextUtils.isEmpty(clinicsStr) ? getResources().getString(textHintId) : clinicsStr;
        list.clear();
        flowLayout.removeAllViews();
        // Commas and spaces are both turned into "-", so all three act as separators. For example,
        // "a,b c" becomes "a-b-c" and then [a, b, c]. Empty pieces are dropped by the inner
        // generateItem. When the string is empty, the hint text is split and shown, but the list
        // is left empty.
        clinicsStr = clinicsStr.replace(",", "-").replace(" ", "-");
        String[] clinicss = clinicsStr.split("-");
        for (int i = 0; i < clinicss.length; i++) {
            generateItem(flowLayout, clinicss[i], list);
        }
        // The inner call added the hint pieces to the list, so clearing it here keeps hint text
        // out of the list the tag editor receives.
        if (showAddBtn) {
            list.clear();
        }

    }

    // 设置Tag
    private void generateItem(FlowLayout flowLayout, String clinics, ArrayList<String> list) {
        // Empty pieces, such as those between two separators next to each other, are skipped. Each
        // kept piece is appended to list and shown as a bordered 14sp TextView, with padding and
        // margins converted from dp by MeasureUtil.
        if (!TextUtils.isEmpty(clinics)) {
            list.add(clinics);
            TextView textView = new TextView(this);
            textView.setTextSize(14);
            textView.setText(clinics);
            textView.setTextColor(getResources().getColor(R.color.input_text_color));
            textView.setBackgroundResource(R.drawable.tag_circle_border_bg);
            textView.setPadding(MeasureUtil.dp(this, 10), MeasureUtil.dp(this, 4), MeasureUtil.dp(this, 10), MeasureUtil.dp(this, 4));
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.rightMargin = MeasureUtil.dp(this, 10);
            marginLayoutParams.bottomMargin = MeasureUtil.dp(this, 4);
            textView.setLayoutParams(marginLayoutParams);
            flowLayout.addView(textView);
        }
    }

    private class OnSelectIdTypeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Sets the label to one of the three id types by the tapped entry's id. The popup is
            // then dismissed, and its dismiss listener restores the arrow.
            switch (v.getId()) {
                case R.id.type_id:
                    ac_more_info_select_id.setText("身份证号");
                    break;
                case R.id.type_id2:
                    ac_more_info_select_id.setText("驾驶证号");
                    break;
                case R.id.type_id3:
                    ac_more_info_select_id.setText("军官证号");
                    break;
            }
            selectIdTypeDialog.dismiss();
        }
    }

}
