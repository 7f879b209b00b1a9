/*
 * Drives an appointment booking form. The user picks a hospital, a department, a doctor, a patient
 * and a payment method, mostly on child screens whose answers come back through onActivityResult,
 * keyed by result code. The public string fields hold the current choice, and picking a new
 * hospital clears the department, doctor, time and price tied to the old one. submitData checks
 * the choice and posts it. The server's "res" code then leads to a success screen or to prompts
 * for completing the patient's profile. Each request sends stored cookies and copies any response
 * cookie into the WebView CookieManager.
 */
package com.mitano.lancareweb.natives.registration;

import android.content.Context;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentActivity extends BaseActivity {
    /**
     * Set in onCreate from the stored "rank" value, so a rank of exactly "member" gives true. It
     * chooses between the family-member popup and the contact list for picking a patient, and
     * whether submitData requires an ID card and phone number.
     */
    private boolean isMember = true;

    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy.
     */
    public static AppointmentActivity _activity;
    /**
     * Form labels that show the current choice. txt_doctor_name being empty is what submitData
     * uses to tell that no doctor is chosen.
     */
    public TextView txt_name, txt_depart_name, txt_member, txt_time, txt_price,
            txt_call, txt_pay_type,
            txt_doctor_name;
    /**
     * Shown only when the hospital offers more than one payment type, the same condition under
     * which showPayType opens its menu.
     */
    public ImageView img_arrow;

    /**
     * Empty until a hospital is chosen; goDepartment, submitData and the discount lookup all treat
     * an empty value as "not chosen".
     */
    public String hospital_id = "";
    /**
     * Set from a result code 101 or 102 department result and cleared whenever the hospital
     * changes.
     */
    public String department_id = "";
    public String dept_no = "";
    /**
     * Patient id. It is set from the launch extras, from the member popup or from the contact list
     * under request code 108, and it is sent as user_id on submit.
     */
    public String user_id = "";
    public String time_desc = "";
    public String hour_start = "";
    public String hour_end = "";
    public String register_date = "";
    public String register_detail_id = "";
    public String dept_name = "";
    public String doctor_no = "";
    public String register_fee = "";
    public String clinic_fee = "";
    public String other_fee = "";
    public String clinic_type = "";
    public String doctor_name = "";

    /**
     * Family members for the current hospital, replaced as a whole by getFamilyMemberList. The
     * popup adapter reads this field directly, so it always sees the latest list object.
     */
    ArrayList<FamilyMemberEntity> list = new ArrayList<FamilyMemberEntity>();
    /**
     * A new window is built each time showMemberPrompt runs for a member; the select and add
     * buttons dismiss it.
     */
    DemoPopupWindow popupWindow;
    String perfect = "";
    String alias = "";

    /**
     * Guards submitData against a second post while one is in flight; both callbacks reset it.
     */
    boolean isSubmitting = false;
    /**
     * Position of the chosen patient in list. It is passed as "index" to FamilyMemberActivity when
     * the profile must be completed.
     */
    int index = 0;
    /**
     * Key and display name of the chosen payment method, defaulting to the hospital's first entry
     * and sent with the booking.
     */
    int pay_type = 0;
    String pay_name = "";

    /**
     * These rows hold the ID card and phone number of a non-member patient picked from the contact
     * list; switchDocLayout decides whether they show.
     */
    private View appoint_id_card_layout;
    private View appoint_phone_num_layout;
    private TextView appoint_id_card;
    private TextView appoint_phone_num;
    private View home_doc_btn_;
    private View appoint_pay_type;

    /**
     * Hospital-level flag; when it is "1" the member popup enables only members whose own power is
     * 1.
     */
    String power = "";

    /**
     * Maps a member's user_id to its position, rebuilt by setIndex and read by getIndexByUserId.
     */
    LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
    public ArrayList<HospitalEntity> pay_type_list = new ArrayList<HospitalEntity>();
    /**
     * Taken from the chosen hospital's register type and forwarded to DepartmentDoctorActivity.
     */
    public int regsiter_type = 0;
    public int submit_regsiter_type = 0;
    /**
     * Set only by a result code 101 department result, then sent both to the doctor screen and
     * with the booking.
     */
    int service_type = 0;
    /**
     * Family space of the patient. It is 0 until the launch extras or the member list supply one,
     * and while it is 0 the add-member button asks the user to create a space first.
     */
    int space_id;
    /**
     * Last patient chosen in the popup, so the discount price is requested again only when the
     * patient actually changes.
     */
    String temp_user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_layout);
        // Published before any other setup so that other code reading _activity sees this instance
        // for its whole lifetime.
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
        // One listener instance handles clicks by view id; only the home doctor button is
        // registered with it.
        OnClick onClick = new OnClick();
        home_doc_btn_.setOnClickListener(onClick);

        // 设置指定文本颜色
        SpannableString str = new SpannableString(txt_call.getText().toString());
        // Colors the characters from offset 7 up to, but not including, 19 of the layout's text.
        // SpannableString throws IndexOutOfBoundsException if that text is shorter than 19
        // characters, so the string and these offsets must change together.
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_bg)), 7, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        txt_call.setText(str);

        String rank = Constant.getValue(this, "rank");
        // Calling switchDocLayout with getAlias false hides the ID card and phone rows at start
        // for both members and non-members; they appear only after a contact is picked.
        isMember = rank.equals("member");
        switchDocLayout(isMember, false);

        // getExtras() is dereferenced directly, so this screen must be started with at least one
        // extra, or onCreate throws.
        if (getIntent().getExtras().getString("userId") != null) {
            user_id = getIntent().getExtras().getString("userId");
            space_id = getIntent().getExtras().getInt("spaceid",0);
            // The map is still empty when onCreate reaches this line, so the lookup yields 0 here.
            index = getIndexByUserId(user_id);
            String name = getIntent().getExtras().getString("memberName");
            txt_member.setText(name);
        }
        if (getIntent().getParcelableExtra("obj") != null) {
            HospitalEntity obj = getIntent().getParcelableExtra("obj");
            // hospital_id is still empty at this point, so this return is taken only for a
            // hospital whose id is the empty string. Taking it also skips getFamilyMemberList at
            // the end.
            if (hospital_id.equals(obj.getId()))
                return;
            hospital_id = obj.getId();
            power = obj.getPower();
            txt_name.setText(obj.getHospital_name());

            // A new hospital invalidates any department, doctor, time and price, so these are
            // cleared and hints are shown in their place.
            department_id = "";
            dept_no = "";
            txt_depart_name.setText("");
            txt_depart_name.setHint("请选择科室");

            txt_doctor_name.setText("");
            txt_doctor_name.setHint("请选择医生");

            txt_time.setText("");

            txt_price.setText("");

            // This overwrites the patient name set from the userId extra above, while user_id
            // itself stays set.
            txt_member.setText("请选择就诊人");

            // A hospital with no payment types leaves pay_type at its previous value, which is 0
            // on a fresh screen. Otherwise the first entry becomes the default.
            if (obj.getPay_type().size() > 0) {
                if (obj.getPay_type().size() > 1) {
                    img_arrow.setVisibility(View.VISIBLE);
                } else {
                    img_arrow.setVisibility(View.GONE);
                }
                pay_type_list = obj.getPay_type();
                pay_type = obj.getPay_type().get(0).getPay_key();
                pay_name = obj.getPay_type().get(0).getPay_name();
                txt_pay_type.setText(pay_name);
            }
        }
        // Loads members for whatever hospital_id is now, which is empty when no hospital extra was
        // passed. When the list arrives and no patient is chosen, the member prompt opens by
        // itself.
        getFamilyMemberList();
    }

    /**
     * The ID card and phone rows show only for a non-member who has picked a contact (getAlias
     * true). The payment row shows only for members. The home doctor button needs membership plus
     * a stored "mealleftday" other than "0"; for example, a member with "0" left does not see it.
     */
    private void switchDocLayout(boolean isMember, boolean getAlias) {
        appoint_id_card_layout.setVisibility((isMember || !getAlias) ? View.GONE : View.VISIBLE);
        appoint_phone_num_layout.setVisibility((isMember || !getAlias) ? View.GONE : View.VISIBLE);
        appoint_pay_type.setVisibility(isMember ? View.VISIBLE : View.GONE);
        String mealleftday = Constant.getValue(this, "mealleftday");
        boolean isPastDue = mealleftday.equals("0");
        home_doc_btn_.setVisibility((isMember && !isPastDue) ? View.VISIBLE : View.GONE);
    }

    /**
     * Posts the logged-in uid and the given id as "alias" to the real-name endpoint. The answer
     * either asks the user to complete their profile or silently stores the returned identity
     * fields.
     */
    public void getCheckData(final String userId) {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("alias", userId);
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);

        fh.post(UrlManager.REAKNAME, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(AppointmentActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // Any Set-Cookie from the response is pushed into the WebView cookie store, so
                    // web pages opened later share the same session.
                    String cookies = Tool.getResponeCookie(fh);
                    if (!cookies.equals(""))
                        CookieManager.getInstance().setCookie(
                                LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    JSONObject json = new JSONObject(t.toString());
                    int res = json.getInt("res");
                    if (res == 1) {
                        Gson gson = new Gson();
                        AliasEntity entity = gson.fromJson(json.getString("data"), new TypeToken<AliasEntity>() {
                        }.getType());
                        // A real_name of 1 means the profile must be completed. Saving the
                        // returned citizen id, name and mobile first lets ConsummateActivity start
                        // from them; declining closes this screen.
                        if (entity != null && entity.getReal_name() == 1) {
                            SelfDialog dialog = new SelfDialog(AppointmentActivity.this);
                            dialog.setTitle("温馨提示");
                            dialog.setMessage("您需要完善个人资料后,才能进行下一步操作。");
                            dialog.setYesOnclickListener("去完善", new SelfDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    Constant.editSharedPreferences("citizen_id_number", entity.getUserinfo().getCitizen_id_number(), AppointmentActivity.this);
                                    Constant.editSharedPreferences("full_name", entity.getUserinfo().getFullname(), AppointmentActivity.this);
                                    Constant.editSharedPreferences("mobile", entity.getUserinfo().getMobile(), AppointmentActivity.this);

                                    Intent intent = new Intent(AppointmentActivity.this,ConsummateActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            dialog.show();
                        } else {
                            // Without userinfo there is nothing to store, so the callback ends
                            // quietly.
                            if (entity == null || entity.getUserinfo() == null) return;
                            Constant.editSharedPreferences("citizen_id_number", entity.getUserinfo().getCitizen_id_number(), AppointmentActivity.this);
                            Constant.editSharedPreferences("full_name", entity.getUserinfo().getFullname(), AppointmentActivity.this);
                            Constant.editSharedPreferences("mobile", entity.getUserinfo().getMobile(), AppointmentActivity.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(AppointmentActivity.this, "数据请求失败，请检查网络");
                }

            }
        });
    }

    /**
     * Checks run in a fixed order: patient, hospital, department, doctor, then the ID card and
     * phone for non-members. Each check stops at the first missing value with its own toast.
     */
    public void submitData(View view) {
        //就诊人非空判断
        if (user_id.equals("")) {
            Tool.showToast(AppointmentActivity.this, "请选择就诊人");
            return;
        }
        //医院非空判断
        if (hospital_id.equals("")) {
            Tool.showToast(AppointmentActivity.this, "请选择医院");
            return;
        }
        //科室非空判断
        if (department_id.equals("")) {
            Tool.showToast(AppointmentActivity.this, "请选择科室");
            return;
        }
        //医生非空判断
        if (txt_doctor_name.getText().toString().equals("")) {
            Tool.showToast(AppointmentActivity.this, "请选择医生");
            return;
        }
        //非会员需填写身份证号和手机号
        String id_card_str = EditTextUtil.getText(appoint_id_card);
        String phone_num_str = EditTextUtil.getText(appoint_phone_num);
        if (!isMember) {
            // checkIsNull is given the message to show; a true result means the value was empty
            // and booking stops.
            if (CheckUtil.checkIsNull(id_card_str, "就诊人信息未完善不可预约")) return;
            if (CheckUtil.checkIsNull(phone_num_str, "就诊人信息未完善不可预约")) return;
        }
        //防重复提交
        if (isSubmitting) return;
        isSubmitting = true;

        DialogUtil.getInstance().show(AppointmentActivity.this, "正在预约...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("user_id", user_id);
        params.put("register_date", register_date);
        params.put("time_desc", time_desc);
        params.put("hour_start", hour_start);
        params.put("hour_end", hour_end);
        params.put("register_detail_id", register_detail_id);
        // These keys are always sent empty, so the server receives every field it reads even
        // though this form does not collect them.
        params.put("charge_type", "");
        params.put("insurance_no", "");
        params.put("credentials_type", "");
        params.put("clinic_type", clinic_type);
        params.put("dept_no", dept_no);
        params.put("dept_name", dept_name);
        params.put("doctor_no", doctor_no);
        params.put("doctor_name", doctor_name);
        params.put("hospital_id", hospital_id);
        params.put("register_fee", register_fee);
        params.put("clinic_fee", clinic_fee);
        params.put("other_fee", other_fee);
        params.put("total_fee", "");
        params.put("opener_id", Constant.getUserId(AppointmentActivity.this));
        params.put("pay_name", pay_name);
        params.put("pay_type", pay_type + "");
        params.put("service_type", service_type + "");
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.CREATE, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                isSubmitting = false;
                DialogUtil.getInstance().close();
                Tool.showToast(AppointmentActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Cleared before parsing so that a parse failure below still allows another
                // attempt.
                isSubmitting = false;
                DialogUtil.getInstance().close();
                try {
                    String cookies = Tool.getResponeCookie(fh);
                    if (!cookies.equals(""))
                        CookieManager.getInstance().setCookie(
                                LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    final JSONObject json = new JSONObject(t.toString());
                    int res = json.getInt("res");
                    if (res == 1) {
                        // On success navigation waits until the success dialog is dismissed, so
                        // the user sees the confirmation before leaving.
                        DialogUtil.getInstance().SuccessFulDialogShow(
                                AppointmentActivity.this, "预约成功")
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // The data fields are read in order: apply_id, doctor_id,
                                        // url_type, url_address. id is assigned as soon as
                                        // apply_id is read, so a later missing field leaves it
                                        // set. If url_type itself is missing, it stays
                                        // 0 and the screen just finishes.
                                        String id = "";
                                        String doctor_id = "";
                                        String url_address = "";
                                        int url_type = 0;
                                        try {
                                            String apply_id = json.getJSONObject("data")
                                                    .getString("apply_id");
                                            id = apply_id;
                                            doctor_id = json.getJSONObject("data").getString("doctor_id");
                                            url_type = json.getJSONObject("data").getInt("url_type");
                                            url_address = json.getJSONObject("data").getString("url_address");
                                            // The whole response is broadcast on the default
                                            // EventBus only when the booked doctor is the stored
                                            // family doctor. Subscribers receive the raw
                                            // JSONObject.
                                            if (!StringUtils.isEmpty(doctor_id) && doctor_id.equals(Constant.getValue(AppointmentActivity.this, "family_doctor_id"))) {
                                                EventBus.getDefault().post(json);
                                            }
                                        } catch (JSONException e) {
                                        }
                                        // url_type 1 opens the booking result with the new
                                        // apply_id. A url_type of 2 or 3 opens url_address in
                                        // DisplayActivity. Any other value opens nothing, and
                                        // finish() runs in every case.
                                        if (url_type == 1) {
                                            Intent intent = new Intent(
                                                    AppointmentActivity.this,
                                                    AppointmentResultActivity.class);
                                            intent.putExtra("op", 3);
                                            intent.putExtra("position", -1);
                                            intent.putExtra("apply_id", id);
                                            startActivity(intent);
                                        } else if (url_type == 2 || url_type == 3) {
                                            Intent intent = new Intent(AppointmentActivity.this, DisplayActivity.class);
                                            intent.putExtra("url", url_address);
                                            startActivity(intent);
                                        }
                                        finish();
                                    }
                                });
                    } else if (res == 998) {
                        // Both fields are required. If either is missing, the JSONException
                        // reaches the outer catch and the user sees the network error toast
                        // instead of the dialog.
                        final String content = json.getJSONObject("data").getString("content");
                        final String url = json.getJSONObject("data").getString("url");
                        SelfDialog dialog = new SelfDialog(AppointmentActivity.this);
                        dialog.setTitle("温馨提示");
                        dialog.setMessage(content);
                        dialog.setYesOnclickListener("去填写", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        Intent intent = new Intent(AppointmentActivity.this, DisplayActivity.class);
                                        intent.putExtra("url", url);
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
                    } else if (res == 999) {
                        // All four fields are read before the dialog is built, so a missing one
                        // also falls to the outer catch.
                        final String citizen_id_number = json.getJSONObject("data").getString("citizen_id_number");
                        final String fullName = json.getJSONObject("data").getString("fullname");
                        final String mobile = json.getJSONObject("data").getString("mobile");
                        final String status = json.getJSONObject("data").getString("status");
                        SelfDialog dialog = new SelfDialog(AppointmentActivity.this);
                        dialog.setTitle("温馨提示");
                        dialog.setMessage("您需要完善个人资料后,才能进行本次服务。");
                        dialog.setYesOnclickListener("立即完善", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // A status of "no" sends the user to edit the family member with
                                // the current index, space and numeric member id. Any other status
                                // stores the returned profile and opens ConsummateActivity.
                                if (status.equals("no")) {
                                    Intent addIntent = new Intent(AppointmentActivity.this, FamilyMemberActivity.class);
                                    addIntent.putExtra("from", "edit");
                                    addIntent.putExtra("register", true);
                                    addIntent.putExtra("member_name", fullName);
                                    addIntent.putExtra("index", index);
                                    addIntent.putExtra("spaceid", space_id);
                                    // An empty user_id becomes member id 0; otherwise user_id must
                                    // hold digits for parseInt to succeed.
                                    addIntent.putExtra("member_id", user_id.equals("") ?
                                            0 : Integer.parseInt(user_id));
                                    startActivityForResult(addIntent, 1);
                                } else {
                                    Constant.editSharedPreferences("citizen_id_number", citizen_id_number, AppointmentActivity.this);
                                    Constant.editSharedPreferences("full_name", fullName, AppointmentActivity.this);
                                    Constant.editSharedPreferences("mobile", mobile, AppointmentActivity.this);
                                    Intent intent = new Intent(AppointmentActivity.this, ConsummateActivity.class);
                                    startActivity(intent);
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.setNoOnclickListener("暂不完善", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                                // 就诊人为当前登录用户时关闭页面
                                if (Constant.getUserId(AppointmentActivity.this).equals(user_id)) {
                                    finish();
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        // Any other res value shows the server's own "msg" text.
                        Tool.showToast(AppointmentActivity.this, json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The progress dialog was already closed above; closing it again here covers
                    // failures thrown before that point.
                    DialogUtil.getInstance().close();
                    Tool.showToast(AppointmentActivity.this, "数据请求失败，请检查网络");
                }
            }
        });

    }

    public void go(View view) {
        startActivity(new Intent(this, RegistrationRecordFrameActivity.class)
                .putExtra("memberName", "")
                .putExtra("isOther", 0));
    }

    public void goHospital(View view) {
        startActivityForResult(new Intent(this,
                SelectHospitalActivity.class), 1);
    }

    /**
     * A department list exists only per hospital, so a hospital must be chosen first; the chosen
     * department returns as result code 101 or 102.
     */
    public void goDepartment(View view) {
        if (hospital_id.equals("")) {
            Tool.showToast(this, "请选择医院");
            return;
        }
        startActivityForResult(new Intent(this,
                SelectDepartmentActivity.class).putExtra("hospital_id",
                hospital_id), 1);
    }

    /**
     * Needs both a patient and a department. It is also called with a null view right after a
     * department is chosen, so a missing patient then shows a toast instead of opening the doctor
     * list.
     */
    public void goDepartmentDoctor(View view) {
        if (user_id.equals("")) {
            Tool.showToast(this, "请选择就诊人");
            return;
        }
        if (department_id.equals("")) {
            Tool.showToast(this, "请选择科室");
            return;
        }
        // Uses startActivity without a result, so this screen does not receive the doctor choice
        // through onActivityResult.
        startActivity(new Intent(this, DepartmentDoctorActivity.class)
                .putExtra("service_type", String.valueOf(service_type))
                .putExtra("userid", user_id)
                .putExtra("regsiter_type", regsiter_type)
                .putExtra("hospital_id", hospital_id).putExtra("dept_no", dept_no)
                .putExtra("depart_name", txt_depart_name.getText().toString()));
    }

    /**
     * The number shown in the message and the number dialed in initDialog are written separately,
     * so both must be kept in step.
     */
    public void call(View view) {
        initDialog("在线客服", "是否拨打电话400-000-0000?", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches test resultCode, and only some also test requestCode, so any child screen that
        // returns 100 through 105 is handled here. Each branch expects data to carry the extras it
        // reads.
        if (resultCode == 100) {
            HospitalEntity obj = data.getParcelableExtra("obj");
            // Picking the hospital already chosen changes nothing, keeping the department and
            // doctor already chosen.
            if (hospital_id.equals(obj.getId()))
                return;
            hospital_id = obj.getId();

            regsiter_type = obj.getRegister_type();

            // hospital_id is assigned first because getFamilyMemberList reads it, so members are
            // fetched for the new hospital.
            getFamilyMemberList();

            power = obj.getPower();
            txt_name.setText(obj.getHospital_name());

            department_id = "";
            dept_no = "";
            txt_depart_name.setText("");
            txt_depart_name.setHint("请选择科室");

            txt_doctor_name.setText("");
            txt_doctor_name.setHint("请选择医生");

            txt_time.setText("");

            txt_price.setText("");

            // Same payment default as in onCreate: the first entry is chosen, and the arrow shows
            // only when there is a choice to make.
            if (obj.getPay_type().size() > 0) {
                if (obj.getPay_type().size() > 1) {
                    img_arrow.setVisibility(View.VISIBLE);
                } else {
                    img_arrow.setVisibility(View.GONE);
                }
                pay_type_list = obj.getPay_type();
                pay_type = obj.getPay_type().get(0).getPay_key();
                pay_name = obj.getPay_type().get(0).getPay_name();
                txt_pay_type.setText(pay_name);
            }

        }

        // Codes 101 and 102 both set the department and clear the doctor, time and price. Only 101
        // also updates service_type, so after a 102 the previous service_type is kept.
        if (resultCode == 101) {
            DepartmentEntity obj = data.getParcelableExtra("obj");
            department_id = obj.getId();
            dept_no = obj.getDept_no();
            service_type = obj.getService_type();
            txt_depart_name.setText(obj.getDept_name());

            txt_doctor_name.setText("");
            txt_doctor_name.setHint("请选择医生");

            txt_time.setText("");

            txt_price.setText("");
            // The doctor screen opens at once, so choosing a department leads straight on to
            // choosing a doctor.
            goDepartmentDoctor(null);
        }
        if (resultCode == 102) {
            DepartmentEntity obj = data.getParcelableExtra("obj");
            department_id = obj.getId();
            dept_no = obj.getDept_no();
            txt_depart_name.setText(obj.getDept_name());

            txt_doctor_name.setText("");
            txt_doctor_name.setHint("请选择医生");

            txt_time.setText("");

            txt_price.setText("");
            goDepartmentDoctor(null);
        }
        // A member added through the popup (request code 103) is inserted at position 1, leaving
        // entry 0 in place; nothing is inserted while the list is empty.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            if (list.size() > 0) {
                String add_user_id = data.getExtras().getString("userId");
                String user_name = data.getExtras().getString("userName");
                FamilyMemberEntity familyMemberEntity = new FamilyMemberEntity();
                familyMemberEntity.setUser_id(add_user_id);
                familyMemberEntity.setUser_name(user_name);
                familyMemberEntity.setSpace_id(space_id);
                if (list.size()>0){
                    list.add(1,familyMemberEntity);
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
        // The returned "index" must be a valid position in the current list, since remove fails on
        // an out-of-range position.
        if (resultCode == 104) {
            int position = data.getExtras().getInt("index");
            list.remove(position);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        // Renames the entry at the returned index in place and redraws the popup if it exists.
        if (resultCode == 105) {
            int position = data.getExtras().getInt("index");
            String user_name = data.getExtras().getString("userName");
            list.get(position).setUser_name(user_name);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        // A non-member's contact choice fills the patient name, ID card and phone, and
        // switchDocLayout with getAlias true shows those two rows.
        if (resultCode == RESULT_OK && requestCode == 108) {
            ContractEntity entity = data.getParcelableExtra("resultDate");
            appoint_phone_num.setText(entity.getMobile());
            appoint_id_card.setText(entity.getIdCard());
            txt_member.setText(entity.getFullname());
            user_id = entity.getId();
            switchDocLayout(isMember, true);
        }
    }

    /**
     * With zero or one payment type there is nothing to choose, so no menu opens.
     */
    public void showPayType(View v) {
        if (pay_type_list.size() == 1 || pay_type_list.size() == 0)
            return;
        // The theme is set before the ActionSheet is built so the sheet picks up that style.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setCancelButtonTitle("取消");
        ArrayList<String> list = new ArrayList<String>();
        for (HospitalEntity obj : pay_type_list) {
            list.add(obj.getPay_name());
        }
        actionSheet.addItems(list);
        actionSheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {

            @Override
            public void onItemClick(int itemPosition, String itemValue) {
                // itemPosition indexes pay_type_list directly because the labels were added in the
                // same order.
                pay_type = pay_type_list.get(itemPosition).getPay_key();
                pay_name = pay_type_list.get(itemPosition).getPay_name();
                txt_pay_type.setText(pay_name);
            }
        });
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }

    public void showMemberPrompt(View v) {
        // This check applies only to members. Non-members choose from
        // MineMemberListActivity instead of this list.
        if (isMember && list.size() == 0) {
            Tool.showToast(AppointmentActivity.this, "您还没有家庭成员!");
            return;
        }

        //非会员从就诊人信息列表中选择
        if (!isMember) {
            startActivityForResult(new Intent(this, MineMemberListActivity.class), 108);
        } else {
            // A fresh window and adapter are made on each call, so the list always shows the
            // current contents of list.
            popupWindow = new DemoPopupWindow(this, R.layout.member_pop_layout);
            if (!popupWindow.isShowing()) {
                popupWindow.show(this);
            }
            ListView lv = (ListView) popupWindow.getContentView().findViewById(R.id.lv_member);
            adapter = new Adapter();
            lv.setAdapter(adapter);
            Button btn_add_member = (Button) popupWindow.getContentView().findViewById(R.id.btn_add_member);
            btn_add_member.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    popupWindow.dismiss();

                    // With no family space yet, a member cannot be added. Choosing to create one
                    // opens FamilySpaceActivity and closes this screen.
                    if (space_id == 0) {
                        final SelfDialog dialog = new SelfDialog(AppointmentActivity.this);
                        dialog.setTitle("温馨提示");
                        dialog.setMessage("您还没有家庭空间,请您创建空间添加成员后再进行预约服务。");
                        dialog.setYesOnclickListener("立即创建", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent addIntent = new Intent(AppointmentActivity.this, FamilySpaceActivity.class);
                                startActivity(addIntent);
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
                    } else {
                        // The new member comes back under request code 103 with "userId" and
                        // "userName" extras, which onActivityResult inserts into the list.
                        Intent addIntent = new Intent(AppointmentActivity.this, FamilyMemberActivity.class);
                        addIntent.putExtra("from", "add");
                        addIntent.putExtra("register", true);
                        addIntent.putExtra("spaceid", space_id);
                        addIntent.putExtra("op", 1);
                        startActivityForResult(addIntent, 103);
                    }
                }
            });
        }
    }

    Adapter adapter;

    /**
     * Binds each family member to a row with a name and a select button. The select button sets
     * the patient, and its enabled state depends on the hospital's power flag.
     */
    class Adapter extends BaseAdapter {
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public Adapter() {
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // New rows are inflated only when there is no recycled view; a recycled row reuses
                // the ViewHolder kept in its tag.
                convertView = inflater.inflate(R.layout.member_pop_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.getMemberName().setText(list.get(position).getUser_name());
            //医院限制权限时按成员权限决定能否选择
            if (power.equals("1")) {
                //签约用户权限可用
                if (list.get(position).getPower() == 1) {
                    holder.getSelectButton().setEnabled(true);
                    holder.getSelectButton().setBackground(getResources().getDrawable(R.drawable.blue_boder_white_bg_btn));
                    holder.getSelectButton().setTextColor(getResources().getColor(R.color.top_blue));
                } else {
                    //签约用户权限不可用
                    holder.getSelectButton().setEnabled(false);
                    holder.getSelectButton().setTextColor(getResources().getColor(R.color.doctor_position));
                    holder.getSelectButton().setBackground(getResources().getDrawable(R.drawable.blue_boder_gray_bg_btn));
                }
            } else {
                //普通医院权限不限制
                holder.getSelectButton().setEnabled(true);
                holder.getSelectButton().setTextColor(getResources().getColor(R.color.top_blue));
                holder.getSelectButton().setBackground(getResources().getDrawable(R.drawable.blue_boder_white_bg_btn));
            }
            // The listener is set again on every bind so that it captures the position this row
            // now shows.
            holder.getSelectButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    user_id = list.get(position).getUser_id();
                    space_id = list.get(position).getSpace_id();
                    //只有医院，科室，就诊人，项目全部选择完之后获取优惠价格
                    if (!temp_user_id.equals(user_id)
                        &&!StringUtils.isEmpty(hospital_id)
                        &&!StringUtils.isEmpty(department_id)
                        &&!StringUtils.isEmpty(register_detail_id)){
                        getDiscountPrice();
                    }
                    // A member with an empty name clears the hint and leaves the label's text as
                    // it was.
                    if (list.get(position).getUser_name().equals("")) {
                        txt_member.setHint("");
                    } else
                        txt_member.setText(list.get(position).getUser_name());
                    temp_user_id = user_id;
                    index = position;
                    popupWindow.dismiss();
                }
            });
            return convertView;
        }
    }

    /**
     * Finds each row view once, on first access, and keeps it so later binds skip findViewById.
     */
    public class ViewHolder {
        private View baseView;

        public ViewHolder(View view) {
            baseView = view;
        }

        private TextView txt_member_name;
        private Button btn_select;

        public TextView getMemberName() {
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

    /**
     * Fetches the logged-in user's family members for the current hospital_id and replaces list
     * with them.
     */
    public void getFamilyMemberList() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("user_id", Constant.getUserId(this));
        params.put("hospital_id", hospital_id);
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);

        fh.post(UrlManager.GETFAMILYMEMBERLIST, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        Tool.showToast(AppointmentActivity.this, "数据请求失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            String cookies = Tool.getResponeCookie(fh);
                            if (!cookies.equals(""))
                                CookieManager.getInstance().setCookie(
                                        LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                            JSONObject json = new JSONObject(t.toString());
                            int res = json.getInt("res");
                            if (res == 1) {
                                Gson gson = new Gson();
                                list = gson.fromJson(json.getString("data"),
                                        new TypeToken<ArrayList<FamilyMemberEntity>>() {
                                        }.getType());
                                // A null parse result becomes an empty list, so later size checks
                                // and the adapter never see null.
                                if (list == null)
                                    list = new ArrayList<FamilyMemberEntity>();
                                if (list.size()>0){
                                    // The space of the first member is taken as the family space
                                    // used by the add-member flow.
                                    space_id = list.get(0).getSpace_id();
                                }
                                // When no patient has been chosen yet, the member prompt opens on
                                // its own. A throwaway View is passed because the method ignores
                                // its argument.
                                if(StringUtils.isEmpty(user_id)){
                                    showMemberPrompt(new View(AppointmentActivity.this));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Tool.showToast(AppointmentActivity.this, "数据请求失败，请检查网络");
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored "isRoad" flag is reset before the reload, so one set flag causes exactly one
        // refresh of the member list.
        boolean isRoad = Constant.getSharedPreferencesValueByKeyBoolean(this, "isRoad");
        if (isRoad) {
            Constant.editSharedPreferences("isRoad", false, this);
            getFamilyMemberList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_activity == this)
            _activity = null;
    }

    /**
     * Rebuilds the id-to-position map from the given list. If an id appears twice, the later
     * position wins.
     */
    public void setIndex(ArrayList<FamilyMemberEntity> list) {
        map = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i).getUser_id(), i);
        }
    }

    /**
     * An empty map gives position 0 for any id.
     */
    public int getIndexByUserId(String user_id) {
        if (map.size() > 0)
            return map.get(user_id);
        return 0;
    }

    /**
     * Builds a call prompt whose title, message and content are set only when non-empty.
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private void initDialog(String titlestr, String messagestr, String contentstr) {
        final SelfDialog dialog = new SelfDialog(AppointmentActivity.this);
        if (!StringUtils.isEmpty(titlestr))
            dialog.setTitle(titlestr);
        if (!StringUtils.isEmpty(messagestr))
            dialog.setMessage(messagestr);
        if (!StringUtils.isEmpty(contentstr))
            dialog.setContent(contentstr);
        dialog.setYesOnclickListener("拨打",
                new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:4000000000");
                        intent.setData(data);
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
        // The dialog cannot be dismissed with the back key, so the user must choose one of its two
        // buttons.
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * 获取优惠之后的价格
     */
    public void getDiscountPrice() {
        // Asks the server for the price after discounts for the chosen patient, schedule detail
        // and hospital. The progress dialog stays up until the request finishes either way.
        DialogUtil.getInstance().show(AppointmentActivity.this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("user_id", user_id);
        params.put("register_detail_id", register_detail_id);
        params.put("hospital_id", hospital_id);
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);

        fh.post(UrlManager.DISCOUNT_PRICE, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        DialogUtil.getInstance().close();
                        Tool.showToast(AppointmentActivity.this, "数据请求失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            String cookies = Tool.getResponeCookie(fh);
                            if (!cookies.equals(""))
                                CookieManager.getInstance().setCookie(
                                        LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                            JSONObject json = new JSONObject(t.toString());
                            int res = json.getInt("res");
                            if (res == 1) {
                                // The discounted price replaces the price label with a yen sign in
                                // front; any other res value leaves the label unchanged.
                                txt_price.setText("￥" + json.getJSONObject("data").getString("discount_price"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Tool.showToast(AppointmentActivity.this, "数据请求失败，请检查网络");
                        } catch (Exception e) {
                        }
                        // Runs after both catch blocks, so the progress dialog closes even when
                        // parsing fails.
                        DialogUtil.getInstance().close();

                    }
                });
    }

    /**
     * Handles clicks by view id. The only registered id is the home doctor button, which opens a
     * chat with the stored family doctor.
     */
    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_doc_btn_:
                    // The doctor's id and name come from stored values, so they are empty if none
                    // were saved.
                    final String uid = Constant.getValue(AppointmentActivity.this, "family_doctor_id");
                    final String userName = Constant.getValue(AppointmentActivity.this, "family_doctor_name");
                    Intent intent = new Intent(AppointmentActivity.this, NewRcsttChatRoomActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("userName", userName);
                    startActivity(intent);
                    // Two tracking calls are made with fixed labels after the chat screen starts,
                    // and they do not affect navigation.
                    Utils.recordPoint(AppointmentActivity.this, "家庭医生");
                    ZhuGeMainUtil.getInstance().docNameZhuGe(AppointmentActivity.this, "签约");
                    break;
            }
        }
    }
}
