// Stand-in for the Youzan X5 browser (com.youzan.androidsdkx5): an X5 WebView for shop pages. Pages post their
// events through the JavaScript object "YZAndroidJS" (postMessage('{"type":"share","data":{...}}')), which
// reach the subscribed events on the main thread; the page's file chooser goes to the "chooser" subscriber
// and back through receiveFile.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {

    private static final int CHOOSER_REQUEST = 0x5a01;
    private static final String SHOP_DOMAIN = ".youzan.com";

    private final List<Event> events = new ArrayList<Event>();
    private ValueCallback<Uri[]> pendingFiles;

    public YouzanBrowser(Context context) {
        super(context);
        init();
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "YZAndroidJS");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (pendingFiles != null) {
                    pendingFiles.onReceiveValue(null);
                }
                pendingFiles = callback;
                JSONObject data = new JSONObject();
                try {
                    data.put("requestCode", CHOOSER_REQUEST);
                    String[] types = params != null ? params.getAcceptTypes() : null;
                    if (types != null && types.length > 0 && !types[0].isEmpty()) {
                        data.put("accept", types[0]);
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                if (!deliver("chooser", data)) {
                    pendingFiles = null;
                    return false;
                }
                return true;
            }
        });
    }

    public void subscribe(Event event) {
        events.add(event);
    }

    /** Signs the page in with the shop session cookie. */
    public void sync(YouzanToken token) {
        CookieManager.getInstance().setCookie(SHOP_DOMAIN, token.getCookieKey() + "=" + token.getCookieValue());
        reload();
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** The answer to the page's file chooser: the picked file's Uri, or none when data is null. */
    public void receiveFile(int requestCode, Intent data) {
        if (pendingFiles == null) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        pendingFiles.onReceiveValue(uri == null ? null : new Uri[]{uri});
        pendingFiles = null;
    }

    private boolean deliver(String type, JSONObject data) {
        boolean handled = false;
        for (Event e : new ArrayList<Event>(events)) {
            if (type.equals(e.subscribe())) {
                e.dispatch(getContext(), data);
                handled = true;
            }
        }
        return handled;
    }

    public class Bridge { // public: a page (and the launcher's js) calls it from outside the package
        @JavascriptInterface
        public void postMessage(String message) {
            final JSONObject msg;
            try {
                msg = new JSONObject(message);
            } catch (JSONException e) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = msg.optJSONObject("data");
                    deliver(msg.optString("type"), data != null ? data : new JSONObject());
                }
            });
        }
    }
}
