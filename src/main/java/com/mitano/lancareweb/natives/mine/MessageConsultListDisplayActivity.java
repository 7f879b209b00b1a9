/*
 * Shows the consultation messages between the current user and the user given by "ruid", and lets
 * the user send a new one. load posts both ids to UrlManager.MESSAGELISTDISPLAY and replaces the
 * whole list with the returned "data" array. sendMessage posts the typed text to
 * UrlManager.ASKDOCTOR and, when "res" is 1, clears the input and calls load again. Each request
 * builds a fresh FinalHttp client and shows the shared progress dialog, which its callbacks close.
 */
package com.mitano.lancareweb.natives.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.MessageEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 与某位用户 ("ruid") 的健康咨询往来消息；发送的内容以咨询提问 (ASKDOCTOR) 发给对方
 */
public class MessageConsultListDisplayActivity extends BaseActivity {

    /**
     * The adapter's backing list, refilled from scratch on each successful load.
     */
    private final List<MessageEntity> messages = new ArrayList<>();
    private ArrayAdapter<MessageEntity> adapter;
    private TextView txt_no_result;
    private EditText edit_message;
    private String ruid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_consult_display_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("健康咨询");
        TitleLayout.setBackEvent(this);
        txt_no_result = (TextView) findViewById(R.id.txt_no_result);
        edit_message = (EditText) findViewById(R.id.edit_message);
        // simple_list_item_2 supplies two text views. text1 is passed so the base getView can bind
        // a view, and the override then writes both lines itself: "name: content" above the add
        // time.
        adapter = new ArrayAdapter<MessageEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                MessageEntity message = messages.get(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(message.getFullname() + ": " + message.getContent());
                ((TextView) view.findViewById(android.R.id.text2)).setText(message.getAddtime());
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_search_result)).setAdapter(adapter);
        // A missing extra becomes "", which is still sent as both receiver_id and ruid.
        ruid = getIntent().getStringExtra("ruid") == null ? "" : getIntent().getStringExtra("ruid");
        load();
    }

    private static FinalHttp http() {
        // Each request gets a new client that carries the current cookie string and user agent,
        // with a 20-second timeout (20 * 1000 ms).
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        return finalHttp;
    }

    /** 发送：与医生端 ChatDisplayActivity 相同的咨询提问参数，成功后重新加载往来消息 */
    public void sendMessage(View view) {
        // Whitespace-only input is refused, but the text actually sent is not trimmed.
        if (edit_message.getText().toString().trim().isEmpty()) {
            Tool.showToast(this, "请输入发送内容!");
            return;
        }
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("content", edit_message.getText().toString());
        params.put("uid", Constant.getUserId(this));
        params.put("receiver_id", ruid);
        params.put("is_pub", "0");
        params.put("type_bid", "0");
        params.put("api", "android");
        params.put("askid", "0");
        // Both callbacks close this dialog, so a send ends with it dismissed whatever the outcome.
        DialogUtil.getInstance().show(this, "发送中...");
        http().post(UrlManager.ASKDOCTOR, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(MessageConsultListDisplayActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                // A reply that is not JSON shows "数据错误" and keeps the typed text in place.
                JSONObject object = null;
                try {
                    object = new JSONObject(o.toString());
                } catch (Exception e) {
                    Tool.showToast(MessageConsultListDisplayActivity.this, "数据错误");
                    return;
                }
                // optInt gives 0 when "res" is missing or not numeric. That takes the error
                // branch, which shows "msg", empty if absent.
                if (object.optInt("res") == 1) {
                    edit_message.getText().clear();
                    load();
                } else {
                    Tool.showToast(MessageConsultListDisplayActivity.this, object.optString("msg"));
                }
            }
        });
    }

    private void load() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("ruid", ruid);
        DialogUtil.getInstance().show(this, "正在加载...");
        http().post(UrlManager.MESSAGELISTDISPLAY, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(MessageConsultListDisplayActivity.this, "网络请求失败");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                // Cleared before parsing, so a bad reply or a "res" other than 1 leaves an empty
                // list rather than stale rows.
                messages.clear();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    // Gson maps each element of "data" into a MessageEntity. The org.json array is
                    // turned back into text first so Gson can read it.
                    if (object.optInt("res") == 1 && object.optJSONArray("data") != null) {
                        List<MessageEntity> list = new Gson().fromJson(object.optJSONArray("data").toString(),
                                new TypeToken<List<MessageEntity>>() {
                                }.getType());
                        messages.addAll(list);
                    }
                } catch (Exception e) {
                    Tool.showToast(MessageConsultListDisplayActivity.this, "数据错误");
                }
                // Runs after a good or a bad reply alike, so the empty-state text matches the
                // list. A network failure leaves the old list and its state as they were.
                adapter.notifyDataSetChanged();
                txt_no_result.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
