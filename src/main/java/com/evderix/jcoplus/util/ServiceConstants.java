/*
 * Holds the fixed strings that the app's server calls are built from: relative endpoint paths that
 * begin with a slash, a few complete page addresses, server base addresses per region with
 * matching numeric region codes, and short codes for payment kinds, record modes and sharing
 * fields. No logic runs here; callers read the fields directly. A base address ends without a
 * trailing slash while each relative path starts with one, so joining a base and a path by plain
 * concatenation yields exactly one slash between them. Every field is a static final String or int
 * set from a literal, so the compiler copies its value into the code that uses it, and changing a
 * value means rebuilding that code too.
 */
package com.evderix.jcoplus.util;

public class ServiceConstants {

    /**
     * A bare word, not a path: unlike TRANSFER_DEVICE and the other transfer entries it has no
     * leading slash, so appending it to a base address would not give a path under it.
     */
    public static final String TRANSFER = "transfer";

    /**
     * The version segment is part of the path, so CLOUD_COMMODITY_PAGE and
     * CLOUD_AUTORENEW_COMMODITY_PAGE reach different endpoints even though both end in
     * getCommodityPage, one under v2 and one under v3.
     */
    public static final String CLOUD_COMMODITY_PAGE = "/commodityTask/v2/getCommodityPage";

    /**
     * These two sit under an h5pay prefix rather than commodityTask, and differ only in the V2
     * suffix on the last segment.
     */
    public static final String CLOUD_COMMODITY_PAGE_NVR = "/h5pay/cloudCommodityPage";

    public static final String CLOUD_COMMODITY_PAGE_V2 = "/h5pay/cloudCommodityPageV2";

    public static final String CLOUD_COMMODITY_PAGE_V3 = "/commodityTask/v3/cloudCommodityPage";

    public static final String CLOUD_AUTORENEW_COMMODITY_PAGE = "/commodityTask/v3/getCommodityPage";

    public static final String CLOUD_NVR_COMMODITY_PAGE = "/commodityTask/v2/getNvrCommodityPage";

    public static final String CLOUD_PAY_PAGE_V3 = "/commodityTask/v3/cloudPayPage";
    public static final String CLOUD_QPC_COMMODITY_PAGE = "/commodityTask/v2/getQPCCommodityPage";

    /**
     * Marked deprecated, so each use gets a compiler warning; CLOUD_COMMODITY_PAY_HTML_PAGE_V3
     * below has the same last segment under v3.
     */
    @Deprecated
    public static final String CLOUD_COMMODITY_PAY_HTML_PAGE = "/commodityTask/v2/getPayPage";

    public static final String CLOUD_COMMODITY_PAY_HTML_PAGE_V3 = "/commodityTask/v3/getPayPage";

    public static final String CLOUD_NVR_COMMODITY_PAY_HTML_PAGE = "/commodityTask/v2/getNvrPayPage";

    public static final String CLOUD_QPC_COMMODITY_PAY_HTML_PAGE = "/commodityTask/v2/getQPCPayPage";

    public static final String PAY_CANCEL_ORDER = "/orderTask/v2/cancelOrder";

    public static final String SAVE_FREE_ORDER = "/orderTask/v2/saveFreeOrder";

    public static final String SET_PAY_COMMODITY_ENABLE = "/orderTask/v2/setCommodityEnable";
    public static final String QUERY_DEVICE_SUPPORT_EXPIRENCE = "/orderTask/v3/queryDeviceSupportExpirenceCommodity";
    public static final String SET_FREE_COMMODITY_ENABLE = "/orderTask/v2/setFreeCommodityEnable";

    /**
     * Two encodings of the payment kind: PAY_TYPE_WX and PAY_TYPE_ALI are words, while
     * HTML_PAY_TYPE_WX is "2" and HTML_PAY_TYPE_ALI is "1". A value from one pair never equals one
     * from the other, so converting needs an explicit mapping, for example "wechat" to "2".
     */
    public static final String PAY_TYPE_WX = "wechat";

    public static final String PAY_TYPE_ALI = "alipay";

    public static final String HTML_PAY_TYPE_WX = "2";

    public static final String HTML_PAY_TYPE_ALI = "1";


    public static final String PAGE_HELP = "/clinetHelpController/help";

    public static final String CLOUD_SERVICE_DESCRIPTION = "/resourcesTask/v2/getCloudServicePage";


    public static final String HTTPS_HEANDER = "https://";

    /**
     * Base addresses for each server region; each ends at the CloudServer segment without a
     * trailing slash, ready for a relative path to be appended.
     */
    public static final String SERVER_ADDRESS_CHINA = "https://video.cloud.example/CloudServer";

    public static final String SERVER_ADDRESS_SINGAPORE = "https://southeast.cloud.example/CloudServer";
    public static final String SERVER_ADDRESS_GERMANY = "https://eu-central.cloud.example/CloudServer";

    public static final String SERVER_ADDRESS_AMERICA = "https://us-east.cloud.example/CloudServer";

    /**
     * Region codes are not consecutive: China 0, Singapore 1, America 3, Germany 4, with 2 unused
     * here. A code therefore cannot index a four-element array of the addresses above. Pair a code
     * and an address by name, for example SERVER_REGION_GERMANY with SERVER_ADDRESS_GERMANY, and
     * treat any other int, 2 included, as not covered by these fields.
     */
    public static final int SERVER_REGION_CHINA = 0;
    public static final int SERVER_REGION_SINGAPORE = 1;
    public static final int SERVER_REGION_GERMANY = 4;
    public static final int SERVER_REGION_AMERICA = 3;


    /**
     * A complete address rather than a path, without the CloudServer segment the region bases
     * carry.
     */
    public static final String SERVER_CALLBACK_ADDRESS = "http://www.callback.example";

    /**
     * String flags, not ints: compare them with equals on Strings, since an Integer 0 is never
     * equal to the String "0".
     */
    public static final String RECORD_DEFAULT = "0";
    public static final String RECORD_UPDATE = "1";

    public static final String USER_REGISTER_LOG = "/userInfoTask/v2/saveUserRegisterInfo";

    public static final String DEVICE_ICCID_IMEI_BIND = "/deviceTask/v2/query4GDeviceInfo";

    public static final String USER_LOGIN_LOG = "/userInfoTask/v2/saveUserLoginInfo";

    /**
     * These status queries differ by version and method: QUERY_DEVICE_CLOUD_STATUS is v2,
     * QUERY_DEVICE_CLOUD_OPEN_STATUS is v3, and QUERY_SUB_DEVICES_OPEN is a separate v2 method for
     * sub devices.
     */
    public static final String QUERY_DEVICE_CLOUD_STATUS = "/orderTask/v2/queryDevicesCloudStatus";

    public static final String QUERY_DEVICE_CLOUD_OPEN_STATUS = "/orderTask/v3/queryDevicesCloudOpenStatus";

    public static final String QUERY_SUB_DEVICES_OPEN = "/orderTask/v2/querySubDevicesCloudOpenStatus";

    public static final String QUERY_CLOUD_OPENED_DETAIL2 = "/orderTask/v2/queryDeviceOpenedCloudDetail2";

    public static final String USER_ACCESS_APP_PAGE = "/userInfoTask/v2/userAccessAppPage";

    public static final String QUERY_DEVICE_NEWVERSION = "/deviceTask/v2/queryDeviceNewVersion";

    public static final String GET_SN_DEVICE_INFO = "/deviceTask/v2/getDeviceInfoByCode";


    public static final String CHECK_COMMODITY = "/orderTask/v2/checkCommodity";

    /**
     * Vision paths carry no version segment, unlike the task paths, so they have no v2 or v3 part
     * to change.
     */
    public static final String VISION_CUSTOMER_FEEDBACK_REPORT = "/vision/customer/feedback/report";

    public static final String VISION_CUSTOMER_FACE_PICTURE_DELETE = "/vision/customer/face/picture/delete";

    public static final String VISION_CUSTOMER_FACE_PICTURE_ADD = "/vision/customer/face/picture/add";

    public static final String VISION_FACE_USER_QUERY = "/vision/customer/face/user/query";

    public static final String VISION_FACE_USER_DELETE = "/vision/customer/face/user/delete";

    public static final String VISION_FACE_USER_UPDATE = "/vision/customer/face/user/update";

    public static final String VISION_CLOSE_FACE = "/vision/customer/ai/service/face/close";

    public static final String VISION_UPLOAD_FACE = "/vision/customer/face/file/upload";

    public static final String VISION_FACE_USER_ADD = "/vision/customer/face/user/add";

    public static final String VISION_GET_FACE = "/vision/customer/ai/service/face/get";

    public static final String VISION_FACE_USER_GET = "/vision/customer/face/user/get";

    public static final String VISION_OPEN_FACE = "/vision/customer/ai/service/face/open";

    public static final String CHECK_ORDER = "/orderTask/v2/checkOrder";

    public static final String GET_APP_PRIVACY_PATH = "/userInfoTask/v2/getAppPrivacyPolicePath";

    public static final String GET_APP_USER_AGREEMENT_PATH = "/userInfoTask/v2/getAppUserAgreementPath";

    /**
     * Complete addresses, unlike the relative GET_APP_PRIVACY_PATH and GET_APP_USER_AGREEMENT_PATH
     * above; prefixing these with a region base would give an address with two schemes.
     */
    public static final String GET_HB_APP_PRIVACY_PATH = "https://video.cloud.example/CloudServer/html/privacy.html";

    public static final String GET_HB_APP_USER_AGREEMENT_PATH = "http://www.vendor-docs.example/userfiles/agreement.html";


    public static final String QUERY_SUPPORT_OTA_VERSION = "/resourcesTask/v2/queryAppVersionSupportOta";

    public static final String SHARE_QR_CODE_PATH = "/deviceTask/deviceShare/qRCodePage";

    /**
     * G4_CYCLE_PAY_PAGE is v3 with a V2 suffix on the method name; the deprecated G4_PAY_PAGE
     * after it is the v2 path without the suffix.
     */
    public static final String G4_CYCLE_PAY_PAGE = "/commodityTask/v3/get4GPayPageV2";
    @Deprecated
    public static final String G4_PAY_PAGE = "/commodityTask/v2/get4GPayPage";

    /**
     * Sits under a message center prefix with no version segment, unlike the neighbouring
     * deviceTask paths.
     */
    public static final String SET_DEVICE_TIMEZONE = "/message/center/timezone/add";

    /**
     * Every transfer path below shares the deviceTask v2 prefix and differs only in the final
     * method name.
     */
    public static final String TRANSFER_CLOUD_STORAGE = "/deviceTask/v2/transferCloudStorage";

    public static final String GET_DEVICE_TRANSFER_LIST = "/deviceTask/v2/getDeviceTransferList";

    public static final String CANCEL_TRANSFER_DEVICE = "/deviceTask/v2/cancelTransferDevice";

    public static final String TRANSFER_DEVICE = "/deviceTask/v2/transferDevice";

    public static final String GET_DEVICE_TRANSFER_CODE = "/deviceTask/v2/getDeviceTransferCode";

    public static final String QUERY_SHOW_AD = "/userInfoTask/v2/getAdvertiseStatus";

    public static final String QUERY_OTA_URL = "/resourcesTask/v2/queryOtaUrl";

    public static final String UNBIND_DEVICE = "/deviceTask/v2/unbindDevice";

    public static final String QUERY_GET_TRANSFER_CLOUD_INFO = "/deviceTask/v2/getTransferCloudInfo";


    public static final String CHECK_ALIPAY_SIGN_ORDER = "/orderTask/v3/checkTradeOrder";


    /**
     * Exact literal keys and values; String matching is case sensitive, so "appName" and "appname"
     * are different keys.
     */
    public static final String SHARE_KEY = "code";
    public static final String SHARE_APP_NAME = "appName";

    public static final String SHARE_APP_NAME_ALIAS = "chyview";

    public static final String SHARE_QR_APP_DOWNLOAD = "http://www.appdownload.example/app/download.html";

    /**
     * Both AI list paths are v2; they differ only in the V2 suffix on the method name, not in the
     * version segment.
     */
    public static final String QUERY_DEVICE_AI_LIST = "/orderTask/v2/queryDeviceOpenAiServiceList";

    public static final String QUERY_DEVICE_AI_LIST_V2 = "/orderTask/v2/queryDeviceOpenAiServiceListV2";

    public static final String QUERY_DEVICE_AI_ClOSE = "/orderTask/v2/closeAiService";

    public static final String QUERY_DEVICE_AI_OPEN = "/orderTask/v2/openAiService";

    public static final String EVENT_RECORD_PLAN_LOG = "/deviceTask/v2/eventRecordPlanLog";

    public static final String QUERY_PRODUCT_TYPE = "/deviceTask/v2/queryProductType";

    /**
     * The v4 flow page is not deprecated, while the v2 path just below it is.
     */
    public static final String G4_DEVICE_CYCLE_FLOW_SERVICE_PAGE = "/resourcesTask/v4/flowServicePage";
    @Deprecated
    public static final String G4_DEVICE_FLOW_SERVICE_PAGE = "/resourcesTask/v2/flowServicePage";

    /**
     * SIM page paths share one prefix ending in v2; the help pages below add a description segment
     * before the page name.
     */
    public static final String G4_DEVICE_CARD_ACTIVE = "/simController/simPageController/v2/getIccidVerificationPage";

    public static final String G4_DEVICE_CARD_ACTIVE_PHONE = "/simController/simPageController/v2/getPhoneVerificationPage";

    public static final String G4_DEVICE_QUERY_FLOW_PAGE = "/simController/simPageController/v2/getTrafficQueryPage";

    public static final String G4_DEVICE_QUERY_HISTORY_SERVICE_PAGE = "/simController/simPageController/v2/getCommodityInfoPage";

    /**
     * Deprecated; G4_DEVICE_BUY_CYCLE_COMMODITY_PAGE below differs only by the V2 suffix on the
     * last segment.
     */
    @Deprecated
    public static final String G4_DEVICE_BUY_COMMODITY_PAGE = "/simController/simPageController/v2/get4GCommodityPage";

    public static final String G4_DEVICE_BUY_CYCLE_COMMODITY_PAGE = "/simController/simPageController/v2/get4GCommodityPageV2";

    public static final String G4_DEVICE_CARD_ACTIVATED_PAGE = "/simController/simPageController/v2/getActivateDisplayPage";

    public static final String FORCE_LOGOUT_SERVICE = "/resourcesTask/v2/appForceLogin";

    public static final String G4_DEVICE_OFFLINE_HELP_PAGE = "/simController/simPageController/v2/description/deviceOfflineHelpV2";
    public static final String G4_DEVICE_SOLAR_OFFLINE_HELP_PAGE = "/simController/simPageController/v2/description/solarDeviceOfflineHelp";

    public static final String G4_DEVICE_INSTRUCTIONS = "/simController/simPageController/v2/description/commodityUseHelp";

    public static final String G4_DEVICE_BIND_SIM_CARD = "/simController/v2/deviceBindCard";

    public static final String G4_DEVICE_OFFLINE_ADD_PAGE = "/simController/simPageController/v2/description/offlineAddDeviceTip";

    public static final String G4_DEVICE_SIM_CHECK_ERROR = "/simController/simPageController/v2/description/simCheckErrorHelp";

    public static final String G4_DEVICE_ADD_SEARCH_ERROR = "/simController/simPageController/v2/description/deviceAddErrorHelp";

    public static final String G4_DEVICE_QUERY_CARD_STATUS_PAGE = "/simController/simPageController/v2/getIccidStatusPage";

    public static final String UPDATE_USER_INFO = "/userInfoTask/v2/updateUserTokenInfo";

    public static final String USER_MY_CLOSE = "/userInfoTask/v2/unregisterUser";

    public static final String CLOUD_FREE_COMMODITY_CONSUME = "/orderTask/v2/cosumeFreeCommodityInfo";

    /**
     * These SIM queries use a pageSimController prefix rather than simController, so the two
     * groups cannot be built from one shared prefix.
     */
    public static final String QUERY_ICCID_FREE_FLOW_RECEIVE_STATUS = "/pageSimController/v2/queryActivityServices";

    public static final String RECEIVE_ICCID_FREE_FLOW = "/pageSimController/v2/receiveActivityServices";

    public static final String QUERY_ICCID_TELECOM_FLOW_RECEIVE_STATUS = "/pageSimController/v2/queryTelecomFreeRecordConfig";

    public static final String RECEIVE_ICCID_FREE_TELECOM = "/pageSimController/v2/receiveTelecomFreeFlowConfig";

    public static final String QUERY_SIM_TYPE = "/pageSimController/v2/getSimType";

    public static final String QUERY_SIM_CARD_ACTIVATE_STATUS = "/pageSimController/v2/queryIccidStatus";

    public static final String QUERY_FLOW_USER_INFO = "/pageSimController/v2/queryFlowUserInfo";

    /**
     * The v3 path also changes the method name, queryFlowInfo instead of queryFlowUserInfo, so
     * changing the version segment alone would not reach it.
     */
    public static final String QUERY_FLOW_USER_INFO_V3 = "/pageSimController/v3/queryFlowInfo";


    public static final String SUPPORT_USER_CANCEL = "/userInfoTask/v2/supportUserCancel";

    public static final String SPEECH_SYNTHESIS = "/resourcesTask/v3/getSpeechAccessToken";

    public static final String SUGGESTION_AND_FEEDBACK_PAGE = "/customerFeedback/v2/page";

    public static final String QUERY_FRIEND_REMARKS = "/userInfoTask/v2/queryFriendsRemarks";


    public static final String ADD_FRIEND_REMARK = "/userInfoTask/v2/addFriendRemark";

    public static final String BIND_DEVICE = "/deviceTask/v2/bindDevice";


    public static final String SET_AI_FACE_AGREE = "/userInfoTask/v2/setUserAIPrivacyAgreementSignStatus";


    public static final String QUERY_AI_FACE_AGREE = "/userInfoTask/v2/queryUserAIPrivacyAgreementSignStatus";

    public static final String GET_AI_FACE_PAGE = "/resourcesTask/v2/getAIFaceServicePage";

    /**
     * Shares the deviceTask v2 prefix with the other device paths; its last segment is security.
     */
    public static final String NVR_RESET_PAGE = "/deviceTask/v2/security";
}
