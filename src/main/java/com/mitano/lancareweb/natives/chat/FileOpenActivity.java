/*
 * Shows a chat file's icon, name and size, and lets the user save it to shared storage, open it in
 * the QbSdk file reader, forward it, or go back. Every save or open action first passes a
 * storage-permission gate. On Android 11 and later it needs all-files access; below that it needs
 * the WRITE_EXTERNAL_STORAGE runtime permission. A missing permission ends the tap after a dialog,
 * so the user must tap again once it is granted. Past the gate, downLoadFile fetches the bean's
 * file path into downloadDir through DownloadUtil behind a cancellable progress dialog, and with
 * flag 1 it then opens the result. The optional ChatEntity is used only to record a finished
 * download in ChatDBAdapter.
 */
package com.mitano.lancareweb.natives.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.dialog.UploadProgressDialog;
import com.mitano.lancareweb.natives.chat.adapter.entity.ExtJsonBean;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DownloadUtil;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件打开界面
 */
public class FileOpenActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.back_button)
    LinearLayout back_button;
    @BindView(R.id.more_button)
    LinearLayout more_button;
    @BindView(R.id.img_file_icon)
    ImageView img_file_icon;
    @BindView(R.id.txt_file_name)
    TextView txt_file_name;
    @BindView(R.id.txt_file_size)
    TextView txt_file_size;
    @BindView(R.id.txt_save_mobile)
    TextView txt_save_mobile;
    /**
     * 文件下载存储位置
     */
    String downloadDir = Environment.getExternalStorageDirectory() + "/zalvevo";
    /**
     * Read from the "obj" extra in onCreate. Every action takes the name, size, download path and
     * forwarding data from it.
     */
    ExtJsonBean bean;
    /**
     * fileName is also the source of the local file name in downLoadFile, after only its last path
     * segment is kept.
     */
    String fileName, size, fileNameExt;
    /**
     * With FLAG at 0, "flag == FLAG + 1" in downLoadFile means flag 1, the open mode.
     */
    private final int FLAG = 0;
    /**
     * Null when the activity was started through the two-argument start, and then no database
     * record is written after a download.
     */
    ChatEntity chatEntity;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_open_layout);
        ButterKnife.bind(this);
        // Both extras must come from one of the start methods. The "obj" bean is dereferenced
        // right away, so it has to be present.
        bean = getIntent().getParcelableExtra("obj");
        chatEntity = getIntent().getParcelableExtra("chatObj");
        fileName = bean.getFileName();
        size = bean.getSize();
        // The extension picks the icon drawable from Util.getFileIcon. The size string is shown as
        // given, with no formatting.
        fileNameExt = Util.getExtensionName(fileName);
        img_file_icon.setBackground(getResources().getDrawable(Util.getFileIcon(fileNameExt)));
        txt_file_name.setText(fileName);
        txt_file_size.setText("文件大小：" + size);
    }

    /**
     * Use this overload when no chat message should be recorded. It leaves "chatObj" unset, so
     * chatEntity stays null.
     */
    public static void start(Activity activity, ExtJsonBean bean) {
        activity.startActivity(new Intent(activity, FileOpenActivity.class)
                .putExtra("obj", bean));
    }

    public static void start(Activity activity, ExtJsonBean bean, ChatEntity chatEntity) {
        activity.startActivity(new Intent(activity, FileOpenActivity.class)
                .putExtra("obj", bean).putExtra("chatObj", chatEntity));
    }

    /**
     * Recreated on each showMore call. onClick relies on it being set, which holds because the
     * menu views it handles exist only inside that sheet.
     */
    BottomSheet MoreDialog;

    @OnClick({R.id.back_button, R.id.more_button, R.id.txt_save_mobile, R.id.txt_other_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.more_button:
                showMore();
                break;
            case R.id.txt_save_mobile:
                // Permission gate for saving. On Android 11 (R) and later, only all-files access
                // counts, and the runtime WRITE_EXTERNAL_STORAGE check is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Without all-files access, the dialog's confirm button opens this app's
                    // all-files-access settings page. The tap then returns without downloading,
                    // and nothing resumes the save after the user grants access.
                    if (!Environment.isExternalStorageManager()) {
                        SelfDialog selfDialog = new SelfDialog(FileOpenActivity.this);
                        selfDialog.setTitle("温馨提示");
                        selfDialog.setMessage("存储照片、文件时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.setData(Uri.parse("package:" + LCWebApplication.getApp().getPackageName()));
                                startActivity(intent);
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
                } else {
                    String[] reqs = new String[1];
                    reqs[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    // When judgePermission returns true, a message from Utils is shown and the tap
                    // ends without any request or download.
                    if (PermissionUtils.judgePermission(FileOpenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Utils.showPermissionMessage(FileOpenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                    // checkMorePermissions returns the entries of reqs that are still missing. An
                    // empty list means the permission is held, and the code falls through to the
                    // download.
                    List<String> mPermissionList = PermissionUtils.checkMorePermissions(FileOpenActivity.this, reqs);
                    if (mPermissionList.size() > 0) {
                        ArrayList<PermissionDialogBean> permissions = new ArrayList<>();
                        if (mPermissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            permissions.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片、文件时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                        }
                        PermissionDialog permissionDialog = new PermissionDialog(FileOpenActivity.this, permissions);
                        // The explanation dialog cannot be dismissed by back or an outside touch.
                        // Its know() button is the only way out, and it fires the runtime request
                        // with code 0, which onRequestPermissionsResult handles.
                        permissionDialog.setCancelable(false);
                        permissionDialog.setCanceledOnTouchOutside(false);
                        permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                            @Override
                            public void know() {
                                permissionDialog.dismiss();
                                PermissionUtils.requestMorePermissions(FileOpenActivity.this, reqs, 0);
                            }
                        });
                        permissionDialog.show();
                        return;
                    }
                }
                // flag 0 always downloads, even when a file of the same name already exists in
                // downloadDir, and does not open the result.
                downLoadFile(bean.getFilePath(), 0);
                break;
            case R.id.txt_other_open:
                // Same permission gate as for saving. Only the step after it differs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        SelfDialog selfDialog = new SelfDialog(FileOpenActivity.this);
                        selfDialog.setTitle("温馨提示");
                        selfDialog.setMessage("存储照片、文件时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.setData(Uri.parse("package:" + LCWebApplication.getApp().getPackageName()));
                                startActivity(intent);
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
                } else {
                    String[] reqs = new String[1];
                    reqs[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    if (PermissionUtils.judgePermission(FileOpenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Utils.showPermissionMessage(FileOpenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                    List<String> mPermissionList = PermissionUtils.checkMorePermissions(FileOpenActivity.this, reqs);
                    if (mPermissionList.size() > 0) {
                        ArrayList<PermissionDialogBean> permissions = new ArrayList<>();
                        if (mPermissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            permissions.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片、文件时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                        }
                        PermissionDialog permissionDialog = new PermissionDialog(FileOpenActivity.this, permissions);
                        permissionDialog.setCancelable(false);
                        permissionDialog.setCanceledOnTouchOutside(false);
                        permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                            @Override
                            public void know() {
                                permissionDialog.dismiss();
                                PermissionUtils.requestMorePermissions(FileOpenActivity.this, reqs, 0);
                            }
                        });
                        permissionDialog.show();
                        return;
                    }
                }
                // Past the gate, the user is asked to confirm. Confirming calls downLoadFile with
                // flag 1, which opens an existing local copy right away or downloads first and
                // then opens.
                SelfDialog selfDialog = new SelfDialog(FileOpenActivity.this);
                selfDialog.setTitle("温馨提示");
                selfDialog.setMessage("未检测到可以打开此文件的应用。您可以安装支持此类文件的应用后重试，或者下载后在本地打开。");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        downLoadFile(bean.getFilePath(), 1);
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
                break;
        }
    }

    public void showMore() {
        // The sheet's three items all report back to onClick on this activity, not to
        // onViewClicked.
        View view = LayoutInflater.from(this).inflate(R.layout.video_more_item_layout, null);
        view.findViewById(R.id.ll_retransmission).setOnClickListener(this);
        view.findViewById(R.id.ll_save).setOnClickListener(this);
        view.findViewById(R.id.more_cancel).setOnClickListener(this);
        MoreDialog = new BottomSheet.Builder(this).contentView(view).build();
        MoreDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_retransmission:
                // This local entity is separate from the chatEntity field. It carries only the
                // content type, the whole bean serialized to JSON by Gson, and the bean's first
                // path as the resource URL.
                ChatEntity chatEntity = new ChatEntity();
                chatEntity.setContentType(bean.getContentType());
                chatEntity.setExtjson(new Gson().toJson(bean));
                chatEntity.setResouceurl(bean.getFirstPath());
                RetransmissionListActivity.start(this, chatEntity);
                MoreDialog.dismiss();
                break;
            case R.id.ll_save:
                // Same permission gate as the save button, except that the bottom sheet is
                // dismissed before a dialog is shown. The branch where judgePermission returns
                // true leaves the sheet open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        SelfDialog selfDialog = new SelfDialog(FileOpenActivity.this);
                        selfDialog.setTitle("温馨提示");
                        selfDialog.setMessage("存储照片、文件时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.setData(Uri.parse("package:" + LCWebApplication.getApp().getPackageName()));
                                startActivity(intent);
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                selfDialog.dismiss();
                            }
                        });
                        MoreDialog.dismiss();
                        selfDialog.show();
                        return;
                    }
                } else {
                    String[] reqs = new String[1];
                    reqs[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    if (PermissionUtils.judgePermission(FileOpenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Utils.showPermissionMessage(FileOpenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                    List<String> mPermissionList = PermissionUtils.checkMorePermissions(FileOpenActivity.this, reqs);
                    if (mPermissionList.size() > 0) {
                        ArrayList<PermissionDialogBean> permissions = new ArrayList<>();
                        if (mPermissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            permissions.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片、文件时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                        }
                        PermissionDialog permissionDialog = new PermissionDialog(FileOpenActivity.this, permissions);
                        permissionDialog.setCancelable(false);
                        permissionDialog.setCanceledOnTouchOutside(false);
                        permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                            @Override
                            public void know() {
                                permissionDialog.dismiss();
                                PermissionUtils.requestMorePermissions(FileOpenActivity.this, reqs, 0);
                            }
                        });
                        MoreDialog.dismiss();
                        permissionDialog.show();
                        return;
                    }
                }
                // After the permission checks pass, the sheet is dismissed only once the download
                // has started.
                downLoadFile(bean.getFilePath(), 0);
                MoreDialog.dismiss();
                break;
            case R.id.more_cancel:
                MoreDialog.dismiss();
                break;
        }
    }

    /**
     * 文件下载
     * flag 0下载1打开
     */
    public void downLoadFile(final String filePath, int flag) {
        // The dialog is set up first but shown only at the end. The early returns below, for a
        // rejected path or an existing file opened directly, never display it.
        UploadProgressDialog uploadProgressDialog = new UploadProgressDialog(FileOpenActivity.this);
        uploadProgressDialog.setCanceledOnTouchOutside(false);
        uploadProgressDialog.setCancelable(false);
        uploadProgressDialog.showCancelButton(true);
        uploadProgressDialog.setButtonName("取消下载");
        uploadProgressDialog.setOnClickCancelListener(new UploadProgressDialog.OnClickCancelListener() {
            @Override
            public void OnClickCancel() {
                // Cancelling goes through DownloadUtil. The dialog is closed later by
                // onDownloadFailed, which checks the exception message for "CANCEL" to tell a
                // cancel from an error.
                DownloadUtil.get().cancelRequest();
            }
        });
        File fileJK = new File(downloadDir);
        if (!fileJK.exists()) {
            fileJK.mkdir();
        }
        // Only the last path segment of fileName is kept, so "docs/a.pdf" is stored as downloadDir
        // + "/a.pdf".
        String localName = new File(fileName).getName();
        String fulllocation = downloadDir + "/" + localName;
        File file = new File(fulllocation);
        // A name that still escapes the folder is refused. For example, a fileName of ".." gives
        // fulllocation downloadDir + "/..", which resolves to the parent of downloadDir and fails
        // isInsideDir.
        if (!isInsideDir(fileJK, file)) {
            Utils.showTextToast(FileOpenActivity.this, "文件下载失败！");
            return;
        }
        // In open mode, an existing local copy is opened without downloading again. This path
        // writes no database record.
        if (file.exists() && flag == FLAG + 1) {
            QbSdk.openFileReaderListWithQBDownload(this, fulllocation, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
            return;
        }
        uploadProgressDialog.setFileName(fileName);
        // DownloadUtil writes into the absolute path of downloadDir under localName, which is the
        // same file as fulllocation, so the open step below reads what was just written.
        DownloadUtil.get().download(filePath, fileJK.getAbsolutePath(), localName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // Dialog, toast and database work is posted with runOnUiThread, so it runs on the
                // UI thread whichever thread calls the listener.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadProgressDialog.dismiss();
                        Utils.showTextToast(FileOpenActivity.this, "下载成功！" + file.getAbsolutePath());
                        Log.e("File", file.getAbsolutePath());
                        // Only flag 1 opens the file. A flag 0 save ends with the toast and the
                        // optional record.
                        if (flag == FLAG + 1) {
                            QbSdk.openFileReaderListWithQBDownload(FileOpenActivity.this, fulllocation, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                        }
                        // opened without a chat message there is nothing to record
                        if (chatEntity != null) {
                            // The chat message's own fields and extjson are stored together with
                            // the current user id from Constant.
                            ChatDBAdapter.getInstance().saveChatFileMessage(chatEntity.getMessageId(), chatEntity.getToUser(), chatEntity.getFromUser(), chatEntity.getFromUserName(), chatEntity.getSessionType(), chatEntity.getContentType(), chatEntity.getCtime(), Constant.getUserId(LCWebApplication.getApp()), chatEntity.getExtjson());
                        }
                    }
                });

            }

            @Override
            public void onDownloading(int progress) {
                // The integer progress is scaled to a fraction before it reaches the dialog; for
                // example, 45 becomes 0.45f.
                uploadProgressDialog.setProgress(progress / 100f);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null message counts as a failure, not a cancel.
                        if (e.getMessage() != null && e.getMessage().contains("CANCEL")) {
                            Utils.showTextToast(FileOpenActivity.this, "文件下载已取消!");
                        } else {
                            Utils.showTextToast(FileOpenActivity.this, "文件下载失败！");
                        }
                        Log.e("File", fileJK.getAbsolutePath());
                        uploadProgressDialog.dismiss();
                    }
                });

            }
        });
        // The dialog is shown after the download request is issued. Every later callback dismisses
        // it on success or failure.
        uploadProgressDialog.show();
    }

    /**
     * Returns true only when file resolves strictly below dir. Appending the separator stops a
     * sibling such as "/x/zalvevo2/a" from matching "/x/zalvevo", and dir itself is rejected. If
     * either path fails to resolve, the file counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            return file.getCanonicalPath().startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 0 matches every requestMorePermissions call in this activity. Only the first result
        // is checked, because reqs always holds the single WRITE_EXTERNAL_STORAGE entry. The
        // result only shows a toast, and the interrupted action is not retried.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utils.showTextToast(this, "存储权限已开启");
            } else {
                Utils.showTextToast(this, "您禁止了存储权限,请在设置中开启权限");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
