/*
 * Shows a searchable, pull-to-refresh list of chat sessions, both group and one-to-one, fetched
 * page by page from the server, and opens the chosen session in NewRcsttChatRoomActivity before
 * closing itself. getGroupListDate posts the user id, search keywords, page number and page size,
 * then hands the parsed SessionBean list to dispalyList. dispalyList rebuilds the adapter for page
 * 1 and appends rows for later pages. pageIndex and keywords are shared by every entry point:
 * pull-down and a new search reset pageIndex to 1, pull-up increments it, and failed or empty
 * pull-ups step it back.
 */
package com.mitano.lancareweb.natives.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.RetransmissionAdapter;
import com.mitano.lancareweb.natives.chat.adapter.entity.SessionBean;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.SoftInputUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.AFinalHttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *@描述 选择群聊，单聊的界面显示
 */
public class SelectChatListActivity extends BaseActivity {

    @BindView(R.id.ac_select_group_list)
    PullToRefreshListView ac_select_group_list;

    @BindView(R.id.fg_clear_edit)
    ImageView fg_clear_edit;

    @BindView(R.id.edit_search)
    EditText edit_search;

    /**
     * Placeholder image shown in place of ll_list_box when the first page comes back with no rows.
     */
    @BindView(R.id.img_nonoresult)
    ImageView img_nonoresult;
    @BindView(R.id.ll_list_box)
    LinearLayout ll_list_box;
    /**
     * Created only when page 1 returns rows; later pages append to this instance.
     */
    RetransmissionAdapter adapter;
    /**
     * One-based page number read by getGroupListDate at call time, so callers set it before
     * requesting.
     */
    int pageIndex = 1;
    /**
     * Each request asks the server for up to 100 sessions.
     */
    int pageSize = 100;
    /**
     * Last accepted search text; both refresh gestures resend it so paging stays inside the
     * current search, and the first load sends it empty.
     */
    String keywords="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_chat_list_layout);
        // init must run after setContentView, because binding looks the views up in that layout.
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        // BOTH enables pull-down, which reloads, and pull-up, which loads the next page.
        ac_select_group_list.setMode(PullToRefreshBase.Mode.BOTH);
        ac_select_group_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting to page 1 makes dispalyList replace the adapter instead of appending
                // to it.
                pageIndex = 1;
                getGroupListDate(keywords);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Incremented before the request; an error or an empty page decrements it again,
                // so 2 becomes 3 and then falls back to 2, and the next pull-up asks for page 3
                // again.
                pageIndex++;
                getGroupListDate(keywords);
            }
        });
        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String input = edit_search.getText().toString().trim();
                    // Empty or one-character input only shows a toast; keywords keep their old
                    // value, so later refreshes keep the previous search.
                    if(StringUtils.isEmpty(input)){
                        Utils.showTextToast(SelectChatListActivity.this,"请输入群名或者用户姓名");
                    }else if(input.length()<2){
                        Utils.showTextToast(SelectChatListActivity.this,"搜索内容最少两个字");
                    }else{
                        // keywords is stored before the request so later pull-ups page through
                        // this search, and page 1 makes the results replace the current list.
                        keywords=input;
                        pageIndex=1;
                       getGroupListDate(input);
                    }
                    // Runs only for the ENTER key-down, not for other key events.
                    SoftInputUtil.hideSoftInput(SelectChatListActivity.this);
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it.
                return false;
            }
        });
       // Initial load: page 1 with empty keywords.
       getGroupListDate(keywords);
    }

    /**
     * Convenience launcher; the screen needs no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SelectChatListActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Renders one page of results and always ends the refresh animation. For page 1, an empty list
     * shows the placeholder and a non-empty list gets a fresh adapter; for later pages, rows are
     * appended.
     */
    public void dispalyList(ArrayList<SessionBean> list) {
        if (pageIndex == 1) {
            if (list.size() == 0) {
                img_nonoresult.setVisibility(View.VISIBLE);
                ll_list_box.setVisibility(View.GONE);
            } else {
                // A new adapter per first page means a new search or pull-down discards all rows
                // shown before.
                adapter = new RetransmissionAdapter(SelectChatListActivity.this,list);
                ac_select_group_list.setAdapter(adapter);
                img_nonoresult.setVisibility(View.GONE);
                ll_list_box.setVisibility(View.VISIBLE);
                adapter.setOnClickItemListener(new RetransmissionAdapter.OnClickItemListener() {
                    @Override
                    public void onItemClick(final SessionBean bean, int position) {
                        // Any chat room returned by getInstance is finished before a new one is
                        // started.
                        if (NewRcsttChatRoomActivity.getInstance() != null) {
                            NewRcsttChatRoomActivity.getInstance().finish();
                        }
                        // sessiontype 1 goes through isExecute with the target id and 6. All three
                        // callbacks start the same chat room with sessiontype 1, so the chat opens
                        // whatever the outcome. Any other type opens directly as sessiontype 2.
                        if (bean.getSessiontype() == 1){
                            LCWebApplication.getApp().isExecute(SelectChatListActivity.this, bean.getToid(), 6, new LCWebApplication.isDisplayFrom() {
                                @Override
                                public void error() {

                                    Intent intent = new Intent(SelectChatListActivity.this, NewRcsttChatRoomActivity.class);
                                    intent.putExtra("uid", bean.getToid());
                                    intent.putExtra("userName", bean.getSessionname());
                                    intent.putExtra("sessiontype", 1);
                                    startActivity(intent);
                                    // Finishing here means leaving the chat room does not return
                                    // to this picker.
                                    finish();
                                }

                                @Override
                                public void success(boolean flag) {

                                    Intent intent = new Intent(SelectChatListActivity.this, NewRcsttChatRoomActivity.class);
                                    intent.putExtra("uid", bean.getToid());
                                    intent.putExtra("userName", bean.getSessionname());
                                    intent.putExtra("sessiontype", 1);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void exception(String msg) {

                                    Intent intent = new Intent(SelectChatListActivity.this, NewRcsttChatRoomActivity.class);
                                    intent.putExtra("uid", bean.getToid());
                                    intent.putExtra("userName", bean.getSessionname());
                                    intent.putExtra("sessiontype", 1);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }else {

                            Intent intent = new Intent(SelectChatListActivity.this, NewRcsttChatRoomActivity.class);
                            intent.putExtra("uid", bean.getToid());
                            intent.putExtra("userName", bean.getSessionname());
                            intent.putExtra("sessiontype", 2);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        } else {
            // A later page with no rows shows a "no more data" toast and steps pageIndex back, so
            // from page 3 it returns to 2.
            if (list.size() == 0 && pageIndex > 1) {
                Utils.showTextToast(SelectChatListActivity.this, "没有更多数据");
                pageIndex--;
            } else {
                // Appends to the adapter that page 1 created.
                adapter.addList(list);
            }
            img_nonoresult.setVisibility(View.GONE);
            ll_list_box.setVisibility(View.VISIBLE);
        }
        // Called on every path so the pull indicator never stays spinning.
        ac_select_group_list.onRefreshComplete();
    }

    /**
     * 点击事件监听
     *
     * @param view
     */
    @OnClick({R.id.fg_clear_edit})
    public void onClick(View view) {
        // Only the clear button is wired here; clearing the text leaves keywords unchanged, so
        // refreshes keep the last search.
        switch (view.getId()) {
            case R.id.fg_clear_edit:
                edit_search.setText("");
                break;
        }
    }
    /**
     * input becomes the keywords parameter, while pageIndex comes from the field. A loading dialog
     * stays up until a success or failure callback closes it.
     */
    public void getGroupListDate(String input) {
        DialogUtil.getInstance().show(SelectChatListActivity.this, "数据请求中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(SelectChatListActivity.this));
        params.put("keywords", input);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        AFinalHttpRequest.request(params, UrlManager.SESSIONNEW, new AFinalHttpRequest.FinalHttpResultListener() {
            @Override
            protected void onSuccess(Object t) {
                try {
                    JSONObject jo = new JSONObject(t.toString());
                    int res = jo.getInt("res");
                    // res 1 marks success; data holds a JSON array that Gson turns into
                    // SessionBean objects through the TypeToken.
                    if (res == 1) {
                        ArrayList<SessionBean> list = new Gson().fromJson(jo.getString("data"),
                                new TypeToken<ArrayList<SessionBean>>() {
                                }.getType());
                        dispalyList(list);
                    } else {
                        String msg = jo.getString("msg");
                        Utils.showTextToast(SelectChatListActivity.this, msg);
                        // A server-side refusal undoes a pull-up increment, and page 1 never drops
                        // below 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        ac_select_group_list.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showTextToast(SelectChatListActivity.this, "数据请求失败，请检查网络");
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ac_select_group_list.onRefreshComplete();
                }
                // Reached after both the success and the JSONException branches.
                DialogUtil.getInstance().close();
            }

            @Override
            protected void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(SelectChatListActivity.this, "数据请求失败，请检查网络");
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ac_select_group_list.onRefreshComplete();
            }
        });
    }

}
