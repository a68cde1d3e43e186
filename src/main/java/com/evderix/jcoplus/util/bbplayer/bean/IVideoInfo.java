package com.evderix.jcoplus.util.bbplayer.bean;

/**
 * A playable video file as the player sees it.
 */
public interface IVideoInfo {

    String getVideoTitle();

    String getVideoPath();

    int getType();
}
