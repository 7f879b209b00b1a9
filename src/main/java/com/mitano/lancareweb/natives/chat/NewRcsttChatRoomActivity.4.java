package com.mitano.lancareweb.natives.chat;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.PopUpActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.BaseQuickAdapter;
import com.mitano.lancareweb.natives.chat.adapter.BaseViewHolder;
import com.mitano.lancareweb.natives.chat.adapter.ChatAdapter;
import com.mitano.lancareweb.natives.chat.adapter.CirclePeopleAdapter;
import com.mitano.lancareweb.natives.chat.adapter.ColumnAdapter;
import com.mitano.lancareweb.natives.chat.adapter.WraptLinearLayoutManager;
import com.mitano.lancareweb.natives.chat.adapter.entity.ExtJsonBean;
import com.mitano.lancareweb.natives.chat.adapter.entity.MiddleTipBean;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.newactivity.MyArchivesActivity;
import com.mitano.lancareweb.natives.newactivity.MyTreatmentActivity;
import com.mitano.lancareweb.natives.registration.AppointmentResultActivity;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import com.mitano.lancareweb.widget.kpswitch.util.KPSwitchConflictUtil;
import com.mitano.lancareweb.widget.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRcsttChatRoomActivity extends BaseActivity implements AudioRecordButtonC.AudioRecordFinishListener, WebSocketListener, TextWatcher, CirclePeopleAdapter.OnDeleteOnclickListenter,View.OnClickListener, View.OnTouchListener, PlayLocalMusicController.PlayMusicCompleteListener, View.OnFocusChangeListener, ReadStateChangeListener, AidChatMenuPopupWindow.OnChatMenuItemClickedListener, PermissionUtils.PermissionCheckCallBack, ActionSheet.MenuItemClickListener {
    @BindView(R.id.rv_tag)
    RecyclerView rv_tag;
    ArrayList<MiddleTipBean> middleTipList;
    ColumnAdapter columnAdapter;

    RecyclerView chat_list;
    private WraptLinearLayoutManager LinearLayoutManager;
    private ChatAdapter adapter;
    ArrayList<ChatEntity>list = new ArrayList<>();
    String userId ;
    String currentUserId;
    int sessionType ;
    View currentPlayView;
    int currentPlayPosition;
    String[] reqs;
    String url;
    private KPSwitchPanelLinearLayout mPanelLayout;
    private HashMap<String,Integer> unReadIdList;
    private ArrayList<ChatEntity> faildList;
    /**
     * Several handlers below use this static instance as the context for dialogs and the
     * activities they start.
     */
    public static NewRcsttChatRoomActivity _activity;

/**
 * This builds the message list and the tag row. It must run after userId, currentUserId,
 * sessionType, unReadIdList, faildList and middleTipList are set, because their current values are
 * handed to the adapters here. rv_tag must already be bound by ButterKnife.
 */
@SuppressLint("NotifyDataSetChanged")
private void initRecycleView() {
    chat_list = findViewById(R.id.lv_contacts);
    chat_list.setHasFixedSize(true);
    LinearLayoutManager = new WraptLinearLayoutManager(this, RecyclerView.VERTICAL,false);
    chat_list.setLayoutManager(LinearLayoutManager);
    // The click handlers index `list` with the adapter position, so this list must stay the
    // adapter's backing data. Replacing the field with a new list would make the positions point
    // at the wrong items.
    adapter = new ChatAdapter(list);
    adapter.setGroupId(userId);
    adapter.setmContext(this);
    adapter.setCurrentUserId(currentUserId);
    adapter.setSessionType(sessionType);
    adapter.setUnReadIdList(unReadIdList);

    adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener<ChatEntity>() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter<ChatEntity, ? extends BaseViewHolder> adapter, View view, int position) {
            switch (view.getId()){
                case R.id.dig_voice_lay:
                case R.id.rl_box:
                case R.id.chat_image:
                case R.id.video_image:
                case R.id.txt_detial:
                case R.id.dig_txt_link_lay:
                    initPopup(view,position);
                    break;
                case R.id.chat_portrait:
                    circlePeople(list.get(position));
                    break;
            }
            // Returning true consumes the long press for every child view, including ids not
            // listed above.
            return true;
        }
    });

    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener<ChatEntity>() {
        @Override
        public void onItemChildClick(BaseQuickAdapter<ChatEntity, ? extends BaseViewHolder> adapter, View view, int position) {
            switch (view.getId()){
                case R.id.chat_portrait:
                    isShowDialog(list.get(position).getFromUser());
                    break;
                case R.id.chat_image:
                    Intent intent = new Intent(NewRcsttChatRoomActivity.this,PhotoViewActivity.class);
                    intent.putExtra("session",userId);
                    ArrayList<String> allfail = new ArrayList<>();
                    // A message with getIsFail() of 0 is shown from its server URL. Any other
                    // value uses the local file path.
                    String select_url =  list.get(position).getIsFail() == 0 ? list.get(position).getResouceurl():  list.get(position).getLocalResouceurl();
                    // This collects the local paths of every failed image message (content type 3)
                    // so the viewer receives them together. faildList must be non-null here.
                    for (ChatEntity chatEntity:faildList){
                        if (chatEntity.getContentType() == 3){
                            allfail.add(chatEntity.getLocalResouceurl());
                        }
                    }
                    intent.putStringArrayListExtra("all_FAIL_image",allfail);
                    intent.putExtra("select_url",select_url);
                    startActivity(intent);
                    break;
                case R.id.txt_detial:
                    // The adapter must have set an Integer tag on this view. A null tag fails when
                    // it is unboxed.
                    int tag = (int) view.getTag();
                    switch (tag){
                        case R.id.BaseQuickAdapter_special_txt_1:
                            startIntelligentPharmacyActivity();
                            break;
                        case R.id.BaseQuickAdapter_special_txt_2:
                            MyTreatmentActivity.start(NewRcsttChatRoomActivity.this);
                            // After opening the target screen, deleteAtme() runs and this chat
                            // room closes.
                            deleteAtme();
                            NewRcsttChatRoomActivity.this.finish();
                            break;
                        case R.id.BaseQuickAdapter_special_txt_3:
                            MyArchivesActivity.start(NewRcsttChatRoomActivity.this);
                            deleteAtme();
                            NewRcsttChatRoomActivity.this.finish();
                            break;
                    }
                    break;
                case R.id.video_image:
                    String videoJson = list.get(position).getExtjson();
                    Gson gson = new Gson();
                    // Gson returns null for a null or empty JSON string, hence the null check
                    // below.
                    ExtJsonBean videoExt = gson.fromJson(videoJson, new TypeToken<ExtJsonBean>() {
                    }.getType());
                    if (videoExt != null) {
                        VideoPlayActivity.start(_activity, videoExt,list.get(position));
                    }
                    break;
                case R.id.rl_box:
                    // 点击文件或者文件夹 进行相关文件/文件夹操作

                    String fileJson = list.get(position).getExtjson();
                    Gson g = new Gson();
                    ExtJsonBean fileExt = g.fromJson(fileJson, new TypeToken<ExtJsonBean>() {
                    }.getType());

                    // 如果是文件
                            // 判断文件是否可以打开
                    if (Util.isSupportFile(Util.getExtensionName(fileExt.getFileName()))) {

                        // 判断是否开启存储权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                            if (!Environment.isExternalStorageManager()){
                                final SelfDialog selfDialog = new SelfDialog(_activity);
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
                            // Below Android 11 the file viewer needs the WRITE_EXTERNAL_STORAGE
                            // runtime permission instead.
                            final String[] reqs = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            if (PermissionUtils.judgePermission(_activity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(_activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                return;
                            }
                            // A non-empty result shows the explanation dialog and then requests
                            // the permission with request code 0. The file opens only on a later
                            // tap.
                            List<String> reqAllow = PermissionUtils.checkMorePermissions(_activity, reqs);

                            if (!reqAllow.isEmpty()) {
                                // Inside this block `list` is the dialog's item list. It hides the
                                // chat message field of the same name.
                                ArrayList<PermissionDialogBean> list = new ArrayList<PermissionDialogBean>();
                                if (reqAllow.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    list.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                                }

                                final PermissionDialog permissionDialog = new PermissionDialog(_activity, list);
                                // The dialog can't be cancelled by back or an outside touch, so
                                // the permission request always runs through know().
                                permissionDialog.setCancelable(false);
                                permissionDialog.setCanceledOnTouchOutside(false);
                                permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                                    @Override
                                    public void know() {
                                        permissionDialog.dismiss();
                                        PermissionUtils.requestMorePermissions(_activity, reqs, 0);
                                    }
                                });
                                permissionDialog.show();

                                return;
                            }
                        }

                    } else {
                        if (fileExt != null){
                            FileOpenActivity.start(_activity,fileExt,list.get(position));
                        }
                        return;
                    }

                    // 跳转文件查看
                    FileReaderActivity.start(_activity, fileExt.getFilePath(),"",fileExt.getFileName(),list.get(position));

                    break;
                case R.id.iv_fail:
                    //点了  重新发一遍
                    ChatEntity reSenEntity = list.get(position);
                    // The entry is marked with status 3 and redrawn before the upload starts, so
                    // the row changes state at once.
                    reSenEntity.setIsFail(3);
                    adapter.notifyDataSetChanged();
                    chat_list.scrollToPosition(list.size()-1);
                    String fileExtJson = "";
                    // Only content types 10 and 11 carry their extjson into the resend. All other
                    // types upload with an empty string.
                    if (reSenEntity.getContentType() == 10 || reSenEntity.getContentType() == 11){
                        fileExtJson = reSenEntity.getExtjson();
                    }
                    upLoadFile(Float.valueOf(reSenEntity.getAudioDuration()), reSenEntity.getLocalResouceurl(), reSenEntity.getContentType(), reSenEntity.getContent(), "", "", reSenEntity,fileExtJson);
                    break;
                case R.id.dig_txt_link_lay:
                    //点击链接消息
                    ChatEntity linkEntity = list.get(position);
                    // A link opens only for a message whose getIsFail() is 0.
                    if (linkEntity.getIsFail() == 0){
                        String url_link = linkEntity.getUrl_link();
                        // Links containing "youzan.com" open in YouZhanDetailActivity. Everything
                        // else opens in DisplayActivity. The card and column handlers follow the
                        // same rule.
                        if (url_link.contains("youzan.com")) {
                            YouZhanDetailActivity.start(NewRcsttChatRoomActivity.this, url_link, "2");
                        }else {
                            DisplayActivity.start(NewRcsttChatRoomActivity.this,url_link);
                        }
                    }
                    break;
                case R.id.dig_voice_lay:
                    if(list.get(position).getContentType() == 2){
                        // The voice row's icon is stored in the view's tag under R.id.voice_image.
                        // The icon and position are kept in fields so the row being played is
                        // known outside this handler.
                        ImageView voice_view = (ImageView)view.getTag(R.id.voice_image);
                        currentPlayView = voice_view;
                        currentPlayPosition = position;
                        playMusic(list.get(position).getMessageId(),list.get(position).getResouceurl(),list.get(position).getLocalResouceurl(),false);
                    }
                    break;
                case R.id.ll_im_qute:
                    String quoteExtend = list.get(position).getExtend();
                    if (!StringUtils.isEmpty(quoteExtend)) {
                        try {
                            JSONObject jsonObject = new JSONObject(quoteExtend);
                            String quoteOrinalContent = jsonObject.optString("quote_content");
                            String imgurl = jsonObject.optString("quote_imageurl");
                            // The image viewer opens only when both the quoted text and the image
                            // URL are present. If either is empty, the text view opens instead,
                            // possibly with empty content.
                            if (StringUtils.isEmpty(quoteOrinalContent) || StringUtils.isEmpty(imgurl)) {
                                Intent quoteIntent = new Intent(NewRcsttChatRoomActivity.this, QuoteDisplayActivity.class);
                                quoteIntent.putExtra("content", quoteOrinalContent);
                                startActivity(quoteIntent);
                            } else {
                                // The tap shows an enlarged image by rewriting the thumbnail name.
                                // For example ".../a.jpg" becomes ".../a_big.jpg", and
                                // ".../jinzhi_gprs.png" becomes ".../_big.png", because the second
                                // replace swaps the whole file name.
                                imgurl = imgurl.replace(".jpg", "_big.jpg");
                                imgurl = imgurl.replace("jinzhi_gprs.png", "_big.png");
                                startActivity(new Intent(NewRcsttChatRoomActivity.this, ImageReaderActivity.class).putExtra("url", imgurl));
                            }
                        } catch (JSONException e) {

                        }
                    }
                    break;
                case R.id.ll_card_box:
                    String cardExtend = list.get(position).getExtend();
                    if (!StringUtils.isEmpty(cardExtend)) {
                        try {
                            JSONObject jsonObject = new JSONObject(cardExtend);
                            if (jsonObject.has("card_type")) {
                                // card_type must be an int, and type 1 also needs apply_id. If
                                // either is missing or has the wrong type, a JSONException is
                                // thrown and the tap does nothing.
                                int card_type = jsonObject.getInt("card_type");
                                String card_url = jsonObject.optString("card_url");
                                if (card_type == 1) {
                                    //预约挂号成功卡片
                                    String apply_id = jsonObject.getString("apply_id");
                                    startActivity(new Intent(NewRcsttChatRoomActivity.this, AppointmentResultActivity.class)
                                            .putExtra("op", 3)
                                            .putExtra("position", -1)
                                            .putExtra("apply_id",apply_id)
                                    );
                                } else {
                                    if (card_url.contains("youzan.com")) {
                                        YouZhanDetailActivity.start(NewRcsttChatRoomActivity.this, card_url, "2");
                                    }else {
                                        DisplayActivity.start(NewRcsttChatRoomActivity.this, card_url);
                                    }
                                }
                            }
                        } catch (JSONException e) {

                        }
                    }
                    break;
                case R.id.ll_box:
                    // This catches Exception, not only JSONException, so a null or malformed
                    // extend also leaves the tap without effect.
                    try {
                        String noticeExtend = list.get(position).getExtend();
                        JSONObject jsonObject = new JSONObject(noticeExtend);
                        String link_url = jsonObject.optString("linkurl");
                        if (!StringUtils.isEmpty(link_url)) {
                            DisplayActivity.start(NewRcsttChatRoomActivity.this,link_url);
                        }
                    } catch (Exception e) {

                    }

                    break;
            }
        }
    });
    chat_list.setAdapter(adapter);
    // The list scrolls to the last message only when there is one, which avoids asking for
    // position -1.
    if (null != list && !list.isEmpty()){
        chat_list.scrollToPosition(list.size()-1);
    }

    chat_list.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //点击聊天区域
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
            }
            // Returning false lets the RecyclerView still scroll on the same touch; the panel and
            // keyboard are only hidden on ACTION_UP.
            return false;
        }
    });

    chat_list.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 监听键盘弹出
            if (bottom < oldBottom) {
                chat_list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 跳到底部
                        chat_list.scrollToPosition(adapter.getData().size() - 1);
                    }
                }, 100);
            }
        }
    });

    // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
    GridLayoutManager tagLayoutManager = new GridLayoutManager(this,1,RecyclerView.HORIZONTAL,false);
    rv_tag.setLayoutManager(tagLayoutManager);
    columnAdapter = new ColumnAdapter(this,middleTipList);
    columnAdapter.setOnColumnItemClickListener(new ColumnAdapter.OnColumnItemClickListener() {
        @Override
        public void OnColumnItemClick(MiddleTipBean bean, int position) {
           // getType() must not be null, since equals is called on it.
           if (bean.getType().equals("noticetodo")){
               getGroupNoticeToDo(bean.getGnid(),position);
           }else if (bean.getType().equals("gnotice")){
               startActivity(new Intent(NewRcsttChatRoomActivity.this, GroupNoticeListActivity.class).putExtra("gid",userId));
           }else if (bean.getType().equals("ai")){
               //点击ai图标聊天
               ChatEntity chatEntity = new ChatEntity();
               chatEntity.setFromUser(bean.getAiuserid());
               chatEntity.setFromUserName(bean.getAiusername());
               circlePeople(chatEntity);
           }else {
               String url = bean.getUrl();
               if (!StringUtils.isEmpty(url)){
                   if (url.contains("youzan.com")){
                       YouZhanDetailActivity.start(NewRcsttChatRoomActivity.this,url,"2");
                   }else {
                       // A newpage value of 2 opens the URL in a popup sized from getPagepercent.
                       // Any other value opens a full page.
                       if(bean.getNewpage()==2){
                           PopUpActivity.startActivity(_activity,url, StringUtils.normalizeToUnitClamped(bean.getPagepercent()));
                       }else {
                           DisplayActivity.start(_activity,url);
                       }
                   }
               }
           }
        }
    });
    rv_tag.setAdapter(columnAdapter);
}
}
