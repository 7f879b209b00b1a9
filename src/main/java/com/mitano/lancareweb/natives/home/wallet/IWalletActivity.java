package com.mitano.lancareweb.natives.home.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.FinanceEntity;
import com.mitano.lancareweb.natives.entity.TransferInfoEntity;
import com.mitano.lancareweb.natives.home.ReceiveFrameActivity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;
import com.http.RetrofitHttp.service.IWalletJsonService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的钱包
 */
public class IWalletActivity extends BaseActivity {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.ac_balance)
    TextView ac_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_wallet);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMenuClick() {
                startActivity(new Intent(IWalletActivity.this, TradingRecodeActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    private void requestData() {
        DialogUtil.showLoadDataDialog(this);
        IWalletJsonService.Factory.create().getWalletInfo(Constant.getUserId(this)).enqueue(new ResultCallBack<FinanceEntity>() {
            @Override
            public void onSuccess(FinanceEntity financeEntity) {
                ac_balance.setText("￥" + financeEntity.getAmount());
            }
        });
    }

    @OnClick({R.id.ac_my_coupons, R.id.ac_payment_received, R.id.ac_loose_change, R.id.ac_transfer_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_transfer_account: {//转账到账
                onclickTransferSkip();
                break;
            }
            case R.id.ac_payment_received: {//收款
                startActivity(new Intent(this, PaymentReceivedActivity.class));
                break;
            }
            case R.id.ac_loose_change://零钱
                startActivity(new Intent(this, LooseChangeActivity.class));
                break;
            case R.id.ac_my_coupons://我的卡卷
                startActivity(new Intent(this, ReceiveFrameActivity.class).putExtra("tab", 2));
                break;
        }
    }

    /** 判断跳转到哪个页面 */
    public void onclickTransferSkip() {
        HttpHelper.getJsonService().lastGift().enqueue(new Callback<HttpResult<TransferInfoEntity>>() {
            @Override
            public void onResponse(Call<HttpResult<TransferInfoEntity>> call, Response<HttpResult<TransferInfoEntity>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getRes() == 1 && response.body().getData() != null) {
                        Intent intent = new Intent(IWalletActivity.this, TransferAccountsActicity.class);
                        intent.putExtra("username", response.body().getData().getUser_name());
                        intent.putExtra("userid", response.body().getData().getUser_id());
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(IWalletActivity.this, TransferAccountsPairingActicity.class));
                    }
                } else {
                    startActivity(new Intent(IWalletActivity.this, TransferAccountsPairingActicity.class));
                }
            }

            @Override
            public void onFailure(Call<HttpResult<TransferInfoEntity>> call, Throwable t) {
                startActivity(new Intent(IWalletActivity.this, TransferAccountsPairingActicity.class));
            }
        });
    }
}
