/*
 * Shows one family member's details and the feature entries available for that member. On every
 * resume the member id is posted to the member-info endpoint, and the reply passes through
 * resultHandler to setMemberDetial, which fills the text views and shows, hides or enables each
 * entry row from numeric flags in MemberBean. Clicks mostly open web pages whose URLs come from
 * the last loaded record. Other clicks start the QR scanner after a camera permission step, run a
 * location and pharmacy-open check, or ask for confirmation and then post a delete request. A
 * successful delete returns a result to the caller and finishes the screen. memberDetial stays
 * null until the first load succeeds, and relationInfo and relationtype start from intent values
 * or defaults until the server record replaces them.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.newactivity.MyPrescriptionActivity;
import com.mitano.lancareweb.natives.pharmacy.PharmacyMainActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.yolanda.nohttp.Logger;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the permission callback so the camera request started from the scan entry reports
 * back here; of the three callbacks, only the permanently-denied one does anything.
 */
public class FamilyMemberDisplayActivity extends BaseActivity implements PermissionUtils.PermissionCheckCallBack {
    @BindView(R.id.already_sign_list)
    RelativeLayout already_sign_list;
    @BindView(R.id.delete_member)
    TextView delete_member;
    @BindView(R.id.edit_info)
    TextView edit_info;
    @BindView(R.id.guardian_id_card)
    TextView guardian_id_card;
    @BindView(R.id.guardian_name)
    TextView guardian_name;
    @BindView(R.id.health_records)
    RelativeLayout health_records;
    @BindView(R.id.id_card)
    TextView id_card;
    @BindView(R.id.img_head)
    CircularImage img_head;
    @BindView(R.id.inoculation_reservation)
    RelativeLayout inoculation_reservation;
    @BindView(R.id.ll_delete_box)
    LinearLayout ll_delete_box;
    @BindView(R.id.ll_guardian_box)
    LinearLayout ll_guardian_box;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.old_age_service)
    RelativeLayout old_age_service;
    @BindView(R.id.online_buy_medicine)
    RelativeLayout online_buy_medicine;
    @BindView(R.id.phone_num)
    TextView phone_num;
    @BindView(R.id.referral_record)
    RelativeLayout referral_record;
    @BindView(R.id.register)
    RelativeLayout register;
    @BindView(R.id.relation_ship)
    TextView relation_ship;
    @BindView(R.id.rr_two)
    RelativeLayout rr_two;
    @BindView(R.id.sacn_qrcode)
    RelativeLayout sacn_qrcode;
    @BindView(R.id.show_report)
    RelativeLayout show_report;
    @BindView(R.id.title_info)
    TextView title_info;
    @BindView(R.id.yibao_pingzheng)
    RelativeLayout yibao_pingzheng;
    @BindView(R.id.yuedu_zongjie)
    RelativeLayout yuedu_zongjie;
    /**
     * Message codes for resultHandler: ERROR_RESULT carries a server message string, MEMBER_INFO
     * carries a parsed BaseResponse, and DELETE_SUCCESS ends the screen.
     */
    private static final int DELETE_SUCCESS = 5;
    private static final int ERROR_RESULT = 0;
    /**
     * Intent extra keys read in onCreate; COME_FROM is also forwarded to the edit screen under the
     * same key.
     */
    public static final String COME_FROM = "from";
    public static final String IS_REGISTER = "register";
    private static final int MEMBER_INFO = 2;
    public static final String MEMBER_NAME = "member_name";
    private String from;
    /**
     * Position supplied by the caller, -1 when absent; after a delete in register mode it is
     * returned with result code 104.
     */
    private int index;
    /**
     * Last member record from the server; null until the first successful load, and every click
     * branch that needs a member URL does nothing while it is null.
     */
    private MemberBean memberDetial;
    private String memberName;
    /**
     * Member id from the intent, -1 when absent; it is sent with the info, delete and pharmacy
     * flows and appended to scanned links.
     */
    private int mid;
    /**
     * Relation label forwarded to the edit screen; it keeps this default until setMemberDetial
     * replaces it with the server's value.
     */
    private String relationInfo = "其他";
    /**
     * Relation type kept as a string; it is set from the intent (falling back to "1") and later
     * overwritten with the bean's numeric type.
     */
    private String relationtype = "1";
    private boolean isHomeOwner = false;
    private boolean isRegister = false;
    int op = 0;
    private int spaceid;
    Unbinder unbinder;
    /**
     * Created on the activity's thread, so the network callbacks post their results as messages
     * and all view updates for each case run here.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case ERROR_RESULT:
                    Toast.makeText(FamilyMemberDisplayActivity.this, (String) message.obj, Toast.LENGTH_SHORT).show();
                    return;
                case MEMBER_INFO:
                    // The response can arrive after the user has left the screen, so views of a
                    // destroyed activity are not touched.
                    if (FamilyMemberDisplayActivity.this.isDestroyed()) {
                        return;
                    }
                    BaseResponse baseResponse = (BaseResponse) message.obj;
                    // The record is stored so later clicks can read its URLs, and then the views
                    // are filled from it.
                    FamilyMemberDisplayActivity.this.memberDetial = (MemberBean) baseResponse.getData();
                    FamilyMemberDisplayActivity.this.setMemberDetial(FamilyMemberDisplayActivity.this.memberDetial);
                    return;
                case DELETE_SUCCESS:
                    // In register mode the caller gets result code 104 plus the index it passed,
                    // so it can locate the removed entry; otherwise the caller gets a plain
                    // RESULT_OK.
                    if (FamilyMemberDisplayActivity.this.isRegister) {
                        FamilyMemberDisplayActivity.this.setResult(104, new Intent().putExtra("index", FamilyMemberDisplayActivity.this.index));
                    } else {
                        FamilyMemberDisplayActivity.this.setResult(RESULT_OK);
                    }
                    FamilyMemberDisplayActivity.this.finish();
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_space_display_layout);
        // Binding happens right after setContentView so the @BindView fields are set before
        // onResume triggers the first load.
        this.unbinder = ButterKnife.bind(this);
        this.from = getIntent().getStringExtra(COME_FROM);
        this.memberName = getIntent().getStringExtra(MEMBER_NAME);
        this.isRegister = getIntent().getBooleanExtra(IS_REGISTER, false);
        // A missing id stays -1 and is still sent to the server as mid=-1.
        this.mid = getIntent().getIntExtra("member_id", -1);
        this.spaceid = getIntent().getIntExtra("spaceid", -1);
        this.index = getIntent().getIntExtra("index", -1);
        this.isHomeOwner = getIntent().getBooleanExtra("isHomeOwner", false);
        // Falls back to "1", matching the field default, when the caller gives no relation type.
        this.relationtype = getIntent().getStringExtra("relationtype") == null ? "1" : getIntent().getStringExtra("relationtype");
        this.op = getIntent().getExtras().getInt("op", 0);
        Utils.recordPoint(this, "家庭空间_成员详情页");
    }

    /**
     * A single handler serves all entry rows; the online_consult id has no bound field in this
     * class but still routes into this switch.
     */
    @OnClick({R.id.sacn_qrcode, R.id.online_consult, R.id.register, R.id.health_records, R.id.inoculation_reservation, R.id.referral_record, R.id.delete_member, R.id.already_sign_list, R.id.yibao_pingzheng, R.id.show_report, R.id.old_age_service, R.id.online_buy_medicine, R.id.yuedu_zongjie, R.id.edit_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.already_sign_list:
                if (this.memberDetial != null) {
                    startActivity(new Intent(this, DisplayActivity.class).putExtra("url", this.memberDetial.getContract_list_link()));
                    return;
                }
                return;
            case R.id.delete_member:
                // Deletion starts only from the dialog's confirm button, never directly from this
                // tap.
                initDialog("确定", "取消", "您是否确定删除此成员?");
                return;
            case R.id.edit_info:
                // Forwards the current relation values, which come from the last loaded record
                // once one has arrived; onResume reloads the record when the user returns from
                // editing.
                Intent intent = new Intent(this, FamilyMemberActivity.class);
                intent.putExtra(COME_FROM, this.from);
                intent.putExtra("relationtype", this.relationtype);
                intent.putExtra("member_id", this.mid);
                intent.putExtra("relation", this.relationInfo);
                intent.putExtra("spaceid", this.spaceid);
                intent.putExtra("isHomeOwner", this.isHomeOwner);
                intent.putExtra("member_name", this.memberName);
                startActivity(intent);
                return;
            case R.id.health_records:
                if (this.memberDetial != null) {
                    locationToWebView(this.memberDetial.getHealthurl());
                    return;
                }
                return;
            case R.id.inoculation_reservation:
                if (this.memberDetial != null) {
                    // An inocu value of 1 opens the URL, and 2 means the same field holds text to
                    // show as a toast instead; any other value does nothing.
                    if (this.memberDetial.getInocu() == 1) {
                        locationToWebView(this.memberDetial.getInocuurl());
                        return;
                    } else if (this.memberDetial.getInocu() == 2) {
                        Tool.showToast(this, this.memberDetial.getInocuurl());
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case R.id.old_age_service:
                if (this.memberDetial != null) {
                    startActivity(new Intent(this, DisplayActivity.class).putExtra("url", this.memberDetial.getOldManUrl()));
                    return;
                }
                return;
            case R.id.online_buy_medicine:
                if (this.memberDetial != null) {
                    // A prescribe URL from the server takes priority, and the location and
                    // pharmacy check below runs only when that URL is empty.
                    if (!TextUtils.isEmpty(this.memberDetial.getPrescribeUrl())) {
                        startActivity(new Intent(this, DisplayActivity.class).putExtra("url", this.memberDetial.getPrescribeUrl()));
                        return;
                    }
                    DialogUtil.getInstance().show(this, "数据加载中...");
                    // Index 0 holds the city name and index 1 a numeric location flag parsed with
                    // Integer.valueOf; a flag of 0 closes the loading dialog and sends the user to
                    // pick a city first.
                    String[] locationStatus = Constant.getLocationStatus(this);
                    final String locCityName = locationStatus[0];
                    final String isLoc = locationStatus[1];
                    Logger.i("go " + new Gson().toJson(locationStatus));
                    if (Integer.valueOf(isLoc).intValue() == 0) {
                        DialogUtil.getInstance().close();
                        startActivity(new Intent(this, CityActivity.class));
                        return;
                    }
                    // The stored city code is what the pharmacy-open check is asked about.
                    final String code = Constant.getValue(this, "city_code");
                    PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener() {
                        @Override
                        public void isOpenListener(boolean isOpen, List<EventBusShopBean> list) {
                            DialogUtil.getInstance().close();
                            // Caches the open state and marks the location as checked; the last
                            // argument records whether the check succeeded, "true" here and
                            // "false" in isNetError.
                            Constant.editSharedPreferences("open_pharmacy", isOpen, LCWebApplication.getApp());
                            Constant.updateLocationStatus(LCWebApplication.getApp(), locCityName, "true", code, "true");
                            // When the pharmacy is open, the member id is passed as a string
                            // extra; otherwise the user lands on the prescription list instead.
                            if (isOpen) {
                                Utils.recordPoint(FamilyMemberDisplayActivity.this, "智能药房-我要开药进入");
                                Intent intent = new Intent();
                                intent.putExtra("mid", String.valueOf(FamilyMemberDisplayActivity.this.mid));
                                intent.setClass(FamilyMemberDisplayActivity.this, PharmacyMainActivity.class);
                                FamilyMemberDisplayActivity.this.startActivity(intent);
                                return;
                            }
                            MyPrescriptionActivity.start(FamilyMemberDisplayActivity.this);
                        }

                        @Override
                        public void isNetError(Throwable error, int errorNo, String strMsg) {
                            super.isNetError(error, errorNo, strMsg);
                            DialogUtil.getInstance().close();
                            Constant.updateLocationStatus(LCWebApplication.getApp(), locCityName, "true", code, "false");
                            Toast.makeText(FamilyMemberDisplayActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                return;
            case R.id.online_consult:

                // Uses the logged-in user's stored id and full name, not the displayed member's.
                String uid = Constant.getValue(this, "id");
                String uName = Constant.getValue(this, "fullname");
                Intent rttIntent = new Intent(this, NewRcsttChatRoomActivity.class);
                rttIntent.putExtra("uid", uid);
                rttIntent.putExtra("userName", uName);
                startActivity(rttIntent);
                return;

            case R.id.referral_record:
                if (this.memberDetial != null) {
                    locationToWebView(this.memberDetial.getReferralurl());
                    return;
                }
                return;
            case R.id.register:
                // The target is the same for every member and is built from the app's base URL.
                locationToWebView(LCWebApplication.MAIN_URL + "settings/wap-register-apply");
                return;
            case R.id.sacn_qrcode:
                final String[] reqs = {"android.permission.CAMERA"};
                // When judgePermission returns true for the camera, only the permission message is
                // shown and no request is made.
                if (PermissionUtils.judgePermission(this, "android.permission.CAMERA")) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, "android.permission.CAMERA");
                    return;
                }
                // Collects which requested permissions are still missing; an empty list means the
                // scanner can start right away.
                List<String> laclist = PermissionUtils.checkMorePermissions(this, reqs);
                // When isHarmonyOs is true and the helper reports its dialog applies to the
                // missing permissions, the message is shown instead of a request.
                if (com.mitano.lancareweb.natives.util.Utils.isHarmonyOs() && laclist.size() > 0 && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(laclist)) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, laclist.toArray(new String[laclist.size()]));
                    return;
                } else if (laclist.size() > 0) {
                    ArrayList<PermissionDialogBean> datas = new ArrayList<>();
                    if (laclist.contains("android.permission.CAMERA")) {
                        datas.add(new PermissionDialogBean(R.drawable.camera_permission, "相机权限", "拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。"));
                    }
                    // Explains the camera use first; the dialog cannot be cancelled, and the
                    // system request is issued only when the user taps its button.
                    final PermissionDialog permissionDialog = new PermissionDialog(this, datas);
                    permissionDialog.setCancelable(false);
                    permissionDialog.setCanceledOnTouchOutside(false);
                    permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                        @Override
                        public void know() {
                            permissionDialog.dismiss();
                            PermissionUtils.requestMorePermissions(FamilyMemberDisplayActivity.this, reqs, 0);
                        }
                    });
                    permissionDialog.show();
                    return;
                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(this, CaptureActivity.class);
                    // Request code 19 is matched in onActivityResult to read the scanned text.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent2, 19);
                    return;
                }
            case R.id.show_report:
                if (this.memberDetial != null) {
                    startActivity(new Intent(this, DisplayActivity.class).putExtra("url", this.memberDetial.getViewReportUrl()));
                    return;
                }
                return;
            case R.id.yibao_pingzheng:
                if (this.memberDetial != null) {
                    startActivity(new Intent(this, DisplayActivity.class).putExtra("url", this.memberDetial.getViewChsUrl()));
                    return;
                }
                return;
            case R.id.yuedu_zongjie:
                if (this.memberDetial != null) {
                    startActivity(new Intent(this, DisplayActivity.class).putExtra("url", this.memberDetial.getMonthlySumUrl()));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * leftName labels the confirm button and rightName the cancel button; confirming calls
     * deleteMember, which manages its own loading dialog and result handling.
     */
    private void initDialog(String leftName, String rightName, String message) {
        new StandardDialog.Builder(this).setCancleButton(rightName).setConfirmButton(leftName).setMessage(message).setDialogListener(new StandardDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick(Dialog dialog) {
                FamilyMemberDisplayActivity.this.deleteMember();
                dialog.dismiss();
            }

            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Posts uid, member id and city code with the session cookie, user agent and a 20-second
     * timeout. A res of 1 is parsed with fastjson into BaseResponse<MemberBean> and posted as
     * MEMBER_INFO, and a res of 0 posts the server's msg as ERROR_RESULT. Any other res value, or
     * a network failure, only closes the loading dialog.
     */
    private void getMemberDetialInfo(int mid) {
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("mid", String.valueOf(mid));
        params.put("citycode", Constant.getValue(this, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GET_MEMBER_INFO, params, new AjaxCallBack<Object>() {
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
                    // The body's text is parsed; a body that is not valid JSON, or one without an
                    // integer res, lands in the catch and shows a toast.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        FamilyMemberDisplayActivity.this.resultHandler.obtainMessage(MEMBER_INFO, JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<MemberBean>>() {
                        })).sendToTarget();
                    } else if (jsonObject.getInt("res") == 0) {
                        FamilyMemberDisplayActivity.this.resultHandler.obtainMessage(ERROR_RESULT, jsonObject.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showTextToast(FamilyMemberDisplayActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Sends the same headers as the info request but only uid and mid. A res of 1 posts
     * DELETE_SUCCESS, which sets the result and finishes, and a res of 0 shows the server message
     * as a toast. A network failure shows a generic toast.
     */
    private void deleteMember() {
        DialogUtil.getInstance().show(this, "正在删除...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("mid", String.valueOf(this.mid));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.DELETE_FAMILY_MEMBER, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(FamilyMemberDisplayActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        FamilyMemberDisplayActivity.this.resultHandler.obtainMessage(DELETE_SUCCESS, jsonObject.optString("msg", "")).sendToTarget();
                    } else if (jsonObject.getInt("res") == 0) {
                        FamilyMemberDisplayActivity.this.resultHandler.obtainMessage(ERROR_RESULT, jsonObject.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showTextToast(FamilyMemberDisplayActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Applies the server flags to the layout. For most flags, 1 shows an entry and anything else
     * hides it. For health, register, referral, inocushow and isme, only the values 1 and 2 act,
     * so other values leave that row as it was. A null bean changes nothing and keeps the previous
     * values.
     */
    private void setMemberDetial(MemberBean bean) {
        if (bean != null) {
            // Kept for the edit screen as well as displayed.
            this.relationInfo = bean.getRelation();
            this.relationtype = String.valueOf(bean.getRelationtype());
            this.name.setText(bean.getFullnameTM());
            this.id_card.setText(bean.getCitizen_id_numberTM());
            this.phone_num.setText(bean.getMobileTM());
            this.relation_ship.setText(this.relationInfo);
            this.title_info.setText(bean.getFullnameTM());
            // The guardian rows appear only when a guardian name is present.
            if (!StringUtils.isEmpty(bean.getGuardian_nameTM())) {
                this.guardian_name.setText(bean.getGuardian_nameTM());
                this.guardian_id_card.setText(bean.getGuardian_idcardTM());
                this.ll_guardian_box.setVisibility(View.VISIBLE);
            } else {
                this.ll_guardian_box.setVisibility(View.GONE);
            }
            if (bean.getShowEdit() == 1) {
                this.edit_info.setVisibility(View.VISIBLE);
            } else {
                this.edit_info.setVisibility(View.GONE);
            }
            // The second block of rows is hidden when the relation text equals this literal;
            // because relationInfo is dereferenced here, the server relation has to be non-null.
            if (this.relationInfo.equals("户主")) {
                this.rr_two.setVisibility(View.GONE);
            } else {
                this.rr_two.setVisibility(View.VISIBLE);
            }
            if (bean.getHealth() == 1) {
                this.health_records.setEnabled(true);
            } else if (bean.getHealth() == 2) {
                this.health_records.setEnabled(false);
            }
            if (bean.getRegister() == 1) {
                this.register.setEnabled(true);
            } else if (bean.getRegister() == 2) {
                this.register.setEnabled(false);
            }
            if (bean.getReferral() == 1) {
                this.referral_record.setEnabled(true);
            } else if (bean.getReferral() == 2) {
                this.referral_record.setEnabled(false);
            }
            // inocushow controls visibility and inocu picks the background, which matches the
            // click branch where 2 shows a toast instead of opening a link.
            if (bean.getInocushow() == 1) {
                if (bean.getInocu() == 1) {
                    this.inoculation_reservation.setBackgroundResource(R.drawable.key_down_bg);
                } else if (bean.getInocu() == 2) {
                    this.inoculation_reservation.setBackgroundResource(R.drawable.gray_dot_icon);
                }
                this.inoculation_reservation.setVisibility(View.VISIBLE);
            } else if (bean.getInocushow() == 2) {
                this.inoculation_reservation.setVisibility(View.GONE);
            }
            // An isme of 1 hides the delete entry, and 2 shows it only when the intent marked the
            // viewer as home owner.
            if (bean.getIsme() == 1) {
                this.delete_member.setVisibility(View.GONE);
                this.ll_delete_box.setVisibility(View.GONE);
            } else if (bean.getIsme() == 2) {
                if (this.isHomeOwner) {
                    this.ll_delete_box.setVisibility(View.VISIBLE);
                    this.delete_member.setVisibility(View.VISIBLE);
                } else {
                    this.ll_delete_box.setVisibility(View.GONE);
                    this.delete_member.setVisibility(View.GONE);
                }
            }
            // Register mode hides four entries whatever the flags above said. Outside register
            // mode three are made visible again, and the inoculation row keeps the visibility
            // chosen from inocushow.
            if (this.isRegister) {
                this.register.setVisibility(View.GONE);
                this.health_records.setVisibility(View.GONE);
                this.inoculation_reservation.setVisibility(View.GONE);
                this.referral_record.setVisibility(View.GONE);
            } else {
                this.register.setVisibility(View.VISIBLE);
                this.health_records.setVisibility(View.VISIBLE);
                this.referral_record.setVisibility(View.VISIBLE);
            }
            if (bean.getPrescribeShow() == 1) {
                this.online_buy_medicine.setVisibility(View.VISIBLE);
            } else {
                this.online_buy_medicine.setVisibility(View.GONE);
            }
            if (bean.getOldMan() == 1) {
                this.old_age_service.setVisibility(View.VISIBLE);
            } else {
                this.old_age_service.setVisibility(View.GONE);
            }
            if (bean.getViewReport() == 1) {
                this.show_report.setVisibility(View.VISIBLE);
            } else {
                this.show_report.setVisibility(View.GONE);
            }
            if (bean.getMonline_show() == 1) {
                this.sacn_qrcode.setVisibility(View.VISIBLE);
            } else {
                this.sacn_qrcode.setVisibility(View.GONE);
            }
            if (bean.getContract_list_show() == 1) {
                this.already_sign_list.setVisibility(View.VISIBLE);
            } else {
                this.already_sign_list.setVisibility(View.GONE);
            }
            if (bean.getViewChs() == 1) {
                this.yibao_pingzheng.setVisibility(View.VISIBLE);
            } else {
                this.yibao_pingzheng.setVisibility(View.GONE);
            }
            // Unlike the other flags, any value except 0 shows the monthly summary.
            if (bean.getMonthlySum() == 0) {
                this.yuedu_zongjie.setVisibility(View.GONE);
            } else {
                this.yuedu_zongjie.setVisibility(View.VISIBLE);
            }
            // The avatar is loaded with the application context rather than the activity.
            GlideUtil.getInstance().loadImageView(getApplicationContext(), bean.getAvatar(), this.img_head);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful scans started with request code 19 are handled. The scanned text gets
        // the member id appended after "?" as fmid, so a scanned value ending in /page with mid 7
        // becomes .../page?fmid=7.
        if (resultCode == RESULT_OK && requestCode == 19) {
            Bundle bundle = data.getExtras();
            try {
                String url = bundle.getString("result");
                Log.e("zalvevo", url);
                String member_url = url + "?fmid=" + this.mid;
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", member_url));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Empty, so this outcome triggers nothing here, and the scanner is not started from this
     * callback.
     */
    @Override
    public void onHasPermission() {
    }

    /**
     * Also empty; a denial here leaves the screen unchanged.
     */
    @Override
    public void onUserHasAlreadyTurnedDown(String... defineName) {
    }

    /**
     * For a permanent denial, the permission explanation is shown one second later through a new
     * Handler.
     */
    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(FamilyMemberDisplayActivity.this, permission);
            }
        }, 1000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes this the first load after onCreate and also refreshes
        // the record after the user returns from the edit screen or other pages.
        getMemberDetialInfo(this.mid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings after the base class teardown.
        this.unbinder.unbind();
    }
}
