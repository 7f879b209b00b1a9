package com.mitano.lancareweb.natives.chat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.ChatAdapter;
import com.mitano.lancareweb.natives.chat.adapter.CirclePeopleAdapter;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.home.fragment.IMFragment;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRcsttChatRoomActivity extends BaseActivity implements AudioRecordButtonC.AudioRecordFinishListener,
        WebSocketListener, TextWatcher, CirclePeopleAdapter.OnDeleteOnclickListenter, View.OnClickListener,
        View.OnTouchListener, PlayLocalMusicController.PlayMusicCompleteListener, View.OnFocusChangeListener, ReadStateChangeListener, AidChatMenuPopupWindow.OnChatMenuItemClickedListener, PermissionUtils.PermissionCheckCallBack, ActionSheet.MenuItemClickListener {

    public static NewRcsttChatRoomActivity _activity;

    ArrayList<ChatEntity> list = new ArrayList<ChatEntity>();
    private ChatEntity chat;
    String userId;
    String currentUserId;
    String currentUserName;
    String userName;

    float second;
    String sendContent;
    int sessionType;
    RecyclerView chat_list;
    String qoute_resouceurl;
    String qoute_content;
    String qoute_id;
    private ArrayList<User> circlePeopleList;

    private ChatAdapter adapter;

    //保存所发消息 clientmsgid 和 消息体的键值对，快速取消息体（可改成数据库）
    private Map<String, ChatEntity> sendList;
    //保存发送失败的消息体，在刷新消息的时候，必须将失败的消息体添加进刷新list中，否则会被覆盖（可改成数据库）
    private ArrayList<ChatEntity> faildList;
    public Handler uiHandler;

    /**
     * Serializes and sends a message, saves it locally, then updates its on-screen placeholder on
     * the UI thread. Runs on a new thread, so the placeholder work is posted back with
     * runOnUiThread.
     */
    private void msgToString(ChatEntity chat, Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Content type 5 is serialized with no session id. The session id is set to userId
                // again below, after chat2msg has built msg, so only the saved copy carries it.
                if (chat.getContentType() == 5) {
                    chat.setSenssionId(null);
                }

                String msg = WebSocketService.chat2msg(chat);

                // The message counts as sent from here on, before the socket send, and the session
                // list is updated with its content.
                chat.setIsFail(0); //将发送状态改为是
                IMFragment.addSession(userId, chat.getContent(), userName, chat.getFromUser(), chat.getFromUserName(),
                        chat.getCtime(), chat.getSessionType(), chat.getContentType(), 0);

                // Registered before send(), so the pending entry already exists when a reply to
                // msg comes back.
                WebSocketService.getChartWebSocket(currentUserId, currentUserName).addSendConfirm(chat);
                WebSocketService.getChartWebSocket(currentUserId, currentUserName).send(msg);
                //保存消息
                //此处一定要将session id设置为用户id，这样当有消息返回的时候才能保存到数据库，如果是撤回的消息，我们则需要设置为空
                ArrayList<ChatEntity> clist = new ArrayList<ChatEntity>();
                chat.setSenssionId(userId);
                clist.add(chat);
                // 保存到本地数据库
                ChatDBAdapter.getInstance().saveMessage(clist, NewRcsttChatRoomActivity.this.currentUserId);
                NewRcsttChatRoomActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // Records each message id once; a null lookup means it is not in the list
                        // yet.
                        if (ChatDBAdapter.getInstance().getMessageIdList().get(chat.getMessageId()) == null) {
                            ChatDBAdapter.getInstance().addMessageIDList(chat.getMessageId(), chat.getMessageId());
                        }
                        // Type 5 messages have no placeholder to update, so their sendList entry
                        // is left untouched.
                        if (chat.getContentType() != 5) {

                            //如果该消息体 启动发送且没有被置空，则说明还在聊天界面，并未离开，可以将内存中发送成功的消息复制给指定list集合，然后刷新
                            ChatEntity temp = sendList.get(chat.getClientmsgid());
                            // The entry is removed whether or not it is found; temp is null when
                            // the placeholder is already gone, and then the list is not touched.
                            sendList.remove(chat.getClientmsgid());// 此处应该需要考虑内存被回收的可能性，在被回收时也需要判断，如果在数据库中已经保存，则直接显示！
                            if (temp != null) {
                                if (faildList.contains(temp)) {
                                    faildList.remove(temp);
                                }
                                // The sent data is copied into the placeholder object itself, so
                                // list keeps the same reference and indexOf still finds it.
                                copyDatafromNetToTempChatEntity(chat, temp);
                                int index = list.indexOf(temp);
                                adapter.notifyItemChanged(index);
                                chat_list.scrollToPosition(list.size() - 1);

                            }
                        }

                        // This clears the activity's chat field, not the chat parameter of this
                        // method.
                        NewRcsttChatRoomActivity.this.chat = null;
                    }
                });
            }
        }).start();

    }

    /**
     * Overwrites temp with the fields of chat and always marks temp as sent. For type 1, the URL
     * fields are copied only when non-empty, so otherwise temp keeps its own values.
     */
    public void copyDatafromNetToTempChatEntity(ChatEntity chat, ChatEntity temp) {
        temp.setContentType(chat.getContentType());
        temp.setContent(chat.getContent());

        temp.setClientmsgid(chat.getClientmsgid());
        temp.setFromUser(chat.getFromUser());
        temp.setAudioDuration(chat.getAudioDuration());
        temp.setAudioUrl(chat.getAudioUrl());
        temp.setCtime(chat.getCtime());
        temp.setFromUserName(chat.getFromUserName());
        temp.setImageUrl(chat.getImageUrl());
        temp.setIsFail(0); //将发送状态改为是
        temp.setIsRead(chat.getIsRead());
        temp.setLocalResouceurl(chat.getLocalResouceurl());
        temp.setMessageId(chat.getMessageId());
        temp.setResouceurl(chat.getResouceurl());
        temp.setSenssionId(chat.getSenssionId());
        temp.setSessionType(chat.getSessionType());
        temp.setToUser(chat.getToUser());
        temp.setToUserName(chat.getToUserName());
        temp.setUserId(chat.getUserId());
        temp.setUserImageUrl(chat.getUserImageUrl());
        temp.setType(chat.getType());

        if (chat.getContentType() == 1) {
            if (!TextUtils.isEmpty(chat.getUrl_link())) {
                temp.setUrl_link(chat.getUrl_link());
                // A text message with a link is shown as type 101; the resend path turns 101 back
                // into 1 before sending.
                temp.setContentType(101);
            }
            if (!TextUtils.isEmpty(chat.getUrl_title())) {
                temp.setUrl_title(chat.getUrl_title());
            }
            if (!TextUtils.isEmpty(chat.getUrl_dec())) {
                temp.setUrl_dec(chat.getUrl_dec());
            }
            if (!TextUtils.isEmpty(chat.getUrl_img())) {
                temp.setUrl_img(chat.getUrl_img());
            }
        }
        temp.setExtjson(chat.getExtjson());

    }

    /**
     * Returns a file path for a uri. A null uri or an unknown scheme gives null; no scheme or the
     * file scheme gives uri.getPath(). A content uri is read from the DATA column and gives null
     * if the cursor is null, empty, or lacks that column.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (null == uri) return null;
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * A message with isFail 1 is kept once in faildList, so addFailMessage can put it back after
     * the list is reloaded; the row is redrawn either way.
     */
    public void addTempSendMessageRefrush(ChatEntity chat) {

        if (chat != null && chat.getIsFail() == 1) {
            if (!faildList.contains(chat)) {//检查是否包含，如果包含，则直接刷新即可！
                faildList.add(chat);
            }
        }
        int index = list.indexOf(chat);
        adapter.notifyItemChanged(index);
        chat_list.scrollToPosition(list.size() - 1);
    }


    /**
     * Appends each failed message not already in list, at the end; contains() decides duplicates
     * through equals.
     */
    public void addFailMessage() {
        if (faildList.size() > 0) {
            for (ChatEntity chat : faildList) {
                if (!list.contains(chat)) {//检查是否包含，如果包含则不添加
                    list.add(chat);
                }
            }
        }
    }


    public void showFileMenu() {
        // The theme is set before the ActionSheet is built, so the sheet is created with this
        // style.
        setTheme(com.mitano.lancareweb.R.style.ActionSheetStyleIOS7);
        ActionSheet actionSheet = new ActionSheet(NewRcsttChatRoomActivity.this);
        actionSheet.setCancelButtonTitle("关闭");
        // Item order matters: onItemClick treats position 0 as chat files and any other position
        // as phone storage.
        actionSheet.addItems("聊天中的文件", "手机存储");
        actionSheet.setItemClickListener(this);
        //忽略触摸界面其他地方的事件
        actionSheet.setCancelableOnTouchMenuOutside(false);
        actionSheet.showMenu();
    }

    @Override
    public void onItemClick(int itemPosition, String itemData) {

        if (itemPosition == 0) {
            //聊天中的文件
            ChatFileActivity.start(this);

        } else {
            //手机存储
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Request code 11 marks the result of this file picker.
            startActivityForResult(intent, 11);
        }
    }

    /**
     * <p>拉取医生团队</p>
     *
     */
    private void getDoctorMenu() {

        final AjaxParamsHeaders paramsHeaders = new AjaxParamsHeaders();
        paramsHeaders.put("userid", userId);
        paramsHeaders.put("sessiontype", String.valueOf(sessionType));


        FinalHttp fhp = new FinalHttp();
        fhp.configTimeout(20000);
        fhp.addHeader("Content", "*");
        // Type 6 makes the response be saved as member info for userId and passed to
        // ChatExtenceMenu.
        getDataFromServer(paramsHeaders, UrlManager.DOCTORSPACE, 6, -1,"");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the unread count and sends the read state before the activity finishes; the
        // key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId, userId, sessionType);
            sendReadState();
            deleteAtme();
            finish();

            return true;
        }
        return false;
    }

    //群聊获取我在本群的昵称
    public void getMineGroupInfo() {
        final AjaxParamsHeaders paramsHeaders = new AjaxParamsHeaders();
        paramsHeaders.put("gid", userId);

        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GETNICKNAME, paramsHeaders, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                String result = o.toString();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject obj = new JSONObject(result);
                    // The nickname fields change only when res is 1; otherwise, or on a JSON
                    // error, they keep their old values. nickname becomes the sender name of group
                    // messages.
                    if (obj.getInt("res") == 1) {
                        fullnickname = obj.getJSONObject("data").optString("fullnickname");
                        nickname = obj.getJSONObject("data").optString("nickname");
                        truenickname = obj.getJSONObject("data").optString("truenickname");
                        nickname_open = obj.getJSONObject("data").optString("isnicknameshow");
                    }

                } catch (JSONException e) {
                }
            }
        });

    }


    /**
     * Static, so one map is shared by every instance of this activity.
     */
    static ArrayMap<String, Integer> picMap = new ArrayMap<String, Integer>();

    String fullnickname;
    String truenickname;
    String nickname;
    String nickname_open;


    public static ArrayMap<String, Integer> getPicmap() {
        return picMap;
    }


    
    /**
     * <p>获取群成员</p>
     */
    public void getGroupMemberListDate(String gid) {

        final AjaxParamsHeaders paramsHeaders = new AjaxParamsHeaders();
        paramsHeaders.put("uid", Constant.getUserId(this));
        paramsHeaders.put("gid", gid);

        getDataFromServer(paramsHeaders, UrlManager.GROUPMEMBERLIST, 9, -1,"");
    }


    /**
     * <p>通用 获取message</p>
     *
     */
    public void getDataFromServer(AjaxParamsHeaders paramsHeaders, String URL, final int type, final int contentType, final String uuid) {

        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);

        fh.post(URL, paramsHeaders, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                chat = null;//防止未发送就离开导致保存的是被置空的chat

                if (!TextUtils.isEmpty(uuid)) {
                    ChatEntity temp = sendList.get(uuid);
                    if (temp != null) {
                        // Only a placeholder still carrying messageId "-1" and not of type 5 is
                        // marked failed and handed to uiHandler with what 2.
                        if (temp.getMessageId().equals("-1")) {
                            if (temp.getContentType() != 5) {
                                //将发送失败的消息信息返回，再次显示
                                temp.setIsFail(1); //将发送状态改为否
                                temp.setSenssionId(userId);//因为要显示在界面上，所以一定要指定
                                uiHandler.obtainMessage(2, temp).sendToTarget();
                            }
                        }

                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();

                String result = o.toString();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("res") == 1) {


                        // Type 5 is parsed and sent on a new thread; parseChatForResponse reads
                        // and then clears the quote fields and circlePeopleList from there.
                        if (type == 9) {
                            parseGroupMemberList(o.toString());
                        } else if (type == 5) {

                            Log.e("baoshan", "upLoadFile end");
                            final String msg = o.toString();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    parseChatForResponse(msg, contentType);
                                }
                            }).start();

                        } else if (type == 6) {
                            ArrayList<MemberInfoEntity> infoEntities = MethodService.getInstance().parserMeberInfoJson(o.toString());
                            ChatDBAdapter.getInstance().saveMemberInfo(infoEntities, userId, currentUserId);
                            ChatExtenceMenu(infoEntities);

                        } else if (type == 10) {

                            if (chat.getContentType() == 101 && !TextUtils.isEmpty(chat.getUrl_link())) {
                                chat.setContentType(1);
                            }
                            sendMesage(chat);
                        }
                    } else {//其他的错误情况

                        if (!StringUtils.isEmpty(obj.optString("msg"))) {
                            Tool.showToast(NewRcsttChatRoomActivity.this, obj.getString("msg"));
                        }
                        Log.e("ChatSessionActivity", "" + obj.getString("msg"));
                        chat = null;//防止未发送就离开导致保存的是被置空的chat

                        if (!TextUtils.isEmpty(uuid)) {
                            ChatEntity temp = sendList.get(uuid);
                            if (temp != null) {
                                if (temp.getMessageId().equals("-1")) {
                                    if (temp.getContentType() != 5) {
                                        //将发送失败的消息信息返回，再次显示
                                        temp.setIsFail(1); //将发送状态改为否
                                        temp.setSenssionId(userId);//因为要显示在界面上，所以一定要指定
                                        uiHandler.obtainMessage(2, temp).sendToTarget();
                                    }
                                }

                            }
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    // 解析群成员列表 存入数据库
    private void parseGroupMemberList(String obj){
        // Old members of this group are deleted first, so members no longer returned do not
        // remain; an empty parse leaves the group with no stored members.
        ArrayList<GroupMemberEntity> mList = MethodService.getInstance().parserGroupMemberListJson(obj);
        // 首先删除数据库表中之前存储的群成员-- 再重新存入数据库
        ChatDBAdapter.getInstance().delGroupMemberByGroupid(currentUserId, userId);
        ChatDBAdapter.getInstance().saveGroupMemberInfo(mList, currentUserId);
    }

    /**
     * Users A and B with ids a1 and b1 give name "A B " (each name followed by a space) and id
     * ["a1","b1"]; an empty list gives "" and "[]".
     */
    public HashMap<String, String> getCircleString(ArrayList<User> userlist) {
        HashMap<String, String> map = new HashMap<>();
        StringBuilder s = new StringBuilder();
        ArrayList list = new ArrayList();
        for (User user : userlist) {
            s.append(user.getUserName() + " ");
            list.add(user.getUserId());
        }
        String userids = new Gson().toJson(list);

        map.put("name", s.toString());
        map.put("id", userids);
        return map;
    }


    /**
     * Resets quote and mention state after it has been folded into a message, so the next message
     * does not reuse it.
     */
    public void cleanData() {
        qoute_resouceurl = "";
        qoute_content = "";
        qoute_id = "";
        circlePeopleList.clear();
    }

    private void parseChatForResponse(String msg, int contentType) {
        try {
            JSONObject o = new JSONObject(msg);
            ChatEntity chat = new ChatEntity();

            // Types other than 1 and 4 take their resource url from audioUrl, else from url, which
            // is then also stored as the audio url. filepath is required: a missing key throws and
            // nothing is sent.
            if (contentType != 1 && contentType != 4) {

                //语音的url 需要特殊处理
                String url = o.optString("audioUrl");
                String localLoadPath = o.getString("filepath");
                if (TextUtils.isEmpty(url)) {
                    url = o.optString("url");
                    chat.setAudioUrl(url);
                }

                if (!TextUtils.isEmpty(localLoadPath)) {
                    chat.setLocalResouceurl(localLoadPath);
                }
                chat.setResouceurl(url);


            } else {
                if (contentType == 4) {
                    // links and imgurl are required for type 4, and the four url_ keys are
                    // required for type 1; a missing one ends the parse without sending.
                    String links = o.getString("links");
                    String linksImgUrl = o.getString("imgurl");
                    chat.setLinks(links);
                    chat.setImageUrl(linksImgUrl);
                }


            }

            if (contentType == 1) {
                String url_link = o.getString("url_link");
                String url_title = o.getString("url_title");
                String url_dec = o.getString("url_dec");
                String url_img = o.getString("url_img");

                if (!TextUtils.isEmpty(url_link)) {
                    chat.setUrl_link(url_link);
                }
                if (!TextUtils.isEmpty(url_title)) {
                    chat.setUrl_title(url_title);
                }
                if (!TextUtils.isEmpty(url_dec)) {
                    chat.setUrl_dec(url_dec);
                }
                if (!TextUtils.isEmpty(url_img)) {
                    chat.setUrl_img(url_img);
                }
                // For session types 1 and 2, mentions and the quote go into extend, which stays ""
                // when nothing was added. Mention names are put before the text: "A B " and "hi"
                // give "A B hi".
                if (sessionType == 2 || sessionType == 1) {
                    HashMap<String, String> map = getCircleString(circlePeopleList);
                    JSONObject ob = new JSONObject();
                    if (!StringUtils.isEmpty(map.get("id"))) {
                        ob.put("atusers", map.get("id"));
                    }
                    if (!StringUtils.isEmpty(qoute_id)) {
                        ob.put("quote_msgid", qoute_id);
                        ob.put("quote_content", qoute_content);
                        if (!StringUtils.isEmpty(qoute_resouceurl)) {
                            ob.put("quote_imageurl", qoute_resouceurl);
                        }
                    }
                    chat.setExtend(ob.toString().equals("{}") ? ("") : (ob.toString()));
                    sendContent = (StringUtils.isEmpty(map.get("name")) ? "" : map.get("name")) + sendContent;

                    cleanData();
                }
            }


            chat.setExtjson(o.optString("extjson"));
            chat.setCtime(System.currentTimeMillis());
            chat.setToUserName(userName);
            chat.setToUser(userId);
            String localUserId = Constant.getUserId(this);//当前登录人id
            String localUserName = Constant.getValue(this, "full_name"); //当前登录人名称
            chat.setFromUser(localUserId);
            // Session type 1 sends under the user's full_name. Other types add the VIP data and
            // truenickname to extend and send under the group nickname.
            if (sessionType == 1) {
                chat.setFromUserName(localUserName);//设置自己姓名
            } else {    // 群聊发送的时候 添加自己昵称
                chat.setExtend(addVipJsonString(chat.getExtend()));
                JSONObject ob;
                if (!StringUtils.isEmpty(chat.getExtend())) {
                    ob = new JSONObject(chat.getExtend());
                } else {
                    ob = new JSONObject();
                }
                ob.put("truenickname", truenickname);

                chat.setExtend(ob.toString());
                chat.setFromUserName(nickname);
            }

            // 群聊或者私聊 uploadFile返回messageid
            String msgId = UUID.randomUUID().toString().toLowerCase();
            try {
                msgId = o.getString("id");
            } catch (Exception e) {
                chat.setMessageId(msgId);
                msgId = "";
                Log.e("baoshan", "uploadFile id is null");
            }

            // clientmsgid is required; it is the key under which sendList holds the placeholder.
            chat.setClientmsgid(o.getString("clientmsgid"));
            chat.setMessageId(msgId);


            // The recorded length is truncated: 3.7 seconds becomes "3".
            chat.setAudioDuration("" + (int) second);
            chat.setSessionType(sessionType);
            chat.setIsMe(1);
            chat.setIsAudio(1);
            chat.setContentType(contentType);
            chat.setContent(sendContent);
            // Voice and image messages carry fixed text in place of sendContent.
            if (contentType == 2) {
                chat.setContent("这是一段语音内容");
            } else if (contentType == 3) {
                chat.setContent("这是一段图片内容");
            }
            // The pattern has two spaces between the date and the time.
            chat.setTime(StringUtil.getNowTime("yyyy-MM-dd  HH:mm:ss"));
            chat.setAudioDuration("" + (int) second);
            // The avatar URL is MAIN_URL + "i/avatars/" + the stored head_img value.
            chat.setUserImageUrl(LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(this, "head_img"));

            sendMesage(chat);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
