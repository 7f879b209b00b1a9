/*
 * Checks the Bluetooth or location permission that a scale measurement needs, and either asks for
 * it or starts the measurement. verifyPermissions picks the permission set by whether BleUtils
 * reports Android 12 mode and tests only one permission from that set. When that permission is
 * missing, it requests the whole set under REQUEST_EXTERNAL_STORAGE, sometimes after a rationale
 * dialog. When it is already granted, it calls stepOnScale on the static
 * ScaleMainActivity._activity if one is set. verifyCameraPermissions is a separate request under
 * REQUEST_CAMERA and shows no dialog.
 */
package com.mitano.lancareweb.natives.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.health.scale.ScaleMainActivity;
import com.qingniu.qnble.utils.BleUtils;

public class AndroidPermissionCenter {
    /**
     * Location pair requested as one batch outside Android 12 mode; only ACCESS_COARSE_LOCATION is
     * checked before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Requested together in Android 12 mode, though only BLUETOOTH_SCAN decides whether the
     * request is made at all.
     */
    private static String[] ANDROID_S_PERMISSIONS_STORAGE = {
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_ADVERTISE",
            "android.permission.BLUETOOTH_CONNECT"};
    /**
     * Both permission sets are requested under this one code, so the code alone does not tell
     * which set was asked for.
     */
    public static int REQUEST_EXTERNAL_STORAGE = 201;

    /**
     * Separate code for the request made in verifyCameraPermissions.
     */
    public static int REQUEST_CAMERA = 202;

    public static void verifyPermissions(final Activity activity) {
        // Android 12 mode uses the Bluetooth set; otherwise the location set is used, and the two
        // branches below otherwise follow the same flow.
        if(BleUtils.isRunOnAndroid12Mode(activity)) {
            // BLUETOOTH_SCAN stands in for all three; when it is granted the other two are never
            // checked.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                // 检查是否需要显示权限请求的提示
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.BLUETOOTH_SCAN)) {
                    // 如果需要，可以显示一个解释为什么需要这个权限的提示给用户
                    final SelfDialog selfDialog = new SelfDialog(activity);
                    selfDialog.setMessage("使用体脂称测量需要蓝牙扫描权限，如不授予权限将不能使用此功能，不影响其它功能使用。");
                    selfDialog.setTitle("温馨提示");
                    selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            selfDialog.dismiss();
                            // The dialog is dismissed first, then the request opens the system
                            // permission prompt.
                            ActivityCompat.requestPermissions(activity, ANDROID_S_PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                        }
                    });
                    selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            selfDialog.dismiss();
                        }
                    });
                    // Not cancelable, so the back key and outside taps cannot close it; only the
                    // two buttons do, and 取消 makes no request.
                    selfDialog.setCancelable(false);
                    selfDialog.show();
                } else {
                    // 直接请求权限
                    ActivityCompat.requestPermissions(activity, ANDROID_S_PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
            }else{
                // Reached only when permission is already granted; if no ScaleMainActivity is
                // live, nothing happens and no error is reported.
                if(ScaleMainActivity._activity != null) {
                    ScaleMainActivity._activity.stepOnScale();
                }
            }
        }else {
            // Same flow as the Bluetooth branch, keyed on ACCESS_COARSE_LOCATION and requesting
            // PERMISSIONS_STORAGE.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 检查是否需要显示权限请求的提示
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // 如果需要，可以显示一个解释为什么需要这个权限的提示给用户
                    final SelfDialog selfDialog = new SelfDialog(activity);
                    selfDialog.setMessage("使用体脂称测量需要基站的服务信号权限，如不授予权限将不能使用此功能，不影响其它功能使用。");
                    selfDialog.setTitle("温馨提示");
                    selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            selfDialog.dismiss();
                            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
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
                } else {
                    // 直接请求权限
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
            }else{
                if(ScaleMainActivity._activity != null) {
                    ScaleMainActivity._activity.stepOnScale();
                }
            }
        }
    }

    /**
     * Requests CAMERA together with VIBRATE under REQUEST_CAMERA, also when the system says a
     * rationale should be shown (no dialog is shown).
     */
    public static void verifyCameraPermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 请求摄像头权限
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE},
                    REQUEST_CAMERA);
        }
    }
}
