/*
 * Builds one Retrofit client for the current LCWebApplication.MAIN_URL, caches it, and caches the
 * RequestJsonService made from it. getRetrofit rebuilds the client when MAIN_URL no longer equals
 * the cached baseUrl, and it drops the cached service at the same time. Both methods lock on the
 * class, so the three static fields always change together. Each request goes through one
 * interceptor that sets headers from app state and saves the response cookies.
 */
package com.http.RetrofitHttp;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.mitano.lancareweb.natives.util.Tool;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 客户端：基地址 LCWebApplication.MAIN_URL，每个请求带应用的 User-Agent 和登录 cookie。
 * 返回 String 的接口用 scalars 转换，其余用 gson。
 */
public class HttpHelper {

    private static Retrofit retrofit;
    /**
     * The URL the cached retrofit was built with; it is compared with MAIN_URL on every call to
     * detect a change.
     */
    private static String baseUrl;
    private static RequestJsonService jsonService;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null || !LCWebApplication.MAIN_URL.equals(baseUrl)) {
            baseUrl = LCWebApplication.MAIN_URL;
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // header() replaces any User-Agent or Cookie the caller set, and the
                            // cookie string is read again for each request rather than once per
                            // client.
                            Request request = chain.request().newBuilder()
                                    .header("User-Agent", LCWebApplication.userAgentValue)
                                    .header("Cookie", Tool.getCookieString())
                                    .build();
                            Response response = chain.proceed(request);
                            // 登录等接口下发的会话 cookie 存下，后续请求带上（同 HttpUtil）
                            StringBuilder sb = new StringBuilder();
                            for (String c : response.headers("Set-Cookie")) {
                                // Keeps only the name=value part before the first ';' of each
                                // Set-Cookie and joins the parts with "; ", so "a=1; Path=/" and
                                // "b=2; HttpOnly" become "a=1; b=2".
                                sb.append(sb.length() > 0 ? "; " : "").append(c.split(";")[0]);
                            }
                            // A response with no Set-Cookie header leaves the stored cookies
                            // unchanged.
                            if (sb.length() > 0) {
                                SingleUtil.getInstance().setCookie(sb.toString());
                                SingleUtil.getInstance().setAllCookie(sb.toString());
                            }
                            return response;
                        }
                    })
                    .build();
            // Retrofit tries converter factories in the order they were added, and Gson would also
            // accept String, so scalars must be registered first.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(new MainThreadExecutor())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // The old service was created on the replaced Retrofit, so it is cleared and
            // getJsonService recreates it.
            jsonService = null;
        }
        return retrofit;
    }

    /** 回调回到主线程（Retrofit 在 Android 上的默认行为，JVM 上要写明） */
    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            // Retrofit passes each async callback here, and posting it to the main looper lets the
            // callback touch views.
            handler.post(r);
        }
    }

    public static synchronized RequestJsonService getJsonService() {
        Retrofit r = getRetrofit();
        if (jsonService == null) {
            jsonService = r.create(RequestJsonService.class);
        }
        return jsonService;
    }
}
