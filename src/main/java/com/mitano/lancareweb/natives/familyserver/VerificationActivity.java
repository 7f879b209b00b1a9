/*
 * Verifies a new family member by a code, either sent to a phone or obtained from a family doctor,
 * chosen by the "type" extra. onCreate copies the intent extras into fields and hides the answer
 * list of the shared layout; the send link calls sendCode and the submit button calls verify. Both
 * start from baseParams and go through post, whose isVerify flag decides what a res of 1 means:
 * finish after a verify, or start a 60-second resend countdown after a send. The countdown is
 * cancelled in onDestroy.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加家庭成员的验证码验证: type "phone" 发送验证码到成员手机, type "doctor" 由成员的家庭医生获取验证码;
 * 验证通过后成员加入家庭空间
 */
public class VerificationActivity extends BaseActivity {

    /**
     * Read once from the intent in onCreate; relation and relationtype are sent only with verify.
     */
    private String type, relation, relationtype, phone, doctorId;
    private int spaceid, mid;
    private EditText edit_verify_code;
    private TextView txt_send_code;
    /**
     * Set only after a successful send and null until then, which onDestroy checks.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_verification_layout);
        type = getIntent().getStringExtra("type");
        relation = getIntent().getStringExtra("relation");
        relationtype = getIntent().getStringExtra("relationtype");
        spaceid = getIntent().getIntExtra("spaceid", 0);
        mid = getIntent().getIntExtra("mid", 0);
        phone = getIntent().getStringExtra("phone");
        doctorId = getIntent().getStringExtra("doctor_id");
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("身份验证");
        TitleLayout.setBackEvent(this);
        // The answer list of the shared layout belongs to question verification, so it is hidden
        // here.
        findViewById(R.id.lv_answers).setVisibility(View.GONE);
        TextView tip = (TextView) findViewById(R.id.txt_verify_tip);
        if (isDoctor()) {
            tip.setText("请向家庭医生 " + getIntent().getStringExtra("doctor_name") + " 获取验证码");
        } else {
            tip.setText("验证码将发送至 " + phone);
        }
        edit_verify_code = (EditText) findViewById(R.id.edit_verify_code);
        txt_send_code = (TextView) findViewById(R.id.txt_send_code);
        txt_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btn_verify_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
    }

    /**
     * Any other type, including null, takes the phone route.
     */
    private boolean isDoctor() {
        return "doctor".equals(type);
    }

    /**
     * Builds the parameters both requests share; the doctor route identifies the verifier by
     * doctor_id and the phone route by mobile, never both, and null values become empty strings.
     */
    private AjaxParamsHeaders baseParams() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("spaceid", String.valueOf(spaceid));
        params.put("mid", String.valueOf(mid));
        if (isDoctor())
            params.put("doctor_id", doctorId == null ? "" : doctorId);
        else
            params.put("mobile", phone == null ? "" : phone);
        return params;
    }

    private void sendCode() {
        AjaxParamsHeaders params = baseParams();
        // op=send marks this as a code request, while verify sends a code parameter instead.
        params.put("op", "send");
        post(isDoctor() ? UrlManager.SEND_DOCTOR_CODE : UrlManager.CHECK_PHONE_TYPE, params, false);
    }

    private void verify() {
        // Surrounding whitespace is trimmed, so input made only of spaces counts as empty.
        String code = edit_verify_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Tool.showToast(this, "请输入验证码");
            return;
        }
        AjaxParamsHeaders params = baseParams();
        params.put("code", code);
        params.put("relation", relation == null ? "" : relation);
        params.put("relationtype", relationtype == null ? "" : relationtype);
        post(isDoctor() ? UrlManager.CHECK_DOCTOR_TYPE : UrlManager.CHECK_PHONE_TYPE, params, true);
    }

    /**
     * Posts params to url with the session cookie, user agent and a 20-second timeout, showing a
     * progress dialog closed in both callbacks; isVerify is final so the callback can read it to
     * choose the success action.
     */
    private void post(String url, AjaxParamsHeaders params, final boolean isVerify) {
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        DialogUtil.getInstance().show(this, "正在请求...");
        finalHttp.post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(VerificationActivity.this, "网络请求失败");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    Tool.showToast(VerificationActivity.this, object.optString("msg"));
                    // Any res other than 1 leaves the screen as it is after showing msg, so a
                    // failed send starts no countdown and the user can retry.
                    if (object.optInt("res") != 1)
                        return;
                    if (isVerify)
                        finish();
                    else
                        startCountDown();
                } catch (JSONException e) {
                    Tool.showToast(VerificationActivity.this, "数据错误");
                }
            }
        });
    }

    private void startCountDown() {
        // The link stays unclickable during the countdown so no new code can be requested until
        // onFinish restores it.
        txt_send_code.setClickable(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are divided down to whole seconds, e.g. 45300 ms shows
                // 45.
                txt_send_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                txt_send_code.setClickable(true);
                txt_send_code.setText("获取验证码");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the link once the activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }
}
