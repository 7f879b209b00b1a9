/*
 * Wraps runtime permission checks. checkMorePermissions collects the permissions not yet granted.
 * The callback variant sorts that result into three cases: all granted, refused with a rationale,
 * or refused with no rationale. Requests go through ActivityCompat and need an Activity context;
 * with any other Context the request methods do nothing and no rationale is ever reported. The two
 * settings methods open system screens where the user can change permissions or notifications by
 * hand.
 */
package com.mitano.lancareweb.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查和申请
 */
public class PermissionUtils {

    /** 权限检查结果回调 */
    public interface PermissionCheckCallBack {
        /** 已有全部权限 */
        void onHasPermission();

        /** 用户拒绝过（还可以再次申请） */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** 用户拒绝且选了不再询问（或从未申请过） */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /** 是否已有权限 */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 未授予的权限 */
    public static List<String> checkMorePermissions(Context context, String[] permissions) {
        // Keeps the input order; an empty input array gives an empty list.
        List<String> list = new ArrayList<String>();
        for (String p : permissions) {
            if (!checkPermission(context, p)) {
                list.add(p);
            }
        }
        return list;
    }

    /** 用户是否拒绝过该权限（需要向用户说明） */
    public static boolean judgePermission(Context context, String permission) {
        // A non-Activity context always counts as "no rationale", because
        // shouldShowRequestPermissionRationale needs an Activity.
        return context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    /** 权限被拒绝且不会再弹出申请框 */
    public static boolean checkPermissionDenied(Context context, String permission) {
        // This is also true for a permission that was never requested, since the system shows no
        // rationale before a first refusal.
        return !checkPermission(context, permission) && !judgePermission(context, permission);
    }

    public static void requestPermission(Context context, String permission, int requestCode) {
        requestMorePermissions(context, new String[]{permission}, requestCode);
    }

    public static void requestMorePermissions(Context context, String[] permissions, int requestCode) {
        if (context instanceof Activity) {
            // The result arrives in the Activity's onRequestPermissionsResult with this
            // requestCode; for a non-Activity context nothing is requested and no result ever
            // comes.
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    public static void checkPermission(Context context, String permission, PermissionCheckCallBack callBack) {
        checkMorePermissions(context, new String[]{permission}, callBack);
    }

    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> denied = checkMorePermissions(context, permissions);
        if (denied.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] array = denied.toArray(new String[0]);
        // One denied permission that still shows a rationale is enough to report the whole denied
        // set through onUserHasAlreadyTurnedDown. For example, camera denied with a rationale and
        // storage denied without one gives onUserHasAlreadyTurnedDown(camera, storage).
        for (String p : denied) {
            if (judgePermission(context, p)) {
                callBack.onUserHasAlreadyTurnedDown(array);
                return;
            }
        }
        // Reached only when no denied permission shows a rationale, which covers permissions never
        // asked for and every call with a non-Activity context.
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(array);
    }

    /** 打开本应用的系统设置页 */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets this start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 打开本应用的通知设置页 */
    public static void toAppNotification(Context context) {
        Intent intent;
        // From Android 8.0 the app's own notification settings screen is opened; older versions
        // fall back to the app details screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
