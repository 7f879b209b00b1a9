/*
 * Lets the user pick a group or user session and forward one chat message to it. Sessions come
 * from a paged request to UrlManager.SESSIONNEW, and the pull-to-refresh listeners, the search box
 * and the response handler all share the pageIndex and keywords fields: page 1 rebuilds the
 * adapter, and later pages append to it. Tapping a row opens SendFileDialog. On send, the message
 * goes through the open chat room when that room already talks to the chosen session; otherwise it
 * goes through SendIMMessageUtil, and images with a remote URL are first downloaded and saved
 * locally. The message arrives as the "obj" extra that start puts in.
 */
package com.mitano.lancareweb.natives.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SendFileDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.RetransmissionAdapter;
import com.mitano.lancareweb.natives.chat.adapter.entity.SessionBean;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.SendIMMessageUtil;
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

/**
 * @描述 选择群/用户界面
 */
public class RetransmissionListActivity extends BaseActivity {
    @BindView(R.id.ac_select_group_list)            //选择群组
            PullToRefreshListView ac_select_group_list;
    @BindView(R.id.fg_clear_edit)
    ImageView fg_clear_edit;
    /**
     * Created in dispalyList only when page 1 returns rows; later pages append to this instance
     * through addList.
     */
    RetransmissionAdapter adapter;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.img_nonoresult)
    ImageView img_nonoresult;
    @BindView(R.id.ll_list_box)
    LinearLayout ll_list_box;

    /**
     * Page numbers start at 1. A load-more request increments this first, and an empty or failed
     * response steps it back, so it ends on the last page actually shown.
     */
    int pageIndex = 1;
    int pageSize = 100;
    /**
     * Empty on the first load; it is replaced only by search input that passes the two-character
     * check.
     */
    String keywords = "";
    /**
     * Passed as the file argument of each forward, but assigned only in the image branches, so it
     * starts as "" and otherwise keeps its last value.
     */
    String filePath = "";
    /**
     * The message being forwarded, unparcelled from the "obj" extra.
     */
    ChatEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retransmission_list_layout);
        init();
    }

    private void init() {
        // Binding must come first, because the listeners below and the first request touch the
        // bound views.
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        entity = getIntent().getParcelableExtra("obj");
        ac_select_group_list.setMode(PullToRefreshBase.Mode.BOTH); //上下拉刷新
        ac_select_group_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {//下拉刷新事件
                // Going back to page 1 makes dispalyList replace the adapter instead of appending
                // to it.
                pageIndex = 1;
                getGroupListDate(keywords);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) { //上拉加载更多事件
                // Moves ahead before the request; dispalyList or the failure paths move it back if
                // the page brings nothing.
                pageIndex++;
                getGroupListDate(keywords);
            }
        });

        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter runs a search, so the matching key-up does not send a
                // second request.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Kept in a field once accepted so pull-to-refresh and load-more repeat the same search.
                    String input = edit_search.getText().toString().trim();
                    if (StringUtils.isEmpty(input)) {
                        Utils.showTextToast(RetransmissionListActivity.this, "请输入群名或者用户姓名");
                    } else if (input.length() < 2) {
                        Utils.showTextToast(RetransmissionListActivity.this, "搜索内容最少两个字");
                    } else {
                        keywords = input;
                        pageIndex = 1;
                        getGroupListDate(keywords);
                    }
                    // The keyboard is hidden after every Enter press, whether or not the input was
                    // accepted.
                    SoftInputUtil.hideSoftInput(RetransmissionListActivity.this);
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });

        //刚进来就查询群列表
        getGroupListDate(keywords);
    }

    public static void start(Activity context, ChatEntity obj) {
        // The ChatEntity travels as a Parcelable extra, read back in init under the same "obj"
        // key.
        Intent intent = new Intent(context, RetransmissionListActivity.class).putExtra("obj", obj);
        context.startActivity(intent);
    }

    /**
     * 呈现数据
     * @param data
     */
    public void dispalyList(ArrayList<SessionBean> data) {
        // A first-page result replaces everything. An empty first page shows the no-result image
        // and hides the list box.
        if (pageIndex == 1) {
            if (data.size() == 0) {
                img_nonoresult.setVisibility(View.VISIBLE);
                ll_list_box.setVisibility(View.GONE);
            } else {
                // A fresh adapter per first page drops the previous search's rows, so the item
                // click listener has to be attached again each time.
                adapter = new RetransmissionAdapter(RetransmissionListActivity.this, data);
                ac_select_group_list.setAdapter(adapter);

                img_nonoresult.setVisibility(View.GONE);
                ll_list_box.setVisibility(View.VISIBLE);
                adapter.setOnClickItemListener(new RetransmissionAdapter.OnClickItemListener() {
                    /**
                     * 某个item点击事件
                     */
                    @Override
                    public void onItemClick(SessionBean bean, int position) {
                        showDialog(bean);
                    }
                });
            }
        } else {
            // On later pages an empty response means there is nothing more. For example, a failed
            // pull-up to page 3 steps pageIndex back to 2, so the next pull-up asks for page 3
            // again.
            if (data.size() == 0 && pageIndex > 1) {
                Utils.showTextToast(RetransmissionListActivity.this, "没有更多数据");
                pageIndex--;
            } else {
                adapter.addList(data);
            }
            img_nonoresult.setVisibility(View.GONE);
            ll_list_box.setVisibility(View.VISIBLE);
        }
        // Stops the pull-to-refresh spinner whichever branch ran.
        ac_select_group_list.onRefreshComplete();
    }

    @OnClick({R.id.fg_clear_edit})
    public void onClick(View view) {
        switch (view.getId()) {

            //清除输入框
            case R.id.fg_clear_edit:
                edit_search.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * 从接口获取群数据
     */
    public void getGroupListDate(String keywords) {
        // The progress dialog shown here is closed in onSuccess after the response is handled, and
        // in onFailure.
        DialogUtil.getInstance().show(this, "数据请求中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // Every parameter goes as a string, so the page numbers are converted with String.valueOf.
        params.put("uid", Constant.getUserId(this)); // 获取用户Id
        params.put("keywords", keywords);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        AFinalHttpRequest.request(params, UrlManager.SESSIONNEW, new AFinalHttpRequest.FinalHttpResultListener() {
            @Override
            protected void onSuccess(Object result) {
                try {
                    JSONObject obj = new JSONObject(result.toString());
                    int res_json = obj.getInt("res");//获取对应的key
                    // A "res" of 1 means "data" holds a JSON array of SessionBean; any other value
                    // carries an error text in "msg".
                    if (res_json == 1) {
                        //请求成功
                        String msg_json = obj.getString("data");//获取对应的key
                        //解析
                        Gson gson = new Gson();
                        ArrayList<SessionBean> data_json = gson.fromJson(msg_json, new TypeToken<ArrayList<SessionBean>>() {
                        }.getType());
                        //呈现数据
                        dispalyList(data_json);
                    } else {
                        //请求失败
                        String msg_json = obj.getString("msg");//获取对应的key
                        Utils.showTextToast(RetransmissionListActivity.this, msg_json);
                        // Rolls back a failed load-more so that a retry asks for the same page;
                        // page 1 is never decremented.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        ac_select_group_list.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or lacks "res" or "msg", ends here; it is treated
                    // like a network failure.
                    e.printStackTrace();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ac_select_group_list.onRefreshComplete();
                    Utils.showTextToast(RetransmissionListActivity.this, "数据请求失败，请检查网络");
                }
                DialogUtil.getInstance().close();
            }

            @Override
            protected void onFailure(Throwable t, int errorNo, String strMsg) {
                // A transport-level failure; it undoes the page step and ends the refresh just as
                // the error branches in onSuccess do.
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ac_select_group_list.onRefreshComplete();
                Utils.showTextToast(RetransmissionListActivity.this, "数据请求失败，请检查网络");
            }
        });
    }

    /**
     * 转发对话框
     * @param bean
     */
    public void showDialog(SessionBean bean) {
        // The send callback's parameter shadows the entity field, so the code below reads the
        // field through RetransmissionListActivity.this.entity.
        SendFileDialog dialog = new SendFileDialog(this, bean, entity);
        dialog.setOnClickButtonListener(new SendFileDialog.OnClickButtonListener() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void send(ChatEntity entity) {
                DialogUtil.getInstance().show(RetransmissionListActivity.this, "转发中...");
                //如果在当前聊天界面，并且聊天的用户支持跟当前用户一致
                if (NewRcsttChatRoomActivity.getInstance() != null && bean.getToid().equals(NewRcsttChatRoomActivity.getInstance().userId)) {
                    Log.e("zalvevo", "点击人的ToId:" + bean.getToid() + ",当前消息所在的Id:" + NewRcsttChatRoomActivity.getInstance().userId);
                    Log.e("zalvevo", "点击了当前窗口." + "消息类型：" + RetransmissionListActivity.this.entity.getContentType() + ",Extjson:" + RetransmissionListActivity.this.entity.getExtjson());
                    //发送消息到当前窗口
                    NewRcsttChatRoomActivity.getInstance().Retransmission(RetransmissionListActivity.this.entity.getContentType(), RetransmissionListActivity.this.entity.getExtjson(), RetransmissionListActivity.this.entity);
                    dialog.dismiss();
                    DialogUtil.getInstance().close();
                    RetransmissionListActivity.this.finish();
                } else {
                    //如果是图片，先获取Bitmap再转发
                    if (RetransmissionListActivity.this.entity.getContentType() == 3) {
                        // A resource URL starting with "http" (this also covers "https") is
                        // downloaded first; any other value is sent as a local path.
                        if (RetransmissionListActivity.this.entity.getResouceurl().startsWith("https") || RetransmissionListActivity.this.entity.getResouceurl().startsWith("http")) {
                            // Points at the large variant by inserting "_big" before the
                            // extension, for example "a/photo.jpg" becomes "a/photo_big.jpg".
                            // String.replace swaps every occurrence, not only the one at the end.
                            String imgUrl = RetransmissionListActivity.this.entity.getResouceurl().replace(".jpg", "_big.jpg").replace(".png", "_big.png").replace(".jpeg", "_big.jpeg").replace(".gif", "_big.gif");
                            Glide.with(RetransmissionListActivity.this).asBitmap().load(imgUrl).into(new CustomTarget<Bitmap>() {
                                // Glide calls this when the target is cleared; nothing is held.
                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }

                                // A failed download is reported as a failed forward and both
                                // dialogs are closed.
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    // A failed download closes both the forward dialog and the
                                    // progress dialog, and the activity stays open.
                                    dialog.dismiss();
                                    DialogUtil.getInstance().close();
                                    Utils.showTextToast(RetransmissionListActivity.this, "转发失败！请重试或检查网络!");
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    try {
                                        // The downloaded bitmap is saved under a name built from
                                        // the current milliseconds plus ".jpg", and its absolute
                                        // path becomes the file sent.
                                        filePath = com.mitano.lancareweb.util.Utils.saveImageFile(resource, String.valueOf(System.currentTimeMillis()) + ".jpg", RetransmissionListActivity.this).getAbsolutePath();
                                        if (StringUtils.isEmpty(filePath)) {
                                            dialog.dismiss();
                                            DialogUtil.getInstance().close();
                                            Utils.showTextToast(RetransmissionListActivity.this, "转发失败！请重试或检查网络!");
                                        } else {
                                            // Text and sender name are sent empty. The content
                                            // type and extjson come from the forwarded message,
                                            // and the target id, name and session type come from
                                            // the chosen session.
                                            sendIMMessage("", bean.getToid(), bean.getSessionname(), "",
                                                    RetransmissionListActivity.this.entity.getExtjson(),
                                                    RetransmissionListActivity.this.entity.getContentType(),
                                                    bean.getSessiontype(), filePath, new SendIMMessageUtil.ResultDataCallBack() {
                                                        @Override
                                                        public void onSuccess() {
                                                            // Success closes both dialogs and finishes the
                                                            // activity, so the user goes back to where
                                                            // forwarding started.
                                                            dialog.dismiss();
                                                            DialogUtil.getInstance().close();
                                                            RetransmissionListActivity.this.finish();
                                                        }

                                                        @Override
                                                        public void onFail() {
                                                            dialog.dismiss();
                                                            DialogUtil.getInstance().close();
                                                            Utils.showTextToast(RetransmissionListActivity.this, "转发失败！请重试或检查网络!");
                                                        }
                                                    });
                                        }
                                    } catch (Exception e) {
                                        // Any error while saving or sending is caught here, so the
                                        // dialogs still close.
                                        e.printStackTrace();
                                        dialog.dismiss();
                                        DialogUtil.getInstance().close();
                                        com.mitano.lancareweb.util.Utils.showTextToast(RetransmissionListActivity.this, "转发失败!");
                                    }
                                }
                            });
                        } else {
                            // A non-http resource value is passed on unchanged as the file path.
                            filePath = RetransmissionListActivity.this.entity.getResouceurl();
                            sendIMMessage("", bean.getToid(), bean.getSessionname(), "",
                                    RetransmissionListActivity.this.entity.getExtjson(),
                                    RetransmissionListActivity.this.entity.getContentType(),
                                    bean.getSessiontype(), filePath, new SendIMMessageUtil.ResultDataCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            dialog.dismiss();
                                            DialogUtil.getInstance().close();
                                            RetransmissionListActivity.this.finish();
                                        }

                                        @Override
                                        public void onFail() {
                                            dialog.dismiss();
                                            DialogUtil.getInstance().close();
                                            Utils.showTextToast(RetransmissionListActivity.this, "转发失败！请重试或检查网络!");
                                        }
                                    });
                        }
                    } else {
                        // Non-image messages are forwarded with their extjson and content type.
                        sendIMMessage("", bean.getToid(), bean.getSessionname(), "",
                                RetransmissionListActivity.this.entity.getExtjson(),
                                RetransmissionListActivity.this.entity.getContentType(),
                                bean.getSessiontype(), filePath, new SendIMMessageUtil.ResultDataCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        dialog.dismiss();
                                        DialogUtil.getInstance().close();
                                        RetransmissionListActivity.this.finish();
                                    }

                                    @Override
                                    public void onFail() {
                                        dialog.dismiss();
                                        DialogUtil.getInstance().close();
                                        Utils.showTextToast(RetransmissionListActivity.this, "转发失败！请重试或检查网络!");
                                    }
                                });
                    }
                }
            }
        });
        // Nothing is sent until the user confirms in this dialog; cancel only dismisses it.
        dialog.show();
    }

    /**
     * 发送消息
     *
     * @param text            消息文本
     * @param toId            接收ID
     * @param sessionName     会话名称
     * @param senderName      发送用户名
     * @param extJson         消息扩展JSON串
     * @param contentType     消息类型
     * @param sessionType     会话类型
     * @param filepath        文件地址
     * @param callBackManager 回调结果
     */
    public void sendIMMessage(String text, String toId, String sessionName, String senderName, String extJson, int contentType, int sessionType, String filepath, SendIMMessageUtil.ResultDataCallBack callBackManager) {
        // A thin pass-through, so every forward that skips the open chat room reaches the service
        // through SendIMMessageUtil's singleton.
        SendIMMessageUtil.getInstance().
                RetransmissionMessageToService(text, toId, sessionName, senderName, extJson, contentType, sessionType, filepath, callBackManager);
    }
}
