/*
 * Shows the signed-in user's chat sessions and, on a second tab, their contacts with keyword
 * search, opening a chat room when a contact is tapped. Sessions live in the static list, which
 * three paths change: WebSocket pushes through handleSession, the static addSession, and
 * loadSessionData, which rebuilds the list from ChatDBAdapter. onResume reads the local database
 * first, then asks the server for sessions and groups; each successful reply is saved to the
 * database and triggers loadSessionData again. Background work reports to the UI by posting
 * HANDLER_LOAD or HANDLER_NOTIFY to uiHandler, which shows either the session list or the
 * empty-state layout.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.service.SessionChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.SegmentControlView;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MyLetterListView;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.shortcutbadger.util.BadgerObserver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSessionActivity extends BaseActivity implements AdapterView.OnItemClickListener, SegmentControlView.OnSegmentChangedListener, View.OnClickListener, TextWatcher, SessionChangeListener {

    /**
     * What codes for uiHandler. GETSESSIONLIST, GETGROUPLIST and GETGROUPMEMBERLIST are passed to
     * getDataFromServer, which uses them to pick the parser for a reply.
     */
    private final int HANDLER_LOAD = 1;
    private static final int HANDLER_NOTIFY = 2;
    private static final int GETSESSIONLIST = 3;
    private static final int GETGROUPLIST = 4;
    private static final int GETGROUPMEMBERLIST = 5;
    /**
     * Set in onCreate and onResume and cleared in onDestroy. loadSessionData does nothing while it
     * is null.
     */
    public static ChatSessionActivity _activity;
    ListView contact_listView, session_list;
    ContactAdapter listItemContactAdapter;
    /**
     * Static so that the static addSession and the WebSocket callback reach the same adapter and
     * list as the visible screen.
     */
    static SessionAdapter listItemsessionAdapter;
    MyLetterListView letterlist;
    /**
     * After handleSession or loadSessionData the list is ordered by ChatListCompare, newest first.
     * addSession appends without re-sorting.
     */
    static ArrayList<SessionEntity> list = new ArrayList<SessionEntity>();
    ArrayList<ContractEntity> contactList;
    ArrayList<ContractEntity> search_resultList;
    EditText edit_search;
    ImageView clearButton;
    ListView search_result_listView;
    RelativeLayout ll_no_data;
    /**
     * Makes loadContactData run only on the first switch to the contacts tab.
     */
    boolean isInitContact = false;
    /**
     * 0 is the sessions tab and 1 the contacts tab. onItemClick only acts on 1.
     */
    private int tabIndex = 0;
    RelativeLayout sessionLayout, noMsgLayout;
    /**
     * Static so addSession can save under the current user even when no instance exists.
     * addSession reloads the id from the application context when it is empty.
     */
    static String currentUserId, fullname;
    /**
     * Paging values that getDate sends as decimal strings, for example "1" and "20".
     */
    int currentPage = 1;
    int pageSize = 20;
    SegmentControlView switchButton;
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * The process-wide loader, initialised in onCreate with the default configuration.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Placeholder image for loading, an empty URI and failure, with memory and disc caching.
     */
    DisplayImageOptions options;
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);
        sessionLayout = findViewById(R.id.sessionlayout);
        noMsgLayout = findViewById(R.id.ll_no_msg);
        noMsgLayout.setVisibility(View.GONE);
        // Both values must be read before the WebSocket lookup below, which takes them as
        // arguments. onDestroy uses the same pair to unregister.
        currentUserId = Constant.getUserId(this);
        fullname = Constant.getValue(this, "full_name");
        // Registers this activity so WebSocket session updates arrive in handleSession.
        WebSocketService.getChartWebSocket(currentUserId, fullname).addSessionListener(this);
        switchButton = findViewById(R.id.scv);
        switchButton.setOnSegmentChangedListener(this);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img)
                .showImageForEmptyUri(R.drawable.squer_img)
                .showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
                .build();

        ((TextView) findViewById(R.id.txt_patient_name)).setText(getIntent().getExtras().getString("title"));
        contact_listView = findViewById(R.id.contact_list_view);
        session_list = findViewById(R.id.session_list);
        search_result_listView = findViewById(R.id.search_result);
        contactList = new ArrayList<ContractEntity>();
        // A fresh list replaces any earlier static contents, and the adapter is bound to this
        // exact object. loadSessionData later clears and refills it in place, so the adapter keeps
        // seeing its entries.
        list = new ArrayList<SessionEntity>();
        listItemsessionAdapter = new SessionAdapter(this, list);
        listItemContactAdapter = new ContactAdapter(this, contactList);
        contact_listView.setAdapter(listItemContactAdapter);
        session_list.setAdapter(listItemsessionAdapter);
        search_result_listView.setOnItemClickListener(this);
        contact_listView.setOnItemClickListener(this);
        session_list.setOnItemClickListener(this);
        letterlist = findViewById(R.id.myLetterListView);
        // The screen starts on the sessions tab, with the contact list and letter index hidden.
        session_list.setVisibility(View.VISIBLE);
        contact_listView.setVisibility(View.GONE);
        session_list.requestFocus();
        letterlist.setVisibility(View.GONE);
        ll_no_data = findViewById(R.id.ll_no_data);
        edit_search = findViewById(R.id.edit_search);
        edit_search.addTextChangedListener(this);
        clearButton = findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);
        // Published last, after every view and adapter it might be asked to use is set up.
        _activity = this;
    }

    /**
     * Sorts the shared session list newest first with ChatListCompare. It does not notify the
     * adapter.
     */
    class MyRunnable implements Runnable {
        @Override
        public void run() {
            ChatListCompare comparator1 = new ChatListCompare();
            Collections.sort(list, comparator1);
        }
    }

    /**
     * All three lists share this listener. On the contacts tab the tapped position indexes the
     * search results while they are non-empty, otherwise the full contact list. The contact's full
     * name and id go to NewRcsttChatRoomActivity as "userName" and "uid". Taps on the sessions tab
     * do nothing.
     */
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long id) {
        Intent intent = new Intent(this, NewRcsttChatRoomActivity.class);
        switch (tabIndex) {
            case 0:
                break;
            case 1:
                // A non-empty search_resultList means the search list is showing. The clear button
                // sets it back to null.
                if (search_resultList != null && search_resultList.size() > 0) {
                    ContractEntity entity = search_resultList.get(position);
                    startActivity(intent.putExtra("userName", entity.getFullname()).putExtra("uid", entity.getId()));
                } else {
                    ContractEntity entity = contactList.get(position);
                    startActivity(intent.putExtra("userName", entity.getFullname()).putExtra("uid", entity.getId()));
                }
                break;
        }
    }

    /**
     * Swaps which list is visible for the chosen tab and refreshes its adapter.
     */
    @Override
    public void onSegmentChanged(int currentIndex) {
        this.tabIndex = currentIndex;
        if (currentIndex == 0) {
            session_list.setVisibility(View.VISIBLE);
            contact_listView.setVisibility(View.GONE);
            letterlist.setVisibility(View.GONE);
            listItemsessionAdapter.notifyDataSetChanged();
        } else if (currentIndex == 1) {
            // The flag is set right after the load thread starts, not when it finishes, so a quick
            // tab switch back and forth does not start a second load.
            if (!isInitContact) {
                loadContactData();
                isInitContact = true;
            }
            session_list.setVisibility(View.GONE);
            contact_listView.setVisibility(View.VISIBLE);
            letterlist.setVisibility(View.GONE);
            listItemContactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the user's contacts from the local database on a background thread and sorts them by
     * pinyin. The adapter is updated on the UI thread only when at least one contact came back.
     */
    public void loadContactData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uid = Constant.getUserId(ChatSessionActivity.this);
                contactList = ChatDBAdapter.getInstance().getContactList(uid);
                ChatSessionActivity.NameCompare comparator1 = new ChatSessionActivity.NameCompare();
                Collections.sort(contactList, comparator1);
                // A final copy for the UI runnable, since the field can be reassigned before the
                // runnable runs.
                final ArrayList<ContractEntity> listContact = contactList;
                if (contactList != null && contactList.size() > 0) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            listItemContactAdapter.setList(listContact);
                            listItemContactAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Built on the main thread while the activity is constructed, so messages from the background
     * loaders and the WebSocket callback are handled on the main thread.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOAD:
                    sessionLayout.setVisibility(View.VISIBLE);
                    noMsgLayout.setVisibility(View.GONE);
                    // The handler already runs on the main thread, so this executes at once. If
                    // the adapter is null it is rebuilt around the current list.
                    runOnUiThread(new Runnable() {

                                      @Override
                                      public void run() {
                                          if (null != listItemsessionAdapter)
                                              listItemsessionAdapter.notifyDataSetChanged();
                                          else {
                                              listItemsessionAdapter = new SessionAdapter(ChatSessionActivity.this, list);
                                              session_list.setAdapter(listItemsessionAdapter);
                                          }
                                      }
                                  }
                    );
                    break;
                // No sessions at all: show the empty-state layout instead of the list.
                case HANDLER_NOTIFY:

                    sessionLayout.setVisibility(View.GONE);
                    noMsgLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Setting the text to "" fires afterTextChanged with an empty key, which hides both lists.
        // The lines after it then null the results and show the contact list again.
        switch (v.getId()) {
            case R.id.clear_button: {
                edit_search.setText("");
                search_resultList = null;
                search_result_listView.setVisibility(View.GONE);
                contact_listView.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable searchKeyWord) {
        // Reads the field rather than the Editable argument and trims it, so a key of only spaces
        // counts as empty. An empty key hides both lists; a non-empty one starts a search.
        String searchKey = edit_search.getText().toString().trim();
        if (!TextUtils.isEmpty(searchKey)) {
            searchData(searchKey);
        } else {
            search_result_listView.setVisibility(View.GONE);
            contact_listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleSession(SessionEntity entity) {
        synchronized (list) {
        if (list != null && list.size() > 0) {
            HashMap<String, SessionEntity> sessionIdListHash = ChatDBAdapter.getInstance().getSessionIdList();
            Iterator<SessionEntity> iterator = list.iterator();
            // Java monitors are reentrant, so locking list again on the same thread does not
            // block.
            synchronized (list) {
                while (iterator.hasNext()) {
                    SessionEntity sessionEntity = iterator.next();
                    if (sessionEntity.getSessionId().equals(entity.getSessionId())) {
                        // The unread count is carried over from the old entry only when someone
                        // else sent the message. For a message the user sent, the incoming entity
                        // keeps its own count.
                        if (!TextUtils.isEmpty(entity.getSenderId()) && !entity.getSenderId().equals(ChatSessionActivity.currentUserId)) {//如果消息发送者不是自己，就增加一条未读信息
                            int num = sessionEntity.getUnreadmsg();
                            // Example: the old entry has 3 unread and another user's message
                            // arrives with chatType 1, so the new entity gets 4. With chatType 5
                            // and unreadState 0 it gets 2 instead. With chatType 5 and any other
                            // unreadState, its own count is kept.
                            if (entity.getChatType() != 5) {
                                entity.setUnreadmsg(num + 1);
                            } else {
                                if (entity.getChatType() == 5) {
                                    if (entity.getUnreadState() == 0) {
                                        entity.setUnreadmsg(num - 1);
                                    }
                                }
                            }
                        }
                        //对比SessionId如果已经存在，删除原来的数据
                        iterator.remove();
                    }
                }
            }
        } else {
            // First session in an empty list: a message from another user starts at 1 unread.
            if (!TextUtils.isEmpty(entity.getSenderId()) && !entity.getSenderId().equals(ChatSessionActivity.currentUserId)) {//如果消息发送者不是自己，就增加一条未读信息
                entity.setUnreadmsg(1);
            }
        }
        list.add(entity);


        ChatListCompare comparator1 = new ChatListCompare();
        Collections.sort(list, comparator1);
        }
        // Posted after the lock is released. The handler then refreshes the adapter on the main
        // thread.
        Message msg = new Message();

        msg.what = HANDLER_LOAD;

        uiHandler.sendMessage(msg);

    }

    public void searchData(final String keyWord) {
        // Each keystroke starts its own search thread against the local contacts, sorted by
        // pinyin.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String uid = Constant.getUserId(ChatSessionActivity.this);
                search_resultList = ChatDBAdapter.getInstance().searchContactList(uid, keyWord);
                ChatSessionActivity.NameCompare comparator2 = new ChatSessionActivity.NameCompare();
                Collections.sort(search_resultList, comparator2);
                final ArrayList<ContractEntity> listContact = search_resultList;
                // An empty result leaves the current lists as they are. The adapter and
                // onItemClick both read the search_resultList field, so they index the same result
                // list.
                if (search_resultList != null && search_resultList.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            search_result_listView.setVisibility(View.VISIBLE);
                            contact_listView.setVisibility(View.GONE);
                            ContactAdapter adapter = new ContactAdapter(ChatSessionActivity.this, search_resultList);
                            search_result_listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds a session entity from the arguments and puts it in the static list, replacing any
     * entry with the same id, then saves it to the database. It does not sort or notify the
     * adapter, so the screen shows it only after a later refresh.
     */
    public static void addSession(String msgHeadId, String content, String sessionName, String senderId, String senderName, long sessionTime, int sessionType, int chatType, int unreadMsg) {
        SessionEntity entity = new SessionEntity();
        entity.setSessionId(msgHeadId);
        entity.setContent(content);
        entity.setSessionName(sessionName);
        entity.setSenderId(senderId);
        entity.setSenderName(senderName);
        entity.setLastTime(sessionTime);
        entity.setSessiontType(sessionType);
        entity.setChatType(chatType);
        entity.setUnreadmsg(unreadMsg);
        //对比SessionId如果已经存在，删除原来的数据
        Iterator<SessionEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            SessionEntity sessionEntity = iterator.next();
            if (sessionEntity.getSessionId().equals(msgHeadId)) {
                // An existing entry's unread count wins over the unreadMsg argument. For example,
                // with 2 unread on record and unreadMsg 0, the entry is kept and saved with 2.
                // With no existing entry, the argument is used.
                entity.setUnreadmsg(sessionEntity.getUnreadmsg());
                iterator.remove();
            }
        }
        list.add(entity);
        // The static id is empty if the activity was never created. In that case it is read
        // through the application context.
        if (TextUtils.isEmpty(currentUserId)) {
            currentUserId = Constant.getUserId(LCWebApplication._context);
        }
        ArrayList<SessionEntity> entities = new ArrayList<>();
        entities.add(entity);
        ChatDBAdapter.getInstance().saveSession(entities, currentUserId, true);
    }

    /**
     * Orders sessions newest first. The operands are swapped, so o1 is compared as cc2's time and
     * o2 as cc1's. Example: times 200 and 100 give "100".compareTo("200"), which is negative, so
     * the 200 entry sorts first. Being a string comparison, it agrees with numeric order when both
     * times have the same number of digits.
     */
    public static class ChatListCompare implements Comparator<Object> {
        public int compare(Object o1, Object o2) {
            SessionEntity cc1 = (SessionEntity) o1;
            SessionEntity cc2 = (SessionEntity) o2;
            String pinyin1 = String.valueOf(cc2.getLastTime());
            String pinyin2 = String.valueOf(cc1.getLastTime());
            if (TextUtils.isEmpty(pinyin1)) return -1;
            if (TextUtils.isEmpty(pinyin2)) return 1;
            return pinyin1.compareTo(pinyin2);
        }
    }

    /**
     * Ascending by pinyin, with null pinyin first. Example: null and "li" gives -1, so null sorts
     * before "li". Two nulls compare equal.
     */
    public static class NameCompare implements Comparator<Object> {
        public int compare(Object o1, Object o2) {
            ContractEntity cc1 = (ContractEntity) o1;
            ContractEntity cc2 = (ContractEntity) o2;
            String pinyin1 = cc1.getPinyin();
            String pinyin2 = cc2.getPinyin();
            if (pinyin1 != null && pinyin2 != null) {
                return pinyin1.compareTo(pinyin2);
            } else if (pinyin1 != null && pinyin2 == null) {
                return 1;
            } else if (pinyin1 == null && pinyin2 != null) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Rebuilds the session list from the database on a background thread while holding the list
     * lock, so handleSession waits instead of seeing a half-built list. The list is cleared and
     * refilled in place, sorted, and then HANDLER_LOAD or HANDLER_NOTIFY is posted depending on
     * whether anything was found.
     */
    public void loadSessionData() {
        if (_activity == null)
            return;
        new Thread(new Runnable() {
            public synchronized void run() {
                synchronized (list) {
                    // The cached session-id map is cleared before sessions are read and fetched
                    // after, and the group filter below tests against it.
                    ChatDBAdapter.getInstance().clearSessionIdList();
                    ArrayList<SessionEntity> list_entity = ChatDBAdapter.getInstance().getSessionList(currentUserId);
                    HashMap<String, SessionEntity> sessionIdListHash = ChatDBAdapter.getInstance().getSessionIdList();
                    ArrayList<GroupInfoEntity> groupList = ChatDBAdapter.getInstance().getGroupList(currentUserId);
                    list.clear();

                    // Every group with no session record yet becomes a session of type 2, named
                    // after the group and timed by its creation time, so new groups still show up.
                    if (groupList != null) {
                        for (GroupInfoEntity info : groupList) {
                            String groupName = info.getGroupName();
                            String gid = info.getGroupId();
                            Long lastTime = info.getCreateTime();
                            SessionEntity sessionEntity = new SessionEntity();
                            sessionEntity.setSessionId(gid);
                            sessionEntity.setSessionName(groupName);
                            sessionEntity.setLastTime(lastTime);
                            sessionEntity.setSessiontType(2);
                            //群组还没有会话记录时才加入列表
                            if (sessionIdListHash.get(info.getGroupId()) == null) {
                                list.add(sessionEntity);
                            }
                        }
                    }
                    // Stored sessions are appended after the group placeholders, then the whole
                    // list is sorted newest first.
                    list.addAll(list_entity);
                    ChatSessionActivity.ChatListCompare comparator1 = new ChatSessionActivity.ChatListCompare();
                    Collections.sort(list, comparator1);
                    if (list != null && list.size() > 0) {
                        Message msg = new Message();
                        msg.what = HANDLER_LOAD;
                        uiHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = HANDLER_NOTIFY;
                        uiHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        _activity = this;
        loadSessionData();
        getSessionDate();
        getGroupListDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebSocketService.getChartWebSocket(currentUserId, fullname).removeSessionListener(this);
        uiHandler.removeCallbacksAndMessages(null);
        _activity = null;
    }

    /**
     * Posts the search keyword and page to the member endpoint. With res 1, the "data" array is
     * parsed into contacts and saved to the database; otherwise the server's msg is shown as a
     * toast. The adapter is not refreshed here.
     */
    public void getDate() {
        final AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("docid", Constant.getUserId(this));
        params.put("keyword", edit_search.getText().toString().trim());
        params.put("pageIndex", "" + currentPage);
        params.put("pageSize", "" + pageSize);
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 1000 * 20 is a 20,000 ms timeout.
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.GETALLMEMBER, params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        DialogUtil.getInstance().close();
                        Tool.showToast(ChatSessionActivity.this, "数据请求失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        DialogUtil.getInstance().close();
                        try {
                            // Copies a non-empty response cookie into the WebView CookieManager
                            // for MAIN_URL, so the web pages share the session.
                            String cookie = Tool.getResponeCookie(fh);
                            if (!cookie.equals(""))
                                CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                            JSONObject object = new JSONObject(t.toString());
                            if (object.getInt("res") == 1) {
                                ArrayList<ContractEntity> contactList = new Gson().fromJson(object.getString("data"), new TypeToken<ArrayList<ContractEntity>>() {
                                }.getType());
                                ChatDBAdapter.getInstance().saveContact(contactList, currentUserId);
                            } else
                                Tool.showToast(ChatSessionActivity.this, object.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Tool.showToast(ChatSessionActivity.this, "数据请求失败，请检查网络");
                        }
                    }
                }
        );
    }

    /**
     * Requests the user's sessions. A reply with res 1 goes to parseSessionList.
     */
    public void getSessionDate() {
        final AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        getDataFromServer(params, UrlManager.CHATSESSION, GETSESSIONLIST);
    }

    /**
     * Requests the user's groups. A reply with res 1 goes to parseGroupList.
     */
    public void getGroupListDate() {
        final AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        getDataFromServer(params, UrlManager.GROUPLIST, GETGROUPLIST);
    }

    /**
     * Requests members of group gid. A reply with res 1 goes to parseGroupMemberList.
     */
    public void getGroupMemberListDate(String gid) {
        final AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("gid", gid);
        getDataFromServer(params, UrlManager.GROUPMEMBERLIST, GETGROUPMEMBERLIST);
    }

    /**
     * Shared POST helper that sends the cookie and User-Agent headers with a 20 s timeout.
     * Failures are passed to the superclass and nothing else is done. On success the response
     * cookie is copied to the WebView, res must equal 1, and the full response text, not just its
     * data field, goes to the parser chosen by getType. Any other res is only logged, and a
     * JSONException only prints its stack trace.
     */
    public void getDataFromServer(AjaxParamsHeaders params, String url, final int getType) {
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(url, params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);

                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        DialogUtil.getInstance().close();
                        try {
                            String cookie = Tool.getResponeCookie(fh);
                            if (!cookie.equals(""))
                                CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                            JSONObject object = new JSONObject(t.toString());
                            if (object.getInt("res") == 1) {
                                if (getType == GETSESSIONLIST) {
                                    parseSessionList(t.toString());
                                } else if (getType == GETGROUPLIST) {
                                    parseGroupList(t.toString());
                                } else if (getType == GETGROUPMEMBERLIST) {
                                    parseGroupMemberList(t.toString());
                                }

                            } else
                                Log.e("ChatSessionActivity", "" + object.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Saves the parsed sessions, updates the badge through BadgerObserver, and reloads the list
     * from the database only when at least one session came back.
     */
    private void parseSessionList(String json) {
        ArrayList<SessionEntity> sessionList = MethodService.getInstance().parserSessionListJson(json);
        ChatDBAdapter.getInstance().saveSession(sessionList, currentUserId, true);
        BadgerObserver.execute();
        if (sessionList.size() > 0) {
            loadSessionData();
        }
    }

    /**
     * The parser's return value is not kept here. loadSessionData then reads groups from
     * ChatDBAdapter and always rebuilds the list.
     */
    private void parseGroupList(String json) {
        MethodService.getInstance().parserGroupListJson(json);
        loadSessionData();
    }

    /**
     * Saves the parsed members under the current user. No view is refreshed.
     */
    private void parseGroupMemberList(String json) {
        ArrayList<GroupMemberEntity> memberList = MethodService.getInstance().parserGroupMemberListJson(json);
        ChatDBAdapter.getInstance().saveGroupMemberInfo(memberList, currentUserId);
    }

}
