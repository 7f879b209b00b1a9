/*
 * Shows the "mine" tab: a RecyclerView whose first row is a profile header built from values
 * stored through Constant, and whose other rows come from dataList, a menu that starts as a local
 * default and is replaced by HomeActivity's cached list or by a menu request. Tapping a row passes
 * its link to onItemClick(String), which maps known labels to native screens, dialogs or sharing,
 * and opens anything else as a URL in DisplayActivity. Tapping the avatar opens an action sheet; a
 * gallery or camera image passes permission checks, goes through the system crop activity, and is
 * posted by uploadImage, which refreshes the header. Role switching logs in again with stored
 * credentials, then refreshes the home tab and the menu. The adapter and holders share the
 * activity's dataList, memberInfo, mImg_head and view-type constants.
 */
package com.mitano.lancareweb.natives.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.CDialog;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.HomeEntity;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.home.HomeActivity;
import com.mitano.lancareweb.natives.home.HomeMainActivity;
import com.mitano.lancareweb.natives.home.MineWalletActivity;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.login.GetIMEIBaseActivity;
import com.mitano.lancareweb.natives.outpatientpay.OutpatientPayListActivity;
import com.mitano.lancareweb.natives.pharmacy.zhuge.ZhuGePharmacyUtil;
import com.mitano.lancareweb.natives.registration.RegistrationRecordFrameActivity;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.SecurityUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.mitano.lancareweb.wxapi.ShareUtil;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面
 */
public class MineActivity extends GetIMEIBaseActivity implements
        ActionSheet.MenuItemClickListener, PermissionUtils.PermissionCheckCallBack {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so
     * destroying an older instance never clears a newer one.
     */
    public static MineActivity _activity;
    /**
     * Adapter position 0 is always the header, so a row at position p shows dataList entry p - 1.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_LINE = 1;
    private final int TYPE_ITEM_CONTENT = 2;
    @BindView(R.id.title_layout)
    TitleLayout title_layout;
    @BindView(R.id.ac_mine_list)
    RecyclerView ac_mine_list;


    private MineAdapter adapter;
    /**
     * Each entry becomes one row after the header; entries named "下划线" render as separator lines.
     * The list object is cleared and refilled in place, never replaced, so the adapter always
     * reads the current contents.
     */
    private ArrayList<MenuEntity> dataList;

    /**
     * Taken from the holder that last bound the "我的订单" row, and shown or hidden by NewOrderTask.
     * It stays null until that row has been bound at least once.
     */
    View newOrderDot;

    public static final int PHOTO_REQUEST_CAMERA = 11;
    public static final int PHOTO_REQUEST_GALLERY = 12;
    public static final int PHOTO_REQUEST_CUT = 13;
    /**
     * Used as a folder name under external storage: crop() writes its output to that folder, and
     * the PHOTO_REQUEST_CUT result reads the same file back from it.
     */
    public static final String KEY_PHOTO_PATH = "photo_path";
    /**
     * The camera writes to this name at the root of external storage, and the crop writes to the
     * same name inside the KEY_PHOTO_PATH folder.
     */
    private static final String PHOTO_FILE_NAME = "temp_zalvevo_avatar.jpg";
    /**
     * 头像路径
     */
    private File tempFile;
    /**
     * Assigned by Holder each time a header holder is created, so uploadImage loads the new avatar
     * into the most recently created header view.
     */
    ImageView mImg_head;
    /**
     * Read by the header binder and updated by uploadImage. onResume calls update() on it so
     * values edited on other screens appear here.
     */
    public MemberInfoBean memberInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_new_layout);
        // Set before initView so the static reference is in place before any binding or callback
        // can reach it.
        _activity = this;
        initView();
        Utils.recordPoint(this, "我的");
    }

    @Override
    protected void onDestroy() {
        if (_activity == this)
            _activity = null;
        super.onDestroy();
    }

    /**
     * Creates a new memberInfo and adapter, binds views, and fills the default menu. onResume
     * calls it again only when one of those two fields is null.
     */
    private void initView() {
        memberInfo = new MemberInfoBean(this);
        ButterKnife.bind(this);

        adapter = new MineAdapter(this);
        ac_mine_list.setAdapter(adapter);
        ac_mine_list.setLayoutManager(new LinearLayoutManager(this));

        dataList = new ArrayList<>();
        // 本地默认菜单，接口有数据时会被替换
        dataList.add(generatorMenuEntity("我的财务", LCWebApplication.MAIN_URL + "settings/finance", R.drawable.mine_caiwu_icon));
        // The first three entries carry full URLs, so a tap falls through to the default case of
        // onItemClick(String) and opens the page in DisplayActivity.
        dataList.add(generatorMenuEntity("我的账户", LCWebApplication.MAIN_URL + "settings/score", R.drawable.mine_zhanghu_icon));
        dataList.add(generatorMenuEntity("我的订单", LCWebApplication.MAIN_URL + "settings/orders", R.drawable.mine_order_icon));
        // From here on, link equals the label, so onItemClick(String) matches the case with that
        // label; for example, "预约挂号单" opens RegistrationRecordFrameActivity.
        dataList.add(generatorMenuEntity("预约挂号单", "预约挂号单", R.drawable.record_icon));
        // The separator link is never opened, because getItemViewType turns this entry into a
        // TYPE_LINE row and onBindViewHolder attaches no click listener to it.
        dataList.add(generatorMenuEntity("下划线", "下划线", 0));
        dataList.add(generatorMenuEntity("邀请好友", "邀请好友", R.drawable.invite_friend));
        dataList.add(generatorMenuEntity("应用分享", "应用分享", R.drawable.app_share_icon));
        dataList.add(generatorMenuEntity("在线客服", "在线客服", R.drawable.online_service_icon));
        dataList.add(generatorMenuEntity("投诉建议", "投诉建议", R.drawable.feedback_icon));
        dataList.add(generatorMenuEntity("下划线", "下划线", 0));
        dataList.add(generatorMenuEntity("设置", "设置", R.drawable.settings_icon));
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses HomeActivity's cached menu only when it is non-null and non-empty, and copies it into
     * dataList. Otherwise it requests the menu from the server, and dataList keeps its current
     * entries until a valid response arrives.
     */
    private void initData() {
        if (HomeActivity._mineList != null && HomeActivity._mineList.size() > 0) {
            dataList.clear();
            dataList.addAll(HomeActivity._mineList);
            adapter.notifyDataSetChanged();
        } else {
            refreshData();
        }
    }

    /**
     * Runs on every resume, so the header values are re-read and the menu is recopied or
     * re-requested each time the tab comes back into view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (memberInfo == null || adapter == null) {
            initView();
        }
        // update() changes only the fields. The header row shows the new values after the adapter
        // rebinds it, which happens through notifyDataSetChanged when initData copies the cached
        // list or when the menu request succeeds.
        memberInfo.update();
        initData();
    }

    /**
     * Builds a non-cancelable dialog, so only its two buttons close it. Each text is set only when
     * StringUtils.isEmpty rejects it. Confirming dismisses the dialog and opens an external
     * browser at the doctor app's download page; cancelling only dismisses it.
     */
    private void initDialogByChangeDoctor(String title, String message, String content) {
        final SelfDialog selfDialog = new SelfDialog(this);
        if (!StringUtils.isEmpty(title)) {
            selfDialog.setTitle(title);
        }
        if (!StringUtils.isEmpty(message)) {
            selfDialog.setMessage(message);
        }
        if (!StringUtils.isEmpty(content)) {
            selfDialog.setContent(content);
        }
        selfDialog.setYesOnclickListener("去下载", new SelfDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                Tool.openBrowser(MineActivity.this, "https://sj.qq.com/myapp/detail.htm?apkName=com.mitano.lancaredoctor");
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

    /**
     * Registers the current user as a doctor with a token, then passes the returned "link" to
     * autoLoginByDoctor with isChangeRole false. That makes the login use the "second_pass" value
     * and role "2".
     */
    private void requestRegisterDoctor() {
        DialogUtil.showLoadDataDialog(this);
        String uid = Constant.getUserId(this);
        // The token is the uid, an underscore, and the SHA of the uid joined with a fixed suffix;
        // for uid "123" it is "123_" followed by SHA("123" + suffix).
        String tk = uid + "_" + SecurityUtil.SHA(uid + "mail@company.example");
        LoginJsonService.Factory.create().registerDoctor(tk)
                .enqueue(new ResultCallBack<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        // A missing "link" gives null, which autoLoginByDoctor accepts:
                        // TextUtils.isEmpty skips opening the page and the login still runs.
                        String link = data.get("link");
                        autoLoginByDoctor(link, false);
                    }
                });
    }

    /**
     * Logs in again by account with the stored mobile. When switching roles it uses the stored
     * "user_pass", otherwise "second_pass". After the response it saves the login, opens the
     * optional link, and refreshes the home tab and this menu.
     */
    private void autoLoginByDoctor(String link, boolean isChangeRole) {
        DialogUtil.showLoadDataDialog(this);
        String mobile = Constant.getValue(this, "mobile");
        String pwd = Constant.getValue(this, isChangeRole ? "user_pass" : "second_pass");

        String oldRole = Constant.getValue(this, "user_role");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("password", pwd);
        paramMap.put("username", mobile);
        paramMap.put("ysApp", "ys_android");
        paramMap.put("ys_app", "android");
        paramMap.put("icode", "");
        paramMap.put("SESSIONID", "");
        // The role is "0" only when switching and the stored role is "2"; every other case sends
        // "2". For example, switching from "2" sends "0", switching from "0" sends "2", and a
        // doctor registration sends "2".
        paramMap.put("role", (isChangeRole && oldRole.equals("2")) ? "0" : "2");
        if (isChangeRole) {
            String cookie = CookieManager.getInstance().getCookie(LCWebApplication.MAIN_URL);
            // The cookie string is split into "name=value" pairs; the first pair containing
            // "rememberme" is set back, with any leading space, after removeAllCookie, which
            // clears cookies for every site and not only MAIN_URL. If no pair matches, the cookies
            // stay as they are.
            String[] split = cookie.split(";");
            for (String s : split) {
                if (s.contains("rememberme")) {
                    // 只保留 rememberme 这一条 cookie
                    CookieManager.getInstance().removeAllCookie();
                    CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, s);
                    break;
                }
            }
        }
        LoginJsonService.Factory.create().loginByAccount(paramMap)
                .enqueue(new ResultCallBack<LoginUserBean>() {
                    @Override
                    public void onSuccess(LoginUserBean loginUserBean) {
                        // The login is saved only when the response carries info, and it is stored
                        // with the same mobile and password that were sent.
                        if (loginUserBean != null) {
                            if (loginUserBean.getInfo() != null) {
                                ResultEntity result = LoginManager.parseLoginInfo(true, loginUserBean, "");
                                LoginManager.saveLoginInfo(MineActivity.this, result, mobile, pwd);
                            }

                            if (!TextUtils.isEmpty(link)) {
                                // For link "abc" this opens MAIN_URL +
                                // "abc/point_api_id:LK_P_000029?point_source=3" in
                                // DisplayActivity.
                                String newUrl = LCWebApplication.MAIN_URL + link + "/point_api_id:LK_P_000029?point_source=3";
                                startActivity(new Intent(MineActivity.this, DisplayActivity.class)
                                        .putExtra("url", newUrl));
                            }
                        }

                        // This flag is set on every successful response, even when the bean is
                        // null.
                        Constant.editSharedPreferences("isShowDialog", true, MineActivity.this);

                        //切换角色后刷新首页
                        HomeMainActivity._activity.refush();
                        // After the home page is refreshed, the bottom bar switches to the main
                        // tab.
                        FrameActivity._activity.selectTab(R.id.radio_main);

                        //刷新数据
                        refreshData();
                    }
                });
    }

    /**
     * Posts getParam() to HOME_MENU and parses the listener's extracted data as HomeEntity. It
     * returns without touching the menu when the entity or its "my" list fails
     * CheckUtil.checkIsNull; otherwise it replaces dataList with that list.
     */
    private void refreshData() {
        HttpRequest.getInstance().requestPost(UrlManager.HOME_MENU, getParam(),
                new OnHttpRequestListenerImpl() {
                    @Override
                    public void onSuccess(String data) {
                        HomeEntity entity = GsonUtil.getModle(getDataFromObject(data), HomeEntity.class);
                        if (CheckUtil.checkIsNull(entity)) {
                            return;
                        }

                        if (CheckUtil.checkIsNull(entity.getMy())) {
                            return;
                        }

                        // The clear comes after both checks, so an empty or malformed response
                        // leaves the current menu on screen.
                        dataList.clear();

                        dataList.addAll(entity.getMy());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 生成本地菜单项
     *
     * @param name        菜单名称
     * @param link        点击时使用的链接或类型
     * @param defaultIcon 本地默认的icon
     * @return 菜单项
     */
    private LocalMenuBean generatorMenuEntity(String name, String link, int defaultIcon) {
        // Returns a LocalMenuBean rather than a plain MenuEntity. That subtype is what makes
        // handlerItem load defaultIcon as a drawable resource instead of fetching getImg() from
        // the network.
        LocalMenuBean bean = new LocalMenuBean();
        bean.setName(name);
        bean.setLink(link);
        bean.defaultIcon = defaultIcon;
        return bean;
    }

    /**
     * Builds the form fields for the menu request. Every field comes from values stored through
     * Constant, except the city name from LCWebApplication.userInfo and the fixed "temp", "ysApp"
     * and "isnew" fields.
     */
    public List<NameValuePair> getParam() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        list.add(new BasicNameValuePair("role", Constant.getValue(this, "user_role")));
        list.add(new BasicNameValuePair("rank", Constant.getValue(this, "rank")));
        list.add(new BasicNameValuePair("vip", Constant.getValue(this, "vip")));
        list.add(new BasicNameValuePair("did", Constant.getValue(this, "family_doctor_id")));
        list.add(new BasicNameValuePair("city", LCWebApplication.userInfo.getCityName()));

        list.add(new BasicNameValuePair("temp", "1"));
        list.add(new BasicNameValuePair("src", Constant.getMd5Src(this)));
        list.add(new BasicNameValuePair("city_id_change", Constant.getValue(this, "city_code")));
        list.add(new BasicNameValuePair("ysApp", "android"));
        list.add(new BasicNameValuePair("isnew", "1"));

        return list;
    }

    /**
     * 切换角色：记录切换标识后跳转到登出页
     */
    public void changeRole() {
        // Sets the hand-logout flag and two preference flags before opening the sign-out page in
        // DisplayActivity. This method itself does nothing after starting that page.
        LCWebApplication.isHandLoginOut = true;
        Constant.editSharedPreferences("isShowDialog", true, this);
        //标识切换的逻辑
        Constant.editSharedPreferences("changeRole", true, this);
        List<String> list = new ArrayList<>();
        list.add(Tool.getUserRoleTag(Constant.getValue(this, "rank")));
        startActivity(new Intent(this, DisplayActivity.class)
                .putExtra("url", LCWebApplication.MAIN_URL + "signout"));
    }

    //在线客服弹窗
    private void initDialog(String title, String message, String content) {
        // Builds a non-cancelable dialog, so only its buttons close it. Confirming opens the phone
        // dialer with the service number filled in and then dismisses the dialog.
        final SelfDialog selfDialog = new SelfDialog(this);
        if (!StringUtils.isEmpty(title)) {
            selfDialog.setTitle(title);
        }
        if (!StringUtils.isEmpty(message)) {
            selfDialog.setMessage(message);
        }
        if (!StringUtils.isEmpty(content)) {
            selfDialog.setContent(content);
        }
        selfDialog.setYesOnclickListener("拨打", new SelfDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                // ACTION_DIAL only fills in the dialer and does not place the call, so no call
                // permission is needed.
                Intent telD = new Intent(Intent.ACTION_DIAL);
                telD.setData(Uri.parse("tel:" + "4000000000"));
                startActivity(telD);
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

    /**
     * Confirming calls autoLoginByDoctor with the same link and flag that were passed in; the
     * cancel button is handled by the builder.
     */
    private void showChangeRoleDialog(String link, boolean isChangeRole) {
        new CDialog.Builder(this).title(getString(R.string.remind)).message("是否切换")
                .cancel("取消").setOnConfirmListener("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                autoLoginByDoctor(link, isChangeRole);
            }
        }).create().show();
    }

    /**
     * The argument is the row's link, not its label. Local rows whose link equals the label hit
     * the named cases, and any other value, such as a server URL, opens in DisplayActivity. The
     * cases "我的钱包", "门诊缴费" and the two role switches can only be reached by a menu entry whose
     * link carries that label, because the default list has none of them.
     */
    private void onItemClick(String type) {
        switch (type) {

            case "我的钱包":
                Utils.recordPoint(this, "我的_我的钱包");
                Intent intent = new Intent();
                intent.setClass(this, MineWalletActivity.class);
                startActivity(intent);
                break;

            case "投诉建议":
                startActivity(new Intent(this, ProposalActivity.class));
                Utils.recordPoint(this, "我的_投诉建议");
                break;
            case "在线客服":
                Utils.recordPoint(this, "我的_在线客服");
                initDialog("在线客服", "是否拨打电话400-000-0000?", null);
                break;
            case "邀请好友":
                Utils.recordPoint(this, "我的_邀请好友");
                String inviteFriendUrl = LCWebApplication.MAIN_URL + "activechangetrains/uid:" + Constant.getUserId(this) + "/cid:" + Constant.getValue(this, "city_code");
                startActivity(new Intent(this, DisplayActivity.class)
                        .putExtra("url", inviteFriendUrl));
                break;
            case "应用分享":
                Utils.recordPoint(this, "我的_应用分享");
                ShareUtil.share(this);
                break;
            case "设置":
                Utils.recordPoint(this, "我的_设置");
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case "预约挂号单":
                startActivity(new Intent(this, RegistrationRecordFrameActivity.class)
                        .putExtra("memberName", "")
                        .putExtra("isOther", 0));
                break;
            case "切换成医生":
            case "切换成会员":
                // A "member" rank gets the download dialog. Any other rank gets the confirm
                // dialog, which calls autoLoginByDoctor("", true); the empty link means no page
                // opens after the login.
                if (Constant.getValue(this, "rank").equals("member")) {
                    //切换成医生，需在应用市场下载蓝卡医生端
                    initDialogByChangeDoctor("温馨提示", "蓝卡网不再支持医生登录，您可以去各大应用市场或苹果商店下载\"蓝卡医生端\"登录医生端！", null);
                } else {
                    showChangeRoleDialog("", true);
                }
                break;
            case "门诊缴费":
                startActivity(new Intent(this, OutpatientPayListActivity.class));
                Utils.recordPoint(this, "门诊缴费");
                break;
            // For example, the "我的财务" row has the link MAIN_URL + "settings/finance" and lands
            // here.
            default:
                startActivity(new Intent(this, DisplayActivity.class)
                        .putExtra("url", type));
                break;
        }
    }

    /*
     * 弹出选择头像来源（图片库/相机）的菜单
     */
    public void updateHead() {
        // The order given to addItems sets the indexes that onItemClick(int, String) branches on:
        // 0 is the gallery and any other index is the camera.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle("取消");
        menuView.addItems("从图片库选择", "打开相机");
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    @Override
    public void onItemClick(int itemPosition, String itemTitle) {
        if (itemPosition == 0) {
            // On API 30 and above the gallery branch checks only all-files access and requests no
            // runtime permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //android 11 未开启全部文件访问权限，提示
                if (!Environment.isExternalStorageManager()) {
                    final SelfDialog selfDialog = new SelfDialog(this);
                    selfDialog.setTitle("温馨提示");
                    selfDialog.setMessage("读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                    selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {

                        @Override
                        public void onYesClick() {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            // The "package:" URI points the settings screen at this app's own
                            // entry.
                            Uri uri = Uri.parse("package:" + LCWebApplication.getApp().getPackageName());
                            intent.setData(uri);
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
                //检测权限
                final String[] reqs = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // When judgePermission returns true, the method shows the permission message and
                // stops before any request is made.
                if (PermissionUtils.judgePermission(MineActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(MineActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
                List<String> permissionList = PermissionUtils.checkMorePermissions(this, reqs);
                // On HarmonyOS, when permissions are still missing and getPermissionDialogIsShow
                // agrees, only the message is shown, and the explanation dialog below is skipped.
                if (Utils.isHarmonyOs() && permissionList.size() > 0 && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(permissionList)) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(MineActivity.this, permissionList.toArray(new String[permissionList.size()]));
                    return;
                }
                //未授予的权限为空，表示都授予了
                if (permissionList.size() > 0) {
                    //解释权限
                    ArrayList<PermissionDialogBean> list = new ArrayList<>();

                    if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        list.add(new PermissionDialogBean(R.drawable.storage_permission,
                                "存储权限", "读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                    }
                    // The explanation dialog cannot be dismissed by back or by touching outside,
                    // so its single button is the only way out, and that button starts the
                    // request.
                    final PermissionDialog permissionDialog = new PermissionDialog(MineActivity.this, list);
                    permissionDialog.setCancelable(false);
                    permissionDialog.setCanceledOnTouchOutside(false);
                    permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                        @Override
                        public void know() {
                            permissionDialog.dismiss();
                            // After the request, checkMorePermissions is called with this activity
                            // as the callback, so the outcome reaches the PermissionCheckCallBack
                            // methods at the end of the class.
                            PermissionUtils.requestMorePermissions(MineActivity.this.getParent(), reqs, 0);
                            PermissionUtils.checkMorePermissions(MineActivity.this, reqs, MineActivity.this);
                        }
                    });
                    permissionDialog.show();
                    return;
                }
            }
            /*
             * 从相册中去获取
             */
            Intent intent = new Intent(Intent.ACTION_PICK);
            // The chosen image comes back as PHOTO_REQUEST_GALLERY, and onActivityResult passes
            // its content URI to crop().
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        } else {
            //检测权限(多个权限)
            final String[] reqs;
            // On API 30 and above, only the camera is requested, after the all-files access check.
            // Below that, storage and camera are requested together.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                reqs = new String[]{Manifest.permission.CAMERA};
                //android 11 未开启全部文件访问权限，提示
                if (!Environment.isExternalStorageManager()) {
                    final SelfDialog selfDialog = new SelfDialog(this);
                    selfDialog.setTitle("温馨提示");
                    selfDialog.setMessage("存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                    selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {

                        @Override
                        public void onYesClick() {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            Uri uri = Uri.parse("package:" + LCWebApplication.getApp().getPackageName());
                            intent.setData(uri);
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
                reqs = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            }
            // Because of the SDK bound, the storage gate still runs on API 30 but is skipped from
            // API 31 on. For example, on API 31 only the camera check runs here.
            if (PermissionUtils.judgePermission(MineActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(MineActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            } else if (PermissionUtils.judgePermission(MineActivity.this, Manifest.permission.CAMERA)) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(MineActivity.this, Manifest.permission.CAMERA);
                return;
            }
            List<String> permissionList = PermissionUtils.checkMorePermissions(this, reqs);
            if (Utils.isHarmonyOs() && permissionList.size() > 0 && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(permissionList)) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(MineActivity.this, permissionList.toArray(new String[permissionList.size()]));
                return;
            }
            if (permissionList.size() > 0) {
                //解释权限
                ArrayList<PermissionDialogBean> list = new ArrayList<>();

                // On API 30 and above, reqs never includes storage, so the explanation lists only
                // the camera entry there.
                if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    list.add(new PermissionDialogBean(R.drawable.storage_permission,
                            "存储权限", "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                }
                if (permissionList.contains(Manifest.permission.CAMERA)) {
                    list.add(new PermissionDialogBean(R.drawable.camera_permission, "相机权限",
                            "拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。"));
                }
                final PermissionDialog permissionDialog = new PermissionDialog(MineActivity.this, list);
                permissionDialog.setCancelable(false);
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                    @Override
                    public void know() {
                        permissionDialog.dismiss();
                        PermissionUtils.requestMorePermissions(MineActivity.this.getParent(), reqs, 0);
                        PermissionUtils.checkMorePermissions(MineActivity.this, reqs, MineActivity.this);
                    }
                });
                permissionDialog.show();
                return;
            }
            // 调用相机拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // 拍照的输出文件
            File file = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(MineActivity.this, "com.mitano.lancareweb.fileprovider", file);
            }
            // With EXTRA_OUTPUT set, the camera writes the full image to this file.
            // onActivityResult then rebuilds the same path instead of reading the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent,
                    PHOTO_REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is dropped, including a cancelled crop, so tempFile and
        // the avatar stay unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                // The picker returns the image as a URI in the intent; a null intent is ignored.
                if (data != null)
                    crop(data.getData());
                break;

            case PHOTO_REQUEST_CAMERA:
                // The camera path is rebuilt exactly as it was at capture: the external storage
                // root plus PHOTO_FILE_NAME, with the same version switch between a file URI and a
                // FileProvider URI. Without mounted storage the user gets a toast and no crop
                // starts.
                if (hasSdcard()) {
                    File targetFile = new File(
                            Environment.getExternalStorageDirectory(),
                            PHOTO_FILE_NAME);
                    tempFile = targetFile;
                    crop(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(targetFile)
                            : FileProvider.getUriForFile(this, "com.mitano.lancareweb.fileprovider", targetFile));
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！",
                            Toast.LENGTH_LONG).show();
                }
                break;

            case PHOTO_REQUEST_CUT:
                // tempFile is pointed at the file crop() asked the crop activity to write, and
                // uploadImage reads that file. Any exception is only logged, so the avatar stays
                // unchanged.
                try {
                    String path = Environment.getExternalStorageDirectory() + "/" + KEY_PHOTO_PATH;
                    tempFile = new File(path, PHOTO_FILE_NAME);
                    uploadImage();
                } catch (Exception e) {
                    Logger.LogE("PHOTO_REQUEST_CUT", e.toString());
                }
                break;
        }

    }

    /**
     * Starts the system crop action with a 1:1 frame and 300 by 300 JPEG output. The result
     * returns as PHOTO_REQUEST_CUT. The output file is set only when external storage is mounted.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        // With return-data false the cropped image is not put in the result intent; it reaches the
        // app only through the EXTRA_OUTPUT file.
        intent.putExtra("return-data", false);
        if (hasSdcard()) {
            String path = Environment.getExternalStorageDirectory() + "/" + KEY_PHOTO_PATH;
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // 输出路径
            File targetFile = new File(path, PHOTO_FILE_NAME);
            // The input URI was already attached by setDataAndType above, so reusing the variable
            // here changes only the output target.
            uri = Uri.fromFile(targetFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 上传头像
     */
    public void uploadImage() {
        // Requires tempFile to be set. It posts uid and a compressed copy of the image from
        // Tool.CompressImage. A FileNotFoundException closes the progress dialog and stops before
        // any request. The progress dialog is closed on failure and after every success path.
        DialogUtil.getInstance().show(this, "上传中...");
        AjaxParams params = new AjaxParams();
        try {
            params.put("uid", Constant.getUserId(this));
            params.put("img", Tool.CompressImage(tempFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Tool.showToast(this, "上传失败!");
            DialogUtil.getInstance().close();
            return;
        }
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // The timeout is 20000 ms, which is 20 seconds.
        fh.configTimeout(20000);
        fh.post(UrlManager.UPLOADACATAR, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A null server message falls back to the generic failure text.
                Tool.showToast(MineActivity.this, strMsg == null ? "上传失败!"
                        : strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object s) {
                super.onSuccess(s);
                try {
                    // Any non-empty response cookie is copied into the WebView cookie store for
                    // MAIN_URL, so web pages keep the same session.
                    if (!Tool.getResponeCookie(fh).equals(""))
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL,
                                Tool.getResponeCookie(fh));
                    JSONObject object = new JSONObject(s.toString());
                    // "res" must equal "1" (case ignored) for success. A missing key or invalid
                    // JSON throws JSONException, which is only printed, and no toast is shown.
                    if (object.getString("res").equalsIgnoreCase("1")) {
                        if (object.has("url")) {
                            // For url "a.jpg" this gives MAIN_URL + "i/avatars/a.jpg". That is the
                            // same form MemberInfoBean.update builds from the stored "head_img",
                            // so the next update() keeps this URL.
                            memberInfo.headerUrl = LCWebApplication.MAIN_URL + "i/avatars/" + object.getString("url");
                            Constant.editSharedPreferences("head_img", object.getString("url"), MineActivity.this);
                        }
                        // Runs even when "url" is absent, and then reloads the previous headerUrl.
                        GlideUtil.getInstance().loadImageViewToCircle(MineActivity.this, memberInfo.headerUrl, mImg_head);
                        Toast.makeText(MineActivity.this, "上传成功！", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        Toast.makeText(MineActivity.this, "上传失败！",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtil.getInstance().close();
            }
        });
    }

    /**
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; a read-only mount reports a different state and returns
        // false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(final String... permission) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(MineActivity.this, permission);
            }
        }, 1000L);
    }

    /**
     * Both this and onUserHasAlreadyTurnedDown are empty, so a grant or refusal reported here
     * starts nothing, and the user taps the menu item again.
     */
    @Override
    public void onHasPermission() {
    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permission) {
    }

    /**
     * Fetches the new-order count in the background with uid, order "1" and the stored role. On
     * success it shows the count in FrameActivity and the dot on the order row; otherwise it sets
     * the count to zero and hides the dot.
     */
    class NewOrderTask extends AsyncTask<String, String, ResultEntity> {
        @Override
        protected ResultEntity doInBackground(String... params) {
            List<NameValuePair> pairs = new ArrayList<>();
            pairs.add(new BasicNameValuePair("uid", Constant.getUserId(MineActivity.this)));
            pairs.add(new BasicNameValuePair("order", "1"));
            pairs.add(new BasicNameValuePair("role", Constant.getValue(MineActivity.this, "user_role")));
            return MethodService.getNewOrder(pairs);
        }

        @Override
        protected void onPostExecute(ResultEntity resultEntity) {
            super.onPostExecute(resultEntity);
            // On success, getMsg() must be a decimal integer string; otherwise Integer.parseInt
            // throws NumberFormatException on the main thread.
            if (resultEntity != null && resultEntity.isCode()) {
                // Both targets may be absent (the frame may be gone, or the order row never
                // bound), so each is updated only when present.
                if (FrameActivity._activity != null) {
                    FrameActivity._activity.setMessageCount(Integer.parseInt(resultEntity.getMsg()));
                }

                if (newOrderDot != null) {
                    newOrderDot.setVisibility(View.VISIBLE);
                }
            } else {
                if (FrameActivity._activity != null) {
                    FrameActivity._activity.setMessageCount(0);
                }

                if (newOrderDot != null) {
                    newOrderDot.setVisibility(View.GONE);
                }
            }
        }
    }

    /* 本地菜单项，带默认图标 */
    class LocalMenuBean extends MenuEntity {
        /**
         * A drawable resource id. Separators carry 0, but they never reach handlerItem.
         */
        int defaultIcon;
    }

    /**
     * Reports one header row plus one row per dataList entry. A position p greater than 0 maps to
     * dataList index p - 1, and the row type depends on that entry's name.
     */
    class MineAdapter extends RecyclerView.Adapter<Holder> {
        private Context context;

        public MineAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view;
            if (viewType == TYPE_HEADER) {

                view = layoutInflater.inflate(R.layout.item_mine_header, parent, false);
            } else if (viewType == TYPE_LINE) {
                view = layoutInflater.inflate(R.layout.item_mine_line, parent, false);

            } else {
                view = layoutInflater.inflate(R.layout.item_mine, parent, false);
            }
            return new Holder(view, viewType);

        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {

            // Separator rows bind nothing. Item rows subtract one for the header; for example,
            // position 1 shows dataList[0].
            int viewType = getItemViewType(position);
            if (viewType == TYPE_HEADER) {
                handlerHearView(holder);
            } else if (viewType == TYPE_LINE) {

            } else {
                handlerItem(holder, position - 1);
            }
        }


        /**
         * 绑定菜单项 item_mine
         *
         * @param holder   视图holder
         * @param position 在dataList中的位置
         */
        private void handlerItem(Holder holder, int position) {
            // A LocalMenuBean loads its drawable id through Glide. A server entry loads its image
            // URL through GlideUtil.
            MenuEntity entity = dataList.get(position);
            if (entity instanceof LocalMenuBean) {
                Glide.with(context).load(((LocalMenuBean) entity).defaultIcon).into(holder.item_mine_icon);
            } else {
                GlideUtil.getInstance().loadImageView(context, entity.getImg(), holder.item_mine_icon);
            }
            holder.item_mine_content.setText(entity.getName());
            // Holders are recycled, so newOrderDot ends up pointing at the holder that last bound
            // the order row.
            if (entity.getName().equals("我的订单")) {
                newOrderDot = holder.dot_new_order;
            }
            // The listener keeps the dataList index from bind time and reads that entry when
            // tapped. notifyDataSetChanged rebinds rows after each list replacement, so the index
            // matches the shown entry.
            holder.item_mine_content_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order row makes an extra myOrderZhuge call before the usual navigation
                    // by link.
                    if (dataList.get(position).getName().equals("我的订单")) {
                        ZhuGePharmacyUtil.getInstance().myOrderZhuge(MineActivity.this);
                    }
                    onItemClick(dataList.get(position).getLink());
                }
            });

        }

        private void handlerHearView(Holder holder) {
            // Fills the header from memberInfo: the round avatar, the name, and the mobile (shown
            // in txt_address). The gender icon shows only for "m" or "f". The avatar opens the
            // photo sheet, the QR icon opens MineQrCoderActivity with op 1, and a tap elsewhere on
            // the row opens BaseInfoActivity.
            GlideUtil.getInstance().loadImageViewToCircle(context, memberInfo.headerUrl, holder.img_head);

            holder.txt_user_name.setText(memberInfo.fullName);
            holder.txt_user_name.setText(memberInfo.fullName);

            if (memberInfo.gender.equals("m")) {
                holder.img_sex.setVisibility(View.VISIBLE);
                holder.img_sex.setBackgroundResource(R.drawable.male_icon);
            } else if (memberInfo.gender.equals("f")) {
                holder.img_sex.setVisibility(View.VISIBLE);
                holder.img_sex.setBackgroundResource(R.drawable.female_icon);
            } else {
                //未选择，隐藏性别的显示
                holder.img_sex.setVisibility(View.GONE);
            }

            holder.txt_address.setText(memberInfo.address);
            holder.img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateHead();
                }
            });
            //二维码
            holder.item_qr_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, MineQrCoderActivity.class)
                            .putExtra("op", 1));
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.recordPoint(context, "我的_个人资料");
                    startActivity(new Intent(context, BaseInfoActivity.class));
                }
            });
            //是否实名认证头像处理
            if (Constant.getValue(context, "is_auth").equals("1")) {
                holder.img_auth.setVisibility(View.VISIBLE);
            } else {
                holder.img_auth.setVisibility(View.GONE);
            }
            //vip图标
            String vipUrl = Constant.getValue(context, "vip_path");
            // The VIP icon shows and loads only when a "vip_path" value is stored; otherwise it is
            // hidden.
            if (!StringUtils.isEmpty(vipUrl)) {
                holder.img_vip.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().loadImageView(context, vipUrl, holder.img_vip);
            } else {
                holder.img_vip.setVisibility(View.GONE);
            }
        }

        //字体颜色变化
        private void setSpanColor(String content, TextView view) {
            // For content "30" the text is "服务还剩 30 天"; indexOf finds "30" at index 5, so both
            // spans cover [5, 7), which is 16sp and pink. indexOf finds the first match, so the
            // content must not also appear in the fixed prefix.
            String str = "服务还剩 " + content + " 天";
            int index = str.indexOf(content);
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new AbsoluteSizeSpan(MeasureUtil.sp(context, 16)),
                    index, index + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.icon_pink)),
                    index, index + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(style);
        }

        @Override
        public int getItemViewType(int position) {
            // For the default list, position 5 reads dataList[4], which is "下划线", and returns
            // TYPE_LINE; position 4 reads "预约挂号单" and returns TYPE_ITEM_CONTENT.
            if (position == 0) {
                return TYPE_HEADER;
            } else {

                //名称为"下划线"的项显示为分隔线
                if (dataList.get(position - 1).getName().equals("下划线")) {
                    return TYPE_LINE;
                }
                return TYPE_ITEM_CONTENT;
            }

        }

        @Override
        public int getItemCount() {
            // A null or empty list still returns 1, so the header always shows.
            return (dataList != null && !dataList.isEmpty()) ? dataList.size() + 1 : 1;
        }
    }

    /**
     * Only the views for its row type are looked up; separator holders keep every field null, and
     * item and header fields are never mixed.
     */
    class Holder extends RecyclerView.ViewHolder {

        View item_mine_content_layout;
        ImageView item_mine_icon;
        View dot_new_order;
        TextView item_mine_content;
        ImageView img_head;
        ImageView img_auth;
        ImageView img_vip;
        TextView txt_user_name;
        ImageView img_sex;
        TextView txt_address;
        View righ_box;
        View item_qr_code;

        public Holder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_ITEM_CONTENT) {
                item_mine_content_layout = itemView.findViewById(R.id.item_mine_content_layout);
                item_mine_icon = itemView.findViewById(R.id.item_mine_icon);
                dot_new_order = itemView.findViewById(R.id.dot_new_order);
                item_mine_content = itemView.findViewById(R.id.item_mine_content);
            } else {
                if (viewType == TYPE_HEADER) {
                    img_head = itemView.findViewById(R.id.img_head);
                    img_auth = itemView.findViewById(R.id.img_auth);
                    img_vip = itemView.findViewById(R.id.img_vip);
                    txt_user_name = itemView.findViewById(R.id.txt_user_name);
                    img_sex = itemView.findViewById(R.id.img_sex);
                    txt_address = itemView.findViewById(R.id.txt_address);
                    righ_box = itemView.findViewById(R.id.righ_box);
                    item_qr_code = itemView.findViewById(R.id.item_qr_code);
                    // Publishes the header's avatar view to the activity so uploadImage can reload
                    // it without going through the adapter.
                    mImg_head = img_head;
                }
            }
        }
    }

    /* 用户信息 */
    class MemberInfoBean {
        Context context;
        String isRegDoctor;
        String fullName;
        String gender;
        String userRank;
        String memberLevel;
        int roleType;
        String mealleftday;
        String headerUrl;
        String address;

        /**
         * Calls update() right away, so every field is filled before the adapter first binds the
         * header.
         */
        public MemberInfoBean(Context context) {
            this.context = context;
            update();
        }

        /**
         * Re-reads every profile value from Constant. An empty name becomes "(未填写)", an empty role
         * becomes 0, the avatar URL is built from "head_img", and the mobile (or "") is kept as
         * the address text.
         */
        public void update() {
            isRegDoctor = Constant.getValue(context, "is_reg_doctor");
            fullName = Constant.getValue(context, "full_name");
            this.fullName = TextUtils.isEmpty(fullName) ? "(未填写)" : fullName;

            this.gender = Constant.getValue(context, "gender");
            userRank = Constant.getValue(context, "rank");
            memberLevel = Constant.getValue(context, "level");
            String roleTypeStr = Constant.getValue(context, "user_role");
            // For example, "2" gives 2 and "" gives 0. A non-numeric stored role would make
            // parseInt throw NumberFormatException.
            this.roleType = Integer.parseInt(TextUtils.isEmpty(roleTypeStr) ? "0" : roleTypeStr);
            mealleftday = Constant.getValue(context, "mealleftday");

            headerUrl = LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(context, "head_img");
            String mobileTmp = Constant.getValue(context, "mobile");
            this.address = StringUtils.isEmpty(mobileTmp) ? "" : mobileTmp;
        }

        /*是否显示注册医生*/
        public boolean isShowRegisterDoctorBtn() {
            // Returns true only when the stored "is_reg_doctor" value is exactly "1".
            return isRegDoctor.equals("1");
        }

    }
}
