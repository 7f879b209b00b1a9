/*
 * Hosts the shop's web pages in a Youzan SDK browser and ties the SDK's events to native code. On
 * start, and whenever the SDK raises its auth event, getYouZhanCookie fetches the user's identity
 * from the server, saves it in shared preferences and hands it to YouzanSDK.yzlogin, whose token
 * is synced into the browser. File uploads go through a chain: the chooser event checks
 * permissions, showMenu offers camera or album, and onActivityResult answers the browser with
 * receiveFile. Scrolling fades the title bar in, and onResume restores that state. Links to the
 * app's own site or to other shop pages are sent to other activities by webViewClient.
 */
package com.mitano.lancareweb.natives.shop;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.PermissionUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.YzLoginCallback;
import com.youzan.androidsdk.event.AbsAddUpEvent;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsBuyNowEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsPaymentFinishedEvent;
import com.youzan.androidsdk.model.goods.GoodsOfCartModel;
import com.youzan.androidsdk.model.goods.GoodsOfSettleModel;
import com.youzan.androidsdk.model.trade.TradePayFinishedModel;
import com.youzan.androidsdkx5.YouzanBrowser;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class YouZhanMallActivity extends BaseActivity implements PermissionUtils.PermissionCheckCallBack, ActionSheet.MenuItemClickListener, ActionSheet.MenuCancelClickListener {
	/**
	 * Static reference to the latest created instance, assigned in onCreate.
	 */
	public static YouZhanMallActivity _activity;
	@BindView(R.id.mview)
	YouzanBrowser mview;
	@BindView(R.id.ll_back)
	LinearLayout ll_back;
	@BindView(R.id.rl_title_box)
	RelativeLayout rl_title_box;
	@BindView(R.id.ll_box)
	LinearLayout ll_box;
	@BindView(R.id.txt_title)
	TextView txt_title;
	/**
	 * Where the camera writes its photo; onActivityResult returns it when the camera item was
	 * picked.
	 */
	Uri uri;
	/**
	 * The SDK's chooser intent and request code, stored by the chooser event so that the later
	 * menu, cancel and result callbacks can answer the same request.
	 */
	Intent _intent;
	int _requestCode;
	/**
	 * Title bar fade state from the last scroll, from 0 to 255, reapplied in onResume.
	 */
	int _alpha = 0;
	int _scrollY = 0;
	/**
	 * Which menu item was picked last (0 means camera); onActivityResult reads it to choose where
	 * the result comes from.
	 */
	int _itemPosition=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_zhan_mall_layout);
		ButterKnife.bind(this);

		// The title bar starts fully transparent; the scroll listener fades it in.
		rl_title_box.getBackground().setAlpha(0);
		txt_title.setTextColor(Color.argb(0,0,0,0));

		_activity = this;

		// The browser is subscribed and loading before the identity request is sent, and the login
		// result is synced into this same view.
		initYouzanBrower();
		getYouZhanCookie();
	}

	public void initYouzanBrower() {
		// The SDK asks for authorisation, so the identity request is run again and the user is
		// logged in afresh.
		mview.subscribe(new AbsAuthEvent() {
			@Override
			public void call(Context context, boolean b) {
				//授权处理
				getYouZhanCookie();
			}
		});

		// Buy-now, settle and payment-finished events all send the same address sync request.
		mview.subscribe(new AbsBuyNowEvent() {
			@Override
			public void call(Context context, GoodsOfCartModel goodsOfCartModel) {
				//立即购买商品回调
				getSyncAdress();
			}
		});
		mview.subscribe(new AbsAddUpEvent() {
			@Override
			public void call(Context context, List<GoodsOfSettleModel> list) {
				//结算商品回调
				getSyncAdress();
			}
		});
		mview.subscribe(new AbsPaymentFinishedEvent() {
			@Override
			public void call(Context context, TradePayFinishedModel tradePayFinishedModel) {
				//付款成功页信息回调
				getSyncAdress();
			}
		});

		mview.subscribe(new AbsChooserEvent() {
			@Override
			public void call(Context context, final Intent intentInput, final int requestCode) throws ActivityNotFoundException {

				// From Android R on, only the camera is requested at runtime, because storage
				// needs all-files access granted in the system settings.
				String[]  permission;

				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					permission = new String[] {Manifest.permission.CAMERA};
					if (!Environment.isExternalStorageManager()) {
						SelfDialog selfDialog = new SelfDialog(YouZhanMallActivity.this);
						selfDialog.setTitle("温馨提示");
						selfDialog.setMessage("存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
						selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
							@Override
							public void onYesClick() {
								Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
								Uri uri = Uri.parse("package:" + LCWebApplication.getApp().getPackageName());
								intent.setData(uri);
								startActivity(intent);
								selfDialog.dismiss();
							}
						});
						selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
							@Override
							public void onNoClick() {
								selfDialog.dismiss();
							}
						});
						selfDialog.show();

						// The pending chooser request gets no file while the user is sent to
						// settings, so they must start the upload again after granting access.
						mview.receiveFile(requestCode, null);
						return;
					}
				} else {
					permission = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
				}

				// Each early return shows a permission message and answers the chooser with null,
				// so the request is never left open.
				if (PermissionUtils.judgePermission(YouZhanMallActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)&& android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
					Utils.showPermissionMessage(YouZhanMallActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					mview.receiveFile(requestCode, null);
					return;
				}
				if (PermissionUtils.judgePermission(YouZhanMallActivity.this, Manifest.permission.CAMERA)) {
					Utils.showPermissionMessage(YouZhanMallActivity.this, Manifest.permission.CAMERA);
					mview.receiveFile(requestCode, null);
					return;
				}

				// Permissions from the list that are still to be granted; an empty list leads
				// straight to the menu.
				List<String> permissionList = PermissionUtils.checkMorePermissions(YouZhanMallActivity.this, permission);
				if(Utils.isHarmonyOs() && permissionList.size() > 0 && Utils.getPermissionDialogIsShow(permissionList)){
		            Utils.showPermissionMessage(YouZhanMallActivity.this, permissionList.toArray(new String[permissionList.size()]));
					mview.receiveFile(requestCode, null);
				}else {
					if(permissionList.size() > 0){
						ArrayList<PermissionDialogBean> permissionDialogBeans = new ArrayList<>();
						if(permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)&& android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.R){
							permissionDialogBeans.add(new PermissionDialogBean(R.drawable.storage_permission,
									"存储权限",
									"存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
						}
						if(permissionList.contains(Manifest.permission.CAMERA)){
							permissionDialogBeans.add(new PermissionDialogBean(R.drawable.camera_permission,
									"相机权限",
									"拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。"));
						}
						PermissionDialog permissionDialog = new PermissionDialog(YouZhanMallActivity.this,permissionDialogBeans);
						permissionDialog.setCancelable(false);
						permissionDialog.setCanceledOnTouchOutside(false);
						// An effectively final copy is needed because permission is assigned in
						// two branches and the listener captures it.
						String[] finalPermission = permission;
						permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
							@Override
							public void know() {
								permissionDialog.dismiss();
								// The permissions are requested, then checked again with this
								// activity as the callback. The chooser is answered with null, so
								// the user picks again once access is granted.
								PermissionUtils.requestMorePermissions(YouZhanMallActivity.this, finalPermission, 0);
								PermissionUtils.checkMorePermissions(YouZhanMallActivity.this, finalPermission, YouZhanMallActivity.this);
								mview.receiveFile(requestCode, null);
							}
						});
						permissionDialog.show();

					}else{
						// Kept for onItemClick, onCancelClick and onActivityResult, which run
						// later.
						_intent = intentInput;
						_requestCode = requestCode;
						showMenu();
					}
				}
			}
		});

		mview.setWebViewClient(new webViewClient());

		mview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				_scrollY = scrollY;
				// The fade uses a range of 612 pixels. For example, scrollY 306 gives 0.5, rounded
				// to 0.50, times 255 is 127.5, cast to 127. At 612 or more the bar is opaque and
				// _alpha is 255.
				if (scrollY < 612) {
					ll_box.setVisibility(View.GONE);
					BigDecimal bigDecimal = new BigDecimal((float) scrollY / (float) 612);
					int alpha = (int) (bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 255);
					_alpha = alpha;
					rl_title_box.getBackground().setAlpha(alpha);
					txt_title.setTextColor(Color.argb(alpha,255,255,255));
					Log.e("ssss", "透明度:" + alpha);
				} else {
					ll_box.setVisibility(View.INVISIBLE);
					rl_title_box.getBackground().setAlpha(255);
					txt_title.setTextColor(Color.argb(255,255,255,255));
					_alpha = 255;
				}
			}
		});

		// The single starting page; where later links open is decided by webViewClient.
		mview.loadUrl("https://mall.example/wscshop/showcase/homepage?kdt_id=YOUR_KDT_ID");
	}

	@OnClick({R.id.ll_back})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				// Same rule as the back key: step back in the web history, otherwise close the
				// screen.
				if (mview.pageCanGoBack()){
					mview.pageGoBack();
				}else {
					finish();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Cookies and user agent are copied from the app so the server can recognise the logged-in
	 * user.
	 */
	public void getYouZhanCookie() {
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20 * 1000);

		fh.post(UrlManager.YOUZHANCOOKIE,new AjaxCallBack<Object>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				try {
					// Any cookie the server returns is also placed in the WebView cookie store for
					// the main site.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
					}

					JSONObject jsonObject = new JSONObject(result.toString());
					// Only res == 1 leads to a login. The data field is itself a JSON string, so
					// it is parsed a second time. A missing key other than extra throws
					// JSONException, and then nothing is saved or synced. extra falls back to an
					// empty string.
					if(jsonObject.getInt("res") == 1){
						JSONObject info = new JSONObject(jsonObject.getString("data"));
						String openId = info.getString("openId");
						String avatar = info.getString("avatar");
						String extra = info.optString("extra");
						String nickName = info.getString("nickName");
						String gender = info.getString("gender");

						Constant.editSharedPreferences("YouZanOpenId",openId,YouZhanMallActivity.this);
						Constant.editSharedPreferences("YouZanAvatar",avatar,YouZhanMallActivity.this);
						Constant.editSharedPreferences("YouZanExtra",extra,YouZhanMallActivity.this);
						Constant.editSharedPreferences("YouZanNickName",nickName,YouZhanMallActivity.this);
						Constant.editSharedPreferences("YouZanGender",gender,YouZhanMallActivity.this);

						SyncYouZhanToken(openId,avatar,extra,nickName,gender);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Result and failure are ignored; the request only tells the server to sync addresses at
	 * checkout points.
	 */
	public void getSyncAdress(){
		FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20 * 1000);

		fh.post(UrlManager.YOUZANSYNCADRESS,new AjaxCallBack<Object>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
			}
		});
	}

	public void SyncYouZhanToken(String openId,String avatar,String extra,String nickName,String gender) {
		YouzanSDK.yzlogin(openId, avatar, extra, nickName, gender,new YzLoginCallback() {
			@Override
			public void onSuccess(final YouzanToken data) {
				// View.post queues the sync on the UI thread, whichever thread the SDK callback
				// runs on.
				mview.post(new Runnable() {
					@Override
					public void run() {
						mview.sync(data);
					}
				});
			}

			@Override
			public void onFail(String msg) {}
		});

	}

	public void showMenu() {
		// The theme is set before the sheet is built so it picks up that style.
		setTheme(R.style.ActionSheetStyleIOS7);

		ActionSheet actionSheet = new ActionSheet(this);
		actionSheet.setCancelButtonTitle("取消");
		actionSheet.addItems("拍照", "相册");
		actionSheet.setItemClickListener(this);
		actionSheet.setCancelClickListener(this);
		// The sheet cannot be dismissed by touching outside or pressing back, so only an item or
		// the cancel button closes it, and each of these answers the chooser.
		actionSheet.setCancelableOnTouchMenuOutside(false);
		actionSheet.setCancelable(false);
		actionSheet.showMenu();
	}

	@Override
	public void onItemClick(int itemPosition, String itemTitle) {
		_itemPosition = itemPosition;
		if(itemPosition==0){
			// The camera writes a file named temp.jpg at the root of external storage. Before
			// Android N a file URI is used; from N on, a FileProvider content URI with read
			// permission granted.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			//给新照的照片文件命名
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				uri = Uri.fromFile(file);
			} else {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				uri = FileProvider.getUriForFile(this, "com.mitano.lancareweb.fileprovider", file);
			}
			// 设置图片输出地址
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, _requestCode);
		}else {
			// The album item runs the SDK's own chooser intent unchanged.
			startActivityForResult(_intent, _requestCode);
		}
	}

	@Override
	public void onCancelClick() {
		mview.receiveFile(_requestCode,null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			if(_itemPosition == 0){
				// The camera may return no data, so a new Intent carries the URI where the photo
				// was saved.
				data = new Intent().setData(uri);
			}
			mview.receiveFile(requestCode,data);
		}else{
			mview.receiveFile(requestCode,null);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 返回键抬起时：网页能后退则后退，否则关闭页面
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back is consumed only when the page can go back. When the page closes it still
			// passes on to super.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (mview.pageCanGoBack()) {
					mview.pageGoBack();
					return true;
				} else {
					finish();
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The browser's cache is cleared and the view destroyed once the activity is torn down.
		mview.clearCache(true);
		mview.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the title bar fade from the last scroll when the screen comes back into view.
		if (_scrollY > 612) {
			rl_title_box.getBackground().setAlpha(255);
			txt_title.setTextColor(Color.argb(255,255,255,255));
		} else {
			rl_title_box.getBackground().setAlpha(_alpha);
			txt_title.setTextColor(Color.argb(_alpha,255,255,255));
		}
	}

	@Override
	public void onUserHasAlreadyTurnedDown(String... permission) {

	}

	@Override
	public void onHasPermission() {

	}

	@Override
	public void onUserHasAlreadyTurnedDownAndDontAsk(final String... permission) {
		// The message is delayed by one second before it is shown.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Utils.showPermissionMessage(YouZhanMallActivity.this, permission);
			}
		}, 1000);
	}

	class webViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap bmp) {
			super.onPageStarted(webView, url, bmp);
			Log.e("youzhan----",url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("youzhan", url);
			// For outbound link checks, the text after the first "url=" is decoded. Links to the
			// main site open in DisplayActivity; others fall through to the checks below.
			if (url.contains("outbound-link/judge")) {
				String[] res = url.split("url=");
				if(res.length > 1){
					String mallUrl = res[1];
					mallUrl = URLDecoder.decode(mallUrl);
					if(mallUrl.startsWith(LCWebApplication.MAIN_URL)){
						DisplayActivity.start(YouZhanMallActivity.this, mallUrl);
						return true;
					}
				}
			}

			// Direct links to the main site also leave this browser.
			if (url.startsWith(LCWebApplication.MAIN_URL)) {
				DisplayActivity.start(YouZhanMallActivity.this, url);
				return true;
			}

			// Only the homepage, member centre and union pages load here; any other shop URL opens
			// in YouZhanDetailActivity with the flag "1".
			if (!url.contains("showcase/homepage") && !url.contains("wscuser/membercenter") && !url.contains("buyer/kdtunion")) {
				Log.e("youzhan", "跳转");
				YouZhanDetailActivity.start(YouZhanMallActivity.this, url,"1");
				return true;
			} else {
				Log.e("youzhan", "加载");
				return super.shouldOverrideUrlLoading(view, url);
			}
		}
	}
}
