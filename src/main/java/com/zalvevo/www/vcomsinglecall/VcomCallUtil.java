/*
 * Call enums, the log tag and intent action strings, plus permission helpers that check each
 * permission and request the missing ones from an Activity on API 23 and later.
 */
package com.zalvevo.www.vcomsinglecall;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class VcomCallUtil {

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO,
        CALL_MEDIA_TYPE_VIDEO
    }

    public enum CallActionType {
        CALL_ACTION_TYPE_IN,
        CALL_ACTION_TYPE_OUT
    }

    public static final String VCOM_LOG_TAG = "VcomLogTag";



    /**
     * VcomCallManager uses the single-call action for both incoming and outgoing call intents.
     */
    public static final String VCOM_INTENT_ACTION_VOIP_SINGLECALL = "io.vcom.intent.action.voip.SINGLECALL";
    public static final String VCOM_INTENT_ACTION_VOIP_SINGLEAUDIO = "io.vcom.intent.action.voip.SINGLEAUDIO";
    public static final String VCOM_INTENT_ACTION_VOIP_SINGLEVIDEO = "io.vcom.intent.action.voip.SINGLEVIDEO";

    /**
     * 请求权限的方法
     *
     * @param context
     * @param resultcode 请求权限设置的requestCode (权限的结果判断使用)
     * @param message    提示内容（未使用）
     * @param permissions   需要请求的权限集合
     * @return 已发起权限请求时返回true，否则返回false
     */
    public static boolean requestPermissions(final Context context, final int resultcode, String message, final String... permissions) {
        // When every permission is already granted, no request is made; below API 23 nothing is
        // requested either.
        if (checkPermissions(context, permissions)) { // 权限已经授权
            return false;
        }
        // context must be an Activity, because it is cast here; the outcome arrives in that
        // Activity's permission callback under resultcode.
        if (Build.VERSION.SDK_INT >= 23) {
            //判断系统版本
            ActivityCompat.requestPermissions((Activity) context, permissions, resultcode);
            return true;
        }
        return false;
    }

    /**
     * 验证权限授权情况
     *
     * @param permissions 要验证的权限
     */
    public static boolean checkPermissions(final Context context, final String... permissions) {
        // Stops at the first permission that is not granted; an empty list returns true.
        for (String permission : permissions) {
            int r = ContextCompat.checkSelfPermission(context, permission);
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
