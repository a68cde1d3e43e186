/*
 * Holds the two video paths for one recording, indexed 0 and 1, and their matching thumbnail
 * paths, as built by FileHelper.getQpcVideoPath.
 */
package com.evderix.jcoplus.util.file;

/**
 * 描述：Qpc录制视频地址
 */
public class QpcChildFile {
    public String snapshotPath0;
    public String snapshotPath1;
    public String videoPath0;
    public String videoPath1;

    public QpcChildFile(String snapshotPath0, String snapshotPath1, String videoPath0, String videoPath1) {
        this.snapshotPath0 = snapshotPath0;
        this.snapshotPath1 = snapshotPath1;
        this.videoPath0 = videoPath0;
        this.videoPath1 = videoPath1;
    }
}
