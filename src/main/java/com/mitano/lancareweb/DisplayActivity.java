/*
 * Hosts web pages in a WebView prepared by the base class, and gives the pages a title bar whose
 * buttons they can show, label and wire to their own scripts. onCreate picks the page either from
 * a deep-link Uri (its "wap" and "type" parameters) or from the "url" intent extra, and adds the
 * validation string from Constant to main-host links. Most title-bar views are static, so static
 * helpers and the main-looper uiHandler act on whichever instance bound them last; onResume binds
 * them again to the resumed instance. Native buttons reach the page by posting "javascript:" loads
 * to the WebView. The back key, goBack and back all check LCWebApplication.ISOPEN and
 * popFuntionName first.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alan.imagebrowser.gestureimage.IconTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.home.ReceiveFrameActivity;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.SegmentControlView;
import com.mitano.lancareweb.natives.util.ActivityManagerUtils;
import com.mitano.lancareweb.natives.util.AudioRecorderAACManager;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.wxapi.ShareUtil;
import com.zalvevo.www.vcomsinglecall.VcomCallManager;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DisplayActivity extends BaseWebViewActivity {
	
	/**
	 * Set in onCreate and onResume. onDestroy clears it only while it still points at the dying
	 * instance, so closing an older page leaves a newer one in place.
	 */
	public static DisplayActivity _activity ;
	private static final String tag = "DisplayActivity";
	
	public WebView webview ;
	
	/**
	 * Static, and written only when extras exist, so an instance started without extras keeps the
	 * value from the last one. A value of 1 makes share() use the native share sheet with this
	 * intent's extras; any other value defers to the page's shares().
	 */
	public static int is_share = 0;

	public RelativeLayout rl_shop_cart_box;

	ViewGroup parent;

	/**
	 * Static so showTitleTab and the page scripts can reach the segment bar of the current
	 * instance.
	 */
	public static SegmentControlView scv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_layout);
		if (getIntent().getExtras() != null){
			// A missing or empty extra gives 0; anything else goes through Integer.parseInt, which
			// throws on non-numeric text. For example, "1" gives 1 and also turns on
			// MyWebViewClient.showShare.
			is_share = getIntent().getExtras().getString("is_share", "").equals("") ? 0: Integer.parseInt(getIntent().getExtras().getString("is_share", ""));
			if (is_share == 1){
				MyWebViewClient.showShare = 1;
			}
		}

		// Keeps this instance from being registered twice with the activity manager.
		if (!ActivityManagerUtils.activities.contains(this)){
			ActivityManagerUtils.getInstance().addActivity(this);
		}

		_activity = this;

		// Needed for handlerPayResultForAli to receive events; it is paired with the unregister
		// call in onDestroy.
		EventBus.getDefault().register(this);
		
		parent = (ViewGroup)findViewById(R.id.ll_box);
		img_back = (IconTextView)findViewById(R.id.img_back);
		img_close = (IconTextView)findViewById(R.id.img_close);
		img_serach = (LinearLayout)findViewById(R.id.ll_serach);
		ll_xiaojie = (LinearLayout) findViewById(R.id.ll_xiaojie);
		ll_menu = (LinearLayout)findViewById(R.id.ll_menu);
		ll_share = (LinearLayout)findViewById(R.id.ll_share);
		ll_jilu = (LinearLayout)findViewById(R.id.ll_jilu);
		ll_pass = (LinearLayout)findViewById(R.id.ll_pass);
		ll_filter = (LinearLayout)findViewById(R.id.ll_filter);
		ll_coupon = (LinearLayout)findViewById(R.id.ll_coupon);
		ll_right_box = (LinearLayout)findViewById(R.id.ll_right_box);
		rl_shop_cart_box = (RelativeLayout) findViewById(R.id.rl_shop_cart_box);
		rl_title = (RelativeLayout)findViewById(R.id.rl_title);
        txt_title = (TextView)findViewById(R.id.txt_title);
		txt_right = (TextView)findViewById(R.id.txt_right);
		ll_native = (LinearLayout)findViewById(R.id.ll_native);
		txt_native = (TextView) findViewById(R.id.txt_native);
		shop_num = (TextView) findViewById(R.id.shop_num);
		ll_close = (LinearLayout)findViewById(R.id.ll_close);
		right_icon_box = (LinearLayout)findViewById(R.id.right_icon_box);
		right_icon = (ImageView)findViewById(R.id.right_icon);


		// The same WebView is also published globally as webViewDisplay. onResume sets it there
		// again when this instance comes back to the front.
		LCWebApplication.webViewDisplay = webview = (WebView) findViewById(R.id.webview_container);
		initWebView(webview, 1);

		scv = (SegmentControlView) findViewById(R.id.scv);

		scv.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
			@Override
			public void onSegmentChanged(final int newSelectedIndex) {
				// The selected index reaches the page as a quoted string; for index 2 the page
				// runs tabFunctionName('2'). Posting queues the script on the WebView instead of
				// running it inside the listener callback.
				webview.post(new Runnable() {
					@Override
					public void run() {
						webview.loadUrl("javascript:" + LCWebApplication.tabFunctionName + "('" + newSelectedIndex + "')");
					}
				});
			}
		});


		txt_title.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
			}
		});
		
		
		
		// A Uri is present only when the screen is opened by a link; the else branch reads the
		// intent extras instead.
		Uri uri = this.getIntent().getData();  
		if (uri != null) {  
		        // 完整的url信息  
		        String url = uri.getQueryParameter("wap");
		        String type = uri.getQueryParameter("type");

					// Only http or https URLs on MAIN_URL's host get the validation string. Every
					// "?" in it is removed and the rest is joined with "&" when the URL already
					// has a query, so ".../a?x=1" becomes ".../a?x=1&" followed by that string.
					// Without a query the string is appended unchanged.
					if (!TextUtils.isEmpty(url) && isMainHost(url)){
						if( url.contains("?")){
							url += "&" + Constant.getValidateString(this).replace("?", "");
						}else{
							url += Constant.getValidateString(this);
						}
					}
				// Only type "1" with a main-host URL loads in place. Otherwise a logged-in user
				// goes to SplashScreen (or sees a toast if FrameActivity is already running), a
				// logged-out user goes to login in a cleared task, and this screen finishes in
				// each of those cases.
				if(type != null && type.equals("1") && !TextUtils.isEmpty(url) && isMainHost(url)){
					webview.loadUrl(url);
				}else{
					if (Constant.IsLogin(this)){
						if (FrameActivity._activity == null){
							startActivity(new Intent(DisplayActivity.this, SplashScreen.class));
						}else{
							Tool.showToast(this, "app已经启动");
						}
					}else{
						startActivity(new Intent(DisplayActivity.this, LoginAndRegisterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
					}
					finish();
				}
		} 
		else{
				
				// This path needs extras. getInt returns 0 when "titlebar" is missing, so start()
				// callers get the validation string added and a visible title bar. A value of 2
				// loads the URL untouched, and 1 hides the title bar.
				if (getIntent().getExtras().getInt("titlebar") == 2){
					url = getIntent().getExtras().getString("url");
				}else{
					url  = getIntent().getExtras().getString("url");
					if (!TextUtils.isEmpty(url) && url.contains("?")) {
						url += "&" + Constant.getValidateString(this).replace("?", "");
					}else{
						url += Constant.getValidateString(this);
					}
				}
				
				if (getIntent().getExtras().getInt("titlebar") == 1){
					rl_title.setVisibility(View.GONE);
				}
				webview.loadUrl(url);

				Log.e("url", url);
		}	
		
	}
	
	/**
	 * Passes only "url", so the page opens with default extras: titlebar 0 and is_share 0.
	 */
	public static void start(Activity activity, String url) {
		Intent intent = new Intent(activity, DisplayActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	private static boolean isMainHost(String url) {
		Uri target = Uri.parse(url);
		String mainHost = Uri.parse(LCWebApplication.MAIN_URL).getHost();
		String scheme = target.getScheme();
		return target.getHost() != null && mainHost != null
				&& target.getHost().equalsIgnoreCase(mainHost)
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}


	//右上角图片
	LinearLayout right_icon_box;
	ImageView right_icon;
	/**
	 * Runs on the UI thread, so it can be called from any thread. An empty url hides the icon box.
	 * Otherwise Glide loads the image with a cross-fade, and a tap runs callback as page script.
	 */
	public void setRightIcon(final String url, final String callback) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!StringUtils.isEmpty(url)) {
					right_icon_box.setVisibility(View.VISIBLE);
					Glide.with(DisplayActivity.this).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(right_icon);

					right_icon_box.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							webview.post(new Runnable() {
								@Override
								public void run() {
									webview.loadUrl("javascript:" + callback);
								}
							});
						}
					});

				} else {
					right_icon_box.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Filled by joinMeeting with its arguments shifted: roomId holds roomName, passWord holds
	 * startTime and param holds duration. leaveMeeting later sends roomId as "roomcode".
	 */
	String roomId;
	String passWord;
	String param;
	String isLeave;
	/**
	 * Holds the URL built in onCreate's extras path before it is loaded.
	 */
	String url = "";

	//右上角 自定义文字
	public void setRightTextButton(final String text, final String functionName) {
		// Same pattern as setRightIcon, with a text label: empty text hides the right box, and
		// otherwise a tap runs functionName in the page.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!StringUtils.isEmpty(text)) {
					ll_right_box.setVisibility(View.VISIBLE);
					txt_right.setText(text);
					ll_right_box.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							webview.post(new Runnable() {
								@Override
								public void run() {
									webview.loadUrl("javascript:" + functionName);
								}
							});
						}
					});
				}else {
					ll_right_box.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * EventBus calls this on the main thread with a class name. An exact match with this class
	 * makes the page run payState('success'). Every registered instance matches the same name, so
	 * each live DisplayActivity reacts.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handlerPayResultForAli(String className){
    	if (className.equals(getClass().getName())){
    		_webView.post(new Runnable() {
				@Override
				public void run() {
					_webView.loadUrl("javascript:payState('success')");
				}
			});
		}
    	if (className.equals(getClass().getName() + ".error")){
    		_webView.post(new Runnable() {
				@Override
				public void run() {
					
				}
			});
		}
    	
	}
	
	/**
	 * Each switch below treats only View.VISIBLE as show; any other value, including
	 * View.INVISIBLE, collapses the view with GONE.
	 */
	public void MenuSwitch(int show){
		if (show == View.VISIBLE){
			ll_menu.setVisibility(View.VISIBLE);
		}else{
			ll_menu.setVisibility(View.GONE);
		}
	}
	
	public void showTitleTab(int show){
		if (show == View.VISIBLE){
			scv.setVisibility(View.VISIBLE);
		}else{
			scv.setVisibility(View.GONE);
		}
	}
	
	public void ShareSwitch(int show){
		if (show == View.VISIBLE){
			ll_share.setVisibility(View.VISIBLE);
		}else{
			ll_share.setVisibility(View.GONE);
		}
	}
	
	public void XiaoJieSwitch(int show){
		if (show == View.VISIBLE){
			ll_xiaojie.setVisibility(View.VISIBLE);
		}else{
			ll_xiaojie.setVisibility(View.GONE);
		}
	}

	public void JiLuSwitch(int show){
		if (show == View.VISIBLE){
			ll_jilu.setVisibility(View.VISIBLE);
		}else{
			ll_jilu.setVisibility(View.GONE);
		}
	}
	
	public void PassSwitch(int show){
		if (show == View.VISIBLE){
			ll_pass.setVisibility(View.VISIBLE);
		}else{
			ll_pass.setVisibility(View.GONE);
		}
	}
	
	public void FilterSwitch(int show){
		if (show == View.VISIBLE){
			ll_filter.setVisibility(View.VISIBLE);
		}else{
			ll_filter.setVisibility(View.GONE);
		}
	}
	
	public void MineCoupon(int show){
		if (show == View.VISIBLE){
			ll_coupon.setVisibility(View.VISIBLE);
		}else{
			ll_coupon.setVisibility(View.GONE);
		}
	}

	public void showShopCart(int show){
		if (show == View.VISIBLE){
			rl_shop_cart_box.setVisibility(View.VISIBLE);
		}else{
			rl_shop_cart_box.setVisibility(View.GONE);
		}
	}

	/**
	 * Static so that code outside this instance can update the cart count on the current page.
	 */
	public static TextView shop_num;

	//右上角 自定义文字
	public static void showRightButton(int show){
		// Static and not thread-bound, so it must run on the main thread; showRightButtonNow goes
		// through uiHandler for that reason.
		if (show == View.VISIBLE){
			ll_right_box.setVisibility(View.VISIBLE);
		}else{
			ll_right_box.setVisibility(View.GONE);
		}
	}

	public static void titleBarShow(int show){
		if (show == View.VISIBLE){
			rl_title.setVisibility(View.VISIBLE);
		}else{
			rl_title.setVisibility(View.GONE);
		}
	}

	/**
	 * Safe to call from any thread. The message carries the visibility in arg1 and the label in
	 * obj, and uiHandler applies both on the main looper.
	 */
	public static void showRightButtonNow(int showNow, String text){
		Message message = new Message();
		message.what = 0;
		message.arg1 = showNow;
		message.obj = text;
		uiHandler.sendMessage(message);
	}

	public static void showTitle(String title){
		Message message = new Message();
		message.what = 1;
		message.obj = title;
		uiHandler.sendMessage(message);
	}

	/**
	 * Shared by all instances and bound to the main looper. Message what=0 sets the right label
	 * and then its visibility, what=1 sets the title, and other codes are ignored. onDestroy
	 * clears every pending message, including ones queued for another instance.
	 */
	public static Handler uiHandler = new Handler(Looper.getMainLooper()){  
		  
        @Override  
        public void handleMessage(Message msg) {  
              
            switch(msg.what){  
            case 0:
            	String str =(String) msg.obj;
				int num = msg.arg1;
				txt_right.setText(str);
                showRightButton(num);
                break;
            case 1:  
            	String title =(String) msg.obj;
            	txt_title.setText(title);
                break;  
            default:  
                break;     
            }  
        }  
    };

	/**
	 * Static views are bound in onCreate and bound again in onResume. They always refer to the
	 * most recently created or resumed instance.
	 */
	public static LinearLayout ll_menu;
	public static LinearLayout img_serach;
	public static LinearLayout ll_share;
	public static LinearLayout ll_xiaojie;
	public static LinearLayout ll_jilu;
	public static LinearLayout ll_pass;
	public static LinearLayout ll_filter;
	public static LinearLayout ll_close;
	public static LinearLayout ll_coupon;
	public static LinearLayout ll_right_box;
	public static LinearLayout ll_native;
	public static IconTextView img_back;
	public static IconTextView img_close;
	public static  RelativeLayout rl_title;
	public static TextView txt_title;
	public static TextView txt_right;
	public static TextView txt_native;

	/**
	 * The clicked view's tag must be integer text, or parseInt throws. A tag of "2" runs
	 * get_showrightbutton('2').
	 */
	public void rightButton(View view){
		final int type = Integer.parseInt(view.getTag().toString());
		webview.post(new Runnable() {
			@Override
			public void run() {
				webview.loadUrl("javascript:get_showrightbutton('" + type + "')");
			}
		});
		
	}
	
	/**
	 * Runs whatever script name the page last stored in LCWebApplication.functionName; goBack,
	 * back and onKeyDown reset it to "".
	 */
	public void publicButton(View view){
		webview.post(new Runnable() {
			@Override
			public void run() {
				webview.loadUrl("javascript:" + LCWebApplication.functionName);
			}
		});
		
	}
	
	/**
	 * Overloads MineCoupon(int). This one only attaches a listener to ll_coupon that opens
	 * ReceiveFrameActivity.
	 */
	public void  MineCoupon(View view){
		ll_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DisplayActivity.this, ReceiveFrameActivity.class));
			}
		});
	}
	
	public void sreach(View view){
		webview.post(new Runnable() {
			@Override
			public void run() {
				webview.loadUrl("javascript:openSearchForm()");
			}
		});
	}
	
	public void menu(View view){
		webview.post(new Runnable() {
			@Override
			public void run() {
				webview.loadUrl("javascript:popover('w_drop_mask', 'w_mask')");
			}
		});
	}
	
	/**
	 * Opens another DisplayActivity through the extras path, so the validation string is added. A
	 * user id of 42 gives MAIN_URL + "settings/healthstate/id:42" followed by that string.
	 */
	public void XiaoJie(View view){
		startActivity(new Intent(DisplayActivity.this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "settings/healthstate/id:" + Constant.getUserId(this)));
	}

	/**
	 * When is_share is 1, the title, image and link come from this instance's extras, and the url
	 * extra is used for all three link arguments.
	 */
	public void share(View view){
		if (is_share == 1){
			String title = getIntent().getExtras().getString("title");
			String picUrl = getIntent().getExtras().getString("imgUrl");
			String shareUrl = getIntent().getExtras().getString("url");
			ShareUtil.create(this, title, title, picUrl, shareUrl, shareUrl, shareUrl).share();
		}else{
			webview.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:shares()");
				}
			});
		}
	}

	/**
	 * Loads the favourites page directly, without the validation string that onCreate adds.
	 */
	public void goShopCart(View view){
		webview.post(new Runnable() {
			@Override
			public void run() {
				webview.loadUrl(LCWebApplication.MAIN_URL + "otc/favor_list");
			}
		});
	}
	
	/**
	 * Handles back on key-up in this order: run a pending pop-up script, ask for confirmation,
	 * block when offline, step back in history, or destroy and finish. Each of the first four
	 * consumes the event.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
			
			// The pop-up script runs once and is then cleared inside the same posted task, so the
			// next back press reaches the confirmation dialog.
			if (LCWebApplication.ISOPEN == 1 && !LCWebApplication.popFuntionName.equals("")){
				webview.post(new Runnable() {
					
					@Override
					public void run() {
						webview.loadUrl("javascript:" + LCWebApplication.popFuntionName);
						LCWebApplication.popFuntionName = "";
					}
				});
				return true;
			}else if (LCWebApplication.ISOPEN == 1 && LCWebApplication.popFuntionName.equals("")){
				showDialogBox("确定离开本页?");
				return true;
			}
			
			// While NetState is false, back only shows a toast, so the page cannot be left with
			// the back key.
			if (!LCWebApplication.NetState){
				Toast.makeText(getBaseContext(), "网络不可用，请检查网络设置。", Toast.LENGTH_SHORT).show();
				return true;
			}
			
			if (webview.canGoBack()){
                // The current history URL is read only for logging.
                WebBackForwardList mWebBackForwardList = _webView.copyBackForwardList();
                String url = mWebBackForwardList.getCurrentItem().getUrl();
        		Log.e("-----",url);
				webview.goBack();
				return true;
			}else{
				// The WebView is detached from its parent before destroy() so no destroyed view
				// stays in the layout.
				parent.removeView(webview);
				webview.destroy();
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Confirming resets ISOPEN to 0 before going back, so later presses are no longer intercepted.
	 * The dialog cannot be cancelled, so the user must pick a button.
	 */
	public void showDialogBox(String msg){
		
		final SelfDialog selfDialog = new SelfDialog(this);
		selfDialog.setTitle("提示");
		selfDialog.setMessage(msg);
		selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				selfDialog.dismiss();
				LCWebApplication.ISOPEN = 0;
				if (webview.canGoBack()){
					webview.goBack();
				}else{
					finish();
				}
			}
		});
		selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				selfDialog.dismiss();
			}
		});
		selfDialog.setCancelable(false);
		selfDialog.show();
	}
	
	/**
	 * Same interception as the back key but with no network check. It first clears the
	 * right-button state and the stored script names so the previous page does not inherit them.
	 */
	public void goBack(View view){
		MyWebViewClient.rightButtonShow = 0;
		MyWebViewClient.rightButtonShowNew = 0;
		LCWebApplication.functionName = "";
		LCWebApplication.rightText = "";

		if (LCWebApplication.ISOPEN == 1 && !LCWebApplication.popFuntionName.equals("")){
			webview.post(new Runnable() {
				
				@Override
				public void run() {
					webview.loadUrl("javascript:" + LCWebApplication.popFuntionName);
					LCWebApplication.popFuntionName = "";
				}
			});
			return;
		}else if (LCWebApplication.ISOPEN == 1 && LCWebApplication.popFuntionName.equals("")){
			showDialogBox("确定离开本页?");
			return;
		}
		
		if (webview.canGoBack()){
			webview.goBack();
		}else{
			parent.removeView(webview);
			webview.destroy();
			finish();
		}
	}
	
	/**
	 * Unlike goBack, this ignores history and closes the screen unless the pop-up checks stop it.
	 */
	public void back(View view){
		MyWebViewClient.rightButtonShow = 0;
		MyWebViewClient.rightButtonShowNew = 0;
		LCWebApplication.functionName = "";
		LCWebApplication.rightText = "";

		if (LCWebApplication.ISOPEN == 1 && !LCWebApplication.popFuntionName.equals("")){
			webview.post(new Runnable() {
				
				@Override
				public void run() {
					webview.loadUrl("javascript:" + LCWebApplication.popFuntionName);
					LCWebApplication.popFuntionName = "";
				}
			});
			return;
		}else if (LCWebApplication.ISOPEN == 1 && LCWebApplication.popFuntionName.equals("")){
			showDialogBox("确定离开本页?");
			return;
		}
		parent.removeView(webview);
		webview.destroy();
		finish();
	}
	
	public void titleGo(View view){
		// Acts only when the current URL exactly equals MAIN_URL + "otcs" + validation string; any
		// extra query or fragment leaves it on the same page.
		if (webview.getUrl().equals(LCWebApplication.MAIN_URL + "otcs" + Constant.getValidateString(this))){
			String url = LCWebApplication.MAIN_URL + "otc/province" + Constant.getValidateString(this);
			webview.loadUrl(url);
		}
	}

	/** 
	 * 取消注册EventBus 
	 */  
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The identity check keeps a newer instance's _activity intact when an older one is
		// destroyed.
		if (_activity == this){
			_activity = null;
		}

		// Resets the global pop-up flag so the next page starts without back interception.
		LCWebApplication.ISOPEN = 0;
		if(LCWebApplication.displayList.contains(this)){
			LCWebApplication.displayList.remove(this);
		}
		// Any exception is printed and swallowed, and the steps after the failing one are skipped.
		try{
			if(webview != null){
				webview.stopLoading();
			}
			if(webview != null){
				webview.stopLoading();
			}
			if(LCWebApplication.webView != null){
				LCWebApplication.webView.stopLoading();
			}
			if(LCWebApplication._progressDialog != null){
				LCWebApplication._progressDialog.dismiss();
				LCWebApplication._progressDialog = null;
			}
			parent.removeView(webview);
			webview.destroy();
			// Clears every pending title and button message on the shared static handler.
			uiHandler.removeCallbacksAndMessages(null);
			AudioRecorderAACManager.getInstance().stopRecording();        //音频录制
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();

		// 从另一个本页面返回时，静态的标题栏控件和 _activity 还指向那个页面：重新指向本页
		if (_activity != this) {
			// Only the static views need binding again. Instance fields such as right_icon_box and
			// rl_shop_cart_box already belong to this instance.
			_activity = this;
			img_back = (IconTextView)findViewById(R.id.img_back);
			img_close = (IconTextView)findViewById(R.id.img_close);
			img_serach = (LinearLayout)findViewById(R.id.ll_serach);
			ll_xiaojie = (LinearLayout) findViewById(R.id.ll_xiaojie);
			ll_menu = (LinearLayout)findViewById(R.id.ll_menu);
			ll_share = (LinearLayout)findViewById(R.id.ll_share);
			ll_jilu = (LinearLayout)findViewById(R.id.ll_jilu);
			ll_pass = (LinearLayout)findViewById(R.id.ll_pass);
			ll_filter = (LinearLayout)findViewById(R.id.ll_filter);
			ll_coupon = (LinearLayout)findViewById(R.id.ll_coupon);
			ll_right_box = (LinearLayout)findViewById(R.id.ll_right_box);
			rl_title = (RelativeLayout)findViewById(R.id.rl_title);
			txt_title = (TextView)findViewById(R.id.txt_title);
			txt_right = (TextView)findViewById(R.id.txt_right);
			ll_native = (LinearLayout)findViewById(R.id.ll_native);
			txt_native = (TextView) findViewById(R.id.txt_native);
			shop_num = (TextView) findViewById(R.id.shop_num);
			ll_close = (LinearLayout)findViewById(R.id.ll_close);
			LCWebApplication.webViewDisplay = webview;
			scv = (SegmentControlView) findViewById(R.id.scv);
		}
		
		try{
			
			// Points the shared web client back at this instance each time it comes to the front.
			MyWebViewClient.setContext(this, 1);
			
			// A one-shot flag in shared preferences. It is cleared before the script is queued, so
			// show_img() runs once each time the flag is set, and only for a logged-in user.
			if (Constant.IsLogin(this) && Constant.getSharedPreferencesValueByKeyBoolean(this, "isJunKangLoad")){
				Constant.editSharedPreferences("isJunKangLoad", false, this);
				webview.post(new Runnable(){
            		@Override
					public void run() {
						webview.loadUrl("javascript:show_img()");
					}
           		 });
			}
			
			// Same one-shot pattern, used to reload the page once after the flag is set.
			if(Constant.IsLogin(this) && Constant.getSharedPreferencesValueByKeyBoolean(this, "isRoad")){
				Constant.editSharedPreferences("isRoad", false, this);
				webview.reload();
			}

			// resumeCallback is not cleared here, so the page script runs on every resume for as
			// long as it is set.
			if (!StringUtils.isEmpty(LCWebApplication.resumeCallback)){
				webview.post(new Runnable(){
					@Override
					public void run() {
						webview.loadUrl("javascript:" + LCWebApplication.resumeCallback);
					}
				});
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	public void rightNative(final String text, final String url) {
		// The box is shown at once, but its text is set only when tapped. url must be a fully
		// qualified activity class name; Class.forName failures are printed and nothing opens.
		ll_native.setVisibility(View.VISIBLE);
		ll_native.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					txt_native.setText(text);
					Class c = Class.forName(url);
					Intent intent = new Intent(DisplayActivity.this, c);
					startActivity(intent);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the right-button state on back key-down. It returns false for every key, so the
		// back action is taken in dispatchKeyEvent on key-up.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			MyWebViewClient.rightButtonShow = 0;
			MyWebViewClient.rightButtonShowNew = 0;
			LCWebApplication.functionName = "";
			LCWebApplication.rightText = "";
		}
		
		return false;
	}

	/**
	 * If the call service is logged in, the meeting starts with roomName, startTime and isLeave.
	 * Otherwise only error code 409 shows a prompt, and any other code returns silently.
	 */
	public void joinMeeting(String roomName, String startTime, String duration, String roomCode, String roomId,String isLeave){
		this.roomId = roomName;
		this.passWord = startTime;
		this.param = duration;
		this.isLeave = isLeave;
		if (VcomCallManager.getInstance().isLogin()) {
			//已经登录成功
			VcomCallManager.getInstance().startVideoMeeting(this, roomName, startTime,isLeave);
		} else{
			//登录失败
			if (VcomCallManager.getInstance().errCode() == 409) {

				final SelfDialog dialog = new SelfDialog(this);
				dialog.setTitle("温馨提示");
				dialog.setMessage("您的账号在其它手机上登录，点击重新登录之后才能发起呼叫");

				dialog.setYesOnclickListener("重新登录", new SelfDialog.onYesOnclickListener(){
					@Override
					public void onYesClick(){
						// Logs in again using the stored full_name and user_id values.
						VcomCallManager.getInstance().loginSDK(Constant.getValue(DisplayActivity.this, "full_name"), Constant.getValue(DisplayActivity.this, "user_id"));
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
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(tag, "requsetCode:"+requestCode+"--resuleCode:"+resultCode);
		// Only the meeting-over result code triggers leaveMeeting; other results are just logged.
		if (resultCode == com.zalvevo.www.vcomsinglecall.Constant.RESULT_CODE_MEETING_OVER) {
			leaveMeeting();
		}
	}

	/**
	 * Posts roomId as "roomcode" with the app's cookie and user agent and a 20000 ms timeout. A
	 * success is only logged and a failure goes only to the base callback. roomId is null if
	 * joinMeeting has not run on this instance.
	 */
	public void leaveMeeting(){
		AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
		ajaxParams.put("roomcode", roomId);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.addHeader("Cookie", Tool.getCookieString());
		finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
		finalHttp.configTimeout(20000);
		finalHttp.post(UrlManager.LEAVEMEETING, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.d(tag, "leaveMeeting:"+o.toString());
			}
		});
	}

}
