/*
 * Shows the members of one family space, identified by the "spaceid" intent extra, in a
 * pull-to-refresh grid that loads 20 members per page by POST. Pulling down reloads page 1 and
 * replaces the list, and pulling up requests the next page and appends it. pull_status and
 * currentPage carry the gesture into the network callback, which posts its result to
 * resultHandler; that handler edits the shared memberBeens list and refreshes the adapter.
 * Deleting a member goes from the adapter's delete callback through a confirmation dialog to
 * deleteMember, and success removes the entry whose id matches deleteId.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.adapter.AllMemberAdapter;
import com.mitano.lancareweb.natives.familyserver.bean.FamilySpaceDetialBean;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AllMemberListActivity extends BaseActivity {
    private Unbinder unbinder;
    @BindView(R.id.member_list)
    PullToRefreshGridView memberList;
    private AllMemberAdapter adapter;
    /**
     * Stays -1 when the intent has no "spaceid" extra, and is sent to the server as-is.
     */
    private int spaceid;
    /**
     * One-based page counter: pull-up increments it before the request, and endFailedLoad takes it
     * back on failure.
     */
    private int currentPage=1;
    private int pageSize=20;
    private List<MemberBean> memberBeens =new ArrayList<>();
    /**
     * Picks replace (PULL_DOWN) or append (PULL_UP) when a page arrives; the initial 1 equals
     * PULL_DOWN, so the first load replaces.
     */
    private int pull_status=1;
    private static final int FAMILY_DETIAL_SUCCESS=2;
    private static final int DELETE_SUCCESS=1;
    private static final int ERROR_RESULT=0;
    /**
     * Holds the id of the last member whose delete button was tapped; it is read both when the
     * request is sent and when the list entry is removed.
     */
    private int deleteId;
    private static final int PULL_DOWN =1;
    private static final int PULL_UP =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_family_member);
        spaceid = getIntent().getIntExtra("spaceid",-1);
        // Must run before initView, because memberList is injected here.
        unbinder = ButterKnife.bind(this);
        initView();
        getMemberData();
    }

    private void initView() {
        // BOTH enables the pull-down and pull-up gestures handled below.
        memberList.setMode(PullToRefreshBase.Mode.BOTH);
        memberList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage=1;
                pull_status= PULL_DOWN;
                getMemberData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // For example, page 2 becomes 3; if that request fails, endFailedLoad returns it
                // to 2, so the next pull-up asks for page 3 again.
                currentPage++;
                pull_status=PULL_UP;
                getMemberData();
            }
        });
    }

    private void getMemberData() {
        // The loading dialog is closed in both callbacks, before the response is parsed.
        DialogUtil.getInstance().show(this,"正在加载...");
        AjaxParamsHeaders params = new  AjaxParamsHeaders();
        params.put("spaceid",String.valueOf(spaceid));
        params.put("pageIndex", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("citycode", Constant.getValue(this,"city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GET_FAMILY_SPACE_INFO,params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                endFailedLoad();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject=new JSONObject(o.toString());
                    // Only res 1 and res 0 are handled. Any other value, or a parse error, closes
                    // the dialog and ends the pull indicator without a message.
                    if (jsonObject.getInt("res")==1){
                        // The whole response is parsed again into a typed BaseResponse and handed
                        // to resultHandler, which updates the list.
                        resultHandler.obtainMessage(FAMILY_DETIAL_SUCCESS, JSON.parseObject(jsonObject.toString(),new TypeReference<BaseResponse<FamilySpaceDetialBean>>(){})).sendToTarget();
                    }else if(jsonObject.getInt("res")==0) {
                        // The server's "msg" is shown as a toast, or an empty string if "msg" is
                        // absent.
                        resultHandler.obtainMessage(ERROR_RESULT,jsonObject.optString("msg","")).sendToTarget();

                    }else {
                        endFailedLoad();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    endFailedLoad();
                }
            }
        });
    }

    private void endFailedLoad() {
        // memberList is set to null by unbind in onDestroy, so a response arriving after that does
        // nothing here.
        if (memberList == null) return;
        // Only a pull-up's increment is undone, and the page never drops below 1; for example, a
        // failed pull-up from 1 to 2 goes back to 1.
        if (pull_status == PULL_UP && currentPage > 1) currentPage--;
        memberList.onRefreshComplete();
    }
    /**
     * A Handler built without a Looper uses the looper of the thread that creates the activity, so
     * handleMessage runs there.
     */
    private Handler resultHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case ERROR_RESULT:
                    Toast.makeText(AllMemberListActivity.this, (String) msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                case FAMILY_DETIAL_SUCCESS:
                    BaseResponse<FamilySpaceDetialBean> spaceDetialBeanBaseResponse = (BaseResponse<FamilySpaceDetialBean>)msg.obj;
                    // When data is null the list stays as it was, but the adapter is still
                    // refreshed, which also ends the pull indicator.
                    if (spaceDetialBeanBaseResponse.getData()!=null){
                        // A pull-down discards the old entries for page 1's users, and a pull-up
                        // adds the new page's users at the end.
                        if (pull_status==PULL_DOWN){
                                memberBeens.clear();
                                memberBeens.addAll(spaceDetialBeanBaseResponse.getData().getUsers());
                        }else if(pull_status==PULL_UP){
                                memberBeens.addAll(spaceDetialBeanBaseResponse.getData().getUsers());
                        }
                    }
                    setMemberAdapter();
                    break;
                case DELETE_SUCCESS:
                    // Compares each entry's userid with deleteId, removes the match and refreshes
                    // the adapter after each removal.
                    for (int i=0;i<memberBeens.size();i++){
                        if (deleteId==memberBeens.get(i).getUserid()){
                            memberBeens.remove(i);
                            setMemberAdapter();
                        }
                    }
                    break;
            }
        }
    };

    private void setMemberAdapter() {
        if (memberList == null) return;
        // The first call creates the adapter over the shared memberBeens list and wires its
        // callbacks; later calls pass the same list again and notify.
        if (adapter==null){
            adapter=new AllMemberAdapter(this,memberBeens);
            adapter.setOnItemClickLitener(new AllMemberAdapter.OnItemClickLitener() {
                @Override
                public void onDeleteMember(int id, int position) {
                    deleteId=id;
                    initDialog("确定","取消","确定删除该家庭成员吗?");
                }

                @Override
                public void onItemClick(int id, int position) {
                    Intent intent = new Intent(AllMemberListActivity.this, FamilyMemberActivity.class);
                    intent.putExtra("from","edit");
                    // The position indexes memberBeens, so it relies on the adapter showing the
                    // list in the same order.
                    intent.putExtra("member_id",memberBeens.get(position).getUserid());
                    intent.putExtra("spaceid",spaceid);
                    intent.putExtra("op",1);
                    intent.putExtra("member_name",memberBeens.get(position).getFullname());
                    startActivity(intent);
                }
            });

            memberList.setAdapter(adapter);
        }else {
            adapter.setListData(memberBeens);
            adapter.notifyDataSetChanged();
        }
        // Ends the refresh indicator for either gesture once the data is applied.
        memberList.onRefreshComplete();
    }

    /**
     * Sends the current user's id as "uid" and the member's id as "mid"; a success is handled by
     * resultHandler under DELETE_SUCCESS.
     */
    private void deleteMember(int spaceid, int id) {
        DialogUtil.getInstance().show(this,"删除成员...");
        AjaxParamsHeaders params = new  AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("mid", String.valueOf(id));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.DELETE_FAMILY_MEMBER,params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure only the dialog is closed, and the list is left unchanged.
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject=new JSONObject(o.toString());
                    // Only res 1 and res 0 lead to a message; any other value, or a parse error,
                    // leaves the list unchanged.
                    if (jsonObject.getInt("res")==1){
                        resultHandler.obtainMessage(DELETE_SUCCESS, jsonObject.optString("msg","")).sendToTarget();
                    }else if(jsonObject.getInt("res")==0) {
                        resultHandler.obtainMessage(ERROR_RESULT,jsonObject.optString("msg","")).sendToTarget();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void initDialog(String confirm,String cancle,String message){
        new StandardDialog.Builder(this)
                .setCancleButton(cancle)
                .setConfirmButton(confirm)
                .setMessage(message)
                .setDialogListener(new StandardDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog) {
                        // deleteId is read when the user confirms, so it is the id from the latest
                        // delete tap.
                        deleteMember(spaceid,deleteId);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 in replace mode whenever the activity comes back into view, so edits made
        // in FamilyMemberActivity show on return.
        currentPage=1;
        pull_status=PULL_DOWN;
        getMemberData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind sets memberList to null, which endFailedLoad and setMemberAdapter check for
        // callbacks that arrive later.
        unbinder.unbind();
        currentPage=1;
        pull_status=PULL_DOWN;
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        this.finish();
    }
}
