/*
 * Runs a two-step face login from a name and an ID number. On open, a consent dialog appears that
 * cannot be dismissed; refusing finishes the activity. Tapping next checks the inputs and
 * permissions, then the first loginByFace posts name and card. If the reply has res 1, the
 * liveness screen opens for a result. Its image path comes back through onActivityResult to the
 * three-argument loginByFace, which posts the image and, on res 1, saves the login and starts the
 * main frame. The activity also finishes when the finish action string is posted on EventBus.
 */
package com.mitano.lancareweb.natives.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionUtils.PermissionCheckCallBack, so the permission outcomes handled at the
 * bottom of the class come from PermissionUtils as well as from the system result.
 */
public class FaceLoginActivity extends BaseActivity implements PermissionUtils.PermissionCheckCallBack {
    @BindView(R.id.title_layout)
    TitleLayout title_layout;
    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.edit_card_number)
    EditText edit_card_number;
    @BindView(R.id.ac_face_next)
    View ac_face_next;
    /**
     * Request code for the liveness screen; onActivityResult acts only on results carrying this
     * code.
     */
    int FACE_CODE = 100;
    /**
     * name and citizenNumber are refilled from the inputs on each next tap and used for
     * validation; both login requests read the EditText text again rather than these fields.
     */
    String name;
    String citizenNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_login_layout);
        init();
        // Registered after the views are bound and unregistered in onDestroy, so finish events
        // reach only a live activity.
        EventBus.getDefault().register(this);
        // Shown on every creation, including recreation; the user must agree again each time.
        showDialog();
    }

    private void init() {
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        ac_face_next.setSelected(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String string) {
        // Every String posted on EventBus reaches this method on the main thread; only this exact
        // action string closes the screen, and any other string is ignored.
        if (string.equals("com.mitano.lancareweb.natives.login.finish")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    //提示弹框

    private void showDialog() {
        final SelfDialog selfDialog = new SelfDialog(this);
        selfDialog.setMessage("为您提供人脸识别服务，需要使用您的身份信息和人像信息，信息会严格按照监管要求加密储存。");
        selfDialog.setTitle("温馨提示");
        selfDialog.setYesOnclickListener("同意", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("不同意", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
                finish();
            }
        });
        // Not cancelable, so the only ways out are agreeing, which keeps the screen, or refusing,
        // which finishes it.
        selfDialog.setCancelable(false);
        selfDialog.show();

    }


    /**
     * Request code passed to requestMorePermissions; onRequestPermissionsResult acts only on
     * results carrying it.
     */
    private final int LOCATIONPERFLAG = 101;

    @OnClick({R.id.ac_face_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_face_next:
                name = edit_name.getText().toString();
                citizenNumber = edit_card_number.getText().toString();
                // Name is checked before the ID number, and only for emptiness, so whitespace or a
                // malformed number passes on to the server.
                if (StringUtils.isEmpty(name)) {
                    Utils.showTextToast(this, getString(R.string.card_name));
                    return;
                }
                if (StringUtils.isEmpty(citizenNumber)) {
                    Utils.showTextToast(this, getString(R.string.face_card_number));
                    return;
                }
                face();
                break;
        }

    }

    public void face() {
        // Below API 30 storage is a runtime permission, so both storage permissions and the camera
        // are checked.
        String[] reqs = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // From API 30, storage goes through all-files access instead, so only CAMERA stays in
        // reqs. Without that access the user is sent to its settings page and the method returns,
        // so the user must tap next again afterwards.
        if (Build.VERSION.SDK_INT >= 30) {
            reqs = new String[]{Manifest.permission.CAMERA};
            if (!Environment.isExternalStorageManager()) {
                SelfDialog selfDialog = new SelfDialog(this);
                selfDialog.setTitle("温馨提示");
                selfDialog.setMessage("存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + LCWebApplication.getApp().getPackageName()));
                        startActivity(intent);
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
                return;
            }
        } else {
            // Stops at this point, after showing the permission message, whenever judgePermission
            // returns true for storage; the camera gets the same check next.
            if (PermissionUtils.judgePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
        }
        if (PermissionUtils.judgePermission(this, Manifest.permission.CAMERA)) {
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
            return;
        }
        // An empty permissionList is the only path that leads on to the login request; a non-empty
        // one shows a dialog or a message instead.
        List<String> permissionList = PermissionUtils.checkMorePermissions(this, reqs);
        // Only on HarmonyOS, and only when getPermissionDialogIsShow agrees for the list, the
        // permission message replaces the explanation dialog.
        if (Utils.isHarmonyOs()) {
            if (!permissionList.isEmpty() && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(permissionList)) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, permissionList.toArray(new String[permissionList.size()]));
                return;
            }
        }
        if (!permissionList.isEmpty()) {
            ArrayList<PermissionDialogBean> data = new ArrayList<>();
            if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT <= 30) {
                data.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
            }
            if (permissionList.contains(Manifest.permission.CAMERA)) {
                data.add(new PermissionDialogBean(R.drawable.camera_permission, "相机权限", "拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。"));
            }
            // Each card in the dialog matches a permission in the list. Pressing the button
            // requests the whole reqs array, not only the missing ones. Granting does not start
            // login by itself, so the user taps next again.
            PermissionDialog dialogs = new PermissionDialog(this, data);
            dialogs.setCancelable(false);
            dialogs.setCanceledOnTouchOutside(false);
            // Copied to a final local because reqs is reassigned above, and the anonymous listener
            // may only capture effectively final variables.
            String[] finalReqs = reqs;
            dialogs.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                @Override
                public void know() {
                    dialogs.dismiss();
                    PermissionUtils.requestMorePermissions(FaceLoginActivity.this, finalReqs, LOCATIONPERFLAG);

                }
            });
            dialogs.show();
        } else {
            // The app sets mIsInitSuccess; while it is false, no request is sent and only a toast
            // appears.
            if (!LCWebApplication.getApp().mIsInitSuccess) {
                Utils.showTextToast(this, "活体检测初始化失败!");
                return;
            }
            loginByFace(edit_name.getText().toString(), edit_card_number.getText().toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for FACE_CODE are handled; a cancelled liveness screen leaves
        // the form as it was.
        if (requestCode == FACE_CODE && resultCode == RESULT_OK) {
            // Reads the image path the liveness screen returned in its "path" extra; an empty or
            // missing path stops with a retry toast.
            String path = data.getStringExtra("path");
            if (StringUtils.isEmpty(path)) {
                Utils.showTextToast(this, "获取人脸图片失败!请重试");
                return;
            }
            loginByFace(edit_name.getText().toString(), edit_card_number.getText().toString(), path);
        }
    }

    /**
     * First step: posts name and card to FACELOGIN1 with both agent headers and a 20000 ms
     * timeout. res 1 opens the liveness screen for FACE_CODE, and any other res shows the server's
     * msg. The loading dialog is closed on failure, on success and in the catch.
     */
    public void loginByFace(final String name, final String citizenNumber) {
        try {
            DialogUtil.showLoadDataDialog(this, R.string.login_ing);
            AjaxParamsHeaders param = new AjaxParamsHeaders();
            param.put("name", name);
            param.put("card", citizenNumber);
            FinalHttp fh = new FinalHttp();
            fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
            fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
            fh.configTimeout(20000);
            fh.post(UrlManager.FACELOGIN1, param, new AjaxCallBack<Object>() {
                @Override
                public void onFailure(Throwable t, int strMsg,
                                      String strMag) {
                    super.onFailure(t, strMsg, strMag);
                    DialogUtil.getInstance().close();
                    Utils.showTextToast(FaceLoginActivity.this, "数据请求失败，请检查网络");
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    DialogUtil.getInstance().close();
                    try {
                        String data = t.toString();
                        JSONObject json = new JSONObject(data);
                        // A missing res or msg key throws JSONException, which is shown with the
                        // same network message as a failed request.
                        int res = json.getInt("res");
                        if (res == 1) {
                            Intent intent = new Intent(FaceLoginActivity.this, FaceLivenessActivity.class);
                            intent.putExtra("upload_params", "");
                            intent.putExtra("upload_url", "");
                            intent.putExtra("upload_callback", "");
                            // The result returns to onActivityResult, which starts the second step
                            // with the captured image path.
                            FaceLoginActivity.this.startActivityForResult(intent, FACE_CODE);
                        } else {
                            String msg = json.getString("msg");
                            Utils.showTextToast(FaceLoginActivity.this, msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showTextToast(FaceLoginActivity.this, "数据请求失败，请检查网络");
                    }
                }
            });
        } catch (Exception e) {
            DialogUtil.getInstance().close();
            Utils.showTextToast(this, "数据请求失败，请检查网络");
        }
    }

    //提交人脸图片登录
    public void loginByFace(final String name, final String citizenNumber, final String path) {
        // Second step: same headers and timeout, plus an img parameter. On res 1 the info object
        // and SESSIONID under data are parsed, the login is saved with the entered ID number as
        // the account, and the main frame starts.
        try {
            DialogUtil.showLoadDataDialog(this, R.string.login_ing);
            AjaxParamsHeaders param = new AjaxParamsHeaders();
            param.put("name", name);
            param.put("card", citizenNumber);
            // img is whatever getCompressedImgPath returns for the liveness image path.
            param.put("img", Tool.getCompressedImgPath(path));
            // Declared final because the success callback reads cookies from this same client
            // instance.
            final FinalHttp fh = new FinalHttp();
            fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
            fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
            fh.configTimeout(20000);
            fh.post(UrlManager.FACELOGIN2, param, new AjaxCallBack<Object>() {
                @Override
                public void onFailure(Throwable t, int strMsg,
                                      String strMag) {
                    super.onFailure(t, strMsg, strMag);
                    DialogUtil.getInstance().close();
                    Utils.showTextToast(FaceLoginActivity.this, "数据请求失败，请检查网络");
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    DialogUtil.getInstance().close();
                    try {
                        // Cookies are read before the body is parsed, so this runs even when res
                        // is not 1.
                        Tool.getFaceLoginResponeCookie(fh);
                        String data = t.toString();
                        JSONObject json = new JSONObject(data);
                        int res = json.getInt("res");
                        if (res == 1) {
                            // optString makes a missing SESSIONID an empty string, but a missing
                            // data or info object throws JSONException, which ends in the network
                            // toast.
                            ResultEntity entity = LoginManager.parseLoginInfo(true, json.getJSONObject("data").getJSONObject("info"), "", json.getJSONObject("data").optString("SESSIONID"));
                            //保存信息到本地
                            LoginManager.saveLoginInfo(FaceLoginActivity.this, entity, citizenNumber, entity.getUser().getUserPass());
                            //登录成功进入首页
                            LoginManager.startFrameActivity(FaceLoginActivity.this);
                        } else {
                            String msg = json.getString("msg");
                            Utils.showTextToast(FaceLoginActivity.this, msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showTextToast(FaceLoginActivity.this, "数据请求失败，请检查网络");
                    }
                }
            });
        } catch (Exception e) {
            DialogUtil.getInstance().close();
            Utils.showTextToast(this, "数据请求失败，请检查网络");
        }
    }

    @Override
    public void onHasPermission() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // A cancelled request gives empty arrays, so no message appears. Otherwise each denied
        // entry shows its message for permissions[i], the entry at the same index.
        if (requestCode == LOCATIONPERFLAG) {
            // 如果请求被取消，则结果数组为空
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, permissions[i]);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {

        // The message is posted one second later through a Handler bound to the calling thread's
        // Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(FaceLoginActivity.this, permission);
            }
        }, 1000);

    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permission) {

    }
}
