// Stand-in for the IoT cloud API client factory: every client talks to the same in-memory cloud.
package com.aliyun.iot.aep.sdk.apiclient;

public class IoTAPIClientFactory {

    private static final IoTAPIClient client = new IoTAPIClient();

    public IoTAPIClient getClient() {
        return client;
    }
}
