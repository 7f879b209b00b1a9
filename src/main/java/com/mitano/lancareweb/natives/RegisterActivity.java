/*
 * Drives a phone-number registration screen: the user asks for an SMS verification code, then
 * submits mobile, code and password. sentCode handles code requests. From the third request on it
 * demands a matching image captcha, then computes a signature, sends the request in
 * SendMessageTask off the UI thread and counts down a 60-second cooldown on the request button
 * with the shared Timer. register checks the three fields, shows a blocking dialog and posts the
 * form from a worker thread. A Handler brings the ResultEntity back to the UI thread and closes
 * the screen on success. The fields count, realCode and time are shared by these paths, and
 * onDestroy cancels the timer.
 */
package com.mitano.lancareweb.natives;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.util.Code;
import com.mitano.lancareweb.natives.util.DES;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends BaseActivity {
	Button btn_verify;
	ImageView img_eye,img_code;
	LinearLayout ll_code_clean,ll_security;
	/**
	 * Static handle to the live instance; onDestroy clears it only while it still points at this
	 * instance, so a newer instance keeps its reference.
	 */
	public static RegisterActivity _activity;
	public EditText edit_mobile, edit_code, edit_pass,edit_security;
	/**
	 * Lowercased answer of the captcha currently shown, so the comparison with user input ignores
	 * case.
	 */
	private String realCode;
	/**
	 * Seconds left in the cooldown; reset to 60 before each schedule and decremented once per
	 * tick.
	 */
	private int time = 60;
	private Timer timer = new Timer();
	TimerTask task;
	/**
	 * Number of code requests that reached the send step; once it is 2 or more, the image captcha
	 * is required.
	 */
	private int count = 0;
	/**
	 * Blocks a second submit while one is in flight; set before the worker starts and cleared in
	 * handleMessage.
	 */
	boolean isRegistering = false;
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		_activity = this;
		initView();
		// Shows the clear button only while the code field has text; INVISIBLE keeps its layout
		// space.
		edit_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (edit_code.getText().length() > 0) {
					ll_code_clean.setVisibility(View.VISIBLE);
				} else {
					ll_code_clean.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		timer.cancel();
		if (_activity == this) {
			_activity = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 实例View控件
	 */
	public void initView() {
		edit_mobile = findViewById(R.id.edit_mobile);
		edit_code = findViewById(R.id.edit_code);
		edit_pass = findViewById(R.id.edit_pass);
		edit_security= findViewById(R.id.edit_security_code);
		ll_code_clean = findViewById(R.id.ll_code_clean);
		img_eye = findViewById(R.id.img_eye);
		img_code=findViewById(R.id.iv_showCode);
		btn_verify = findViewById(R.id.btn_verify);
		img_code.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick( View view ){
				creatSecurityBitmap();
			}
		});
		ll_security=findViewById(R.id.security_ly);
		ll_security.setVisibility(View.GONE);
		if (count>=2){
			ll_security.setVisibility(View.VISIBLE);
			creatSecurityBitmap();
		}
	}
	/**
	 * 刷新验证码图片
	*/
	public void creatSecurityBitmap(){
	 	img_code.setImageBitmap(Code.getInstance().createBitmap());
	 	realCode = Code.getInstance().getCode().toLowerCase();
	}
	@SuppressLint("HandlerLeak")
	public void register( View v) {
		if (edit_mobile.getText().toString().equals("")) {
			Tool.showToast(this, "请输入手机号!");
			return;
		}
		if (edit_code.getText().toString().equals("")) {
			Tool.showToast(this, "请输入验证码!");
			return;
		}
		if (edit_pass.getText().toString().equals("")) {
			Tool.showToast(this, "请输入密码!");
			return;
		}
		// Checked after field validation, so empty-field toasts still appear during a pending
		// request.
		if (isRegistering)return;
		isRegistering = true;
		DialogUtil.getInstance().showNoTouch(this, "注册中...");
		// The clicked view's tag becomes is_doctor, so several buttons can share this method with
		// different values.
		final String isDoctor = v.getTag().toString();
		
		// Created on the UI thread, so handleMessage runs there, where closing the dialog, toasts
		// and finish() are allowed.
		final Handler handler = new Handler() {
			
			public void handleMessage( Message msg) {
				DialogUtil.getInstance().close();
				ResultEntity entity = (ResultEntity) msg.obj;
				isRegistering = false;
				if (entity.isCode()) {
					Tool.showToast(RegisterActivity.this, "注册成功!");
					finish();
				} else {
					Tool.showToast(RegisterActivity.this, entity.getMsg());
				}
			}
		};

		new Thread() {

			public void run() {
				super.run();
				Message msg = new Message();
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("mobile", edit_mobile.getText().toString()));
				params.add(new BasicNameValuePair("verifycode", edit_code.getText().toString()));
				params.add(new BasicNameValuePair("password", edit_pass.getText().toString()));
				params.add(new BasicNameValuePair("is_doctor", isDoctor));
				params.add(new BasicNameValuePair("api", "4"));
				// Blocks this worker thread; the result travels as msg.obj and is cast back in
				// handleMessage.
				msg.obj = MethodService.Register(params);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 清除输入验证码或切换密码显示
	 */
	public void op(View v) {

		// Tag 1 clears the code field and tag 3 toggles password visibility; other numbers do
		// nothing, and a non-numeric tag throws NumberFormatException.
		switch (Integer.parseInt(v.getTag().toString())) {
		case 1://清除
			edit_code.setText("");
			break;

		case 3:
			// Only this exact hidden-password type counts as hidden; any other type is switched to
			// hidden.
			if (edit_pass.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
				edit_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				img_eye.setBackgroundResource(R.drawable.pwd_show);
			} else {
				edit_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				img_eye.setBackgroundResource(R.drawable.pwd_hide);
			}
			Editable etable = edit_pass.getText();
			// Moves the cursor to the end after the input type change, so further typing appends.
			Selection.setSelection(etable, etable.length());
			break;
		}
	}
	public void sentCode(View v){
			if (edit_mobile.getText().toString().equals("")){
				Tool.showToast(this, "请输入手机号码!");
				return;
			}
			String securityCode=null;
			String mobile=edit_mobile.getText().toString();
			// The first two requests (count 0 and 1) generate a captcha silently and send its own
			// answer. On the third, the first tap only reveals the captcha row and returns without
			// counting; later taps need a matching entry.
			if (count>=2){
				if (ll_security.getVisibility()==View.GONE){
					ll_security.setVisibility(View.VISIBLE);
					creatSecurityBitmap();
					return;
				}else {
					if (edit_security.getText().toString().equals("")){
						Tool.showToast(this, "请输入图文验证码!");
						return;
					} else {
						if (!edit_security.getText().toString().toLowerCase().equals(realCode)) {
							Tool.showToast(this, "图文验证码输入错误!");
							return;
						}

						securityCode = edit_security.getText().toString().toLowerCase();
					}
				}
			}else {
				creatSecurityBitmap();
				securityCode=realCode;
			}
			String sign=DES.getSentSecurityCodeS(mobile,securityCode);	
			count++;
			// The request goes out only while the button is enabled, but the countdown below is
			// set up either way.
			if (btn_verify.isEnabled()){
				new SendMessageTask().execute(sign,securityCode);
			}
			btn_verify.setEnabled(false);
			btn_verify.setTextColor(getResources().getColor(R.color.hint_color));
			task = new TimerTask() {
			
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Example: time starts at 60, so the first tick shows "60秒后重试" and
								// the 60th shows "1秒后重试". The 61st sees 0, re-enables the button
								// and cancels the task.
								if (time <= 0) {
									btn_verify.setEnabled(true);
									btn_verify.setTextColor(getResources()
											.getColor(R.color.register_button_color));
									btn_verify.setText("获取验证码");
									task.cancel();
								} else {
									btn_verify.setText(time + "秒后重试");
									btn_verify.setTextColor(getResources()
											.getColor(R.color.register_button_color));
								}
								time--;
							}
					});
				}
			};
			time = 60;
			// Delay 0 updates the label at once; after that the task ticks every 1000 ms.
			timer.schedule(task, 0, 1000);
	}
	class SendMessageTask extends AsyncTask<String,String,ResultEntity>{
		
		@Override 
		protected ResultEntity doInBackground( String...params){
			String sign=params[0];
			String code=params[1];
			// params[0] is the signature and params[1] the security code; the mobile number is
			// read from the field when the task runs.
			return MethodService.getCode(edit_mobile.getText().toString(),code,sign);
		}	

		@Override
		protected void onPostExecute( ResultEntity e){
			// Both branches show the server's message.
			if (!e.isCode()){
				Tool.showToast(RegisterActivity.this, e.getMsg());
			}else {
				Tool.showToast(RegisterActivity.this, e.getMsg());
			}
		}	
		
		
	}
}
