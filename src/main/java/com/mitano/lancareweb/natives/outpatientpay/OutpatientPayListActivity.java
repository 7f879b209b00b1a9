/*
 * Shows the user's outpatient payment orders in a vertical RecyclerView, and sends a tap on a row,
 * its pay action or its refund action to the same detail screen. onCreate wires the list and the
 * adapter once. onResume reloads the orders each time the screen comes back, so the list is
 * fetched on first show and again after the detail screen closes. openDetail reads adapter
 * positions against the orders field, which holds the list last handed to the adapter.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.OutpatientPayAdapter;
import com.mitano.lancareweb.natives.entity.OutpatientListBean;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 门诊缴费订单列表: 点击订单、去支付或退款都进入订单详情页处理
 */
public class OutpatientPayListActivity extends BaseActivity implements OutpatientPayAdapter.OnItemClickListener {

    private OutpatientPayAdapter adapter;
    /**
     * Starts empty, so openDetail rejects every position until the first response arrives. Each
     * successful load replaces the whole list.
     */
    private List<OutpatientListBean> orders = new ArrayList<>();
    /**
     * Visible only when the latest load produced no orders.
     */
    private TextView txt_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outpatient_pay_list_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("门诊缴费");
        TitleLayout.setBackEvent(this);
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_outpatient_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OutpatientPayAdapter(this);
        // The activity itself is the listener, so all three row callbacks end in openDetail.
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从详情页支付/退款返回后刷新状态
        requestOrderList();
    }

    private void requestOrderList() {
        String url = LCWebApplication.MAIN_URL + "payment/zhenhou/orders/get_order_list";
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        List<BasicNameValuePair> values = new ArrayList<>();
        // Posts with an empty parameter list. The response's data part is read as a JSON array of
        // orders.
        HttpRequest.getInstance().requestPost(url, values, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                String data = getDataFromObject(result);
                List<OutpatientListBean> list = null;
                // A payload that Gson cannot map to the list type is caught here and treated like
                // no data.
                try {
                    list = new Gson().fromJson(data, new TypeToken<List<OutpatientListBean>>() {
                    }.getType());
                } catch (Exception e) {
                    list = null;
                }
                // Gson returns null for an empty payload, and a parse failure also leaves null;
                // both become an empty list. That way orders is never null and the empty-state
                // text appears.
                orders = list == null ? new ArrayList<OutpatientListBean>() : list;
                adapter.setData(orders);
                txt_no_data.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void openDetail(int position) {
        // Guards against a stale index, e.g. position 3 after a reload has shrunk the list to two
        // rows.
        if (position < 0 || position >= orders.size())
            return;
        // The detail screen receives only the order number, under the "outpatientOrderId" extra,
        // and loads the rest itself.
        startActivity(new Intent(this, OutpatientPayDetailActivity.class)
                .putExtra("outpatientOrderId", orders.get(position).getOrderno()));
    }

    @Override
    public void onItemClick(int position) {
        openDetail(position);
    }

    @Override
    public void onPayClick(int position) {
        openDetail(position);
    }

    @Override
    public void onRefundClick(int position) {
        openDetail(position);
    }
}
