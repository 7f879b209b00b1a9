/*
 * Downloads a new APK, checks it and hands it to the installer, then ends the whole app process.
 * onCreate first settles permissions, and only after that does showUpdateDialog read versionName,
 * msg and url from the intent and start downloadApk. The FinalHttp callbacks drive the shared
 * UpdateDialog: it is shown on start, updated on progress, and turned into an error view on
 * failure. A file that fails hasAppSignature is deleted rather than opened. Every outcome finishes
 * the other screens through their static _activity references and kills the process. The handler
 * is kept so onDestroy can stop a download still running.
 */
package com.mitano.lancareweb.natives;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.dialog.UpdateDialog;
import com.mitano.lancareweb.natives.mine.MineV2Activity;
import com.mitano.lancareweb.natives.mine.SettingActivity;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.util.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class UpdateActivity extends BaseActivity {
    /**
     * Resolved once, when the activity object is built. The APK always lands in this folder as
     * NativeZalveVoWeb.apk.
     */
    String downloadDir = Environment.getExternalStorageDirectory() + "/zalvevo";
    /**
     * Set by downloadApk and read only by onDestroy to stop an unfinished download.
     */
    private HttpHandler<File> handler;
    /**
     * Built in showUpdateDialog, which runs before any download callback, so those callbacks can
     * use it without a null check.
     */
    UpdateDialog upDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_layout);
        handlePermissions();
    }

    public void showUpdateDialog() {

        // 版本信息
        String versionCode = "";
        String currentVersion = "";
        String url = "";
        // 更新描述
        String msg = "";
        // The extras must be present. For example, versionName "2.1" yields the title "版本升级2.1". A
        // missing url becomes "", which is still passed to the download.
        versionCode = getIntent().getExtras().getString("versionName");
        currentVersion = "版本升级" + versionCode;
        msg = getIntent().getExtras().getString("msg");
        url = getIntent().getExtras().getString("url", "");
        upDialog = new UpdateDialog(this, currentVersion, msg);
        // 对话框不可取消
        upDialog.setCancelable(false);
        upDialog.setCanceledOnTouchOutside(false);
        // The download starts straight away. The dialog itself is shown later, from onStart.
        downloadApk(url);

    }

    private void downloadApk(String url) {
        FinalHttp fHttp = new FinalHttp();
        File fileDir = new File(downloadDir);
        // mkdir creates only the final folder, so the parent external storage directory has to
        // exist already.
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        final String target = new File(fileDir.getAbsoluteFile(),
                "NativeZalveVoWeb.apk").getAbsolutePath();

        // Timeout value 20000 for this FinalHttp instance, set before download is called so that
        // it applies.
        fHttp.configTimeout(20000);
        handler = fHttp.download(url, target, new AjaxCallBack<File>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failure message containing this EACCES text means storage was not writable.
                // The progress dialog is then replaced by a prompt to enable the permission in
                // settings, and the general error view below is skipped.
                if (strMsg.contains("open failed: EACCES (Permission denied)")) {
                    upDialog.dismiss();
                    final SelfDialog dialog = new SelfDialog(UpdateActivity.this);
                    dialog.setTitle("提示");
                    dialog.setMessage("您需要在设置中开启存储权限才可更新");
                    // Both the confirm and cancel buttons do the same thing. Each finishes the
                    // login, frame, setting and mine screens that are still referenced, then kills
                    // the process, so the app cannot go on without the update.
                    dialog.setYesOnclickListener("确定",
                            new SelfDialog.onYesOnclickListener() {

                                @Override
                                public void onYesClick() {
                                    if (null != LoginActivity._activity) {
                                        LoginActivity._activity.finish();
                                    }
                                    if (null != FrameActivity._activity) {
                                        FrameActivity._activity.finish();
                                    }
                                    if (null != SettingActivity._activity) {
                                        SettingActivity._activity.finish();
                                    }
                                    if (null != MineV2Activity._activity) {
                                        MineV2Activity._activity.finish();
                                    }
                                    dialog.dismiss();
                                    android.os.Process
                                            .killProcess(android.os.Process
                                                    .myPid());
                                    System.exit(0);
                                    UpdateActivity.this.finish();
                                }
                            });
                    dialog.setNoOnclickListener("取消",
                            new SelfDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    if (null != LoginActivity._activity) {
                                        LoginActivity._activity.finish();
                                    }
                                    if (null != FrameActivity._activity) {
                                        FrameActivity._activity.finish();
                                    }
                                    if (null != SettingActivity._activity) {
                                        SettingActivity._activity.finish();
                                    }
                                    if (null != MineV2Activity._activity) {
                                        MineV2Activity._activity.finish();
                                    }
                                    dialog.dismiss();
                                    android.os.Process
                                            .killProcess(android.os.Process
                                                    .myPid());
                                    System.exit(0);
                                    UpdateActivity.this.finish();
                                }
                            });
                    dialog.show();

                    return;
                }
                // Any other failure turns the progress dialog into an error view. Its button
                // finishes the login, frame and setting screens and kills the process.
                upDialog.showError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        upDialog.dismiss();
                        if (null != LoginActivity._activity) {
                            LoginActivity._activity.finish();
                        }
                        if (null != FrameActivity._activity) {
                            FrameActivity._activity.finish();
                        }
                        if (null != SettingActivity._activity) {
                            SettingActivity._activity.finish();
                        }
                        android.os.Process.killProcess(android.os.Process
                                .myPid());
                        System.exit(0);
                        UpdateActivity.this.finish();
                    }
                });

            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog only becomes visible once the request actually starts.
                upDialog.show();
                Logger.LogE("开始下载", "");
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // Byte counts from the library are passed on unchanged so the dialog can draw its
                // progress.
                upDialog.setUpDateProgress(count, current);
            }

            @Override
            public void onSuccess(File t) {
                super.onSuccess(t);
                // A null result, or a file whose package name or signatures differ from this app,
                // is deleted before the error view is shown. This means an unchecked APK is never
                // handed to openFile.
                if (t == null || !hasAppSignature(t)) {
                    if (t != null) {
                        t.delete();
                    }
                    upDialog.showError(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            upDialog.dismiss();
                            if (null != LoginActivity._activity) {
                                LoginActivity._activity.finish();
                            }
                            if (null != FrameActivity._activity) {
                                FrameActivity._activity.finish();
                            }
                            if (null != SettingActivity._activity) {
                                SettingActivity._activity.finish();
                            }
                            android.os.Process.killProcess(android.os.Process
                                    .myPid());
                            System.exit(0);
                            UpdateActivity.this.finish();
                        }
                    });
                    return;
                }
                // The dialog is dismissed before the installer is opened. The remaining screens
                // are then finished and the process killed, so the installer runs without the old
                // app still open.
                upDialog.dismiss();
                // 打开下载的安装包
                Tool.openFile(t, UpdateActivity.this);
                if (null != LoginActivity._activity) {
                    LoginActivity._activity.finish();
                }
                if (null != FrameActivity._activity) {
                    FrameActivity._activity.finish();
                }
                if (null != SettingActivity._activity) {
                    SettingActivity._activity.finish();
                }
                if (null != MineV2Activity._activity) {
                    MineV2Activity._activity.finish();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                UpdateActivity.this.finish();
            }
        });

    }

    /**
     * Returns true only if the downloaded archive parses, has at least one signature, declares
     * this app's package name, and carries the same set of signatures as the installed app. The
     * sets are compared as HashSets, so order and repeats do not matter: an archive with [A, B]
     * matches an installed [B, A].
     */
    private boolean hasAppSignature(File apk) {
        PackageManager pm = getPackageManager();
        try {
            // getPackageArchiveInfo reads the APK file without installing it and gives null if the
            // file cannot be parsed.
            PackageInfo archive = pm.getPackageArchiveInfo(
                    apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || archive.signatures.length == 0
                    || installed.signatures == null
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Only a download that has not already stopped is halted, so a finished or failed handler
        // is left alone.
        if (handler != null && !handler.isStop()) {
            handler.stop();
        }
        if (upDialog != null) {
            // Hands teardown on to the dialog before the activity itself is destroyed.
            upDialog.onDestory();
        }
        super.onDestroy();
    }

    /**
     * Request code shared by handlePermissions and onRequestPermissionsResult. Results carrying
     * any other code are ignored here.
     */
    private final int LOCATIONPERFLAG = 1;


    private void handlePermissions() {
        String[] perms =new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        // Below Android M, permissions are granted at install time, so the update starts directly.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            // A false return starts the update at once. On a true return nothing starts here, and
            // only onRequestPermissionsResult with LOCATIONPERFLAG can start it.
            if (!Utils.requestPermissions(UpdateActivity.this, LOCATIONPERFLAG, "获取定位",
                    perms)) {

                showUpdateDialog();
            }
        }else{

            showUpdateDialog();
        }



    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        if (requestCode == LOCATIONPERFLAG) {
            // Only the first grant result decides. An empty array, as with an interrupted request,
            // is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showUpdateDialog();
            } else {
                // On denial the same settings prompt as the EACCES failure is shown, and either
                // button ends the app.
                final SelfDialog dialog = new SelfDialog(UpdateActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("您需要在设置中开启存储权限才可更新");
                dialog.setYesOnclickListener("确定",
                        new SelfDialog.onYesOnclickListener() {

                            @Override
                            public void onYesClick() {
                                if (null != LoginActivity._activity) {
                                    LoginActivity._activity.finish();
                                }
                                if (null != FrameActivity._activity) {
                                    FrameActivity._activity.finish();
                                }
                                if (null != SettingActivity._activity) {
                                    SettingActivity._activity.finish();
                                }
                                if (null != MineV2Activity._activity) {
                                    MineV2Activity._activity.finish();
                                }
                                dialog.dismiss();
                                android.os.Process
                                        .killProcess(android.os.Process
                                                .myPid());
                                System.exit(0);
                                UpdateActivity.this.finish();
                            }
                        });
                dialog.setNoOnclickListener("取消",
                        new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                if (null != LoginActivity._activity) {
                                    LoginActivity._activity.finish();
                                }
                                if (null != FrameActivity._activity) {
                                    FrameActivity._activity.finish();
                                }
                                if (null != SettingActivity._activity) {
                                    SettingActivity._activity.finish();
                                }
                                if (null != MineV2Activity._activity) {
                                    MineV2Activity._activity.finish();
                                }
                                dialog.dismiss();
                                android.os.Process
                                        .killProcess(android.os.Process
                                                .myPid());
                                System.exit(0);
                                UpdateActivity.this.finish();
                            }
                        });
                dialog.show();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
