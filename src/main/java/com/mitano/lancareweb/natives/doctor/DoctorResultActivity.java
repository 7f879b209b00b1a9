/*
 * Shows doctors that match a keyword passed in the launching Intent under "keyword". onCreate
 * binds a two-line list to the doctors list and then calls search. search posts the keyword and
 * the stored city code to the doctor-search endpoint, with cookie and user-agent headers, while a
 * loading dialog shows. On success, the callback refills doctors from the "data" array when "res"
 * is 1, refreshes the adapter, and shows the no-result text if the list ends up empty. Tapping a
 * row opens DisplayActivity with that doctor's link, or shows a toast when the link is empty.
 */
package com.mitano.lancareweb.natives.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.DoctorEntity;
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
 * 医生搜索结果: 按关键字 ("keyword") 搜索医生, 点击打开医生主页
 */
public class DoctorResultActivity extends BaseActivity {

    /**
     * Backing list shared by the adapter, the click listener and the success callback. It changes
     * only in onSuccess, and each change is followed by notifyDataSetChanged, so the list view
     * stays in step with it.
     */
    private final List<DoctorEntity> doctors = new ArrayList<>();
    private ArrayAdapter<DoctorEntity> adapter;
    private TextView txt_no_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("医生");
        TitleLayout.setBackEvent(this);
        txt_no_result = (TextView) findViewById(R.id.txt_no_result);
        ListView lv = (ListView) findViewById(R.id.lv_search_result);
        // super.getView first puts the item's toString into text1. Both text views are then
        // overwritten with the full name and the about_me text, so the row never shows the
        // toString output.
        adapter = new ArrayAdapter<DoctorEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1, doctors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(doctors.get(position).getFullname());
                ((TextView) view.findViewById(android.R.id.text2)).setText(doctors.get(position).getAbout_me());
                return view;
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes doctors directly, which matches the rows only while no header
                // views are added to the list.
                String link = doctors.get(position).getLink();
                // TextUtils.isEmpty treats both a null link and an empty link as missing.
                if (TextUtils.isEmpty(link)) {
                    Tool.showToast(DoctorResultActivity.this, "暂无医生主页");
                    return;
                }
                startActivity(new Intent(DoctorResultActivity.this, DisplayActivity.class).putExtra("url", link));
            }
        });
        // getStringExtra returns null when the extra is absent; search then sends an empty
        // keyword.
        search(getIntent().getStringExtra("keyword"));
    }

    private void search(String keyword) {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("keyword", keyword == null ? "" : keyword);
        // The city filter is read from the stored "city_code" value on every search.
        params.put("cityid", Constant.getValue(this, "city_code"));
        FinalHttp finalHttp = new FinalHttp();
        // Each search builds a new client carrying the app's cookie string and user agent.
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 20 * 1000 gives a 20 000 ms timeout.
        finalHttp.configTimeout(20 * 1000);
        // Both onFailure and onSuccess close this dialog, so every finished request dismisses it.
        DialogUtil.getInstance().show(this, "正在加载...");
        finalHttp.post(UrlManager.FINDDOCTOR, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure, doctors is not cleared, so rows from an earlier result stay visible
                // and the no-result text keeps its state.
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(DoctorResultActivity.this, "网络请求失败");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                // Clearing before parsing means a parse error or a non-1 "res" leaves an empty
                // list and shows the no-result text.
                doctors.clear();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    // For example, {"res":1,"data":[...]} fills the list, while {"res":0} or a
                    // missing "data" leaves it empty with no toast.
                    if (object.optInt("res") == 1 && object.optJSONArray("data") != null) {
                        // Gson maps each array element onto DoctorEntity by field name. addAll
                        // runs only after the whole array has converted, so a failure adds
                        // nothing.
                        List<DoctorEntity> list = new Gson().fromJson(object.optJSONArray("data").toString(),
                                new TypeToken<List<DoctorEntity>>() {
                                }.getType());
                        doctors.addAll(list);
                    }
                } catch (Exception e) {
                    Tool.showToast(DoctorResultActivity.this, "数据错误");
                }
                // Runs after success, empty data or a parse error alike.
                adapter.notifyDataSetChanged();
                txt_no_result.setVisibility(doctors.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
