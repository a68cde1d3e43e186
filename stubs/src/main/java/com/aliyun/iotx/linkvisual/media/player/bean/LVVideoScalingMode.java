// Stand-in for the LinkVisual video scaling modes: fit inside the view or fill it.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVVideoScalingMode {
    LV_VIDEO_SCALING_MODE_FIT,
    LV_VIDEO_SCALING_MODE_FILL
}
