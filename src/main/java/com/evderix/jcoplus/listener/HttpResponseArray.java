/*
 * Turns a fastjson JSONArray response into a T, and handle may throw any Exception.
 */
package com.evderix.jcoplus.listener;

import com.alibaba.fastjson.JSONArray;

public interface HttpResponseArray<T> {

    /**
     * 处理HTTP请求结果为 JSONArray 的数据
     */
    T handle(JSONArray response) throws Exception;
}
