package com.mitano.lancareweb.launcher;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The launcher's WebView, as a phone's: each page it loads (not a script) starts and finishes, so its client hears
 * onPageStarted and onPageFinished with the address, and it goes into the history (canGoBack, goBack); scripts sent to
 * the page (printed as "page got: …", whenever the app sends them) leave its address and title as they are. The page is
 * fetched as a phone's WebView fetches it (with the cookies of CookieManager): its title is the page's {@code <title>}, and
 * an address with no server behind it (a refused host or port) brings the client onReceivedError before onPageFinished.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {

    @RealObject
    private WebView view;
    /** The page shown now. */
    private String page;
    /** The page's own title (its {@code <title>}), or null. */
    private String title;

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (url != null && url.startsWith("javascript:")) System.out.println("page got: " + url);
        if (url == null || url.startsWith("javascript:")) return;
        if (!url.equals(page)) pushEntryToHistory(url); // the same address again reloads it
        loaded(page = url, headers);
    }

    @Override
    @Implementation
    protected void goBack() {
        if (!canGoBack()) return;
        super.goBack();
        ReflectionHelpers.setField(ShadowWebView.class, this, "lastUrl", super.getUrl());
        loaded(page = super.getUrl(), null);
    }

    /** Loads the page shown now again (the failed one after an error), fetched as loadUrl fetches it. */
    @Override
    @Implementation
    protected void reload() {
        super.reload();
        if (page != null) loaded(page, null);
    }

    @Override
    @Implementation
    protected String getUrl() {
        return page();
    }

    /** The page's title; a page that has none of its own (untitled, or none served) has its address, as on a phone. */
    @Override
    @Implementation
    protected String getTitle() {
        return title != null ? title : page();
    }

    /** The page shown now (else what was loaded last). */
    public String page() {
        return page != null ? page : getLastLoadedUrl();
    }

    private void loaded(String url, Map<String, String> headers) {
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            title = null;
            if (client != null) client.onPageStarted(view, url, null);
            WebResourceError error = fetch(url, headers);
            if (error != null) System.out.println("page not reached: " + url + " (" + error.getDescription() + ")");
            if (client == null) return;
            if (error != null) client.onReceivedError(view, request(url, false), error);
            client.onPageFinished(view, url);
        });
    }

    /** Fetches an http(s) page and keeps its title; answers the error of an address with no server behind it, else null. */
    private WebResourceError fetch(String url, Map<String, String> headers) {
        if (!url.startsWith("http:") && !url.startsWith("https:")) return null;
        HttpURLConnection http = null;
        try {
            http = (HttpURLConnection) new URL(url).openConnection();
            http.setConnectTimeout(5000);
            http.setReadTimeout(10000);
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) http.setRequestProperty("Cookie", cookie);
            if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) http.setRequestProperty(h.getKey(), h.getValue());
            InputStream body = http.getResponseCode() >= 400 ? http.getErrorStream() : http.getInputStream();
            if (body == null || http.getContentType() == null || !http.getContentType().contains("html")) return null;
            Matcher m = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                    .matcher(new String(body.readAllBytes(), StandardCharsets.UTF_8));
            if (m.find() && !m.group(1).trim().isEmpty()) title = m.group(1).trim();
            return null;
        } catch (UnknownHostException e) {
            return error(WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED");
        } catch (ConnectException e) {
            return error(WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED");
        } catch (IOException e) {
            return null; // a server that answers otherwise (a refused HTTPS tunnel) gives a page without a title
        } finally {
            if (http != null) http.disconnect();
        }
    }

    private static WebResourceError error(int code, String description) {
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return description; }
        };
    }

    /** A main-frame GET of this address, from a tap (gesture) or from the page loading. */
    static WebResourceRequest request(String url, boolean gesture) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return gesture; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }
}
