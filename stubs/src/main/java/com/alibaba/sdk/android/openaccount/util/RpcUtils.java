// Stand-in for the OpenAccount SDK's RPC helper: hands the call to the in-memory account service
// stand-in (AccountServer). No risk-control data is collected.
package com.alibaba.sdk.android.openaccount.util;

import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.rpc.AccountServer;

import org.json.JSONObject;

import java.util.Map;

public class RpcUtils {

    public static Result<JSONObject> invokeWithRiskControlInfo(String requestKey, Map<String, Object> params, String target) {
        return AccountServer.invoke(requestKey, params, target);
    }
}
