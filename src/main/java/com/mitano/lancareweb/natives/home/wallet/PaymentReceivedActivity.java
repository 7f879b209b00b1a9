/*
 * Shows the user's collection QR code and barcode with the screen kept on and brightness set
 * through Util.setLight, along with the wallet balance. A Timer fires at once and then every 60
 * seconds, and each tick starts a payQcodeTask, which asks MethodService for a refreshed code. The
 * result either loads both code images from the returned URLs or shows a toast. The balance is
 * fetched once in onCreate. The QR-received option opens QRCodeReceivedActivity.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.FinanceEntity;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.service.IWalletJsonService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PaymentReceivedActivity extends BaseActivity {
  @BindView(R.id.ac_receiver_balance) TextView ac_receiver_balance;
  @BindView(R.id.ac_img_qr_code) ImageView ac_img_qr_code;
  @BindView(R.id.ac_img_bar_code) ImageView ac_img_bar_code;
  @BindView(R.id.ac_to_payment) TextView ac_to_payment;
  private Timer timer = new Timer();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment_received);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    Util.setLight(this, 255);
    init();
    // Timer ticks run on the timer's own thread. The task is started through runOnUiThread because
    // an AsyncTask must be executed from the main thread.
    timer.schedule(new TimerTask() {
      @Override public void run() {
        runOnUiThread(new Runnable() {
          @Override public void run() {
            new payQcodeTask().execute();
          }
        });
      }
    }, 0, 60*1000);

    requestData();
  }

  private void init() {
    ButterKnife.bind(this);
    TitleLayout.setBackEvent(this);
  }

  @OnClick({ R.id.ac_qr_code_received, R.id.ac_to_payment }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ac_qr_code_received:
        startActivity(new Intent(this, QRCodeReceivedActivity.class));
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Cancelling the timer stops further ticks, so no new code requests start after the activity
    // is destroyed.
    if (timer != null) timer.cancel();
  }

  private void requestData() {
    DialogUtil.showLoadDataDialog(this);
    IWalletJsonService.Factory.create().getWalletInfo(Constant.getUserId(this))
        .enqueue(new ResultCallBack<FinanceEntity>() {
          @Override public void onSuccess(FinanceEntity data) {
            ac_receiver_balance.setText(getString(R.string.balance, data.getAmount()));
          }
        });
  }

  //二维码生成
  class payQcodeTask extends AsyncTask<String, String, ResultEntity>{

    @Override
    protected ResultEntity doInBackground(String... strings) {
      // The form parameters oper=1, refresh=1 and the user id are sent, and the blocking
      // createUserQcode call runs off the main thread.
      List<NameValuePair> param = new ArrayList<>();
      param.add(new BasicNameValuePair("oper","1"));
      param.add(new BasicNameValuePair("refresh","1"));
      param.add(new BasicNameValuePair("uid",Constant.getUserId(PaymentReceivedActivity.this)));
      return MethodService.getInstance().createUserQcode(param);
    }

    @Override
    protected void onPostExecute(ResultEntity entity) {
      super.onPostExecute(entity);
      // When isCode is set and view is 1, msg and barcode are image URLs for the two code views.
      // When isCode is set and view is another value, a fixed toast is shown. When isCode is not
      // set, msg is shown as the toast text. In every case the loading dialog is closed
      // afterwards.
      if (entity.isCode()){
        if(entity.getView()==1){
          GlideUtil.getInstance().loadImageView(PaymentReceivedActivity.this,entity.getMsg(),ac_img_qr_code);
          GlideUtil.getInstance().loadImageView(PaymentReceivedActivity.this,entity.getBarcode(),ac_img_bar_code);
        }else {
          Tool.showToast(PaymentReceivedActivity.this,"\u652f\u4ed8\u6210\u529f!");
        }
      }else {
        Tool.showToast(PaymentReceivedActivity.this,entity.getMsg());
      }
      DialogUtil.getInstance().close();
    }
  }
}
