package com.mitano.lancareweb.natives.chat;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;

import butterknife.BindView;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.ChatExtenceMenuAdapter;
import com.mitano.lancareweb.natives.chat.adapter.CirclePeopleAdapter;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.entity.RongyunUserInfoEntity;
import com.mitano.lancareweb.natives.mine.ProposalActivity;
import com.mitano.lancareweb.natives.pharmacy.PharmacyMainActivity;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitazo.health.ui.HandeDevicesListActivity;
import com.zalvevo.www.vcomsinglecall.VcomCallManager;
import com.zalvevo.www.vcomsinglecall.VcomCallUtil;
import com.yhy.gvp.widget.GridViewPager;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRcsttChatRoomActivity extends BaseActivity implements AudioRecordButtonC.AudioRecordFinishListener, WebSocketListener, TextWatcher, CirclePeopleAdapter.OnDeleteOnclickListenter, View.OnClickListener, View.OnTouchListener, PlayLocalMusicController.PlayMusicCompleteListener, View.OnFocusChangeListener, ReadStateChangeListener, AidChatMenuPopupWindow.OnChatMenuItemClickedListener, PermissionUtils.PermissionCheckCallBack, ActionSheet.MenuItemClickListener {

    public static NewRcsttChatRoomActivity _activity;
    @BindView(R.id.grid_viewpager)
    GridViewPager grid_viewpager;

    @BindView(R.id.indicator_container)
    MagicIndicator indicator_container;

    String[] reqs;
    String url;
    ArrayList<ChatEntity> list = new ArrayList<>();
    String currentUserId;
    String currentUserName;
    String userName;

    /**
     * Builds the extension menu grid and its page dots from the given items. An empty list returns
     * early and leaves whatever adapter was set before.
     */
    public void ChatExtenceMenu(ArrayList<MemberInfoEntity> arrayList) {
        if (arrayList.isEmpty()) {
            return;
        }

        ChatExtenceMenuAdapter chatExtenceMenuAdapter = new ChatExtenceMenuAdapter(NewRcsttChatRoomActivity.this, R.layout.item_view, arrayList, new ChatExtenceMenuAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(MemberInfoEntity entity) {

                // A usable value of 2 blocks the item: the server's usablemsg is shown and nothing
                // is opened.
                if (entity.getUsable() == 2) {
                    Utils.showTextToast(NewRcsttChatRoomActivity.this, entity.getUsablemsg());
                    return;
                }

                String url = entity.getUrl();
                // The url field carries either a fixed label matched by these cases or an address
                // that the default branch opens in DisplayActivity.
                switch (url) {
                    case "视频通讯2":
                        startVcomSingleCall(VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                        break;

                    case "语音通讯2":
                        startVcomSingleCall(VcomCallUtil.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                        break;

                    case "拍照":
                        clickCamera();
                        break;
                    case "图片":
                        clickPicButton();
                        break;
                    case "设备管理":
                        startActivity(new Intent(NewRcsttChatRoomActivity.this, DeviceListActivity.class).putExtra("uid", userId));
                        break;

                    case "公告":
                        startActivity(new Intent(NewRcsttChatRoomActivity.this, GroupNoticeListActivity.class).putExtra("gid", userId));
                        break;
                    case "举报":
                        startActivity(new Intent(NewRcsttChatRoomActivity.this, ProposalActivity.class));
                        break;
                    case "文件":
                        // From API level 30 the file menu needs all-files access, checked with
                        // isExternalStorageManager; below that it needs the WRITE_EXTERNAL_STORAGE
                        // runtime permission. Each branch that shows a dialog returns before
                        // showFileMenu, so the user has to tap the item again after granting.
                        if (Build.VERSION.SDK_INT >= 30) {
                            if (!Environment.isExternalStorageManager()) {
                                SelfDialog selfDialog = new SelfDialog(_activity);
                                selfDialog.setTitle("温馨提示");
                                selfDialog.setMessage("存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                        // The package: URI opens the all-files access page for
                                        // this app rather than the general list.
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
                            if (PermissionUtils.judgePermission(NewRcsttChatRoomActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//判断是否开启了存储权限
                                SelfDialog dialog = new SelfDialog(NewRcsttChatRoomActivity.this);
                                dialog.setTitle("温馨提示");
                                dialog.setMessage("使用此功能需要您开启存储权限，可以在设置-应用-权限中开启存储权限，以正常使用文件发送功能。");
                                dialog.setYesOnclickListener("去设置", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        PermissionUtils.toAppSetting(NewRcsttChatRoomActivity.this);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();

                                return;
                            } else {
                                // This local array hides the reqs field, so the field stays
                                // unchanged here.
                                final String[] reqs = new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                };
                                List<String> dismissPermission = PermissionUtils.checkMorePermissions(NewRcsttChatRoomActivity.this, reqs);
                                if (!dismissPermission.isEmpty()) {

                                    ArrayList<PermissionDialogBean> permissionBeen = new ArrayList<PermissionDialogBean>();

                                    if (dismissPermission.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        permissionBeen.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                                    }

                                    PermissionDialog permissionDialog = new PermissionDialog(NewRcsttChatRoomActivity.this, permissionBeen);
                                    // The dialog cannot be cancelled, so it closes only through
                                    // know(), and that always goes on to request the permission.
                                    permissionDialog.setCancelable(false);
                                    permissionDialog.setCanceledOnTouchOutside(false);
                                    permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                                        @Override
                                        public void know() {
                                            permissionDialog.dismiss();
                                            PermissionUtils.requestMorePermissions(NewRcsttChatRoomActivity.this, reqs, 0);
                                        }
                                    });
                                    permissionDialog.show();

                                    return;
                                }
                            }
                        }
                        showFileMenu();
                        break;
                    case "开药":
                        // When "open_pharmacy" is false, this item does nothing.
                        if (Constant.getSharedPreferencesValueByKeyBoolean(NewRcsttChatRoomActivity.this, "open_pharmacy")) {
                            Intent intent = new Intent();
                            intent.setClass(NewRcsttChatRoomActivity.this, PharmacyMainActivity.class);
                            startActivity(intent);
                        }
                        break;

                    case "电话咨询":
                        showPhonePrompt();
                        break;
                    case "先德医疗":
                        Intent intent3;
                        intent3 = new Intent(NewRcsttChatRoomActivity.this, HandeDevicesListActivity.class);
                        intent3.putExtra("uid", userId);
                        // Height, weight, gender and age go out as empty strings. Only uid and url
                        // carry values.
                        intent3.putExtra("tall", "");
                        intent3.putExtra("weight", "");
                        intent3.putExtra("gender", "");
                        intent3.putExtra("url", LCWebApplication.MAIN_URL);
                        intent3.putExtra("age", "");
                        startActivity(intent3);
                        break;

                    default:
                        // A url containing "otc" opens the native pharmacy only when
                        // "open_pharmacy" is enabled. Otherwise it falls through and the url is
                        // loaded in DisplayActivity like any other address.
                        if(url.contains("otc")) {
                            boolean pharmacy = Constant.getSharedPreferencesValueByKeyBoolean(NewRcsttChatRoomActivity.this, "open_pharmacy");
                            if (pharmacy) {
                                startActivity(new Intent(NewRcsttChatRoomActivity.this, PharmacyMainActivity.class));
                                return;
                            }
                        }
                        startActivity(new Intent(NewRcsttChatRoomActivity.this, DisplayActivity.class).putExtra("url", url));

                        break;
                }
            }
        });

        // The adapter is set before the navigator is bound, so the page count read by getCount
        // matches the grid.
        grid_viewpager.setGVPAdapter(chatExtenceMenuAdapter);

        // 分页指示器
        final CommonNavigator navigator = new CommonNavigator(NewRcsttChatRoomActivity.this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // 每页 8 个菜单项
                int listSize = arrayList.size();
                // Pages hold 8 items each, rounded up. For example, 17 items give 17 / 8 = 2 with
                // a remainder of 1, so 3 pages.
                int groupSize = listSize / 8;
                if (listSize % 8 > 0) {
                    groupSize += 1;
                }
                return arrayList == null ? 0 : groupSize;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                // Each page gets its own dot view. It starts with the focused image, and
                // onSelected and onDeselected switch it as pages change.
                final CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(NewRcsttChatRoomActivity.this);
                View inflate = View.inflate(context, R.layout.dot_view_layout, null);
                ImageView dot_image = (ImageView) inflate.findViewById(R.id.dot_view);
                dot_image.setImageResource(R.drawable.page_focuese);
                simplePagerTitleView.setContentView(inflate);
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        Log.e("sssssssssss", "index:" + index + ";totle:" + totalCount);
                        dot_image.setImageResource(R.drawable.page_focuese);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        dot_image.setImageResource(R.drawable.page_unfocused);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // 不使用指示器
                return null;
            }
        });

        // The dots appear only when there is more than one page. Exactly 8 items fit on one page,
        // so the container is hidden.
        if (arrayList.size() > 8) {
            indicator_container.setVisibility(View.VISIBLE);
        } else {
            indicator_container.setVisibility(View.GONE);
        }

        indicator_container.setNavigator(navigator);
        // Binding connects page changes in the grid to the dots' selected and deselected
        // callbacks.
        ViewPagerHelper.bind(indicator_container, grid_viewpager);
    }

    /**
     * A call is set up only when the Vcom SDK is logged in. Error code 409 offers a new login
     * instead, and in any other state the tap shows nothing.
     */
    private void startVcomSingleCall(VcomCallUtil.CallMediaType mediaType) {
        if (VcomCallManager.getInstance().isLogin()) {
            DialogUtil.getInstance().show(this, "呼叫发起中...");
            FinalHttp fh = new FinalHttp();
            // The app's session cookie and user agent go with the request, so the server sees the
            // same session as the rest of the app.
            fh.addHeader("Cookie", Tool.getCookieString());
            fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
            // 20000 ms, which is a 20 second timeout.
            fh.configTimeout(20000);
            AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
            ajaxParams.put("uid", userId);
            ajaxParams.put("type", "2");
            fh.post(UrlManager.GETUSERINFO, ajaxParams, new AjaxCallBack<Object>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // The progress dialog opened above is closed on both the failure and the
                    // success path.
                    DialogUtil.getInstance().close();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    DialogUtil.getInstance().close();
                    try {
                        // A cookie returned with the response is copied into the WebView
                        // CookieManager for MAIN_URL, so the web pages share the refreshed
                        // session.
                        if (!Tool.getResponeCookie(fh).equals("")) {
                            CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                        }
                        JSONObject obj = new JSONObject(t.toString());
                        int res = obj.getInt("res");
                        String pic;
                        // With res == 1 the data holds the peer's avatar, and the call gets the
                        // user's own head_img followed by the peer's avatar. Any other res starts
                        // the call with the user's own avatar and an empty peer avatar.
                        if (res == 1) {
                            Gson gson = new Gson();
                            RongyunUserInfoEntity rongyunUserInfoEntity = gson.fromJson(obj.getString("data"),
                                    new TypeToken<RongyunUserInfoEntity>() {
                                    }.getType());
                            // The avatar URL is plain concatenation, so MAIN_URL must end with "/"
                            // for "i/avatars/" to land in the right place.
                            pic = LCWebApplication.MAIN_URL + "i/avatars/" + rongyunUserInfoEntity.getAvatar();
                            VcomCallManager.getInstance().startSingleCall(NewRcsttChatRoomActivity.this, mediaType, userId, LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(NewRcsttChatRoomActivity.this, "head_img"), currentUserName,
                                    pic, userName);
                        } else {
                            pic = LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(NewRcsttChatRoomActivity.this, "head_img");
                            VcomCallManager.getInstance().startSingleCall(NewRcsttChatRoomActivity.this, mediaType, userId, pic, currentUserName, "", userName);
                        }
                    } catch (JSONException e) {
                        // If the JSON is malformed, the error is only logged: no call starts, and
                        // the progress dialog has already been closed.
                        e.printStackTrace();
                    }
                }
            });

        } else if (VcomCallManager.getInstance().errCode() == 409) {
            SelfDialog dialog = new SelfDialog(this);
            dialog.setTitle("温馨提示");
            dialog.setMessage("您的账号在其它手机上登录，点击重新登录之后才能发起呼叫");

            dialog.setYesOnclickListener("重新登录", new SelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // Logging in again uses the stored full_name and user_id. The call is not
                    // retried, so the user has to start it again.
                    VcomCallManager.getInstance().loginSDK(Constant.getValue(NewRcsttChatRoomActivity.this, "full_name"), Constant.getValue(NewRcsttChatRoomActivity.this, "user_id"));
                    dialog.dismiss();
                }

            });
            dialog.show();
        }
    }

    /**
     * The same id is sent as "uid" and as "gid" in the intents above, and it is the key for the
     * menu lookup.
     */
    String userId;

    public void loadMenu() {
        // Menu items come from the local chat database, keyed by the chat's userId together with
        // the current user's id.
        ArrayList<MemberInfoEntity> menuList = ChatDBAdapter.getInstance().getMemberInfoListByUserId(userId, currentUserId);
        // An empty result leaves the menu as it was, because ChatExtenceMenu is not called.
        if (!menuList.isEmpty()) {
            ChatExtenceMenu(menuList);
        }
    }
}
