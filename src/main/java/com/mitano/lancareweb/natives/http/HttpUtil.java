/*
 * Sends a form POST synchronously through one shared OkHttp client, carrying the app's user agent
 * and stored cookie string, then saves any Set-Cookie values from the reply and returns the body
 * text. Cookies are saved before the status check, so even a failed response updates them.
 */
package com.mitano.lancareweb.natives.http;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.mitano.lancareweb.natives.util.Tool;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步表单 POST（在工作线程调用）
 */
public class HttpUtil {

    /**
     * One client for all calls, sharing its connection pool; a connect over 15 seconds or a read
     * over 30 seconds ends the call with an IOException.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** 返回响应正文，失败时返回 null */
    public static String postData(String url, List<? extends NameValuePair> params) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair p : params) {
                // Null values are sent as empty strings, since FormBody rejects null.
                body.add(p.getName(), p.getValue() == null ? "" : p.getValue());
            }
        }
        Request request = new Request.Builder().url(url)
                .header("User-Agent", LCWebApplication.userAgentValue)
                .header("Cookie", Tool.getCookieString())
                .post(body.build())
                .build();
        // try-with-resources closes the response on every path, including the early null return.
        try (Response response = CLIENT.newCall(request).execute()) {
            List<String> cookies = response.headers("Set-Cookie");
            if (!cookies.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String c : cookies) {
                    if (sb.length() > 0) {
                        sb.append("; ");
                    }
                    // Keeps only the name=value part before the first ';', dropping attributes;
                    // e.g. "sid=ab; Path=/" and "u=1; HttpOnly" join to "sid=ab; u=1".
                    sb.append(c.split(";")[0]);
                }
                // Both stored cookie values receive the same joined string.
                SingleUtil.getInstance().setCookie(sb.toString());
                SingleUtil.getInstance().setAllCookie(sb.toString());
            }
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
