package com.evderix.jcoplus.setting.util.properties;

/**
 * Result of a property query. NON is the only value sent with a non-null bean.
 */
public enum PropertiesError {

    NON, // 没有错误
    ERR_NET, // 联网获取设备属性结果非法或获取失败
    ERR_CODE, // 联网获取设备属性异常,code != 200
    ERR_DATA // 联网获取设备属性异常，返回数据中不包含有效信息
}
