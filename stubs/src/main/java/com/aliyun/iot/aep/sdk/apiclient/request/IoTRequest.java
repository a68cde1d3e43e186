// Stand-in for an IoT cloud API request: scheme, API path, API version, auth type and parameters.
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class IoTRequest {

    private final Scheme scheme;
    private final String path;
    private final String apiVersion;
    private final String authType;
    private final Map<String, Object> params;

    IoTRequest(Scheme scheme, String path, String apiVersion, String authType, Map<String, Object> params) {
        this.scheme = scheme;
        this.path = path;
        this.apiVersion = apiVersion;
        this.authType = authType;
        this.params = params == null ? Collections.<String, Object>emptyMap() : new HashMap<>(params);
    }

    public Scheme getScheme() {
        return scheme;
    }

    public String getPath() {
        return path;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getAuthType() {
        return authType;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
