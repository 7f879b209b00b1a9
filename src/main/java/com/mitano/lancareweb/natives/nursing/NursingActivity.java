/*
 * Drives a booking form for nursing services: the user picks a hospital, a department and a
 * patient, and submitData posts the booking. Picker screens opened with startActivityForResult
 * report back through onActivityResult, keyed by result code (100 hospital, 101 and 102
 * department, 103 to 105 member list edits, 108 contact). That method fills the shared selection
 * fields and clears any that depend on a changed choice. Every request goes through FinalHttp with
 * the same cookie and agent headers, and copies any returned cookie into the WebView cookie store.
 * Members pick a patient from a popup fed by getFamilyMemberList, while non-members pick a contact
 * from a separate screen, and switchDocLayout shows or hides rows by that membership flag.
 */
package com.mitano.lancareweb.natives.nursing;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.AliasEntity;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.entity.DepartmentEntity;
import com.mitano.lancareweb.natives.entity.FamilyMemberEntity;
import com.mitano.lancareweb.natives.entity.HospitalEntity;
import com.mitano.lancareweb.natives.familyserver.FamilyMemberActivity;
import com.mitano.lancareweb.natives.familyserver.FamilySpaceActivity;
import com.mitano.lancareweb.natives.registration.AppointmentResultActivity;
import com.mitano.lancareweb.natives.registration.ConsummateActivity;
import com.mitano.lancareweb.natives.registration.MineMemberListActivity;
import com.mitano.lancareweb.natives.registration.RegistrationRecordFrameActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.DemoPopupWindow;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.util.ZhuGeMainUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class NursingActivity extends BaseActivity{
    public TextView txt_name,txt_depart_name,txt_member,txt_time,txt_price,txt_doctor_name,txt_pay_type;
    public ImageView img_arrow;
    public TextView txt_call;
    private View appoint_id_card_layout, appoint_phone_num_layout;
    private TextView appoint_phone_num, appoint_id_card;
    private View home_doc_btn_;

    /**
     * Holds the most recently created instance. It is cleared when that instance is destroyed.
     */
    public static NursingActivity _activity;
  //存储数据种类
    public String hospital_id = "",department_id = "",dept_no="",user_id="",time_desc="",hour_start="",hour_end="",
            register_date="",register_detail_id="",dept_name="",doctor_no="",register_fee="",clinic_fee="",other_fee="",clinic_type="",
            doctor_name="";

    /**
     * Family members of the signed-in user, replaced as a whole by getFamilyMemberList and read
     * directly by Adapter, so the popup always shows the current object.
     */
    ArrayList<FamilyMemberEntity> list = new ArrayList<FamilyMemberEntity>();
    DemoPopupWindow popupWindow;
    Adapter adapter;
    /**
     * Both come from the launch intent only when no userId extra is given; perfect "1" triggers
     * the profile check in getCheckData with alias.
     */
    String perfect = "",alias = "";
    boolean isSubmitting = false;
    /**
     * Family space of the chosen patient; 0 means no space is known, which makes the add-member
     * button offer to create one instead.
     */
    int space_id;
    /**
     * Position of the chosen patient in list, passed to FamilyMemberActivity when the server asks
     * for the patient's details to be completed.
     */
    int index = 0;
    /**
     * Pay key and name sent with the booking; they default to the hospital's first pay type and
     * change in showPayType or submitData.
     */
    int pay_type = 0;
    String pay_name = "";
    String power = "";//控制权限;
    /**
     * Maps a member's user id to its position, filled by setIndex and read by getIndexByUserId.
     */
    LinkedHashMap<String,Integer> map = new LinkedHashMap<String, Integer>();
    //存储支付方式
    public ArrayList<HospitalEntity> pay_type_list = new ArrayList<HospitalEntity>();
    /**
     * regsiter_type comes from the chosen hospital and is handed to the doctor screen;
     * submit_regsiter_type is sent as reg_type and, when 1 or 2, also fixes the pay type in
     * submitData.
     */
    public int regsiter_type = 0,submit_regsiter_type = 0;
    private View appoint_pay_type;
    /**
     * Taken from the department returned with result code 101 and sent both to the doctor screen
     * and with the booking.
     */
    int service_type = 0;
    /**
     * True when the stored "rank" is "member"; it decides between the family popup and the contact
     * picker, and which form rows appear.
     */
    private boolean isMember = true;
    /**
     * Last patient picked in the popup, used to skip a new discount request when the same patient
     * is picked again.
     */
    String temp_user_id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nursing_layout);
        _activity = this;
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_depart_name = (TextView) findViewById(R.id.txt_depart_name);
        txt_member = (TextView) findViewById(R.id.txt_member);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_doctor_name = (TextView) findViewById(R.id.txt_doctor_name);
        txt_pay_type = (TextView) findViewById(R.id.txt_pay_type);
        img_arrow = (ImageView) findViewById(R.id.img_arrow);
        txt_call = (TextView) findViewById(R.id.txt_call);
        appoint_id_card_layout = findViewById(R.id.appoint_id_card_layout);
        appoint_phone_num_layout = findViewById(R.id.appoint_phone_num_layout);
        appoint_id_card = (TextView) findViewById(R.id.appoint_id_card);
        appoint_phone_num = (TextView) findViewById(R.id.appoint_phone_num);
        home_doc_btn_ = findViewById(R.id.home_doc_btn_);
        appoint_pay_type = findViewById(R.id.appoint_pay_type);
        OnClick click = new OnClick();
        home_doc_btn_.setOnClickListener(click);
        SpannableString msp = new SpannableString(txt_call.getText().toString());
        // Colours characters 7 up to but not including 19 of the layout's call text with blue_bg;
        // the text must be at least 19 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_bg)), 7, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        txt_call.setText(msp);
        isMember = Constant.getValue(this, "rank").equals("member") ? true:false;
        // isShow is false here, so the ID card and phone rows start hidden even for non-members;
        // they appear only after a contact comes back with request code 108.
        switchDocLayout(isMember,false);
        // getExtras() must not be null here. A userId extra means the patient was chosen before
        // this screen opened, so the popup is not shown later by getFamilyMemberList.
        if (getIntent().getExtras().getString("userId") != null){
            user_id = getIntent().getExtras().getString("userId");
            space_id = getIntent().getExtras().getInt("spaceid",0);
            // map is empty at this point unless setIndex has already run, so index stays 0; with a
            // filled map that lacks user_id, unboxing the null result throws NullPointerException.
            index = getIndexByUserId(user_id);
            String memberName = getIntent().getExtras().getString("memberName");
            txt_member.setText(memberName);
        }else {
            perfect = getIntent().getExtras().getString("perfect");
            alias = getIntent().getExtras().getString("alias");
            // perfect must be non-null whenever no userId extra is passed, or equals throws
            // NullPointerException.
            if (perfect.equals("1")){
                getCheckData(alias);
            }
        }
        // A hospital may be handed in directly as "obj", which fills the form the same way as a
        // hospital returned from the hospital picker.
        if (getIntent().getParcelableExtra("obj") != null){
            HospitalEntity hospitalEntity = getIntent().getParcelableExtra("obj");
            // hospital_id is still "" at this point, so this return only happens for a hospital
            // whose id is ""; it also skips getFamilyMemberList at the end of onCreate.
            if (hospital_id.equals(hospitalEntity.getId())){
                return;
            }
            hospital_id = hospitalEntity.getId();
            power = hospitalEntity.getPower();
            txt_name.setText(hospitalEntity.getHospital_name());
            department_id = "";
            dept_no = "";
            txt_depart_name.setText("");
            txt_depart_name.setHint("请选择科室");
            txt_doctor_name.setText("");
            txt_doctor_name.setHint("请选择医生");
            txt_time.setText("");
            txt_price.setText("");
            if (user_id.equals("")) {
                txt_member.setText("请选择就诊人");
            }
            // The first pay type is the default; the arrow that hints at a choice is shown only
            // when there are two or more to choose from.
            if (hospitalEntity.getPay_type().size() > 0){
                if (hospitalEntity.getPay_type().size() > 1) {
                    img_arrow.setVisibility(View.VISIBLE);
                }else{
                    img_arrow.setVisibility(View.GONE);
                }
                pay_type_list = hospitalEntity.getPay_type();
                pay_type = hospitalEntity.getPay_type().get(0).getPay_key();
                pay_name = hospitalEntity.getPay_type().get(0).getPay_name();
                txt_pay_type.setText(pay_name);
            }
        }
        // Runs in both entry modes, so the member list and space_id are loaded before the user
        // opens the member popup.
        getFamilyMemberList();
    }

    private void switchDocLayout(boolean isMember,boolean isShow){
        // The ID card and phone rows are only for non-members, and only once a contact has been
        // chosen (isShow true).
        appoint_id_card_layout.setVisibility(!isMember&&isShow?View.VISIBLE:View.GONE);
        appoint_phone_num_layout.setVisibility(!isMember&&isShow?View.VISIBLE:View.GONE);
        // Members choose a pay type, so that row is only visible for them.
        appoint_pay_type.setVisibility(isMember?View.VISIBLE:View.GONE);
        boolean isZero = Constant.getValue(this, "mealleftday").equals("0");
        // The family doctor button needs a member whose stored "mealleftday" is not "0"; for
        // example a member with "mealleftday" "0" gets no button.
        home_doc_btn_.setVisibility(isMember && !isZero ?View.VISIBLE:View.GONE);
    }

    /**
     * 获取数据
     */
    public void getCheckData(String alias){
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("uid", Constant.getUserId(this));
        ajaxParams.put("alias", alias);
        final FinalHttp finalHttp = new FinalHttp();
        // Sends the stored session cookie and the app agent value in two headers, with a 20 second
        // timeout, like every other request in this class.
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent",LCWebApplication.userAgentValue);
        finalHttp.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.REAKNAME, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(NursingActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);

                try{
                    // A cookie set by the server is copied into the WebView cookie store for
                    // MAIN_URL, so web pages opened later share it with these native calls.
                    if (!Tool.getResponeCookie(finalHttp).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(finalHttp));
                    }
                    JSONObject json = new JSONObject(t.toString());
                    // Any res other than 1 is ignored without a message.
                    if (json.getInt("res") == 1){
                        final AliasEntity entity = new Gson().fromJson(json.getString("data"), new TypeToken<AliasEntity>() {
                        }.getType());
                        // real_name 1 means the profile must be completed before booking; the user
                        // info is saved to shared preferences first so ConsummateActivity can
                        // start from it.
                        if (entity != null && entity.getReal_name() == 1){
                            final SelfDialog dialog = new SelfDialog(NursingActivity.this);
                            dialog.setTitle("温馨提示");
                            dialog.setMessage("您需要完善个人资料后,才能进行下一步操作。");
                            dialog.setYesOnclickListener("去完善", new SelfDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    Constant.editSharedPreferences("citizen_id_number", entity.getUserinfo().getCitizen_id_number(), NursingActivity.this);
                                    Constant.editSharedPreferences("full_name", entity.getUserinfo().getFullname(), NursingActivity.this);
                                    Constant.editSharedPreferences("mobile", entity.getUserinfo().getMobile(), NursingActivity.this);
                                    startActivity(new Intent(NursingActivity.this, ConsummateActivity.class));
                                    dialog.dismiss();
                                }
                            });
                            dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    dialog.dismiss();
                                    // Declining to complete the profile closes the booking screen,
                                    // since booking cannot go on without it.
                                    finish();
                                }
                            });
                            dialog.show();
                        }else{
                            // Without user info nothing is stored and the method ends quietly.
                            if (entity == null || entity.getUserinfo() == null){
                                return;
                            }
                            Constant.editSharedPreferences("citizen_id_number", entity.getUserinfo().getCitizen_id_number(), NursingActivity.this);
                            Constant.editSharedPreferences("full_name", entity.getUserinfo().getFullname(), NursingActivity.this);
                            Constant.editSharedPreferences("mobile", entity.getUserinfo().getMobile(), NursingActivity.this);
                        }

                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(NursingActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }
    /**
     * 查看预约记录
     */
    public void go(View v) {
        // Opens the record list with flag "2", an empty member name and isOther 0.
        startActivity(new Intent(this,RegistrationRecordFrameActivity.class).putExtra("flag","2").putExtra("memberName", "").putExtra("isOther", 0));
    }

    /**
     * Uses request code 1; the hospital picker reports its choice with result code 100.
     */
    public void goHospital(View v) {
        startActivityForResult(new Intent(NursingActivity.this, SelectNursingHospitalActivity.class), 1);
    }

    /**
     * A department can only be chosen once a hospital is set, because the department list is
     * requested for hospital_id.
     */
    public void goDepartment(View v) {
        if (hospital_id.equals("")) {
            Tool.showToast(this, "请选择医院");
            return;
        }
        startActivityForResult(new Intent(this, SelectNursingDepartmentActivity.class).putExtra("hospital_id", hospital_id), 1);
    }

    /**
     * Needs both a patient and a department. It is also called from onActivityResult right after a
     * department is picked, so the doctor screen follows the department screen directly.
     */
    public void goDepartmentDoctor(View v) {
        if (user_id.equals("")){
            Tool.showToast(this,"请选择就诊人");
            return;
        }
        if (department_id.equals("")) {
            Tool.showToast(this, "请选择科室");
            return;
        }

            // Started without a result code, so nothing returns through onActivityResult from it;
            // submitData sends whatever the public slot fields such as register_date and doctor_no
            // hold at that time.
            startActivity(new Intent(this, DepartmentNursingDoctorActivity.class)
                .putExtra("service_type", String.valueOf(service_type))
                .putExtra("userid", user_id)
                .putExtra("regsiter_type", regsiter_type)
                .putExtra("hospital_id", hospital_id)
                .putExtra("dept_no",dept_no)
                .putExtra("depart_name",txt_depart_name.getText().toString()));


    }

    /**
     * 提交数据
     */
    public void submitData(View v) {
        // The checks run in form order (patient, hospital, department, doctor), so the toast
        // always names the first missing field.
        if (user_id.equals("")) {
            Tool.showToast(this, "请选择就诊人");
            return;
        }
        if (hospital_id.equals("")) {
            Tool.showToast(this, "请选择医院");
            return;
        }
        if (department_id.equals("")) {
            Tool.showToast(this, "请选择科室");
            return;
        }
        if (txt_doctor_name.getText().toString().equals("")) {
            Tool.showToast(this, "请选择医生");
            return;
        }

        // Non-members must have an ID card and phone filled in from the chosen contact before
        // booking; members skip this check.
        String id_card = EditTextUtil.getText(appoint_id_card);
        String phone_num = EditTextUtil.getText(appoint_phone_num);
        if (!isMember){
            if (CheckUtil.checkIsNull(id_card, "就诊人信息未完善不可预约")){
                return;
            }
            if (CheckUtil.checkIsNull(phone_num, "就诊人信息未完善不可预约")){
                return;
            }
        }

        // Blocks a second post while one is in flight; both callbacks reset the flag, so a failed
        // request still allows a retry.
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        DialogUtil.getInstance().show(this, "正在预约...");

        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("user_id", user_id);  //就诊人id
        ajaxParams.put("register_date", register_date); //日期
        ajaxParams.put("time_desc", time_desc);//时间段
        ajaxParams.put("hour_start", hour_start);//开始时间
        ajaxParams.put("hour_end", hour_end);//结束时间
        ajaxParams.put("register_detail_id", register_detail_id);//号码
        ajaxParams.put("charge_type", "");
        ajaxParams.put("insurance_no", "");
        ajaxParams.put("credentials_type", "");
        ajaxParams.put("clinic_type", clinic_type);
        ajaxParams.put("dept_no", dept_no);
        ajaxParams.put("dept_name", dept_name);
        ajaxParams.put("doctor_no", doctor_no);
        ajaxParams.put("doctor_name", doctor_name);
        ajaxParams.put("hospital_id", hospital_id);
        ajaxParams.put("register_fee", register_fee);
        ajaxParams.put("clinic_fee", clinic_fee);
        ajaxParams.put("other_fee", other_fee);
        ajaxParams.put("total_fee", "");
        ajaxParams.put("opener_id", Constant.getUserId(this));
        // For example submit_regsiter_type 0 with a hospital pay_key of 3 sends pay_type 3;
        // submit_regsiter_type 2 sends pay_type 2 whatever was picked.
        ajaxParams.put("reg_type", String.valueOf(submit_regsiter_type));
        // A pay way picked on the slot screen (submit_regsiter_type 1 去医院支付, 2 线上支付) is sent
        // as the pay type; without one, the pay_key picked in showPayType or taken from the
        // hospital is sent.
        if (submit_regsiter_type == 2){
            pay_type = 2;
            pay_name = txt_pay_type.getText().toString();
        }else if (submit_regsiter_type == 1){
            pay_type = 1;
            pay_name = txt_pay_type.getText().toString();
        }
        ajaxParams.put("pay_name", pay_name);
        ajaxParams.put("pay_type", ""+pay_type);
        ajaxParams.put("service_type", ""+service_type);



        final FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent",LCWebApplication.userAgentValue);
        finalHttp.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.CREATE, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The flag and the loading dialog are reset before anything else, so a parse error
                // below cannot leave the form locked.
                isSubmitting = false;
                DialogUtil.getInstance().close();
                Tool.showToast(NursingActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                isSubmitting = false;
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(finalHttp).equals("")){
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL,Tool.getResponeCookie(finalHttp));
                    }
                    final JSONObject json = new JSONObject(t.toString());
                    // res 1 is success, 998 asks for a web form to be filled, 999 asks for patient
                    // or profile details, and any other value shows the server's msg.
                    if (json.getInt("res") == 1) {
                        DialogUtil.getInstance().SuccessFulDialogShow(NursingActivity.this, "预约成功").setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                String url_address = "";
                                int url_type = 0;
                                String apply_id = "";
                                try {
                                    // If any of the three fields is missing, url_type stays 0 and
                                    // apply_id stays "", so the screen just closes with no
                                    // follow-up page.
                                    String id = json.getJSONObject("data").getString("apply_id");
                                    url_type = json.getJSONObject("data").getInt("url_type");
                                    url_address = json.getJSONObject("data").getString("url_address");
                                    // apply_id is only kept when all fields were read
                                    apply_id = id;
                                } catch (JSONException e) {
                                    url_address = "";
                                }

                                // url_type 1 opens the booking result for apply_id, 2 or 3 opens
                                // url_address in a web view, and any other value opens nothing.
                                if (url_type == 1) {
                                    startActivity(new Intent(NursingActivity.this, AppointmentResultActivity.class).putExtra("op", 3).putExtra("position", -1).putExtra("apply_id", apply_id));
                                } else if (url_type == 2 || url_type == 3) {
                                    startActivity(new Intent(NursingActivity.this, DisplayActivity.class).putExtra("url", url_address));
                                }
                                // Runs for every url_type, so a successful booking always closes
                                // this form once the dialog is dismissed.
                                finish();
                            }
                        });
                    } else if (json.getInt("res") == 998) {
                        // The server returns the message and the form address; choosing to fill it
                        // opens the address in DisplayActivity and leaves this screen open.
                        final String content = json.getJSONObject("data").getString("content");
                        final String url = json.getJSONObject("data").getString("url");
                        final SelfDialog dialog = new SelfDialog(NursingActivity.this);
                        dialog.setTitle("温馨提示");
                        dialog.setMessage(content);
                        dialog.setYesOnclickListener("去填写", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                startActivity(new Intent(NursingActivity.this, DisplayActivity.class).putExtra("url", url));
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
                    } else if (json.getInt("res") == 999) {
                        // All four fields must be present, or getString throws and the catch below
                        // shows the network error toast instead of the dialog.
                        final String citizen_id_number = json.getJSONObject("data").getString("citizen_id_number");
                        final String fullName = json.getJSONObject("data").getString("fullname");
                        final String mobile = json.getJSONObject("data").getString("mobile");
                        final String status = json.getJSONObject("data").getString("status");
                        final SelfDialog dialog = new SelfDialog(NursingActivity.this);
                        dialog.setTitle("温馨提示");
                        dialog.setMessage("您需要完善个人资料后,才能进行本次服务。");
                        dialog.setYesOnclickListener("立即完善", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // status "no" means the patient's family member record needs
                                // editing, so FamilyMemberActivity opens in edit mode with request
                                // code 1; any other status sends the user to complete their own
                                // profile.
                                if (status.equals("no")){
                                    Intent intent=new Intent(NursingActivity.this,FamilyMemberActivity.class);
                                    intent.putExtra("from", "edit");
                                    intent.putExtra("register",true);
                                    intent.putExtra("member_name",fullName);
                                    intent.putExtra("index",index);
                                    intent.putExtra("spaceid",space_id);
                                    intent.putExtra("op",1);
                                    // An empty user_id is sent as 0; any other value must be a
                                    // plain integer string, or parseInt throws
                                    // NumberFormatException.
                                    intent.putExtra("member_id",user_id.equals("")?0:Integer.parseInt(user_id));
                                    startActivityForResult(intent,1);
                                }else{
                                    Constant.editSharedPreferences("citizen_id_number", citizen_id_number, NursingActivity.this);
                                    Constant.editSharedPreferences("full_name", fullName, NursingActivity.this);
                                    Constant.editSharedPreferences("mobile", mobile, NursingActivity.this);
                                    startActivity(new Intent(NursingActivity.this, ConsummateActivity.class));
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.setNoOnclickListener("暂不完善", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                                // Declining closes the screen only when the patient is the
                                // signed-in user; for another family member the user can still
                                // pick someone else.
                                if (Constant.getUserId(NursingActivity.this).equals(user_id)){
                                    finish();
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        Tool.showToast(NursingActivity.this, json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Closes the dialog again in case the exception came after it was reopened by
                    // a dialog above; closing twice has no further effect here.
                    DialogUtil.getInstance().close();
                    Tool.showToast(NursingActivity.this, "数据请求失败，请检查网络");
                }

            }
        });
    }
    /**
     * Shows a confirm dialog with a title and message only; the dial itself happens in
     * initDialog's yes button.
     */
    public void call(View view){

        initDialog("在线客服","是否拨打电话400-119-1011?",null);
    }

    /**
     * Each result code is checked on its own rather than in an else chain, and every branch reads
     * data, so the screens that return these codes must always supply an Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            HospitalEntity hospitalEntity = data.getParcelableExtra("obj");
            // Picking the same hospital again changes nothing and keeps the department, doctor and
            // price already chosen.
            if (hospital_id.equals(hospitalEntity.getId())){
                return;
            }
            hospital_id = hospitalEntity.getId();
            regsiter_type = hospitalEntity.getRegister_type();
            // Reloaded for the new hospital because whether a member may be picked depends on the
            // hospital's power setting.
            getFamilyMemberList();
            power = hospitalEntity.getPower();
            txt_name.setText(hospitalEntity.getHospital_name());
            // Department, doctor, time and price belong to the old hospital, so all are cleared
            // and the hints are put back.
            department_id = "";
            dept_no = "";
            txt_depart_name.setText("");
            txt_depart_name.setHint("请选择科室");
            txt_doctor_name.setText("");
            txt_doctor_name.setHint("请选择医生");
            txt_time.setText("");
            txt_price.setText("");
            if (hospitalEntity.getPay_type().size() > 0){
                if (hospitalEntity.getPay_type().size() > 1) {
                    img_arrow.setVisibility(View.VISIBLE);
                }else{
                    img_arrow.setVisibility(View.GONE);
                }
                pay_type_list = hospitalEntity.getPay_type();
                pay_type = hospitalEntity.getPay_type().get(0).getPay_key();
                pay_name = hospitalEntity.getPay_type().get(0).getPay_name();
                txt_pay_type.setText(pay_name);
            }else{
                pay_type_list = new ArrayList<HospitalEntity>();
                pay_type = 0;
                pay_name = "";
                txt_pay_type.setText("");
                img_arrow.setVisibility(View.GONE);
            }
        }
        if (resultCode == 101) {
            DepartmentEntity departmentEntity = data.getParcelableExtra("obj");
            department_id = departmentEntity.getId();
            dept_no = departmentEntity.getDept_no();
            txt_depart_name.setText(departmentEntity.getDept_name());
            // Only code 101 takes service_type from the department; code 102 keeps the earlier
            // value.
            service_type = departmentEntity.getService_type();
            txt_doctor_name.setText("");
            txt_doctor_name.setHint("请选择医生");
            txt_time.setText("");
            txt_price.setText("");
            goDepartmentDoctor(null);
        }
        if (resultCode == 102) {
            DepartmentEntity departmentEntity = data.getParcelableExtra("obj");
            department_id = departmentEntity.getId();
            dept_no = departmentEntity.getDept_no();
            txt_depart_name.setText(departmentEntity.getDept_name());
            txt_doctor_name.setText("");
            txt_doctor_name.setHint("请选择医生");
            txt_time.setText("");
            txt_price.setText("");
            goDepartmentDoctor(null);
        }
        // A newly added member is inserted just after the first entry, so list must hold at least
        // one element for add(1, ...) to work; both size checks guard this.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            if (list.size() > 0) {
                String userId = data.getExtras().getString("userId");
                String userName = data.getExtras().getString("userName");
                FamilyMemberEntity familyMemberEntity = new FamilyMemberEntity();
                familyMemberEntity.setUser_id(userId);
                familyMemberEntity.setUser_name(userName);
                familyMemberEntity.setSpace_id(space_id);
                if (list.size() > 0) {
                    list.add(1,familyMemberEntity);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Code 104 means the member at "index" was deleted; the index must still be valid in list.
        if (resultCode == 104) {
            int position = data.getExtras().getInt("index");
            list.remove(position);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Code 105 means the member at "index" was renamed, so only its name is updated in place.
        if (resultCode == 105) {
            int position = data.getExtras().getInt("index");
            String userName = data.getExtras().getString("userName");
            list.get(position).setUser_name(userName);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // A contact from MineMemberListActivity becomes the patient and fills the ID card and
        // phone rows, which are now shown for non-members.
        if (resultCode == RESULT_OK && requestCode == 108) {
            ContractEntity contractEntity = data.getParcelableExtra("resultDate");
            appoint_phone_num.setText(contractEntity.getMobile());
            appoint_id_card.setText(contractEntity.getIdCard());
            txt_member.setText(contractEntity.getFullname());
            user_id = contractEntity.getId();
            switchDocLayout(isMember,true);
        }

    }


    public void showPayType(View view) {
        // The sheet only opens with two or more pay types; with one there is nothing to change and
        // with none there is nothing to show.
        if (pay_type_list.size() != 1 && pay_type_list.size() != 0) {
            setTheme(R.style.ActionSheetStyleIOS7);
            ActionSheet as = new ActionSheet(this);
            as.setCancelButtonTitle("取消");
            // This local list of names shadows the member list field and is built in pay_type_list
            // order, so itemPosition below indexes pay_type_list directly.
            ArrayList<String> list = new ArrayList<String>();
            for (HospitalEntity entity :
                    pay_type_list) {
                list.add(entity.getPay_name());
            }
            as.addItems(list);
            as.setItemClickListener(new ActionSheet.MenuItemClickListener() {
                @Override
                public void onItemClick(int itemPosition, String itemText) {
                    pay_type = pay_type_list.get(itemPosition).getPay_key();
                    pay_name = pay_type_list.get(itemPosition).getPay_name();
                    txt_pay_type.setText(pay_name);
                }
            });
            as.setCancelableOnTouchMenuOutside(true);
            as.showMenu();
        }
    }

    public void showMemberPrompt(View v) {
        // An empty member list stops both paths, including the contact picker for non-members.
        if (list.size() == 0){
            Tool.showToast(this,"您还没有家庭成员!");
            return;
        }
        if (!isMember) {
            startActivityForResult(new Intent(this, MineMemberListActivity.class), 108);
            return;
        }
        // A new popup and adapter are built each time; the adapter field points to the latest one,
        // which onActivityResult notifies after member edits.
        popupWindow = new DemoPopupWindow(this, R.layout.member_pop_layout);
        popupWindow.show(this);
        View view = popupWindow.getContentView();
        ListView lv_member = (ListView) view.findViewById(R.id.lv_member);
        adapter = new Adapter();
        lv_member.setAdapter(adapter);
        Button btn_add_member = (Button) popupWindow.getContentView().findViewById(R.id.btn_add_member);
        btn_add_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // space_id 0 means no family space, so adding a member is replaced by an offer to
                // create one, which also closes this screen.
                if (space_id == 0){
                    final SelfDialog dialog = new SelfDialog(NursingActivity.this);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("您还没有家庭空间,请您创建空间添加成员后再进行预约服务。");
                    dialog.setYesOnclickListener("立即创建", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            Intent intent = new Intent(NursingActivity.this, FamilySpaceActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setNoOnclickListener("暂不创建", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else{
                    Intent intent = new Intent(NursingActivity.this, FamilyMemberActivity.class);
                    intent.putExtra("from", "add");
                    intent.putExtra("register",true);
                    intent.putExtra("spaceid",space_id);
                    intent.putExtra("op",2);
                    // Request code 103 matches the branch in onActivityResult that inserts the new
                    // member when RESULT_OK comes back.
                    startActivityForResult(intent, 103);
                }
            }
        });
    }
    public void getFamilyMemberList() {
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("user_id", Constant.getUserId(this));
        // hospital_id may still be "" here when no hospital has been chosen yet.
        ajaxParams.put("hospital_id",hospital_id);
        final FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent",LCWebApplication.userAgentValue);
        finalHttp.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.GETFAMILYMEMBERLIST, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                Tool.showToast(NursingActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!Tool.getResponeCookie(finalHttp).equals("")){
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL,Tool.getResponeCookie(finalHttp));
                    }
                    JSONObject json = new JSONObject(t.toString());
                    if (json.getInt("res") == 1) {
                        Gson gson = new Gson();
                        // The whole list object is replaced, so an adapter made earlier sees the
                        // new data through the field on its next redraw.
                        list = gson.fromJson(json.getString("data"), new TypeToken<ArrayList<FamilyMemberEntity>>() {
                        }.getType());
                        // All members are taken to share a space, so the space of the first one is
                        // used for adding members later.
                        if (list.size() > 0) {
                            space_id = list.get(0).getSpace_id();
                        }
                        // Without a preselected patient the member popup opens by itself as soon
                        // as the list arrives; the new View only fills the click parameter.
                        if (StringUtils.isEmpty(user_id)){
                            showMemberPrompt(new View(NursingActivity.this));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(NursingActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Reads the outer list field for every call rather than holding its own copy; getItem and
     * getItemId are not used by this popup.
     */
    class Adapter extends BaseAdapter {
        private LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        public Adapter() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are recycled by ListView, so the ViewHolder is stored as the view's tag and
            // reused when a view comes back.
            if (view == null) {
                view = inflater.inflate(R.layout.member_pop_item_layout, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.getMemberName().setText(list.get(position).getUser_name());
            // Hospital power "1" means only members with power 1 can be picked; others get a
            // disabled grey button. Any other power leaves every member selectable.
            if (power.equals("1")){
                if (list.get(position).getPower() == 1){
                    holder.getSelectButton().setEnabled(true);
                    holder.getSelectButton().setBackground(getResources().getDrawable(R.drawable.blue_boder_white_bg_btn));
                    holder.getSelectButton().setTextColor(getResources().getColor(R.color.top_blue));
                }else{
                    holder.getSelectButton().setEnabled(false);
                    holder.getSelectButton().setTextColor(getResources().getColor(R.color.doctor_position));
                    holder.getSelectButton().setBackground(getResources().getDrawable(R.drawable.blue_boder_gray_bg_btn));
                }
            }else{
                holder.getSelectButton().setEnabled(true);
                holder.getSelectButton().setTextColor(getResources().getColor(R.color.top_blue));
                holder.getSelectButton().setBackground(getResources().getDrawable(R.drawable.blue_boder_white_bg_btn));
            }



            holder.getSelectButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // user_id must be set before the comparison below, which checks the new pick
                    // against the previous one in temp_user_id.
                    user_id = list.get(position).getUser_id();
                    space_id = list.get(position).getSpace_id();
                    // The price is only refetched for a different patient with hospital,
                    // department and slot all set; for example picking the same member twice sends
                    // one request.
                    if (!temp_user_id.equals(user_id) && !StringUtils.isEmpty(hospital_id) && !StringUtils.isEmpty(department_id) && !StringUtils.isEmpty(register_detail_id)){
                        getDiscountPrice();
                    }
                    // An empty name clears both the text and the hint.
                    if (list.get(position).getUser_name().equals("")) {
                        txt_member.setText("");
                        txt_member.setHint("");
                    } else {
                        txt_member.setText(list.get(position).getUser_name());
                    }
                    // Updated after the price check so that check always compares against the
                    // previous pick.
                    temp_user_id = user_id;
                    index = position;
                    popupWindow.dismiss();
                }
            });

            return view;
        }
    }
    public class ViewHolder {
        private View baseView;
        private TextView txt_member_name;
        private Button btn_select;

        public ViewHolder(View view) {
            baseView = view;
        }

        public TextView getMemberName() {
            // Each view is looked up once on first use and cached for later calls on the same row.
            if (txt_member_name == null) {
                txt_member_name = (TextView) baseView.findViewById(R.id.txt_member_name);
            }
            return txt_member_name;
        }

        public Button getSelectButton() {
            if (btn_select == null) {
                btn_select = (Button) baseView.findViewById(R.id.btn_select);
            }
            return btn_select;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Another screen sets "isRoad" to ask for a member list reload; it is cleared first so the
        // reload happens once per request.
        boolean isRoad =Constant.getSharedPreferencesValueByKeyBoolean(this,"isRoad");
        if (isRoad){
            Constant.editSharedPreferences("isRoad",false,this);
            getFamilyMemberList();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the static reference when it still points to this instance, so a newer
        // instance's reference survives when an older one is destroyed later.
        if (_activity == this) {
            _activity = null;
        }
    }
    public void setIndex(ArrayList<FamilyMemberEntity> list){
        map = new LinkedHashMap<String,Integer>();
        for (int i = 0;i < list.size();i++){
            // Later entries with the same user id overwrite earlier ones, so the map keeps the
            // last position for each id.
            map.put(list.get(i).getUser_id(),i);
        }
    }
    public int getIndexByUserId(String userId){
        int index = 0;
        if (map.size() >0){
            // Returns 0 while the map is empty; with a filled map, an id it does not contain gives
            // a null Integer and unboxing throws NullPointerException.
            index = map.get(userId);
        }
        return index;
    }


    /**
     * Empty or null parts are left unset, so call passes null for content and the dialog shows
     * only title and message.
     */
    private void initDialog(String title, String message, String content) {
        final SelfDialog selfDialog = new SelfDialog(this);
        if (!StringUtils.isEmpty(title)) {
            selfDialog.setTitle(title);
        }
        if (!StringUtils.isEmpty(message)) {
            selfDialog.setMessage(message);
        }
        if (!StringUtils.isEmpty(content)) {
            selfDialog.setContent(content);
        }
        selfDialog.setYesOnclickListener("拨打", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4001191011");
                intent.setData(data);
                startActivity(intent);
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        // Not cancelable, so the dialog can only be left through one of its two buttons.
        selfDialog.setCancelable(false);
        selfDialog.show();
    }
    //请求优惠价格
    public void getDiscountPrice(){
        // The loading dialog is closed in onFailure and at the end of onSuccess, so it does not
        // stay open after a reply of any kind.
        DialogUtil.getInstance().show(this, "正在请求...");
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("user_id", user_id);
        ajaxParams.put("register_detail_id",register_detail_id);
        ajaxParams.put("hospital_id",hospital_id);
        final FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent",LCWebApplication.userAgentValue);
        finalHttp.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.DISCOUNT_PRICE, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(NursingActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!Tool.getResponeCookie(finalHttp).equals("")){
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL,Tool.getResponeCookie(finalHttp));
                    }
                    JSONObject json = new JSONObject(t.toString());
                    if (json.getInt("res") == 1) {
                        // Only res 1 changes the price, shown with a yuan sign; any other res
                        // leaves the earlier price shown.
                        txt_price.setText("￥" + json.getJSONObject("data").getString("discount_price"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(NursingActivity.this, "数据请求失败，请检查网络");
                } catch (Exception e){

                }
                // Runs after both catch blocks, so the dialog closes even when parsing failed or
                // an exception was swallowed by the second catch.
                DialogUtil.getInstance().close();
            }
        });
    }
    /**
     * 点击家庭医生按钮进入聊天
     */
    class OnClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Only the family doctor button uses this listener, so the id check guards against it
            // being set on other views.
            if (v.getId() == R.id.home_doc_btn_){
                // The chat partner's id and name come from shared preferences saved elsewhere; the
                // click is then passed to Utils.recordPoint and ZhuGeMainUtil's docNameZhuGe.
                String family_doctor_id = Constant.getValue(NursingActivity.this,"family_doctor_id");
                String family_doctor_name = Constant.getValue(NursingActivity.this,"family_doctor_name");
                Intent intent = new Intent(NursingActivity.this, NewRcsttChatRoomActivity.class);
                intent.putExtra("uid",family_doctor_id);
                intent.putExtra("userName",family_doctor_name);
                startActivity(intent);
                Utils.recordPoint(NursingActivity.this,"家庭医生");
                ZhuGeMainUtil.getInstance().docNameZhuGe(NursingActivity.this,"签约");
            }
        }
    }
}
