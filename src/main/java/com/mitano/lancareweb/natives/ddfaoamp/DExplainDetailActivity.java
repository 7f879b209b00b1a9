/*
 * Loads one appointment, named by the APPLY_ID extra, from the server and lays out its detail
 * screen by the user's role (expert, nurse, doctor or other) and the appointment's status codes.
 * onCreate, the retry hook and a successful edit result each run initView then initData, which
 * reads the extras and starts loadOrderData. The parsed reply is kept in explainDetailBean and
 * drawn by setViewData. The action handlers (call an interpreter, confirm arrival, submit the
 * interpretation, open payment) read explainDetailBean, so they need a completed load. An owning
 * expert can open a second copy of this activity in edit mode, and this screen reloads when it
 * returns RESULT_OK.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.bean.DExplainDetailBean;
import com.mitano.lancareweb.bean.ResponseBean;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.CircularImage;
import com.http.RetrofitHttp.HttpHelper;
import com.suke.widget.SwitchButton;
import com.yolanda.nohttp.Logger;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 预约详情
 */
public class DExplainDetailActivity extends BaseTitleActivity {

    /**
     * Views bound by Butter Knife from activity_dexplain_detail: the member block at the top, the
     * check block below it, then the interpretation section whose child layouts setViewData shows
     * or hides by role and status.
     */
    @BindView(R.id.d_member_icon)
    CircularImage dMemberIcon;
    @BindView(R.id.d_member_name)
    TextView dMemberName;
    @BindView(R.id.d_member_tel)
    TextView dMemberTel;
    @BindView(R.id.d_member_age)
    TextView dMemberAge;
    @BindView(R.id.d_member_idnum)
    TextView dMemberIdnum;
    @BindView(R.id.d_member_name_layout)
    LinearLayout dMemberNameLayout;
    @BindView(R.id.d_check_type_name)
    TextView dCheckTypeName;
    @BindView(R.id.d_check_report_btn)
    TextView dCheckReportBtn;
    @BindView(R.id.d_check_place_name)
    TextView dCheckPlaceName;
    @BindView(R.id.d_check_time_s)
    TextView dCheckTimeS;
    @BindView(R.id.d_check_time_e)
    TextView dCheckTimeE;
    @BindView(R.id.d_check_explain_time_s)
    TextView dCheckExplainTimeS;
    @BindView(R.id.d_check_explain_time_e)
    TextView dCheckExplainTimeE;
    @BindView(R.id.d_check_expert_name)
    TextView dCheckExpertName;
    @BindView(R.id.d_check_push_explain_layout)
    LinearLayout dCheckPushExplainLayout;

    @BindView(R.id.ac_check_total_fee)
    TextView acCheckTotalFee;
    @BindView(R.id.ac_appoint_check_bottom)
    LinearLayout acAppointCheckBottom;
    @BindView(R.id.d_check_push_explain)
    SwitchButton dCheckPushExplain;
    @BindView(R.id.d_check_apply_expert_state)
    TextView dCheckApplyExpertState;
    @BindView(R.id.d_check_explain_layout)
    LinearLayout dCheckExplainLayout;
    @BindView(R.id.d_check_explain_title_layout)
    LinearLayout dCheckExplainTitleLayout;
    @BindView(R.id.d_check_explain_title_layout_line)
    View dCheckExplainTitleLayoutLine;
    @BindView(R.id.d_check_apply_success_img)
    ImageView dCheckApplySuccessImg;
    @BindView(R.id.d_check_explain_content)
    TextView dCheckExplainContent;
    @BindView(R.id.d_check_explain_container)
    LinearLayout dCheckExplainContainer;
    @BindView(R.id.d_check_explain_extend_container)
    RelativeLayout dCheckExplainExtendContainer;
    @BindView(R.id.d_check_explain_end_layout)
    RelativeLayout dCheckExplainEndLayout;
    @BindView(R.id.d_check_explain_complete_btn)
    TextView dCheckExplainCompleteBtn;
    @BindView(R.id.d_check_explain_et)
    EditText dCheckExplainEt;
    @BindView(R.id.d_check_explain_et_layout)
    LinearLayout dCheckExplainEtLayout;

    /**
     * 预约 ID
     */
    public static final String APPLY_ID = "APPLY_ID";

    /**
     * 编辑模式
     */
    public static final String EDIT_MODE = "EDIT_MODE";

    /**
     * 请求代码
     */
    private final int REQUEST_CODE = 1000;

    /**
     * 是否处于编辑状态
     */
    private boolean isEditMode = false;

    /**
     * 预约 ID
     */
    private String mApplyId = "";

    /**
     * Holds the last parsed detail reply, stored even when res is not 1; the click handlers and
     * the three action requests read its data.id and order fields.
     */
    private DExplainDetailBean explainDetailBean;
    /**
     * Detail request, kept so onDestroy can cancel it.
     */
    private Call<DExplainDetailBean> requestCall;
    /**
     * Shared by pushExplain, confirmCheck and submit; each new request replaces the reference, so
     * onDestroy cancels only the most recent one.
     */
    private Call<ResponseBean> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dexplain_detail);
        // The same initView then initData sequence runs from the retry hook and from
        // onActivityResult, so each path rebuilds the screen the same way.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
                initData();
            }
        });
    }

    @Override
    protected void responseNetExceptionClickEvent() {
        // Retry after the network exception view that loadOrderData's onFailure shows; it reruns
        // the whole onCreate sequence, including the data load.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
                initData();
            }
        });

    }

    /**
     * Experts get the interpretation title and everyone else gets the order title; setViewData
     * later switches to the interpretation title when apply_status is 6.
     */
    private void initView() {
        // 设置当前标题
        if (UserInfo.isExpert()) {
            setTitle(R.string.d_explain_detail);
        } else {
            setTitle(R.string.d_appoint_order);
        }

        dCheckPushExplain.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Only switching on sends a request. pushExplain turns the switch back off on
                // failure, and that call comes back here with false, so nothing is sent.
                if(isChecked){
                    pushExplain();
                }
            }
        });
    }

    private void initData() {
        // Both extras are read again on every reload, so a reload keeps the same id and mode.
        isEditMode = getIntent().getBooleanExtra(EDIT_MODE, false);
        mApplyId = getIntent().getStringExtra(APPLY_ID);
        // With no id, the activity shows a toast and finishes before any request, so
        // explainDetailBean stays null.
        if (TextUtils.isEmpty(mApplyId)) {
            Tool.showToast(this, getString(R.string.data_error));
            finish();
            return;
        }
        loadOrderData();
    }


    @OnClick({R.id.d_check_explain_complete_btn, R.id.title_right_text, R.id.ac_appoint_check_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Edit action: the right title text is set only for the owning expert, when a report
            // exists and edit mode is off. It starts another instance of this activity in edit
            // mode for the same id, and onActivityResult handles the result.
            case R.id.title_right_text:
                Intent it = new Intent(this, DExplainDetailActivity.class);
                it.putExtra(EDIT_MODE, true);
                it.putExtra(APPLY_ID, explainDetailBean.data.id);
                startActivityForResult(it, REQUEST_CODE);
                break;
            case R.id.d_check_explain_complete_btn:
                // The progress dialog opens here and is closed in the callbacks of submit and
                // confirmCheck; submit also closes it when the text is empty. setViewData chose
                // this button's label: submit for the owning expert, confirm check for a nurse
                // when check_status is 2.
                DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
                if (UserInfo.isExpert()) {
                    submit();
                } else if (UserInfo.isNurse()) {
                    confirmCheck();
                }
                break;
            // Bottom bar button, which setViewData shows only to doctors when apply_status is 1.
            case R.id.ac_appoint_check_confirm: {
                if (UserInfo.isDoctor()) {
                    if (explainDetailBean == null || explainDetailBean.data == null) {
                        return;
                    }
                    // The default is order_id; complete_order_id is used instead when check_status
                    // is not 1 and complete_status is 1. Example: check_status 2 and
                    // complete_status 1 give complete_order_id, while check_status 1 always gives
                    // order_id. This matches the fee choice in setViewData (amount for
                    // check_status 1, otherwise expert_fee).
                    String order_id = explainDetailBean.data.order_id;
                    if (explainDetailBean.data.check_status != 1 && explainDetailBean.data.complete_status == 1) {
                        order_id = explainDetailBean.data.complete_order_id;
                    }
                    if (!TextUtils.isEmpty(order_id) && explainDetailBean.data.apply_status == 1) {
                        // Opens the web order page at MAIN_URL plus "orderform/id:" plus the id
                        // (order 42 gives ".../orderform/id:42"), then returns RESULT_OK and
                        // closes this screen.
                        startActivity(new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "orderform/id:" + order_id));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Tool.showToast(this, getString(R.string.data_error));
                    }
                }
            }
            break;
        }
    }

    private void loadOrderData() {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        requestCall = HttpHelper.getJsonService().appointment_get(mApplyId);
        requestCall.enqueue(new Callback<DExplainDetailBean>() {
            @Override
            public void onResponse(Call<DExplainDetailBean> call, final Response<DExplainDetailBean> response) {
                // Any HTTP response hides the exception view and the dialog, including one with no
                // parsable body, which only shows the data_error toast.
                exceptionViewWorker.hidenExceptionView();
                DialogUtil.getInstance().close();
                checkAndRun(new Runnable() {
                    @Override
                    public void run() {
                        if (response.body() == null) {
                            Tool.showToast(DExplainDetailActivity.this, getString(R.string.data_error));
                            return;
                        }
                        // Stored before res is checked. A reply with res other than 1 shows its
                        // msg and draws nothing; only res 1 with non-null data reaches
                        // setViewData.
                        explainDetailBean = response.body();
                        if (1 == explainDetailBean.res) {
                            if (explainDetailBean.data != null) {
                                setViewData(explainDetailBean.data);
                            }
                        } else {
                            Toast.makeText(DExplainDetailActivity.this, explainDetailBean.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<DExplainDetailBean> call, Throwable t) {
                DialogUtil.getInstance().close();
                // Only timeouts and unknown hosts show the retry view; other failures just close
                // the dialog.
                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                    exceptionViewWorker.showNetException(DExplainDetailActivity.this);
                }
            }
        });
    }

    /**
     * With isContainer true, the view's parent is hidden or shown instead of the TextView, so a
     * row's label disappears along with its value. An empty value or the literal text "null"
     * counts as missing; the view is hidden and its old text is left as it was.
     */
    private void setViewData(TextView view, String value, boolean isContainer) {
        //两个layout隐藏的逻辑不同，需要加这一个标签判断
        View target = view;
        if (isContainer)
            target = (View) view.getParent();

        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            target.setVisibility(View.GONE);
        } else {
            target.setVisibility(View.VISIBLE);
            view.setText(value);
        }
    }

    private void setViewData(DExplainDetailBean.DataBean data) {
        // The edit action is offered only to the owning expert, only when a report exists, and
        // only outside edit mode.
        if (isApplyMe(data)) {
            if (!TextUtils.isEmpty(data.report) && !isEditMode) {
                getToolbar().setRightText(R.string.title_edit);
            }
        }
        // 预约当前状态
        if (6 == data.apply_status) {
            setTitle(R.string.d_explain_detail);
        }

        GlideUtil.getInstance().loadImageViewToCircle(this, data.avatar, dMemberIcon);
        setViewData(dMemberName, data.fullname, true);
        setViewData(dMemberTel, data.mobile, false);
        // The id number goes through the d_id_num_format string only when present; otherwise "" is
        // passed so the row hides. The age view is not filled here.
        String idValue = TextUtils.isEmpty(data.id_number) ? "" : getString(R.string.d_id_num_format, data.id_number);
        setViewData(dMemberIdnum, idValue, false);

        dCheckTypeName.setText(data.check_obj_text);
        dCheckReportBtn.setText(data.check_status_text);
        dCheckPlaceName.setText(data.hospital_name);

        dCheckTimeS.setText(data.apply_check_date + " " + data.start_check_time);
        dCheckTimeE.setText(data.apply_check_date + " " + data.end_check_time);

        dCheckApplyExpertState.setText(data.complete_status_text);

        //未添加解析人，开启呼叫解析功能
        if (data.is_unscramble == 0) {
            //护士和医生可以看开关按钮,病人只能看到text
            if (UserInfo.isNurse() || UserInfo.isDoctor()) {
                // is_unscramble 0 means no interpreter is attached yet. Nurses and doctors get the
                // call-for-interpreter switch; every other role has the whole interpretation
                // section hidden.
                dCheckExplainExtendContainer.setVisibility(View.VISIBLE);
                dCheckPushExplainLayout.setVisibility(View.VISIBLE);
            } else {
                dCheckExplainExtendContainer.setVisibility(View.GONE);
                dCheckExplainTitleLayout.setVisibility(View.GONE);
                dCheckExplainTitleLayoutLine.setVisibility(View.GONE);
                dCheckApplySuccessImg.setVisibility(View.GONE);
                dCheckPushExplainLayout.setVisibility(View.GONE);
                dCheckExplainEtLayout.setVisibility(View.GONE);
                dCheckExplainLayout.setVisibility(View.GONE);
            }

            // apply_status 7 hides the extension container for every role and overrides the
            // visibility just set.
            if (data.apply_status == 7) {
                dCheckExplainExtendContainer.setVisibility(View.GONE);
            }
        } else {
            // An interpreter is attached, so the call switch is hidden and the interpretation
            // title and layout are shown.
            dCheckExplainExtendContainer.setVisibility(View.VISIBLE);
            dCheckPushExplainLayout.setVisibility(View.GONE);
            dCheckExplainTitleLayout.setVisibility(View.VISIBLE);


            // For nurses and doctors, the success image replaces the state text unless
            // complete_status is 1, 6 or 7. Example: a nurse with complete_status 2 sees the
            // image; any other role always sees the text.
            if (data.complete_status == 1 || data.complete_status == 6 || data.complete_status == 7 || !(UserInfo.isNurse() || UserInfo.isDoctor())) {
                dCheckApplySuccessImg.setVisibility(View.GONE);
                dCheckApplyExpertState.setVisibility(View.VISIBLE);
            } else {
                dCheckApplySuccessImg.setVisibility(View.VISIBLE);
                dCheckApplyExpertState.setVisibility(View.GONE);
            }
            dCheckExplainLayout.setVisibility(View.VISIBLE);
            dCheckExpertName.setText(data.expert_name);

            // completetime is read as comma-separated "start-end" ranges, and only the first is
            // shown. Example: "09:00-10:00,14:00-15:00" gives completedate plus "09:00" and
            // completedate plus "10:00".
            String[] timeRanges = data.completetime.split(",");
            String dateTime = timeRanges[0];
            dCheckExplainTimeS.setText(data.completedate + " " + dateTime.split("-")[0]);
            dCheckExplainTimeE.setText(data.completedate + " " + dateTime.split("-")[1]);
            // complete_status 6: the title, the image and the end layout are hidden. The report
            // shows either as an editable field for the owning expert in edit mode or as read-only
            // text.
            if (data.complete_status == 6) {
                dCheckExplainTitleLayout.setVisibility(View.GONE);
                dCheckApplySuccessImg.setVisibility(View.GONE);
                dCheckExplainEndLayout.setVisibility(View.GONE);

                if (isEditMode && isApplyMe(data)) { //可编辑,可见输入层,隐藏文本层,隐藏拓展按钮
                    dCheckExplainEtLayout.setVisibility(View.VISIBLE);
                    dCheckExplainLayout.setVisibility(View.GONE);
                    dCheckExplainExtendContainer.setVisibility(View.GONE);
                    // The existing report is prefilled so the expert edits it instead of retyping
                    // it.
                    dCheckExplainEt.setText(data.report);
                } else {
                    // Read-only report; it is hidden when empty or the literal text "null".
                    if (!TextUtils.isEmpty(data.report) && !"null".equals(data.report)) {
                        dCheckExplainContainer.setVisibility(View.VISIBLE);
                        dCheckExplainContent.setText(data.report);
                    } else {
                        dCheckExplainContainer.setVisibility(View.GONE);
                    }
                }
            } else {
                // For any other complete_status the report text stays hidden. The owning expert
                // gets the input field and the submit button instead of the extension container.
                dCheckExplainLayout.setVisibility(View.VISIBLE);
                dCheckExplainContainer.setVisibility(View.GONE);
                if (isApplyMe(data)) {
                    dCheckExplainExtendContainer.setVisibility(View.GONE);
                    dCheckExplainEtLayout.setVisibility(View.VISIBLE);
                    dCheckExplainCompleteBtn.setVisibility(View.VISIBLE);
                    dCheckExplainCompleteBtn.setText(getString(R.string.d_explain_submit));
                }
            }
        }

        // 如果是专家并且是预约服务(从详情重新进入编译状态)
        if (isApplyMe(data) && isEditMode) {
            // Only one footer action applies, in this order: the owning expert in edit mode, then
            // a nurse with check_status 2, then a doctor with apply_status 1. Doctors see amount
            // when check_status is 1 and expert_fee otherwise.
            dCheckExplainCompleteBtn.setVisibility(View.VISIBLE);
            dCheckExplainCompleteBtn.setText(getString(R.string.d_explain_submit));
        } else if (UserInfo.isNurse() && data.check_status == 2) {
            dCheckExplainCompleteBtn.setVisibility(View.VISIBLE);
            dCheckExplainCompleteBtn.setText(getString(R.string.d_confirm_check));
        } else if (UserInfo.isDoctor() && data.apply_status == 1) {// 医生可以拨打支付预约费用
            acAppointCheckBottom.setVisibility(View.VISIBLE);
            if (data.check_status == 1) {
                setTotalFee(data.amount);
            } else {
                setTotalFee(data.expert_fee);
            }
        }
    }

    private void setTotalFee(String tFee) {
        // An empty fee leaves the label unchanged. The prefix "总费用：" is 4 characters, so the span
        // [4, 4 + fee length) covers exactly the fee. Example: "120" gives "总费用：120 元" with [4, 7)
        // set to 18 dp, since the second argument makes the size dip.
        if (!TextUtils.isEmpty(tFee)) {
            SpannableString spannableString = new SpannableString("总费用：" + tFee + " 元");
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
            spannableString.setSpan(absoluteSizeSpan, 4, tFee.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            acCheckTotalFee.setText(spannableString);
        }
    }

    /**
     * 判断预约是否是当前用户预约的
     */
    private boolean isApplyMe(DExplainDetailBean.DataBean mOrderData) {
        // The stored user id comes from Constant and is replaced by mUser's id when that is
        // non-empty. The result is true only for the expert role with expert_id equal to that id.
        String username = Constant.getUserId(this);
        Logger.i("isApplyme " + username);
        if (!TextUtils.isEmpty(mUser.getId())) {
            username = mUser.getId();
        }
        Logger.i("isApplyme " + username);
        if (UserInfo.isExpert() && mOrderData.expert_id.equals(username)) {
            return true;
        }
        return false;
    }


    /**
     * 向后台发送呼叫解析医生的命令
     */
    private void pushExplain() {
        // If res is 1 the switch stays on. A null body, a res other than 1, or a failure turns it
        // off again; that goes back through the listener with false and sends nothing.
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        call = HttpHelper.getJsonService().pushAppointemntExplain(explainDetailBean.data.id);
        call.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                DialogUtil.getInstance().close();
                ResponseBean body = response.body();
                if (body == null) {
                    dCheckPushExplain.setChecked(false);
                    Toast.makeText(DExplainDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (1 == body.res) {
                    Toast.makeText(DExplainDetailActivity.this, body.msg, Toast.LENGTH_SHORT).show();
                } else {
                    dCheckPushExplain.setChecked(false);
                    Toast.makeText(DExplainDetailActivity.this, body.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                Toast.makeText(DExplainDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                dCheckPushExplain.setChecked(false);
                DialogUtil.getInstance().close();
            }
        });
    }

    /**
     * 护士确认到检
     */
    private void confirmCheck() {
        // The dialog was opened by onViewClicked and is closed in both callbacks. On success this
        // returns RESULT_OK and closes the screen so the caller can refresh.
        call = HttpHelper.getJsonService().confirmCheck(explainDetailBean.data.id);
        call.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                DialogUtil.getInstance().close();
                ResponseBean body = response.body();
                if (body == null) {
                    Toast.makeText(DExplainDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (1 == body.res) {
                    Toast.makeText(DExplainDetailActivity.this, body.msg, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(DExplainDetailActivity.this, body.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                DialogUtil.getInstance().close();
                Toast.makeText(DExplainDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void submit() {
        // The empty-text check happens before any request and closes the dialog opened by the
        // caller. TextUtils.isEmpty checks only length, so text of only spaces is sent.
        String explain = dCheckExplainEt.getText().toString();
        if (TextUtils.isEmpty(explain)) {
            Tool.showToast(this, getString(R.string.d_explain_not_tip));
            DialogUtil.getInstance().close();
            return;
        }

        call = HttpHelper.getJsonService().submitExplaination(explainDetailBean.data.id, explain);
        call.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                DialogUtil.getInstance().close();
                ResponseBean body = response.body();
                if (body == null) {
                    Toast.makeText(DExplainDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success this returns RESULT_OK and closes. When this copy was opened in edit
                // mode, the copy that launched it reloads in onActivityResult.
                if (1 == body.res) {
                    Toast.makeText(DExplainDetailActivity.this, getString(R.string.d_explain_success), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(DExplainDetailActivity.this, body.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                DialogUtil.getInstance().close();
                Toast.makeText(DExplainDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit request coming back with RESULT_OK reloads. A cancelled edit leaves this
        // screen as it was. The reload uses this instance's own intent, so the same id and mode.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            checkAndRun(new Runnable() {
                @Override
                public void run() {
                    initView();
                    initData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests still referenced: the detail load and the latest action call.
        if (call != null) {
            call.cancel();
        }
        if (requestCall != null) {
            requestCall.cancel();
        }
    }
}
