/*
 * Wraps a Retrofit request that asks the server whether the user's mobile number is complete, and
 * reports the result through an EntryManagerListener. A lazily created singleton issues the call,
 * with or without an int from argument, and enqueues it asynchronously. Non-successful, null or
 * failed responses all reach onError with the same network message, while successful ones pass the
 * body to onSuccess.
 */
package com.mitano.lancareweb.natives.home.entry;

import com.google.gson.JsonObject;
import com.http.RetrofitHttp.HttpHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EntryManager {


    private static EntryManager instance;
    /**
     * Holds only the most recent call; each request overwrites it.
     */
    private Call<JsonObject> resultCall;

    private EntryManager() {
    }

    /**
     * Created on first use; the second null check inside the lock stops two threads that both saw
     * null from each building an instance.
     */
    public static EntryManager getInstance() {
        if (instance == null) {
            synchronized (EntryManager.class) {
                if (instance == null) {
                    instance = new EntryManager();
                }
            }
        }
        return instance;
    }

    public void isPerfectMobile(final EntryManagerListener entryManagerListener) {
        resultCall = HttpHelper.getJsonService().isPerfectMobile();
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // A null or non-2xx response is reported as a network error. A successful
                // response goes to onSuccess with body().
                if (response == null || !response.isSuccessful()) {
                    if (entryManagerListener != null) entryManagerListener.onError("网络错误！");
                    return;
                }
                // The body may be null on a successful response, and it is passed through as-is.
                if (entryManagerListener != null) entryManagerListener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (entryManagerListener != null) entryManagerListener.onError("网络错误！");
            }
        });
    }

    /**
     * Public mutable int constants; they are not used by the methods shown here.
     */
    public static int shop = 1;
    public static int pharmacy = 2;

    public void isPerfectMobile(int from, final EntryManagerListener entryManagerListener) {
        // Same flow as the no-argument overload; only the request built from from differs.
        resultCall = HttpHelper.getJsonService().isPerfectMobile(from);
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response == null || !response.isSuccessful()) {
                    if (entryManagerListener != null) entryManagerListener.onError("网络错误！");
                    return;
                }
                if (entryManagerListener != null) entryManagerListener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (entryManagerListener != null) entryManagerListener.onError("网络错误！");
            }
        });

    }
}
