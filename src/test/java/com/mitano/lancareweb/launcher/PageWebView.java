package com.mitano.lancareweb.launcher;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The launcher's WebView, as a phone's: each page it loads (not a script) starts and finishes, so its client hears
 * onPageStarted and onPageFinished with the address, and it goes into the history (canGoBack, goBack); scripts sent to
 * the page (printed as "page got: …", whenever the app sends them) leave its address and title as they are.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {

    @RealObject
    private WebView view;
    /** The page shown now. */
    private String page;

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (url != null && url.startsWith("javascript:")) System.out.println("page got: " + url);
        if (url == null || url.startsWith("javascript:")) return;
        if (!url.equals(page)) pushEntryToHistory(url); // the same address again reloads it
        loaded(page = url);
    }

    @Override
    @Implementation
    protected void goBack() {
        if (!canGoBack()) return;
        super.goBack();
        ReflectionHelpers.setField(ShadowWebView.class, this, "lastUrl", super.getUrl());
        loaded(page = super.getUrl());
    }

    @Override
    @Implementation
    protected String getUrl() {
        return page();
    }

    /** A page that is not fetched has no title of its own: its address stands for it, as for an untitled page. */
    @Override
    @Implementation
    protected String getTitle() {
        return page();
    }

    /** The page shown now (else what was loaded last). */
    public String page() {
        return page != null ? page : getLastLoadedUrl();
    }

    private void loaded(String url) {
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            if (client == null) return;
            client.onPageStarted(view, url, null);
            client.onPageFinished(view, url);
        });
    }
}
