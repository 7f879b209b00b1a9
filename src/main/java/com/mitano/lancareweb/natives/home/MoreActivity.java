/*
 * Shows a server-supplied list of menu entries and routes each tap to a native screen, a mini
 * program, a chat room or a web page. onCreate binds the views, wires the adapter and
 * pull-to-refresh, then calls getMenu, which posts the user's parameters and on success refills
 * the menu list that the adapter reads. OnMenuItemClick matches an entry's link first against
 * fixed labels and then against URL patterns. The scan and album paths first check runtime
 * permissions, and their results come back through onActivityResult. That method routes scanned
 * codes by prefix and sends picked images on to the upload screen.
 */
package com.mitano.lancareweb.natives.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.MapActivity;
import com.mitano.lancareweb.natives.archives.ArchiveFrameActivity;
import com.mitano.lancareweb.natives.bloodpressure.InputBloodPressureActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.contract.SignContractSecondActivity;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.datastatistics.DataStatisticsActivity;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.home.adapter.MoreAdapter;
import com.mitano.lancareweb.natives.home.bean.MoreBean;
import com.mitano.lancareweb.natives.home.discovery.DiscoveryActivity;
import com.mitano.lancareweb.natives.home.wallet.PaymentOhersActivity;
import com.mitano.lancareweb.natives.mine.MineQrCoderActivity;
import com.mitano.lancareweb.natives.newactivity.MyTreatmentActivity;
import com.mitano.lancareweb.natives.pay.ScannerPayActivity;
import com.mitano.lancareweb.natives.registration.AppointmentActivity;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.UrlParamUtils;
import com.mitano.lancareweb.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements MoreAdapter.OnMenuItemClickListener, PermissionUtils.PermissionCheckCallBack {

    /**
     * Built in initView over the same list object as menu; getMenu notifies it after changing that
     * list in place.
     */
    MoreAdapter moreAdapter;

    /**
     * Request code that onActivityResult handles by forwarding the "select_result" paths to the
     * upload screen, even when the list is empty.
     */
    private static int CASE_CAMERA = 1988;
    /**
     * Request code for the image selector started by openAlbum; it sits beside the fixed codes 18
     * and 19 that onActivityResult also handles.
     */
    private static int SELECT_PICTURE = 0;
    @BindView(R.id.drag_recycle)
    RecyclerView dragRecycle;
    @BindView(R.id.swip_refresh_layout)
    SwipeRefreshLayout swipRefreshLayout;
    @BindView(R.id.no_network)
    FrameLayout no_network;

    /**
     * Paths from the latest image-selector result; each result replaces the list rather than
     * adding to it.
     */
    public ArrayList<String> mSelectPath = new java.util.ArrayList<String>();

    /**
     * Sent to MultiImageSelectorActivity as "select_count_mode" and "max_select_count", so one
     * pick returns at most 8 images.
     */
    int selectedMode = 1;
    int maxNum = 8;
    /**
     * Shared by reference with MoreAdapter, so it must be changed in place with clear and addAll
     * and never reassigned, or the adapter would keep showing the old list.
     */
    ArrayList<MoreBean> menu = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_layout);
        // Must run after setContentView and before initView, because initView uses the bound
        // views.
        ButterKnife.bind(this);

        initView();
        Utils.recordPoint(this, "首页_更多");
        // Runs after initView so the adapter already exists when the response arrives.
        getMenu();
    }


    void initView() {
        Utils.recordPoint(this, "更多");
        swipRefreshLayout.setColorSchemeResources(R.color.title_bar_color,
                R.color.title_bar_color, R.color.title_bar_color);

        swipRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once rather than kept during loading; getMenu also
                // hides it on either outcome.
                swipRefreshLayout.setRefreshing(false);
                getMenu();
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MoreActivity.this);
        dragRecycle.setLayoutManager(linearLayoutManager);

        moreAdapter = new MoreAdapter(menu, this);
        moreAdapter.setOnMenuItemClickListener(this);
        dragRecycle.setAdapter(moreAdapter);

        // The no-network overlay doubles as a retry button that reissues the same request.
        no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMenu();
            }
        });
    }


    /**
     * 获取参数
     */
    public AjaxParamsHeaders getParam() {
        // Most values come from stored user settings and the application's current user info; temp
        // and isnew are always "1" and ysApp is always "android".
        AjaxParamsHeaders param = new AjaxParamsHeaders();
        param.put("uid", Constant.getUserId(MoreActivity.this));
        param.put("role", Constant.getValue(MoreActivity.this, "user_role"));
        param.put("rank", Constant.getValue(MoreActivity.this, "rank"));
        param.put("vip", Constant.getValue(MoreActivity.this, "vip"));
        param.put("did", Constant.getValue(MoreActivity.this, "family_doctor_id"));
        param.put("city", LCWebApplication.userInfo.getCityName());
        param.put("temp", "1");
        param.put("src", Constant.getMd5Src(this));
        param.put("city_id_change", Constant.getValue(this, "city_code"));
        param.put("ysApp", "android");
        param.put("isnew", "1");
        return param;
    }


    /**
     * 获取菜单数据
     */
    public void getMenu() {
        AjaxParamsHeaders param = getParam();

        // A new client for each call, so headers added here apply only to this request.
        final FinalHttp fh = new FinalHttp();

        // Sends the stored cookie string and the application user agent, the latter under both
        // User-Agent and HTTP_LANCAREAPP_AGENT.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        // 20 * 1000 ms gives a 20-second timeout.
        fh.configTimeout(20 * 1000);

        fh.post(UrlManager.NINEGRIDV2, param, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the spinner stops, the retry overlay appears and a toast reports the
                // error; the menu already shown stays unchanged.
                swipRefreshLayout.setRefreshing(false);
                no_network.setVisibility(View.VISIBLE);
                Utils.showTextToast(MoreActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                swipRefreshLayout.setRefreshing(false);
                no_network.setVisibility(View.GONE);
                try {
                    // A cookie set by the server is copied into the WebView CookieManager for
                    // MAIN_URL, so web screens opened from this menu carry the same session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject json = new JSONObject(t.toString());
                    Gson gson = new Gson();
                    // Only res == 1 replaces the menu; any other value leaves the current list
                    // unchanged, with the overlay already hidden and no message shown.
                    if (json.getInt("res") == 1) {
                        String array = json.getString("data");
                        // A data string Gson cannot parse throws something other than
                        // JSONException and ends in the second catch, which gives the same error
                        // feedback.
                        ArrayList<MoreBean> datas = gson.fromJson(array, new TypeToken<ArrayList<MoreBean>>() {
                        }.getType());
                        // An empty array in the response leaves the menu empty.
                        menu.clear();
                        menu.addAll(datas);
                        moreAdapter.notifyDataSetChanged();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    swipRefreshLayout.setRefreshing(false);
                    Utils.showTextToast(MoreActivity.this, "数据请求失败，请检查网络");
                    no_network.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    swipRefreshLayout.setRefreshing(false);
                    Utils.showTextToast(MoreActivity.this, "数据请求失败，请检查网络");
                    no_network.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Dispatches on the entry's link text: exact label matches open native screens, and any other
     * link is handled as a URL.
     */
    @Override
    public void OnMenuItemClick(MenuEntity menuEntity, View view) {
        if (menuEntity.getLink().equals("附近医院")) {
            // Hospital
            Utils.recordPoint(this, "九宫格_附近医院");
            // Constant.getLocationStatus must return at least three items; index 0 gives the
            // location type and index 2 the area code.
            String[] locationStatus = Constant.getLocationStatus(getApplicationContext());
            String locatType = locationStatus[0];
            String adCode = locationStatus[2];
            Logger.i("go " + new Gson().toJson(locationStatus));
            // The second argument is 2 for hospitals here and 1 for clinics in the next branch;
            // otherwise the two branches match.
            MapActivity.start(this, 2, locatType, adCode);
        } else if (menuEntity.getLink().equals("附近诊所")) {
            // 诊所
            Utils.recordPoint(this, "九宫格_附近诊所");
            String[] locationStatus = Constant.getLocationStatus(getApplicationContext());
            String locatType = locationStatus[0];
            String adCode = locationStatus[2];
            Logger.i("go " + new Gson().toJson(locationStatus));
            MapActivity.start(this, 1, locatType, adCode);
        } else if (menuEntity.getLink().equals("扫一扫")) {
            Utils.recordPoint(this, "九宫格_扫一扫");
            // When PermissionUtils.judgePermission reports true, the permission message is shown
            // and the tap stops without asking again.
            if (PermissionUtils.judgePermission(MoreActivity.this,
                    Manifest.permission.CAMERA)) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
                return;
            } else if (Utils.isHarmonyOs() && !PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)
                    && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(Manifest.permission.CAMERA)) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
                return;
            }


            // With the grant missing, a dialog the user cannot dismiss explains the need first,
            // and only its button requests CAMERA with request code 0 and registers this activity
            // for the outcome. The tap returns in both cases, and because onHasPermission is empty
            // the scanner opens only on a later tap.
            if (!PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
                // 已有的提示只需要传入一组PermissionBean
                ArrayList<PermissionDialogBean> permissionDialogBeans = new ArrayList<>();
                permissionDialogBeans.add(new PermissionDialogBean(R.drawable.camera_permission, "相机权限", "使用扫一扫需要，如不授予权限将不能使用此功能，不影响其它功能使用。"));
                PermissionDialog permissionDialog = new PermissionDialog(this, permissionDialogBeans);
                permissionDialog.setCancelable(false);
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                    @Override
                    public void know() {
                        permissionDialog.dismiss();
                        PermissionUtils.requestPermission(MoreActivity.this, Manifest.permission.CAMERA, 0);
                        PermissionUtils.checkPermission(MoreActivity.this, Manifest.permission.CAMERA, MoreActivity.this);
                    }
                });
                permissionDialog.show();
                return;
            }


            // The scan result comes back under request code 19 in onActivityResult.
            Intent qrCode = new Intent();
            qrCode.setClass(this, CaptureActivity.class);
            qrCode.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(qrCode, 19);
        } else if (menuEntity.getLink().equals("上传档案")) {
            Utils.recordPoint(this, "九宫格_拍照上传");
            openAlbum(view);
        } else if (menuEntity.getLink().equals("支付")) {
            Utils.recordPoint(this, "九宫格_我的钱包");
            Intent intent = new Intent(this, MineWalletActivity.class);
            startActivity(intent);
        } else if (menuEntity.getLink().equals("卡券")) {
            Intent intent = new Intent(this, ReceiveFrameActivity.class);
            // Request code 18, also used for DiscoveryActivity: a RESULT_OK from that screen makes
            // this activity set RESULT_OK and finish.
            startActivityForResult(intent, 18);
        } else if (menuEntity.getLink().equals("我的档案")) {
            Intent intent = new Intent(this, ArchiveFrameActivity.class);
            startActivity(intent);
        } else if (menuEntity.getLink().equals("设备管理")) {
            Utils.recordPoint(this, "九宫格_血压血糖仪");
            Intent intent = new Intent(this, DeviceListActivity.class);
            intent.putExtra("uid", Constant.getUserId(this));
            startActivity(intent);
        } else if (menuEntity.getLink().equals("发现")) {
            Intent intent = new Intent(this, DiscoveryActivity.class);
            startActivityForResult(intent, 18);
        } else if (menuEntity.getLink().equals("录入血压")) {
            Intent intent = new Intent(this, InputBloodPressureActivity.class);
            startActivity(intent);
        } else if (menuEntity.getLink().equals("线上签约")) {
            // "isOpen" is passed as the string "1" and "op" as the int 1.
            Intent intent = new Intent(this, SignContractSecondActivity.class).putExtra("isOpen", "1").putExtra("op", 1);
            startActivity(intent);
        } else if (menuEntity.getLink().equals("我要就诊")) {
            MyTreatmentActivity.start(this);
        } else if (menuEntity.getLink().equals("数据统计")) {
            Intent intent = new Intent(this, DataStatisticsActivity.class);
            startActivity(intent);
        } else if (menuEntity.getLink().equals("家庭空间")) {
            Utils.recordPoint(this, "九宫格_家庭空间");
            LCWebApplication.getApp().isHaveFamilySpace(this);
        } else if (menuEntity.getLink().equals("预约挂号")) {
            // The entry's perfect and alias values are passed through unchanged.
            Intent intent = new Intent(this, AppointmentActivity.class).putExtra("perfect", menuEntity.getPerfect()).putExtra("alias", menuEntity.getAlias());
            startActivity(intent);
            Utils.recordPoint(this, "预约挂号");
        } else if (menuEntity.getLink().equals("约跑")) {
            startActivity(new Intent(this, AboutRunActivity.class));
            Utils.recordPoint(this, "约跑");
        } else if (menuEntity.getLink().equals("挂号记录")) {
            startActivity(new Intent(this, RegisteredRecordActivity.class));
            Utils.recordPoint(this, "挂号记录");
        } else {
            // URL checks run in order: a domain substring, then a fixed third-party prefix as a
            // substring, then a chat path under MAIN_URL; any other link opens in DisplayActivity.
            String pageUrl = menuEntity.getLink();
            if (pageUrl.contains("youzan.com")) {
                //提待跳转有赞小程序
                YouZhanDetailActivity.start(this, pageUrl, "2");
            } else if (pageUrl.contains("https://m.thirdminapp.com/thirdapp")) {
                //第三方小程序
                Uri uri = Uri.parse(pageUrl);
                // For a link ending in thirdapp?appid=a1&title=T&pageurl=p, the JSON object gets
                // appid "a1", title "T" and pageurl "p". It is then URL-encoded as UTF-8 and
                // appended as the data parameter of the fixed mini-program page path. A missing
                // parameter becomes a null value.
                String appId = uri.getQueryParameter("appid");
                String title = uri.getQueryParameter("title");
                String pagePath = uri.getQueryParameter("pageurl");
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("appid", appId);
                jsonObject.put("title", title);
                jsonObject.put("pageurl", pagePath);
                try {
                    Utils.jumpMiniProgram(this, "pages/toMiniProgram/index?data=" + URLEncoder.encode(jsonObject.toString(), "UTF-8"), 0);
                } catch (Exception e) {
                    //donothing
                }
            } else if (pageUrl.startsWith(LCWebApplication.MAIN_URL + "lcimnewwap")) {
                // sid becomes the chat uid, sessionname the display name and gettype the session
                // type; gettype must parse as an integer.
                Map<String, String> params = UrlParamUtils.parseUrlParams(pageUrl);
                String personid = params.get("sid");
                String personname = params.get("sessionname");
                String sessiontype = params.get("gettype");

                // Any open chat room is finished first, so only the new instance remains.
                if (NewRcsttChatRoomActivity.getInstance() != null) {
                    NewRcsttChatRoomActivity.getInstance().finish();
                }
                Intent intent = new Intent(this, NewRcsttChatRoomActivity.class);
                intent.putExtra("uid", personid);
                intent.putExtra("userName", personname);
                intent.putExtra("sessiontype", Integer.valueOf(sessiontype));
                intent.setPackage(getPackageName());
                // setPackage keeps the intent inside this app; the flags start it in a new task
                // and clear anything above an existing instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                DisplayActivity.start(this, pageUrl);
            }
        }
    }


    /**
     * Checks storage access and the camera grant before opening the multi-image selector; any
     * missing grant ends the call early, so the selector opens only when every check passes.
     * Picked images return under SELECT_PICTURE.
     */
    public void openAlbum(View view) {
        String[] permission;
        // From API 30 storage uses all-files access, checked with
        // Environment.isExternalStorageManager and requested through Utils.filesAccessPermission,
        // so only CAMERA stays a runtime request.
        if (Build.VERSION.SDK_INT >= 30) {
            permission = new String[]{Manifest.permission.CAMERA};
            if (!Environment.isExternalStorageManager()) {
                Utils.filesAccessPermission(this, "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                return;
            }
        } else {
            // Below API 30 both WRITE_EXTERNAL_STORAGE and CAMERA are runtime requests.
            permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            if (PermissionUtils.judgePermission(MoreActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
        }

        if (PermissionUtils.judgePermission(MoreActivity.this,
                Manifest.permission.CAMERA)) {
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
            return;
        }

        // A non-empty list leads to the explanation dialog below, and its entries decide which
        // rows that dialog shows.
        List<String> permissions = PermissionUtils.checkMorePermissions(this, permission);
        if (Utils.isHarmonyOs() && !permissions.isEmpty() && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(
                permissions)) {
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, permissions.toArray(new String[permissions.size()]));
            return;
        }

        if (!permissions.isEmpty()) {
            // The request asks for the whole array, not just the listed entries. For example,
            // below API 30 with storage granted and camera missing, the dialog shows only the
            // camera row, but both permissions are requested.
            final String[] reqs = permission;
            ArrayList<PermissionDialogBean> permissionDialogBeans = new ArrayList<>();
            if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionDialogBeans.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
            }
            if (permissions.contains(Manifest.permission.CAMERA)) {
                permissionDialogBeans.add(new PermissionDialogBean(R.drawable.camera_permission, "相机权限", "拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。"));
            }
            PermissionDialog permissionDialog = new PermissionDialog(this, permissionDialogBeans);
            permissionDialog.setCancelable(false);
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                @Override
                public void know() {
                    permissionDialog.dismiss();
                    PermissionUtils.requestMorePermissions(MoreActivity.this, reqs, 0);
                    PermissionUtils.checkMorePermissions(MoreActivity.this, reqs, MoreActivity.this);
                }
            });
            permissionDialog.show();
            return;
        }


        // Each pick starts from an empty selection.
        mSelectPath = new java.util.ArrayList<String>();
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", maxNum);
        // 设置模式 (单选或多选)
        intent.putExtra("select_count_mode", selectedMode);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, SELECT_PICTURE);

    }

    /**
     * Request code 19 is handled before the shared result-code check: only RESULT_OK scans are
     * processed and other results are ignored. All remaining request codes need RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 19) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();

                try {
                    // A missing "result" string throws inside the try and ends in the same
                    // unsupported-code toast.
                    String response = bundle.getString("result");
                    if (response.contains("zalvevo_member_")) {
                        // Removes every occurrence of the prefix. "zalvevo_member_123" gives id
                        // "123".
                        String id = response.replaceAll("zalvevo_member_", "");
                        startActivity(new Intent(MoreActivity.this, MineQrCoderActivity.class).putExtra("op", 2).putExtra("userId", id));
                    } else if (response.startsWith("qrcode1_")) {
                        // 扫描号包支付
                        Intent intent = new Intent(MoreActivity.this, PaymentOhersActivity.class);
                        // A code starting with "qrcode1_" is handed over whole to
                        // PaymentOhersActivity.
                        intent.putExtra("result", response);
                        startActivity(intent);
                    } else {
                        // 二维码地址
                        Log.e("zalvevo", response);
                        // A code that fails tianyuScannerPay is wrapped into a server scan URL:
                        // "abc" becomes MAIN_URL + "qrcode/scan/url:abc", with the text appended
                        // unencoded.
                        if (tianyuScannerPay(response)) {
                            Intent intent = new Intent(MoreActivity.this, ScannerPayActivity.class);
                            intent.putExtra("url", response);
                            startActivity(intent);
                        } else {
                            String url = LCWebApplication.MAIN_URL + "qrcode/scan/url:" + response;
                            Intent intent = new Intent(this, DisplayActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
                }
            }
            return;
        }


        if (resultCode != RESULT_OK) {
            return;
        }
        // Here the list is forwarded without a size check, while SELECT_PICTURE forwards only a
        // non-empty selection.
        if (requestCode == CASE_CAMERA) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            startActivity(new Intent(MoreActivity.this, UploadArchivesActivity.class).putStringArrayListExtra("array", mSelectPath));
        } else if (requestCode == SELECT_PICTURE) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath.size() > 0) {
                startActivity(new Intent(MoreActivity.this, UploadArchivesActivity.class).putStringArrayListExtra("array", mSelectPath));
            }
        } else if (requestCode == 18) {
            // Passes RESULT_OK back to this activity's caller and closes it.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 是否天钰收单
     *
     * @return true:是天钰收单，false:不是
     */
    private boolean tianyuScannerPay(String url) {
        // Accepts one layout only. The string must contain "SP_" and "LK" anywhere, in any order,
        // and split on "_" into more than three parts, with part 1 equal to "198681" and part 2
        // equal to "1". For example, "SP_198681_1_LK" splits into SP, 198681, 1 and LK, so it
        // returns true, while "SP_198681_1LK" gives only three parts and returns false. Any
        // exception also gives false.
        boolean result = false;
        try {
            if (!StringUtils.isEmpty(url)) {
                //天钰收单二维码是有规律的
                int startIndex = url.indexOf("SP_");
                int endIndex = url.indexOf("LK");
                if (startIndex != -1 && endIndex != -1) {
                    String[] splitStrings = url.split("_");
                    if (splitStrings != null && splitStrings.length > 3) {
                        String mchartId = splitStrings[1];
                        String factoryId = splitStrings[2];
                        if (!StringUtils.isEmpty(mchartId) && "198681".equals(mchartId) && "1".equals(factoryId) && !StringUtils.isEmpty(splitStrings[2])) {
                            result = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Empty: after a plain refusal nothing more happens, and the user has to tap the menu item
     * again.
     */
    @Override
    public void onUserHasAlreadyTurnedDown(String... permission) {

    }

    /**
     * Empty: a grant does not resume the scan or the album pick.
     */
    @Override
    public void onHasPermission() {

    }

    /**
     * After a refusal marked "don't ask again", the permission message appears one second later,
     * posted through a Handler on the calling thread's looper.
     */
    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(final String... permission) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(MoreActivity.this, permission);
            }
        }, 1000);
    }
}
