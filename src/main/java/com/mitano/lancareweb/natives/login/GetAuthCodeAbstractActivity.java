/*
 * Base for screens that send SMS verification codes. A subclass sets phoneNum and getAuthCodeType,
 * then calls getAuthCode. That dispatches to the login, reset-password or register endpoint, each
 * sending phoneNum, CODE and a DES-derived key. getImgAuthCode first fetches an image captcha and
 * a SESSIONID, then shows an input dialog whose entry is sent along with the code request. A send
 * that succeeds starts a 60-second countdown reported through overridable hooks, and onDestroy
 * cancels it.
 */
package com.mitano.lancareweb.natives.login;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.InputAuthCodeDialog;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.DES;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class GetAuthCodeAbstractActivity extends GetIMEIBaseActivity {


    protected String phoneNum;
    /**
     * Values for getAuthCodeType, which defaults to login; any other value makes both getAuthCode
     * overloads do nothing, with no loading dialog.
     */
    protected final int GET_AUTH_CODE_LOGIN = 0;
    protected final int GET_AUTH_CODE_REGISTER = 1;
    protected final int GET_AUTH_CODE_RESET_PWD = 2;
    protected int getAuthCodeType = GET_AUTH_CODE_LOGIN;

    /**
     * Sent in every code request and also fed with phoneNum into DES.getSentSecurityCodeS to form
     * the key.
     */
    protected final String CODE = "123456";
    protected int mobileLocationId = 1;
    /**
     * Filled by getImgAuthCode and cleared when the captcha dialog is cancelled; only the reset
     * and register requests send it.
     */
    protected String SESSIONID = "";
    protected TempCountDown countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countDown = new TempCountDown();
    }

    /**
     * Variant for requests without a captcha: passes an empty image code to the selected endpoint.
     */
    protected <T> void getAuthCode(Callback<T> callback) {
        if (getAuthCodeType == GET_AUTH_CODE_LOGIN) {
            getLoginAuthCode("", callback);
        } else if (getAuthCodeType == GET_AUTH_CODE_RESET_PWD) {
            getResetPwdAuthCode("", callback);
        } else if (getAuthCodeType == GET_AUTH_CODE_REGISTER) {
            getRegisterAuthCode("", callback);
        }
    }

    private <T> void getAuthCode(String imgAuthCode, Callback<T> callback) {
        if (getAuthCodeType == GET_AUTH_CODE_LOGIN) {
            getLoginAuthCode(imgAuthCode, callback);
        } else if (getAuthCodeType == GET_AUTH_CODE_RESET_PWD) {
            getResetPwdAuthCode(imgAuthCode, callback);
        } else if (getAuthCodeType == GET_AUTH_CODE_REGISTER) {
            getRegisterAuthCode(imgAuthCode, callback);
        }
    }

    private <T> void getLoginAuthCode(String imgAuthCode, Callback<T> callback) {
        DialogUtil.showLoadDataDialog(this);
        String key = DES.getSentSecurityCodeS(phoneNum, CODE);
        // The cast is unchecked, so callers must pass a callback typed for HttpResult<Map<String,
        // String>>; a mismatch shows up only when the response is delivered.
        LoginJsonService.Factory.create().getLoginAuthCode(phoneNum, CODE, key, imgAuthCode).enqueue((Callback<HttpResult<Map<String, String>>>) callback);
    }

    private <T> void getResetPwdAuthCode(String imgAuthCode, Callback<T> callback) {
        DialogUtil.showLoadDataDialog(this);
        String key = DES.getSentSecurityCodeS(phoneNum, CODE);
        LoginJsonService.Factory.create().getResetPwdAuthCode(phoneNum, CODE, key, imgAuthCode, SESSIONID).enqueue((Callback<HttpResult<Map<String, String>>>) callback);
    }

    private <T> void getRegisterAuthCode(String imgAuthCode, Callback<T> callback) {
        DialogUtil.showLoadDataDialog(this);
        String sentSecurityCodeS = DES.getSentSecurityCodeS(phoneNum, CODE);
        LoginJsonService.Factory.create().getRegisterAuthCode(phoneNum, CODE, sentSecurityCodeS, imgAuthCode, SESSIONID).enqueue((Callback<HttpResult<Map<String, String>>>) callback);
    }

    protected void getImgAuthCode() {
        DialogUtil.showLoadDataDialog(this);
        LoginJsonService.Factory.create().getImageAuthCode().enqueue(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                if (result != null) {
                    // A null result is ignored, leaving SESSIONID unchanged and opening no dialog.
                    SESSIONID = result.get("SESSIONID");
                    createAuthCodeDialog(result.get("path"));
                }
            }
        });

    }

    /**
     * 生成验证码弹框
     *
     * @param path 验证码图片路径
     */
    protected void createAuthCodeDialog(String path) {
        // The captcha image URL is MAIN_URL joined directly with the returned path.
        InputAuthCodeDialog.create(this, LCWebApplication.MAIN_URL + path, new InputAuthCodeDialog.AuthCodeListener() {

            @Override
            public void matchedAuthCode(String imgAuthCode, final InputAuthCodeDialog dialog) {
                // A failure or a rejection from the server clears the typed text but keeps the
                // dialog open, so the user can retry.
                getAuthCode(imgAuthCode, new ResultCallBack() {

                    @Override
                    public void onFailure(Call c, Throwable t) {
                        super.onFailure(c, t);
                        dialog.clearText();
                    }

                    @Override
                    public void onSuccess(Object result) {

                        Utils.showTextToast(GetAuthCodeAbstractActivity.this, getString(R.string.auth_code_sent));
                        dialog.dismiss();
                        // countDown is null after onDestroy, so a late success does not restart a
                        // cancelled timer.
                        if (countDown != null) {
                            countDown.start();
                        }
                        matchImgAuthCode();
                    }

                    @Override
                    public void onResFailure(Object data, String info) {
                        dialog.clearText();
                    }
                });
            }

            @Override
            public void refreshAuthCode(InputAuthCodeDialog dialog) {
                // Fetches a new image and SESSIONID, then calls createAuthCodeDialog again with
                // the new path.
                getImgAuthCode();
            }

            @Override
            public void cancelClick() {
                SESSIONID = "";

            }
        });
    }

    /**
     * Hook run after a code sent with a captcha succeeds; empty here.
     */
    protected void matchImgAuthCode() {}

    /**
     * 开始获取验证码倒计时及系统提示
     */
    public void startCountDownAndToast() {
        Utils.showTextToast(this, getString(R.string.auth_code_sent));
        //开始倒计时
        if (countDown == null) {
            // Recreated here because onDestroy nulls countDown.
            countDown = new TempCountDown();
        }
        countDown.start();
    }

    protected class TempCountDown extends CountDownTimer {

        // 毫秒为单位 倒计时
        public TempCountDown() {
            // Runs for 60000 ms and ticks every 1000 ms.
            super(60000, 1000);
        }

        // 计时过程中
        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division truncates, so 45300 ms remaining is reported as "45".
            String second = millisUntilFinished / 1000 + "";
            onCountDownTick(second);

        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            onCountDownFinish();
        }
    }

    protected void onCountDownFinish() {
    }

    protected void onCountDownTick(String second) {
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and the finish hook after the activity is gone.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        super.onDestroy();
    }
}
