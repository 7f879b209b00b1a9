/*
 * Shows the user's wallet amount, with the leading currency sign styled apart from the digits, and
 * opens the account recharge screen from a button. The balance is fetched in onResume rather than
 * onCreate, so it is reloaded on the first start and again whenever the user comes back, for
 * example after a recharge.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.FinanceEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.outpatientpay.AccountRechargeActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.service.IWalletJsonService;

public class LooseChangeActivity extends BaseActivity {
  @BindView(R.id.ac_loose_change_price) TextView ac_loose_change_price;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_loose_change);
    init();
  }

  private void init() {
    ButterKnife.bind(this);
    TitleLayout.setBackEvent(this);
  }

  /**
   * This runs after onCreate on the first start and again on every return to the foreground, each
   * time showing the loading dialog and sending a new wallet request.
   */
  @Override protected void onResume() {
    super.onResume();
    requestData();
  }

  @OnClick(R.id.ac_loose_charge) public void onClick(View view) {
    switch (view.getId()) {
      default:
        break;
      case R.id.ac_loose_charge:
        // The recharge screen is opened with the boolean extra show_uniopay set to true.
        startActivity(new Intent(this, AccountRechargeActivity.class).putExtra("show_uniopay", true));
        break;
    }
  }

  private void requestData() {
    DialogUtil.showLoadDataDialog(this);
    IWalletJsonService.Factory.create().getWalletInfo(Constant.getUserId(this))
        .enqueue(new ResultCallBack<FinanceEntity>() {
          @Override public void onSuccess(FinanceEntity data) {
            // The text is a one-character currency sign followed by the amount string. For an
            // amount of 12.50 the text has 6 characters, so style small_change_1 covers index 0 to
            // 1 and small_change_2 covers index 1 to 6.
            String text = "\uffe5" + data.getAmount();
            SpannableString spa = new SpannableString(text);
            spa.setSpan(new TextAppearanceSpan(LooseChangeActivity.this, R.style.small_change_1),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spa.setSpan(new TextAppearanceSpan(LooseChangeActivity.this, R.style.small_change_2),
                1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ac_loose_change_price.setText(spa);
          }
        });
  }
}
