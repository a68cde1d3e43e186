// Stand-in for the alink thing-model panel's event listener: an event a device published on a topic.
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelEventCallback {
    void onNotify(String iotId, String topic, Object data);
}
