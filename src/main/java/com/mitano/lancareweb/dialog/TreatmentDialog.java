/*
 * Shows a titled dialog whose HTML body can hold links, plus agree and disagree buttons. initView
 * fills the views and passes the body through getClickableHtml, which gives every link a click
 * handler that opens its URL in DisplayActivity from the held Activity. Button taps reach onClick,
 * which forwards them to the listener from setOnClickButtonListener. That listener is read only at
 * tap time, so it can be set before or after the views are built.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.LocalLinkMovementMethod;

public class TreatmentDialog extends DialogBase implements View.OnClickListener {
    String _title,_content;
    /**
     * Kept so the link handlers can start DisplayActivity from it.
     */
    Activity _actvity;
    public TreatmentDialog(Activity context,String title,String content) {
        super(context);
        _title=title;
        _content=content;
        _actvity=context;
    }

    @Override
    void initView() {
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        TextView txt_content = (TextView) findViewById(R.id.txt_content);
        Button btn_agree=(Button) findViewById(R.id.btn_agree);
        Button btn_disagree=(Button) findViewById(R.id.btn_disagree);
        txt_title.setText(_title);
        txt_content.setText(getClickableHtml(_content));
        // Without a movement method the spans would still draw but would not respond to taps.
        txt_content.setMovementMethod(LocalLinkMovementMethod.getInstance());
        btn_agree.setOnClickListener(this);
        btn_disagree.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_agree:
                // With no listener set, both buttons do nothing, and nothing in this method
                // dismisses the dialog.
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.agree();
                }
                break;
            case R.id.btn_disagree:
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.disagree();
                }
                break;
        }
    }
    @Override
    int getLayoutRes() {
        return R.layout.treatment_dialog;
    }

    @Override
    int getAnimStyle() {
        return 0;
    }

    AgreementDialog.OnClickButtonListener mOnClickButtonListener;

    public interface OnClickButtonListener {
        public void agree();
        public void disagree();
    }
    public void setOnClickButtonListener(AgreementDialog.OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
    }

    // Replaces an HTML link span with one that opens the URL in DisplayActivity
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                         final URLSpan urlSpan) {
        // The new span reuses the link's exact range and flags, so it covers the same characters;
        // the URLSpan itself stays in place.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The URL is read when the link is tapped and is passed under the key url.
                String url = urlSpan.getURL();
                _actvity.startActivity(new Intent(_actvity,
                        DisplayActivity.class).putExtra("url", url));
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        // The parsed text is copied into a mutable builder so spans can be added; for <a
        // href="x">terms</a> the text is terms, with its URLSpan covering 0 to 5.
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
}
