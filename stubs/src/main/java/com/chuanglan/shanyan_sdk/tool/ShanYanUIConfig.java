// Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk): the look of the login page, kept by name.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {

    public final Map<String, Object> values;
    public final List<View> customViews;
    public final List<ShanYanCustomInterface> customClicks;

    ShanYanUIConfig(Builder b) {
        values = b.values;
        customViews = b.customViews;
        customClicks = b.customClicks;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<String, Object>();
        private final List<View> customViews = new ArrayList<View>();
        private final List<ShanYanCustomInterface> customClicks = new ArrayList<ShanYanCustomInterface>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setAuthNavTransparent(boolean v) {
            return put("authNavTransparent", v);
        }

        public Builder setNavText(String v) {
            return put("navText", v);
        }

        public Builder setNavReturnImgPath(Drawable v) {
            return put("navReturnImg", v);
        }

        public Builder setNavReturnBtnOffsetX(int v) {
            return put("navReturnBtnOffsetX", v);
        }

        public Builder setNavReturnBtnOffsetY(int v) {
            return put("navReturnBtnOffsetY", v);
        }

        public Builder setNavReturnImgHidden(boolean v) {
            return put("navReturnImgHidden", v);
        }

        public Builder setAuthBGImgPath(Drawable v) {
            return put("authBGImg", v);
        }

        public Builder setLogoImgPath(Drawable v) {
            return put("logoImg", v);
        }

        public Builder setNumberColor(int v) {
            return put("numberColor", v);
        }

        public Builder setNumberSize(int v) {
            return put("numberSize", v);
        }

        public Builder setLogBtnImgPath(Drawable v) {
            return put("logBtnImg", v);
        }

        public Builder setLogBtnTextColor(int v) {
            return put("logBtnTextColor", v);
        }

        public Builder setLogBtnHeight(int v) {
            return put("logBtnHeight", v);
        }

        public Builder setLogBtnTextSize(int v) {
            return put("logBtnTextSize", v);
        }

        public Builder setLogBtnText(String v) {
            return put("logBtnText", v);
        }

        public Builder setSloganTextColor(int v) {
            return put("sloganTextColor", v);
        }

        public Builder setSloganTextSize(int v) {
            return put("sloganTextSize", v);
        }

        public Builder setSloganOffsetBottomY(int v) {
            return put("sloganOffsetBottomY", v);
        }

        public Builder setPrivacyTextSize(int v) {
            return put("privacyTextSize", v);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean v) {
            return put("privacyOffsetGravityLeft", v);
        }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            return put("appPrivacyColor", new int[]{baseColor, protocolColor});
        }

        public Builder setPrivacyOffsetBottomY(int v) {
            return put("privacyOffsetBottomY", v);
        }

        public Builder setPrivacyState(boolean v) {
            return put("privacyState", v);
        }

        public Builder setCheckBoxWH(int w, int h) {
            return put("checkBoxWH", new int[]{w, h});
        }

        public Builder setUncheckedImgPath(Drawable v) {
            return put("uncheckedImg", v);
        }

        public Builder setCheckedImgPath(Drawable v) {
            return put("checkedImg", v);
        }

        public Builder addCustomView(View view, boolean landscape, boolean relativeToNav, ShanYanCustomInterface click) {
            customViews.add(view);
            customClicks.add(click);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
