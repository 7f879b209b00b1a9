/*
 * Shows a session's chat images in a swipeable full-screen pager, with overlay buttons to save the
 * current image, open the album, or scan it for a QR code. onCreate reads the intent extras, then
 * a background thread loads and sorts the session's image entries from the database, appends
 * failed local-only images, and finds the index of the selected one before the pager is built on
 * the UI thread. urlList and posiTion are the shared state: every button acts on
 * urlList.get(posiTion), and page selection keeps posiTion current. Handler messages show the
 * overlay buttons, and a delayed runnable hides them again five seconds later.
 */
package com.mitano.lancareweb.natives.chat;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.scanner.decode.BitmapDecoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.PhotoViewPagerAdapter;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.ChatListCompare;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.BounceBackViewPager;
import com.mitano.lancareweb.widget.photoview.PhotoView;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoViewActivity extends BaseActivity implements PhotoViewPagerAdapter.OnClickPhotoViewListener, View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    public final static String ALL_FAIL_URL = "all_FAIL_image";
    public final static String SELECT_URL = "select_url";
    @BindView(R.id.photo_view_viewpager)
    BounceBackViewPager photo_view_viewpager;
    @BindView(R.id.btn_download)
    ImageView btn_download;
    /**
     * Static handle to the most recently created instance; onDestroy clears it only while it still
     * points to that instance.
     */
    public static PhotoViewActivity _activity;
    /**
     * Database entries sorted by ChatListCompare, followed by one entry per failed url that
     * carries only a local url; null until the loader thread assigns it.
     */
    private List<ChatEntity> urlList;
    private String sessionid;
    /**
     * Index into urlList of the page on screen, set first by the loader's search and then by
     * onPageSelected.
     */
    private int posiTion;
    private boolean isInclude;
    @BindView(R.id.btn_more)
    ImageView btn_more;
    @BindView(R.id.btn_analysis_qrcode)
    ImageView btn_analysis_qrcode;
    private String select_url;//选中的图片URL
    /**
     * Local paths of images that failed to send, passed in by the caller and forwarded unchanged
     * to the album screen.
     */
    private List<String> failUrlList;
    /**
     * When true the album button stays hidden: initIntent hides it and the show event skips it.
     */
    private boolean more;
    private HandlerUtils.HandlerHolder handlerholder;
    /**
     * Message codes that handlerMessage switches on to show or hide all overlay buttons.
     */
    private final int SHOW_ICON_EVEVT = 1;
    private final int DISSMISS_ICON_EVEVT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_view_layout);
        ButterKnife.bind(this);
        _activity = this;
        // The handler delivers messages back to handlerMessage on this activity.
        handlerholder = new HandlerUtils.HandlerHolder(this);
        runTimerAble = new RunTimerAble();
        // Shows the overlay buttons, then schedules RunTimerAble to hide them after 5 * 1000 ms.
        handlerholder.obtainMessage(SHOW_ICON_EVEVT).sendToTarget();
        handlerholder.postDelayed(runTimerAble, 5 * 1000);

        // Must run before the loader starts, because the loader thread reads sessionid, select_url
        // and failUrlList.
        initIntent();
        loadLocalAllImageUrl();
        btn_download.setOnClickListener(this);
        btn_more.setOnClickListener(this);
        btn_analysis_qrcode.setOnClickListener(this);
    }


    /**
     * Builds urlList off the main thread and hands the pager setup back to the UI thread once the
     * selected index is known.
     */
    private void loadLocalAllImageUrl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                urlList = ChatDBAdapter.getInstance().getAllImageUrl(Constant.getUserId(PhotoViewActivity.this), sessionid, 3);
                ChatListCompare compare = new ChatListCompare();
                Collections.sort(urlList, compare);
                if (failUrlList != null) {
                    for (String url : failUrlList) {
                        ChatEntity entity = new ChatEntity();
                        entity.setLocalResouceurl(url);
                        urlList.add(entity);
                    }
                }
                // Takes the first entry whose remote or local url equals select_url; for example,
                // if the fifth entry matches, posiTion becomes 4. A failed image is therefore
                // found after all database entries.
                for (int i = 0; i < urlList.size(); i++) {
                    if (urlList.get(i).getResouceurl() != null && urlList.get(i).getResouceurl().equals(select_url)) {
                        posiTion = i;
                        isInclude = true;
                        break;
                    } else if (urlList.get(i).getLocalResouceurl() != null && urlList.get(i).getLocalResouceurl().equals(select_url)) {
                        posiTion = i;
                        isInclude = true;
                        break;
                    }
                }
                // No entry matched the selected url, so the viewer is closed.
                if (!isInclude) {//不包含
                    finish();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initPagerAdapter();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the UI thread after urlList is complete. setCurrentItem comes after setAdapter so
     * that posiTion exists in the pager.
     */
    private void initPagerAdapter() {
        PhotoViewPagerAdapter adapter = new PhotoViewPagerAdapter(this, urlList);
        photo_view_viewpager.setAdapter(adapter);
        photo_view_viewpager.setCurrentItem(posiTion);
        adapter.setListener(this);
        // With more than five images, three pages on each side of the current one are kept alive;
        // otherwise the ViewPager default applies.
        if (urlList.size() > 5)
            photo_view_viewpager.setOffscreenPageLimit(3);
        photo_view_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("sssss", "onPageScrolled:" + position);
                // Called on every scroll callback. It hides the QR button and starts a new decode
                // of the image at posiTion.
                showAnalysisQrcode();
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("sssss", "onPageSelected:" + position);
                // Keeps posiTion in step with the pager so the buttons act on the page now shown.
                posiTion=position;
                // Restarts the auto-hide timer: the pending hide is cancelled, the buttons are
                // shown, and a fresh five-second hide is posted.
                handlerholder.removeCallbacks(runTimerAble);
                handlerholder.obtainMessage(SHOW_ICON_EVEVT).sendToTarget();//显示
                handlerholder.postDelayed(runTimerAble, 5 * 1000);

                // Resets zoom on every attached page, not only the new one, so a page scrolled
                // back into view appears unzoomed. The try block covers children without a
                // photoview_big view.
                int childCount = photo_view_viewpager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = photo_view_viewpager.getChildAt(i);
                    if (childAt != null) {
                        try {
                            PhotoView photoView = childAt.findViewById(R.id.photoview_big);
                            photoView.getAttacher().resetMatrix(); // 让正在缩放的图片恢复原状
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("sssss", "onPageScrollStateChanged:" + state);
            }
        });
    }


    /**
     * Tapping a photo closes the viewer.
     */
    @Override
    public void onClickListener() {
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // From Android 11 the save needs all-files access. Without it, a dialog offers the
                // system settings page for this package and the save is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        final SelfDialog selfDialog = new SelfDialog(this);
                        selfDialog.setTitle("温馨提示");
                        selfDialog.setMessage("您还未授予示例网存储权限,是否授予存储权限?");
                        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                Uri uri = Uri.parse("package:" + getPackageName());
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
                    // Below Android 11 the write permission is checked instead. If any is missing,
                    // an explanation dialog is shown and the runtime request (request code 1)
                    // starts when it is acknowledged; the save is skipped in either case.
                    final String[] reqs = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (PermissionUtils.judgePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Utils.showPermissionMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                    List<String> needPermissions = PermissionUtils.checkMorePermissions(PhotoViewActivity.this, reqs);
                    if (needPermissions.size() > 0) {
                        ArrayList<PermissionDialogBean> permissionDialogBeanArrayList = new ArrayList<>();
                        if (needPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//存储权限
                            permissionDialogBeanArrayList.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                        }
                        final PermissionDialog permissionDialog = new PermissionDialog(PhotoViewActivity.this, permissionDialogBeanArrayList);
                        permissionDialog.setCancelable(false);
                        permissionDialog.setCanceledOnTouchOutside(false);
                        permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                            @Override
                            public void know() {
                                permissionDialog.dismiss();
                                PermissionUtils.requestMorePermissions(PhotoViewActivity.this, reqs, 1);
                            }
                        });
                        permissionDialog.show();

                        return;
                    }
                }

                // Saves the large variant, e.g. "a/b.jpg" becomes "a/b_big.jpg".
                // Every occurrence is replaced, not only the suffix. Failed images have no remote
                // url and are not saved.
                if (urlList != null && urlList.get(posiTion) != null && urlList.get(posiTion).getResouceurl() != null) {
                    String resouceurl = urlList.get(posiTion).getResouceurl();
                    resouceurl = resouceurl.replace(".jpg", "_big.jpg");
                    resouceurl = resouceurl.replace(".png", "_big.png");
                    resouceurl = resouceurl.replace(".jpeg", "_big.jpeg");
                    resouceurl = resouceurl.replace(".gif", "_big.gif");
                    GlideUtil.getInstance().loadImageViewBackgroud(this, resouceurl);
                }
                break;
            case R.id.btn_more:
                Intent intent = new Intent(this, PhotoAlbumActivity.class);
                intent.putExtra("session", sessionid);
                // getStringArrayListExtra yields an ArrayList or null, so the cast holds.
                intent.putStringArrayListExtra(ALL_FAIL_URL, (ArrayList<String>) failUrlList);
                startActivity(intent);
                break;
            case R.id.btn_analysis_qrcode:
                // Null until the background loader has finished, so a tap before then does
                // nothing.
                if (urlList == null) {
                    break;
                }
                String resouceurl = urlList.get(posiTion).getResouceurl();
                // images that failed to send only have a local url
                if (resouceurl == null) {
                    break;
                }
                // Decodes the large variant, using the same renaming as the download branch.
                resouceurl = resouceurl.replace(".jpg", "_big.jpg");
                resouceurl = resouceurl.replace(".png", "_big.png");
                resouceurl = resouceurl.replace(".jpeg", "_big.jpeg");
                resouceurl = resouceurl.replace(".gif", "_big.gif");
                Glide.with(this)
                        .asBitmap()
                        .load(resouceurl)
                        .into(new CustomTarget<Bitmap>() {

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                //调用识别的方法
                                BitmapDecoder decoder = new BitmapDecoder(PhotoViewActivity.this);
                                Result rawResult = decoder.getRawResult(resource);
                                String content = "";
                                if (rawResult != null) {
                                    content = rawResult.getText();
                                }
                                if (!StringUtils.isEmpty(content)) {
                                    // Web links open in-app: links containing "youzan" go to
                                    // YouZhanDetailActivity and all others go to DisplayActivity.
                                    if (content.startsWith("http://") || content.startsWith("https://")) {
                                        if (content.contains("youzan")) {
                                            YouZhanDetailActivity.start(PhotoViewActivity.this, content, "2");
                                        } else {
                                            DisplayActivity.start(PhotoViewActivity.this, content);
                                        }
                                    } else {
                                        // Other text is percent-encoded into a scan url; for
                                        // example, "a b" becomes MAIN_URL +
                                        // "qrcode/scan/url:a%20b".
                                        content = LCWebApplication.MAIN_URL + "qrcode/scan/url:" + Uri.encode(content);
                                        DisplayActivity.start(PhotoViewActivity.this, content);
                                    }
                                    // Leaves the viewer once a destination has been opened; if
                                    // decoding fails, the viewer stays open and shows a toast.
                                    finish();
                                } else {
                                    com.mitano.lancareweb.util.Utils.showTextToast(PhotoViewActivity.this, "二维码识别失败!");
                                }

                            }
                        });
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against clearing a newer instance that has already replaced the static reference.
        if (_activity == this) {
            _activity = null;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case SHOW_ICON_EVEVT:
                btn_download.setVisibility(View.VISIBLE);
                if (!more) {
                    btn_more.setVisibility(View.VISIBLE);
                }
                btn_analysis_qrcode.setVisibility(View.VISIBLE);
                break;
            case DISSMISS_ICON_EVEVT:
                btn_download.setVisibility(View.GONE);
                btn_more.setVisibility(View.GONE);
                btn_analysis_qrcode.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads the launch extras. It must run after ButterKnife.bind because it may hide btn_more.
     */
    private void initIntent() {
        sessionid = getIntent().getStringExtra("session");
        select_url = getIntent().getStringExtra(SELECT_URL);
        failUrlList = getIntent().getStringArrayListExtra(ALL_FAIL_URL);
        more = getIntent().getBooleanExtra("more", false);
        if (more) {
            btn_more.setVisibility(View.GONE);
        }
    }

    private RunTimerAble runTimerAble;

    /**
     * Posts the hide event; scheduled in onCreate and rescheduled on each page selection.
     */
    class RunTimerAble implements Runnable {
        @Override
        public void run() {
            handlerholder.obtainMessage(DISSMISS_ICON_EVEVT).sendToTarget();//隐藏
        }
    }

    /**
     * Makes the QR button visible only for pages whose large image actually decodes to a QR code;
     * it stays hidden until the decode result arrives.
     */
    public void showAnalysisQrcode() {
        btn_analysis_qrcode.setVisibility(View.GONE);
        // Reads urlList without a null check; it is only reached from the pager's scroll listener,
        // which exists only after urlList is built.
        String resouceurl = urlList.get(posiTion).getResouceurl();
        // images that failed to send only have a local url
        if (resouceurl == null) {
            return;
        }
        resouceurl = resouceurl.replace(".jpg", "_big.jpg");
        resouceurl = resouceurl.replace(".png", "_big.png");
        resouceurl = resouceurl.replace(".jpeg", "_big.jpeg");
        resouceurl = resouceurl.replace(".gif", "_big.gif");
        Glide.with(this)
                .asBitmap()
                .load(resouceurl)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        //调用识别的方法
                        BitmapDecoder decoder = new BitmapDecoder(PhotoViewActivity.this);
                        Result rawResult = decoder.getRawResult(resource);
                        String content = "";
                        if (rawResult != null) {
                            content = rawResult.getText();
                        }
                        if (!StringUtils.isEmpty(content)) {
                            // A QR code was found, but the button is shown only if the overlay is
                            // currently visible (judged by the download button), so it does not
                            // reappear after the auto-hide.
                            if (btn_download.getVisibility() == View.GONE) {
                                btn_analysis_qrcode.setVisibility(View.GONE);
                            } else {
                                btn_analysis_qrcode.setVisibility(View.VISIBLE);
                            }
                        } else {
                            btn_analysis_qrcode.setVisibility(View.GONE);
                        }

                    }
                });
    }

}
