package com.evderix.jcoplus.message.model;

/**
 * How a loaded page of messages is applied: replacing the list, or appended to it.
 */
public enum RefreshType {

    /**替换列表*/
    SET_DATA,

    /**加载更多*/
    LOAD_MORE,
}
