/*
 * Rounds the bitmap's corners with Glide's TransformationUtils, using a radius converted from dp
 * to pixels once. equals, hashCode and the disk cache key all depend on the ID and the radius, so
 * Glide treats instances with the same radius as the same transformation in its memory and disk
 * caches.
 */
package com.mitano.lancareweb.widget.animation;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the picture's corners with a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.mitano.lancareweb.widget.animation.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Rounds to whole pixels: 8dp at density 2.75 is 22px.
        this.radius = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The target size is not used; the bitmap keeps its size and only its corners change.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal radii always give equal hash codes.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key bytes change with the radius, so bitmaps with different rounding are cached
        // separately; the fixed charset gives the same bytes on every device.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
