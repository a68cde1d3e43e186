// Stand-in for the LinkVisual live player: plays a device's live stream (see LVBasePlayer for what
// the stand-in reports without a stream behind it).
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
        connectTimeoutMs = timeoutMs;
    }

    public void setBufferedFrameCount(int count) {
        this.bufferedFrameCount = count;
    }
}
