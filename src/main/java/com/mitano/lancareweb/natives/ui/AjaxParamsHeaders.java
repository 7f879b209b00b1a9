/*
 * Request parameters that start with the app's version code and a fixed ys_app_type, added by
 * init.
 */
package com.mitano.lancareweb.natives.ui;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.util.Tool;

import net.tsz.afinal.http.AjaxParams;

public class AjaxParamsHeaders extends AjaxParams {

    public AjaxParamsHeaders() {
        super();

        init();
    }

    private void init() {
        // The version is read through the application's static context, which must be set before
        // construction.
        put("version", "" + Tool.getAppVersionCode(LCWebApplication._context));
        put("ys_app_type", "android_member");
    }
}
