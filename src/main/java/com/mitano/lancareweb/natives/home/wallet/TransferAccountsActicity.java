/*
 * Lets the user send money from the wallet balance to another user identified by the "username"
 * and "userid" extras. onResume loads the balance into amount through requestData. Each edit to
 * transfer_num_edit and each balance reload run setAmount, which compares the typed value with
 * amount and switches the label and send button between normal and over-balance states. Tapping
 * send checks that the amount is positive and calls send, which keeps the server's res in
 * transferState. When the PaymentPromptDialog is dismissed, dissMissListener either finishes (res
 * 1) or reloads the balance and clears the input.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.PaymentPromptDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.FinanceEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;
import com.http.RetrofitHttp.service.IWalletJsonService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 转账页面
 */
public class TransferAccountsActicity extends BaseActivity implements PaymentPromptDialog.DiaLogDismissListener {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.transfer_change_txt)
    TextView  transfer_change_txt;//用余额文字
    @BindView(R.id.transfer_num_edit)
    EditText transfer_num_edit;
    @BindView(R.id.transfer_name_edit)
    TextView  transfer_name_edit;
    @BindView(R.id.bt_transfer)
    Button bt_transfer;
    @BindView(R.id.transfer_name_bt)
    TextView transfer_name_bt;

    /**
     * username is only displayed; userid is what send passes to the server, and it must parse as
     * an int.
     */
    private String username;//账号
    private String userid ="";//用户id

    /**
     * Holds the res of the last transfer response, or 0 after a network failure; dissMissListener
     * finishes the page only when it is 1.
     */
    private int transferState=0;
    /**
     * Wallet balance as text from the server; it is empty until the first requestData succeeds,
     * and setAmount does nothing while it is empty.
     */
    private  String amount="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_account_layout);
        // Binding must come before ititView: attaching the click listeners makes the buttons
        // clickable, and ititView then turns bt_transfer off until an amount is typed.
        ButterKnife.bind(this);
        initTitle();
        initIntent();
        ititView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch of this existing instance replaces the recipient and clears the amount,
        // which through the text watcher also disables the button.
        username=intent.getStringExtra("username");
        userid=intent.getStringExtra("userid");
        transfer_name_edit.setText(username);
        transfer_num_edit.setText("");
    }

    private void ititView() {
        transfer_name_edit.setText(username);
        //限制金额
        EditTextUtil.setAfterPoint2Filter(transfer_num_edit,100000f);
        bt_transfer.setClickable(false);
        transfer_num_edit.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                String pay = transfer_num_edit.getText().toString().trim();
                // An empty field restores the balance label and disables the button; otherwise the
                // button is enabled first, and setAmount may disable it again if the value exceeds
                // the balance.
                if (TextUtils.isEmpty(pay)) {
                    transfer_change_txt.setText(getString(R.string.usable_balance,"￥"+amount));
                    transfer_change_txt.setTextColor(getResources().getColor(R.color.alph_title_color));
                    bt_transfer.setClickable(false);
                    bt_transfer.setSelected(false);
                } else {
                    bt_transfer.setClickable(true);
                    bt_transfer.setSelected(true);
                    // A leading dot is padded, so ".5" is read by Float.valueOf as "0.5".
                    if(pay.startsWith(".")){
                        pay="0"+pay;
                    }
                    setAmount(pay);
                }
            }
        });
        //设置弹窗关闭监听
        PaymentPromptDialog.getInstance().setDiaLogDismissListener(this);
    }

    private void initIntent() {
        username=getIntent().getStringExtra("username");
        userid=getIntent().getStringExtra("userid");
    }

    private void initTitle(){
        TitleLayout.setBackEvent(this);
    }

    @OnClick({R.id.transfer_name_bt,R.id.bt_transfer})
    public void onclick(View view){
        switch (view.getId()){
            case R.id.transfer_name_bt:
                startActivity(new Intent(TransferAccountsActicity.this,TransferAccountsPairingActicity.class));
                break;
            case R.id.bt_transfer:
                String pay = transfer_num_edit.getText().toString().trim();
                if (pay.startsWith(".")){
                    pay="0"+pay;
                }
                if (TextUtils.isEmpty(pay)) {
                    return;
                }
                // Only strictly positive amounts are sent; "0" or "0.00" shows the minimum-amount
                // toast instead.
                if(Float.valueOf(pay)>0){
                    send(pay);
                }else{
                    Toast.makeText(this,getString(R.string.min_input_price_tips),Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }



    private void requestData() {
        DialogUtil.showLoadDataDialog(this);
        IWalletJsonService.Factory.create().getWalletInfo(Constant.getUserId(this))
                .enqueue(new ResultCallBack<FinanceEntity>() {
                    @Override
                    public void onSuccess(FinanceEntity data) {
                        // This runs on every resume and after a declined transfer, so the typed
                        // amount is checked again against the fresh balance.
                        amount=data.getAmount();
                        //检查金额是否足够
                        String pay = transfer_num_edit.getText().toString().trim();
                        if (pay.startsWith(".")){
                            pay="0"+pay;
                        }
                        if (!TextUtils.isEmpty(pay)) {
                            setAmount(pay);
                        }else{
                            transfer_change_txt.setText(getString(R.string.usable_balance,"￥"+amount));
                            transfer_change_txt.setTextColor(getResources().getColor(R.color.alph_title_color));
                        }
                    }
                });
    }

    private void setAmount(String pay) {
        if (TextUtils.isEmpty(amount)) {
            return;
        }
        // With amount "50.00", typing "60" shows the not-enough label in transfer_change_color and
        // disables the button, while "0.5" keeps the normal balance label.
        if(Float.valueOf(pay)>Float.valueOf(amount)){
            transfer_change_txt.setTextColor(getResources().getColor(R.color.transfer_change_color));
            transfer_change_txt.setText(getString(R.string.transfer_account_change_not_enough,"￥"+amount));
            bt_transfer.setClickable(false);
            bt_transfer.setSelected(false);
        }else{
            transfer_change_txt.setText(getString(R.string.usable_balance,"￥"+amount));
            transfer_change_txt.setTextColor(getResources().getColor(R.color.alph_title_color));
        }
    }



    public void send(final String pay) {
        // Without a recipient id nothing is sent and no loading dialog is shown.
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        DialogUtil.showLoadDataDialog(this);
        // The amount goes to the server as a float and the id as an int; the success dialog shows
        // the original pay string.
        HttpHelper.getJsonService().send(Float.valueOf(pay),Integer.valueOf(userid)).enqueue(new Callback<HttpResult>() {
            @Override
            public void onResponse(Call<HttpResult> call, Response<HttpResult> response) {
                DialogUtil.getInstance().close();
                if (response.isSuccessful() && response.body() != null) {
                    // Recorded before the check so that dissMissListener later knows whether to
                    // leave the page.
                    transferState=response.body().getRes();
                    if (response.body().getRes() == 1) {
                        //转账成功
                            PaymentPromptDialog.getInstance().show(TransferAccountsActicity.this, "", pay, 0);
                    } else {
                        Toast.makeText(TransferAccountsActicity.this, getString(R.string.transfer_account_fail_tips), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult> call, Throwable t) {
                transferState=0;
                DialogUtil.getInstance().close();
                Toast.makeText(TransferAccountsActicity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void dissMissListener() {
    // Called when the payment dialog closes: after a successful transfer the page finishes;
    // otherwise the balance is reloaded and the amount cleared for another try.
    if(transferState==1){
        finish();
    }else{
        requestData();
        transfer_num_edit.setText("");
    }

    }

    @Override
    protected void onPause() {
        super.onPause();
        dissSoft();
    }

    /**
     * Hides the soft keyboard on pause, using the amount field's window token.
     */
    public void dissSoft() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(transfer_num_edit.getWindowToken(), 0);
    }
}
