package com.mitano.lancareweb.natives.chat;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.ChatAdapter;
import com.mitano.lancareweb.natives.chat.adapter.CirclePeopleAdapter;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.shortcutbadger.util.BadgerObserver;
import com.mitano.lancareweb.util.FileUtils;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import com.mitano.lancareweb.widget.kpswitch.util.KPSwitchConflictUtil;
import com.mitano.lancareweb.widget.kpswitch.widget.KPSwitchPanelLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * 聊天室界面，分为群聊天界面和个人聊天界面。
 */
public class NewRcsttChatRoomActivity extends BaseActivity implements AudioRecordButtonC.AudioRecordFinishListener,
        WebSocketListener, TextWatcher, CirclePeopleAdapter.OnDeleteOnclickListenter, View.OnClickListener,
        View.OnTouchListener, PlayLocalMusicController.PlayMusicCompleteListener, View.OnFocusChangeListener,
        ReadStateChangeListener, AidChatMenuPopupWindow.OnChatMenuItemClickedListener,
        PermissionUtils.PermissionCheckCallBack, ActionSheet.MenuItemClickListener {

    private ChatEntity chat;
    private ChatAdapter adapter;

    ArrayList<ChatEntity> list = new ArrayList<ChatEntity>();
    String userId;
    String currentUserId;
    String currentUserName;
    String rank;// 用户等级
    int sessionType;// 会话类型，2 表示群聊天
    ImageView n_btn_call_button;
    String currentPlayName;// 正在播发的音频名字
    String currentPlayPath;// 正在播发的音频路径

    TimerTask timeTask;
    int currentPlayPosition;
    String currentPlayID;
    View currentPlayView;
    private AnimationDrawable audioAnimationLeft;
    private AnimationDrawable audioAnimationRight;
    private ImageView playingAudioRightView;
    private ImageView playingAudioLeftView;

    public AudioManager audioManager;
    AudioRecordButtonC btn_rcd;

    private KPSwitchPanelLinearLayout mPanelLayout;
    /**
     * Toggles playback of a voice message. Tapping the message that is already playing stops it,
     * unless isReplay is true, which restarts it. Any other message stops the previous animation
     * and starts the new one. Callers must set currentPlayPosition and currentPlayView first,
     * because the animation step reads them.
     */
    public void playMusic(String audioId, String audioName, String audioPath, boolean isReplay) {
        try {
            if (audioModeManger != null) {
                // A stored "is_sprak" of 0 routes audio to the earpiece. Any other value uses the
                // loudspeaker.
                if (Constant.getSharedPreferencesValueByKeyInt(this, "is_sprak") == 0) {
                    audioModeManger.setSpeakerPhoneOn(false); // 使用听筒播放
                } else {
                    audioModeManger.setSpeakerPhoneOn(true);// 使用扬声器播放
                }
            }

            // This only applies while something is marked as playing. With no current name, the
            // call falls straight through to play.
            if (!TextUtils.isEmpty(currentPlayName)) {
                // This is the stop case: same id as the playing message and not a replay. After
                // onPause, currentPlayID is "" while currentPlayName is kept, so this test fails
                // and the else branch plays the tapped message again.
                if (!TextUtils.isEmpty(audioId) && !TextUtils.isEmpty(currentPlayID) && audioId.equals(currentPlayID) && !isReplay) {
                    Intent s = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
                    s.putExtra("action", "stop");
                    s.putExtra("playUrl", audioName);
                    LCWebApplication._context.startService(s);
                    stopPlayingAnimation();
                    // All playback state is cleared together, including the shared static url and
                    // the adapter's highlight. Otherwise the next tap on this message would be
                    // taken as a stop request.
                    currentPlayName = null;
                    currentPlayPath = null;
                    currentPlayID = null;
                    adapter.setCurrentPlayID(null);
                    currentPlayView = null;
                    AudioModeManger.audioUrl = null;
                    return;
                } else {
                    stopPlayingAnimation();
                }
            }
            // State is recorded before the service is started, so the adapter highlights the new
            // id and a later tap can recognise it.
            AudioModeManger.audioUrl = audioName;
            currentPlayName = audioName;
            currentPlayPath = audioPath;
            currentPlayID = audioId;
            adapter.setCurrentPlayID(currentPlayID);
            Intent s = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
            s.putExtra("action", "play");
            s.putExtra("playUrl", audioName);
            LCWebApplication._context.startService(s);
            startPlayAnimation(currentPlayPosition, currentPlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping puts the static last-frame icon back on the view that held the animation. A running
     * animation always has its view set, because the start methods assign it first.
     */
    public void stopPlayingAnimation() {
        if (audioAnimationLeft != null && audioAnimationLeft.isRunning()) {
            audioAnimationLeft.stop();
            playingAudioLeftView.setImageResource(R.drawable.sound_play3);
        }

        if (audioAnimationRight != null && audioAnimationRight.isRunning()) {
            playingAudioRightView.setImageResource(R.drawable.sound2_play3);
            audioAnimationRight.stop();
        }
    }

    /**
     * Messages sent by the current user are drawn on the right and use the right-hand animation.
     * Position must be a valid index into list.
     */
    public void startPlayAnimation(int position, View v) {
        if (list.get(position).getFromUser().equals(currentUserId)) {
            startRightPlayingAnimation(v);
        } else {
            startLeftPlayingAnimation(v);
        }
    }

    @Override
    protected void onPause() {
        // Player and completion listener are detached so no completion callback reaches a paused
        // screen. The record button is reset so a recording in progress does not carry over.
        super.onPause();
        audioModeManger.unregister();
        PlayLocalMusicController.getInstance().stopMediaPlayer();
        PlayLocalMusicController.getInstance().setCompleteListener(null);
        if (btn_rcd != null) {
            btn_rcd.reset();
        }
        currentPlayID = "";
        adapter.setCurrentPlayID("");
        stopPlayingAnimation();
    }

    AudioModeManger audioModeManger;

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is created once and registered on every resume, matching the unregister in
        // onPause.
        if (audioModeManger == null) {
            audioModeManger = new AudioModeManger();
        }
        audioModeManger.register();
        PlayLocalMusicController.getInstance().setCompleteListener(this);

        String isFirstStart = Constant.getSharedPreferencesValueByKeyString(this, "isChatRoomFirst");
        String familyId = Constant.getValue(NewRcsttChatRoomActivity.this, "family_doctor_id");
        // The call button is shown only for rank "member".
        if (!TextUtils.isEmpty(rank) && rank.equals("member")) {
            n_btn_call_button.setVisibility(View.VISIBLE);
        } else {
            n_btn_call_button.setVisibility(View.GONE);
        }
        // The welcome toast appears only in an empty chat with the family doctor. Writing the
        // "true" flag keeps it from showing again.
        if (familyId.equals(userId) && list != null && list.size() == 0 && !isFirstStart.equals("true")) {
            Tool.showToast(NewRcsttChatRoomActivity.this, "您可以与您的家庭医生对话了。");
            Constant.editSharedPreferences("isChatRoomFirst", "true", this);
        }
        // Group sessions (type 2) reload their group info on every resume.
        if (sessionType == 2) {
            getMineGroupInfo();
        }
    }

    public static NewRcsttChatRoomActivity _activity;
    private HashMap<String, Integer> unReadIdList;
    private Map<String, ChatEntity> sendList;
    private ArrayList<ChatEntity> faildList;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        audioModeManger.unregister();
        unReadIdList.clear();
        PlayLocalMusicController.getInstance().setCompleteListener(null);
        if (timeTask != null) {
            timeTask.cancel();
        }
        _activity = null;
        chat = null;
        PlayLocalMusicController.getInstance().stopMediaPlayer();
        stopPlayingAnimation();
        Intent s = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
        s.putExtra("action", "stop");
        LCWebApplication._context.startService(s);
        BadgerObserver.execute();
        // Removes this screen from the socket's listeners so incoming messages stop being
        // delivered to a destroyed activity.
        WebSocketService.getChartWebSocket(currentUserId, currentUserName).removeListener(
                NewRcsttChatRoomActivity.this);
        // Failed messages are persisted before the pending-send map is cleared.
        saveFailMessage(faildList);
        sendList.clear();
        // Leaving a group chat clears its @-me marker for this group id.
        if (sessionType == 2) {
            LCWebApplication.getApp().removeAtMe(userId);
        }
        Log.e("baoshan", " ChatRoomActivity onDestroy");
    }

    /**
     * The database write runs on a new thread to keep it off the UI thread. The list is cast to
     * ArrayList, so callers must pass one.
     */
    public void saveFailMessage(final List<ChatEntity> failLsit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChatDBAdapter.getInstance().saveFailMessage((ArrayList<ChatEntity>) failLsit, currentUserId, userId,
                        sessionType);
            }
        }).start();
    }

    /**
     * Both sides are reset to their static icons first, so only one voice icon animates at a time.
     * The single drawable is then moved to the new view. v must be an ImageView.
     */
    private void startRightPlayingAnimation(View v) {
        if (audioAnimationRight == null) {
            audioAnimationRight = (AnimationDrawable) getApplicationContext().getResources().getDrawable(R.drawable.voice_to_anim);
        }
        if (playingAudioLeftView != null) {
            if (audioAnimationLeft != null && audioAnimationLeft.isRunning()) {
                audioAnimationLeft.stop();
            }
            playingAudioLeftView.setImageResource(R.drawable.sound_play3);
        }

        if (playingAudioRightView != null) {
            if (audioAnimationRight != null && audioAnimationRight.isRunning()) {
                audioAnimationRight.stop();
            }
            playingAudioRightView.setImageResource(R.drawable.sound2_play3);
        }

        playingAudioRightView = (ImageView) v;
        playingAudioRightView.setImageDrawable(audioAnimationRight);
        // setVisible(true, true) restarts the animation from its first frame, not where it last
        // stopped.
        audioAnimationRight.setVisible(true, true);
        audioAnimationRight.start();
    }

    private void startLeftPlayingAnimation(View v) {
        if (audioAnimationLeft == null) {
            audioAnimationLeft = (AnimationDrawable) getApplicationContext().getResources().getDrawable(R.drawable.voice_from_anim);
        }

        if (playingAudioLeftView != null) {
            if (audioAnimationLeft != null && audioAnimationLeft.isRunning()) {
                audioAnimationLeft.stop();
            }
            playingAudioLeftView.setImageResource(R.drawable.sound_play3);
        }

        if (playingAudioRightView != null) {
            if (audioAnimationRight != null && audioAnimationRight.isRunning()) {
                audioAnimationRight.stop();
            }
            playingAudioRightView.setImageResource(R.drawable.sound2_play3);
        }

        playingAudioLeftView = (ImageView) v;
        playingAudioLeftView.setImageDrawable(audioAnimationLeft);
        audioAnimationLeft.setVisible(true, true);
        audioAnimationLeft.start();
    }

    public void closeMore(View view) {
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
    }

    String chatCaptureImagePath;
    Uri uri;
    String[] reqs;
    /**
     * Permission flow: a permanently denied camera permission shows a message; HarmonyOS gets its
     * own message when the dialog flag allows; otherwise an explanation dialog is shown before the
     * request. Each path returns, so the user taps again after granting.
     */
    public void clickCamera() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (PermissionUtils.judgePermission(this, Manifest.permission.CAMERA)) {
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
            return;
        }
        List deniedList = PermissionUtils.checkMorePermissions(this, permissions);
        if (com.mitano.lancareweb.util.Utils.isHarmonyOs() && !deniedList.isEmpty() && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(deniedList)) {
            String[] deniedPermission = new String[deniedList.size()];
            deniedList.toArray(deniedPermission);
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, deniedPermission);
            return;
        }
        if (!deniedList.isEmpty()){
            ArrayList<PermissionDialogBean> permissionDialogBeans = new ArrayList<>();
            if (deniedList.contains(Manifest.permission.CAMERA)) {
                PermissionDialogBean bean = new PermissionDialogBean(R.drawable.camera_permission, "相机权限", "拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。");
                permissionDialogBeans.add(bean);
            }
            PermissionDialog dialog = new PermissionDialog(this, permissionDialogBeans);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                @Override
                public void know() {
                    dialog.dismiss();
                    PermissionUtils.requestPermission(NewRcsttChatRoomActivity.this, Manifest.permission.CAMERA, 0);
                }
            });
            dialog.show();
            return;
        }
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File external = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (external != null) {
            // A timestamped name avoids overwriting an earlier capture. The path is kept for
            // request code 2 in onActivityResult.
            File file = new File(external, System.currentTimeMillis() + ".jpeg");
            chatCaptureImagePath = file.getAbsolutePath();
            // The authority string must match the FileProvider declared for the app. The grant
            // flags let the camera app write to this uri.
            uri = FileProvider.getUriForFile(this, "com.mitano.lancareweb.fileprovider", file);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(i, 2);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            com.mitano.lancareweb.natives.util.Utils.showTextToast(this, "无法访问外部私有目录");
        }
    }
    /**
     * Opens the gallery with request code 3 once storage access is available.
     */
    public void clickPicButton() {// 点击图片

        // On Android 11 and later, all-files access is required and can only be granted in system
        // settings. The user must tap again after returning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
            if (!Environment.isExternalStorageManager()) {
                final SelfDialog selfDialog = new SelfDialog(NewRcsttChatRoomActivity.this);
                selfDialog.setTitle("温馨提示");
                selfDialog.setMessage("读取相册时需要该权限，如不授予权限可能会影响图片读取，不影响其它功能使用。");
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
            if (PermissionUtils.judgePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
            // This local array shadows the reqs field. The dialog callback uses this one.
            String[] reqs = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            List deniedList = PermissionUtils.checkMorePermissions(this, reqs);
            if (com.mitano.lancareweb.util.Utils.isHarmonyOs() && !deniedList.isEmpty() && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(deniedList)) {
                String[] deniedPermission = new String[deniedList.size()];
                deniedList.toArray(deniedPermission);
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, deniedPermission);
                return;
            }
            if (!deniedList.isEmpty()){
                ArrayList<PermissionDialogBean> permissionDialogBeans = new ArrayList<>();
                if (deniedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionDialogBean bean = new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "读取相册时需要该权限，如不授予权限可能会影响图片读取，不影响其它功能使用。");
                    permissionDialogBeans.add(bean);
                }
                PermissionDialog dialog = new PermissionDialog(this, permissionDialogBeans);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                    @Override
                    public void know() {
                        dialog.dismiss();
                        PermissionUtils.requestMorePermissions(NewRcsttChatRoomActivity.this, reqs, 0);
                    }
                });
                dialog.show();
                return;
            }
        }
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        /* 取得相片后返回本画面 */
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled camera, gallery or file pick does nothing.
        switch (resultCode) {
        case RESULT_OK:
            Toast.makeText(NewRcsttChatRoomActivity.this, "Result:[" + requestCode + "]", Toast.LENGTH_SHORT);
            // Codes: 2 is the camera capture path saved in clickCamera, 3 is a gallery pick, 11 is
            // a file pick.
            if (requestCode == 2) {
                setFileCompress(chatCaptureImagePath);
            } else if (requestCode == 3) {
                if (data != null && data.getData() != null) {
                    setFileCompress(getRealFilePath(this, data.getData()));
                } else {
                    Toast.makeText(NewRcsttChatRoomActivity.this, "无法加载此图片",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 11) {
                if (data != null) {
                    String pathFromInputStreamUri = FileUtils.getPathFromInputStreamUri(this, data.getData());
                    // Supported image types are compressed and sent as pictures. Other files are
                    // checked against a limit of 50, matching the 50M message, before upload is
                    // started.
                    boolean isSupportPic = Util.isSupportPicture(Util.getExtensionName(pathFromInputStreamUri));
                    if (isSupportPic) {
                        setFileCompress(pathFromInputStreamUri);
                    } else {
                        if (Util.isBig(50, pathFromInputStreamUri)) {
                            Utils.showTextToast(this, "文件大于50M,请重新选择");
                        } else {
                            getQiNiuToken(pathFromInputStreamUri);
                        }
                    }
                } else {
                    Utils.showTextToast(this, "无法加载此文件");
                }
            }
            break;
        default:
            break;
        }

    }
}
