/*
 * Searches for registered family members by a typed keyword or a scanned QR code, and lets the
 * user invite a result into a family space or verify the relation. The search, the invite and the
 * family doctor check each post to a server endpoint with the app cookie and user agent. Each
 * shows a progress dialog and closes it in both onSuccess and onFailure. A JSON reply whose "res"
 * is 1 or 0 becomes a message for resultHandler, which does the UI work from then on. Result rows
 * call back through onSendInvitationListener, which records the chosen member in memberId first,
 * because later handler cases read that field rather than the message.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.dialog.IdentityCardDialog;
import com.mitano.lancareweb.dialog.MobileDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.adapter.SearchMemberAdapter;
import com.mitano.lancareweb.natives.familyserver.newbean.DoctorBean;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.familyserver.newbean.VerificationBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchMemberActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.scan)
    ImageView scan;
    @BindView(R.id.search_family)
    TextView searchFamily;
    @BindView(R.id.phone_num)
    EditText phoneNum;
    @BindView(R.id.member_list)
    MineListView memberList;
    /**
     * Static handle to the live instance; onDestroy clears it only while it still points to this
     * instance, so the handle of a newer instance is kept.
     */
    public static SearchMemberActivity _activity;
    private Unbinder unbinder;
    /**
     * -1 when the launching Intent has no "spaceid"; replaced by the server's value after a
     * successful invite.
     */
    private int spaceid;//空间id
    private String relationInfo;//与空间创建者关系
    /**
     * Mirrors the search field through onTextChanged; the search button reads this field rather
     * than the view.
     */
    private String keyword;
    private SearchMemberAdapter searchMemberAdapter;
    /**
     * Latest search result; null until the first successful search, which is why SEARCH_ERROR
     * checks it before clearing.
     */
    private List<MemberBean> listData;
    private String relationtype;//与空间创建者关系值
    private int checktype;//验证方式 1:手机号码 2:问答 3:身份证号码 4:家庭医生

    /**
     * Values of Message.what sent from the network callbacks to resultHandler; each has its own
     * case there, except that ERROR_RESULT and INVITE_SUCCESS share one.
     */
    private static final int ERROR_RESULT = 0;
    private static final int SEARCH_SUCCESS = 1;
    private static final int INVITE_SUCCESS = 2;
    private static final int PHONE_SUCCESS = 3;
    private static final int QUESTION_SUCCESS = 4;
    private static final int DOCTOR_SUCCESS = 5;
    private static final int CHECK_FAMILY_DOCTOR_SUCCESS = 6;//查询家庭医生认证成功
    private static final int CHECK_FAMILY_DOCTOR_FAIL = 7;//查询家庭医生认证失败
    private static final int SEARCH_ERROR = 8;//没有查询到家庭成员
    /**
     * Set by each adapter callback before its request starts, then read by resultHandler when the
     * reply arrives; a second tap before the reply replaces it.
     */
    private int memberId;//成员id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_member_activity);
        _activity = this;
        spaceid = getIntent().getIntExtra("spaceid", -1);
        relationInfo = getIntent().getStringExtra("relation");
        relationtype = getIntent().getStringExtra("relationtype");
        // Binding must run before the prefill below, since it assigns phoneNum and registers the
        // text watcher; the setText call then also updates keyword through onTextChanged.
        unbinder = ButterKnife.bind(this);
        // When launched with op 1, the "id_no" extra is put in the field and searched at once as a
        // plain keyword (type -1, so no type parameter is sent); other op values leave the screen
        // empty.
        if (getIntent().getExtras().getInt("op") == 1) {
            String searchKey = getIntent().getExtras().getString("id_no");
            if (searchKey != null){
                phoneNum.setText(searchKey);
                searchMemberByKeyword(searchKey,-1);
            }

        }
    }

    /**
     * Callbacks from result rows. Each one stores the row's member id in memberId before doing
     * anything else, because the handler cases that follow a reply use that field.
     */
    private SearchMemberAdapter.OnSendInvitationListener onSendInvitationListener = new SearchMemberAdapter.OnSendInvitationListener() {
        @Override
        public void onSendInvitation(int mid) {
            SearchMemberActivity.this.memberId = mid;
            sendInvite(spaceid, String.valueOf(memberId));
        }

        @Override
        public void onCheckMemberInfo(int mid, String mobile, String identity, String memberid,String imgUrl) {
            SearchMemberActivity.this.memberId = mid;
            // An identity number takes precedence: when it is present, the ID card dialog opens
            // whether or not a mobile number exists. Only a member with just a mobile number gets
            // the mobile dialog, which also receives spaceid and the image URL; with neither, the
            // user is asked to complete the member's data.
            if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(identity)) {
                new IdentityCardDialog.Builder(SearchMemberActivity.this)
                        .setCancleButton("取消")
                        .setConfirmButton("确定").setParameter(String.valueOf(memberId), identity, relationInfo, relationtype, memberid).create().show();
            } else if (!TextUtils.isEmpty(identity)) {
                new IdentityCardDialog.Builder(SearchMemberActivity.this)
                        .setCancleButton("取消")
                        .setConfirmButton("确定").setParameter(String.valueOf(memberId), identity, relationInfo, relationtype, memberid).create().show();
            } else if (!TextUtils.isEmpty(mobile)) {
                new MobileDialog.Builder(SearchMemberActivity.this)
                        .setCancleButton("取消")
                        .setConfirmButton("确定").setParameter(String.valueOf(memberId), mobile, relationInfo, relationtype, String.valueOf(spaceid),imgUrl).create().show();
            } else {
                Tool.showToast(SearchMemberActivity.this, "请完善该用户手机号或身份证信息!");
            }
        }

        @Override
        public void onCheckDoctorInfo(int mid) {
            SearchMemberActivity.this.memberId = mid;
            // Unlike the other callbacks, this one opens no dialog; the server check decides
            // whether the doctor page opens.
            checkFamilyDoctor(String.valueOf(mid));
        }
    };

    /**
     * Asks the server about the family doctor check for this member. A res of 1 leads to the
     * doctor check page, a res of 0 to a toast of the server message; any other res value only
     * closes the dialog.
     */
    private void checkFamilyDoctor(String mid) {
        DialogUtil.getInstance().show(SearchMemberActivity.this, "正在验证...");
        AjaxParamsHeaders ajaxParamsHeaders = new AjaxParamsHeaders();
        ajaxParamsHeaders.put("uid", Constant.getUserId(this));
        ajaxParamsHeaders.put("mid", mid);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.CHECK_FAMILY_DOCTOR, ajaxParamsHeaders, new AjaxCallBack<Object>() {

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
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // getInt throws for a reply without "res"; that lands in the catch, so the
                    // user sees nothing beyond the closed dialog.
                    if (jsonObject.getInt("res") == 1) {
                        resultHandler.obtainMessage(CHECK_FAMILY_DOCTOR_SUCCESS, jsonObject.optString("msg", "")).sendToTarget();
                    } else if (jsonObject.getInt("res") == 0) {
                        resultHandler.obtainMessage(CHECK_FAMILY_DOCTOR_FAIL, jsonObject.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts an invitation for member mid to the space, with the relation chosen by the user. On
     * res 1 the server's spaceid replaces the field (0 if the reply has none, because of optInt)
     * before the success toast; on res 0 the server message is shown.
     */
    private void sendInvite(int spaceid, String mid) {
        DialogUtil.getInstance().show(SearchMemberActivity.this, "正在发送邀请...");
        AjaxParamsHeaders ajaxParamsHeaders = new AjaxParamsHeaders();
        ajaxParamsHeaders.put("uid", Constant.getUserId(this));
        ajaxParamsHeaders.put("spaceid", String.valueOf(spaceid));
        ajaxParamsHeaders.put("mid", mid);
        ajaxParamsHeaders.put("relation", relationInfo);
        ajaxParamsHeaders.put("relationtype", relationtype);//关系类型
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.SEND_INVITE, ajaxParamsHeaders, new AjaxCallBack<Object>() {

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
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        SearchMemberActivity.this.spaceid = jsonObject.optInt("spaceid");
                        resultHandler.obtainMessage(INVITE_SUCCESS, jsonObject.optString("msg", "")).sendToTarget();
                    } else if (jsonObject.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, jsonObject.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void checkType(String mid) {
        DialogUtil.getInstance().show(SearchMemberActivity.this, "正在验证...");
        AjaxParamsHeaders ajaxParamsHeaders = new AjaxParamsHeaders();
        ajaxParamsHeaders.put("uid", Constant.getUserId(this));
        ajaxParamsHeaders.put("mid", mid);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.CHECK_VERIFICATION_TYPE, ajaxParamsHeaders, new AjaxCallBack<Object>() {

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
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        spaceid = jsonObject.optInt("spaceid");
                        checktype = jsonObject.optInt("checktype", -1);
                        if (checktype == 1) {//手机验证
                            resultHandler.obtainMessage(PHONE_SUCCESS, JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<MemberBean>>() {
                            })).sendToTarget();
                        } else if (checktype == 2) {//问答验证
                            resultHandler.obtainMessage(QUESTION_SUCCESS, JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<VerificationBean>>() {
                            })).sendToTarget();
                        } else if (checktype == 3) {//身份证号码
                            Tool.showToast(SearchMemberActivity.this, jsonObject.optString("msg"));
                            showPhonePrompt();
                        } else if (checktype == 4) {//家庭医生
                            resultHandler.obtainMessage(DOCTOR_SUCCESS, JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<DoctorBean>>() {
                            })).sendToTarget();
                        }
                    } else if (jsonObject.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, jsonObject.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                }
            }
        });
    }

    /**
     * @Description  @param searchkey 搜索关键字 可以是手机号、身份证号码或ID号
     * @Param type 搜索类型 1：搜索ID号 -1：不做标记
     **/
    private void searchMemberByKeyword(String searchkey, int type) {
        DialogUtil.getInstance().show(SearchMemberActivity.this, "正在搜索...");
        AjaxParamsHeaders ajaxParamsHeaders = new AjaxParamsHeaders();
        ajaxParamsHeaders.put("keyword", searchkey);
        // The type field is sent only for type 1, which the QR path uses; with -1 the request
        // carries just the keyword.
        if (type == 1){
            ajaxParamsHeaders.put("type", "1");
        }

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.SEARCH_FAMILY_MEMBER, ajaxParamsHeaders, new AjaxCallBack<Object>() {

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
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        // res 1 carries the member list, which fastjson parses into
                        // BaseResponse<List<MemberBean>>; res 0 means nothing matched and leads to
                        // the add-member prompt.
                        resultHandler.obtainMessage(SEARCH_SUCCESS, JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<List<MemberBean>>>() {
                        })).sendToTarget();
                    } else if (jsonObject.getInt("res") == 0) {
                        resultHandler.obtainMessage(SEARCH_ERROR, jsonObject.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds the adapter on the first call and afterwards swaps the data into that same adapter,
     * so the list keeps one adapter and one row listener.
     */
    private void setMemberAdapter() {
        if (searchMemberAdapter == null) {
            searchMemberAdapter = new SearchMemberAdapter(this, listData, onSendInvitationListener);
            memberList.setAdapter(searchMemberAdapter);
        } else {
            searchMemberAdapter.setListData(listData);
            searchMemberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created during construction on the main thread, so every network reply is applied to views
     * here rather than inside the HTTP callback.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // An error reply and a successful invite share this branch: both set the
                // "isRoadFamilySpace" preference to true and toast the server message.
                case ERROR_RESULT:
                case INVITE_SUCCESS:
                    Constant.editSharedPreferences("isRoadFamilySpace", true, SearchMemberActivity.this);
                    Toast.makeText(SearchMemberActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // Replaces the shown results with the new list, which may be shorter or longer
                // than the previous one.
                case SEARCH_SUCCESS:

                    BaseResponse<List<MemberBean>> listBaseResponse = (BaseResponse<List<MemberBean>>) msg.obj;
                    listData = listBaseResponse.getData();
                    setMemberAdapter();
                    break;
                // The verification cases open a screen carrying memberId and spaceid as they stand
                // when the reply is handled, plus the relation chosen on entry.
                case PHONE_SUCCESS:

                    BaseResponse<MemberBean> memberBaseResponse = (BaseResponse<MemberBean>) msg.obj;
                    startActivity(new Intent(SearchMemberActivity.this, VerificationActivity.class).putExtra("type", "phone").putExtra("spaceid", spaceid).putExtra("relation", relationInfo)
                            .putExtra("relationtype", relationtype).putExtra("phone", memberBaseResponse.getData().getMobile()).putExtra("mid", memberId));
                    break;

                case QUESTION_SUCCESS:

                    BaseResponse<VerificationBean> verificationBeanBaseResponse = (BaseResponse<VerificationBean>) msg.obj;
                    startActivity(new Intent(SearchMemberActivity.this, QuestionVerificationActivity.class).putExtra("question", (Serializable) verificationBeanBaseResponse.getData()).putExtra("spaceid", spaceid).putExtra("relation", relationInfo)
                            .putExtra("relationtype", relationtype).putExtra("mid", memberId));
                    break;
                case DOCTOR_SUCCESS:

                    BaseResponse<DoctorBean> doctorResponse = (BaseResponse<DoctorBean>) msg.obj;
                    startActivity(new Intent(SearchMemberActivity.this, VerificationActivity.class).putExtra("type", "doctor").putExtra("doctor_name", doctorResponse.getData().getDocname())
                            .putExtra("doctor_id", doctorResponse.getData().getDocid()).putExtra("relation", relationInfo)
                            .putExtra("relationtype", relationtype).putExtra("mid", memberId).putExtra("spaceid", spaceid));
                    break;
                // Opens the doctor check page for the member stored in memberId and closes this
                // screen.
                case CHECK_FAMILY_DOCTOR_SUCCESS:
                    openCheckDoctorInfoWebView(spaceid, memberId);
                    break;
                case CHECK_FAMILY_DOCTOR_FAIL:
                    Toast.makeText(SearchMemberActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case SEARCH_ERROR:
                    // Removes rows left from an earlier search, but only when a search had
                    // succeeded before, and then offers to add the member as a new family member.
                    if (listData != null) {
                        listData.clear();
                        setMemberAdapter();
                    }
                    DialogUtil.getInstance().showMessageListNoticeDiaglog(SearchMemberActivity.this, "该成员尚未注册蓝卡会员，您可以直接选择新增家庭成员！", "取消", "新增成员").show();
                    // The listener is set on the shared DialogUtil instance after showing. OK
                    // opens FamilyMemberActivity in add mode with the field's current text as
                    // "searchkey"; cancel does nothing.
                    DialogUtil.getInstance().setDiglogButtonOnclickListener(new DialogUtil.DiglogButtonOnclickListener() {
                        @Override
                        public void OnOkListener() {

                            Intent intent = new Intent(SearchMemberActivity.this, FamilyMemberActivity.class);
                            intent.putExtra("from", "add");
                            intent.putExtra("relation", relationInfo);
                            intent.putExtra("relationtype", relationtype);
                            intent.putExtra("spaceid", spaceid);
                            intent.putExtra("searchkey",phoneNum.getText().toString());
                            startActivity(intent);
                        }

                        @Override
                        public void OnCancleListener() {
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound views and removes their listeners; calling it a second time
        // throws IllegalStateException.
        unbinder.unbind();
        if (_activity == this) {
            _activity = null;
        }
    }

    /**
     * Runs after every edit, including a programmatic setText, which keeps keyword equal to the
     * field text.
     */
    @OnTextChanged(value = R.id.phone_num, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable editable) {
        keyword = editable.toString();
    }

    @OnClick({R.id.back, R.id.scan, R.id.search_family})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.scan:
                //跳转到二维码扫描界面
                Intent intent = new Intent();
                intent.setClass(this, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 19 is matched in onActivityResult to receive the scanned text.
                startActivityForResult(intent, 19);
                break;
            case R.id.search_family:
                // An empty field, or one never edited (keyword still null), shows a toast instead
                // of searching.
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(this, "身份证手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    searchMemberByKeyword(keyword,-1);
                }
                break;
        }
    }

    /**
     * @Description 二维码扫描回调
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan for request 19 is handled; a cancelled scan is ignored.
        if (requestCode == 19 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            try {
                // Strips the prefix, e.g. "zalvevo_member_123" becomes "123", and searches it as
                // an ID (type 1). Any exception here, including a missing "result", shows the
                // unsupported QR code toast.
                searchMemberByKeyword(bundle.getString("result").replace("zalvevo_member_", ""),1);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Builds a path of key:value segments joined by "/" and opens it in DisplayActivity. For uid
     * "u1", member 7, relationtype "2", space 5 and relation "son", the suffix is
     * "uid:u1/mid:7/relationtype:2/spaceid:5/relation:son". Only relation is URL-encoded, using
     * the platform default charset. Calling finish before startActivity takes this screen off the
     * back stack, so back from the page skips it.
     */
    private void openCheckDoctorInfoWebView(int space, int memberId) {
        String uid = Constant.getUserId(this);
        Intent intent = new Intent(this, DisplayActivity.class);
        intent.putExtra("url", UrlManager.CHECKDOCTOR + "uid:" + Constant.getUserId(this) + "/mid:" + memberId + "/relationtype:" + relationtype + "/spaceid:" + String.valueOf(space) + "/relation:" + URLEncoder.encode(relationInfo));
        finish();
        startActivity(intent);
    }
}
