/*
 * Static helpers for an Android app: toasts, runtime permissions, size formatting, saving images
 * to external storage, usage-statistics posts, menu ordering, process and foreground checks,
 * clipboard access, OS and device detection, an all-files-access prompt, mini-program launching
 * and an overlay probe. The methods are independent except for one piece of shared state: the
 * static toast. showTextToast reuses it, and jumpMiniProgram shows its not-installed message
 * through it. recordPoint builds a parameter map through createJson and hands it to
 * users_action_statistics, which posts it asynchronously and only logs the outcome. getCountList
 * and getCountMap build the same fields without a user id. Several helpers read system services
 * from LCWebApplication.getApp() rather than a passed Context, so that application object must
 * exist before they run.
 */
package com.mitano.lancareweb.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.home.UsersActionStatisticsEnum;
import com.mitano.lancareweb.natives.util.Constant;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Utils {
    /**
     * Single shared toast used by showTextToast; it is created lazily on the first call and never
     * reset to null.
     */
    public static Toast toast = null;

    /**
     * Replaces the text of the existing toast instead of creating another, so rapid calls update
     * one message rather than queue several. The toast is built from the application context, so
     * the static field does not keep the caller's Context alive.
     */
    public static void showTextToast(Context context, String str) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
        }
        toast.show();
    }

    /**
     * Creates a new UnCeHandler on every call and passes the given context to its init.
     */
    public static void initUncaught(Context context){
        UnCeHandler unCeHandler = new UnCeHandler();
        unCeHandler.init(context);
    }

    /**
     * Returns true for any API level above KITKAT (19) and false otherwise; the catch only falls
     * back to false.
     */
    public static boolean judgeSDKversion() {
        try {
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when a permission request was actually launched, which happens on API 23
     * and up when at least one permission is missing. Below 23, or when all are granted, it
     * returns false without asking. The context is cast to Activity, so a non-Activity context
     * throws ClassCastException when a request is needed. The answer arrives in that activity's
     * onRequestPermissionsResult under requestCode.
     */
    public static boolean requestPermissions(Context context, int requestCode, String tips, String... permissions) {
        boolean permissionValid = checkPermissions(context, permissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionValid) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
            return true;
        }
        return false;
    }

    /**
     * True only if every listed permission is granted; it stops at the first missing one, and an
     * empty list returns true.
     */
    public static boolean checkPermissions(Context context, final String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports MB when the size, rounded up to two decimals, exceeds one megabyte, else KB.
     * Example: 1536 bytes gives 0.01 MB, which is not above 1, so 1536/1024 = 1.5 and the result
     * is "1.5KB". 2097152 bytes gives "2.0MB". Exactly 1048576 bytes gives 1.0, which is not above
     * 1, so it prints "1024.0KB".
     */
    public static String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // ROUND_UP at scale 2 lifts any remainder to the next hundredth, so even 1 byte yields
        // 0.01 at the MB step.
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");
    }

    /**
     * Saves as JPEG at quality 100 under <external root>/Zalvevo/, overwriting a file of the same
     * name. It then inserts the path into MediaStore so the image is listed there. On IOException
     * it returns null if the failure came before the File was built, else that File, possibly
     * partly written.
     */
    public static File saveImageFile(Bitmap bm, String fileName, Context context) {
        File file = null;
        try {
            // The trailing slash matters because the MediaStore DATA value below is built by plain
            // concatenation with fileName.
            String path = Environment.getExternalStorageDirectory() + "/Zalvevo/";
            File mediaFile = new File(path);
            if (!mediaFile.exists()) {
                mediaFile.mkdirs();
            }
            file = new File(path, fileName);
            // createNewFile is skipped for an existing file; the FileOutputStream below truncates
            // it anyway.
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // The inner finally closes the stream even if compress or flush throws; that
            // IOException then reaches the outer catch and the MediaStore insert is skipped.
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            //保存图片后写入媒体库
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path + fileName);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            // The returned Uri is not kept; the method returns the File whether or not the insert
            // produced an entry.
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Uses the lowercase "zalvevo" folder, not saveImageFile's "Zalvevo". ".jpeg" is appended, so
     * pass the name without an extension. Returns "" and writes nothing when storage is not
     * mounted; write errors propagate to the caller.
     */
    public static String savaFileToSD(String filename, byte[] bytes) throws Exception {
        //如果手机已插入sd卡
        String filePath = "";
        // The state must equal MEDIA_MOUNTED exactly, so a read-only mount also returns "" without
        // writing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory() + "/zalvevo";
            File dir = new File(filePath);
            if (!dir.exists())
                dir.mkdirs();

            // For filename "a1" the target becomes <external root>/zalvevo/a1.jpeg, and an
            // existing file there is overwritten.
            filePath += "/" + filename + ".jpeg";
            FileOutputStream output = new FileOutputStream(filePath);
            try {
                output.write(bytes);
            } finally {
                output.close();
            }
        }
        return filePath;
    }

    /**
     * Shows a short toast with a fixed network-error message; unlike showTextToast, it builds a
     * new toast on the given context each time.
     */
    public static void handleError(Context context) {
        Toast.makeText(context, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps the display name to a module id via UsersActionStatisticsEnum.findKeyByName, builds the
     * request map and posts it. Any exception in lookup or setup is printed and dropped, so
     * callers never see a failure.
     */
    public static void recordPoint(Context context, String name) {
        try {
            users_action_statistics(createJson(context, UsersActionStatisticsEnum.findKeyByName(name)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map always has four keys: uid from Constant.getUserId, the fixed point_source "2", the
     * module id and an empty additional.
     */
    private static HashMap<String, String> createJson(Context context, String module_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", Constant.getUserId(context));//user_id
        params.put("point_source", "2");
        params.put("module_id", module_id);
        params.put("additional", "");
        return params;
    }

    /**
     * Posts asynchronously with request id 111, which the callbacks receive as id. Errors only
     * print a stack trace and a response is only logged, so nothing reports back to recordPoint.
     */
    private static void users_action_statistics(HashMap<String, String> params) {
        MyAsyncHttp.post(UrlManager.USERS_ACTION_STATISTICS, params, 111, new JsonCallback() {
            @Override
            public void onAfter(int id) {
            }

            @Override
            public void onBefore(int id) {
            }

            public void onError(final Exception e, final int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.e("zalvevo", response.toString());
            }
        });
    }

    /**
     * Builds the same statistics fields as createJson except uid. If findKeyByName throws, that
     * happens before anything is added, so an empty list is returned.
     */
    public static List<NameValuePair> getCountList(String name) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        try {
            nvps.add(new BasicNameValuePair("module_id", UsersActionStatisticsEnum.findKeyByName(name)));
            nvps.add(new BasicNameValuePair("additional", ""));
            nvps.add(new BasicNameValuePair("point_source", "2"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nvps;
    }

    /**
     * Map form of getCountList; a lookup exception likewise leaves the map empty, since module_id
     * is put first.
     */
    public static Map<String,String> getCountMap(String name) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("module_id", UsersActionStatisticsEnum.findKeyByName(name));
            params.put("additional", "");
            params.put("point_source", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Keeps a persistent ordering in temp, which maps link to position. Each item gets its order
     * from temp, the items are sorted by that order, and temp is then rewritten with the new list
     * positions. A link not yet in temp gets temp.size(), so new entries go to the end. Example:
     * temp {a=0, b=1} and items [c, b, a] give c=2, b=1, a=0, the sorted list [a, b, c] and temp
     * {a=0, b=1, c=2}. A null items list leaves temp untouched.
     */
    public static void getByOderList(List<MenuEntity> items, final Map<String, Integer> temp) {
        if (items != null) {
            for (MenuEntity item : items) {
                // Items without a link keep whatever order they already had and never enter temp.
                if (item.getLink() == null) {
                    continue;
                }
                if (!temp.containsKey(item.getLink())) {
                    int order = temp.size();
                    item.setOrder(order);
                    temp.put(item.getLink(), order);
                } else {
                    item.setOrder(temp.get(item.getLink()));
                }
            }
            //对实体重新排序
            Collections.sort(items, new Comparator<MenuEntity>() {
                @Override
                public int compare(MenuEntity o1, MenuEntity o2) {
                    if (o1.getOrder() > o2.getOrder()) {
                        return 1;
                    } else if (o1.getOrder() == o2.getOrder()) {
                        return 0;
                    }
                    return -1;
                }
            });
            //对map重新排固定
            temp.clear();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getLink() != null) {
                    temp.put(items.get(i).getLink(), i);
                }
            }

        }
    }

    /*
    根据pid返回进程的名字
    */
    public static String getProcessName(Context context, int pid) {
        // Scans the running app processes for the pid; returns null when the list is null or no
        // entry matches.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /*
    判断指定的activity是否处于前台
    */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // Only the top task's top activity is checked, against the fully qualified class name,
            // so a simple name such as "MainActivity" never matches.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                if (className.equals(list.get(0).topActivity.getClassName())) {
                    return true;
                }
            }
        return false;
    }

    //检查包是否存在
    public static boolean checkPackage(String packageName) {
        // Null or empty names return false without querying the PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // Success means the PackageManager knows the package; only NameNotFoundException is
            // mapped to false, and any other exception propagates.
            LCWebApplication.getApp().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Replaces the primary clip with a plain-text clip labelled "text", using the application's
     * clipboard service, so no Context argument is needed.
     */
    public static void CopyToboard(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) LCWebApplication.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    /**
     * 是否是鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        boolean result;
        try {
            // The class is found by reflection, so devices without it still run this. Any
            // Throwable, including ClassNotFoundException or a null brand making toString fail,
            // yields false.
            Class<?> build = Class.forName("com.huawei.system.BuildEx");
            Method osBrand = build.getMethod("getOsBrand");
            result = "Harmony".equalsIgnoreCase(osBrand.invoke(build).toString());
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    /**
     * 是否是荣耀手机
     */
    public static boolean isHonor() {
        // BRAND is compared ignoring case, so "honor" and "HONOR" both match.
        if (android.os.Build.BRAND.equalsIgnoreCase("HONOR")) {
            return true;
        }
        return false;
    }

    /**
     * 获取鸿蒙版本
     */
    public static String getHarmonyVersion() {
        // Reads the system property through getProp; an unset or empty property gives "".
        return getProp("hw_sc.build.platform.version", "");
    }

    public static int getHarmonyVersionInteger() {
        //1.2.0
        String str = getHarmonyVersion().replace(".", "");
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Calls android.os.SystemProperties.get(String) by reflection. If reflection fails, the stack
     * trace is printed and defaultValue is returned, as it also is for an empty value.
     */
    private static String getProp(String name, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            value = (String) get.invoke(clz, name);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void filesAccessPermission(final Context context, String msg) {
        // Below API 30 nothing happens, since the all-files-access setting and
        // Environment.isExternalStorageManager exist only from API 30.
        if (android.os.Build.VERSION.SDK_INT < 30) {
            //安卓体系SDK小于30 Android 11（版本11）获取不到该权限
        } else {
            // The dialog appears only while all-files access is not granted, and each call that
            // reaches here builds a new SelfDialog.
            if (!Environment.isExternalStorageManager()) {
                final SelfDialog selfDialog = new SelfDialog(context);
                selfDialog.setTitle("温馨提示");
                selfDialog.setMessage(msg);
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Opens this app's own settings page for the permission via a package:
                        // URI; nothing here re-checks the grant after the user returns.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        final Uri uri = Uri.parse("package:" + LCWebApplication.getApp().getPackageName());
                        intent.setData(uri);
                        context.startActivity(intent);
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
            }
        }
    }

    /**
     * Returns Build.DISPLAY as it is, on any device, without checking which OS is running.
     */
    public static String getHarmonyDisplayVersion() {
        return Build.DISPLAY;
    }

    /**
     * 跳转小程序
     * @param context
     * @param path 小程序页面路径
     * @param state 小程序版本类型
     * @param jsonStr 用户数据
     */
    public static void jumpMiniProgram(Context context, String path, int state, String jsonStr) {
        // Each call creates a fresh IWXAPI. When WeChat is not installed, it shows a toast through
        // showTextToast and returns without sending. state goes directly into miniprogramType and
        // jsonStr into extData.
        String appID = "WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, appID);
        if (!api.isWXAppInstalled()) {
            showTextToast(context, "您还没有安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
        req.path = path;               //拉起小程序页面的可带参路径
        req.miniprogramType = state;// 可选打开 开发版，体验版和正式版
        req.extData = jsonStr;
        api.sendReq(req);
    }

    /**
     * 跳转小程序
     * @param context
     * @param path 小程序页面路径
     * @param state 小程序版本类型
     */
    public static void jumpMiniProgram(Context context, String path, int state) {
        // Same as the four-argument overload, except that the request carries no extData.
        String appID = "WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, appID);
        if (!api.isWXAppInstalled()) {
            showTextToast(context, "您还没有安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
        req.path = path;               //拉起小程序页面的可带参路径
        req.miniprogramType = state;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /* *
     * 剪切板获取内容
     * @param context
     * @return
     * */
    public static String getClipboard(Context context) {
        // Reads only the first item of the primary clip; no clip, or a first item without text,
        // yields "".
        ClipboardManager cmbs = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        boolean hasClip = cmbs.hasPrimaryClip();
        String contents = "";
        if (hasClip) {
            ClipData.Item item = cmbs.getPrimaryClip().getItemAt(0);
            CharSequence text = item.getText();
            contents = text == null ? "" : text.toString();
        }
        return contents;
    }

    /**
     * 剪切板获取内容
     * @return
     */
    public static String getClipContent() {
        // Unlike getClipboard, this uses the application context and catches every exception. A
        // first item whose getText() is null therefore ends in "" rather than a crash.
        try {
            ClipboardManager cm = (ClipboardManager)LCWebApplication.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != cm) {
                ClipData cd = cm.getPrimaryClip();
                if (null != cd && cd.getItemCount() > 0) {
                    ClipData.Item item = cd.getItemAt(0);
                    if (null != item) {
                        String content = item.getText().toString();
                        if (!TextUtils.isEmpty(content)) {
                            return content;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return "";
    }

    public static void clearClipboard() {
        ClipboardManager cm = (ClipboardManager)LCWebApplication.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        if (null != cm) {
            try {
                // The current clip is set again before being replaced by an empty plain-text clip
                // with a null label; any exception from either call is ignored.
                cm.setPrimaryClip(cm.getPrimaryClip());
                cm.setPrimaryClip(ClipData.newPlainText((CharSequence)null, ""));
            } catch (Exception e) {
            }
        }

    }

    /**
     * Below API 23, overlays need no runtime grant, so it returns true. From 23 on,
     * Settings.canDrawOverlays must be true and a zero-size test view must also be added and
     * removed through the WindowManager. Any exception from that test returns false, so an
     * inaccurate setting still reads as not allowed.
     */
    public static boolean canReallyDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(context)) {
                try {
                    WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager == null) {
                        return false;
                    }

                    View view = new View(context);
                    WindowManager.LayoutParams params;

                    // The window type depends on API level, with 26 and above using one value and
                    // older releases another; the view is removed right after being added.
                    params = new WindowManager.LayoutParams(0, 0, Build.VERSION.SDK_INT >= 26 ? 2038 : 2002, 24, PixelFormat.TRANSPARENT);

                    windowManager.addView(view, params);
                    windowManager.removeView(view);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

}
