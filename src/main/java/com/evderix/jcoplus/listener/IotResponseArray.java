/*
 * Converts an org.json JSONArray response to a T; the only checked exception handle declares is
 * JSONException.
 */
package com.evderix.jcoplus.listener;

import org.json.JSONArray;
import org.json.JSONException;

public interface IotResponseArray<T> {

    /**
     * 处理IoT请求结果为 JSONArray 的数据
     */
    T handle(JSONArray response) throws JSONException;
}
