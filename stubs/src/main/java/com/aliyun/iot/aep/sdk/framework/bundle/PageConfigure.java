// Stand-in for the IoT app framework's page configuration of a bundle: the native pages it routes to.
package com.aliyun.iot.aep.sdk.framework.bundle;

import java.util.ArrayList;

public class PageConfigure {

    public ArrayList<NavigationConfigure> navigationConfigures;

    public static class NavigationConfigure {
        public String navigationCode;
        public String navigationIntentUrl;
        public String navigationIntentAction;
        public String navigationIntentCategory;
    }
}
