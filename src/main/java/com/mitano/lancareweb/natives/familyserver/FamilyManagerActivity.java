/*
 * Shows one family space's settings for the current user. onCreate reads the space id and creator
 * flag from the intent, shows or hides the creator-only rows, then loads the space details from
 * the server. The three requests are load details, remove a member or leave, and rename the space.
 * Each one shows a loading dialog, posts form parameters with the session cookie and user agent,
 * and on a res of 1 or 0 sends a message to resultHandler, which updates the views on the main
 * thread. Fields such as deleteId, isExitFamily and name are set before a request so the handler
 * knows what to apply when the answer arrives. onRestart reloads the details whenever a screen
 * opened from here returns.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.dialog.InputContentDialog;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.adapter.MemberMangerAdapter;
import com.mitano.lancareweb.natives.familyserver.bean.FamilySpaceDetialBean;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.recyclerview.SpaceItemTopDecoration;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyManagerActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.space_info)
    RelativeLayout spaceInfo;
    @BindView(R.id.premission_setting)
    RelativeLayout premissionSetting;
    @BindView(R.id.family_form)
    RelativeLayout familyForm;
    @BindView(R.id.start_chat)
    RelativeLayout startChat;
    @BindView(R.id.member_list)
    RecyclerView memberList;
    @BindView(R.id.member_manager)
    RelativeLayout memberManager;
    @BindView(R.id.space_name)
    TextView spaceName;
    @BindView(R.id.show_all)
    TextView showAll;
    @BindView(R.id.exit_family)
    TextView exitFamily;
    private Unbinder unbinder;
    /**
     * Message codes for resultHandler. Each request's success path has its own code, and res 0
     * answers from all three requests share ERROR_RESULT.
     */
    private static final int ERROR_RESULT = 0;
    private static final int FAMILY_DETIAL_SUCCESS = 1;
    private static final int DELETE_SUCCESS = 2;
    private static final int CHANGE_SPACE_NAME_SUCCESS = 3;
    /**
     * Space id from the intent extra "spaceid", or -1 when the extra is missing. It is sent
     * unchanged with the detail and rename requests.
     */
    private int spaceid;
    private FamilySpaceDetialBean familySpaceDetialBean;
    private MemberMangerAdapter memberAdapter;
    /**
     * Member list from the last detail load, with an empty MemberBean at index 0. It is null until
     * a load returns data.
     */
    private List<MemberBean> memberBeens;
    /**
     * Space title. It is set by a detail load, and also set to the typed value before a rename
     * request so the success case can display it.
     */
    private String name;
    private boolean isCreater;
    /**
     * User id of the last confirmed removal, read by the DELETE_SUCCESS case to drop that entry
     * from memberBeens.
     */
    private int deleteId;
    /**
     * Chat group id from the space details, passed as the uid extra when the group chat is opened.
     */
    private int grounpID;
    /**
     * Tells the DELETE_SUCCESS case whether the confirmed request was the user leaving (true) or
     * the creator removing someone (false).
     */
    private boolean isExitFamily;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_manager);
        unbinder = ButterKnife.bind(this);
        spaceid = getIntent().getIntExtra("spaceid",-1);
        isCreater = getIntent().getBooleanExtra("iscreater",false);
        initView();
        // The detail request is asynchronous, so the member grid stays empty until resultHandler
        // receives FAMILY_DETIAL_SUCCESS.
        getMemberData(spaceid);
    }

    private void initView() {
        // Four columns, so the first twelve entries fill exactly three rows.
        memberList.setLayoutManager(new GridLayoutManager(this,4));
        memberList.setItemAnimator(new DefaultItemAnimator());
        memberList.addItemDecoration(new SpaceItemTopDecoration(30));
        // A creator sees the name row, member management and the grid. Any other member sees only
        // the leave button.
        if(isCreater){
            spaceInfo.setVisibility(View.VISIBLE);
            memberManager.setVisibility(View.VISIBLE);
            memberList.setVisibility(View.VISIBLE);
            exitFamily.setVisibility(View.GONE);
        }else{
            spaceInfo.setVisibility(View.GONE);
            memberManager.setVisibility(View.GONE);
            memberList.setVisibility(View.GONE);
            exitFamily.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Loads the space details. The parameter shadows the field of the same name, and every caller
     * here passes that field.
     */
    private void getMemberData(int spaceid){
        DialogUtil.getInstance().show(this,"正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("spaceid",String.valueOf(spaceid));
        params.put("citycode", Constant.getValue(this, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);//超时设置为20秒
        fh.post(UrlManager.GET_FAMILY_SPACE_INFO, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On a network failure only the loading dialog is closed, and no message reaches
                // resultHandler.
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    // Only res 1 and res 0 produce a message. Any other res value, or a body that
                    // is not JSON, leaves the screen unchanged once the dialog closes.
                    JSONObject object = new JSONObject(o.toString());
                    if (object.getInt("res") == 1) {
                        // The body is read twice: org.json reads res, then fastjson maps the whole
                        // object into a typed BaseResponse whose data is a FamilySpaceDetialBean.
                        BaseResponse<FamilySpaceDetialBean> resp = JSON.parseObject(object.toString(), new TypeReference<BaseResponse<FamilySpaceDetialBean>>() {
                        });
                        resultHandler.obtainMessage(FAMILY_DETIAL_SUCCESS, resp).sendToTarget();
                    } else if (object.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, object.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Removes user deleteid from the space by posting mid for that user and uid for the signed-in
     * user. The same request serves both the creator removing a member and a user leaving, and
     * resultHandler tells them apart through isExitFamily.
     */
    private void deleteMember(int spaceid,int deleteid){
        DialogUtil.getInstance().show(this,"删除成员...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("mid",String.valueOf(deleteid));
        params.put("uid",Constant.getUserId(this));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);//超时设置为20秒
        fh.post(UrlManager.DELETE_FAMILY_MEMBER, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    if (object.getInt("res") == 1) {
                        resultHandler.obtainMessage(DELETE_SUCCESS, object.optString("msg","")).sendToTarget();
                    } else if (object.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, object.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Renames the space by posting the new title with the current spaceid. The caller has already
     * stored the title in name.
     */
    private void changeFamilySpaceName(String name){
        DialogUtil.getInstance().show(this,"正在修改...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("title",name);
        params.put("spaceid",String.valueOf(spaceid));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);//超时设置为20秒
        fh.post(UrlManager.CREATE_FAMILY_SPACE, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    if (object.getInt("res") == 1) {
                        // The handler shows this msg text in a toast.
                        resultHandler.obtainMessage(CHANGE_SPACE_NAME_SUCCESS, object.optString("msg","")).sendToTarget();
                    } else if (object.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, object.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // An answer that arrives after onDestroy finds the views unbound, so it is dropped.
            if (isDestroyed()) return;
            switch (msg.what){
                case FAMILY_DETIAL_SUCCESS:
                    // The raw BaseResponse from getMemberData. Its data is the parsed
                    // FamilySpaceDetialBean, or null when the response has none.
                    BaseResponse obj = (BaseResponse) msg.obj;
                    familySpaceDetialBean = (FamilySpaceDetialBean) obj.getData();
                    // When data is null, grounpID, name and memberBeens keep the values from an
                    // earlier load.
                    if(null != familySpaceDetialBean){
                        grounpID = familySpaceDetialBean.getLcimgroupid();
                        name = familySpaceDetialBean.getTitle();
                        memberBeens = familySpaceDetialBean.getUsers();
                        // An empty MemberBean goes in front of the server's users, so the grid
                        // holds one entry more than there are members.
                        memberBeens.add(0,new MemberBean());
                    }
                    // Show all appears past twelve entries, counting the one at index 0. With 12
                    // users the list holds 13, so the button shows; with 11 users it holds 12 and
                    // stays hidden.
                    if(memberBeens != null && memberBeens.size()>12){
                        showAll.setVisibility(View.VISIBLE);
                    }else{
                        showAll.setVisibility(View.GONE);
                    }
                    spaceName.setText(name);
                    setMemberAdapter();
                    break;
                case DELETE_SUCCESS:
                    // Leaving returns RESULT_OK with exit_family=true to the caller and closes
                    // this screen instead of editing the list.
                    if (isExitFamily){
                        setResult(RESULT_OK,new Intent().putExtra("exit_family",true));
                        FamilyManagerActivity.this.finish();
                    }else {
                        // Drops any entry whose user id equals deleteId. The loop runs to the end
                        // of the list rather than stopping at the first match.
                        for (int i = 0; i<memberBeens.size(); i++){
                            if (deleteId == memberBeens.get(i).getUserid()){
                                memberBeens.remove(i);
                            }
                        }
                        // Same twelve-entry threshold as after a detail load, checked again
                        // because the list just shrank.
                        if(memberBeens.size()>12){
                            showAll.setVisibility(View.VISIBLE);
                        }else{
                            showAll.setVisibility(View.GONE);
                        }
                        setMemberAdapter();
                    }
                    break;
                case CHANGE_SPACE_NAME_SUCCESS:
                    // name already holds the typed title, set before the request was sent.
                    spaceName.setText(name);
                    Toast.makeText(FamilyManagerActivity.this,(String)msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                // res 0 answers carry the server's msg, and this case takes no action on it.
                case ERROR_RESULT:
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The first call creates the adapter and attaches its click callbacks. Later calls hand the
     * current list to that same adapter and redraw it, so the callbacks are attached only once.
     */
    private void setMemberAdapter(){
        if(null == memberAdapter){
            memberAdapter = new MemberMangerAdapter(this,memberBeens);
            memberAdapter.setOnItemClickLitener(new MemberMangerAdapter.OnItemClickLitener() {
                @Override
                public void onDeleteMember(int memberId,int position) {
                    isExitFamily = false;
                    initDialog("确定","取消","确定删除该家庭成员吗?",memberId);
                }

                @Override
                public void onAddMember() {
                    // Adding happens on another screen, and the grid picks up the change through
                    // the reload in onRestart.
                    Intent intent = new Intent(FamilyManagerActivity.this, SearchMemberActivity.class);
                    intent.putExtra("spaceid",spaceid);
                    startActivity(intent);
                }

                @Override
                public void onItemClick(int whoClik, int position) {
                    Intent intent = new Intent(FamilyManagerActivity.this,FamilyMemberActivity.class);
                    intent.putExtra("from","edit");
                    // The tapped member is read from memberBeens by adapter position, so the
                    // adapter must hold the same list. setMemberAdapter keeps this by passing
                    // memberBeens on every update.
                    intent.putExtra("member_id",memberBeens.get(position).getUserid());
                    intent.putExtra("spaceid",spaceid);
                    intent.putExtra("op",1);
                    intent.putExtra("member_name",memberBeens.get(position).getFullname());
                    startActivity(intent);
                }
            });
            memberList.setAdapter(memberAdapter);
        }else{
            memberAdapter.setmData(memberBeens);
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getMemberData(spaceid);
    }

    /**
     * Wired through the generated view binding, which forwards clicks from these seven views to
     * this method.
     */
    @OnClick({R.id.back, R.id.space_info, R.id.premission_setting, R.id.family_form, R.id.start_chat,R.id.show_all,R.id.exit_family})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.space_info:
                editFamilySpaceName();
                break;
            case R.id.premission_setting:
                Intent intent = new Intent(this, PermissionSettingActivity.class);
                intent.putExtra("spaceid",spaceid);
                startActivity(intent);
                break;
            case R.id.family_form:
                Intent intent1 = new Intent(this, FamilySpaceActivity.class);
                intent1.putExtra("spaceID", spaceid);
                intent1.putExtra("space_name",name);
                startActivity(intent1);
                break;
            case R.id.start_chat:
                // Opens the family group chat with the group id as the uid string and session type
                // 2, passing the space title as the user name.
                startActivity(new Intent(this, NewRcsttChatRoomActivity.class).putExtra("uid",String.valueOf(grounpID)).putExtra("sessiontype", 2).putExtra("userName",name));
                break;
            case R.id.show_all:
                Intent intent2 = new Intent(this,AllMemberListActivity.class);
                intent2.putExtra("spaceid",spaceid);
                startActivity(intent2);
                break;
            case R.id.exit_family:
                // Leaving reuses the member removal request with the signed-in user's id.
                // Integer.valueOf parses that id and throws NumberFormatException if it is not
                // numeric.
                isExitFamily = true;
                initDialog("确定","取消","确定退出该家庭吗?",Integer.valueOf(Constant.getUserId(this)));
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views and their click listeners. unbind throws IllegalStateException if
        // it is called a second time.
        unbinder.unbind();
        isExitFamily = false;
    }
    /**
     * Shows a confirm dialog for removing user mid. Only the confirm button stores mid in deleteId
     * and sends the request; cancel just closes the dialog.
     */
    private void initDialog(String confirm,String cancle,String msg,int mid){
        new StandardDialog.Builder(this)
                .setCancleButton(cancle)
                .setConfirmButton(confirm)
                .setMessage(msg)
                .setDialogListener(new StandardDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog) {
                        deleteId = mid;
                        deleteMember(spaceid,mid);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
    private void editFamilySpaceName(){
        new InputContentDialog.Builder(this)
                .setCancleButton("取消")
                .setConfirmButton("确定")
                .setTitle("确定修改家庭空间名称吗?")
                .setDialogListener(new InputContentDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(String inputName, Dialog dialog) {
                        // Empty input, or a title over ten characters, keeps the dialog open and
                        // shows a toast. A ten-character title passes and an eleven-character one
                        // does not.
                        if (TextUtils.isEmpty(inputName)){
                            Toast.makeText(FamilyManagerActivity.this,"名称不能为空",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (inputName.length()>10){
                            Toast.makeText(FamilyManagerActivity.this,"名称不能超过十个字",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // name takes the new title now, before the server answers. The label
                        // itself changes only on CHANGE_SPACE_NAME_SUCCESS.
                        name = inputName;
                        changeFamilySpaceName(name);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
