/*
 * Loads image URLs into ImageView targets through Glide, with one overload that also shows a
 * placeholder drawable while loading and after a failure.
 */
package com.mitano.lancareweb;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 显示图片
 */
public class ImageHelper {

    public static void disPlay(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** 加载中和失败时显示 placeholder */
    public static void disPlay(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
