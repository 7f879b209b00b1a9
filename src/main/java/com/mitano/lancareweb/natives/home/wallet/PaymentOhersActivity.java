/*
 * Lets the user pay another user whose QR code was scanned, checking the amount against the wallet
 * balance before calling the pay service. The scanned text arrives as the intent extra result and
 * is Base64-decoded into JSON, which names the payee and says whether the amount is fixed. The
 * balance loads asynchronously into amount, and both the text watcher and the next-step click
 * compare against it. The next-step view is enabled or disabled as input and balance change. Too
 * low a balance opens the shared PaymentPromptDialog with mode 1, a paid order opens it with mode
 * 0, and dismissing it closes this screen.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.aliapi.Base64;
import com.mitano.lancareweb.dialog.PaymentPromptDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.FinanceEntity;
import com.mitano.lancareweb.natives.entity.PayMentQRCodeEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;
import com.http.RetrofitHttp.service.IWalletJsonService;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentOhersActivity extends BaseActivity implements PaymentPromptDialog.DiaLogDismissListener,HandlerUtils.OnReceiveMessageListener{
  @BindView(R.id.title_layout) TitleLayout titleLayout;
  @BindView(R.id.ac_edit_price) EditText ac_edit_price;
  @BindView(R.id.ac_usable_balance) TextView ac_usable_balance;
  @BindView(R.id.ac_edit_next_step) TextView ac_edit_next_step;

  @BindView(R.id.payment_others_name)
  TextView pay_orher_name;

  private String amount = "";
  private String json;
  private PayMentQRCodeEntity payMentqrcodeentity ;
  private boolean isShowType = false ;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.payment_other_layout);
    inIntent();
    init();
    requestData();
    // The dialog is a shared instance, so this activity registers itself on every create to have
    // dissMissListener, and therefore finish, called when the dialog is dismissed.
    PaymentPromptDialog.getInstance().setDiaLogDismissListener(this);
  }

  private void inIntent() {
    String str = getIntent().getStringExtra("result");
    // Only text starting with qrcode1_ is decoded. The part between the first and second
    // underscore is taken as Base64 and decoded into json, and any other input leaves json null,
    // so no payee is filled in.
    if (!TextUtils.isEmpty(str)&&str.startsWith("qrcode1_")){
      String[] arr = str.split("_");
      json = new String(Base64.decode(arr[1]));
    }
  }

  private void init() {
    ButterKnife.bind(this);
    TitleLayout.setBackEvent(this);
    EditTextUtil.setAfterPoint2Filter(ac_edit_price, 100000f);
    ac_edit_price.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
      @Override public void afterTextChanged(Editable s) {
        String price = ac_edit_price.getText().toString().trim();
        // An empty field turns the balance line back to its normal colour and disables next step,
        // but leaves the balance text unchanged.
        if (TextUtils.isEmpty(price)) {
          ac_usable_balance.setTextColor(getResources().getColor(R.color.alph_title_color));
          ac_edit_next_step.setClickable(false);
          ac_edit_next_step.setSelected(false);
          return;
        }
        ac_edit_next_step.setClickable(true);
        ac_edit_next_step.setSelected(true);
        // Until the balance request returns, amount is empty, so a typed price enables next step
        // with no balance check.
        if (TextUtils.isEmpty(amount)) return;
        if (price.startsWith(".")) price = "0" + price;
        float financePrice = Float.valueOf(amount);
        float inputPrice = Float.valueOf(price);
        // Example: with a balance of 50.00, typing 60 is over the balance, so the line turns to
        // the warning colour, shows the not-enough message and disables next step. Typing 50 is
        // not over the balance and restores the normal message.
        if (inputPrice <= financePrice) {
          ac_usable_balance.setTextColor(getResources().getColor(R.color.alph_title_color));
          ac_usable_balance.setText(getString(R.string.usable_balance, "\uffe5" + amount));
        } else {
          ac_usable_balance.setTextColor(getResources().getColor(R.color.transfer_change_color));
          ac_usable_balance.setText(
              getString(R.string.transfer_account_change_not_enough, "\uffe5" + amount));
          ac_edit_next_step.setClickable(false);
          ac_edit_next_step.setSelected(false);
        }
      }
    });

    if (!TextUtils.isEmpty(json)){
      JSONObject jsonObject = JSONObject.parseObject(json);
      payMentqrcodeentity = JSONObject.toJavaObject(jsonObject, PayMentQRCodeEntity.class); // 转换成Java Bean
      if (payMentqrcodeentity!=null){
        pay_orher_name.setText(payMentqrcodeentity.getUname());
        // Type "0" leaves the amount for the user to enter. Any other type fills in the QR amount
        // and locks the field. Setting the text fires the watcher above, which only enables next
        // step while the balance is still unknown.
        if (payMentqrcodeentity.getType().equals("0")){
          isShowType = false ;
        }else {
          isShowType = true ;
          ac_edit_price.setText(formatPrice(payMentqrcodeentity.getAmount()));
          ac_edit_price.setEnabled(false);
        }

      }
    }
  }



  /**
   * Formats to exactly two decimals, so 12.5f becomes "12.50" and 3f becomes "3.00".
   */
  private String formatPrice(float value){
    DecimalFormat df = new DecimalFormat("0.00");
    return df.format(value);
  }
  private void requestData() {
    DialogUtil.showLoadDataDialog(this);
    IWalletJsonService.Factory.create().getWalletInfo(Constant.getUserId(this))
        .enqueue(new ResultCallBack<FinanceEntity>() {
          @Override public void onSuccess(FinanceEntity data) {
            amount = data.getAmount();
            String price = "\uffe5" + data.getAmount();
            ac_usable_balance.setText(getString(R.string.usable_balance, price));
            // The fixed-amount check runs only for type "1" and only while isShowType is still
            // set. Example: a balance of 20.00 against a required 35.0 opens the prompt with mode
            // 1 and disables next step.
            if (isShowType&&payMentqrcodeentity.getType().equals("1")){
              if (Float.valueOf(amount)<payMentqrcodeentity.getAmount()){
                PaymentPromptDialog.getInstance().show(PaymentOhersActivity.this, String.valueOf(payMentqrcodeentity.getAmount()), amount,1);
                ac_edit_next_step.setClickable(false);
                ac_edit_next_step.setSelected(false);
              }else {
                ac_edit_next_step.setClickable(true);
                ac_edit_next_step.setSelected(true);
              }

            }

          }
        });
  }

  @OnClick(R.id.ac_edit_next_step)
  public void onClick(View view){
    switch (view.getId()){
      case R.id.ac_edit_next_step:
        String  payMentPrice= ac_edit_price.getText().toString();
        if (payMentPrice.startsWith(".")) payMentPrice = "0" + payMentPrice;
        if (TextUtils.isEmpty(payMentPrice) || Float.parseFloat(payMentPrice)==0){
          Utils.showTextToast(this, getString(R.string.min_input_price_tips));
        	return;
        }
        // Clearing the flag means a balance response that arrives after this click skips the
        // fixed-amount check in requestData.
        isShowType = false ;
        // A balance that has not loaded yet counts as not enough, so the prompt opens instead of
        // the payment request.
        if(TextUtils.isEmpty(amount) || Float.valueOf(payMentPrice)>Float.valueOf(amount))
        {
          PaymentPromptDialog.getInstance().show(PaymentOhersActivity.this, payMentPrice, amount,1);
        }
        else
        {
          payCode();
        }
        break;
    }
  }
  public void payCode(){
    DialogUtil.showLoadDataDialog(this);
    final String editAmount = ac_edit_price.getText().toString();
    // Sends the field's text as a float and the payee uid as an int, so it depends on
    // payMentqrcodeentity having been set from the scanned payload in init.
    HttpHelper.getJsonService().qrCodePay(Float.valueOf(editAmount),Integer.valueOf(payMentqrcodeentity.getUid())).enqueue(new Callback<HttpResult>() {
      @Override
      public void onResponse(Call<HttpResult> call, Response<HttpResult> response) {
        DialogUtil.getInstance().close();
        // A failed HTTP status or an empty body only closes the loading dialog. A body whose res
        // is not 1 shows the pay-failed toast.
        if (response.isSuccessful()){
          if (response.body()!=null){
            if (response.body().getRes()==1){
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  PaymentPromptDialog.getInstance().show(PaymentOhersActivity.this, "", editAmount,0);
                }
              });

            }else {
              Toast.makeText(PaymentOhersActivity.this,getResources().getString(R.string.pay_code_fail),Toast.LENGTH_SHORT).show();
            }
          }
        }
      }

      @Override
      public void onFailure(Call<HttpResult> call, Throwable t) {
        DialogUtil.getInstance().close();
        Toast.makeText(PaymentOhersActivity.this,getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public void dissMissListener() {
    finish();
  }

  @Override
  public void handlerMessage(Message msg) {
    switch (msg.what){
      case 0:
        break;
    }

  }

}
