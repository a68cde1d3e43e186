package com.evderix.jcoplus.localconnect.constant;

/**
 * State of the local live video: no video, connecting (ready), or playing.
 */
public enum VideoState {

    /**无视频*/
    NO_VIDEO,

    /**连接中*/
    READY,

    /**播放中*/
    PLAY,
}
