/*
 * Base activity that the app's plain Activity screens extend. On creation it installs the crash
 * handler, and if the system is recreating it from saved state it sends the user back through
 * SplashScreen. On resume it consumes one-shot navigation requests left in LCWebApplication,
 * opening YouZhanDetailActivity for youzan.com URLs and DisplayActivity for others. Analytics
 * pause and resume only run once the "user_agreement" preference is true. It implements the QN
 * scale SDK listener interfaces with empty bodies for subclasses to override. The SDK is created
 * in onCreate, and its discovery listener registered in onResume, only when the runtime class is
 * exactly ScaleMainActivity, so that order keeps mQNBleApi set before it is used.
 */
package com.mitano.lancareweb.natives;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.SplashScreen;
import com.mitano.lancareweb.natives.newbean.BaseResultBean;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;
import com.mitano.lancareweb.natives.ui.DemoPopupWindow;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.UnCeHandler;
import com.mitano.lancareweb.util.ZhuGeMainUtil;
import com.qn.device.listener.QNBleConnectionChangeListener;
import com.qn.device.listener.QNBleDeviceDiscoveryListener;
import com.qn.device.listener.QNScaleDataListener;
import com.qn.device.out.QNBleApi;
import com.qn.device.out.QNBleBroadcastDevice;
import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNBleKitchenDevice;
import com.qn.device.out.QNScaleData;
import com.qn.device.out.QNScaleStoreData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseActivity extends Activity implements QNBleConnectionChangeListener,QNScaleDataListener,QNBleDeviceDiscoveryListener {
    /**
     * Runtime permission set covering storage write, camera, audio recording and coarse location.
     */
    String[] reqs = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION };
    /**
     * Static, so one SDK handle is shared by every instance; it stays null until InitSDK runs, and
     * each InitSDK call points the SDK's listeners at the activity that called it.
     */
    protected static QNBleApi mQNBleApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnCeHandler crashHandler  = UnCeHandler.getInstance();
        crashHandler.init(this);
        // A non-null bundle means the system is rebuilding this screen, for example after the
        // process was killed; NEW_TASK with CLEAR_TASK starts SplashScreen in a fresh task so the
        // app re-initialises from its entry point.
        if(savedInstanceState!=null){
            Intent intent = new Intent(this, SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        //初始化国产ios体脂秤
        Log.e("sssss",getClass().getName());
        // Exact full-name match, so only ScaleMainActivity itself initialises the scale SDK; its
        // subclasses and other screens skip it.
        if(getClass().getName().equals("com.mitano.lancareweb.natives.health.scale.ScaleMainActivity")){
            InitSDK();
        }
    }
    /**
     * Gets the SDK singleton with this activity as context and registers this activity for
     * connection-state and live-measurement callbacks; onResume relies on this having run before
     * it adds the discovery listener.
     */
    public  void InitSDK() {
        mQNBleApi = QNBleApi.getInstance(this);
        //设置设备连接状态监听
        mQNBleApi.setBleConnectionChangeListener(this);
        //设置称实时数据信息监听
        mQNBleApi.setDataListener(this);
    }
    /**
     * Click target for a layout's back button; it just closes this screen.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Click target whose empty body does nothing, which makes a tap on that view have no effect.
     */
    public void noClick(View view) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics session is only tracked after the boolean preference "user_agreement" is
        // true; a missing key is read through Constant's helper.
        if(Constant.getSharedPreferencesValueByKeyBoolean(this,"user_agreement")){
            MobclickAgent.onPause(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Constant.getSharedPreferencesValueByKeyBoolean(this,"user_agreement")){
            MobclickAgent.onResume(this);
        }
        // A pending push notification is opened only when the user is logged in, the frame screen
        // exists and the notified flag is set; clearing the flag afterwards makes each
        // notification open at most once.
        if (Constant.IsLogin(this) && FrameActivity._activity != null
                && LCWebApplication.notified) {
            // For example, a notify_url containing "youzan.com" goes to the shop detail screen
            // with type "2", while any other URL loads in DisplayActivity.
            if(LCWebApplication.notify_url.contains("youzan.com")){
                YouZhanDetailActivity.start(this,LCWebApplication.notify_url,"2");
            }else{
                startActivity(new Intent(BaseActivity.this, DisplayActivity.class)
                        .setPackage(this.getPackageName())
                        .putExtra("url", LCWebApplication.notify_url));
            }
            LCWebApplication.notified = false;
        }
        // One-shot request to open a web page; both the flag and the URL are reset after handling
        // so the next resume does not open it again.
        if(LCWebApplication.openSgin){
            if(LCWebApplication.openWebUrl.contains("youzan.com")){
                YouZhanDetailActivity.start(this,LCWebApplication.openWebUrl,"2");
            }else{
                locationToWebView(LCWebApplication.openWebUrl);
            }
            LCWebApplication.openSgin = false;
            LCWebApplication.openWebUrl = "";
        }
        // Same exact class check as onCreate, which guarantees mQNBleApi was set by InitSDK before
        // this call.
        if(getClass().getName().equals("com.mitano.lancareweb.natives.health.scale.ScaleMainActivity")){
            //设置扫描设备监听
            mQNBleApi.setBleDeviceDiscoveryListener(this);
        }
    }

    /**
     * Launches another installed app by package name; if the package is not installed, the caught
     * exception leaves packageinfo null and the method returns without doing anything.
     */
    public void doStartApplicationWithPackageName(String packagename) {

        // 通过包名获取此APP的信息
        PackageInfo packageinfo = null;
        try {
            packageinfo = getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // Only the first launcher activity is used; an app with no launcher entry yields an empty
        // list and nothing is started.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String mpackagename = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String mainActivityname = resolveinfo.activityInfo.name;
            // 创建一个ComponentName对象，并封装queryIntentActivities得到的包名和类名
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Builds an explicit component from the resolved package and class, so the start goes
            // straight to that launcher activity.
            ComponentName cn = new ComponentName(mpackagename,
                    mainActivityname);
            // 为intent设置ComponentName
            intent.setComponent(cn);
            startActivity(intent);

        }
    }

    /**
     * Returns true only when the bean exists and its res field equals "1"; a null bean, a null res
     * or a value such as "0" all give false.
     */
    public boolean checkResult(BaseResultBean baseResultBean) {
        if(baseResultBean == null){
            return false;
        }
        if (baseResultBean.getRes()!=null &&"1".equals(baseResultBean.getRes())){
            return true;
        }
        return false;
    }
    public void showPhonePrompt(){
        // Shows a popup with a call row and a cancel row; the listeners below are attached to
        // views inside the popup's content.
        final DemoPopupWindow pw = new DemoPopupWindow(this, R.layout.phone_pop_layout);
        pw.show(this);
        pw.getContentView().findViewById(R.id.ll_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call; the tap is then recorded as an analytics event.
                Uri data = Uri.parse("tel:" + "4000000000");
                intent.setData(data);
                startActivity(intent);
                ZhuGeMainUtil.getInstance().telDoctorZhuGe(BaseActivity.this);
            }
        });
        pw.getContentView().findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
    }

    /**
     * 使状态栏透明
     *
     * @param activity 需要设置的activity
     */
    public static void setTranslucentStatusByRes(Context activity, boolean on, int resId) {
        // Resolves a colour resource id to a colour value and delegates to setTranslucentStatus.
        setTranslucentStatus(activity,on,activity.getResources().getColor(resId));
    }
    /**
     * Applies only on Android 5.0 and above, otherwise it does nothing; the Context must be an
     * Activity, because it is cast to get the window.
     */
    public static void setTranslucentStatus(Context activity, boolean on,int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上系统状态栏透明
            Window window = ((Activity) activity).getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar, and
            // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // on=true gives a fully transparent bar, and the color argument is ignored; on=false
            // paints the bar with color.
            if(on){
                window.setStatusBarColor(Color.TRANSPARENT);
            }else{
                window.setStatusBarColor(color);
            }
        }
    }
    /**
     * Android 6.0 and above only; it toggles just the LIGHT_STATUS_BAR bit and keeps other UI
     * flags, so dark=true switches to dark icons for light backgrounds and dark=false clears the
     * bit back to light icons.
     */
    public void setStatusTextColor(boolean dark){
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
            View decorView = getWindow().getDecorView();
            int oldFlag=decorView.getSystemUiVisibility();
            int newFlag=oldFlag;
            if(dark){
                newFlag= oldFlag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }else{
                newFlag= oldFlag & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            decorView.setSystemUiVisibility(newFlag);
        }
    }
    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no status_bar_height dimension, so the
        // height then falls back to 0 pixels.
        return resourceId > 0 ?
                context.getResources().getDimensionPixelSize(resourceId) // 根据资源ID获取响应的尺寸值
                : 0;
    }
    /**
     * Opens DisplayActivity with the URL passed in the "url" extra.
     */
    public void locationToWebView(String url) {
        Intent intent = new Intent(this,DisplayActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }
    @Override
    protected void onStart() {
        // Tells Glide to resume this screen's image requests as it becomes visible; onStop pauses
        // them as it is hidden.
        Glide.with(this).onStart();
        super.onStart();
    }
    @Override
    protected void onStop() {
        Glide.with(this).onStop();
        super.onStop();
    }
    //******************国产ios体脂秤*********************************************
    /********************************************************************************************
     * SDK 状态监听
     ********************************************************************************************/
    /**
     * 设备发现回调
     *
     * @param device 广播设备对象
     */
    @Override
    public void onBroadcastDeviceDiscover(QNBleBroadcastDevice device) {
    }
    /**
     * 设备发现回调
     *
     * @param kitchenDevice 厨房秤设备对象
     */
    @Override
    public void onKitchenDeviceDiscover(QNBleKitchenDevice kitchenDevice) {
    }
    //不稳定体重回调
    @Override
    public void onGetUnsteadyWeight(QNBleDevice device, double weight) {

    }

    /**
     * 设备正在连接
     *
     * @param device 设备对象
     */
    @Override
    public void onConnecting(QNBleDevice device) {

    }

    /**
     * The SDK callbacks from here down have empty bodies, so screens that do not override them
     * ignore those events.
     */
    @Override
    public void onConnected(QNBleDevice device) {

    }

    @Override
    public void onDisconnecting(QNBleDevice device) {

    }

    @Override
    public void onDisconnected(QNBleDevice device) {

    }

    /**
     * Called with measurements the scale kept while it was not connected; the list is ignored
     * unless a subclass overrides this.
     */
    @Override
    public void onGetStoredScale(QNBleDevice qnBleDevice, List<QNScaleStoreData> list) {

    }

    /**
     * Final measurement callback, as opposed to onGetUnsteadyWeight for readings that are still
     * changing.
     */
    @Override
    public void onGetScaleData(QNBleDevice device, QNScaleData data) {

    }

    @Override
    public void onServiceSearchComplete(QNBleDevice device) {

    }

    @Override
    public void onGetElectric(final QNBleDevice device, final int electric) {

    }
    @Override
    public void onScaleStateChange(final QNBleDevice device, final int scaleState) {

    }
    @Override
    public void onScaleEventChange(QNBleDevice qnBleDevice, int i) {

    }
    @Override
    public void onStartInteracting(final QNBleDevice device) {

    }

    @Override
    public void readSnComplete(final QNBleDevice device, String sn) {

    }

    @Override
    public void onGetBatteryLevel(final QNBleDevice device, final int level, boolean isCharging) {

    }

    @Override
    public void onGetBleVer(final QNBleDevice device,final int ver) {

    }

    /**
     * The int argument is the SDK's error code for the failed connection.
     */
    @Override
    public void onConnectError(QNBleDevice qnBleDevice, int i) {

    }

    @Override
    public void onStartScan() {

    }

    @Override
    public void onStopScan() {

    }

    @Override
    public void onScanFail(int i) {

    }

    /**
     * Scan result for a scale, delivered only after onResume has registered this activity as the
     * discovery listener.
     */
    @Override
    public void onDeviceDiscover(QNBleDevice qnBleDevice) {

    }

}
