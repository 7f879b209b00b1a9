/*
 * Runs login by mobile number and SMS code. A typed code is sent with the number and device fields
 * to MethodService.MessageLogin on a worker thread, and the result comes back to a Handler on the
 * UI thread. On success the user profile is saved to shared preferences and the app moves to the
 * main frame. sentCode asks for an SMS code through SendMessageTask and starts a 60 second button
 * countdown driven by the shared Timer. From the third request on, the user must also type the
 * text of a generated image code, which is compared without regard to case.
 */
package com.mitano.lancareweb.natives;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.home.HomeActivity;
import com.mitano.lancareweb.natives.util.Code;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DES;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageLoginActivity extends BaseActivity{

	EditText edit_mobile;
	EditText edit_code;
	Button btn_verify;
	LinearLayout ll_code_clean;
	TimerTask task;
	/**
	 * Seconds left in the resend countdown; reset to 60 on each send and lowered by one on each
	 * timer tick.
	 */
	private int time = 60;
	/**
	 * One Timer serves every countdown in this activity; onDestroy cancels it so no tick touches
	 * the views after the screen is gone.
	 */
	private Timer timer = new Timer();///< 定时器
	
	/************图文验证******************************/
	EditText edit_security;
	ImageView img_code;
	/**
	 * Lowercase text of the image code now on screen, compared against lowercased input so case
	 * does not matter.
	 */
	private String realCode;
	LinearLayout ll_security;
	/**
	 * Send requests made in this activity instance; once it reaches 2, sentCode demands the image
	 * code.
	 */
	private int count = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_login_layout);
		initView();
		edit_security = (EditText) findViewById(R.id.edit_security_code);
		img_code = (ImageView) findViewById(R.id.iv_showCode);
		edit_code=(EditText) findViewById(R.id.edit_code);
		img_code.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				creatSecurityBitmap();
			}
		});
		
		ll_security = (LinearLayout) findViewById(R.id.security_ly);
		ll_security.setVisibility(View.GONE);
		
		if(count >= 2){
			ll_security.setVisibility(View.VISIBLE);
			creatSecurityBitmap();
		}
		
		// Shows the clear button only while the code field holds text; INVISIBLE keeps its layout
		// space when empty.
		edit_code.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(edit_code.getText().length() > 0){
					ll_code_clean.setVisibility(View.VISIBLE);
				}else {
					ll_code_clean.setVisibility(View.INVISIBLE);
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		Utils.recordPoint(this, "选择短信登录");
	}
	
	public void initView(){
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		edit_code = (EditText) findViewById(R.id.edit_code);
		btn_verify = (Button) findViewById(R.id.btn_verify);
		ll_code_clean = (LinearLayout) findViewById(R.id.ll_code_clean);
	}
	
	/**
	 * The code text is read right after the bitmap is drawn, so realCode matches the image the
	 * user sees.
	 */
	public void creatSecurityBitmap() {
		img_code.setImageBitmap(Code.getInstance().createBitmap());
		realCode = Code.getInstance().getCode().toLowerCase(); 
	}
	
	public void cleanCode(View v){
		edit_code.setText("");
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown before teardown so no queued tick updates the button afterwards.
		timer.cancel();
		super.onDestroy();
	}
	
	//短信登录
	public void messageLogin(View v){
		// Both the mobile number and the SMS code must be non-empty before any request or dialog
		// starts.
		if(edit_mobile.getText().toString().equals("")){
			Tool.showToast(this, "请输入手机号!");
			return;
		}
		if(edit_code.getText().toString().equals("")){
			Tool.showToast(this, "请输入验证码!");
			return;
		}
		
		
		
		DialogUtil.getInstance().show(MessageLoginActivity.this, "登录中...");
		// Built here on the UI thread, so handleMessage runs there; the worker thread below hands
		// it a ResultEntity in msg.obj, and every branch closes the progress dialog.
		final Handler handler = new Handler(){
			public void handleMessage(Message msg){
				ResultEntity result = (ResultEntity)msg.obj;
				if(result.isCode()){
					Utils.recordPoint(MessageLoginActivity.this,"App-短信登录成功");
					Constant.editSharedPreferences("isRoad", true, MessageLoginActivity.this);
					HashMap map = new HashMap();
					map.put("user_id", result.getUser().getUserId());
					map.put("vip", result.getUser().getVip());
					map.put("session_id", result.getUser().getSessionId());
					
					// Roles 0 and 1 are stored as received; any other role number is stored as
					// "2".
					if(Integer.parseInt(result.getUser().getRole()) == 0){
						map.put("user_role", result.getUser().getRole());
					}else if(Integer.parseInt(result.getUser().getRole()) == 1){
						map.put("user_role", result.getUser().getRole());
					}else {
						map.put("user_role", "2");
					}
					
					map.put("rank", result.getUser().getRank());
					map.put("user_name", result.getUser().getUserName());
					map.put("full_name", result.getUser().getFullName());
					map.put("account", edit_mobile.getText().toString().trim());
					map.put("head_img", result.getUser().getUserImage());
					map.put("user_pass", result.getUser().getPassword());
					map.put("second_pass", result.getUser().getUserPass());
					map.put("totleday", result.getUser().getTotleday());
					//添加家庭医生
					map.put("family_doctor_avatar", result.getUser().getFamily_doctor_avatar());
					map.put("family_doctor_name", result.getUser().getFamily_doctor_name());
					map.put("family_doctor_link", result.getUser().getFamily_doctor_link());
					map.put("family_doctor_id", result.getUser().getFamily_doctor_id());
					map.put("mealtitle", result.getUser().getMealtitle());
					map.put("mealleftday", result.getUser().getMealleftday());
					map.put("gender", result.getUser().getGender());
					map.put("province_name", result.getUser().getProvinceName());
					map.put("city_name", result.getUser().getCityName());
					map.put("are_name", result.getUser().getAreName());
					map.put("street_name", result.getUser().getStreetName());
					
					// The session cookies held by SingleUtil are saved with the profile, so later
					// screens can read them from preferences.
					String cookie = SingleUtil.getInstance().getCookie();
					map.put("cookie", cookie);
					
					String allcookie = SingleUtil.getInstance().getAllCookie();
					map.put("allcookie", allcookie);
					
					map.put("mobile", result.getUser().getUserMobile());
					
					map.put("baidu_push_user_id", LCWebApplication.userInfo.getUserId());
					Constant.editSharedPreferences(map, MessageLoginActivity.this);
					// Stores the login moment in epoch milliseconds under "difftime".
					Constant.editSharedPreferences("difftime",System.currentTimeMillis(), MessageLoginActivity.this);
					Tool.showToast(MessageLoginActivity.this, "登录成功!");
					// If the main frame is already running, the home page is refreshed and the
					// main tab selected instead of starting a second frame.
					if(FrameActivity._activity != null){
						
						HomeActivity._activity.loginRefush();
						FrameActivity._activity.selectTab(R.id.radio_main);
					}else{
						startActivity(new Intent(MessageLoginActivity.this, FrameActivity.class));
					}
					List<String> tags = new ArrayList<String>();
					String userrole = Constant.getValue(MessageLoginActivity.this, "rank");
					String userRole = Tool.getUserRoleTag(userrole);
					tags.add(userRole);
					DialogUtil.getInstance().close();
					// The password login screen is finished too, so going back does not return to
					// a login page after success.
					if(LoginActivity._activity != null){
						LoginActivity._activity.finish();
					}
					MessageLoginActivity.this.finish();
					overridePendingTransition(R.anim.actshowout,R.anim.actshowback);
				}
				else{
					Utils.recordPoint(MessageLoginActivity.this,"App-短信登录失败");
					DialogUtil.getInstance().close();
					Tool.showToast(MessageLoginActivity.this, result.getMsg());
				}
				
			}
		};
		
		// Runs the network call off the UI thread; the field texts are read on this thread when it
		// runs.
		new Thread(){
			public void run(){
				super.run();
				Message msg = new Message();
				
				String user_id = LCWebApplication.getSystemUserInfo(MessageLoginActivity.this);
				List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
  			    nameValues.add(new BasicNameValuePair("mobile", edit_mobile.getText().toString()));
  	  			nameValues.add(new BasicNameValuePair("notecode",edit_code.getText().toString()));
  	  		    nameValues.add(new BasicNameValuePair("baidu_push_user_id", user_id));
  	  		    // Device type is always sent as "1".
  	  		    nameValues.add(new BasicNameValuePair("baidu_push_user_device_type", "1"));
  	  		    nameValues.add(new BasicNameValuePair("host", Tool.getDevelopmentEnvironment()));
				nameValues.addAll(Utils.getCountList("App-短信登录请求点击登录按钮"));
				msg.obj = MethodService.MessageLogin(nameValues);
				handler.sendMessage(msg);
			}
		}.start();
		
		
	}
	
	/**
	 * Needs a non-empty mobile number. Each accepted call builds a DES sign from the number and
	 * security code, raises count, and starts a request only if the button is enabled, meaning no
	 * countdown is running.
	 */
	public void sentCode(View v){
		
		if(!edit_mobile.getText().toString().equals("")){
			
			String mobile = edit_mobile.getText().toString();
			String securityCode = edit_security.getText().toString().toLowerCase();
			
			// Third and later requests: the first call only shows the image box and a fresh image,
			// then returns; later calls need a non-empty, matching entry.
			if(count >= 2){
				if(ll_security.getVisibility() == View.GONE){
					ll_security.setVisibility(View.VISIBLE);
					creatSecurityBitmap();
					return;
				}else if (edit_security.getText().toString().equals("")) {
					Tool.showToast(MessageLoginActivity.this, "请输入图文验证码!");
					return;
				}else if(!edit_security.getText().toString().toLowerCase().equals(realCode)){
					Tool.showToast(this, "图文验证码输入错误!");
					return;
				}
			}else{
				// First two requests: a fresh image is made without showing it, and its own text
				// is used as the security code, so the user types nothing.
				creatSecurityBitmap();
				securityCode = realCode;
				
			}
			
			String sign = DES.getSentSecurityCodeS(mobile, securityCode);
			count ++;
			
			if(btn_verify.isEnabled()){
				SendMessageTask task = new SendMessageTask();
				task.execute(sign, securityCode);
			}
				
			//倒计时60秒
			btn_verify.setEnabled(false);
			btn_verify.setTextColor(getResources().getColor(R.color.doctor_info_font_color));
			// Ticks on the timer thread and moves UI work to the main thread. With time at 60, the
			// first tick at delay 0 shows 60, and the tick that finds 0 re-enables the button and
			// cancels, so there are 61 ticks in all.
			task = new TimerTask() {              
	            @Override              
	            public void run() {                  
	            	 runOnUiThread(new Runnable() {                    
	                	 @Override                      
	                	 public void run() {                          
	                		 if (time <= 0) {                              
	                			 btn_verify.setEnabled(true);                              
	                			 btn_verify.setTextColor(MessageLoginActivity.this.getResources().getColor(R.color.register_button_color));
	                			 btn_verify.setText("获取验证码");
	                			 task.cancel();                         
	                			 } 
	                		 else {                              
	                			 btn_verify.setText(time+"秒后重试");        
	                			 btn_verify.setTextColor(MessageLoginActivity.this.getResources().getColor(R.color.register_button_color));
	                			 } 
	                		 time--;                     
	                	 	}                 
	            		}); 
	            	} 
	        	}; 
	        	// Reset before scheduling, so each new countdown starts from 60 whatever the last
	        	// one reached.
	        	time = 60;
        	timer.schedule(task, 0, 1000);   
		}else {
			Tool.showToast(this, "请输入手机号码!");
		}
	}
	
	/**
	 * Expects params in the order sign, then security code, and reads the mobile number again from
	 * the field. The result toast is shown on the UI thread after the background call returns.
	 */
	class SendMessageTask extends AsyncTask<String, String, ResultEntity>{

		@Override
		protected ResultEntity doInBackground(String... params) {
			String sign = params[0];
			String securityCode = params[1];
			return MethodService.getMessageLoginCode(edit_mobile.getText().toString(),securityCode,sign);
		}
		
		@Override
		protected void onPostExecute(ResultEntity result) { 
			
			if(result.isCode()){
				Tool.showToast(MessageLoginActivity.this, "请稍后,验证码将发送到您的手机!");
			}else {
				Tool.showToast(MessageLoginActivity.this, result.getMsg());
			}
		}
	}
}
