// Stand-in for what the LinkVisual player leaves on screen after it stops: black, or the last frame.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerStoppedDrawingMode {
    LV_ALWAYS_BLACK,
    LV_ALWAYS_KEEP_LAST_FRAME
}
