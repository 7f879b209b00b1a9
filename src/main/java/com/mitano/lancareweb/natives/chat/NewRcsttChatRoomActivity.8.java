package com.mitano.lancareweb.natives.chat;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.dialog.UploadProgressDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.CirclePeopleAdapter;
import com.mitano.lancareweb.natives.chat.adapter.entity.ExtJsonBean;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class NewRcsttChatRoomActivity extends BaseActivity implements AudioRecordButtonC.AudioRecordFinishListener, WebSocketListener, TextWatcher, CirclePeopleAdapter.OnDeleteOnclickListenter, View.OnClickListener, View.OnTouchListener,
        PlayLocalMusicController.PlayMusicCompleteListener, View.OnFocusChangeListener, ReadStateChangeListener,
        AidChatMenuPopupWindow.OnChatMenuItemClickedListener, PermissionUtils.PermissionCheckCallBack, ActionSheet.MenuItemClickListener {

    public static NewRcsttChatRoomActivity _activity;

    ArrayList<ChatEntity> list = new ArrayList<ChatEntity>();//消息列表
    ArrayList<ChatEntity> tempList = new ArrayList<ChatEntity>();//当前页从本地加载的消息

    int pageIndex;// 页数

    //交谈对象
    String userId;// 交谈对象id
    String currentUserId;//当前用户id 发消息人
    String currentUserName;
    int sessionType;//会话类型
    UploadProgressDialog uploadProgressDialog;
    private Map<String, ChatEntity> sendList;//正在发送的消息队列
    private ArrayList<ChatEntity> faildList;//失败的消息队列

    boolean isCancelled;//是否取消发送
    /**
     * Sorts by ctime compared as text, so it matches time order only while every ctime has the
     * same number of digits ("999" sorts after "1000"). An empty ctime always sorts first.
     */
    public static class ChatListCompare implements Comparator<Object> {
        // 按 ctime 升序排序
        public int compare(Object object1, Object object2) {
            ChatEntity obj1 = (ChatEntity) object1;
            ChatEntity obj2 = (ChatEntity) object2;
            String t1 = "" + obj1.getCtime();
            String t2 = "" + obj2.getCtime();
            if (TextUtils.isEmpty(t1)) {
                return -1;
            } else if (TextUtils.isEmpty(t2)) {
                return 1;
            }
            return t1.compareTo(t2);
        }
    }

    public Handler uiHandler;

    /**
     * 得到七牛上传token
     */
    public void getQiNiuToken(final String path) {
        // This loading dialog is closed on every failure path below. On success it is closed in
        // QiNiuUploadFile, just before the progress dialog is shown.
        DialogUtil.showLoadDataDialog(this, "数据请求中...");
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("uid", Constant.getUserId(LCWebApplication.getApp()));
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        // 20000 ms, which is 20 seconds.
        finalHttp.configTimeout(20000);
        finalHttp.post(UrlManager.GETQINIUTOKEN, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(NewRcsttChatRoomActivity.this, "数据错误,请检查您的网络!");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject pt = new JSONObject(o.toString());
                    // Only res == 1 counts as success. Any other value shows the server's msg.
                    if (pt.getInt("res") == 1) {
                        String token = pt.getJSONObject("data").optString("uptoken");
                        String domain = pt.getJSONObject("data").optString("domain");
                        QiNiuUploadFile(token, domain, path);
                    } else {
                        DialogUtil.getInstance().close();
                        Utils.showTextToast(NewRcsttChatRoomActivity.this, pt.optString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Utils.showTextToast(NewRcsttChatRoomActivity.this, "数据错误,请检查您的网络!");
                }
            }
        });
    }

    /**
     * 七牛上传文件
     */
    public void QiNiuUploadFile(String uploadToken, final String domain, final String filePath) {
        // The flag is reset for each upload. The cancel button sets it, and the
        // UpCancellationSignal below is polled with it.
        isCancelled = false;
        uploadProgressDialog = new UploadProgressDialog(this);
        // The dialog cannot be dismissed by back or an outside touch, so the cancel button is the
        // only way to stop the upload.
        uploadProgressDialog.setCancelable(false);
        uploadProgressDialog.setCanceledOnTouchOutside(false);

        final String extension = Util.getExtensionName(filePath);//名称后缀
        final String fileName = Util.getFileName(filePath);//文件名
        final String fileSize = Util.getAutoFileOrFilesSize(filePath);
        UploadManager uploadManager = new UploadManager();

        // The object key depends only on the current millisecond under "imfiles/". The same key is
        // used for the remote file path and for the cover name.
        String key = "imfiles/" + System.currentTimeMillis();//文件路径
        final File file = new File(filePath);

        DialogUtil.getInstance().close();
        uploadProgressDialog.setFileName(fileName + "." + extension);
        uploadProgressDialog.showCancelButton(true);
        uploadProgressDialog.setOnClickCancelListener(new UploadProgressDialog.OnClickCancelListener() {
            @Override
            public void OnClickCancel() {
                isCancelled = true;
            }
        });
        uploadProgressDialog.show();
        uploadManager.put(file,
                key,
                uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        // The id is taken when the upload completes, not when it starts. It names
                        // the video and sets the message time.
                        final String msgId = String.valueOf(System.currentTimeMillis());
                        //上传成功
                        if (info.isOK()) {
                            Log.e("qiniu", "Upload Success");
                            uploadProgressDialog.dismiss();
                            ExtJsonBean extJsonBean = new ExtJsonBean();
                            String firstPath = null;

                            if (Util.isSupportVideo(extension)) {
                                String name = msgId + "." + extension;
                                String duration = Util.formatSeconds(Util.getVedioTotalTime(file));
                                try {
                                    File dire = new File(Environment.getExternalStorageDirectory() + "/zalvevo");//文件夹储存路径

                                    // 取得视频中一帧的图片
                                    firstPath = Util.save(dire, Util.retriveVideoFrameFromVideo(file.getPath(), 1000L));
                                    if (StringUtils.isEmpty(firstPath)) {
                                        Utils.showTextToast(_activity, "获取视频封面失败!");
                                        // Without a cover nothing is sent. The progress dialog has
                                        // already been dismissed at this point.
                                        return;
                                    }
                                } catch (Exception e) {
                                    Utils.showTextToast(_activity, "获取视频封面失败!");
                                    return;
                                }
                                extJsonBean.setFilePath(domain + "/" + key);//上传文件地址
                                extJsonBean.setFileName(name);//视频的文件名
                                extJsonBean.setSize(fileSize);//文件大小
                                extJsonBean.setContentType(10);//视频类型
                                extJsonBean.setFromName(currentUserName);
                                extJsonBean.setFromUserId(currentUserId);
                                extJsonBean.setFirstName(key + ".png");//第一帧图片名称
                                extJsonBean.setTime(DateUtil.timeToDate(Long.valueOf(msgId)));
                                extJsonBean.setVideoDuration(duration);
                                extJsonBean.setFirstPath(firstPath);//第一帧图片本地路径
                                String extJson = new Gson().toJson(extJsonBean);
                                Log.e("qiniu", extJson);

                                // For a video, the local cover path is passed as the file so the
                                // frame image goes with the message.
                                upLoadFile(0f, new File(firstPath).getAbsolutePath(), 10, "", "", "", null, extJson);
                            } else {
                                extJsonBean.setFileName(fileName + "." + extension);//文件名称
                                extJsonBean.setTime(DateUtil.timeToDate(Long.valueOf(msgId)));
                                extJsonBean.setSize(fileSize);//文件大小
                                extJsonBean.setContentType(11);//通用文件类型
                                extJsonBean.setFromName(currentUserName);
                                extJsonBean.setFromUserId(currentUserId);
                                extJsonBean.setFilePath(domain + "/" + key);
                                String extJson = new Gson().toJson(extJsonBean);
                                Log.e("qiniu", extJson);
                                upLoadFile(0f, "", 11, "", "", "", null, extJson);
                            }

                        } else {
                            Log.e("qiniu", "Upload Fail");
                            uploadProgressDialog.dismiss();
                            // A cancelled upload also ends here, because info is not OK. The toast
                            // then depends on the flag.
                            Utils.showTextToast(_activity, isCancelled ? "已取消发送!" : "发送失败！请重新上传");
                        }
                        Log.e("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                Log.e("qiniu", key + ": " + percent);
                                uploadProgressDialog.setProgress((float) percent);

                            }
                        }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return isCancelled;
                    }
                }));
    }

    /**
     * 图片压缩
     */
    public void setFileCompress(String filePath) {
        File oldFile = new File(filePath);
        // A missing file is ignored silently and nothing is sent.
        if (!oldFile.exists()) {
            return;
        }
        //图片压缩
        Luban.with(this)
                .ignoreBy(800).load(oldFile).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The image is sent as message type 3.
                upLoadFile(0f, file.getAbsolutePath(), 3, "", "", "", null, "");
            }

            @Override
            public void onError(Throwable e) {
            }
        }).launch();
    }

    /**
     * 加载本地 历史消息数据
     */
    public void loadLocalData() {
        // Runs on a worker thread. The UI is told to refresh through uiHandler with what = 1 once
        // both the page and the failed messages are in.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Pages are 20 rows each. The offset is pageIndex * 20, so pageIndex 2 reads rows
                // 40 to 59.
                tempList = ChatDBAdapter.getInstance().getMsgList(currentUserId,
                        userId, pageIndex * 20, 20, sessionType);

                if (null != tempList && tempList.size() > 0) {
                    ChatListCompare sort = new ChatListCompare();
                    // Older pages are appended at the end, so the whole list is sorted again each
                    // time.
                    list.addAll(tempList);
                    Collections.sort(list, sort);
                } else {
                    // An empty page steps pageIndex back so the next load asks for the same offset
                    // again. The index never drops below 1 here.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }

                // Failed messages are loaded only while faildList is empty, so paging back does
                // not add them twice. faildList and sendList must already be created.
                if (faildList.isEmpty()) {
                    //添加失败消息
                    for (ChatEntity entity : ChatDBAdapter.getInstance().getFailMsgList(currentUserId, userId, sessionType)) {
                        faildList.add(entity);
                        // A messageId of "-1" has no server id yet, so the entry is keyed by its
                        // client message id instead.
                        if (entity.getMessageId().equals("-1")) {
                            sendList.put(entity.getClientmsgid(), entity);
                        } else {
                            sendList.put(entity.getMessageId(), entity);
                        }
                    }
                }
                Message message = new Message();
                message.what = 1;
                uiHandler.sendMessage(message);
            }
        }).start();
    }
}
