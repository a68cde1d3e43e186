// Stand-in for the LinkVisual live stream choice: the device's major (main) or minor (sub) stream.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVStreamType {
    LV_STREAM_TYPE_MAJOR,
    LV_STREAM_TYPE_MINOR
}
