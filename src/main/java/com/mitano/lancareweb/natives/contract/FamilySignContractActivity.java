/*
 * Builds a household on one form: the first member saved or picked becomes the head of household
 * at position 0 of list, later members are relatives, and each can be tied to a clinic and service
 * package while the sw_meal switch is on. onCreate starts four independent loads (packages and
 * clinics, relation names, crowd tags, ID card types), and their callbacks fill shared fields that
 * the pickers and the form read later. Typing an 11-character mobile, or an ID number that matches
 * the chosen card type's rule, calls goResult to search the server. A match opens
 * FamilySignContractResultActivity, and the user's choice returns through onActivityResult by
 * result code. Saving calls addMember while op is 0 and memberModify once op is 1 (set by picking
 * a member); each success updates list, resizes the member grid and resets the form through
 * cleanMember. nextStep posts the whole list as JSON, or just finishes when no member carries a
 * package.
 */
package com.mitano.lancareweb.natives.contract;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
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
import com.mitano.lancareweb.base.BaseInitActivity;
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
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DatePickerDialogUtils;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.widget.MyGrideView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Description: 家庭成员签约
 */
public class FamilySignContractActivity extends BaseInitActivity implements DatePickerDialogUtils.OnDatePickerSelectListener {
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.hsv_box)
    HorizontalScrollView hsv_box;
    @BindView(R.id.rela_meal_time)
    RelativeLayout rela_meal_time;
    @BindView(R.id.txt_clinic_name)
    TextView txt_clinic_name;
    @BindView(R.id.txt_meal_time)
    TextView txt_meal_time;
    @BindView(R.id.txt_meal_price)
    TextView txt_meal_price;
    @BindView(R.id.txt_meal_type)
    TextView txt_meal_type;
    @BindView(R.id.txt_relation)
    TextView txt_relation;
    @BindView(R.id.ll_l)
    LinearLayout ll_l;
    @BindView(R.id.rl_sign_mobile)
    RelativeLayout rl_sign_mobile;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.img_wrong)
    ImageView img_wrong;
    @BindView(R.id.edit_mobile)
    EditText edit_mobile;
    @BindView(R.id.gv_member)
    MyGrideView gv_member;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.img_id_wrong)
    ImageView img_id_wrong;
    @BindView(R.id.img_no_right)
    ImageView img_no_right;
    @BindView(R.id.edit_address)
    TextView edit_address;
    @BindView(R.id.edit_id_no)
    EditText edit_id_no;
    @BindView(R.id.edit_matchmaker)
    EditText edit_matchmaker;
    @BindView(R.id.id_card_text_tv)
    TextView idCardTextTv;
    @BindView(R.id.img_man)
    ImageView img_man;
    @BindView(R.id.img_female)
    ImageView img_female;
    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.txt_array)
    TextView txt_array;
    @BindView(R.id.img_relation_arrow)
    ImageView img_relation_arrow;
    @BindView(R.id.txt_mobile_mark)
    TextView txt_mobile_mark;
    @BindView(R.id.txt_identity_mark)
    TextView txt_identity_mark;
    @BindView(R.id.img_arrow)
    ImageView img_arrow;
    @BindView(R.id.ll_ll)
    LinearLayout ll_ll;
    @BindView(R.id.ll_lll)
    LinearLayout ll_lll;
    @BindView(R.id.ll_llll)
    LinearLayout ll_llll;
    @BindView(R.id.ll_del_box)
    LinearLayout ll_del_box;
    @BindView(R.id.txt_mark)
    TextView txt_mark;
    @BindView(R.id.txt_person_lab)
    TextView txt_person_lab;
    @BindView(R.id.txt_telphone_lab)
    TextView txt_telphone_lab;

    @BindView(R.id.edit_telphone)
    EditText edit_telphone;
    @BindView(R.id.edit_message_code)
    EditText edit_message_code;
    @BindView(R.id.btn_verify)
    Button btn_verify;
    @BindView(R.id.ll_select_address)
    LinearLayout ll_select_address;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBar_no)
    ProgressBar progressBar_no;
    @BindView(R.id.sw_meal)
    SwitchButton sw_meal;
    @BindView(R.id.ll_top_box)
    LinearLayout ll_top_box;
    @BindView(R.id.ll_man)
    LinearLayout ll_man;
    @BindView(R.id.ll_woman)
    LinearLayout ll_woman;
    @BindView(R.id.sw_hetong)
    SwitchButton sw_hetong;
    @BindView(R.id.ll_lllll)
    LinearLayout ll_lllll;
    @BindView(R.id.srl_box)
    SwipeRefreshLayout srl_box;
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    @BindView(R.id.ll_explain_box)
    LinearLayout ll_explain_box;

    /**
     * Built by changeGridView the first time the grid is laid out, so it stays null until a member
     * exists; cleanMember and the addMember callback check for null before using it.
     */
    Adapter adapter;

    /**
     * Card types from getCardsTypeList. The callback replaces the whole list, so it stays empty
     * until the request returns, and until then the lookup loops in selectMember and
     * onActivityResult find nothing.
     */
    List<IdCardTypeBean> idCardTypeBeans = new ArrayList<>();
    /**
     * Selected card type: its rule is the regular expression checkCardAssert matches against, and
     * its idtype is sent with every search, add and modify. While it is null the ID watcher does
     * nothing.
     */
    private IdCardTypeBean currentIdCardTypeBean;
    /**
     * Latest card-type request, replaced on each getCardsTypeList call.
     */
    private Call<HttpResult<List<IdCardTypeBean>>> call;

    /**
     * Dialog labels kept parallel to vippackages, clinics and relations: the position chosen in a
     * dialog is used to index the matching list, so each pair is filled together. An empty array
     * makes the matching picker return without showing.
     */
    String[] packagesItems = new String[]{};
    String[] clinicsItems = new String[]{};
    String[] relationItems = new String[]{};

    ArrayList<MealEntity> vippackages = new ArrayList<>();
    ArrayList<ClinicsEntity> clinics = new ArrayList<>();
    ArrayList<String> relations = new ArrayList<>();
    /**
     * Household members in grid order. Position 0 is the head: homeowner_id and the address and
     * telephone prefilled for a new member come from it, and whether list is empty decides the
     * ishomeowner and ishome flags.
     */
    ArrayList<ContractEntity> list = new ArrayList<>();
    /**
     * Server id of the member on the form. It is empty while entering someone new, and it is
     * cleared again when both searches find no match or when the result screen returns 101.
     */
    String userId = "";
    /**
     * Clinic id sent as groupId; it starts as the first clinic from getData and then follows
     * showClinics and selectMember.
     */
    String c_id = "";
    /**
     * Package id sent as meal_id; it is emptied when the chosen clinic offers no package.
     */
    String m_id = "";
    /**
     * Preselected rows for the card type, package, clinic and relation dialogs; each is written
     * back when the user picks a row.
     */
    int idCardIndex = 0;
    int mealType = 0;
    int clinicIndex = 0;
    int relationIndex = 0;
    String mealName = "";
    int isPay = 0;
    int isProtocol = 0;
    int pass = 0;
    /**
     * Gates for the two TextWatchers. While a member is loaded into the form they are set to 0, so
     * the setText calls do not start a lookup; afterwards they are set back to 1.
     */
    int mobile_op = 1;
    int id_no_op = 1;
    boolean bl = true;
    /**
     * Service period as yyyy-MM-dd strings. beginDate is sent as begin_time, and both are copied
     * onto a saved member when a package is attached.
     */
    String beginDate = "";
    String endDate = "";
    /**
     * Address pieces. address is province, city and area joined by spaces, and info is the
     * detailed location. edit_address shows the plain concatenation
     * address+street+village+community, with info appended in most paths.
     */
    String address = "";
    String street = "";
    String info = "";
    String village = "";
    String community = "";
    String communityId = "";
    /**
     * Set to 1 when the result screen returns 101 and to 0 when a member is loaded or the form is
     * cleared. It is sent as isall and makes addMember demand the SMS code while the code row is
     * showing.
     */
    int isall = 0;
    /**
     * Sent as hid_nocode_flg. addMember sets it to "1" only when isall is 1 and both a mobile and
     * an SMS code are typed; loading or clearing a member puts it back to "0".
     */
    String hid_nocode_flg = "0";
    String mobile = "";
    String gender = "m";
    /**
     * Maps a relation name to its position in relationItems and is rebuilt by getRelation; it
     * turns a member's relation text back into relationIndex.
     */
    HashMap<String, Integer> map = new HashMap<>();
    /**
     * Position in list of the member on the form. cleanMember sets 0 when list is empty and -1
     * otherwise, while grid taps and a result 100 with an empty list set the member's position.
     * deleteMember refuses 0; memberModify sends ishomeowner "1" for 0 and replaces list[index]
     * when the index is not negative.
     */
    int index = -1;
    /**
     * Id of the head, sent with add and modify. It is "0" until a head exists, then
     * list.get(0).getId().
     */
    String homeowner_id = "0";
    /**
     * recordid, familyid, scid and statusid come from the selected member or from a modify
     * response, and memberModify sends them back; familyid is also what deleteMember removes.
     */
    int recordid = 0;
    /**
     * Region ids sent as areaid, streetid, cityid, provinceid and villageid. They are filled from
     * the head, from a selected member or from the address screen (result 103).
     */
    String did;
    String sid;
    String cid;
    String pid;
    String villageid;
    Gson gson = new Gson();
    /**
     * Countdown seconds for the SMS button, reset to 60 by each sentCode. The single Timer runs
     * every countdown task and is cancelled in onDestroy.
     */
    private int time = 60;
    private Timer timer = new Timer();
    TimerTask task;
    /**
     * 0 makes submitData add a new member and 1 makes it modify one. cleanMember resets it to 0;
     * picking or loading a member sets it to 1.
     */
    int op = 0;
    boolean firstFocusHandled = false;
    /**
     * All crowd tags from getSymptomList, listed by the symptom popup.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Tags of the member on the form. The popup toggles entries here, and its confirm button
     * writes them into txt_array, which is the text that add and modify send.
     */
    ArrayList<String> userCrowdList = new ArrayList<>();
    ArrayList<String> userSelectList = new ArrayList<>();
    int familyid;
    int scid;
    int statusid;
    symptomListAdapter symptomAdapter;
    DemoPopupWindow pw;
    private Calendar calendar;
    private DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Length of the chosen package in months, possibly fractional; onSelectDataPicker uses it to
     * derive endDate.
     */
    private double months;
    /**
     * Set by goResult when the mobile search (mobileSelect) or the ID search (idCardSelect) finds
     * nobody. A result 100 clears the flag for the type it reports, and cleanMember clears both.
     */
    boolean mobileSelect = false;
    boolean idCardSelect = false;

    /**
     * The four loads run in parallel and finish in any order. getCardsTypeList(null) uses its
     * default callback, which also selects the first card type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_sign_contract_layout);
        initView();
        getData();
        getRelation();
        getSymptomList();
        getCardsTypeList(null);
    }

    private void initView() {
        // The mobile lookup fires when the text is exactly 11 characters long. Any other length
        // hides both marks, so typing a 12th digit or deleting one clears the previous result.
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

        edit_id_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Does nothing until a card type is set. The search runs when the whole text
                // matches the type's rule; otherwise both marks are hidden.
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
        // Pull-to-refresh starts disabled. getData and getRelation enable it only when they fail
        // and disable it again on success, so it serves as a retry after a failed load.
        srl_box.setEnabled(false);
        srl_box.setColorSchemeResources(R.color.top_blue);
        // A refresh reloads packages, relations and tags, but not card types.
        srl_box.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                getRelation();
                getSymptomList();
            }
        });

        // The switch recolours the package rows and toggles the date row. showPackages and
        // showClinics also refuse to open while it is off, and iscontract is sent from its state.
        sw_meal.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                setMealColor(isChecked);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with the shared DatePickerDialogUtils instance on every resume, so a picked
        // date is delivered to this screen's onSelectDataPicker once the screen is in front again.
        DatePickerDialogUtils.getinstance().setOnDatePickerSelectListener(this);

    }

    /**
     * Opens the crowd-tag popup. Taps in the list change userCrowdList at once, so Cancel only
     * closes the popup: the toggles stay in userCrowdList, while txt_array keeps its old text
     * until Sure is pressed.
     */
    public void symptomList(View v) {
        pw = new DemoPopupWindow(this, R.layout.symptom_list_layout);
        pw.show(FamilySignContractActivity.this);

        ListView lv_symptom = pw.getContentView().findViewById(R.id.lv_symptom);
        Button btn_cancel = pw.getContentView().findViewById(R.id.btn_cancel);
        Button btn_sure = pw.getContentView().findViewById(R.id.btn_sure);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the list into comma-separated text: a userCrowdList that prints as [A, B]
                // becomes A,B. Spaces inside a tag are removed as well.
                String result = userCrowdList.toString().replace("[", "").replace("]", "").replaceAll(" ", "");
                txt_array.setText(result);

                pw.dismiss();
            }
        });

        symptomAdapter = new symptomListAdapter();
        lv_symptom.setAdapter(symptomAdapter);
    }

    /**
     * Derives the service period from the picked start date and months. A start later than now is
     * refused. A fractional months value adds months × 30 days, e.g. 1.5 gives 45 days. A whole
     * value adds calendar months, e.g. 12 adds a year. An end that falls before now is refused.
     */
    @Override
    public void onSelectDataPicker(int year, int month, int day) {
        // Reference instant for both checks, taken once before the picked date is built.
        Date date1 = Calendar.getInstance(Locale.CHINA).getTime();

        calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);

        if (calendar.getTime().after(date1)) {
            Toast.makeText(this, "开始日期不能大于今天", Toast.LENGTH_SHORT).show();
        } else {
            if (!isIntegerForDouble(months)) { //小数
                BigDecimal b = new BigDecimal(months * 30);
                // setScale(2, UP) followed by the long cast keeps only the whole part. For
                // example, 0.1 months is 3.0000000000000004 days as a double, 3.01 after rounding,
                // and 3 days after the cast.
                long days = (long) b.setScale(2, RoundingMode.UP).doubleValue();
                String begin = fmtDate.format(calendar.getTime());
                calendar.setTime(calendar.getTime());
                calendar.add(Calendar.DATE, (int) days);
                // beginDate is written only after this check. On rejection beginDate, endDate and
                // the label keep their previous values.
                if (calendar.getTime().before(date1)) {
                    Toast.makeText(this, "结束日期不能小于今天", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    beginDate = begin;
                    endDate = fmtDate.format(calendar.getTime());
                }
            } else {
                String begin = fmtDate.format(calendar.getTime());
                calendar.setTime(calendar.getTime());
                // The int cast loses nothing here, because isIntegerForDouble judged months whole
                // to within 1e-10.
                calendar.add(Calendar.MONTH, (int) months);
                if (calendar.getTime().before(date1)) {
                    Toast.makeText(this, "结束日期不能小于今天", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    beginDate = begin;
                    endDate = fmtDate.format(calendar.getTime());
                }
            }

            if (txt_meal_time != null)
                txt_meal_time.setText(beginDate + "至" + endDate);
        }
    }

    /**
     * True when the fractional part is below 1e-10. 3.0 and 3.00000000001 count as whole, while
     * 1.5 and 2.9999999999 do not, because only the distance above the floor is measured.
     */
    public boolean isIntegerForDouble(double obj) {
        double eps = 1e-10;
        return obj - Math.floor(obj) < eps;
    }

    /**
     * Loads the crowd-tag names into arrayList when res is 1. Any other res value leaves the list
     * unchanged and shows nothing.
     */
    public void getSymptomList() {
        FinalHttp fh = new FinalHttp();
        // Each request in this class carries the stored cookie string, both agent headers and a
        // 20000 ms timeout. On success, any cookie the response set is copied into the WebView
        // CookieManager under MAIN_URL.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GETSYMPTOM, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorNo) {
                super.onFailure(t, strMsg, errorNo);
                Tool.showToast(FamilySignContractActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!"".equals(Tool.getResponeCookie(fh))) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject object = new JSONObject(t.toString());
                    if (object.getInt("res") == 1) {
                        Gson gson = new Gson();
                        arrayList = gson.fromJson(object.getString("data"), new TypeToken<ArrayList<String>>() {
                        }.getType());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(FamilySignContractActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // firstFocusHandled limits this to the first focus of each activity instance. The explanation screen
        // opens only while the "isFirst" preference is false.
        if (!firstFocusHandled) {
            firstFocusHandled = true;
            if (!Constant.getSharedPreferencesValueByKeyBoolean(FamilySignContractActivity.this, "isFirst")) {
                startActivity(new Intent(FamilySignContractActivity.this, FamilyExplainActivity.class));
            }
        }
    }

    @Override
    protected void responseNetExceptionClickEvent() {

    }

    /**
     * Opens the explanation screen on demand, apart from the first-focus check in
     * onWindowFocusChanged.
     */
    public void goExplain(View view) {
        startActivity(new Intent(FamilySignContractActivity.this, FamilyExplainActivity.class));
    }

    /**
     * Greys or restores the four package labels, and enables the date row only while the switch is
     * on.
     */
    public void setMealColor(boolean isCheck) {
        if (isCheck) {
            txt_meal_type.setTextColor(getResources().getColor(R.color.input_text_color));
            txt_meal_price.setTextColor(getResources().getColor(R.color.input_text_color));
            txt_meal_time.setTextColor(getResources().getColor(R.color.input_text_color));
            txt_clinic_name.setTextColor(getResources().getColor(R.color.input_text_color));
            rela_meal_time.setEnabled(true);
        } else {
            txt_meal_type.setTextColor(getResources().getColor(R.color.hint_color));
            txt_meal_price.setTextColor(getResources().getColor(R.color.hint_color));
            txt_meal_time.setTextColor(getResources().getColor(R.color.hint_color));
            txt_clinic_name.setTextColor(getResources().getColor(R.color.hint_color));
            rela_meal_time.setEnabled(false);
        }
    }

    //设置gridVIew 大小
    private void changeGridView() {
        // Lays the member grid out as one row: its width is (90dp + 10dp) × members and its column
        // count equals the member count, so 3 members give a 300dp grid that scrolls inside
        // hsv_box. A new Adapter is made on each call. A lone member starts unselected, while two
        // or more start with the head highlighted.
        int Width = Util.dip2px(this, 90);//每两个横向item 之间间隔10dp
        int horizontalSpacing = Util.dip2px(this, 10);
        int size = list.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((Width + horizontalSpacing) * size, LinearLayout.LayoutParams.FILL_PARENT);
        gv_member.setLayoutParams(params);
        gv_member.setColumnWidth(Width); //item 宽度
        gv_member.setHorizontalSpacing(horizontalSpacing); //item 间距
        gv_member.setStretchMode(GridView.NO_STRETCH);
        gv_member.setNumColumns(size);

        adapter = new Adapter();

        if (size > 0) {
            if (size == 1) {
                adapter.selectItem(-1);
            } else {
                adapter.selectItem(0);
            }
        }

        gv_member.setAdapter(adapter);
        // Tapping a member loads it into the form and switches saving to modify (op 1).
        gv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.selectItem(position);
                adapter.notifyDataSetChanged();
                index = position;
                op = 1;
                // The head cannot be deleted, so its delete box is hidden.
                if (position == 0) {
                    ll_del_box.setVisibility(View.GONE);
                    ll_explain_box.setVisibility(View.VISIBLE);
                } else {
                    ll_del_box.setVisibility(View.VISIBLE);
                    // Restores relationIndex so the relation dialog opens on this member's
                    // relation. A relation missing from the map keeps the previous index.
                    if (map != null && map.size() > 0) {
                        if (map.containsKey(list.get(position).getRelation()))
                            relationIndex = map.get(list.get(position).getRelation());
                    }
                }

                // homeowner_id is refreshed from position 0 on every tap.
                if (list.size() > 0) {
                    homeowner_id = list.get(0).getId();
                    familyid = list.get(position).getFamily_id();
                }
                selectMember(list.get(position));
                ll_explain_box.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Unlinks the selected member from the head after a confirm dialog. Position 0 is refused
     * here, and the delete box itself appears only after tapping a later member. On res 1 the
     * member leaves list, the grid is resized and the form is cleared; any other res shows the
     * server message.
     */
    public void deleteMember(View view) {
        if (index == 0) {
            Tool.showToast(FamilySignContractActivity.this, "户主不可删除");
            return;
        }
        SelfDialog dialog = new SelfDialog(FamilySignContractActivity.this);
        dialog.setTitle("提示");
        dialog.setMessage("您确定解除该成员与户主的关系吗？");
        dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                DialogUtil.getInstance().show(FamilySignContractActivity.this, "数据提交中...");
                AjaxParamsHeaders params = new AjaxParamsHeaders();
                params.put("familyid", familyid + "");
                params.put("docId", Constant.getUserId(FamilySignContractActivity.this));
                FinalHttp fh = new FinalHttp();
                fh.addHeader("Cookie", Tool.getCookieString());
                fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
                fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
                fh.configTimeout(20000);
                fh.post(UrlManager.DELETEFAMILYMEMBER, params, new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int strMsg, String errorNo) {
                        super.onFailure(t, strMsg, errorNo);
                        DialogUtil.getInstance().close();
                        Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            if (!"".equals(Tool.getResponeCookie(fh))) {
                                CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                            }
                            DialogUtil.getInstance().close();
                            JSONObject object = new JSONObject(t.toString());
                            if (object.getInt("res") == 1) {
                                // index still refers to the tapped member, because the form is
                                // cleared only after this removal.
                                list.remove(index);
                                adapter.notifyDataSetChanged();

                                // The label shows the next step while at least one member has a
                                // package and shows finish otherwise, matching the two paths in
                                // nextStep.
                                if (isCheak()) {
                                    btn_next.setText("下一步");
                                } else {
                                    btn_next.setText("完成");
                                }

                                // Same width rule as changeGridView, recomputed because the member
                                // count changed.
                                int Width = Util.dip2px(FamilySignContractActivity.this, 90);//每两个横向item 之间间隔10dp
                                int horizontalSpacing = Util.dip2px(FamilySignContractActivity.this, 10);
                                int size = list.size();
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((Width + horizontalSpacing) * size, LinearLayout.LayoutParams.FILL_PARENT);
                                gv_member.setLayoutParams(params);
                                gv_member.setColumnWidth(Width); //item 宽度
                                gv_member.setHorizontalSpacing(horizontalSpacing); //item 间距
                                gv_member.setStretchMode(GridView.NO_STRETCH);
                                gv_member.setNumColumns(size);
                                cleanMember();
                                Tool.showToast(FamilySignContractActivity.this, "删除成功!");
                            } else {
                                Tool.showToast(FamilySignContractActivity.this, object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            DialogUtil.getInstance().close();
                            Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
                        }
                    }
                });
                // The confirm dialog closes as soon as the request is queued; the progress dialog
                // covers the wait.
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

    public void selecDate(View view) {
        DatePickerDialogUtils.getinstance().show(this);
    }

    /**
     * Fills the form from a member. The lookup gates are closed first so the setText calls below
     * do not start a search, and they are reopened near the end. Server placeholders for fields
     * not filled in become empty text, and any name, mobile, ID or telephone that holds a value is
     * locked by memberInfoNotEdit.
     */
    public void selectMember(ContractEntity entity) {
        mobile_op = 0;
        id_no_op = 0;
        txt_relation.setText(entity.getRelation());
        edit_name.setText(entity.getFullname());

        edit_mobile.setText(entity.getMobile_full());

        // Picks the card type whose idtype equals the member's. With no match, the previous type
        // and index stay.
        for (IdCardTypeBean idCardTypeBean : idCardTypeBeans) {
            if (idCardTypeBean.idtype.equals(entity.getIdtype())) {
                this.currentIdCardTypeBean = idCardTypeBean;
                idCardIndex = idCardTypeBeans.indexOf(idCardTypeBean);
                break;
            }
        }
        if (currentIdCardTypeBean != null) {
            idCardTextTv.setText(currentIdCardTypeBean.name);
        }

        edit_id_no.setText(entity.getCitizen_id_number_full().equals("暂未填写") ? "" : entity.getCitizen_id_number_full());

        userCrowdList = entity.getUser_crowd();
        String result = entity.getUser_crowd().toString().replace("[", "").replace("]", "").replaceAll(" ", "");
        txt_array.setText(result);

        hid_nocode_flg = "0";
        userId = entity.getId();
        mobile = entity.getMobile_full();

        String tele = entity.getTelephone().equals("暂未填写") ? "" : entity.getTelephone();
        edit_telphone.setText(tele);

        // With a province, the address comes from the member. Without one, every address piece is
        // cleared; the detailed location is still kept in info but is not shown.
        if (!TextUtils.isEmpty(entity.getProvinceid())) {
            setAddressParams(entity);
            info = entity.getMylocation().equals("未填详细地址(楼号/门牌)") ? "" : entity.getMylocation();

            edit_address.setText(address + street + village + community + info);
        } else {
            resetAddressParams();

            info = entity.getMylocation().equals("未填详细地址(楼号/门牌)") ? "" : entity.getMylocation();

            edit_address.setText(address + street + village + community);
        }


        memberInfoNotEdit();

        ll_man.setClickable(false);
        ll_woman.setClickable(false);

        // Loaded values count as already checked, so the ticks are shown without a search.
        if (!edit_mobile.getText().toString().equals("")) {
            img_right.setVisibility(View.VISIBLE);
            img_wrong.setVisibility(View.GONE);
        } else {
            img_right.setVisibility(View.GONE);
        }

        if (!edit_id_no.getText().toString().equals("")) {
            img_no_right.setVisibility(View.VISIBLE);
            img_wrong.setVisibility(View.GONE);
        } else {
            img_no_right.setVisibility(View.GONE);
        }

        // Hides the SMS row and clears isall, since a loaded member does not go through the
        // new-number path.
        rl_sign_mobile.setVisibility(View.GONE);
        edit_message_code.setText("");
        isall = 0;
        mobile_op = 1;
        id_no_op = 1;
        selectGender(entity.getGender());

        // The save callbacks store upgrade_flg "1" when the switch was off, so the switch state is
        // restored from it here.
        if (entity.getUpgrade_flg().equals("1")) {
            sw_meal.setChecked(false);
        } else {
            sw_meal.setChecked(true);
        }

        // For the head the relation cannot be changed (showRelation also refuses 户主), so the arrow
        // is hidden.
        if (txt_relation.getText().toString().equals("户主")) {
            txt_mobile_mark.setVisibility(View.VISIBLE);
            txt_identity_mark.setVisibility(View.INVISIBLE);
            img_relation_arrow.setVisibility(View.INVISIBLE);

        } else {
            txt_mobile_mark.setVisibility(View.INVISIBLE);
            txt_identity_mark.setVisibility(View.VISIBLE);
            img_relation_arrow.setVisibility(View.VISIBLE);
        }

        // Package fields are copied only when packages are loaded and the member has both a
        // package name and an end time. Otherwise the form keeps whatever package was last shown.
        if (vippackages.size() > 0) {
            if (!entity.getName().equals("") && !entity.getEndtime().equals("")) {

                txt_meal_type.setText(entity.getName());
                m_id = entity.getMealId();
                txt_meal_price.setText(entity.getPrice());
                txt_meal_time.setText(entity.getBegintime() + "至" + entity.getEndtime());
                txt_clinic_name.setText(entity.getClinicsName());
                c_id = entity.getClinicsId();
            }
        }

        // Kept for memberModify and deleteMember.
        familyid = entity.getFamily_id();
        scid = entity.getCid();
        statusid = entity.getStatusid();
        recordid = entity.getRecordid();
    }

    /**
     * Starts a blank entry for a new member.
     */
    public void addMember(View view) {
        cleanMember();
    }

    /**
     * 清空成员信息
     */
    public void cleanMember() {
        // Resets the form for a new entry, and op becomes 0 so the next save adds. A first entry
        // gets index 0 and later ones get -1. A relative starts with the head's region and
        // address; when the head has both a mobile and a telephone value, the head's mobile also
        // becomes the telephone. Any running SMS countdown is stopped and its button restored.
        mobileSelect = false;
        idCardSelect = false;
        userId = "";
        if (list.size() == 0) {
            index = 0;
        } else {
            index = -1;
        }
        userCrowdList.clear();

        edit_name.setText("");

        edit_mobile.setText("");
        edit_message_code.setText("");
        edit_telphone.setText("");

        idCardIndex = 0;
        // The card type falls back to the first entry once the types are loaded.
        if (idCardTypeBeans.size() > 0) {
            currentIdCardTypeBean = idCardTypeBeans.get(0);

            idCardTextTv.setText(currentIdCardTypeBean.name);
        }

        edit_id_no.setText("");

        edit_address.setText("");
        txt_array.setText("");

        userId = "";
        isall = 0;
        hid_nocode_flg = "0";
        mobile = "";
        gender = "m";

        selectGender(gender);

        if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0).getProvinceid())) {

            ContractEntity entity = list.get(0);

            pid = entity.getProvinceid();
            cid = entity.getCityid();
            did = entity.getAreaid();
            sid = entity.getStreetid();
            villageid = entity.getVillageid();
            communityId = entity.getCommunityid();

            // Placeholder names become empty strings, so a missing province gives " city area"
            // with the separators still in place.
            address = (entity.getProvincename().equals("暂未填写") ? "" : entity.getProvincename()) + " " + (entity.getCityname().equals("暂未填写") ? "" : entity.getCityname()) + " " + (entity.getAreaname().equals("暂未填写") ? "" : entity.getAreaname());
            street = entity.getStreetname().equals("暂未填写") ? "" : entity.getStreetname();
            village = entity.getVillagename().equals("暂未填写") ? "" : entity.getVillagename();
            community = entity.getCommunityname().equals("暂未填写") ? "" : entity.getCommunityname();

            info = entity.getMylocation().equals("未填详细地址(楼号/门牌)") ? "" : entity.getMylocation();

            edit_address.setText(address + street + village + community + info);
        } else {
            pid = "";
            cid = "";
            did = "";
            sid = "";
            villageid = "";
            communityId = "";

            address = "";
            street = "";
            info = "";
            village = "";
            community = "";
        }

        if (list != null && list.size() > 0) {
            String mmoile = list.get(0).getMobile_full();
            String mele = list.get(0).getTelephone();
            // A placeholder telephone text is non-empty too, so it also allows the copy.
            if (!TextUtils.isEmpty(mmoile) && !TextUtils.isEmpty(mele)) {
                edit_telphone.setText(mmoile);
            }
        }

        progressBar.setVisibility(View.INVISIBLE);
        progressBar_no.setVisibility(View.INVISIBLE);
        img_right.setVisibility(View.GONE);
        img_no_right.setVisibility(View.GONE);
        img_wrong.setVisibility(View.GONE);
        img_id_wrong.setVisibility(View.GONE);
        edit_name.setEnabled(true);
        rl_sign_mobile.setVisibility(View.GONE);
        edit_matchmaker.setText("");
        ll_del_box.setVisibility(View.GONE);
        // New entries default to signing a package.
        sw_meal.setChecked(true);
        // The fields were just emptied, so this call makes the identity fields editable; the
        // telephone, which may hold a prefilled number, is unlocked after it.
        memberInfoNotEdit();
        edit_telphone.setEnabled(true);
        // relationIndex points at the first relation so the dialog opens there, and the label is
        // emptied just after, leaving the relation for the user to choose.
        if (list.size() > 0) {
            if (map != null && map.size() > 0) {
                txt_relation.setText(relations.get(0));
                relationIndex = map.get(relations.get(0));
            }
        }

        txt_relation.setText("");

        if (adapter != null) {
            adapter.selectItem(-1);
            adapter.notifyDataSetChanged();
        }

        // task is non-null once any countdown has started. Cancelling it here keeps it from
        // re-enabling the button later, and sentCode resets time to 60 before the next run.
        if (task != null) {
            btn_verify.setEnabled(true);
            btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
            btn_verify.setText("获取验证码");
            rl_sign_mobile.setVisibility(View.GONE);
            task.cancel();
        }
        op = 0;

        ll_man.setClickable(true);
        ll_woman.setClickable(true);

        // The mark shown depends on whether the next entry will be the head (empty list) or a
        // relative.
        if (list.size() > 0) {
            txt_identity_mark.setVisibility(View.VISIBLE);
            txt_mobile_mark.setVisibility(View.INVISIBLE);
        } else {
            txt_identity_mark.setVisibility(View.INVISIBLE);
            txt_mobile_mark.setVisibility(View.VISIBLE);
        }
        ll_explain_box.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until relations have loaded or while the head is on the form. Lists longer than
     * 10 open at half height, as in the other pickers.
     */
    public void showRelation(View view) {
        if (relationItems.length == 0 || txt_relation.getText().toString().equals("户主")) return;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        if (relationItems.length > 10) {
            builder.setHeight(Float.parseFloat("0.5"));
        }
        builder.setSingleChoiceItems(relationItems, relationIndex, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                if (relations.size() > 0) {
                    relationIndex = which;
                    txt_relation.setText(relations.get(which));
                }
                dialog.dismiss();
                return false;
            }
        }).create().show();
    }

    /**
     * Requests card types with Retrofit. Without a callback, the default one stores the list and
     * selects the first type. A caller's callback replaces that handling entirely, so it has to
     * store the list itself, as showIDCardType does.
     */
    private void getCardsTypeList(ResultCallBack<List<IdCardTypeBean>> callBack) {
        if (callBack == null) {
            callBack = new ResultCallBack<List<IdCardTypeBean>>() {
                @Override
                public void onSuccess(List<IdCardTypeBean> response) {
                    idCardTypeBeans = response;
                    if (idCardTypeBeans != null && idCardTypeBeans.size() > 0) {
                        currentIdCardTypeBean = idCardTypeBeans.get(0);
                    }
                }
            };
        }
        call = HttpHelper.getJsonService().getCardTypeList();
        call.enqueue(callBack);
    }

    /**
     * String.matches needs the whole text to fit the rule: for a rule like \d{3}, the text 123
     * passes and 1234 fails. A null type or empty text fails.
     */
    private boolean checkCardAssert(String value) {
        return currentIdCardTypeBean != null && !TextUtils.isEmpty(value) && String.valueOf(value).matches(currentIdCardTypeBean.rule);
    }

    
    /**
     * The type cannot change while the ID field is locked for a loaded member. When no types are
     * loaded yet, they are fetched first and the dialog opens in the callback.
     */
    public void showIDCardType(View view) {
        if (!edit_id_no.isEnabled()) return;
        if (idCardTypeBeans.size() == 0) {
            getCardsTypeList(new ResultCallBack<List<IdCardTypeBean>>() {
                @Override
                public void onSuccess(List<IdCardTypeBean> response) {
                    idCardTypeBeans = response;
                    showIdCardDialog();
                }
            });
        } else {
            showIdCardDialog();
        }

    }

    private void showIdCardDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        if (idCardTypeBeans != null && idCardTypeBeans.size() > 10) {
            builder.setHeight(Float.parseFloat("0.5"));
        }
        List<String> names = new ArrayList<>();
        for (IdCardTypeBean typeBean : idCardTypeBeans) {
            names.add(typeBean.name);
        }
        String[] items = new String[names.size()];
        names.toArray(items);

        // Picking a type clears the ID number, so old text is never judged by the new rule; the
        // cleared field makes the watcher hide both marks.
        builder.setSingleChoiceItems(items, idCardIndex, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                if (idCardTypeBeans != null && idCardTypeBeans.size() > 0) {
                    idCardIndex = which;
                    // The bounds check keeps an out-of-range position from changing the type.
                    if (idCardIndex >= 0 && idCardIndex < idCardTypeBeans.size()) {
                        IdCardTypeBean typeBean = idCardTypeBeans.get(which);
                        idCardTextTv.setText(typeBean.name);
                        currentIdCardTypeBean = typeBean;
                    }
                    edit_id_no.setText("");
                }
                dialog.dismiss();
                return false;
            }
        }).create().show();
    }

    /**
     * Copies the chosen package into the form. which indexes vippackages, since packagesItems was
     * built from it in the same order.
     */
    public void showPackages(View view) {
        if (packagesItems.length == 0 || !sw_meal.isChecked()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        if (packagesItems.length > 10) {
            builder.setHeight(Float.parseFloat("0.5"));
        }
        builder.setSingleChoiceItems(packagesItems, mealType, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                if (vippackages.size() > 0) {
                    mealType = which;
                    mealName = vippackages.get(which).getName();
                    txt_meal_type.setText(vippackages.get(which).getName() + vippackages.get(which).getName_other());
                    txt_meal_price.setText(vippackages.get(which).getPrice() + "元");
                    // months drives the end date when a start date is picked later.
                    months = vippackages.get(which).getMonth();
                    txt_meal_time.setText(vippackages.get(which).getBegintime() + "至" + vippackages.get(which).getEndtime());
                    beginDate = vippackages.get(which).getBegintime();
                    endDate = vippackages.get(which).getEndtime();
                    m_id = vippackages.get(which).getId();
                    isPay = vippackages.get(which).getIspay();
                    isProtocol = vippackages.get(which).getHascontent();
                }
                dialog.dismiss();
                return false;
            }
        }).create().show();
    }

    /**
     * Switching clinic swaps vippackages for that clinic's list and preselects its first package.
     * With no packages, the labels show none and m_id becomes empty, so no package id is sent.
     */
    public void showClinics(View view) {
        if (clinicsItems.length == 0 || !sw_meal.isChecked()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        if (clinicsItems.length > 10) {
            builder.setHeight(Float.parseFloat("0.5"));
        }
        builder.setSingleChoiceItems(clinicsItems, clinicIndex, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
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
                        endDate = vippackages.get(0).getEndtime();


                        for (int i = 0; i < vippackages.size(); i++) {
                            packagesItems[i] = vippackages.get(i).getName() + vippackages.get(i).getName_other();
                        }
                        m_id = vippackages.get(0).getId();
                    } else {
                        txt_meal_type.setText("暂无套餐");
                        txt_meal_price.setText("");

                        txt_meal_time.setText("");
                        packagesItems = new String[]{};
                        m_id = "";
                    }
                }
                dialog.dismiss();
                return false;
            }
        }).create().show();
    }

    /**
     * 刷新
     *
     * @param view
     */
    public void reflesh(View view) {
        // Retries a lookup, and the view's tag chooses the field: "1" is the mobile, "2" the ID
        // number. The mobile check looks only at length, so any 11 or more characters pass, while
        // the ID has to match the card rule.
        String num = edit_mobile.getText().toString();
        String idType = edit_id_no.getText().toString();
        String tag = view.getTag().toString();
        int index = Integer.parseInt(tag);
        if (index == 1) {
            if (num.length() < 11) {
                Tool.showToast(FamilySignContractActivity.this, "请输入正确的手机号");
                return;
            }
        } else if (index == 2) {
            if (!checkCardAssert(idType)) {
                String hint = currentIdCardTypeBean == null || TextUtils.isEmpty(currentIdCardTypeBean.name) ? "证件" : currentIdCardTypeBean.name;
                Tool.showToast(FamilySignContractActivity.this, "请输入正确的" + hint + "号");
                return;
            }
        }

        // Any tag other than 1 searches the ID number.
        if (index == 1) {
            img_wrong.setVisibility(View.GONE);
        } else {
            img_id_wrong.setVisibility(View.GONE);
            num = idType;
        }
        goResult(num, index);
    }

    public void submitData(View view) {
        if (op == 0) {
            addMember();
        } else if (op == 1) {
            memberModify();
        }
    }

    /**
     * Validates in order: a relation, a name of at least two characters, neither number marked
     * wrong, an SMS code when required, and a telephone of at least 7 characters when one is
     * given. It then posts the member. btn_save stays disabled until a callback re-enables it,
     * which blocks a second submit while one is pending.
     */
    public void addMember() {
        if (txt_relation.getText().toString().trim().equals("")) {
            Tool.showToast(this, "请选择为谁签");
            return;
        }

        if (edit_name.getText().toString().equals("")) {
            Tool.showToast(this, "请输入签约者姓名");
            return;
        }

        if (edit_name.getText().toString().length() < 2) {
            Tool.showToast(this, "签约者姓名应大于两个字符");
            return;
        }

        // A wrong mark is left by a search that failed or returned a res other than 1, or by a 102
        // result.
        if (img_wrong.getVisibility() == View.VISIBLE) {
            Tool.showToast(this, "手机号未验证，请重新输入手机号或点击刷新后在查找会员列表选择插入会员信息！");
            return;
        }

        //验证没合格
        if (img_id_wrong.getVisibility() == View.VISIBLE) {
            Tool.showToast(this, currentIdCardTypeBean.name + "号未验证，请重新输入证件号或点击刷新后在查找会员列表选择插入会员信息！");
            return;
        }

        if (!edit_mobile.getText().toString().equals("") && isall == 1) {
            if (!edit_message_code.getText().toString().equals("")) {
                hid_nocode_flg = "1";
            }
        }
        // The code is required only on the new-number path (isall 1) and while the SMS row is
        // visible.
        if (!edit_mobile.getText().toString().equals("") && isall == 1 && edit_message_code.getText().toString().equals("") && rl_sign_mobile.getVisibility() == View.VISIBLE) {
            Tool.showToast(this, "请输入短信验证码");
            return;
        }

        if (!edit_telphone.getText().toString().trim().equals("") && edit_telphone.getText().toString().length() < 7) {
            Tool.showToast(this, "请输正确的联系电话");
            return;
        }

        btn_save.setEnabled(false);
        DialogUtil.getInstance().show(FamilySignContractActivity.this, "数据提交中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("userId", userId);
        params.put("docId", Constant.getUserId(FamilySignContractActivity.this));
        params.put("groupId", c_id);
        // The first member saved becomes the head.
        params.put("ishomeowner", list.size() > 0 ? "0" : "1");
        params.put("homeowner_id", homeowner_id);
        params.put("relation", txt_relation.getText().toString());
        params.put("isall", isall + "");
        params.put("iscontract", sw_meal.isChecked() ? "1" : "0");
        params.put("fullname", edit_name.getText().toString());
        params.put("hid_nocode_flg", hid_nocode_flg);
        params.put("mobilecode", edit_message_code.getText().toString());
        params.put("mobile", edit_mobile.getText().toString());
        params.put("citizen_id_number", edit_id_no.getText().toString());
        if (currentIdCardTypeBean != null) {
            params.put("idtype", currentIdCardTypeBean.idtype);
        }
        params.put("meal_id", m_id);
        params.put("begin_time", beginDate);
        params.put("isService", "0");
        params.put("introducer_mobile", edit_matchmaker.getText().toString());
        params.put("gender", gender);
        params.put("provinceid", pid);
        params.put("cityid", cid);
        params.put("areaid", did);
        params.put("streetid", sid);
        params.put("villageid", villageid);
        params.put("communityid", communityId);
        params.put("telephone", edit_telphone.getText().toString().trim());
        params.put("mylocation", info);
        // These agreement and guardian fields are always sent empty from this screen.
        params.put("protocols_1_21", "");
        params.put("protocols_1_78", "");
        params.put("protocols_1_79", "");
        params.put("declaration_one", "");
        params.put("declaration_two", "");
        params.put("declaration_three", "");
        params.put("protocols_2_19", "");
        params.put("guarder_one", "");
        params.put("guarder_one_mobile", "");
        params.put("guarder_two", "");
        params.put("guarder_two_mobile", "");
        params.put("guarder_three", "");
        params.put("guarder_three_mobile", "");
        params.put("protocols_2_16", "");
        params.put("address", edit_address.getText().toString());

        // Crowd tags are sent from the displayed text, not from userCrowdList.
        params.put("user_crowd", txt_array.getText().toString().replaceAll(" ", ""));

        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.ADDFAMILYMEMBER2, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorNo) {
                super.onFailure(t, strMsg, errorNo);
                btn_save.setEnabled(true);
                DialogUtil.getInstance().close();
                Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!"".equals(Tool.getResponeCookie(fh))) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    DialogUtil.getInstance().close();
                    JSONObject object = new JSONObject(t.toString());
                    if (object.getInt("res") == 1) {
                        // The saved member comes back in data and is stamped locally with the
                        // switch and package state, since isCheak, the grid arrow and the JSON
                        // posted by nextStep all read those fields from list.
                        ContractEntity entity = gson.fromJson(object.getString("data"), new TypeToken<ContractEntity>() {
                        }.getType());
                        // upgrade_flg "0" with isCheck 1 marks a member with a package;
                        // upgrade_flg "1" marks one without.
                        entity.setUpgrade_flg(sw_meal.isChecked() ? "0" : "1");
                        if (sw_meal.isChecked()) {
                            entity.setIsCheck(1);
                        }

                        if (vippackages.size() > 0 && sw_meal.isChecked()) {
                            entity.setName(txt_meal_type.getText().toString());
                            entity.setMealId(m_id);
                            entity.setPrice(txt_meal_price.getText().toString());
                            entity.setBegintime(beginDate);
                            entity.setEndtime(endDate);
                            entity.setClinicsName(txt_clinic_name.getText().toString());
                            entity.setClinicsId(c_id);
                        }
                        list.add(entity);

                        if (isCheak()) {
                            btn_next.setText("下一步");
                        } else {
                            btn_next.setText("完成");
                        }

                        ll_top_box.setVisibility(View.VISIBLE);
                        int Width = Util.dip2px(FamilySignContractActivity.this, 90);//每两个横向item 之间间隔10dp
                        int horizontalSpacing = Util.dip2px(FamilySignContractActivity.this, 10);
                        int size = list.size();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((Width + horizontalSpacing) * size, LinearLayout.LayoutParams.FILL_PARENT);
                        gv_member.setLayoutParams(params);
                        gv_member.setColumnWidth(Width); //item 宽度
                        gv_member.setHorizontalSpacing(horizontalSpacing); //item 间距
                        gv_member.setStretchMode(GridView.NO_STRETCH);
                        gv_member.setNumColumns(size);
                        // The grid is resized before cleanMember, which then clears the selection.
                        cleanMember();
                        // The first save creates the adapter through changeGridView; later saves
                        // only refresh it.
                        if (adapter != null) {
                            adapter.selectItem(-1);
                            adapter.notifyDataSetChanged();
                        } else {
                            changeGridView();
                        }
                        // Once the first member exists, its id becomes homeowner_id for every
                        // later request.
                        if (list.size() == 1) {
                            homeowner_id = list.get(0).getId();
                        }

                        // Posting defers the scroll until the resized grid has been laid out, so
                        // the newest member at the right end comes into view.
                        new Handler().post(new Runnable() {
                            public void run() {
                                hsv_box.fullScroll(View.FOCUS_RIGHT);
                            }
                        });

                        btn_save.setEnabled(true);
                        Tool.showToast(FamilySignContractActivity.this, "添加成功!");
                    } else {
                        btn_save.setEnabled(true);
                        Tool.showToast(FamilySignContractActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    btn_save.setEnabled(true);
                    Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
                }
            }
        });
    }


    /**
     * Sends an SMS code only while the button is enabled, then disables it and starts a countdown
     * on the shared Timer that ticks every second. Trace: time is set to 60, the first tick shows
     * 60, the sixtieth shows 1, and the sixty-first finds 0, restores the button and cancels the
     * task.
     */
    public void sentCode(View view) {
        if (edit_mobile.getText().toString().equals("")) {
            Tool.showToast(FamilySignContractActivity.this, "请输入手机号码!");
            return;
        }

        if (btn_verify.isEnabled()) {
            SendMessage();
        }

        btn_verify.setEnabled(false);
        btn_verify.setTextColor(getResources().getColor(R.color.doctor_info_font_color));

        // Timer ticks run off the main thread, so each tick hops onto it before touching the
        // button.
        task = new TimerTask() {
            public void run() {
                FamilySignContractActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // UI thread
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
        time = 60;
        timer.schedule(task, 0, 1000);
    }

    /**
     * Requests an SMS code for the typed mobile. A network failure, a res other than 1 or a parse
     * error re-enables the button and cancels the countdown task that sentCode creates right after
     * starting this request. The message is read from data.msg, or from the top-level msg when
     * data is null.
     */
    public void SendMessage() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("mobile", edit_mobile.getText().toString());

        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.configTimeout(20000);
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);

        fh.post(UrlManager.GETCODENEW, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorNo) {
                super.onFailure(t, strMsg, errorNo);
                btn_verify.setEnabled(true);
                btn_verify.setText("获取验证码");
                task.cancel();
                Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!"".equals(Tool.getResponeCookie(fh))) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject object = new JSONObject(t.toString());
                    if (object.getInt("res") == 1) {
                        Tool.showToast(FamilySignContractActivity.this, object.getJSONObject("data").getString("msg"));
                    } else {
                        btn_verify.setEnabled(true);
                        btn_verify.setText("获取验证码");
                        task.cancel();
                        if (object.isNull("data")) {
                            Tool.showToast(FamilySignContractActivity.this, object.getString("msg"));
                        } else {
                            Tool.showToast(FamilySignContractActivity.this, object.getJSONObject("data").getString("msg"));
                        }
                    }

                } catch (Exception e) {
                    btn_verify.setEnabled(true);
                    btn_verify.setText("获取验证码");
                    task.cancel();
                    Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
                }
            }
        });
    }

    /**
     * Saves changes to the member on the form. Only the relation and telephone are checked, since
     * memberInfoNotEdit has locked the identity fields that already hold values. It also sends
     * familyid, recordid, statusid and the member's cid.
     */
    public void memberModify() {
        if (txt_relation.getText().toString().trim().equals("")) {
            Tool.showToast(this, "请选择为谁签");
            return;
        }

        if (!edit_telphone.getText().toString().trim().equals("") && edit_telphone.getText().toString().length() < 7) {
            Tool.showToast(this, "请输正确的联系电话");
            return;
        }

        btn_save.setEnabled(false);
        DialogUtil.getInstance().show(FamilySignContractActivity.this, "数据提交中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("userId", userId);
        params.put("docId", Constant.getUserId(FamilySignContractActivity.this));
        params.put("groupId", c_id);
        // Head status follows the grid position, not the relation text.
        params.put("ishomeowner", index == 0 ? "1" : "0");
        params.put("homeowner_id", homeowner_id);
        params.put("relation", txt_relation.getText().toString());
        params.put("isall", isall + "");
        params.put("fullname", edit_name.getText().toString());
        params.put("hid_nocode_flg", hid_nocode_flg);
        params.put("mobilecode", edit_message_code.getText().toString());
        params.put("mobile", edit_mobile.getText().toString());
        params.put("citizen_id_number", edit_id_no.getText().toString());
        if (currentIdCardTypeBean != null) {
            params.put("idtype", currentIdCardTypeBean.idtype);
        }
        params.put("meal_id", m_id);
        params.put("begin_time", beginDate);
        params.put("isService", "0");
        params.put("introducer_mobile", edit_matchmaker.getText().toString());
        params.put("gender", gender);

        params.put("provinceid", pid);
        params.put("iscontract", sw_meal.isChecked() ? "1" : "0");
        params.put("cityid", cid);
        params.put("areaid", did);
        params.put("streetid", sid);
        params.put("villageid", villageid);
        params.put("communityid", communityId);
        params.put("mylocation", info);
        params.put("protocols_1_21", "");
        params.put("protocols_1_78", "");
        params.put("protocols_1_79", "");
        params.put("declaration_one", "");
        params.put("declaration_two", "");
        params.put("declaration_three", "");
        params.put("protocols_2_19", "");
        params.put("guarder_one", "");
        params.put("guarder_one_mobile", "");
        params.put("guarder_two", "");
        params.put("guarder_two_mobile", "");
        params.put("guarder_three", "");
        params.put("guarder_three_mobile", "");
        params.put("protocols_2_16", "");
        params.put("address", edit_address.getText().toString());
        params.put("cid", scid + "");
        params.put("statusid", statusid + "");
        params.put("recordid", recordid + "");
        params.put("familyid", familyid + "");

        params.put("user_crowd", txt_array.getText().toString().replaceAll(" ", ""));
        params.put("telephone", edit_telphone.getText().toString().trim());

        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.FAMILYMEMBERMODIFY2, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorNo) {
                super.onFailure(t, strMsg, errorNo);
                btn_save.setEnabled(true);
                Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The progress dialog closes before parsing, so every branch below leaves it
                // closed.
                DialogUtil.getInstance().close();
                try {
                    if (!"".equals(Tool.getResponeCookie(fh))) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject object = new JSONObject(t.toString());
                    if (object.getInt("res") == 1) {
                        ContractEntity entity = gson.fromJson(object.getString("data"), new TypeToken<ContractEntity>() {
                        }.getType());
                        entity.setUpgrade_flg(sw_meal.isChecked() ? "0" : "1");
                        if (sw_meal.isChecked()) {
                            entity.setIsCheck(1);
                        }
                        if (vippackages.size() > 0 && sw_meal.isChecked()) {
                            entity.setName(txt_meal_type.getText().toString());
                            entity.setMealId(m_id);
                            entity.setPrice(txt_meal_price.getText().toString());
                            entity.setBegintime(beginDate);
                            entity.setEndtime(endDate);
                            entity.setClinicsName(txt_clinic_name.getText().toString());
                            entity.setClinicsId(c_id);
                        }
                        // Replaces the member at index in place. With no selected position, the
                        // saved member is appended and the strip is scrolled to its end.
                        if (index >= 0 && list.get(index) != null) {
                            list.set(index, entity);
                            adapter.notifyDataSetChanged();
                        } else {
                            list.add(entity);
                            new Handler().post(new Runnable() {
                                public void run() {
                                    hsv_box.fullScroll(View.FOCUS_RIGHT);
                                }
                            });
                        }

                        if (isCheak()) {
                            btn_next.setText("下一步");
                        } else {
                            btn_next.setText("完成");
                        }

                        int Width = Util.dip2px(FamilySignContractActivity.this, 90);//每两个横向item 之间间隔10dp
                        int horizontalSpacing = Util.dip2px(FamilySignContractActivity.this, 10);
                        int size = list.size();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((Width + horizontalSpacing) * size, LinearLayout.LayoutParams.FILL_PARENT);
                        gv_member.setLayoutParams(params);
                        gv_member.setColumnWidth(Width); //item 宽度
                        gv_member.setHorizontalSpacing(horizontalSpacing); //item 间距
                        gv_member.setStretchMode(GridView.NO_STRETCH);
                        gv_member.setNumColumns(size);

                        cleanMember();
                        btn_save.setEnabled(true);
                        Tool.showToast(FamilySignContractActivity.this, "保存成功!");
                    } else {
                        // When res is not 1, the code still reads uid, cid, familyid, recordid and
                        // statusid from the response and stores them on the member or in the
                        // fields, so the next modify sends them. A missing key raises
                        // JSONException, which ends in the catch.
                        if (index >= 0 && list.get(index) != null) {
                            list.get(index).setId(object.getString("uid"));
                            list.get(index).setCid(object.getInt("cid"));
                            list.get(index).setFamily_id(object.getInt("familyid"));
                            list.get(index).setRecordid(object.getInt("recordid"));
                            list.get(index).setStatus(object.getString("statusid"));
                        } else {
                            scid = object.getInt("cid");
                            statusid = object.getInt("statusid");
                            recordid = object.getInt("recordid");
                            familyid = object.getInt("familyid");
                        }
                        if (list.size() > 0) {
                            ll_top_box.setVisibility(View.VISIBLE);
                        }
                        btn_save.setEnabled(true);
                        Tool.showToast(FamilySignContractActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    btn_save.setEnabled(true);
                    Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
                }
            }
        });
    }

    /**
     * Needs at least one member and a relation on the form. When no member carries a package, it
     * only asks for confirmation and finishes. Otherwise it posts the whole list as JSON; on res 1
     * it opens DisplayActivity with the returned url and finishes.
     */
    public void nextStep(View view) {
        if (list.size() == 0) {
            Tool.showToast(this, "无成员信息,无法下一步");
            return;
        }
        if (txt_relation.getText().toString().trim().equals("")) {
            Tool.showToast(this, "请选择为谁签");
            return;
        }

        if (!isCheak()) {
            final SelfDialog dialog = new SelfDialog(this);
            dialog.setTitle("提示");
            dialog.setMessage("您还未给任何成员选择套餐，本次操作只建立成员与户主的关系，您确定直接完成本次操作吗？");
            dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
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
        } else {
            btn_next.setEnabled(false);
            DialogUtil.getInstance().show(this, "正在提交数据...");
            // Gson serialises each ContractEntity, including the package fields stamped by the
            // save callbacks.
            String json_arr = gson.toJson(list);
            AjaxParamsHeaders params = new AjaxParamsHeaders();
            params.put("docId", Constant.getUserId(FamilySignContractActivity.this));
            params.put("json_arr", json_arr);
            FinalHttp fh = new FinalHttp();
            fh.addHeader("Cookie", Tool.getCookieString());
            fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
            fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
            fh.configTimeout(20000);
            fh.post(UrlManager.UPLOADSIGNTURE, params, new AjaxCallBack<Object>() {
                @Override
                public void onFailure(Throwable t, int strMsg, String errorNo) {
                    super.onFailure(t, strMsg, errorNo);
                    btn_next.setEnabled(true);
                    Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
                    DialogUtil.getInstance().close();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    DialogUtil.getInstance().close();
                    try {
                        if (!"".equals(Tool.getResponeCookie(fh))) {
                            CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                        }
                        JSONObject object = new JSONObject(t.toString());
                        if (object.getInt("res") == 1) {
                            Tool.showToast(FamilySignContractActivity.this, "提交成功");
                            startActivity(new Intent(FamilySignContractActivity.this, DisplayActivity.class).putExtra("url", object.getString("url")));

                            btn_next.setEnabled(true);
                            finish();
                        } else {
                            btn_next.setEnabled(true);
                            Tool.showToast(FamilySignContractActivity.this, object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        btn_next.setEnabled(true);
                        Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
                    }
                }
            });
        }
    }

    /**
     * Renders list as the member strip. select is the highlighted position (-1 for none); it is
     * set through selectItem and takes effect on the next notifyDataSetChanged. getItem returns
     * null, so click code reads list directly by position.
     */
    class Adapter extends BaseAdapter {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int select = -1;

        public Adapter() {
            notifyDataSetChanged();
        }

        public void selectItem(int index) {
            select = index;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.family_member_item_layout, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The highlighted member is drawn with white text on the blue background, and the
            // arrow marks members with a package (isCheck 1).
            if (position == select) {
                holder.getUserName().setTextColor(getResources().getColor(R.color.white));
                holder.getRlation().setTextColor(getResources().getColor(R.color.white));
                holder.getBox().setBackgroundResource(R.drawable.btn_round_blue_bg);
            } else {
                holder.getUserName().setTextColor(getResources().getColor(R.color.black));
                holder.getRlation().setTextColor(getResources().getColor(R.color.hint_xuan_color));
                holder.getBox().setBackgroundResource(R.drawable.white_gray_round_boder_bg);
            }

            if (list.get(position).getIsCheck() == 1) {
                holder.getArrow().setVisibility(View.VISIBLE);
            } else {
                holder.getArrow().setVisibility(View.GONE);
            }

            holder.getUserName().setText(list.get(position).getFullname());
            holder.getRlation().setText("(" + list.get(position).getRelation() + ")");
            return view;
        }
    }

    /**
     * Looks up each child view on first request and caches it. Both adapters share it: the member
     * strip uses the name, relation, box and arrow ids, and the tag list uses name and check.
     */
    public class ViewHolder {
        private View baseView;
        private TextView txt_user_name, txt_relation, txt_name, txt_check;
        private LinearLayout ll_box;
        private ImageView img_green_arrow;

        public ViewHolder(View view) {
            this.baseView = view;
        }

        public TextView getName() {
            if (txt_name == null) txt_name = (TextView) baseView.findViewById(R.id.txt_name);
            return txt_name;
        }

        public TextView getCheck() {
            if (txt_check == null) txt_check = (TextView) baseView.findViewById(R.id.txt_check);
            return txt_check;
        }

        public LinearLayout getBox() {
            if (ll_box == null) ll_box = (LinearLayout) baseView.findViewById(R.id.ll_box);
            return ll_box;
        }

        public TextView getUserName() {
            if (txt_user_name == null)
                txt_user_name = (TextView) baseView.findViewById(R.id.txt_user_name);
            return txt_user_name;
        }

        public TextView getRlation() {
            if (txt_relation == null)
                txt_relation = (TextView) baseView.findViewById(R.id.txt_relation);
            return txt_relation;
        }

        public ImageView getArrow() {
            if (img_green_arrow == null)
                img_green_arrow = (ImageView) baseView.findViewById(R.id.img_green_arrow);
            return img_green_arrow;
        }
    }


    /**
     * Searches for existing members by phone (tag 1) or card number (any other tag) and shows a
     * spinner beside that field. A match opens the result screen, and no match puts a tick on the
     * field. A res other than 1 or a network error shows the wrong mark for that field.
     */
    public void goResult(String number, int tag) {
        if (tag == 1) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar_no.setVisibility(View.VISIBLE);
        }

        AjaxParamsHeaders params = new AjaxParamsHeaders();
        String phone = "";
        String cardnum = "";
        if (tag == 1)
            phone = number;
        else
            cardnum = number;
        // "1" while list is empty, "0" once any member exists.
        String ishome = list.size() > 0 ? "0" : "1";
        params.put("phone", phone);
        params.put("cardnum", cardnum);
        params.put("docId", Constant.getUserId(FamilySignContractActivity.this));
        params.put("ishome", ishome);

        if (currentIdCardTypeBean != null) {
            params.put("idtype", currentIdCardTypeBean.idtype);
        }

        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.FAMILYSEARCH, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorNo) {
                super.onFailure(t, strMsg, errorNo);
                DialogUtil.getInstance().close();
                Tool.showToast(FamilySignContractActivity.this, "请求失败,请检查网络");

                if (tag == 1) {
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
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The spinner and marks for the field are reset before parsing, so a JSON error
                // leaves the field with neither mark.
                if (tag == 1) {
                    progressBar.setVisibility(View.INVISIBLE);
                    img_right.setVisibility(View.GONE);
                    img_wrong.setVisibility(View.GONE);
                } else {
                    progressBar_no.setVisibility(View.INVISIBLE);
                    img_no_right.setVisibility(View.GONE);
                    img_id_wrong.setVisibility(View.GONE);
                }

                try {
                    if (!"".equals(Tool.getResponeCookie(fh))) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject object = new JSONObject(t.toString());
                    if (object.getInt("res") == 1) {
                        Gson gson = new Gson();
                        ArrayList<ContractEntity> result = gson.fromJson(object.getString("data"), new TypeToken<ArrayList<ContractEntity>>() {
                        }.getType());
                        // Any match goes to FamilySignContractResultActivity with request code 1, and
                        // the user's choice comes back through onActivityResult. No match means
                        // the number is free: pass is set and the matching tick is shown.
                        if (result.size() > 0) {
                            // user_no and user_mobile carry the current text of both fields,
                            // whichever field started the search.
                            pass = 0;
                            startActivityForResult(new Intent(FamilySignContractActivity.this, FamilySignContractResultActivity.class).putExtra("user_no", edit_id_no.getText().toString().trim()).putExtra("user_mobile", edit_mobile.getText().toString().trim()).putExtra("type", tag).putParcelableArrayListExtra("list", result), 1);
                        } else {
                            pass = 1;
                            if (tag == 1) {
                                mobileSelect = true;
                                img_right.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                            } else {
                                idCardSelect = true;
                                img_no_right.setVisibility(View.VISIBLE);
                                progressBar_no.setVisibility(View.INVISIBLE);
                            }

                            // userId is cleared only once both searches have found no match since
                            // the flags were last reset.
                            if (mobileSelect && idCardSelect) {
                                userId = "";
                            }
                        }
                    } else {
                        if (tag == 1) {
                            progressBar.setVisibility(View.INVISIBLE);
                            img_right.setVisibility(View.GONE);
                            img_wrong.setVisibility(View.VISIBLE);
                        } else {
                            progressBar_no.setVisibility(View.INVISIBLE);
                            img_no_right.setVisibility(View.GONE);
                            img_id_wrong.setVisibility(View.VISIBLE);
                        }
                        Tool.showToast(FamilySignContractActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads relation names. Each entry is appended to relations and stored in relationItems and
     * map at the same position, and map is built anew on each call.
     */
    public void getRelation() {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.get(UrlManager.GETRELATION, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorNo) {
                super.onFailure(t, strMsg, errorNo);
                srl_box.setEnabled(true);
                srl_box.setRefreshing(false);
                DialogUtil.getInstance().close();
                Tool.showToast(FamilySignContractActivity.this, "数据请求失败，请检查网络或下拉重新获取数据");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if (srl_box != null) {
                    srl_box.setEnabled(false);
                    srl_box.setRefreshing(false);
                }
                try {
                    if (!"".equals(Tool.getResponeCookie(fh))) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    map = new HashMap<>();
                    JSONObject object = new JSONObject(t.toString());
                    JSONArray array = object.getJSONArray("data");
                    relationItems = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        relations.add(array.getString(i));
                        relationItems[i] = array.getString(i);
                        map.put(array.getString(i), i);
                    }
                } catch (JSONException e) {
                    Tool.showToast(FamilySignContractActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Loads clinics and packages and preselects the first clinic and its first package. When the
     * first clinic has no packages, or there are no clinics, vippackages falls back to the
     * top-level package list, but its labels and ids are applied only when there are no clinics.
     */
    public void getData() {
        DialogUtil.getInstance().show(this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("docId", Constant.getUserId(FamilySignContractActivity.this));
        // userId is empty on first load; a pull-to-refresh sends the member currently on the form.
        params.put("userId", userId);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GETFAMILYPACAGE, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorNo) {
                super.onFailure(t, strMsg, errorNo);
                srl_box.setEnabled(true);
                srl_box.setRefreshing(false);
                DialogUtil.getInstance().close();
                Tool.showToast(FamilySignContractActivity.this, "数据请求失败，请检查网络或下拉重新获取数据");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                srl_box.setEnabled(false);
                srl_box.setRefreshing(false);
                DialogUtil.getInstance().close();

                try {
                    if (!"".equals(Tool.getResponeCookie(fh))) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject object = new JSONObject(t.toString());
                    if (object.getInt("res") == 1) {
                        Gson gson = new Gson();
                        MealClinicEntity packageEntity = gson.fromJson(object.getString("data"), new TypeToken<MealClinicEntity>() {
                        }.getType());

                        clinics = packageEntity.getClinics();
                        if (clinics.size() == 0) {
                            txt_clinic_name.setText("暂无诊所");
                        }
                        if (clinics.size() > 0) {
                            clinicsItems = new String[clinics.size()];
                            txt_clinic_name.setText(clinics.get(0).getTitle());

                            for (int i = 0; i < clinics.size(); i++) {
                                clinicsItems[i] = clinics.get(i).getTitle();
                            }
                            c_id = clinics.get(0).getId();
                            vippackages = clinics.get(0).getVippackages();
                            packagesItems = new String[vippackages.size()];

                            if (vippackages.size() > 0) {
                                mealName = vippackages.get(0).getName();
                                txt_meal_type.setText(vippackages.get(0).getName() + vippackages.get(0).getName_other());
                                txt_meal_price.setText(vippackages.get(0).getPrice() + "元");
                                months = vippackages.get(0).getMonth();
                                txt_meal_time.setText(vippackages.get(0).getBegintime() + "至" + vippackages.get(0).getEndtime());
                                isPay = vippackages.get(0).getIspay();
                                isProtocol = vippackages.get(0).getHascontent();

                                beginDate = vippackages.get(0).getBegintime();
                                endDate = vippackages.get(0).getEndtime();

                                for (int i = 0; i < vippackages.size(); i++) {
                                    packagesItems[i] = vippackages.get(i).getName() + vippackages.get(i).getName_other();
                                }

                                m_id = vippackages.get(0).getId();
                            }
                        }

                        if (vippackages.size() == 0) {
                            vippackages = packageEntity.getVippackages();
                        }
                        if (clinics.size() == 0) {
                            if (vippackages.size() > 0) {
                                packagesItems = new String[vippackages.size()];

                                mealName = vippackages.get(0).getName();
                                txt_meal_type.setText(vippackages.get(0).getName() + vippackages.get(0).getName_other());
                                txt_meal_price.setText(vippackages.get(0).getPrice() + "元");
                                months = vippackages.get(0).getMonth();
                                txt_meal_time.setText(vippackages.get(0).getBegintime() + "至" + vippackages.get(0).getEndtime());
                                isPay = vippackages.get(0).getIspay();
                                isProtocol = vippackages.get(0).getHascontent();

                                beginDate = vippackages.get(0).getBegintime();
                                endDate = vippackages.get(0).getEndtime();

                                for (int i = 0; i < vippackages.size(); i++) {
                                    packagesItems[i] = vippackages.get(i).getName() + vippackages.get(i).getName_other();
                                }

                                m_id = vippackages.get(0).getId();
                            }
                        }

                    } else {
                        Tool.showToast(FamilySignContractActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(FamilySignContractActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Opens the address picker with the current ids and names; the choice comes back as result
     * 103.
     */
    public void selectAddress(View view) {
        startActivityForResult(new Intent(this, AddressActivity.class).putExtra("sid", sid).putExtra("did", did).putExtra("cid", cid).putExtra("pid", pid).putExtra("villageid", villageid).putExtra("village", village).putExtra("communityId", communityId).putExtra("community", community).putExtra("info", info).putExtra("street", street).putExtra("address", address), 1);
    }

    /**
     * Each identity field is editable only while empty, so values that came from the server stay
     * fixed while blank fields can still be filled.
     */
    public void memberInfoNotEdit() {
        if (edit_name.getText().toString().equals("")) {
            edit_name.setEnabled(true);
        } else {
            edit_name.setEnabled(false);
        }

        if (edit_mobile.getText().toString().equals("")) {
            edit_mobile.setEnabled(true);
        } else {
            edit_mobile.setEnabled(false);
        }

        if (edit_id_no.getText().toString().equals("")) {
            edit_id_no.setEnabled(true);
        } else {
            edit_id_no.setEnabled(false);
        }

        if (edit_telphone.getText().toString().equals("")) {
            edit_telphone.setEnabled(true);
        } else {
            edit_telphone.setEnabled(false);
        }
    }

    /**
     * Both the search result screen and the address screen are started with request code 1, so the
     * branches are told apart by resultCode. 100 returns a chosen member in obj; 101 and 102
     * return only the search type; 103 returns an address.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            Bundle bundle = data.getExtras();
            int type = bundle.getInt("type");

            if (type == 1) {
                mobileSelect = false;
            } else {
                idCardSelect = false;
            }
            ContractEntity entity = data.getParcelableExtra("obj");
            userCrowdList = entity.getUser_crowd();
            String result = userCrowdList.toString().replace("[", "").replace("]", "").replaceAll(" ", "");
            txt_array.setText(result);

            // With an empty list, the chosen person becomes the head. The grid is built from them
            // plus their returned family members, and the form shows the head at index 0 in modify
            // mode.
            if (list.size() <= 0) {
                mobile_op = 0;
                id_no_op = 0;
                homeowner_id = entity.getId();
                list = new ArrayList<>();
                list.add(entity);
                if (entity.getFamilies().size() > 0) {
                    list.addAll(entity.getFamilies());
                }

                // op is 1 here, so saving this form modifies the head.
                op = 1;
                changeGridView();
                txt_relation.setText(entity.getRelation());
                edit_name.setText(entity.getFullname());
                edit_mobile.setText(entity.getMobile_full());

                for (IdCardTypeBean idCardTypeBean : idCardTypeBeans) {
                    if (idCardTypeBean.idtype.equals(entity.getIdtype())) {
                        this.currentIdCardTypeBean = idCardTypeBean;
                        idCardIndex = idCardTypeBeans.indexOf(idCardTypeBean);
                        break;
                    }
                }
                if (currentIdCardTypeBean != null) {
                    idCardTextTv.setText(currentIdCardTypeBean.name);
                }

                edit_id_no.setText(entity.getCitizen_id_number_full().equals("暂未填写") ? "" : entity.getCitizen_id_number_full());
                edit_telphone.setText(entity.getTelephone().equals("暂未填写") ? "" : entity.getTelephone());
                hid_nocode_flg = "0";
                userId = entity.getId();
                mobile = entity.getMobile_full();

                if (!entity.getFullname().equals("")) {
                    edit_name.setEnabled(false);
                } else {
                    edit_name.setEnabled(true);
                }
                if (!TextUtils.isEmpty(entity.getProvinceid())) {
                    setAddressParams(entity);
                    info = entity.getMylocation().equals("未填详细地址(楼号/门牌)") ? "" : entity.getMylocation();
                    edit_address.setText(address + street + village + community + info);
                } else {
                    resetAddressParams();
                    info = entity.getMylocation().equals("未填详细地址(楼号/门牌)") ? "" : entity.getMylocation();
                    edit_address.setText(address + street + village + community);
                }
                memberInfoNotEdit();

                if (!edit_mobile.getText().toString().equals("")) {
                    img_right.setVisibility(View.VISIBLE);
                    img_wrong.setVisibility(View.GONE);
                } else {
                    img_right.setVisibility(View.GONE);
                }

                if (!edit_id_no.getText().toString().equals("")) {
                    img_no_right.setVisibility(View.VISIBLE);
                    img_wrong.setVisibility(View.GONE);
                } else {
                    img_no_right.setVisibility(View.GONE);
                }

                rl_sign_mobile.setVisibility(View.GONE);
                edit_message_code.setText("");
                isall = 0;
                mobile_op = 1;
                id_no_op = 1;
                selectGender(entity.getGender());

                if (txt_relation.getText().toString().equals("户主")) {
                    txt_mobile_mark.setVisibility(View.VISIBLE);
                    txt_identity_mark.setVisibility(View.INVISIBLE);
                    img_relation_arrow.setVisibility(View.INVISIBLE);
                } else {
                    txt_mobile_mark.setVisibility(View.INVISIBLE);
                    txt_identity_mark.setVisibility(View.VISIBLE);
                    img_relation_arrow.setVisibility(View.VISIBLE);
                }

                familyid = entity.getFamily_id();
                scid = entity.getCid();
                statusid = entity.getStatusid();
                recordid = entity.getRecordid();

                ll_man.setClickable(false);
                ll_woman.setClickable(false);
                index = 0;
            } else {
                // With a household already present, a person whose id is already in list is
                // refused. Otherwise they are loaded into the form, and the relation chosen before
                // the search is kept.
                for (ContractEntity e : list) {
                    if (e.getId().equals(entity.getId())) {
                        Tool.showToast(this, "该成员已经在家庭成员中");
                        return;
                    }
                }

                mobile_op = 0;
                id_no_op = 0;
                // Captured before selectMember overwrites the relation label with the person's
                // stored relation.
                String temp = txt_relation.getText().toString().trim();
                selectMember(entity);
                op = 1;
                // A relation chosen earlier is restored from relationIndex. With none chosen, the
                // label is cleared and the index reset to the first relation.
                if (relations.size() > 0) {
                    if (relationIndex >= 0 && !temp.equals(""))
                        txt_relation.setText(relations.get(relationIndex));
                    else {
                        txt_relation.setText("");
                        relationIndex = 0;
                    }
                }
            }

            if (list.size() > 0) {
                ll_top_box.setVisibility(View.VISIBLE);
            }

            if (isCheak()) {
                btn_next.setText("下一步");
            } else {
                btn_next.setText("完成");
            }
        }

        // isall becomes 1 and userId is emptied. A mobile search opens the SMS row; an ID search
        // shows the ID tick.
        if (resultCode == 101) {
            edit_name.setEnabled(true);
            Bundle bundle = data.getExtras();
            int type = bundle.getInt("type");
            isall = 1;
            userId = "";

            if (type == 1)
                rl_sign_mobile.setVisibility(View.VISIBLE);
            else
                img_no_right.setVisibility(View.VISIBLE);
        }

        // The searched field gets the wrong mark, and addMember refuses to save until that field
        // is searched again.
        if (resultCode == 102) {
            Bundle bundle = data.getExtras();
            int type = bundle.getInt("type");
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

        // Stores the chosen region ids from obj and the names from the extras, then shows them
        // joined with the detailed location.
        if (resultCode == 103) {
            UnionEntity entity = data.getParcelableExtra("obj");
            sid = entity.getSid();
            did = entity.getDid();
            cid = entity.getCid();
            pid = entity.getPid();
            villageid = entity.getVillageid();
            communityId = entity.getCommunityId();
            address = data.getExtras().getString("address");
            street = data.getExtras().getString("street");
            info = data.getExtras().getString("info");
            village = data.getExtras().getString("village");
            community = data.getExtras().getString("community");
            edit_address.setText(address + street + village + community + info);
        }
    }

    /**
     * Any value other than "m", including an empty one, selects female.
     */
    public void selectGender(String obj) {
        img_man.setBackgroundResource(R.drawable.radio_no_checked);
        img_female.setBackgroundResource(R.drawable.radio_no_checked);

        if (obj.equals("m")) {
            gender = "m";
            img_man.setBackgroundResource(R.drawable.radio_checked);
        } else {
            gender = "f";
            img_female.setBackgroundResource(R.drawable.radio_checked);
        }
    }

    public void selectGender(View view) {
        selectGender(view.getTag().toString());
    }

    /**
     * True as soon as one member has isCheck 1; it decides the btn_next label and which path
     * nextStep takes.
     */
    public boolean isCheak() {
        boolean isCheak = false;
        for (ContractEntity e : list) {
            if (e.getIsCheck() == 1) {
                isCheak = true;
                break;
            }
        }
        return isCheak;
    }

    @Override
    protected void onPause() {
        // Closes the keyboard before the screen leaves the foreground.
        Tool.closeKeybord(edit_id_no, this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the shared Timer stops any countdown that is still ticking.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Copies region ids and names from a member. Province, city and area ids are taken as they
     * are, while the street, village and community ids and every name turn the placeholder into an
     * empty string.
     */
    private void setAddressParams(ContractEntity entity) {
        pid = entity.getProvinceid();
        cid = entity.getCityid();
        did = entity.getAreaid();
        sid = entity.getStreetid().equals("暂未填写") ? "" : entity.getStreetid();
        villageid = entity.getVillageid().equals("暂未填写") ? "" : entity.getVillageid();
        communityId = entity.getCommunityid().equals("暂未填写") ? "" : entity.getCommunityid();

        // For example, province P, city C and a placeholder area give "P C " with a trailing
        // space.
        address = (entity.getProvincename().equals("暂未填写") ? "" : entity.getProvincename()) + " " +
                (entity.getCityname().equals("暂未填写") ? "" : entity.getCityname()) + " " +
                (entity.getAreaname().equals("暂未填写") ? "" : entity.getAreaname());

        street = entity.getStreetname().equals("暂未填写") ? "" : entity.getStreetname();
        village = entity.getVillagename().equals("暂未填写") ? "" : entity.getVillagename();
        community = entity.getCommunityname().equals("暂未填写") ? "" : entity.getCommunityname();
    }

    /**
     * Clears every region id and name, and the detailed location.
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
     * Lists every crowd tag, with a check beside those in userCrowdList; tapping a row adds or
     * removes that tag and redraws the list.
     */
    class symptomListAdapter extends BaseAdapter {
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public symptomListAdapter() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.symptom_list_item_layout, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.getName().setText(arrayList.get(position));
            if (userCrowdList.contains(arrayList.get(position))) {
                holder.getCheck().setText("√");
            } else {
                holder.getCheck().setText("");
            }
            // A fresh listener is bound each time a row is drawn, so a recycled row always toggles
            // the tag at its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            return view;
        }
    }

}
