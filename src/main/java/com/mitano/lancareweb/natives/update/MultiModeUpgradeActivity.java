/*
 * Shows an upgrade prompt for the VersionInfo passed in the intent and, once the user chooses to
 * upgrade, downloads the package with FileDownloader and hands the finished file to Tool.openFile.
 * onCreate reads the extras and calls showUpdateDialog, whose update button first checks storage
 * access (all-files access on Android 11 and later, WRITE_EXTERNAL_STORAGE before that) and shows
 * a dialog and returns early when it is missing. With access present it swaps the prompt for a
 * DownLoadDialog and starts the task built by downApk, whose shared fileDownloadSampleListener
 * drives the progress bar and finishes the activity on completion or error. The mustup flag and
 * updateMode decide whether the dialogs and the Back key let the user leave.
 */
package com.mitano.lancareweb.natives.update;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.dialog.DownLoadDialog;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.dialog.UpgradeDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiModeUpgradeActivity extends BaseActivity {

    private UpgradeDialog dialog;
    private VersionInfo mVersionInfo;
    /**
     * Progress dialog, created only when the download starts; the listener callbacks and downApk
     * use it, so it must be set before the first task runs.
     */
    DownLoadDialog download;

    /**
     * Download folder under the external storage root; downApk creates it when missing.
     */
    String downloadDir = Environment.getExternalStorageDirectory() + "/zalvevo";
    boolean isPause = false;
    /**
     * Holds the int that BaseDownloadTask.start() returns; reset to 0 in onDestroy.
     */
    int start = 0;
    /**
     * Request code shared by the runtime permission request and the all-files settings screen, so
     * both result callbacks check it.
     */
    private final int LOCATIONPERFLAG = 1;//权限请求码
    /**
     * 0 is the mode where mustup can force the update; 1 always uses dialog type 2 and stays
     * cancelable.
     */
    private int upDateMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_layout);
        // mVersionInfo is dereferenced in showUpdateDialog without a null check, so the launching
        // intent must carry the "version" extra; updateMode defaults to 0.
        mVersionInfo = (VersionInfo) getIntent().getSerializableExtra("version");
        upDateMode = getIntent().getIntExtra("updateMode", 0);
        showUpdateDialog();
    }

    /**
     * 显示更新对话框
     */
    public void showUpdateDialog() {
        // Nothing is shown unless getRes() is 1 and a version name exists.
        if (mVersionInfo.getRes() != 1 || TextUtils.isEmpty(mVersionInfo.getVersionName()))
            return;

        // Mode 0 passes type 1 for a forced update and 0 otherwise, and only the forced case is
        // non-cancelable: mustup 1 gives type 1 and Back cannot cancel it.
        if (upDateMode == 0) {
            dialog = new UpgradeDialog(this, mVersionInfo.getVersionName(),
                    mVersionInfo.getMsg(), mVersionInfo.getMustup() == 1 ? 1 : 0);
            if (mVersionInfo.getMustup() == 1){
                dialog.setCancelable(false);
            }else {
                dialog.setCancelable(true);
            }
        } else if (upDateMode == 1) {
            dialog = new UpgradeDialog(this, mVersionInfo.getVersionName(),
                    mVersionInfo.getMsg(), 2);
            dialog.setCancelable(true);
        }
        dialog.show();

        // Cancelling the prompt, as Back does when it is cancelable, finishes the activity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });

        dialog.mustUpddate(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_update_after://暂不更新
                        dialog.dismiss();
                        // Calls Constant.editSharedPreferences with key "versioncode" and the
                        // skipped version name before closing.
                        Constant.editSharedPreferences("versioncode", mVersionInfo.getVersionName(), MultiModeUpgradeActivity.this);
                        finish();//关闭当前页面
                        break;
                    case R.id.dialog_quite://退出应用
                        dialog.dismiss();
                        finish();
                        break;
                    // Any other button id takes the update path.
                    default:// 立即更新
                        // On Android 11 and later only all-files access is checked; without it the
                        // settings prompt is shown and nothing downloads until the user taps
                        // update again.
                        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.R) {
                            if (!Environment.isExternalStorageManager()) {
                                showAndroid11Permission();
                                return;
                            }
                        }else {
                            // 检查是否有相应的权限
                            String[] req = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            // When judgePermission returns true, the user is pointed to the app
                            // settings screen instead of a runtime request, and this tap does not
                            // start the download.
                            boolean isAllGranted = PermissionUtils.judgePermission(MultiModeUpgradeActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            // 判断权限
                            if (isAllGranted) { //如果以前（before）已经拒绝过权限，就直接走此流程
                                // 去打开权限弹窗
                                final SelfDialog selfDialog = new SelfDialog(MultiModeUpgradeActivity.this);
                                selfDialog.setTitle("温馨提示");
                                selfDialog.setMessage("读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        PermissionUtils.toAppSetting(MultiModeUpgradeActivity.this);//去系统设置里面打开权限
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
                                return;
                            } else {
                                //检查多个权限
                                List<String> unGrantedPermissions = PermissionUtils.checkMorePermissions(MultiModeUpgradeActivity.this, req);
                                // When Utils.isHarmonyOs() is true and getPermissionDialogIsShow
                                // approves the missing permissions, the settings dialog is used
                                // instead of a runtime request.
                                if(Utils.isHarmonyOs() && unGrantedPermissions.size()>0 &&
                                        com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(unGrantedPermissions)){
                                    final SelfDialog selfDialog = new SelfDialog(MultiModeUpgradeActivity.this);
                                    selfDialog.setTitle("温馨提示");
                                    selfDialog.setMessage("读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                                    selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            PermissionUtils.toAppSetting(MultiModeUpgradeActivity.this);//去系统设置里面打开权限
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
                                    return;
                                }
                                // Otherwise an explanation dialog that Back and outside taps
                                // cannot dismiss comes first, and only its know() button issues
                                // the runtime request under LOCATIONPERFLAG.
                                if (!unGrantedPermissions.isEmpty()){
                                    ArrayList<PermissionDialogBean> dialogBeans=new ArrayList<>();
                                    if(unGrantedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                        dialogBeans.add(new PermissionDialogBean(R.drawable.storage_permission,"存储权限","读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                                    }

                                    final PermissionDialog permissionDialog=new PermissionDialog(MultiModeUpgradeActivity.this,dialogBeans);
                                    permissionDialog.setCancelable(false);
                                    permissionDialog.setCanceledOnTouchOutside(false);
                                    permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                                        @Override
                                        public void know() {
                                            permissionDialog.dismiss();
                                            PermissionUtils.requestMorePermissions(MultiModeUpgradeActivity.this, req, LOCATIONPERFLAG);
                                        }
                                    });
                                    permissionDialog.show();
                                    return;
                                }

                            }
                        }
                        // Reached only with storage access present; the prompt is replaced by the
                        // progress dialog, which is non-cancelable only for a forced update in
                        // mode 0.
                        dialog.dismiss();
                        download = new DownLoadDialog(MultiModeUpgradeActivity.this, mVersionInfo.getVersionName());
                        if (mVersionInfo.getMustup() == 1 && upDateMode == 0) {
                            download.setCancelable(false);
                        } else {
                            download.setCancelable(true);
                        }
                        download.show();
                        download.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                        // downApk runs after download is assigned because it registers the pause
                        // button on that dialog; the task starts right away.
                        start = downApk(mVersionInfo.getUrl(), false).start();
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LOCATIONPERFLAG) {
            // Only the first result is checked since req holds one permission; either way the user
            // must tap update again to download.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                com.mitano.lancareweb.util.Utils.showTextToast(this,"存储权限已打开！请尝试下载！");
            } else {
                com.mitano.lancareweb.util.Utils.showTextToast(this,"请打开存储权限！");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * One listener instance is shared by every task downApk creates, which lets FileDownloader's
     * pause(listener) stop whichever task is running.
     */
    FileDownloadSampleListener fileDownloadSampleListener = new FileDownloadSampleListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // setUpDateProgress takes the total before the bytes so far.
            download.setUpDateProgress(totalBytes, soFarBytes);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            download.setUpDateProgress(totalBytes, soFarBytes);
            String filePath = task.getFilename();
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            download.setUpDateProgress(totalBytes, soFarBytes);
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // The progress dialog closes, the file at task.getPath() is passed to Tool.openFile,
            // and the activity finishes.
            download.dismiss();
            Tool.openFile(new File(task.getPath()), MultiModeUpgradeActivity.this);
            finish();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Progress is still pushed so the bar shows where the pause happened.
            isPause = true;
            download.setUpDateProgress(totalBytes, soFarBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // Any download error closes the dialog, shows a toast and finishes, so a retry means
            // opening this screen again.
            download.dismiss();
            Toast.makeText(MultiModeUpgradeActivity.this, "网络连接错误请重试", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }

        @Override
        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

        }
    };

    /**
     * Builds, without starting, a task for apkurl that saves into downloadDir; passing reDownload
     * as setPath's second argument, false here, makes path a file path rather than a directory.
     */
    private BaseDownloadTask downApk(String apkurl, boolean reDownload) {
        // The pause button is re-registered on each call and toggles on its own text: with the
        // pause label it pauses the shared listener's task, otherwise it builds and starts a new
        // task for the same URL and restores the pause label.
        download.pause(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (download.getBtnText().equals("点击暂停")) {
                    FileDownloader.getImpl().pause(fileDownloadSampleListener);
                    download.setBtnText("点击继续");
                } else {
                    downApk(mVersionInfo.getUrl(), false).start();
                    download.setBtnText("点击暂停");
                }
            }
        });
        File fil = new File(downloadDir);
        if (!fil.exists()) {
            // mkdir creates only the last folder, so the storage root must already exist.
            fil.mkdir();
        }
        // getName() keeps only the last segment of getFileName(), so "a/b/app.apk" is saved as
        // downloadDir/app.apk.
        final String path = new File(fil.getAbsoluteFile(), new File(mVersionInfo.getFileName()).getName()).getAbsolutePath();
        return FileDownloader.getImpl().create(apkurl).setPath(path, reDownload).setListener(fileDownloadSampleListener);
    }

    @Override
    public void onBackPressed() {
        // Optional updates and mode 1 finish here; every case then also reaches
        // super.onBackPressed.
        if (mVersionInfo.getMustup() == 0 || upDateMode == 1) {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open dialog and pauses the shared listener's download so it does not keep
        // running after the screen is destroyed.
        super.onDestroy();
        isPause = false;
        start = 0;
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog=null;
        }
        if (download != null) {
            if (download.isShowing()) {
                download.dismiss();
            }
            FileDownloader.getImpl().pause(fileDownloadSampleListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the all-files settings screen only reports the new state in a toast; the
        // user must tap update again to start the download.
        if (requestCode == LOCATIONPERFLAG) {
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    com.mitano.lancareweb.util.Utils.showTextToast(this,"请开启存储权限!");
                }else {
                    com.mitano.lancareweb.util.Utils.showTextToast(this,"存储权限已打开！请尝试下载！");
                }

            }
        }

    }

    /**
     * Opens the system screen for granting all-files access to this package through
     * ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, with the result expected under
     * LOCATIONPERFLAG.
     */
    public void showAndroid11Permission(){
        final SelfDialog selfDialog = new SelfDialog(this);
        selfDialog.setTitle("温馨提示");
        selfDialog.setMessage("您还未授予示例应用存储权限,是否授予存储权限?");
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + LCWebApplication.getApp().getPackageName());
                intent.setData(uri);
                MultiModeUpgradeActivity.this.startActivityForResult(intent, LOCATIONPERFLAG);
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
