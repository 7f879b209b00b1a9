/*
 * Runs a voice-driven medicine search screen. The user holds a button to speak, the recognizer's
 * result picks a search mode, and a spoken waiting prompt plays; when the prompt finishes, the TTS
 * listener sends the network request that matches that mode. Replies come back as EventBus events
 * on the main thread. They fill the category drawer, add spoken replies to the chat list, or show
 * one of two result fragments in the content frame. search_mode_code is the state shared by the
 * recognizer callback, the barcode scan result and the speech-complete callback. The device
 * location, the navigation popup and the cart and refund badges are set up once in onCreate.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.android.scanner.CaptureActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.iflytek.iat.AIUIAgentListener;
import com.mitano.lancareweb.iflytek.iat.AIUIAgentManager;
import com.mitano.lancareweb.iflytek.tts.TtsListener;
import com.mitano.lancareweb.iflytek.tts.TtsManager;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.pharmacy.adapter.DiseaseAdapter;
import com.mitano.lancareweb.natives.pharmacy.adapter.PharmacyChatAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.DepartmentBean;
import com.mitano.lancareweb.natives.pharmacy.bean.DiseaseBean;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.bean.Pharmacy;
import com.mitano.lancareweb.natives.pharmacy.bean.PharmacyActivityBean;
import com.mitano.lancareweb.natives.pharmacy.bean.PharmacyChatBean;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusAddCar;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusCarNum;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusMedicine;
import com.mitano.lancareweb.natives.pharmacy.bean.newinterface.Data;
import com.mitano.lancareweb.natives.pharmacy.bean.newinterface.MedicineSearchBean;
import com.mitano.lancareweb.natives.pharmacy.bean.newinterface.Result;
import com.mitano.lancareweb.natives.pharmacy.fragment.BaseFragment;
import com.mitano.lancareweb.natives.pharmacy.fragment.MultiSearchResultFragment;
import com.mitano.lancareweb.natives.pharmacy.fragment.SearchResultFragment;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.pharmacy.util.PinyinComparator;
import com.mitano.lancareweb.natives.pharmacy.view.DiffuseView;
import com.mitano.lancareweb.natives.pharmacy.view.PharmacyLetterListView;
import com.mitano.lancareweb.natives.pharmacy.zhuge.ZhuGePharmacyUtil;
import com.mitano.lancareweb.natives.ui.AudioRecordDialog;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own touch and click listener and as the listener for the result fragments, which
 * report back-navigation, cart additions and item taps through the
 * BaseFragment.OnSearchResultListener methods below.
 */
public class IntelligentPharmacyActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener, BaseFragment.OnSearchResultListener {

    /**
     * NORMAL and PRESSED are the two states of the push-to-talk button passed to checkState;
     * NORMAL is also reused as the chat-bubble type for the user's own recognized text in
     * addChatMessage.
     */
    private final static int NORMAL = 1;
    private final static int PRESSED = 2;
    @BindView(R.id.content_framelayout)
    FrameLayout contentFramelayout;
    @BindView(R.id.navigate)
    ImageView navigate;
    @BindView(R.id.speech)
    DiffuseView speechImage;
    @BindView(R.id.disease_right_drawer)
    ListView diseaseListView;
    @BindView(R.id.pharmacy_chat_list)
    ListView pharmacyChatList;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.letter_listView)
    PharmacyLetterListView letterListView;
    @BindView(R.id.letters_toast)
    TextView lettersToast;
    @BindView(R.id.pharmacy_people)
    ImageView pharmacyPeople;
    @BindView(R.id.pharmacy_wel)
    ImageView pharmacyWel;
    @BindView(R.id.all_type_disease)
    ImageView allTypeDisease;
    @BindView(R.id.shop_num)
    TextView shopNum;
    @BindView(R.id.refund_num)
    TextView refundNum;

    /**
     * Backs the right-hand category drawer; it is refilled in place from the category-list event
     * and sorted by pinyin before display.
     */
    private DiseaseAdapter diseaseAdapter;
    private List<DiseaseBean> diseaseBeens = new ArrayList<>();
    private List<PharmacyChatBean> pharmacyChatBeens = new ArrayList<>();
    private PharmacyChatAdapter chatAdapter;
    private TtsManager ttsManager;
    /**
     * jsonResult holds the search payload built by the recognizer callback or reset to empty, and
     * speakComplete sends it once the waiting prompt ends.
     */
    private String jsonResult, jsonSemanticResult, doctor_url, sex, fullName, doctor_name, doctor_id;
    private AIUIAgentManager aiuiAgentManager;
    private PinyinComparator pinyinComparator;
    private SearchResultFragment searchResultFragment;
    private MultiSearchResultFragment multiSearchResultFragment;
    /**
     * Records whether the last result used the multi-pharmacy fragment, so a successful cart
     * addition only marks items in that fragment when it is the one in use.
     */
    private boolean isMultiPharmacy;
    private Uri welRaw;
    private Random random = new Random();
    private String[] waitPrompt, welPrompt;
    private AudioRecordDialog dialogManager;
    private float downY;
    /**
     * Set by getSignDoctorData: 1 means the chat item opens the phone prompt, 0 means it opens a
     * chat with the stored family doctor, and -1 means tapping a chat item does nothing.
     */
    private int member_level = -1;
    /**
     * The pending action that speakComplete runs after the current prompt ends; -1 and UNKNOW_CODE
     * match no case, so speech such as the welcome greeting or a plain answer starts no request.
     */
    private int search_mode_code = -1;
    private Unbinder unbinder;
    /**
     * url holds the raw scan result from the barcode screen and is sent by the BARCODE_CODE case.
     */
    private String searchKeyword, url; //搜索关键字
    /**
     * RESPONSE_CODE is the chat type for replies; the others are values of search_mode_code and
     * pick the request sent in speakComplete.
     */
    private final static int RESPONSE_CODE = 0, NEW_ARGEMENT_CODE = 3, NORMAL_VOCIE_CODE = 4, NORMAL_VOCIE_BT_CODE = 5, BARCODE_CODE = 6, UNKNOW_CODE = 7, WILDCARD_CODE = 8;
    private PharmacyActivityBean pharmacyActivityBean;
    private LocationClient mLocationClient;
    /**
     * x holds latitude and y longitude, as filled in by the location listener; both stay 0 until
     * the first fix or fallback arrives.
     */
    private double x = 0, y = 0;

    /**
     * Starts one location request stream with GPS, the bd09ll coordinate type and high accuracy,
     * and sends each fix, or the fixed fallback coordinates, on to the recognizer.
     */
    private void locationClient() {
        try {
            mLocationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
        }
        LocationClientOption clientOption = new LocationClientOption();
        clientOption.setOpenGps(true); //打开gps
        clientOption.setCoorType("bd09ll"); //设置坐标类型
        clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        clientOption.setAddrType("all"); //这里设置会定位出现省份等详细地址信息
        mLocationClient.setLocOption(clientOption);
        // A fix counts as good only when it carries a city; both a null location and a fix without
        // a city fall back to the same fixed coordinates, each with its own toast.
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    // 定位失败时使用默认坐标
                    y = 116.403406;
                    x = 39.923692;
                    Tool.showToast(IntelligentPharmacyActivity.this, "定位失败");
                } else if (location.getCity() != null) {
                    x = location.getLatitude();
                    y = location.getLongitude();
                } else {
                    y = 116.403406;
                    x = 39.923692;
                    Tool.showToast(IntelligentPharmacyActivity.this, "定位失败或者您禁止了定位权限!");
                }
                // Runs for every callback, the fallback ones included, so the recognizer always
                // has coordinates once the first callback has arrived.
                aiuiAgentManager.setLocationParam(x, y);
            }
        });
        mLocationClient.start();
    }

    /**
     * The order matters: the recognizer is registered before locationClient, whose listener calls
     * aiuiAgentManager; TTS is registered before welcomeVoice speaks; and initPopBar creates
     * popNum before getRefundNum, whose EventBusCarNum reply writes to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_pharmacy);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        unbinder = ButterKnife.bind(this);
        // Registers for the EventBus replies handled by the onEventMainThread methods; this is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        waitPrompt = getResources().getStringArray(R.array.pharmacy_tts_wait);
        welPrompt = getResources().getStringArray(R.array.pharmacy_tts_welcome);
        welRaw = Uri.parse("android.resource://" + getPackageName() + "/2131886091");
        sex = Constant.getValue(this, "gender");
        fullName = Constant.getValue(this, "full_name");
        dialogManager = new AudioRecordDialog(this);
        pinyinComparator = new PinyinComparator();
        ttsManager = TtsManager.getInstance();
        aiuiAgentManager = AIUIAgentManager.getInstance();
        ttsManager.registerTts(this, null, ttsListener);
        aiuiAgentManager.registerAIUI(this, aiuiAgentListener);
        ttsManager.setParamVoicer("xiaoqi", "100");
        initView();
        welcomeVoice();
        locationClient();
        initPopBar();
        // These three requests answer later, through the List<DepartmentBean> and EventBusCarNum
        // events handled below.
        PharmacyNetManager.getInstance().getTypeListData(this);
        PharmacyNetManager.getInstance().getShopCarNum(this);
        PharmacyNetManager.getInstance().getRefundNum(this);
    }


    private void initView() {
        speechImage.setDuration(5000);
        speechImage.setStyle(Paint.Style.FILL);
        speechImage.setColor(Color.parseColor("#4cffffff"));
        speechImage.setMaxRadius(500);
        speechImage.setInterpolator(new LinearOutSlowInInterpolator());
        drawerLayout.setDrawerListener(simpleDrawerListener);
        diseaseListView.setOnItemClickListener(diseaseItemListener);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        speechImage.setOnTouchListener(this);
    }

    /**
     * Picks one of the first two welcome lines at random, so the welcome array needs at least two
     * entries. For the stored gender "m" the line is prefixed with the name and a male honorific,
     * for "f" with a female one, and for any other value it is spoken alone.
     */
    private void welcomeVoice() {
        if (sex.equals("m"))
            ttsManager.startSpeak(fullName + "先生" + welPrompt[random.nextInt(2)]);
        else if (sex.equals("f"))
            ttsManager.startSpeak(fullName + "女士" + welPrompt[random.nextInt(2)]);
        else
            ttsManager.startSpeak(welPrompt[random.nextInt(2)]);
    }

    /**
     * ButterKnife sends these toolbar views here; the same method also serves as the
     * View.OnClickListener.
     */
    @OnClick({R.id.back, R.id.all_type_disease, R.id.tel, R.id.scan, R.id.shop, R.id.navigate})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all_type_disease:
                Utils.recordPoint(this, "智能药房-手动检索");
                Utils.recordPoint(this, "智能药房-类别列表");
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.tel:
                Utils.recordPoint(this, "智能药房-电话家医");
                showPhonePrompt();
                break;
            case R.id.scan:
                Intent intent = new Intent();
                intent.setClass(this, CaptureActivity.class);
                intent.putExtra("pharmacy", "form_pharmacy");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 19 is what onActivityResult matches for the scan result.
                startActivityForResult(intent, 19);
                break;
            case R.id.shop:
                Utils.recordPoint(this, "智能药房-购物车");
                locationToWebView(SHOP_CAR_URL);
                break;
            case R.id.navigate:
                // The popup is built non-focusable in initPopBar and is made focusable only here,
                // just before it is first shown as a drop-down under the navigate button; a second
                // tap closes it.
                popupWindow.setFocusable(true);
                if (!popupWindow.isShowing())
                    popupWindow.showAsDropDown(navigate);
                else
                    popupWindow.dismiss();
                break;
        }
    }

    /**
     * A successful scan does not search at once: it stores the code in url, sets BARCODE_CODE and
     * speaks a waiting prompt, and the barcode request is sent from speakComplete when that prompt
     * ends. Any exception while reading the extras shows a toast and leaves the mode unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 19:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    try {
                        url = bundle.getString("result");
                        search_mode_code = BARCODE_CODE;
                        // waitPrompt is indexed 0 to 2 here and in the recognizer callback, so the
                        // waiting array needs at least three entries.
                        ttsManager.startSpeak(waitPrompt[random.nextInt(3)]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops recording and recognition if the activity leaves the foreground while the talk
        // button is still held.
        checkState(NORMAL);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the cart badge on return, for example after the cart web page was opened from
        // this screen.
        PharmacyNetManager.getInstance().getShopCarNum(this);
    }

    /**
     * Hides the category button while the drawer is open and shows it again once the drawer
     * closes.
     */
    private DrawerLayout.SimpleDrawerListener simpleDrawerListener = new DrawerLayout.SimpleDrawerListener() {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            allTypeDisease.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            allTypeDisease.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Sorting before the adapter is used keeps the list in the same pinyin order that the letter
     * index relies on. Later loads reuse the existing adapter and only call notifyDataSetChanged,
     * which relies on diseaseBeens being refilled in place and never replaced.
     */
    private void setDiseaseAdapter() {
        Collections.sort(diseaseBeens, pinyinComparator);
        if (diseaseAdapter == null) {
            diseaseAdapter = new DiseaseAdapter(this, diseaseBeens);
            diseaseListView.setAdapter(diseaseAdapter);
        } else
            diseaseAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the chat adapter on first use and then feeds it the updated list; either way it
     * scrolls to the last bubble so the newest message stays in view.
     */
    private void setChatMessageAdapter(List<PharmacyChatBean> list) {
        pharmacyChatList.setVisibility(View.VISIBLE);
        if (chatAdapter == null) {
            chatAdapter = new PharmacyChatAdapter(this, list);
            chatAdapter.setOnItemClickListener(new PharmacyChatAdapter.OnItemClickListener() {
                // The click action depends on member_level as last set by getSignDoctorData; for 0
                // it opens a chat with the stored family doctor's id and name as session type 1.
                @Override
                public void onItemClick(PharmacyChatBean bean) {
                    if (member_level == 1)
                        showPhonePrompt();
                    else if (member_level == 0) {
                        startActivity(new Intent(IntelligentPharmacyActivity.this, NewRcsttChatRoomActivity.class)
                                .putExtra("uid", doctor_id)
                                .putExtra("sessiontype", 1)
                                .putExtra("userName", doctor_name));
                    }
                }
            });
            pharmacyChatList.setAdapter(chatAdapter);
        } else {
            chatAdapter.setChatBeens(list);
            chatAdapter.notifyDataSetChanged();
        }
        pharmacyChatList.setSelection(chatAdapter.getCount() - 1);
    }

    /**
     * Jumps the category list to the first entry whose section matches the touched letter. The
     * letter bubble text is always updated, but the bubble is only made visible when
     * getPositionForSection returns a real position, not -1.
     */
    private class LetterListViewListener implements PharmacyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String letter) {
            if (diseaseAdapter != null) {
                int position = diseaseAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    diseaseListView.setSelection(position);
                    lettersToast.setVisibility(View.VISIBLE);
                }
                lettersToast.setText(letter);
            }
        }

        @Override
        public void onTouchNormal() {
            lettersToast.setVisibility(View.GONE);
        }
    }


    private AIUIAgentListener aiuiAgentListener = new AIUIAgentListener() {
        @Override
        public void onBeginSpeech() {

        }

        @Override
        public void onEndSpeech() {

        }

        // Sorts each recognition result into one of four outcomes: not understood (rc != 0) goes
        // to the family-doctor reply; another service speaks its answer or falls back to the
        // doctor; a medical result with no data sends its first slot list; and a medical result
        // with data joins the result keys.
        @Override
        public void onResult(String json) {
            // Resets the pending mode and payload first, so if this result leads to a spoken reply
            // only, the end of that speech does not repeat an earlier search.
            search_mode_code = UNKNOW_CODE;
            jsonResult = "";
            MedicineSearchBean medicineSearchBean = JSON.parseObject(json, MedicineSearchBean.class);
            addChatMessage(medicineSearchBean.getText(), "", NORMAL);
            searchKeyword = medicineSearchBean.getText();
            if (medicineSearchBean.getRc() != 0) {//语义未能识别，转家庭医生
                removeSearchResultFragment();
                checkSearchResultVisable(false);
                // State 1 in getSignDoctorData means the user asked for the family doctor by name;
                // state 0 means the query simply was not found.
                boolean isFamilyDoctor = searchKeyword.contains("家庭医生");
                getSignDoctorData(medicineSearchBean, json, isFamilyDoctor ? 1 : 0);
            } else {//能搜索，判断结果
                if (!medicineSearchBean.getService().equals("MEDICAL.lanka")) {
                    removeSearchResultFragment();
                    checkSearchResultVisable(false);
                    if (medicineSearchBean.getAnswer() != null) {
                        ttsManager.startSpeak(medicineSearchBean.getAnswer().getText());
                        addChatMessage(medicineSearchBean.getAnswer().getText(), "", RESPONSE_CODE);
                    } else {
                        getSignDoctorData(medicineSearchBean, json, 0);
                    }
                } else {
                    Data dataBean = medicineSearchBean.getData();
                    List<Result> results = null;
                    if (dataBean != null)
                        results = dataBean.getResult();
                    // Without data results, only the first slot of the first semantic entry is
                    // read. A "medicine" slot with a Chinese value goes to the doctor reply; any
                    // other slot list is sent as JSON in the NEW_ARGEMENT_CODE request.
                    if (results == null) {//首次语义解析
                        String key = medicineSearchBean.getSemantic().get(0).getSlots().get(0).getName();
                        String value = medicineSearchBean.getSemantic().get(0).getSlots().get(0).getNormValue();
                        if (key.equals("medicine") && com.mitano.lancareweb.natives.util.Utils.isChinese(value))
                            getSignDoctorData(medicineSearchBean, json, 0);
                        else {//本地化数据
                            search_mode_code = NEW_ARGEMENT_CODE;
                            jsonResult = JSON.toJSONString(medicineSearchBean.getSemantic().get(0).getSlots());
                            ttsManager.startSpeak(waitPrompt[random.nextInt(3)]);
                        }
                    } else {
                        // Joins each result's key with underscores, using the medicine key when
                        // the sick key is null. For example, [medicine "A", sick "B"] gives "A_B".
                        // isMedicine is overwritten on every pass, so only the last result decides
                        // which keyword URL is used.
                        StringBuffer buffer = new StringBuffer();
                        boolean isMedicine = false;
                        for (int i = 0; i < results.size(); i++) {
                            if (results.get(i).getSickKey() == null) {
                                if (i == results.size() - 1)
                                    buffer.append(results.get(i).getMedicineKey());
                                else
                                    buffer.append(results.get(i).getMedicineKey() + "_");
                                isMedicine = true;
                            } else {
                                if (i == results.size() - 1)
                                    buffer.append(results.get(i).getSickKey());
                                else
                                    buffer.append(results.get(i).getSickKey() + "_");
                                isMedicine = false;
                            }
                        }
                        jsonResult = buffer.toString();
                        if (isMedicine) {//药品名搜索
                            search_mode_code = NORMAL_VOCIE_BT_CODE;
                            ttsManager.startSpeak(waitPrompt[random.nextInt(3)]);
                        } else {//疾病，症状，科室搜索
                            search_mode_code = NORMAL_VOCIE_CODE;
                            ttsManager.startSpeak(waitPrompt[random.nextInt(3)]);
                        }
                    }
                }
            }
        }

        @Override
        public void onVolume(int volume) {
            // Maps the raw volume onto levels 1 to 5 for the dialog; for example, 12 % 5 + 1 = 3.
            // This holds for non-negative volumes.
            dialogManager.updateVolumeLevel(volume % 5 + 1);
        }

        @Override
        public void onError(int error) {
            // Only error 20001 gives feedback, as a network toast; every other error code is
            // ignored here.
            switch (error) {
                case 20001:
                    Toast.makeText(IntelligentPharmacyActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Logs the query through updateLog, then replies based on the stored membership level. Silver
     * and ordinary members get a not-found or not-signed reply depending on state, and gold or VIP
     * members are pointed to their stored family doctor whatever the state. Any other level
     * produces no reply and leaves member_level unchanged.
     */
    private void getSignDoctorData(MedicineSearchBean bean, String json, int state) {
        PharmacyNetManager.getInstance().updateLog(IntelligentPharmacyActivity.this, bean.getText(), bean.getText(), 2, json);
        String user_level = Constant.getValue(IntelligentPharmacyActivity.this, "level");
        if (user_level.equals("银卡会员") || user_level.equals("普通会员")) {
            member_level = 1;
            if (state == 0) {
                search_mode_code = UNKNOW_CODE;
                ttsManager.startSpeak("没有找到\"" + bean.getText() + "\",请联系您的家庭医生");
                addChatMessage("没有找到\"" + bean.getText() + "\",请联系您的家庭医生", "家庭医生", RESPONSE_CODE);
            } else if (state == 1) {
                search_mode_code = UNKNOW_CODE;
                ttsManager.startSpeak("您当前未签约家庭医生,拨打4000000000,签约家庭医生");
                addChatMessage("您当前未签约家庭医生,拨打400-000-0000,签约家庭医生", "拨打400-000-0000,签约家庭医生", RESPONSE_CODE);
            }
        } else if (user_level.equals("金卡会员") || user_level.equalsIgnoreCase("vip会员")) {
            member_level = 0;
            search_mode_code = UNKNOW_CODE;
            // The doctor's name and id are read from stored values here and used later by the chat
            // item click.
            doctor_name = Constant.getValue(this, "family_doctor_name");
            doctor_id = Constant.getValue(this, "family_doctor_id");
            ttsManager.startSpeak("您的家庭医生\"" + doctor_name + "\"为您服务");
            addChatMessage("您的家庭医生" + doctor_name + "为您服务", "家庭医生" + doctor_name, RESPONSE_CODE);
        }
    }

    private TtsListener ttsListener = new TtsListener() {
        @Override
        public void initSuccess() {

        }

        @Override
        public void initFail(int error) {

        }

        @Override
        public void startSpeak() {

        }

        // Runs after every completed utterance; the only requests sent are those whose mode was
        // set before the prompt started. Searches therefore always start after the waiting prompt
        // has finished playing.
        @Override
        public void speakComplete() {
            switch (search_mode_code) {
                case NEW_ARGEMENT_CODE://返回语义解析结果
                    PharmacyNetManager.getInstance().getMedicineNewAgreement(IntelligentPharmacyActivity.this, jsonResult, searchKeyword);
                    break;
                case NORMAL_VOCIE_CODE:
                    PharmacyNetManager.getInstance().getKeyWordsMedicine(IntelligentPharmacyActivity.this, jsonResult, UrlManager.GET_MEDICINE_BY_KEYWORDS_URL, searchKeyword);
                    break;
                case NORMAL_VOCIE_BT_CODE:
                    PharmacyNetManager.getInstance().getKeyWordsMedicine(IntelligentPharmacyActivity.this, jsonResult, UrlManager.GET_MEDICINE_BY_KEYWORDS_URL_BY_BT, searchKeyword);
                    break;
                case BARCODE_CODE://扫码
                    Utils.recordPoint(IntelligentPharmacyActivity.this, "智能药房-扫码购药");
                    PharmacyNetManager.getInstance().getBarCodeMedicine(IntelligentPharmacyActivity.this, url);
                    break;
                case WILDCARD_CODE:
                    PharmacyNetManager.getInstance().sendjsonSemanticResult(IntelligentPharmacyActivity.this, jsonSemanticResult);
                    break;
                default:
            }
        }

        @Override
        public void pauseSpeak() {

        }

        @Override
        public void resumeSpeak() {

        }
    };

    /**
     * Flattens each department's sublist into one list of categories for the drawer. EventBus
     * matches this handler on the List class, so any List posted on the bus arrives here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<DepartmentBean> list) {
        diseaseBeens.clear();
        for (int i = 0; i < list.size(); i++)
            diseaseBeens.addAll(list.get(i).getSonlist());
        setDiseaseAdapter();

    }

    /**
     * Any String event is treated as a reply from the service: it is spoken and shown, and the
     * result view is closed. The only exception is strings containing the DisplayActivity class
     * name, which are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String result) {
        if (result.contains("com.mitano.lancareweb.DisplayActivity"))
            return;
        jsonResult = "";
        search_mode_code = UNKNOW_CODE;
        ttsManager.startSpeak(result);
        addChatMessage(result, "", RESPONSE_CODE);
        removeSearchResultFragment();
        checkSearchResultVisable(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMedicine medicineEventBus) {
        Utils.recordPoint(this, "智能药房-语音搜索");
        // A null or empty pharmacy list changes nothing, so the chat or the current result stays
        // on screen.
        if (medicineEventBus.getPharmacies() != null && medicineEventBus.getPharmacies().size() != 0) {
            // For a barcode search, the keyword shown becomes the first product's name from the
            // first pharmacy, instead of any earlier spoken keyword.
            if (medicineEventBus.isBarCode()) {
                if (medicineEventBus.getPharmacies().get(0) != null && medicineEventBus.getPharmacies().get(0).getGoods().get(0) != null) {
                    searchKeyword = medicineEventBus.getPharmacies().get(0).getGoods().get(0).getName();
                }
                ZhuGePharmacyUtil.getInstance().scanZhuge(this, url, searchKeyword);
            } else
                ZhuGePharmacyUtil.getInstance().voiceSearchZhuge(this, searchKeyword, "1");
            showSearchResultFragment(searchKeyword, medicineEventBus.getPharmacies());
        }
    }


    /**
     * Hides both fragments first, because both can already be attached to the content frame. It
     * then uses the multi-pharmacy fragment for more than one pharmacy, and the single fragment
     * with only the first pharmacy's goods otherwise.
     */
    private void showSearchResultFragment(String keyword, List<Pharmacy> pharmacies) {
        removeSearchResultFragment();
        checkSearchResultVisable(true);
        if (pharmacies.size() > 1) {
            isMultiPharmacy = true;
            swithFragment(1, keyword, pharmacies);
        } else {
            isMultiPharmacy = false;
            swithFragment(0, keyword, pharmacies);
        }

    }

    /**
     * Each fragment is created and added once, then reused: later calls refresh its keyword and
     * data and show it again. The transactions use commitAllowingStateLoss because they can run
     * from async event callbacks after the state has been saved. Location is passed only when the
     * multi fragment is first created.
     */
    public void swithFragment(int type, String keyword, List<Pharmacy> pharmacies) {
        if (type == 1) {
            if (multiSearchResultFragment == null && !isFinishing()) {
                multiSearchResultFragment = MultiSearchResultFragment.newInstance(keyword, pharmacies, x, y);
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_in, android.R.animator.fade_out).add(R.id.content_framelayout, multiSearchResultFragment).show(multiSearchResultFragment).commitAllowingStateLoss();
            } else if (multiSearchResultFragment != null) {
                multiSearchResultFragment.setKeyword(keyword);
                multiSearchResultFragment.refreshPharmacy(pharmacies);
                if (!isFinishing())
                    getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_in, android.R.animator.fade_out).show(multiSearchResultFragment).commitAllowingStateLoss();
            }
        } else {
            if (searchResultFragment == null && !isFinishing()) {
                searchResultFragment = SearchResultFragment.newInstance(keyword, pharmacies.get(0).getGoods());
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_in, android.R.animator.fade_out).add(R.id.content_framelayout, searchResultFragment).show(searchResultFragment).commitAllowingStateLoss();
            } else if (searchResultFragment != null) {
                searchResultFragment.setKeyword(keyword);
                searchResultFragment.refreshMedicineBeens(pharmacies.get(0).getGoods());
                if (!isFinishing())
                    getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_in, android.R.animator.fade_out).show(searchResultFragment).commitAllowingStateLoss();
            }
        }

    }

    /**
     * Hides the fragments without removing them, so swithFragment can show them again with new
     * data; only visible fragments are hidden.
     */
    private void removeSearchResultFragment() {
        if (searchResultFragment != null && searchResultFragment.isVisible())
            getFragmentManager().beginTransaction().hide(searchResultFragment).commitAllowingStateLoss();
        if (multiSearchResultFragment != null && multiSearchResultFragment.isVisible())
            getFragmentManager().beginTransaction().hide(multiSearchResultFragment).commitAllowingStateLoss();
    }

    /**
     * Undoes the setup from onCreate: view bindings, both speech managers, the EventBus
     * registration, the popup window and the location client if it was started.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        ttsManager.onDestroy();
        pharmacyChatBeens.clear();
        aiuiAgentManager.onDestroy();
        removeSearchResultFragment();
        EventBus.getDefault().unregister(this);
        if (popupWindow != null)
            popupWindow.dismiss();
        if (mLocationClient != null && mLocationClient.isStarted())
            mLocationClient.stop();
    }

    /**
     * PRESSED stops any TTS playback before recognition starts, so playback does not overlap
     * recording; NORMAL stops the animation, recognition and the recording dialog.
     */
    private void checkState(int state) {
        switch (state) {
            case NORMAL:
                speechImage.stopImmediately();
                aiuiAgentManager.stopVoiceNlp();
                dialogManager.dismissDialog();
                break;
            case PRESSED:
                ttsManager.stopSpeak();
                speechImage.start();
                aiuiAgentManager.startVoiceNlp();
                dialogManager.showDialog();
                dialogManager.statePharmacyRecording();
                break;
        }

    }

    /**
     * Push-to-talk: recording runs from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. Returning
     * true consumes the gesture, so the view keeps getting the later events of the same touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                checkState(PRESSED);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                if (moveY - downY < -100)
                    dialogManager.statePharmacyRecording();
                else
                    dialogManager.statePharmacyRecording();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                checkState(NORMAL);
                break;
        }
        return true;
    }

    /**
     * Reports the manual search through ZhuGePharmacyUtil, then opens the tapped category's link
     * in the web view.
     */
    private AdapterView.OnItemClickListener diseaseItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ZhuGePharmacyUtil.getInstance().manualSearchZhuge(IntelligentPharmacyActivity.this, diseaseBeens.get(position).getName(), diseaseBeens.get(position).getName());
            locationToWebView(diseaseBeens.get(position).getLinks());
        }
    };
    /**
     * The welcome image is hidden once, on the first chat message, and stays hidden afterwards.
     */
    private boolean isWelVisable = true;

    /**
     * type is NORMAL for the user's recognized text and RESPONSE_CODE for replies; keyWord is
     * empty for plain text and holds the phrase shown with doctor-related replies.
     */
    private void addChatMessage(String message, String keyWord, int type) {
        if (isWelVisable) {
            isWelVisable = false;
            pharmacyWel.setVisibility(View.GONE);
        }
        PharmacyChatBean chatBean = new PharmacyChatBean();
        chatBean.setType(type);
        chatBean.setKeyWord(keyWord);
        chatBean.setMessage(message);
        pharmacyChatBeens.add(chatBean);
        setChatMessageAdapter(pharmacyChatBeens);
    }

    /**
     * Switches between two layouts: the result frame alone while searching, or the chat list,
     * assistant image and category button otherwise.
     */
    private void checkSearchResultVisable(boolean isSearching) {
        if (isSearching) {
            allTypeDisease.setVisibility(View.INVISIBLE);
            pharmacyChatList.setVisibility(View.GONE);
            pharmacyPeople.setVisibility(View.INVISIBLE);
            contentFramelayout.setVisibility(View.VISIBLE);
        } else {
            allTypeDisease.setVisibility(View.VISIBLE);
            pharmacyChatList.setVisibility(View.VISIBLE);
            pharmacyPeople.setVisibility(View.VISIBLE);
            contentFramelayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by a result fragment to go back, which hides it and restores the chat view.
     */
    @Override
    public void onBackListener() {
        removeSearchResultFragment();
        checkSearchResultVisable(false);
    }

    private TextView popNum;
    private PopupWindow popupWindow;
    /**
     * Builds the navigation popup once. Setting a background drawable together with
     * setOutsideTouchable lets a tap outside the popup close it. Each menu action closes the popup
     * after it runs.
     */
    private void initPopBar() {
        View view = LayoutInflater.from(this).inflate(R.layout.pharmacy_popwindow, null);
        popNum = view.findViewById(R.id.num);
        popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true); //设置外部可点击
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.refund:
                        // Opens the orders page filtered to goods with pay_status 2, the same
                        // count shown on the refund badge.
                        locationToWebView(LCWebApplication.MAIN_URL + "settings/orders/tab:goods/pay_status:2");
                        break;
                    case R.id.main:
                        finish();
                        break;
                    case R.id.my:
                        Intent intent = new Intent(IntelligentPharmacyActivity.this, FrameActivity.class);
                        intent.putExtra("currentItem", "tab_tag_five");
                        startActivity(intent);
                        break;
                    case R.id.all_type:
                        String cityCode = Constant.getValue(IntelligentPharmacyActivity.this, "city_code");
                        locationToWebView(setAllType(cityCode));
                        break;
                }
                popupWindow.dismiss();
            }
        };
        view.findViewById(R.id.refund).setOnClickListener(listener);
        view.findViewById(R.id.main).setOnClickListener(listener);
        view.findViewById(R.id.my).setOnClickListener(listener);
        view.findViewById(R.id.all_type).setOnClickListener(listener);
    }

    /**
     * Builds the all-categories page URL for the stored city code; for example, a code of "12"
     * gives MAIN_URL + "otc_znyf_select?cityID=12".
     */
    private String setAllType(String cityCode) {
        return LCWebApplication.MAIN_URL + "otc_znyf_select?cityID=" + cityCode;
    }

    private static final String SHOP_CAR_URL = LCWebApplication.MAIN_URL + "otc/favor_list";

    /**
     * Sends the chosen count with the current user id; the reply arrives as an EventBusAddCar
     * event.
     */
    @Override
    public void onShopCartListener(int position, int count) {
        PharmacyNetManager.getInstance().addShopCar(this, String.valueOf(count), Constant.getUserId(this));
    }

    @Override
    public void onShopItemListener(MedicineBean bean) {
        locationToWebView(bean.getLinks());
    }

    @Override
    public void onShopCartDealsListener() {
        locationToWebView(SHOP_CAR_URL);
    }

    /**
     * On success (res 1) it reloads the cart badge and, if the multi-pharmacy fragment is in use,
     * lets it update its items' cart state. The server message is shown as a toast in either case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusAddCar addCar) {
        if (addCar.getRes() == 1) {
            PharmacyNetManager.getInstance().getShopCarNum(this);
            Toast.makeText(IntelligentPharmacyActivity.this, addCar.getMsg(), Toast.LENGTH_SHORT).show();
            if (multiSearchResultFragment != null && isMultiPharmacy)
                multiSearchResultFragment.setMedicineBeanIs_cart();
        } else
            Toast.makeText(IntelligentPharmacyActivity.this, addCar.getMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Type 1 updates the cart badge and type 2 updates the refund count in both the toolbar and
     * the popup. A count of 0 hides the badge, and counts above 99 show "..": for example, 7 shows
     * "7" and 150 shows "..".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusCarNum carNum) {
        if (carNum.getType() == 1) {
            if (carNum.getCarNum() == 0)
                shopNum.setVisibility(View.GONE);
            else
                shopNum.setVisibility(View.VISIBLE);
            if (carNum.getCarNum() > 99)
                shopNum.setText("..");
            else
                shopNum.setText(carNum.getCarNum() + "");
        } else if (carNum.getType() == 2) {
            if (carNum.getCarNum() == 0) {
                popNum.setVisibility(View.GONE);
                refundNum.setVisibility(View.GONE);
            } else {
                popNum.setVisibility(View.VISIBLE);
                refundNum.setVisibility(View.VISIBLE);
            }
            if (carNum.getCarNum() > 99) {
                popNum.setText("..");
                refundNum.setText("..");
            } else {
                popNum.setText(carNum.getCarNum() + "");
                refundNum.setText(carNum.getCarNum() + "");
            }
        }
    }
}
