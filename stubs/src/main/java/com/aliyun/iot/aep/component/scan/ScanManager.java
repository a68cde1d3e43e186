// Stand-in for the IoT SDK's scan plugin dispatcher: offers a scanned text to the given plugins and
// reports whether one took it. The stand-in runs no plugin code, so none takes it.
package com.aliyun.iot.aep.component.scan;

import android.app.Activity;

import java.util.ArrayList;

public class ScanManager {

    private static final ScanManager instance = new ScanManager();

    public static ScanManager getInstance() {
        return instance;
    }

    public boolean executePlugin(Activity activity, String result, ArrayList<ScanPluginBean> plugins) {
        return false;
    }
}
