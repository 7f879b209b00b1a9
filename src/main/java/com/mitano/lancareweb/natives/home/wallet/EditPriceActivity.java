package com.mitano.lancareweb.natives.home.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class EditPriceActivity extends BaseActivity {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.ac_edit_price)
    EditText ac_edit_price;
    @BindView(R.id.ac_usable_balance)
    TextView ac_usable_balance;
    @BindView(R.id.ac_edit_next_step)
    TextView ac_edit_next_step;

    private boolean isShowBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_price);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        ac_usable_balance.setText(getString(R.string.usable_balance, "12312"));
        EditTextUtil.setAfterPoint2Filter(ac_edit_price, 100000);
        ac_edit_next_step.setClickable(false);
        ac_edit_price.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                ac_edit_next_step.setClickable(!TextUtils.isEmpty(editable));
                ac_edit_next_step.setSelected(!TextUtils.isEmpty(editable));
            }
        });

        Intent intent = getIntent();
        if (CheckUtil.checkIsNull(intent)) return;
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) titleLayout.setTitle(title);
        boolean isVisibility = intent.getBooleanExtra("isShowBalance", false);
        switchBalanceVisibility(isVisibility);
    }

    private void switchBalanceVisibility(boolean isShowBalance) {
        this.isShowBalance = isShowBalance;
        ac_usable_balance.setVisibility(isShowBalance ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick({R.id.ac_edit_next_step})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_edit_next_step:
                setResultExit();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dissSoft();
    }

    private void setResultExit(){
        String editText = EditTextUtil.getText(ac_edit_price);
        if (CheckUtil.checkIsNull(editText)) return;
        if (editText.startsWith(".")) editText = "0" + editText;
        float editPrice = Float.parseFloat(editText);
        if (editPrice==0) {
            Utils.showTextToast(this, getString(R.string.min_input_price_tips));
            return;
        }
        setResult(Activity.RESULT_OK,
                new Intent().putExtra("resultDate", editText));
        finish();
    }

    public void dissSoft() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(ac_edit_price.getWindowToken(), 0);
    }
}
