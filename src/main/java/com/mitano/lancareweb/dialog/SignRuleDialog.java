/*
 * Shows a sign-in rules dialog whose wording comes from the dialog_sign_rule layout, then turns
 * fixed phrases inside three of its text views red. initView binds the views through ButterKnife,
 * and setColorText reads each view's current layout text, finds each phrase and wraps it in a red2
 * color span. The close button dismisses the dialog, and onDestory releases the bindings before
 * the base class cleanup runs.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.yolanda.nohttp.Logger;

public class SignRuleDialog extends DialogBase {
    @BindView(R.id.sign_rule_top_layout)
    LinearLayout signRuleTopLayout;
    @BindView(R.id.sign_rule_content_layout)
    LinearLayout signRuleContentLayout;
    @BindView(R.id.sign_rule_dialog_close_btn)
    ImageView signRuleDialogCloseBtn;
    @BindView(R.id.dialog_sign_rule_content3)
    TextView dialogSignRuleContent3;
    @BindView(R.id.dialog_sign_rule_content4)
    TextView dialogSignRuleContent4;
    @BindView(R.id.dialog_sign_rule_content5)
    TextView dialogSignRuleContent5;
    Unbinder unbinder;

    /**
     * Each phrase must appear exactly as written in the matching view's layout text; a phrase that
     * is not found leaves that view's text uncolored rather than failing.
     */
    String rule3_0 = "必须达到连续天数";
    String rule3_1 = "断签后需重新计数";

    String rule4 = "【自动进入签到】";

    String rule5_0 = "发现通过违规";
    String rule5_1 = "取消签到获取奖励资格";

    /**
     * Android requires requestWindowFeature to be called before the window's content is set, and
     * calling it later throws, so the title bar is removed here in the constructor.
     */
    public SignRuleDialog(Activity activity) {
        super(activity);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    int getLayoutRes() {
        return R.layout.dialog_sign_rule;
    }

    @Override
    void initView() {
        // Binding must come first: setColorText reads the bound text view fields, which are null
        // until bind runs.
        unbinder= ButterKnife.bind(this);

        setColorText(dialogSignRuleContent3,rule3_0,rule3_1);

        setColorText(dialogSignRuleContent4,rule4);

        setColorText(dialogSignRuleContent5,rule5_0,rule5_1);

    }

    @Override
    int getAnimStyle() {
        return 0;
    }

    /**
     * Colors only the first occurrence of each word, using indexOf on the text as it stands. For
     * example, an 8-character phrase found at index 2 gets red2 from 2 to 10. A word that is
     * absent gives -1 and is skipped. Spans don't change the characters, so every index still
     * matches str.
     */
    private void setColorText(TextView view,String... words) {
        String str = view.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        Logger.i(str);
        for (String word : words) {
            Logger.i(word);
            int redStartIndex = str.indexOf(word);
            int redEndIndex = redStartIndex + word.length();
            if ((redStartIndex >= 0) && (redEndIndex <= str.length())) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto text inserted at
                // either edge of the phrase.
                style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red2)), redStartIndex, redEndIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(style);
    }

    @OnClick(R.id.sign_rule_dialog_close_btn)
    public void onViewClicked() {
        this.dismiss();
    }

    /**
     * Unbinding nulls the bound fields. The unbinder itself is not cleared, so a second call would
     * reach unbind again and get ButterKnife's IllegalStateException.
     */
    @Override
    public void onDestory() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestory();
    }
}
