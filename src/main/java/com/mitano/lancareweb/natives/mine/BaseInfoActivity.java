/*
 * Shows and edits the signed-in user's basic profile. Each time the page resumes, it posts the
 * user id to the base-info endpoint, fills the name, username, nickname and verification rows from
 * the parsed reply, and caches the full name and verification flag in shared preferences. Changing
 * the avatar runs as a chain: an action sheet picks gallery or camera, permission checks gate each
 * path, the image goes through a square UCrop crop, and the cropped file is compressed and posted.
 * The returned path is then cached and loaded into the round header image. A logout string sent
 * over EventBus closes the page, so the registration in onCreate must be paired with the
 * unregistration in onDestroy.
 */
package com.mitano.lancareweb.natives.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.BaseInfoEntity;
import com.mitano.lancareweb.natives.entity.BaseInfoResult;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * funcation: 基本信息页
 */
public class BaseInfoActivity extends BaseActivity implements ActionSheet.MenuItemClickListener, PermissionUtils.PermissionCheckCallBack {
    private ImageView ac_base_info_header_img;

    /**
     * Rows filled by setViewData from either a network reply or a returned parcelable.
     */
    private KeyValueItem ac_base_info_name, ac_base_info_user_name, ac_base_nickname;
    /**
     * Latest parsed profile, replaced by requestDate's reply or by the result delivered under
     * request code 50001.
     */
    private BaseInfoResult baseInfoResult;
    /**
     * Target of the camera capture inside the app's private pictures directory; its content URI is
     * kept in uri.
     */
    private File tempFile;
    TextView txt_auth;
    private boolean isDoctor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views by id, or every lookup returns
        // null.
        setContentView(R.layout.activity_base_info);
        initView();
        EventBus.getDefault().register(this);
    }

    /**
     * Event string compared with equals in onMessageEvent; any other string posted on the bus is
     * ignored.
     */
    public static final String ACTION_LOGOUT_FINISH = "natives.ddfaoamp.logout.finish";

    /**
     * ThreadMode.MAIN delivers on the UI thread, so finish() is called from the main thread
     * whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        if (message.equals(ACTION_LOGOUT_FINISH)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding this activity and delivering events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the stored user id as "uid" while showing a loading dialog, then parses the reply into
     * BaseInfoResult and hands its data to setViewData. Because onResume calls this, the rows
     * refresh whenever the page comes back to the front, for example after the web profile page
     * closes.
     */
    private void requestDate() {
        List<BasicNameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        DialogUtil.getInstance().show(this, "数据请求中，请稍等...");
        HttpRequest.getInstance().requestPost(UrlManager.USER_BASE_INFO, list, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String call) {
                // Kept in the field so the parsed reply outlives the callback.
                baseInfoResult = GsonUtil.getModle(call, BaseInfoResult.class);
                setViewData(baseInfoResult.getData());
                Logger.LogE(call);
            }
        });
    }

    /**
     * Wires the toolbar back action, finds the views and paints the cached avatar before any
     * network reply arrives. The name row only records a tracking point when tapped.
     */
    private void initView() {
        TitleLayout.setBackEvent(this);

        ac_base_info_header_img = (ImageView) findViewById(R.id.ac_base_info_header_img);
        ac_base_info_name = (KeyValueItem) findViewById(R.id.ac_base_info_name);
        ac_base_info_user_name = (KeyValueItem) findViewById(R.id.ac_base_info_user_name);
        ac_base_nickname = (KeyValueItem) findViewById(R.id.ac_base_nickname);
        txt_auth = (TextView) findViewById(R.id.txt_auth);
        // The URL is MAIN_URL + "i/avatars/" + the stored head_img value; for a stored "a.jpg" it
        // ends in "i/avatars/a.jpg". uploadImage builds the same prefix, so both paths agree.
        GlideUtil.getInstance().loadImageViewToCircle(this, LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(this, "head_img"), ac_base_info_header_img);

        ac_base_info_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.recordPoint(BaseInfoActivity.this, "我的_个人资料_姓名");

            }
        });
    }

    private void setViewData(BaseInfoEntity baseInfoEntity) {
        String fullname;
        // A null or empty full name is displayed as "(未填写)", but the raw value is what gets stored
        // below.
        fullname = TextUtils.isEmpty(baseInfoEntity.getFullname()) ? "(未填写)" : baseInfoEntity.getFullname();

        ac_base_info_name.setValue(fullname);
        ac_base_info_user_name.setValue(baseInfoEntity.getUsername());
        ac_base_nickname.setValue(baseInfoEntity.getNickname());
        // Only the exact string "1" counts as verified; any other value shows the "去认证" prompt.
        if (baseInfoEntity.getVerified().equals("1")) {
            txt_auth.setText("已认证");
        } else {
            txt_auth.setText("去认证");
        }
        Constant.editSharedPreferences("full_name", baseInfoEntity.getFullname(), this);
        // onResume reads this cached is_auth value to set the label before the request answers.
        Constant.editSharedPreferences("is_auth", baseInfoEntity.getVerified(), this);


    }

    /**
     * Dispatches on the clicked view's id; ids not listed fall through and do nothing. The
     * nickname and "more" rows both open the same web profile page.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_base_info_qrcode_layout://二维码
                // The QR page receives the extra "op" with the value 1.
                startActivity(new Intent(this, MineQrCoderActivity.class).putExtra("op", 1));
                break;

            case R.id.ac_base_info_header_img:
                //头像
                Utils.recordPoint(BaseInfoActivity.this, "我的_个人资料_头像");
                updateHead();
                break;

            case R.id.ac_base_info_address://收货地址
                Utils.recordPoint(BaseInfoActivity.this, "我的_个人资料_收货地址");
                startActivity(new Intent(BaseInfoActivity.this, AddressManagerActivity.class));
                break;

            case R.id.ac_base_name_auth:
                Utils.recordPoint(BaseInfoActivity.this, "我的_个人资料_实名认证");
                // The verification web page is opened with from=baseinfo in its query string.
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "verified?from=baseinfo"));
                break;
            case R.id.ac_base_nickname:
                DisplayActivity.start(this, LCWebApplication.MAIN_URL + "settings/profile_v2");
                break;
            case R.id.ac_base_info_more:
                Utils.recordPoint(BaseInfoActivity.this, "我的_个人资料_更多");
                isDoctor = !isDoctor;
                DisplayActivity.start(this, LCWebApplication.MAIN_URL + "settings/profile_v2");
                break;
        }
    }

    /**
     * Request codes for startActivityForResult. The crop result arrives under PHOTO_REQUEST_CUT
     * because startCrop passes that code to UCrop.
     */
    public static final int PHOTO_REQUEST_CUT = 13;// 结果
    public static final int PHOTO_REQUEST_GALLERY = 12;// 从相册中选择
    public static final int PHOTO_REQUEST_CAMERA = 11;// 从相机中选择
    /**
     * A fixed name, so each capture overwrites the previous photo.
     */
    private static final String PHOTO_FILE_NAME = "temp_zalvevo_avatar.jpg";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick, capture or crop leaves everything
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_GALLERY:
                    // The gallery returns the chosen image's URI in data, and that URI is sent
                    // straight to cropping.
                    if (data != null)
                        // 得到图片的全路径
                        startCrop(data.getData(), PHOTO_REQUEST_CUT);
                    break;
                case PHOTO_REQUEST_CUT:
                    // Any exception thrown while reading the crop output or starting the upload is
                    // only logged.
                    try {
                        // 调用UCrop后的回调，接收到的是被裁剪过的图片的URI
                        Uri resultUri = UCrop.getOutput(data);
                        // UCrop writes to the file URI built in startCrop, so getPath yields the
                        // filesystem path of cropped.jpg in the cache directory.
                        uploadImage(new File(resultUri.getPath()));
                    } catch (Exception e) {
                        Logger.LogE("PHOTO_REQUEST_CUT", e.toString());
                    }
                    break;
                case PHOTO_REQUEST_CAMERA:
                    // 判断sdcard是否存在
                    if (hasSdcard()) {
                        // The camera writes into the EXTRA_OUTPUT location rather than returning
                        // data, so the crop reads the uri field set before the capture launched.
                        startCrop(uri, PHOTO_REQUEST_CUT);
                    } else {
                        Toast.makeText(BaseInfoActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Request code 50001 returns an updated BaseInfoResult as the parcelable extra
                // "resultDate", which is shown without a network call.
                case 50001:
                    baseInfoResult = data.getParcelableExtra("resultDate");
                    setViewData(baseInfoResult.getData());
                    break;
            }
        }
    }

    /**
     * Content URI of the camera output. onItemClick sets it before the capture, and
     * onActivityResult reads it back for PHOTO_REQUEST_CAMERA.
     */
    Uri uri;

    /**
     * Crops into a fixed cropped.jpg in the cache directory, so each crop replaces the last. A 1:1
     * ratio with free-style cropping off keeps the avatar square, and JPEG quality is 90. UCrop
     * runs its own activity and reports back under requestCode.
     */
    private void startCrop(Uri sourceUri, int requestCode) {
        // 创建输出的URI，存储裁剪后的图片
        Uri destUri = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
        // 创建UCrop.Options对象进行高级设置
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(false);        // 是否启用自由裁剪
        options.setCompressionQuality(90); // 压缩质量
        // 设置自定义工具栏标题
        options.setToolbarTitle("裁剪头像");
        options.setToolbarColor(ContextCompat.getColor(this, R.color.top_blue));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.top_blue));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.white));

        UCrop.of(sourceUri, destUri)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(this, requestCode);
    }

    //拍照选择头像
    public void updateHead() {
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle("取消");
        // Item order matters: onItemClick treats position 0 as the gallery and any other position
        // as the camera.
        menuView.addItems("从图片库选择", "打开相机");
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    /**
     * Gates each avatar source on permissions before launching it. On Android 11 and later, the
     * gallery needs all-files access. When that access is missing, a dialog offers the system
     * settings page for this package and returns without picking, so the user must tap again after
     * granting. Earlier versions need WRITE_EXTERNAL_STORAGE, and the camera always needs CAMERA.
     */
    @Override
    public void onItemClick(int itemPosition, String itemTitle) {
        final String[] reqs;
        if (itemPosition == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    final SelfDialog selfDialog = new SelfDialog(this);
                    selfDialog.setTitle("温馨提示");
                    selfDialog.setMessage("更换头像需要获取您的存储权限读取照片，如不授予权限，您将无法更换头像。");
                    selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.setData(Uri.parse("package:" + LCWebApplication.getApp().getPackageName()));
                            BaseInfoActivity.this.startActivity(intent);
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
                reqs = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // When judgePermission reports true, a permission message is shown and nothing
                // else is attempted.
                if (PermissionUtils.judgePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
                List<String> noPermissions = PermissionUtils.checkMorePermissions(this, reqs);
                // When the isHarmonyOs check passes and permissions are still missing,
                // getPermissionDialogIsShow decides whether to show the message and stop instead
                // of the explanation dialog.
                if (com.mitano.lancareweb.natives.util.Utils.isHarmonyOs() && !noPermissions.isEmpty()) {
                    if (com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(noPermissions)) {
                        com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, noPermissions.toArray(new String[noPermissions.size()]));
                        return;
                    }
                }
                // The explanation dialog ignores back presses and outside touches, so its button
                // is the only way out. The button fires the system request with request code 0.
                if (!noPermissions.isEmpty()) {
                    final ArrayList<PermissionDialogBean> noPermissionList = new ArrayList<>();
                    if (noPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        noPermissionList.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                    }
                    final PermissionDialog permissionDialog = new PermissionDialog(this, noPermissionList);
                    permissionDialog.setCancelable(false);
                    permissionDialog.setCanceledOnTouchOutside(false);
                    permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                        @Override
                        public void know() {
                            permissionDialog.dismiss();
                            PermissionUtils.requestMorePermissions(BaseInfoActivity.this, reqs, 0);
                            // Passing this as the callback lets the PermissionCheckCallBack
                            // methods below react on the gallery path; the camera path makes no
                            // such call.
                            PermissionUtils.checkMorePermissions(BaseInfoActivity.this, reqs, BaseInfoActivity.this);
                        }
                    });
                    permissionDialog.show();
                    return;
                }
            }

            Intent intent1 = new Intent(Intent.ACTION_PICK);
            intent1.setType("image/*");
            startActivityForResult(
                    intent1, PHOTO_REQUEST_GALLERY);
        } else {
            reqs = new String[]{Manifest.permission.CAMERA};
            if (PermissionUtils.judgePermission(this, Manifest.permission.CAMERA)) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
                return;
            }
            List<String> noPermissions = PermissionUtils.checkMorePermissions(this, reqs);
            if (com.mitano.lancareweb.natives.util.Utils.isHarmonyOs() && !noPermissions.isEmpty()) {
                if (com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(noPermissions)) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, noPermissions.toArray(new String[noPermissions.size()]));
                    return;
                }
            }
            if (!noPermissions.isEmpty()) {
                final ArrayList<PermissionDialogBean> noPermissionList = new ArrayList<>();
                if (noPermissions.contains(Manifest.permission.CAMERA)) {
                    noPermissionList.add(new PermissionDialogBean(R.drawable.camera_permission, "相机权限", "拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。"));
                }
                final PermissionDialog permissionDialog = new PermissionDialog(this, noPermissionList);
                permissionDialog.setCancelable(false);
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                    @Override
                    public void know() {
                        permissionDialog.dismiss();
                        PermissionUtils.requestMorePermissions(BaseInfoActivity.this, reqs, 0);
                    }
                });
                permissionDialog.show();
                return;
            }
            // getExternalFilesDir returns null when shared storage is unavailable, so it is
            // checked before building the file.
            File dir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                com.mitano.lancareweb.natives.util.Utils.showTextToast(BaseInfoActivity.this, "无法访问外部私有目录");
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            tempFile = new File(dir, PHOTO_FILE_NAME);
            // getUriForFile throws IllegalArgumentException unless this authority matches a
            // FileProvider declared for the app and tempFile lies in a path that provider exposes.
            uri = FileProvider.getUriForFile(this, "com.mitano.lancareweb.fileprovider", tempFile);
            // 添加权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        }
    }

    /**
     * Shows an upload dialog, then sends uid and the compressed image as form parameters with the
     * session cookie and user-agent headers. Compression failure, network failure and a completed
     * reply each close the dialog.
     */
    public void uploadImage(File file) {
        DialogUtil.getInstance().show(BaseInfoActivity.this, "上传中...");
        final AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        try {
            ajaxParams.put("uid", Constant.getUserId(this));
            // If compression throws FileNotFoundException, nothing is posted.
            ajaxParams.put("img", Tool.CompressImage(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Tool.showToast(this, "上传失败!");
            DialogUtil.getInstance().close();
            return;
        }
        final FinalHttp fh = new FinalHttp();
        // Carries the login session so the server ties the upload to this user.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);

        // 20 * 1000 = 20000 ms timeout for the upload.
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.UPLOADACATAR, ajaxParams,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Shows the server's message when one is supplied, otherwise a generic
                        // failure.
                        Tool.showToast(BaseInfoActivity.this, strMsg == null ? "上传失败!" : strMsg);
                        DialogUtil.getInstance().close();
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);

                        try {
                            // A cookie in the response is copied into the WebView CookieManager
                            // for MAIN_URL, so web pages share the updated session.
                            if (!Tool.getResponeCookie(fh).equals(""))                  //判断Cookie
                                CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));

                            JSONObject jsonObject = new JSONObject(t.toString());
                            // "res" is compared case-insensitively with "1". Any other value
                            // reports failure, and a missing "res" key throws JSONException, which
                            // also reports failure.
                            if (jsonObject.getString("res").equalsIgnoreCase("1")) {
                                String avatarUrl = "";
                                // With no "url" key, avatarUrl stays empty and the stored head_img
                                // keeps its old value.
                                if (jsonObject.has("url")) {
                                    avatarUrl = LCWebApplication.MAIN_URL + "i/avatars/" + jsonObject.getString("url");

                                    // Caching the new path lets initView show the new avatar the
                                    // next time the page opens.
                                    Constant.editSharedPreferences("head_img",
                                            jsonObject.getString("url"), BaseInfoActivity.this);
                                }
                                GlideUtil.getInstance().loadImageViewToCircle(BaseInfoActivity.this, avatarUrl, ac_base_info_header_img);
                                Toast.makeText(BaseInfoActivity.this, "上传成功！", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(BaseInfoActivity.this, "上传失败！", Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BaseInfoActivity.this, "上传失败！", Toast.LENGTH_LONG).show();
                        }
                        DialogUtil.getInstance().close();
                    }
                });
    }

    // 判断sdcard是否存在
    private boolean hasSdcard() {
        // True only when the state equals MEDIA_MOUNTED; a read-only mount counts as absent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        // Refreshes on every resume. The label is set at once from the cached is_auth value, and
        // setViewData overwrites it when the network reply arrives.
        super.onResume();
        requestDate();
        if (Constant.getValue(BaseInfoActivity.this, "is_auth").equals("1")) {
            txt_auth.setText("已认证");
        } else {
            txt_auth.setText("去认证");
        }
    }

    /**
     * Callbacks from checkMorePermissions on the gallery path; only the last one acts.
     */
    @Override
    public void onHasPermission() {

    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permission) {

    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(final String... permission) {
        // Shows the permission message one second later through a Handler bound to the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(BaseInfoActivity.this, permission);
            }
        }, 1000);
    }
}
