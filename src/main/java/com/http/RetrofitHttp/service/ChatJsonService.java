/*
 * Form-encoded POST calls for chat session settings, built on HttpHelper's Retrofit so they share
 * its base URL, headers and cookie handling; each result is wrapped in HttpResult.
 */
package com.http.RetrofitHttp.service;

import com.http.RetrofitHttp.HttpHelper;
import com.mitano.lancareweb.natives.chat.adapter.entity.SingleChatInfoBean;
import com.mitano.lancareweb.natives.http.HttpResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 聊天设置接口
 */
public interface ChatJsonService {

    /**
     * Creates a new proxy from the current Retrofit on each call, so an instance kept after
     * MAIN_URL changes still targets the old base URL.
     */
    class Factory {
        public static ChatJsonService create() {
            return HttpHelper.getRetrofit().create(ChatJsonService.class);
        }
    }

    /** istop 1 置顶 0 取消；sessiontype 1 单聊 2 群聊 */
    @FormUrlEncoded
    @POST("2/lcim_messages/tab:setsessiontop")
    Call<HttpResult<Object>> setSessionTop(@Field("istop") String istop, @Field("toid") String toid,
                                           @Field("sessiontype") String sessionType);

    /** isreceive 2 免打扰 1 接收 */
    @FormUrlEncoded
    @POST("2/lcim_messages/tab:switchsinglereceivemsg")
    Call<HttpResult<Object>> switchSingleReceiveMsg(@Field("toid") String toid, @Field("isreceive") String isReceive);

    @FormUrlEncoded
    @POST("2/lcim_messages/tab:chatuserinfo")
    Call<HttpResult<SingleChatInfoBean>> chatUserInfo(@Field("toid") String toid);
}
