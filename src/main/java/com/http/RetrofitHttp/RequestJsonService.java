/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each abstract method maps to one
 * request, and its annotations give the verb, path and parameters; a Retrofit instance turns the
 * interface into a working implementation. Calling a method only builds a Call. Nothing is sent
 * until the caller executes or enqueues it, and one Call can be run only once, so a retry needs
 * clone(). Most methods send form-encoded fields and expect replies wrapped in HttpResult. A few
 * return a raw ResponseBody, a Gson JsonObject, or a dedicated bean produced by the instance's
 * converters.
 */
package com.http.RetrofitHttp;

import com.mitano.lancareweb.bean.AddressBean;
import com.mitano.lancareweb.bean.BWResponceInfo;
import com.mitano.lancareweb.bean.DExplainDetailBean;
import com.mitano.lancareweb.bean.DMemberBean;
import com.mitano.lancareweb.bean.DRecordListBean;
import com.mitano.lancareweb.bean.DateMessageBean;
import com.mitano.lancareweb.bean.IdCardTypeBean;
import com.mitano.lancareweb.bean.ResponseBean;
import com.mitano.lancareweb.bean.ShareBean;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppActiveList;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppFunctionBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.StatisticsDataBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.ThirdBusinessBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.ThirdDetailBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.SearchAssociateResult;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.StatisticsDetialBean;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceDetial;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceList;
import com.mitano.lancareweb.natives.entity.ActivityEntity;
import com.mitano.lancareweb.natives.entity.ApplyCity;
import com.mitano.lancareweb.natives.entity.AppointmentOrderEntity;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.entity.ChatPublicEntity;
import com.mitano.lancareweb.natives.entity.CheckAddressEntity;
import com.mitano.lancareweb.natives.entity.ExpertEntity;
import com.mitano.lancareweb.natives.entity.ExpertInfoEntity;
import com.mitano.lancareweb.natives.entity.ExpertWorkTimeEntity;
import com.mitano.lancareweb.natives.entity.FirstTradeDateEntity;
import com.mitano.lancareweb.natives.entity.GatheringEntity;
import com.mitano.lancareweb.natives.entity.ListOrderEntity;
import com.mitano.lancareweb.natives.entity.RegisteredTitleEntity;
import com.mitano.lancareweb.natives.entity.SelectTypeEntity;
import com.mitano.lancareweb.natives.entity.SingleRegisteredRecordEntity;
import com.mitano.lancareweb.natives.entity.TradeInfoEntity;
import com.mitano.lancareweb.natives.entity.TradeListEntity;
import com.mitano.lancareweb.natives.entity.TradeTypeEntity;
import com.mitano.lancareweb.natives.entity.TransferInfoEntity;
import com.mitano.lancareweb.natives.entity.TransferMumberEntity;
import com.mitano.lancareweb.natives.entity.UnioPayEntity;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.membersystem.newbean.ExchangeBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberAttendBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberClubBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberRightSingleBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberRightsBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberSignBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberTaskBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberUpBean;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupResult;
import com.mitano.lancareweb.natives.pharmacy.bean.AddressShopBean;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.bean.Pharmacy;
import com.mitano.lancareweb.natives.pharmacy.bean.PharmacyActivityBean;
import com.mitano.lancareweb.natives.pharmacy.bean.ShopCarBean;
import com.mitano.lancareweb.natives.pharmacy.bean.StreetBean;
import com.mitano.lancareweb.natives.pharmacy.bean.main.PharmacyMainBean;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Path resolution differs across this interface. A path with a leading slash replaces the whole
 * path of the base URL and keeps only its host. A path without one is appended relative to the
 * base URL's path. Keep this in mind when moving the base URL or copying an endpoint.
 */
public interface RequestJsonService {
    /**
     * Takes no arguments and posts to the relative path "url". A Call<String> reply needs a
     * converter registered on the Retrofit instance that can produce a String, or building the
     * call fails.
     */
    @POST("url")
    Call<String> getResult();

    /**
     * Both values travel as form fields named device and version in an
     * application/x-www-form-urlencoded body. With Retrofit's default handling, a null argument is
     * left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/2/versionnew")
    Call<VersionInfo> getVersionInfo(@Field("device") String device, @Field("version") String version);

    /**
     * The keyword is form-encoded, so spaces and non-ASCII characters are percent-escaped
     * automatically. Callers should pass the plain text.
     */
    @FormUrlEncoded
    @POST("/2/app_statistics/tab:search")
    Call<HttpResult<List<SearchAssociateResult>>> getAssociationInfo(@Field("keyword") String keyword);

    @POST("2/settings/registerapply/tab:get_apply_city")
    Call<HttpResult<List<ApplyCity>>> getApplyCity();

    /**
     * A GET with no parameters. Any filtering has to come from the server side or from the caller
     * after the list is parsed.
     */
    @GET("/2/api_doctor_register/tab:history_tab")
    Call<HttpResult<List<RegisteredTitleEntity>>> historyTab();

    /**
     * Page and type become URL query parameters, for example page=2&type=1, instead of body
     * fields. Both are strings, so the caller formats any numbers.
     */
    @GET("/2/api_doctor_register/tab:history")
    Call<HttpResult<List<SingleRegisteredRecordEntity>>> tabHistory(@Query("page") String page, @Query("type") String type);
    /**
     * The parsed list sits inside HttpResult. Callers unwrap it there instead of reading a bare
     * array.
     */
    @GET("/2/api_get_coderule")
    Call<HttpResult<List<IdCardTypeBean>>> getCardTypeList();


    /**
     * Relative path with no leading slash. It shares the 2/wallet_score prefix with getList,
     * getDetail, getFirstDate and lastGift below.
     */
    @GET("2/wallet_score/tab:type_list")
    Call<HttpResult<List<TradeTypeEntity>>> getTypeList();

    /**
     * Six methods from here on share the same three form fields and the ThirdBusinessBean reply.
     * Only the tab value fixed in the URL query string differs, so a new category can copy this
     * pattern with its own tab.
     */
    @FormUrlEncoded
    @POST("2/settings/third-count?tab=consultation")
    Call<ThirdBusinessBean> getConsultation(@Field("type") String type, @Field("current_page") String current_page, @Field("time") String time);

    /**
     * Same request shape as getConsultation. The fixed query string selects tab=ddfao.
     */
    @FormUrlEncoded
    @POST("2/settings/third-count?tab=ddfao")
    Call<ThirdBusinessBean> getDDFAO(@Field("type") String type, @Field("current_page") String current_page, @Field("time") String time);

    /**
     * Same request shape as getConsultation. The fixed query string selects tab=local_transfer.
     */
    @FormUrlEncoded
    @POST("2/settings/third-count?tab=local_transfer")
    Call<ThirdBusinessBean> getLocalTransfer(@Field("type") String type, @Field("current_page") String current_page, @Field("time") String time);

    /**
     * Same request shape as getConsultation. The fixed query string selects tab=remote_transfer.
     */
    @FormUrlEncoded
    @POST("2/settings/third-count?tab=remote_transfer")
    Call<ThirdBusinessBean> getRemoteTransfer(@Field("type") String type, @Field("current_page") String current_page, @Field("time") String time);

    /**
     * Same request shape as getConsultation. The fixed query string selects
     * tab=green_channel_count.
     */
    @FormUrlEncoded
    @POST("2/settings/third-count?tab=green_channel_count")
    Call<ThirdBusinessBean> getGreenChannel(@Field("type") String type, @Field("current_page") String current_page, @Field("time") String time);

    /**
     * Unlike the five methods above, this posts to the third-count-thirdparty path rather than
     * third-count. It still uses the same type, current_page and time fields.
     */
    @FormUrlEncoded
    @POST("2/settings/third-count-thirdparty?tab=thirdpartyexamination")
    Call<ThirdBusinessBean> getThirdpartyexamination(@Field("type") String type, @Field("current_page") String current_page, @Field("time") String time);

    /**
     * 第三方数据统计 数据详情
     *
     * @param start 开始时间
     * @param end   结束时间
     */
    @FormUrlEncoded
    @POST("2/settings/third-count?tab=search_data")
    Call<ThirdDetailBean> getThirdDetail(@Field("start") String start, @Field("end") String end, @Field("group_id") String group_id);

    /**
     * The first argument is sent in the docid field and the second in the keyword field, whatever
     * the Java parameter names say. The reply is a raw OkHttp ResponseBody that no converter
     * parses. The caller must read it and close it, or the connection is not released.
     */
    @FormUrlEncoded
    @POST("2/mycontracters.json/tab:all_compress")
    Call<ResponseBody> getAllConmpress(@Field("docid") String keyword, @Field("keyword") String groupId);


    /**
     * A GET with no parameters. The server picks the record from the request context, such as
     * headers or session data the client adds.
     */
    @GET("2/onlinesign_getdocinfo/tab:getdocinfo")
    Call<HttpResult<AddressBean>> getDocInfo();

    /**
     * Overloaded with the no-argument isPerfectMobile below. This version posts the int type,
     * converted to text, to tab:checkmobie. The reply is parsed only as a generic Gson JsonObject.
     */
    @FormUrlEncoded
    @POST("2/lcim_appentry/tab:checkmobie")
    Call<JsonObject> isPerfectMobile(@Field("type") int type);

    /**
     * This overload takes no fields and posts an empty body to a different endpoint, tab:entry.
     * The two isPerfectMobile methods are separate requests that share only the name.
     */
    @POST("2/lcim_appentry/tab:entry")
    Call<JsonObject> isPerfectMobile();

    /**
     * The path already carries a fixed func query parameter, and the two arguments go in the body
     * as query_string and city_code.
     */
    @FormUrlEncoded
    @POST("2/baidu_api?func=query_api")
    Call<HttpResult<List<Pharmacy>>> getMedicineByKeyWords(@Field("query_string") String keywords, @Field("city_code") String citycode);


    /**
     * The raw HttpResult type leaves the payload type unspecified. Callers can rely only on the
     * wrapper's own fields, not on a typed data value.
     */
    @FormUrlEncoded
    @POST("2/lcim_groupnotice/tab:checknmauth")
    Call<HttpResult> checknMauth(@Field("gid") String gid);


    /**
     * Both ids are sent as strings, so a numeric id must be formatted by the caller.
     */
    @FormUrlEncoded
    @POST("2/api_get_userinfo/tab:getuserinfo")
    Call<HttpResult<AssociatorEntity>> getUserinfo(@Field("userid") String userid, @Field("doctorid") String doctorid);

    /**
     * paytype and amount are plain strings. The amount's formatting, for example "10.00" versus
     * "10", goes to the server exactly as the caller builds it.
     */
    @FormUrlEncoded
    @POST("2/recharge")
    Call<HttpResult<UnioPayEntity>> reChange(@Field("paytype") String paytype, @Field("amount") String amount);


    /*   会员中心接口*/
    @FormUrlEncoded
    @POST("/2/members_home")
    Call<HttpResult<MemberClubBean>> getMemberClub(@Field("uid") String uid);

    /**
     * memberSign and memberAttendance post to the same endpoint with the same fields. Only the
     * caller-supplied tab value tells the two requests apart, while each declared return type
     * fixes how the reply is parsed.
     */
    @FormUrlEncoded
    @POST("/2/members_sign")
    Call<HttpResult<MemberSignBean>> memberSign(@Field("uid") String uid, @Field("tab") String tab);

    /**
     * The reply is parsed as a list of MemberAttendBean. The tab argument passed here has to be
     * one whose reply has that list shape.
     */
    @FormUrlEncoded
    @POST("/2/members_sign")
    Call<HttpResult<List<MemberAttendBean>>> memberAttendance(@Field("uid") String uid, @Field("tab") String tab);

    /**
     * type_money is an int and is sent as its decimal text, for example 50 becomes "50".
     */
    @FormUrlEncoded
    @POST("/2/member_rights")
    Call<HttpResult<ExchangeBean>> getExchangeInfo(@Field("uid") String uid, @Field("tab") String tab, @Field("type_money") int type_money);

    /**
     * The tab is fixed in the URL query string, while the argument named type_money is sent in the
     * form field called type.
     */
    @FormUrlEncoded
    @POST("/2/member_rights?tab=more_goods")
    Call<HttpResult<MemberRightsBean>> getMoreRights(@Field("level") String level, @Field("type") String type_money);

    /**
     * taskList and doTask share the same URL with tab=task_list. doTask adds type and alias
     * fields, and that difference is what separates the two requests.
     */
    @FormUrlEncoded
    @POST("/2/member_rights?tab=task_list")
    Call<HttpResult<List<MemberTaskBean>>> taskList(@Field("uid") String uid);

    /**
     * The reply is parsed as HttpResult<Object>. Any payload comes back as whatever generic
     * structure the converter builds, with no typed fields.
     */
    @FormUrlEncoded
    @POST("/2/member_rights?tab=task_list")
    Call<HttpResult<Object>> doTask(@Field("uid") String uid, @Field("type") String type, @Field("alias") String aliasName);

    /**
     * type_money is a String here, while getExchangeInfo sends a field of the same name as an int.
     * Callers format it themselves.
     */
    @FormUrlEncoded
    @POST("/2/member_rights?tab=members-uplevel")
    Call<HttpResult<MemberRightSingleBean>> memberUpLevel(@Field("uid") String uid, @Field("type") String type, @Field("type_money") String type_money);

    /**
     * Same uid and level fields and MemberUpBean reply as cashUp. Only the endpoint path differs.
     */
    @FormUrlEncoded
    @POST("/2/member_healthy_contract/tab:healthy")
    Call<HttpResult<MemberUpBean>> healthyUp(@Field("uid") String uid, @Field("level") String level);

    /**
     * Mirrors healthyUp but posts to the member_cash_contract path.
     */
    @FormUrlEncoded
    @POST("/2/member_cash_contract/tab:cash")
    Call<HttpResult<MemberUpBean>> cashUp(@Field("uid") String uid, @Field("level") String level);

    /**
     * city_id_change is passed through unchanged as a string form field next to uid.
     */
    @FormUrlEncoded
    @POST("/2/activity_pop")
    Call<HttpResult<List<ActivityEntity>>> checkActivityStatus(@Field("uid") String uid, @Field("city_id_change") String city_id_change);

    //app行为统计详情
    @FormUrlEncoded
    @POST("/2/app_statistics/tab:active_detail")
    Call<HttpResult<List<AppFunctionBean>>> getAppActiveDetial(@Field("begin_time") String begin, @Field("end_time") String end, @Field("module_name") String module_name
    );
    //app行为统计
    @FormUrlEncoded
    @POST("/2/app_statistics/tab:active")
    Call<HttpResult<AppActiveList>> getAppActive(@Field("type") String type, @Field("page") String page, @Field("query_time") String query_time
    );
    //首页统计
    @FormUrlEncoded
    @POST("/2/app_statistics/tab:total")
    Call<HttpResult<StatisticsDataBean>> getSign(@Field("type") String type, @Field("module_id") String module_id
    );

    //签约统计详情
    @FormUrlEncoded
    @POST("/2/app_statistics.json/tab:detail")
    Call<HttpResult<StatisticsDetialBean>> getSignDetial(@Field("groupid") String groupid
            , @Field("starttime") String group_id, @Field("endtime") String group_id_local);

    //家庭档案成员
    @FormUrlEncoded
    @POST("2/lcfs_api3/tab:getfamilylist")
    Call<HttpResult<List<MemberBean>>> getSpaceMemberList(@Field("uid") String uid
            );

    //退出家庭档案
    @FormUrlEncoded
    @POST("2/lcfs_api3/tab:rmfamily")
    Call<HttpResult<String>> exitFamilySpace(@Field("uid") String uid
    );




    //语音质检列表
    @FormUrlEncoded
    @POST("/2/app_statistics/tab:voice")
    Call<HttpResult<VoiceList>> getVoice(@Field("type") String type, @Field("page") String page,
                                         @Field("query_time") String query_time
    );
    //语音质检列表详情
    @FormUrlEncoded
    @POST("/2/app_statistics/tab:voice_detail")
    Call<HttpResult<List<VoiceDetial>>> getVoiceDetial(@Field("doctor_name") String doctor_name,
                                                       @Field("begin_time") String begin_time, @Field("end_time") String end_time
    );
    //医生预约
    @FormUrlEncoded
    @POST("/2/ddfao_api?tab=appointment_get")
    Call<DExplainDetailBean> appointment_get(@Field("apply_id") String apply_id);

    /**
     * The result text is form-encoded with the apply_id it belongs to. Like the other ddfao_api
     * calls, the operation is chosen by the tab value fixed in the URL.
     */
    @FormUrlEncoded
    @POST("/2/ddfao_api?tab=unscramble_confirm")
    Call<ResponseBean> submitExplaination(@Field("apply_id") String apply_id, @Field("result") String result
    );

    //解读推送
    @FormUrlEncoded
    @POST("/2/ddfao_api?tab=unscramble_push")
    Call<ResponseBean> pushAppointemntExplain(@Field("apply_id") String apply_id
    );

    /**
     * 黄石用药记录
     */
    @FormUrlEncoded
    @POST("/2/lcyp_api/tab:getrecords")
    Call<DateMessageBean> getRecords(@Field("uid") String uid, @Field("year") String year, @Field("month") String month
    );
    /**
     * 黄石确认检查
     */
    @FormUrlEncoded
    @POST("/2/ddfao_api?tab=appointment_confirm")
    Call<ResponseBean> confirmCheck(@Field("apply_id") String uid
    );

    /**
     * The role is parsed as a boxed Integer inside HttpResult, so it can be null when absent.
     * Unboxing it without a check would throw NullPointerException.
     */
    @FormUrlEncoded
    @POST("/2/ddfao_api?tab=get_user_role")
    Call<HttpResult<Integer>> getUserRole(@Field("user_id") String user_id
    );

    //获取聊天公告内容
    @FormUrlEncoded
    @POST("2/lcim_groupnotice/tab:getnotice")
    Call<HttpResult<ChatPublicEntity>> getNotice(@Field("gid") String gid
    );

    //更新
    @FormUrlEncoded
    @POST("2/lcim_groupnotice/tab:updatenotice")
    Call<HttpResult> updatenotice(@Field("notice") String notice, @Field("gid") String gid
    );

    /**
     * Only the group id is sent. The returned HttpResult carries no typed payload.
     */
    @FormUrlEncoded
    @POST("2/lcim_groupnotice/tab:readnotice")
    Call<HttpResult> readNotice(@Field("gid") String gid
    );


    //聊天删除
    @FormUrlEncoded
    @POST("2/lcim_groupmanage/tab:rmgroup")
    Call<HttpResult<Map<String, String>>> dismissGroup(@Field("gid") String gid
    );

    //聊天退出
    @FormUrlEncoded
    @POST("2/lcim_groupmanage/tab:outgroup")
    Call<HttpResult<Map<String, String>>> exitGroup(@Field("gid") String gid
    );


    //科室列表
    @GET("/2/ddfao_api?tab=check_project_list")
    Call<HttpResult<List<SelectTypeEntity>>> getDDFAOCheckTypeList();

    //检查点列表
    @FormUrlEncoded
    @POST("/2/ddfao_api?tab=check_point_list")
    Call<HttpResult<List<CheckAddressEntity>>> getDDFAOCheckPointList(
            @Field("check_obj") String check_obj,
            @Field("group_name") String type
    );
    //协检专家列表
    @GET("/2/ddfao_api?tab=expert_list")
    Call<HttpResult<List<ExpertEntity>>> getDDFAOExpertList();


    //预约可陪检科室列表
    @FormUrlEncoded
    @POST("/2/ddfao_api?tab=expert_match")
    Call<HttpResult<List<ExpertInfoEntity>>> getDDFAOExpertMatch(
            @Field("check_obj") int check_obj,
            @Field("check_date_time") String check_date_time
    );
    //预约协检专家
    @FormUrlEncoded
    @POST("/2/ddfao_api?tab=expert_work_list")
    Call<HttpResult<List<ExpertWorkTimeEntity>>> getDDFAOExpertWorkList(
            @Field("user_id") int user_id,
            @Field("check_obj") int check_obj,//具体项目ID
            @Field("check_date_time") String check_date_time
    );
    //按日期查询预约
    @FormUrlEncoded
    @POST("/2/ddfao_api?tab=member_appointment_date")
    Call<HttpResult<List<ListOrderEntity>>> getDDFAOAppointDate(
            @Field("select_date") String check_obj
    );
    //预约提交
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/2/ddfao_api?tab=appointment_save")
    Call<HttpResult<Map<String, String>>> getDDFAOSaveAppointment(@Body RequestBody body);
    //添加带检人员列表
    @FormUrlEncoded
    @POST("/2/ddfao_api?tab=member_list")
    Call<HttpResult<List<DMemberBean>>> getDDFAOMembers(
            @Field("search_key") String search_key
    );
    //取消预约
    @FormUrlEncoded
    @POST("/2/ddfao_api?tab=appointment_cancel")
    Call<HttpResult<List<String>>> getDDFAOCancelOrder(
            @Field("apply_id") int apply_id
    );

    //预约详情
    @FormUrlEncoded
    @POST("/2/ddfao_api?tab=appointment_get")
    Call<HttpResult<AppointmentOrderEntity>> getDDFAOAppointmentOrder(
            @Field("apply_id") int apply_id
    );
    //预约日历
    @FormUrlEncoded
    @POST("/2/ddfao_api?tab=member_appointment_list")
    Call<HttpResult<List<String>>> getDDFAOAppointList(
            @Field("month_date") String select_date
    );

    /**
     * The first argument is sent in the start_date field. pagesize and currpage are ints rendered
     * as decimal text, for example pagesize 20 and currpage 1 give pagesize=20&currpage=1. The
     * reply is a DRecordListBean, not an HttpResult wrapper.
     */
    @FormUrlEncoded
    @POST("/2/ddfao_api?tab=appointment_list")
    Call<DRecordListBean> getMemberRecordsList(@Field("start_date") String apply_id,
                                               @Field("status") String status,
                                               @Field("search_key") String search_key,
                                               @Field("pagesize") int pagesize,
                                               @Field("currpage") int currpage




    );

    /**
     * All five filters are strings. Under Retrofit's default handling, a null one is omitted from
     * the body instead of sent empty.
     */
    @FormUrlEncoded
    @POST("2/lcips_api/tab:searchbykey_new")
    Call<HttpResult<List<MedicineBean>>> getScreenInfo(@Field("citycode") String citycode
            , @Field("keyword") String keyword, @Field("sort") String sort, @Field("order") String order, @Field("isotc") String isotc
    );

    /**
     * The reply is parsed straight into ShopCarBean with no HttpResult wrapper, so status checks
     * follow that bean's own fields.
     */
    @FormUrlEncoded
    @POST("2/lcips_api/tab:carsnum")
    Call<ShopCarBean> getShopCarNum(@Field("uid") String uid, @Field("citycode") String citycode);

    /**
     * Both values are sent as citycode and mid form fields to the lcips_index_api home tab.
     */
    @FormUrlEncoded
    @POST("2/lcips_index_api/tab:home")
    Call<HttpResult<PharmacyMainBean>> getPharmacyMainInfo(@Field("citycode") String citycode, @Field("mid") String mid);

    /**
     * page is a String, so the caller converts the page number to text, for example 1 becomes "1".
     */
    @FormUrlEncoded
    @POST("2/lcips_index_api/tab:helpdruglist")
    Call<HttpResult<List<MedicineBean>>> getPharmacyHelpInfo(@Field("citycode") String citycode, @Field("page") String page, @Field("mid") String mid);

    /**
     * Note the path prefix lcip_activity_api, which differs from the lcips_ paths around it.
     * checkPharmacyStock also uses this prefix.
     */
    @FormUrlEncoded
    @POST("2/lcip_activity_api/tab:activity")
    Call<HttpResult<PharmacyActivityBean>> getPharmacyActivityInfo(@Field("citycode") String citycode);

    /**
     * The scanned barcode text is form-encoded together with uid and citycode. The reply is a list
     * that may hold several Pharmacy entries.
     */
    @FormUrlEncoded
    @POST("2/lcips_api/tab:barcode")
    Call<HttpResult<List<Pharmacy>>> getBarCodeResult(@Field("uid") String uid, @Field("citycode") String citycode,
                                                      @Field("barcode") String barcode);

    /**
     * gid is a String here, while checkPharmacyStock takes gid as an int. Callers holding one form
     * must convert it for the other.
     */
    @FormUrlEncoded
    @POST("2/lcips_api/tab:addcar")
    Call<HttpResult> addShopCar(@Field("gid") String gid, @Field("uid") String uid, @Field("citycode") String citycode);

    /**
     * gid is an int rendered as decimal text. The untyped HttpResult carries no typed stock value.
     */
    @FormUrlEncoded
    @POST("2/lcip_activity_api/tab:good_num")
    Call<HttpResult> checkPharmacyStock(@Field("gid") int gid, @Field("citycode") String citycode);

    //修改设为默认地址
    @FormUrlEncoded
    @POST("/2/lcips_deliver_api/tab:addr_change")
    Call<HttpResult<String>> setAddressDefault(@FieldMap Map<String, Object> map);

    //地址保存
    @FormUrlEncoded
    @POST("/2/lcips_deliver_api/tab:addr_save")
    Call<HttpResult<String>> saveAddressInfo(@FieldMap Map<String, Object> map);

    //街道列表
    @FormUrlEncoded
    @POST("/2/lcips_deliver_api/tab:street_list")
    Call<HttpResult<List<StreetBean>>> getStreetList(@Field("aid") String aid);

    /**
     * Only citycode is sent, unlike the map-based address calls above it. The reply lists
     * AddressShopBean entries.
     */
    @FormUrlEncoded
    @POST("/2/lcips_deliver_api/tab:shop_list")
    Call<HttpResult<List<AddressShopBean>>> getAddressShopList(@Field("citycode") String citycode);


    /*获取扫码支付生成的二维码*/
    @FormUrlEncoded
    @POST("2/qrcode_payment/tab:get_qrcode")
    Call<HttpResult<GatheringEntity>> getQrcode(@Field("type") int type, @Field("amount") float amount);


    /*年份-月份获取的日期数据*/
    @FormUrlEncoded
    @POST("2/wallet_score/tab:list")
    Call<HttpResult<TradeListEntity>> getList(@Field("date") String date, @Field("type") int type, @Field("limit") int limit, @Field("page") int pages);


    /*获取详情*/
    @FormUrlEncoded
    @POST("2/wallet_score/tab:detail")
    Call<HttpResult<TradeInfoEntity>> getDetail(@Field("id") String uid);


    /**
     * A GET with no parameters that returns a single FirstTradeDateEntity in HttpResult. Callers
     * can use it as the earliest date to request from getList.
     */
    @GET("2/wallet_score/tab:first_date")
    Call<HttpResult<FirstTradeDateEntity>> getFirstDate();

    /**
     * The keyword goes in the body. The reply is a list of TransferMumberEntity candidates, which
     * may be empty.
     */
    @FormUrlEncoded
    @POST("2/score_transfer/tab:search_member")
    Call<HttpResult<List<TransferMumberEntity>>> searchMember(@Field("keyword") String keyword);


    /**
     * amount is a float, and under Retrofit's default conversion it is sent as Float.toString. For
     * example, 12.5f gives "12.5", 10f gives "10.0", and 10000000f gives "1.0E7". The receiver id
     * is taken from the int parameter named users.
     */
    @FormUrlEncoded
    @POST("2/score_transfer/tab:send")
    Call<HttpResult> send(@Field("amount") float amount, @Field("receiver_id") int users);

    /**
     * A GET with no parameters on the wallet_score path. The reply is a TransferInfoEntity.
     */
    @GET("2/wallet_score/tab:last_gift")
    Call<HttpResult<TransferInfoEntity>> lastGift();


    /*扫码支付的扫码支付请求*/
    @FormUrlEncoded
    @POST("2/qrcode_payment/tab:pay")
    Call<HttpResult> qrCodePay(@Field("amount") float amount, @Field("receiver_id") int receiver_id);


    /**
     * The path starts with a slash, so the request goes to the host root under /payment instead of
     * /2. All four values are strings and travel as the orderno, amount, payType and bizCode
     * fields. The reply is a string map inside HttpResult.
     */
    @FormUrlEncoded
    @POST("/payment/zhenhou/app/pay/prepayWap")
    Call<HttpResult<Map<String,String>>> pay(@Field("orderno") String orderno, @Field("amount") String amount, @Field("payType") String paytype, @Field("bizCode") String bizCode);


    /*门诊缴费*/
    @POST("/payment/alipay/get_prepay_alipay.action")
    Call<HttpResult<Object>> outpatientOrderInfo();


    /**
     * Posts with an empty body and no form encoding. The reply is parsed directly into
     * BWResponceInfo.
     */
    @POST("/2/url_set")
    Call<BWResponceInfo> getBWList();

    /**
     * Despite the method name, it posts to new-comment with act:is_show, and the reply is a
     * ShareBean inside HttpResult.
     */
    @FormUrlEncoded
    @POST("/2/new-comment/act:is_show")
    Call<HttpResult<ShareBean>> checkSignStatus(@Field("uid") String uid);


    /**
     * Overloads the two-argument getSign declared earlier. The single uid parameter makes this a
     * different method, posting to doctor_service/tab:getsign and returning a generic JsonObject
     * instead of StatisticsDataBean.
     */
    @FormUrlEncoded
    @POST("2/doctor_service/tab:getsign")
    Call<JsonObject> getSign(@Field("uid") String uid);

    //档案菜单
    @FormUrlEncoded
    @POST("/2/menulist.json?type=1")
    Call<ArchivesGroupResult> getMyArchives(@Field("uid") String uid);

    //诊疗菜单
    @FormUrlEncoded
    @POST("/2/menulist.json?type=2")
    Call<ArchivesGroupResult> getMyTreatment(@Field("uid") String uid);

    //处方菜单
    @FormUrlEncoded
    @POST("/2/menulist.json?type=3")
    Call<ArchivesGroupResult> getMyPrescription(@Field("uid") String uid);


}
