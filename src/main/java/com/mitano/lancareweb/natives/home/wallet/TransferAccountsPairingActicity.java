/*
 * First step of a transfer: the user types a search key, and the next button passes the trimmed
 * text as the "keyword" extra to TransferAccountsSearchActivity. onResume reloads the wallet
 * balance into transfer_change_txt. A text watcher enables the next button only when both the
 * typed text and that balance label are non-empty.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.FinanceEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.service.IWalletJsonService;

/**
 * 转账搜索
 */

public class TransferAccountsPairingActicity extends BaseActivity {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.transfer_change_txt)
    TextView transfer_change_txt;//用余额文字
    @BindView(R.id.transfer_number_edit)
    EditText transfer_number_edit;
    @BindView(R.id.bt_transfer_next)
    Button bt_transfer_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_account_pairing_layout);
        // Bound before ititView, so attaching the click listener cannot undo its
        // setClickable(false) on the next button.
        ButterKnife.bind(this);
        initTitle();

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
        // Clearing the field on a relaunch also fires the watcher, which disables the next button.
        transfer_number_edit.setText("");
    }

    private void ititView() {
        bt_transfer_next.setClickable(false);
        transfer_number_edit.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // The balance label is checked too, so the button stays off while the balance is
                // still loading. The check runs only on edits to the number field, so a balance
                // that arrives after typing leaves the button unchanged until the next edit.
                if(TextUtils.isEmpty(EditTextUtil.getText(transfer_number_edit))|| TextUtils.isEmpty(EditTextUtil.getText(transfer_change_txt))){
                    bt_transfer_next.setClickable(false);
                    bt_transfer_next.setSelected(false);
                }else{
                    bt_transfer_next.setClickable(true);
                    bt_transfer_next.setSelected(true);

                }
            }
        });
    }

    private void requestData() {
        DialogUtil.showLoadDataDialog(this);
        IWalletJsonService.Factory.create().getWalletInfo(Constant.getUserId(this))
                .enqueue(new ResultCallBack<FinanceEntity>() {
                    @Override
                    public void onSuccess(FinanceEntity data) {
                        // Only the label is set here; the balance is not stored or compared with
                        // anything.
                        transfer_change_txt.setText(getString(R.string.usable_balance,"￥"+data.getAmount()));
                    }
                });
    }


    private void initTitle() {
        TitleLayout.setBackEvent(this);
    }

    @OnClick(R.id.bt_transfer_next)
    public void onclick(View view){
        switch (view.getId()){
            case R.id.bt_transfer_next:
                Intent intent=new Intent(TransferAccountsPairingActicity.this,TransferAccountsSearchActivity.class);
                intent.putExtra("keyword",transfer_number_edit.getText().toString().trim());
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        dissSoft();
    }

    /**
     * Hides the soft keyboard when the page pauses, for example when the search page opens.
     */
    public void dissSoft() {

        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(transfer_number_edit.getWindowToken(), 0);
    }


}
