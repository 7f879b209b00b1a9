/*
 * Runs a medicine search screen: it fetches results for a keyword, lists them, lets the user sort
 * or filter them, add items to a cart, open item or cart pages, and start a chat with a family
 * doctor. The field keyWords is shared state: it starts from the launching intent, follows every
 * edit of the input field, and is read by the search key and by each sort or filter callback.
 * ScreenPresenter does the fetching and calls back into the ISreenView methods here (showData,
 * onNoData, showCarNum, addCarSuccess). The presenter must be attached before the first requests
 * in onCreate and is detached in onDestroy.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.pharmacy.adapter.ScreenAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.presenter.ScreenPresenter;
import com.mitano.lancareweb.natives.pharmacy.view.ISreenView;
import com.mitano.lancareweb.natives.pharmacy.view.PharmacyDropDownView;
import com.mitano.lancareweb.natives.pharmacy.zhuge.ZhuGePharmacyUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class PharmacyScreenActivity extends BaseActivity implements ISreenView {
    /**
     * Built once, when the class is initialised, from the application's base URL.
     */
    private static final String SHOP_CAR_URL = LCWebApplication.MAIN_URL + "otc/favor_list";
    @BindView(R.id.pharmacy_input)
    EditText pharmacyInput;
    @BindView(R.id.screen_list)
    RecyclerView screenList;
    @BindView(R.id.shop_car)
    ImageView shopCar;
    @BindView(R.id.ask_to_doc)
    ImageView askToDoc;
    @BindView(R.id.shop_car_num)
    TextView shopCarNum;
    @BindView(R.id.screen_title)
    PharmacyDropDownView screenTitle;

    private ScreenPresenter screenPresenter;
    /**
     * The same list instance is handed to the adapter, so results are replaced in place and the
     * field is never reassigned.
     */
    private List<MedicineBean> medicineBeans;
    private ScreenAdapter screenAdapter;
    /**
     * Current search text; afterTextChanged overwrites it after every change to the input field,
     * including changes made by setText.
     */
    private String keyWords;
    private Unbinder unbinder;
    /**
     * True when the keyword came from a scan: the keyword is then not put into the input field,
     * and results are reported through scanZhuge instead of wordSearchZhuge.
     */
    private boolean isScan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacy_screen);
        // Binding comes before anything else because the later steps use the bound views, and
        // setText in getData relies on the text watcher already being attached.
        unbinder = ButterKnife.bind(this);
        keyWords = getIntent().getStringExtra("keyWords");
        isScan = getIntent().getBooleanExtra("isScan", false);
        screenPresenter = new ScreenPresenter(this);
        // Attached before getCarNum and getData so that the presenter's callbacks have a view to
        // reach.
        screenPresenter.attachView(this);
        medicineBeans = new ArrayList<>();
        initView();
        initListener();
        screenPresenter.getCarNum();
        getData();
    }

    private void getData() {
        if (!isScan) {
            pharmacyInput.setText(keyWords);
        }
        // The first search uses no sort field, no sort status and "0" for the last argument, the
        // same values used by onDefaultCondition.
        screenPresenter.getScreenResult(keyWords, "", "", "0");
    }

    private void initView() {
        screenList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        screenList.setItemAnimator(new DefaultItemAnimator());
        screenList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void initListener() {
        pharmacyInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returns true only for the search action, so the keyboard's other actions keep
                // their default handling.
                boolean sign = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // A search typed by the user ends scan mode, so later results are reported
                        // as word searches.
                        isScan = false;
                        if (!TextUtils.isEmpty(keyWords)) {
                            screenPresenter.getScreenResult(keyWords, "", "", "0");
                        } else {
                            Tool.showToast(PharmacyScreenActivity.this, "请输入搜索内容");
                        }
                        sign = true;
                        break;
                }
                return sign;
            }
        });
        screenTitle.setOnCoditionListener(new PharmacyDropDownView.OnCoditionListener() {
            @Override
            public void onPriceCondition(String priceStatus) {
                // Each condition callback does nothing while the keyword is empty; only the search
                // action shows a toast for that case.
                if (!TextUtils.isEmpty(keyWords)) {
                    // Sorting by price passes the field name "price" together with the status that
                    // the drop-down view supplies.
                    screenPresenter.getScreenResult(keyWords, "price", priceStatus, "0");
                }
            }

            @Override
            public void onScaleCondition(String salesStatus) {
                if (!TextUtils.isEmpty(keyWords)) {
                    screenPresenter.getScreenResult(keyWords, "sales", salesStatus, "0");
                }
            }

            @Override
            public void onScreenCondition(String doctorResponse) {
                if (!TextUtils.isEmpty(keyWords)) {
                    screenPresenter.getScreenResult(keyWords, "", "", doctorResponse);
                }
            }

            @Override
            public void onDefaultCondition() {
                if (!TextUtils.isEmpty(keyWords)) {
                    screenPresenter.getScreenResult(keyWords, "", "", "0");
                }
            }
        });
    }

    private void setScreenAdapter() {
        // The adapter is created on the first result and reads medicineBeans directly. Later calls
        // only notify it and scroll back to the top, because the list was already changed in
        // place.
        if (screenAdapter == null) {
            screenAdapter = new ScreenAdapter(PharmacyScreenActivity.this, medicineBeans, R.layout.item_pharmacy_screen, new ScreenAdapter.OnItemClickLitener() {
                @Override
                public void onShopCar(MedicineBean bean, int position) {
                    // The item id is sent to the presenter as a String.
                    screenPresenter.addCar(String.valueOf(bean.getId()));
                }

                @Override
                public void onItemClick(MedicineBean bean) {
                    locationToWebView(bean.getLinks());
                }
            });
            screenList.setAdapter(screenAdapter);
        } else {
            screenAdapter.notifyDataSetChanged();
            screenList.scrollToPosition(0);
        }
    }

    @OnClick({R.id.back, R.id.pharmacy_search_delete, R.id.shop_car, R.id.ask_to_doc, R.id.title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pharmacy_search_delete:
                // Clears keyWords at once. The setText("") call below would also clear it through
                // the text watcher.
                keyWords = "";
                pharmacyInput.setText("");
                break;
            case R.id.shop_car:
                locationToWebView(SHOP_CAR_URL);
                break;
            case R.id.ask_to_doc:
                // The phone prompt appears only when the stored "mealleftday" value is "0" and the
                // stored "rank" value is "member". In every other case the doctor chat is opened.
                if (Constant.getValue(this, "mealleftday").equals("0") && Constant.getValue(this, "rank").equals("member")) {
                    showPhonePrompt();
                } else {
                    final String docName = Constant.getValue(this, "family_doctor_name");
                    final String docId = Constant.getValue(this, "family_doctor_id");
                    // All three callbacks start the same chat activity with the same extras, so
                    // the chat opens whether the check succeeds, fails or throws; isAllowed is not
                    // read.
                    LCWebApplication.getApp().isExecute(this,docId, 5, new LCWebApplication.isDisplayFrom() {
                        @Override
                        public void error() {
                            startActivity(new Intent(PharmacyScreenActivity.this, NewRcsttChatRoomActivity.class).putExtra("uid", docId).putExtra("sessiontype", 1).putExtra("userName", docName));
                        }

                        @Override
                        public void success(boolean isAllowed) {
                            startActivity(new Intent(PharmacyScreenActivity.this, NewRcsttChatRoomActivity.class).putExtra("uid", docId).putExtra("sessiontype", 1).putExtra("userName", docName));
                        }

                        @Override
                        public void exception(String msg) {
                            startActivity(new Intent(PharmacyScreenActivity.this, NewRcsttChatRoomActivity.class).putExtra("uid", docId).putExtra("sessiontype", 1).putExtra("userName", docName));
                        }
                    });
                }
                break;
            case R.id.title:
                if (screenTitle != null) {
                    // Tapping the title resets the drop-down's sort and filter state.
                    screenTitle.resetScreenStatus();
                }
                break;
        }
    }

    @OnTextChanged(value = R.id.pharmacy_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        // Keeps keyWords equal to the field's text after every edit, so the search key and the
        // condition callbacks always use the visible text.
        keyWords = editable.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Detaching the presenter keeps it from calling back into views that unbind has already
        // set to null.
        screenPresenter.detachView();
    }

    @Override
    public void showLoading() {
        DialogUtil.getInstance().show(this, "正在加载中...");
    }

    @Override
    public void hideLoading() {
        DialogUtil.getInstance().close();
    }

    @Override
    public void showData(List<MedicineBean> medicines) {
        // Replaces the contents without replacing the list, so the adapter's reference stays
        // valid.
        medicineBeans.clear();
        medicineBeans.addAll(medicines);
        setScreenAdapter();
        // "1" is reported when results came back; onNoData reports "0" for the same keyword.
        if (isScan) {
            ZhuGePharmacyUtil.getInstance().scanZhuge(this, keyWords, "1");
        } else {
            ZhuGePharmacyUtil.getInstance().wordSearchZhuge(this, keyWords, "1");
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        Tool.showToast(this, msg);
    }

    @Override
    public void onNoData() {
        Tool.showToast(this, "暂无数据");
        // Clears the old results so that a search with no matches shows an empty list rather than
        // the previous one.
        medicineBeans.clear();
        setScreenAdapter();
        if (isScan) {
            ZhuGePharmacyUtil.getInstance().scanZhuge(this, keyWords, "0");
        } else {
            ZhuGePharmacyUtil.getInstance().wordSearchZhuge(this, keyWords, "0");
        }
    }

    @Override
    public void addCarSuccess(String msg) {
        // Asks for the cart count again so the badge shows the item just added.
        screenPresenter.getCarNum();
    }

    @Override
    public void showCarNum(int carNum) {
        // A count of 0 hides the badge, a count above 99 shows "..", and any other count shows the
        // number itself. For example, 7 shows "7" and 150 shows "..".
        if (carNum == 0) {
            shopCarNum.setVisibility(View.GONE);
        } else if (carNum > 99) {
            shopCarNum.setText("..");
            shopCarNum.setVisibility(View.VISIBLE);
        } else {
            shopCarNum.setText("" + carNum);
            shopCarNum.setVisibility(View.VISIBLE);
        }
    }
}
