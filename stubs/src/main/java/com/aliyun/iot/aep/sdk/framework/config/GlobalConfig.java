// Stand-in for the IoT app framework's global configuration: the API and bone environments and the
// country the app chose (set through IoTSmart.setCountry).
package com.aliyun.iot.aep.sdk.framework.config;

import com.aliyun.iot.aep.sdk.IoTSmart;

public class GlobalConfig {

    private static final GlobalConfig instance = new GlobalConfig();

    private String apiEnv;
    private String boneEnv;
    private IoTSmart.Country country;

    public static GlobalConfig getInstance() {
        return instance;
    }

    public void setApiEnv(String apiEnv) {
        this.apiEnv = apiEnv;
    }

    public void setBoneEnv(String boneEnv) {
        this.boneEnv = boneEnv;
    }

    public IoTSmart.Country getCountry() {
        return country;
    }

    public void setCountry(IoTSmart.Country country) {
        this.country = country;
    }
}
