/*
 * Lets the user rename their nickname in a group. onCreate takes the group id and current name
 * from the intent extras and prefills the field. Save posts gid and nickname with the cookie and
 * user-agent headers and shows a progress dialog until the reply arrives. When res is 1, the
 * field's text is pushed into GroupSetActivity's nickname label, if that screen's static instance
 * exists, and the screen closes. Otherwise the server's msg is shown.
 */
package com.mitano.lancareweb.natives.chat;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.StringUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class EditGroupNickNameActivity extends BaseActivity {

        /**
         * 返回
         */
        @BindView(R.id.back_button)
        LinearLayout back_button;

        /**
         * 保存
         */
        @BindView(R.id.ll_save)
        LinearLayout ll_save;

        //昵称输入框
        @BindView(R.id.edit_name)
        EditText edit_name;

        /**
         * gid is sent with the request; gName is only used to prefill the field.
         */
        String gid;
        String gName;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.edit_group_nickname_layout);
                ButterKnife.bind(this);

                // getExtras() returns null when the intent carries no extras, so both keys must be
                // supplied or this throws NullPointerException.
                gid = getIntent().getExtras().getString("gid");
                gName =  getIntent().getExtras().getString("gName");
                edit_name.setText(gName);
                // Puts the cursor after the prefilled text.
                edit_name.setSelection(edit_name.getText().length());
        }

        @OnClick({R.id.back_button,R.id.ll_save})
        public void onClick(View v) {
                switch (v.getId()) {
                        case R.id.back_button:
                                finish();
                                break;
                        case R.id.ll_save :
                                editName();
                                break;
                }
        }

        /**
         * 保存
         */
        public void editName()
        {
                // An empty nickname stops here with a toast, and no request or dialog is shown.
                if(StringUtils.isEmpty(edit_name.getText().toString()))
                {
                        Utils.showTextToast(this,"请输入昵称！");
                        return;
                }
                // The dialog is closed on every callback path below, including a parse failure.
                DialogUtil.getInstance().show(this,"修改中...");
                AjaxParamsHeaders params = new AjaxParamsHeaders();
                params.put("gid", gid);
                params.put("nickname", edit_name.getText().toString());
                FinalHttp fh = new FinalHttp();
                // The same user-agent value is sent under two header names, alongside the cookie
                // string from Tool.
                fh.addHeader("Cookie", Tool.getCookieString());
                fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
                fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
                // The timeout is 20,000 ms.
                fh.configTimeout(1000 * 20);
                fh.post(UrlManager.SETNICKNACK, params, new AjaxCallBack<Object>() {

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                DialogUtil.getInstance().close();
                                Tool.showToast(EditGroupNickNameActivity.this, "数据请求失败，请检查网络");
                        }

                        @Override
                        public void onSuccess(Object t) {
                                super.onSuccess(t);
                                DialogUtil.getInstance().close();
                                try {
                                        // A non-empty response cookie is copied into the WebView
                                        // cookie store for MAIN_URL; an empty string means nothing
                                        // is copied.
                                        if(!Tool.getResponeCookie(fh).equals("")){
                                                CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                                        }
                                        // The reply must be JSON with an int res and a string msg;
                                        // a missing key throws JSONException, handled below.
                                        JSONObject json = new JSONObject(t.toString());
                                        if (json.getInt("res") == 1) {
                                                Tool.showToast(EditGroupNickNameActivity.this, json.getString("msg"));

                                                // The static reference is null when the group
                                                // settings screen is not alive, and then only this
                                                // screen closes.
                                                if(GroupSetActivity._activity != null)
                                                {
                                                        // Shows the locally typed text, not a value from the
                                                        // reply.
                                                        GroupSetActivity._activity.txt_group_nackname.setText(edit_name.getText().toString());
                                                }
                                                finish();
                                        } else {
                                                Tool.showToast(EditGroupNickNameActivity.this, json.getString("msg"));
                                        }

                                } catch (JSONException e) {
                                        e.printStackTrace();
                                        DialogUtil.getInstance().close();
                                        // A malformed reply gets the same message as a network
                                        // failure.
                                        Tool.showToast(EditGroupNickNameActivity.this, "数据请求失败，请检查网络");
                                }
                        }
                });
        }
}
