/*
 * Takes an org.json JSONObject response and returns a T; the only checked exception handle
 * declares is JSONException.
 */
package com.evderix.jcoplus.listener;

import org.json.JSONException;
import org.json.JSONObject;

public interface IotResponseObject<T> {
    /**
     * 处理IoT请求结果为 JSONObject 的数据
     */
    T handle(JSONObject response) throws JSONException;

}
