/*
 * Shows the current user's family-space members and routes taps to the edit, add and
 * permission-setting pages. getSpaceMemberData fetches the members through Retrofit and refills
 * the shared memberBeans list. It takes spaceId and isSpaceOwner from the first entry, then calls
 * setMemberListData, which builds the RecyclerView adapter once over that same list and afterwards
 * only notifies it. The list reloads on resume, on lazy load and when a started page returns a
 * matching result, and onPause cancels the pending call. Adding a member first posts an
 * eligibility check with FinalHttp and opens the search page only if the server returns power 1.
 */
package com.mitano.lancareweb.natives.familyserver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.LazyBaseFragment;
import com.mitano.lancareweb.base.recycler.BaseRecyclerViewAdapter;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.FamilyMemberDisplayActivity;
import com.mitano.lancareweb.natives.familyserver.PermissionSettingActivity;
import com.mitano.lancareweb.natives.familyserver.SearchMemberActivity;
import com.mitano.lancareweb.natives.familyserver.adapter.SpaceMemberAdpater;
import com.mitano.lancareweb.natives.familyserver.bean.SpaceCurrent;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpaceMemberFragment extends LazyBaseFragment {

    /**
     * The adapter holds this same list by reference, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old rows.
     */
    private List<MemberBean> memberBeans = new ArrayList<>();
    private static final int DELETE_MEMBER_REQUEST_CODE = 2;
    /**
     * This value is compared against resultCode, not requestCode, in onActivityResult, so any page
     * that returns 99 triggers a reload, whichever request started it.
     */
    private static final int UPDATE_FAMILY_REQUEST_CODE = 99;
    private static final int EXIT_FAMILY_REQUEST_CODE = 4;
    @BindView(R.id.member_list)
    RecyclerView memberList;
    /**
     * Stays 0 until a non-empty list has loaded. editMember ignores taps while it is 0. An empty
     * response does not reset it.
     */
    private int spaceId;
    /**
     * Taken from the first member's iscreateuser: 1 gives true and 2 gives false. Any other value
     * leaves the previous setting in place.
     */
    private boolean isSpaceOwner;
    @BindView(R.id.add_member)
    ImageView add_member;
    /**
     * Kept so that onPause can cancel the request that is still in flight.
     */
    private Call<HttpResult<List<MemberBean>>> callResult;
    /**
     * Set only when the host context implements OnNoFamilySpace; otherwise the empty-list
     * notification is skipped.
     */
    private OnNoFamilySpace onNoFamilySpaceListener;
    private SpaceMemberAdpater adpater;

    public static SpaceMemberFragment newInstance() {
        return new SpaceMemberFragment();
    }


    @Override
    public void onAttach(Context context) {
        if (context instanceof OnNoFamilySpace) {
            onNoFamilySpaceListener = (OnNoFamilySpace) context;
        }
        super.onAttach(context);
    }

    /**
     * <p>
     * 打开权限设置页面
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMemberData(SpaceCurrent currentItem) {
        // Only value 1 opens permission settings. That page's RESULT_OK comes back under
        // EXIT_FAMILY_REQUEST_CODE and reloads the list.
        if (currentItem.getCurrentItem() == 1) {
            Intent intent = new Intent(getActivity(), PermissionSettingActivity.class);
            intent.putExtra("spaceid", spaceId);
            startActivityForResult(intent, EXIT_FAMILY_REQUEST_CODE);
        }
    }


    /**
     * 目的 获取数据
     * 设置请求参数
     */
    public void getSpaceMemberData(Context context) {
        DialogUtil.getInstance().show(getActivity(), "正在加载...");
        // Each call overwrites callResult, so onPause cancels only the most recent request.
        callResult = HttpHelper.getJsonService().getSpaceMemberList(Constant.getValue(context, "user_id"));
        callResult.enqueue(new Callback<HttpResult<List<MemberBean>>>() {
            @Override
            public void onResponse(Call<HttpResult<List<MemberBean>>> call, final Response<HttpResult<List<MemberBean>>> response) {
                DialogUtil.getInstance().close();
                HttpResult<List<MemberBean>> response1 = response.body();
                // Retrofit gives a null body for unsuccessful HTTP statuses. That case is shown as
                // a network error and leaves the list untouched.
                if (response1 == null) {
                    Tool.showToast(getActivity(), "网络错误");
                    return;
                }
                // A res of 1 means success. Any other res empties the list and shows the server's
                // msg.
                if (response1.getRes() == 1) {
                    memberBeans.clear();
                    memberBeans.addAll(response1.getData());
                    // An empty result still refreshes the adapter so the old rows disappear, then
                    // tells the host that there is no family space.
                    if (memberBeans == null || memberBeans.size() == 0) {
                        setMemberListData();
                        if (onNoFamilySpaceListener != null) {
                            onNoFamilySpaceListener.onNoSpaceListener();
                        }
                    } else {
                        // The first row stands for the whole list. For example, iscreateuser 1 on
                        // row 0 makes isSpaceOwner true for every later edit, whatever the other
                        // rows hold.
                        spaceId = memberBeans.get(0).getSpace_id();
                        if (memberBeans.get(0).getIscreateuser() == 1) {
                            isSpaceOwner = true;
                        } else if (memberBeans.get(0).getIscreateuser() == 2) {
                            isSpaceOwner = false;
                        }
                        setMemberListData();
                    }
                } else {
                    memberBeans.clear();
                    setMemberListData();
                    Tool.showToast(getActivity(), response1.getMsg());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<List<MemberBean>>> call, Throwable t) {
                // Cancels from onPause also arrive here; returning early skips the error toast,
                // and onPause has already closed the loading dialog.
                if (call.isCanceled()) {
                    return;
                }
                DialogUtil.getInstance().close();
                Tool.showToast(getActivity(), "网络错误");
            }
        });
    }

    /**
     * <p>
     * 修改UI
     * 添加recyclerView，item，item监听，数据装入
     */

    public void setMemberListData() {
        try {
            // The adapter is built only on the first call and bound to memberBeans. Later calls
            // just redraw from the refilled list.
            if (adpater == null) {
                memberList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                memberList.setItemAnimator(new DefaultItemAnimator());
                adpater = new SpaceMemberAdpater(getActivity(), memberBeans, R.layout.item_space_member);
                adpater.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes memberBeans directly; this matches because the adapter
                        // displays that same list.
                        editMember(memberBeans.get(position));
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
                memberList.setAdapter(adpater);
            } else {
                adpater.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * <p>
     * 编辑成员
     */

    private void editMember(MemberBean memberBean) {

        // Nothing opens while spaceId is still 0. A row whose relation is "户主" opens only when the
        // stored "ishomeowner" preference is 1; every other row opens unconditionally.
        if (spaceId != 0) {
            if (memberBean.getRelation().equals("户主")) {
                if (Constant.getSharedPreferencesValueByKeyInt(getActivity(), "ishomeowner") == 1) {
                    changeMemberInfo(memberBean);
                }
            } else {
                changeMemberInfo(memberBean);
            }
        }

    }

    /**
     * <p>
     * 进入其他的页面
     */

    private void changeMemberInfo(MemberBean memberBean) {
        Intent intent = new Intent(getActivity(), FamilyMemberDisplayActivity.class);
        // The space id is taken from the member itself, not from the spaceId field. The display
        // page's RESULT_OK returns under DELETE_MEMBER_REQUEST_CODE and reloads the list.
        intent.putExtra("from", "edit");
        intent.putExtra("relationtype", memberBean.getRelationtype());
        intent.putExtra("member_id", memberBean.getUserid());
        intent.putExtra("spaceid", memberBean.getSpace_id());
        intent.putExtra("isHomeOwner", isSpaceOwner);
        intent.putExtra("member_name", memberBean.getFullname());
        startActivityForResult(intent, DELETE_MEMBER_REQUEST_CODE);
    }

    /**
     * <p>
     * activityResult
     * 刷新成员列表
     */


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both known request codes only reload; any other request code with RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EXIT_FAMILY_REQUEST_CODE:
                    getSpaceMemberData(getActivity());
                    break;
                case DELETE_MEMBER_REQUEST_CODE:
                    getSpaceMemberData(getActivity());
                    break;
                default:
                    break;
            }
        } else if (resultCode == UPDATE_FAMILY_REQUEST_CODE) {
            getSpaceMemberData(getActivity());
        }
    }

    /**
     * <p>
     * 刷新界面
     */


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also picks up members added through SearchMemberActivity,
        // which is started without a request code.
        getSpaceMemberData(getActivity());
    }

    @Override
    public void onPause() {
        // Cancelling keeps the callback from updating a paused fragment; onFailure then sees
        // isCanceled and stays silent.
        if (callResult != null) {
            callResult.cancel();
        }
        DialogUtil.getInstance().close();
        super.onPause();
    }

    @Override
    protected void lazyLoad() {
        // Together with onResume this can request the list twice. Each call replaces callResult,
        // and the later response overwrites memberBeans.
        getSpaceMemberData(getActivity());
    }

    /**
     * <p>
     * 加载布局
     */

    @Override
    protected int setContentView() {
        return R.layout.fragment_space_member;
    }


    @Override
    protected void initView() {
        add_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.recordPoint(getActivity(), "家庭空间_新增");
                IsAddMember();
            }
        });
    }

    /**
     * 新增成员
     */
    public void IsAddMember() {
        DialogUtil.getInstance().show(getActivity(), "验证中...");
        // Declared final so that onSuccess can read the cookie that the response set on this same
        // client.
        final FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(LCWebApplication.getApp()));
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 1000 * 20 gives a 20000 ms timeout.
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.ADDFAMILYUSER, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(getActivity(), "网络错误，请检查网络!");

            }

            @Override
            public void onSuccess(Object s) {
                super.onSuccess(s);
                DialogUtil.getInstance().close();
                try {
                    // A non-empty response cookie is copied into the WebView CookieManager under
                    // MAIN_URL, so later WebView requests to that URL send it.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject json = new JSONObject(s.toString());
                    if (json.getInt("res") == 1) {
                        final JSONObject jsonObject = json.getJSONObject("data");
                        // A power of 1 allows adding. An empty content string opens the search
                        // page directly. Otherwise the content appears in a non-cancelable dialog:
                        // its right button, captioned from rightBtn, opens the same page, and its
                        // left button, captioned from leftBtn, only closes it.
                        if (jsonObject.getInt("power") == 1) {
                            String hasMember = jsonObject.getString("content");
                            if (StringUtils.isEmpty(hasMember)) {
                                Intent intent = new Intent(getActivity(), SearchMemberActivity.class);
                                intent.putExtra("spaceid", spaceId);
                                intent.putExtra("relation", "其他");
                                // relationtype is passed as the string "1", not an int, so the
                                // receiver must read it with getStringExtra.
                                intent.putExtra("relationtype", "1");
                                startActivity(intent);
                            } else {
                                final SelfDialog selfDialog = new SelfDialog(getActivity());
                                selfDialog.setMessage(hasMember);
                                selfDialog.setTitle("温馨提示");
                                selfDialog.setYesOnclickListener(jsonObject.getString("rightBtn"), new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        selfDialog.dismiss();
                                        Intent intent1 = new Intent(getActivity(), SearchMemberActivity.class);
                                        intent1.putExtra("spaceid", spaceId);
                                        intent1.putExtra("relation", "其他");
                                        intent1.putExtra("relationtype", "1");
                                        startActivity(intent1);
                                    }
                                });
                                selfDialog.setNoOnclickListener(jsonObject.getString("leftBtn"), new SelfDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.setCancelable(false);
                                selfDialog.show();
                            }

                        } else {
                            Tool.showToast(getActivity(), json.getString("msg"));
                        }
                    } else {
                        Tool.showToast(getActivity(), json.getString("msg"));
                    }
                } catch (Exception e) {
                    DialogUtil.getInstance().close();
                    Tool.showToast(getActivity(), "网络错误，请检查网络!");
                }
            }
        });
    }


    /**
     * Implemented by the host activity to learn that a successful member response came back empty.
     */
    public interface OnNoFamilySpace {
        void onNoSpaceListener();
    }
}
