// Stand-in for the LinkVisual live player: plays a device's live stream, the major one at 1280x720,
// the minor at 640x360 (see LVBasePlayer for what the stand-in shows).
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;

import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;

public class LVLivePlayer extends LVBasePlayer {

    private int bufferedFrameCount;

    public LVLivePlayer(Context context) {
        super(context);
    }

    public void setLiveDataSource(String iotId, LVStreamType streamType, int timeoutMs) {
        dataSource = iotId == null ? null : "live:" + iotId + ":" + streamType;
        this.iotId = iotId;
        boolean minor = streamType == LVStreamType.LV_STREAM_TYPE_MINOR;
        width = minor ? 640 : 1280;
        height = minor ? 360 : 720;
        connectTimeoutMs = timeoutMs;
    }

    public void setBufferedFrameCount(int count) {
        this.bufferedFrameCount = count;
    }
}
