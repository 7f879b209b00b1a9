/*
 * Lets the user replace the bound mobile number and switch whether that number is public, and logs
 * the user out after a successful change. The complete button runs a chain of three POSTs sharing
 * one listener: the occupancy check (id 3) leads to the save (id 2), and the save leads to logout.
 * Getting an SMS code sends the phone plus a code built by DES and starts a 60-second countdown.
 * The `count` field decides when an image captcha must be typed. On back, the original number and
 * the public-switch state go back to the caller.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.util.Code;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DES;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号码
 */
public class EditPhoneActivity extends BaseActivity {
	private TitleLayout titleLayout;
	private TextView ac_edit_phone_get_code;// 获取验证码
	private TextView txt_mobile_number;//原绑定手机号
	private ImageView ac_edit_phone_show_pwd;
	private EditText ac_edit_phone_num, ac_edit_phone_pwd, ac_edit_phone_auth_code;
	private SwitchButton ac_edit_phone_switch;
	private View ac_edit_phone_security_layout;// 图文验证码
	private ImageView ac_edit_phone_security_btn;// 生成图文验证码按钮
	private EditText ac_edit_phone_security;// 图文验证码
	private Button btn_complete;
	
	
	/**
	 * Toggled by the eye icon; true means the password field shows plain text.
	 */
	private boolean isShowPwd = false;
	private TempCountDown countDown;
	/**
	 * Lowercased text of the captcha image last generated, so the comparison in getAuthCode
	 * ignores case.
	 */
	private String realCode;
	private OnRequestResult onRequestResult;
	/**
	 * Set only when the public-switch save (request id 1) succeeds; exit returns it so the caller
	 * knows the flag changed on the server.
	 */
	private boolean isChangeOpen = false;
	/**
	 * Comes from the "editPhone" extra and may be null if that extra is missing; exit returns it
	 * unchanged as the result.
	 */
	private String phoneNum = "";//原绑定手机号
	/**
	 * Counts SMS code requests made by this activity instance, starting at 0, and gates the image
	 * captcha in getAuthCode.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_phone);
		initView();
	}

	private void initView() {
		titleLayout = (TitleLayout) findViewById(R.id.title_layout);
		ac_edit_phone_get_code = (TextView) findViewById(R.id.ac_edit_phone_get_code);
		txt_mobile_number = (TextView) findViewById(R.id.txt_mobile_number);
		ac_edit_phone_show_pwd = (ImageView) findViewById(R.id.ac_edit_phone_show_pwd);
		ac_edit_phone_num = (EditText) findViewById(R.id.ac_edit_phone_num);
		ac_edit_phone_pwd = (EditText) findViewById(R.id.ac_edit_phone_pwd);
		ac_edit_phone_auth_code = (EditText) findViewById(R.id.ac_edit_phone_auth_code);
		ac_edit_phone_switch = (SwitchButton) findViewById(R.id.ac_edit_phone_switch);

		ac_edit_phone_security_layout = findViewById(R.id.ac_edit_phone_security_layout);
		ac_edit_phone_security_btn = (ImageView) findViewById(R.id.ac_edit_phone_security_btn);
		ac_edit_phone_security = (EditText) findViewById(R.id.ac_edit_phone_security);
		btn_complete = (Button) findViewById(R.id.btn_complete);

		ac_edit_phone_security.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		// The limit of 11 characters caps the length of the mobile number that can be typed.
		ac_edit_phone_num.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		ac_edit_phone_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		ac_edit_phone_auth_code.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		countDown = new TempCountDown();
		onRequestResult = new OnRequestResult();
		addListener();
		
		// TextUtils.isEmpty below treats both null and "" as absent, so the label stays hidden in
		// either case.
		phoneNum = getIntent().getStringExtra("editPhone");
		if(!TextUtils.isEmpty(phoneNum)){
			txt_mobile_number.setText("原绑定手机号：" + phoneNum);
			txt_mobile_number.setVisibility(View.VISIBLE);
		}else{
			txt_mobile_number.setVisibility(View.GONE);
		}
		
		boolean isCheck = getIntent().getBooleanExtra("editPhoneIsOpen", false);
		ac_edit_phone_switch.setChecked(isCheck);
		
		if(count > 1){
			ac_edit_phone_security_layout.setVisibility(View.VISIBLE);
			createSecurityBitmap();
		}
	}

	private void addListener() {
		titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {

			@Override
			public void onBackClick() {
				exit(phoneNum);
			}

			@Override
			public void onMenuClick() {

			}

		});
		
		// Each toggle is saved to the server at once as request id 1, with typeval "1" for on and
		// "0" for off.
		ac_edit_phone_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				requestSaveIsOpen(isChecked);
			}
		});
		
		btn_complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; the server validates the number and the code in
				// request id 3.
				String phone = EditTextUtil.getText(ac_edit_phone_num);
				String code = EditTextUtil.getText(ac_edit_phone_auth_code);
				if(TextUtils.isEmpty(phone)){
					Tool.showToast(EditPhoneActivity.this, "请输入手机号");
					return;
				}
				if(TextUtils.isEmpty(code)){
					Tool.showToast(EditPhoneActivity.this, "请输入验证码");
					return;
				}
				requestCheckPhone(phone, code);
			}
		});
	}

	@Override
	public void onBackPressed() {
		exit(phoneNum);
	}
	
	/**
	 * Puts three extras in the result: the original number (not the new one), whether the public
	 * flag was saved, and the switch's current state.
	 */
	private void exit(String result){
		Intent data = new Intent();
		data.putExtra("resultDate", result);
		data.putExtra("isChangePhoneOpen", isChangeOpen);
		data.putExtra("changePhoneOpenType", ac_edit_phone_switch.isChecked());
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Dispatches clicks by view id for the eye icon, the get-code button and the captcha image.
	 */
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.ac_edit_phone_show_pwd:
			onPassWordShowType(isShowPwd = !isShowPwd);
			break;
		case R.id.ac_edit_phone_get_code:
			getAuthCode();
			break;
		case R.id.ac_edit_phone_security_btn:// 刷新图文验证码
			createSecurityBitmap();
			break;
		default:
			break;
		}
	}
	
	//保存手机是否公开状态
	private void requestSaveIsOpen(boolean isCheck) {
		// The numeric first argument of requestPost is the id that OnRequestResult.onSuccess
		// switches on, so each request here must keep its distinct number.
		DialogUtil.getInstance().show(this, "数据保存中,请稍后...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", Constant.getUserId(EditPhoneActivity.this)));
		params.add(new BasicNameValuePair("typeval", isCheck ? "1" : "0"));
		params.add(new BasicNameValuePair("variable", "mobile_type"));
		HttpRequest.getInstance().requestPost(1, UrlManager.UP_DATA_PROTOCOL_IS_OPEN, params, onRequestResult);
	}
	
	//保存手机号
	private void requestSavePhone(String phone, String code) {
		// Reached only from the occupancy check in onSuccess, and only when it returns res 1 or
		// when the user confirms the dialog for res 2.
		DialogUtil.getInstance().show(this, "数据保存中,请稍后...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", Constant.getUserId(EditPhoneActivity.this)));
		params.add(new BasicNameValuePair("mobile", phone));
		params.add(new BasicNameValuePair("mobile_code", code));
		HttpRequest.getInstance().requestPost(2, UrlManager.UP_DATA_PHONE, params, onRequestResult);
	}
	
	//检测手机号是否被占用
	private void requestCheckPhone(String phone, String code) {
		// The phone and code sent here are read again from the fields in onSuccess and passed to
		// requestSavePhone.
		DialogUtil.getInstance().show(this, "正在执行,请稍后...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", Constant.getUserId(EditPhoneActivity.this)));
		params.add(new BasicNameValuePair("mobile", phone));
		params.add(new BasicNameValuePair("code", code));
		HttpRequest.getInstance().requestPost(3, UrlManager.CHECK_MOBILE, params, onRequestResult);
	}

	// 生成图文验证码图片
	public void createSecurityBitmap() {
		// The image is generated first so that getCode returns the text of the picture now shown.
		ac_edit_phone_security_btn.setImageBitmap(Code.getInstance().createBitmap());
		realCode = Code.getInstance().getCode().toLowerCase();
	}

	// 重新获取手机验证码
	private void getAuthCode() {
		String txtMobileNum = EditTextUtil.getText(ac_edit_phone_num);
		// Lowercased so that it matches realCode, which is lowercased too.
		String securityCode = EditTextUtil.getText(ac_edit_phone_security).toLowerCase();

		if (TextUtils.isEmpty(txtMobileNum)) {
			Tool.showToast(this, "请输入手机号码!");
			return;
		}
		
		// The first two calls (count 0, then 1) skip the captcha; the third call, with count 2,
		// reveals the captcha, and if the field is still empty it stops and asks for input.
		if(count > 1){
			if(ac_edit_phone_security_layout.getVisibility() == View.GONE){
				ac_edit_phone_security_layout.setVisibility(View.VISIBLE);
				createSecurityBitmap();
			}
			if (TextUtils.isEmpty(EditTextUtil.getText(ac_edit_phone_security))) {
				Tool.showToast(this, "请输入图文验证码!");
				return;
			}
			if (!securityCode.equals(realCode)) {
				Tool.showToast(this, "图文验证码输入错误!");
				return;
			}
		}else{
			// A captcha is still generated here, and its own text is used as securityCode, so the
			// user never types one.
			createSecurityBitmap();
			securityCode = realCode;
		}
		String sentCode = DES.getSentSecurityCodeS(txtMobileNum, securityCode);
		// The counter is raised only after every check has passed; early returns do not count
		// toward the captcha threshold.
		count ++;
		// The argument order (sentCode, then securityCode) must match how doInBackground reads
		// params[0] and params[1].
		new SendMessageTask().execute(sentCode, securityCode);
		// onDestroy nulls the timer, so a new one is created here if needed.
		if (countDown == null) {
			countDown = new TempCountDown();
		}
		countDown.start();
	}

	
	private void logout() {
		DialogUtil.getInstance().show(this, "正在退出...");
		// The no-argument Handler is bound to the looper of the thread calling logout; the worker
		// thread below posts its result to it.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				DialogUtil.getInstance().close();
				ResultEntity entity = (ResultEntity) msg.obj;
				// On success, the "account" preference is overwritten with the number typed in the
				// field, so the next login page sees the new number.
				if (entity.isCode()) {
					Constant.editSharedPreferences("account", EditTextUtil.getText(ac_edit_phone_num),
							EditPhoneActivity.this);
					Constant.editSharedPreferences("logoutSession", "a9708lc86net=" + entity.getSessionId(),
							EditPhoneActivity.this);
					LCWebApplication.isHandLoginOut = true;
					// 清除session的Cookie
					CookieSyncManager.createInstance(getApplicationContext());
					CookieManager.getInstance().removeAllCookie();
					Constant.editSharedPreferences("changeRole", false, EditPhoneActivity.this);
					List<String> tags = new ArrayList<String>();
					tags.add(Tool.getUserRoleTag(Constant.getValue(EditPhoneActivity.this, "rank")));
					if(Constant.hasChatRoomFunction){
						WebSocketService.getChartWebSocket(Constant.getUserId(EditPhoneActivity.this), Constant.getValue(EditPhoneActivity.this, "full_name")).closeSocket();	
					}
					CookieSyncManager.createInstance(EditPhoneActivity.this);
					CookieManager.getInstance().setAcceptCookie(true);
					CookieManager.getInstance().removeSessionCookie();
					CookieManager.getInstance().removeAllCookie();
					Constant.removeSharedPreferences(EditPhoneActivity.this, Constant.order_map);
					Constant.removeSharedPreferences(EditPhoneActivity.this, Constant.black_white_list);
					EventBus.getDefault().post("isRoad");
					EventBus.getDefault().post("natives.ddfaoamp.logout.finish");
					// FLAG_ACTIVITY_TASK_ON_HOME starts the login screen, and finish then closes
					// this page.
					startActivity(new Intent(EditPhoneActivity.this, LoginAndRegisterActivity.class).addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME));
					finish();
				} else {
					Tool.showToast(EditPhoneActivity.this, "退出失败!请检查网络!");
				}
			};
		};

		new Thread() {
			@Override
			public void run() {
				super.run();
				Message msg = new Message();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("push_id", Constant.getValue(EditPhoneActivity.this, "baidu_push_user_id")));
				params.add(new BasicNameValuePair("device_type", "1"));
				// The network call runs off the UI thread, and the result reaches the UI only
				// through handler.sendMessage.
				msg.obj = MethodService.logOut(params);
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void onPassWordShowType(boolean type) {
		// True shows the password through the visible-password input type and the "show" icon;
		// false masks it again.
		if (type) {
			ac_edit_phone_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			ac_edit_phone_show_pwd.setImageResource(R.drawable.pwd_show);
		} else {
			ac_edit_phone_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			ac_edit_phone_show_pwd.setImageResource(R.drawable.pwd_hide);
		}
	}

	private class TempCountDown extends CountDownTimer {

		public TempCountDown() {
			// Runs for 60 seconds in total, with one tick each second.
			super(60 * 1000, 1000);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			ac_edit_phone_get_code.setClickable(false);
			ac_edit_phone_get_code.setBackgroundResource(R.drawable.gray_button_background);
			// The integer division gives whole seconds: with 59,400 ms left, the label reads
			// "重新获取(59)".
			ac_edit_phone_get_code.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
		}

		@Override
		public void onFinish() {
			// Makes the button clickable again so that getAuthCode can be triggered anew.
			ac_edit_phone_get_code.setClickable(true);
			ac_edit_phone_get_code.setBackgroundResource(R.drawable.blue_btn_bg);
			ac_edit_phone_get_code.setText("获取验证码");
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from updating the button label after the activity is destroyed.
		if (countDown != null) {
			countDown.cancel();
			countDown = null;
		}
	}

	class SendMessageTask extends AsyncTask<String, String, ResultEntity> {

		@Override
		protected ResultEntity doInBackground(String... params) {
			String sentCode = params[0];
			String securityCode = params[1];
			// The phone is read from the input field at the time the task runs, not when the
			// button was tapped.
			return MethodService.getCode(EditTextUtil.getText(ac_edit_phone_num), securityCode, sentCode);
		}

		@Override
		protected void onPostExecute(ResultEntity result) {
			// The server message is shown as a toast whether or not the request succeeded.
			if (!result.isCode()) {
				Tool.showToast(EditPhoneActivity.this, result.getMsg());
				return;
			}
			Tool.showToast(EditPhoneActivity.this, result.getMsg());
		}

	}
	
	/**
	 * One listener serves all three POSTs and tells them apart by the id given to requestPost.
	 */
	class OnRequestResult extends OnHttpRequestListenerImpl{

		@Override
		public void onSuccess(String result, int id) {
			// Results arriving after the activity has started finishing are ignored.
			if(!isFinishing()){
				switch (id) {
				case 1: //保存手机号公开状态
					isChangeOpen = true;
					Logger.LogE("修改手机号公开状态成功");
					break;
				case 2: //保存手机号
					Logger.LogE("修改手机号成功");
					Tool.showToast(EditPhoneActivity.this, "保存成功");
					// A successful save always ends in logout, so the user must sign in again.
					logout();
					break;
				case 3: //检测手机号是否被占用
					Logger.LogE("检测手机是否被占用成功");
					try {
						// The progress dialog opened by requestCheckPhone is closed before the
						// result is handled; it stays closed even if parsing fails.
						DialogUtil.getInstance().close();
						final String mobile = EditTextUtil.getText(ac_edit_phone_num);
						final String mobile_code = EditTextUtil.getText(ac_edit_phone_auth_code);
						JSONObject jsonObject = new JSONObject(result);
						int res = jsonObject.getInt("res");
						String msg = jsonObject.getString("msg");
						// The values of res mean: 0 shows the server message, 1 (free) saves at
						// once, 2 (taken) asks for confirmation, and any other value shows a
						// network error.
						switch (res) {
						case 0:
							Tool.showToast(EditPhoneActivity.this, msg);							
							break;
						case 1://没被占用
							requestSavePhone(mobile, mobile_code);
							break;
						case 2://被占用
							final SelfDialog dialog = new SelfDialog(EditPhoneActivity.this);
							dialog.setTitle("温馨提示");
							dialog.setMessage(msg);
							dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
								@Override
								public void onYesClick() {
									// Confirming saves the number even though the server reported
									// it as taken.
									requestSavePhone(mobile, mobile_code);
									dialog.dismiss();
								}
							});
							dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
								@Override
								public void onNoClick() {
									dialog.dismiss();
								}
							});
							dialog.show();
							break;
						default:
							Tool.showToast(EditPhoneActivity.this, "数据请求失败，请检查网络");
							break;
						}
					} catch (JSONException e) {
						// A response that is not JSON, or that lacks "res" or "msg", gets the same
						// toast as an unknown res.
						Tool.showToast(EditPhoneActivity.this, "数据请求失败，请检查网络");
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
