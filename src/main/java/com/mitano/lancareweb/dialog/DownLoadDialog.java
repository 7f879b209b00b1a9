/*
 * Shows download progress with a version label, an animated rocket, a progress circle, a percent
 * text and one button whose click handler and text are set by callers. Callers drive it from
 * outside: setUpDateProgress updates the circle and the percentage, while pause and setBtnText
 * change the button. Those three methods need initView to have run, because the views are null
 * until then.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import java.text.DecimalFormat;

/**
 * 下载进度Dialog
 */
public class DownLoadDialog extends DialogBase {
	TextView txt_version, txt_percent;
	ImageView img_rocket;
	MagicProgressCircle progress_circle;
	Button btn_pause;
	AnimationDrawable animationDrawable;
	String _version;
	public DownLoadDialog(Activity actvity, String version) {
		super(actvity);
		_version = version;
	}

	@Override
	int getAnimStyle() {
		return 0;
	}

	@Override
	int getLayoutRes() {
		return R.layout.download_dialog;
	}

	@Override
	void initView() {
		txt_version = findViewById(R.id.txt_version);
		txt_percent = findViewById(R.id.txt_percent);
		img_rocket = findViewById(R.id.img_rocket);
		progress_circle = findViewById(R.id.progress_circle);
		btn_pause = findViewById(R.id.btn_pause);
		txt_version.setText("( "+_version+" )");
		img_rocket.setImageResource(R.drawable.rocket);
		// The rocket drawable must be an AnimationDrawable, or this cast throws; the animation
		// starts as soon as the views are set up.
		animationDrawable = (AnimationDrawable) img_rocket.getDrawable();
		animationDrawable.start();
	}

	public void setUpDateProgress(long max, long progress){
		DecimalFormat df = new DecimalFormat("0");
		// Percentage value
		double Percentage = progress / (max*1.0);
		// The pattern 0 rounds to a whole number with no decimals.
		String label = df.format(Percentage * 100);
		// With max 0 the division gives NaN or infinity, so both the label and the fraction are
		// forced to zero.
		if(max == 0){
			label="0";
			Percentage = 0;
		}
		float percent = (float) Percentage;
		progress_circle.setPercent(percent);
		txt_percent.setText(label+"%");
	}
	public void pause(View.OnClickListener click){
		btn_pause.setOnClickListener(click);
	}
	public void setBtnText(String text){
		btn_pause.setText(text);
	}
	public String getBtnText(){
		String str="";
		// Returns an empty string when called before initView has created the button.
		if (btn_pause!=null){
			str = btn_pause.getText().toString();
		}
		return str;
	}
}
