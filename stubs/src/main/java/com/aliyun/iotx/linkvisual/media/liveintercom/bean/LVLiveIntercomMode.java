// Stand-in for LinkVisual's intercom modes: two-way talk, alone or alongside live video.
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public enum LVLiveIntercomMode {
    DoubleTalk,
    DoubleTalkWithLive
}
