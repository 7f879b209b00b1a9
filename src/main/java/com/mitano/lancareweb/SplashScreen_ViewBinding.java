/*
 * Binds three SplashScreen views by id (skip button, ad image and ad box) into its fields, failing
 * if any is missing, and clears them again on unbind.
 */
package com.mitano.lancareweb;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashScreen_ViewBinding implements Unbinder {
    private SplashScreen target;

    public SplashScreen_ViewBinding(SplashScreen splashScreen) {
        // Without an explicit root, views are looked up in the activity window's decor view.
        this(splashScreen, splashScreen.getWindow().getDecorView());
    }

    public SplashScreen_ViewBinding(SplashScreen splashScreen, View view) {
        this.target = splashScreen;
        splashScreen.btn_skip = Utils.findRequiredViewAsType(view, R.id.btn_skip, "field 'btn_skip'", Button.class);
        splashScreen.image_ad = Utils.findRequiredViewAsType(view, R.id.image_ad, "field 'image_ad'", ImageView.class);
        splashScreen.rl_ad_box = Utils.findRequiredViewAsType(view, R.id.rl_ad_box, "field 'rl_ad_box'", RelativeLayout.class);
    }

    public void unbind() {
        SplashScreen target = this.target;
        if (target != null) {
            this.target = null;
            target.btn_skip = null;
            target.image_ad = null;
            target.rl_ad_box = null;
            return;
        }
        // A second unbind call throws, because target was already set to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
