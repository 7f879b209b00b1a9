/*
 * Shows one verification question with its answer choices as a single-choice list and posts the
 * chosen answer to the server. onCreate reads a VerificationBean from the "question" extra, copies
 * its answers into the list behind the adapter and records each tap in selected. The submit button
 * calls submit, which rejects an empty choice and sends the answer with the user id and the
 * spaceid, mid, relation and relationtype extras. The activity finishes only when the JSON reply
 * has res equal to 1; otherwise the server's msg is shown and the user can pick again.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.newbean.VerificationBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加家庭成员的问答验证: 显示问题 ("question" 为 VerificationBean), 选择答案后提交, 通过后成员加入家庭空间
 */
public class QuestionVerificationActivity extends BaseActivity {

    /**
     * Index of the tapped answer in answers; -1 means nothing is picked yet, which submit rejects.
     */
    private int selected = -1;
    /**
     * Backs the adapter directly, so it is filled before setAdapter and stays index-aligned with
     * the rows; answers.get(selected) then sends the tapped text.
     */
    private final List<String> answers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_verification_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("问题验证");
        TitleLayout.setBackEvent(this);
        // The shared verification layout also holds a code-entry box, hidden here because this
        // screen verifies by answer rather than by code.
        findViewById(R.id.ll_code_box).setVisibility(View.GONE);
        VerificationBean bean = (VerificationBean) getIntent().getSerializableExtra("question");
        // With no bean the list stays empty, so selected stays -1 and submit keeps asking for a
        // choice.
        if (bean != null) {
            ((TextView) findViewById(R.id.txt_verify_tip)).setText(bean.getQuestion());
            if (bean.getAnswers() != null)
                answers.addAll(bean.getAnswers());
        }
        ListView lv_answers = (ListView) findViewById(R.id.lv_answers);
        lv_answers.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_answers.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, answers));
        lv_answers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match answers indices, e.g. tapping the third row sets 2 and
                // submit sends answers.get(2).
                selected = position;
            }
        });
        findViewById(R.id.btn_verify_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        if (selected < 0) {
            Tool.showToast(this, "请选择答案");
            return;
        }
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        // Missing int extras fall back to 0 and missing string extras below to an empty string, so
        // every parameter is always sent.
        params.put("spaceid", String.valueOf(getIntent().getIntExtra("spaceid", 0)));
        params.put("mid", String.valueOf(getIntent().getIntExtra("mid", 0)));
        String relation = getIntent().getStringExtra("relation");
        String relationtype = getIntent().getStringExtra("relationtype");
        params.put("relation", relation == null ? "" : relation);
        params.put("relationtype", relationtype == null ? "" : relationtype);
        params.put("answer", answers.get(selected));
        FinalHttp finalHttp = new FinalHttp();
        // The session cookie and the app's user agent go with the request so it is made as the
        // logged-in user.
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        // The progress dialog is closed in both callbacks, so each outcome dismisses it.
        DialogUtil.getInstance().show(this, "正在提交...");
        finalHttp.post(UrlManager.CHECK_QUESTION_TYPE, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(QuestionVerificationActivity.this, "网络请求失败");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    // msg is shown whatever res is; a body that is not a JSON object falls to the
                    // catch and shows a data error.
                    JSONObject object = new JSONObject(o.toString());
                    Tool.showToast(QuestionVerificationActivity.this, object.optString("msg"));
                    if (object.optInt("res") == 1)
                        finish();
                } catch (JSONException e) {
                    Tool.showToast(QuestionVerificationActivity.this, "数据错误");
                }
            }
        });
    }
}
