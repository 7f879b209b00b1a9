/*
 * Holds the integer result codes of a media SDK as named constants, with zero meaning success and
 * every other value naming one failure. Codes are grouped into decimal bands: 100 to 151 for
 * general and device faults, 200 to 207 for queueing, 240 to 253 for image and face checks, 400 to
 * 428 for login, session and signature faults, 500 to 506 for conferences, 530 to 532 and 640 to
 * 648 for pulling and pushing streams, 600 to 612 for file transfer, 700 to 719 for recording, 750
 * to 764 for certificates, and 800 to 806 for downloads.
 */
package com.garreza.mediasdk;

/**
 * Each constant is a compile-time int that callers compare with == against a returned code; there
 * is no lookup from a number back to a name, so an unlisted value simply matches nothing. Each
 * literal is written in hex with its decimal value in a trailing comment, and the two must agree
 * (0x01ac is 428). Within a band the declaration order does not follow the numbers (409 comes
 * before 404, and 428 before 427), yet every value in the class is distinct. A new code must not
 * reuse a number, and the gaps between bands, such as 254 to 399, hold no codes.
 */
public class VComErrorCode {

    /**
     * 成功
     */
    public static final int VCOM_ERROR_SUCCESS = 0x0000; //0

    /**
     * 未初始化
     */
    public static final int VCOM_ERROR_NOTINIT = 0x0064; //100

    /**
     * 未知错误
     */
    public static final int VCOM_ERROR_UNKNOWED = 0x0065; //101

    /**
     * 内存不足
     */
    public static final int VCOM_ERROR_MEMORYFAIL = 0x0066; //102

    /**
     * 会话无效
     */
    public static final int VCOM_ERROR_SESSIONINVALID = 0x0067; //103

    /**
     * buff太小
     */
    public static final int VCOM_ERROR_BUFFERSMALL = 0x0068; //104

    /**
     * 调用参数错误
     */
    public static final int VCOM_ERROR_INVALIDPARAM = 0x0069; //105

    /**
     * 系统未知错误
     */
    public static final int VCOM_ERROR_SYSTEMERR = 0x006A; //106

    /**
     * 数据不存在
     */
    public static final int VCOM_ERROR_NOTDATA = 0x006B; //107

    /**
     * 模块不存在
     */
    public static final int VCOM_ERROR_MODULENOTEXIST = 0x006C; //108

    /**
     * 设备错误
     */
    public static final int VCOM_ERROR_DEVICEOPERFAIL = 0x006D; //109

    /**
     * 设备已打开
     */
    public static final int VCOM_ERROR_DEVICEISOPENED = 0x006E; //110

    /**
     * 数据打包失败
     */
    public static final int VCOM_ERROR_PACKAGE_FAIL = 0x006F; //111

    /**
     * 没有提供处理句柄
     */
    public static final int VCOM_ERROR_DELIVERHANDER = 0x0070; //112

    /**
     * 任务已经存在
     */
    public static final int VCOM_ERROR_TASKALREADYEXIST = 0x0071; //113

    /**
     * 任务不存在
     */
    public static final int VCOM_ERROR_TASKNONENTITY = 0x0072; //114

    /**
     * 路径未实体化
     */
    public static final int VCOM_ERROR_PATHNONENTITY = 0x0073; //115

    /**
     * 不允许重复绑定会话
     */
    public static final int VCOM_ERROR_NOTALLOWREBINDING = 0x0074; //116

    /**
     * 不允许重复启用媒体
     */
    public static final int VCOM_ERROR_NOTALLOWOPENMULTIPLE = 0x0075; //117

    /**
     * 无法打开媒体设备
     */
    public static final int VCOM_ERROR_CANNOTOPENMEDIA = 0x0076; //118

    /**
     * 不支持的语音参数
     */
    public static final int VCOM_ERROR_NOTSUPPORTEDAUDIOPAR = 0x0077; //119

    /**
     * 不支持的视频参数
     */
    public static final int VCOM_ERROR_NOTSUPPORTEDVIDEOPAR = 0x0078; //120

    /**
     * 视频编码器未启动
     */
    public static final int VCOM_ERROR_NOTOPENVIDEOENCODER= 0x0079; //121

    /**
     * 视频解码器未启动
     */
    public static final int VCOM_ERROR_NOTOPENVIDEODECODER= 0x007A; //122

    /**
     * 音频编码器未启动
     */
    public static final int VCOM_ERROR_NOTOPENAUDIOENCODER= 0x007B; //123

    /**
     * 音频解码器未启动
     */
    public static final int VCOM_ERROR_NOTOPENAUDIODECODER= 0x007C; //124

    /**
     * 未启动相关模块
     */
    public static final int VCOM_ERROR_DEVICEDIDNOTOPEN= 0x007D; //125

    /**
     * 指定路径不可写
     */
    public static final int VCOM_ERROR_NOTWRITEPATH= 0x007E; //126

    /**
     * 无效执行对象
     */
    public static final int VCOM_ERROR_USEROBJECT_INVALID= 0x007F; //127

    /**
     * 加载模块失败
     */
    public static final int VCOM_ERROR_LOADDLLFAIL= 0x0080; //128

    /**
     * 无法执行视频处理
     */
    public static final int VCOM_ERROR_MEDIAPROCESS = 0x0081; //129

    /**
     * 通道不存在
     */
    public static final int VCOM_ERROR_CHANNEL_NOTEXIST = 0x0082; //130

    /**
     * 用户代码不存在
     */
    public static final int VCOM_ERROR_USERCODE_NOTEXIST = 0x0083; //131

    /**
     * 无效包号
     */
    public static final int VCOM_ERROR_INVALID_PACKETNO = 0x0084; // 132

    /**
     * 存在未执行完成的任务
     */
    public static final int VCOM_ERROR_TASKUNFINISHED = 0x0085; // 133

    /**
     * 释放失败
     */
    public static final int VCOM_ERROR_RELEASE = 0x0086; // 134

    /**
     * 操作数据库失败
     */
    public static final int VCOM_ERROR_DBFAIL = 0x0087; // 135

    /**
     * 数据未准备就绪
     */
    public static final int VCOM_ERROR_DATAPREPARE = 0x0088; // 136

    /**
     * 数据已存在
     */
    public static final int VCOM_ERROR_DATAEXIST = 0x0089; // 137

    /**
     * 编码失败（转码）
     */
    public static final int VCOM_ERROR_ENCODEFAIL = 0x008A; // 138

    /**
     * 解码失败
     */
    public static final int VCOM_ERROR_DECODEFAIL = 0x008B; // 139

    /**
     * 视频占线
     */
    public static final int VCOM_ERROR_VIDEOBUSY = 0x008C; // 140

    /**
     * 重复呼叫
     */
    public static final int VCOM_ERROR_REPEATCALL = 0x008D; // 141

    /**
     * 视频呼叫状态
     */
    public static final int VCOM_ERROR_VIDEOCALLSTATUS = 0x008E; // 142

    /**
     * 无效的时间戳
     */
    public static final int VCOM_ERROR_INVALID_TIMESTAMP = 0x008F; // 143

    /**
     * 当前操作无效
     */
    public static final int VCOM_ERROR_INVALID_OPERATION = 0x0090; // 144

    /**
     * 设备权限被拒绝
     */
    public static final int VCOM_ERROR_DEVICEPERMISSIONDENIED = 0x0091; // 145

    /**
     * mq长时间不在线
     */
    public static final int VCOM_ERROR_MQ_OFFLINE = 0x0092; // 146

    /**
     * 渲染权限被拒绝
     */
    public static final int VCOM_ERROR_RENDERPERMISSIONDENIED = 0x0093; // 147

    /**
     * 不支持用户交互
     */
    public static final int VCOM_ERROR_NOUSERINTERACT = 0x0094; // 148

    /**
     * 不支持用户发送媒体
     */
    public static final int VCOM_ERROR_NOTSUPPORTUSERMEDIA = 0x0095; // 149

    /**
     * 不支持显示媒体
     */
    public static final int VCOM_ERROR_NOTSUPPORTDISPLAYMDIA = 0x0096; // 150

    /**
     * 当前连接非HTTP协议
     */
    public static final int VCOM_ERROR_HTTPPROTOCOLUSEMEDIA = 0x0097; // 151

    /**
     * 签名校验失败
     */
    public static final int VCOM_ERROR_CERTIFY_FAIL = 0x019b; // 411

    /**
     * 协议无效
     */
    public static final int VCOM_ERROR_PROTOCOL_INVILID = 0x019c; // 412

    /**
     * 服务端加入频道返回错误
     */
    public static final int VCOM_ERROR_CERTIFY_EXPORED = 0x01a5; // 421

    /**
     * 服务端加入频道返回错误,被踢下线
     */
    public static final int VCOM_ERROR_KICKOUT = 0x0199; // 409

    /**
     * 服务端加入频道返回错误,被踢下线，其他人登录或license获取失败
     */
    public static final int VCOM_ERROR_KICKOUT_LICENSE = 0x0194; // 404

    /**
     * 服务端加入频道返回错误,被踢下线，被其他人登录并上报的UserCode不存在
     */
    public static final int VCOM_ERROR_KICKOUT_USERCODE = 0x019e; // 414

    /**
     * 服务端返回登录超时
     */
    public static final int VCOM_ERROR_TIMEOUT = 0x0198; // 408

    /**
     * 未登录就直接发送调度消息
     */
    public static final int VCOM_ERROR_NOTLOGIN = 0x0197; // 407

    /**
     * 加入频道前，重传本地线程加入，避免异步加入频道的已经调用过退出的执行流程
     */
    public static final int VCOM_ERROR_RELOGIN = 0x0196; // 406

    /**
     * 超过频道最大人数
     */
    public static final int VCOM_ERROR_OVER_USERCOUNT = 0x0195; // 405

    /**
     * 用户主动发起传输任务，任务执行过程中，网络断开；
     */
    public static final int VCOM_ERROR_NOT_CONNECTED = 0x01a3; // 419

    /**
     * 用户主动发起传输任务，任务执行过程中，因为SDK内部原因，发起了主动断开连接的操作；
     */
    public static final int VCOM_ERROR_MANUALDISCONNECT = 0x01a4; // 420

    /**
     * 上传的密码错误
     */
    public static final int VCOM_ERROR_PASSWORD = 0x01a6; // 422

    /**
     * 服务器公钥获取失败
     */
    public static final int VCOM_ERROR_SERVERPUBKEY = 0x01a7; // 423

    /**
     * 签名信息为空
     */
    public static final int VCOM_ERROR_SIGNATURE_EMPTY = 0x01a8; // 424

    /**
     * 签名内容无效
     */
    public static final int VCOM_ERROR_SIGNATURE_INVALID = 0x01a9; // 425

    /**
     * 公钥校验失败
     */
    public static final int VCOM_ERROR_PUBKEY_VERIFY = 0x01aa; // 426

    /**
     * 签名appid无效
     */
    public static final int VCOM_ERROR_APPID_INVALID = 0x01ac; // 428

    /**
     * 签名userCode无效
     */
    public static final int VCOM_ERROR_SIGNATURE_USERCODE = 0x01ab; // 427

    /**
     * 版本过低不再提供支持
     */
    public static final int VCOM_ERROR_LOW_VERSION = 0x01a0; // 416

    /**
     * 网络状态异常
     */
    public static final int VCOM_ERROR_LOW_NETWORK = 0x01a2; // 418

    /**
     * 需要重新登录获取新的sessionId
     */
    public static final int VCOM_ERROR_SESSION_EXPIRED = 0x019f; // 415

    /**
     * 实时链路重连失败，发送重连信令
     */
    public static final int VCOM_ERROR_RECONNECT_SESSION = 0x01a1; // 417

    /**
     * 登出
     */
    public static final int VCOM_ERROR_LOGOUT = 0x019d; // 413

    /**
     * DNS域名解析失败
     */
    public static final int VCOM_ERROR_DNSRESOLUTION = 0x0192; // 402

    /**
     * 和服务器socket连接错误
     */
    public static final int VCOM_ERROR_SOCKETERROR = 0x0191; // 401

    /**
     * 功能受限
     */
    public static final int VCOM_ERROR_FUNCLIMITED = 0x0190; // 400

    /**
     * Socket主动关闭链路
     */
    public static final int VCOM_ERROR_LINKCLOSE = 0x0193; // 403

    /**
     * 已登录
     */
    public static final int VCOM_ERROR_HAD_LOGINED = 0x019A; // 410

    /**
     * 证书无效
     */
    public static final int VCOM_ERROR_CERT_INVALID = 0x02ee;     // 750

    /**
     * 签名文件不存在
     */
    public static final int VCOM_ERROR_CERT_FILENOTEXIST = 0x02ef;   // 751

    /**
     * 读取签名文件出错
     */
    public static final int VCOM_ERROR_CERT_READFILE_FAIL = 0x02f0;    // 752

    /**
     * 签名文件内容不正确
     */
    public static final int VCOM_ERROR_CERT_CONTENT_FAIL = 0x02f1; // 753

    /**
     * 证书中ukey不匹配
     */
    public static final int VCOM_ERROR_CERT_UKEY_NOTMATCH = 0x02f2; // 754

    /**
     * 证书域名不匹配
     */
    public static final int VCOM_ERROR_CERT_DOMAIN_NOTMATCH = 0x02f3; // 755

    /**
     * 不支持的证书类型
     */
    public static final int VCOM_ERROR_CERT_NOSUPPORTTYPE = 0x02f4; // 756

    /**
     * 证书已过期
     */
    public static final int VCOM_ERROR_CERT_DEADLINE = 0x02f5; // 757

    /**
     * 证书IP不匹配
     */
    public static final int VCOM_ERROR_CERT_IP_NOTMAYCH = 0x02f7; // 759

    /**
     * 证书无需更新
     */
    public static final int VCOM_ERROR_CERT_NOUPDATE = 0x02f6; // 758

    /**
     * 证书域名解析失败
     */
    public static final int VCOM_ERROR_CERT_DOMAIN_RESOLU_FAIL = 0x02f8; // 760

    /**
     * 证书平台不匹配
     */
    public static final int VCOM_ERROR_CERT_PLATFORM_NOMATCH = 0x02f9; // 761

    /**
     * 证书硬件ID不匹配
     */
    public static final int VCOM_ERROR_CERT_HD_NOMATCH = 0x02fa; // 762

    /**
     * 证书硬件ID为空
     */
    public static final int VCOM_ERROR_CERT_HD_EMPTY = 0x02fb; // 763

    /**
     * 证书通信不通
     */
    public static final int VCOM_ERROR_CERT_CHANNEL_FAIL = 0x02fc; // 764

    /**
     * 队列不存在
     */
    public static final int VCOM_ERROR_QUEUE_NOEXIST = 0x00c8; //200

    /**
     * 个人正在排队
     */
    public static final int VCOM_ERROR_QUEUE_INQUEUEING = 0x00c9; //201

    /**
     * 个人未加入排队
     */
    public static final int VCOM_ERROR_QUEUE_NOTINQUEUE = 0x00ca; //202

    /**
     * 坐席拒绝分配
     */
    public static final int VCOM_ERROR_QUEUE_AGENTSTATUS = 0x00cb; //203

    /**
     * 路由服务错误
     */
    public static final int VCOM_ERROR_QUEUE_ROUTESERVICE = 0x00cc; //204

    /**
     * 协助会身份校验失败
     */
    public static final int VCOM_ERROR_QUEUE_IDENTITY = 0x00cd; //205

    /**
     * 目标坐席拒绝
     */
    public static final int VCOM_ERROR_QUEUE_REJECT = 0x00ce; //206

    /**
     * 目标坐席不存在
     */
    public static final int VCOM_ERROR_QUEUE_AGENTEXIT = 0x00cf; //207


    /*********云会议部分***********/

    /**
     * 会议不存在
     */
    public static final int VCOM_ERROR_CONF_NOTEXIST = 0x01f4; //500

    /**
     * 加入会议失败，会议已存在
     */
    public static final int VCOM_ERROR_CONF_HADIN = 0x01f5; //501

    /**
     * 该设备未加入此会议，不能修改主持设备
     */
    public static final int VCOM_ERROR_CONF_NOTIN = 0x01f6; //502

    /**
     * 加入会议失败，用户已在其他设备加入
     */
    public static final int VCOM_ERROR_CONF_HADINOTHER = 0x01f7; //503

    /**
     * 会议主持模块错误
     */
    public static final int VCOM_ERROR_CONF_MODULTERR = 0x01f8; //504

    /**
     * 重新加入会议
     */
    public static final int VCOM_ERROR_CONF_REJOINCONF = 0x01f9; //505

    /**
     * 远程操作返回错误
     */
    public static final int VCOM_ERROR_CONF_REACTION = 0x01fa; //506

    /******************************/


    /*********点播回放部分***********/

    /**
     * 无权限获取推流
     */
    public static final int VCOM_ERROR_MEDIA_NONAUTHORITY = 0x0213; //531

    /**
     * 媒体流已存在
     */
    public static final int VCOM_ERROR_MEDIA_EXIST = 0x0212; //530

    /**
     * 媒体源不存在
     */
    public static final int VCOM_ERROR_MEDIA_SOURCENOEXIST = 0x0214; //532

    /**
     * 未设定本地UDP打洞参数
     */
    public static final int VCOM_ERROR_MEDIA_LOCAL_UDPARRIVE = 0x0280; //640
    /******************************/

    /**
     * 未设定远程UDP打洞参数
     */
    public static final int VCOM_ERROR_MEDIA_REMOTE_UDPARRIVE = 0x0281; //641
    /**
     * 不要再请求自己
     */
    public static final int VCOM_ERROR_MEDIA_REQUEST_MYSELF = 0x0282; // 642
    /**
     * 建议再叫一次
     */
    public static final int VCOM_ERROR_MEDIA_REQUEST_AGAIN = 0x0283;    // 643
    /**
     * 正在请求
     */
    public static final int VCOM_ERROR_MEDIA_REQUEST_ING = 0x0284;   // 644
    /**
     * 拉流失败
     */
    public static final int VCOM_ERROR_PULL_FAILED = 0x0285;   // 645
    /**
     * 推流失败
     */
    public static final int VCOM_ERROR_PUSH_FAILED = 0x0286; // 646
    /**
     * 无效的视频流地址
     */
    public static final int VCOM_ERROR_URL_INVALID = 0x0287; // 647
    /**
     * 请求视频关键帧
     */
    public static final int VCOM_ERROR_VIDEO_KEYFRAME = 0x0288; // 648

    /****文件管家*****/
    /**
     * 传输偏移无效
     */
    public static final int VCOM_ERROR_FILE_OFFSET = 0x0258; // 600

    /**
     * 任务ID无效
     */
    public static final int VCOM_ERROR_FILE_TASKIDINVALID = 0x0259; // 601

    /**
     * Md5无效
     */
    public static final int VCOM_ERROR_FILE_MD5INVALUD = 0x025A; // 602

    /**
     * 打开文件失败
     */
    public static final int VCOM_ERROR_FILE_OPENFAIL =  0x025B; // 603

    /**
     * 写入文件失败
     */
    public static final int VCOM_ERROR_FILE_WRITEFAIL = 0x025C; // 604

    /**
     * 当前任务正在传输
     */
    public static final int VCOM_ERROR_FILE_TRANSINGSAME = 0x025D; // 605

    /**
     * 文件不存在
     */
    public static final int VCOM_ERROR_FILE_NOTEXIST = 0x025E; //606

    /**
     * 文件为空
     */
    public static final int VCOM_ERROR_FILE_EMPTY = 0x025F; //607

    /**
     * 文件数据无效
     */
    public static final int VCOM_ERROR_FILE_DATAINVLID = 0x0260; //608

    /**
     * 超过单用户最大文件传输任务数量
     */
    public static final int VCOM_ERROR_FILE_MAXTASK = 0x0261; //609

    /**
     * 服务不支持下载code为0的文件
     */
    public static final int VCOM_ERROR_FILE_INVALIDCODE = 0x0262; //610

    /**
     * 服务端文件管家相关调用枚举为空
     */
    public static final int VCOM_ERROR_FILE_ENUM = 0x0263; //611

    /**
     * 上传文件过大
     */
    public static final int VCOM_ERROR_FILE_TOOBIG = 0x0264; //612

    /****录制*****/
    /**
     * 视频源不存在
     */
    public static final int VCOM_ERROR_RECORD_VIDEONONENTITY = 0x02BC; // 700

    /**
     * 音频源不存在
     */
    public static final int VCOM_ERROR_RECORD_AUDIONONENTITY = 0x02BD; // 701

    /**
     * 添加视频失败
     */
    public static final int VCOM_ERROR_RECORD_ADDVIDEOFAIL = 0x02BE; // 702

    /**
     * 添加音频失败
     */
    public static final int VCOM_ERROR_RECORD_ADDAUDIOFAIL = 0x02BF; // 703

    /**
     * 创建录制文件失败
     */
    public static final int VCOM_ERROR_RECORD_CREATEFILEFAIL = 0x02C0; // 704

    /**
     * 录制通道错误
     */
    public static final int VCOM_ERROR_RECORD_CHANNELSERROR = 0x02C1; // 705

    /**
     * 录制参数错误
     */
    public static final int VCOM_ERROR_RECORD_PARAMS = 0x02C2; // 706

    /**
     * 创建录制任务失败
     */
    public static final int VCOM_ERROR_RECORD_CRATETASK = 0x02C3; // 707

    /**
     * 录制文件合并失败
     */
    public static final int VCOM_ERROR_RECORD_MERGE = 0x02C4; // 708

    /**
     * 没有录制任务
     */
    public static final int VCOM_ERROR_RECORD_NOTTASK = 0x02C5; // 709

    /**
     * 录制文件不存在
     */
    public static final int VCOM_ERROR_RECORD_FILENOTEXIST = 0x02C6; // 710

    /**
     * 已有录制任务
     */
    public static final int VCOM_ERROR_RECORD_HADTASK = 0x02C7; // 711

    /**
     * 录制文件为空
     */
    public static final int VCOM_ERROR_RECORD_FILEEMPTY = 0x02C8; // 712

    /**
     * 录制校验失败
     */
    public static final int VCOM_ERROR_RECORD_VERFIYFAILED = 0x02C9; // 713

    /**
     * 录制不存在
     */
    public static final int VCOM_ERROR_RECORD_NOEXIST = 0x02CA; // 714

    /**
     * 录制音频参数错误
     */
    public static final int VCOM_ERROR_RECORD_AUDIOPARAM = 0x02CB; // 715

    /**
     * 录制异常停止
     */
    public static final int VCOM_ERROR_RECORD_STOPABNORMAL = 0x02CC; // 716

    /**
     * 录制时间过长
     */
    public static final int VCOM_ERROR_RECORD_LONGTIME = 0x02CD; // 717

    /**
     * 存储失败
     */
    public static final int VCOM_ERROR_STORAGEKIT_FAILED = 0x02CE; // 718

    /**
     * 录制已取消
     */
    public static final int VCOM_ERROR_RECORD_CANCEL = 0x02CF; // 719

    /****媒体资源下载*****/
    /**
     * 下载失败
     */
    public static final int VCOM_ERROR_DOWNLOAD_FAILED = 0x0320; // 800

    /**
     * 无效的url地址
     */
    public static final int VCOM_ERROR_DOWNLOAD_INVALIAD_URL = 0x0321; // 801

    /**
     * 服务端返回错误状态
     */
    public static final int VCOM_ERROR_DOWNLOAD_RETURNED_ERROR = 0x0322; // 802

    /**
     * 服务端拒绝连接
     */
    public static final int VCOM_ERROR_DOWNLOAD_COULDNT_CONNECT = 0x0323; // 803

    /**
     * 下载任务已被删除
     */
    public static final int VCOM_ERROR_DOWNLOAD_TASK_CANCEL = 0x0324; // 804

    /**
     * 下载文件已存在
     */
    public static final int VCOM_ERROR_DOWNLOAD_FILE_EXIST = 0x0325; // 805

    /**
     * 媒体类型不匹配
     */
    public static final int VCOM_ERROR_DOWNLOAD_MEDIATYPENOMATCH = 0x0326; // 806

    /*********智能判图部分***********/
    //----------------Alream----------------------
    /**
     * 无识别结果
     */
    public static final int VCOM_ERROR_AI_AIDEALFAIL = 0x00FB;// 251

    /**
     * 无活体
     */
    public static final int VCOM_ERROR_AI_NOALIVE = 0x00FC;// 252

    /**
     * 无效图片
     */
    public static final int VCOM_ERROR_AI_INVALID_IMAGE = 0x00FD;// 253

    //----------------AIPC AI部分----------------------

    /**
     * 未登录
     */
    public static final int VCOM_ERROR_AI_COMPANY = 0x00F0;// 240

    /**
     * 请求失败
     */
    public static final int VCOM_ERROR_AI_REQUESTFAIL = 0x00F1;// 241

    /**
     * 不支持
     */
    public static final int VCOM_ERROR_AI_NOTSUPPORT = 0x00F2;// 242

    /**
     * 静音数据
     */
    public static final int VCOM_ERROR_AI_MUTEAUDIODATA = 0x00F3;// 243

    /**
     * 获取token失败
     */
    public static final int VCOM_ERROR_AI_FAILGETTOKEN = 0x00F4;// 244

    /**
     * token失效
     */
    public static final int VCOM_ERROR_AI_INVALIDTOKEN = 0x00F5;// 245

    /**
     * 范围不存在
     */
    public static final int VCOM_ERROR_AI_NOTEXISTSCOPE = 0x00F6;// 246

    /**
     * key不存在
     */
    public static final int VCOM_ERROR_AI_NOTEXISTKEY = 0x00F7;// 247

    /**
     * 未检测到人脸
     */
    public static final int VCOM_ERROR_AI_NOFACE = 0x00F8;// 248

    /**
     * 检测到有遮挡现象
     */
    public static final int VCOM_ERROR_AI_FACECOVER = 0x00F9;// 249

    /**
     * 人脸模糊
     */
    public static final int VCOM_ERROR_AI_FACEFUZZY = 0x00FA;// 250
}
