/*
 * Loads the current user's consumption records with one POST when the screen is created and shows
 * them in a list. The response callback fills the shared records list, and the anonymous adapter
 * reads that list on each refresh. An empty-state label appears when no rows remain. A loading
 * dialog opens before the request and is closed on both success and failure.
 */
package com.mitano.lancareweb.natives.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
 * 消费明细: 每条显示名称、金额和时间
 */
public class ConsumptionActivity extends BaseActivity {

    /**
     * Shared with the adapter. It is changed only in the success callback, and the adapter is
     * notified after each change.
     */
    private final List<JSONObject> records = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView txt_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consumption_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("消费明细");
        TitleLayout.setBackEvent(this);
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        ListView lv = (ListView) findViewById(R.id.lv_consumption);
        // Rows are recycled: a row is inflated only when convertView is null, and all three texts
        // are set every time so a reused row shows no old values. optString yields an empty string
        // for a missing key.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return records.size();
            }

            @Override
            public Object getItem(int position) {
                return records.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = getLayoutInflater().inflate(R.layout.consumption_item, parent, false);
                JSONObject record = records.get(position);
                ((TextView) convertView.findViewById(R.id.txt_consumption_title)).setText(record.optString("title"));
                ((TextView) convertView.findViewById(R.id.txt_consumption_amount)).setText(record.optString("amount"));
                ((TextView) convertView.findViewById(R.id.txt_consumption_time)).setText(record.optString("time"));
                return convertView;
            }
        };
        lv.setAdapter(adapter);
        // Runs after setAdapter, so the success callback always has an adapter to notify.
        loadRecords();
    }

    private void loadRecords() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        DialogUtil.getInstance().show(this, "正在加载...");
        finalHttp.post(UrlManager.XIAOFEI, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(ConsumptionActivity.this, "网络请求失败");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                // Cleared before parsing. A reply such as {"res":0}, one with no data array, or
                // one with bad JSON ends with an empty list and shows the no-data label.
                records.clear();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    JSONArray array = object.optInt("res") == 1 ? object.optJSONArray("data") : null;
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++)
                            records.add(array.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    // Rows parsed before a bad element stay in the list and are still shown.
                    Tool.showToast(ConsumptionActivity.this, "数据错误");
                }
                adapter.notifyDataSetChanged();
                txt_no_data.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
