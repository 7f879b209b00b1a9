/*
 * Shows the details of one wallet transaction, identified by the "id" intent extra. onCreate binds
 * the views, then getData asks the JSON service for that record. The Retrofit callback never
 * touches views itself: it posts a SUCCESS message carrying the TradeInfoEntity, or a bare FAIL,
 * to handlerHolder, which was built with this activity as its listener and so leads to
 * handlerMessage. handlerMessage fills the seven text views on SUCCESS and shows a toast on FAIL.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.TradeInfoEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 交易详情页面
 */

public class TradingRecodeDetailActivity extends Activity implements HandlerUtils.OnReceiveMessageListener{

    @BindView(R.id.ac_trading_detail_price)  TextView ac_trading_detail_price;
    @BindView(R.id.ac_trading_detail_state)  TextView ac_trading_detail_state;
    @BindView(R.id.ac_trading_detail_object)  TextView ac_trading_detail_object;
    @BindView(R.id.ac_trading_detail_time)  TextView ac_trading_detail_time;
    @BindView(R.id.ac_trading_detail_type)  TextView ac_trading_detail_type;
    @BindView(R.id.ac_trading_detail_num)  TextView ac_trading_detail_num;
    @BindView(R.id.ac_trading_detail_desc)  TextView ac_trading_detail_desc;
    private HandlerUtils.HandlerHolder handlerHolder;
    private String id;
    /**
     * Message codes shared by getData, which posts them, and handlerMessage, which switches on
     * them.
     */
    private final static int SUCCESS = 0x001;
    private final static int FAIL = 0x002;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_recode_detail);
        // handlerHolder must exist before getData runs, since every callback path posts through
        // it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        id=getIntent().getStringExtra("id");
        // init binds the views before the request is sent, so the fields are set by the time
        // handlerMessage fills them.
        init();
        getData();

    }

    private void init() {
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
    }
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case SUCCESS:
                if (msg.what == SUCCESS) {
                    TradeInfoEntity tradeInfoEntity = (TradeInfoEntity) msg.obj;
                    String price=tradeInfoEntity.getAmount();
                    // A status of "1" shows the amount as an outflow, so amount "12.50" is
                    // displayed as ￥-12.50; any other status leaves it unsigned.
                    if (tradeInfoEntity.getStatus().equals("1")){
                       price="-"+price;
                    }
                    ac_trading_detail_price.setText("￥"+price);
                    // The state text is always 完成, whatever the entity's status.
                    ac_trading_detail_state.setText("完成");
                    ac_trading_detail_object.setText(tradeInfoEntity.getUser_name());
                    // Appending "000" multiplies the insert date by 1000 as text, so "1600000000"
                    // becomes 1600000000000 before DateUtil.timeToDate formats it; a non-numeric
                    // value makes Long.valueOf throw NumberFormatException.
                    long time= Long.valueOf(tradeInfoEntity.getInsertdate()+"000");
                    String date= DateUtil.timeToDate(time);
                    ac_trading_detail_time.setText(date);
                    ac_trading_detail_type.setText(tradeInfoEntity.getDo_paytype());
                    ac_trading_detail_num.setText(tradeInfoEntity.getOrderno());
                    ac_trading_detail_desc.setText(tradeInfoEntity.getLog());
                }
                break;
            case FAIL:
                Toast.makeText(this, "获取交易详情失败", Toast.LENGTH_SHORT).show();
                break;


        }
    }
    public void getData(){
        HttpHelper.getJsonService().getDetail(id).enqueue(new Callback<HttpResult<TradeInfoEntity>>() {
            @Override
            public void onResponse(Call<HttpResult<TradeInfoEntity>> call, Response<HttpResult<TradeInfoEntity>> response) {
                // SUCCESS is posted only for an HTTP success whose res is 1 and whose data is
                // non-null. Any other response posts FAIL.
                if (response.isSuccessful()&&response.body()!=null&&response.body().getRes()==1){
                    TradeInfoEntity tradeInfoEntity=response.body().getData();
                    if (tradeInfoEntity!=null){
                        handlerHolder.obtainMessage(SUCCESS,tradeInfoEntity).sendToTarget();
                    } else {
                        handlerHolder.obtainMessage(FAIL).sendToTarget();
                    }
                } else {
                    handlerHolder.obtainMessage(FAIL).sendToTarget();
                }
            }

            @Override
            public void onFailure(Call<HttpResult<TradeInfoEntity>> call, Throwable t) {
                // Transport errors and exceptions while reading the response also end in FAIL, so
                // every finished call posts exactly one message.
                handlerHolder.obtainMessage(FAIL).sendToTarget();
            }
        });
    }
}
