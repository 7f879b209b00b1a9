/*
 * Wraps Glide image loading behind one lazily created shared instance: each method starts a
 * request bound to the given context and delivers the result to an ImageView or a custom target,
 * optionally circle-cropped, cross-faded or backed by placeholder and error drawables.
 * loadImageViewBackgroud instead hands a URL to an AsyncTask that downloads the original image on
 * a worker thread, then on the main thread decodes it with getBitMBitmap, saves it through
 * Utils.saveImageFile and shows the saved path in a toast. The remaining methods pause requests or
 * clear Glide's disk or memory caches.
 */
package com.mitano.lancareweb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.mitano.lancareweb.MD5Util;
import com.mitano.lancareweb.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 单例模式玩转图片加载
 */
public class GlideUtil {

    private static GlideUtil instance = null;

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock keeps two racing first callers from each creating one.
     */
    public static GlideUtil getInstance() {
        if (instance == null) {
            synchronized (GlideUtil.class) {
                if (instance == null) {
                    instance = new GlideUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private GlideUtil() {
    }


    public void loadBitmapImageView(Context context, Bitmap bitmap, ImageView imageView) {
        Glide.with(context).load(bitmap).into(imageView);
    }
    public void loadFileImageView(Context context, File file, ImageView imageView) {
        // Skipping both the memory and disk caches makes each call read the file again, so a file
        // rewritten under the same path shows its new content.
        Glide.with(context).load(file).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    public void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void loadImageView(Context context, String url, ImageView imageView, int defaultId) {
        // defaultId is shown only while the request runs; no error drawable is set here.
        Glide.with(context).load(url).placeholder(defaultId).into(imageView);
    }
    public void loadImageViewBackgroud(Context context, String url) {
        // Returns at once; download and save happen later, and a new task is created per call
        // since an AsyncTask can be executed only once.
        new getImageCacheAsyncTask(context).execute(url);
    }

    /**
     * 加载图片并转成圆形
     *
     * @param context
     * @param url
     * @param imageView
     */
    public void loadImageViewToCircle(Context context, String url, ImageView imageView) {
        // The circle crop is applied as a bitmap transform and family_space_defult covers both
        // loading and failure; loadImageViewToCircleSingle differs only in using
        // default_user_head.
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.family_space_defult)
                .error(R.drawable.family_space_defult)
                .into(imageView);
    }
    public void loadImageViewWithDefault(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(R.drawable.family_space_defult)
                .error(R.drawable.family_space_defult)
                .into(imageView);
    }
    public void loadImageViewToCircleSingle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.default_user_head)
                .error(R.drawable.default_user_head)
                .into(imageView);
    }

    public void loadImageViewByResId(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public void loadImageViewDynamicGif(Context context, int resId, ImageView imageView) {
        // asGif decodes the resource as an animated GIF, so the ImageView plays it rather than
        // showing a still frame.
        Glide.with(context).asGif().load(resId).into(imageView);
    }


    /**
     * 以内容的形式加载
     *
     * @param context
     * @param url
     * @param simpleTarget
     */
    public void loadImageViewContent(Context context, String url, SimpleTarget<Drawable> simpleTarget) {
        // The drawable goes to simpleTarget instead of a view, so the caller decides how it is
        // used.
        Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(simpleTarget);
    }

    /**
     * Glide加载圆形图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public void loadImageViewWithCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    /**
     * Glide加载圆形图片增加占位图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public void loadImageViewWithCircle(Context context, String url, ImageView imageView, int placeHolder) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).transition(DrawableTransitionOptions.withCrossFade()).placeholder(placeHolder).into(imageView);
    }

    /**
     * 暂停Glide的请求
     *
     * @param context
     */
    public void pauseGileRequest(Context context) {
        Glide.with(context).pauseRequests();
    }

    /**
     * 清除磁盘缓存,需要在子线程中执行
     *
     * @param context
     */
    public void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    /**
     * 清除内存缓存,需要在主线程中执行
     *
     * @param context
     */
    public void guideClearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    private class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {

        /**
         * The Context passed to loadImageViewBackgroud, used for the Glide request, the saved file
         * and the toast.
         */
        private final Context context;
        /**
         * Set in doInBackground and read in onPostExecute to name the saved file.
         */
        private String imgUrl = null;

        public getImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            imgUrl = params[0];
            try {
                // downloadOnly fetches the source file at original size, and future.get blocks
                // this worker thread until that file is ready.
                FutureTarget<File> future = Glide.with(context).downloadOnly().load(imgUrl).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                File cacheFile = future.get();
                return cacheFile;
            } catch (Exception e) {
                // Any failure, including interruption, yields null, which onPostExecute treats as
                // nothing to save.
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            if (result == null) {
                return;
            }
            String fileName = MD5Util.MD5(imgUrl) + ".jpeg";
            try {
                // Decoding and saving run here on the main thread; a null file means no toast, and
                // an IOException from decoding or saving is only printed.
                File file = Utils.saveImageFile(getBitMBitmap(result), fileName, context);

                if (file != null) {
                    Toast.makeText(context, "图片已保存至" + file.getPath(), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }

    public static Bitmap getBitMBitmap(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass with inJustDecodeBounds reads only the image header into options and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        FileInputStream fs = new FileInputStream(file);

        BitmapFactory.decodeStream(fs, null, options);
        fs.close();

        Bitmap bitmap = null;
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inSampleSize = 1;
        // A second stream is opened because the first was consumed; inSampleSize 1 decodes at full
        // resolution, so memory grows with the image's pixel count.
        FileInputStream fileInputStream = new FileInputStream(file);
        bitmap = BitmapFactory.decodeStream(fileInputStream, null, bfOptions);
        fileInputStream.close();

        return bitmap;
    }


}
