/*
 * Mostly form-encoded POST calls for login, registration, phone binding, password reset and
 * verification codes, all built on HttpHelper's Retrofit. Each result type is an HttpResult, so
 * Gson, not the scalars converter, parses every body, including the one whose data is a String.
 * The image captcha reply carries a SESSIONID that matches the field of the same name sent by the
 * reset and register code requests.
 */
package com.http.RetrofitHttp.service;

import com.http.RetrofitHttp.HttpHelper;
import com.mitano.lancareweb.natives.entity.BindUserBean;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.http.HttpResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 登录、注册、验证码、找回密码接口
 */
public interface LoginJsonService {

    /**
     * Returns a new proxy on each call, bound to the base URL current at that moment.
     */
    class Factory {
        public static LoginJsonService create() {
            return HttpHelper.getRetrofit().create(LoginJsonService.class);
        }
    }

    /**
     * Each map entry becomes one form field; Retrofit rejects a null map, key or value when the
     * call is built.
     */
    @FormUrlEncoded
    @POST("zalvevo/device/login/api/v1.0/loginByAccount")
    Call<HttpResult<LoginUserBean>> loginByAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("zalvevo/device/login/api/v1.0/loginByOneKey")
    Call<HttpResult<LoginUserBean>> loginByOneKey(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("zalvevo/device/login/api/v1.0/loginOrRegister")
    Call<HttpResult<LoginUserBean>> loginOrRegister(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("zalvevo/device/login/api/v1.0/bindPhoneNum")
    Call<HttpResult<LoginUserBean>> bindPhoneNum(@FieldMap Map<String, String> params);

    /**
     * Each argument is sent as a separate field; Retrofit leaves out any field whose argument is
     * null, so a null unionid is simply not sent.
     */
    @FormUrlEncoded
    @POST("zalvevo/device/login/api/v1.0/login3PartWay")
    Call<HttpResult<LoginUserBean>> login3PartWay(@Field("openid") String openid, @Field("type") String type,
                                                  @Field("baidu_push_user_id") String pushUserId,
                                                  @Field("host") String host, @Field("unionid") String unionId,
                                                  @Field("doctor_id") String doctorId);

    /**
     * Uses the same map-to-fields encoding as the login calls, but the result data is parsed as
     * BindUserBean instead of LoginUserBean.
     */
    @FormUrlEncoded
    @POST("zalvevo/device/login/api/v1.0/improvePassword")
    Call<HttpResult<BindUserBean>> improvePassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("zalvevo/device/login/api/v1.0/improvePhoneNum")
    Call<HttpResult<BindUserBean>> improvePhoneNum(@FieldMap Map<String, String> params);

    /** password 为 Base64 */
    @FormUrlEncoded
    @POST("zalvevo/device/login/api/v1.0/resetPassword")
    Call<HttpResult<Object>> resetPassword(@Field("mobile") String mobile, @Field("password") String password,
                                           @Field("code") String authCode);

    /** password 为 Base64 */
    @FormUrlEncoded
    @POST("zalvevo/device/users/api/v1.0/OverwritePwdByIDCard")
    Call<HttpResult<Object>> resetPasswordByIdCard(@Field("name") String name, @Field("idcard") String idCard,
                                                   @Field("password") String password);

    /** data：图片验证码（base64 图）和 SESSIONID */
    @POST("zalvevo/device/login/api/v1.0/getImageAuthCode")
    Call<HttpResult<Map<String, String>>> getImageAuthCode();

    /**
     * Takes the mobile number plus the image code and its key; unlike the reset and register
     * variants, it sends no SESSIONID field.
     */
    @FormUrlEncoded
    @POST("zalvevo/device/login/api/v1.0/getLoginAuthCode")
    Call<HttpResult<Map<String, String>>> getLoginAuthCode(@Field("mobile") String mobile, @Field("code") String code,
                                                           @Field("key") String key, @Field("imgcode") String imgCode);

    @FormUrlEncoded
    @POST("zalvevo/device/login/api/v1.0/getResetPwdAuthCode")
    Call<HttpResult<Map<String, String>>> getResetPwdAuthCode(@Field("mobile") String mobile, @Field("code") String code,
                                                              @Field("key") String key, @Field("imgcode") String imgCode,
                                                              @Field("SESSIONID") String sessionId);

    /**
     * Sends the same fields as the reset-password variant, including the SESSIONID from the image
     * captcha reply.
     */
    @FormUrlEncoded
    @POST("zalvevo/device/login/api/v1.0/getRegisterAuthCode")
    Call<HttpResult<Map<String, String>>> getRegisterAuthCode(@Field("mobile") String mobile, @Field("code") String code,
                                                              @Field("key") String key, @Field("imgcode") String imgCode,
                                                              @Field("SESSIONID") String sessionId);

    /**
     * Only the tk field is sent, and the data comes back as a flat string map.
     */
    @FormUrlEncoded
    @POST("zalvevo/device/login/api/v1.0/registerDoctor")
    Call<HttpResult<Map<String, String>>> registerDoctor(@Field("tk") String tk);

    @FormUrlEncoded
    @POST("zalvevo/device/login/api/v1.0/bindAccount")
    Call<HttpResult<Map<String, String>>> bindAccount(@Field("member_id") String memberId, @Field("user_id") String userId);

    /** data 为支付宝授权串 */
    @POST("zalvevo/device/login/api/v1.0/getAliLogin")
    Call<HttpResult<String>> getAliLogin();
}
