/*
 * Static helpers shared across the app: a single reusable toast, cookie handling, city-code
 * lookup, version, keyboard and intent helpers, and JPEG compression. Cookies go from a FinalHttp
 * client into SingleUtil and optionally into the WebView CookieManager for MAIN_URL. They come
 * back out through getCookieString, which prefers the WebView and falls back to what
 * updateCookieValue saved under "allcookie". Both image compressors decode through decodeScaled
 * first.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.Toast;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpCookie;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 提示、cookie、键盘、版本等常用方法
 */
public class Tool {

    /** 会话列表中能显示的消息类型 */
    public static List<Integer> msgType = Arrays.asList(1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 101,
            10001, 10002, 10003, 10004, 10005, 10006, 10008, 10009, 10010, 10011, 10012, 10101);

    /** 诊所服务图标：support_id -> 图标文字和颜色 */
    public static Map<Integer, SupportIcon> map = new HashMap<Integer, SupportIcon>();

    static {
        // Only ids 1 to 6 have entries; map.get for any other support_id returns null, so callers
        // need a null check.
        map.put(1, new SupportIcon(R.string.f_support_icon_1, R.color.f_support_color_1));
        map.put(2, new SupportIcon(R.string.f_support_icon_2, R.color.f_support_color_2));
        map.put(3, new SupportIcon(R.string.f_support_icon_3, R.color.f_support_color_3));
        map.put(4, new SupportIcon(R.string.f_support_icon_4, R.color.f_support_color_4));
        map.put(5, new SupportIcon(R.string.f_support_icon_5, R.color.f_support_color_5));
        map.put(6, new SupportIcon(R.string.f_support_icon_6, R.color.f_support_color_6));
    }

    /**
     * Holds resource ids, not resolved text or colors; a Context is needed to turn them into a
     * string and a color.
     */
    public static class SupportIcon {
        private final int stringCode;
        private final int colorCode;

        public SupportIcon(int stringCode, int colorCode) {
            this.stringCode = stringCode;
            this.colorCode = colorCode;
        }

        public int getStringCode() {
            return stringCode;
        }

        public int getColorCode() {
            return colorCode;
        }
    }

    /**
     * The most recent toast, kept so a new message cancels the one still on screen instead of
     * queuing behind it.
     */
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static toast from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /** 取本次请求返回的 cookie（name=value; ...），同时记入 SingleUtil */
    public static String getResponeCookie(FinalHttp fh) {
        // Joins every cookie in the client's store as name=value pairs separated by "; ", e.g.
        // cookies a=1 and b=2 give "a=1; b=2".
        StringBuilder sb = new StringBuilder();
        for (HttpCookie cookie : fh.getCookieStore().getCookies()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        String cookie = sb.toString();
        // An empty store returns "" and leaves the values held by SingleUtil unchanged.
        if (!cookie.isEmpty()) {
            SingleUtil.getInstance().setCookie(cookie);
            SingleUtil.getInstance().setAllCookie(cookie);
        }
        return cookie;
    }

    /** 刷脸登录返回的 cookie 写入网页 cookie */
    public static String getFaceLoginResponeCookie(FinalHttp fh) {
        String cookie = getResponeCookie(fh);
        // The WebView is only written when there is a cookie, so an empty result leaves its
        // existing cookie in place.
        if (!cookie.isEmpty()) {
            CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, cookie);
        }
        return cookie;
    }

    /** 请求头中带的 cookie：网页 cookie，没有时用登录时保存的 */
    public static String getCookieString() {
        String cookie = null;
        try {
            cookie = CookieManager.getInstance().getCookie(LCWebApplication.MAIN_URL);
        } catch (RuntimeException e) {
            // WebView 不可用
        }
        // Falls back to the copy saved under "allcookie" when the WebView has no cookie or could
        // not be reached, but only once the application context exists; the result is never null.
        if (TextUtils.isEmpty(cookie) && LCWebApplication._context != null) {
            cookie = Constant.getValue(LCWebApplication._context, "allcookie");
        }
        return cookie == null ? "" : cookie;
    }

    /** 把当前网页 cookie 存入本地 */
    public static void updateCookieValue(Context context) {
        // Stores the same string under both "cookie" and "allcookie"; when the WebView has nothing
        // for MAIN_URL the saved values are left as they were.
        String cookie = CookieManager.getInstance().getCookie(LCWebApplication.MAIN_URL);
        if (!TextUtils.isEmpty(cookie)) {
            Constant.editSharedPreferences("cookie", cookie, context);
            Constant.editSharedPreferences("allcookie", cookie, context);
        }
    }

    /** 当前服务器主机名（登录时上报） */
    public static String getDevelopmentEnvironment() {
        // Takes only the host part of MAIN_URL, so scheme, port and path are dropped; a URL
        // without a host yields "".
        String host = Uri.parse(LCWebApplication.MAIN_URL).getHost();
        return host == null ? "" : host;
    }

    /** 推送标签：按会员等级 */
    public static String getUserRoleTag(String rank) {
        // A null or empty rank maps to "guest"; any other rank is used unchanged as the tag.
        return TextUtils.isEmpty(rank) ? "guest" : rank;
    }

    /** 城市名对应的行政区划编码，找不到时为空串 */
    public static String getCityCode(Context context, String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return "";
        }
        // Looks first in the JSON object saved under "city_code_map" (name to code), then in the
        // built-in string array; a saved map that fails to parse is skipped silently.
        String saved = Constant.getValue(context, "city_code_map");
        if (!TextUtils.isEmpty(saved)) {
            try {
                JSONObject obj = new JSONObject(saved);
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    // Matches on equality or when either name is a prefix of the other, so
                    // "Suzhou" matches a key "Suzhou City" and vice versa; the first match in key
                    // order wins.
                    if (name.equals(cityName) || name.startsWith(cityName) || cityName.startsWith(name)) {
                        return obj.getString(name);
                    }
                }
            } catch (Exception e) {
                // 保存的表无效时用内置表
            }
        }
        String[] cities = context.getResources().getStringArray(R.array.f_city_codes);
        for (String item : cities) {
            // Each array item is "name:code", split on the colon; the same prefix rule applies and
            // the first matching item wins.
            String[] pair = item.split(":");
            if (pair[0].equals(cityName) || pair[0].startsWith(cityName) || cityName.startsWith(pair[0])) {
                return pair[1];
            }
        }
        return "";
    }

    public static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static int getAppVersionCode(Context context) {
        try {
            // Reads this package's own PackageInfo; 0 signals the lookup failed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void closeKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding needs the window token of a view attached to the window; flags 0 adds no
            // extra conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openKeybord(EditText editText, Context context) {
        // Focus is requested first because the input method is shown for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 打开下载好的文件（安装包） */
    public static void openFile(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7.0 a file URI can't be handed to another app, so a FileProvider content
        // URI with authority packageName + ".fileprovider" is used and read access granted; a
        // provider with that authority must be declared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = androidx.core.content.FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** 压缩图片到 200KB 左右，覆盖原文件，返回该文件 */
    public static File CompressImage(File file) {
        Bitmap bitmap = decodeScaled(file.getPath());
        if (bitmap == null) {
            return file;
        }
        // Rewrites the file at quality 90, 80, and so on, stopping once it is at most 200 KB or
        // after the pass at 30, so at most seven writes. E.g. a file still 300 KB at 70 and 180 KB
        // at 60 stops after four. The first pass always overwrites the original.
        int quality = 90;
        try {
            do {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.close();
                quality -= 10;
            } while (file.length() > 200 * 1024 && quality > 20);
        } catch (IOException e) {
            // 保留原文件
        }
        return file;
    }

    /** 压缩图片另存到缓存目录，返回新文件（失败时返回原文件） */
    public static File getCompressedImgPath(String path) {
        Bitmap bitmap = decodeScaled(path);
        // Falls back to the original file when decoding fails or the application context isn't set
        // yet.
        if (bitmap == null || LCWebApplication._context == null) {
            return new File(path);
        }
        // The output is named after the source in the cache directory, so compressing the same
        // name again overwrites the earlier output.
        File out = new File(LCWebApplication._context.getCacheDir(), "compress_" + new File(path).getName());
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out;
        } catch (IOException e) {
            return new File(path);
        }
    }

    /** 按不超过 1280 像素的边长解码 */
    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until both sides fit within 1280 px; e.g. 4000x3000 gives
        // 2000x1500 at 2 and 1000x750 at 4, so it decodes at sample 4.
        while (options.outWidth / sample > 1280 || options.outHeight / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
