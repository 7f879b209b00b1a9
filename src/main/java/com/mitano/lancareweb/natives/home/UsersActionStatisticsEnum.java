/*
 * Defines a fixed table of tracked user actions, pairing each action's display label with the key
 * it is recorded under. The keys mostly start with LK_P_ or LK_M_. Each constant stores both
 * values through the constructor. Callers that only have a label use findKeyByName to get the key;
 * the two getters read the stored values. The constants hold no mutable state beyond these two
 * fields.
 */
package com.mitano.lancareweb.natives.home;

/**
 * The numbers in the constant names are not in step with the keys (menu51 maps to LK_M_000488) and
 * skip some values, so always go by the label and key, not the constant name. A label can be
 * renamed here only if every caller passing that exact text is changed too.
 */
public enum UsersActionStatisticsEnum {
    menu2("卡券", "LK_P_000001"),
    menu3("转账", "LK_P_000002"),
    menu4("附近诊所", "LK_P_000003"),
    menu5("附近医院", "LK_P_000004"),
    menu6("我要咨询", "LK_P_000005"),
    menu7("找诊所", "LK_P_000006"),
    menu8("找医生", "LK_P_000007"),
    menu9("找专家", "LK_P_000008"),
    menu10("第三方检验", "LK_P_000009"),
    menu11("会诊申请", "LK_P_000010"),
    menu12("转诊管理", "LK_P_000011"),
    menu13("设备管理", "LK_P_000012"),
    menu14("签约订单", "LK_P_000013"),
    menu15("领券中心", "LK_P_000014"),
    menu16("录入血压", "LK_P_000015"),
    menu17("HIS扫码", "LK_P_000016"),
    menu18("扫一扫", "LK_P_000017"),
    menu19("钱包", "LK_P_000018"),
    menu20("线上签约", "LK_P_000019"),
    menu21("扫码签约", "LK_P_000020"),
    menu22("咨询", "LK_P_000021"),
    menu23("开药申请", "LK_P_000022"),
    menu24("绿色通道", "LK_P_000023"),
    menu25("本地转诊", "LK_P_000024"),
    menu26("异地转诊", "LK_P_000025"),
    menu27("会诊专家", "LK_P_000026"),
    menu29("DDFAO/AMP", "LK_P_000028"),
    menu30("资质认证", "LK_P_000029"),
    menu32("导诊", "LK_P_000031"),
    menu33("DDFAO专家", "LK_P_000032"),
    menu34("AMP专家", "LK_P_000033"),
    menu35("拍照上传", "LK_P_000034"),
    menu36("签到", "LK_P_000035"),
    menu37("检测取样", "LK_P_000036"),
    menu38("疾病知识库", "LK_P_000037"),
    menu39("会员数据", "LK_P_000038"),
    menu40("无创体检", "LK_P_000039"),
    menu41("去药房", "LK_P_000040"),
    menu42("血压数据", "LK_P_000041"),
    /**
     * menu57 sits between menu42 and menu43, following key order rather than name order.
     * Declaration order is the order findKeyByName searches in.
     */
    menu57("血糖数据", "LK_P_000042"),
    menu43("我的会员", "LK_P_000043"),
    menu44("首页-会员数据", "LK_P_000044"),
    menu45("首页-疾病知识库", "LK_P_000045"),
    menu46("更多", "LK_P_000046"),
    menu47("家庭医生", "LK_P_000047"),
    menu48("我的档案", "LK_P_000048"),
    menu49("我要就诊", "LK_P_000049"),
    menu50("我要开药", "LK_P_000050"),
    menu51("首页", "LK_M_000488"),
    menu52("商城", "LK_M_000489"),
    menu53("消息", "LK_M_000490"),
    menu54("我的", "LK_M_000492"),
    menu58("选择普通登录", "LK_P_000055"),
    menu59("选择短信登录", "LK_P_000056"),
    menu60("App-普通登录请求点击登录按钮", "LK_P_000057"),
    menu61("App-短信登陆请求验证码", "LK_P_000058"),
    menu62("App-短信登录请求点击登录按钮", "LK_P_000059"),
    menu63("App-普通登录成功", "LK_P_000060"),
    menu64("App-普通登录失败", "LK_P_000061"),
    menu65("App-短信登录成功", "LK_P_000062"),
    menu66("App-短信登录失败", "LK_P_000063"),
    menu67("app蓝卡网数据统计", "LK_P_000097"),
    menu68("app健康咨询", "LK_P_000122"),
    menu69("app即时消息", "LK_P_000126"),
    menu70("app发件箱", "LK_P_000125"),
    menu71("app服务评论", "LK_P_000123"),
    menu72("app系统消息", "LK_P_000124"),
    menu73("预约挂号", "LK_P_000127"),
    menu74("约跑", "LK_P_000128"),
    menu75("会员体系", "LK_P_000129"),
    menu76("智能药房-我要开药进入", "LK_P_000155"),
    menu77("智能药房-商城药房进入", "LK_P_000156"),
    menu78("智能药房-语音搜索", "LK_P_000157"),
    menu79("智能药房-扫码购药", "LK_P_000158"),
    menu80("智能药房-电话家医", "LK_P_000159"),
    menu81("智能药房-文字搜索", "LK_P_000160"),
    menu82("智能药房-手动检索", "LK_P_000161"),
    menu83("智能药房-购物车", "LK_P_000162"),
    menu84("智能药房-类别列表", "LK_P_000163"),
    menu85("我的_投诉建议", "LK_M_000477"),
    menu86("挂号记录", "LK_P_000204"),
    menu87("门诊缴费", "LK_P_000205"),
    menu88("一键登录", "LK_P_000263"),
    menu89("护理预约", "LK_P_000264"),
    menu90("首页_蓝卡头条", "LK_M_000417"),
    menu91("蓝卡头条_搜索", "LK_M_000418"),
    menu92("蓝卡头条_列表点击详情", "LK_M_000419"),
    menu93("登录注册_验证码登录", "LK_M_000297"),
    menu94("登录注册_一键登录", "LK_M_000298"),
    menu95("登录注册_其他方式_微信登录", "LK_M_000299"),
    menu96("登录注册_其他方式_支付宝登录", "LK_M_000300"),
    menu97("登录注册_其他方式_人脸登录", "LK_M_000301"),
    menu98("登录注册_其他方式_账号密码登录", "LK_M_000302"),
    menu99("登录注册_账号密码登录_忘记密码", "LK_M_000303"),
    menu100("登录注册_忘记密码_手机号重置", "LK_M_000304"),
    menu101("登录注册_忘记密码_身份证重置", "LK_M_000305"),
    menu102("首页_查看团队", "LK_M_000307"),
    menu103("首页_联系医生", "LK_M_000313"),
    menu104("首页_医生轮播选择", "LK_M_000314"),
    menu105("首页_门诊大厅_群切换", "LK_M_000315"),
    menu106("首页_门诊大厅_进入群聊", "LK_M_000316"),
    menu107("首页_我的档案", "LK_M_000317"),
    menu108("首页_家庭空间", "LK_M_000356"),
    menu109("家庭空间_成员树状列表", "LK_M_000357"),
    menu110("家庭空间_成员排序列表", "LK_M_000358"),
    menu111("家庭空间_新增", "LK_M_000359"),
    menu112("家庭空间_设置", "LK_M_000360"),
    menu113("家庭空间_成员详情页", "LK_M_000361"),
    menu114("首页_更多", "LK_M_000362"),
    menu115("首页_banner", "LK_M_000425"),
    menu116("首页_咨询广场_点击咨询", "LK_M_000426"),
    menu117("首页_咨询广场_列表点击", "LK_M_000427"),
    menu118("首页_热卖区_查看更多", "LK_M_000432"),
    menu119("首页_热卖区_列表点击", "LK_M_000433"),
    menu120("首页_健康贴士_查看更多", "LK_M_000434"),
    menu121("首页_健康贴士_列表点击", "LK_M_000435"),
    menu122("商城_banner", "LK_M_000436"),
    menu123("商城_搜索", "LK_M_000437"),
    menu124("商城_扫一扫", "LK_M_000438"),
    menu125("商城_购物车", "LK_M_000439"),
    menu126("商城_销量爆品", "LK_M_000447"),
    menu127("商城_店铺推荐", "LK_M_000448"),
    menu128("商城_新品上架", "LK_M_000449"),
    menu129("商城_猜你喜欢", "LK_M_000450"),
    menu130("消息_即时消息", "LK_M_000451"),
    menu131("消息_系统消息", "LK_M_000452"),
    menu132("消息_健康咨询", "LK_M_000453"),
    menu133("消息_服务评论", "LK_M_000454"),
    menu134("发现_列表点击", "LK_M_000455"),
    menu135("我的_个人资料_头像", "LK_M_000456"),
    menu136("我的_个人资料", "LK_M_000457"),
    menu137("我的_个人资料_姓名", "LK_M_000458"),
    menu138("我的_个人资料_更多", "LK_M_000459"),
    menu139("我的_个人资料_收货地址", "LK_M_000460"),
    menu140("我的_个人资料_实名认证", "LK_M_000461"),
    menu141("我的_邀请好友", "LK_M_000474"),
    menu142("我的_应用分享", "LK_M_000475"),
    menu143("我的_在线客服", "LK_M_000476"),
    menu144("我的_设置", "LK_M_000478"),
    menu145("我的_设置_消息通知", "LK_M_000479"),
    menu146("我的_设置_权限管理", "LK_M_000480"),
    menu147("我的_设置_找回密码", "LK_M_000481"),
    menu148("我的_设置_修改密码", "LK_M_000482"),
    menu149("我的_设置_关于我们", "LK_M_000483"),
    menu150("我的_设置_清除缓存", "LK_M_000484"),
    menu151("我的_设置_注销账户", "LK_M_000485"),
    menu152("我的_设置_检查更新", "LK_M_000486"),
    menu153("我的_设置_退出登录", "LK_M_000487"),
    menu154("发现", "LK_M_000491"),
    menu155("首页_定位", "LK_M_000493"),
    menu156("首页_扫一扫", "LK_M_000494"),
    menu157("首页_预约挂号", "LK_M_000327"),
    menu158("九宫格_家庭空间", "LK_M_000376"),
    menu159("九宫格_扫一扫", "LK_M_000374"),
    menu160("九宫格_我的钱包", "LK_M_000375"),
    menu161("九宫格_拍照上传", "LK_M_000377"),
    menu162("九宫格_血压血糖仪", "LK_M_000392"),
    menu163("我的_我的钱包", "LK_M_000464"),
    menu164("九宫格_附近诊所", "LK_M_000378"),
    menu165("九宫格_附近医院", "LK_M_000379"),
    menu166("我的档案_上传档案", "LK_M_000322"),
    menu167("我的档案_电话联系家庭医生", "LK_M_000323"),
    menu168("预约挂号_社区卫生服务中心预约", "LK_M_000338"),
    menu169("预约挂号_医院就诊预约", "LK_M_000339"),
    menu170("蓝卡优选", "LK_M_000629"),
    menu171("首页_签约医生二维码", "LK_M_000710"),
    menu172("首页_自定义模块_更多", "LK_M_000717"),
    menu173("首页_自定义模块_列表", "LK_M_000718"),
    menu174("设备列表跳转商城链接", "LKM000772"),
    /**
     * The lone semicolon ends the constant list, which lets the trailing comma after the last
     * constant compile. Any constant added must go before it.
     */
    ;


    /**
     * The label that findKeyByName matches against. It is set once in the constructor and no
     * setter is shown.
     */
    private String name;

    /**
     * The key returned for a matching label. Like name, it is only assigned by the constructor.
     */
    private String key;

    /**
     * An enum constructor is implicitly private, so the constants above are the only instances.
     */
    UsersActionStatisticsEnum(String name, String key) {
        this.name = name;
        this.key = key;
    }

    /**
     * Does a linear scan in declaration order and returns the key of the first constant whose
     * label equals the argument exactly, including case and whitespace. For example, "首页" reaches
     * menu51 and returns "LK_M_000488". A null argument never matches, because String.equals(null)
     * is false, so the method falls through to return null.
     */
    public static String findKeyByName(String name) {
        // values() builds a fresh copy of the constant array on every call. This loop calls it in
        // the condition and again for each compared element, so the cost grows with the number of
        // constants on each lookup.
        for (int i = 0; i < UsersActionStatisticsEnum.values().length; i++) {
            // getName() is called on the constant, not on the argument, so a null argument cannot
            // throw here.
            if (UsersActionStatisticsEnum.values()[i].getName().equals(name)) {
                return UsersActionStatisticsEnum.values()[i].getKey();
            }
        }
        // A null result means the label is unknown. Callers must check for it before using the
        // key.
        return null;
    }


    /**
     * Returns the label exactly as given in the constant's declaration.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the key from the declaration. Most keys carry an underscore after the prefix, but
     * menu174's does not, so callers should treat the key as opaque text rather than parsing it.
     */
    public String getKey() {
        return key;
    }


}
