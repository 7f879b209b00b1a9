/*
 * Shows the current month's appointment dates in one list and the chosen date's appointments in a
 * second list, both filled from the JSON service. onCreate wires both lists and the
 * new-appointment button, then calls loadDates. Its callback picks a date and calls loadOrders,
 * which stores that date in selectedDate and refills the second list. The detail and
 * new-appointment screens are opened with startActivityForResult. Any RESULT_OK on return runs
 * loadDates again, and that reload re-queries the remembered date instead of jumping back to the
 * first one.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.http.RetrofitHttp.HttpHelper;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.ListOrderEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 用户的陪检预约: 列出本月有预约的日期, 选择日期查看当天的预约, 点击预约查看详情; 可发起新的预约
 */
public class DAMemberActivity extends BaseActivity {

    private static final int REQUEST_APPOINT = 1;
    private static final int REQUEST_DETAIL = 2;

    /**
     * These are the lists handed to the adapters in onCreate. They are final so the callbacks
     * clear and refill them in place and then call notifyDataSetChanged, because an adapter only
     * reflects changes to the list it was built on.
     */
    private final List<String> dates = new ArrayList<>();
    private final List<ListOrderEntity> orders = new ArrayList<>();
    private ArrayAdapter<String> dateAdapter;
    private ArrayAdapter<ListOrderEntity> orderAdapter;
    private TextView txt_no_appoint;
    /**
     * Null until a date has been loaded once; after that loadDates reuses it, so a refresh keeps
     * the user on the same day.
     */
    private String selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_member_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("我的陪检预约");
        TitleLayout.setBackEvent(this);
        txt_no_appoint = (TextView) findViewById(R.id.txt_no_appoint);
        ListView lv_dates = (ListView) findViewById(R.id.lv_appoint_dates);
        dateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dates);
        lv_dates.setAdapter(dateAdapter);
        lv_dates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadOrders(dates.get(position));
            }
        });
        ListView lv_orders = (ListView) findViewById(R.id.lv_appoint_orders);
        // super.getView inflates simple_list_item_1, whose root is a TextView, so the cast below
        // holds. The text set there replaces the adapter's default toString text with the check
        // time, two spaces, then the check name.
        orderAdapter = new ArrayAdapter<ListOrderEntity>(this, android.R.layout.simple_list_item_1, orders) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ListOrderEntity order = orders.get(position);
                ((TextView) view).setText(order.getCheck_date_time() + "  " + order.getCheck_name());
                return view;
            }
        };
        lv_orders.setAdapter(orderAdapter);
        lv_orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the row's apply id so the detail screen opens that appointment.
                startActivityForResult(new Intent(DAMemberActivity.this, DExplainDetailActivity.class)
                        .putExtra(DExplainDetailActivity.APPLY_ID, orders.get(position).getApply_id()), REQUEST_DETAIL);
            }
        });
        findViewById(R.id.btn_new_appoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(DAMemberActivity.this, AppointCheckActivity.class), REQUEST_APPOINT);
            }
        });
        loadDates();
    }

    private void loadDates() {
        // Queries by the current month, formatted as a four-digit year, a dash and a two-digit
        // month, so dates in other months are never requested here.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(Calendar.getInstance().getTime());
        HttpHelper.getJsonService().getDDFAOAppointList(month).enqueue(new ResultCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                dates.clear();
                // A null payload counts as no dates, so the empty-state text becomes visible.
                if (data != null)
                    dates.addAll(data);
                dateAdapter.notifyDataSetChanged();
                txt_no_appoint.setVisibility(dates.isEmpty() ? View.VISIBLE : View.GONE);
                // The date last chosen wins, and the first returned date is used only if none was
                // chosen. With no dates and nothing chosen, the appointments list keeps whatever
                // it showed before.
                if (selectedDate != null)
                    loadOrders(selectedDate);
                else if (!dates.isEmpty())
                    loadOrders(dates.get(0));
            }
        });
    }

    private void loadOrders(String date) {
        // Set before the request, so a later loadDates refresh re-queries this date even if this
        // response never arrives.
        selectedDate = date;
        HttpHelper.getJsonService().getDDFAOAppointDate(date).enqueue(new ResultCallBack<List<ListOrderEntity>>() {
            @Override
            public void onSuccess(List<ListOrderEntity> data) {
                orders.clear();
                // Null data clears the list, the same as a day with no appointments.
                if (data != null)
                    orders.addAll(data);
                orderAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * requestCode is not checked, so REQUEST_APPOINT and REQUEST_DETAIL both trigger the same
     * reload. Any result other than RESULT_OK leaves both lists as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 新预约或在详情中取消/修改后刷新
            loadDates();
        }
    }
}
