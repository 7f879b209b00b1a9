// Stand-in for ShareSDK onekeyshare (cn.sharesdk.onekeyshare): the share panel. No share platform is
// available here, so the panel lists only the app's own buttons (e.g. copy link) and a cancel button, which
// reports onCancel.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The setters only fill params and the hidden set, and show reads nothing from them but the title;
 * nothing is shared, unlike the real panel, which sends these params to the platform picked.
 */
public class OnekeyShare {

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private final List<CustomerLogo> logos = new ArrayList<CustomerLogo>();
    private final Set<String> hiddenPlatforms = new HashSet<String>();
    private PlatformActionListener callback;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    public void setDialogMode(boolean dialogMode) {
        params.put("dialogMode", dialogMode);
    }

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        CustomerLogo c = new CustomerLogo();
        c.logo = logo;
        c.label = label;
        c.listener = listener;
        logos.add(c);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void show(Context context) {
        String[] labels = new String[logos.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = logos.get(i).label;
        }
        new AlertDialog.Builder(context)
                .setTitle(params.get("title") != null ? String.valueOf(params.get("title")) : "分享")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (logos.get(which).listener != null) {
                            logos.get(which).listener.onClick(null);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            // onCancel gets a null platform here, as no platform stands behind
                            // this panel.
                            callback.onCancel(null, Platform.SHARE_WEBPAGE);
                        }
                    }
                })
                .show();
    }
}
