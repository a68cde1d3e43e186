// Stand-in for the LinkVisual player's playback statistics: bit rate and frame rate.
package com.aliyun.iotx.linkvisual.media.player.bean;

public class LVPlayInfo {
    public int bitRate;
    public int frameRate;
}
