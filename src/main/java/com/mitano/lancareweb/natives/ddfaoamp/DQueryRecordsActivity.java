/*
 * Hosts a DRecordsFragment in frame_content and sends it reload requests built from a date, a
 * state filter and a search text. init picks the state menu by user role, wires the keyboard
 * search action and commits the fragment with today's date. Clicks open the date dialog, the
 * search bar or the state menu; the toolbar's right text, which only nurses are given, opens a QR
 * scanner. A scanned code carrying an apply_id opens DExplainDetailActivity, and a successful
 * return reloads the list. queryTime, queryType and the search bar's visibility together decide
 * what each reload sends.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.dialog.MenuDialog;
import com.mitano.lancareweb.dialog.SelectFullDateDialog;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.ccalendarview.DateUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DQueryRecordsActivity extends BaseTitleActivity implements MenuDialog.OnSelectItemListener<String> {


    @BindView(R.id.frame_content)
    FrameLayout mFrameContent;

    @BindView(R.id.d_query_date_btn)
    TextView dQueryDateBtn;

    @BindView(R.id.d_query_btn)
    ImageView dQueryBtn;

    @BindView(R.id.d_search_btn)
    TextView dSearchBtn;

    @BindView(R.id.search_close_btn)
    ImageView searchCloseBtn;

    @BindView(R.id.d_search_et)
    EditText dSearchEt;

    @BindView(R.id.search_state_btn)
    TextView searchStateBtn;

    @BindView(R.id.d_record_search_container)
    LinearLayout dRecordSearchContainer;


    /**
     * Calendar that the date dialog result is written into; it is replaced by the calendar passed
     * to showCalendarDialog on each call.
     */
    private Calendar currCalendar;

    DRecordsFragment dRecordsFragment;

    /**
     * Distinguishes the scanner's result from the detail screen's in onActivityResult.
     */
    private final int REQUEST_CODE_QRCODE = 1001;

    private Map<String, Integer> menuMap = new LinkedHashMap<>();

    /**
     * Full ordered list of state labels. queryType is an index into this list, not into the role
     * menus below.
     */
    private final List<String> stateArr = Arrays.asList(new String[]{"全部状态", "待支付", "未检查", "已检查", "约解读", "未解读", "已解读", "已取消"});
    /**
     * The two role menus list labels from stateArr in the same order, so each label maps back by
     * indexOf.
     */
    private final String[] docStateArr = new String[]{"全部状态", "待支付", "未检查", "已检查", "未解读", "已解读", "已取消"};
    private final String[] expertStateArr = new String[]{"全部状态", "未解读", "已解读"};


    private final String APPLY_ID = "apply_id";
    private final int REQUEST_CODE_DETAIL = 1002;
    /**
     * Set by init to one of the two role menus; null until init has run.
     */
    private String[] dealStateArr = null;

    /**
     * Position last chosen in dealStateArr, passed to MenuDialog as its preselected entry.
     */
    private int menuSelectIndex = 0;

    /**
     * Date sent with each reload as "yyyy-MM-dd". It stays empty until the date dialog returns a
     * result, even though the date button already shows today.
     */
    private String queryTime = "";

    /**
     * Index into stateArr; 0 is its first label.
     */
    private int queryType = 0;

    public DQueryRecordsActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dquery_records);
        // init runs through checkAndRun, the same way the retry handler below starts it.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    /**
     * 重新加载事件
     */
    @Override
    protected void responseNetExceptionClickEvent() {
        // Retrying re-runs init, which commits a new fragment for today's date in place of the
        // current one.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    private void init() {
        // Experts get the three-entry menu; every other user gets the seven-entry one.
        if (BaseInitActivity.UserInfo.isExpert()) {
            dealStateArr = expertStateArr;
        } else {
            dealStateArr = docStateArr;
        }
        setTitle(getString(R.string.DDFAO_AMP));
        if (BaseInitActivity.UserInfo.isNurse()) {
            getToolbar().setRightText(R.string.hm_menu1);
        }
        dSearchEt.setHint(getString(R.string.d_member_search_hint2));
        dSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // IME_ACTION_SEARCH comes from the soft keyboard's search key and IME_NULL from an
                // enter key. The keyboard is hidden before the reload is sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    String searchContent = dSearchEt.getText().toString();

                    InputMethodManager imm = (InputMethodManager) dSearchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);

                    //开始搜索

                    refreshListView(queryTime, String.valueOf(queryType), searchContent);

                    // Returning true consumes the action, so the default editor handling does not
                    // run.
                    return true;
                }
                return false;
            }
        });
        String currDateStr = DateUtil.format(Calendar.getInstance(), "yyyy-MM-dd");
        dQueryDateBtn.setText(currDateStr);

        // The fragment starts with the same date string the button shows.
        dRecordsFragment = DRecordsFragment.newInstance(currDateStr);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Using replace rather than add means a repeated init swaps the fragment instead of
        // stacking a second one.
        transaction.replace(R.id.frame_content, dRecordsFragment);
        transaction.commit();
    }

    @OnClick({R.id.d_query_date_btn, R.id.d_query_btn, R.id.d_search_btn, R.id.title_right_text, R.id.search_close_btn, R.id.search_state_btn})
    public void doClickEvent(View view) {
        switch (view.getId()) {
            case R.id.d_query_date_btn://日期
                showCalendarDialog(Calendar.getInstance());
                break;
            case R.id.title_right_text:
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_QRCODE);
                break;
            case R.id.d_query_btn:
                dRecordSearchContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.d_search_btn://搜索
                String searchContent = dSearchEt.getText().toString();
                // Sends the current queryTime and queryType together with the text exactly as
                // typed.
                refreshListView(queryTime, String.valueOf(queryType), searchContent);
                break;
            case R.id.search_close_btn://关闭
                // Closing the bar resets the type and the text but keeps menuSelectIndex and
                // queryTime. No reload is sent here.
                dRecordSearchContainer.setVisibility(View.GONE);
                queryType = 0;
                searchStateBtn.setText(stateArr.get(0));
                dSearchEt.setText("");
                break;
            case R.id.search_state_btn://状态
                if (menuSelectIndex < 0 && menuSelectIndex >= dealStateArr.length) {
                    menuSelectIndex = 0;
                }
                MenuDialog<String> menuDialog = new MenuDialog<>(this, dealStateArr, menuSelectIndex);
                menuDialog.setonSelectItemListener(this);
                menuDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelected(String menu, int position) {
        searchStateBtn.setText(menu);
        menuSelectIndex = position;
        // Maps the label back to its position in stateArr. For example, an expert choosing the
        // third entry has menuSelectIndex 2, but queryType becomes 6, the index of that label in
        // stateArr.
        queryType = stateArr.indexOf(menu);
    }


    private void refreshListView(String time, String type, String searchContent) {

        // Every reload goes through here. dRecordsFragment is assigned in init, so this relies on
        // init having run.
        dRecordsFragment.reFreshData(time, type, searchContent);
    }

    private void showCalendarDialog(Calendar calendar) {
        currCalendar = calendar;
        SelectFullDateDialog mSelectDateDialog = new SelectFullDateDialog(this, calendar, false);
        mSelectDateDialog.setOnSelectedDateListener(new SelectFullDateDialog.OnSelectedDateListener() {
            @Override
            public void onSelected(String result) {
                // The dialog result includes a time of day, so it is parsed with minutes and then
                // formatted back to the date alone.
                Date date = DateUtil.parse(result, "yyyy-MM-dd HH:mm");
                currCalendar.setTime(date);
                queryTime = DateUtil.format(currCalendar, "yyyy-MM-dd");
                dQueryDateBtn.setText(queryTime);
                // With the search bar hidden, the list reloads by date only. With it visible, only
                // queryTime and the label change, and the next search sends the new date.
                if (dRecordSearchContainer.getVisibility() == View.GONE) {
                    refreshListView(queryTime, "", "");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_QRCODE: // 二维码处理
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // A scanner result without extras is reported as an invalid code.
                    if (bundle == null) {
                        Tool.showToast(this, getString(R.string.illegal_qrcode));
                        return;
                    }
                    String result = bundle.getString("result");
                    // The result must contain the text apply_id to count as a record code.
                    if (TextUtils.isEmpty(result) || !result.contains(APPLY_ID)) {
                        Tool.showToast(this, getString(R.string.illegal_qrcode));
                        return;
                    }
                    // The value is whatever follows the first "=". For example, "apply_id=998"
                    // gives "998", and "a=b=c" gives "b". Text with no "=" gives an empty id and
                    // the toast.
                    String[] parts = result.split("=");
                    String applyId = parts.length > 1 ? parts[1] : "";
                    if (TextUtils.isEmpty(applyId)) {
                        Tool.showToast(this, getString(R.string.illegal_qrcode));
                    } else {
                        Intent intent = new Intent(this, DExplainDetailActivity.class);
                        intent.putExtra(DExplainDetailActivity.APPLY_ID, applyId);
                        startActivityForResult(intent, REQUEST_CODE_DETAIL);
                    }
                }
                break;
            case REQUEST_CODE_DETAIL:
                if (resultCode == RESULT_OK) {
                    // The reload repeats the current mode: date only when the search bar is
                    // hidden, otherwise the full filter with the typed text.
                    if (dRecordSearchContainer.getVisibility() == View.GONE) {
                        refreshListView(queryTime, "", "");
                    } else {
                        String searchContent = dSearchEt.getText().toString();
                        refreshListView(queryTime, String.valueOf(queryType), searchContent);
                    }
                }
                break;

        }
    }

}
