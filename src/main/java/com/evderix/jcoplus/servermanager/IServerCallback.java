/*
 * Receives a server call's parsed JSON reply, or its failure category.
 */
package com.evderix.jcoplus.servermanager;

import com.alibaba.fastjson.JSONObject;

public interface IServerCallback {

    void onCallResponse(JSONObject response);

    void onCallFailure(LinkExceptionEnum exception);
}
