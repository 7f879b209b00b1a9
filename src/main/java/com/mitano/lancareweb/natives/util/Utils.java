/*
 * Static Android helpers for toasts, runtime permissions, file-size text, saving a bitmap to
 * shared storage, JSON checks and device or OS detection, plus nineSkip, which routes a tapped
 * menu entry to the screen or link it names. Permission prompting shares state through shared
 * preferences: showPermissionMessage stores true under the permission's name, and
 * getPermissionDialogIsShow reads that same key, so a later tap can show the denial message again
 * instead of asking. Every showTextToast call reuses the one static toast field. Several methods
 * hand off to the same-named class in com.mitano.lancareweb.util, and nineSkip calls that class's
 * isHarmonyOs rather than the one declared here.
 */
package com.mitano.lancareweb.natives.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.MapActivity;
import com.mitano.lancareweb.natives.archives.ArchiveFrameActivity;
import com.mitano.lancareweb.natives.bloodpressure.InputBloodPressureActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.contract.SignContractSecondActivity;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.datastatistics.DataStatisticsActivity;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.health.scale.ScaleMainActivity;
import com.mitano.lancareweb.natives.home.AboutRunActivity;
import com.mitano.lancareweb.natives.home.MineWalletActivity;
import com.mitano.lancareweb.natives.home.MoreActivity;
import com.mitano.lancareweb.natives.home.ReceiveFrameActivity;
import com.mitano.lancareweb.natives.home.RegisteredRecordActivity;
import com.mitano.lancareweb.natives.home.UsersActionStatisticsEnum;
import com.mitano.lancareweb.natives.home.discovery.DiscoveryActivity;
import com.mitano.lancareweb.natives.newactivity.MyArchivesActivity;
import com.mitano.lancareweb.natives.newactivity.MyPrescriptionActivity;
import com.mitano.lancareweb.natives.newactivity.MyTreatmentActivity;
import com.mitano.lancareweb.natives.pharmacy.PharmacyMainActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.registration.AppointmentActivity;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.UrlParamUtils;
import com.mitano.lancareweb.util.ZhuGeMainUtil;
import com.google.gson.Gson;
import com.yolanda.nohttp.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {

    /**
     * Shared by every showTextToast call, so a new message replaces the text of the one on screen
     * instead of queuing another toast behind it.
     */
    public static Toast toast;

    public static void showTextToast(Context context, String s) {
        if (toast == null) {
            // Built from the application context, so the static field holds no reference to the
            // calling activity.
            toast = Toast.makeText(context.getApplicationContext(), s,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(s);
        }
        toast.show();
    }

    /** 该页面是否在最前（同 com.mitano.lancareweb.util.Utils.isForeground） */
    public static boolean isForeground(Context context, String className) {
        return com.mitano.lancareweb.util.Utils.isForeground(context, className);
    }

    public static boolean judgeSDKversion() {
        boolean res = false;
        try {
            // True only from API 20 upward; API 19 and below give false.
            res = Build.VERSION.SDK_INT > 19;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 请求权限
     */
    public static boolean requestPermissions(Context context, int requestCode, String message, String... permission) {
        // Checked first so the system request is made only when at least one of the permissions is
        // missing.
        boolean checkPermission = checkPermissions(context, permission);
        if (Build.VERSION.SDK_INT >= 23 && !checkPermission) {
            // The context is cast to Activity here, so a caller that can reach this branch must
            // pass an Activity.
            ActivityCompat.requestPermissions((Activity) context, permission, requestCode);
            // True means a request was actually sent and the answer will come back to the
            // activity's permission callback with requestCode; false means all were granted or the
            // device is below API 23.
            return true;
        }
        return false;
    }


    /**
     * 判断是否有权限
     */
    public static boolean checkPermissions(Context context, String... permissions){
        // Fails on the first permission not granted; an empty argument list returns true.
        for(String permission : permissions){
            if(ContextCompat.checkSelfPermission(context, permission)!= PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }


    public static String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // ROUND_UP to two places means any remainder rounds the shown value upward: 1,048,577
        // bytes gives 1.00000095, which becomes 1.01, so the result is "1.01MB".
        float returnValue = filesize.divide(megabyte, 2,
                BigDecimal.ROUND_UP).floatValue();
        // Must be strictly greater than 1, so exactly 1,048,576 bytes gives 1.00 and falls through
        // to "1024.0KB".
        if (returnValue > 1) {
            return (returnValue + "MB");
        }
        BigDecimal kilobyte = new BigDecimal(1024);
        // Sizes below the MB threshold are shown in KB, for example 500 bytes becomes 0.48828 and
        // rounds up to "0.49KB"; zero bytes gives "0.0KB".
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");

    }

    /**
     * @param bitmap bitmap
     * @param filename 文件名称
     * @param context 上下文
     */
    public static File saveImageFile(Bitmap bitmap, String filename, Context context) {
        // The File is built before any step that can throw IOException, so the caller gets the
        // target path back whether or not the write succeeded; the exception is only printed.
        File file = null;
        try {
            String sdcardPath = Environment.getExternalStorageDirectory() + "/ExampleApp/";
            File files = new File(sdcardPath);
            // Creates the folder and any missing parents on first use.
            if (!files.exists()) {
                files.mkdirs();
            }
            file = new File(sdcardPath, filename);
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // Written as JPEG at quality 100 whatever the file name's extension; the finally
                // block closes the stream even if compress or flush fails.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            ContentValues contentValues = new ContentValues();
            // Registers the written path with the media store so gallery apps can list the image;
            // this runs only after the stream has been closed.
            contentValues.put(MediaStore.MediaColumns.DATA, sdcardPath+filename);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void handleError(Context context) {
        // Uses its own short toast rather than the shared one, so it can stack with a message from
        // showTextToast.
        Toast.makeText(context, "网络错误请检查网络", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Same statistics keys as getCountMap, plus the current user's id under "uid"; here module_id
     * is the given name as passed, not looked up in the enum.
     */
    private static HashMap<String, String> createJson(Context context,String name) {
        HashMap<String, String> map = new HashMap<>();
        String uid = Constant.getUserId(context);
        map.put("uid", uid);
        map.put("point_source", "2");
        map.put("module_id",name);
        map.put("additional","pro");
        return map;
    }

    public static Map<String, String> getCountMap(String name) {
        Map<String, String> params = new HashMap<>();
        try {
            // Turns a display name into its module key through the enum; if this throws, nothing
            // has been put yet, so the caller receives an empty map.
            String moudleStr = UsersActionStatisticsEnum.findKeyByName(name);
            params.put("module_id", moudleStr);
            params.put("additional", "pro");
            params.put("point_source", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 判断字符串中是否包含中文
     * @param str
     * @return true 包含中文字符   false 不包含中文字符
     */
    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        char[] chars = str.toCharArray();
        for (char c : chars) {
            // Tests each UTF-16 unit against the CJK Unified Ideographs range U+4E00 to U+9FA5;
            // characters outside it, including CJK punctuation, do not count.
            if (c >= 0x4E00 && c <= 0x9FA5) {
                return true;// 有一个中文字符就返回
            }
        }
        return false;
    }

    /**
     * 判断是否为json字符串
     */
    public static boolean isJson(String str) {
        try {
            // Only a fastjson JSONException is treated as invalid; the parsed object is discarded
            // and used solely as the test.
            JSONObject.parseObject(str);
        } catch (JSONException ex) {
            System.out.println("bad json: " + str);
            return false;
        }
        return true;
    }

    /**
     * 判断是否为json数组字符串
     */
    public static boolean isJsonArray(String str) {
        try {
            // Same test as isJson, but the input must parse as a JSON array.
            JSONObject.parseArray(str);
        } catch (JSONException ex) {
            System.out.println("bad json: " + str);
            return false;
        }
        return true;
    }

    /**
     * Matches the entry's link text against a fixed list of labels in order, and the first match
     * wins; one branch compares the entry's name instead of its link. Declared to throw Exception
     * because URL encoding and number parsing below can fail and are not caught here. A null link
     * fails on the first comparison.
     */
    public static void nineSkip(MenuEntity menuEntity,Activity context) throws Exception {
        if (menuEntity.getLink().equals("附近医院")) {
            // Location status is read as an array: index 0 is the city name, index 1 a number
            // where 0 sends the user to the city picker, and index 2 is passed straight on to the
            // map screen.
            String[] locationStatus = Constant.getLocationStatus(context);
            String cityName = locationStatus[0];
            String isSame = locationStatus[2];
            Logger.i("go " + new Gson().toJson(locationStatus));
            // The second argument is 2 for the hospital label and 1 for the clinic label below;
            // everything else is the same.
            MapActivity.start(context, 2, cityName, isSame);
        } else if (menuEntity.getLink().equals("附近诊所")) {
            String[] locationStatus = Constant.getLocationStatus(context);
            String cityName = locationStatus[0];
            String isSame = locationStatus[2];
            Logger.i("go " + new Gson().toJson(locationStatus));
            MapActivity.start(context, 1, cityName, isSame);
        } else if (menuEntity.getLink().equals("扫一扫")) {
            // 调相机，并判断是否设置相机权限
            if (PermissionUtils.judgePermission(context, Manifest.permission.CAMERA)) {
                showPermissionMessage(context, Manifest.permission.CAMERA);
            } else {
                // 判断是否为鸿蒙系统
                if (com.mitano.lancareweb.util.Utils.isHarmonyOs()) {
                    // 判断相机权限是否打开
                    if (!PermissionUtils.checkPermission(context, Manifest.permission.CAMERA)) {
                        // 判断权限弹窗是否弹出过
                        if (getPermissionDialogIsShow(Manifest.permission.CAMERA)) {
                            showPermissionMessage(context, Manifest.permission.CAMERA);
                            return;
                        }
                    }
                }
                // Camera not granted: an explanation dialog that cannot be dismissed by back or an
                // outside tap is shown first, and the system request is made only from its button.
                if (!PermissionUtils.checkPermission(context, Manifest.permission.CAMERA)) {
                    ArrayList<PermissionDialogBean> list = new ArrayList<>();
                    list.add(new PermissionDialogBean(R.drawable.camera_permission,"相机权限","使用扫一扫需要，如不授予权限将不能使用此功能，不影响其它功能使用。"));
                    PermissionDialog permissionDialog = new PermissionDialog(context,list);
                    permissionDialog.setCancelable(false);
                    permissionDialog.setCanceledOnTouchOutside(false);
                    permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                        @Override
                        public void know() {
                            permissionDialog.dismiss();
                            // Request code 0; the calling activity's permission callback must
                            // handle it.
                            PermissionUtils.requestPermission(context, Manifest.permission.CAMERA, 0);
                        }
                    });
                    permissionDialog.show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, CaptureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 19 identifies a scan result in the calling activity's
                    // onActivityResult.
                    context.startActivityForResult(intent, 19);
                }
            }
        } else if (menuEntity.getLink().equals("支付")) {
            context.startActivity(new Intent(context,
                    MineWalletActivity.class));
        } else if (menuEntity.getLink().equals("卡券")) {
            // Request code 18 is shared with the discovery screen below, so onActivityResult
            // cannot tell those two results apart by code alone.
            context.startActivityForResult(new Intent(context,
                    ReceiveFrameActivity.class), 18);
        } else if (menuEntity.getLink().equals("我的档案")) {
            context.startActivity(new Intent(context, ArchiveFrameActivity.class));
        } else if (menuEntity.getLink().equals("设备管理")) {
            context.startActivity(new Intent(context,
                    DeviceListActivity.class).putExtra("uid", Constant.getUserId(context)));
        } else if (menuEntity.getLink().equals("发现")) {
            context.startActivityForResult(new Intent(context,
                    DiscoveryActivity.class), 18);
        } else if (menuEntity.getLink().equals("录入血压")) {
            context.startActivity(new Intent(context,
                    InputBloodPressureActivity.class));
        } else if (menuEntity.getName().equals("线上签约")) {
            context.startActivity(new Intent(context,
                    SignContractSecondActivity.class)
                    .putExtra("isOpen", "1")
                    .putExtra("op", 1));
        } else if (menuEntity.getLink().equals("数据统计")) {
            context.startActivity(new Intent(context,
                    DataStatisticsActivity.class));
        } else if (menuEntity.getLink().equals("家庭空间")) {
            LCWebApplication.getApp().isHaveFamilySpace(context);
        } else if (menuEntity.getLink().equals("预约挂号")) {
            context.startActivity(new Intent(context,
                    AppointmentActivity.class)
                    .putExtra("perfect", menuEntity.getPerfect())
                    .putExtra("alias", menuEntity.getAlias()));
            // Each of these three branches records a statistics point after starting the screen,
            // using its label as the point name.
            com.mitano.lancareweb.util.Utils.recordPoint(context, "预约挂号");
        } else if (menuEntity.getLink().equals("约跑")) {
            context.startActivity(new Intent(context, AboutRunActivity.class));
            com.mitano.lancareweb.util.Utils.recordPoint(context, "约跑");
        } else if (menuEntity.getLink().equals("挂号记录")) {
            context.startActivity(new Intent(context, RegisteredRecordActivity.class));
            com.mitano.lancareweb.util.Utils.recordPoint(context, "挂号记录");
        } else if (menuEntity.getLink().equals("更多")) {
            context.startActivity(new Intent(context, MoreActivity.class));
        } else if (menuEntity.getLink().equals("首页我的档案")) {
            ZhuGeMainUtil.getInstance().myArchivesZhuge(context);
            MyArchivesActivity.start(context);
        } else if (menuEntity.getLink().equals("我要就诊")) {
            MyTreatmentActivity.start(context);
        } else if (menuEntity.getLink().equals("体脂称")) {
            context.startActivity(new Intent(context, ScaleMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (menuEntity.getLink().equals("我要开药")) {
            // A loading dialog is opened here, and every path below closes it: the city-picker
            // return closes it first, and both network callbacks close it.
            DialogUtil.getInstance().show(context, "数据加载中...");
            String[] locationStatus = Constant.getLocationStatus(context);
            String cityName = locationStatus[0];
            Logger.i("go " + new Gson().toJson(locationStatus));
            // Integer.valueOf throws NumberFormatException for a missing or non-numeric value, and
            // that propagates out of this method.
            if (Integer.valueOf(locationStatus[1]) == 0) {
                DialogUtil.getInstance().close();
                // No city chosen yet: the city picker is opened with request code 1 and the
                // pharmacy check is skipped.
                context.startActivityForResult(new Intent(context, CityActivity.class)
                        .putExtra("from","HomeMainActivity"), 1);
                return;
            }
            // The city name is turned into a code, and that code is what the open-pharmacy query
            // uses.
            String code = Tool.getCityCode(context, cityName);
            PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener() {
                @Override
                public void isOpenListener(boolean isOpenPharmacy, List<EventBusShopBean> pharmacyList) {
                    DialogUtil.getInstance().close();
                    // The result is kept in preferences and the location status is stored with a
                    // last flag of "true", so later screens can read both without asking the
                    // server again.
                    Constant.editSharedPreferences("open_pharmacy", isOpenPharmacy, LCWebApplication.getApp());
                    Constant.updateLocationStatus(LCWebApplication.getApp(), cityName, "true", code, "true");
                    // An open pharmacy leads to the pharmacy screen with a statistics point;
                    // otherwise the prescription screen opens.
                    if (isOpenPharmacy) {
                        com.mitano.lancareweb.util.Utils.recordPoint(context, "智能药房-我要开药进入");
                        Intent intent = new Intent();
                        intent.setClass(context, PharmacyMainActivity.class);
                        context.startActivity(intent);
                    } else {
                        MyPrescriptionActivity.start(context);
                    }
                }

                @Override
                public void isNetError(Throwable error, int code1, String message) {
                    super.isNetError(error, code1, message);
                    DialogUtil.getInstance().close();
                    // On failure the same location fields are stored but the last flag is "false",
                    // then the user is told to retry.
                    Constant.updateLocationStatus(LCWebApplication.getApp(), cityName, "true", code, "false");
                    Toast.makeText(context, "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            String link = menuEntity.getLink();
            // Link checks run in this order, so a link matching an earlier check never reaches the
            // general web view at the end.
            if (link.contains("youzan.com")) {  //如果是有赞的链接  跳转有赞详情页
                YouZhanDetailActivity.start(context, link, "2");
            } else if (link.contains("https://m.thirdminapp.com/thirdapp")) {
                // The appid, title and pageurl query values are packed into one JSON object and
                // URL-encoded as UTF-8, so braces, quotes and colons become %7B, %22 and %3A;
                // missing parameters are stored as null.
                Uri uri = Uri.parse(link);
                String appId = uri.getQueryParameter("appid");
                String title = uri.getQueryParameter("title");
                String pageUrl = uri.getQueryParameter("pageurl");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appid",appId);
                jsonObject.put("title",title);
                jsonObject.put("pageurl",pageUrl);
                String encodedParams = URLEncoder.encode(jsonObject.toString(), "UTF-8");
                String targetPath = "pages/toMiniProgram/index?data="+encodedParams;
                // The encoded JSON travels as the data parameter of a fixed mini-program page
                // path.
                com.mitano.lancareweb.util.Utils.jumpMiniProgram(context, targetPath, 0);
            } else if (link.startsWith(LCWebApplication.MAIN_URL + "lcimnewwap")) {
                // The chat target id, display name and session type come from the sid, sessionname
                // and gettype query parameters.
                Map<String, String> splitUrl = UrlParamUtils.parseUrlParams(link);
                String toID = splitUrl.get("sid");
                String nickName = splitUrl.get("sessionname");
                String conversationType = splitUrl.get("gettype");
                // Any open chat room is finished first, so the new conversation does not stack
                // above an old one.
                if (NewRcsttChatRoomActivity.getInstance() != null) {
                    NewRcsttChatRoomActivity.getInstance().finish();
                }
                Intent intent = new Intent(context, NewRcsttChatRoomActivity.class);
                intent.putExtra("uid", toID);  //目标用户的用户名
                intent.putExtra("userName", nickName);  //目标用户昵称
                // gettype must be a number; a missing or non-numeric value throws here and
                // propagates out.
                intent.putExtra("sessiontype", Integer.valueOf(conversationType));
                // Pinned to this app's own package, and started in a task with any instance above
                // it cleared.
                intent.setPackage(context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (!StringUtils.isEmpty(link)&&!link.equals("http://")&&!link.equals("https://")) {
                DisplayActivity.start(context,link);
            }
        }
    }



    /**
     * @Description:判断app是否安装
     */
    public static boolean isInstallByread(String packageName) {
        return com.mitano.lancareweb.util.Utils.checkPackage(packageName);
    }

    /**
     * @Description:启动指定包名的app
     */
    public static void launchApp(String packageName,Activity that) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, so callers check isInstallByread first.
        Intent intent = that.getPackageManager().getLaunchIntentForPackage(packageName);
        that.startActivity(intent);
    }

    // 根据被拒绝的权限提示用户，并记录已提示过
    public static void showPermissionMessage(Activity context, String... permission){
        // Only the first permission is looked at; an empty list leaves this empty, it matches no
        // branch, and nothing is shown or stored.
        String per = "";
        if(permission.length>0 ){
            per = permission[0];
        }
        if (per.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            showTextToast(context, "您禁止存储权限，无法使用存储照片、信息写入服务。请在设置-示例应用、权限设置开启。");
            // Each branch stores true under the permission's own name, the key that
            // getPermissionDialogIsShow reads back later.
            Constant.editSharedPreferences("android.permission.WRITE_EXTERNAL_STORAGE",true,context);
        } else if (per.equals("android.permission.CAMERA")) {
            showTextToast(context, "您禁止相机权限，无法使用扫描、拍摄照片等服务。请在设置-示例应用、权限设置开启。");
            Constant.editSharedPreferences("android.permission.CAMERA",true,context);
        } else if (per.equals(Constant.locationPermission[0])) {
            showTextToast(context, "您禁止定位权限，无法城市自动定位、附近诊所/医院等服务。请在设置-示例应用、权限设置开启。");
            Constant.editSharedPreferences(Constant.locationPermission[0],true,context);
        } else if (per.equals("android.permission.RECORD_AUDIO")) {
            showTextToast(context, "您禁止录音权限，无法使用音频录入、语音聊天等服务。请在设置-示例应用、权限设置开启。");
            Constant.editSharedPreferences("android.permission.RECORD_AUDIO",true,context);
        } else if (per.equals("android.permission.READ_PHONE_STATE")) {
            showTextToast(context, "您禁止读取手机状态权限，无法使用一键登录、判断用户身份等服务。请在设置-示例应用、权限设置开启。");
            Constant.editSharedPreferences("android.permission.READ_PHONE_STATE",true,context);
        }
    }

    // 判断是否运行在Android12及以上，且targetSdkVersion不低于Android12
    public static boolean isRunOnAndroid12Mode(Context context) {
        // Both conditions are needed: the device runs API 31 or later and the app targets API 31
        // or later; either one alone gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo.targetSdkVersion >= Build.VERSION_CODES.S) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    // 判断列表中是否有权限弹窗弹出过
    public static boolean getPermissionDialogIsShow(List<String> permissionList){
        // True as soon as any listed permission has its stored flag; an empty list gives false.
        // Reads through the application object, so no activity is needed.
        for (String res : permissionList){
            if (Constant.getSharedPreferencesValueByKeyBoolean(LCWebApplication.getApp(),res, false)){
                return true;
            }
        }
        return false;
    }
    // 判断权限弹窗是否弹出过
    public static boolean getPermissionDialogIsShow(String permission){
            // Keys default to false, so a permission never recorded by showPermissionMessage reads
            // as not yet shown.
            if (Constant.getSharedPreferencesValueByKeyBoolean(LCWebApplication.getApp(),permission, false)){
                 return true;
            }
        return false;
    }

    // 判断是否为鸿蒙系统
    public static boolean isHarmonyOs() {
        try {
            // Looked up by reflection because the class exists only on some vendor builds; a
            // missing class or method, or a null brand failing on toString, is caught as a
            // Throwable and gives false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is static, so the receiver passed to invoke is ignored.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false; // 非 HarmonyOS 系统
        }
    }

    // 获取鸿蒙系统版本号
    public static String getHarmonyVersion() {
        // Empty string when the property is absent or cannot be read.
        return getProp("hw_sc.build.platform.version", "");
    }

    // 获取鸿蒙系统版本号(int)
    public static int getHarmonyVersionInteger() {
        // Dots are removed before parsing, so "2.0.0" becomes 200; an empty or non-numeric value
        // fails to parse and gives 0.
        String harmonyVersion = getHarmonyVersion().replace(".","");
        try {
            return Integer.parseInt(harmonyVersion);
        } catch (Exception e) {
            // 版本号无法解析时返回0
        }
        return 0;
    }

    private static String getProp(String property, String defaultValue){
        String value = defaultValue;
        try {
            // SystemProperties.get is not public API, so it is reached by reflection; since it is
            // static, the receiver given to invoke is ignored.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method method = classType.getDeclaredMethod("get", new Class<?>[]{String.class});
            value = (String) method.invoke(classType,property);
            // An empty or null reply falls back to the default, as does any failure caught below,
            // so the caller always gets defaultValue in those cases.
            if(TextUtils.isEmpty(value)){
                value = defaultValue;
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
        return value;
    }

    // 获取系统显示版本号
    public static String getHarmonyDisplayVersion() {
        // Returns the build display string on any device, not only on HarmonyOS.
        return Build.DISPLAY;
    }

    // 判断是否为荣耀系统
    public static boolean isHonor() {
        // Case-insensitive comparison of the device brand.
        if (Build.BRAND.equalsIgnoreCase("HONOR")) {
            return true;
        }else {
            return false;
        }
    }

    // 判断蓝牙是否开启且已授予定位权限
    public static boolean isBluetoothAndLocationAvailable(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter and counts as off.
        boolean isBluetoothOn = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        // Only the fine-location permission grant is checked, not whether location services are
        // switched on.
        boolean isLocationOn = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        return isBluetoothOn && isLocationOn;
    }

    public static void initUncaught(Context context) {
    }

}
