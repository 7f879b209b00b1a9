/*
 * Shows the user's profile page: a header with avatar, name, gender, verification and VIP badges,
 * and mobile number, all read from stored preferences, above a menu list supplied by the server.
 * On create, the menu is filled from a local cache first. A POST request then replaces it, and
 * pull-to-refresh repeats that request; the header is rebuilt on every resume. Tapping the avatar
 * opens an action sheet that checks storage or camera permission, launches the gallery or camera,
 * sends the image through a square uCrop screen, and uploads the cropped file. Menu taps are
 * routed by each item's link text to built-in screens, a dial dialog, a chat room or a web page.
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
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.home.bean.MoreBean;
import com.mitano.lancareweb.natives.login.GetIMEIBaseActivity;
import com.mitano.lancareweb.natives.mine.adapter.MineV2Adapter;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.simplecache.MineV2Cache;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.UrlParamUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.MineTextView;
import com.mitano.lancareweb.widget.VerticalSwipeRefreshLayout;
import com.mitano.lancareweb.wxapi.ShareUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback target for three interfaces: adapter menu taps, action sheet choices and
 * permission-check results.
 */
public class MineV2Activity extends GetIMEIBaseActivity implements MineV2Adapter.OnMenuItemClickListener, ActionSheet.MenuItemClickListener, PermissionUtils.PermissionCheckCallBack {

    MineV2Adapter mineV2Adapter;
    /**
     * Handed to the adapter at construction and afterwards only changed in place (clear/addAll),
     * each time followed by notifyDataSetChanged; it is never reassigned.
     */
    ArrayList<MoreBean> menu = new ArrayList<>();

    @BindView(R.id.menu_recycle)
    RecyclerView menu_recycle;
    @BindView(R.id.img_head)
    CircularImage img_head;//头像
    @BindView(R.id.txt_user_name)
    MineTextView txt_user_name;//姓名
    @BindView(R.id.img_sex)
    ImageView img_sex;//性别
    @BindView(R.id.img_vip)
    ImageView img_vip;//vip
    @BindView(R.id.img_auth)
    ImageView img_auth;//认证
    @BindView(R.id.txt_mobile)
    TextView txt_mobile;//手机号码

    /**
     * Any value other than "m" or "f", including empty, hides the gender icon in update().
     */
    String gender;//m男f女
    String headerUrl;
    String mobile;
    String fullName;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.sl_box)
    VerticalSwipeRefreshLayout sl_box;
    /**
     * Camera output file; together with uri it is kept in fields across the camera round trip,
     * because the PHOTO_REQUEST_CAMERA branch of onActivityResult crops uri and never reads the
     * result intent.
     */
    private File tempFile;
    Uri uri;
    public static final String KEY_PHOTO_PATH = "photo_path";
    /**
     * The three request codes tell apart the gallery, camera and crop results in onActivityResult,
     * so they must stay distinct from each other.
     */
    public static final int PHOTO_REQUEST_GALLERY = 12;// 从相册中选择
    public static final int PHOTO_REQUEST_CAMERA = 11;// 从相机拍照
    public static final int PHOTO_REQUEST_CUT = 13;// 结果
    /* 头像名称 */
    private static final String PHOTO_FILE_NAME = "temp_zalvevo_avatar.jpg";
    /**
     * Points at the most recently created instance; it is assigned in onCreate and nothing here
     * clears it.
     */
    public static MineV2Activity _activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_v2_layout);
        // Binding must come before initView, and initView before initCache, because initCache
        // calls notifyDataSetChanged on the adapter that initView creates. getMenu runs last so
        // that its response replaces any cached rows.
        _activity = this;
        ButterKnife.bind(this);
        Utils.recordPoint(this, "我的");
        initView();
        initCache();
        getMenu();
    }

    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        menu_recycle.setLayoutManager(layoutManager);
        menu_recycle.setNestedScrollingEnabled(false);

        mineV2Adapter = new MineV2Adapter(menu, this);
        mineV2Adapter.setOnMenuItemClickListener(this);
        menu_recycle.setAdapter(mineV2Adapter);

        // The same colour is passed three times, so the refresh spinner shows a single colour.
        sl_box.setColorSchemeResources(R.color.title_bar_color,
                R.color.title_bar_color, R.color.title_bar_color);
        // 设置下拉刷新的监听事件
        sl_box.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重新请求菜单数据
                getMenu();
            }
        });
    }

    MineV2Cache mineV2Cache;

    /**
     * Cached rows are appended only when the cache is not empty, so the list shows something until
     * getMenu answers and replaces it. A first launch with no cache leaves the list empty until
     * then.
     */
    private void initCache() {
        mineV2Cache = new MineV2Cache();
        ArrayList<MoreBean> cacheData = mineV2Cache.getMineV2CacheData(this);
        if (!cacheData.isEmpty()) {
            menu.addAll(cacheData);
            mineV2Adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.img_head, R.id.rl_top})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_head:
                //更换头像
                updateHead();
                break;
            case R.id.rl_top:
                //跳转个人资料界面
                Utils.recordPoint(this, "我的_个人资料");
                startActivity(new Intent(this, BaseInfoActivity.class));
                break;
        }
    }

    /**
     * 更换头像
     */
    public void updateHead() {
        // The style is applied to this activity before the ActionSheet is built from it as
        // context.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle("取消");
        // The order of the items sets the positions received in onItemClick: 0 is the gallery, and
        // every other position falls to the camera branch.
        menuView.addItems("从图片库选择", "打开相机");
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    @Override
    public void onItemClick(int itemPosition, String itemName) {
        switch (itemPosition) {
            case 0:
                //从相册选择
                //检查存储权限
                if (Build.VERSION.SDK_INT >= 30) {
                    if (!Environment.isExternalStorageManager()) {
                        Utils.filesAccessPermission(MineV2Activity.this, "读取相册时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                        return;
                    }
                } else {
                    //检查存储权限
                    String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // When judgePermission reports true for the storage permission, a permission
                    // message is shown and nothing is launched.
                    if (PermissionUtils.judgePermission(MineV2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(MineV2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                    // The returned list is treated as the permissions still to be requested; an
                    // empty list lets the flow fall through to the picker.
                    List<String> permissionList = PermissionUtils.checkMorePermissions(MineV2Activity.this, permission);
                    // When Utils.isHarmonyOs() is true and getPermissionDialogIsShow agrees for
                    // the pending list, the plain permission message replaces the explanation
                    // dialog.
                    if (Utils.isHarmonyOs() && !permissionList.isEmpty()) {
                        if (com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(permissionList)) {
                            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(MineV2Activity.this, permissionList.toArray(new String[permissionList.size()]));
                            return;
                        }
                    }
                    //检查是否有需要请求的权限
                    if (!permissionList.isEmpty()) {
                        // The explanation dialog cannot be cancelled by back or an outside touch,
                        // so the user has to press its button. That button dismisses the dialog
                        // and issues the request with request code 0; this tap then returns
                        // without opening the picker.
                        ArrayList<PermissionDialogBean> dialogBeans = new ArrayList<>();
                        if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            dialogBeans.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                        }
                        PermissionDialog permissionDialog = new PermissionDialog(this, dialogBeans);
                        permissionDialog.setCancelable(false);
                        permissionDialog.setCanceledOnTouchOutside(false);
                        permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                            @Override
                            public void know() {
                                permissionDialog.dismiss();
                                PermissionUtils.requestMorePermissions(MineV2Activity.this.getParent(), permission, 0);
                            }
                        });
                        permissionDialog.show();
                        return;
                    }
                }

                // The image picked here comes back under PHOTO_REQUEST_GALLERY, and its content
                // URI is passed straight to the cropper.
                Intent picture = new Intent(Intent.ACTION_PICK);
                picture.setType("image/*");
                startActivityForResult(picture, PHOTO_REQUEST_GALLERY);
                break;
            default:
                //打开相机
                String[] permission = new String[]{Manifest.permission.CAMERA};
                // This mirrors the storage check above, but for the camera permission, and applies
                // on every API level.
                if (PermissionUtils.judgePermission(MineV2Activity.this, Manifest.permission.CAMERA)) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(MineV2Activity.this, Manifest.permission.CAMERA);
                    return;
                }

                List<String> permissionList = PermissionUtils.checkMorePermissions(MineV2Activity.this, permission);
                if (Utils.isHarmonyOs() && !permissionList.isEmpty()) {
                    if (com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(permissionList)) {
                        com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(MineV2Activity.this, permissionList.toArray(new String[permissionList.size()]));
                        return;
                    }
                }

                //检查是否有需要请求的权限
                if (!permissionList.isEmpty()) {
                    ArrayList<PermissionDialogBean> dialogBeans = new ArrayList<>();
                    if (permissionList.contains(Manifest.permission.CAMERA)) {
                        dialogBeans.add(new PermissionDialogBean(R.drawable.camera_permission, "相机权限", "拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。"));
                    }
                    PermissionDialog permissionDialog = new PermissionDialog(this, dialogBeans);
                    permissionDialog.setCancelable(false);
                    permissionDialog.setCanceledOnTouchOutside(false);
                    permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                        @Override
                        public void know() {
                            permissionDialog.dismiss();
                            PermissionUtils.requestMorePermissions(MineV2Activity.this.getParent(), permission, 0);
                        }
                    });
                    permissionDialog.show();
                    return;
                }

                // The app-specific pictures directory on external storage; it is null when that
                // storage is unavailable, and then only a toast is shown.
                File externalFilesDirCam = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (externalFilesDirCam != null) {
                    Intent intentFromCapture = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file name is fixed, so each capture overwrites the previous temporary
                    // photo.
                    tempFile = new File(externalFilesDirCam, PHOTO_FILE_NAME);
                    // 从文件中创建uri
                    uri = FileProvider.getUriForFile(this, "com.mitano.lancareweb.fileprovider", tempFile);
                    // The grant flags let the camera app write the photo into the content URI
                    // passed as EXTRA_OUTPUT.
                    intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAMERA);
                } else {
                    com.mitano.lancareweb.natives.util.Utils.showTextToast(this, "无法访问外部私有目录");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick, camera or crop, are ignored for
        // all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_GALLERY:
                    if (data != null) {
                        // 裁剪所选图片
                        startCrop(data.getData(), PHOTO_REQUEST_CUT);
                    }
                    break;
                case PHOTO_REQUEST_CAMERA:
                    // Cropping the camera photo only goes ahead when external storage reports
                    // MEDIA_MOUNTED.
                    if (hasSdcard()) {
                        startCrop(uri, PHOTO_REQUEST_CUT);
                    } else {
                        Toast.makeText(MineV2Activity.this, "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    try {
                        // UCrop.getOutput reads the destination set in startCrop. It is a file
                        // URI, so getPath gives a usable path. Any exception, such as one from a
                        // null data intent, is only logged, and nothing is uploaded.
                        final Uri resultUri = UCrop.getOutput(data);
                        uploadImage(new File(resultUri.getPath()));
                    } catch (Exception e) {
                        Logger.LogE("PHOTO_REQUEST_CUT", e.toString());
                    }
                    break;
            }
        }
    }

    /**
     * Every crop writes to the same cropped.jpg in the cache directory, replacing the last one.
     * Free-style cropping is off and the aspect ratio is 1:1, so the result is always a square
     * avatar, saved at JPEG quality 90 and returned under requestCode.
     */
    private void startCrop(Uri sourceUri, int requestCode) {
        final Uri destinationUri = Uri.fromFile(new File(this.getCacheDir(), "cropped.jpg"));
        final UCrop.Options options = new UCrop.Options();

        // 配置裁剪界面和结果
        options.setFreeStyleCropEnabled(false);

        options.setCompressionQuality(90);
        // 导航栏标题
        options.setToolbarTitle("裁剪头像");

        options.setToolbarColor(ContextCompat.getColor(this, R.color.top_blue));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.top_blue));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.white));


        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .start(this, requestCode);
    }

    /**
     * The progress dialog opened here is closed on each exit path: a compression failure, a
     * network failure, and success, where the close runs after the JSON handling even if parsing
     * throws.
     */
    public void uploadImage(File file) {
        DialogUtil.getInstance().show(this, "上传中...");
        AjaxParams params = new AjaxParams();
        try {
            // The fields are the user id and the compressed image; a FileNotFoundException from
            // compression stops the upload before any request is sent.
            params.put("uid", Constant.getUserId(this));
            params.put("img", Tool.CompressImage(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Tool.showToast(this, "上传失败!");
            DialogUtil.getInstance().close();
            return;
        }
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // The timeout is 20 * 1000 = 20000 ms.
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.UPLOADACATAR, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The server's message is shown when there is one; otherwise a generic failure
                // text is shown.
                Tool.showToast(MineV2Activity.this, strMsg == null ? "上传失败!" : strMsg);

                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // Any cookie from the response is copied into the WebView CookieManager for
                    // MAIN_URL, so web pages opened later send the same session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(
                                LCWebApplication.MAIN_URL,
                                Tool.getResponeCookie(fh));
                    }
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // Here res is compared as a string without regard to case. On success, the
                    // returned avatar name is saved as head_img, which update() joins to MAIN_URL
                    // + "i/avatars/"; for example, a url of "a.jpg" loads MAIN_URL +
                    // "i/avatars/a.jpg".
                    if (jsonObject.getString("res").equalsIgnoreCase("1")) {
                        if (jsonObject.has("url")) {
                            Constant.editSharedPreferences("head_img", jsonObject.getString("url"), MineV2Activity.this);
                            GlideUtil.getInstance().loadImageViewToCircle(
                                    MineV2Activity.this,
                                    LCWebApplication.MAIN_URL + "i/avatars/"
                                            + jsonObject.getString("url"),
                                    img_head);
                        }
                        Toast.makeText(MineV2Activity.this, "上传成功！",
                                Toast.LENGTH_LONG).show();
                    } else {

                        Toast.makeText(MineV2Activity.this, "上传失败！",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DialogUtil.getInstance().close();
            }
        });
    }

    /*
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Called from onCreate and on every pull-to-refresh. Success and both failure paths all stop
     * the refresh spinner, so it never stays spinning after a response.
     */
    public void getMenu() {
        AjaxParamsHeaders param = getParam();
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // The same user-agent value is sent a second time under an extra custom header name.
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.MINEV2MENU, param, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Utils.showTextToast(MineV2Activity.this, "数据请求失败，请检查网络");
                sl_box.setRefreshing(false);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {

                    sl_box.setRefreshing(false);
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(
                                LCWebApplication.MAIN_URL,
                                Tool.getResponeCookie(fh));
                    }
                    JSONObject jo = new JSONObject(t.toString());
                    Gson gson = new Gson();
                    // Unlike the upload response, res is read as an int here. Any value other than
                    // 1 leaves the current menu untouched and shows nothing.
                    if (jo.getInt("res") == 1) {
                        String data = jo.getString("data");
                        // The cache is written only when data is a JSON array. The list is parsed
                        // either way and, when present, fully replaces `menu`.
                        if (com.mitano.lancareweb.natives.util.Utils.isJsonArray(data)) {
                            mineV2Cache.setMineV2CacheData(MineV2Activity.this, data);
                        }

                        // Gson returns null for a JSON null, and then the current rows are kept.
                        // Malformed data throws a JsonParseException, which the catch below
                        // handles.
                        ArrayList<MoreBean> list = gson.fromJson(data, new TypeToken<ArrayList<MoreBean>>() {
                        }.getType());

                        if (list != null) {
                            menu.clear();
                            menu.addAll(list);
                            mineV2Adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException | JsonParseException e) {
                    // Parse errors show the same toast as a network failure.
                    e.printStackTrace();
                    sl_box.setRefreshing(false);
                    Utils.showTextToast(MineV2Activity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Gathers the menu request fields from stored preference values and the user's city name.
     * temp, ysApp and isnew are sent as fixed strings.
     */
    public AjaxParamsHeaders getParam() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("role", Constant.getValue(this, "user_role"));
        params.put("rank", Constant.getValue(this, "rank"));
        params.put("vip", Constant.getValue(this, "vip"));
        params.put("did", Constant.getValue(this, "family_doctor_id"));
        params.put("city", LCWebApplication.userInfo.getCityName());
        params.put("temp", "1");
        params.put("src", Constant.getMd5Src(this));
        params.put("city_id_change", Constant.getValue(this, "city_code"));
        params.put("ysApp", "android");
        params.put("isnew", "1");
        return params;
    }

    @Override
    protected void onResume() {
        // The header is rebuilt on every resume, so a new avatar or profile edits made in
        // BaseInfoActivity appear when the user comes back.
        super.onResume();
        update();
    }

    void update() {
        // An empty stored name is shown as the placeholder text instead; for example, "" becomes
        // "(未填写)".
        fullName = Constant.getValue(this, "full_name");
        if (TextUtils.isEmpty(fullName)) {
            fullName = "(未填写)";
        }
        gender = Constant.getValue(this, "gender");
        // The avatar URL is built even when head_img is empty; in that case it is just MAIN_URL +
        // "i/avatars/".
        headerUrl = LCWebApplication.MAIN_URL + "i/avatars/"
                + Constant.getValue(this, "head_img");
        mobile = Constant.getValue(this, "mobile");
        if (StringUtils.isEmpty(mobile)) {
            // INVISIBLE, not GONE, keeps the number's space in the layout when no mobile is
            // stored.
            txt_mobile.setVisibility(View.INVISIBLE);
        } else {
            txt_mobile.setText(mobile);
            txt_mobile.setVisibility(View.VISIBLE);
        }
        // 加载更换的头像
        GlideUtil.getInstance().loadImageViewToCircle(this, headerUrl, img_head);

        txt_user_name.setText(fullName);
        txt_mobile.setText(mobile);
        if (gender.equals("m")) {
            img_sex.setVisibility(View.VISIBLE);
            img_sex.setBackgroundResource(R.drawable.male_icon);
        } else if (gender.equals("f")) {
            img_sex.setVisibility(View.VISIBLE);
            img_sex.setBackgroundResource(R.drawable.female_icon);
        } else {
            img_sex.setVisibility(View.GONE);
        }

        // The verification badge shows only when is_auth is exactly "1".
        if (Constant.getValue(this, "is_auth").equals("1")) {
            img_auth.setVisibility(View.VISIBLE);
        } else {
            img_auth.setVisibility(View.GONE);
        }

        // vip_path is loaded as a complete image URL, without the MAIN_URL prefix used for the
        // avatar.
        String vip_path = Constant.getValue(this, "vip_path");
        if (!StringUtils.isEmpty(vip_path)) {
            img_vip.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().loadImageView(this, vip_path, img_vip);
        } else {
            img_vip.setVisibility(View.GONE);
        }
    }


    @Override
    public void OnMenuItemClick(MenuEntity menuEntity, View view) {
        // The link text doubles as the action key. The fixed labels in the cases below trigger
        // built-in actions, and any other non-empty text is treated as a URL. An empty link does
        // nothing.
        if (!StringUtils.isEmpty(menuEntity.getLink())){
            switch (menuEntity.getLink()) {
                case "在线客服":
                    Utils.recordPoint(this, "我的_在线客服");
                    initDialog("在线客服", "是否拨打电话400-000-0000?", null);
                    break;
                case "投诉建议":
                    startActivity(new Intent(this, ProposalActivity.class));
                    Utils.recordPoint(this, "我的_投诉建议");
                    break;
                case "邀请好友":
                    Utils.recordPoint(this, "我的_邀请好友");
                    // For example, user id 42 and city code 100 give MAIN_URL +
                    // "activechangetrains/uid:42/cid:100".
                    String url = LCWebApplication.MAIN_URL + "activechangetrains/uid:" + Constant.getUserId(this) + "/cid:" + Constant.getValue(this, "city_code");
                    startActivity(new Intent(this, DisplayActivity.class).putExtra("url", url));
                    break;
                case "应用分享":
                    Utils.recordPoint(this, "我的_应用分享");
                    ShareUtil.share(this);
                    break;
                case "设置":
                    Utils.recordPoint(this, "我的_设置");
                    startActivity(new Intent(this, SettingActivity.class));
                    break;
                default:
                    if (!StringUtils.isEmpty(menuEntity.getLink())) {
                        // Links that contain the host string checked here open in
                        // YouZhanDetailActivity with the type argument "2"; links under MAIN_URL +
                        // "lcimnewwap" open the chat room; all others open in DisplayActivity.
                        if (menuEntity.getLink().contains("youzan.com")) {
                            YouZhanDetailActivity.start(this, menuEntity.getLink(), "2");
                        } else if (menuEntity.getLink().startsWith(LCWebApplication.MAIN_URL + "lcimnewwap")) {
                            //跳转聊天界面
                            Map<String, String> paramMap = UrlParamUtils.parseUrlParams(menuEntity.getLink());
                            // The query parameters map onto the chat extras: sid becomes uid,
                            // sessionname becomes userName, and gettype is converted with
                            // Integer.valueOf into sessiontype.
                            String sid = paramMap.get("sid");
                            String sessionname = paramMap.get("sessionname");
                            String gettype = paramMap.get("gettype");

                            // Any open chat room is finished before a new one is started with
                            // NEW_TASK and CLEAR_TOP, so only one chat room is on screen at a
                            // time.
                            if (NewRcsttChatRoomActivity.getInstance() != null) {
                                NewRcsttChatRoomActivity.getInstance().finish();
                            }
                            Intent intent = new Intent(this, NewRcsttChatRoomActivity.class);
                            intent.putExtra("uid", sid);
                            intent.putExtra("userName", sessionname);
                            intent.putExtra("sessiontype", Integer.valueOf(gettype));
                            intent.setPackage(getPackageName());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            DisplayActivity.start(this, menuEntity.getLink());
                        }
                    } else {
                        return;
                    }
                    break;
            }
        }
    }

    /**
     * Title, message and content are set only when they are not empty; the single caller passes
     * null content, so that field is left alone. The dialog cannot be cancelled, so only its two
     * buttons close it.
     */
    private void initDialog(String title, String message, String content) {
        SelfDialog selfDialog = new SelfDialog(this);
        if (!StringUtils.isEmpty(title)){
            selfDialog.setTitle(title);
        }
        if (!StringUtils.isEmpty(message)){
            selfDialog.setMessage(message);
        }

        if (!StringUtils.isEmpty(content)){
            selfDialog.setContent(content);
        }

        selfDialog.setYesOnclickListener("拨打", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                //在线客服
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, and no call permission is needed.
                Uri data = Uri.parse("tel:4000000000");
                intent.setData(data);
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
        selfDialog.setCancelable(false);
        selfDialog.show();
    }

    @Override
    public void onHasPermission() {

    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
        // The Handler is bound to the calling thread's looper, and the permission message appears
        // after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(MineV2Activity.this, permission);
            }
        }, 1000);
    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permission) {

    }
}
