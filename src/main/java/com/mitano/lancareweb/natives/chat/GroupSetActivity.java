/*
 * Android screen for one chat group's settings. It reads the group id, name and nickname state
 * from the launching intent. On every resume it reloads the member list and the group's flags from
 * the server, then caches the members in the local chat database. It lets the user toggle nickname
 * display, message receipt and session pinning, search members, open related screens, view a
 * member's card, and leave or dismiss the group. The fields isreceive, istop and isGroupMaker are
 * filled by the member-list load and then read by the toggle and exit handlers, so those handlers
 * act on defaults until the first load succeeds.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.CDialog;
import com.mitano.lancareweb.dialog.GroupUserCodeDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatPublicEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.home.HomeMainActivity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.HttpUtil;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.MyGrideView;
import com.http.RetrofitHttp.HttpHelper;
import com.http.RetrofitHttp.service.ChatJsonService;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 群设置
 *
 * 参数：gid 群组id，gName 群组名称，fullnickname 昵称，nickname_open 是否打开昵称
 */
public class GroupSetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {
    /**
     * Static handle to the live instance: set in onCreate and cleared in onDestroy, so other code
     * must check it for null before use.
     */
    static GroupSetActivity _activity;

    private LinearLayout backButton;

    private ScrollView scrollView;

    private TextView titleTextView;

    private TextView moreText;

    private TextView chat_group_name;

    private RelativeLayout chat_public_layout;

    private TextView chat_group_name_txt;

    private TextView chat_group_default_txt;

    private MyGrideView memberGridView;

    GroupMemberAdpter adpter;

    private EditText memberFindEt;

    /**
     * Backing list handed to the grid adapter; loadMemberList refills it with at most the first
     * ten members.
     */
    private ArrayList<GroupMemberEntity> members = new ArrayList<GroupMemberEntity>();

    /**
     * Set by checkMauth from the server result: res 1 gives true, res 0 gives false, and any other
     * value leaves it unchanged.
     */
    private boolean isEdit;

    private String groupId;

    private String group_docid;

    private String group_doctname = "";

    /**
     * Replaced by the "gName" extra whenever extras exist; if extras exist but lack that key,
     * Bundle.getString returns null and the name becomes null.
     */
    private String groupName = "讨论组";

    private String currentId;

    private String currentName;

    public TextView ac_group_exit_group;

    public TextView txt_group_nackname;//昵称

    /**
     * Both default to "" when absent from the extras; the nickname switch starts checked only when
     * nickname_open is exactly "1".
     */
    String fullnickname = "";
    String nickname_open = "";

    RelativeLayout rl_nickname_setting;


    SwitchButton ac_switch_nicmname;
    SwitchButton ac_switch_imgrecvgroupmsg;
    SwitchButton ac_switch_istop;

    /**
     * Blocks a second nickname request while one is in flight; the failure, success and
     * parse-error branches reset it.
     */
    boolean isNicknameRequesting = false;

    /**
     * Receive flag: 1 means messages are received and the switch is shown unchecked; other values
     * show it checked. It starts at 1 and is refreshed by the member-list load.
     */
    int isreceive = 1;

    /**
     * Pin flag: 1 means the session is pinned and the switch is checked; 2 means not pinned, which
     * is the starting value.
     */
    int istop = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupset);
        // Keeps the screen on while this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Extras are read only when present; without them groupId stays null and groupName keeps
        // its default.
        if (getIntent().getExtras()!=null){
            groupId = getIntent().getExtras().getString("gid");
            groupName = getIntent().getExtras().getString("gName");
            fullnickname = getIntent().getExtras().getString("fullnickname", "");
            nickname_open = getIntent().getExtras().getString("nickname_open", "");
        }
        // The current user id is sent as uid in requests, used to skip the user's own entry in
        // onItemClick, and passed to the socket and database calls on exit.
        currentId = Constant.getUserId(this);
        currentName = Constant.getValue(this, "full_name");
        titleTextView = (TextView) findViewById(R.id.txt_patient_name);
        ((TextView)findViewById(R.id.groupnamecontent)).setHint(groupName);
        ac_group_exit_group = (TextView) findViewById(R.id.ac_group_exit_group);
        backButton = (LinearLayout) findViewById(R.id.back_button);
        _activity = this;
        scrollView = (ScrollView) findViewById(R.id.sl_main);
        moreText = (TextView) findViewById(R.id.more_button);
        moreText.setOnClickListener(this);
        memberGridView = (MyGrideView) findViewById(R.id.showallphoto_myGrid);
        adpter = new GroupMemberAdpter(this, members);
        memberGridView.setAdapter(adpter);
        // Tapping a member's head image fetches that member's card from the server and shows it in
        // a dialog.
        adpter.setOnClickHeadImageListener(new GroupMemberAdpter.OnClickHeadImageListener() {
            @Override
            public void OnClick(String userID) {
                isShowDialog(userID);
            }
        });
        backButton.setOnClickListener(this);
        memberFindEt = (EditText) findViewById(R.id.member_find_et);
        memberFindEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Both the keyboard's search action and IME_NULL (a hardware Enter key) lead into
                // the same search branch.
                switch(actionId){
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_NULL:
                        // For a hardware Enter, only the ACTION_DOWN event runs the search, so the
                        // matching key-up cannot start a second search; the key-up is still
                        // consumed.
                        if (actionId == EditorInfo.IME_NULL && keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                            return true;
                        }
                        String query = memberFindEt.getText().toString();
                        // Queries shorter than two characters are rejected with a toast. For
                        // example, a single character gives length 1 and opens nothing; returning
                        // true keeps the editor from acting on the key.
                        if( query.length() < 2){
                            Utils.showTextToast(GroupSetActivity.this, "请至少输入两个汉字搜索");
                            return true;
                        }
                        //点击搜索的时候隐藏软键盘
                        if(!TextUtils.isEmpty(query)){
                            InputMethodManager imm = (InputMethodManager) memberFindEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Hides the soft keyboard before the results screen opens.
                            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                        }
                        findMember(query);
                        return true;

                }

                // Any other editor action returns false, so the EditText handles it normally.
                return false;
            }
        });
        txt_group_nackname = findViewById(R.id.txt_group_nackname);
        ac_switch_nicmname = findViewById(R.id.ac_switch_nicmname);
        ac_switch_imgrecvgroupmsg = findViewById(R.id.ac_switch_imgrecvgroupmsg);
        ac_switch_istop = findViewById(R.id.ac_switch_istop);

        chat_group_name = (TextView) findViewById(R.id.chat_group_name);
        chat_group_name_txt = (TextView) findViewById(R.id.chat_group_name_txt);
        chat_group_default_txt = (TextView) findViewById(R.id.chat_group_default_txt);
        chat_public_layout = (RelativeLayout) findViewById(R.id.chat_public_layout);
        chat_public_layout.setOnClickListener(this);
        chat_group_name.setText(groupName);

        txt_group_nackname.setText(fullnickname);
        // For example, "1" starts the switch checked, while "" or "0" starts it unchecked.
        ac_switch_nicmname.setChecked(nickname_open.equals("1"));


        rl_nickname_setting = findViewById(R.id.rl_nickname_setting);
        rl_nickname_setting.setOnClickListener(this);

        ac_group_exit_group.setOnClickListener(this);

        // All three switches share one touch handler, which decides each switch's checked state
        // itself.
        ac_switch_nicmname.setOnTouchListener(this);
        ac_switch_imgrecvgroupmsg.setOnTouchListener(this);
        ac_switch_istop.setOnTouchListener(this);
    }

    /*
    查询群成员
     */
    private void findMember(String query) {
        // An empty query shows a toast; a non-empty one opens MemberFindActivity with the group id
        // and the query text.
        if(!TextUtils.isEmpty(query)){
            Intent intent = new Intent(this, MemberFindActivity.class);
            intent.putExtra("MEMBER_GROUP_ID", groupId);
            intent.putExtra("QUERY_STR", query);
            startActivity(intent);

        } else {
            Toast.makeText(this, getString(R.string.member_find_search_no_query), Toast.LENGTH_LONG).show();
        }
    }

    /*
       清除搜索的关键字
        */
    public void cleanText(View v) {
        // Empties the search field; it takes a View so it can serve as a click handler.
        memberFindEt.setText("");
    }

    /*统一处理3个开关*/
    @Override
    public boolean onTouch(View v, MotionEvent event){
        // Only ACTION_UP sends a request, so one tap makes one call. Returning true for every
        // event consumes it, so the SwitchButton never toggles itself; its checked state changes
        // only in the request callbacks below.
        if(event.getAction() == MotionEvent.ACTION_UP){
            // The value to send is the opposite of the switch's current look: a checked switch
            // sends "2" and an unchecked one sends "1". Only the nickname branch uses it.
            String nicknameShow = ((SwitchButton)v).isChecked()? "2":"1";
            switch (v.getId()){
                case R.id.ac_switch_nicmname: //昵称
                    setNickNameShow(nicknameShow);
                    break;
                case R.id.ac_switch_imgrecvgroupmsg: //接收群消息
                    // The receive toggle is driven by the isreceive field, not the switch:
                    // isreceive 1 requests "2", and any other value, including 0 when the server
                    // omitted it, requests "1".
                    if(isreceive == 1) {
                        setGroupReceive("2");
                    } else {
                        setGroupReceive("1");
                    }
                    break;
                case R.id.ac_switch_istop: //置顶
                    // Flips the stored pin flag: istop 2 requests 1, and any other value requests
                    // 2. For example, istop 0 from a missing field requests 2.
                    int istop1 = istop == 2? 1:2;
                    requestSwitchTop(istop1);
                    break;
            }
        }
        return true;
    }

    /*
        设置群昵称
         */
    public void setNickNameShow(final String setnicknameshow) {

        // Returns without any feedback while an earlier nickname request is still pending.
        if(isNicknameRequesting) return;
        isNicknameRequesting = true;
        DialogUtil.getInstance().show(this, "设置中...");
        AjaxParamsHeaders param = new AjaxParamsHeaders();
        param.put("gid", groupId);
        param.put("setnicknameshow", setnicknameshow);
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        // Timeout of 20 seconds, given in milliseconds.
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.SETNICKNACKSHOW, param, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
                isNicknameRequesting = false;
                // On a network failure the switch is put back to its state before the tap: "2" was
                // sent only when the switch was checked, so it is checked again.
                if(setnicknameshow.equals("2")){
                    ac_switch_nicmname.setChecked(true);
                }else{
                    ac_switch_nicmname.setChecked(false);
                }

                DialogUtil.getInstance().close();
                Tool.showToast(GroupSetActivity.this, "数据请求失败，请检查网络");

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    // When the response carries a non-empty cookie, it is copied into the WebView
                    // CookieManager under the app's main URL, so web pages use the same session as
                    // these native requests.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(
                                LCWebApplication.MAIN_URL,
                                Tool.getResponeCookie(fh));
                    }
                    isNicknameRequesting = false;
                    JSONObject result = new JSONObject(t.toString());
                    // res 1 moves the switch to the requested state ("2" makes it unchecked, "1"
                    // makes it checked); any other res restores the old state. Both paths show the
                    // server's msg text.
                    if(result.getInt("res") == 1){
                        if(setnicknameshow.equals("2")){
                            ac_switch_nicmname.setChecked(false);
                        }else{
                            ac_switch_nicmname.setChecked(true);
                        }
                        Tool.showToast(GroupSetActivity.this, result.getString("msg"));
                    }else{
                        if(setnicknameshow.equals("2")){
                            ac_switch_nicmname.setChecked(true);
                        }else{
                            ac_switch_nicmname.setChecked(false);
                        }
                        Tool.showToast(GroupSetActivity.this, result.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    isNicknameRequesting = false;
                    // A body that does not parse as JSON, or lacks res or msg, is treated like a
                    // network failure: the switch is restored and a toast is shown.
                    if(setnicknameshow.equals("2")){
                        ac_switch_nicmname.setChecked(true);
                    }else{
                        ac_switch_nicmname.setChecked(false);
                    }

                    DialogUtil.getInstance().close();
                    Tool.showToast(GroupSetActivity.this, "数据请求失败，请检查网络");
                }

            }
        });

    }

    /**
     * 会话置顶接口
     *
     * @param istop
     */
    private void requestSwitchTop(final int istop) {
        // Sends the requested pin value and the group id through the JSON service; the switch and
        // the field change only on success.
        DialogUtil.getInstance().show(this, "设置中...");
        ChatJsonService.Factory.create().setSessionTop(String.valueOf(istop), groupId, "2")
                .enqueue(new ResultCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        DialogUtil.getInstance().close();
                        // The parameter shadows the field, so the qualified name is needed to
                        // store the new value. The switch is then checked for any value except 2.
                        GroupSetActivity.this.istop = istop;
                        ac_switch_istop.setChecked((GroupSetActivity.this.istop == 2)?false:true);
                    }

                    @Override
                    public void onResFailure(Object o, String message) {
                        // On a server rejection or a transport failure, istop and the switch keep
                        // their old values, and only a toast is shown.
                        super.onResFailure(o, message);
                        DialogUtil.getInstance().close();
                        Tool.showToast(GroupSetActivity.this, "数据请求失败，请检查网络");
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        super.onFailure(call, t);
                        DialogUtil.getInstance().close();
                        Tool.showToast(GroupSetActivity.this, "数据请求失败，请检查网络");
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads members, owner status, notice and switch states every time the screen comes
        // back, for example after returning from a member or notice screen.
        getGroupMemberListDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the static handle so nothing reaches a destroyed activity through it.
        _activity = null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                GroupSetActivity.this.finish();
                break;
            case R.id.more_button:
                // Opens the full member list, passing the group id and name.
                startActivity(new Intent(GroupSetActivity.this, MoreMemberListActivity.class)
                        .putExtra("gid", groupId)
                        .putExtra("gName", groupName));
                break;
            case R.id.ac_group_exit_group:
                showExitGroupDialog();
                break;
            case R.id.rl_nickname_setting:
                // Opens nickname editing, passing the current nickname under the key "gName".
                startActivity(new Intent(GroupSetActivity.this, EditGroupNickNameActivity.class)
                        .putExtra("gid", groupId)
                        .putExtra("gName", fullnickname));
                break;
            case R.id.chat_public_layout:
                // Opens the notice list for this group.
                Intent intent = new Intent(GroupSetActivity.this, GroupNoticeListActivity.class);
                intent.putExtra("gid", groupId);

                startActivity(intent);

                break;

        }
    }

    /**
     * True when the member-list response reports isowner 1. It picks the button text, the confirm
     * message and the endpoint (dismiss or exit). It stays false until a load succeeds, so exiting
     * before then takes the ordinary exit path.
     */
    private boolean isGroupMaker = false;

    /**
     * 退出群聊对话框
     */
    private void showExitGroupDialog() {
        // The confirm dialog calls requestExitGroup only when the user presses confirm.
        String message = isGroupMaker ? "您确定要解散并退出本群吗?" : "您确定要退出本群吗?";
        new CDialog.Builder(this).title("提示").message(message).
                cancel("取消").setOnConfirmListener("确定", (dialog, which) -> {
            requestExitGroup();
        }).create().show();
    }

    /**
     * 退群接口
     */
    private void requestExitGroup() {
        DialogUtil.showLoadDataDialog(this);
        // An owner dismisses the whole group, and any other member simply leaves it; both calls
        // return the same result type.
        Call<HttpResult<Map<String, String>>> call = isGroupMaker ? HttpHelper.getJsonService().dismissGroup(groupId) :
                HttpHelper.getJsonService().exitGroup(groupId);
        call.enqueue(new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (isGroupMaker) {
                    // Announces the change over the WebSocket, with code 3 for a dismiss and 1 for
                    // an exit, along with the user and group ids.
                    WebSocketService.getInstance().sendGroupManager(currentId, 3, groupId);
                } else {
                    WebSocketService.getInstance().sendGroupManager(currentId, 1, groupId);
                }
                // Deletes the local chat session for this group, closes the chat room if it is
                // open, tells the home screen about the group, and then finishes this screen.
                ChatDBAdapter.getInstance().delSessionByMsgId(currentId, groupId);
                DialogUtil.getInstance().close();
                if (NewRcsttChatRoomActivity.getInstance() != null)
                    NewRcsttChatRoomActivity.getInstance().finish();
                if (HomeMainActivity._activity != null)
                    HomeMainActivity._activity.setHallDislog(groupId);
                finish();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                // A transport failure keeps the user in the group screen with a toast; nothing
                // local is deleted.
                DialogUtil.getInstance().close();
                com.mitano.lancareweb.util.Utils.showTextToast(GroupSetActivity.this, "数据请求失败，请检查网络!");
            }
        });
    }

    /**
     * 检查编辑权限
     */
    private void checkMauth() {
        HttpHelper.getJsonService().checknMauth(groupId).enqueue(new Callback<HttpResult>() {
            @Override
            public void onResponse(Call<HttpResult> call, Response<HttpResult> response) {
                // Non-2xx responses and failures change nothing except the toasts; a null body
                // shows a data-error toast.
                if (response.isSuccessful()) {
                    HttpResult result = response.body();
                    if (result != null) {
                        if (result.getRes() == 1) {
                            isEdit = true;
                        } else if (result.getRes() == 0) {
                            isEdit = false;
                        }
                    } else {
                        Toast.makeText(GroupSetActivity.this, getResources().getString(R.string.data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult> call, Throwable t) {
                Toast.makeText(GroupSetActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     *  获取讨论组成员列表
     */
    public void getGroupMemberListDate(){
        // Shows a loading dialog and posts the user id and group id; every success and failure
        // path below closes that dialog.
        DialogUtil.getInstance().show(this, "数据加载中...");
        AjaxParamsHeaders param = new AjaxParamsHeaders();
        param.put("uid", Constant.getUserId(this));
        param.put("gid", groupId);
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.GROUPMEMBERLIST, param, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(GroupSetActivity.this, "数据请求失败，请检查网络");

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(
                                LCWebApplication.MAIN_URL,
                                Tool.getResponeCookie(fh));
                    }
                    JSONObject result = new JSONObject(t.toString());
                    // Only res 1 updates the screen; any other res just closes the dialog and
                    // leaves the old members and switch states.
                    if (result.getInt("res") == 1) {
                        parseGroupMemberList(t.toString());
                        // isowner is read with getInt after the members are already saved and
                        // shown. If it is missing, the JSONException skips the remaining updates
                        // and shows the failure toast.
                        isGroupMaker = result.getInt("isowner") == 1;
                        if (isGroupMaker) {
                            ac_group_exit_group.setText("解散并退出");
                        } else {
                            ac_group_exit_group.setText("退出本群");
                        }
                        //群公告
                        String notice = result.optString("notice");
                        // optString returns "" for a missing notice, so the default placeholder is
                        // shown instead of an empty notice.
                        if (!TextUtils.isEmpty(notice)) {
                            chat_group_default_txt.setVisibility(View.GONE);
                            chat_group_name_txt.setVisibility(View.VISIBLE);
                            String noticeText = StringUtils.unicodeToUtf8(notice);
                            chat_group_name_txt.setText(noticeText);
                        } else {
                            chat_group_name_txt.setVisibility(View.GONE);
                            chat_group_default_txt.setVisibility(View.VISIBLE);
                        }
                        String usernum = result.optString("usernum");
                        // optInt returns 0 for missing flags. A 0 leaves both switches as if off
                        // or receiving differently: istop 0 shows unpinned, and isreceive 0 shows
                        // the receive switch checked.
                        isreceive = result.optInt("isreceive");
                        istop = result.optInt("istop");
                        // The pin switch is reset first and then checked only for istop 1.
                        ac_switch_istop.setChecked(false);
                        if(istop == 1){//如果等于1就是置顶
                            ac_switch_istop.setChecked(true);
                        }

                        //设置接收群消息开关的状态
                        ac_switch_imgrecvgroupmsg.setChecked(true);
                        if(isreceive == 1){//如果等于1就是开启接收消息
                            ac_switch_imgrecvgroupmsg.setChecked(false);
                        }

                        /*标题显示群成员数*/
                        titleTextView.setText(getResources().getString(R.string.chat_group_title_txt) + "(" + usernum + ")");

                    }
                    DialogUtil.getInstance().close();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Tool.showToast(GroupSetActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    private void parseGroupMemberList(final String json) {
        // Replaces the group's cached members in the local database: deleting first keeps members
        // who have left from surviving next to the new list. The parsed list is then shown.
        ArrayList<GroupMemberEntity> lists = MethodService.getInstance().parserGroupMemberListJson(json);
        /* 删除群成员数据*/
        ChatDBAdapter.getInstance().delGroupMemberByGroupid(Constant.getUserId(this), groupId);
        ChatDBAdapter.getInstance().saveGroupMemberInfo(lists, Constant.getUserId(this));
        loadMemberList(lists);
    }

    private void loadMemberList(final List<GroupMemberEntity> list) {

        // Clears the shared list at once; the UI-thread task below refills it.
        members.clear();

        new Thread(new Runnable() {

            public void run() {

                // The worker thread only reads the size; all view and list changes are posted back
                // to the UI thread.
                final int count = list.size();
                GroupSetActivity.this.runOnUiThread(new Runnable() {

                    public void run() {

                        // The more button shows at ten or more members. For example, 9 members
                        // hides it and shows all 9; 10 shows it and shows all 10; 25 shows it and
                        // shows the first 10.
                        moreText.setVisibility(count < 10 ? View.GONE : View.VISIBLE);
                        if (list.size() > 10) {
                            // subList is a view onto the source list; addAll copies its first ten
                            // elements into members.
                            List<GroupMemberEntity> subList = list.subList(0, 10);
                            members.addAll(subList);
                        } else {
                            members.addAll(list);
                        }
                        adpter.setData(members);
                        adpter.notifyDataSetChanged();
                    }
                });

            }
        }).start();
    }

    private void loadLocalChatPublicEntity() {
        new Thread(new Runnable() {
            public void run() {
                // Reads the cached group info from the database off the UI thread, then shows its
                // notice the same way the network load does.
                final ChatPublicEntity chatPublicEntit = ChatDBAdapter.getInstance().getChatPubilcEntity(Constant.getUserId(GroupSetActivity.this), groupId);
                GroupSetActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (chatPublicEntit != null) {
                            if (!TextUtils.isEmpty(chatPublicEntit.getNotice())) {
                                chat_group_default_txt.setVisibility(View.GONE);
                                chat_group_name_txt.setVisibility(View.VISIBLE);
                                String noticeText = StringUtils.unicodeToUtf8(chatPublicEntit.getNotice());
                                chat_group_name_txt.setText(noticeText);
                            } else {
                                chat_group_name_txt.setVisibility(View.GONE);
                                chat_group_default_txt.setVisibility(View.VISIBLE);
                            }
                        } else {
                            chat_group_name_txt.setVisibility(View.GONE);
                            chat_group_default_txt.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {
        // Opens member settings for any other member. Tapping the user's own entry, or an entry
        // with a null id, does nothing. pos indexes members, which mirrors the adapter's data.
        if (members != null) {
            GroupMemberEntity entity = members.get(pos);
            if (currentId != null && entity != null && entity.getId() != null) {
                if (!entity.getId().equals(currentId)) {
                    startActivity(new Intent(GroupSetActivity.this, MemberSetActivity.class)
                            .putExtra("gid", groupId)
                            .putExtra("uid", entity.getId())
                            .putExtra("userName", entity.getName()));
                }
            }
        }
    }

    private void setRecvGroupState(final int state) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * Posts the user id, group id and requested receive value. The switch and the field are
     * updated only when res is 1.
     */
    public void setGroupReceive(final String is_receive) {
        final FinalHttp fh = new FinalHttp();
        DialogUtil.getInstance().show(this, "设置中...");
        AjaxParamsHeaders param = new AjaxParamsHeaders();
        param.put("uid", currentId);
        param.put("gid", groupId);
        param.put("isreceive", is_receive);
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.SETRECEIVE, param, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {

                super.onFailure(error, errorNo, strMsg);
                DialogUtil.getInstance().close();
                com.mitano.lancareweb.util.Utils.showTextToast(GroupSetActivity.this, "网络请求失败!请检查您的网络!");
            }

            @Override
            public void onSuccess(Object t) {

                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(
                                LCWebApplication.MAIN_URL,
                                Tool.getResponeCookie(fh));
                    }
                    DialogUtil.getInstance().close();
                    JSONObject object = new JSONObject(t.toString());
                    if (object.getInt("res") == 1) {
                        // The new state comes from flipping the field, not from the sent value.
                        // isreceive 1 becomes 2, the switch is checked and the group is added to
                        // the local do-not-disturb list; otherwise it becomes 1, the switch is
                        // unchecked and the group is removed from that list.
                        if (isreceive == 1) {
                            ac_switch_imgrecvgroupmsg.setChecked(true);
                            isreceive = 2;
                            ChatDBAdapter.getInstance().addDistrub(currentId, groupId);
                        } else {
                            ac_switch_imgrecvgroupmsg.setChecked(false);
                            isreceive = 1;
                            ChatDBAdapter.getInstance().deleteDistrub(currentId, groupId);
                        }
                        // After a success, the notification settings are reloaded and the value
                        // that was sent is stored in the local group record.
                        MethodService.getInstance().getNotifyConfig();
                        ChatDBAdapter.getInstance().updateGroupRec(groupId, currentId, is_receive);
                    } else {
                        // A res other than 1 leaves isreceive and the switch unchanged.
                        com.mitano.lancareweb.util.Utils.showTextToast(GroupSetActivity.this, "设置失败!");
                    }
                } catch (Exception e) {
                    // Any exception, including JSON parse errors, shows the network-failure toast.
                    com.mitano.lancareweb.util.Utils.showTextToast(GroupSetActivity.this, "网络请求失败!请检查您的网络!");
                }
            }
        });
    }

    /**
     * Sets the receive flag with a blocking post on the AsyncTask's worker thread. It does not
     * change the switch or isreceive; on res 1 it only refreshes the notification settings and the
     * local record.
     */
    class GroupReceiveTask extends AsyncTask<String, String, String> {
        String type = "";

        @Override
        protected String doInBackground(String... params) {
            String is_receive = params[0];
            List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
            list.add(new BasicNameValuePair("uid", currentId));
            list.add(new BasicNameValuePair("gid", groupId));
            list.add(new BasicNameValuePair("isreceive", is_receive));
            String str = HttpUtil.postData(UrlManager.SETRECEIVE, list);
            Log.e("baoshan", str);
            try {
                JSONObject json = new JSONObject(str);
                // res 2 and any other value leave local state unchanged, and parse errors are
                // ignored; the task always returns "".
                if (json.getInt("res") == 2) {
                } else if (json.getInt("res") == 1) {
                    MethodService.getInstance().getNotifyConfig();
                    ChatDBAdapter.getInstance().updateGroupRec(groupId, currentId, is_receive);
                }
            } catch (JSONException e) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the group id and the tapped user's id. On res "1" it builds a card dialog from the
     * data object's fields.
     */
    void isShowDialog(final String userId) {
        AjaxParamsHeaders param = new AjaxParamsHeaders();
        param.put("groupId", groupId);
        param.put("user_id", userId);
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.GROUPUSERINFO, param, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
                // A failure shows no message; it only closes any progress dialog.
                DialogUtil.getInstance().close();

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(
                                LCWebApplication.MAIN_URL,
                                Tool.getResponeCookie(fh));
                    }
                    JSONObject object = new JSONObject(t.toString());
                    //解析json并显示用户名片对话框
                    if (object.getString("res").equalsIgnoreCase("1")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        // optString turns each missing field into "", so the dialog still opens
                        // with blank entries.
                        String doctor_name = dataObject.optString("doctor_name");
                        String doctor_avatar = dataObject.optString("doctor_avatar");
                        String doctor_department = dataObject.optString("doctor_department");
                        String doctor_positional = dataObject.optString("doctor_positional");
                        String top_group_title = dataObject.optString("top_group_title");
                        String doctor_organization_prefix = dataObject.optString("doctor_organization_prefix");
                        String doctor_qrcode = dataObject.optString("doctor_qrcode");
                        new GroupUserCodeDialog(GroupSetActivity.this, doctor_avatar, doctor_name, doctor_department, doctor_positional, top_group_title, doctor_qrcode, doctor_organization_prefix).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
