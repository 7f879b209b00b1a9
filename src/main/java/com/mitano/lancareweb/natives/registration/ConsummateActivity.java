/*
 * Collects name, mobile and ID number to complete a user profile. The fields are prefilled from
 * stored values, and any non-empty stored value locks its field. sentCode asks the server for an
 * SMS code and then runs a 60-second button countdown on a shared Timer. From the third request
 * onward, the user must first pass an image captcha generated by Code. submitData posts the form
 * to UrlManager.PROFILEBUSINESS. On success it copies the response cookie into the WebView, saves
 * the values to shared preferences and finishes, so the next visit shows them locked.
 */
package com.mitano.lancareweb.natives.registration;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Code;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DES;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class ConsummateActivity extends BaseActivity {

    EditText edit_name;
    EditText edit_mobile;
    EditText edit_id_no;
    EditText edit_code;
    EditText edit_security;
    ImageView img_code;
    LinearLayout ll_code_box;
    LinearLayout security_ly;

    /**
     * Seconds left in the countdown. It is reset to 60 on each send and decremented once per tick.
     */
    private int time = 60;
    /**
     * One Timer serves every countdown for the activity's lifetime and is cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * Number of sends that passed the checks. The first two (count 0 and 1) skip the visible
     * captcha; the third and later require it.
     */
    private int count = 0;
    Button btn_verify;
    /**
     * Lowercased text of the latest captcha bitmap, compared with the user's lowercased input.
     */
    private String realCode;
    /**
     * Latest countdown task; it cancels itself when time reaches zero.
     */
    TimerTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consummate_layout);
        initView();

        edit_name.setText(Constant.getValue(ConsummateActivity.this, "full_name"));
        edit_mobile.setText(Constant.getValue(ConsummateActivity.this, "mobile"));
        edit_id_no.setText(Constant.getValue(ConsummateActivity.this, "citizen_id_number"));

        // A non-empty stored value disables its field. The SMS code row is shown only when no
        // mobile is stored, which is the only case where the mobile field stays editable.
        if (!Constant.getValue(ConsummateActivity.this, "full_name").equals(""))
            edit_name.setEnabled(false);
        if (!Constant.getValue(ConsummateActivity.this, "mobile").equals(""))
            edit_mobile.setEnabled(false);
        else
            ll_code_box.setVisibility(View.VISIBLE);
        if (!Constant.getValue(ConsummateActivity.this, "citizen_id_number").equals(""))
            edit_id_no.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops pending ticks from touching views after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    public void sentCode(View v) {
        if (edit_mobile.getText().toString().equals("")) {
            Tool.showToast(ConsummateActivity.this, "请输入手机号码!");
        } else {
            String code = "";
            String security = "";
            // For the first two sends, a captcha is still generated and its text is used as the
            // code, but the captcha row stays hidden, so the user enters nothing.
            if (count < 2) {
                creatSecurityBitmap();
                code = realCode;
            } else {
                // On the third attempt, the first tap only reveals the row with a fresh captcha
                // and returns without sending or counting, so a second tap is needed.
                if (security_ly.getVisibility() == View.GONE) {
                    security_ly.setVisibility(View.VISIBLE);
                    creatSecurityBitmap();
                    return;
                } else {
                    if (edit_security.getText().toString().equals("")) {
                        Tool.showToast(ConsummateActivity.this, "请输入图文验证码!");
                        return;
                    }
                    // Both sides are lowercase, so input "AbC" matches a captcha of "abc". On a
                    // match, the typed text becomes the code.
                    if (!edit_security.getText().toString().toLowerCase().equals(realCode)) {
                        Tool.showToast(ConsummateActivity.this, "图文验证码输入错误!");
                        return;
                    } else
                        code = edit_security.getText().toString().toLowerCase();
                }
            }
            // The value derived from the mobile and the code is sent to the server together with
            // the code.
            security = DES.getSentSecurityCodeS(edit_mobile.getText().toString(), code);
            count++;
            // The request is sent only while the button is enabled, that is, when no countdown is
            // running.
            if (btn_verify.isEnabled()) {
                new SendMessageTask().execute(security, code);
            }
            btn_verify.setEnabled(false);
            btn_verify.setTextColor(getResources().getColor(
                    R.color.hint_color));
            // Each tick runs on the UI thread. With time at 60, the first tick at delay 0 shows 60
            // and then decrements. After 60 such ticks, the tick that sees 0 re-enables the
            // button, restores its label and cancels the task.
            task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (time <= 0) {
                                btn_verify.setEnabled(true);
                                btn_verify.setTextColor(getResources().getColor(
                                        R.color.register_button_color));
                                btn_verify.setText("获取验证码");
                                task.cancel();
                            } else {
                                btn_verify.setText(time + "秒后重试");
                                btn_verify.setTextColor(getResources().getColor(
                                        R.color.register_button_color));
                            }
                            time--;
                        }
                    });
                }
            };
            // The reset comes before scheduling so that the first tick reads 60.
            time = 60;
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * getCode runs off the main thread. The result message is shown as a toast whether or not
     * isCode is true.
     */
    class SendMessageTask extends AsyncTask<String, String, ResultEntity> {

        @Override
        protected ResultEntity doInBackground(String... params) {
            String security = params[0];
            String code = params[1];
            return MethodService.getCode(edit_mobile.getText().toString(), code, security);
        }

        @Override
        protected void onPostExecute(ResultEntity resultEntity) {
            if (!resultEntity.isCode())
                Tool.showToast(ConsummateActivity.this, resultEntity.getMsg());
            else {
                Tool.showToast(ConsummateActivity.this,
                        resultEntity.getMsg());
            }
        }
    }

    /**
     * Draws a new captcha into img_code and stores its text in lowercase. This replaces realCode,
     * so any earlier image's answer stops matching.
     */
    public void creatSecurityBitmap() {
        Bitmap bitmap = Code.getInstance().createBitmap();
        img_code.setImageBitmap(bitmap);
        realCode = Code.getInstance().getCode().toLowerCase();
    }

    /**
     * Fields are checked in order: name, mobile, ID number. The first empty one gets a toast and
     * stops the submit. The SMS code field is not checked.
     */
    public void submitData(View v) {
        if (edit_name.getText().toString().equals("")) {
            Tool.showToast(ConsummateActivity.this, "请填写真实姓名");
            return;
        } else if (edit_mobile.getText().toString().equals("")) {
            Tool.showToast(ConsummateActivity.this, "请填写手机号码");
            return;
        } else if (edit_id_no.getText().toString().equals("")) {
            Tool.showToast(ConsummateActivity.this, "请填写身份证号");
            return;
        }

        // The progress dialog is closed in both the failure and the success callback.
        DialogUtil.getInstance().show(ConsummateActivity.this, "正在保存...");

        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("uid", Constant.getUserId(ConsummateActivity.this));
        ajaxParams.put("fullname", edit_name.getText().toString().trim());
        ajaxParams.put("mobile", edit_mobile.getText().toString());
        ajaxParams.put("mobile_code", edit_code.getText().toString());
        ajaxParams.put("citizen_id_number", edit_id_no.getText().toString());

        // http is final so the success callback can read the response cookie from it.
        final FinalHttp http = new FinalHttp();
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        http.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        // The timeout is 20000 ms, that is, 20 seconds.
        http.configTimeout(20000);
        http.post(UrlManager.PROFILEBUSINESS, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(ConsummateActivity.this,
                        "网络错误，请检查网络!");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    // A non-empty response cookie is copied into the WebView CookieManager for
                    // MAIN_URL, so web pages share the updated session.
                    if (!Tool.getResponeCookie(http).equals(""))
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(http));
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // res == 1 means success. The trimmed values are saved (which locks these
                    // fields next time), isRoad is set to true, and the screen closes. Any other
                    // res only shows the server message.
                    if (jsonObject.getInt("res") == 1) {
                        Constant.editSharedPreferences("citizen_id_number", edit_id_no.getText().toString().trim(), ConsummateActivity.this);
                        Constant.editSharedPreferences("full_name", edit_name.getText().toString().trim(), ConsummateActivity.this);
                        Constant.editSharedPreferences("mobile", edit_mobile.getText().toString().trim(), ConsummateActivity.this);
                        Tool.showToast(ConsummateActivity.this, jsonObject.getString("msg"));
                        Constant.editSharedPreferences("isRoad", true, ConsummateActivity.this);
                        finish();
                    } else {
                        Tool.showToast(ConsummateActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // Any exception here, including a JSON parse error or a missing key, shows the
                    // same network-error toast.
                    Tool.showToast(ConsummateActivity.this,
                            "网络错误，请检查网络!");
                }
            }
        });
    }

    /**
     * Must run after setContentView and before onCreate reads or fills the fields.
     */
    public void initView() {
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        edit_id_no = (EditText) findViewById(R.id.edit_id_no);
        edit_code = (EditText) findViewById(R.id.edit_code);
        ll_code_box = (LinearLayout) findViewById(R.id.ll_code_box);
        security_ly = (LinearLayout) findViewById(R.id.security_ly);
        edit_security = (EditText) findViewById(R.id.edit_security_code);
        img_code = (ImageView) findViewById(R.id.iv_showCode);
        btn_verify = (Button) findViewById(R.id.btn_verify);
    }
}
