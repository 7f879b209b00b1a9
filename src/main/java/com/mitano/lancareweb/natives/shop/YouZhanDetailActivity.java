/*
 * Shows a shop page in a YouzanBrowser and connects its SDK events to native code. onCreate
 * subscribes handlers for login, share, buy, settle, payment and file-chooser events, then loads
 * the url extra and logs the shop session in. If from is "1" the login uses values read with
 * Constant.getValue; otherwise getYouZhanCookie fetches them from the server and passes them to
 * SyncYouZhanToken. A chooser request is either closed at once with dview.receiveFile(requestCode,
 * null) after a permission prompt, or kept in _intent/_requestCode and offered as an action sheet;
 * onItemClick launches the camera or the page's chooser, and onActivityResult hands the result
 * back through receiveFile. Scrolling fades the title bar in over the first 612 pixels, and
 * _alpha/_scrollY keep that state so onResume can restore it.
 */
package com.mitano.lancareweb.natives.shop;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.mitano.lancareweb.wxapi.ShareUtil;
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
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsOfCartModel;
import com.youzan.androidsdk.model.goods.GoodsOfSettleModel;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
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

/**
 * Implements the permission callback and both ActionSheet listeners, so the photo menu reports its
 * item and cancel clicks straight to this activity.
 */
public class YouZhanDetailActivity extends BaseActivity implements PermissionUtils.PermissionCheckCallBack ,ActionSheet.MenuItemClickListener, ActionSheet.MenuCancelClickListener {

    /**
     * 商城布局
     */
    @BindView(R.id.dview)
    YouzanBrowser dview;
    /***
     * 标题
     */
    @BindView(R.id.rl_title_box)
    RelativeLayout rl_title_box;

    /**
     * 关闭按钮
     */
    @BindView(R.id.ll_close)
    LinearLayout ll_close;

    /**
     * 返回按钮
     */
    @BindView(R.id.ll_back)
    LinearLayout ll_back;


    /***
     * 标题
     */
    @BindView(R.id.txt_title)
    TextView txt_title;

    /**
     * 透明度
     */
    int _alpha=0;

    /**
     * 滚动条位置
     */
    int _scrollY=0;

    /**
     * 来源
     */
    String from="1";

    /**
     * The scroll listener sets this GONE while scrollY is under 612 and INVISIBLE from 612 on.
     */
    @BindView(R.id.ll_box)
    LinearLayout ll_box;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.you_zhan_detail_layout);
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout; before it, dview and the other view fields are null.
        ButterKnife.bind(this);

        // Background and title text both start fully transparent, the same state the scroll
        // listener gives at scrollY 0, matching _alpha's initial 0.
        rl_title_box.getBackground().setAlpha(0);

        txt_title.setTextColor(Color.argb(0,0,0,0));


        // start() below puts both extras; from is later compared with equals, so it must not be
        // null.
        String url = getIntent().getExtras().getString("url");
        from= getIntent().getExtras().getString("from");

        // On the auth event the session is rebuilt from the server: getYouZhanCookie fetches the
        // account fields and ends by syncing a new token into dview.
        dview.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean b) {
                getYouZhanCookie();
            }
        });
        //商品分享事件监听
        dview.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {

                String url=goodsShareModel.getLink();

                // The goods link is passed for all three url arguments of ShareUtil.create.
                ShareUtil.Build shareUtil=ShareUtil.create(YouZhanDetailActivity.this,goodsShareModel.getTitle(),goodsShareModel.getDesc(),goodsShareModel.getImgUrl(),url,url,url);

                shareUtil.share();

            }
        });
        //立即购买后调用
        dview.subscribe(new AbsBuyNowEvent() {
            @Override
            public void call(Context context, GoodsOfCartModel goodsOfCartModel) {
                // Buy-now, settle and payment-finished events all send the same address request;
                // none of them waits for or reads its response.
                getSyncAdress();
            }
        });
        //结算时调用
        dview.subscribe(new AbsAddUpEvent() {
            @Override
            public void call(Context context, List<GoodsOfSettleModel> list) {
                getSyncAdress();
            }
        });

        //支付完成后调用
        dview.subscribe(new AbsPaymentFinishedEvent() {
            @Override
            public void call(Context context, TradePayFinishedModel tradePayFinishedModel) {
                getSyncAdress();
            }
        });

        //选择文件时先检查存储和相机权限，全部具备后再弹出选择菜单
        dview.subscribe(new AbsChooserEvent() {
            @Override

            public void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException {

                // reqs becomes the list of runtime permissions checked below: camera only from API
                // 30, storage plus camera below it.
                String[] reqs ;

                // From API 30 storage means all-files access, which is granted on a system
                // settings screen rather than through a runtime prompt, so the dialog offers that
                // screen.
                if(Build.VERSION.SDK_INT >=30) {
                    reqs  =new String[]{Manifest.permission.CAMERA};

                    if(!Environment.isExternalStorageManager()) {
                        SelfDialog selfDialog = new SelfDialog(YouZhanDetailActivity.this);
                        selfDialog.setTitle("温馨提示");
                        selfDialog.setMessage("存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {

                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.setData(Uri.parse("package:" + LCWebApplication.getApp().getPackageName()));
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

                        // The page's chooser request is answered with null right away, whatever
                        // the user picks in the dialog, so after granting access the user has to
                        // start the upload again.
                        dview.receiveFile(requestCode, null);
                        return;

                    }
                }else{
                    reqs  =new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

                    // When judgePermission returns true for storage, a permission message is shown
                    // and the chooser is closed with null before any camera check.
                    if(PermissionUtils.judgePermission(YouZhanDetailActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT <=30) {
                        Utils.showPermissionMessage(YouZhanDetailActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        dview.receiveFile(requestCode, null);
                        return;

                    }
                }

                // Reached on every API level; the same judgePermission test for the camera also
                // ends the request with null.
                if(PermissionUtils.judgePermission(YouZhanDetailActivity.this,Manifest.permission.CAMERA)){
                    Utils.showPermissionMessage(YouZhanDetailActivity.this,Manifest.permission.CAMERA);
                    dview.receiveFile(requestCode, null);
                    return;
                }

                // mPermissionList drives the rest: non-empty means a prompt is shown instead of
                // the menu, empty means the menu opens.
                List<String> mPermissionList = PermissionUtils.checkMorePermissions(YouZhanDetailActivity.this, reqs);

                // On devices matched by Utils.isHarmonyOs, when getPermissionDialogIsShow accepts
                // the list, only a message is shown and the request is closed.
                if(Utils.isHarmonyOs() &&  !mPermissionList.isEmpty() && Utils.getPermissionDialogIsShow(mPermissionList)){

                    String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
                    Utils.showPermissionMessage(YouZhanDetailActivity.this,permissions);
                    dview.receiveFile(requestCode, null);
                    return;
                }

                // One explanation row per listed permission: [storage, camera] below API 30 gives
                // two rows, [camera] alone gives one.
                if(!mPermissionList.isEmpty()){
                    ArrayList<PermissionDialogBean> permissionDialogBeans = new ArrayList<>();
                    if(mPermissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT <=30) {
                        permissionDialogBeans.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                    }

                    if(mPermissionList.contains(Manifest.permission.CAMERA)) {
                        permissionDialogBeans.add(new PermissionDialogBean(R.drawable.camera_permission, "相机权限", "拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。"));
                    }

                    PermissionDialog permissionDialog = new PermissionDialog(YouZhanDetailActivity.this, permissionDialogBeans);
                    // Neither back nor an outside touch closes the dialog, so know() is its only
                    // exit and always runs the permission request.
                    permissionDialog.setCancelable(false);
                    permissionDialog.setCanceledOnTouchOutside(false);
                    permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                        @Override
                        public void know() {
                            permissionDialog.dismiss();

                            // The permission request uses code 0 and the chooser is still answered
                            // with null, so a granted permission only takes effect on the next
                            // chooser event.
                            PermissionUtils.requestMorePermissions(YouZhanDetailActivity.this, reqs, 0);

                            dview.receiveFile(requestCode, null);

                        }
                    });


                    permissionDialog.show();
                    return;

                }

                // Kept in fields because the menu answer arrives later, in onItemClick or
                // onCancelClick, which need the page's intent and its request code.
                _intent = intent;
                _requestCode = requestCode;

                showMenu();


            }
        });

        // Routes main-site links out of the shop browser; see webViewClient below.
        dview.setWebViewClient(new webViewClient());

        dview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                Log.e("ssss","scrollX:"+scrollX + "--scrollY:"+scrollY +"--oldScrollX:"+oldScrollX + "--oldScrollY:"+oldScrollY);

                _scrollY=scrollY;

                // Below 612 px the alpha is the scroll fraction rounded to two decimals times 255:
                // scrollY 306 gives 0.50 × 255 = 127.5, cast to 127; scrollY 0 gives 0.
                if(scrollY<612) {

                    ll_box.setVisibility(View.GONE);

                    BigDecimal bigDecimal = new BigDecimal((float) scrollY / 612);

                    int apha = (int) (bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 255);

                    _alpha=apha;

                    rl_title_box.getBackground().setAlpha(apha);
                    txt_title.setTextColor(Color.argb(apha,255,255,255));
                    Log.e("ssss", "透明度:" + apha);
                }else{
                    // Pinning _alpha to 255 lets onResume restore full opacity even though the bar
                    // stopped changing.
                    _alpha=255;

                    ll_box.setVisibility(View.INVISIBLE);

                    rl_title_box.getBackground().setAlpha(255);

                    txt_title.setTextColor(Color.argb(255,255,255,255));

                }
            }
        });



        // Loaded only after every subscription and the client are set up.
        dview.loadUrl(url);

        // "1" logs in with the account values read under the YouZan* keys; any other value fetches
        // them from the server first.
        if(from.equals("1")){

            SyncYouZhanToken(Constant.getValue(this,"YouZanOpenId"),Constant.getValue(this,"YouZanAvatar"),Constant.getValue(this,"YouZanExtra"),Constant.getValue(this,"YouZanNickName"),Constant.getValue(this,"YouZanGender"));

        }else{
            getYouZhanCookie();
        }

    }

    /***
     * 点击事件
     * @param view
     */
    @SuppressLint({"NonConstantResourceId", "NewApi"})
    @OnClick({R.id.ll_close, R.id.ll_back})
    public void onClick(View view) {
        // Close always finishes; back walks the page history and finishes only when none is left.
        switch (view.getId()) {

            case R.id.ll_close:

                finish();

                break;
            case R.id.ll_back:
                if(dview.pageCanGoBack()){
                    dview.pageGoBack();
                }else{
                    finish();
                }
                break;
        }
    }



    /**
     * Decides per navigation whether a link stays in dview or opens in DisplayActivity.
     */
    class webViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView,s,bitmap);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            String newUrl=url;

            // Outbound-link pages carry their target after "url="; only the text between the first
            // and any second "url=" is decoded, e.g. "…judge?url=a%2Fb" yields "a/b", and a target
            // starting with MAIN_URL opens natively.
            if(newUrl.contains("outbound-link/judge")){
                String[] splitArry=newUrl.split("url=");
                if(splitArry.length>1){
                    newUrl=URLDecoder.decode(splitArry[1]);
                    if(newUrl.startsWith(LCWebApplication.MAIN_URL)){

                        DisplayActivity.start(YouZhanDetailActivity.this,newUrl);

                        return true;
                    }
                }
            }

            //主站的链接交给原生网页打开
            if(url.startsWith(LCWebApplication.MAIN_URL)){
                // Checked on the raw url too, so a direct main-site link also leaves the shop;
                // returning true stops dview from loading it.
                DisplayActivity.start(YouZhanDetailActivity.this,url);
                return true ;
            }
            // Every other url is left to the default handling of the browser.
            return super.shouldOverrideUrlLoading(view, url) ;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);

            Log.e("onPageFinished:",s);

        }
    }



    /**
     * 将从服务端获取的token同步给sdk
     */
    public void SyncYouZhanToken(String openId,String avatar,String extra,String nickName,String gender){

        //使用sdk提供的静默式登录方式，获取到的YzToken待传入同步给sdk
        YouzanSDK.yzlogin(openId, avatar, extra, nickName,gender, new YzLoginCallback() {
            // The token is applied through dview.post because this callback is not assumed to run
            // on the main thread.
            @Override
            public void onSuccess(final YouzanToken data) {

                //将获取的YzToken传递给*YouzanBrowser*完成登录同步操作，必须在主线程调用
                dview.post(new Runnable() {
                    @Override
                    public void run() {
                        dview.sync(data);
                    }
                });

            }

            // Nothing happens on failure, and no retry is scheduled here.
            @Override
            public void onFail(String message) {


            }
        });
    }


    /**
     * 获取有赞商城openid token等信息
     */
    public void getYouZhanCookie(){

        // A new FinalHttp per call: onSuccess reads the response cookie back from this same
        // instance, and requests time out after 20 000 ms.
        final FinalHttp fh = new FinalHttp();

        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);

        fh.configTimeout(1000 * 20);

        fh.post(UrlManager.YOUZHANCOOKIE, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failures are only passed to the base callback; the session is not refreshed.
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(final Object t) {
                super.onSuccess(t);

                try {
                    //设置cookie
                    if(!Tool.getResponeCookie(fh).equals(""))
                    {
                        // A non-empty response cookie is stored for MAIN_URL in the WebView cookie
                        // store before the body is parsed.
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));

                    }

                    JSONObject jsonObject = new JSONObject(t.toString());
                    // res 1 marks success; data holds a JSON string that is parsed a second time.
                    // extra is read with optString and may be absent, while the other four fields
                    // must exist or a JSONException ends processing.
                    if (jsonObject.getInt("res") == 1) {

                        JSONObject joData = new JSONObject(jsonObject.getString("data"));
                        //有赞云的账号id
                        String openId = joData.getString("openId");
                        //有赞云的账号头像
                        String avatar = joData.getString("avatar");

                        String extra = joData.optString("extra");
                        //有赞云的账号昵称
                        String nickName = joData.getString("nickName");
                        //有赞云的账号性别
                        String gender = joData.getString("gender");

                        SyncYouZhanToken(openId,avatar,extra,nickName,gender);

                        // The static YouZhanMallActivity._activity is refreshed too when set; the
                        // login started just above finishes later in its callback, so this call
                        // does not wait for it.
                        if(YouZhanMallActivity._activity!=null){
                            YouZhanMallActivity._activity.initYouzanBrower();
                        }
                    }

                } catch (JSONException e) {
                    // Parse errors are only printed; no login is attempted.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 同步地址信息给有赞
     */
    public void getSyncAdress(){

        // Sends only the cookie and user agent, and neither callback acts on the result.
        final FinalHttp fh = new FinalHttp();

        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);

        fh.configTimeout(1000 * 20);

        fh.post(UrlManager.YOUZANSYNCADRESS, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(final Object t) {
                super.onSuccess(t);

            }
        });



    }


    /**
     * Launch entry point; it sets both extras that onCreate reads.
     */
    public static void start(Activity context, String url,String from) {
        context.startActivity(new Intent(context, YouZhanDetailActivity.class).putExtra("url", url).putExtra("from", from));
    }

    /**
     * Set by the chooser event before showMenu; _requestCode is both the code for the launched
     * activity and the one given back to receiveFile.
     */
    Intent _intent;
    int _requestCode;
    /**
     * The camera's output location, kept until onActivityResult because the camera result itself
     * is not used to find the photo.
     */
    Uri uri;

    public void showMenu(){

        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet as = new ActionSheet(YouZhanDetailActivity.this);
        as.setCancelButtonTitle("取消");
        as.addItems("拍照", "相册");
        as.setItemClickListener(YouZhanDetailActivity.this);
        as.setCancelClickListener(YouZhanDetailActivity.this);
        // Neither an outside touch nor back closes the sheet, so one of its item clicks or the
        // cancel button answers the chooser.
        as.setCancelableOnTouchMenuOutside(false);
        as.setCancelable(false);
        as.showMenu();

    }

    //当前选择类型  0-表示拍照
    int _itemPosition =0;

    @Override
    public void onItemClick(int itemPosition, String itemTitle) {

        // Saved because onActivityResult must know whether the result came from the camera or from
        // the page's chooser.
        _itemPosition =itemPosition;

        // Position 0 is "拍照" and uses the camera; any other position ("相册") starts the chooser
        // intent the page supplied.
        if (itemPosition == 0) {
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //作为照片缓存的文件
            File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

            // Either way the camera writes temp.jpg in the external storage root, replacing any
            // earlier capture.
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(file);
            } else {

                takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                /**
                 * 7.0以后使用 provider 内容提供者方法：FileProvider
                 * manifest清单文件中provider的authorities属性值要与File生成URl中定义的值一致
                 * **/

                uri = FileProvider.getUriForFile(YouZhanDetailActivity.this, "com.mitano.lancareweb.fileprovider", file);

            }
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            // Uses the page's request code so onActivityResult can pass it straight to
            // receiveFile.
            startActivityForResult(takePhotoIntent, _requestCode);

        } else {
            startActivityForResult(_intent, _requestCode);
        }

    }

    @Override
    public void onCancelClick() {
        // Closing the sheet still answers the page, with null, so its chooser request does not
        // stay open.
        dview.receiveFile(_requestCode, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For the camera the returned data is ignored and a new intent carrying uri is sent,
        // because EXTRA_OUTPUT fixed the file; for the album the chooser's intent is passed as is.
        // Any other result code answers null.
        if (resultCode == Activity.RESULT_OK) {
            Intent intent ;
            if(_itemPosition==0){
                intent = new Intent().setData(uri);
            }else{
                intent =data;
            }

            dview.receiveFile(requestCode, intent);
        }else{
            dview.receiveFile(requestCode, null);

        }
    }


    //联动回退
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //回退时webview处理

        if ((event.getKeyCode()- KeyEvent.KEYCODE_BACK == 0) &&
                event.getAction() == KeyEvent.ACTION_UP) {

            // Only the release of the back key is handled: with page history it goes back and
            // consumes the event, otherwise finish() runs and the event still reaches super.
            if(dview.pageCanGoBack()){
                dview.pageGoBack();
                return true;
            }else{
                finish();
            }

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the browser once the activity's own teardown has run.
        dview.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // At exactly scrollY 612 this test fails, but the listener had stored _alpha 255 there, so
        // the else branch still gives full opacity.
        if(_scrollY>612){
            rl_title_box.getBackground().setAlpha(255);
            txt_title.setTextColor(Color.argb(255,255,255,255));
        }else {

            rl_title_box.getBackground().setAlpha(_alpha);
            txt_title.setTextColor(Color.argb(_alpha, 255, 255, 255));

        }
    }


    /**
     * Nothing runs here; each new chooser event checks the permissions again.
     */
    @Override
    public void onHasPermission() {

    }

    /**
     * 权限申请被拒绝的处理
     * @param permission 被拒绝的权限列表
     */
    @Override
    public void onUserHasAlreadyTurnedDown(String... permission) {
    }

    /**
     * new Handler() binds to the calling thread's looper, and the denied permissions are passed
     * unchanged to showPermissionMessage.
     */
    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
        //权限被拒绝且勾选了不再提示，延迟后提示用户进入权限管理开启权限
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showPermissionMessage(YouZhanDetailActivity.this,permission);
            }
        },1000);

    }


}
