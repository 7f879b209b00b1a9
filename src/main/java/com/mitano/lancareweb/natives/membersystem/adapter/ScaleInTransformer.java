package com.mitano.lancareweb.natives.membersystem.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer for the level cards: the centred page is full size, its neighbours shrink to
 * MIN_SCALE (and fade a little) as they move away from the centre.
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(position < 0 ? page.getWidth() : (position > 0 ? 0 : page.getWidth() / 2f));
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
