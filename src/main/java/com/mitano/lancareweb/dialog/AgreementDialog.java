/*
 * Shows an agreement with a title and an HTML body, and reports which button was pressed to an
 * OnClickButtonListener. Links in the body open in the app's DisplayActivity. getClickableHtml
 * parses the HTML, setLinkClickable lays a ClickableSpan over each link's range, and
 * LocalLinkMovementMethod makes the text respond to taps.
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

public class AgreementDialog extends DialogBase implements View.OnClickListener{

	String _title;
	String _content;
	Activity _actvity;
	public AgreementDialog(Activity activity, String title, String content){
		super(activity);
		_title = title;
		_content = content;
		_actvity = activity;
	}
	
	@Override
	int getLayoutRes() {
		return R.layout.agreement_dialog;
	}

	@Override
	void initView() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		TextView txt_content= (TextView) findViewById(R.id.txt_content);
		Button btn_agree = (Button) findViewById(R.id.btn_agree);
		Button btn_disagree = (Button) findViewById(R.id.btn_disagree);
		txt_title.setText(_title);
		txt_content.setText(getClickableHtml(_content));
		txt_content.setMovementMethod(LocalLinkMovementMethod.getInstance());
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
	}
	@Override
	int getAnimStyle() {
		return 0;
	}

	@Override
	public void onClick(View v) {
		// The dialog does not dismiss itself here; closing is left to the listener. With no
		// listener set, both buttons do nothing.
		switch(v.getId()){
		case R.id.btn_agree:
			if(mOnClickButtonListener != null)
			mOnClickButtonListener.agree();
			break;
		case R.id.btn_disagree:
			if(mOnClickButtonListener != null)
			mOnClickButtonListener.disagree();
			break;
		}
	}
	
	OnClickButtonListener mOnClickButtonListener;


	public interface OnClickButtonListener{
		void agree();
		void disagree();
	}

	public void setOnClickButtonListener(OnClickButtonListener mOnClickButtonListener){
		this.mOnClickButtonListener = mOnClickButtonListener;
	}

	/**
	 * 将链接替换为在应用内打开的点击事件
	 */
	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
	                              final URLSpan urlSpan) {
	    // The new span copies the start, end and flags of the URLSpan, so it covers exactly the
	    // same characters. The URLSpan itself stays in place.
	    int start = clickableHtmlBuilder.getSpanStart(urlSpan);
	    int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
	    int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
	    ClickableSpan clickableSpan = new ClickableSpan() {
	        public void onClick(View view) {
	            // The URL is read at click time and passed to DisplayActivity under the "url"
	            // extra.
	            String url = urlSpan.getURL();
				_actvity.startActivity(new Intent(_actvity, DisplayActivity.class)
						.putExtra("url", url));
	        }
	    };
	    clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}


	private CharSequence getClickableHtml(String html) {
	    Spanned spannedHtml = Html.fromHtml(html);
	    SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(
	            spannedHtml);
	    // Only URLSpans, which come from the anchor tags in the HTML, are collected. Text without
	    // links comes back as parsed, with no spans added.
	    URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(),
	            URLSpan.class);
	    for (final URLSpan span : urls) {
	        setLinkClickable(clickableHtmlBuilder, span);
	    }
	    return clickableHtmlBuilder;
	}
	
}
