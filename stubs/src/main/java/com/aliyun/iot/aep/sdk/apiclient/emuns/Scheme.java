// Stand-in for the IoT API client's URL schemes.
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTP,
    HTTPS
}
