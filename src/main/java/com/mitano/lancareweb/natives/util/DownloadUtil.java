/*
 * Downloads a URL into a file with a shared OkHttpClient and reports progress, success and failure
 * on the main thread through a Handler. download creates the target directory, enqueues the
 * request and keeps the Call in a field so that cancelRequest can cancel it. The body is copied in
 * 8 KB chunks, and an IOException deletes the partly written file.
 */
package com.mitano.lancareweb.natives.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载（okhttp），回调在主线程
 */
public class DownloadUtil {

    private static DownloadUtil instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Only the most recent call is kept, so cancelRequest cancels only the last download started.
     */
    private Call call;

    /** 下载进度回调 */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /** progress 0~100 */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void download(String url, String saveDir, String fileName, final OnDownloadListener listener) {
        final File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(dir, fileName);
        call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                main.post(() -> listener.onDownloadFailed(e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // contentLength is -1 when the server sends no length. In that case no
                    // progress is reported, only success or failure.
                    long total = r.body().contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = r.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Progress is a whole percent: 4096 of 16384 bytes gives 25. A
                                // post is made for every chunk read, so the same percent may
                                // arrive several times.
                                final int progress = (int) (sum * 100 / total);
                                main.post(() -> listener.onDownloading(progress));
                            }
                        }
                    }
                    main.post(() -> listener.onDownloadSuccess(file));
                } catch (final IOException e) {
                    // A download cancelled mid-transfer also ends here, because the read throws an
                    // IOException, so the listener receives onDownloadFailed.
                    file.delete();
                    main.post(() -> listener.onDownloadFailed(e));
                }
            }
        });
    }

    /** 取消正在进行的下载 */
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
        }
    }
}
