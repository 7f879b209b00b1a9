/*
 * Shows the user's list of chat sessions and keeps it current from three sources: a local database
 * (ChatDBAdapter), a server request for recent sessions, and session updates pushed by
 * WebSocketService through handleSession. A server reply is saved to the database first.
 * loadSessionData then reloads the database on a worker thread and swaps the result into the
 * shared static list on the main thread. Writers to that list synchronize on it, and uiHandler
 * refreshes the adapter and switches between the list and the empty layout. The socket callbacks
 * show a banner while the connection is closed and hide it when it opens or a message arrives.
 */
package com.mitano.lancareweb.natives.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseFragment;
import com.mitano.lancareweb.natives.chat.SelectChatListActivity;
import com.mitano.lancareweb.natives.chat.SessionAdapter;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.service.SessionChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.shortcutbadger.util.BadgerObserver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class IMFragment extends BaseFragment implements SessionChangeListener,WebSocketListener {

    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Holds the most recently created or shown instance; loadSessionData does nothing while it is
     * null, and onClick starts the next screen from its activity.
     */
    public static IMFragment _activity;
    private static final int HANDLER_NOTIFY = 2;

    @BindView(R.id.session_list)
    ListView session_list;
    @BindView(R.id.ll_no_msg)
    RelativeLayout noMsgLayout;
    @BindView(R.id.txt_edit)
    TextView txt_edit;
    /**
     * Static so the static addSession can update it; onActivityCreated replaces it with a fresh
     * list, and every later change in this class clears or edits that object in place.
     */
    static ArrayList<SessionEntity> list = new ArrayList<>();
    @BindView(R.id.sessionlayout)
    RelativeLayout sessionLayout;
    @BindView(R.id.txt_socket_state)
    TextView txt_socket_state;
    static SessionAdapter listItemsessionAdapter;
    public DisplayImageOptions options;

    public AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

    /**
     * Static so addSession can save under the current user; refreshed in onActivityCreated and
     * onResume.
     */
    static String currentUserId,fullname;
    private static final int GETSESSIONLIST = 3;
    private final int HANDLER_LOAD = 1;
    private static final int GETGROUPLIST = 4;
    private static final int GETGROUPMEMBERLIST = 5;

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("onCreateView", "创建了1");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_session, null);
        ButterKnife.bind(this, view);
        // The guard stops a repeated view creation from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user id and name must be read before getChartWebSocket, which takes them as
        // arguments; both listener registrations go to the object it returns.
        currentUserId = Constant.getUserId(LCWebApplication.getApp());
        fullname= Constant.getValue(LCWebApplication.getApp(),"full_name");
        WebSocketService.getChartWebSocket(currentUserId,fullname).addSessionListener(this);
        WebSocketService.getChartWebSocket(currentUserId,fullname).addListener(this);
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img).showImageForEmptyUri(R.drawable.squer_img)
                .showImageOnFail(R.drawable.squer_img).cacheOnDisc(true).build();
        // A new list and adapter are made on each activity creation, dropping whatever the static
        // list held before.
        list = new ArrayList<SessionEntity>();
        listItemsessionAdapter = new SessionAdapter(getActivity(), list);
        session_list.setAdapter(listItemsessionAdapter);
        session_list.setVisibility(View.VISIBLE);
        session_list.requestFocus();
        // Returns without loading if _activity is still null here, since it is set only on the
        // next line or by setUserVisibleHint; onResume's server request also ends in a reload.
        loadSessionData();
        _activity = this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void eventBusEvent(String ceshi) {
        // Other strings posted on the bus are ignored; "isRoad" empties the list without touching
        // the database, so the next reload brings stored sessions back.
        if(ceshi.equals("isRoad")){
            synchronized (list) {
                list.clear();
            }
            listItemsessionAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Built with the no-argument constructor, so it handles messages on the thread that constructs
     * the fragment; list refreshes and layout switches are routed through it.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOAD:
                    sessionLayout.setVisibility(View.VISIBLE);
                    noMsgLayout.setVisibility(View.GONE);
                    // Skips the refresh once the fragment is detached, since building an adapter
                    // needs the activity; the visibility changes above still run.
                    if (getActivity() != null) {
                        if (listItemsessionAdapter != null) {
                            listItemsessionAdapter.notifyDataSetChanged();
                        } else {
                            listItemsessionAdapter = new SessionAdapter(getActivity(), list);
                            session_list.setAdapter(listItemsessionAdapter);
                        }
                    }
                    break;
                case HANDLER_NOTIFY:
                    sessionLayout.setVisibility(View.GONE);
                    noMsgLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }

    };

    @OnClick({R.id.txt_edit})
    public void onClick(View view) {
        if (view.getId() == R.id.txt_edit) {
            SelectChatListActivity.start(_activity.getActivity());
        }
    }

    /**
     * Merges one pushed session: any entry with the same id is removed, the new entity is added
     * and the list is re-sorted. When another user sent it, the unread count is carried over from
     * the old entry and adjusted, e.g. 3 becomes 4, or 2 for chat type 5 with unread state 0;
     * otherwise the entity keeps the count it arrived with.
     */
    @Override
    public synchronized void handleSession(SessionEntity sessionEntity) {
        // With nothing loaded yet, a full server refresh is requested instead and this entity is
        // not inserted.
        if (list == null || list.isEmpty()) {
            getSessionDate();
        } else {
            HashMap<String, SessionEntity> sessionIdList = ChatDBAdapter
                    .getInstance().getSessionIdList();
            String sessionId = sessionEntity.getSessionId();
            if (sessionIdList.containsKey(sessionId)) {
                // The pin flag is taken from the stored session so ChatListCompare keeps a pinned
                // session on top.
                sessionEntity.setIstop(sessionIdList.get(sessionId).getIstop());
                try {
                    synchronized (list) {
                        Iterator<SessionEntity> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            SessionEntity entity = iterator.next();
                            if (entity.getSessionId().equals(
                                    sessionEntity.getSessionId())) {
                                if (!TextUtils.isEmpty(sessionEntity.getSenderId())
                                        && !sessionEntity.getSenderId().equals(
                                        currentUserId)) {
                                    int unreadmsg = entity.getUnreadmsg();
                                    if (sessionEntity.getChatType() != 5) {
                                        sessionEntity.setUnreadmsg(++unreadmsg);
                                    } else if (sessionEntity.getChatType() == 5
                                            && sessionEntity.getUnreadState() == 0) {
                                        sessionEntity.setUnreadmsg(--unreadmsg);
                                    }

                                }

                                // Removing through the iterator avoids a
                                // ConcurrentModificationException while walking the list.
                                iterator.remove();
                            }
                        }
                    }

                } catch (Exception e) {
                }

            } else {
                // A session not yet in the database starts at 1 unread when someone else sent it.
                if (!TextUtils.isEmpty(sessionEntity.getSenderId())
                        && !sessionEntity.getSenderId().equals(currentUserId))
                    sessionEntity.setUnreadmsg(1);

            }
            synchronized (list) {
                list.add(sessionEntity);
                ChatListCompare chatListCompare = new ChatListCompare();
                Collections.sort(list, chatListCompare);
            }
            Message msg = new Message();
            msg.what = HANDLER_LOAD;
            uiHandler.sendMessage(msg);

        }

    }
    ////接收到消息
    @Override
    public void onTextMessage(ChatEntity message) {
        txt_socket_state.setVisibility(View.GONE);
    }

    /////连接成功
    @Override
    public void onOpen() {
        txt_socket_state.setVisibility(View.GONE);
    }

    ////连接关闭
    @Override
    public void onClose(int code, String reason) {
        txt_socket_state.setVisibility(View.VISIBLE);
    }



    /**
     * Records a session from elsewhere in the app: replaces any entry with the same id, keeping
     * that entry's unread count instead of the given one, appends the new entity at the end
     * without re-sorting or notifying the adapter, and saves it to the database.
     */
    public static void addSession(String sessionId,
                                  String content, String sessionName, String senderId,
                                  String senderName, long lastTime, int sessionType, int chatType, int unreadmsg) {

        SessionEntity sessionEntity = new SessionEntity();
        sessionEntity.setSessionId(sessionId);
        sessionEntity.setContent(content);
        sessionEntity.setSessionName(sessionName);
        sessionEntity.setSenderId(senderId);
        sessionEntity.setSenderName(senderName);
        sessionEntity.setLastTime(lastTime);
        sessionEntity.setSessiontType(sessionType);////消息类型或通知类型
        sessionEntity.setChatType(chatType);
        sessionEntity.setUnreadmsg(unreadmsg);
        synchronized (list) {
            Iterator<SessionEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                SessionEntity entity = iterator.next();
                if (entity.getSessionId().equals(sessionId)) {
                    sessionEntity.setUnreadmsg(entity.getUnreadmsg());
                    iterator.remove();
                }
            }
            list.add(sessionEntity);
        }



        // Being static, this can run before onActivityCreated has set the user id, so it falls
        // back to reading it from the application context.
        if (TextUtils.isEmpty(currentUserId)) {
            currentUserId = Constant.getUserId(LCWebApplication._context);
        }
        ArrayList<SessionEntity> sessionList = new ArrayList<SessionEntity>();
        sessionList.add(sessionEntity);
        ChatDBAdapter.getInstance().saveSession(sessionList,
                currentUserId, true);
    }

    /**
     * Reads all stored sessions for currentUserId off the main thread, then posts the swap and the
     * layout switch to uiHandler.
     */
    public void loadSessionData() {
        if (_activity==null)
            return;
        new Thread(new Runnable() {

            @Override
            public synchronized void run() {
                // Holds the list lock while reading; the contents are swapped on the main thread
                // under the same lock, which handleSession also locks on.
                synchronized (list) {
                    ChatDBAdapter.getInstance().clearSessionIdList();
                    final ArrayList<SessionEntity> sessionList = ChatDBAdapter
                            .getInstance().getSessionList(
                                    currentUserId);
                    // Posted before the message below on the same handler queue, so the list is
                    // filled before HANDLER_LOAD refreshes the adapter.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (list) {
                                list.clear();
                                list.addAll(sessionList);
                                ChatListCompare chatListCompare = new ChatListCompare();
                                Collections.sort(list, chatListCompare);
                            }
                            listItemsessionAdapter.notifyDataSetChanged();
                        }
                    });
                    // An empty database result shows the no-message layout; the posted swap above
                    // still clears the list in that case.
                    if (sessionList == null || sessionList.isEmpty()) {
                        Message msg = new Message();
                        msg.what = HANDLER_NOTIFY;
                        uiHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = HANDLER_LOAD;
                        uiHandler.sendMessage(msg);
                    }
                    return;
                }

            }
        }).start();



    }

    /**
     * Orders sessions with pinned ones first, then within each group by last time, newest first.
     */
    public static class ChatListCompare implements Comparator<Object> {

        @Override
        public int compare(Object lhs, Object rhs) {
            SessionEntity c1 = (SessionEntity) lhs;
            SessionEntity c2 = (SessionEntity) rhs;
            // time1 comes from rhs and time2 from lhs, which reverses the order: for lhs 100 and
            // rhs 200, "200".compareTo("100") is positive, so rhs sorts before lhs.
            String time1 = c2.getLastTime() + "";
            String time2 = c1.getLastTime() + "";
            if (c1.isTop() && c2.isTop()) {
                if (TextUtils.isEmpty(time1)) {
                    return -1;
                } else if (TextUtils.isEmpty(time2)) {
                    return 1;
                } else {
                    return time1.compareTo(time2);
                }

            } else if (c1.isTop()) {
                // Only lhs is pinned, so it sorts first.
                return -1;
            } else if (c2.isTop()) {
                return 1;
            } else {

                if (TextUtils.isEmpty(time1)) {
                    return -1;
                } else if (TextUtils.isEmpty(time2)) {
                    return 1;
                } else {
                    return time1.compareTo(time2);
                }
            }
        }

    }

    @Override
    public void onFailure(IOException e) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onActivityCreated, reaching the socket object with the
        // same user id and name.
        WebSocketService.getChartWebSocket(currentUserId,fullname).removeSessionListener(this);
        WebSocketService.getChartWebSocket(currentUserId,fullname).removeListener(this);
        // Drops queued layout messages and posted list swaps, which would otherwise touch views
        // after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        _activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        currentUserId = Constant.getUserId(LCWebApplication.getApp());
        // Reads the connection state directly, so the banner hides on resume without waiting for
        // onOpen.
        if (WebSocketService.getInstance().isConnected()){
            txt_socket_state.setVisibility(View.GONE);
        }
        // Every resume asks the server for recent sessions; a successful reply is saved and then
        // reloaded into the list.
        getSessionDate();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Marks the visible instance as current so onClick and loadSessionData use it.
        if (isVisibleToUser) {
            _activity = this;
        }
    }


    /**
     * 获取最近会话列表
     */
    public void getSessionDate() {
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        // The uid is read fresh from storage rather than taken from currentUserId.
        ajaxParams.put("uid", Constant.getUserId(LCWebApplication.getApp()));
        getDataFromServer(ajaxParams, UrlManager.CHATSESSION, GETSESSIONLIST);
    }

    /**
     * 获取会话群列表
     */
    public void getGroupListDate() {

        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("uid", Constant.getUserId(LCWebApplication.getApp()));
        getDataFromServer(ajaxParams, UrlManager.GROUPLIST, GETGROUPLIST);
    }

    /**
     * [获取网络端数据方法]
     */
    public void getDataFromServer(AjaxParamsHeaders ajaxParams,
                                  String path, final int getType) {
        // Each call builds its own client, sends the session cookie and user agent, and posts the
        // parameters; getType picks which parser handles a successful reply.
        final FinalHttp http = new FinalHttp();
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 配置http请求连接超时
        http.configTimeout(20 * 1000);
        http.post(path, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                // Failures only reach the base callback; the list and layout stay unchanged.
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);

                // Closes the shared progress dialog on every successful reply, whatever its result
                // code.
                DialogUtil.getInstance().close();

                try {
                    // A cookie returned by the server is copied into the WebView cookie store for
                    // MAIN_URL, so WebView requests there send it too.
                    if (!Tool.getResponeCookie(http).equals("")) {
                        CookieManager cm = CookieManager.getInstance();
                        cm.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(http));
                    }
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // Only res == 1 counts as success; otherwise the server's msg is logged and
                    // nothing is parsed.
                    if (jsonObject.getInt("res") == 1) {

                        if (getType == GETSESSIONLIST) {
                            parseSessionList(t.toString());
                        } else if (getType == GETGROUPLIST) {
                            parseGroupList(t.toString());

                        } else if (getType == GETGROUPMEMBERLIST) {
                            parseGroupMemberList(t.toString());

                        }


                    } else {
                        String retMsg = jsonObject.getString("msg");
                        Log.e("ChatSessionActivity", "" + retMsg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void parseSessionList(String json) {
        ArrayList<SessionEntity> sessionList = MethodService.getInstance().parserSessionListJson(json);
        // Saved before reloading, because loadSessionData reads only the database.
        ChatDBAdapter.getInstance().saveSession(sessionList, currentUserId, true);
        BadgerObserver.execute();
        // An empty reply leaves the current list and layout as they are.
        if (!sessionList.isEmpty()) {
            loadSessionData();
        }
    }

    private void parseGroupList(String json) {

        MethodService.getInstance().parserGroupListJson(json);
    }

    private void parseGroupMemberList(String json) {
        // This local list hides the static session list; only the database receives these members.
        ArrayList<GroupMemberEntity> list = MethodService.getInstance().parserGroupMemberListJson(json);
        ChatDBAdapter.getInstance().saveGroupMemberInfo(list, currentUserId);
    }

}
