/*
 * Builds a dialog in which the user asks for an SMS verification code for a phone number and then
 * submits that code together with relation details to the server. Every view, the dialog, the
 * countdown timer and the context are held in static fields. These are filled by Builder, which
 * must be constructed and then created before any button is used. Tapping the code link sends the
 * SMS request and starts a once-per-second TimerTask that posts to a Handler, which updates the
 * countdown label. Confirm validates that a code was entered and calls checkPhone, which dismisses
 * the dialog on success.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.SearchMemberActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileDialog extends Dialog {

    public MobileDialog(Context context, int theme) {

        super(context, theme);
    }

    /**
     * These static views are reassigned on each Builder.create call, so the code only ever works
     * against the most recently created dialog.
     */
    static StandardDialog dialog;
    static TextView txt_mobile;
    static EditText verification_code;
    static Button btn_cancel, btn_ok;
    static TextView code;

    /**
     * Posts the entered code with the user id and the member and relation values to
     * CHECK_PHONE_TYPE, sending the stored cookie string and a 20-second timeout. A progress
     * dialog stays open until either callback closes it.
     */
    private static void checkPhone(String mid, String mobile, String relation, String relationtype, String spaceid) {

        DialogUtil.getInstance().show(_context, "正在验证....");
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();

        ajaxParams.put("uid", Constant.getUserId(LCWebApplication.getApp()));
        ajaxParams.put("mid", mid);
        ajaxParams.put("code", verification_code.getText().toString());
        ajaxParams.put("mobile", (mobile));
        ajaxParams.put("relation", relation);
        ajaxParams.put("relationtype", relationtype);
        ajaxParams.put("spaceid", spaceid);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);

        fh.post(UrlManager.CHECK_PHONE_TYPE, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(_context, "请求失败，请检查网络!");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    JSONObject obj = new JSONObject(t.toString());
                    // Only res values 1 and 0 produce feedback. On 1, the search screen is closed
                    // if it is open and this dialog is dismissed. On 0, the server message is
                    // shown and the dialog stays open so the user can retry.
                    if (obj.getInt("res") == 1) {
                        Tool.showToast(_context, obj.optString("msg"));
                        if (SearchMemberActivity._activity != null) SearchMemberActivity._activity.finish();
                        dialog.dismiss();
                    } else if (obj.getInt("res") == 0) Tool.showToast(_context, obj.optString("msg"));
                } catch (JSONException e1) {
                    DialogUtil.getInstance().close();
                    e1.printStackTrace();
                    Tool.showToast(_context, "请求失败，请检查网络!");
                }
            }
        });

    }

    /**
     * A single shared Timer thread runs every countdown task. Earlier tasks are cancelled before a
     * new one is scheduled, but the Timer itself is reused.
     */
    private static Timer timer = new Timer();
    private static TimerTask task;
    /**
     * Seconds left in the countdown. It is reset to 60 on each code request and decremented once
     * per handled tick.
     */
    private static int countTime = 60;
    public static final int COUNT_TIME = 0;
    static Context _context;
    /**
     * TimerTask.run executes on the Timer thread, so it only posts COUNT_TIME here. This Handler
     * updates the code label on the thread whose Looper it was created with.
     */
    private static Handler resultHandler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case COUNT_TIME:
                    // The first tick fires right away with countTime at 60 and shows 60. The 61st
                    // tick sees 0, re-enables the link, restores its text and cancels the task.
                    // That takes about 60 seconds at one tick per second.
                    if (countTime <= 0) {
                        code.setEnabled(true);
                        code.setTextColor(_context.getResources().getColor(R.color.register_button_color));
                        code.setText("获取验证码");
                        task.cancel();
                    } else {
                        code.setText(countTime + "秒后重试");
                        code.setTextColor(_context.getResources().getColor(R.color.register_button_color));
                    }
                    countTime--;
                    break;
            }
        }
    };

    /**
     * Requests an SMS code for the given number from GETCODENEW. Every failure path re-enables the
     * code link and cancels the countdown task, so the user can ask again at once.
     */
    public static void sendMessage(String mobile) {

        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();

        ajaxParams.put("mobile", mobile);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GETCODENEW, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                code.setEnabled(true);
                code.setText("获取验证码");
                task.cancel();
                Tool.showToast(_context, "网络错误，请检查网络!");
            }

            @Override
            public void onSuccess(Object t) {

                super.onSuccess(t);
                try {
                    // If the response carries a cookie, it is copied into the WebView
                    // CookieManager for MAIN_URL, so later web requests share that session.
                    if (!Tool.getResponeCookie(fh).equals("")) CookieManager.getInstance()
                            .setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    JSONObject obj = new JSONObject(t.toString());
                    if (obj.getInt("res") == 1) {
                        JSONObject data = obj.getJSONObject("data");
                        Tool.showToast(_context, data.getString("msg"));
                    } else {
                        code.setEnabled(true);
                        code.setText("获取验证码");
                        task.cancel();
                        if (obj.isNull("data")) {
                            Tool.showToast(_context, obj.getString("msg"));
                        } else {
                            Tool.showToast(_context, obj.getJSONObject("data").getString("msg"));
                        }

                    }
                } catch (Exception e) {
                    code.setEnabled(true);
                    code.setText("获取验证码");
                    task.cancel();
                    Tool.showToast(_context, "网络错误，请检查网络!");
                }

            }
        });
    }

    /**
     * Collects button texts and request parameters. create() then builds the dialog and stores it
     * in MobileDialog's static fields. Set the parameters before create, because the click
     * handlers read the Builder's fields when they fire.
     */
    public static class Builder {

        private Context context;
        private OnDialogClickListener onDialogClickListener;

        private String yesMessage, noMessage;

        /**
         * Also records the context in the static _context field, which the toasts and the
         * countdown colour lookup use.
         */
        public Builder(Context context) {

            MobileDialog._context = context;
            this.context = context;
        }

        public Builder setConfirmButton(String yesMessage) {

            this.yesMessage = yesMessage;
            return this;
        }

        public Builder setCancleButton(String noMessage) {

            this.noMessage = noMessage;
            return this;
        }

        String mid;
        String mobile;
        String relation;
        String relationtype;
        String spaceid;
        String fullMobile;

        /**
         * mobile is only displayed in txt_mobile, while fullMobile is the number sent both for the
         * SMS request and for the check.
         */
        public Builder setParameter(String mid, String mobile, String relation, String relationtype, String spaceid,
                                    String fullMobile) {

            this.mid = mid;
            this.mobile = mobile;
            this.relation = relation;
            this.relationtype = relationtype;
            this.spaceid = spaceid;
            this.fullMobile = fullMobile;
            return this;
        }

        public Builder setDialogListener(OnDialogClickListener onDialogClickListener) {

            this.onDialogClickListener = onDialogClickListener;
            return this;
        }

        /**
         * Each call replaces the static dialog and view references, so an earlier dialog's buttons
         * then act on the newest one.
         */
        public StandardDialog create() {

            dialog = new StandardDialog(context, R.style.MyDialog);
            Window dialogWindow = dialog.getWindow();
            // Pads the window 30dp on the left and right and sets the width to match parent, which
            // leaves a 30dp margin on each side of the screen.
            dialogWindow.getDecorView()
                    .setPadding(MeasureUtil.dp(context, 30), 0, MeasureUtil.dp(context, 30), 0);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(layoutParams);

            View view = LayoutInflater.from(context).inflate(R.layout.dentityard_dialog, null);
            txt_mobile = (TextView) view.findViewById(R.id.txt_mobile);
            verification_code = (EditText) view.findViewById(R.id.verification_code);
            btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            btn_ok = (Button) view.findViewById(R.id.btn_ok);
            code = (TextView) view.findViewById(R.id.code);

            // show the mobile number, then set the confirm button
            if (!TextUtils.isEmpty(mobile)) txt_mobile.setText(mobile);

            // The confirm button appears only when a text was set. Otherwise it is hidden and has
            // no click handler, and checkPhone cannot be reached.
            if (!TextUtils.isEmpty(yesMessage)) {
                btn_ok.setText(yesMessage);
                btn_ok.setVisibility(View.VISIBLE);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // An empty code is rejected locally with a toast, and no request is sent.
                        if (TextUtils.isEmpty(verification_code.getText().toString())) {
                            Tool.showToast(_context, "验证码不能为空");
                            return;
                        }
                        checkPhone(mid, fullMobile, relation, relationtype, spaceid);
                    }
                });
            } else {
                // if no confirm button just set the visibility to GONE
                btn_ok.setText("");
                btn_ok.setVisibility(View.GONE);
            }
            // set the cancel button
            if (!TextUtils.isEmpty(noMessage)) {
                btn_cancel.setText(noMessage);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        dialog.dismiss();
                        // Cancelling the running countdown stops the Timer from posting further
                        // ticks after the dialog has closed.
                        if (task != null) task.cancel();
                    }
                });
            } else {
                // if no cancel button just set the visibility to GONE
                btn_cancel.setText("");
                btn_cancel.setVisibility(View.GONE);
            }
            code.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The link is disabled right after the request starts, so repeated taps cannot
                    // send several SMS requests during the countdown.
                    sendMessage(fullMobile);
                    code.setEnabled(false);

                    // Cancels any countdown still running before the 60-second counter restarts,
                    // so two tasks never tick at the same time.
                    if (task != null) task.cancel();
                    task = new TimerTask() {
                        public void run() {

                            Message message = resultHandler.obtainMessage(COUNT_TIME);
                            message.sendToTarget();
                        }
                    };
                    countTime = 60;
                    timer.schedule(task, 0, 1000);
                }
            });

            dialog.setContentView(view);
            return dialog;
        }
    }

    public interface OnDialogClickListener {

        void onConfirmClick(Dialog dialog);

        void onCancleClick(Dialog dialog);
    }
}
