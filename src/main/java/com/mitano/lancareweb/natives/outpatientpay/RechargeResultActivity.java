/*
 * Shows the outcome of a recharge as views built in code: a title bar, a header shown only for the
 * failed result type, a list of key/value rows, and a tap-to-retry message. onCreate builds the
 * views and then calls init, which attaches the adapter, reads the result type from the launching
 * intent and sends the query. requestData posts to the recharge query endpoint. A failure shows
 * the retry message, while a success passes the returned data string to handlerResult, which
 * parses it and fills the rows. Other screens open this page through start.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.BaseAdapter;
import com.mitano.lancareweb.natives.entity.RechargeResultBean;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class RechargeResultActivity extends BaseActivity {
    private LinearLayout contentLayout;
    private TitleLayout titleLayout;
    private View errorHeaderView;
    private RecyclerView recyclerView;
    private RechargeResultAdapter adapter;
    private TextView emptyView;
    /**
     * These are the values for the resultType extra, and any value other than TYPE_SUCCESS makes
     * the failure header visible.
     */
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAILED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        titleLayout = new TitleLayout(this);
        recyclerView = new RecyclerView(this);

        errorHeaderView = getFailHeaderView();
        contentLayout.addView(titleLayout);
        contentLayout.addView(errorHeaderView);
        contentLayout.addView(recyclerView);

        emptyView = new TextView(this);
        emptyView.setText("网络请求失败，轻点屏幕重试");
        emptyView.setTextSize(13);
        emptyView.setTextColor(getResources().getColor(R.color.color_757575));
        // The 150 dp top padding places the retry message well below the title. The message starts
        // hidden and appears only after a failed request or an empty response.
        emptyView.setPadding(0,MeasureUtil.dp(RechargeResultActivity.this, 150),0,0);
        emptyView.setVisibility(View.GONE);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.addView(emptyView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentLayout);
        // init needs the fields created above, because it sets the adapter on recyclerView and the
        // visibility of errorHeaderView.
        init();
        // Tapping the retry message sends the same query again, and the message stays visible
        // until a response with data hides it.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    private void init() {
        TitleLayout.setBackEvent(this);

        adapter = new RechargeResultAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        if (CheckUtil.checkIsNull(intent)){
            finish();
        }
        // If the extra is missing, the value falls back to TYPE_SUCCESS, so the failure header
        // stays hidden.
        int resultType = intent.getIntExtra("resultType", TYPE_SUCCESS);

        errorHeaderView.setVisibility(resultType == TYPE_SUCCESS ? View.GONE : View.VISIBLE);


        requestData();
    }

    /**
     * 调用充值结果查询接口
     */
    private void requestData() {
        // The endpoint is the application's base URL with this path appended, and no parameters
        // are sent.
        String url = LCWebApplication.MAIN_URL + "payment/zhenhou/score/rechargeSelect";
        HttpRequest.getInstance().requestPost(url, null, new OnHttpRequestListenerImpl() {
            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
                // handlerResult treats a data string that CheckUtil.checkIsNull flags the same way
                // as a failed request.
                handlerResult(getDataFromObject(result));
            }

        });
    }

    /**
     * 显示结果
     */
    private void handlerResult(String dataFromObject) {
        if (CheckUtil.checkIsNull(dataFromObject)){
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        RechargeResultBean resultBean = GsonUtil.getModle(dataFromObject,RechargeResultBean.class);
        // The state string is used twice, as the page title and as the first row. The rows follow
        // the order added below: state, arrived amount, recharge amount, bonus amount, time. A
        // null or empty arrived amount becomes an empty string.
        titleLayout.setTitle(resultBean.getState());
        List<DateBean> dateBeans = new ArrayList<>();
        dateBeans.add(new DateBean("充值状态", resultBean.getState()));
        dateBeans.add(new DateBean("到账金额", TextUtils.isEmpty(resultBean.getArrivemount()) ? "" : resultBean.getArrivemount()));
        dateBeans.add(new DateBean("充值金额", resultBean.getActual_payment()));
        dateBeans.add(new DateBean("赠送金额", resultBean.getGive_pay()));
        dateBeans.add(new DateBean("充值时间", resultBean.getPaydate()));

        adapter.setData(dateBeans);
    }

    /**
     * 充值失败时显示的头部视图
     */
    private View getFailHeaderView() {

        // Inflating with no parent means the root's XML layout params are ignored, so
        // contentLayout gives the header default params when it is added.
        return LayoutInflater.from(this).inflate(R.layout.item_recharge_header,null);
    }

    /**
     * 页面跳转方法
     */
    public static void start(Context context,int resultType,String errorMsg){
        Intent intent = new Intent(context,RechargeResultActivity.class);
        intent.putExtra("resultType",resultType);
        intent.putExtra("errorMsg",errorMsg);
        context.startActivity(intent);
    }



    class RechargeResultAdapter extends BaseAdapter<DateBean, Holder> {

        public RechargeResultAdapter(Context context) {
            super(context, R.layout.item_list_key_value);
        }

        @Override
        protected Holder newHolder(View view) {
            return new Holder(view);
        }

        /**
         * The data field comes from BaseAdapter, and the row at position supplies the key and
         * value for this item.
         */
        @Override
        protected void onBind(Holder holder, int position) {
            holder.item_key_view.setKeyAndValue(data.get(position).key, data.get(position).value, false, true);
        }
    }

    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_key_view)
        KeyValueItem item_key_view;

        public Holder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills item_key_view from the row view through the matching view
            // binding class.
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Holds the label and value of one row, and the adapter reads both fields directly.
     */
    class DateBean {
        public DateBean(String key, String value) {
            this.key = key;
            this.value = value;
        }

        String key;
        String value;
    }
}
