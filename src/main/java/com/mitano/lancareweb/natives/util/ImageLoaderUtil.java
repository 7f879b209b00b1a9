/*
 * Wraps the global universal-image-loader instance and supplies display options. Unless the loader
 * is already initialised, the constructor initialises it with the default configuration on
 * LCWebApplication._context. So the first getInstance call has to come after that context is set.
 */
package com.mitano.lancareweb.natives.util;

import android.graphics.Bitmap;

import com.mitano.lancareweb.LCWebApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 图片加载（universal-image-loader），首次使用时初始化
 */
public class ImageLoaderUtil {

    private static ImageLoaderUtil instance;
    private ImageLoader imageLoader;
    /**
     * One listener instance is shared by every caller of getDisplayListener.
     */
    private final ImageLoadingListener displayListener = new AnimateFirstDisplayListener();

    private ImageLoaderUtil() {
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(LCWebApplication._context));
        }
    }

    public static synchronized ImageLoaderUtil getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtil();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** 首次显示时淡入 */
    public ImageLoadingListener getDisplayListener() {
        return displayListener;
    }

    /** 普通图片：内存和磁盘缓存 */
    public DisplayImageOptions getImageOption() {
        // A new options object is built on each call. RGB_565 stores two bytes per pixel instead
        // of four and has no alpha channel, which halves bitmap memory.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** 圆角图片，round 为圆角像素 */
    public DisplayImageOptions getImageRound(int round) {
        // Same caching and pixel format as getImageOption, plus corners rounded by round pixels.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(round))
                .build();
    }
}
