// Stand-in for the alink thing-model panel callback: reports whether a call on a device succeeded and its result.
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    void onComplete(boolean success, Object data);
}
