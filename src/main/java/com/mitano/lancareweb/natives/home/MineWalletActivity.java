/*
 * Shows the user's wallet screen: avatar, name and mobile from stored values, total earnings and
 * withdrawable amount fetched from the server, and a red dot refreshed on every resume. onCreate
 * opens a loading dialog, then fires two independent POSTs: the balance request fills the two
 * money fields, and the HASSEC check may pop a dialog linking to a web page. Taps reach go, which
 * routes by the view's numeric tag to native screens, to web pages in DisplayActivity, or to the
 * scanner. The scanner answers through onActivityResult under request code 19, where the scanned
 * text picks one of three destinations.
 */
package com.mitano.lancareweb.natives.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.FinanceEntity;
import com.mitano.lancareweb.natives.mine.MineQrCoderActivity;
import com.mitano.lancareweb.natives.pay.ScannerPayActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/** 钱包信息 **/
public class MineWalletActivity extends BaseActivity {

	CircularImage img_head;
	TextView txt_user_name, txt_user_mobile,// 用户名 手机
			txt_allmoney, // 总收益
			txt_amount;// 可提现积分

	/**
	 * Paired sections swapped in onResume by the stored rank.
	 */
	LinearLayout ll_member_gone, ll_member_show, ll_doctor_show,
			ll_doctor_gone;

	/**
	 * Shared singleton loader; init runs with a default configuration in each onCreate.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
	/**
	 * Red-dot indicator, visible only while Constant.IS_SHOW_DOT is "0".
	 */
	private ImageView img_show_dot_2;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_wallet_layout);
		img_head = (CircularImage) findViewById(R.id.img_head);
		img_show_dot_2 = (ImageView) findViewById(R.id.img_show_dot_2);
		
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.default_user_head)
				.showImageForEmptyUri(R.drawable.default_user_head)
				.showImageOnFail(R.drawable.default_user_head)
				.cacheOnDisc(true).build();
		// The avatar address is MAIN_URL plus "i/avatars/" plus the stored head_img value; the
		// default head drawable shows while loading, for an empty URI and on failure, and images
		// are cached in memory and on disc.
		imageLoader.displayImage(LCWebApplication.MAIN_URL + "i/avatars/"
				+ Constant.getValue(this, "head_img"), img_head,
				options, display);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_user_mobile = (TextView) findViewById(R.id.txt_user_mobile);
		txt_allmoney = (TextView) findViewById(R.id.txt_allmoney);
		txt_amount = (TextView) findViewById(R.id.txt_amount);
		txt_user_name.setText(Constant.getValue(this, "full_name"));
		txt_user_mobile.setText(Constant.getValue(this, "mobile"));

		ll_member_gone = (LinearLayout) findViewById(R.id.ll_member_gone);
		ll_member_show = (LinearLayout) findViewById(R.id.ll_member_show);
		ll_doctor_show = (LinearLayout) findViewById(R.id.ll_doctor_show);
		ll_doctor_gone = (LinearLayout) findViewById(R.id.ll_doctor_gone);
		
		// The initial dot state comes from the shared flag set by an earlier check; onResume
		// refreshes it from the server.
		if("0".equals(Constant.IS_SHOW_DOT)){
			img_show_dot_2.setVisibility(View.VISIBLE);
		} else {
			img_show_dot_2.setVisibility(View.GONE);
		}
		
		// The loading dialog opened here is closed by the success callback of either request and
		// by getData's failure callback.
		DialogUtil.getInstance().show(this, "数据请求中...");
		getData();
		isSettingSecondPass();
		Utils.recordPoint(this, "钱包");// 数据上传
	}

	/**
	 * Posts the user id to UrlManager.HASSEC with the stored cookie, the user agent and a
	 * 20-second timeout. Only a res of 0 acts: it builds a dialog from msg and from data's lBtn,
	 * rBtn and url, and any other res leaves the screen unchanged.
	 */
	public void isSettingSecondPass() {
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(this));
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);// 请求头中，添加标识
		fh.configTimeout(20 * 1000);// 设置超时时间
		fh.post(UrlManager.HASSEC, params, new AjaxCallBack<Object>() {
					public void onFailure(Throwable t, int strMsg,
							String res) {
						super.onFailure(t, strMsg, res);
					}

					public void onSuccess(Object t) {
						super.onSuccess(t);
						DialogUtil.getInstance().close();
						try {
							// When the response set a cookie, it is copied into the WebView
							// CookieManager under MAIN_URL, so web pages loaded from that address
							// send it.
							if (!Tool.getResponeCookie(fh).equals("")) {
								CookieManager.getInstance().setCookie(
										LCWebApplication.MAIN_URL,
										Tool.getResponeCookie(fh));// 同步cookie
							}
							JSONObject obj = new JSONObject(t.toString());
							int status = obj.getInt("res");// res 0 弹框 设置链接
							if (status == 0) {
								String msg = obj.optString("msg");
								final String lbtn = obj.getJSONObject("data")
										.optString("lBtn");
								String rBtn = obj.getJSONObject("data")
										.optString("rBtn");
								final String url = obj.getJSONObject("data")
										.optString("url");
								final SelfDialog selfDialog = new SelfDialog(
										MineWalletActivity.this);
								selfDialog.setMessage(msg);
								selfDialog.setTitle("温馨提示");
								// The left label goes on the yes button, which dismisses the
								// dialog and opens url only when it is non-empty.
								selfDialog
										.setYesOnclickListener(
												lbtn,
												new SelfDialog.onYesOnclickListener() {
													public void onYesClick() {
														selfDialog.dismiss();
														if (!StringUtils
																.isEmpty(url)) {
															locationToWebView(url);
														}
													}
												});
								selfDialog
										.setNoOnclickListener(
												rBtn,
												new SelfDialog.onNoOnclickListener() {
													public void onNoClick() {
														selfDialog.dismiss();
													}
												});
								// The back key cannot close the dialog; only its two buttons can.
								selfDialog.setCancelable(false);
								selfDialog.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Click handler shared by views whose tag text parses as an int from 1 to 8; a number outside
	 * that range does nothing.
	 */
	public void go(View v) {
		switch ((Integer.parseInt(v.getTag().toString()))) {
		case 1:// 扫一扫
			Intent intent = new Intent();
			intent.setClass(MineWalletActivity.this,
					CaptureActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 19 is what onActivityResult matches to handle the scan result.
			startActivityForResult(intent, 19);
			break;
		case 2: // 消费明细
			startActivity(new Intent(this, ConsumptionActivity.class));
			break;
		case 3:// 积分余额
			startActivity(new Intent(this, DisplayActivity.class).putExtra(
					"url", LCWebApplication.MAIN_URL + "settings/score/tab:payscore"));
			break;
		case 4:// 现金余额
			startActivity(new Intent(this, DisplayActivity.class).putExtra(
					"url", LCWebApplication.MAIN_URL + "settings/finance"));
			break;
		case 5:// 健康积分
			startActivity(new Intent(this, DisplayActivity.class).putExtra(
					"url", LCWebApplication.MAIN_URL + "settings/score"));
			break;
		case 6:// 我的会员
			// Cases 6 and 7 open the same screen with tab 2.
			startActivity(new Intent(this, ReceiveFrameActivity.class).putExtra(
					"tab", 2));
			break;
		case 7:// 我的患者
			startActivity(new Intent(this, ReceiveFrameActivity.class).putExtra(
					"tab", 2));
			break;
		case 8: // 提现银行卡
			this.locationToWebView(LCWebApplication.MAIN_URL + "scoretocash_cardlist");
			break;

		}
	}

	/**
	 * 钱包余额查询
	 **/
	public void getData() {
		// Posts the user id to UrlManager.MINEFINANCE with the same headers and timeout as
		// isSettingSecondPass. On res 1 the data object is mapped by Gson to FinanceEntity and its
		// allmoney and amount are shown with a 元 suffix, so an amount of 12.5 shows "12.5元". Any
		// other res shows the server's msg as a toast, and a network failure or unparsable JSON
		// shows the network-error toast.
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(this));
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);// 请求头中，添加标识
		fh.configTimeout(20 * 1000);// 设置超时时间
		fh.post(UrlManager.MINEFINANCE, params, new AjaxCallBack<Object>() {
					public void onFailure(Throwable t, int strMsg,
							String res) {
						super.onFailure(t, strMsg, res);
						DialogUtil.getInstance().close();
						Tool.showToast(MineWalletActivity.this,
								"数据请求失败，请检查网络");
					}

					public void onSuccess(Object t) {
						super.onSuccess(t);
						DialogUtil.getInstance().close();
						try {
							if (!Tool.getResponeCookie(fh).equals("")) {
								CookieManager.getInstance().setCookie(
										LCWebApplication.MAIN_URL,
										Tool.getResponeCookie(fh));// 同步cookie
							}
							JSONObject obj = new JSONObject(t.toString());
							int status = obj.getInt("res");
							if (status == 1) {
								Gson gson = new Gson();
								// For a JSON null data value getString returns "null", which Gson
								// maps to null, hence the check below.
								FinanceEntity entity = gson.fromJson(obj
										.getString("data"),
										new TypeToken<FinanceEntity>() {
										}.getType());
								if (entity != null) {
									txt_allmoney.setText(entity.getAllmoney()
											+ "元");
									txt_amount.setText(entity.getAmount()
											+ "元");
								}
							} else {
								Tool.showToast(MineWalletActivity.this,
										obj.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Tool.showToast(MineWalletActivity.this,
									"数据请求失败，请检查网络");
						}
					}
				});
	}

	/** 个人信息 ***/
	public void baseInfo(View v) {
		startActivity(new Intent(this, DisplayActivity.class).putExtra("url",
				LCWebApplication.MAIN_URL + "settings/profile"));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only scanner results come back under code 19; other request codes are ignored here.
		if (requestCode == 19) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				try {
					// Scanned text is routed in order: text containing "zalvevo_member_" opens
					// MineQrCoderActivity with op 2, text accepted by tianyuScannerPay opens
					// ScannerPayActivity with the raw text, and anything else is appended to
					// MAIN_URL plus "qrcode/scan/url:" and opened in DisplayActivity. A missing
					// result string ends in the catch and its toast.
					String url = bundle.getString("result");
					// 如果是用户id  显示用户二维码
					if (url.contains("zalvevo_member_")) {
						// replaceAll strips every occurrence of the prefix, so "zalvevo_member_42"
						// passes userId "42".
						startActivity(new Intent(this, MineQrCoderActivity.class)
								.putExtra("op", 2).putExtra("userId",
										url.replaceAll("zalvevo_member_", "")));
					} else if (tianyuScannerPay(url)) { // 天域扫码支付
						startActivity(new Intent(this,
								ScannerPayActivity.class).putExtra("url",
								url));
					} else {
						url = LCWebApplication.MAIN_URL
								+ "qrcode/scan/url:" + url;
						startActivity(new Intent(this, DisplayActivity.class)
								.putExtra("url", url));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
				}

			} else {
				// Any result code other than RESULT_OK is reported as a cancelled scan.
				Toast.makeText(this, "用户取消了扫一扫。", Toast.LENGTH_LONG).show();
			}
		}
	}

	/** 判断是否是天域淘客的扫码支付 **/
	private boolean tianyuScannerPay(String url) {
		// Accepts text that contains both "SP_" and "LK" and whose split on underscores has more
		// than three parts, the second equal to "198681" and the third equal to "1". For example
		// "SP_198681_1_LK" splits into SP, 198681, 1 and LK, four parts, so it returns true, while
		// "SP_198681_2_LK" fails on the third part. An exception yields false.
		try {
			if (!StringUtils.isEmpty(url) && url.indexOf("SP_") != -1
					&& url.indexOf("LK") != -1) {
				String[] scannerInfo = url.split("_");
				if (scannerInfo != null && scannerInfo.length > 3) {
					String cusId = scannerInfo[1];
					String hosCode = scannerInfo[2];
					if (!StringUtils.isEmpty(cusId) && "198681".equals(cusId)
							&& "1".equals(hosCode) && !StringUtils.isEmpty(scannerInfo[2])) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/** 查询是否显示提示红点 **/
	private void getIsShowDot() {
		// Posts an empty parameter map to UrlManager.IS_SHOW_DOT_URL with request id 111. On res 1
		// a data count above zero stores "0" in the static Constant.IS_SHOW_DOT and shows the dot,
		// while zero or less stores "1" and hides it; data 3 gives "0" and a visible dot. Other
		// res values and errors leave the dot as it was.
		MyAsyncHttp.post(UrlManager.IS_SHOW_DOT_URL, new HashMap<String, String>(), true, 111, new JsonCallback() {
			@Override
			public void onResponse(JSONObject obj, int id) {
				Log.d("dd", "### getIsShowDot = " + obj.toString());
				try {
					int res = obj.getInt("res");
					if (res == 1) {
						if(obj.getInt("data") > 0){
							Constant.IS_SHOW_DOT = "0";
						} else {
							Constant.IS_SHOW_DOT = "1";
						}
						if("0".equals(Constant.IS_SHOW_DOT)){
							img_show_dot_2.setVisibility(View.VISIBLE);
						} else {
							img_show_dot_2.setVisibility(View.GONE);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onBefore(int id) {

			}

			@Override
			public void onAfter(int id) {

			}

			@Override
			public void onError(Exception e, int id) {
				e.printStackTrace();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the dot follows server state after returning from other
		// screens.
		getIsShowDot();

		// 是否是会员
		if (Constant.getSharedPreferencesValueByKeyString(this, "rank")
				.equals("member")) {
			// A stored rank of "member" shows the member block and hides the doctor block; any
			// other rank does the reverse.
			ll_member_gone.setVisibility(View.GONE);
			ll_member_show.setVisibility(View.VISIBLE);
			ll_doctor_gone.setVisibility(View.VISIBLE);
			ll_doctor_show.setVisibility(View.GONE);
		} else {// 不是会员
			ll_member_gone.setVisibility(View.VISIBLE);
			ll_member_show.setVisibility(View.GONE);
			ll_doctor_gone.setVisibility(View.GONE);
			ll_doctor_show.setVisibility(View.VISIBLE);
		}
	}

}
