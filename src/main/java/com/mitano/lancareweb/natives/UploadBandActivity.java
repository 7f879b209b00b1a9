/*
 * Receives five vital-sign readings, shows them, and posts them with the user id to
 * UrlManager.ROBOTBAND. If the user is not logged in, the readings are parked in
 * LCWebApplication.bandBean with banded set, and control passes to SplashScreen without showing
 * anything. Otherwise the layout is bound and each value is shown in its TextView. The values come
 * from a parcelable "obj" if present, else from int extras. The static _activity exposes the live
 * instance and is cleared on destroy.
 */
package com.mitano.lancareweb.natives;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.SplashScreen;
import com.mitano.lancareweb.natives.dao.BandBean;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBandActivity extends BaseActivity {

	@BindView(R.id.txt_i_low)TextView txt_i_low;
	@BindView(R.id.txt_i_high)TextView txt_i_high;
	@BindView(R.id.txt_i_heart)TextView txt_i_heart;
	@BindView(R.id.txt_i_oxygen)TextView txt_i_oxygen;
	@BindView(R.id.txt_i_breath)TextView txt_i_breath;
	Unbinder unbinder;

	/**
	 * Points at the latest created instance, and is set before the login check, so it is also set
	 * on the early-redirect path.
	 */
	public static UploadBandActivity _activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_activity = this;
		if(!Constant.IsLogin(this)){
			int i_low=getIntent().getExtras().getInt("i_low", 0);
			int i_high=getIntent().getExtras().getInt("i_high", 0);
			int i_heart=getIntent().getExtras().getInt("i_heart", 0);
			int i_oxygen=getIntent().getExtras().getInt("i_oxygen", 0);
			int i_breath=getIntent().getExtras().getInt("i_breath", 0);
			// Missing readings default to 0. The values stay on the application object so they can
			// be picked up after login.
			LCWebApplication.bandBean=new BandBean(i_low, i_high, i_heart, i_oxygen, i_breath);
			LCWebApplication.banded=true;
			startActivity(new Intent(this,SplashScreen.class));
			// The early return skips setContentView and binding, so unbinder stays null for this
			// instance.
			finish();
			return;
		}
		setContentView(R.layout.band_layout);
		unbinder = ButterKnife.bind(UploadBandActivity.this);
		// 获取值
		BandBean bean = getIntent().getParcelableExtra("obj");

		// 字体
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/dincond_bold.otf");
		txt_i_low.setTypeface(typeFace);
		txt_i_high.setTypeface(typeFace);
		txt_i_heart.setTypeface(typeFace);
		txt_i_oxygen.setTypeface(typeFace);
		txt_i_breath.setTypeface(typeFace);
		if (bean != null) {
			txt_i_low.setText(String.valueOf(bean.getI_low()));
			txt_i_high.setText(String.valueOf((bean.getI_high())));
			txt_i_heart.setText(String.valueOf(bean.getI_heart()));
			txt_i_oxygen.setText(String.valueOf(bean.getI_oxygen()));
			txt_i_breath.setText(String.valueOf(bean.getI_breath()));
			// 上传后台
			uploadData(getParam(String.valueOf(bean.getI_low()),
					String.valueOf((bean.getI_high())),
					String.valueOf(bean.getI_heart()),
					String.valueOf(bean.getI_oxygen()),
					String.valueOf(bean.getI_breath())));
		} else {
			int i_low=getIntent().getExtras().getInt("i_low", 0);
			int i_high=getIntent().getExtras().getInt("i_high", 0);
			int i_heart=getIntent().getExtras().getInt("i_heart", 0);
			int i_oxygen=getIntent().getExtras().getInt("i_oxygen", 0);
			int i_breath=getIntent().getExtras().getInt("i_breath", 0);
			txt_i_low.setText(String.valueOf(i_low));
			txt_i_high.setText(String.valueOf((i_high)));
			txt_i_heart.setText(String.valueOf(i_heart));
			txt_i_oxygen.setText(String.valueOf(i_oxygen));
			txt_i_breath.setText(String.valueOf(i_breath));
			// 上传后台
			uploadData(getParam(String.valueOf(i_low),
					String.valueOf((i_high)),
					String.valueOf(i_heart),
					String.valueOf(i_oxygen),
					String.valueOf(i_breath)));
		}
	}

	/**
	 * Maps each reading to a form field: low to dbp_value, high to sbp_value, heart to
	 * pulse_value, oxygen to boxygen_value, breath to breath_value. For example, i_low 80 is sent
	 * as dbp_value "80".
	 */
	public AjaxParamsHeaders getParam(String u_low_s, String u_high_s,
			String u_heart_s, String u_oxygen_s, String u_breath_s) {
		AjaxParamsHeaders param = new AjaxParamsHeaders();
		param.put("uid", Constant.getUserId(UploadBandActivity.this));
		param.put("dbp_value", u_low_s);
		param.put("sbp_value", u_high_s);
		param.put("pulse_value", u_heart_s);
		param.put("boxygen_value", u_oxygen_s);
		param.put("breath_value", u_breath_s);
		return param;
	}

	public void uploadData(AjaxParamsHeaders param) {
		DialogUtil.getInstance().show(this, "数据上传中...");
		final FinalHttp fh = new FinalHttp();
		// The current cookie string and the app's user agent go with the request, so the server
		// sees the same session.
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.ROBOTBAND, param, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Utils.showTextToast(UploadBandActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					DialogUtil.getInstance().close();
					// A non-empty response cookie is written into the WebView CookieManager for
					// MAIN_URL, which keeps the web pages on the same session.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(
								LCWebApplication.MAIN_URL,
								Tool.getResponeCookie(fh));
					}
					JSONObject jObject = new JSONObject(t.toString());
					int res = jObject.getInt("res");
					// res 1 means success. Any other value shows the server's msg. A non-JSON
					// body, or a missing res or msg, raises JSONException and falls into the
					// network-error toast.
					if (res == 1) {
						Utils.showTextToast(UploadBandActivity.this, "数据上传成功!");

					} else {
						String message = jObject.getString("msg");// 失败
						Utils.showTextToast(UploadBandActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Utils.showTextToast(UploadBandActivity.this, "数据请求失败，请检查网络");
				}

			}

		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when onCreate returned early before binding.
		if (unbinder != null) {
			unbinder.unbind();
		}
		// Cleared only if it still points here, so a newer instance that has already replaced it
		// is kept.
		if (_activity == this) {
			_activity = null;
		}
	}
}
