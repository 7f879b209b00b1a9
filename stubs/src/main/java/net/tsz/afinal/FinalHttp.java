// Stand-in for afinal (net.tsz.afinal): an HTTP client on okhttp; callbacks are handed to the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FinalHttp {

    private static final OkHttpClient BASE = new OkHttpClient();
    /**
     * Requests run here on a cached pool that has no limit on its threads, while afinal runs them
     * on a small fixed pool.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FinalHttp");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final CookieManager cookies = new CookieManager();
    private int timeout = 10 * 1000;

    public void addHeader(String header, String value) {
        headers.put(header, value);
    }

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** The cookies that responses to this client set (and that it sends back). */
    public CookieStore getCookieStore() {
        return cookies.getCookieStore();
    }

    public void get(String url, AjaxCallBack<? extends Object> callBack) {
        get(url, null, callBack);
    }

    public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        if (params != null && !params.getParamString().isEmpty()) {
            url = url + (url.contains("?") ? "&" : "?") + params.getParamString();
        }
        send(url, false, null, null, callBack, new HttpHandler<Object>());
    }

    public void post(String url, AjaxCallBack<? extends Object> callBack) {
        post(url, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        send(url, true, params, null, callBack, new HttpHandler<Object>());
    }

    public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>();
        send(url, false, null, new File(target), callBack, handler);
        return handler;
    }

    private Request.Builder request(String url) {
        Request.Builder b = new Request.Builder().url(url);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            b.header(e.getKey(), e.getValue());
        }
        return b;
    }

    private static RequestBody body(AjaxParams params) {
        if (params == null || params.getFileParams().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
            multi.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
            multi.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
        }
        return multi.build();
    }

    private OkHttpClient client() {
        return BASE.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                        for (Cookie c : list) {
                            HttpCookie hc = new HttpCookie(c.name(), c.value());
                            hc.setPath(c.path());
                            hc.setVersion(0);
                            cookies.getCookieStore().add(url.uri(), hc);
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> out = new ArrayList<Cookie>();
                        for (HttpCookie hc : cookies.getCookieStore().get(url.uri())) {
                            out.add(new Cookie.Builder().name(hc.getName()).value(hc.getValue())
                                    .domain(url.host()).build());
                        }
                        return out;
                    }
                })
                .build();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void send(String url, boolean post, AjaxParams params, final File target,
                      AjaxCallBack<? extends Object> cb, final HttpHandler<?> handler) {
        final AjaxCallBack<Object> callBack = (AjaxCallBack) cb;
        if (callBack != null) {
            callBack.onStart();
        }
        final Call call;
        try {
            Request.Builder b = request(url);
            call = client().newCall((post ? b.post(body(params)) : b.get()).build());
        } catch (IllegalArgumentException e) {
            // A malformed url fails like any other request, through onFailure.
            fail(callBack, handler, e, 0, e.getMessage() != null ? e.getMessage() : e.toString());
            return;
        }
        handler.setCall(call);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = call.execute();
                    try {
                        ResponseBody body = response.body();
                        if (!response.isSuccessful()) {
                            fail(callBack, handler, new IOException(response.message()), response.code(),
                                    response.message());
                            return;
                        }
                        final Object result = target == null ? body.string() : save(body, target, callBack, handler);
                        deliver(handler, new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    callBack.onSuccess(result);
                                }
                            }
                        });
                    } finally {
                        response.close();
                    }
                } catch (IOException e) {
                    fail(callBack, handler, e, 0, e.getMessage() != null ? e.getMessage() : e.toString());
                }
            }
        });
    }

    private static File save(ResponseBody body, File target, final AjaxCallBack<Object> callBack,
                             HttpHandler<?> handler) throws IOException {
        final long count = body.contentLength();
        long current = 0;
        long last = 0;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - last >= 1000 || current == count) {
                    last = now;
                    final long done = current;
                    deliver(handler, new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onLoading(count, done);
                            }
                        }
                    });
                }
            }
        } finally {
            out.close();
        }
        return target;
    }

    private static void fail(final AjaxCallBack<Object> callBack, HttpHandler<?> handler, final Throwable t,
                             final int errorNo, final String strMsg) {
        deliver(handler, new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(t, errorNo, strMsg);
                }
            }
        });
    }

    private static void deliver(final HttpHandler<?> handler, final Runnable r) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isStop()) {
                    r.run();
                }
            }
        });
    }
}
