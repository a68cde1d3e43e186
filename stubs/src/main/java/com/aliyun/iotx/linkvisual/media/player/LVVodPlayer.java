// Stand-in for the LinkVisual playback (VOD) player: plays a device's SD-card recordings (by file
// or time range) and cloud recordings (by file name). See LVBasePlayer for what the stand-in shows;
// its picture does not move, so the position and duration stay 0.
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;

public class LVVodPlayer extends LVBasePlayer {

    private float playbackSpeed = 1f;
    private long seekMs;

    public LVVodPlayer(Context context) {
        super(context);
    }

    public void setDataSourceByCloudRecordFileName(String iotId, String fileName) {
        setDataSourceByCloudRecordFileName(iotId, fileName, 0L);
    }

    public void setDataSourceByCloudRecordFileName(String iotId, String fileName, long seekToMs) {
        dataSource = iotId == null || fileName == null ? null : "cloud:" + iotId + ":" + fileName;
        this.iotId = iotId;
        seekMs = seekToMs;
    }

    public void setDataSourceByLocalRecordFileName(String iotId, String fileName) {
        dataSource = iotId == null || fileName == null ? null : "sd:" + iotId + ":" + fileName;
        this.iotId = iotId;
        seekMs = 0L;
    }

    public void setDataSourceByLocalRecordTime(String iotId, int beginTimeSec, int endTimeSec, long seekToMs, int flag) {
        dataSource = iotId == null ? null : "sd:" + iotId + ":" + beginTimeSec + "-" + endTimeSec;
        this.iotId = iotId;
        seekMs = seekToMs;
    }

    public void setPlaybackSpeed(float speed) {
        this.playbackSpeed = speed;
    }

    public void seekTo(long positionMs) {
        this.seekMs = positionMs;
    }

    public void pause() {
    }

    public void resume() {
    }

    public long getCurrentPositionMs() {
        return 0L;
    }

    public int getDurationMs() {
        return 0;
    }
}
