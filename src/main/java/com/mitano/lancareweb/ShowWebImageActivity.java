/*
 * Displays a swipeable gallery of images whose addresses arrive in the intent as a comma-separated
 * string, with an optional matching list of thumbnails. getIntentValue splits the strings into
 * imageArray and thumble. initViews then builds one page per image through getWebImageViews and
 * hands the pages to a MyViewPager with a "current/total" counter. Each page shows a blurred
 * thumbnail and a progress bar while Glide fetches the full image with a cookie header, then
 * reveals a download button. That button checks storage access for the running Android version
 * before calling GlideUtil, and permission results come back through the PermissionCheckCallBack
 * methods.
 */
package com.mitano.lancareweb;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alan.imagebrowser.gestureimage.GestureImageView;
import com.alan.imagebrowser.gestureimage.MyViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.PermissionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 此类的作用是查看网页或app图片，并显示在GestureImageView中
 */
public class ShowWebImageActivity extends Activity implements PermissionUtils.PermissionCheckCallBack {
    /**
     * One entry per page; count is its length.
     */
    private String[] imageArray; //web端传过来的图片原始地址数组
    /**
     * Stays null when no thumbnail extra is given or when CHATENTITYFAIL is set; entry i is the
     * thumbnail for imageArray[i].
     */
    private String[] thumble; //web端传过来的图片缩略图地址数组
    private int position;
    private int count;
    private TextView page;
    /**
     * Gesture views indexed by page, filled by getWebImageViews and used by the page listener to
     * reset the selected page.
     */
    private GestureImageView[] mImageViews;
    public static final String IMAGE_URLS = "image_urls"; //intent传入的key
    public static final String SMALL_IMAGE_URLS = "small_image_urls";
    public static final String POSITION = "position"; //intent传入的key
    public static final String CHATENTITYFAIL = "chatentity_fail"; //intent传入的key
    private DisplayImageOptions options;
    private MyViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_image_activity);
        // Must run before initViews, which relies on count, position and the arrays.
        getIntentValue();
        initViews();
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        String sourceImageUrl = intent.getStringExtra(IMAGE_URLS); //图片大图
        String thumbleUrl = intent.getStringExtra(SMALL_IMAGE_URLS); //图片小图
        position = intent.getIntExtra(POSITION, 0);
        boolean chatEntityFail = intent.getBooleanExtra(CHATENTITYFAIL, false);
        if (chatEntityFail) { //消息对象失败
            // String.split drops trailing empty strings, so the extra comma still leaves "a,b" as
            // two entries. An empty source string gives zero entries here, while the other branch
            // gives one empty entry. Thumbnails are not read in this branch.
            imageArray = (sourceImageUrl + ",").split(",");
            count = imageArray.length;
        } else {
            imageArray = sourceImageUrl.split(",");
            if (thumbleUrl != null) {
                thumble = thumbleUrl.split(",");
            }
            count = imageArray.length;
        }

    }

    private void initViews() {
        page = (TextView) findViewById(R.id.text_page);
        // The counter is hidden for zero or one images; otherwise it starts at position+1, e.g.
        // position 2 of 5 shows "3/5".
        if (count <= 1) {
            page.setVisibility(View.GONE);
        } else {
            page.setVisibility(View.VISIBLE);
            page.setText((position + 1) + "/" + count);
        }
        viewPager = (MyViewPager) findViewById(R.id.web_image_viewpager);
        // Gap of 20 pixels between adjacent pages.
        viewPager.setPageMargin(20);
        // getWebImageViews runs after viewPager is assigned above, because it ends by passing the
        // gesture views to viewPager.
        viewPager.setAdapter(new ImagePagerAdapter(getWebImageViews()));
        // The listener is attached after this jump, so the initial counter text comes from the
        // code above rather than from onPageSelected.
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pageIndex) {
                page.setText((pageIndex + 1) + "/" + count);
                // Calls reset on the newly selected page's GestureImageView, using the same index
                // as the pager.
                mImageViews[pageIndex].reset();
            }

            @Override
            public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Returns one eighth of the app's memory class in bytes, dividing the megabytes first: a 256
     * MB class gives 32 MB (33554432 bytes) and a 100 MB class gives 12 MB. Below Eclair the fixed
     * value is 2 MB.
     */
    private static int getMemoryCacheSize(Context context) {

        int memoryClass = 2 * 1024 * 1024;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            memoryClass = memoryClass / 8 * 1024 * 1024;
        }
        return memoryClass;
    }

    private List<View> getWebImageViews() {
        List<View> views = new ArrayList<View>();
        GestureImageView imageView;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Views for all pages are inflated up front, not on demand by the pager.
        mImageViews = new GestureImageView[count];
        for (int i = 0; i < count; i++) {
            View itemView = inflater.inflate(R.layout.web_image_item, null);
            imageView = (GestureImageView) itemView.findViewById(R.id.image);
            ImageView smallImageView = (ImageView) itemView.findViewById(R.id.image_small);
            ProgressBar loadProgress = (ProgressBar) itemView.findViewById(R.id.loading);
            Button btn_download = (Button) itemView.findViewById(R.id.btn_download);

            mImageViews[i] = imageView;
            // Each page starts with the progress bar and thumbnail visible and the download button
            // hidden; the Glide listener below changes this.
            loadProgress.setVisibility(View.VISIBLE);
            smallImageView.setVisibility(View.VISIBLE);
            btn_download.setVisibility(View.GONE);

            // Surrounding whitespace is removed, which matters when the list was joined as "a, b".
            String loadImageUrl = imageArray[i].trim();

            //使用glide加载图片
            if (thumble != null && thumble[i] != null) {
                // The thumbnail is first drawn from a 10% size preview, blurred with radius 14 and
                // sampling 6, and cached on disk in both original and transformed forms
                // (DiskCacheStrategy.ALL).
                Glide.with(this)
                        .load(thumble[i])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .thumbnail(0.1f)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 6)))
                        .into(smallImageView);
            }

            // The full image request carries a Cookie header built from Tool.getCookieString, so
            // the server receives the cookie string the app holds.
            GlideUrl mGlideUrl = new GlideUrl(loadImageUrl, new LazyHeaders.Builder().addHeader("Cookie", Tool.getCookieString()).build());

            //加载图片
            final DrawableCrossFadeFactory factory =
                    new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
            Glide.with(getBaseContext())
                    .load(mGlideUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        // Returning false lets Glide still place the drawable into imageView; the
                        // thumbnail and progress bar are hidden and the download button shown only
                        // once the full image is ready.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean
                                isFirstResource) {
                            loadProgress.setVisibility(View.GONE);
                            smallImageView.setVisibility(View.GONE);
                            btn_download.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loadProgress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadImageUrl != null) {
                        // On Android 11 and later, saving needs all-files access; without it a
                        // dialog offers to open the app's settings page, and the click ends
                        // without saving.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            //判断是否有存储权限
                            if (!Environment.isExternalStorageManager()) {
                                //弹出dialog
                                SelfDialog selfDialog = new SelfDialog(ShowWebImageActivity.this);
                                selfDialog.setTitle("温馨提示");
                                selfDialog.setMessage("读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                        //ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION跳转后，请引导用户在设置界面中打开”所有文件访问权限“的开关
                                        intent.setData(Uri.parse("package:" + getPackageName()));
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
                            //申请相册读写权限
                            String[] req = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            //如果已经手动勾选禁止申请权限，则弹窗提示用户开启权限
                            if (PermissionUtils.judgePermission(ShowWebImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Utils.showPermissionMessage(ShowWebImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                return;
                            }
                            // Lists which of the requested permissions are not yet granted.
                            List<String> mPermissionList = PermissionUtils.checkMorePermissions(ShowWebImageActivity.this, req);
                            //如果是鸿蒙系统，并且用户拒绝过权限，则进行系统弹窗提示用户
                            if (com.mitano.lancareweb.util.Utils.isHarmonyOs() && mPermissionList.size() > 0) {
                                if (Utils.getPermissionDialogIsShow(mPermissionList)) {
                                    //向用户提示授予权限
                                    Utils.showPermissionMessage(ShowWebImageActivity.this, mPermissionList.toArray(new String[mPermissionList.size()]));
                                    return;
                                }
                            }
                            // With nothing missing, execution falls through to the save call
                            // below.
                            if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                            } else {//请求未授予的权限
                                ArrayList<PermissionDialogBean> permissionBeans = new ArrayList<>();
                                if (mPermissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    permissionBeans.add(new PermissionDialogBean(
                                            R.drawable.storage_permission,
                                            "存储权限",
                                            "读取照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"
                                    ));
                                }
                                // A missing storage permission shows an explanation dialog that
                                // back presses and outside taps cannot close; its button requests
                                // the permission and registers this activity for the result. The
                                // click still returns, so the image is saved only on a later tap
                                // once access exists.
                                PermissionDialog permissionDialog = new PermissionDialog(ShowWebImageActivity.this, permissionBeans);
                                permissionDialog.setCancelable(false);
                                permissionDialog.setCanceledOnTouchOutside(false);
                                permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                                    @Override
                                    public void know() {
                                        permissionDialog.dismiss();
                                        //用户允许使用权限,请求权限
                                        PermissionUtils.requestMorePermissions(ShowWebImageActivity.this, req, 0);
                                        PermissionUtils.checkMorePermissions(ShowWebImageActivity.this, req, ShowWebImageActivity.this);
                                    }
                                });
                                permissionDialog.show();
                                return;
                            }
                        }
                        // Reached only when access is already in place: all-files access on
                        // Android 11+, or no missing permission below it.
                        GlideUtil.getInstance().loadImageViewBackgroud(ShowWebImageActivity.this, loadImageUrl);
                    }
                }
            });
            views.add(itemView);
        }
        // Gives the custom pager the same gesture view array, in page order.
        viewPager.setGestureImages(mImageViews);
        return views;
    }


    @Override
    protected void onDestroy() {
        if (mImageViews != null) {
            // Drops the array so the gesture views are not referenced past destruction.
            mImageViews = null;
        }
        super.onDestroy();
    }

    /**
     * Serves the prebuilt page views; each view is its own page key, which isViewFromObject checks
     * by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private List<View> views = null;

        public ImagePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int itemIndex, Object object) {
            container.removeView((View) object);
        }

        public int getCount() {
            return views.size();
        }


        @Override
        public Object instantiateItem(View container, int itemIndex) {
            ((ViewPager) container).addView(views.get(itemIndex), 0);
            return views.get(itemIndex);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

    }

    /**
     * Empty, so a grant reported here does not start the save by itself.
     */
    @Override
    public void onHasPermission() {
    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permission) {

    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
        // The reminder is posted one second (1000 ms) later on a Handler bound to the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //如果用户拒绝过或者不再提示，提醒用户手动打开权限
                Utils.showPermissionMessage(ShowWebImageActivity.this, permission);
            }
        }, 1000);
    }
}
