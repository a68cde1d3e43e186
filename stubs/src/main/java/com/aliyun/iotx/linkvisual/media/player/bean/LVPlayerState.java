// Stand-in for the LinkVisual player's states: idle, buffering, ready (frames showing), ended.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerState {
    STATE_IDLE,
    STATE_BUFFERING,
    STATE_READY,
    STATE_ENDED
}
