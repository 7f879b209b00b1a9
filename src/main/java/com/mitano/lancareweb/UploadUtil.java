/*
 * Blocking multipart upload through one shared OkHttpClient. post adds each text parameter and
 * each file as a form part and sends the app User-Agent and the cookie string from
 * Tool.getCookieString. It returns the body text of a successful response, and a non-2xx status
 * raises an IOException carrying the code. It has to run off the main thread.
 */
package com.mitano.lancareweb;

import com.mitano.lancareweb.natives.util.Tool;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步上传：表单字段加文件（multipart），返回响应正文（在工作线程调用）
 */
public class UploadUtil {

    /**
     * One shared client reuses connections and threads, and the 120 s write timeout leaves room
     * for large files.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are sent as empty strings.
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                // Each file is sent under its map key, with its own name as the filename and a
                // generic octet-stream type.
                body.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
            }
        }
        Request request = new Request.Builder().url(url)
                .header("User-Agent", LCWebApplication.userAgentValue)
                .header("Cookie", Tool.getCookieString())
                .post(body.build()).build();
        // try-with-resources closes the response and frees its connection on success or exception.
        // For example, a 500 reply throws an IOException with the message HTTP 500.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
