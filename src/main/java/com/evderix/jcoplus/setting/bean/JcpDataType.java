package com.evderix.jcoplus.setting.bean;

/**
 * 设置或获取标记
 */
public enum JcpDataType {
    /**
     * Marks whether a request reads configuration or writes it.
     */
    GET_DATA,//获取配置
    SET_DATA//设置数据
}
