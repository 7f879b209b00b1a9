package com.mitano.lancareweb.natives.home.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.outpatientpay.ChoosePayType;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 充值 */
public class ChargeActivity extends BaseActivity {

    private ChoosePayType choosePayType;

    @BindView(R.id.ac_charge_edit_price)
    EditText ac_charge_edit_price;
    @BindView(R.id.ac_charge_present)
    TextView ac_charge_present;
    @BindView(R.id.ac_charge_next_step)
    TextView ac_charge_next_step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        init();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPayResultForWei(BaseResp baseResp) {
        if (Utils.isForeground(this, getClass().getName())){
            int errCode = baseResp.errCode;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPayResultForAli(String resultStatus) {
        if (resultStatus.equals(getClass().getName())) {

        }
    }

    private void init() {
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        choosePayType = ChoosePayType.listener(getWindow().getDecorView().getRootView());
        EditTextUtil.setAfterPoint2Filter(ac_charge_edit_price, 100000);
        ac_charge_present.setText(getString(R.string.present_price, "321456"));

        ac_charge_edit_price.setClickable(false);
        ac_charge_edit_price.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                ac_charge_next_step.setClickable(!TextUtils.isEmpty(editable));
                ac_charge_next_step.setSelected(!TextUtils.isEmpty(editable));
            }
        });
    }

    @OnClick({R.id.ac_charge_next_step})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_charge_next_step: {
                Utils.showTextToast(this,choosePayType.getPayType()+"");
                break;
            }
        }
    }
}
