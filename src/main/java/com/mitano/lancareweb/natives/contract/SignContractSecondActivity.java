/*
 * Collects a member's details (name, mobile, ID document, gender, address, clinic, package, crowd
 * tags) and posts them to sign a service contract. onCreate reads intent extras, then init wires
 * the listeners and starts four independent loads: clinics and packages, ID document types, the
 * doctor's default address, and the crowd tag list. Typing a full mobile or a matching ID number
 * calls goResult, which asks the server for existing members; a match opens a picker, and its
 * result, like AddressActivity's, comes back through onActivityResult and refills the form. Shared
 * fields such as userId, c_id, m_id, isPay, isProtocol and protocolSwitchOn set the submit button
 * label and decide where a successful submitData leads.
 */
package com.mitano.lancareweb.natives.contract;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.bean.AddressBean;
import com.mitano.lancareweb.bean.IdCardTypeBean;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ClinicsEntity;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.entity.MealClinicEntity;
import com.mitano.lancareweb.natives.entity.MealEntity;
import com.mitano.lancareweb.natives.entity.UnionEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.DemoPopupWindow;
import com.mitano.lancareweb.natives.util.ActivityManagerUtils;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DatePickerDialogUtils;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.common.design.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.RetrofitHttp.HttpHelper;
import com.suke.widget.SwitchButton;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements the date picker listener so a picked start date recomputes the service period in
 * onSelectDataPicker. onResume registers this activity on the DatePickerDialogUtils instance each
 * time it comes to the foreground.
 */
public class SignContractSecondActivity extends BaseTitleActivity implements DatePickerDialogUtils.OnDatePickerSelectListener {

    /**
     * Starts disabled. Only a failed or unparsable getData enables it, so the user can pull to
     * reload; a successful load disables it again.
     */
    @BindView(R.id.srl_box)
    SwipeRefreshLayout srl_box;

    /**
     * Submit button. Its label is the next-step, done or pay text, chosen from protocolSwitchOn,
     * isProtocol and isPay wherever those change. It is disabled from the moment a submit is sent
     * until the response is handled.
     */
    @BindView(R.id.btn_sure)
    Button btn_sure;

    /**
     * Hidden by onResume when only the ID number is filled in.
     */
    @BindView(R.id.txt_mobile_mark)
    TextView txt_mobile_mark;
    /**
     * Hidden by onResume when only the mobile is filled in.
     */
    @BindView(R.id.txt_identity_mark)
    TextView txt_identity_mark;

    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.edit_mobile)
    EditText edit_mobile;
    @BindView(R.id.edit_id_no)
    EditText edit_id_no;

    //签约协议switch
    @BindView(R.id.sw_hetong)
    SwitchButton sw_hetong;

    //签约协议标签
    @BindView(R.id.txt_mark)
    TextView txt_mark;

    @BindView(R.id.sw_family)
    SwitchButton sw_family;

    /**
     * Green tick beside the mobile field, shown when goResult finds no existing member for the
     * number or a member was picked.
     */
    @BindView(R.id.img_right)
    ImageView img_right;
    /**
     * Red cross beside the mobile field. While it is visible, submitData refuses to send.
     */
    @BindView(R.id.img_wrong)
    ImageView img_wrong;
    /**
     * Green tick beside the ID number field, the counterpart of img_right for goResult type 2.
     */
    @BindView(R.id.img_no_right)
    ImageView img_no_right;
    /**
     * Red cross beside the ID number field. While it is visible, submitData refuses to send.
     */
    @BindView(R.id.img_id_wrong)
    ImageView img_id_wrong;
    /**
     * Spinner shown while goResult checks a mobile number; progressBar_no plays the same role for
     * ID numbers.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBar_no)
    ProgressBar progressBar_no;

    /**
     * SMS code row. It becomes visible only when the member picker returns 101 for a mobile
     * lookup. While it is visible and isall is 1, submitData demands a code.
     */
    @BindView(R.id.rl_sign_mobile)
    RelativeLayout rl_sign_mobile;

    //短信校验
    @BindView(R.id.btn_verify)
    Button btn_verify;
    @BindView(R.id.edit_message_code)
    EditText edit_message_code;
    @BindView(R.id.edit_telphone)
    EditText edit_telphone;

    @BindView(R.id.txt_meal_type)
    TextView txt_meal_type;
    @BindView(R.id.txt_meal_price)
    TextView txt_meal_price;
    @BindView(R.id.txt_meal_time)
    TextView txt_meal_time;

    @BindView(R.id.txt_clinic_name)
    TextView txt_clinic_name;

    /**
     * Declared as a TextView despite its name. Its text is built from the address, street, village
     * and community fields, with info appended when a member or AddressActivity supplies it.
     */
    @BindView(R.id.edit_address)
    TextView edit_address;

    @BindView(R.id.edit_matchmaker)
    EditText edit_matchmaker;

    @BindView(R.id.ll_ll)
    LinearLayout ll_ll;

    @BindView(R.id.ll_lll)
    LinearLayout ll_lll;

    @BindView(R.id.ll_l)
    LinearLayout ll_l;

    @BindView(R.id.ll_llll)
    LinearLayout ll_llll;

    @BindView(R.id.ll_lllll)
    LinearLayout ll_lllll;

    @BindView(R.id.txt_array)
    TextView txt_array;

    @BindView(R.id.ll_left)
    LinearLayout ll_left;

    /**
     * Doctor's default address from getDocInfo; null until that call succeeds. reset and
     * onActivityResult fall back to it when a picked member has no province.
     */
    private AddressBean addressBean;

    /**
     * Created each time the crowd popup opens. Row clicks refresh the list through this reference.
     */
    symptomListAdapter symptomAdapter;

    @BindView(R.id.txt_person_lab)
    TextView txt_person_lab;

    @BindView(R.id.txt_telphone_lab)
    TextView txt_telphone_lab;

    @BindView(R.id.img_female)
    ImageView img_female;

    @BindView(R.id.img_man)
    ImageView img_man;

    //查询返回数据id
    String userId = "";

    // 服务组标识
    String c_id = "";

    // 签约包标识
    String m_id = "";

    // 服务开始时间
    String beginDate = "";

    // 服务结束时间
    String endDate = "";

    /**
     * Begin time exactly as the selected package gives it. A date picked in onSelectDataPicker
     * changes beginDate but not this value, and both are passed to ContractActivity.
     */
    String originalBeginDate = "";

    /**
     * Sent as-is with the submit. It becomes "1" only when a new member (isall 1) with a mobile
     * has typed an SMS code, and goes back to "0" when a member is picked or the form is reset.
     */
    String hid_nocode_flg = "0";

    String mobile = "";

    /**
     * Region ids (street, province, area, city, village) sent with the submit and passed to
     * AddressActivity. They are filled from the doctor's default address, a picked member, or
     * AddressActivity result 103. Any of them may be null until one of those sources has run.
     */
    String sid,pid,did,cid,villageid;

    /**
     * One Timer serves every SMS countdown. onDestroy cancels it, so ticks stop after the activity
     * goes away.
     */
    private Timer timer = new Timer();
    /**
     * The running countdown task. It is cancelled when the count reaches zero, when sending the
     * SMS fails, or on reset.
     */
    TimerTask task;
    /**
     * Seconds left in the countdown. sentCode resets it to 60 before scheduling, and each tick
     * lowers it by one.
     */
    private int time = 60;

    @BindView(R.id.id_card_text_tv)
    TextView idCardTextTv;

    /**
     * Selected ID document type. Its rule is the regex that checkCardAssert matches against, and
     * its idtype is sent to the server. It defaults to the first type loaded, and while it is null
     * the ID watcher does nothing.
     */
    private IdCardTypeBean currentIdCardTypeBean;
    List<IdCardTypeBean> idCardTypeBeans = new ArrayList<>();

    /**
     * Last ID-type request. Each getCardsTypeList call overwrites it.
     */
    private Call<HttpResult<List<IdCardTypeBean>>> call;

    /**
     * 1 after the member picker returned 101 (sign as a new member), 0 after a member was picked
     * or on reset. It controls the SMS code rules in submitData and is sent as the isall
     * parameter.
     */
    int isall = 0;

    /**
     * Prefill values from the starting intent, copied into the form by init.
     */
    String realName, idCard;
    int sexInfo;

    DemoPopupWindow pw;

    /**
     * Labels shown in the package dialog, kept index-for-index with vippackages, so mealType
     * indexes both.
     */
    String[] packagesItems = new String[]{};
    /**
     * Clinic titles for the clinic dialog, index-for-index with clinics.
     */
    String[] clinicsItems = new String[]{};

    // 套餐和服务组
    ArrayList<MealEntity> vippackages = new ArrayList<>();
    ArrayList<ClinicsEntity> clinics = new ArrayList<>();

    /**
     * Mirrors sw_hetong. It decides whether an address is required, the isService parameter, and
     * whether a successful submit opens the contract screen.
     */
    boolean protocolSwitchOn = true;
    int pass = 0;

    /**
     * Position of currentIdCardTypeBean in idCardTypeBeans, used as the preselected row of the ID
     * type dialog. The dialog clamps it to 0 if it falls out of range.
     */
    int idCardIndex = 0;
    /**
     * Index of the selected package in vippackages and packagesItems. A clinic change or a reload
     * resets it to 0.
     */
    int mealType = 0;
    int clinicIndex = 0;

    private Calendar calendar;
    /**
     * Package length from getMonth. A fractional value is turned into days in onSelectDataPicker;
     * a whole value is added as calendar months.
     */
    private double months;

    /**
     * Formats beginDate and endDate as year-month-day, the form these strings take in the service
     * period label.
     */
    private DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Every crowd tag name from getSymptomList. The popup adapter lists them.
     */
    ArrayList<String> arrayList = new ArrayList<>();

    /**
     * Crowd tags the user ticked. The adapter toggles entries, and the popup's confirm button
     * joins them with commas into txt_array.
     */
    ArrayList<String> userCrowdList = new ArrayList<>();

    /**
     * hascontent of the selected package. Together with protocolSwitchOn it decides whether a
     * successful submit goes to ContractActivity.
     */
    int isProtocol = 0;//是否签订协议标示
    /**
     * ispay of the selected package. It only picks the pay label for the submit button; it is also
     * passed on to ContractActivity.
     */
    int isPay = 0;//是否将转向支付界面标识

    /**
     * Set when goResult finds no member for the mobile (mobileSelect) or the ID number
     * (idCardSelect). Once both are true, userId is cleared.
     */
    boolean mobileSelect = false;
    boolean idCardSelect = false;

    /**
     * Becomes false when a picked member already has an ID number. While false, the ID type dialog
     * will not open.
     */
    boolean idCardChangeAble = true;

    /**
     * "1" starts the protocol switch on. init and reset both read it, so the starting intent must
     * supply this extra.
     */
    String isOpen = "1";
    //操作类型标识
    int op = 0;

    /**
     * Either "m" or "f". selectGender keeps it in step with the two radio images.
     */
    String gender = "m";
    /**
     * Address text pieces. address holds province, city and area joined with single spaces; info
     * is the detailed location sent as mylocation.
     */
    String address = "", street = "", info = "", village = "", community = "", communityId = "";

    /**
     * Set to 0 while onActivityResult writes a picked member's mobile, so the TextWatcher does not
     * start a new lookup, then set back to 1. id_no_op does the same for the ID field.
     */
    int mobile_op = 1;
    int id_no_op = 1;

    //签约包名称
    String mealName = "";

    /**
     * Reads the prefill extras and defers the rest of the setup to init through checkAndRun.
     * getExtras must not be null, or these reads throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to ActivityManagerUtils, the same helper whose exit is called after a
        // successful sign that does not go to the contract screen.
        ActivityManagerUtils.getInstance().addActivity(this);
        setContentView(R.layout.sign_contract_second_layout);
        isOpen = getIntent().getExtras().getString("isOpen");
        op = getIntent().getExtras().getInt("op");
        realName = getIntent().getExtras().getString("real_name");
        // 1 selects male and 2 female in init. Any other value, including the default 0, leaves
        // gender at its initial "m" without touching the radio images.
        sexInfo = getIntent().getExtras().getInt("sex", 0);
        idCard = getIntent().getExtras().getString("id_card");
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });

    }

    private void init() {
        // op 1 is the online signing flow and also records a usage point. Every other op value
        // shows the add-member title.
        if (op == 1) {
            setTitle("线上签约");
            Utils.recordPoint(this, "线上签约");
        } else {
            setTitle("添加会员");
        }
        getToolbar().setRightText("使用说明");
        getToolbar().setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignContractSecondActivity.this, ProspectusActivity.class));
            }
        });
        // The protocol switch, its hint label and protocolSwitchOn start out matching isOpen.
        // reset repeats this same block.
        if (isOpen.equals("1")) {
            protocolSwitchOn = true;
            sw_hetong.setChecked(true);
            txt_mark.setVisibility(View.VISIBLE);
        } else {
            protocolSwitchOn = false;
            sw_hetong.setChecked(false);
            txt_mark.setVisibility(View.INVISIBLE);
        }
        edit_name.setText(realName);
        edit_id_no.setText(idCard);
        if (sexInfo == 1) {
            selectGender("m");
        } else if (sexInfo == 2) {
            selectGender("f");
        }
        // Looks up a mobile once the raw text is exactly 11 characters and mobile_op is 1; the
        // value sent is trimmed. Any other length hides both icons, so deleting a digit clears an
        // earlier verdict.
        edit_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edit_mobile.getText().toString().length() == 11 && mobile_op == 1) {
                    goResult(edit_mobile.getText().toString().trim(), 1);
                } else {
                    img_right.setVisibility(View.GONE);
                    img_wrong.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Ignores input until an ID type has loaded. After that it looks up only text that fully
        // matches the type's regex, and hides both icons otherwise, for example after the ID type
        // dialog clears the field.
        edit_id_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (currentIdCardTypeBean != null) {
                    if (checkCardAssert(String.valueOf(s)) && id_no_op == 1) {
                        goResult(edit_id_no.getText().toString().trim(), 2);
                    } else {
                        img_no_right.setVisibility(View.GONE);
                        img_id_wrong.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keeps the button label in step with the switch. Here any isProtocol above 0 gives the
        // next-step label when the switch is on; turned off, the label falls back to pay when
        // isPay is 1 and done otherwise.
        sw_hetong.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                protocolSwitchOn = isChecked;
                if (isChecked) {
                    if (isProtocol > 0) {
                        btn_sure.setText("下一步");
                    } else if (isPay == 0) {
                        btn_sure.setText("完成");
                    } else {
                        btn_sure.setText("支付");
                    }
                    txt_mark.setVisibility(View.VISIBLE);
                } else {
                    String txt = "完成";
                    if (isPay == 1) {
                        txt = "支付";
                    }
                    btn_sure.setText(txt);
                    txt_mark.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Turning this switch on opens the family signing screen. onResume unchecks it, so it acts
        // like a button each time.
        sw_family.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    startActivity(new Intent(SignContractSecondActivity.this, FamilySignContractActivity.class));
                }
            }
        });

        srl_box.setEnabled(false);
        srl_box.setColorSchemeResources(R.color.top_blue);
        // A pull to refresh reloads packages and crowd tags, but not ID types or the doctor's
        // address.
        srl_box.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                getSymptomList();
            }
        });
        // The four requests run in parallel and may finish in any order. Each one writes only its
        // own fields.
        getData();
        getCardsTypeList(null);
        getDocInfo();
        getSymptomList();
    }

    /**
     * Kept so the address request object can be reached; it is overwritten on each getDocInfo
     * call.
     */
    private Call<HttpResult<AddressBean>> docInfoCall;

    /**
     * Fetches the doctor's address through the Retrofit service and, on success, stores it and
     * fills the form from it. The trimmed text leaves out info, which is empty at this point. Only
     * success is handled here; what happens on failure is up to ResultCallBack.
     */
    public void getDocInfo() {
        docInfoCall = HttpHelper.getJsonService().getDocInfo();
        docInfoCall.enqueue(new ResultCallBack<AddressBean>() {
            @Override
            public void onSuccess(AddressBean result) {
                if (result != null) {
                    addressBean = result;
                    setAddressParams(result);
                    edit_address.setText((address + street + village + community).trim());
                }
            }
        });
    }

    /**
     * Retry hook from the base activity. It reruns the same two loads as a pull to refresh.
     */
    @Override
    protected void responseNetExceptionClickEvent() {
        getData();
        getSymptomList();
    }

    /**
     * Opens a new crowd tag popup on each call. Row taps change userCrowdList right away, so
     * cancel closes the popup without undoing them. Confirm only refreshes the displayed text.
     */
    public void symptomList(View v) {
        pw = new DemoPopupWindow(this, R.layout.symptom_list_layout);
        pw.show(this);

        ListView lv_symptom = pw.getContentView().findViewById(R.id.lv_symptom);

        Button btn_cancel = pw.getContentView().findViewById(R.id.btn_cancel);
        Button btn_sure = pw.getContentView().findViewById(R.id.btn_sure);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns the list text into a comma list: ticked tags a and b give "[a, b]", then
                // "a,b". If a tag contains a space, that space is removed too.
                String crowds = userCrowdList.toString().replace("[", "").replace("]", "").replaceAll(" ", "");
                txt_array.setText(crowds);
                pw.dismiss();
            }
        });

        symptomAdapter = new symptomListAdapter();

        lv_symptom.setAdapter(symptomAdapter);

    }

    @Override
    public void onSelectDataPicker(int year, int monthOfYear, int dayOfMonth) {
        // The calendar starts at the current moment and only the year, month and day are changed,
        // so the time of day stays. Any pick later than now is rejected and leaves the previous
        // dates unchanged.
        calendar = Calendar.getInstance(Locale.CHINA);
        Date now = calendar.getTime();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        if (calendar.getTime().after(now)) {
            Toast.makeText(SignContractSecondActivity.this, "开始日期不能大于今天", Toast.LENGTH_SHORT).show();
            return;
        }

        // A fractional length is counted in 30-day months and rounded up at two decimals;
        // longValue then drops the fraction. For example 1.5 months gives 45.00 and 45 days, and
        // 1.51 months gives 45.30 and still 45 days.
        if (!isIntegerForDouble(months)) {
            //本地计算日期
            BigDecimal bd = new BigDecimal(months * 30);
            long lastDay = bd.setScale(2, RoundingMode.UP).longValue();
            String begin = fmtDate.format(calendar.getTime());
            calendar.setTime(calendar.getTime());
            calendar.add(Calendar.DATE, (int) lastDay);
            // The end date may not fall before the current moment. beginDate is assigned only
            // after this check passes.
            if (calendar.getTime().before(now)) {
                Toast.makeText(SignContractSecondActivity.this, "结束日期不能小于今天", Toast.LENGTH_SHORT).show();
                return;
            }
            beginDate = begin;
            endDate = fmtDate.format(calendar.getTime());
        } else {
            //本地计算日期
            String begin = fmtDate.format(calendar.getTime());
            calendar.setTime(calendar.getTime());
            calendar.add(Calendar.MONTH, (int) months);
            if (calendar.getTime().before(now)) {
                Toast.makeText(SignContractSecondActivity.this, "结束日期不能小于今天", Toast.LENGTH_SHORT).show();
                return;
            }
            beginDate = begin;
            endDate = fmtDate.format(calendar.getTime());
        }

        // Updates the label only when a new begin and end were stored. Every rejected pick returns
        // before this point.
        if (txt_meal_time != null) {
            txt_meal_time.setText(beginDate + "至" + endDate);
        }
    }

    /**
     * 判断一个double 是否是整数
     */
    public boolean isIntegerForDouble(double ins) {
        // A value counts as whole when its fraction is below 1e-10: 3.0 gives 0 and true, 1.5
        // gives 0.5 and false. A value just below an integer, such as 2.9999999999, has a fraction
        // near 1 and counts as fractional.
        double eps = 1e-10;
        return (ins - Math.floor(ins)) < eps;
    }

    public void getSymptomList() {
        // Builds a client with the session cookie and the app user agent, sent both as User-Agent
        // and as a custom header, with a 20-second timeout. Every request in this activity uses
        // the same setup.
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.GETSYMPTOM, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tool.showToast(SignContractSecondActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    // A response cookie is written into the WebView CookieManager for MAIN_URL.
                    // Each success handler in this activity repeats this before parsing the body.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject json = new JSONObject(o.toString());
                    // Only res 1 replaces arrayList. Any other res keeps the previous tags and
                    // shows no message.
                    if (json.getInt("res") == 1) {
                        Gson gson = new Gson();
                        arrayList = (ArrayList<String>) gson.fromJson(json.getString("data"), new TypeToken<ArrayList<String>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(SignContractSecondActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    public void sentCode(View v) {
        // An empty mobile stops here, before any SMS is sent or the countdown starts.
        if (edit_mobile.getText().toString().equals("")) {
            Tool.showToast(SignContractSecondActivity.this, "请输入手机号码!");
            return;
        }
        // The SMS is sent only while the button is still enabled. The button is then disabled
        // until the countdown ends or sending fails.
        if (btn_verify.isEnabled()) {
            SendMessage();
        }
        btn_verify.setEnabled(false);
        btn_verify.setTextColor(getResources().getColor(R.color.doctor_info_font_color));
        // Each tick runs on the UI thread. With time at 60, the first tick, at once, shows 60
        // seconds and later ticks count down; the tick that finds 0, about 60 seconds later,
        // re-enables the button and cancels the task.
        task = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {// UI thread
                        if (time <= 0) {
                            btn_verify.setEnabled(true);
                            btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
                            btn_verify.setText("获取验证码");
                            task.cancel();
                        } else {
                            btn_verify.setText(time + "秒后重试");
                            btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
                        }
                        time--;
                    }
                });
            }
        };

        // The count must be reset before scheduling, or a second countdown would start from where
        // the last one stopped.
        time = 60;
        timer.schedule(task, 0, 1000);
    }

    public void SendMessage() {
        // Sends only the mobile text as typed, untrimmed. The countdown is already running when
        // this request goes out.
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("mobile", edit_mobile.getText().toString());

        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.configTimeout(1000 * 20);
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.post(UrlManager.GETCODENEW, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                btn_verify.setEnabled(true);
                btn_verify.setText("获取验证码");
                task.cancel();
                Tool.showToast(SignContractSecondActivity.this, "网络错误，请检查网络!");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject json = new JSONObject(o.toString());
                    // res 1 shows the message inside data. Any other res re-enables the button and
                    // shows data.msg, or the top-level msg when data is null.
                    if (json.getInt("res") == 1) {
                        JSONObject j = json.getJSONObject("data");
                        Tool.showToast(SignContractSecondActivity.this, j.getString("msg"));
                    } else {
                        btn_verify.setEnabled(true);
                        btn_verify.setText("获取验证码");
                        task.cancel();
                        if (json.isNull("data")) {
                            Tool.showToast(SignContractSecondActivity.this, json.getString("msg"));
                        } else {
                            Tool.showToast(SignContractSecondActivity.this, json.getJSONObject("data").getString("msg"));
                        }

                    }
                } catch (Exception e) {
                    btn_verify.setEnabled(true);
                    btn_verify.setText("获取验证码");
                    task.cancel();
                    Tool.showToast(SignContractSecondActivity.this, "网络错误，请检查网络!");
                }
            }
        });
    }

    private void getCardsTypeList(ResultCallBack<List<IdCardTypeBean>> callBack) {
        // Without a caller callback, the loaded list replaces idCardTypeBeans and its first entry
        // becomes the selected type. A caller's callback has to set the selection itself if it
        // wants one.
        if (callBack == null) {
            callBack = new ResultCallBack<List<IdCardTypeBean>>() {
                @Override
                public void onSuccess(List<IdCardTypeBean> result) {
                    idCardTypeBeans = result;

                    if (idCardTypeBeans != null && idCardTypeBeans.size() > 0) {
                        currentIdCardTypeBean = idCardTypeBeans.get(0);
                    }
                }
            };
        }
        call = HttpHelper.getJsonService().getCardTypeList();
        call.enqueue(callBack);
    }

    private boolean checkCardAssert(String data) {
        // Checks the whole string against the selected type's rule with String.matches, so the
        // regex has to match from the first character to the last. It is false when no type is
        // loaded or the text is empty.
        return currentIdCardTypeBean != null && !TextUtils.isEmpty(data) && String
                .valueOf(data).matches(currentIdCardTypeBean.rule);
    }

    public void showIDCardType(View v) {
        // Loads the types on first use when the initial load left the list empty. The dialog opens
        // once they arrive.
        if (idCardTypeBeans.size() == 0) {
            getCardsTypeList(new ResultCallBack<List<IdCardTypeBean>>() {
                @Override
                public void onSuccess(List<IdCardTypeBean> result) {
                    idCardTypeBeans = result;
                    showIdCardDialog();
                }
            });
        } else {
            showIdCardDialog();
        }

    }

    private void showIdCardDialog() {
        // Locked after a member with an ID number was picked. reset and result 100 unlock it
        // again.
        if (!idCardChangeAble) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // Long lists of more than ten entries get 0.5 passed to setHeight; shorter lists use the
        // builder's default.
        if (idCardTypeBeans != null && idCardTypeBeans.size() > 10) {
            builder.setHeight(Float.parseFloat("0.5"));
        }
        List<String> listNames = new ArrayList<>();
        for (IdCardTypeBean idCardTypeBean : idCardTypeBeans) {
            listNames.add(idCardTypeBean.name);
        }
        int size = listNames.size();
        String[] namesArray = new String[size];
        listNames.toArray(namesArray);

        // Clamps a stale index, for example 5 after the list shrank to 3 entries, to 0 and stores
        // it back.
        int curIndex = idCardIndex >= size || idCardIndex < 0 ? 0 : idCardIndex;
        idCardIndex = curIndex;
        builder.setSingleChoiceItems(namesArray, curIndex, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                if (idCardTypeBeans != null && idCardTypeBeans.size() > 0) {
                    idCardIndex = which;
                    IdCardTypeBean idCardTypeBean = idCardTypeBeans.get(which);
                    idCardTextTv.setText(idCardTypeBean.name);
                    currentIdCardTypeBean = idCardTypeBean;
                    // Clearing the number makes the ID TextWatcher hide both icons, because the
                    // old number was checked against the previous type's rule.
                    edit_id_no.setText("");
                }
                dialog.dismiss();
                return false;
            }
        }).create().show();

    }

    public void showPackages(View v) {
        // Does nothing until getData or a clinic choice has filled packagesItems.
        if (packagesItems.length == 0) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        if (packagesItems.length > 10) {
            builder.setHeight(Float.parseFloat("0.5"));
        }
        // Picking a package copies all its fields into the shared state. The begin and end dates
        // go back to the package's own times, dropping any date picked earlier.
        builder.setSingleChoiceItems(packagesItems, mealType, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                if (vippackages.size() > 0) {
                    mealType = which;
                    mealName = vippackages.get(mealType).getName();
                    txt_meal_type.setText(vippackages.get(which).getName() + vippackages.get(which).getName_other());
                    txt_meal_price.setText(vippackages.get(which).getPrice() + "元");
                    months = vippackages.get(which).getMonth();
                    txt_meal_time.setText(vippackages.get(which).getBegintime() + "至" + vippackages.get(which).getEndtime());
                    beginDate = vippackages.get(which).getBegintime();
                    originalBeginDate = vippackages.get(which).getBegintime();
                    endDate = vippackages.get(which).getEndtime();

                    m_id = vippackages.get(which).getId();
                    isPay = vippackages.get(which).getIspay();
                    isProtocol = vippackages.get(which).getHascontent();

                    // The label for the chosen package: next-step when it has protocol content and
                    // the switch is on, else pay when ispay is 1, else done.
                    if (isProtocol > 0 && protocolSwitchOn) {
                        btn_sure.setText("下一步");
                    } else if (isPay == 1) {
                        btn_sure.setText("支付");
                    } else {
                        btn_sure.setText("完成");
                    }
                }
                dialog.dismiss();
                return false;
            }
        }).create().show();
    }

    //日期选择
    public void selecDate(View v) {
        // Shows the date picker. The chosen date comes back through onSelectDataPicker.
        DatePickerDialogUtils.getinstance().show(SignContractSecondActivity.this);
    }

    /**
     * 选择诊所
     */
    public void showClinics(View v) {
        // Does nothing until getData has loaded at least one clinic.
        if (clinicsItems.length == 0) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        if (clinicsItems.length > 10) {
            builder.setHeight(Float.parseFloat("0.5"));
        }
        builder.setSingleChoiceItems(clinicsItems, clinicIndex, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                // Choosing a clinic replaces vippackages with that clinic's list and resets the
                // package choice to its first entry, rebuilding packagesItems and the labels.
                if (clinics.size() > 0) {
                    clinicIndex = which;

                    txt_clinic_name.setText(clinics.get(which).getTitle());
                    c_id = clinics.get(which).getId();

                    vippackages = clinics.get(which).getVippackages();

                    if (vippackages.size() > 0) {
                        mealType = 0;
                        packagesItems = new String[vippackages.size()];

                        mealName = vippackages.get(0).getName();

                        txt_meal_type.setText(vippackages.get(0).getName() + vippackages.get(0).getName_other());
                        txt_meal_price.setText(vippackages.get(0).getPrice() + "元");
                        months = vippackages.get(0).getMonth();
                        txt_meal_time.setText(vippackages.get(0).getBegintime() + "至" + vippackages.get(0).getEndtime());

                        isPay = vippackages.get(0).getIspay();
                        isProtocol = vippackages.get(0).getHascontent();

                        beginDate = vippackages.get(0).getBegintime();
                        originalBeginDate = vippackages.get(0).getBegintime();
                        endDate = vippackages.get(0).getEndtime();

                        if (protocolSwitchOn && isProtocol == 1) {
                            btn_sure.setText("下一步");
                        } else if (isPay == 1) {
                            btn_sure.setText("支付");
                        } else {
                            btn_sure.setText("完成");
                        }

                        for (int j = 0; j < vippackages.size(); j++) {
                            packagesItems[j] = vippackages.get(j).getName() + vippackages.get(j).getName_other();
                        }

                        m_id = vippackages.get(0).getId();
                    } else {
                        txt_meal_type.setText("暂无套餐");
                        txt_meal_price.setText("");
                        txt_meal_time.setText("");
                        packagesItems = new String[]{};
                        m_id = "";
                        isPay = 0;
                        isProtocol = 0;
                        btn_sure.setText("完成");
                    }

                }
                dialog.dismiss();
                return false;
            }
        }).create().show();
    }

    /**
     * 获取数据并显示
     */
    public void getData() {
        // The progress dialog opened here is closed by both the success and the failure handler.
        DialogUtil.getInstance().show(SignContractSecondActivity.this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("docId", Constant.getUserId(SignContractSecondActivity.this));
        // userId is empty unless a member was picked, so the server may return packages that
        // depend on that member.
        params.put("userId", userId);

        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.GETPACAGE, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed load enables pull to refresh so the user can retry.
                srl_box.setEnabled(true);
                srl_box.setRefreshing(false);
                DialogUtil.getInstance().close();
                Tool.showToast(SignContractSecondActivity.this, "数据请求失败，请检查网络或下拉重新获取数据");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                srl_box.setEnabled(false);
                srl_box.setRefreshing(false);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject json = new JSONObject(o.toString());
                    // A non-1 res only shows the server message and leaves the previous clinics
                    // and packages in place.
                    if (json.getInt("res") == 1) {

                        Gson gson = new Gson();

                        MealClinicEntity data = gson.fromJson(json.getString("data"), new TypeToken<MealClinicEntity>() {
                        }.getType());

                        clinics = data.getClinics();

                        // With clinics, the first clinic and its first package fill the form. With
                        // no clinics, the top-level package list in data fills it instead.
                        if (clinics.size() == 0) {
                            txt_clinic_name.setText("暂无诊所");
                        }

                        if (clinics.size() > 0) {
                            clinicsItems = new String[clinics.size()];
                            txt_clinic_name.setText(clinics.get(0).getTitle());

                            for (int j = 0; j < clinics.size(); j++) {
                                clinicsItems[j] = clinics.get(j).getTitle();
                            }

                            c_id = clinics.get(0).getId();

                            vippackages = clinics.get(0).getVippackages();
                        }

                        if (clinics.size() > 0 && vippackages.size() > 0) {
                            packagesItems = new String[vippackages.size()];

                            mealName = vippackages.get(0).getName();

                            txt_meal_type.setText(vippackages.get(0).getName() + vippackages.get(0).getName_other());
                            txt_meal_price.setText(vippackages.get(0).getPrice() + "元");
                            months = vippackages.get(0).getMonth();
                            txt_meal_time.setText(vippackages.get(0).getBegintime() + "至" + vippackages.get(0).getEndtime());

                            isPay = vippackages.get(0).getIspay();
                            isProtocol = vippackages.get(0).getHascontent();

                            beginDate = vippackages.get(0).getBegintime();
                            originalBeginDate = vippackages.get(0).getBegintime();
                            endDate = vippackages.get(0).getEndtime();

                            if (protocolSwitchOn && isProtocol == 1) {
                                btn_sure.setText("下一步");
                            } else if (isPay == 1) {
                                btn_sure.setText("支付");
                            } else {
                                btn_sure.setText("完成");
                            }

                            for (int j = 0; j < vippackages.size(); j++) {
                                packagesItems[j] = vippackages.get(j).getName() + vippackages.get(j).getName_other();
                            }

                            m_id = vippackages.get(0).getId();
                        }

                        // When the first clinic has no packages, vippackages becomes the top-level
                        // list, but the next block fills the form only when there are no clinics
                        // at all.
                        if (vippackages.size() == 0) {
                            vippackages = data.getVippackages();
                        }

                        if (clinics.size() == 0 && vippackages.size() > 0) {
                            packagesItems = new String[vippackages.size()];

                            mealName = vippackages.get(0).getName();

                            txt_meal_type.setText(vippackages.get(0).getName() + vippackages.get(0).getName_other());
                            txt_meal_price.setText(vippackages.get(0).getPrice() + "元");
                            months = vippackages.get(0).getMonth();
                            txt_meal_time.setText(vippackages.get(0).getBegintime() + "至" + vippackages.get(0).getEndtime());

                            isPay = vippackages.get(0).getIspay();
                            isProtocol = vippackages.get(0).getHascontent();

                            beginDate = vippackages.get(0).getBegintime();
                            originalBeginDate = vippackages.get(0).getBegintime();
                            endDate = vippackages.get(0).getEndtime();

                            if (protocolSwitchOn && isProtocol == 1) {
                                btn_sure.setText("下一步");
                            } else if (isPay == 1) {
                                btn_sure.setText("支付");
                            } else {
                                btn_sure.setText("完成");
                            }

                            for (int j = 0; j < vippackages.size(); j++) {
                                packagesItems[j] = vippackages.get(j).getName() + vippackages.get(j).getName_other();
                            }

                            m_id = vippackages.get(0).getId();
                        }

                    } else {
                        Tool.showToast(SignContractSecondActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    srl_box.setEnabled(true);
                    srl_box.setRefreshing(false);
                    e.printStackTrace();
                    Tool.showToast(SignContractSecondActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * 签约提交
     */
    public void submitData(View v) {
        // Checks run in order and the first failure shows a toast and returns. Name must have at
        // least 2 characters. No red cross may be showing. At least one of mobile or ID number
        // must be filled, and each one filled must be valid: the mobile at least 11 characters,
        // the ID number matching the selected type's rule.
        if (edit_name.getText().toString().equals("")) {
            Tool.showToast(SignContractSecondActivity.this, "请输入签约者姓名");
            return;
        }
        if (edit_name.getText().toString().length() < 2) {
            Tool.showToast(SignContractSecondActivity.this, "签约者姓名应大于两个字符");
            return;
        }

        if (img_wrong.getVisibility() == View.VISIBLE) {
            Tool.showToast(SignContractSecondActivity.this, "手机号未验证，请重新输入手机号或点击刷新后在查找会员列表选择插入会员信息！");
            return;
        }

        if (img_id_wrong.getVisibility() == View.VISIBLE) {
            Tool.showToast(SignContractSecondActivity.this, getCardName() + "号未验证，请重新输入" + getCardName() + "号或点击刷新后在查找会员列表选择插入会员信息！");
            return;
        }

        if (edit_mobile.getText().toString().trim().equals("") && edit_id_no.getText().toString().trim().equals("")) {
            Tool.showToast(SignContractSecondActivity.this, "请输入手机号或" + getCardName() + "号");
            return;
        }

        if (edit_id_no.getText().toString().trim().equals("") && edit_mobile.getText().toString().length() < 11) {
            Tool.showToast(SignContractSecondActivity.this, "请输入正确手机号");
            return;
        }

        if (edit_mobile.getText().toString().trim().equals("") && !checkCardAssert(edit_id_no.getText().toString())) {
            Tool.showToast(SignContractSecondActivity.this, "请输入正确的" + getCardName() + "号");
            return;
        }

        if (!edit_mobile.getText().toString().trim().equals("") && !edit_id_no.getText().toString().trim().equals("")) {
            if (edit_mobile.getText().toString().length() < 11) {
                Tool.showToast(SignContractSecondActivity.this, "请输入正确手机号");
                return;
            }
            if (!checkCardAssert(edit_id_no.getText().toString())) {
                Tool.showToast(SignContractSecondActivity.this, "请输入正确的" + getCardName() + "号");
                return;
            }
        }


        if (edit_mobile.getText().toString().equals("") && edit_id_no.getText().toString().equals("") && isall == 1) {
            Tool.showToast(SignContractSecondActivity.this, "请输入手机号或" + getCardName() + "号");
            return;
        }

        // Typing an SMS code as a new member with a mobile marks the request as carrying a code.
        // The next check requires that code whenever the SMS row is showing.
        if (!edit_mobile.getText().toString().equals("") && isall == 1 && !edit_message_code.getText().toString().equals("")) {
            hid_nocode_flg = "1";
        }

        if (!edit_mobile.getText().toString().equals("") && isall == 1 && edit_message_code.getText().toString().equals("") && rl_sign_mobile.getVisibility() == View.VISIBLE) {
            Tool.showToast(SignContractSecondActivity.this, "请输入短信验证码");
            return;
        }

        // The extra phone number is optional, but when filled it needs at least 7 characters.
        if (!edit_telphone.getText().toString().trim().equals("") && edit_telphone.getText().toString().length() < 7) {
            Tool.showToast(SignContractSecondActivity.this, "请输正确的联系电话");
            return;
        }

        // The address is required only while the protocol switch (protocolSwitchOn) is on. Spaces are stripped
        // first, so a value made only of the joining spaces counts as empty.
        if (protocolSwitchOn && edit_address.getText().toString().replaceAll(" ", "").equals("")) {
            Tool.showToast(SignContractSecondActivity.this, "请输入签约者现在住址");
            return;
        }

        if (txt_meal_type.getText().toString().equals("")) {
            Tool.showToast(SignContractSecondActivity.this, "请选择套餐类型");
            return;
        }

        // The no-clinic placeholder text passes this check. On success that placeholder is
        // replaced by the doctor's full_name in the extra sent to ContractActivity.
        if (txt_clinic_name.getText().toString().equals("")) {
            Tool.showToast(SignContractSecondActivity.this, "请选择所在诊所");
            return;
        }

        // Disabled to block repeat submits. Every response path, and every failure, enables it
        // again, except the path that closes all activities, which enables it just before exit.
        btn_sure.setEnabled(false);

        DialogUtil.getInstance().show(SignContractSecondActivity.this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("userId", userId);
        params.put("groupId", c_id);
        params.put("docId", Constant.getUserId(SignContractSecondActivity.this));
        params.put("packageid", m_id);
        params.put("fullname", edit_name.getText().toString().trim());
        params.put("hid_nocode_flg", hid_nocode_flg);
        params.put("mobilecode", edit_message_code.getText().toString().trim());
        params.put("mobile", edit_mobile.getText().toString().trim());
        // idtype is sent only after the ID types have loaded. citizen_id_number is sent in every
        // case, even when empty.
        if (currentIdCardTypeBean != null) {
            params.put("idtype", currentIdCardTypeBean.idtype);
        }
        params.put("citizen_id_number", edit_id_no.getText().toString().trim());
        params.put("isService", protocolSwitchOn ? "1" : "0");
        params.put("introducer_mobile", edit_matchmaker.getText().toString().trim());

        params.put("telephone", edit_telphone.getText().toString().trim());
        // bagin_time is the key name the server expects; it carries beginDate, which may be a date
        // picked by hand.
        params.put("bagin_time", beginDate);
        params.put("mylocation", info);
        params.put("isall", isall + "");
        params.put("gender", gender);
        params.put("provinceid", pid);
        params.put("cityid", cid);
        params.put("areaid", did);
        params.put("streetid", sid);
        params.put("villageid", villageid);
        params.put("communityid", communityId);
        params.put("user_crowd", txt_array.getText().toString().replaceAll(" ", ""));

        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.SIGNCONTRACT, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                btn_sure.setEnabled(true);
                DialogUtil.getInstance().close();
                Tool.showToast(SignContractSecondActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject json = new JSONObject(o.toString());
                    if (json.getInt("res") == 1) {
                        // Signing a package with protocol content while the switch is on goes to
                        // ContractActivity with the whole form. userId comes from the response
                        // when no member was picked. This path returns early and does not close
                        // the other activities.
                        if (protocolSwitchOn && isProtocol == 1) {
                            if (userId.equals("")) {
                                userId = json.getString("userId");
                            }
                            startActivity(new Intent(SignContractSecondActivity.this, ContractActivity.class)
                                    .putExtra("userId", userId)
                                    .putExtra("address", edit_address.getText().toString())
                                    .putExtra("user_name", edit_name.getText().toString())
                                    .putExtra("jia_name", txt_clinic_name.getText().toString().equals("暂无诊所") ? Constant.getValue(SignContractSecondActivity.this, "full_name") : txt_clinic_name.getText().toString())
                                    .putExtra("meal_name", mealName)
                                    .putExtra("diff_data", txt_meal_time.getText().toString())
                                    .putExtra("bagin_time", beginDate)
                                    .putExtra("original_bagin_time", originalBeginDate)
                                    .putExtra("end_time", endDate)
                                    .putExtra("full_mobile", edit_mobile.getText().toString())
                                    .putExtra("full_id_no", edit_id_no.getText().toString())
                                    .putExtra("introducer_mobile", edit_matchmaker.getText().toString().trim())
                                    .putExtra("ispay", isPay)
                                    .putExtra("c_id", c_id)
                                    .putExtra("gender", gender)
                                    .putExtra("provinceid", pid)
                                    .putExtra("cityid", cid)
                                    .putExtra("areaid", did)
                                    .putExtra("streetid", sid)
                                    .putExtra("villageid", villageid)
                                    .putExtra("communityid", communityId)
                                    .putExtra("user_crowd", txt_array.getText().toString().replaceAll(" ", ""))
                                    .putExtra("m_id", m_id));
                            btn_sure.setEnabled(true);
                            return;
                        }

                        // A positive orderId opens the order page in DisplayActivity at MAIN_URL
                        // plus "contract/oid:" plus the id; zero only shows a success toast. A
                        // missing orderId key throws and lands in the JSONException handler.
                        if (json.getInt("orderId") > 0) {
                            startActivity(new Intent(SignContractSecondActivity.this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "contract/oid:" + json.getInt("orderId")));
                        } else {
                            Tool.showToast(SignContractSecondActivity.this, "签约成功!");
                        }

                        btn_sure.setEnabled(true);
                        //清空所有Activity
                        ActivityManagerUtils.getInstance().exit();

                    } else if (json.getInt("res") == 3) {
                        // res 3 reports an unfinished order. This local cid is that order's id and
                        // shadows the city-id field inside the handler. Re-sign cancels the order
                        // through CancelOrder; continue opens its payment page.
                        final String cid = json.getString("cid");
                        final SelfDialog dialog = new SelfDialog(SignContractSecondActivity.this);
                        dialog.setTitle("提示");
                        dialog.setMessage(Html.fromHtml(json.getString("msg")).toString());
                        dialog.setYesOnclickListener("重新签约", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                CancelOrder(Constant.getUserId(SignContractSecondActivity.this), userId, cid);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNoOnclickListener("继续支付", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                startActivity(new Intent(SignContractSecondActivity.this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "contract/oid:" + cid));
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                        btn_sure.setEnabled(true);
                    } else if (json.getInt("res") == 4) {
                        final SelfDialog dialog = new SelfDialog(SignContractSecondActivity.this);
                        dialog.setTitle("提示");
                        dialog.setMessage(json.getString("msg"));
                        dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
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

                        btn_sure.setEnabled(true);
                    } else {
                        btn_sure.setEnabled(true);
                        Tool.showToast(SignContractSecondActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    btn_sure.setEnabled(true);
                    DialogUtil.getInstance().close();
                    Tool.showToast(SignContractSecondActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    private String getCardName() {
        // Falls back to the generic document word when no type is loaded or its name is empty.
        // Validation toasts build their text from it.
        if (currentIdCardTypeBean == null) return "证件";
        return !TextUtils.isEmpty(currentIdCardTypeBean.name) ? currentIdCardTypeBean.name : "证件";
    }

    /**
     * 取消订单签约
     */
    public void CancelOrder(String doc_id, String u_id, String c_id) {
        // Cancels the order reported by a res 3 submit. The server message is shown whether res is
        // 1 or not, and the form is left as it is.
        DialogUtil.getInstance().show(SignContractSecondActivity.this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("docid", doc_id);
        params.put("userid", u_id);
        params.put("cid", c_id);

        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.CANCELORDER, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(SignContractSecondActivity.this, "网络错误，请检查网络!");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject json = new JSONObject(o.toString());
                    if (json.getInt("res") == 1) {
                        Tool.showToast(SignContractSecondActivity.this, json.getString("msg"));
                    } else {
                        Tool.showToast(SignContractSecondActivity.this, json.getString("msg"));
                    }
                } catch (Exception e) {
                    Tool.showToast(SignContractSecondActivity.this, "网络错误，请检查网络!");
                }
            }
        });
    }

    /**
     * After confirmation, clears the member fields and lookup state but keeps the clinic and
     * package choices. The protocol switch returns to isOpen.
     */
    public void reset(View v) {
        final SelfDialog dialog = new SelfDialog(SignContractSecondActivity.this);
        dialog.setTitle("提示");
        dialog.setMessage("重置后将清除该表单所有选填信息,您确定吗?");
        dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                edit_name.setText("");
                // Clearing the mobile and ID number fires their TextWatchers; empty text only
                // hides the icons, so no lookup starts.
                edit_mobile.setText("");
                edit_message_code.setText("");
                edit_id_no.setText("");
                txt_array.setText("");
                edit_telphone.setText("");
                edit_telphone.setEnabled(true);
                edit_telphone.setFocusable(true);
                edit_telphone.setFocusableInTouchMode(true);
                idCardChangeAble = true;
                // The selected ID type goes back to the first loaded type, matching the state
                // right after the first load.
                if (idCardTypeBeans != null && idCardTypeBeans.size() > 0) {
                    currentIdCardTypeBean = idCardTypeBeans.get(0);
                    idCardTextTv.setText(currentIdCardTypeBean.name);
                    idCardIndex = 0;
                }

                mobileSelect = false;
                idCardSelect = false;

                userId = "";
                isall = 0;
                hid_nocode_flg = "0";
                mobile = "";

                gender = "m";

                selectGender(gender);

                info = "";
                // The address goes back to the doctor's default when one was loaded, otherwise it
                // is cleared. Unlike getDocInfo, the joined text is not trimmed here.
                if (addressBean != null) {
                    setAddressParams(addressBean);
                    edit_address.setText(address + street + village + community);
                } else {
                    resetAddressParams();
                    edit_address.setText("");
                }

                progressBar.setVisibility(View.INVISIBLE);
                progressBar_no.setVisibility(View.INVISIBLE);
                img_right.setVisibility(View.GONE);
                img_no_right.setVisibility(View.GONE);
                img_wrong.setVisibility(View.GONE);
                img_id_wrong.setVisibility(View.GONE);

                edit_name.setEnabled(true);

                rl_sign_mobile.setVisibility(View.GONE);

                if (isOpen.equals("1")) {
                    protocolSwitchOn = true;
                    sw_hetong.setChecked(true);
                    txt_mark.setVisibility(View.VISIBLE);
                } else {
                    protocolSwitchOn = false;
                    sw_hetong.setChecked(false);
                    txt_mark.setVisibility(View.INVISIBLE);
                }


                // Rebuilds the label from the kept package state with the restored switch value.
                if (protocolSwitchOn && isProtocol == 1) {
                    btn_sure.setText("下一步");
                } else if (isPay == 1) {
                    btn_sure.setText("支付");
                } else {
                    btn_sure.setText("完成");
                }

                // task is null until the first countdown. Once one exists, the verify button is
                // restored whether or not it is still running.
                if (task != null) {
                    btn_verify.setEnabled(true);
                    btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
                    btn_verify.setText("获取验证码");
                    rl_sign_mobile.setVisibility(View.GONE);
                    task.cancel();
                }

                edit_matchmaker.setText("");

                userCrowdList.clear();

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

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so the date callback reaches this activity after returning
        // from another screen.
        DatePickerDialogUtils.getinstance().setOnDatePickerSelectListener(this);
        if (edit_mobile.getText().toString().equals("") && !edit_id_no.getText().toString().equals("")) {
            txt_mobile_mark.setVisibility(View.INVISIBLE);
        }
        if (!edit_mobile.getText().toString().equals("") && edit_id_no.getText().toString().equals("")) {
            txt_identity_mark.setVisibility(View.INVISIBLE);
        }
        // Turns the family switch back off after returning from the family screen, so it can be
        // used again.
        sw_family.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown before the views go away.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * type 1 looks up a mobile and type 2 an ID number, together with the doctor id. The matching
     * spinner shows until the response arrives. A failure, or a non-1 res, shows the red cross;
     * res 1 either opens the member picker or shows the green tick.
     */
    public void goResult(String data, final int type) {
        //处理为空的情况
        if (TextUtils.isEmpty(data)) {
            data = "";
        }
        //控制进度条显示
        if (type == 1) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar_no.setVisibility(View.VISIBLE);
        }

        AjaxParamsHeaders params = new AjaxParamsHeaders();
        if (type == 1) {
            params.put("phone", data);
        } else {
            // The ID type is sent only once types have loaded, so the server knows which document
            // the number belongs to.
            if (currentIdCardTypeBean != null) {
                params.put("idtype", currentIdCardTypeBean.idtype);
            }

            params.put("cardnum", data);
        }

        params.put("docId", Constant.getUserId(SignContractSecondActivity.this));
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.ONLINESSIGN, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(SignContractSecondActivity.this, "请求失败,请检查网络");
                if (type == 1) {
                    progressBar.setVisibility(View.INVISIBLE);
                    img_right.setVisibility(View.GONE);
                    img_wrong.setVisibility(View.VISIBLE);
                } else {
                    progressBar_no.setVisibility(View.INVISIBLE);
                    img_no_right.setVisibility(View.GONE);
                    img_id_wrong.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The icons for this field are hidden first, so only the verdict below is shown.
                if (type == 1) {
                    progressBar.setVisibility(View.INVISIBLE);
                    img_right.setVisibility(View.GONE);
                    img_wrong.setVisibility(View.GONE);
                } else {
                    progressBar_no.setVisibility(View.INVISIBLE);
                    img_no_right.setVisibility(View.GONE);
                    img_id_wrong.setVisibility(View.GONE);
                }
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }

                    JSONObject json = new JSONObject(o.toString());

                    if (json.getInt("res") == 1) {
                        // A non-empty list means members already match this number, and the user
                        // picks one in FamilySignContractResultActivity. An empty list means the number
                        // is free: it gets a green tick and pass is set to 1.
                        ArrayList<ContractEntity> list = (new Gson()).fromJson(json.getString("data"), new TypeToken<ArrayList<ContractEntity>>() {
                        }.getType());
                        if (list.size() > 0) {
                            pass = 0;
                            // Request code 1 is shared with AddressActivity. The picker answers
                            // with result codes 100 to 102, and type tells onActivityResult which
                            // field started it.
                            startActivityForResult(new Intent(SignContractSecondActivity.this, FamilySignContractResultActivity.class)
                                    .putExtra("user_no", edit_id_no.getText().toString().trim()).putExtra("user_mobile", edit_mobile.getText().toString().trim()).putExtra("type", type)
                                    .putParcelableArrayListExtra("list", list), 1);
                        } else {
                            pass = 1;
                            if (type == 1) {
                                mobileSelect = true;
                                img_right.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                            } else {
                                idCardSelect = true;
                                img_no_right.setVisibility(View.VISIBLE);
                                progressBar_no.setVisibility(View.INVISIBLE);
                            }

                            // Once both the mobile and the ID number have been found free, any
                            // userId from an earlier pick is dropped, so the submit signs a new
                            // member.
                            if (mobileSelect && idCardSelect) {
                                userId = "";
                            }
                        }
                    } else {
                        if (type == 1) {
                            progressBar.setVisibility(View.INVISIBLE);
                            img_right.setVisibility(View.GONE);
                            img_wrong.setVisibility(View.VISIBLE);
                        } else {
                            progressBar_no.setVisibility(View.INVISIBLE);
                            img_no_right.setVisibility(View.GONE);
                            img_id_wrong.setVisibility(View.VISIBLE);
                        }
                        Tool.showToast(SignContractSecondActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is tested, because both FamilySignContractResultActivity and AddressActivity
        // are started with request code 1. 100 means a member was picked, 101 means sign as a new
        // member, 102 means the number failed verification, and 103 means an address was chosen.
        // Codes 100 to 103 expect the returned intent to carry extras.
        if (resultCode == 100) {
            // Clears the free-number flag of the field that started this pick, because the number
            // now belongs to a picked member.
            if (data.getExtras().getInt("type") == 1) {
                mobileSelect = false;
            } else {
                idCardSelect = false;
            }
            idCardChangeAble = true;
            // Lookups are off while the picked member's mobile and ID number are written into the
            // fields, and come back on further down.
            mobile_op = 0;
            id_no_op = 0;
            ContractEntity entity = data.getParcelableExtra("obj");
            edit_name.setText(entity.getFullname());
            edit_mobile.setText(entity.getMobile_full());
            // Selects the ID type whose idtype equals the member's. If none matches, the previous
            // selection and index stay.
            for (IdCardTypeBean idCardTypeBean : idCardTypeBeans) {
                if (idCardTypeBean.idtype.equals(entity.getIdtype())) {
                    currentIdCardTypeBean = idCardTypeBean;
                    idCardIndex = idCardTypeBeans.indexOf(idCardTypeBean);
                    break;
                }
            }
            if (currentIdCardTypeBean != null) {
                idCardTextTv.setText(currentIdCardTypeBean.name);
            }
            // The not-filled placeholder for the ID number becomes an empty field. A real number
            // locks the ID type dialog.
            edit_id_no.setText(entity.getCitizen_id_number_full().equals("暂未填写") ? "" : entity.getCitizen_id_number_full());
            if (!TextUtils.isEmpty(edit_id_no.getText().toString())) {
                idCardChangeAble = false;
            }

            userCrowdList = entity.getUser_crowd();
            String crowds = userCrowdList.toString().replace("[", "").replace("]", "").replaceAll(" ", "");
            txt_array.setText(crowds);

            hid_nocode_flg = "0";

            // From here the submit refers to this existing member.
            userId = entity.getId();
            mobile = entity.getMobile_full();

            // A member who already has a name cannot have it edited; an empty name stays editable.
            if (!entity.getFullname().equals("")) {
                edit_name.setEnabled(false);
            } else {
                edit_name.setEnabled(true);
            }

            // A member with a province uses their own region and detailed location. Otherwise the
            // doctor's default region is used when it has a province; failing that, the region is
            // cleared and only the member's detailed location is kept.
            if (!TextUtils.isEmpty(entity.getProvinceid())) {
                setAddressParams(entity);
                info = entity.getMylocation().equals("未填详细地址(楼号/门牌)") ? "" : entity.getMylocation();
                edit_address.setText(address + street + village + community + info);
            } else {
                if (addressBean != null && !TextUtils.isEmpty(addressBean.provinceid)) {
                    setAddressParams(addressBean);
                } else {
                    resetAddressParams();
                    info = entity.getMylocation().equals("未填详细地址(楼号/门牌)") ? "" : entity.getMylocation();
                }
                edit_address.setText(address + street + village + community);
            }

            // A stored phone number is shown and locked; the not-filled placeholder leaves the
            // field empty and editable.
            String telphone = entity.getTelephone().equals("暂未填写") ? "" : entity.getTelephone();
            edit_telphone.setText(telphone);
            if (!TextUtils.isEmpty(telphone)) {
                edit_telphone.setEnabled(false);
                edit_telphone.setFocusable(false);
            } else {
                edit_telphone.setEnabled(true);
                edit_telphone.setFocusable(true);
                edit_telphone.setFocusableInTouchMode(true);
            }

            if (!edit_mobile.getText().toString().equals("")) {
                img_right.setVisibility(View.VISIBLE);
                img_wrong.setVisibility(View.GONE);
            } else {
                img_right.setVisibility(View.GONE);
            }

            if (checkCardAssert(edit_id_no.getText().toString())) {
                img_no_right.setVisibility(View.VISIBLE);
                img_wrong.setVisibility(View.GONE);
            } else {
                img_no_right.setVisibility(View.GONE);
            }

            rl_sign_mobile.setVisibility(View.GONE);

            edit_message_code.setText("");
            // A picked member is not new, so the SMS row and code are cleared and isall goes back
            // to 0.
            isall = 0;

            mobile_op = 1;
            id_no_op = 1;

            // Any gender value other than "m" selects female.
            selectGender(entity.getGender());
        }
        if (resultCode == 101) {
            // Signing as a new member: the name is editable, userId is cleared and isall becomes
            // 1. A mobile lookup also shows the SMS row, whose code submitData then requires.
            edit_name.setEnabled(true);
            if (data.getExtras().getInt("type") == 1) {
                isall = 1;
                userId = "";
                rl_sign_mobile.setVisibility(View.VISIBLE);
            } else {
                isall = 1;
                userId = "";
                if (checkCardAssert(edit_id_no.getText().toString())) {
                    img_no_right.setVisibility(View.VISIBLE);
                } else {
                    img_no_right.setVisibility(View.GONE);
                }
            }
        }
        // The picker reported the number as not verified, so that field shows its red cross and
        // submitData will refuse.
        if (resultCode == 102) {
            if (data.getExtras().getInt("type") == 1) {
                progressBar.setVisibility(View.INVISIBLE);
                img_right.setVisibility(View.GONE);
                img_wrong.setVisibility(View.VISIBLE);
            } else {
                progressBar_no.setVisibility(View.INVISIBLE);
                img_no_right.setVisibility(View.GONE);
                img_id_wrong.setVisibility(View.VISIBLE);
            }
        }

        if (resultCode == 103) {
            // AddressActivity returns region ids in a UnionEntity and the names as extras. The
            // detailed location info is appended to the shown address.
            UnionEntity union = data.getParcelableExtra("obj");
            sid = union.getSid();
            did = union.getDid();
            cid = union.getCid();
            pid = union.getPid();
            villageid = union.getVillageid();
            communityId = union.getCommunityId();

            address = data.getExtras().getString("address");
            street = data.getExtras().getString("street");
            info = data.getExtras().getString("info");
            village = data.getExtras().getString("village");
            community = data.getExtras().getString("community");
            edit_address.setText(address + street + village + community + info);
        }
    }

    public void reflesh(View v) {
        // The clicked view's tag, "1" or "2", chooses the field. A tag that is not a number makes
        // parseInt throw.
        String data = edit_mobile.getText().toString();
        String idCard = edit_id_no.getText().toString();

        int type = Integer.parseInt(v.getTag().toString());
        // Checks the same rules as the TextWatchers before a manual recheck: at least 11
        // characters for a mobile, a full rule match for an ID number.
        if (type == 1) {
            if (data.length() < 11) {
                Tool.showToast(SignContractSecondActivity.this, "请输入正确的手机号");
                return;
            }
        } else if (type == 2) {
            if (!checkCardAssert(idCard)) {
                Tool.showToast(SignContractSecondActivity.this, "请输入正确的" + getCardName() + "号");
                return;
            }
        }

        // Hides the old red cross. Any type other than 1 sends the ID number instead of the
        // mobile.
        if (type == 1) {
            img_wrong.setVisibility(View.GONE);
        } else {
            img_id_wrong.setVisibility(View.GONE);
            data = idCard;
        }
        goResult(data, type);
    }

    /**
     * Clears both radio images, then checks one. "m" selects male and any other value selects
     * female.
     */
    public void selectGender(final String selectgender) {
        img_man.setBackgroundResource(R.drawable.radio_no_checked);
        img_female.setBackgroundResource(R.drawable.radio_no_checked);
        if (selectgender.equals("m")) {
            gender = "m";
            img_man.setBackgroundResource(R.drawable.radio_checked);
        } else {
            gender = "f";
            img_female.setBackgroundResource(R.drawable.radio_checked);
        }
    }

    /**
     * Click handler for the gender radios; the view's tag carries "m" or "f".
     */
    public void selectGender(View v) {
        final String selectgender = v.getTag().toString();
        selectGender(selectgender);
    }

    /**
     * Passes the current region ids and names so AddressActivity can start from them. Its answer
     * comes back as result code 103 under request code 1.
     */
    public void selectAddress(View v) {
        Intent intent = new Intent(SignContractSecondActivity.this, AddressActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("did", did);
        intent.putExtra("cid", cid);
        intent.putExtra("pid", pid);
        intent.putExtra("villageid", villageid);
        intent.putExtra("village", village);
        intent.putExtra("communityId", communityId);
        intent.putExtra("community", community);
        intent.putExtra("info", info);
        intent.putExtra("street", street);
        intent.putExtra("address", address);
        startActivityForResult(intent, 1);
    }

    /**
     * Ids and names equal to the not-filled placeholder become empty strings, except the province,
     * city and area ids, which are copied as they are. address joins province, city and area with
     * single spaces, so all three empty gives two spaces. Street, village and community names are
     * copied unfiltered here.
     */
    private void setAddressParams(AddressBean data) {
        pid = data.provinceid;
        cid = data.cityid;
        did = data.areaid;
        sid = data.streetid.equals("暂未填写") ? "" : data.streetid;
        villageid = data.villageid.equals("暂未填写") ? "" : data.villageid;
        communityId = data.communityid.equals("暂未填写") ? "" : data.communityid;
        address = (data.provincename.equals("暂未填写") ? "" : data.provincename) + " " +
                (data.cityname.equals("暂未填写") ? "" : data.cityname) + " " +
                (data.areaname.equals("暂未填写") ? "" : data.areaname);

        street = data.streetname;
        village = data.villagename;
        community = data.communityname;
    }

    /**
     * Same mapping for a picked member, except that street, village and community names also have
     * the not-filled placeholder replaced by an empty string.
     */
    private void setAddressParams(ContractEntity data) {
        pid = data.getProvinceid();
        cid = data.getCityid();
        did = data.getAreaid();
        sid = data.getStreetid().equals("暂未填写") ? "" : data.getStreetid();
        villageid = data.getVillageid().equals("暂未填写") ? "" : data.getVillageid();
        communityId = data.getCommunityid().equals("暂未填写") ? "" : data.getCommunityid();
        address = (data.getProvincename().equals("暂未填写") ? "" : data.getProvincename()) + " "
                + (data.getCityname().equals("暂未填写") ? "" : data.getCityname()) + " "
                + (data.getAreaname().equals("暂未填写") ? "" : data.getAreaname());

        street = data.getStreetname().equals("暂未填写") ? "" : data.getStreetname();
        village = data.getVillagename().equals("暂未填写") ? "" : data.getVillagename();
        community = data.getCommunityname().equals("暂未填写") ? "" : data.getCommunityname();
    }

    /**
     * Empties every address piece and region id, info included, so the shown address and the
     * submitted region are both blank.
     */
    private void resetAddressParams() {
        address = "";
        street = "";
        village = "";
        community = "";
        sid = "";
        did = "";
        cid = "";
        pid = "";
        villageid = "";
        communityId = "";
        info = "";
    }

    /**
     * Lists arrayList, showing a tick for each tag in userCrowdList. Tapping a row toggles that
     * tag and redraws the list, so the ticks always follow userCrowdList.
     */
    class symptomListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ViewHolder holder;

        /**
         * The inflater comes from the enclosing activity's system service.
         */
        public symptomListAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.notifyDataSetChanged();
        }

        /**
         * Follows arrayList as it is when the list draws, so tags loaded after the popup opened
         * show up on the next redraw.
         */
        @Override
        public int getCount() {
            return arrayList.size();
        }

        /**
         * Rows carry no item object or id; getView reads arrayList by position directly.
         */
        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Recycled rows reuse the ViewHolder stored in their tag, and a new click listener is set
         * on every bind, so it always refers to the current position.
         */
        @Override
        public View getView(final int position, View v, ViewGroup arg2) {
            if (v == null) {
                v = inflater.inflate(R.layout.symptom_list_item_layout, null);
                holder = new ViewHolder(v);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.getName().setText(arrayList.get(position));

            if (userCrowdList.contains(arrayList.get(position))) {
                holder.getCheck().setText("√");
            } else {
                holder.getCheck().setText("");
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adds or removes the tag by value, then redraws all rows so every tick is
                    // updated.
                    if (userCrowdList.contains(arrayList.get(position))) {
                        userCrowdList.remove(arrayList.get(position));
                    } else {
                        userCrowdList.add(arrayList.get(position));
                    }

                    if (symptomAdapter != null) {
                        symptomAdapter.notifyDataSetChanged();
                    }
                }
            });


            return v;
        }
    }

    /**
     * Looks up the name and tick views on first use and keeps them, so later binds of a recycled
     * row skip findViewById.
     */
    public class ViewHolder {
        private View baseView;

        private TextView txt_name;//姓名
        private TextView txt_check;//是否选择

        /**
         * Keeps the row root; both getters search inside it.
         */
        public ViewHolder(View view) {
            baseView = view;
        }


        public TextView getName() {
            if (txt_name == null) {
                txt_name = baseView.findViewById(R.id.txt_name);
            }
            return txt_name;
        }

        public TextView getCheck() {
            if (txt_check == null) {
                txt_check = baseView.findViewById(R.id.txt_check);
            }
            return txt_check;
        }
    }

}
