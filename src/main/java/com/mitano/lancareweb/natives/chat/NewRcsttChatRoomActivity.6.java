package com.mitano.lancareweb.natives.chat;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRcsttChatRoomActivity extends BaseActivity implements AudioRecordButtonC.AudioRecordFinishListener, WebSocketListener, TextWatcher, CirclePeopleAdapter.OnDeleteOnclickListenter, View.OnClickListener, View.OnTouchListener, PlayLocalMusicController.PlayMusicCompleteListener, View.OnFocusChangeListener, ReadStateChangeListener, AidChatMenuPopupWindow.OnChatMenuItemClickedListener, PermissionUtils.PermissionCheckCallBack, ActionSheet.MenuItemClickListener {
    public static NewRcsttChatRoomActivity _activity;
    private ChatEntity chat;
    private ChatAdapter adapter;
    ArrayList<ChatEntity> list = new ArrayList<>();
    String userId;
    String currentUserId;
    String currentUserName;
    String userName;
    int sessionType;
    private AidChatMenuPopupWindow mPopupWindow;
    private List<String> mItems;
    String currentPlayName;
    String currentPlayPath;
    View currentPlayView;
    String currentPlayID;
    int currentPlayPosition;
    private HashMap<String, Integer> unReadIdList;
    LinearLayout ll_edit_box;
    private RelativeLayout rl_quote_box;
    ImageView img_change;
    String qoute_resouceurl;
    String qoute_content;
    String qoute_id;
    AudioRecordButtonC btn_rcd;
    private ArrayList<User> circlePeopleList;
    String nickname;
    String truenickname;
    TextView txt_quote_content;
    String[] reqs;
    PermissionDialog audioPermissionDialog;

    /**
     * Builds the local copy of an outgoing message before it is sent. Message id "-1", isRead 0
     * and isFail 3 mark it as not yet confirmed. Any type other than 1 or 4 that has a file name
     * keeps that local path as both its local and remote resource URL.
     */
    public ChatEntity makeUnSendMessage(float len, String fileName, int contentType, String contenText, String links, String imgurl, String extjson) {
        ChatEntity entity = new ChatEntity();
        if (contentType == 1 || 4 == contentType) {
            if (4 == contentType) {
                entity.setLinks(links);
                entity.setImageUrl(imgurl);
            }
        } else if (!TextUtils.isEmpty(fileName)) {
            entity.setLocalResouceurl(fileName);
            entity.setResouceurl(fileName);

        }

        String contentOutString = contenText;
        if (contentType == 1) {
            try {
                HashMap<String, String> circle = getCircleString(circlePeopleList);
                JSONObject extendObj = new JSONObject();
                if (!StringUtils.isEmpty(circle.get("id"))) {
                    extendObj.put("atusers", circle.get("id"));
                }
                if (!StringUtils.isEmpty(qoute_id)) {
                    extendObj.put("quote_msgid", qoute_id);
                    extendObj.put("quote_content", qoute_content);
                    if (!StringUtils.isEmpty(qoute_resouceurl)) {
                        extendObj.put("quote_imageurl", qoute_resouceurl);
                    }
                }
                // An extend object with no keys is stored as an empty string rather than "{}".
                entity.setExtend(extendObj.toString().equals("{}") ? "" : extendObj.toString());
                // Mentioned names are put in front of the typed text, so the sent content already
                // contains them.
                contentOutString = (StringUtils.isEmpty(circle.get("name")) ? "" : circle.get("name")) + contenText;
            } catch (JSONException ex) {
                // If building the extend JSON fails, the text is sent without the mentioned names.
                contentOutString = contenText;

            }
        }


        // This runs after the text branch so the VIP data and truenickname are added to any
        // mention or quote fields already set, not in place of them.
        try {
            if (sessionType == 2) {
                entity.setExtend(addVipJsonString(entity.getExtend()));
                // An empty extend starts a new object, so truenickname is always present in
                // session type 2.
                JSONObject extendObj = StringUtils.isEmpty(entity.getExtend())?new JSONObject():new JSONObject(entity.getExtend());
                extendObj.put("truenickname", truenickname);
                entity.setExtend(extendObj.toString());
                entity.setFromUserName(nickname);
            }
        } catch (JSONException e) {

        }

        entity.setCtime(System.currentTimeMillis());
        entity.setFromUser(currentUserId);
        // Type 2 sessions take the sender name from nickname above. Type 1 uses the account name.
        // Other types set no sender name.
        if (sessionType == 1) {
            entity.setFromUserName(currentUserName);
        }
        entity.setToUserName(userName);
        entity.setToUser(userId);
        entity.setMessageId("-1");
        // The duration is cut down to whole units, not rounded: 3.7 becomes "3".
        entity.setAudioDuration("" + (int) len);
        entity.setSessionType(sessionType);
        entity.setIsMe(1);
        entity.setIsAudio(1);
        entity.setContentType(contentType);
        entity.setContent(contentOutString);
        entity.setIsRead(0);

        // Voice and image messages replace any text, including mentioned names, with fixed
        // placeholder text.
        if (contentType == 2) {
            entity.setContent("这是一段语音内容");
        } else if (contentType == 3) {
            entity.setContent("这是一段图片内容");
        }


        // Types 10 and 11 keep the raw text without mention names and carry extjson.
        if (contentType == 10 || 11 == contentType) {
            entity.setContent(contenText);
            entity.setExtjson(extjson);
        }


        entity.setTime(StringUtil.getNowTime("yyyy-MM-dd  HH:mm:ss"));
        entity.setUserImageUrl(LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(this, "head_img"));
        entity.setIsFail(3);
        return entity;
    }




    /**
     * Gate for the record button. Returning true consumes the touch so recording never starts
     * until access is in place. Returning false at the end passes the touch on normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            // reqs is a field because the dialog callback below requests it later. It must
            // describe the current check when that callback runs.
            reqs = new String[]{
                    Manifest.permission.RECORD_AUDIO
            };
            // From API 30 on, all-files access is needed first. Without it the touch is consumed
            // and the user is sent to the system settings page.
            if (!Environment.isExternalStorageManager()) {
                SelfDialog selfDialog = new SelfDialog(this);
                selfDialog.setTitle("温馨提示");
                selfDialog.setMessage("存储录音时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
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
                return true;
            }
        } else {
            reqs = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            };
        }
        // When judgePermission returns true for audio, only a message is shown and nothing is
        // requested.
        if (PermissionUtils.judgePermission(this, Manifest.permission.RECORD_AUDIO)) {
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, android.Manifest.permission.RECORD_AUDIO);
            return true;
        }
        if (PermissionUtils.judgePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            // This storage check applies up to API 30 inclusive only.
            if (Build.VERSION.SDK_INT <= 30) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return true;
            }


        }
        List<String> permissionList = PermissionUtils.checkMorePermissions(this, reqs);
        // On HarmonyOS, when getPermissionDialogIsShow reports true for the missing permissions, a
        // message is shown instead of a request.
        if (Utils.isHarmonyOs() && permissionList.size() > 0 && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(permissionList)) {
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, permissionList.toArray(new String[permissionList.size()]));
            return true;
        }
        if (permissionList.size() > 0) {
            ArrayList<PermissionDialogBean> list = new ArrayList<>();
            if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT <= 30) {
                PermissionDialogBean bean = new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储录音时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                list.add(bean);
            }
            if (permissionList.contains(Manifest.permission.RECORD_AUDIO)) {
                PermissionDialogBean bean = new PermissionDialogBean(R.drawable.record_audio_permission, "录音权限", "咨询医生时发送语音时需要该权限，如不授权将不能使用此功能，不影响其它功能使用。");
                list.add(bean);
            }
            // Move events keep arriving while the dialog is up. This stops a second dialog from
            // being stacked on the first.
            if (audioPermissionDialog != null && audioPermissionDialog.isShowing()) {
                return true;
            }

            audioPermissionDialog = new PermissionDialog(this, list, false);
            audioPermissionDialog.setCancelable(false);
            audioPermissionDialog.setCanceledOnTouchOutside(false);
            audioPermissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                @Override
                public void know() {
                    audioPermissionDialog.dismiss();
                    // Request code 100 is the one onRequestPermissionsResult reports on.
                    PermissionUtils.requestMorePermissions(NewRcsttChatRoomActivity.this, reqs, 100);
                }
            });
            audioPermissionDialog.show();
            return true;
        }
        // Reached only when every permission is in place. A press on the record button stops the
        // playing animation before recording starts.
        if (v.getId() == R.id.btn_rcd) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                stopPlayingAnimation();
            }
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. With the order of reqs, that is storage below API 30
        // and audio from API 30 on. Request code 0, used for forwarding, is not handled here.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, permissions);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    @Override
    public void playMusicComplete() {
        stopPlayingAnimation();
        // The name is reset to null, but the path and id are reset to empty strings.
        this.currentPlayName = null;
        this.currentPlayPath = "";
        this.currentPlayID = "";
        this.adapter.setCurrentPlayID("");
        this.currentPlayView = null;
        this.currentPlayPosition = 0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.e("baoshan", "onFocusChange");

    }

    @Override
    public void handleReadStateChange(HashMap<String, Integer> markMsgReadInfo) {
        for (Map.Entry<String, Integer> entry : markMsgReadInfo.entrySet()) {
            String key = entry.getKey();
            unReadIdList.remove(key);

            int value = entry.getValue();
            for (ChatEntity chatList : list) {

                // Unsent local messages carry id "-1", so they only match a key of "-1".
                if (chatList.getMessageId().equals(key)) {
                    chatList.setIsRead(1);
                }
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onChatMenuItemClicked(ChatEntity chatEntity, String tag) {
        mPopupWindow.dismiss();
        if (tag.equals("引用")) {
            String nickname = chatEntity.getFromUserName();
            // Images are quoted as a fixed marker, and their URL is kept for quote_imageurl in
            // makeUnSendMessage.
            qoute_content = (chatEntity.getContentType() == 3 ? nickname + ": [图片]" : nickname + ": " + chatEntity.getContent());
            if (chatEntity.getContentType() == 3) {
                qoute_resouceurl = chatEntity.getResouceurl();
            }

            qoute_id = chatEntity.getMessageId();
            txt_quote_content.setText(qoute_content);
            rl_quote_box.setVisibility(View.VISIBLE);
            // Quoting switches the input to text mode: the record button is hidden and the edit
            // box is shown.
            btn_rcd.setVisibility(View.GONE);
            rl_quote_box.setVisibility(View.VISIBLE);
            ll_edit_box.setVisibility(View.VISIBLE);
            img_change.setImageResource(R.drawable.chat_voice_icon);

            return;
        } else if (tag.equals("转发")) {
            // Only image messages need storage access before forwarding. Other types are forwarded
            // at once.
            if (chatEntity.getContentType() == 3) {
                if (android.os.Build.VERSION.SDK_INT >= 30) {
                    if (!Environment.isExternalStorageManager()) {
                        SelfDialog selfDialog = new SelfDialog(_activity);
                        selfDialog.setTitle("温馨提示");
                        selfDialog.setMessage("读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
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
                    String[] reqs = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };
                    if (PermissionUtils.judgePermission(_activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(_activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                    List<String> permissionList = PermissionUtils.checkMorePermissions(_activity, reqs);
                    if (Utils.isHarmonyOs() && permissionList.size() > 0 && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(permissionList)) {
                        com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(_activity, permissionList.toArray(new String[permissionList.size()]));
                        return;
                    }
                    if (permissionList.size() > 0) {
                        ArrayList<PermissionDialogBean> list = new ArrayList<>();
                        if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            PermissionDialogBean bean = new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                            list.add(bean);
                        }

                        PermissionDialog dialog = new PermissionDialog(_activity, list);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                            @Override
                            public void know() {
                                dialog.dismiss();
                                // Request code 0 is not checked in onRequestPermissionsResult.
                                PermissionUtils.requestMorePermissions(_activity, reqs, 0);
                            }
                        });
                        dialog.show();
                        return;
                    }
                }
            }
            RetransmissionListActivity.start(_activity, chatEntity);
            return;
        } else if (tag.equals("听筒播放")) {
            // 0 selects earpiece playback and 1 selects speaker playback.
            Constant.editSharedPreferences("is_sprak", 0, this);
            return;
        } else if (tag.equals("扬声器播放")) {
            Constant.editSharedPreferences("is_sprak", 1, this);
            return;
        }
        int i = mItems.indexOf(tag);
        switch (i) {
            // Position 0 is recall for the user's own messages and copy for anyone else's.
            case 0:
                if (chatEntity.getFromUser().equals(Constant.getUserId(this))) {
                    if (chatEntity.getContentType() == 6) {
                        Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.countermand_special_toast));
                        return;
                    }
                    // 超过撤回时间
                    if (shouldCountermandTime(chatEntity)) {
                        Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.countermand_toast));
                        return;
                    }
                    // The recall is sent as a copy with content type 5. The original entity is
                    // passed along unchanged.
                    ChatEntity entity = new ChatEntity();
                    this.chat = entity;
                    copyDatafromNetToTempChatEntity(chatEntity, entity);

                    chat.setContentType(5);
                    upLoadFile(0, "", 5, "", "", "", chatEntity, "");

                } else {
                    if (chatEntity.getContentType() == 6) {
                        Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.copy_special_toast));
                        return;
                    }
                    // Only plain text (type 1) can be copied.
                    if (chatEntity.getContentType() != 1) {
                        Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.copy_toast));
                        return;
                    }
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("copy", chatEntity.getContent()));
                    Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.copy_clipboard));
                }
                return;

            case 1://点击复制
                if (chatEntity.getContentType() == 6) {
                    Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.copy_special_toast));
                    return;
                }
                if (chatEntity.getContentType() != 1) {
                    Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.copy_toast));
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("copy", chatEntity.getContent()));
                Tool.showToast(NewRcsttChatRoomActivity.this, getResources().getString(R.string.copy_clipboard));
                break;
        }

    }


    /**
     * True when more than 180000 ms (3 minutes) have passed since ctime. Sent at 10:00:00 and
     * checked at 10:03:01 gives 181000, so it is too late. Exactly 180000 is still allowed.
     */
    private boolean shouldCountermandTime(ChatEntity chatEntity) {
        return (Long.valueOf(System.currentTimeMillis()) - Long.valueOf(chatEntity.getCtime())) > 180000;
    }

}
