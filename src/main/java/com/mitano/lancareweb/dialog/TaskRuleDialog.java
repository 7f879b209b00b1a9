/*
 * Shows a task rules dialog from the dialog_task_rule layout and turns one phrase red (red2) in
 * both of its text views. initView binds the views, then setColorText colors the first occurrence
 * of redText in each. The close button dismisses the dialog, and onDestory releases the bindings
 * before the base cleanup.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.yolanda.nohttp.Logger;

public class TaskRuleDialog extends DialogBase {

    @BindView(R.id.task_rule_tv1)
    TextView taskRuleTv1;
    @BindView(R.id.task_rule_tv2)
    TextView taskRuleTv2;
    Unbinder unbinder;

    /**
     * Must appear exactly as written in both views' layout text; a view where it is missing stays
     * uncolored.
     */
    String redText = "（限天津）";


    public TaskRuleDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    int getLayoutRes() {
        return R.layout.dialog_task_rule;
    }

    @Override
    int getAnimStyle() {
        return 0;
    }

    @Override
    void initView() {
        // Bind first; the text view fields are null until then.
        unbinder= ButterKnife.bind(this);

        setColorText(taskRuleTv1,redText);

        setColorText(taskRuleTv2,redText);

    }

    /**
     * Colors the first match of each word in the view's current text. For example, a 5-character
     * phrase found at index 4 gets red2 over 4 to 9. Words that are not found are skipped.
     */
    private void setColorText(TextView view, String... words) {
        String str = view.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        Logger.i(str);
        for (String word : words) {
            Logger.i(word);
            int redStartIndex = str.indexOf(word);
            int redEndIndex = redStartIndex + word.length();
            if ((redStartIndex >= 0) && (redEndIndex <= str.length())) {
                style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red2)), redStartIndex, redEndIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(style);
    }

    @OnClick(R.id.sign_rule_dialog_close_btn)
    public void onViewClicked() {
        this.dismiss();
    }


    @Override
    public void onDestory() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestory();
    }
}
