/*
 * Keeps one shared WebSocket chat connection for the signed-in user and turns server frames into
 * stored messages, sessions, read states and notifications. open_websocket connects on a worker
 * thread and sends the login frame once the socket opens. Incoming text goes to handleUnReadData
 * when it contains "toread", and to handleSessionData otherwise. Outgoing chat messages are
 * registered with addSendConfirm: a ConfirmThread resends each one every 30 seconds until the
 * server echoes its id back, then marks it failed. Shared state is the static singleton, the
 * static sendConfirm map and the cached user id and name, all filled by open_websocket before
 * frames are handled.
 */
package com.mitano.lancareweb.natives.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.TaskStackBuilder;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.crossbar.autobahn.websocket.WebSocketConnection;
import io.crossbar.autobahn.websocket.WebSocketConnectionHandler;
import io.crossbar.autobahn.websocket.exceptions.WebSocketException;
import io.crossbar.autobahn.websocket.types.WebSocketOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance; the public constructor also allows other instances, each
 * with its own WebSocketConnection but the same static sendConfirm map and user fields.
 */
public final class WebSocketService {

    /**
     * Messages waiting for the server's echo, keyed by message id, with the ChatEntity as value.
     * Only put, get, remove and containsKey are synchronized, so the map is meant to be used only
     * through those four calls from the socket, parser and ConfirmThread threads.
     */
    static HashMap<String, Object> sendConfirm = new HashMap<String, Object>() {
        @Override
        public synchronized Object put(String key, Object value) {
            return super.put(key, value);
        }

        @Override
        public synchronized Object get(Object key) {
            return super.get(key);
        }

        @Override
        public synchronized Object remove(Object key) {
            return super.remove(key);
        }

        @Override
        public synchronized boolean containsKey(Object key) {
            return super.containsKey(key);
        }
    };
    /**
     * Repeating keep-alive broadcast held so that cancelAliveAlarmpi can cancel it; null when no
     * alarm is scheduled.
     */
    PendingIntent alarmpi;

    /**
     * Guarded by its own monitor in addListener, removeListener and the snapshot copies in
     * handleSessionData and ConfirmThread; the onOpen and onClose loops iterate it directly.
     */
    private ArrayList<WebSocketListener> listenerList = new ArrayList<WebSocketListener>();
    /**
     * Copy-on-write, so handleSessionData iterates over a snapshot and listeners can be added or
     * removed while a session update is being dispatched.
     */
    private CopyOnWriteArrayList<SessionChangeListener> sessionChangelistenerList = new CopyOnWriteArrayList<SessionChangeListener>();

    /**
     * Number of consecutive closes for which WebSocketListener.onClose is still delivered; see the
     * HEART_COUNT check in onClose.
     */
    private final int RETRYLIMIT = 3;

    private static final String TAG = "WebSocketService";
    private static WebSocketService mChatWebSocket;
    /**
     * Shared by every connect call; getInstance resets its reconnect and auto-ping values each
     * time it runs.
     */
    private static WebSocketOptions mWebSocketOptions = new WebSocketOptions();
    /**
     * Counts closes since the last open or received message. onOpen and onMessage reset it to 0
     * and onClose adds 1.
     */
    private static int HEART_COUNT = 0;
    /**
     * Both values are reloaded from stored preferences at the start of each open_websocket run,
     * and handleSessionData, handleUnReadData and ConfirmThread use them to tag database rows.
     */
    private static String currentUserId;
    private static String userFullname;

    /**
     * Called only from handleUnReadData when a read receipt covers ids found in
     * ChatDBAdapter.getMessageIdList.
     */
    private ReadStateChangeListener readStateChangeListener = null;

    public void setReadStateChangeListener(
            ReadStateChangeListener readStateChangeListener) {
        this.readStateChangeListener = readStateChangeListener;
    }

    /**
     * Returns the same shared instance as getInstance.
     */
    public static WebSocketService getChartWebSocket(String userFullname, String userId) {
        return getInstance();
    }

    /**
     * get singleton
     *
     * @return 连接实例
     */
    public static WebSocketService getInstance() {

        // Lazy creation with no locking, so the first calls should come from a single thread to
        // end up with one instance.
        if (mChatWebSocket == null) {

            mChatWebSocket = new WebSocketService();
        }
        // Applied on every call, not only on creation; a later connect picks these values up
        // because the same options object is passed to it.
        mWebSocketOptions.setReconnectInterval(5000);
        mWebSocketOptions.setAutoPingInterval(30);
        Log.d(TAG, "getChartWebSocket");
        return mChatWebSocket;
    }


    /**
     * The connection object is created once and reused for every reconnect; open_websocket only
     * calls connect on it again.
     */
    public WebSocketService() {
        mConnection = new WebSocketConnection();
    }

    /**
     * When the socket is down, this only starts a reconnect and the text is not queued, so callers
     * that need delivery rely on ConfirmThread to resend it.
     */
    public void send(String text) {
        if (mConnection == null || !mConnection.isConnected()) {
            open_websocket(userFullname, currentUserId);
        } else {
            mConnection.sendMessage(text);
            Log.e(TAG, "send:[" + text + "]");
        }
    }

    /**
     * Asks the server to close; sendLogin is left as is here, while closeSocket also clears it.
     */
    public void disConnect() {
        if (mConnection != null)
            mConnection.sendClose();
    }

    public boolean isConnected() {
        return mConnection.isConnected();
    }

    /**
     * True once the login frame has gone out on the current connection; onClose, closeSocket and a
     * fresh connect reset it so that the next onOpen logs in again.
     */
    private boolean sendLogin = false;
    private final WebSocketConnection mConnection;

    /**
     * User name and id come from stored preferences inside the thread, so the arguments passed
     * here do not change what is sent at login.
     */
    public void open_websocket(final String userName, final String userId) {
        Log.e(TAG, "open_websocket");

        // Runs on a new thread each call; two quick calls can both see the socket as closed and
        // both call connect.
        new Thread(new Runnable() {
            public void run() {
                userFullname = Constant.getValue(LCWebApplication._context, "full_name");
                currentUserId = Constant.getUserId(LCWebApplication._context);
                Log.e(TAG, "open_websocket isConnected:[" + mConnection.isConnected() + "]");
                String is_login = Constant.getValue(LCWebApplication._context, "is_login");
                // Not connected: connect only if the stored "is_login" flag is non-empty.
                // Connected: keep the socket only while that flag is still set.
                if (!mConnection.isConnected()) {
                    // Cleared before connect so that onOpen of the new connection sends the login
                    // frame.
                    sendLogin = false;
                    if (TextUtils.isEmpty(is_login)) {  ///没登录
                        return;
                    }
                    try {
                        // The handler below receives every socket event of this connection;
                        // onMessage only routes payloads and the parsing runs elsewhere.
                        mConnection.connect(UrlManager.WEBSOCKETURL, new WebSocketConnectionHandler() {
                            // On open: reset the close counter, tell WebSocketListeners, then log
                            // in once per connection using the values loaded at the start of the
                            // thread.
                            @Override
                            public void onOpen() {
                                Log.e(TAG, "Status: Connected to " + UrlManager.WEBSOCKETURL);


                                HEART_COUNT = 0;
                                for (WebSocketListener listener : listenerList) {
                                    if (listener != null) {
                                        listener.onOpen();
                                    }
                                }
                                if (sendLogin == false) {
                                    sendLoginRequest(userFullname, currentUserId);
                                }

                                sendLogin = true;
                            }


                            // Routing is by substring: any payload containing "toread" anywhere is
                            // treated as a read receipt, and every other payload as a chat or
                            // session frame.
                            @Override
                            public void onMessage(String payload) {
                                Log.e(TAG, "onTextMessage: " + payload);
                                HEART_COUNT = 0;
                                if (payload.contains("toread")) {
                                    handleUnReadData(payload);
                                } else {
                                    handleSessionData(payload);
                                }

                            }


                            // Each close adds 1 to HEART_COUNT. With RETRYLIMIT 3, closes 1 to 3
                            // reach the listeners, and from the fourth close on (HEART_COUNT 4)
                            // the loop returns before calling any listener, until an open or a
                            // message resets the counter.
                            @Override
                            public void onClose(int code, String reason) {
                                Log.e(TAG, "Connection close." + code + "-----" + reason);

                                sendLogin = false;
                                HEART_COUNT++;
                                for (WebSocketListener listener : listenerList) {
                                    if (listener != null) {
                                        if (HEART_COUNT > RETRYLIMIT) {
                                            Log.e(TAG, "HEART_COUNT > 3");
                                            return;
                                        }
                                        listener.onClose(code, reason);
                                    }
                                }
                            }

                            // Pong payload bytes are logged as text using the platform default
                            // charset.
                            @Override
                            public void onPong(byte[] payload) {
                                Log.e(TAG, "onPong." + new String(payload));
                            }
                        }, mWebSocketOptions);
                    } catch (WebSocketException e) {
                        Log.e(TAG, e.toString());
                    }
                } else if (mConnection.isConnected()) {

                    // The user logged out while the socket stayed open, so the socket is closed
                    // instead of kept.
                    if (TextUtils.isEmpty(is_login)) {///没登录
                        mConnection.sendClose();
                    }
                }
            }
        }).start();


    }

    /**
     * Clears sendLogin before closing so a later reconnect sends the login frame again.
     */
    public void closeSocket() {
        sendLogin = false;
        mConnection.sendClose();
    }

    /**
     * Duplicates are ignored, so each listener gets at most one handleSession call per message.
     */
    public void addSessionListener(SessionChangeListener listener) {
        if (sessionChangelistenerList.contains(listener)) {
            return;
        }
        sessionChangelistenerList.add(listener);
    }

    public void removeSessionListener(SessionChangeListener listener) {
        sessionChangelistenerList.remove(listener);
    }

    /**
     * Duplicate check and add run under the list's monitor, the same lock used when dispatch
     * copies the list.
     */
    public void addListener(WebSocketListener listener) {
        synchronized (listenerList) {
            if (listenerList.contains(listener)) {
                return;
            }
            listenerList.add(listener);
        }
    }

    /**
     * Drops every session listener at once; no handleSession calls follow until listeners are
     * added again.
     */
    public void cleanSessionChangeListener() {
        sessionChangelistenerList.clear();
    }

    /**
     * Removes only the first entry equal to the listener; a listener that is not registered leaves
     * the list unchanged.
     */
    public void removeListener(WebSocketListener listener) {

        synchronized (listenerList) {
            ListIterator<WebSocketListener> lIter = listenerList.listIterator();
            while (lIter.hasNext()) {
                if (listener.equals(lIter.next())) {
                    lIter.remove();
                    break;
                }
            }
        }
    }

    /**
     * 发送登录请求
     */
    public void sendLoginRequest(final String userName, final String currentUserId2) {
        // JSON is built by hand; JSONObject.quote escapes name and id, and String.valueOf turns a
        // null argument into the quoted text "null". The room id is always "1". Sent directly,
        // without the reconnect check in send.
        String message = "{\"type\":\"login\",\"client_name\":" + JSONObject.quote(String.valueOf(userName)) + ", \"room_id\":\"1\",\"uid\":" + JSONObject.quote(String.valueOf(currentUserId2)) + "}";

        mConnection.sendMessage(message);
        Log.e(TAG, "send:[" + message + "]");
    }


    /**
     * parser session for person and group data
     *
     * @param msg
     */
    public void handleSessionData(final String msg) {
        // Parsing, database writes, notification and listener calls all run on this new thread, so
        // listeners are called off the socket thread and must switch threads themselves for UI
        // work.
        new Thread(new Runnable() {
            public void run() {
                // Skips plain greeting or login replies, meaning payloads that mention "login" or
                // "Hello" but carry no "type" field.
                if (!msg.contains("type") && (msg.contains("login") || msg.contains("Hello"))) {
                    return;
                }
                // Content type 8 frames with an empty extend field are dropped before any storage
                // or dispatch.
                ChatEntity chatEntity = MethodService.getInstance().parserChatJson(null, msg);
                if (chatEntity.getContentType() == 8 && StringUtils.isEmpty(chatEntity.getExtend())) {
                    return;
                }
                // The session id from the payload is discarded here, so it is always derived again
                // below from the sender, the recipient and the session type.
                chatEntity.setSenssionId(null);

                // Type "1" or "2" frames only confirm an earlier send: if the id is pending, it
                // leaves sendConfirm and its stored send state becomes 0, which ends its
                // ConfirmThread.
                if (chatEntity != null && ("1".equals(chatEntity.getType()) || "2".equals(chatEntity.getType()))) { //处理自己消息确认
                    if (sendConfirm.containsKey(chatEntity.getMessageId())) {
                        Log.e(TAG, "remove chatid:[" + chatEntity.getMessageId() + "]");
                        sendConfirm.remove(chatEntity.getMessageId());
                        ChatDBAdapter.getInstance().updateMsgsendState(currentUserId, chatEntity.getMessageId(), 0, chatEntity.getSessionType(), chatEntity.getMessageId(), chatEntity.getCtime(), chatEntity.getResouceurl());
                    }
                }

                // Only "say" (one-to-one) and "send_to_group" frames are stored and dispatched;
                // other types stop after the confirmation check above.
                if (chatEntity != null && ("say".equals(chatEntity.getType()) || "send_to_group".equals(chatEntity.getType()))) {
                    // Own message echoed back: the session is the recipient. Example: user 7 sends
                    // to 12, so the session id becomes "12", and the echo also clears id 7's
                    // pending confirmation.
                    if (chatEntity != null && chatEntity.getFromUser().equals(currentUserId)) {
                        if (TextUtils.isEmpty(chatEntity.getSenssionId())) {
                            chatEntity.setSenssionId(chatEntity.getToUser());
                        }
                        if (sendConfirm.containsKey(chatEntity.getMessageId())) {
                            Log.e(TAG, "remove chatid:[" + chatEntity.getMessageId() + "]");
                            sendConfirm.remove(chatEntity.getMessageId());
                            ChatDBAdapter.getInstance().updateMsgsendState(currentUserId, chatEntity.getMessageId(), 0, chatEntity.getSessionType(), chatEntity.getMessageId(), chatEntity.getCtime(), chatEntity.getResouceurl());
                        }
                        Log.e(TAG, "receivce msg:[" + chatEntity.getContent() + "]");
                    } else if (TextUtils.isEmpty(chatEntity.getSenssionId()) && chatEntity.getSessionType() == 1) {

                        // Incoming one-to-one message: the conversation is keyed by the sender, so
                        // a message from 12 to 7 lands in session "12".
                        chatEntity.setSenssionId(chatEntity.getFromUser());
                    } else if (TextUtils.isEmpty(chatEntity.getSenssionId()) && chatEntity.getSessionType() == 2) {
                        // Group message: the recipient is the group, so the group id becomes the
                        // session id.
                        chatEntity.setSenssionId(chatEntity.getToUser());
                    }
                    // Notify only for messages from someone else, and only when no chat room is
                    // showing or the open room's "uid" extra differs from this session id.
                    if (!TextUtils.isEmpty(chatEntity.getFromUser()) && !chatEntity.getFromUser().equals(currentUserId)) {
                        int ellipsizeEnd = chatEntity.getContentType();
                        // 新消息提醒：该会话的聊天室没有打开时
                        NewRcsttChatRoomActivity room = NewRcsttChatRoomActivity.getInstance();
                        if (room == null || !chatEntity.getSenssionId().equals(room.getIntent().getStringExtra("uid"))) {
                            AddNotification(chatEntity);
                        }

                    }
                    // Stored as a one-element list because saveMessage takes a batch.
                    ArrayList<ChatEntity> list = new ArrayList<ChatEntity>();
                    list.add(chatEntity);

                    ChatDBAdapter.getInstance().saveMessage(list, currentUserId);
                    // An existing session is updated in place and written back; if none exists for
                    // this user, id and type, a new one is created.
                    SessionEntity curSession = ChatDBAdapter.getInstance()
                            .getSession(currentUserId, chatEntity.getSenssionId(), chatEntity.getSessionType());
                    if (curSession != null) {
                        curSession.setChatType(chatEntity.getContentType());
                        if (!TextUtils.isEmpty(chatEntity.getFromUser()) && !chatEntity.getFromUser().equals(currentUserId)) {
                            // Content type 5 frames with an id look up the read flag of that
                            // message. When the flag is 0 the unread count drops by one, floored
                            // at 0 (3 becomes 2, 0 stays 0); otherwise the flag is copied to the
                            // session's unread state.
                            if (chatEntity.getContentType() == 5 && chatEntity.getMessageId() != null) {

                                //标识阅读成功了
                                int isreaded = ChatDBAdapter.getInstance().getMessageIsReadByMessageId(currentUserId, chatEntity.getMessageId(), chatEntity.getSenssionId());
                                if (isreaded == 0) {
                                    if (curSession != null) {
                                        int newcount = curSession.getUnreadmsg();
                                        if (newcount > 0) {
                                            newcount = newcount - 1;
                                        } else {
                                            newcount = 0;
                                        }
                                        //阅读成功，设置阅读数量
                                        curSession.setUnreadmsg(newcount);
                                        if (curSession.getUnreadmsg() < 0) {
                                            curSession.setUnreadmsg(0);
                                        }
                                    }
                                } else {
                                    curSession.setUnreadState(isreaded);
                                }
                            } else {
                                // Any other incoming message adds one unread; own echoes leave the
                                // count as is. Example: unread 3 plus a text from 12 gives 4.
                                curSession.setUnreadmsg(curSession.getUnreadmsg() + 1);
                            }
                        }
                        // Groups take their displayed name from the recipient name of incoming
                        // messages; one-to-one sessions take the sender's avatar below.
                        if (curSession.getSessiontType() == 2 && !TextUtils.isEmpty(chatEntity.getFromUser()) && !chatEntity.getFromUser().equals(currentUserId)) {
                            curSession.setSessionName(chatEntity.getToUserName());
                        }

                        if (curSession.getSessiontType() == 1 && !TextUtils.isEmpty(chatEntity.getFromUser()) && !chatEntity.getFromUser().equals(currentUserId)) {
                            curSession.setAvatar(chatEntity.getUserImageUrl());
                        }
                        // Sender, preview text and time are overwritten for every message,
                        // including own echoes, so the session list always shows the latest
                        // message.
                        curSession.setSenderId(chatEntity.getFromUser());
                        curSession.setSenderName(chatEntity.getFromUserName());
                        curSession.setContent(chatEntity.getContent());
                        curSession.setLastTime(chatEntity.getCtime());
                        ChatDBAdapter.getInstance().updateSessionState(currentUserId, curSession);

                    } else {
                        // New session: its name is the sender name, and its unread count is 0 for
                        // content type 5 and 1 otherwise, even for own messages.
                        curSession = addSession(chatEntity.getSenssionId(),
                                chatEntity.getContent(),
                                chatEntity.getFromUserName(),
                                chatEntity.getFromUser(),
                                chatEntity.getFromUserName(),
                                chatEntity.getCtime(), chatEntity.getSessionType(),
                                chatEntity.getContentType(),
                                chatEntity.getContentType() == 5 ? 0 : 1);
                    }

                    // Mention detection runs inside this loop, so it happens once per registered
                    // session listener and not at all when none is registered.
                    for (SessionChangeListener listener : sessionChangelistenerList) {
                        if (listener != null) {
                            if (curSession != null) {
                                // Only group text messages (content type 1, session type 2) are
                                // checked for mentions. The extend JSON's "atusers" field holds a
                                // JSON array of user ids; if it contains the current user, the
                                // session is flagged and the app records the mention for this
                                // session.
                                if (chatEntity.getContentType() == 1 && chatEntity.getSessionType() == 2) {
                                    String ext = chatEntity.getExtend();
                                    if (!StringUtils.isEmpty(ext)) {
                                        try {
                                            JSONObject extend = new JSONObject(ext);

                                            Gson gson = new Gson();
                                            String user = extend.optString("atusers");
                                            ArrayList<String> list1 = gson.fromJson(user, new TypeToken<ArrayList<String>>() {
                                            }.getType());

                                            // Parse errors are swallowed by the catch below, so a
                                            // malformed extend only skips mention detection.
                                            if (list1 != null) {
                                                if (list1.contains(Constant.getUserId(LCWebApplication.getApp()))) {
                                                    curSession.setAtme(1);
                                                    LCWebApplication.getApp().addAtMe(chatEntity.getSenssionId());
                                                }
                                            }
                                        } catch (Exception e) {
                                        }

                                    }
                                }
                                listener.handleSession(curSession);
                            }
                        }
                    }
                    // Listeners are called on a copy taken under the lock, so they can register or
                    // unregister during onTextMessage without breaking the loop.
                    ArrayList<WebSocketListener> listeners;
                    synchronized (listenerList) {
                        listeners = new ArrayList<WebSocketListener>(listenerList);
                    }
                    for (WebSocketListener listener : listeners) {
                        if (listener != null) {
                            listener.onTextMessage(chatEntity);
                        }
                    }
                }
            }
        }).start();
    }

    /***
     * 新消息提醒
     *
     * @param chat
     */
    void AddNotification(ChatEntity chat) {
        // The notification setting defaults to on when it has never been stored.
        boolean on = Constant.getSharedPreferencesValueByKeyBoolean(LCWebApplication.getApp(), "setting_notification",
                true);
        if (!on) {
            return;
        }

        String currentUserId = Constant.getUserId(LCWebApplication._context);
        // Sessions on the user's do-not-disturb list get no notification.
        boolean doNotDisturb = ChatDBAdapter.getInstance().isInDistrubList(currentUserId, chat.getSenssionId());
        if (doNotDisturb) {
            return;
        }

        @SuppressWarnings("unused")
        Context context = LCWebApplication._context;
        NotificationManager nm = (NotificationManager) (LCWebApplication._context.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
        Notification.Builder builder;
        // From API 26 the builder needs a channel id; the package name is used, and the same id is
        // given to the channel created further down.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(LCWebApplication._context, LCWebApplication._context.getPackageName());
        } else {
            builder = new Notification.Builder(LCWebApplication._context);
        }
        Intent resultIntent = new Intent(LCWebApplication._context, NewRcsttChatRoomActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(LCWebApplication._context);
        stackBuilder.addParentStack(NewRcsttChatRoomActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        Bundle bundle = new Bundle();
        bundle.putString("from", "notification");
        // The request code is the numeric group id for groups or the sender id for one-to-one
        // chats, so each conversation gets its own PendingIntent; both ids must parse as an int or
        // Integer.parseInt throws.
        int notificationId = 0;
        if (chat.getSessionType() == 2) {
            notificationId = Integer.parseInt(chat.getSenssionId());
            bundle.putString("uid", chat.getSenssionId());
            bundle.putString("userName", chat.getToUserName());
        } else {
            notificationId = Integer.parseInt(chat.getFromUser());
            bundle.putString("uid", chat.getFromUser());
            bundle.putString("userName", chat.getFromUserName());
        }

        bundle.putInt("sessiontype", chat.getSessionType());
        // Empty content is replaced with placeholder text for types 2, 3, 10 and 11 so the
        // notification line is not blank; this also changes the passed ChatEntity.
        if (TextUtils.isEmpty(chat.getContent())) {
            if (chat.getContentType() == 2) {
                chat.setContent("这是一段语音内容");
            } else if (chat.getContentType() == 3) {
                chat.setContent("这是一段图片内容");
            } else if (chat.getContentType() == 10) {
                chat.setContent("[视频]");
            } else if (chat.getContentType() == 11) {
                chat.setContent("[文件]");
            }
        }

        PendingIntent resultPendingIntent = null;
        // API 31 and up requires a mutability flag, so FLAG_IMMUTABLE is used there; older
        // versions use FLAG_UPDATE_CURRENT, which replaces the extras of a matching intent.
        if (Build.VERSION.SDK_INT >= 31) {
            resultPendingIntent = PendingIntent.getActivity(LCWebApplication._context, notificationId, new Intent(LCWebApplication._context, NewRcsttChatRoomActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtras(bundle), PendingIntent.FLAG_IMMUTABLE);

        } else {
            resultPendingIntent = PendingIntent.getActivity(LCWebApplication._context, notificationId, new Intent(LCWebApplication._context, NewRcsttChatRoomActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtras(bundle), PendingIntent.FLAG_UPDATE_CURRENT);

        }

        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is created on every notification; the system keeps the first
            // registration for an existing channel id.
            NotificationChannel notificationChannel = new NotificationChannel(LCWebApplication._context.getPackageName(), "\u6d88\u606f\u901a\u77e5", NotificationManager.IMPORTANCE_HIGH);
            builder.setSmallIcon(R.drawable.main_icon)
                    .setAutoCancel(true).addExtras(bundle)
                    .setContentIntent(resultPendingIntent)
                    .setVisibility(Notification.VISIBILITY_PUBLIC).setContentTitle("您有一条新消息")
                    .setContentText(chat.getFromUserName() + ":" + chat.getContent());
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            nm.createNotificationChannel(notificationChannel);
            // The notify id is fixed at 1 here and below, so each new message replaces the
            // previous notification instead of adding another.
            nm.notify(1, builder.build());
        } else {
            builder.setSmallIcon(R.drawable.main_icon)
                    .setLights(Color.BLUE, 300, 200)
                    .setAutoCancel(true)
                    .addExtras(bundle)
                    .setContentIntent(resultPendingIntent)
                    .setContentTitle("您有一条新消息")
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentText(chat.getFromUserName() + ":" + chat.getContent());
            nm.notify(1, builder.build());
        }
    }

    /**
     * Registers the message before its watcher starts, so the first check 30 seconds later finds
     * it pending unless the echo has already arrived.
     */
    public void addSendConfirm(ChatEntity chatEntity) {

        // A null message id would map to the null key, which HashMap accepts.
        sendConfirm.put(chatEntity.getMessageId(), chatEntity);
        ConfirmThread thread = new ConfirmThread(chatEntity.getMessageId());
        Thread mThread = new Thread(thread);
        mThread.start();
    }

    /**
     * Returns the live shared map itself, so callers see and change the same pending set.
     */
    public HashMap<String, Object> getSendConfirm() {
        return sendConfirm;
    }


    /**
     * 如果session列表中没有该发消息的对象添加session
     *
     * @param senssionId
     * @param content
     * @param sessionName
     * @param senderId
     * @param senderName
     * @param time
     * @param sessionType
     * @param chatType
     * @param unreadmsg
     */
    public SessionEntity addSession(String senssionId, String content,
                                    String sessionName, String senderId, String senderName, long time,
                                    int sessionType, int chatType, int unreadmsg) {
        // Fills a new session from the given values and saves it as a one-element batch under
        // currentUserId.
        SessionEntity item = new SessionEntity();
        item.setSessionId(senssionId);
        item.setContent(content);
        item.setSessionName(sessionName);
        item.setSenderId(senderId);
        item.setSenderName(senderName);
        item.setLastTime(time);
        item.setSessiontType(sessionType);
        item.setChatType(chatType);
        item.setUnreadmsg(unreadmsg);
        ArrayList<SessionEntity> list = new ArrayList<SessionEntity>();
        list.add(item);
        ChatDBAdapter.getInstance().saveSession(list, currentUserId, true);
        return item;

    }

    //发送消息后等待确认，未确认则重发或标记为发送失败
    class ConfirmThread implements Runnable {
        /**
         * Message id watched by one ConfirmThread; the loop runs while this id stays in
         * sendConfirm.
         */
        String seqid;
        /**
         * Resends done so far. Example: sent at 0 s, resent at 30, 60 and 90 s, and marked failed
         * at 120 s if no echo came back.
         */
        int count = 0;

        public ConfirmThread(String seqid) {
            this.seqid = seqid;
        }

        @Override
        public void run() {
            // An echo handled in handleSessionData or handleUnReadData removes the id, which ends
            // this loop at its next check.
            while (sendConfirm != null && sendConfirm.containsKey(seqid)) {
                try {
                    // The wait is fixed at 30 seconds; an interrupt only logs and the check below
                    // runs early.
                    Thread.sleep(30 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (sendConfirm.containsKey(seqid)) {
                    Log.e(TAG, "confrimId:[" + seqid + "]");
                    ChatEntity confirm = (ChatEntity) sendConfirm.get(seqid);
                    // Resends go through send, so while the socket is down a resend only triggers
                    // a reconnect and still counts as one attempt.
                    if (count < 3) {
                        String jsonMsg = WebSocketService.chat2msg(confirm);
                        send(jsonMsg);
                        count++;
                    } else {
                        // After three resends the message is stored with send state 1 and
                        // delivered to listeners as a failed "say" message; the id stays in
                        // sendConfirm after the loop breaks.
                        confirm.setType("say");
                        confirm.setIsFail(1);

                        ChatDBAdapter.getInstance().updateMsgsendState(currentUserId, confirm.getMessageId(), 1, confirm.getSessionType(), confirm.getMessageId(), confirm.getCtime(), confirm.getResouceurl());
                        ArrayList<WebSocketListener> listeners;
                        synchronized (listenerList) {
                            listeners = new ArrayList<WebSocketListener>(listenerList);
                        }
                        for (WebSocketListener listener : listeners) {
                            if (listener != null) {
                                listener.onTextMessage(confirm);
                            }
                        }
                        break;
                    }
                }
            }
        }

    }

    /**
     * Cancels any earlier alarm first so only one keep-alive schedule exists.
     */
    void setKeepAliveAlarmpi() {
        cancelAliveAlarmpi();
        // The intent's action, target class and request code 0 stay the same on each call, so the
        // system treats the new PendingIntent as the same broadcast.
        Intent intent = new Intent("net-keepalive", null,
                LCWebApplication._context, KeepAliveReceiver.class);
        // 按 PING_INTERNAL_TIME 间隔定时发送心跳广播
        alarmpi = PendingIntent.getBroadcast(LCWebApplication._context, 0, intent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        AlarmManager am = (AlarmManager) LCWebApplication._context.getSystemService(Context.ALARM_SERVICE);
        // Fires at once and then about every PING_INTERNAL_TIME ms, waking the device because
        // RTC_WAKEUP is used; the system may batch repeating alarms.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), PING_INTERNAL_TIME, alarmpi);
    }

    void cancelAliveAlarmpi() {
        if (alarmpi != null) {
            final AlarmManager am = (AlarmManager) LCWebApplication._context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(alarmpi);
            alarmpi = null;
        }
    }

    /**
     * 200000 ms, that is 200 seconds between keep-alive broadcasts.
     */
    private final int PING_INTERNAL_TIME = 200000;

    /**
     * parser msg read state
     *
     * @param payload
     */
    public void handleUnReadData(final String payload) {
        // A read receipt can also confirm a pending send, so sendConfirm is checked before the
        // read state is applied.
        ChatEntity toreadmsg = MethodService.getInstance().parserToReadMsg(
                null, payload);

        //处理自己消息确认
        if (sendConfirm.containsKey(toreadmsg.getMessageId())) {
            sendConfirm.remove(toreadmsg.getMessageId());
            ChatDBAdapter.getInstance().updateMsgsendState(currentUserId, toreadmsg.getMessageId(), 0, toreadmsg.getSessionType(), toreadmsg.getMessageId(), toreadmsg.getCtime(), toreadmsg.getResouceurl());

        }

        // The id field may list several ids separated by commas. Receipts the current user sent
        // from another client mark those messages read with no callback, e.g. "a,b" gives the map
        // {a=1, b=1}.
        if (toreadmsg != null
                && currentUserId.equals(toreadmsg.getFromUser())
                && !TextUtils.isEmpty(toreadmsg.getMessageId())) {
            String msgids[] = toreadmsg.getMessageId().split(",");
            HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
            for (int i = 0; i < msgids.length; i++) {
                hashMap.put(msgids[i], 1);
            }
            ChatDBAdapter.getInstance().updateUnReadState(hashMap, currentUserId, 1);
        } else if (toreadmsg != null
                && !currentUserId.equals(toreadmsg.getFromUser())
                && !TextUtils.isEmpty(toreadmsg.getMessageId())) {
            // Receipts from someone else also mark the ids read, and report the change only when
            // at least one id is in the stored id list from ChatDBAdapter.getMessageIdList.
            String msgids[] = toreadmsg.getMessageId().split(",");
            HashMap<String, String> hashMap1 = ChatDBAdapter.getInstance().getMessageIdList();
            HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
            boolean isChanged = false;//是否自己的消息列表已读
            for (int i = 0; i < msgids.length; i++) {
                hashMap.put(msgids[i], 1);
                if (hashMap1.get(msgids[i]) != null) {
                    isChanged = true;
                }
            }
            // The whole map is stored as read even when none of its ids matched the local list.
            ChatDBAdapter.getInstance().updateUnReadState(hashMap, currentUserId, 1);
            if (isChanged) {
                readStateChangeListener.handleReadStateChange(hashMap);
            }
        }
    }


    /**
     * 设置消息到字符串
     *
     * @param entityChat
     * @return
     */

    public static String chat2msg(ChatEntity entityChat) {
        // Builds the outgoing chat frame that ConfirmThread resends; returns null only if a
        // JSONException occurs.
        JSONObject json = new JSONObject();

        String resourceUrl = entityChat.getResouceurl();

        try {
            // Type "say" for one-to-one, "send_to_group" for group sessions (session type 2),
            // matching the types handleSessionData stores.
            json.put("type", "say");
            if (entityChat.getSessionType() == 2) {
                json.put("type", "send_to_group");
            }
            json.put("id", entityChat.getMessageId());
            json.put("touserid", entityChat.getToUser());
            json.put("links", entityChat.getLinks());
            json.put("imgurl", entityChat.getImageUrl());
            json.put("tousername", entityChat.getToUserName());
            json.put("fromusername", entityChat.getFromUserName());
            json.put("fromuserid", entityChat.getFromUser());
            json.put("content", entityChat.getContent());
            json.put("contenttype", entityChat.getContentType());
            json.put("sessionid", entityChat.getSenssionId());
            json.put("sessiontype", entityChat.getSessionType());
            json.put("audio_length", entityChat.getAudioDuration());
            json.put("from_client_header", entityChat.getUserImageUrl());
            json.put("extend", entityChat.getExtend());
            json.put("extjson", entityChat.getExtjson());
            // The time is the moment of serialising, not the entity's ctime, so every resend
            // carries a new timestamp.
            json.put("ctime", System.currentTimeMillis());
            // Resource URL and the url_* preview fields are added only when non-empty; the url_*
            // fields only for content type 1.
            if (resourceUrl != null && !resourceUrl.equals("")) {
                json.put("resouceurl", resourceUrl);
            }
            if (entityChat.getContentType() == 1) {
                if (!TextUtils.isEmpty(entityChat.getUrl_link())) {
                    json.put("url_link", entityChat.getUrl_link());
                }
                if (!TextUtils.isEmpty(entityChat.getUrl_title())) {
                    json.put("url_title", entityChat.getUrl_title());
                }
                if (!TextUtils.isEmpty(entityChat.getUrl_dec())) {
                    json.put("url_dec", entityChat.getUrl_dec());
                }
                if (!TextUtils.isEmpty(entityChat.getUrl_img())) {
                    json.put("url_img", entityChat.getUrl_img());
                }

            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 告诉socket请求操作群
     *
     * @param memberId
     * @param groupId
     */
    public void sendGroupManager(final String memberId, final int action, final String groupId) {
        // Action 1 is leave, 2 is join and 3 is delete; any other value sends an empty type. The
        // member id is left out for deletes because they concern the whole group.
        JSONObject json = new JSONObject();
        String actionStr = "";
        if (action == 1) {//离开群
            actionStr = "leavegroup";
        } else if (action == 2) {//加入群
            actionStr = "joingroup";
        } else if (action == 3) {//群删除
            actionStr = "rmgroup";
        }
        try {
            json.put("type", actionStr);
            if (action != 3) {
                json.put("uid", memberId);
            }
            json.put("gid", groupId);
            // Goes through send, so if the socket is closed this call only reconnects and the
            // request is not sent.
            send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Logout frame carries the user id from stored preferences, not the cached currentUserId.
     */
    public void sendLogout() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "logout");
            json.put("uid", Constant.getUserId(LCWebApplication._context));
            send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
