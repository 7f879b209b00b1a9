/*
 * Shows a score dialog with one message line and two buttons, in the MyDialog style, and touches
 * outside it do not close it. Callers set the message, button labels and listeners before the
 * dialog is first shown, because onCreate copies those fields into the views only once, in the
 * order view lookup, texts, then click wiring. Neither button dismisses the dialog itself; each
 * only forwards the click to its listener, if one is set.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.util.StringUtils;

public class ScoreDialog extends Dialog {
    private Button btn_score, btn_closed;
    private TextView txtv_score;
    private String messageStr;
    private ScoreDialog.onNoOnclickListener noOnclickListener;
    private ScoreDialog.onYesOnclickListener yesOnclickListener;
    private String noStr, yesStr;

    public ScoreDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * A null label keeps the earlier label, but the listener is replaced even when null, which
     * leaves the close button doing nothing.
     */
    public void setNoOnclickListener(String str, ScoreDialog.onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, ScoreDialog.onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_score_layout);
        this.setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        btn_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        btn_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initData() {
        if (messageStr != null) {
            txtv_score.setText(messageStr);
        }
        if (yesStr != null) {
            btn_score.setText(yesStr);
        }
        // The close label is applied only when non-empty, while the score label above needs only
        // to be non-null, so an empty yes string blanks that button.
        if (!StringUtils.isEmpty(noStr)) {
            btn_closed.setText(noStr);
        }
    }

    private void initView() {
        btn_score = (Button) findViewById(R.id.btn_score);
        btn_closed = (Button) findViewById(R.id.btn_closed);
        txtv_score = (TextView) findViewById(R.id.txtv_score);
    }

    public void setMessage(String message) {
        messageStr = message;
    }
}
