/*
 * Maps a fastjson JSONObject response to a T, and handle may throw any Exception.
 */
package com.evderix.jcoplus.listener;

import com.alibaba.fastjson.JSONObject;

public interface HttpResponseObject<T> {

    /**
     * 处理HTTP请求结果为 JSONObject 的数据
     */
    T handle(JSONObject response) throws Exception;
}
