// Stand-in for LinkVisual's media entry: pre-connecting to a device's stream so a later play starts
// faster. There is no stream service behind it, so it only notes the request.
package com.aliyun.iotx.linkvisual.media;

import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;

import java.util.HashMap;
import java.util.Map;

public class LVMedia {

    private static final LVMedia instance = new LVMedia();

    private final Map<String, LVStreamType> preConnected = new HashMap<>();

    public static LVMedia getInstance() {
        return instance;
    }

    public void preConnectByIotId(String iotId, LVStreamType streamType) {
        if (iotId != null) preConnected.put(iotId, streamType);
    }
}
