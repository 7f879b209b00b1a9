/*
 * Full-screen viewer for one image whose location and title come from the "url" and "title" intent
 * extras. Remote http(s) images are shown through ImageHelper and also fetched as a bitmap with
 * Glide so BitmapDecoder can look for a QR code. Any decoded text is kept in text and makes the
 * scan button visible. Local paths are wrapped as file URIs and shown by the Universal Image
 * Loader with no QR check. Pressing the scan button opens the decoded text as a page and closes
 * this viewer.
 */
package com.mitano.lancareweb.natives.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.scanner.decode.BitmapDecoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.ImageHelper;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;
import com.mitano.lancareweb.natives.ui.TouchImageView;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.google.zxing.Result;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class ImageReaderActivity extends BaseActivity {
    @BindView(R.id.back_button)
    LinearLayout back_button;

    @BindView(R.id.txt_name)
    TextView txt_name;

    @BindView(R.id.full_image)
    TouchImageView full_image;

    @BindView(R.id.btn_analysis_qrcode)
    ImageView btn_analysis_qrcode;

    /**
     * 具体指定了加载和显示图片时的参数
     */
    DisplayImageOptions options;

    /**
     * 使用ImageLoader来加载和显示图片
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Holds the decoded QR text; it stays empty when nothing was found or the image is local, and
     * onClick reads it.
     */
    String text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_reader_layout);
        ButterKnife.bind(this);

        // 初始化ImageLoader，必须要的操作
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        /* 具体指定了加载和显示图片时的参数 */
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // The activity must be started with an extras bundle; missing keys become empty strings.
        String url = getIntent().getExtras().getString("url", "");
        String title = getIntent().getExtras().getString("title", "");
        if (!StringUtils.isEmpty(title)) {
            txt_name.setText(title);
        }
        if (!StringUtils.isEmpty(url)) {
            loadImage(url);
        } else {
            Utils.showTextToast(this, "图片路径错误!");

        }
    }

    public void loadImage(String url) {
        // Only strings starting with the scheme take the remote branch; a plain path such as
        // "/storage/a.jpg" goes to the file branch.
        if (url.startsWith("http") || url.startsWith("https")) {
            ImageHelper.disPlay(this, url, full_image);
            // This second load fetches a Bitmap only for decoding, apart from what ImageHelper
            // puts on screen.
            Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDecoder decoder = new BitmapDecoder(ImageReaderActivity.this);
                            Result rawResult = decoder.getRawResult(resource);
                            // A null decode result becomes "", which hides the button and would
                            // make onClick show the failure toast.
                            text = (rawResult == null ? "" : rawResult.getText());
                            if (!StringUtils.isEmpty(text)) {
                                btn_analysis_qrcode.setVisibility(View.VISIBLE);
                            } else {
                                btn_analysis_qrcode.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        } else {
            String imageUri = ImageDownloader.Scheme.FILE.wrap(url);
            imageLoader.displayImage(imageUri, full_image, options);
        }
    }

    @OnClick({R.id.back_button, R.id.btn_analysis_qrcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.btn_analysis_qrcode:
                if (!StringUtils.isEmpty(text)) {
                    // Full links are opened directly instead of going through the site's scan
                    // path.
                    if (text.startsWith("http://") || text.startsWith("https://")) {
                        // A link containing that substring goes to YouZhanDetailActivity with "2";
                        // any other link goes to DisplayActivity.
                        if (text.contains("youzan")) {
                            YouZhanDetailActivity.start(this, text, "2");//youzan

                        } else {
                            DisplayActivity.start(this, text);//web
                        }
                        // Both branches close the viewer after starting the page, so going back
                        // skips it.
                        this.finish();
                    } else {
                        // Any other decoded text is percent-encoded onto the site's scan path,
                        // e.g. "A B" is sent as "A%20B".
                        String url = LCWebApplication.MAIN_URL + "qrcode/scan/url:" + Uri.encode(text);
                        DisplayActivity.start(this, url);//web
                        this.finish();

                    }
                } else {
                    Utils.showTextToast(this, "二维码识别失败!");
                }
                break;
        }
    }
}
