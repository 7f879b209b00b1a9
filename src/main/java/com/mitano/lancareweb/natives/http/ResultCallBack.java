/*
 * Base Retrofit callback that closes the loading dialog, shows errors as toasts and passes the
 * data of a res-1 result to onSuccess. Subclasses may override onResFailure to handle other codes.
 */
package com.mitano.lancareweb.natives.http;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调
 *
 * @param <T>
 */
public abstract class ResultCallBack<T> implements Callback<HttpResult<T>> {
    @Override
    public void onFailure(Call<HttpResult<T>> call, Throwable t) {
        Utils.showTextToast(LCWebApplication._context, "网络请求失败");
        DialogUtil.getInstance().close();
    }

    @Override
    public void onResponse(Call<HttpResult<T>> call, Response<HttpResult<T>> response) {
        DialogUtil.getInstance().close();
        HttpResult<T> body = response.body();
        // Retrofit leaves the body null for a non-2xx status, so that case is shown as a network
        // failure.
        if (body == null) {
            Utils.showTextToast(LCWebApplication._context, "网络请求失败");
            return;
        }
        if (body.getRes() == 1) {
            onSuccess(body.getData());
        } else {
            // Runs before the toast of the server message and receives whatever data came back.
            onResFailure(body.getData(),body.getMsg());
            Utils.showTextToast(LCWebApplication._context, body.getMsg());
        }
    }

    public abstract void onSuccess(T body);

    public void onResFailure(T body,String errorMsg) {

    }
}
