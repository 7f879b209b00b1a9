/*
 * Lists the members linked to the signed-in user. onCreate binds a two-line list of raw JSONObject
 * rows showing "fullname" and "mobile", then calls loadMembers. loadMembers posts the current user
 * id as "docid" to the member-list endpoint, with cookie and user-agent headers and a loading
 * dialog. On success, the callback copies each element of "data" into members when "res" is 1,
 * refreshes the adapter and toggles the no-result text. Tapping a row starts MemberSpaceActivity
 * with that row's "uid" as "userId".
 */
package com.mitano.lancareweb.natives.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生的签约用户列表: 点击进入该用户的空间 (MemberSpaceActivity, "userId")
 */
public class MemberListActivity extends BaseActivity {

    /**
     * Rows stay as raw JSONObject and are read by key with optString, which yields "" for a
     * missing key instead of throwing.
     */
    private final List<JSONObject> members = new ArrayList<>();
    private ArrayAdapter<JSONObject> adapter;
    private TextView txt_no_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("签约用户");
        TitleLayout.setBackEvent(this);
        txt_no_result = (TextView) findViewById(R.id.txt_no_result);
        ListView lv = (ListView) findViewById(R.id.lv_search_result);
        // super.getView writes the JSONObject's toString into text1; the override replaces it with
        // the name and puts the mobile in text2.
        adapter = new ArrayAdapter<JSONObject>(this, android.R.layout.simple_list_item_2, android.R.id.text1, members) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(members.get(position).optString("fullname"));
                ((TextView) view.findViewById(android.R.id.text2)).setText(members.get(position).optString("mobile"));
                return view;
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If a row has no "uid", optString passes "" as the userId extra.
                startActivity(new Intent(MemberListActivity.this, MemberSpaceActivity.class)
                        .putExtra("userId", members.get(position).optString("uid")));
            }
        });
        loadMembers();
    }

    private void loadMembers() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // The signed-in user's id from Constant.getUserId is sent as the "docid" parameter.
        params.put("docid", Constant.getUserId(this));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 20 * 1000 gives a 20 000 ms timeout.
        finalHttp.configTimeout(20 * 1000);
        DialogUtil.getInstance().show(this, "正在加载...");
        finalHttp.post(UrlManager.GETALLMEMBER, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure, members keeps its earlier rows and the no-result text is not
                // updated.
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(MemberListActivity.this, "网络请求失败");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                // Cleared before parsing, so a non-1 "res" or a missing "data" ends with an empty
                // list and no toast.
                members.clear();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    JSONArray array = object.optInt("res") == 1 ? object.optJSONArray("data") : null;
                    if (array != null) {
                        // getJSONObject throws if an element is not an object. Rows added before
                        // that element stay in the list, and then the error toast shows.
                        for (int i = 0; i < array.length(); i++)
                            members.add(array.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    Tool.showToast(MemberListActivity.this, "数据错误");
                }
                // Runs after both a clean parse and a JSONException.
                adapter.notifyDataSetChanged();
                txt_no_result.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
