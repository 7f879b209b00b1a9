/*
 * Collects the addresses the client uses to reach its HTTP server as public static strings, with
 * no methods. There is one extra websocket address. Every entry except WEBSOCKETURL is BASEURL
 * followed by a relative path, so BASEURL is the only state the entries share. Callers read the
 * fields directly and may append ids, file names or page numbers. Most paths start with "2/", and
 * many routes take an action from a "tab:" segment, so one server route often backs several
 * fields. A smaller group uses a "zalvevo/device/.../api/v1.0/" prefix with no "2/" segment.
 */
package com.mitano.lancareweb.natives.dao;

import com.mitano.lancareweb.LCWebApplication;

/**
 * Holds the server addresses as strings built once, at class initialization. Static fields are set
 * in textual order, so BASEURL is read before any line that joins onto it. The websocket address
 * comes from LCWebApplication.WEBSOCKET_URL, the setting that points at the IM server. Some
 * entries end in "/", "pg:" or "doctor_id:" and are only prefixes that the caller completes. For
 * example, HEAD_LINE + "3" ends in "headlines_list/pg:3".
 */
public class UrlManager {
    /**
     * BASEURL is not final, but each other initializer has already copied its value by the end of
     * class initialization. Assigning a new value to BASEURL later changes BASEURL alone, not
     * LOGIN or any other string built from it.
     */
    public static String BASEURL = LCWebApplication.MAIN_URL;

    //正式环境
    public static final String WEBSOCKETURL = LCWebApplication.WEBSOCKET_URL;

    /**
     * LOGIN and NEWLOGIN are two separate sign-in routes, "signin" and "signin_new", and both end
     * in show.json. Which one is used is up to the caller, since nothing here links them.
     */
    public static String LOGIN = BASEURL+"2/signin/show.json";
    public static String NEWLOGIN = BASEURL+"2/signin_new/show.json";
    /**
     * MESSAGELOGIN and MESSAGECODE share the "mobile_login" route. Only the "tab:login" segment on
     * this entry tells the two apart.
     */
    public static String MESSAGELOGIN = BASEURL+"2/mobile_login/tab:login";
    public static String REGISTER = BASEURL+"2/signup/show.json";
    /**
     * BANNER carries its full path with a show.json suffix. TOPIC, GOODS, CONSULT and HOMEMENU
     * below share the "2/home/" prefix and have no suffix.
     */
    public static String BANNER = BASEURL+"2/home/bannber/show.json";
    public static String HOTCITY=BASEURL+"2/querycity";
    public static String MINEFINANCE=BASEURL+"2/minefinance";
    public static String SHOPLIST=BASEURL+"2/shop";
    public static String TIMELINE=BASEURL+"2/timeline";
    public static String CONSULTSECRERET=BASEURL+"2/consultsecret";
    public static String TIPS=BASEURL+"2/healthnewstips/show.json";
    public static String TOPIC=BASEURL+"2/home/topic";
    public static String GOODS=BASEURL+"2/home/goods";
    public static String CONSULT=BASEURL+"2/home/consult";
    public static String HOMEMENU=BASEURL+"2/home/menu";
    /**
     * CHANGEDOCTOR already holds a query string "?tab=change", so a caller adding parameters must
     * join them with "&". For example, CHANGEDOCTOR + "&id=5" ends in
     * "change_doctor_in_dashboard?tab=change&id=5".
     */
    public static String CHANGEDOCTOR=BASEURL+"2/change_doctor_in_dashboard?tab=change";
    public static String FINDPASS=BASEURL+"2/retrievepassword";
    /**
     * GETCODE and FOTGOTPASS use the same "getcode" route and differ only in tab:mobile versus
     * tab:getcode. Their _NEW forms move to the "getcodeaddcode" route with tabs reggetcode and
     * passgetcode, and MESSAGECODE_NEW adds logingetcode there.
     */
    public static String GETCODE=BASEURL+"2/getcode/tab:mobile/show.json";
    public static String GETCODE_NEW=BASEURL+"2/getcodeaddcode/tab:reggetcode";
    public static String FOTGOTPASS=BASEURL+"2/getcode/tab:getcode/show.json";
    public static String FOTGOTPASS_NEW=BASEURL+"2/getcodeaddcode/tab:passgetcode";

    //手机验证码
    public static String MESSAGECODE=BASEURL+"2/mobile_login";//手机验证码发送并注册
    //手机验证码
    public static String MESSAGECODE_NEW=BASEURL+"2/getcodeaddcode/tab:logingetcode";//手机验证码发送并注册

    //获取答案支付金额
    public static String PAY=BASEURL+"2/pay";
    //获取版本号
    public static String VERSION=BASEURL+"2/versionNumber";
    /**
     * HOME is the bare "2/home" path, while TOPIC, GOODS and the other entries above are subpaths
     * of it. HOME_MENU points at "2/nine_grid" and is a different route from HOMEMENU's
     * "2/home/menu", despite the similar names.
     */
    public static String HOME=BASEURL+"2/home";//首页数据 广告图标第一个是三个健康列表
    public static String FIRST=BASEURL+"2/first";//首页数据
    public static String HOME_MENU=BASEURL+"2/nine_grid";//首页的九宫格
    public static String DOCTORS=BASEURL+"2/doctors";
    /**
     * The three upload entries name separate routes: "upload_docs", "upload_archives" and
     * "doctor_upload_member_file". None of them carries a tab or suffix.
     */
    public static String UPLOADOC=BASEURL+"2/upload_docs";
    public static String UPLOADMULTIPHOTO=BASEURL+"2/upload_archives";
    public static String DOCTORUPLOADMULTIPHOTO=BASEURL+"2/doctor_upload_member_file";
    //要先注册才能获取的
    public static String JUNKANGUPLOADPHOTO=BASEURL+"2/upload_inslink";
    public static String ACTIVITY=BASEURL+"2/activitys";
    //首页(说明没有登录的)
    public static String MAINNOLOGIN = BASEURL+"2/dashboard/";
    //图片 URL
    //医生头像
    public static  String DOCTORIMAGEBASEURL=BASEURL+"/i/avatars/";
    /*guangao */
    public static  String IMAGEBASEURL=BASEURL+"/i/adverts/";
    /**
     * CONSULTDISPLAYIMAGE is a folder prefix ending in "/". A caller appends a file name, so
     * CONSULTDISPLAYIMAGE + "a.jpg" ends in "/i/reward_helps/a.jpg".
     */
    public static  String CONSULTDISPLAYIMAGE=BASEURL+"/i/reward_helps/";
    //首页诊疗图片
    public static  String DOCIMAGEBASEURL=BASEURL+"/i/docs/thumbs1/";
    //首页诊疗图片
    public static  String DIAPLAYIMAGEBASEURL=BASEURL+"/i/docs/";
    //商城图片
    public static  String SHOPIMAGEBASEURL=BASEURL+"/i/goods/";
    //选择医生
    public static  String RECOMMENDDOCTORURL=BASEURL+"/2/change_doctor_in_dashboard";
    //健康贴士图片
    public static  String TIPIMAGEBASEURL=BASEURL+"/i/knowledges/thumbs2/";



    /**
     * FINDCLINICS, FINDHOSPITALS and FINDDOCTOR all end in show.json. FINDDOCTOR is the same
     * "2/doctors" route as DOCTORS with that suffix added.
     */
    public static String FINDCLINICS=BASEURL+"2/clinics/show.json";

    public static String FINDHOSPITALS=BASEURL+"2/hospitals/show.json";

    public static String FINDDOCTOR=BASEURL+"2/doctors/show.json";

    public static String ONEKEYCONSULT=BASEURL+"2/onekeyconsult";
    /**
     * KANGKANG and SUGERNURSE share the "setSelfcheckingdata_uid" route and differ only in the tab
     * value, 100 versus 200. Those values are literal parts of the path and are sent as written.
     */
    public static String KANGKANG=BASEURL+"2/setSelfcheckingdata_uid/tab:100";
    public static String SUGERNURSE=BASEURL+"2/setSelfcheckingdata_uid/tab:200";

    /**
     * UPLOADTEMP and UPLOADCONSULTATION are plain upload routes with no tab segment.
     */
    public static String UPLOADTEMP = BASEURL+"2/upload_temp";
    public static String UPLOADCONSULTATION = BASEURL+"2/upload_cosultation";
    //上传会员头像
    public static String UPLOADMEMBERAVATER = BASEURL+"2/upload_member_avater";
    /**
     * UPLOADACATAR uses "upload_avatar", a different route from UPLOADMEMBERAVATER's
     * "upload_member_avater". The two are not interchangeable.
     */
    public static String UPLOADACATAR = BASEURL+"2/upload_avatar";


    /**
     * RRPLYAUDIO targets "reply_audio". Asking a question goes to "upload_audio" through
     * ASKDOCTOR, and a follow-up question goes to "ask_reply" through ASKREPLY.
     */
    public static String RRPLYAUDIO = BASEURL+"2/reply_audio";
    //咨询提问
    public static String ASKDOCTOR = BASEURL+"2/upload_audio";
    //再次提问
    public static String ASKREPLY = BASEURL+"2/ask_reply";

    //消息盒子数量
    public static String MESSAGE = BASEURL+"2/message";
    /**
     * MINECONPON ("mycoupons"), CONPON ("myreceivecoupons") and XIAOFEI ("mycoupon", singular) are
     * three distinct routes. MYCOUPONS later adds a fourth, "my_coupons".
     */
    public static String MINECONPON = BASEURL+"2/mycoupons";
    public static String CONPON = BASEURL+"2/myreceivecoupons";
    public static String XIAOFEI = BASEURL+"2/mycoupon";
    /**
     * MESSAGELIST is the "tab:asks" action on the "api_asks" route. The same route also serves
     * ASKAUDIO, APPTYPES, READ and the delete and read-all entries, each picked by its own tab.
     */
    public static String MESSAGELIST = BASEURL+"2/api_asks/tab:asks";
    //消息盒子详情类表
    public static String MESSAGELISTDISPLAY=BASEURL+"2/messageconsultdisplay";
    //获取医生状态
    public static String GETDOCTORSTATE=BASEURL+"2/api_getdocstatus";
    //修改医生状态
    public static String UPDATEDOCTORSTATE=BASEURL+"2/api_updatedocstatus";
    //领取优惠卷
    public static String RECEIVECOUPON=BASEURL+"2/receivecoupon";




    /**
     * From here down to PAYMENT, entries append a path that begins with "/2/" instead of "2/". How
     * the join looks therefore depends on whether MAIN_URL ends in a slash. LGOINOUT in this block
     * is the exception.
     */
    public static  String CLINICSDISPLAY= BASEURL+"/2/clinic/show.json";//诊室列表详情
    public static  String DOCTORINFO= BASEURL+"/2/doctor/show.json";//医生主页
    public static  String ARTICLES= BASEURL+"/2/doctor/articles/show.json";//医生健康贴士(文章列表)
    public static  String DOCTORCONSULT= BASEURL+"/2/doctor/consults/show.json";//医生回答问题列表
    /**
     * DOCTORCONSULTDISPLAY and the other doctor entries here nest under "/2/doctor/". DOCTORINFO
     * is the bare "/2/doctor/show.json".
     */
    public static  String DOCTORCONSULTDISPLAY= BASEURL+"/2/doctor/helpdetail/show.json";//回答问题详情
    public static  String SIGNINGMEMBER= BASEURL+"/2/doctor/members/show.json";//签约用户列表
    public static  String CLINICARTICLES= BASEURL+"/2/clinic_articles/show.json";//科室主页===健康贴士
    public static  String SIGNINGDOCTOR= BASEURL+"/2/clinic/doctors/show.json";//科室主页===签约医生
    public static  String DEPARTMENTTYPE= BASEURL+"/2/doctor_department_list/show.json";//科室的类型
    public static  String CONSULTLIST= BASEURL+"/2/asks/show.json";//咨询列表
    public static  String CONSULTDISPLAY= BASEURL+"/2/ask/show.json";//问答详情
    /**
     * GOODSORDER fixes both "tab:goods" and "act:all" inside the path. ORDERLIST below is the same
     * "settings_orders" route without those segments, leaving the choice to the caller.
     */
    public static  String GOODSORDER= BASEURL+"/2/settings_orders/tab:goods/act:all/show.json";//商城订单
    /**
     * FALLOWDOCTOR, ACCEPTANSWER and FALLOWCLINIC have no show.json suffix, unlike the read
     * entries around them.
     */
    public static  String FALLOWDOCTOR= BASEURL+"/2/users_followed";//关注医生
    public static  String ACCEPTANSWER= BASEURL+"/2/reply_id_set";//采纳医生回答
    public static  String FALLOWCLINIC= BASEURL+"/2/clinic_favorite";//关注科室
    public static  String KNOWLEDGE= BASEURL+"/2/healthnews_list/show.json";//健康知识列表
    public static  String CLINICCONSULT= BASEURL+"/2/clinic_consults/show.json";//科室主页===科室咨询
    public static  String KNOWLEDGEDISPLAY= BASEURL+"/2/healthnews_detail/show.json";//健康知识详情
    public static  String PUBLISHCONSULT= BASEURL+"/2/doctor_helpsask";//发布医生有偿咨询的问题
    public static  String PUBLISHCONSULTALL= BASEURL+"/2/asks_helpask";//发布大家有偿咨询的问题
    public static  String PUBLISHCLINICCONSULTALL= BASEURL+"/2/clinic_helpask";//发布科室有偿咨询的问题
    public static  String ARCHIVESLIST= BASEURL+"/2/settings_docs";//我的档案列表
    public static  String ARCHIVESDISPLAYLIST= BASEURL+"/2/settings_doc";//我的档案详情列表
    /**
     * BLOODSUGAR and SETTING share the "settings_examinationreply" route. SETTING adds show.json,
     * and BLOODLIST is a separate "settings_healthrecords" route.
     */
    public static  String BLOODLIST= BASEURL+"/2/settings_healthrecords/show.json";//血糖列表
    public static  String BLOODSUGAR= BASEURL+"/2/settings_examinationreply";//血糖回复单
    public static  String SETTING= BASEURL+"/2/settings_examinationreply/show.json";//显示血糖接口
    public static  String SIGNMEMBER= BASEURL+"/2/settings_mycontracters";//签约用户
    public static  String ZUIASK= BASEURL+"/2/consults_ask_answer";//随便问问
    public static  String CLINICASK= BASEURL+"/2/clinic_ask_answer";//科室问诊
    public static  String MENBERASK= BASEURL+"/2/memberAsk_doctorAnswer";//用户咨询医生问答
    /**
     * LGOINOUT joins with "2/logout", without the leading slash used by the rest of this block.
     */
    public static  String LGOINOUT= BASEURL+"2/logout";//退出登陆
    public static  String CLINICCONSULTDISPLAY= BASEURL+"/2/clinic_consults_detail";//科室的话题的详情
    public static  String MESSAGEBOX=BASEURL+"/2/settings_inboxes";
    public static  String EDITUSERINFO=BASEURL+"/2/settings_profile";
    /**
     * BASEAUDIO is a folder prefix ending in "/" under "/i/attachments/1/". Callers append the
     * audio file name.
     */
    public static  String BASEAUDIO= BASEURL+"/i/attachments/1/";//咨询和回答的声音需要单独处理
    /**
     * UPDATE names the same "versionNumber" route as VERSION, but with a leading slash. UPGRADE
     * later uses a separate "versionnew" route.
     */
    public static  String UPDATE= BASEURL+"/2/versionNumber";//版本更新
    public static  String ORDERLIST= BASEURL+"/2/settings_orders";//订单详情列表
    /**
     * UNIONPAY and PAY both name the "pay" route. PAYMENT and PAYCODE are separate routes.
     */
    public static  String UNIONPAY= BASEURL+"/2/pay";//银联支付
    public static  String ARRANGEMENT= BASEURL+"/2/settings_doctoruploaddocs";//签约期间我的安排
    /**
     * MYRECEIVECOUPONS is the "coupons_piazza" route and GETRECEIVECOUPON is "coupons_rob". Each
     * has a matching "_look" route further down.
     */
    public static  String MYRECEIVECOUPONS= BASEURL+"/2/coupons_piazza";//抢卷列表
    public static  String GETRECEIVECOUPON= BASEURL+"/2/coupons_rob";//抢卷列表
    public static  String PAYMENT= BASEURL+"/2/payment";//支付的URL
    //我的优惠卷列表
    public static  String MYCOUPONS= BASEURL+"2/my_coupons";
    //新的聊天列表
    public static String CHATLIST = BASEURL+"2/asksnew/tab:asks";
    //新加语音提问
    public static String ASKAUDIO = BASEURL+"2/api_asks/tab:audio";
    //vip用户二维码查看会员信息
    public static String QRCODEMEMBERINFO = BASEURL+"2/clinic_feedbacks.json";
    //标记领取优惠卷已经查看
    public static String COUPONS_ROB_LOOK = BASEURL+"2/coupons_rob_look";
    /**
     * COUPONS_PIAZZA_LOOK is the "coupons_piazza" route name with "_look" appended, pairing it
     * with MYRECEIVECOUPONS. COUPONS_ROB_LOOK does the same for "coupons_rob".
     */
    public static String COUPONS_PIAZZA_LOOK = BASEURL+"2/coupons_piazza_look";
    /**
     * APPTYPES and READ are further tab actions on "api_asks", alongside MESSAGELIST and ASKAUDIO.
     */
    public static String APPTYPES = BASEURL+"2/api_asks/tab:apptypes";
    public static String READ = BASEURL+"2/api_asks/tab:read";


    public static String PAYCODE = BASEURL+"2/pay_code";
    //我的诊治计划
    public static String PROCESSUS_LOOK = BASEURL+"2/processus_look";
    /**
     * PROCESSUS and PROCESSUS_LOOK form a pair, the plain route and its "_look" variant.
     */
    public static String PROCESSUS = BASEURL+"2/processus";
    //新版本统计
    public static String USERS_ACTION_STATISTICS = BASEURL+"2/users_action_statistics";

    /**
     * GETCODENEW is a third get-code route, "getcodenew". It keeps the same "tab:mobile/show.json"
     * tail as GETCODE.
     */
    public static String GETCODENEW = BASEURL+"2/getcodenew/tab:mobile/show.json";
    //在线签约搜索身份证
    public static String ONLINESSIGN = BASEURL+"2/onlinesign/tab:search";
    //扶贫家庭签约搜索身份证是否存在
    public static String FAMILYSEARCH = BASEURL+"2/onlinefamiliessearch";

    //扶贫家庭签约修改基础信息
    public static String FAMILYMEMBERMODIFY = BASEURL+"2/onlinefamiliesupdate/tab:fupuserdata";
    /**
     * FAMILYMEMBERMODIFY2 keeps the same "tab:fupuserdata" action as FAMILYMEMBERMODIFY. Only the
     * route name gains a trailing "2".
     */
    public static String FAMILYMEMBERMODIFY2 = BASEURL+"2/onlinefamiliesupdate2/tab:fupuserdata";

    //扶贫家庭签约添加成员信息
    public static String ADDFAMILYMEMBER = BASEURL+"2/onlinefamiliessign/tab:fsignup";
    /**
     * ADDFAMILYMEMBER2 follows the same pattern as FAMILYMEMBERMODIFY2. The "onlinefamiliessign2"
     * route also serves GETFAMILYPACAGE and GETSYMPTOM.
     */
    public static String ADDFAMILYMEMBER2 = BASEURL+"2/onlinefamiliessign2/tab:fsignup";
    //扶贫家庭签约删除成员信息
    public static String DELETEFAMILYMEMBER = BASEURL+"2/onlinefamiliessign/tab:delfamily";
    //通过扫二维码 通过医生的手机号 身份证号码扶贫家庭签约和普通在线签约update 基础信息
    public static String UPLOADSIGNTURE = BASEURL+"2/onlinefamiliessign/tab:uploadsignture";
    //获取在线签约的套餐
    public static String GETPACAGE = BASEURL+"2/onlinesign/tab:getpackage";


    /**
     * GETFAMILYPACAGE and GETPACAGE both use "tab:getpackage" but on different routes:
     * "onlinefamiliessign2" versus "onlinesign".
     */
    public static String GETFAMILYPACAGE = BASEURL+"2/onlinefamiliessign2/tab:getpackage";
    //获取套餐省和服务范围
    public static String GETRELATION = BASEURL+"2/onlinefamiliessign/tab:getrelation";
    //在线签约提交订单
    public static String SIGNCONTRACT = BASEURL+"2/onlinesign.json/tab:dosign";
    //在线签约提交订单至线下处理
    public static String SIGNCONTRACTOMLINE = BASEURL+"2/onlinesign/tab:onlineservice";
    //在线签约查看签约结果
    public static String SEEONLINESIGN = BASEURL+"2/onlinesign_re/tab:complete";
    //在线签约设置默认套餐
    public static String SETONLINESIGN = BASEURL+"2/onlinesign_re/tab:set";
    //查看协议内容
    public static String CONTRACTDISPLAY = BASEURL+"2/onlinesign_re/tab:agreement_view";
    /**
     * ACTIVATE is another action on the "onlinesign" route, beside GETPACAGE, CANCELORDER and
     * ONLINESSIGN. The tab value alone selects it.
     */
    public static String ACTIVATE = BASEURL+"2/onlinesign/tab:jihuo";
    //取消订单
    public static String CANCELORDER = BASEURL+"2/onlinesign/tab:cancelorder";

    //查看在线签约历史记录
    public static String ORDERCONTRACTDISPLAY = BASEURL+"2/onlinesign_re/tab:contract";


    //----------------------------------------管家部分------------------------------------
    //医生看到的所有签约会员
    public static String GETALLMEMBER = BASEURL+"2/mycontracters.json/tab:all";
    //医生查看已经签约统计
    public static String SIGNSTATISTICS = BASEURL+"2/mycontracters.json/tab:usernum";
    //查看会员的套餐服务列表
    public static String MEMBERCONTRACTERSORDERLIST = BASEURL+"2/mycontracters.json/tab:getservices";
    //管家端查看会员的具体信息情况
    public static String MEMBERSPACE = BASEURL+"2/mycontracters.json/tab:usermenu";


    //-------------------------------------------------地区获取
    public static String GETPROVINCE = BASEURL+"2/get_region.json";
    /**
     * Both score-return entries use the "active_score_return" route. They differ only in tab,
     * home_scorereturn versus coupons_scorereturn.
     */
    public static String GET_SROCE_FOR_HOME_URL = BASEURL+"2/active_score_return/tab:home_scorereturn";
    public static String GET_SROCE_FOR_KAQUAN_URL = BASEURL+"2/active_score_return/tab:coupons_scorereturn";
    public static String GET_ASSOCIATE_STATISTICS_URL = BASEURL+"2/app_statistics/tab:search";
    //    去服务局看是否开通
    public static String TO_DOCTOR = BASEURL+"2/lcip_doctor_api/tab:family_doctor";
    //首页是否开通药房
    public static String IS_OPEN_PHARMACY = BASEURL+"2/lcip_home_api/tab:home";
    //药房轮播图
    public static String GET_PHARMACH_BANNER = BASEURL+"2/api_shop_notice";
    /**
     * Many pharmacy entries share the "lcips_api" route and differ only in tab, including barcode,
     * keytodrugs, typelist, addcar, carsnum and searchtop.
     */
    public static String GET_MEDICINE_BY_BARCODE_URL = BASEURL+"2/lcips_api/tab:barcode";
    /**
     * There are three keyword lookups on this route, picked by tab:keytodrugs, tab:searchbykey and
     * tab:getdrugs. Each is a separate server action.
     */
    public static String GET_MEDICINE_BY_KEYWORDS_URL = BASEURL+"2/lcips_api/tab:keytodrugs";
    //获取药品的某一类的列表
    public static String GET_TYPE_LIST_URL = BASEURL+"2/lcips_api/tab:typelist";
    //药品加入购物车
    public static String ADD_SHOP_CAR = BASEURL+"2/lcips_api/tab:addcar";
//    获取售后的数量
    public static String GET_REFUND_NUM = BASEURL+"2/api_order_refund_applies";
    /**
     * GET_SHOP_CAR_NUM counts the cart through "lcips_api" with tab:carsnum. SHOPCARTNUM further
     * down counts through the "goodsstore" route instead.
     */
    public static String GET_SHOP_CAR_NUM = BASEURL+"2/lcips_api/tab:carsnum";
    //     *搜索框
//    *热门查询 查询记录
    public static String SEARCH_PHARMACY_TOP = BASEURL+"2/lcips_api/tab:searchtop";
    public static String SEARCH_PHARMACY_BY_KEYWORD = BASEURL+"2/lcips_api/tab:searchbykey";
    /**
     * GET_NEW_MEDICINE and SEND_JSON_SEMANTIC differ only in the tab value, jsontodrugs versus
     * jsontodrugs_new.
     */
    public static String GET_NEW_MEDICINE = BASEURL+"2/lcips_api/tab:jsontodrugs";

    public static String SEND_JSON_SEMANTIC = BASEURL+"2/lcips_api/tab:jsontodrugs_new";
    /**
     * These three fields are final, but BASEURL is not a constant variable. They are therefore not
     * compile-time constants, and other classes read their values at run time.
     */
    public static final String IS_SHOW_DOT_URL = BASEURL+"2/my_coupons_look";
    public static final String PHARMACY_ACTIVITY = BASEURL+"2/lcip_activity_api/tab:activity";
    public static final String PHARMACY_MEDICINE_STOCK = BASEURL+"2/lcip_activity_api/tab:good_num";

    //新的mess
    public static String CHATNEW=BASEURL+"2/lcim_messages/tab:new";
    /**
     * CHATROOM uploads files through "lcim_uploadfile". The chat entries below are tabs of the
     * "lcim_messages" route.
     */
    public static String CHATROOM=BASEURL+"2/lcim_uploadfile";
    /**
     * CHATHISTORY and GETCHATHISTORY both use "tab:lists". GETCHATHISTORY goes through
     * "lcim_messages.json" rather than "lcim_messages".
     */
    public static String CHATHISTORY=BASEURL+"2/lcim_messages/tab:lists";//聊天记录
    public static String CHATSESSION=BASEURL+"2/lcim_messages/tab:sessions";//聊天（未打开）
    public static String GROUPLIST=BASEURL+"2/lcim_messages/tab:groups";//打开群聊
    public static String GROUPMEMBERLIST=BASEURL+"2/lcim_messages/tab:groupusers";//群人员列表
    /**
     * NO_MEDICINE_LOG is the "tab:messagelog" action on the same "lcips_api" route as the other
     * pharmacy calls.
     */
    public static String NO_MEDICINE_LOG = BASEURL+"2/lcips_api/tab:messagelog";
    //消息设置
    public static String SETRECEIVE =BASEURL+"2/lcim_messages/tab:setreceive";
    public static String GET_MEDICINE_BY_KEYWORDS_URL_BY_BT = BASEURL+"2/lcips_api/tab:getdrugs";
//故事空间
    public static String DOCTORSPACE = BASEURL+"2/get_thirdparty_url";
    //增加获取消息接口(新ch) 聊天记录
    public static String GETCHATHISTORY = BASEURL+"2/lcim_messages.json/tab:lists";
    public static String DISCOVERY = BASEURL+"2/discovery";
    /**
     * The entries from here through UPDATE_MEMBER_USER are tabs of "lcfs_api3". They cover getting
     * a relation map, sending a code and checking by code, question, mobile or type.
     */
    public static String GET_RELATION_SHIP = BASEURL + "2/lcfs_api3/tab:getrelationmap";
    public static String SEND_DOCTOR_CODE = BASEURL + "2/lcfs_api3/tab:checksenddoccode";
    public static String CHECK_DOCTOR_TYPE = BASEURL + "2/lcfs_api3/tab:checkbydoccode";
    public static String CHECK_QUESTION_TYPE = BASEURL + "2/lcfs_api3/tab:checkbyques";
    public static String CHECK_PHONE_TYPE = BASEURL + "2/lcfs_api3/tab:checkbymobile";
    public static String CHECK_VERIFICATION_TYPE = BASEURL + "2/lcfs_api3/tab:checktype";
    public static String UPDATE_MEMBER_USER = BASEURL + "2/lcfs_api3/tab:updateuser";

    //    获取家庭空间信息
    public static String GET_SPACE_INFO = BASEURL + "2/lcfs_api3/tab:genealogynew";
    //    是否创建过家庭空间
    public static String HAS_FAMILY_SPACE = BASEURL + "2/lcfs_api2/tab:hascreate";
    //    创建家庭空间
    public static String CREATE_FAMILY_SPACE = BASEURL + "2/lcfs_api2/tab:create";
//    家庭空间成员搜索
    public static String SEARCH_FAMILY_MEMBER=BASEURL+"2/lcfs_api3/tab:searchuser/version:20200324";
    //    邀请加入
    public static String SEND_INVITE = BASEURL+"2/lcfs_api3/tab:createinvite";
    //    家庭医生是否邀请
    public static String CHECK_FAMILY_DOCTOR = BASEURL+"2/family_has_invited";
    //踢出家庭
    public static String DELETE_FAMILY_MEMBER = BASEURL+"2/lcfs_api3/tab:rmuser";
    //获取家庭空间详细信息
    public static String GET_FAMILY_SPACE_INFO = BASEURL+"2/lcfs_api2/tab:spaceinfo";
    //查看医生成员详细信息
    public static String GET_MEMBER_INFO = BASEURL+"2/lcfs_api3/tab:familyuserinfo";
    //第一添加医生
    public static String ADD_FAMILY_MEMBER = BASEURL+"2/lcfs_api3/tab:createuser";
    //    同意加入家庭空间
    public static String AGREE_INVITE = BASEURL+"2/lcfs_api3/tab:agree";

    // 获取未读
    public static String GET_NEED_FAMILY_SPACE =BASEURL+"2/lcfs_api3/tab:needtoagree";
    /**
     * READ_TO_ISREAD uses "tab:cancel" on "lcfs_api3", the same route as GET_NEED_FAMILY_SPACE's
     * "tab:needtoagree" just above.
     */
    public static String READ_TO_ISREAD = BASEURL+"2/lcfs_api3/tab:cancel";
/**
 * GET_HEALTH_VALUE_DETIAL and GET_MEMBER_RIGHTS are built separately but hold the same path,
 * "2/member_rights". GET_MEMBER_DETIALS is the separate "member_rights_details" route.
 */
public static String GET_HEALTH_VALUE_DETIAL = BASEURL+"2/member_rights";
    //开始抽奖
    public static String START_DRAW = BASEURL+"2/members_lucky_circle";
    //    健康值明细
    public static String GET_HEALTH_INFO = BASEURL+"2/members_growup";
    //会员等级
    public static String GET_MEMBER_RIGHTS = BASEURL+"2/member_rights";
    public static String GET_MEMBER_DETIALS = BASEURL+"2/member_rights_details";
    /**
     * The profile entries here are tabs of "settings_profile_new", such as basics, fullname_edit,
     * basics_edit and set_myconceal.
     */
    public static String USER_BASE_INFO = BASEURL+"2/settings_profile_new/tab:basics";
    public static String UP_DATA_USER_NAME = BASEURL+"2/settings_profile_new/tab:fullname_edit";
    //个人资料更新
    public static String UP_DATA_USER_INFO = BASEURL+"2/settings_profile_new/tab:basics_edit";
    //    家庭隐私保护开关
    public static String UP_DATA_PROTOCOL_IS_OPEN = BASEURL+"2/settings_profile_new/tab:set_myconceal";
    /**
     * UP_DATA_PHONE and CHECK_MOBILE join with a leading "/2/", unlike the neighbouring profile
     * entries that use "2/".
     */
    public static String UP_DATA_PHONE = BASEURL+"/2/settings_profile_new/tab:mobile_edit_v2";
    //    检查手机号是否被占用
    public static String CHECK_MOBILE = BASEURL+"/2/settings_profile_mobile/tab:check";
    //    修改邮箱号
    public static String UP_DATA_EMAIL = BASEURL+"2/settings_profile_new/tab:email_edit";
    //获取用户是否设置过密码
    public static String GET_PWD_STATUE = BASEURL+"2/settings_profile_new/tab:get_pass_status";
    //修改密码
    public static String UP_DATA_PWD = BASEURL+"2/settings_profile_new/tab:set_password";
    //    收货地址
    public static String RECEIVER_ADDRESS = BASEURL+"2/deliver_address";

    //   更新版本号
    public static String UPGRADE = BASEURL +"2/versionnew";

    // 获取医院信息
    public static String GETHOSPITAL = BASEURL + "2/settings/registerapply/member/tab:get_hospital";
    // 获取科室信息
    public static String GETDEPARTMENT = BASEURL + "2/settings/registerapply/member/tab:get_department";
    // 获取个科室医生列表
    public static String GETDEPARTMENTDOCTORLIST = BASEURL + "2/settings/registerapply/member/tab:get_doctor_list";
    // 预约列表
    public static String GETAPPLYLIST = BASEURL + "2/settings/registerapply/member/tab:get_apply_list";
    // 取消预约
    public static String CANCELREGISTER = BASEURL + "2/settings/registerapply/member/tab:cancel_register";
    // 获取医生详情
    public static String GETDOCTORDETAIL = BASEURL + "2/settings/registerapply.json/member/tab:get_doctor_detail";
    /**
     * GETFAMILYMEMBERLIST uses "settings/registerapply/member", like most booking entries.
     * GETDOCTORDETAIL above inserts ".json" after "registerapply".
     */
    public static String GETFAMILYMEMBERLIST = BASEURL + "2/settings/registerapply/member/tab:get_family";
    //  预约参数：
    public static String CREATE = BASEURL + "2/settings/registerapply/member/tab:create";
    //  个人创建
    public static String MEDICALINSURANCEPRIVATE = BASEURL + "2/settings/registerapply/member/tab:medical_insurance_private";
    //  获取签到码
    public static String CHECKIN = BASEURL + "2/settings/registerapply/member/tab:check_in";
    //获取实名认证链接：
    public static String REAKNAME = BASEURL + "2/realname";
    //个人商家：
    public static String PROFILEBUSINESS = BASEURL + "2/settings_profile_business/tab:basics";
    //    头条列表
    public static String HEAD_LINE = BASEURL + "2/headlines_list/pg:";

    /**
     * DELETEMESSAGEBYID, DELETEMESSAGEALL and READALLMESSAGE are the del, deluid and readuid tabs
     * of "api_asks".
     */
    public static String DELETEMESSAGEBYID = BASEURL+"2/api_asks/tab:del";
    //删除全部消息
    public static String DELETEMESSAGEALL = BASEURL+"2/api_asks/tab:deluid";
    //全部已读
    public static String READALLMESSAGE = BASEURL+"2/api_asks/tab:readuid";
    //补充个人资料会员标签
    public static String ONLINESUPPLEMENT = BASEURL + "2/online_supplement/tab:supplement";
    //设置隐私
    public static String SETAUTH = BASEURL + "2/lcfs_api3/tab:setauth";
    /**
     * GETAUTH pairs with SETAUTH on "lcfs_api3". GETMYSPACES moves to "lcfs_api2", the route that
     * also serves HAS_FAMILY_SPACE and CREATE_FAMILY_SPACE.
     */
    public static String GETAUTH = BASEURL + "2/lcfs_api3/tab:getauth";
    public static String GETMYSPACES = BASEURL + "2/lcfs_api2/tab:myfspaces";
    //获取签到审核详情
    public static String GETAPPLYDETAIL = BASEURL + "2/settings/registerapply/member/tab:get_apply_detail";
    //  上传转诊单
    public static final String UPLOAD_TRANS_DOC = BASEURL + "settings/transferclient/tab:uploaddoc";
    //获取症状列表
    public static String GETSYMPTOM = BASEURL+"2/onlinefamiliessign2/tab:get_crowd_arr";
    //获取购物车中的商品
    public static String GETCARTGIDS = BASEURL+"2/lcips_api/tab:getcartgids";
    //获取供应商反馈列表
    public static String FEEDBACKLIST = BASEURL+"2/lcfeedback_api/tab:feedbacklist";
    // 供应商快捷反馈
    public static String DOFEEDBACK = BASEURL+"2/lcfeedback_api/tab:dofeedback";
    // 供应商轮询处理
    public static String FEEDBACK = BASEURL+"2/lcfeedback_api/tab:feedback";
    /**
     * CHECKDOCTOR has no "2/" segment and ends in "/", so the caller appends the rest of the path.
     * FULLNAME below reaches the same resource name under "2/family_addmember".
     */
    public static String CHECKDOCTOR = BASEURL+"family_addmember/";
    //在线签约推送
    public static String SAVESIGN = BASEURL+"2/doctor_service/tab:savesign";
    /**
     * REGISTER_APPLY uses "settings_registerapply", with an underscore. The booking entries above
     * use "settings/registerapply" with a slash.
     */
    public static String REGISTER_APPLY= BASEURL+"2/settings_registerapply/member/tab:get_homecare_status";
    //时钟同步
    public static String GETTIME = BASEURL + "2/tab:gettime/api_doctors_info";
    //接口合并
    public static String GETTIPS = BASEURL + "2/merge";
    //获取独立版本次数接口
    public static String HOME_VERSION = BASEURL + "2/home_version";
//    获取折扣价格
    public static String DISCOUNT_PRICE = BASEURL + "2/settings/registerapply.json/tab:get_discount_price";

//    提交用户年龄、性别

    public static String FULLNAME = BASEURL + "2/family_addmember/tab:fullname";
    //询问完之后跳转首页接口
    public static String ASKHOME = BASEURL + "2/asks_home";

    public static String ADDFAMILYUSER= BASEURL + "2/power_addfamilyuser";

    //通过身份证重置密码
    public static String OVERWRITEPWDIDCARD = BASEURL + "zalvevo/device/users/api/v1.0/OverwritePwdByIDCard";
    //个人注销接口
    public static String DELETEACCOUNT = BASEURL + "zalvevo/device/users/api/v1.0/delete";
//    个人隐私
    public static String PRIVACYPOLICY = BASEURL + "zalvevo/device/login/api/v1.0/privacyPolicy";
//行程保存
    public static String RECORDPOSITION = BASEURL + "2/record_position/tab:save/from:ajax";
    /**
     * DOCTORVISIT is the "tab:get_list" action of "family_set_doctor_visit". SETALLWITCH and
     * SETSINFLEWITCH are its set_all and set_one actions.
     */
    public static String DOCTORVISIT = BASEURL + "2/family_set_doctor_visit/tab:get_list";
//  全部授权
    public static String SETALLWITCH = BASEURL + "2/family_set_doctor_visit/tab:set_all";
//单个授权
    public static String SETSINFLEWITCH = BASEURL + "2/family_set_doctor_visit/tab:set_one";

//  新商城
    public static String NEWMALL = BASEURL + "2/goodsstore";
//    商城 定时器数据
    public static String COUNTDOWN = BASEURL + "2/goodsstore/tab:countdown";
//    猜你喜欢列表
    public static String GUESSLIKE = BASEURL + "2/goodsstore/tab:guesslike";
 //商城购物车数据总数量
    public static String SHOPCARTNUM = BASEURL + "2/goodsstore/tab:cart";
//    机器人盒子绑定
    public static String ROBOTBAND = BASEURL + "2/api_upload_data/tab:robot";

//获取系统消息
    public static String HEADLINESLIST = BASEURL + "2/headlines_list/tab:list";
//获取头条列表
    public static String HEADLINESLISTCOLUMNS = BASEURL + "2/headlines_list/tab:columns";
    /**
     * GETGROUPOWNER is another tab on "lcim_messages", next to new, lists, sessions, groups,
     * groupusers and withusermsg.
     */
    public static String GETGROUPOWNER = BASEURL + "2/lcim_messages/tab:getgroupowner";
//获取医生首页置顶
    public static String DOCTORSETTOP = BASEURL + "doctor_team/tab:check/doctor_id:";
//用户的菜单的保存
    public static String MENUSAVE = BASEURL + "2/member_menu_custom/tab:save";
//获取用户信息
    public static String GETUSERINFO = BASEURL + "zalvevo/device/common/api/v1.0/getUserInfo";
    //    获取设置好的昵称
    public static String GETNICKNAME = BASEURL + "2/lcim_groupusers/tab:getnickname";
//     获取荣云token
    public static String GETRONGYUNTOKEN = BASEURL + "zalvevo/device/common/api/v1.0/getRongCloudToken";
//          uid编码
    public static String GETUSERIDENCODE = BASEURL + "zalvevo/device/common/api/v1.0/uidEncode";
//    设置好的昵称
    public static String SETNICKNACK = BASEURL + "2/lcim_groupusers/tab:setnickname";
//    是否显示昵称
    public static String SETNICKNACKSHOW = BASEURL + "2/lcim_groupusers/tab:setnicknameshow";
    /**
     * The three group-notice entries share "lcim_groupnoticenew" and differ only in tab: list,
     * settodo and gettodonotice.
     */
    public static String GROUPNOTICELIST = BASEURL + "2/lcim_groupnoticenew/tab:list";
    public static String GROUPTODONOTICETODO = BASEURL + "2/lcim_groupnoticenew/tab:settodo";
    public static String GROUPTODONOTICE = BASEURL + "2/lcim_groupnoticenew/tab:gettodonotice";
    /**
     * WITHUSERMSG and SHIELDIDS sit on different routes, "lcim_messages" and "lcim_groupmanage".
     * BOOTING is a bare route with no tab.
     */
    public static String WITHUSERMSG = BASEURL + "2/lcim_messages/tab:withusermsg";
    public static String SHIELDIDS = BASEURL + "2/lcim_groupmanage/tab:shieldids";
    public static String BOOTING= BASEURL + "2/booting";
    //                 随访告知书
    public static String NETINFORMED = BASEURL + "2/lcim_netinformed/tab:getinfo";
    //                 随访告知书
    public static String NETINFORMEDAGREE = BASEURL + "2/lcim_netinformed/tab:agree";
    //    修改简单密码
    public static String CHANGESIMPLEPASSWORD = BASEURL + "zalvevo/device/doctor/api/v1.0/changeSimplePassword";
    //    人脸登录
    public static String FACELOGIN1 = BASEURL + "zalvevo/device/login/api/v1.0/faceLogin1";
    //    人脸登录
    public static String FACELOGIN2 = BASEURL + "zalvevo/device/login/api/v1.0/faceLogin2";
    //判断输入密码是不是简单密码
    public static String HASSEC = BASEURL + "2/user_secpwd/tab:hassec";
    /**
     * HOMEOWERINFO and ISHAVEFAMILYSPACE are tabs of "family_space", a route separate from
     * "lcfs_api2" and "lcfs_api3".
     */
    public static String HOMEOWERINFO = BASEURL + "2/family_space/tab:homeownerInfo";
    public static String ISHAVEFAMILYSPACE = BASEURL + "2/family_space/tab:hasFamily";
    /**
     * LEAVEMEETING is the "tab:closeyy" action on the "tv_lcimvideo" route.
     */
    public static String LEAVEMEETING = BASEURL + "2/tv_lcimvideo/tab:closeyy";

    //百度推送
    public static String BAIDUPUSHPUSH = BASEURL + "2/baidupush/tab:save";

    /**
     * The body-fat scale entries share "bodyFatScale" with tabs index, userlist, user and upload.
     * The tab names are case-sensitive path text.
     */
    public static String SECALEINDEX = BASEURL + "2/bodyFatScale/tab:index";
    //获取体重秤列表
    public static String GETBODYFATSECALE = BASEURL + "2/bodyFatScale/tab:userlist";
    /**
     * BODYFATSECALEADDUPDATE is a single "tab:user" route. Whether it adds or updates is not part
     * of the address.
     */
    public static String BODYFATSECALEADDUPDATE = BASEURL + "2/bodyFatScale/tab:user";
//    体重称数据上传接口
    public static String BODYFATSECALEUPLOAD = BASEURL + "2/bodyFatScale/tab:upload";
    //    开屏广告
    public static String OPENSCREEM = BASEURL + "2/appads/tab:openscreen";
//    首次弹窗广告
    public static String FIRSTPOPUP = BASEURL + "2/appads/tab:popup";

//    有赞 获取有赞cookie
    public static String YOUZHANCOOKIE = BASEURL + "zalvevo/device/common/api/v1.0/getYouzanOpenid";
//    独立页面接口
    public static String NINEGRIDV2 = BASEURL + "2/nine_gridv2";
//    同步有赞地址
    public static String YOUZANSYNCADRESS = BASEURL + "zalvevo/device/common/api/v1.0/sync_address";
    public static String HUAWEILOCATION = BASEURL + "2/firsthuawei";
//获取社区列表
    public static String SESSIONNEW = BASEURL + "2/lcim_messages.json/tab:sessionsnew";
//    获取七牛token
    public static String GETQINIUTOKEN = BASEURL + "2/lcim_uptoqiniu";
//消息点击事件
    public static String CLICK = BASEURL + "2/lcim_cfclick/tab:click";
    //    我的
    public static String MINEV2MENU = BASEURL + "2/api_members_mycenter";

    //中间tips
    public static String MIDDLETIPS = BASEURL + "2/lcim_common/tab:middletips";
//    根据群验证码 查询群的信息
    public static String GROUPBYCODE = BASEURL + "2/lcim_group/tab:groupbycode";
    /**
     * SENDSMSTOCALLEDPARTY is the "tab:sendsms" action on "lcim_shitong". The IM helpers after it
     * use "lcim_common" and "lcim_groupusers".
     */
    public static String SENDSMSTOCALLEDPARTY = BASEURL + "2/lcim_shitong/tab:sendsms";
//    群成员搜索
    public static String GROUPUSERSEARCH =  BASEURL + "2/lcim_common/tab:groupusersearch";
//    组长列表
    public static String MANAGERLIST =  BASEURL + "2/lcim_groupusers/tab:managerlist";
//    根据协议获取用户服务；
    public static String USERCONTRACT =  BASEURL + "2/api_user_contract";
//    是否取消有用协议
    public static String USERCONTRACTCANCEL =  BASEURL + "2/api_user_contract/tab:cancel";
//    同意签约接口（确认函）
    public static String USERCONTRACTSIGNING =  BASEURL + "2/api_user_contract/tab:signing";

//虚拟诊所听筒
    public static String APPNOTICEGET =  BASEURL + "2/lcim_common/tab:appnoticeget";
//开关虚拟诊所
    public static String APPNOTICESET =  BASEURL + "2/lcim_common/tab:appnoticeset";
// 获取用户面包屑信息
    public static String GROUPUSERINFO =  BASEURL + "2/api_im_user/tab:doctor_contract_info";
//    首页菜单
    public static String MEMBERHOMECUSTOM =  BASEURL + "2/member_home_custom";
//    获取签名
    public static String  GETUSERSIG =  BASEURL + "zalvevo/device/common/api/v1.0/getUserSig";
//获取健康数值
    public static String  GETBMILASTONE =  BASEURL + "2/bloodsugarpressuretemperature_backend/api:bmi_last_one";
    //添加健康数值
    public static String  UPLOADWEIGHT =  BASEURL + "2/bloodsugarpressuretemperature_backend/api:bmi_add_for_device_prefill";
    //底部导航
    public static String  FOOTERMENU =  BASEURL + "2/appmember_footer";

}
