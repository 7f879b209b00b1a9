/*
 * Plays a chat video passed in through an Intent and offers a bottom sheet to forward it or save
 * it locally. The static start methods put an ExtJsonBean under "obj" and, optionally, a
 * ChatEntity under "chatObj"; onCreate reads them and points the GSY player at the bean's file
 * path using the ExoPlayer core. The activity lifecycle is forwarded to GSYVideoManager.
 * Forwarding builds a new ChatEntity from the bean, while saving first checks storage access for
 * the running Android version and then downloads through DownloadUtil with a progress dialog,
 * recording the file in ChatDBAdapter when a ChatEntity was supplied.
 */
package com.mitano.lancareweb.natives.chat;

import android.Manifest;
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
import android.widget.LinearLayout;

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
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * Implements View.OnClickListener only for the items of the bottom sheet built in showMore; the
 * two toolbar buttons go through onViewClicked instead.
 */
public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.detail_player)
    StandardGSYVideoPlayer detail_player;
    @BindView(R.id.back_button)
    LinearLayout back_button;
    @BindView(R.id.more_button)
    LinearLayout more_button;
    /**
     * Both copied from the bean in onCreate; url is used for playback and as the download source,
     * and fileName names the saved file.
     */
    String url;
    String fileName;
    /**
     * Fixed folder under the external storage root, created on the first download if it does not
     * exist.
     */
    String downloadDir = Environment.getExternalStorageDirectory() + "/zalvevo";
    /**
     * Rebuilt on every showMore call, so it is only non-null after the sheet has been opened once;
     * onClick dismisses it.
     */
    BottomSheet MoreDialog;
    ExtJsonBean bean;
    /**
     * Request code for the storage permission request, matched by case 0 in
     * onRequestPermissionsResult.
     */
    private final int FLAG = 0;
    /**
     * Null when launched through the two-argument start, in which case a successful download is
     * not written to the chat database.
     */
    ChatEntity chatEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_layout);
        ButterKnife.bind(this);

        // The "obj" extra is required: if it is missing, bean is null and reading its path below
        // throws.
        bean = getIntent().getParcelableExtra("obj");
        chatEntity = getIntent().getParcelableExtra("chatObj");

        url = bean.getFilePath();
        fileName = bean.getFileName();

        // Must run before setUpLazy so that the player set up here uses the ExoPlayer core.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);//EXOPlayer内核，支持格式更多
        // Caching while playing is enabled, no cache path or headers are given, and the title is
        // empty.
        detail_player.setUpLazy(url, true, null, null, "");
        // The player's own fullscreen and back controls are hidden, so the activity's back_button
        // is the visible way out.
        detail_player.getFullscreenButton().setVisibility(View.GONE);
        detail_player.getBackButton().setVisibility(View.GONE);
        //关闭播放区域的手势操作
        detail_player.setIsTouchWiget(false);
    }

    /**
     * Wired by the generated binding class, which wraps these clicks in a debouncing listener.
     */
    @OnClick({R.id.back_button, R.id.more_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.more_button:
                showMore();
                break;
        }
    }

    /**
     * Inflates a fresh content view on each call and makes this activity the listener for its
     * three items, so onClick handles them.
     */
    public void showMore() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.video_more_item_layout, null);
        contentView.findViewById(R.id.ll_retransmission).setOnClickListener(this);
        contentView.findViewById(R.id.ll_save).setOnClickListener(this);
        contentView.findViewById(R.id.more_cancel).setOnClickListener(this);
        MoreDialog = new BottomSheet.Builder(this).contentView(contentView).build();
        MoreDialog.show();
    }

    public static void start(Activity activity, ExtJsonBean bean) {
        activity.startActivity(new Intent(activity, VideoPlayActivity.class).putExtra("obj", bean));
    }

    public static void start(Activity activity, ExtJsonBean bean, ChatEntity chatObj) {
        activity.startActivity(new Intent(activity, VideoPlayActivity.class).putExtra("obj", bean).putExtra("chatObj", chatObj));
    }

    @Override
    public void onBackPressed() {
        // Returns true when the player was showing in full or window mode and has been returned to
        // normal, consuming the back press.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_retransmission:
                // The bean is serialized to JSON with Gson and stored as extjson, so the forwarded
                // message carries the same metadata as the played video.
                ChatEntity entity = new ChatEntity();
                entity.setContentType(bean.getContentType());
                entity.setExtjson(new Gson().toJson(bean));
                entity.setResouceurl(bean.getFirstPath());
                RetransmissionListActivity.start(VideoPlayActivity.this, entity);
                MoreDialog.dismiss();
                break;
            case R.id.ll_save:
                // On API 30 and above, saving needs all-files access; without it, a dialog can
                // send the user to the settings page for this package, and the method returns
                // without downloading, so the user must tap save again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        SelfDialog selfDialog = new SelfDialog(this);
                        selfDialog.setTitle("温馨提示");
                        selfDialog.setMessage("存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                Uri uri = Uri.parse("package:" + LCWebApplication.getApp().getPackageName());
                                intent.setData(uri);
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
                    // Below API 30, the runtime WRITE_EXTERNAL_STORAGE permission is used; if
                    // checkMorePermissions reports nothing missing, execution falls through to the
                    // download.
                    final String[] reqs = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (!PermissionUtils.judgePermission(VideoPlayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        List<String> requestPermissions = PermissionUtils.checkMorePermissions(VideoPlayActivity.this, reqs);
                        if (requestPermissions.size() > 0) {
                            ArrayList<PermissionDialogBean> data = new ArrayList<>();
                            if (requestPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                data.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                            }
                            PermissionDialog permissionDialog = new PermissionDialog(VideoPlayActivity.this, data);
                            // Not cancelable, so the only way out is the button, which dismisses
                            // the dialog and then issues the request with FLAG.
                            permissionDialog.setCancelable(false);
                            permissionDialog.setCanceledOnTouchOutside(false);
                            permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                                @Override
                                public void know() {
                                    permissionDialog.dismiss();
                                    PermissionUtils.requestMorePermissions(VideoPlayActivity.this, reqs, FLAG);
                                }
                            });
                            permissionDialog.show();
                            // Returns without downloading; the permission result only shows a
                            // toast, so the user has to tap save again.
                            return;
                        }
                    } else {
                        Utils.showPermissionMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                }
                MoreDialog.dismiss();
                downLoadFile(url);
                break;
            case R.id.more_cancel:
                MoreDialog.dismiss();
                break;
        }
    }

    /**
     * The progress dialog cannot be closed by touch or back; its cancel button calls
     * cancelRequest, and the failure callback then tells cancellation apart from other errors.
     */
    public void downLoadFile(String downloadUrl) {
        UploadProgressDialog progressDialog = new UploadProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);//点击屏幕外不消失
        progressDialog.setCancelable(false);//点击返回键不消失
        progressDialog.showCancelButton(true);
        progressDialog.setButtonName("取消下载");
        //点击取消按钮的时候
        progressDialog.setOnClickCancelListener(new UploadProgressDialog.OnClickCancelListener() {
            @Override
            public void OnClickCancel() {
                DownloadUtil.get().cancelRequest();
            }
        });
        //如果目录不存在则创建一个目录
        File file = new File(downloadDir);
        if (!file.exists()) {
            // mkdir creates only the last directory level.
            file.mkdir();
        }
        progressDialog.setFileName(fileName);
        // The success and failure callbacks switch to the UI thread with runOnUiThread before
        // touching the dialog and showing toasts.
        DownloadUtil.get().download(downloadUrl, file.getAbsolutePath(), fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Utils.showTextToast(VideoPlayActivity.this, "下载成功！" + file.getAbsolutePath());
                        Log.e("File", file.getAbsolutePath());
                        if (chatEntity != null) {
                            // Stores the message metadata from chatEntity together with the
                            // current user id, passing extjson through unchanged.
                            ChatDBAdapter.getInstance().saveChatFileMessage(chatEntity.getMessageId(), chatEntity.getToUser(), chatEntity.getFromUser(), chatEntity.getFromUserName(), chatEntity.getSessionType(), chatEntity.getContentType(), chatEntity.getCtime(), Constant.getUserId(LCWebApplication.getApp()), chatEntity.getExtjson());
                        }
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {
                // Converts a 0–100 percentage into the fraction the dialog expects, for example 45
                // becomes 0.45.
                float f = (float) progress / 100;
                Log.e("zalvevo", "progress:" + progress + ",progress:" + f);
                progressDialog.setProgress(f);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // Cancellation is recognized only by "CANCEL" in the exception message; a
                        // null message is reported as an ordinary failure.
                        if (e.getMessage() != null && e.getMessage().contains("CANCEL")) {
                            Utils.showTextToast(VideoPlayActivity.this, "文件下载已取消!");
                        } else {
                            Utils.showTextToast(VideoPlayActivity.this, "文件下载失败！");
                        }
                        // Here file is the target directory from downLoadFile, since the failure
                        // callback has no downloaded file.
                        Log.e("File", file.getAbsolutePath());
                    }
                });
            }
        });
        // Shown after the download call, and the callbacks dismiss it when the download ends.
        progressDialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches FLAG; a grant only shows a toast and does not start the download.
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utils.showTextToast(this, "存储权限已开启");
                } else {
                    Utils.showTextToast(this, "您禁止了存储权限,请在设置中开启权限");
                }
                break;

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
