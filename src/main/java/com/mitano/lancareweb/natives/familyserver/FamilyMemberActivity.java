/*
 * Shows one family member's details and lets the user add a new member, edit or delete an existing
 * one, and open that member's services. onCreate reads the intent extras, and checkUI then chooses
 * add mode or edit mode. Add mode prefills the guardian fields from the household-head request;
 * edit mode loads the member record. Every server call posts through FinalHttp with the stored
 * cookie and user agent, branches on the JSON "res" code and forwards a parsed BaseResponse to
 * resultHandler, which fills the form, shows a dialog, or sets the activity result and finishes.
 * The avatar flow runs permission checks, then the camera or gallery, then a crop activity, and
 * leaves the cropped file in tempFile for the next add or update to upload.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.RelationDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.bean.RelationBean;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.newactivity.MyPrescriptionActivity;
import com.mitano.lancareweb.natives.pharmacy.PharmacyMainActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.yolanda.nohttp.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listeners on the same instance: View clicks for every row and button,
 * ActionSheet item clicks for the avatar source menu, and PermissionUtils callbacks, which the
 * storage and camera flows register by passing this.
 */
public class FamilyMemberActivity extends BaseActivity implements View.OnClickListener, ActionSheet.MenuItemClickListener, PermissionUtils.PermissionCheckCallBack {

    private CircularImage headImage;//头像
    private TextView titleInfo, guardian_name, guardian_id_card;//成员信息
    private TextView updateMember;//修改成员
    private TextView deleteMember;//删除成员
    private EditText name;//成员姓名
    private TextView relationShip;//成员关系
    private EditText idCard;//成员身份证号
    private EditText phoneNum;//成员手机号码

    private RelativeLayout healthRecords;//健康档案
    private RelativeLayout register;//报名挂号
    private RelativeLayout inoculationReservation;//疫苗预约
    private RelativeLayout referralRecord;//转诊记录
    private RelativeLayout rrMember;//用户
    private RelativeLayout rrRelation;//关系
    private RelativeLayout rrHeadImg;//选择头像

    private RelativeLayout online_buy_medicine;
    private RelativeLayout sacn_qrcode;
    private RelativeLayout online_consult;
    private RelativeLayout old_age_service;
    private RelativeLayout show_report;
    private RelativeLayout already_sign_list;

    private ImageView arrow_one;


    private TextView addSubmit;//添加成员
    private LinearLayout ll_guardian_box, ll_delete_box;//监护人信息
    private ImageView back;

    /**
     * Name of the folder under the external storage root where crop writes the cropped avatar; the
     * PHOTO_REQUEST_CUT branch reads the file back from the same folder.
     */
    public static final String KEY_PHOTO_PATH = "photo_path";
    private static final String FAMILY_FILE_NAME = "family_member_avatar.jpg";
    /**
     * Avatar to upload. It is null until a photo is taken or cropped; while null, addFamilyMember
     * and updateFamilyMember send no avatar field.
     */
    private File tempFile;
    /**
     * Intent extra keys. COME_FROM must carry IS_ADD or IS_EDIT, because checkUI and
     * setMemberDetial call from.equals and would throw on a missing value.
     */
    public static final String MEMBER_NAME = "member_name";
    public static final String COME_FROM = "from";
    public static final String IS_ADD = "add";
    public static final String IS_EDIT = "edit";
    public static final String IS_REGISTER = "register";

    /**
     * Result code set after a successful update outside the register flow, so the caller can tell
     * an edit apart from a RESULT_OK add or delete.
     */
    private static final int UPDATE_FAMILY_REQUEST_CODE = 99;
    private String from, memberName;
    /**
     * Member id from the "member_id" extra, or -1 when it is absent. It is sent as "mid" on
     * detail, update and delete requests and is appended to scanned QR URLs.
     */
    private int mid;
    private int spaceid;
    /**
     * Position of this member in the caller's list. In the register flow it is returned with
     * result codes 104 (delete) and 105 (update) so the caller knows which row changed.
     */
    private int index;
    /**
     * When true in edit mode, the relation row shows its arrow and can be changed; otherwise an
     * edit-mode click on that row is ignored.
     */
    private boolean isHomeOwner = false;//是否是户主
    /**
     * Register flow flag. It changes what each result returns: the new userId and userName after
     * an add, index and userName after an update, and index after a delete.
     */
    private boolean isRegister;
    /**
     * 成员关系str
     */
    private String relationInfo = "其他";
    /**
     * Relation id sent as "relationtype". It is taken from the intent, replaced by the loaded
     * member record, or replaced by the RelationDialog choice; it falls back to "1".
     */
    private String relationtype = "1";//关系的id
    RelationDialog _dialog;
    /**
     * Relation options from getRelationShip. The relation row does nothing until this arrives,
     * because the dialog is only built when it is non-null.
     */
    RelationBean _relation;//关系列表对象
    /**
     * Member record loaded in edit mode. Update and every service row check it for null, so clicks
     * made before MEMBER_INFO arrives do nothing.
     */
    private MemberBean memberDetial;
    /**
     * Message codes for resultHandler. Each sender puts a specific msg.obj: a String for
     * ERROR_RESULT and DELETE_SUCCESS, a BaseResponse of MemberBean for the member cases, and a
     * BaseResponse of RelationBean for RELATION_SUCCESS.
     */
    private static final int ERROR_RESULT = 0;//错误结果
    private static final int ADD_MEMBER_SUCCESS = 1;//添加用户的结果
    private static final int MEMBER_INFO = 2;//成员信息
    private static final int UPDATE_SUCCESS = 3;//修改成功
    private static final int RELATION_SUCCESS = 4;// 成员关系
    private static final int DELETE_SUCCESS = 5;//删除成员
    private static final int ADD_MEMBER_SEARCH = 6;//新增成员查询
    private static final int UPDATE_SUCCESS_SEARCH = 7; //修改成功查询
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. The QR scanner uses
     * the literal 19 instead.
     */
    public static final int PHOTO_REQUEST_CAMERA = 11;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 12;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 13;// 结果
    private List<String> relationShips;
    int op = 0;
    /**
     * Handler created on the activity's thread. The HTTP callbacks hand parsed results here with
     * obtainMessage(...).sendToTarget(), and each case casts msg.obj back to the type its sender
     * used.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than the ones listed fall through silently.
            switch (msg.what) {
                case ERROR_RESULT:
                    Toast.makeText(FamilyMemberActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case ADD_MEMBER_SUCCESS:// 添加用户
                    // Register flow: it records "isRoad" as true in shared preferences and returns
                    // the created member's userid as a string together with the fullname, both
                    // taken from the server response.
                    if (isRegister) {
                        Constant.editSharedPreferences("isRoad", true, FamilyMemberActivity.this);
                        BaseResponse<MemberBean> response = (BaseResponse<MemberBean>) msg.obj;
                        setResult(RESULT_OK, new Intent().putExtra("userId", String.valueOf(response.getData().getUserid()))
                                .putExtra("userName", response.getData().getFullname()));
                    } else {
                        setResult(RESULT_OK);
                    }
                    // The search screen keeps a static reference to itself; finishing it here
                    // closes it together with this screen after a successful add.
                    if (SearchMemberActivity._activity != null) {
                        SearchMemberActivity._activity.finish();
                    }
                    FamilyMemberActivity.this.finish();
                    break;
                // A res code of 2 from the add endpoint carries a server message. showDialog
                // displays it and offers to continue on the search screen.
                case ADD_MEMBER_SEARCH:// 新增成员查询
                    BaseResponse<MemberBean> response1 = (BaseResponse<MemberBean>) msg.obj;
                    showDialog(response1.getMsg());
                    break;
                case MEMBER_INFO:// 成员信息
                    BaseResponse<MemberBean> response2 = (BaseResponse<MemberBean>) msg.obj;
                    // Keeps the record for later clicks before filling the form, so update and the
                    // service rows can use it.
                    memberDetial = response2.getData();
                    setMemberDetial(memberDetial);
                    break;
                case UPDATE_SUCCESS:// 修改
                    BaseResponse<MemberBean> response3 = (BaseResponse<MemberBean>) msg.obj;
                    // Only the id and name from the update response are copied into the cached
                    // record. The other fields keep the values loaded earlier.
                    if (memberDetial != null) {
                        memberDetial.setUserid(response3.getData().getUserid());
                        memberDetial.setFullname(response3.getData().getFullname());
                    }
                    // In the register flow it returns code 105 with the index and name and closes.
                    // Otherwise it stays open, refreshes the title and shows the server message.
                    if (isRegister) {
                        setResult(105, new Intent().putExtra("index", index).putExtra("userName", memberDetial.getFullname()));
                        FamilyMemberActivity.this.finish();
                    } else {
                        setResult(UPDATE_FAMILY_REQUEST_CODE);
                        titleInfo.setText(memberDetial.getFullname());
                        Tool.showToast(FamilyMemberActivity.this, response3.getMsg());
                    }
                    break;
                case UPDATE_SUCCESS_SEARCH:// 修改成功查询
                    BaseResponse<MemberBean> response4 = (BaseResponse<MemberBean>) msg.obj;
                    showDialog(response4.getMsg());
                    break;
                // Stores the relation list. Nothing is shown yet; the list is used when the
                // relation row is tapped.
                case RELATION_SUCCESS:
                    BaseResponse<RelationBean> response5 = (BaseResponse<RelationBean>) msg.obj;
                    _relation = response5.getData();
                    break;
                case DELETE_SUCCESS:// 删除
                    // Code 104 tells the register caller which index was removed. Outside that
                    // flow the caller just gets RESULT_OK.
                    if (isRegister) {
                        setResult(104, new Intent().putExtra("index", index));
                    } else {
                        setResult(RESULT_OK);
                    }
                    FamilyMemberActivity.this.finish();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        // ButterKnife is bound, but every view used below is looked up by hand in initView.
        ButterKnife.bind(this);
        // 判断是否是修改成员
        from = getIntent().getStringExtra(COME_FROM);
        memberName = getIntent().getStringExtra(MEMBER_NAME);
        isRegister = getIntent().getBooleanExtra(IS_REGISTER, false);
        // Missing int extras fall back to -1 for member_id, spaceid and index. These values are
        // sent to the server as strings, so -1 is sent as "-1".
        mid = getIntent().getIntExtra("member_id", -1);
        spaceid = getIntent().getIntExtra("spaceid", -1);
        index = getIntent().getIntExtra("index", -1);
        isHomeOwner = getIntent().getBooleanExtra("isHomeOwner", false);
        // A missing relationtype extra falls back to "1", the same default the request builders
        // use.
        relationtype = getIntent().getStringExtra("relationtype") == null ? "1" : getIntent().getStringExtra("relationtype");
        // getExtras() is dereferenced directly here, so the launching intent must carry extras;
        // with COME_FROM required, it always does.
        op = getIntent().getExtras().getInt("op", 0);
        relationShips = new ArrayList<>();
        // 初始化view
        initView();
        // 检查，更新UI
        checkUI();
        // A search key passed in from the search screen is put into a field by its length: 18
        // characters go to the ID card field and 11 to the phone field. For example, "13800000000"
        // has 11 characters and lands in phoneNum. Any other length is dropped.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("searchkey"))) {
            String searchkey = getIntent().getStringExtra("searchkey");
            // Filling idCard fires the TextWatcher, so an 18-character key can also reveal the
            // guardian box.
            if (searchkey.length() == 18) {
                idCard.setText(searchkey);
            } else if (searchkey.length() == 11) {
                phoneNum.setText(searchkey);
            }
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);

        arrow_one = (ImageView) findViewById(R.id.arrow_one);
        titleInfo = (TextView) findViewById(R.id.title_info);
        updateMember = (TextView) findViewById(R.id.update_member);
        headImage = (CircularImage) findViewById(R.id.img_head);
        deleteMember = (TextView) findViewById(R.id.delete_member);
        addSubmit = (TextView) findViewById(R.id.add_submit);
        // rrMember and rrHeadImg are both bound to R.id.rr_one, so the avatar row and the "member"
        // row are the same view. onClick handles it as the avatar menu, and setMemberDetial
        // toggles its clickability.
        rrMember = (RelativeLayout) findViewById(R.id.rr_one);

        online_buy_medicine = (RelativeLayout) findViewById(R.id.online_buy_medicine);
        online_consult = (RelativeLayout) findViewById(R.id.online_consult);
        old_age_service = (RelativeLayout) findViewById(R.id.old_age_service);
        show_report = (RelativeLayout) findViewById(R.id.show_report);
        sacn_qrcode = (RelativeLayout) findViewById(R.id.sacn_qrcode);
        already_sign_list = (RelativeLayout) findViewById(R.id.already_sign_list);
        ll_delete_box = (LinearLayout) findViewById(R.id.ll_delete_box);

        name = (EditText) findViewById(R.id.name);
        relationShip = (TextView) findViewById(R.id.relation_ship);
        idCard = (EditText) findViewById(R.id.id_card);
        phoneNum = (EditText) findViewById(R.id.phone_num);
        healthRecords = (RelativeLayout) findViewById(R.id.health_records);
        register = (RelativeLayout) findViewById(R.id.register);
        inoculationReservation = (RelativeLayout) findViewById(R.id.inoculation_reservation);
        referralRecord = (RelativeLayout) findViewById(R.id.referral_record);
        rrRelation = (RelativeLayout) findViewById(R.id.rr_two);
        // Same view as rrMember; setMemberDetial uses this reference to lock the avatar row when
        // the member disallows edits.
        rrHeadImg = (RelativeLayout) findViewById(R.id.rr_one);
        ll_guardian_box = (LinearLayout) findViewById(R.id.ll_guardian_box);
        guardian_name = (EditText) findViewById(R.id.guardian_name);
        guardian_id_card = (EditText) findViewById(R.id.guardian_id_card);

        rrRelation.setOnClickListener(this);
        rrMember.setOnClickListener(this);
        healthRecords.setOnClickListener(this);
        register.setOnClickListener(this);
        inoculationReservation.setOnClickListener(this);
        referralRecord.setOnClickListener(this);
        addSubmit.setOnClickListener(this);
        updateMember.setOnClickListener(this);
        deleteMember.setOnClickListener(this);
        online_buy_medicine.setOnClickListener(this);
        online_consult.setOnClickListener(this);
        old_age_service.setOnClickListener(this);
        show_report.setOnClickListener(this);
        sacn_qrcode.setOnClickListener(this);
        already_sign_list.setOnClickListener(this);
        back.setOnClickListener(this);
        // The guardian box is re-checked on every keystroke. It shows only when the text is
        // exactly 18 characters long and StringUtil.getRealYear returns 14 or less; any other
        // length hides it.
        idCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入完身份证号后，检测，如果小于14岁，就显示监护人信息。
                if (s.length() == 18 && StringUtil.getRealYear(s.toString()) <= 14) {
                    // Shown for minors so their guardian name and ID number can be entered and
                    // sent as guardianName and guardianIdcard.
                    ll_guardian_box.setVisibility(View.VISIBLE);
                } else {
                    ll_guardian_box.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 进入成员设置页面，将成员信息设置好，并同步到界面上。
     */
    private void setMemberDetial(MemberBean memberDetial) {
        // A null record leaves the form as checkUI set it.
        if (memberDetial != null) {
            relationInfo = memberDetial.getRelation();
            relationtype = String.valueOf(memberDetial.getRelationtype());
            name.setText(memberDetial.getFullname());// 名字
            idCard.setText(memberDetial.getCitizen_id_number());// idcard
            phoneNum.setText(memberDetial.getMobile());// phoneNum
            relationShip.setText(relationInfo);// 成员关系
            // Guardian values are only copied in edit mode. Add mode fills these fields from
            // getHomeOwnerInfo instead.
            if (from.equals(IS_EDIT)) {
                guardian_name.setText(memberDetial.getGuardian_name());//监护人
                guardian_id_card.setText(memberDetial.getGuardian_idcard());//监护人身份证
            }
            // The household head's relation cannot be edited, so the relation row is hidden when
            // the relation string equals "户主".
            if (relationInfo.equals("户主")) {
                rrRelation.setVisibility(View.GONE);
            } else {
                rrRelation.setVisibility(View.VISIBLE);
            }
            // A modify value of 1 unlocks the avatar, name, ID and phone inputs, and 2 locks them.
            // Any other value leaves the inputs as they were. The update button separately refuses
            // to submit when modify is 2.
            if (memberDetial.getModify() == 1) {
                rrHeadImg.setClickable(true);
                name.setEnabled(true);
                idCard.setEnabled(true);
                phoneNum.setEnabled(true);
            } else if (memberDetial.getModify() == 2) {
                rrHeadImg.setClickable(false);
                name.setEnabled(false);
                idCard.setEnabled(false);
                phoneNum.setEnabled(false);
            }
            // Uses the application context so the image load does not hold a reference to this
            // activity.
            GlideUtil.getInstance().loadImageView(this.getApplicationContext(),memberDetial.getAvatar(),headImage);
        }
    }

    /**
     * 对UI进行页面回显
     */
    private void checkUI() {
        // Add mode: shows the submit button, hides the delete, update and record rows, and uses
        // the intent's relation or "其他".
        if (from.equals(IS_ADD)) {//用户添加
            rrRelation.setVisibility(View.VISIBLE);
            arrow_one.setVisibility(View.VISIBLE);
            String relation = "其他";
            if (getIntent().getStringExtra("relation") != null) {
                relation = getIntent().getStringExtra("relation");
            }
            relationInfo = relation;
            relationShip.setText(relation);
            titleInfo.setText("新增成员");
            addSubmit.setVisibility(View.VISIBLE);
            ll_delete_box.setVisibility(View.GONE);
            deleteMember.setVisibility(View.GONE);
            updateMember.setVisibility(View.GONE);
            healthRecords.setVisibility(View.GONE);
            register.setVisibility(View.GONE);
            inoculationReservation.setVisibility(View.GONE);
            referralRecord.setVisibility(View.GONE);
            // Prefills the guardian fields with the household head's name and ID number, so a
            // minor member's guardian defaults to the head.
            getHomeOwnerInfo();
        } else if (from.equals(IS_EDIT)) {// 成员修改
            // Edit mode: the relation comes from the intent until the member record replaces it in
            // setMemberDetial.
            String relation = "其他";
            if (getIntent().getStringExtra("relation") != null) {
                relation = getIntent().getStringExtra("relation");
            }
            relationInfo = relation;//户主
            if (relation.equals("户主")) {
                rrRelation.setVisibility(View.GONE);
            } else {
                rrRelation.setVisibility(View.VISIBLE);
//                如果当前用户是户主
                if (isHomeOwner) {
                    // The arrow tells the user that the relation row can be tapped; onClick
                    // enforces the same householder rule.
                    arrow_one.setVisibility(View.VISIBLE);
                } else {
                    arrow_one.setVisibility(View.INVISIBLE);
                }
            }
            // The title starts as the passed-in name; after an update it is replaced by the
            // server's fullname.
            titleInfo.setText(memberName);
            addSubmit.setVisibility(View.GONE);
            updateMember.setVisibility(View.VISIBLE);
            // Asynchronous: the form fields stay empty until MEMBER_INFO arrives.
            getMemberDetialInfo(mid);
        }
        // Runs after either branch, and also when from matches neither mode, so the relation
        // options load in every case.
        getRelationShip();
    }


    /**
     * 添加成员
     */
    private void addFamilyMember() {
        // The loading dialog is closed on every exit path: an avatar compression failure, a
        // network failure and any server reply.
        DialogUtil.getInstance().show(this, "添加成员...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        try {
            params.put("uid", Constant.getUserId(this));
            params.put("spaceid", String.valueOf(spaceid));
            // Tool.CompressImage reads tempFile. If the file is missing, it throws
            // FileNotFoundException and the add is abandoned without a request.
            if (tempFile != null) {
                params.put("avatar", Tool.CompressImage(tempFile));
            }
            params.put("fullname", name.getText().toString());
            params.put("citizen_id_number", idCard.getText().toString());
            // A null relation or type falls back to "其他" and "1", matching the defaults used at
            // startup.
            params.put("relation", relationInfo == null ? "其他" : relationInfo);
            params.put("mobile", phoneNum.getText().toString());
            params.put("relationtype", relationtype == null ? "1" : relationtype);
            params.put("guardianName", guardian_name.getText().toString().trim());
            params.put("guardianIdcard", guardian_id_card.getText().toString().trim());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            DialogUtil.getInstance().close();
            return;
        }
        // Each request builds its own FinalHttp client with the stored session cookie and app user
        // agent, so it shares the web session of the rest of the app.
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // Timeout in milliseconds: 20 * 1000 gives 20 seconds.
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.ADD_FAMILY_MEMBER, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(FamilyMemberActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsobj = new JSONObject(obj.toString());
                    // The server's res code picks the outcome: 1 means added, 0 means an error
                    // message, and 2 means the member must be found through search. Any other code
                    // closes the dialog and does nothing else.
                    if (jsobj.getInt("res") == 1) {// 添加成功
                        resultHandler.obtainMessage(ADD_MEMBER_SUCCESS, JSON.parseObject(jsobj.toString(),
                                new TypeReference<BaseResponse<MemberBean>>() {
                                })).sendToTarget();
                    } else if (jsobj.getInt("res") == 0) {
                        // optString with a default of "" gives an empty toast when the server
                        // sends no msg.
                        resultHandler.obtainMessage(ERROR_RESULT, jsobj.optString("msg", "")).sendToTarget();
                    } else if (jsobj.getInt("res") == 2) {
                        resultHandler.obtainMessage(ADD_MEMBER_SEARCH, JSON.parseObject(jsobj.toString(),
                                new TypeReference<BaseResponse<MemberBean>>() {
                                })).sendToTarget();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or has no integer "res", lands here and is reported
                    // as a network failure.
                    e.printStackTrace();
                    Utils.showTextToast(FamilyMemberActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * 修改成员信息
     */
    private void updateFamilyMember() {
        // Same flow as addFamilyMember but posted to the update endpoint with "mid". Its res 2
        // reply goes to UPDATE_SUCCESS_SEARCH.
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        try {
            params.put("uid", Constant.getUserId(this));
            // The member id selects which record the server changes. A missing extra sends "-1".
            params.put("mid", String.valueOf(mid));
            if (tempFile != null) {
                params.put("avatar", Tool.CompressImage(tempFile));
            }
            params.put("spaceid", String.valueOf(spaceid));
            params.put("fullname", name.getText().toString());
            params.put("citizen_id_number", idCard.getText().toString());
            params.put("relation", relationInfo == null ? "其他" : relationInfo);
            params.put("mobile", phoneNum.getText().toString());
            params.put("relationtype", relationtype == null ? "1" : relationtype);
            params.put("guardianName", guardian_name.getText().toString().trim());
            params.put("guardianIdcard", guardian_id_card.getText().toString().trim());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            DialogUtil.getInstance().close();
            return;
        }
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.UPDATE_MEMBER_USER, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(FamilyMemberActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsobj = new JSONObject(obj.toString());
                    // UPDATE_SUCCESS reads getData() from this response to refresh the cached id
                    // and name.
                    if (jsobj.getInt("res") == 1) {// 修改成功
                        resultHandler.obtainMessage(UPDATE_SUCCESS, JSON.parseObject(jsobj.toString(),
                                new TypeReference<BaseResponse<MemberBean>>() {
                                })).sendToTarget();
                    } else if (jsobj.getInt("res") == 0) {// 错误结果
                        resultHandler.obtainMessage(ERROR_RESULT, jsobj.optString("msg", "")).sendToTarget();
                    } else if (jsobj.getInt("res") == 2) {
                        // Leads to the same search-or-cancel dialog as the add flow.
                        resultHandler.obtainMessage(UPDATE_SUCCESS_SEARCH, JSON.parseObject(jsobj.toString(),
                                new TypeReference<BaseResponse<MemberBean>>() {
                                })).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showTextToast(FamilyMemberActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * 删除成员
     */
    private void deleteMember() {
        // Called only from the confirmation dialog in initDialog.
        DialogUtil.getInstance().show(this, "正在删除...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // Only the user and member ids are sent. There is no avatar, so no FileNotFoundException
        // handling is needed.
        params.put("uid", Constant.getUserId(this));
        params.put("mid", String.valueOf(mid));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.DELETE_FAMILY_MEMBER, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(FamilyMemberActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsobj = new JSONObject(obj.toString());
                    if (jsobj.getInt("res") == 1) {// 删除成功
                        // The msg string is attached, but the DELETE_SUCCESS case only sets the
                        // result and finishes.
                        resultHandler.obtainMessage(DELETE_SUCCESS, jsobj.optString("msg", "")).sendToTarget();
                    } else if (jsobj.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, jsobj.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showTextToast(FamilyMemberActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * 获取成员信息
     */
    private void getMemberDetialInfo(int memberId) {
        // Loads one member for edit mode. On success the record reaches setMemberDetial through
        // the MEMBER_INFO message.
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("mid", String.valueOf(memberId));
        // The city code is sent because the record holds per-city service links such as healthurl
        // and inocuurl.
        params.put("citycode", Constant.getValue(this, "city_code"));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.GET_MEMBER_INFO, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the loading dialog is only closed: no message is shown and the form
                // stays empty.
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsobj = new JSONObject(obj.toString());
                    if (jsobj.getInt("res") == 1) {// 成员信息
                        resultHandler.obtainMessage(MEMBER_INFO, JSON.parseObject(jsobj.toString(),
                                new TypeReference<BaseResponse<MemberBean>>() {
                                })).sendToTarget();
                    } else if (jsobj.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, jsobj.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged here, unlike the add and update flows, which
                    // show a toast.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取成员关系
     */
    private void getRelationShip() {
        // Fetches the relation options with an empty parameter set and without a loading dialog,
        // so it runs in the background during startup.
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.GET_RELATION_SHIP, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed fetch leaves _relation null, and the relation row then ignores taps.
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                try {
                    JSONObject jsobj = new JSONObject(obj.toString());
                    if (jsobj.getInt("res") == 1) {// 成员关系
                        // The parsed list is stored as _relation by the RELATION_SUCCESS case.
                        resultHandler.obtainMessage(RELATION_SUCCESS, JSON.parseObject(jsobj.toString(),
                                new TypeReference<BaseResponse<RelationBean>>() {
                                })).sendToTarget();
                    } else if (jsobj.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, jsobj.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 提示并跳转到成员查询页面
     */
    public void showDialog(String msg) {
        // Used for res 2 replies. Confirming moves the user to the search screen with the current
        // form context, and cancelling just closes the dialog.
        final SelfDialog dialog = new SelfDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(msg);
        dialog.setYesOnclickListener("马上去", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Finishes any existing search screen first, so only one remains on the back
                // stack.
                if (SearchMemberActivity._activity != null) {
                    SearchMemberActivity._activity.finish();
                }
                // op 1, the space id, the chosen relation and type, and the trimmed ID number are
                // passed on, so the search can continue with what was typed here.
                startActivity(new Intent(FamilyMemberActivity.this, SearchMemberActivity.class).putExtra("op", 1)
                        .putExtra("spaceid", spaceid)
                        .putExtra("relation", relationInfo).putExtra("relationtype", relationtype).putExtra("id_no", FamilyMemberActivity.this.idCard.getText().toString().trim()));
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*
     * 成员类型选择
     */
    private void showRelationShipChoice(final List<String> relationShips) {
        // Builds an action-sheet picker from a plain string list. A pick sets relationInfo and the
        // label but leaves relationtype unchanged.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setCancelButtonTitle("取消");
        actionSheet.addItems(relationShips);
        actionSheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition, String itemTitle) {
                // The position indexes the same list passed in, so the chosen label matches the
                // row that was tapped.
                relationInfo = relationShips.get(itemPosition);
                relationShip.setText(relationShips.get(itemPosition));
            }
        });
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }


    @Override
    public void onClick(View v) {
        // Each row and button is dispatched by view id. Unknown ids fall to default.
        switch (v.getId()) {
            case R.id.sacn_qrcode://二维码扫描
                // The QR scanner needs only the camera permission.
                String[] reqs = {Manifest.permission.CAMERA};
                // When judgePermission returns true, the scanner is not opened; a permission
                // message is shown instead.
                if (PermissionUtils.judgePermission(FamilyMemberActivity.this, Manifest.permission.CAMERA)) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(FamilyMemberActivity.this, Manifest.permission.CAMERA);
                    return;
                }
                // A non-empty list from checkMorePermissions stops the launch. It either shows a
                // message (when the Utils.isHarmonyOs branch applies) or shows an explanation
                // dialog that requests the permissions when dismissed.
                final List<String> neverDeniedList = PermissionUtils.checkMorePermissions(this, reqs);
                if (com.mitano.lancareweb.natives.util.Utils.isHarmonyOs() && neverDeniedList.size() > 0 && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(neverDeniedList)) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(FamilyMemberActivity.this, neverDeniedList.toArray(new String[neverDeniedList.size()]));
                    return;
                }
                // The dialog cannot be cancelled, so the user must tap its button, which triggers
                // the permission request. The scanner opens on a later tap, once the list is
                // empty.
                if (neverDeniedList.size() > 0) {
                    ArrayList<PermissionDialogBean> permissionBeans = new ArrayList<>();
                    if (neverDeniedList.contains(Manifest.permission.CAMERA)) {
                        permissionBeans.add(new PermissionDialogBean(R.drawable.camera_permission, "相机权限", "拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。"));
                    }
                    PermissionDialog permissionDialog = new PermissionDialog(this, permissionBeans);
                    permissionDialog.setCancelable(false);
                    permissionDialog.setCanceledOnTouchOutside(false);
                    permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                        @Override
                        public void know() {
                            permissionDialog.dismiss();
                            PermissionUtils.requestMorePermissions(FamilyMemberActivity.this, reqs, 0);
                        }
                    });
                    permissionDialog.show();
                    return;
                }
                // Request code 19 brings the scan result back to onActivityResult, which opens it
                // in DisplayActivity.
                Intent it = new Intent();
                it.setClass(this, CaptureActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(it, 19);
                break;
            case R.id.back:
                this.finish();
                break;
            case R.id.update_member:// 修改成员的基本信息
                // Nothing happens until the record has loaded. A member with modify 2 gets a toast
                // and no request is sent.
                if (memberDetial != null) {
                    if (memberDetial.getModify() == 2) {
                        Tool.showToast(this, "TA不允许修改个人资料信息");
                    } else {
                        updateFamilyMember();
                    }
                }
                break;
            case R.id.delete_member://删除用户
                initDialog("确定", "取消", "您是否确定删除此成员?");
                break;
            case R.id.add_submit:// 添加成员
                // Only the name and ID card are checked locally; phone and guardian values are
                // sent as entered, even if empty.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(idCard.getText().toString())) {
                    Toast.makeText(this, "身份证不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                addFamilyMember();
                break;
            case R.id.rr_one:// 点击头像
                setTheme(R.style.ActionSheetStyleIOS7);
                ActionSheet actionSheet = new ActionSheet(this);
                actionSheet.setCancelButtonTitle("取消");
                actionSheet.addItems("从图片库选择", "打开相机");
                actionSheet.setItemClickListener(this);
                actionSheet.setCancelableOnTouchMenuOutside(true);
                actionSheet.showMenu();
                break;
            case R.id.rr_two:// 成员类型
                // In edit mode, only the householder may change a relation. This matches the arrow
                // shown in checkUI.
                if (from.equals(IS_EDIT) && !isHomeOwner) {
                    return;
                }
                // A new RelationDialog is built on every tap, seeded with the current relation
                // text and type so the current choice is preselected.
                if (_relation != null) {
                    _dialog = new RelationDialog(FamilyMemberActivity.this, _relation, relationInfo, relationtype);
                    if (_dialog.isShowing()) {
                        return;
                    }
                    _dialog.setOnSelectListener(new RelationDialog.OnSelectListener() {

                        @Override
                        public void getValue(String type, String info) {
                            // The picked text and id are stored together, so the next add or
                            // update sends a matching relation and relationtype.
                            relationInfo = info;
                            relationtype = type;
                            relationShip.setText(info);
                        }
                    });
                    _dialog.show();
                }
                break;
            case R.id.health_records:// 健康档案
                // The service rows open URLs from the loaded record, so each waits for
                // MEMBER_INFO.
                if (memberDetial != null) {
                    locationToWebView(memberDetial.getHealthurl());
                }
                break;
            case R.id.register:// 注册
                // The only service row that does not need the member record: it opens a fixed path
                // under MAIN_URL.
                locationToWebView(LCWebApplication.MAIN_URL + "settings/wap-register-apply");
                break;
            case R.id.inoculation_reservation:// 疫苗预约
                if (memberDetial != null) {
                    // inocu 1 means the row opens inocuurl. With 2, the same field holds a text
                    // that is shown as a toast. Other values do nothing.
                    if (memberDetial.getInocu() == 1) {
                        locationToWebView(memberDetial.getInocuurl());
                    } else if (memberDetial.getInocu() == 2) {
                        Tool.showToast(this, memberDetial.getInocuurl());
                    }
                }
                break;
            case R.id.referral_record:// 转诊数据
                if (memberDetial != null) {
                    locationToWebView(memberDetial.getReferralurl());
                }
                break;
            case R.id.online_buy_medicine://智能药房
                if (memberDetial != null) {
                    // A prescription URL on the record takes priority and opens directly. Only
                    // when it is empty does the pharmacy availability check run.
                    if (!TextUtils.isEmpty(memberDetial.getPrescribeUrl())) {//处方笺
                        startActivity(new Intent(this, DisplayActivity.class).putExtra("url", memberDetial.getPrescribeUrl()));
                    } else {
                        DialogUtil.getInstance().show(this, "数据加载中...");
                        // getLocationStatus returns an array: index 0 is the located city name and
                        // index 1 is a numeric flag. A flag of 0 sends the user to CityActivity.
                        String[] status = Constant.getLocationStatus(this);
                        final String locCityName = status[0];//当前定位城市
                        Logger.i("go " + new Gson().toJson(status));
                        // Integer.valueOf throws if status[1] is not numeric.
                        if (Integer.valueOf(status[1]).intValue() == 0) {
                            //定位服务关闭 打开城市选择页面
                            DialogUtil.getInstance().close();
                            startActivity(new Intent(this, CityActivity.class));
                            return;
                        }
                        // Availability is checked against the stored city code, not the located
                        // city name.
                        final String code = Constant.getValue(this, "city_code");
                        PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener() {
                            @Override
                            public void isOpenListener(boolean isOpen, List<EventBusShopBean> newshop) {
                                DialogUtil.getInstance().close();
                                // Saves the open flag and updates the location status with a final
                                // "true" after a successful check. The error path below passes
                                // "false".
                                Constant.editSharedPreferences("open_pharmacy", isOpen, LCWebApplication.getApp());

                                Constant.updateLocationStatus(LCWebApplication.getApp(), locCityName, "true", code,
                                        "true");
                                // An open pharmacy launches PharmacyMainActivity with this
                                // member's id as a string; otherwise the user's prescriptions list
                                // opens.
                                if (isOpen) {//开通智能药房打开首页
                                    Utils.recordPoint(FamilyMemberActivity.this, "智能药房-我要开药进入");
                                    Intent pit = new Intent();
                                    pit.putExtra("mid", String.valueOf(mid));
                                    pit.setClass(FamilyMemberActivity.this, PharmacyMainActivity.class);
                                    startActivity(pit);
                                } else {//我的处方
                                    MyPrescriptionActivity.start(FamilyMemberActivity.this);
                                }
                            }

                            @Override
                            public void isNetError(Throwable t, int errorNo, String strMsg) {
                                super.isNetError(t, errorNo, strMsg);
                                DialogUtil.getInstance().close();
                                // The error path closes the dialog, records the failed check and
                                // shows a toast without opening anything.
                                Constant.updateLocationStatus(LCWebApplication.getApp(), locCityName, "true", code,
                                        "false");
                                Toast.makeText(FamilyMemberActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                break;
            case R.id.online_consult:// 在线咨询
                // The chat opens with the logged-in user's stored id and fullname, not with the
                // member shown here.
                String uid = Constant.getValue(this, "id");
                String userName = Constant.getValue(this, "fullname");
                Intent intent = new Intent(this, NewRcsttChatRoomActivity.class).putExtra("uid", uid)
                        .putExtra("userName", userName);
                startActivity(intent);
                break;
            case R.id.old_age_service:// 养老服务
                if (memberDetial != null) {
                    // Each of these rows opens DisplayActivity with a URL field taken straight
                    // from the loaded member record.
                    startActivity(new Intent(this, DisplayActivity.class).putExtra("url", memberDetial.getOldManUrl()));
                }
                break;
            case R.id.show_report://查看体检报告
                if (memberDetial != null) {
                    startActivity(new Intent(this, DisplayActivity.class).putExtra("url", memberDetial.getViewReportUrl()));
                }
                break;
            case R.id.already_sign_list:// 已签约列表
                if (memberDetial != null) {
                    startActivity(new Intent(this, DisplayActivity.class).putExtra("url", memberDetial.getContract_list_link()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The granted and first-denial callbacks do nothing, so after a grant the user must tap the
     * action again.
     */
    @Override
    public void onHasPermission() {

    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permission) {

    }

    /**
     * Reached when a permission was refused permanently.
     */
    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(final String... permission) {
        // Waits 1000 ms before showing the permission message, on a new Handler bound to this
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(FamilyMemberActivity.this, permission);
            }
        }, 1000);
    }

    @Override
    public void onItemClick(int itemPosition, String itemTitle) {
        // Position 0 of the avatar sheet ("从图片库选择") opens the gallery; any other position opens
        // the camera.
        if (itemPosition == 0) {// 从图库选择
            // On API 30 and above, the gallery path checks all-files access instead of runtime
            // storage permissions.
            if (Build.VERSION.SDK_INT >= 30) {
//                         Android 11
                if (!Environment.isExternalStorageManager()) {
//                        弹窗说明情况
                    final SelfDialog dialog = new SelfDialog(FamilyMemberActivity.this);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                    dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // Opens the system settings page for this app's all-files access. The
                            // picker is not launched, so the user has to choose the gallery again
                            // after granting.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            Uri uri = Uri.parse("package:" + LCWebApplication.getApp().getPackageName());
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                }
            } else {
//                请求读写权限
                String[] reqs = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Below API 30, WRITE_EXTERNAL_STORAGE is checked with the same judge, list and
                // dialog sequence used for the QR camera.
                if (PermissionUtils.judgePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(FamilyMemberActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
                // A non-empty list means the explanation dialog is shown and the gallery waits for
                // a later tap.
                final List<String> neverDeniedList = PermissionUtils.checkMorePermissions(this, reqs);
                if (com.mitano.lancareweb.natives.util.Utils.isHarmonyOs() && neverDeniedList.size() > 0 && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(neverDeniedList)) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(FamilyMemberActivity.this, neverDeniedList.toArray(new String[neverDeniedList.size()]));
                    return;
                }
                if (neverDeniedList.size() > 0) {
                    ArrayList<PermissionDialogBean> permissionBeans = new ArrayList<>();
                    if (neverDeniedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        permissionBeans.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                    }
                    PermissionDialog permissionDialog = new PermissionDialog(this, permissionBeans);
                    permissionDialog.setCancelable(false);
                    permissionDialog.setCanceledOnTouchOutside(false);
                    permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                        @Override
                        public void know() {
                            permissionDialog.dismiss();
                            PermissionUtils.requestMorePermissions(FamilyMemberActivity.this, reqs, 0);
                            // After the request, checkMorePermissions is called again with this as
                            // the callback, so the outcome reaches onHasPermission or one of the
                            // turned-down methods.
                            PermissionUtils.checkMorePermissions(FamilyMemberActivity.this, reqs, FamilyMemberActivity.this);
                        }
                    });
                    permissionDialog.show();
                    return;
                }
            }
            // Launches a generic image picker. The selected Uri returns under
            // PHOTO_REQUEST_GALLERY and goes straight to crop.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        } else {// 打开相机
            // Holds the permissions checked below. From API 30 only CAMERA goes into the list,
            // because storage access is checked through isExternalStorageManager.
            String[] reqs;
            // From API 30, a missing all-files access stops the camera flow with the same settings
            // prompt the gallery uses.
            if (Build.VERSION.SDK_INT >= 30) {
//                              Android 11
                reqs = new String[]{Manifest.permission.CAMERA};
                if (!Environment.isExternalStorageManager()) {
//                        弹窗说明情况
                    final SelfDialog dialog = new SelfDialog(FamilyMemberActivity.this);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                    dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            Uri uri = Uri.parse("package:" + LCWebApplication.getApp().getPackageName());
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                }
            } else {
//                请求读写权限和相机权限
                reqs = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            }
            // The storage check applies only up to API 30 (VERSION_CODES.R). On 30 it runs after
            // the all-files check above has already passed.
            if (PermissionUtils.judgePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(FamilyMemberActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
            // The camera permission is checked twice, with judgePermission and then
            // checkPermissionDenied, and either one stops the flow with a permission message.
            if (PermissionUtils.judgePermission(this, android.Manifest.permission.CAMERA)) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(FamilyMemberActivity.this, android.Manifest.permission.CAMERA);
                return;
            }
            if (PermissionUtils.checkPermissionDenied(this, android.Manifest.permission.CAMERA)) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(FamilyMemberActivity.this, android.Manifest.permission.CAMERA);
                return;
            }
            // As in the gallery path, a non-empty list shows a dialog listing only the missing
            // permissions and defers the capture to a later tap.
            final List<String> neverDeniedList = PermissionUtils.checkMorePermissions(this, reqs);
            if (com.mitano.lancareweb.natives.util.Utils.isHarmonyOs() && neverDeniedList.size() > 0 && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(neverDeniedList)) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(FamilyMemberActivity.this, neverDeniedList.toArray(new String[neverDeniedList.size()]));
                return;
            }
            if (neverDeniedList.size() > 0) {
                ArrayList<PermissionDialogBean> permissionBeans = new ArrayList<>();
                // The storage entry is only shown up to API 30, matching the check above, so on
                // newer versions the dialog lists the camera alone.
                if (neverDeniedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    permissionBeans.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                }
                if (neverDeniedList.contains(Manifest.permission.CAMERA)) {
                    permissionBeans.add(new PermissionDialogBean(R.drawable.camera_permission, "相机权限", "拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。"));
                }
                PermissionDialog permissionDialog = new PermissionDialog(this, permissionBeans);
                permissionDialog.setCancelable(false);
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                    @Override
                    public void know() {
                        permissionDialog.dismiss();
                        PermissionUtils.requestMorePermissions(FamilyMemberActivity.this, reqs, 0);
                        PermissionUtils.checkMorePermissions(FamilyMemberActivity.this, reqs, FamilyMemberActivity.this);
                    }
                });
                permissionDialog.show();
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //获取路径，指定路径
            File file = new File(Environment.getExternalStorageDirectory(), FAMILY_FILE_NAME);
            // The camera writes to FAMILY_FILE_NAME at the external storage root. onActivityResult
            // rebuilds the same path to find the photo.
            Uri uri;
            // Below API 24 a plain file Uri is passed. From 24 onward the file is shared through
            // the app's FileProvider authority with a read grant.
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(file);
            } else {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(FamilyMemberActivity.this, "com.mitano.lancareweb.fileprovider", file);
            }
            // With EXTRA_OUTPUT set, the photo is written to the file and the result intent is not
            // needed to find it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        }
    }

    /**
     * 处理拍照、相册、裁剪及二维码扫描的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent picdata) {
        // Only RESULT_OK results are handled. A cancelled capture, pick, crop or scan leaves
        // tempFile and the avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_CAMERA:// 打开相机
                    // The capture file at the storage root only exists when storage is mounted;
                    // otherwise a toast is shown and no crop starts.
                    if (hasSdcard()) {
                        // tempFile first points to the raw photo. A successful crop then repoints
                        // it to the cropped file in the KEY_PHOTO_PATH folder.
                        tempFile = new File(Environment.getExternalStorageDirectory(), FAMILY_FILE_NAME);
                        crop(Build.VERSION.SDK_INT < 24 ? Uri.fromFile(tempFile)
                                : FileProvider.getUriForFile(this, "com.mitano.lancareweb.fileprovider", tempFile));
                    } else {
                        Tool.showToast(this, "未找到存储卡，无法存储照片！");
                    }
                    break;
                // A null result intent from the picker is ignored, so no crop starts.
                case PHOTO_REQUEST_GALLERY:
                    // 从图库选择
                    if (picdata != null) {
                        // The gallery Uri goes straight to crop, so gallery images are never read
                        // into tempFile before cropping.
                        crop(picdata.getData());
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    // 裁剪后的结果
                    try {
                        // This path matches the EXTRA_OUTPUT that crop set, because the crop
                        // returns no data in the intent.
                        String photoPath = Environment.getExternalStorageDirectory() + "/" + KEY_PHOTO_PATH;
                        // From here on, add and update upload this cropped file.
                        tempFile = new File(photoPath, FAMILY_FILE_NAME);
                        GlideUtil.getInstance().loadFileImageView(this,tempFile,headImage);
                    } catch (Exception e) {
                        com.mitano.lancareweb.util.Logger.LogE("PHOTO_REQUEST_CUT", e.toString());
                    }
                    break;
                // QR scan result from the request made in onClick. The scanned text arrives in the
                // "result" extra.
                case 19:
//                二维码扫描
                    Bundle bunde = picdata.getExtras();
                    try {
                        // A missing "result" extra makes codeUrl null, and the concatenation below
                        // then produces a string beginning with "null"; an exception thrown in
                        // this try block leads to the unsupported-code toast.
                        String codeUrl = bunde.getString("result");
                        Log.e("zalvevo", codeUrl);
                        // The member id is appended as a query parameter: a scanned value "abc"
                        // with mid 7 becomes "abc?fmid=7". The "?" is added even when the scanned
                        // value already has a query.
                        codeUrl = codeUrl + "?fmid=" + mid;
                        startActivity(new Intent(this, DisplayActivity.class).putExtra("url", codeUrl));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 裁剪图片
     */
    private void crop(Uri uri) {
        // Asks an external crop activity to produce a 300 by 300 square JPEG from the given Uri.
        // The result comes back under PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // The output folder is created on demand and used only when storage is mounted. Otherwise
        // no EXTRA_OUTPUT is set, and the result case finds no cropped file at the expected path.
        if (hasSdcard()) {
            String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + KEY_PHOTO_PATH;
            File photoDir = new File(photoPath);
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            // The output is a plain file Uri, not a FileProvider Uri, and it names the same file
            // that the PHOTO_REQUEST_CUT case reads.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath, FAMILY_FILE_NAME)));
        }
        // An aspect ratio of 1:1 with a 300 by 300 output gives a square avatar for the circular
        // image view.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        // With return-data false the cropped image is not returned as a bitmap extra, which is why
        // onActivityResult reloads it from disk.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 判断是否有sd卡
     */
    private boolean hasSdcard() {
        // True only in the MEDIA_MOUNTED state. Read-only and other states count as no storage.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除成员确认对话框
     */
    private void initDialog(String strConfirm, String strCancle, String strMessage) {
        // Confirm-and-delete dialog built with StandardDialog.Builder; this screen uses it only
        // for the delete button.
        new StandardDialog.Builder(this).setCancleButton(strCancle).setConfirmButton(strConfirm)
                .setMessage(strMessage).setDialogListener(new StandardDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick(Dialog mDialog) {
                // The delete request starts before the dialog closes. Its own loading dialog then
                // covers the screen until the reply arrives.
                deleteMember();
                mDialog.dismiss();
            }

            @Override
            public void onCancleClick(Dialog mDialog) {
                mDialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 获取户主信息
     */
    private void getHomeOwnerInfo() {
        // Loads the household head's name and ID number with no parameters, relying on the session
        // cookie to identify the user.
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        // A failure is ignored, so the guardian fields stay empty and can be typed in by hand.
        fh.post(UrlManager.HOMEOWERINFO, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // Closes the shared loading dialog, which may belong to another request still
                // running.
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsobj = new JSONObject(obj.toString());
                    if (jsobj.getInt("res") == 1) {
                        JSONObject data = jsobj.getJSONObject("data");
                        // optString returns "" for a missing field, so an absent name or idcard
                        // clears that guardian field instead of throwing.
                        String guardian_nameStr = data.optString("fullname");
                        String guardian_id_cardStr = data.optString("idcard");
                        guardian_name.setText(guardian_nameStr);
                        guardian_id_card.setText(guardian_id_cardStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only calls super. Any request still running can still deliver to resultHandler and the views
     * after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
