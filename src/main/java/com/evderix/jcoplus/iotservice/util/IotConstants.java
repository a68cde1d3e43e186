/*
 * Collects shared constants for the IoT service, all public static final with no instance state.
 * Bare string identifiers name device properties that are read or written. Slash-prefixed strings
 * are request paths for recording plans, cloud files, events, push settings and user identity.
 * Plain ints serve as numeric codes and tags. Because these are compile-time constants, code that
 * uses them embeds the values, so changing a value here only takes effect once the callers are
 * rebuilt.
 */
package com.evderix.jcoplus.iotservice.util;

/**
 * iot设备通道功能管理
 */
public class IotConstants {

    /**
     * activeStatus:是否激活(激活后才可以正常使用的设备),1:已激活
     */
    public static final String DEVICE_ACTIVE_STATUS = "ActiveStatus";

    /**
     * 设备updateDeviceWakeAndSleep 激活,休眠(需要激活后才会处于激活状态的设备)
     */
    public static final String DEVICE_WAKE_AND_SLEEP = "DeviceWakeAndSleep";


    /**
     * The string value, not the constant name, is the identifier, so keep its spelling exactly as
     * written even where it differs from the name.
     */
    public static final String DEVICE_SENSOR_COUNT = "DeviceSenserCount";
    /***
     * 电池电量
     */
    public static final String DEVICE_BATTERY = "BatteryPercentage";

    //门铃call
    public static final String DEVICE_CALL_STATUS = "CallStatus";

    //门铃线路信号
    public static final String DEVICE_LINE_STATUS = "DeviceLineStatus";
    //设备分享通道
    public static final String DEVICE_SHARE_CHN = "DeviceShareChn";
    //设备分享权限
    public static final String DEVICE_SHARE_PERMISSION = "DeviceSharePermission";
    /**
     * The four numbered keys are separate identifiers from the unnumbered one above and from each
     * other. They differ only in the trailing digit of both name and value.
     */
    public static final String DEVICE_SHARE_PERMISSION1 = "DeviceSharePermission1";
    public static final String DEVICE_SHARE_PERMISSION2 = "DeviceSharePermission2";
    public static final String DEVICE_SHARE_PERMISSION3 = "DeviceSharePermission3";
    public static final String DEVICE_SHARE_PERMISSION4 = "DeviceSharePermission4";

    /**
     * Like the other property names that follow, this value is a bare identifier with no path,
     * unlike the slash-prefixed request paths further down.
     */
    public static final String DEVICE_VIDEO_MASK_SWITCH = "VideoMaskSwitch";

    /**
     * 状态灯开关
     */
    public static final String STATUS_LIGHT_SWITCH_MODEL_NAME = "StatusLightSwitch";

    /**
     * 图像翻转
     */
    public static final String IMAGE_FLIP_STATE_MODEL_NAME = "ImageFlipState";

    /**
     * 扬声器开关
     */
    public static final String SPEAKER_SWITCH_MODEL_NAME = "SpeakerSwitch";

    /**
     * 视频质量
     * 主码流
     */
    public static final String STREAM_VIDEO_QUALITY_MODEL_NAME = "StreamVideoQuality";

    /**
     * 视频质量
     * 子码流
     */

    public static final String SUBSTREAM_VIDEO_QUALITY_MODEL_NAME = "SubStreamVideoQuality";

    /**
     * 夜视模式
     */

    public static final String DAY_NIGHT_MODE_MODEL_NAME = "DayNightMode";

    /**
     * 存储总容量
     */
    public static final String STORAGE_TOTAL_CAPACITY_MODEL_NAME = "StorageTotalCapacity";

    /**
     * 存储状态
     */
    public static final String STORAGE_STATUS_MODEL_NAME = "StorageStatus";

    /**
     * 存储剩余容量
     */
    public static final String STORAGE_REMAIN_CAPACITY_MODEL_NAME = "StorageRemainCapacity";

    /**
     * 麦克风开关
     */
    public static final String MIC_SWITCH_MODEL_NAME = "MicSwitch";

    /**
     * 视频加密开关
     */
    public static final String ENCRYPT_SWITCH_MODEL_NAME = "EncryptSwitch";

    /**
     * 可用的加密方式
     */
    public static final String ENCRYPT_TYPE_LIST_MODEL_NAME = "EncryptTypeList";

    /**
     * 存储录制模式
     */
    public static final String STORAGE_RECORD_MODE_MODEL_NAME = "StorageRecordMode";

    /**
     * 移动探测灵敏度
     */
    public static final String MOTION_DETECT_SENSITIVITY_MODEL_NAME = "MotionDetectSensitivity";

    /**
     * 声音感测 灵敏度
     */
    public static final String VOICE_DETECT_SENSITIVITY_MODEL_NAME = "VoiceDetectionSensitivity";

    /**
     * 存储录制计划
     */
    public static final String RECORD_PLAN_SET = "/vision/customer/record/plan/set";
    /**
     * The set, query, bind and unbind paths share one prefix and differ only in their last
     * segment.
     */
    public static final String RECORD_PLAN_QUERY = "/vision/customer/record/plan/getbyiotid";
    public static final String RECORD_PLAN_BIND = "/vision/customer/record/plan/bind";
    public static final String RECORD_PLAN_UNBIND = "/vision/customer/record/plan/unbind";

    /**
     * 云录制文件查询
     */
    public static final String QUERY_CLOUD_FILE = "/vision/customer/vod/cloudfile/get";

    /**
     * 云录制文件删除
     */
    public static final String CLOUD_RECORD_BATCH_DELETE = "/vision/customer/record/batchdelete";

    /**
     * 事件录制计划配置
     */
    public static final String EVENT_RECORD_PLAN_SET = "/vision/customer/eventrecord/plan/set";
    /**
     * Mirrors the record-plan group above under an event-record prefix, except that the bind path
     * has an extra device segment. The two groups therefore cannot be turned into each other by
     * swapping a single word.
     */
    public static final String EVENT_RECORD_PLAN_QUERY = "/vision/customer/eventrecord/plan/getbyiotid";
    public static final String EVENT_RECORD_PLAN_BIND = "/vision/customer/eventrecord/plan/device/bind";
    public static final String EVENT_RECORD_PLAN_UNBIND = "/vision/customer/eventrecord/plan/unbind";

    /**
     * 事件查询接口
     */
    public static final String EVENT_LIST_QUERY = "/vision/customer/event/query";

    /**
     * 云录制事件文件
     */
    public static final String EVENT_RECORD_FILE_NAME_GET = "/vision/customer/vod/getbyeventid";

    /**
     * 根据文件名获取云录制文件详情
     */
    public static final String CLOUD_RECORD_FILE_NAME_GET = "/vision/customer/vod/getbyfilename";


    /**
     * 云存储赠送权益商品消费
     */
    public static final String CLOUD_FREE_COMMODITY_CONSUME = "/vision/customer/cloudstorage/presented/consume";

    /**
     * Pairs with the consume path above: both share the presented prefix and differ only in their
     * final segment.
     */
    public static final String CLOUD_FREE_COMMODITY_QUERY_LIST = "/vision/customer/cloudstorage/presented/get";

    /**
     * These response codes are unrelated numbers with no shared range, so each must be matched by
     * exact value. The not-exist code here and the not-found code below are different numbers and
     * are not interchangeable.
     */
    public static final int IOT_CODE_PRODUCT_NOT_EXIST = 28566;   //产品不存在
    /**
     * Two distinct int tags, 1001 and 1002, which are unrelated to the response codes around them
     * even though those are ints too.
     */
    public static final int EVENT_VIDEO = 1001;
    public static final int CARD_VIDEO = 1002;

    public static final int IOT_CODE_DEVICE_HAD_BIND = 2064;//重复绑定


    public static final int IOT_CODE_DEVICE_BIND_TIMEOUT = 6618;//绑定超时
    public static final int IOT_CODE_PRODUCT_NOT_FOUND = 5005;
    public static final int IOT_CODE_DEVICE_VERSION_NOT_SUPPORT = 28705;//设备版本不支持

    //查询用户身份是否认证
    public static final String QUERY_USER_IDENTITYID = "/user/account/identity/query";

    //智能推送设置
    public static final String SET_AI_PUSH = "/vision/customer/push/strategy/set";
    //智能推送查询
    public static final String QUERY_AI_PUSH = "/vision/customer/push/strategy/query";

    //设备通知设置
    public static final String SET_DEVICE_PUSH_NOTICE = "/message/center/device/global/notice/set";
    //设备通知查询
    public static final String GET_DEVICE_PUSH_NOTICE = "/message/center/device/global/notice/get";

    //设备推送查询日志的时区设置
    public static final String ADD_DEVICE_PUSH_TIMEZONE = "/message/center/timezone/add";
    //设备推送查询日志的时区查询
    public static final String QUERY_DEVICE_PUSH_TIMEZONE = "/message/center/timezone/query";

    //查询用户的通知设置
    public static final String QUERY_USER_PUSH = "/living/message/device/notice/user/config/get";

    //设置用户的通知设置
    public static final String SET_USER_PUSH = "/living/message/device/notice/user/config/set";

    //分享用户设备推送消息接收
    public static final String GET_SHARE_USER_DEVICE_PUSH = "/living/device/global/notice/sharing/config/get";
    //分享用户设备推送消息更新
    public static final String SET_SHARE_USER_DEVICE_PUSH = "/living/device/global/notice/sharing/config/set";


    /**
     * The alarm property names take the same bare-identifier form as the other model names, not
     * the form of the request paths.
     */
    public static final String ALARM_SWITCH_MODEL_NAME = "AlarmSwitch";
    public static final String ALARM_FREQUENCY_LEVEL_MODEL_NAME = "AlarmFrequencyLevel";
    public static final String ALARM_NOTIFY_PLAN_MODEL_NAME = "AlarmNotifyPlan";
}
