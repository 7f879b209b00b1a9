/*
 * Parses the global update message LCWebApplication.updateMsg and shows an upgrade dialog built
 * from it. A JSON message fills a VersionInfo field by field, while text that is not JSON is shown
 * as the dialog message unchanged. Only a message that carries a version name gets the update
 * button, which opens MultiModeUpgradeActivity with the VersionInfo as the "version" extra. A
 * forced update drops the later button and makes the dialog non-cancelable.
 */
package com.mitano.lancareweb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;

import org.json.JSONObject;

/**
 * 网页通知有新版本（LCWebApplication.updateMsg 为 JSON：msg、url、versionName、mustup）时提示升级；
 * 没有版本名的通知（纯文本）只提示其内容
 */
public class AppUpdateManager {

    private final Context context;

    public AppUpdateManager(Context context) {
        this.context = context;
    }

    public void checkUpdateInfo() {
        final VersionInfo info = new VersionInfo();
        try {
            JSONObject obj = new JSONObject(LCWebApplication.updateMsg);
            info.setMsg(obj.optString("msg"));
            info.setUrl(obj.optString("url"));
            info.setVersionName(obj.optString("versionName"));
            info.setMustup(obj.optInt("mustup"));
            // When the JSON has no fileName key, the name falls back to lancare.apk.
            info.setFileName(obj.optString("fileName", "lancare.apk"));
        } catch (Exception e) {
            // The JSONObject constructor fails before any setter runs, so plain-text notices reach
            // this branch with only the message set.
            info.setMsg(LCWebApplication.updateMsg);
        }
        info.setRes(TextUtils.isEmpty(info.getVersionName()) ? 0 : 1); // 带版本名的才是新版本（同升级接口的 res）
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("发现新版本")
                .setMessage(info.getMsg());
        if (info.getRes() == 1) {
            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    context.startActivity(new Intent(context, MultiModeUpgradeActivity.class).putExtra("version", info));
                }
            });
        }
        // The later button is kept unless mustup and res are both 1. For example, mustup 1 with no
        // version name can still be dismissed, because there is nothing to install.
        if (info.getMustup() != 1 || info.getRes() != 1) {
            builder.setNegativeButton("以后再说", null);
        } else {
            builder.setCancelable(false);
        }
        builder.show();
    }
}
