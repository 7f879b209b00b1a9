/*
 * Shows one of two coupon lists, chosen by tab. Each tab change stores the tab, updates both
 * labels and sends a POST to that tab's URL. Replies refill the shared coupons list that
 * CouponAdapter reads, and replies meant for a tab that is no longer selected are dropped. Tapping
 * a row copies the coupon's fields into an Intent for CouponDisplay. A static callback, registered
 * in onCreate and cleared in onDestroy, reloads the current tab.
 */
package com.mitano.lancareweb.natives.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡券中心: tab 1 领券中心(可领取的券), tab 2 我的卡券. 点击进入 CouponDisplay;
 * 在券详情中使用商城券时以 RESULT_OK 和 "resultCode" 0 返回, 由首页切换到商城
 */
public class ReceiveFrameActivity extends BaseActivity {

    /**
     * TAB_MINE is also the value checked in the launching Intent's "tab" extra.
     */
    private static final int TAB_RECEIVE = 1;
    private static final int TAB_MINE = 2;
    /**
     * Matched in onActivityResult to recognise the CouponDisplay result.
     */
    private static final int REQUEST_COUPON = 1;

    private TextView txt_tab_receive, txt_tab_mine, txt_no_coupon;
    private final List<JSONObject> coupons = new ArrayList<>();
    private CouponAdapter adapter;
    /**
     * Current tab. loadCoupons reads it to pick the URL, and its callback compares it against the
     * tab captured when the request was sent.
     */
    private int tab = TAB_RECEIVE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receive_frame_layout);
        txt_tab_receive = (TextView) findViewById(R.id.txt_tab_receive);
        txt_tab_mine = (TextView) findViewById(R.id.txt_tab_mine);
        txt_no_coupon = (TextView) findViewById(R.id.txt_no_coupon);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_tab_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_RECEIVE);
            }
        });
        txt_tab_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_MINE);
            }
        });
        ListView lv_coupon = (ListView) findViewById(R.id.lv_coupon);
        adapter = new CouponAdapter();
        lv_coupon.setAdapter(adapter);
        lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes coupons directly, because the adapter lists rows in list
                // order.
                openCoupon(coupons.get(position));
            }
        });
        // 领取成功后刷新当前列表
        CouponDisplay.setCallback(new CouponDisplay.Callback() {
            @Override
            public void call() {
                loadCoupons();
            }
        });
        // Any extra other than TAB_MINE, including a missing one, opens the receive tab: 2 gives
        // TAB_MINE, while 5 or no extra gives TAB_RECEIVE.
        selectTab(getIntent().getIntExtra("tab", TAB_RECEIVE) == TAB_MINE ? TAB_MINE : TAB_RECEIVE);
    }

    /**
     * Sets the selected state and text colour of both labels, so only one looks selected, then
     * reloads. Choosing the tab already shown still sends a new request.
     */
    private void selectTab(int newTab) {
        tab = newTab;
        txt_tab_receive.setSelected(tab == TAB_RECEIVE);
        txt_tab_mine.setSelected(tab == TAB_MINE);
        txt_tab_receive.setTextColor(tab == TAB_RECEIVE ? 0xFF2F80ED : 0xFF333333);
        txt_tab_mine.setTextColor(tab == TAB_MINE ? 0xFF2F80ED : 0xFF333333);
        loadCoupons();
    }

    private void loadCoupons() {
        // Captured so the callback can detect a tab switch. For example, a request sent on tab 1
        // followed by a tap on tab 2 gives requestTab 1 against tab 2, so that reply is dropped.
        final int requestTab = tab;
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        DialogUtil.getInstance().show(this, "正在加载...");
        // Only the URL depends on the tab; both tabs send the same uid parameter.
        finalHttp.post(tab == TAB_MINE ? UrlManager.MINECONPON : UrlManager.MYRECEIVECOUPONS, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the current list is kept and the empty-state label is not updated.
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(ReceiveFrameActivity.this, "网络请求失败");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The dialog is closed before the staleness check, so a dropped reply still closes
                // it.
                DialogUtil.getInstance().close();
                if (requestTab != tab)
                    return;
                // Cleared before parsing, so a res other than 1, a missing data array or bad JSON
                // ends with an empty list and the no-coupon label. Rows parsed before a bad
                // element stay in the list.
                coupons.clear();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    JSONArray array = object.optInt("res") == 1 ? object.optJSONArray("data") : null;
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++)
                            coupons.add(array.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    Tool.showToast(ReceiveFrameActivity.this, "数据错误");
                }
                adapter.notifyDataSetChanged();
                txt_no_coupon.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void openCoupon(JSONObject coupon) {
        Intent intent = new Intent(this, CouponDisplay.class);
        // Each of these fields is passed as a string through optString, so a missing key arrives
        // as an empty string and a number arrives as its text.
        String[] keys = {"id", "title", "endtime", "explains", "coupon_img", "is_active", "quantity", "rob",
                "couno", "type", "cardCost", "balance", "balanceSur", "url"};
        for (String key : keys)
            intent.putExtra(key, coupon.optString(key));
        // These two are passed as ints; a missing key gives 0.
        intent.putExtra("limituser", coupon.optInt("limituser"));
        intent.putExtra("op", coupon.optInt("op"));
        startActivityForResult(intent, REQUEST_COUPON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request closes the screen; a cancel leaves the list open.
        if (requestCode == REQUEST_COUPON && resultCode == RESULT_OK) {
            // 使用商城券: 回到首页并切换到商城
            setResult(RESULT_OK, new Intent().putExtra("resultCode", 0));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static callback so a later coupon action no longer reloads this destroyed
        // activity.
        CouponDisplay.setCallback(null);
        super.onDestroy();
    }

    private class CouponAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when none is recycled. All three texts are set on every bind,
            // and the end time is formatted through StringUtil.TimeStampToYear.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.receive_coupon_item, parent, false);
            JSONObject coupon = coupons.get(position);
            ((TextView) convertView.findViewById(R.id.txt_coupon_title)).setText(coupon.optString("title"));
            ((TextView) convertView.findViewById(R.id.txt_coupon_balance)).setText(coupon.optString("balance"));
            ((TextView) convertView.findViewById(R.id.txt_coupon_end_time)).setText("有效期至 : " + StringUtil.TimeStampToYear(coupon.optString("endtime")));
            return convertView;
        }
    }
}
