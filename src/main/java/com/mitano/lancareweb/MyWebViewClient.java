/*
 * Routes and decorates navigation for the app's WebView pages: it intercepts link loads, shows a
 * loading dialog while a page loads, configures the native title bar of DisplayActivity once a
 * page finishes, and swaps in an error view on failure. shouldOverrideUrlLoading decides per URL
 * whether to open a native screen or outside app, consume it, or load it, possibly with a
 * validation string or extra header added. The same black/white list check runs both there and in
 * onPageStarted. Much state is static and so shared by every instance: context, activity and page
 * tag, plus the show flags that other code sets before a load and onPageFinished reads and then
 * resets. mIsErrorPage links showErrorPage and hideErrorPage to the offline check in
 * shouldOverrideUrlLoading.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mitano.lancareweb.bean.BWlistInfo;
import com.mitano.lancareweb.natives.MapActivity;
import com.mitano.lancareweb.natives.RegisterActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.LoginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWebViewClient extends WebViewClient {

    private WebView _webview;
    /**
     * Shared by all instances; each constructor call and setContext replaces it, so the newest
     * page's context is used everywhere.
     */
    public static Context mContext;
    private View mErrorView;
    private boolean mIsErrorPage;
    private static String mText;
    private static String mName;
    /**
     * The flags below are read in onPageFinished to show or hide title-bar parts, then reset to
     * these defaults there, so a value set for one page does not carry into the next.
     */
    public static int nativeAativity = 0;//原生页面
    public static int showMenu = 0;//更多
    public static int showXiaoJie = 0;//小结
    public static int showJiLu = 0;//记录
    public static int showPass = 0;//通过
    public static int showFilter = 0;//过滤
    public static int showCoupon = 0;//我的优惠券 还有 我的消息盒子
    public static int showTitleTab = 0;//标题栏删选
    public static int titleBarShow = 1;//默认显示 标题
    public static int showShare = 0;//分享
    public static int rightButtonShow = 0;//new版本 显示右边按钮
    public static int rightButtonShowNew = 0;
    /**
     * Static, so the last constructed client or setContext call decides whether main-page handling
     * applies to every instance.
     */
    private static int pageTag = 0;//1代表主页面
    /**
     * Assigned only in setContext; list checks, auto-login and dialog display use it and do not
     * read mContext.
     */
    private static Activity activity;
    public static int shopCartShow = 0;

    boolean pageStarted = false;

    /**
     * When LCWebApplication.backVersion is set, the passed webview is ignored and the
     * application's shared WebView is driven instead.
     */
    public MyWebViewClient(Context context, WebView webview, int page) {
        super();
        this.mContext = context;
        this.pageTag = page;

        if (LCWebApplication.backVersion) {
            _webview = LCWebApplication.webView;
        } else {
            _webview = webview;
        }

    }

    /**
     * The context must be an Activity, since it is cast to one; a plain Context throws
     * ClassCastException here.
     */
    public static void setContext(Context context, int page) {
        mContext = context;
        pageTag = page;
        activity = (Activity) context;
    }

    /**
     * Returning true means this code handled or dropped the URL; false hands it back to the
     * WebView to load itself. The checks run in a fixed order, and the first that matches decides.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        Log.d("web", url);
        //cookie设置
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);

        cookieSyncManager.sync();

        // Payment and chat schemes go to whichever outside app handles them; if none is installed
        // the exception is swallowed and the URL is still consumed, so the WebView never tries to
        // load it.
        if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        }

        // Main-page routing only applies in the non-back version, on a page tagged 1, to URLs
        // under MAIN_URL.
        if (!LCWebApplication.backVersion && pageTag == 1 && url.startsWith(LCWebApplication.MAIN_URL)) {
            // Posted to run after the current loop, this hides the site's own header and footer
            // and reports the screen size; a getScreenSize value above 8 sends '1', otherwise '0'.
            _webview.post(() -> {
                _webview.loadUrl("javascript:closeHeader()");
                _webview.loadUrl("javascript:closeFooter()");
                boolean largeScreen = Util.getScreenSize(mContext) > 8;
                _webview.loadUrl("javascript:getScreenSize('" + (largeScreen ? "1" : "0") + "')");
            });
            // Detail pages under home or dashboard are reloaded in this WebView with the agent
            // header; any other home or dashboard URL closes the DisplayActivity and reloads the
            // main page instead.
            if (url.contains(LCWebApplication.MAIN_URL + "home") || url.contains(LCWebApplication.MAIN_URL + "dashboard")) {
                //判断一下是否有详情页面
                if (url.contains("dashboard/detail")) {
                    // These URLs already start with MAIN_URL, so the scheme test decides nothing
                    // in practice; both paths consume the URL.
                    if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:") || url.startsWith("tel:")) {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
                        _webview.loadUrl(url, headers);
                        return true;
                    }
                    return true;
                }
                //主页面关闭 后退 点击后退关闭详情
                if (DisplayActivity._activity != null) {
                    if (MainActivity._activity != null) {
                        MainActivity._activity._webView.reload();
                    }
                    DisplayActivity._activity.finish();
                }
                return true;
            } else if (url.contains("signin/signout:ok") || url.contains("signin")) {
                //统计注销
                if (DisplayActivity._activity != null) {
                    DisplayActivity._activity.finish();
                }
                CookieSyncManager.createInstance(mContext);
                CookieManager cookieManager1 = CookieManager.getInstance();
                cookieManager1.removeAllCookie();
                if (!LCWebApplication.isHandLoginOut) {
                    Constant.editSharedPreferences("isReLogin", true, mContext);
                }
                LoginManager.autoLogin(activity);
                Constant.removeSharedPreferences(activity, Constant.order_map);
                Constant.removeSharedPreferences(activity, Constant.black_white_list);
                return true;
            } else if (url.contains(LCWebApplication.MAIN_URL + "settings/healthtype/id:" + Constant.getUserId(mContext) + "/t:lk")) {
                if (DisplayActivity._activity != null) {
                    DisplayActivity._activity.finish();
                }
                return true;
            } else if (url.equals(LCWebApplication.MAIN_URL + "signup") || url.equals(LCWebApplication.MAIN_URL + "signup/tab:1")) {
                mContext.startActivity(new Intent(mContext, RegisterActivity.class));
                return true;
            } else if (url.equals(LCWebApplication.MAIN_URL + "clinics/nearby")) {//去打开地图 诊所附近
                Intent intent = new Intent(mContext, MapActivity.class);
                intent.putExtra("op", 1);
                mContext.startActivity(intent);
                return true;
            } else if (url.equals(LCWebApplication.MAIN_URL + "hospitals/tab:map")) {//去打开地图 附近医院
                Intent intent = new Intent(mContext, MapActivity.class);
                intent.putExtra("op", 2);
                mContext.startActivity(intent);
                return true;
            }
        }

        // Exact signin URLs are consumed here even when the main-page branch above did not run, so
        // they never load in a detail page.
        if (url.equals(LCWebApplication.MAIN_URL + "signin/signout:ok") || url.equals(LCWebApplication.MAIN_URL + "signin")) {
            return true;
        }


        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(intent);
            return true;
        }

        // After an error page is up, taps while offline give a toast and load nothing.
        if (mIsErrorPage) {
            if (!LCWebApplication.NetState) {
                Toast.makeText(mContext, "网络已断开，请检查网络设置。", Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        // The settings page is consumed and never loads in this WebView.
        if (url.equals(LCWebApplication.MAIN_URL + "settings")) {
            return true;
        }

        if (!LCWebApplication.NetState) {
            Toast.makeText(mContext, "网络已断开，请检查网络设置。", Toast.LENGTH_SHORT).show();
            return true;
        }

        // For a logged-in user on the main host, the validation string is appended once; the
        // contains check stops a second append. Payment-site URLs and the signout URL are left as
        // they are.
        if (Constant.IsLogin(mContext) && isMainHost(url) && !url.contains(".alipay.com") && !url.contains(".abchina.com") && !url.contains("signin/signout:ok") && !url.contains(Constant.getValidateString(mContext))) {
            // replace removes every '?', so the string joins with '&' after an existing query; if
            // it were ?t=1, /a?x=1 becomes /a?x=1&t=1 and /a becomes /a?t=1.
            if (url.contains("?")) {
                url = url + "&" + Constant.getValidateString(mContext).replace("?", "");
            } else {
                url = url + Constant.getValidateString(mContext);
            }
        }

        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:") || url.startsWith("tel:")) {
            boolean in = false;
            //WebView加载前判断白名单以及黑名单设置
            if (LCWebApplication.bwListStatus == 1) {
                if (!url.contains("clinic-portal.example") && !url.contains("clinic-service.example") && !url.contains("dev-site.example")) {
                    List<BWlistInfo> infoList = Constant.getList(activity, Constant.black_white_list);
                    if (infoList != null) {
                        for (BWlistInfo la : infoList) {
                            if (url.contains(la.getContent())) {
                                in = true;
                                if (la.getType() == 2 && la.getUsed() == 1) {
                                    Toast.makeText(activity, "此链接是黑名单，已禁用", Toast.LENGTH_SHORT).show();
                                    showErrorPage();
                                    return true;
                                }
                            }
                        }
                    }
                    if (in == false) {
                        Toast.makeText(activity, "此链接不存在!", Toast.LENGTH_SHORT).show();
                        showErrorPage();
                        return true;
                    }
                }
            }

            // Below API 26 the load is restarted with the extra agent header and consumed. From 26
            // on, a URL changed above is loaded and consumed without that header; otherwise false
            // lets the WebView load the URL itself without that header.
            if (Build.VERSION.SDK_INT < 26) {
                Map<String, String> headers = new HashMap<>();
                headers.put("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
                _webview.loadUrl(url, headers);
                Log.e("should", url);
                return true;
            } else if (!url.equals(request.getUrl().toString())) {
                _webview.loadUrl(url);
                return true;
            } else {
                return false;
            }
        }

        // Any other scheme that got this far is consumed without loading.
        return true;
    }


    /**
     * Shows the shared loading dialog and disables the WebView until onPageFinished, then runs the
     * list check again for URLs that reach a load without going through shouldOverrideUrlLoading.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageStarted = true;

        Log.e("onPageStarted", "数据加载中，请稍后 " + url);

        boolean netState = LCWebApplication.NetState;

        // The dialog is created lazily in a shared field; onPageFinished sets it to null after
        // dismissing, so a new one is made for each load.
        if (LCWebApplication._progressDialog == null)
            LCWebApplication._progressDialog = LCWebApplication.createLoadingDialog(mContext, "数据加载中，请稍后...");
        if (!LCWebApplication._progressDialog.isShowing()) {
            // It is shown only while the activity exists and is not finishing. If show throws, a
            // new dialog is built for the current mContext and shown once more.
            try {
                if (activity != null && !activity.isFinishing())
                    LCWebApplication._progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                LCWebApplication._progressDialog = LCWebApplication.createLoadingDialog(mContext, "数据加载中，请稍后...");
                if (activity != null && !activity.isFinishing())
                    LCWebApplication._progressDialog.show();
            }
        }

        // webview 不可用
        _webview.setEnabled(false);

        // The exclusions mirror the URLs that shouldOverrideUrlLoading routes or rewrites, so
        // those are not blocked here. Unlike there, contains("home") and contains("dashboard")
        // match anywhere in the URL, not only under MAIN_URL.
        if (!url.contains("signin/signout:ok") && !url.contains("signin") && !url.contains("signout") && !url.startsWith("tel:")
                && !url.equals(LCWebApplication.MAIN_URL + "settings")
                && !url.contains("home") && !url.contains("dashboard")
                && !url.contains(LCWebApplication.MAIN_URL + "settings/healthtype/id:" + Constant.getUserId(mContext) + "/t:lk")
                && !url.equals(LCWebApplication.MAIN_URL + "signup") && !url.equals(LCWebApplication.MAIN_URL + "signup/tab:1")
                && !url.equals(LCWebApplication.MAIN_URL + "clinics/nearby")
                && !url.equals(LCWebApplication.MAIN_URL + "hospitals/tab:map")
                && !url.contains(".alipay.com")
                && !url.contains(".abchina.com")
                && LCWebApplication.bwListStatus == 1
                && !url.contains("clinic-portal.example") && !url.contains("clinic-service.example") && !url.contains("dev-site.example")) {
            boolean in = false;
            List<BWlistInfo> infoList = Constant.getList(activity, Constant.black_white_list);
            if (infoList != null) {
                for (BWlistInfo la : infoList) {
                    if (url.contains(la.getContent())) {
                        in = true;
                        if (la.getType() == 2 && la.getUsed() == 1) {
                            Toast.makeText(activity, "此链接是黑名单，已禁用", Toast.LENGTH_SHORT).show();
                            showErrorPage();
                            // Returning early leaves the WebView disabled and the dialog up until
                            // onPageFinished runs.
                            return;
                        }
                    }
                }
            }
            if (in == false) {
                Toast.makeText(activity, "此链接不存在!", Toast.LENGTH_SHORT).show();
                showErrorPage();
                return;
            }
        }

        Log.e("onPageStarted", url);

    }

    /**
     * Ends the loading state, pushes the user's city to home or dashboard pages, configures the
     * DisplayActivity title bar from the static flags, then resets every flag.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Log.e("onPageFinished", "开始......");
        LCWebApplication.ISOPEN = 0;

        // The field is set to null only if the dialog was showing and dismiss did not throw.
        if (LCWebApplication._progressDialog != null)
            if (LCWebApplication._progressDialog.isShowing()) {
                try {
                    LCWebApplication._progressDialog.dismiss();
                    LCWebApplication._progressDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        _webview.setEnabled(true);

        // Restores full size, undoing the 0x0 size that hideErrorPage applies while it removes the
        // error view.
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        _webview.setLayoutParams(layParams);
        Log.e("======", url);


        // A case-insensitive exact match on MAIN_URL or its dashboard path; a blank city name
        // skips the JavaScript call. The name is passed inside single quotes.
        boolean homeOrDashboard = url.equalsIgnoreCase(LCWebApplication.MAIN_URL) || url.equalsIgnoreCase(LCWebApplication.MAIN_URL + "dashboard");
        if (homeOrDashboard && !LCWebApplication.userInfo.getCityName().trim().equalsIgnoreCase("")) {
            _webview.loadUrl("javascript:change_city_by_name('" + LCWebApplication.userInfo.getCityName().trim() + "')");
        }

        if (!LCWebApplication.backVersion) {
            if (pageTag == 1 && url.startsWith(LCWebApplication.MAIN_URL)) {
                _webview.post(() -> {
                    _webview.loadUrl("javascript:closeHeader()");
                    _webview.loadUrl("javascript:closeFooter()");
                    boolean largeScreen = Util.getScreenSize(mContext) > 8;
                    _webview.loadUrl("javascript:getScreenSize('" + (largeScreen ? "1" : "0") + "')");
                });

                //标题栏
                if (DisplayActivity.txt_title != null && _webview.getTitle() != null) {
                    if (!_webview.getTitle().contains("http") && !_webview.getTitle().contains("https")) {
                        DisplayActivity.txt_title.setText(_webview.getTitle());
                    }
                }
                // The close control appears only when there is history to step back through.
                if (_webview.canGoBack()) {
                    DisplayActivity.img_close.setVisibility(View.VISIBLE);
                    DisplayActivity.ll_close.setVisibility(View.VISIBLE);
                } else {
                    DisplayActivity.img_close.setVisibility(View.GONE);
                    DisplayActivity.ll_close.setVisibility(View.GONE);
                }
                if (DisplayActivity._activity != null) {
                    //右边按钮是否显示
                    if (showMenu == 0) {
                        DisplayActivity._activity.MenuSwitch(View.GONE);
                    } else {
                        DisplayActivity._activity.MenuSwitch(View.VISIBLE);
                    }
                    if (showShare == 0) {
                        DisplayActivity._activity.ShareSwitch(View.GONE);
                    } else {
                        DisplayActivity._activity.ShareSwitch(View.VISIBLE);
                    }
                    if (showXiaoJie == 0) {
                        DisplayActivity._activity.XiaoJieSwitch(View.GONE);
                    } else {
                        DisplayActivity._activity.XiaoJieSwitch(View.VISIBLE);
                    }

                    if (showJiLu == 0) {
                        DisplayActivity._activity.JiLuSwitch(View.GONE);
                    } else {
                        DisplayActivity._activity.JiLuSwitch(View.VISIBLE);
                    }
                    if (showPass == 0) {
                        DisplayActivity._activity.PassSwitch(View.GONE);
                    } else {
                        DisplayActivity._activity.PassSwitch(View.VISIBLE);
                    }
                    if (showFilter == 0) {
                        DisplayActivity._activity.FilterSwitch(View.GONE);
                    } else {
                        DisplayActivity._activity.FilterSwitch(View.VISIBLE);
                    }
                    // When shown, the tab strip gets the shared tab index and texts before it
                    // becomes visible.
                    if (showTitleTab == 0) {
                        DisplayActivity._activity.showTitleTab(View.GONE);
                    } else {
                        DisplayActivity.scv.setSelectedIndex(LCWebApplication.tabIndex);
                        DisplayActivity.scv.setTexts(LCWebApplication.tabTextArray);
                        DisplayActivity._activity.showTitleTab(View.VISIBLE);
                    }
                    if (showCoupon == 0) {
                        DisplayActivity._activity.MineCoupon(View.GONE);
                    } else {
                        DisplayActivity._activity.MineCoupon(View.VISIBLE);
                    }
                    if (shopCartShow == 0) {
                        DisplayActivity._activity.showShopCart(View.GONE);
                    } else {
                        DisplayActivity._activity.showShopCart(View.VISIBLE);
                    }
                    // The right button is hidden only when both the old and new flags are 0.
                    if (rightButtonShow == 0 && rightButtonShowNew == 0) {
                        DisplayActivity.showRightButton(View.GONE);
                    } else {
                        DisplayActivity.txt_right.setText(LCWebApplication.rightText);
                        DisplayActivity.showRightButton(View.VISIBLE);
                    }
                    //是否显示标题 栏
                    if (titleBarShow == 0) {
                        DisplayActivity.titleBarShow(View.GONE);
                    } else {
                        DisplayActivity.titleBarShow(View.VISIBLE);
                    }
                    // Any non-zero value shows the native entry, using the text and name last
                    // stored by startActivity.
                    if (nativeAativity != 0) {
                        DisplayActivity.ll_native.setVisibility(View.VISIBLE);
                        DisplayActivity.txt_native.setText(mText);
                        DisplayActivity._activity.rightNative(mText, mName);
                    }
                }
            }
        }

        // This runs for every finished page, whichever branch ran above, so callers must set flags
        // again before each load that needs them.
        this.showMenu = 0;
        this.showShare = 0;
        this.showXiaoJie = 0;
        this.showJiLu = 0;
        this.showPass = 0;
        this.showFilter = 0;
        this.showCoupon = 0;
        this.rightButtonShow = 0;
        this.rightButtonShowNew = 0;
        this.nativeAativity = 0;
        this.showTitleTab = 0;
        this.shopCartShow = 0;
        this.titleBarShow = 1;

        Log.e("onPageFinished", url);
    }

    /**
     * Only stores the label text and name for the next finished page; no activity is started here.
     */
    public static void startActivity(String text, String name) {
        mText = text;
        mName = name;
    }

    /**
     * Compares hosts case-insensitively; a URL with no host, such as tel:, gives null and returns
     * false.
     */
    private static boolean isMainHost(String url) {
        String host = Uri.parse(url).getHost();
        String mainHost = Uri.parse(LCWebApplication.MAIN_URL).getHost();
        return host != null && host.equalsIgnoreCase(mainHost);
    }

    /**
     * Every certificate error cancels the load; no page is shown with the error, and
     * onReceivedError may then show the error view.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();

    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Stored in the shared application field, then the error view replaces the page.
        LCWebApplication.failingUrl = failingUrl;

        showErrorPage();

    }

    /**
     * Requires the WebView's parent to be a LinearLayout, or the cast throws.
     */
    protected void showErrorPage() {

        if (_webview == null) {
            return;
        }

        LinearLayout webParent = (LinearLayout) _webview.getParent();

        String title = _webview.getTitle();
        if (DisplayActivity.txt_title != null) {
            // The title is copied unless it is null or looks like a URL; then it is cleared.
            if (title != null && !title.contains("http") && !title.contains("https")) {
                DisplayActivity.txt_title.setText(title);
            } else {
                DisplayActivity.txt_title.setText("");
            }
        }

        initErrorPage();  // 初始化自定义页面

        // Removing index 0 until one child is left keeps the last child, expected to be the
        // WebView, and drops any earlier error view. The error view then goes in at index 0, above
        // it.
        while (webParent.getChildCount() > 1) {
            webParent.removeViewAt(0);
        }

        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webParent.addView(mErrorView, 0, lp);

        // Set last, so shouldOverrideUrlLoading blocks offline navigation only once the error view
        // is actually in place.
        mIsErrorPage = true;

    }

    protected void hideErrorPage() {

        LinearLayout webParent = (LinearLayout) _webview.getParent();
        // While any view sits before the WebView, the WebView is shrunk to 0x0 and the first child
        // removed. With the WebView alone in its parent, nothing changes.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);

        mIsErrorPage = false;

        while (webParent.getChildCount() > 1) {
            _webview.setLayoutParams(lp);
            webParent.removeViewAt(0);
        }

    }

    /**
     * The view is inflated once and reused on later errors, so the retry listener is set up only
     * once.
     */
    protected void initErrorPage() {  // 自定义错误页面初始化

        if (mErrorView == null) {
            mErrorView = View.inflate(mContext, R.layout.online_error, null);
            LinearLayout btnErrorRetry = (LinearLayout) mErrorView.findViewById(R.id.online_error_btn_retry);

            btnErrorRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Offline, retry only shows a toast and the error view stays. Online, it
                    // reloads the page first and then removes the error view.
                    if (!LCWebApplication.NetState) {
                        Toast.makeText(mContext, "网络不可用，请检查网络设置。", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        _webview.reload();
                        hideErrorPage();
                    }

                }
            });

            // setOnClickListener marks the view clickable even with a null listener, so taps on
            // the error view do nothing and do not reach the views under it.
            mErrorView.setOnClickListener(null);
        }
    }


}
