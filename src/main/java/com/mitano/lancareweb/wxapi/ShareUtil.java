/*
 * Builds and shows a ShareSDK OnekeyShare dialog. Each create overload makes a Build that already
 * holds a "copy link" custom button, which copies a URL to the clipboard and shows a toast.
 * Callers can then change fields through the chained setters and call share(), which copies every
 * field into a new OnekeyShare, adds the custom buttons, wraps the callback and shows the dialog.
 * The static share overloads are create(...).share() shortcuts with no result callback.
 */
package com.mitano.lancareweb.wxapi;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：分享util
 */
public class ShareUtil {
    /**
     * Result codes passed as the type argument of ShareCallBack: onComplete maps to SUCCESS,
     * onError to FAILED and onCancel to CANCEL.
     */
    public static final int SHARE_FAILED = 0;
    public static final int SHARE_SUCCESS = 1;
    public static final int SHARE_CANCEL = 2;
    /**
     * Only the copy-link button made by the one-argument create copies this URL; the shared
     * content uses the Build field defaults.
     */
    public final static String SHARE_APP_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.mitano.lancareweb";

    /**
     * 分享全套：包括拷贝链接
     */
    public static OnekeyShare share(Context context) {
        // The Build is discarded at once, so no ShareCallBack can be attached; to get a result,
        // use create(context).onShareCallBack(cb).share().
        return create(context).share();
    }

    /**
     * 网页发起的分享（标题、内容、图片、标题链接、链接、QQ 空间站点链接）
     */
    public static OnekeyShare share(Context context, String title, String contentMsg, String imgUrl,
                                    String titleUrl, String url, String siteUrlForQZone) {
        return create(context, title, contentMsg, imgUrl, titleUrl, url, siteUrlForQZone).share();
    }

    /**
     * 分享函数
     */
    public static Build create(final Context context) {
        CustomerLogo customerLogo = new CustomerLogo();
        // The icon is decoded again on each create call; no Bitmap is cached.
        customerLogo.logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_share_copy);
        customerLogo.label = "拷贝链接";
        //分享拷贝功能
        customerLogo.listener = new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Always copies SHARE_APP_URL, even if the Build's URLs are later changed with
                // shareUrl or urlForWeChat.
                cmb.setText(SHARE_APP_URL);
                Utils.showTextToast(context, "拷贝成功");
            }
        };

        return new Build(context)
                .addCustomLogo(customerLogo);
    }

    /**
     * 分享函数
     */
    public static Build create(final Context context, String title, String contentMsg, String imgUrl,
                               String titleUrl, String url, String siteUrlForQZone) {
        CustomerLogo customerLogo = new CustomerLogo();
        customerLogo.logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_share_copy);
        customerLogo.label = "拷贝链接";
        //分享拷贝功能
        customerLogo.listener = new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The url parameter is captured when create runs, so later shareUrl() calls on the
                // Build do not change what this button copies.
                cmb.setText(url);
                Utils.showTextToast(context, "拷贝成功");
            }
        };

        return new Build(context, title, contentMsg, imgUrl, titleUrl, url, siteUrlForQZone)
                .addCustomLogo(customerLogo);
    }

    /**
     * Holds the share content, the ShareCallBack and the custom buttons until share() reads them.
     * The field initialisers are the values used when the one-argument constructor is used.
     */
    public static class Build {
        private String title = "下载示例健康";
        private String titleUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.mitano.lancareweb";
        private String contentMsg = "示例健康是中国首席家庭医生服务平台，为您提供精准便捷的医疗服务。";
        private String urlForWeChat = "https://a.app.qq.com/o/simple.jsp?pkgname=com.mitano.lancareweb";
        /**
         * share() calls setImageUrl only when this is non-empty, so the default logo URL is sent
         * unless a caller replaces it.
         */
        private String imgUrl = "https://www.health.example/themes/simplicity/images/logo.png";
        private String siteForQZone = "示例健康";
        private String siteUrlForQZone = "https://a.app.qq.com/o/simple.jsp?pkgname=com.mitano.lancareweb";

        private ShareCallBack shareCallBack;
        private Context context;
        /**
         * Starts empty on both constructors; addCustomLogo appends to it and share() reads it.
         */
        private List<CustomerLogo> customerLogoList = new ArrayList<>();

        private Build(Context context) {
            this.context = context;
        }

        /**
         * Stores the arguments as given. imgUrl must not be null, because share() calls a method
         * on it; the imgUrl() setter skips null and empty values, but this constructor does not.
         */
        private Build(Context context, String title, String contentMsg, String imgUrl,
                      String titleUrl, String urlForWeChat, String siteUrlForQZone) {
            this.context = context;
            this.title = title;
            this.titleUrl = titleUrl;
            this.contentMsg = contentMsg;
            this.urlForWeChat = urlForWeChat;
            this.imgUrl = imgUrl;
            this.siteForQZone = siteForQZone;
            this.siteUrlForQZone = siteUrlForQZone;
            this.customerLogoList = new ArrayList<>();
        }


        /**
         * Each name in thisPlatforms goes to addHiddenPlatform. A bare share() call picks the
         * no-argument overload below, not this one with an empty array.
         */
        public OnekeyShare share(String... thisPlatforms) {

            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            //分享标题设置
            oks.setTitle(title);
            oks.setTitleUrl(titleUrl);
            //分享文本设置
            oks.setText(contentMsg);
            //分享链接设置
            oks.setUrl(urlForWeChat);
            //分享图标设置
            if (!imgUrl.equals("")) {
                oks.setImageUrl(imgUrl);
            }
            //分享说明设置
            oks.setComment(contentMsg);
            //分享来源设置
            oks.setSite(siteForQZone);
            //分享来源链接设置
            oks.setSiteUrl(siteUrlForQZone);
            //添加自定义分享按钮
            for (CustomerLogo customerLogo : customerLogoList) {
                // Buttons are added in list order, so the copy-link button from create comes
                // before any added later.
                oks.setCustomerLogo(customerLogo.logo, customerLogo.label, customerLogo.listener);
            }
            oks.setDialogMode(true);
            oks.setSilent(true);
            for (int i = 0; i < thisPlatforms.length; i++) {
                oks.addHiddenPlatform(thisPlatforms[i]);
            }

            // The listener reads the shareCallBack field when the event fires, not when share()
            // runs. A callback set with onShareCallBack after share() returns but before the
            // result arrives is still called.
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    if (shareCallBack != null) {
                        shareCallBack.shareCallBack(SHARE_SUCCESS, platform, i);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    if (shareCallBack != null) {
                        shareCallBack.shareCallBack(SHARE_FAILED, platform, i);
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (shareCallBack != null) {
                        shareCallBack.shareCallBack(SHARE_CANCEL, platform, i);
                    }
                }
            });
            //启动分享窗口
            oks.show(context);

            return oks;
        }

        /**
         * Same setup as the varargs overload but hides no platforms; setSilent and setDialogMode
         * are called in the reverse order.
         */
        public OnekeyShare share() {
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            //分享标题设置
            oks.setTitle(title);
            oks.setTitleUrl(titleUrl);
            //分享文本设置
            oks.setText(contentMsg);
            //分享链接设置
            oks.setUrl(urlForWeChat);
            //分享图标设置
            if (!imgUrl.isEmpty()) {
                oks.setImageUrl(imgUrl);
            }
            //分享说明设置
            oks.setComment(contentMsg);
            //分享来源设置
            oks.setSite(siteForQZone);
            //分享来源链接设置
            oks.setSiteUrl(siteUrlForQZone);
            //添加自定义分享按钮
            for (CustomerLogo customerLogo : customerLogoList) {
                oks.setCustomerLogo(customerLogo.logo, customerLogo.label, customerLogo.listener);
            }
            oks.setSilent(true);
            oks.setDialogMode(true);

            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    if (shareCallBack != null) {
                        shareCallBack.shareCallBack(SHARE_SUCCESS, platform, i);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    if (shareCallBack != null) {
                        shareCallBack.shareCallBack(SHARE_FAILED, platform, i);
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (shareCallBack != null) {
                        shareCallBack.shareCallBack(SHARE_CANCEL, platform, i);
                    }
                }
            });
            //启动分享窗口
            oks.show(context);

            return oks;
        }

        /**
         * 添加自定义logo
         */
        public Build addCustomLogo(CustomerLogo... customerLogos) {
            for (CustomerLogo customerLogo : customerLogos) {
                customerLogoList.add(customerLogo);
            }
            return this;
        }

        /**
         * Holds a single callback; a later call replaces the earlier one.
         */
        public Build onShareCallBack(ShareCallBack shareCallBack) {
            this.shareCallBack = shareCallBack;
            return this;
        }

        public Build title(String title) {
            this.title = title;
            return this;
        }

        public Build titleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
            return this;
        }

        public Build contentMsg(String contentMsg) {
            this.contentMsg = contentMsg;
            return this;
        }

        public Build imgUrl(String imgUrl) {
            // Null or empty input is ignored and the previous value is kept, so imgUrl("") cannot
            // clear the default logo URL.
            if (TextUtils.isEmpty(imgUrl)) {
                return this;
            }
            this.imgUrl = imgUrl;
            return this;
        }

        public Build urlForWeChat(String urlForWeChat) {
            this.urlForWeChat = urlForWeChat;
            return this;
        }

        public Build siteForQZone(String siteForQZone) {
            this.siteForQZone = siteForQZone;
            return this;
        }

        public Build siteUrlForQZone(String siteUrlForQZone) {
            this.siteUrlForQZone = siteUrlForQZone;
            return this;
        }

        public Build shareUrl(String url) {
            this.titleUrl = url;
            this.urlForWeChat = url;
            this.siteUrlForQZone = url;
            return this;
        }
    }

    /**
     * platform and i are passed through unchanged from the ShareSDK listener; type is one of the
     * three SHARE_ constants.
     */
    public interface ShareCallBack {
        // 0: 分享失败 1：分享成功 2：取消
        void shareCallBack(int type, Platform platform, int i);

    }
}
