/*
 * Lets the user enter a red packet amount and checks it against the wallet balance fetched for the
 * current user. onCreate binds the views and installs the input watcher through init, then
 * requests the balance; the reply stores it in amount, which the watcher reads on every edit.
 * Until that reply arrives, the watcher only enables or disables the send button by whether text
 * is present. Entries above 10 but under the balance are rewritten to 10 with an animated tip, and
 * entries at or over the balance disable sending.
 */
package com.mitano.lancareweb.natives.chat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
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
import com.mitano.lancareweb.natives.entity.FinanceEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.service.IWalletJsonService;

public class SendRedPacketActivity extends BaseActivity {
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.ac_edit_price)
    EditText ac_edit_price;
    @BindView(R.id.ac_usable_balance)
    TextView ac_usable_balance;
    @BindView(R.id.send_packet_bt)
    TextView send_packet_bt;
    @BindView(R.id.send_packet_title_tips)
    TextView send_packet_title_tips;

    /**
     * Balance text from the wallet reply, compared as a float against the input; it stays empty
     * until the reply arrives.
     */
    private String amount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_redpacket_layout);
        init();
        requestData();
    }

    private void requestData() {
        DialogUtil.showLoadDataDialog(this);
        // The reply's amount is kept for the watcher and also shown with a yuan sign in the
        // balance line.
        IWalletJsonService.Factory.create().getWalletInfo(Constant.getUserId(this)).enqueue(new ResultCallBack<FinanceEntity>() {
            @Override
            public void onSuccess(FinanceEntity entity) {
                amount = entity.getAmount();
                ac_usable_balance.setText(getString(R.string.usable_balance, "￥" + entity.getAmount()));
            }
        });
    }

    private void init() {
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        EditTextUtil.setAfterPoint2Filter(ac_edit_price, 100.0f);
        ac_edit_price.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                String trim = ac_edit_price.getText().toString().trim();
                // Cleared input disables the send button and resets the balance colour, even
                // before the balance is known.
                if (TextUtils.isEmpty(trim)) {
                    ac_usable_balance.setTextColor(getResources().getColor(R.color.alph_title_color));
                    send_packet_bt.setClickable(false);
                    send_packet_bt.setSelected(false);
                } else {
                    send_packet_bt.setClickable(true);
                    send_packet_bt.setSelected(true);
                    // With no balance there is nothing to compare, so the button stays enabled for
                    // any non-empty text.
                    if (TextUtils.isEmpty(amount)) return;
                    // Input with a leading dot, such as ".5", becomes "0.5" before parsing.
                    if (trim.startsWith(".")) {
                        trim = "0" + trim;
                    }

                    // Input equal to the balance goes to the else branch: with amount "50", both
                    // "50" and "60" show the not-enough message and disable sending.
                    if (Float.valueOf(trim) < Float.valueOf(amount)) {
                        if (Float.valueOf(trim) <= 10.0f) {
                            ac_usable_balance.setTextColor(getResources().getColor(R.color.alph_title_color));
                            ac_usable_balance.setText(getString(R.string.usable_balance, "￥" + amount));
                        } else {
                            // Writing "10" fires this watcher again; with amount "50" and input
                            // "12", the second pass sees 10 <= 10 and restores the normal balance
                            // line.
                            ac_edit_price.setText("10");
                            startPropertAnim();
                            send_packet_bt.setClickable(true);
                            send_packet_bt.setSelected(true);
                        }

                    } else {
                        ac_usable_balance.setTextColor(getResources().getColor(R.color.transfer_change_color));
                        ac_usable_balance.setText(getString(R.string.transfer_account_change_not_enough, "￥" + amount));
                        send_packet_bt.setClickable(false);
                        send_packet_bt.setSelected(false);
                    }
                }

            }
        });
    }

    @OnClick({R.id.send_packet_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_packet_bt:
                String price = ac_edit_price.getText().toString();


                break;
        }
    }

    /**
     * Shows the tip and moves it from the negated current Y offset to the offset and back over 3
     * s, then hides it when the animation ends; with an offset of 0 it only appears and
     * disappears.
     */
    public void startPropertAnim() {
        send_packet_title_tips.setVisibility(View.VISIBLE);
        float translationY = send_packet_title_tips.getTranslationY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(send_packet_title_tips, "translationY", -translationY, translationY, -translationY);
        animator.setDuration(3000);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                send_packet_title_tips.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
