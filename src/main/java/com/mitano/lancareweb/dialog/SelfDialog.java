/*
 * Shows a confirm dialog with a title, a message, and yes and no buttons, in the MyDialog style.
 * All setters only store values, and onCreate applies them once in the order views, texts, click
 * handlers, so they must be called before the dialog is first shown. A non-empty content string
 * replaces the title and message with a single content view, and a missing no label hides the no
 * button, leaving a one-button dialog.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.util.StringUtils;

/**
 * Des:自定义确认弹窗
 */
public class SelfDialog extends Dialog {
    private TextView content;
    private Button yes, no;
    private TextView titleTv, messageTv;
    private String titleStr;
    private String messageStr;
    /**
     * When both message forms are set, the spannable one wins, because it is applied after the
     * plain string.
     */
    private SpannableStringBuilder messageStrSpan;
    /**
     * A color resource id, not a color value; 0 means none was set and leaves the layout's colors
     * in place.
     */
    private int color;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private String noStr, yesStr;
    private String contents;

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public SelfDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_self);
        initView();
        initData();
        initEvent();

    }

    /**
     * Neither button dismisses the dialog; each only calls its listener when one is set.
     */
    private void initEvent() {
        //确定
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //取消
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }


    private void initData() {

        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (messageStrSpan != null) {
            messageTv.setText(messageStrSpan);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        // An empty or null no label hides the no button, while the yes label only needs to be
        // non-null.
        if (!StringUtils.isEmpty(noStr)) {
            no.setText(noStr);
        }else{
            no.setVisibility(View.GONE);
        }
    }

    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        content = (TextView) findViewById(R.id.content);
        // Content mode is decided here, in initView, so initData still writes title and message
        // texts into the now hidden views.
        if(!StringUtils.isEmpty(contents)){
            titleTv.setVisibility(View.GONE);
            messageTv.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            content.setText(contents);
        }
        if (color != 0) {
            // The same resolved color goes to the title, message and both buttons, but not to the
            // content view.
            titleTv.setTextColor(getContext().getResources().getColor(color));
            messageTv.setTextColor(getContext().getResources().getColor(color));
            yes.setTextColor(getContext().getResources().getColor(color));
            no.setTextColor(getContext().getResources().getColor(color));
        }
    }

    public void setTitle(String title) {
        titleStr = title;
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    public void setMessage(SpannableStringBuilder message) {
        messageStrSpan = message;
    }

    public void setContent(String ctt) {
        contents = ctt;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

}
