/*
 * Fades each image in over 1100 ms the first time its URI finishes loading, and shows later loads
 * of the same URI without animation. The record of URIs is a static synchronized list shared by
 * every listener instance and kept for the life of the process.
 */
package com.mitano.lancareweb.natives.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * imageGridView第一次显示时动画
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A failed load with a null bitmap is neither animated nor recorded, so a later successful
        // load still fades in.
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            //是否第一次显示
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if(firstDisplay){
                //1100毫秒淡入动画效果
                FadeInBitmapDisplayer.animate(imageView, 1100);
                //将图片uri添加到集合中
                displayedImages.add(imageUri);
            }
        }
    }
}
