/*
 * Callbacks a player host implements to play, play next, or stop video.
 */
package com.evderix.jcoplus.device.listener;

public interface OnControlListener {
    //播放视频
    void onPlayVideo(long cardId);

    void onLocalPlayNextVideo(long cardId);

    //停止视频
    void onStopVideo(boolean isShow);
}
