/*
 * A single form-encoded POST that fetches the wallet summary for a user id; Gson parses the result
 * into FinanceEntity.
 */
package com.http.RetrofitHttp.service;

import com.http.RetrofitHttp.HttpHelper;
import com.mitano.lancareweb.natives.entity.FinanceEntity;
import com.mitano.lancareweb.natives.http.HttpResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 钱包接口
 */
public interface IWalletJsonService {

    /**
     * Each call builds a new proxy on whatever Retrofit HttpHelper holds at that moment.
     */
    class Factory {
        public static IWalletJsonService create() {
            return HttpHelper.getRetrofit().create(IWalletJsonService.class);
        }
    }

    /** 钱包余额等（UrlManager.MINEFINANCE） */
    @FormUrlEncoded
    @POST("2/minefinance")
    Call<HttpResult<FinanceEntity>> getWalletInfo(@Field("uid") String uid);
}
