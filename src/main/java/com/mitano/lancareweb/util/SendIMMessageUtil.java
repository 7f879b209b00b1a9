/*
 * Sends chat messages by posting a form to the chat-room endpoint, and once the server replies
 * with res equal to 1 it builds a ChatEntity from the reply and passes it to sendMessageToMember.
 * That method pushes the entity over the chat WebSocket, updates the recent-session list and saves
 * it to the local chat database on a background thread. One entry point sends a fixed card message
 * (content type 8, session type 1). The two retransmission overloads take content and session type
 * from the caller, report through ResultDataCallBack, and one of them can attach a file. Each
 * request sends the stored cookie string and user agent, and a successful reply copies any
 * returned cookie into the WebView CookieManager for the main URL.
 */
package com.mitano.lancareweb.util;

import android.util.Log;
import android.webkit.CookieManager;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.chat.ChatSessionActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SendIMMessageUtil {
    /**
     * The single instance, created lazily by getInstance; the class has no instance fields, so it
     * carries no per-instance state.
     */
    private static SendIMMessageUtil _instance = null;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static SendIMMessageUtil getInstance() {
        if (_instance == null) {
            _instance = new SendIMMessageUtil();
        }
        return _instance;
    }

    /**
     * Private so the class can only be obtained through getInstance.
     */
    private SendIMMessageUtil() {

    }

    /**
     * 发送个人消息
     *
     * @param content
     * @param userId
     * @param userName
     * @param extend
     */
    public void sendMessageToService(final String content, final String userId, final String userName, final String extend) {
        // A new FinalHttp is made for each call, so the headers added here apply only to this
        // request; the callback captures it to read the response cookie.
        final FinalHttp http = new FinalHttp();
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // Request timeout in milliseconds: 20000 ms is 20 seconds.
        http.configTimeout(20000);
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // Fields that a card send does not use are sent as empty strings rather than left out.
        params.put("id", "");
        params.put("other_client_name", "");
        params.put("imgurl", "");
        // Session type is fixed at 1 here, and the success path stores the entity with the same
        // value.
        params.put("sessiontype", "1");
        //contenttype: 8: 名片
        params.put("contenttype", String.valueOf(8));
        params.put("other_client_id", "");
        params.put("to_client_id", userId);
        params.put("from_client_name", Constant.getValue(LCWebApplication._context, "full_name"));
        params.put("from_client_id", Constant.getValue(LCWebApplication._context, "user_id"));
        params.put("username", Constant.getValue(LCWebApplication._context, "user_name"));
        // A fresh lowercase UUID is made for each request. The saved entity takes clientmsgid from
        // the server reply instead, so a reply without that key makes getString throw, and the
        // outer catch skips the local send.
        params.put("clientmsgid", UUID.randomUUID().toString().toLowerCase());
        params.put("links", "");
        params.put("spaceid", "");
        params.put("to_client_name", userName);
        params.put("filepath", "");
        params.put("content", content);
        params.put("extend", extend);
        // Posts asynchronously. onFailure only delegates to the base handler, so this method's
        // caller gets no failure signal and the dialog is not closed.
        http.post(UrlManager.CHATROOM, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Closes the shared dialog before the reply is parsed, so it also closes when
                // parsing fails.
                DialogUtil.getInstance().close();
                try {
                    // An empty string from getResponeCookie means no cookie was returned.
                    // Otherwise the cookie is written for MAIN_URL so WebView requests use the
                    // same session.
                    if (!Tool.getResponeCookie(http).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(http));
                    }
                    JSONObject object = new JSONObject(t.toString());
                    // getInt throws JSONException if res is missing or not numeric, and the outer
                    // catch handles it. Any res other than 1 is ignored without further action.
                    int res = object.getInt("res");
                    if (res == 1) {
                        ChatEntity chatEntity = new ChatEntity();
                        chatEntity.setCtime(System.currentTimeMillis());
                        chatEntity.setToUserName(userName);
                        chatEntity.setToUser(userId);
                        chatEntity.setFromUser(Constant.getUserId(LCWebApplication._context));
                        chatEntity.setSenssionId(userId);
                        chatEntity.setFromUserName(Constant.getValue(LCWebApplication._context, "full_name"));
                        // Starts as a random UUID. If the reply has no id, the catch stores that
                        // UUID but then sets id to "", and the later setMessageId overwrites it.
                        // For example, a reply of {"res":1,"clientmsgid":"a"} leaves the message
                        // id as "".
                        String id = UUID.randomUUID().toString().toLowerCase();
                        String time = "";
                        try {
                            id = object.getString("id");
                        } catch (Exception e) {
                            chatEntity.setMessageId(id);
                            Log.e("baoshan", "uploadFile id is null");
                            id = "";
                        }
                        chatEntity.setClientmsgid(object.getString("clientmsgid"));
                        chatEntity.setMessageId(id);
                        chatEntity.setSessionType(1);
                        chatEntity.setIsMe(1);
                        chatEntity.setContentType(8);
                        chatEntity.setContent(content);
                        try {
                            // The reply's extend value is parsed as nested JSON to read
                            // register_date. If the key is missing or the value is not JSON,
                            // JSONException is swallowed and time stays "".
                            JSONObject jsonObject = new JSONObject(object.getString("extend"));
                            time = jsonObject.getString("register_date");
                        } catch (JSONException e) {
                        }
                        chatEntity.setTime(time);
                        // Avatar URL is MAIN_URL followed by "i/avatars/" and the stored head_img
                        // value.
                        chatEntity.setUserImageUrl(LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(LCWebApplication._context, "head_img"));
                        chatEntity.setExtend(extend);
                        //发送消息
                        sendMessageToMember(chatEntity, userId);

					}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送消息到服务端
     *
     * @param messageInfo
     */
    public void sendMessageToMember(final ChatEntity messageInfo, final String userId) {
        // Runs on a new thread for each call, so the WebSocket send and the database write happen
        // off the calling thread. Steps run in order: serialize, add the session, register
        // confirmation, send, save.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The wire text is built from the entity as it was passed in, before the changes
                // below are made.
                String messageNew = WebSocketService.chat2msg(messageInfo);

                //显示在自己最近聊天列表中
                messageInfo.setIsFail(0);
                // The recent session is keyed by the stored family_doctor_id value, not by userId,
                // and the content is passed for two parameters.
                ChatSessionActivity.addSession(Constant.getValue(LCWebApplication._context, "family_doctor_id"), messageInfo.getContent(), messageInfo.getContent(), messageInfo.getFromUser(), messageInfo.getFromUserName(), messageInfo.getCtime(), messageInfo.getSessionType(),
                        messageInfo.getContentType(), 0);
                // The entity is registered with addSendConfirm before send, so it is already
                // tracked when the frame goes out. Both calls look up the chat WebSocket with the
                // same user id and full name.
                WebSocketService.getChartWebSocket(Constant.getUserId(LCWebApplication._context), Constant.getValue(LCWebApplication._context, "full_name")).addSendConfirm(messageInfo);
                WebSocketService.getChartWebSocket(Constant.getUserId(LCWebApplication._context), Constant.getValue(LCWebApplication._context, "full_name")).send(messageNew);
                final ArrayList<ChatEntity> messageInfos = new ArrayList<ChatEntity>();
                // Sets the same session id the callers already set before calling this method.
                messageInfo.setSenssionId(userId);
                messageInfos.add(messageInfo);
                // saveMessage takes a list, so the single entity is wrapped in one, and rows are
                // stored under the current user id.
                ChatDBAdapter.getInstance().saveMessage(messageInfos, Constant.getUserId(LCWebApplication._context));
            }
        }).start();

    }

    /**
     * 发送个人消息
     *
     * @param content
     * @param userId
     * @param userName
     * @param extend
     */
    public void RetransmissionMessageToService(final String content, final String userId, final String userName, final String extend, final String extjson, final int contentType, final int type, final ResultDataCallBack callBack) {
        // Same request and success path as the card send, but session type and content type come
        // from the caller, extjson is added, and the outcome goes to callBack, which may be null.
        final FinalHttp http = new FinalHttp();
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        http.configTimeout(20000);
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("id", "");
        params.put("other_client_name", "");
        params.put("imgurl", "");
        params.put("sessiontype", String.valueOf(type));
        params.put("contenttype", String.valueOf(contentType));
        params.put("other_client_id", "");
        params.put("to_client_id", userId);
        params.put("from_client_name", Constant.getValue(LCWebApplication._context, "full_name"));
        params.put("from_client_id", Constant.getValue(LCWebApplication._context, "user_id"));
        params.put("username", Constant.getValue(LCWebApplication._context, "user_name"));
        params.put("clientmsgid", UUID.randomUUID().toString().toLowerCase());
        params.put("links", "");
        params.put("spaceid", "");
        params.put("to_client_name", userName);
        params.put("filepath", "");
        params.put("content", content);
        params.put("extend", extend);
        // The only field that this overload adds to the form used by the card send.
        params.put("extjson", extjson);
        http.post(UrlManager.CHATROOM, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // An HTTP or network failure reports onFail when a callback was given.
                if (callBack != null) {
                    callBack.onFail();
                }
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(http).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(http));
                    }
                    JSONObject object = new JSONObject(t.toString());
                    int res = object.getInt("res");
                    if (res == 1) {
                        ChatEntity chatEntity = new ChatEntity();
                        chatEntity.setCtime(System.currentTimeMillis());
                        chatEntity.setToUserName(userName);
                        chatEntity.setToUser(userId);
                        chatEntity.setFromUser(Constant.getUserId(LCWebApplication._context));
                        chatEntity.setSenssionId(userId);
                        chatEntity.setFromUserName(Constant.getValue(LCWebApplication._context, "full_name"));
                        String id = UUID.randomUUID().toString().toLowerCase();
                        try {
                            id = object.getString("id");
                        } catch (Exception e) {
                            chatEntity.setMessageId(id);
                            Log.e("baoshan", "uploadFile id is null");
                            id = "";
                        }
                        chatEntity.setClientmsgid(object.getString("clientmsgid"));
                        chatEntity.setMessageId(id);
                        chatEntity.setSessionType(type);
                        chatEntity.setIsMe(1);
                        chatEntity.setContentType(contentType);
                        chatEntity.setContent(content);
                        // Unlike the card send, time is the current local time in yyyy-MM-dd
                        // HH:mm:ss format, not a value taken from the reply.
                        String time = StringUtil.getNowTime("yyyy-MM-dd HH:mm:ss");
                        chatEntity.setTime(time);
                        chatEntity.setUserImageUrl(LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(LCWebApplication._context, "head_img"));
                        chatEntity.setExtend(extend);
                        chatEntity.setExtjson(extjson);
                        // Content types 10 and 11 are also saved through saveChatFileMessage,
                        // under the message id resolved above, which may be "". This happens
                        // before sendMessageToMember saves the message itself.
                        if (chatEntity.getContentType() == 10 || chatEntity.getContentType() == 11) {
                            ChatDBAdapter.getInstance().saveChatFileMessage(chatEntity.getMessageId(), userId, chatEntity.getFromUser(), chatEntity.getFromUserName(), chatEntity.getSessionType(), chatEntity.getContentType(), chatEntity.getCtime(), Constant.getUserId(LCWebApplication.getApp()), chatEntity.getExtjson());
                        }

                        //发送消息
                        sendMessageToMember(chatEntity, userId);
                        // onSuccess fires right after the background thread starts, so it does not
                        // wait for the WebSocket send or the database save.
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    } else {
                        // The server answered but did not accept the message (res other than 1).
                        if (callBack != null) {
                            callBack.onFail();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparsable JSON and missing res or clientmsgid all end here as onFail.
                    if (callBack != null) {
                        callBack.onFail();
                    }
                }
            }
        });
    }

    /**
     * 发送个人消息
     *
     * @param content
     * @param userId
     * @param userName
     * @param extend
     */
    public void RetransmissionMessageToService(final String content, final String userId, final String userName, final String extend, final String extjson, final int contentType, final int type, final String path, final ResultDataCallBack callBack) {
        // The try covers the whole request because attaching a File can throw
        // FileNotFoundException. Only the attachment branch can raise it.
        try {
            final FinalHttp http = new FinalHttp();
            http.addHeader("Cookie", Tool.getCookieString());
            http.addHeader("User-Agent", LCWebApplication.userAgentValue);
            http.configTimeout(20000);
            AjaxParamsHeaders params = new AjaxParamsHeaders();
            params.put("id", "");
            params.put("other_client_name", "");
            params.put("imgurl", "");
            params.put("sessiontype", String.valueOf(type));
            params.put("contenttype", String.valueOf(contentType));
            params.put("other_client_id", "");
            params.put("to_client_id", userId);
            params.put("from_client_name", Constant.getValue(LCWebApplication._context, "full_name"));
            params.put("from_client_id", Constant.getValue(LCWebApplication._context, "user_id"));
            params.put("username", Constant.getValue(LCWebApplication._context, "user_name"));
            params.put("clientmsgid", UUID.randomUUID().toString().toLowerCase());
            params.put("links", "");
            params.put("spaceid", "");
            params.put("to_client_name", userName);
            // When path is empty, neither filepath nor img is sent, whereas the first overload
            // always sends filepath as "".
            if (!StringUtils.isEmpty(path)) {
                File file = new File(path);
                params.put("filepath", path);
                // The file is posted under the key img. If the file cannot be opened, put throws,
                // no request is sent, and control jumps to the toast.
                params.put("img", file);
            }
            params.put("content", content);
            params.put("extend", extend);
            params.put("extjson", extjson);
            http.post(UrlManager.CHATROOM, params, new AjaxCallBack<Object>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    if (callBack != null) {
                        callBack.onFail();
                    }
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    DialogUtil.getInstance().close();
                    try {
                        if (!Tool.getResponeCookie(http).equals("")) {
                            CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(http));
                        }
                        JSONObject object = new JSONObject(t.toString());
                        int res = object.getInt("res");
                        if (res == 1) {
                            ChatEntity chatEntity = new ChatEntity();
                            chatEntity.setCtime(System.currentTimeMillis());
                            chatEntity.setToUserName(userName);
                            chatEntity.setToUser(userId);
                            chatEntity.setFromUser(Constant.getUserId(LCWebApplication._context));
                            chatEntity.setSenssionId(userId);
                            chatEntity.setFromUserName(Constant.getValue(LCWebApplication._context, "full_name"));
                            String id = UUID.randomUUID().toString().toLowerCase();
                            try {
                                id = object.getString("id");
                            } catch (Exception e) {
                                chatEntity.setMessageId(id);
                                Log.e("baoshan", "uploadFile id is null");
                                id = "";
                            }
                            chatEntity.setClientmsgid(object.getString("clientmsgid"));
                            chatEntity.setMessageId(id);
                            chatEntity.setSessionType(type);
                            chatEntity.setIsMe(1);
                            chatEntity.setContentType(contentType);
                            chatEntity.setContent(content);
                            // optString returns "" when the reply has no audioUrl, so the resource
                            // URL is empty rather than an exception being thrown.
                            chatEntity.setResouceurl(object.optString("audioUrl"));
                            String time = StringUtil.getNowTime("yyyy-MM-dd HH:mm:ss");
                            chatEntity.setTime(time);
                            chatEntity.setUserImageUrl(LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(LCWebApplication._context, "head_img"));
                            chatEntity.setExtend(extend);
                            chatEntity.setExtjson(extjson);
                            if (chatEntity.getContentType() == 10 || chatEntity.getContentType() == 11) {
                                ChatDBAdapter.getInstance().saveChatFileMessage(chatEntity.getMessageId(), userId, chatEntity.getFromUser(), chatEntity.getFromUserName(), chatEntity.getSessionType(), chatEntity.getContentType(), chatEntity.getCtime(), Constant.getUserId(LCWebApplication.getApp()), chatEntity.getExtjson());
                            }

                            //发送消息
                            sendMessageToMember(chatEntity, userId);
                            if (callBack != null) {
                                callBack.onSuccess();
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFail();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onFail();
                        }
                    }
                }
            });

        } catch (FileNotFoundException e) {
            // Only a toast is shown here. callBack gets neither onSuccess nor onFail in this case.
            Utils.showTextToast(LCWebApplication.getApp(), "转发失败!");
        }
    }

    /**
     * Result of a retransmission. onSuccess means the server returned res 1 and local delivery has
     * started. onFail covers an HTTP failure, a res other than 1, or a reply that cannot be
     * parsed.
     */
    public interface ResultDataCallBack {
        public void onSuccess();

        public void onFail();
    }
}
