/*
 * Turns numeric request codes into HTTP endpoint address strings for the driver app's network
 * layer. It also exposes a few addresses as public string constants that callers read directly.
 * Each int constant is a code, and a private string holds its address, mostly built by appending a
 * path to the shared host base. getUrl links the two with a switch. Everything is static and
 * final, so there is no shared mutable state and no call order to respect. A caller passes a code
 * and sends its request to the returned string; a code with no case gets an empty string.
 */
package com.draratra.driver95128.okhttps;

/**
 * Every member is static and final, so the class works as a fixed lookup table. All the strings
 * are compile-time constant expressions, so Java copies the value of each public one into any
 * class that reads it. Such callers must be recompiled when one of those addresses changes.
 */
public class UrlConstants {
    /**
     * 未完成订单(Order List)
     */
    public static final int UNFINISH_ORDER = 52;

    /**
     * Request codes start here; getUrl uses each as a case label. Values are not declared in
     * numeric order and leave gaps, so check every existing value before adding a code. A
     * duplicate among codes that have a case fails to compile as a duplicate label. A new code
     * that reuses a value but gets no case of its own silently resolves to the older code's
     * address.
     */
    public static final int LOGIN = 1;
    public static final int IMAGE_VERFICATION = 2;//获取图形验证码
    public static final int DO_IMAGE_VERFICATION = 3;//验证图形验证码
    public static final int RE_GET_VERFICATION = 4;//获取短信验证码
    public static final int DO_MSG_VERFICATION = 5;//验证验证码登陆
    public static final int SET_PASSWORD = 6;//设置密码
    public static final int BAIDU_KEY = 7;//获取百度秘钥
    public static final int PWD_LOGIN = 8;//账户密码登陆（授权)
    public static final int EDIT_DRIVER_INFO = 9;//注册
    public static final int EXAMINE_SPEED = 20;//获取入驻审核状态
    /**
     * Declared after EXAMINE_SPEED although its value is lower. Position in this list has no
     * effect; getUrl matches only on the numeric value.
     */
    public static final int USER_INFO = 16;//司机信息
    public static final int UP_DEVICE = 17;//提交极光id
    public static final int GET_DRIVER_STATE = 18;//修改司机状态
    public static final int START_WORDK = 19;//开始工作
    public static final int CHECK_TOKEN = 21;//检查token是否过期
    public static final int UP_LOCATION = 22;//上传位置
    public static final int ROB_ORDER = 23;//抢单
    public static final int ALL_CARE_TYPE = 24;//获取所有订单类型
    public static final int CANCEL_ORDER = 25;//取消订单
    public static final int TAXI_HAS_PASSENGER = 32;//出库有乘客
    public static final int DRIVER_Arrive = 33;//司机装载失败，不能继续搭乘
    public static final int DRIVER_SUCCESS_ORDER = 34;//司机装货成功，新建订单
    public static final int PASSENGER_ARRIVE = 35;//提醒乘客到达指定地点
    public static final int GET_CANCEL_REASON = 36;//取消原因字典
    public static final int CANCEL_REASON = 37;//取消订单
    public static final int FINISH_ORDER = 38;//完单
    public static final int SVIP_CANCEL_ORDER = 39;//专车取消订单
    public static final int SVIP_INFO = 40;//SVIP首页
    public static final int TAXT_PAY_CASH = 41;//出租车订单支付
    public static final int ORDER_DETAIL = 48;//订单详情
    public static final int BUSINESS_DATA = 49;//出车订单数
    public static final int ORDER_INFO = 50;//订单列表
    /**
     * Value 81 sits among the 50s. getUrl resolves it to a path string equal to the one for
     * ORDER_INFO (50), so the address alone does not tell the two codes apart.
     */
    public static final int ALL_FINISH_ORDER = 81;//所有已完成订单
    public static final int DRIVE_PRICE = 51;//实时计价
    public static final int USER_CENTER = 53;//个人中心信息
    public static final int START_VALUATION = 54;//SVIP开始计价
    public static final int STOP_VALUATION = 55;//SVIP停还计价
    /**
     * Old track upload: code 56 resolves to the savePositionList path under the base.
     */
    public static final int UP_DATA_JAVA = 56;//上传行驶轨迹(old)
    /**
     * New track upload: code 120 resolves to the same path plus a compression suffix. Moving
     * between the two uploads means changing the code passed to getUrl, not the address table.
     */
    public static final int UP_DATA_JAVA2 = 120;//上传行驶轨迹(new)
    public static final int CONFIRM_MQTT = 57;//收到消息确认回调
    public static final int CONTACT_USER = 64;//联系乘客通话接口
    public static final int AD_URL = 65;//获取广告
    public static final int GET_VERSION_URL = 66;//获取版本号
    public static final int GET_WALLET_URL = 67;//获取钱包页信息
    public static final int GET_INVITATION_EWM_URL = 68;//邀请码
    public static final int GET_SET_RECEIPT = 69;//获取设置数据
    public static final int GET_SAVE_RECEIPT_URL = 70;//保存设置功能
    public static final int GET_MAP_RED_PACKET = 71;//获取地图红包信息
    public static final int GET_RED_PACKET_VALUE_URL = 72;//获取抢红包金额
    public static final int GET_OPEN_RED_PACKET_URL = 73;//抢红包（可不调用）
    public static final int GET_MESSAGE_CENTER_URL = 80;//消息中心
    public static final int GET_REVEN_TAKE = 82;//提现
    public static final int GET_TAKE_RED_PACKET = 85;//提取奖励
    public static final int GET_RED_PACKET = 86;//获取红包值
    public static final int GET_BIND_BANK_INFO = 87;//去快钱绑定
    public static final int BIND_BANK_CARD = 88;//去快钱绑定提交
    public static final int UNBIND_BANK_CARD = 89;//解绑银行卡
    public static final int GET_BIND_ZFB = 83;//获取支付宝认证
    public static final int GET_ZFB_CODE = 84;//请求服务器获取code码
    public static final int GET_BUDGET_DETAILS = 96;//获取司机所有账目明细
    public static final int GET_DRIVER_RECRUIT = 97;//司机招募入口
    public static final int GET_DRIVER_REGISTER_FORM = 98;//司机注册信息表格
    public static final int GET_DRIVER_INVITATION_DETAIL = 99;//司机注册信息邀请详情
    public static final int UP_DRIVER_INFO = 100;//修改司机注册信息
    public static final int SEND_ORDER = 101;//乘客端发送出租车订单（用于测试调度出单，司机侧不用）
    /**
     * Distinct from USER_CENTER (53), which getUrl resolves to a different path on the base, so
     * the two personal-centre codes cannot be swapped for each other.
     */
    public static final int GET_USER_CENTER_INFO = 102;//获取个人中心信息
    public static final int GET_DRIVER_TYPE = 103;//获取司机类型
    public static final int GET_WX_CODE = 104;//刷新个人中心微信二维码信息 不需要二维码
    public static final int GET_RUNNING_ORDER = 105;//获取运行中的订单信息
    public static final int GET_ORDER_TRACK = 112;//获取订单轨迹数据
    public static final int GET_RESETVICE = 113;//获取订单服务费数据
    public static final int GET_CLOSE_TYPE = 114;//关单上报
    public static final int GET_OPEN_TYPE = 115;//取消关单
    public static final int GET_TIME_MANAGEMENT = 116;//获取时间管理信息页
    public static final int GET_TIME_HISTORY = 117;//获取时间管理历史记录
    public static final int GET_CHAT_INFO= 118;//获取聊天消息
    public static final int GET_CHECK_ORDER_TYPE= 119;//查询当前用车订单的状态
    public static final int GET_USER_PHONE= 121;//获取乘客手机号
    /**
     * Values 133 down to 128 are declared in descending order; as everywhere else, this order has
     * no bearing on lookup.
     */
    public static final int GET_NAVI_SET_TYPE= 133;//获取司机导航设置
    public static final int POST_NAVI_SET_TYPE= 132;//更新司机导航设置
    public static final int GET_CHECK_WORK_TYPE= 131;//检测当前的收工的状态
    public static final int GET_SVIP_CASH_PAY= 130;//是否可用现金支付接口，专车
    public static final int GET_QUERY_SVIP_PRICE= 129;//查询新专车实时价格
    public static final int BIND_BANK_SEND_MSG= 128;//捷顺的绑定银行卡验证码
    //收款模块
    public static final int GET_COLLECT_MONEY_AD= 135;//收款首页广告
    /**
     * getUrl resolves this code to the v2 QR-code path declared near the end of the file, not the
     * v1 path.
     */
    public static final int GET_COLLECT_MONEY_WEM= 134;//生成收款界面的二维码
    public static final int GET_COLLECT_MONEY_HISTORY= 136;//收款记录首页
    public static final int GET_COLLECT_MONEY_HISTORY_MONEY= 137;//收款明细
    //撒网
    public static final int GET_ARROVL_HISTORY= 144;//获取提现记录
    /**
     * Highest code value that any case in getUrl handles; any larger value falls through to the
     * empty result.
     */
    public static final int GET_CASH_RECEIVED= 145;//外面撒网拉单确认收款
    /**
     * Private, but written as a full address rather than built on SYS_MAIN_URL, so changing the
     * base does not move it. getUrl returns it for GET_INVITATION_EWM_URL.
     */
    private static final String INVITATION_EWM_URL = "https://service.example//java/invite/getInviteCode";
    /**
     * The public addresses in this group have no request code and no case in getUrl; callers read
     * them by name. Because each is a constant, its value is inlined into those callers at compile
     * time.
     */
    public static final String SYSTEM_LOGOUT = "https://service.example//java/system/logout";
    public static final String SIMPLE_USER_INFO = "https://service.example/java/driver/login/simple/info"; //轻量级接口
    public static final String DRIVER_SYS_CONFIG = "https://service.example/java/app/driver/config"; //司机端配置获取接口
    public static final String ORDER_STATE = "https://service.example/java/driver/order/state"; //司机的订单状态接口
    public static final String DRIVER_ONLINE_DURATION = "https://service.example/java/driver/login/work/online/update/time"; // 司机最后工作上线刷新时间接口
    public static final String DRIVER_SERVICE_SCORE_LIST = "https://service.example/java/driver/service/score/list"; //司机服务分算法列表
    public static final String DRIVER_SERVICE_SCORE_BASE = "https://service.example/java/driver/service/score/base"; //司机服务分，基础概括数据
    /**
     * Points at a different host from the base used by the private addresses, so edits to
     * SYS_MAIN_URL leave it unchanged.
     */
    public static final String UNIPAY_URL = "https://console.example/"; // 银联接口地址
    public static final String PAY_ALIPAY = "https://service.example/java/driver/login/payment/ali/pay";    // 支付宝/微信支付预下单
    public static final String APP_ID = "appdache";                 // 检测发版需要用到 app 的标识
    private static final String SYS_MAIN_URL = "https://service.example/";
    private static final String BUSINESS_DATA_URL = SYS_MAIN_URL + "/v1/driver/member/business";
    private static final String ORDER_DETAIL_URL = SYS_MAIN_URL + "/v1/driver/order/details";
    private static final String ORDER_INFO_URL = SYS_MAIN_URL + "/v1/driver/member/orders";
    private static final String ALL_FINISH_ORDER_URL = SYS_MAIN_URL + "/v1/driver/member/orders";
    /**
     * This path has no leading character before "java", so it attaches directly after the base's
     * trailing slash.
     */
    private static final String USER_CENTER_URL = SYS_MAIN_URL + "java/driverInfoApi/getDriverInfo";//个人中心接口
    private static final String START_VALUATION_URL = SYS_MAIN_URL + "/v1/driver/svip/start";
    private static final String STOP_VALUATION_URL = SYS_MAIN_URL + "/v1/driver/svip/stop";

    /**
     * getUrl returns this for code 128.
     */
    private static final String BIND_BANK_SEND_MSG_URL = SYS_MAIN_URL + "/v2/driver/pay_bind/get_code"; //捷顺的绑定银行卡验证码
    private static final String UP_DATA_JAVA_URL = SYS_MAIN_URL + "java/maps/savePositionList";
    private static final String UP_DATA_JAVA2_URL = SYS_MAIN_URL + "java/maps/savePositionList/compression";

    private static final String CONTACT_USER_URL = SYS_MAIN_URL + "/v1/driver/order/call";//联系乘客

    private static final String UNFINISH_ORDER_URL = SYS_MAIN_URL + "/v1/driver/member/undone_orders";//未完成订单(Order List)
    /**
     * Unlike its neighbours this address is public, so it can be read directly or reached through
     * getUrl with CONFIRM_MQTT (57).
     */
    public static final String CONFIRM_MQTT_URL = SYS_MAIN_URL + "/v1/mqtt/confirm";//收到MQTT消息回调确认接口

    private static final String TAXT_PAY_CASH_URL = SYS_MAIN_URL + "/v1/driver/order/cash_pay";//出租车订单支付
    private static final String SVIP_INFO_URL = SYS_MAIN_URL + "/v1/driver/svip/init";
    private static final String SVIP_CANCEL_ORDER_URL = SYS_MAIN_URL + "/v1/driver/order/refuse";//专车取消订单
    private static final String FINISH_ORDER_URL = SYS_MAIN_URL + "/java/driver/order/complete";//完单
    private static final String CANCEL_REASON_URL = SYS_MAIN_URL + "/v1/driver/order/cancel";//取消订单
    /**
     * Holds the same path as CANCEL_REASON_URL above, so codes 36 and 37 both end at one address.
     */
    private static final String GET_CANCEL_REASON_URL = SYS_MAIN_URL + "/v1/driver/order/cancel";//取消原因字典
    private static final String PASSENGER_ARRIVE_URL = SYS_MAIN_URL + "/v1/driver/order/arrive";//提醒乘客到达指定地点(约定起点)
    private static final String DRIVER_SUCCESS_ORDER_URL = SYS_MAIN_URL + "/v1/driver/order/confirm";//确认用车~司机装载成功，新建订单
    private static final String DRIVER_Arrive_URL = SYS_MAIN_URL + "/v1/driver/order/reach";//司机装载失败，继续搭乘
    private static final String TAXI_HAS_PASSENGER_URL = SYS_MAIN_URL + "/v1/driver/status";//出租车出库状态有乘客
    private final static String ALL_CARE_TYPE_URL = SYS_MAIN_URL + "/v1/driver/takes";//获取所有的车型
    private final static String CANCEL_ORDER_URL = SYS_MAIN_URL + "/v1/driver/order/cancel_duty";//取消订单
    private final static String ROB_ORDER_URL = SYS_MAIN_URL + "/v1/driver/order/rush";//抢单
    private final static String UP_LOCATION_URL = SYS_MAIN_URL + "/v1/driver/location";//上传位置
    private final static String GET_DRIVER_STATE_URL = SYS_MAIN_URL + "v1/driver/status";//修改司机状态
    private final static String START_WORDK_URL = SYS_MAIN_URL + "/java/driver/login/workOn/v2"; // 开始工作

    private final static String UP_DEVICE_URL = SYS_MAIN_URL + "/v1/driver/device"; // 提交设备信息
    private final static String VERSION_NUM = "v2/auth/";
    private final static String CHECK_TOKEN_URL = SYS_MAIN_URL + VERSION_NUM + "has_overdue"; // 检测token是否过期
    private static final String BAIDU_KEY_URL = SYS_MAIN_URL + VERSION_NUM + "baidu_key";
    private static final String USER_INFO_URL = SYS_MAIN_URL + VERSION_NUM + "driver/drivers_info";//获取司机信息
    /**
     * The login-flow addresses mix plain java paths with the versioned auth segment. Each field
     * picks its own form rather than following a shared rule, so check each one when moving an
     * endpoint.
     */
    private static final String LOGIN_URL = SYS_MAIN_URL + "java/system/phone/is_reg";
    private static final String IMAGE_VERFICATION_URL = SYS_MAIN_URL + "java/system/imgcode";
    private static final String RE_GET_VERFICATION_URL = SYS_MAIN_URL + VERSION_NUM + "smscode/get";
    private static final String DO_IMAGE_VERFICATION_URL = SYS_MAIN_URL + "java/system/msgcode";
    private static final String DO_MSG_VERFICATION_URL = SYS_MAIN_URL + "java/driver/login/msg_login";
    private static final String SET_PASSWORD_URL = SYS_MAIN_URL + "java/driver/login/set_pwd";
    private static final String PWD_LOGIN_URL = SYS_MAIN_URL + "java/driver/login/pwd_login";
    private static final String EDIT_DRIVER_INFO_URL = SYS_MAIN_URL + "java/driver/login/register";
    private static final String EXAMINE_SPEED_URL = SYS_MAIN_URL + "java/driver/login/progress";//获取入驻审核状态
    private static final String DRIVE_PRICE_URL = SYS_MAIN_URL + "/v1/driver/order/billing";//获取司机费用信息
    private static final String VERSION_URL = SYS_MAIN_URL + "java/system/version";//版本
    private static final String WALLET_URL = SYS_MAIN_URL + "java/driverInfoApi/walletInfo";//钱包页
    private static final String GET_AD_URL = SYS_MAIN_URL + "java/system/ad";//广告
    /**
     * Saving settings (70) and reading settings (69) resolve to equal strings, declared here and
     * on the next line.
     */
    private static final String SAVE_RECEIPT_URL = SYS_MAIN_URL + "/v1/driver/member/setting";//保存设置数据
    private static final String SET_RECEIPT_URL = SYS_MAIN_URL + "/v1/driver/member/setting";//获取设置数据
    private static final String MAP_RED_PACKET = SYS_MAIN_URL + "/v1/driver/red/list";//地图途径红包点
    private static final String RED_PACKET_VALUE_URL = SYS_MAIN_URL + "/v1/driver/red/get";//抢红包值
    private static final String OPEN_RED_PACKET_URL = SYS_MAIN_URL + "/v1/driver/red/receive";//抢红包

    private static final String MESSAGE_CENTER_URL = SYS_MAIN_URL + "/v1/driver/member/notices";//读取消息列表
    private static final String GET_BIND_ZFB_URL = SYS_MAIN_URL + "java/zhifubao/bind";//是否绑定支付宝
    private static final String GET_REVEN_TAKE_URL = SYS_MAIN_URL + "/v1/driver/member/cash_view";//提现信息
    private static final String GET_ZFB_CODE_URL = SYS_MAIN_URL + "/v1/auth/alipay/user/base";//前台授权获取code请求服务器换取成功获取
    private static final String GET_TAKE_RED_PACKET_URL = SYS_MAIN_URL + "/v1/driver/member/red_cash";//提取奖励接口
    private static final String GET_RED_PACKET_URL = SYS_MAIN_URL + "/v1/driver/member/red_view";//自动获取能提取红包的值
    private static final String GET_BIND_BANK_INFO_URL = SYS_MAIN_URL + "java/driverInfoApi/toBindUnioCard";//去快钱绑定银行卡
    private static final String BIND_BANK_CARD_URL = SYS_MAIN_URL + "/v2/driver/pay_bind/bank";//绑定银行卡
    private static final String UNBIND_BANK_CARD_URL = SYS_MAIN_URL + "java/driverInfoApi/unBindPacket";//解绑
    private static final String GET_BUDGET_DETAILS_URL = SYS_MAIN_URL + "/v1/driver/wallet/details";//获取司机所有账目明细
    private static final String GET_DRIVER_RECRUIT_URL = SYS_MAIN_URL + "java/driver/login/menu";//司机招募入口
    private static final String GET_DRIVER_REGISTER_FORM_URL = SYS_MAIN_URL + "java/driver/login/toRegister";//司机注册信息表格
    private static final String GET_DRIVER_INVITATION_DETAIL_URL = SYS_MAIN_URL + "java/driverInfoApi/driverInvitationList";//司机邀请司机记录
    private static final String UP_DRIVER_INFO_URL = SYS_MAIN_URL + "java/driverInfoApi/updataDriverInfoById";//修改司机注册信息
    /**
     * On the same host as the base but written out in full, so it also ignores changes to
     * SYS_MAIN_URL. getUrl maps SEND_ORDER (101) to it.
     */
    private static final String SEND_ORDER_URL = "https://service.example/v1/passenger/order/start";//乘客端下单
    private static final String GET_USER_CENTER_INFO_URL = SYS_MAIN_URL + "/v1/driver/member/show";//获取个人中心信息
    private static final String GET_DRIVER_TYPE_URL = SYS_MAIN_URL + "java/driverInfoApi/getDriverServiceType";//获取司机类型
    private static final String GET_WX_CODE_URL = SYS_MAIN_URL + "java/wechat/getAccessToken";//获取微信AccessToken
    private static final String GET_RUNNING_ORDER_URL = SYS_MAIN_URL + "/v1/driver/order/undone";//获取运行中的订单
    private static final String GET_RESETVICE_URL = SYS_MAIN_URL + "/v1/driver/order/info";//获取订单服务费
    private static final String GET_ORDER_TRACK_URL = SYS_MAIN_URL + "java/maps/order/positions";//获取订单轨迹
    private static final String GET_OPEN_TYPE_URL = SYS_MAIN_URL + "java/driver/login/toExpand";//取消关单
    private static final String GET_CLOSE_TYPE_URL = SYS_MAIN_URL + "java/driver/login/close/take";//关单上报
    private static final String GET_TIME_MANAGEMENT_URL = SYS_MAIN_URL + "java/driverTimeApi/getCurrentInfo";//获取司机轮班时间详情
    private static final String GET_TIME_HISTORY_URL = SYS_MAIN_URL + "java/driverTimeApi/getHistoryRecord";//获取司机轮班时间历史记录
    private static final String GET_CHAT_INFO_URL = SYS_MAIN_URL + "/v2/driver/order/communication";//获取聊天消息
    private static final String GET_CHECK_ORDER_TYPE_URL = SYS_MAIN_URL + "/v1/driver/order/status";//查询当前用车订单的状态
    /**
     * Same path as CONTACT_USER_URL, so codes 64 and 121 give one address.
     */
    private static final String GET_USER_PHONE_URL = SYS_MAIN_URL + "/v1/driver/order/call";//获取乘客手机号
    private static final String GET_CHECK_WORK_TYPE_URL = SYS_MAIN_URL + "/v2/driver/member/work_status";//检测当前的收工的状态
    private static final String GET_NAVI_SET_TYPE_URL = SYS_MAIN_URL + "/v2/driver/setting/navigation";//获取司机导航设置
    private static final String POST_NAVI_SET_TYPE_URL = SYS_MAIN_URL + "/v2/driver/setting/navigation";//更新司机导航设置
    private static final String GET_SVIP_CASH_PAY_URl = SYS_MAIN_URL + "/v1/driver/svip/cash_pay";//是否可用现金支付接口，专车
    private static final String GET_QUERY_SVIP_PRICE_URL = SYS_MAIN_URL + "/v1/driver/svip/find";//查询新专车预估费用的下单接口
    private static final String GET_COLLECT_MONEY_WEM_URL_V1 = SYS_MAIN_URL + "java/qrCodeUrlApi/url";//生成收款界面的二维码
    private static final String GET_COLLECT_MONEY_AD_URL = SYS_MAIN_URL + "java/xxpay/ad";//收款模块广告
    private static final String GET_COLLECT_MONEY_HISTORY_URL = SYS_MAIN_URL + "java/xxpay/statistics";//收款模块记录
    private static final String GET_COLLECT_MONEY_HISTORY_MONEY_URL = SYS_MAIN_URL + "java/xxpay/listGoodsOrder";//收款模块记录收款金额

    //撒网
    private static final String GET_ARROVL_HISTORY_URL = SYS_MAIN_URL + "java/xxpay/withdrawRecord";//获取提现记录
    /**
     * Public, with no request code, so callers use this v2 registration form address directly.
     * Code 98 through getUrl still yields the toRegister path.
     */
    public static final String GET_DRIVER_REGISTER_FORM_URL_V2 = SYS_MAIN_URL + "java/driver/login/toRegisterV2";
    private static final String GET_CASH_RECEIVED_URL = SYS_MAIN_URL + "java/driver/order/taxi/received";//司机确认收款,快刷模块确认收款
    /**
     * The address getUrl returns for code 134.
     */
    private static final String GET_COLLECT_MONEY_WEM_URL_V2 = SYS_MAIN_URL + "java/qrCodeUrlApi/url/v2";//生成收款界面的二维码
    /**
     * Another full address on the second host. Callers read it directly instead of going through
     * getUrl.
     */
    public static final String APPLYMENT_STATE = "https://console.example/api/anon/plugin/micro/query/applyment/state";//获取认证状态，实时查询
    public static final String DRIVER_SETTING_WITHDRAW_ACCOUNT = "https://service.example/java/xxpay/withdraw/account/update";//设置驾驶员提现账户
    public static final String GET_DRIVER_WITHDRAW_ACCOUNT = "https://service.example/java/xxpay/withdraw/account/query";//查询司机的提现账户
    public static final String PAYMENT_CENTER = "https://service.example/java/driver/login/payment/center";//收款中心
    /**
     * 根据所需的请求的类型返回一个URL地址字符串
     *
     * @param type 请求类型
     * @return url字符串，未知类型返回空字符串
     */
    public static final String getUrl(int type) {
        // Starts empty and stays empty when no case matches, because the switch has no default. A
        // caller that passes 0, a negative number or any value without a case gets "" back, not an
        // exception, so it must check for an empty result before using it as an address.
        String urls = "";
        // Each case only assigns and breaks, so one address is chosen per call. Example:
        // getUrl(22) matches UP_LOCATION and returns SYS_MAIN_URL followed by the location path.
        // getUrl(150) matches no label and returns "".
        switch (type) {
            case BUSINESS_DATA:
                urls = BUSINESS_DATA_URL;
                break;
            case ORDER_DETAIL:
                urls = ORDER_DETAIL_URL;
                break;
            case ORDER_INFO:
                urls = ORDER_INFO_URL;
                break;
            // Returns a string equal to the one for ORDER_INFO just above, because both fields
            // hold the same path.
            case ALL_FINISH_ORDER:
                urls = ALL_FINISH_ORDER_URL;
                break;
            case UNFINISH_ORDER:
                urls = UNFINISH_ORDER_URL;
                break;
            case LOGIN:
                urls = LOGIN_URL;
                break;
            case IMAGE_VERFICATION:
                urls = IMAGE_VERFICATION_URL;
                break;
            case RE_GET_VERFICATION:
                urls = RE_GET_VERFICATION_URL;
                break;
            case DO_IMAGE_VERFICATION:
                urls = DO_IMAGE_VERFICATION_URL;
                break;
            case DO_MSG_VERFICATION:
                urls = DO_MSG_VERFICATION_URL;
                break;
            case SET_PASSWORD:
                urls = SET_PASSWORD_URL;
                break;
            case BAIDU_KEY:
                urls = BAIDU_KEY_URL;
                break;
            case PWD_LOGIN:
                urls = PWD_LOGIN_URL;
                break;
            case EDIT_DRIVER_INFO:
                urls = EDIT_DRIVER_INFO_URL;
                break;
            case EXAMINE_SPEED:
                urls = EXAMINE_SPEED_URL;
                break;
            case USER_INFO:
                urls = USER_INFO_URL;
                break;
            case UP_DEVICE:
                urls = UP_DEVICE_URL;
                break;
            case GET_DRIVER_STATE:
                urls = GET_DRIVER_STATE_URL;
                break;
            case START_WORDK:
                urls = START_WORDK_URL;
                break;
            case CHECK_TOKEN:
                urls = CHECK_TOKEN_URL;
                break;
            case UP_LOCATION:
                urls = UP_LOCATION_URL;
                break;
            case ROB_ORDER:
                urls = ROB_ORDER_URL;
                break;
            case ALL_CARE_TYPE:
                urls = ALL_CARE_TYPE_URL;
                break;
            case CANCEL_ORDER:
                urls = CANCEL_ORDER_URL;
                break;
            // Code 32 lands here. The neighbouring arrive, confirm and passenger-arrive codes each
            // have their own order path under the base.
            case TAXI_HAS_PASSENGER:
                urls = TAXI_HAS_PASSENGER_URL;
                break;
            case DRIVER_Arrive:
                urls = DRIVER_Arrive_URL;
                break;
            case DRIVER_SUCCESS_ORDER:
                urls = DRIVER_SUCCESS_ORDER_URL;
                break;
            case PASSENGER_ARRIVE:
                urls = PASSENGER_ARRIVE_URL;
                break;
            // GET_CANCEL_REASON and CANCEL_REASON land on equal strings, so the resulting URL does
            // not show which of the two was asked for.
            case GET_CANCEL_REASON:
                urls = GET_CANCEL_REASON_URL;
                break;
            case CANCEL_REASON:
                urls = CANCEL_REASON_URL;
                break;
            case FINISH_ORDER:
                urls = FINISH_ORDER_URL;
                break;
            case SVIP_CANCEL_ORDER:
                urls = SVIP_CANCEL_ORDER_URL;
                break;
            case SVIP_INFO:
                urls = SVIP_INFO_URL;
                break;
            case TAXT_PAY_CASH:
                urls = TAXT_PAY_CASH_URL;
                break;
            case DRIVE_PRICE:
                urls = DRIVE_PRICE_URL;
                break;
            case START_VALUATION:
                urls = START_VALUATION_URL;
                break;
            case STOP_VALUATION:
                urls = STOP_VALUATION_URL;
                break;
            // The old and new track uploads are separate codes with separate cases; only the path
            // suffix differs between the addresses they return.
            case UP_DATA_JAVA:
                urls = UP_DATA_JAVA_URL;
                break;
            case UP_DATA_JAVA2:
                urls = UP_DATA_JAVA2_URL;
                break;
            case USER_CENTER:
                urls = USER_CENTER_URL;
                break;
            case CONFIRM_MQTT:
                urls = CONFIRM_MQTT_URL;
                break;
            case AD_URL:
                urls = GET_AD_URL;
                break;
            case GET_VERSION_URL:
                urls = VERSION_URL;
                break;
            case GET_WALLET_URL:
                urls = WALLET_URL;
                break;
            // Returns the full invitation address, which does not follow SYS_MAIN_URL.
            case GET_INVITATION_EWM_URL:
                urls = INVITATION_EWM_URL;
                break;
            case GET_SET_RECEIPT:
                urls = SET_RECEIPT_URL;
                break;
            case GET_SAVE_RECEIPT_URL:
                urls = SAVE_RECEIPT_URL;
                break;
            case GET_MAP_RED_PACKET:
                urls = MAP_RED_PACKET;
                break;
            case GET_RED_PACKET_VALUE_URL:
                urls = RED_PACKET_VALUE_URL;
                break;
            case GET_OPEN_RED_PACKET_URL:
                urls = OPEN_RED_PACKET_URL;
                break;
            case GET_MESSAGE_CENTER_URL:
                urls = MESSAGE_CENTER_URL;
                break;
            case GET_BIND_ZFB:
                urls = GET_BIND_ZFB_URL;
                break;
            case GET_REVEN_TAKE:
                urls = GET_REVEN_TAKE_URL;
                break;
            case GET_ZFB_CODE:
                urls = GET_ZFB_CODE_URL;
                break;
            case GET_RED_PACKET:
                urls = GET_RED_PACKET_URL;
                break;
            case GET_TAKE_RED_PACKET:
                urls = GET_TAKE_RED_PACKET_URL;
                break;
            case GET_BIND_BANK_INFO:
                urls = GET_BIND_BANK_INFO_URL;
                break;
            case BIND_BANK_CARD:
                urls = BIND_BANK_CARD_URL;
                break;
            case UNBIND_BANK_CARD:
                urls = UNBIND_BANK_CARD_URL;
                break;
            case GET_BUDGET_DETAILS:
                urls = GET_BUDGET_DETAILS_URL;
                break;
            case GET_DRIVER_RECRUIT:
                urls = GET_DRIVER_RECRUIT_URL;
                break;
            case GET_DRIVER_REGISTER_FORM:
                urls = GET_DRIVER_REGISTER_FORM_URL;
                break;
            case GET_DRIVER_INVITATION_DETAIL:
                urls = GET_DRIVER_INVITATION_DETAIL_URL;
                break;
            case UP_DRIVER_INFO:
                urls = UP_DRIVER_INFO_URL;
                break;
            // GET_USER_PHONE further down returns an equal string, so these two codes share one
            // address.
            case CONTACT_USER:
                urls = CONTACT_USER_URL;
                break;
            // One of the few cases whose address is written out in full instead of being derived
            // from the base.
            case SEND_ORDER:
                urls = SEND_ORDER_URL;
                break;
            case GET_USER_CENTER_INFO:
                urls = GET_USER_CENTER_INFO_URL;
                break;
            case GET_DRIVER_TYPE:
                urls = GET_DRIVER_TYPE_URL;
                break;
            case GET_WX_CODE:
                urls = GET_WX_CODE_URL;
                break;
            case GET_RUNNING_ORDER:
                urls = GET_RUNNING_ORDER_URL;
                break;
            case GET_RESETVICE:
                urls = GET_RESETVICE_URL;
                break;
            case GET_ORDER_TRACK:
                urls = GET_ORDER_TRACK_URL;
                break;
            case GET_CLOSE_TYPE:
                urls = GET_CLOSE_TYPE_URL;
                break;
            case GET_OPEN_TYPE:
                urls = GET_OPEN_TYPE_URL;
                break;
            case GET_TIME_MANAGEMENT:
                urls = GET_TIME_MANAGEMENT_URL;
                break;
            case GET_TIME_HISTORY:
                urls = GET_TIME_HISTORY_URL;
                break;
            case GET_CHAT_INFO:
                urls = GET_CHAT_INFO_URL;
                break;
            case GET_CHECK_ORDER_TYPE:
                urls = GET_CHECK_ORDER_TYPE_URL;
                break;
            case GET_USER_PHONE:
                urls = GET_USER_PHONE_URL;
                break;
            // Two labels share one body, so both the read code 133 and the update code 132 get
            // POST_NAVI_SET_TYPE_URL. Any difference between the two requests is not carried by
            // the address this method returns.
            case GET_NAVI_SET_TYPE:
            case POST_NAVI_SET_TYPE:
                urls = POST_NAVI_SET_TYPE_URL;
                break;
            case GET_CHECK_WORK_TYPE:
                urls = GET_CHECK_WORK_TYPE_URL;
                break;
            case GET_SVIP_CASH_PAY:
                urls = GET_SVIP_CASH_PAY_URl;
                break;
            case GET_QUERY_SVIP_PRICE:
                urls = GET_QUERY_SVIP_PRICE_URL;
                break;
            // Code 134 resolves to the v2 address for the collection QR code.
            case GET_COLLECT_MONEY_WEM:
                urls = GET_COLLECT_MONEY_WEM_URL_V2;
                break;
            case GET_COLLECT_MONEY_AD:
                urls = GET_COLLECT_MONEY_AD_URL;
                break;
            case GET_COLLECT_MONEY_HISTORY:
                urls = GET_COLLECT_MONEY_HISTORY_URL;
                break;
            case GET_COLLECT_MONEY_HISTORY_MONEY:
                urls = GET_COLLECT_MONEY_HISTORY_MONEY_URL;
                break;
            case BIND_BANK_SEND_MSG:
                urls = BIND_BANK_SEND_MSG_URL;
                break;
            case GET_ARROVL_HISTORY:
                urls = GET_ARROVL_HISTORY_URL;
                break;
            // Last case, for code 145. New codes need a case of their own somewhere in this
            // switch, or they fall through to the empty result.
            case GET_CASH_RECEIVED:
                urls = GET_CASH_RECEIVED_URL;
                break;
        }
        // The only exit from the method. It returns either the field chosen above or the initial
        // empty string, and every field it can return is a non-null literal, so the result is
        // never null.
        return urls;
    }
}
