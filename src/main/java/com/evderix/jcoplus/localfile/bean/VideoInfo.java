/*
 * Immutable holder that gives the player a video's title, path and type through IVideoInfo; the
 * constructor sets all three and no method changes them.
 */
package com.evderix.jcoplus.localfile.bean;

import com.evderix.jcoplus.util.bbplayer.bean.IVideoInfo;

/**
 * 视频播放器的数据源
 */
public class VideoInfo  implements IVideoInfo{
    private String title;
    private String path;
    private int type;

    public VideoInfo(String title, String path, int type) {
        this.title = title;
        this.path = path;
        this.type = type;
    }

    @Override
    public String getVideoTitle() {
        return title;
    }

    @Override
    public String getVideoPath() {
        return path;
    }

    @Override
    public int getType() {
        return type;
    }
}
